/*
 * Shows one advertised shop as a page and hands that shop back to its host search screen when
 * tapped. The static create method copies the shop's fields into the fragment's argument Bundle
 * under string keys. onCreate reads those keys back, takes the host activity as a SearchActivity
 * and builds an ImageDownloader. onCreateView inflates the layout, chooses a category icon and
 * fills the text views. A click on the page's outer layout passes every stored field to the
 * activity, and onDestroy clears the downloader.
 */
package com.quatetra.ruyimap.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.items.ShopData;
import com.quatetra.ruyimap.network.ImageDownloader;

/**
 * Page showing a single advertised shop; clicking it sends the shop back to the search activity.
 */
public class AdPageFragment extends Fragment implements View.OnClickListener {
    private LinearLayout adPageLl;

    private ImageView adPageIv;
    private ImageView cateIv;
    private TextView subCateTv;

    private String no;
    private String title;
    private String subTitle;
    private String lon;
    private String lat;

    private String cate;
    private String subCate;

    private String ad;
    private String dist;

    private TextView titleTv;
    private TextView subTitleTv;
    private TextView distTv;

    private ImageDownloader imageDownloader;

    /**
     * Set in onCreate and used by onClick, so a click always reaches the activity the fragment was
     * attached to when it was created.
     */
    private SearchActivity searchActivity;

    /**
     * Storing the values in the argument Bundle rather than in fields lets them come back when the
     * framework re-creates the fragment. Each key written here must match the key read in
     * onCreate.
     */
    public static AdPageFragment create(ShopData sd) {

        AdPageFragment frag = new AdPageFragment();

        Bundle args = new Bundle();

        args.putString("no", sd.getNo());
        args.putString("title", sd.getTitle());
        args.putString("subTitle", sd.getSubTitle());
        args.putString("lon", sd.getLon());
        args.putString("lat", sd.getLat());

        args.putString("cate", sd.getCate());
        args.putString("subCate", sd.getSubCate());

        args.putString("ad", sd.getAd());
        args.putString("dist", sd.getDist());

        frag.setArguments(args);
        return frag;
    }

    private String REQUEST_URL = "http://203.0.113.10/Ruyi/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // The cast requires the fragment to be hosted by a SearchActivity; any other host throws
        // ClassCastException here.
        searchActivity = (SearchActivity) getActivity();

        // Each page gets its own downloader, which is paired with the clear call in onDestroy.
        imageDownloader = new ImageDownloader(searchActivity, "search");

        no = args.getString("no");
        title = args.getString("title");
        subTitle = args.getString("subTitle");
        lon = args.getString("lon");
        lat = args.getString("lat");
        cate = args.getString("cate");
        subCate = args.getString("subCate");

        ad = args.getString("ad");
        dist = args.getString("dist");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls clear on the downloader that onCreate built, once the fragment is destroyed.
        imageDownloader.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_ad_page, container, false);


        adPageLl = (LinearLayout) rootView.findViewById(R.id.ad_page_ll);
        adPageLl.setOnClickListener(this);
        adPageIv = (ImageView) rootView.findViewById(R.id.ad_page_iv);
        cateIv = (ImageView) rootView.findViewById(R.id.ad_page_cate_iv);
        subCateTv = (TextView) rootView.findViewById(R.id.ad_page_sub_cate_tv);
        titleTv = (TextView) rootView.findViewById(R.id.ad_page_title_tv);
        subTitleTv = (TextView) rootView.findViewById(R.id.ad_page_sub_title_tv);
        distTv = (TextView) rootView.findViewById(R.id.ad_page_dist_tv);

        // pick the category icon
        switch (cate) {
            // Only the strings "1" through "6" pick an icon. Any other value leaves the icon the
            // layout gives, and a null cate throws NullPointerException because Java switches on a
            // String by calling its hashCode.
            case "1":
                cateIv.setImageResource(R.drawable.icon_food);
                break;
            case "2":
                cateIv.setImageResource(R.drawable.icon_subway);
                break;
            case "3":
                cateIv.setImageResource(R.drawable.icon_store);
                break;
            case "4":
                cateIv.setImageResource(R.drawable.icon_hotel);
                break;
            case "5":
                cateIv.setImageResource(R.drawable.icon_shopping);
                break;
            case "6":
                cateIv.setImageResource(R.drawable.icon_touristspot);
                break;
        }
        subCateTv.setText(subCate);
        titleTv.setText(title);
        subTitleTv.setText(subTitle);
        distTv.setText(dist);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the outer layout registers this fragment as its listener, so it is the only case
        // handled.
        switch (view.getId()){

            case R.id.ad_page_ll:
                // All nine values go back in the same order they were stored, so the activity
                // receives the shop exactly as create was given it.
                searchActivity.sendResult(no, title, subTitle, lon, lat, cate, subCate, ad, dist);
                break;
        }
    }
}
