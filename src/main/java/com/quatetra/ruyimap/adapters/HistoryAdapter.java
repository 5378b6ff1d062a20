/*
 * Shows search history entries as list rows, each with a category icon, a title, an optional
 * sub-line of sub-category and sub-title, and a delete button that calls SearchActivity.delHistory
 * with the row's position. Rows are recycled, so each bind of a non-null entry resets visibility,
 * title colour and the button's listener for the current entry.
 */
package com.quatetra.ruyimap.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.items.ShopData;
import com.quatetra.ruyimap.search.SearchActivity;

import java.util.ArrayList;

/** 검색 기록용 어댑터 */
public class HistoryAdapter extends ArrayAdapter<ShopData> {

	private Context context;
	private int resource;
	private ArrayList<ShopData> list;
	/**
	 * Receives the delete callbacks from every row's button.
	 */
	private SearchActivity searchActivity;

	public HistoryAdapter(Context context, int rId, ArrayList<ShopData> l, SearchActivity sa) {
		super(context, rId, l);
		this.context = context;
		resource = rId;
		list = l;
		searchActivity = sa;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent without attaching, so the row keeps its XML layout
			// parameters and the list attaches it itself.
			v = vi.inflate(resource, parent, false);
		}

		ShopData sd = list.get(position);

		// A null entry leaves the row showing whatever it was last bound to.
		if (sd != null) {
			ImageView historyIv = (ImageView) v.findViewById(R.id.history_iv);
			TextView titleTv = (TextView) v.findViewById(R.id.history_title_tv);
			titleTv.setText(sd.getTitle());

			LinearLayout subLl = (LinearLayout) v.findViewById(R.id.history_sub_ll);
			TextView subCateTv = (TextView) v.findViewById(R.id.history_sub_cate_tv);
			TextView subTitleTv = (TextView) v.findViewById(R.id.history_sub_title_tv);
			// Both parts empty hides the whole sub-line; otherwise only an empty sub-category is
			// hidden, e.g. subCate "" with subTitle "X" shows just X.
			if (sd.getSubCate().equals("") && sd.getSubTitle().equals("")) {
				subLl.setVisibility(View.GONE);
			} else {
				subLl.setVisibility(View.VISIBLE);
				if (sd.getSubCate().equals("")) {
					subCateTv.setVisibility(View.GONE);
				} else {
					subCateTv.setVisibility(View.VISIBLE);
					subCateTv.setText(sd.getSubCate());
				}
				subTitleTv.setText(sd.getSubTitle());
			}

			Button delBtn = (Button) v.findViewById(R.id.history_del_btn);
			// A new listener is attached on each bind so the captured position matches the entry
			// now shown in a reused row.
			delBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchActivity.delHistory(position);
				}
			});
			// Keeps the button from taking focus, so the row itself can still receive list item
			// clicks.
			delBtn.setFocusable(false);

			// Category "-1" gets the point icon, a teal title and no delete button. The other
			// cases keep the black title and the button, reset here for a reused row.
			titleTv.setTextColor(Color.BLACK);
			delBtn.setVisibility(View.VISIBLE);
			switch (sd.getCate()) {
			case "-1":
				historyIv.setImageResource(R.drawable.point);
				titleTv.setTextColor(Color.rgb(1, 168, 158));
				delBtn.setVisibility(View.GONE);
				break;
			// Categories 0 and 7 share the generic search icon.
			case "0":
			case "7":
				historyIv.setImageResource(R.drawable.icon_search);
				break;
			case "1":
				historyIv.setImageResource(R.drawable.icon_food);
				break;
			case "2":
				historyIv.setImageResource(R.drawable.icon_subway);
				break;
			case "3":
				historyIv.setImageResource(R.drawable.icon_store);
				break;
			case "4":
				historyIv.setImageResource(R.drawable.icon_hotel);
				break;
			case "5":
				historyIv.setImageResource(R.drawable.icon_shopping);
				break;
			case "6":
				historyIv.setImageResource(R.drawable.icon_touristspot);
				break;
			}
		}

		return v;
	}

}
