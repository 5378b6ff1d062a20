/*
 * Shows one shop's page: its title, subtitle, optional distance and first image, with a tap target
 * that starts navigation to it. create packs a ShopData's nine strings into the fragment
 * arguments. onCreate unpacks them into fields and builds an ImageDownloader for the hosting
 * MainActivity. onCreateView binds the fields to views and starts the image download, and
 * onDestroy clears the downloader. Tapping the search area hands title, lon and lat to
 * MainActivity.go2Navi.
 */
package com.quatetra.ruyimap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatetra.ruyimap.items.ShopData;
import com.quatetra.ruyimap.network.ImageDownloader;
import com.quatetra.ruyimap.network.RuyiMapProtocol;

public class ShopPageFragment extends Fragment implements View.OnClickListener {
	private String REQUEST_URL = "http://203.0.113.72/Ruyi/";

	private ImageDownloader imageDownloader;
	private MainActivity mainActivity;
	
	private LinearLayout infoPageLl;
	private ImageView infoPageIv;
	private TextView titleTv;
	private TextView subTitleTv;
	private RelativeLayout searchRl;
	private TextView distTv;
	
	private String no;
	private String title;
	private String subTitle;
	private String lon;
	private String lat;
	private String cate;
	private String subCate;
	private String ad;
	private String dist;
	
	/**
	 * The values go into the arguments bundle instead of fields, so onCreate can read them back
	 * even when the system re-creates the fragment.
	 */
	public static ShopPageFragment create(ShopData sd) {
		ShopPageFragment frag = new ShopPageFragment();
		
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
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();				
		// Precondition: the fragment must be attached to a MainActivity, or this cast throws
		// ClassCastException.
		mainActivity = (MainActivity)getActivity();
		imageDownloader = new ImageDownloader(mainActivity, "main"); 
		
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
		
		// Pairs with the downloader created in onCreate, releasing it when the fragment is
		// destroyed.
		imageDownloader.clear();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {			
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_shop_page, container, false);				
		
        infoPageLl = (LinearLayout)rootView.findViewById(R.id.info_page_ll);
        infoPageLl.setOnClickListener(this);
        infoPageIv = (ImageView)rootView.findViewById(R.id.info_page_iv);
        titleTv = (TextView)rootView.findViewById(R.id.info_page_title_tv);
        titleTv.setText(title);
        subTitleTv = (TextView)rootView.findViewById(R.id.info_page_sub_title_tv);
        subTitleTv.setText(subTitle);
        searchRl = (RelativeLayout)rootView.findViewById(R.id.info_page_search_rl);
        searchRl.setOnClickListener(this);
        distTv = (TextView)rootView.findViewById(R.id.info_page_dist_tv);
        // An empty dist hides the distance label entirely rather than showing a blank one. dist
        // must be non-null here because equals is called on it.
        if(dist.equals(""))
        	distTv.setVisibility(View.GONE);
        else
        	distTv.setText(dist);
                
        // The image path is built from the shop number. For example, no "12" requests WEB_URL +
        // "/resources/landMark_img/12/0.png" into infoPageIv, with null as the third argument.
        imageDownloader.download(RuyiMapProtocol.WEB_URL + "/resources/landMark_img/" + no + "/0.png", infoPageIv, null);
		
		return rootView;
	}	

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.info_page_ll:
			// A tap on the page body only writes a debug log line.
			Log.d("INFO_PAGE", "LL");
			break;
		case R.id.info_page_search_rl:
			// Passes the shop's title and its lon and lat strings unchanged to the activity, which
			// owns the navigation step.
			mainActivity.go2Navi(title, lon, lat);
			break;
		}
	}
}
