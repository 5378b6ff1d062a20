/*
 * Binds route steps to an expandable list: each DetailPathData is a group row for one step, and
 * its optional child list of DetailPathSubData fills the rows shown when that group expands. Both
 * view methods choose a line badge from the step's line name and, for the first four lines, its
 * loc value; getGroupView then builds the title and subtitle from the step's type. Counts, items
 * and ids all come from the list given to the constructor, which is kept by reference.
 */
package com.quatetra.ruyimap.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.items.DetailPathData;
import com.quatetra.ruyimap.items.DetailPathSubData;

import java.util.ArrayList;

/** 세부 경로 검색 결과용 어댑터 */
@SuppressLint("InflateParams")
public class DetailPathAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Group rows in display order; a null child list on an entry means that group has no children.
	 */
	private ArrayList<DetailPathData> list;

	public DetailPathAdapter(Context c, ArrayList<DetailPathData> l) {
		this.context = c;
		this.list = l;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null rather than throwing when the group has no child list, matching
		// getChildrenCount returning 0 for it.
		return list.get(groupPosition).getChildList() != null ?
				list.get(groupPosition).getChildList().get(childPosition) : null;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so layout parameters on the item's root element are not
			// applied; the lint warning for this is suppressed on the class.
			v = vi.inflate(R.layout.item_detail_sub, null);
		}

		// This line does not check the child list for null. It relies on getChildrenCount
		// returning 0 for such groups.
		DetailPathSubData dd = list.get(groupPosition).getChildList().get(childPosition);
		ImageView iv = (ImageView) v.findViewById(R.id.detail_sub_iv);
		TextView tv = (TextView) v.findViewById(R.id.detail_sub_tv);

		switch (dd.getLine()) {
		case "1号线":
			if (dd.getLoc().equals("whole")) {
				iv.setImageResource(R.drawable.line_1);
			} else if (dd.getLoc().equals("haeundae")) {
				iv.setImageResource(R.drawable.busan_line_1);
			} else if (dd.getLoc().equals("daegu")) {
				iv.setImageResource(R.drawable.daegu_line_1);
			}
			break;
		case "2号线":
			if (dd.getLoc().equals("whole")) {
				iv.setImageResource(R.drawable.line_2);
			} else if (dd.getLoc().equals("haeundae")) {
				iv.setImageResource(R.drawable.busan_line_2);
			} else if (dd.getLoc().equals("daegu")) {
				iv.setImageResource(R.drawable.daegu_line_2);
			}
			break;
		case "3号线":
			if (dd.getLoc().equals("whole")) {
				iv.setImageResource(R.drawable.line_3);
			} else if (dd.getLoc().equals("haeundae")) {
				iv.setImageResource(R.drawable.busan_line_3);
			} else if (dd.getLoc().equals("daegu")) {
				iv.setImageResource(R.drawable.daegu_line_3);
			}
			break;
		case "4号线":
			if (dd.getLoc().equals("whole")) {
				iv.setImageResource(R.drawable.line_4);
			} else if (dd.getLoc().equals("haeundae")) {
				iv.setImageResource(R.drawable.busan_line_4);
			}
			break;
		case "5号线":
			iv.setImageResource(R.drawable.line_5);
			break;
		case "6号线":
			iv.setImageResource(R.drawable.line_6);
			break;
		case "7号线":
			iv.setImageResource(R.drawable.line_7);
			break;
		case "8号线":
			iv.setImageResource(R.drawable.line_8);
			break;
		case "9号线":
			iv.setImageResource(R.drawable.line_9);
			break;
		case "盆唐线":
			iv.setImageResource(R.drawable.line_10);
			break;
		case "仁川1号线":
			iv.setImageResource(R.drawable.line_11);
			break;
		case "新盆唐线":
			iv.setImageResource(R.drawable.line_12);
			break;
		case "京义中央线":
			iv.setImageResource(R.drawable.line_13);
			break;
		case "京春线":
			iv.setImageResource(R.drawable.line_14);
			break;
		case "机场线":
			iv.setImageResource(R.drawable.line_15);
			break;
		case "议政府轻轨":
			iv.setImageResource(R.drawable.line_16);
			break;
		case "水仁线":
			iv.setImageResource(R.drawable.line_17);
			break;
		case "龙仁轻轨":
			iv.setImageResource(R.drawable.line_18);
			break;
		case "轻电铁":
			iv.setImageResource(R.drawable.busan_line_5);
			break;
		}

		tv.setText(dd.getTitle());

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reports 0 for a null child list, so the list never asks getChildView for children of
		// such a group.
		return list.get(groupPosition).getChildList() != null ? list.get(
				groupPosition).getChildList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_detail_path, null);
		}

		DetailPathData dd = list.get(groupPosition);

		ImageView iv = (ImageView) v.findViewById(R.id.detail_path_iv);
		TextView titleTv = (TextView) v.findViewById(R.id.detail_path_title_tv);
		TextView subTv = (TextView) v.findViewById(R.id.detail_path_sub_tv);
		ImageView subIv = (ImageView) v.findViewById(R.id.detail_path_sub_iv);

		// The expand arrow is hidden for steps with no sub-rows, since expanding them would show
		// nothing.
		if (dd.getChildList() == null || dd.getChildList().size() == 0) {
			subIv.setVisibility(View.GONE);
		} else {
			subIv.setVisibility(View.VISIBLE);
		}
		// Made visible first on every bind because types 2, 4 and 5 may hide it, and a reused row
		// would otherwise stay hidden.
		subTv.setVisibility(View.VISIBLE);

		// Same mapping as getChildView; it runs before the type switch so that types 0 and 3 can
		// replace the badge with the start icon and type 5 with the arrival icon, while types 1, 2
		// and 4 keep the line badge.
		switch (dd.getLine()) {
		case "1号线":
			if (dd.getLoc().equals("whole")) {
				iv.setImageResource(R.drawable.line_1);
			} else if (dd.getLoc().equals("haeundae")) {
				iv.setImageResource(R.drawable.busan_line_1);
			} else if (dd.getLoc().equals("daegu")) {
				iv.setImageResource(R.drawable.daegu_line_1);
			}
			break;
		case "2号线":
			if (dd.getLoc().equals("whole")) {
				iv.setImageResource(R.drawable.line_2);
			} else if (dd.getLoc().equals("haeundae")) {
				iv.setImageResource(R.drawable.busan_line_2);
			} else if (dd.getLoc().equals("daegu")) {
				iv.setImageResource(R.drawable.daegu_line_2);
			}
			break;
		case "3号线":
			if (dd.getLoc().equals("whole")) {
				iv.setImageResource(R.drawable.line_3);
			} else if (dd.getLoc().equals("haeundae")) {
				iv.setImageResource(R.drawable.busan_line_3);
			} else if (dd.getLoc().equals("daegu")) {
				iv.setImageResource(R.drawable.daegu_line_3);
			}
			break;
		case "4号线":
			if (dd.getLoc().equals("whole")) {
				iv.setImageResource(R.drawable.line_4);
			} else if (dd.getLoc().equals("haeundae")) {
				iv.setImageResource(R.drawable.busan_line_4);
			}
			break;
		case "5号线":
			iv.setImageResource(R.drawable.line_5);
			break;
		case "6号线":
			iv.setImageResource(R.drawable.line_6);
			break;
		case "7号线":
			iv.setImageResource(R.drawable.line_7);
			break;
		case "8号线":
			iv.setImageResource(R.drawable.line_8);
			break;
		case "9号线":
			iv.setImageResource(R.drawable.line_9);
			break;
		case "盆唐线":
			iv.setImageResource(R.drawable.line_10);
			break;
		case "仁川1号线":
			iv.setImageResource(R.drawable.line_11);
			break;
		case "新盆唐线":
			iv.setImageResource(R.drawable.line_12);
			break;
		case "京义中央线":
			iv.setImageResource(R.drawable.line_13);
			break;
		case "京春线":
			iv.setImageResource(R.drawable.line_14);
			break;
		case "机场线":
			iv.setImageResource(R.drawable.line_15);
			break;
		case "议政府轻轨":
			iv.setImageResource(R.drawable.line_16);
			break;
		case "水仁线":
			iv.setImageResource(R.drawable.line_17);
			break;
		case "龙仁轻轨":
			iv.setImageResource(R.drawable.line_18);
			break;
		case "轻电铁":
			iv.setImageResource(R.drawable.busan_line_5);
			break;
		default:
			break;
		}

		// Type selects the wording: 0 start with walk_to text, 1 ride, 2 transfer, 3 transfer with
		// walking time only, 4 get off, 5 arrival.
		switch (dd.getType()) {
		case 0:
			iv.setImageResource(R.drawable.start);
			titleTv.setText(dd.getTitle());
			subTv.setText(dd.getNext() + context.getString(R.string.walk_to) + " (" + context.getString(R.string.walk) + " "
					+ dd.getTime() + context.getString(R.string.minute) + ")");
			break;
		case 1:
			titleTv.setText(dd.getTitle() + " " + context.getString(R.string.ride));
			// With next "A", count 3 and time 5, the subtitle reads A, a space, the next_station
			// string, " (", the subway string, " 3", the station string, ", 5", the minute string
			// and ")".
			subTv.setText(dd.getNext() + " " + context.getString(R.string.next_station) + " (" + context.getString(R.string.subway) + " "
					+ dd.getCount() + context.getString(R.string.station) + ", " + dd.getTime() + context.getString(R.string.minute)
					+ ")");
			break;
		case 2:
			titleTv.setText(dd.getTitle() + " " + context.getString(R.string.trans));
			// An empty next hides the subtitle rather than printing a sentence with a blank
			// station name.
			if (dd.getNext().equals("")) {
				subTv.setVisibility(View.GONE);
			} else {
				subTv.setText(dd.getNext() + " " + context.getString(R.string.next_station) + " (" + context.getString(R.string.subway)
						+ " " + dd.getCount() + context.getString(R.string.station) + ", " + dd.getTime()
						+ context.getString(R.string.minute) + ")");
			}
			break;
		case 3:
			iv.setImageResource(R.drawable.start);
			titleTv.setText(dd.getTitle() + " " + context.getString(R.string.trans));
			subTv.setText(context.getString(R.string.walk) + " " + dd.getTime() + context.getString(R.string.minute));
			break;
		case 4:
			titleTv.setText(dd.getTitle() + " " + context.getString(R.string.get_off));
			if (dd.getNext().equals("")) {
				subTv.setVisibility(View.GONE);
			} else {
				subTv.setText(dd.getNext() + context.getString(R.string.walk_to) + " (" + context.getString(R.string.walk) + " "
						+ dd.getTime() + context.getString(R.string.minute) + ")");
			}
			break;
		case 5:
			iv.setImageResource(R.drawable.arrival);
			titleTv.setText(dd.getTitle());
			subTv.setVisibility(View.GONE);
			break;
		}

		// The arrow follows the expanded state on every bind, so a reused row does not keep
		// another group's arrow.
		if (isExpanded) {
			subIv.setImageResource(R.drawable.icon_up);
		} else {
			subIv.setImageResource(R.drawable.icon_down);
		}

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows ignore taps; they only list the sub-steps.
		return false;
	}

}
