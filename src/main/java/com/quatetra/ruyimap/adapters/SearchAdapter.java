/*
 * Renders search results as list rows of category icon, title, optional sub-category, sub-title
 * and distance text, all read from the ShopData at each position of the list given to the
 * constructor.
 */
package com.quatetra.ruyimap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.items.ShopData;

import java.util.ArrayList;

public class SearchAdapter extends ArrayAdapter<ShopData> {

	private Context context;
	private int resource;
	private ArrayList<ShopData> list;

	public SearchAdapter(Context context, int rId, ArrayList<ShopData> l) {
		super(context, rId, l);
		this.context = context;
		resource = rId;
		list = l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent without attaching, so the row keeps its XML layout
			// parameters.
			v = vi.inflate(resource, parent, false);
		}

		ShopData sd = list.get(position);

		if (sd != null) {
			ImageView searchIv = (ImageView) v.findViewById(R.id.search_iv);
			TextView titleTv = (TextView) v.findViewById(R.id.search_title_tv);
			titleTv.setText(sd.getTitle());

			TextView subCateTv = (TextView) v.findViewById(R.id.search_sub_cate_tv);
			// Hidden when empty and shown again otherwise, since a recycled row may arrive with it
			// hidden.
			if (sd.getSubCate().equals("")) {
				subCateTv.setVisibility(View.GONE);
			} else {
				subCateTv.setVisibility(View.VISIBLE);
				subCateTv.setText(sd.getSubCate());
			}

			TextView subTitleTv = (TextView) v.findViewById(R.id.search_sub_title_tv);
			subTitleTv.setText(sd.getSubTitle());

			// Category codes 1 to 7 each map to an icon, with 7 using the generic search icon.
			switch (sd.getCate()) {
			case "1":
				searchIv.setImageResource(R.drawable.icon_food);
				break;
			case "2":
				searchIv.setImageResource(R.drawable.icon_subway);
				break;
			case "3":
				searchIv.setImageResource(R.drawable.icon_store);
				break;
			case "4":
				searchIv.setImageResource(R.drawable.icon_hotel);
				break;
			case "5":
				searchIv.setImageResource(R.drawable.icon_shopping);
				break;
			case "6":
				searchIv.setImageResource(R.drawable.icon_touristspot);
				break;
			case "7":
				searchIv.setImageResource(R.drawable.icon_search);
				break;
			}

			TextView distTv = (TextView) v.findViewById(R.id.search_dist_tv);
			// The distance is shown exactly as the string held in ShopData; no formatting happens
			// here.
			distTv.setText(sd.getDist());
		}

		return v;
	}

}
