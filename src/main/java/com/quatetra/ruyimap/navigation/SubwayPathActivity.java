/*
 * Shows the subway part of a route. It reads route extras from the launching Intent, reduces the
 * '#'-separated stop list to its boarding, transfer and alighting points, and builds
 * DetailPathData rows that DetailPathAdapter shows in an ExpandableListView. onCreate must call
 * setData before setView, because setView reads selPathA, loc, subwayTime and pathList, which
 * setData fills. Tapping the map area or pressing Back finishes the activity with a slide-down
 * transition.
 */
package com.quatetra.ruyimap.navigation;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.adapters.DetailPathAdapter;
import com.quatetra.ruyimap.items.DetailPathData;
import com.quatetra.ruyimap.items.DetailPathSubData;

import java.util.ArrayList;

public class SubwayPathActivity extends Activity implements
		android.view.View.OnClickListener {

	private ExpandableListView subwayLv;
	
	private LinearLayout mapLl;
	private ImageView goalIv;
	private ImageView startIv;
	private TextView titleTv;
	private TextView subTitleTv;
	private String subwayTime;
	private String subway;
	private String timeLine;
	private String path;
	private String countStation;
	private String selPath;
	/**
	 * Holds the condensed stops: first stop, each transfer entry (more than two '/' fields) and
	 * last stop, in route order.
	 */
	private String selPathA[];
	/**
	 * Holds every stop entry of the route in order; each entry is '/'-separated, with the line key
	 * first and the station second.
	 */
	private String pathA[];
	private String loc;

	private ArrayList<DetailPathData> pathList;

	private DetailPathAdapter pathAdap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subway_path);

		setData(getIntent().getExtras());
		setView();

	}

	private void setData(Bundle b) {
		// Riding time in minutes is total time minus walking time, both parsed from string extras.
		// For example, totalTime "40" and totalWalk "12" give "28". A null or non-numeric value
		// throws NumberFormatException.
		subwayTime = String.valueOf(Integer.parseInt(b.getString("totalTime")) - Integer.parseInt(b.getString("totalWalk")));
		subway = b.getString("subway");
		timeLine = b.getString("timeLine");
		path = b.getString("path");
		pathA = path.split("\\#");
		countStation = b.getString("countStation");
		// Keeps the first entry, every entry with more than two '/' fields, and the last entry.
		// For example, "A/S1#A/S2#B/S2/x#B/S3#B/S4" gives "A/S1#B/S2/x#B/S4".
		selPath = pathA[0];
		for (int i = 1; i < pathA.length; i++) {
			String parts[] = pathA[i].split("/");
			if (parts.length > 2) {
				selPath += "#";
				selPath += pathA[i];
			} else if (i == pathA.length - 1) {
				selPath += "#";
				selPath += pathA[i];
			}
		}
		selPathA = selPath.split("\\#");
		loc = b.getString("loc");

		int cCount = 0;
		int tCount = 0;

		pathList = new ArrayList<DetailPathData>();

		// When subway is "0", no rows are built and pathList stays empty for the adapter.
		if (!subway.equals("0")) {

			// countStationA is used once per riding leg (first boarding and each transfer).
			// timeLineA is used once per riding leg plus once per transfer row, so its order must
			// match those rows.
			String countStationA[] = countStation.split("#");
			String timeLineA[] = timeLine.split("#");

			// stops at the first empty entry
			for (int i = 0; i < selPathA.length && !selPathA[i].equals(""); i++) {
				String d[] = selPathA[i].split("/");
				if (i == 0) { //처음 출발
					ArrayList<DetailPathSubData> l = new ArrayList<DetailPathSubData>();
					boolean chk = false;
					// Collects the pathA entries strictly between this stop and the next condensed
					// stop. chk turns on at the matching entry and the loop stops at the next one.
					// In the example above, this gives the single intermediate stop A/S2.
					for(int j = 0;j<pathA.length;j++) {
						if(selPathA[i+1].equals(pathA[j]))  break;
						else {
							if (chk) {
								Log.d("SUB", pathA[j]);
								String dd[] = pathA[j].split("/");
								l.add(new DetailPathSubData(dd[0], dd[1], loc));
							}						
							else if (selPathA[i].equals(pathA[j])) {
								chk = true;
							}
						}
					} 
					// Type 1 is the boarding row: the station, the next station taken from
					// pathA[1], the line key, the station count, the time, and the intermediate
					// stops as children.
					pathList.add(new DetailPathData(1, d[1], pathA[1].split("/")[1],
							d[0], countStationA[cCount++], timeLineA[tCount++], l, loc));

				} else if (i == selPathA.length - 1) {
					// Type 4 is the goal row, with only the station and the line key.
					pathList.add(new DetailPathData(4, d[1], "", d[0], "", "", null, loc));
				} else if (d.length > 2) {
					// A transfer adds three rows. Type 2 gets off at this station on the previous
					// line, type 3 shows "previousLine→newLine" with its time, and a second type 2
					// boards the new line. In the example, S2 on A, then "A→B", then S2 on B.
					pathList.add(new DetailPathData(2, d[1], "",
							selPathA[i - 1].split("/")[0], "", "", null, loc));
					pathList.add(new DetailPathData(3, selPathA[i - 1]
							.split("/")[0] + "→" + d[0], "", "", "",
							timeLineA[tCount++], null, loc));
					// Finds the transfer entry in pathA, so pathA[k + 1] gives the next station
					// after boarding. The inner loop collects the stops up to the next condensed
					// point, which is B/S3 in the example.
					for (int k = 0; k < pathA.length; k++) {
						if (selPathA[i].equals(pathA[k])) {
							ArrayList<DetailPathSubData> l = new ArrayList<DetailPathSubData>();
							boolean chk = false;
							for(int j = 0;j<pathA.length;j++) {
								if(selPathA[i+1].equals(pathA[j]))  break;
								else {
									if (chk) {
										Log.d("TRANS", pathA[j]);
										String dd[] = pathA[j].split("/");
										l.add(new DetailPathSubData(dd[0], dd[1], loc));
									}						
									else if (selPathA[i].equals(pathA[j])) {
										chk = true;
									}
								}
							} 
							pathList.add(new DetailPathData(2, d[1],
									pathA[k + 1].split("/")[1], d[0],
									countStationA[cCount++], timeLineA[tCount++], l, loc));
							break;
						}
					}
				}

			}

		}

	}

	private void setView() {

		mapLl = (LinearLayout) findViewById(R.id.subway_map_ll);
		mapLl.setOnClickListener(this);

		startIv = (ImageView) findViewById(R.id.subway_start_iv);
		goalIv = (ImageView) findViewById(R.id.subway_goal_iv);
		titleTv = (TextView) findViewById(R.id.subway_title_tv);
		subTitleTv = (TextView) findViewById(R.id.subway_sub_title_tv);

		// startA[0] and goalA[0] are line keys. startA[1] and goalA[1] are station names used in
		// the title.
		String startA[]= selPathA[0].split("/");
		String goalA[] = selPathA[selPathA.length - 1].split("/");

		// Picks the start line icon by line key. For the first four keys the image also depends on
		// loc. A loc other than the values tested, or a key with no case, leaves the view's
		// current image.
		switch (startA[0]) {
		
		case "1\u53f7\u7ebf":
			if (loc.equals("whole"))
				startIv.setImageResource(R.drawable.line_1);
			else if (loc.equals("haeundae"))
				startIv.setImageResource(R.drawable.busan_line_1);
			else if (loc.equals("daegu"))
				startIv.setImageResource(R.drawable.daegu_line_1);
			break;
		case "2\u53f7\u7ebf":
			if (loc.equals("whole"))
				startIv.setImageResource(R.drawable.line_2);
			else if (loc.equals("haeundae"))
				startIv.setImageResource(R.drawable.busan_line_2);
			else if (loc.equals("daegu"))
				startIv.setImageResource(R.drawable.daegu_line_2);
			break;
		case "3\u53f7\u7ebf":
			if (loc.equals("whole"))
				startIv.setImageResource(R.drawable.line_3);
			else if (loc.equals("haeundae"))
				startIv.setImageResource(R.drawable.busan_line_3);
			else if (loc.equals("daegu"))
				startIv.setImageResource(R.drawable.daegu_line_3);
			break;
		case "4\u53f7\u7ebf":
			if (loc.equals("whole"))
				startIv.setImageResource(R.drawable.line_4);
			else if (loc.equals("haeundae"))
				startIv.setImageResource(R.drawable.busan_line_4);
			break;
		case "5\u53f7\u7ebf":
			startIv.setImageResource(R.drawable.line_5);
			break;
		case "6\u53f7\u7ebf":
			startIv.setImageResource(R.drawable.line_6);
			break;
		case "7\u53f7\u7ebf":
			startIv.setImageResource(R.drawable.line_7);
			break;
		case "8\u53f7\u7ebf":
			startIv.setImageResource(R.drawable.line_8);
			break;
		case "9\u53f7\u7ebf":
			startIv.setImageResource(R.drawable.line_9);
			break;
		case "\u76c6\u5510\u7ebf":
			startIv.setImageResource(R.drawable.line_10);
			break;
		case "\u4ec1\u5ddd1\u53f7\u7ebf":
			startIv.setImageResource(R.drawable.line_11);
			break;
		case "\u65b0\u76c6\u5510\u7ebf":
			startIv.setImageResource(R.drawable.line_12);
			break;
		case "\u4eac\u4e49\u4e2d\u592e\u7ebf":
			startIv.setImageResource(R.drawable.line_13);
			break;
		case "\u4eac\u6625\u7ebf":
			startIv.setImageResource(R.drawable.line_14);
			break;
		case "\u673a\u573a\u7ebf":
			startIv.setImageResource(R.drawable.line_15);
			break;
		case "\u8bae\u653f\u5e9c\u8f7b\u8f68":
			startIv.setImageResource(R.drawable.line_16);
			break;
		case "\u6c34\u4ec1\u7ebf":
			startIv.setImageResource(R.drawable.line_17);
			break;
		case "\u9f99\u4ec1\u8f7b\u8f68":
			startIv.setImageResource(R.drawable.line_18);
			break;
		case "\u8f7b\u7535\u94c1":
			startIv.setImageResource(R.drawable.busan_line_5);
			break;

		}
		// Sets the goal icon the same way as the start icon, from the last condensed stop's line
		// key.
		switch (goalA[0]) {
		case "1\u53f7\u7ebf":
			if (loc.equals("whole"))
				goalIv.setImageResource(R.drawable.line_1);
			else if (loc.equals("haeundae"))
				goalIv.setImageResource(R.drawable.busan_line_1);
			else if (loc.equals("daegu"))
				goalIv.setImageResource(R.drawable.daegu_line_1);
			break;
		case "2\u53f7\u7ebf":
			if (loc.equals("whole"))
				goalIv.setImageResource(R.drawable.line_2);
			else if (loc.equals("haeundae"))
				goalIv.setImageResource(R.drawable.busan_line_2);
			else if (loc.equals("daegu"))
				goalIv.setImageResource(R.drawable.daegu_line_2);
			break;
		case "3\u53f7\u7ebf":
			if (loc.equals("whole"))
				goalIv.setImageResource(R.drawable.line_3);
			else if (loc.equals("haeundae"))
				goalIv.setImageResource(R.drawable.busan_line_3);
			else if (loc.equals("daegu"))
				goalIv.setImageResource(R.drawable.daegu_line_3);
			break;
		case "4\u53f7\u7ebf":
			if (loc.equals("whole"))
				goalIv.setImageResource(R.drawable.line_4);
			else if (loc.equals("haeundae"))
				goalIv.setImageResource(R.drawable.busan_line_4);
			break;
		case "5\u53f7\u7ebf":
			goalIv.setImageResource(R.drawable.line_5);
			break;
		case "6\u53f7\u7ebf":
			goalIv.setImageResource(R.drawable.line_6);
			break;
		case "7\u53f7\u7ebf":
			goalIv.setImageResource(R.drawable.line_7);
			break;
		case "8\u53f7\u7ebf":
			goalIv.setImageResource(R.drawable.line_8);
			break;
		case "9\u53f7\u7ebf":
			goalIv.setImageResource(R.drawable.line_9);
			break;
		case "\u76c6\u5510\u7ebf":
			goalIv.setImageResource(R.drawable.line_10);
			break;
		case "\u4ec1\u5ddd1\u53f7\u7ebf":
			goalIv.setImageResource(R.drawable.line_11);
			break;
		case "\u65b0\u76c6\u5510\u7ebf":
			goalIv.setImageResource(R.drawable.line_12);
			break;
		case "\u4eac\u4e49\u4e2d\u592e\u7ebf":
			goalIv.setImageResource(R.drawable.line_13);
			break;
		case "\u4eac\u6625\u7ebf":
			goalIv.setImageResource(R.drawable.line_14);
			break;
		case "\u673a\u573a\u7ebf":
			goalIv.setImageResource(R.drawable.line_15);
			break;
		case "\u8bae\u653f\u5e9c\u8f7b\u8f68":
			goalIv.setImageResource(R.drawable.line_16);
			break;
		case "\u6c34\u4ec1\u7ebf":
			goalIv.setImageResource(R.drawable.line_17);
			break;
		case "\u9f99\u4ec1\u8f7b\u8f68":
			goalIv.setImageResource(R.drawable.line_18);
			break;
		case "\u8f7b\u7535\u94c1":
			goalIv.setImageResource(R.drawable.busan_line_5);
			break;

		}

		// Title is the boarding station with the ride label, then the alighting station with the
		// get-off label, on two lines.
		titleTv.setText(startA[1] + getString(R.string.ride) + "\n" + goalA[1]
				+ getString(R.string.get_off));

		
		String time = "";
		int subTime = Integer.parseInt(subwayTime);
		// Formats the riding minutes. For example, 125 gives "2" hour " 5" minute, 120 gives only
		// "2" hour, and 45 gives "45" minute.
		if (subTime/ 60 > 0){
			if (subTime % 60 >0)
				time = subTime / 60 + getString(R.string.hour) + " "
				+ subTime % 60 + getString(R.string.minute);
			else
				time = subTime / 60 + getString(R.string.hour);
		}
		else {
			time = subTime + getString(R.string.minute);
		}

		subTitleTv.setText(getString(R.string.subway) + " " + subway
				+ getString(R.string.station) + ", "
				+ time);

		subwayLv = (ExpandableListView) findViewById(R.id.subway_lv);
		// The adapter receives the pathList built by setData, so row types 1 to 4 decide how each
		// group is drawn.
		pathAdap = new DetailPathAdapter(SubwayPathActivity.this, pathList);
		subwayLv.setAdapter(pathAdap);

	}

	@Override
	public void onClick(View v) {
		// Only the map area is handled. Closing with anim_hold and anim_down_3 matches the Back
		// key behaviour below.
		switch (v.getId()) {
		case R.id.subway_map_ll:
			finish();
			overridePendingTransition(R.anim.anim_hold, R.anim.anim_down_3);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the same slide-down animation as the map tap. The method
		// returns false for every key, so the event is reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.anim_hold, R.anim.anim_down_3);
		}
		return false;
	}
}
