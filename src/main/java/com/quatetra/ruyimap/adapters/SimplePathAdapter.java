/*
 * Renders each SimplePathData route summary as a list row showing a vertical strip of subway
 * steps. getView reads the item's '#'-separated path fields and fills the header with the total
 * time and a walk/subway notice. It then rebuilds the step strip: an optional start-walk row, one
 * row per selected segment with arrow images between rows, and an optional arrival row. Start and
 * goal names come from the NaviActivity passed to the constructor. Each segment's line icon is
 * chosen from its line name and, for some lines, from the item's loc value.
 */
package com.quatetra.ruyimap.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.items.SimplePathData;
import com.quatetra.ruyimap.navigation.NaviActivity;
import com.quatetra.ruyimap.util.RuyiUtil;

import java.util.ArrayList;

/**
 * Adapter whose rows are built mostly in code; the inflated resource only supplies the two header
 * text views and the empty strip container.
 */
public class SimplePathAdapter extends ArrayAdapter<SimplePathData> {
	
	/**
	 * Layout id inflated for new rows in getView; it must contain simple_path_total_time_tv,
	 * simple_path_sub_total_time_tv and simple_path_ll, or the lookups below return null.
	 */
	private int resource;
	private ArrayList<SimplePathData> list;
	private Context context;
	/**
	 * Supplies the start and goal titles shown in the start row, the last-station subtitle and the
	 * arrival row.
	 */
	private NaviActivity naviActivity;

	/**
	 * The same list object is handed to the superclass and kept in list, so getView reads the
	 * items the ArrayAdapter holds.
	 */
	public SimplePathAdapter(Context context, int resource, ArrayList<SimplePathData> objects, NaviActivity n) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.list = objects;
		naviActivity = n;
	}
	
	/**
	 * Reuses convertView when given; because each item has a different number of steps, the strip
	 * is cleared and rebuilt on every call. A null item returns the view without filling it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		if(v == null){
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(resource, null);
		}
		SimplePathData sd = list.get(position);
		if(sd != null){
			// Each field holds '#'-separated entries; path and selPath entries take the form
			// line/station, split on '/', with index 0 the line name and index 1 the station name.
			// An empty field splits to one empty entry.
			String path[] = sd.getPath().split("#");
			String selPath[] = sd.getSelectedPath().split("#");
			String cntStation[] = sd.getCountStation().split("#");
			
			final TextView totalTimeTv = (TextView) v.findViewById(R.id.simple_path_total_time_tv);
			final TextView subTotalTimeTv = (TextView) v.findViewById(R.id.simple_path_sub_total_time_tv);
			final LinearLayout simplePathLl = (LinearLayout) v.findViewById(R.id.simple_path_ll);
			
			// Without this, a recycled view would keep the step rows of the item it showed before.
			simplePathLl.removeAllViews();
			
			// getTime is whole minutes: 135 gives 2 hours 15 minutes, 120 gives just 2 hours, and
			// 45 gives 45 minutes. A non-numeric value throws NumberFormatException.
			int totalTime = Integer.parseInt(sd.getTime());
			String time;
			if(totalTime / 60 > 0){
				if(totalTime % 60 > 0){
					time = (totalTime / 60) + context.getString(R.string.hour) + " " + (totalTime % 60) + context.getString(R.string.minute);
				}else{
					time = (totalTime / 60) + context.getString(R.string.hour);
				}
			}else{
				time = totalTime + context.getString(R.string.minute);
			}
			totalTimeTv.setText(time);
			
			String notice;
			// A subway value of "0" drops the station count from the notice, leaving only the
			// walking minutes.
			if(sd.getSubway().equals("0")){
				notice = "(" + context.getString(R.string.walk) + " " + Integer.parseInt(sd.getTotalWalk()) + context.getString(R.string.minute) + ")";
			}else{
				notice = "(" + context.getString(R.string.walk) + " " + sd.getTotalWalk() + context.getString(R.string.minute) + ", " + context.getString(R.string.subway) + " " 
						+ sd.getSubway() + context.getString(R.string.station) + ")";
			}
			subTotalTimeTv.setText(notice);
			
			// Sizes in dp are converted to pixels: each step row is 54.667dp tall and its icon
			// column 64.667dp wide. These params objects are shared by every view created below.
			LinearLayout.LayoutParams totalLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int)RuyiUtil.dp2pixel(54.667, context.getResources().getDisplayMetrics()));		//item의 길이를 가질 linearlayout의 layoutparams
			LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams((int)RuyiUtil.dp2pixel(64.667, context.getResources().getDisplayMetrics()),
					LinearLayout.LayoutParams.MATCH_PARENT);		//item의 왼쪽 설명에 대한 이미지 layoutparams
			LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			// getStartWalk is compared as text, so only the exact string "0" suppresses the start
			// row.
			if(!sd.getStartWalk().equals("0")){		//initial walk가 0이 아닌경우만 시작 walk를 보여줌
				LinearLayout totalLl = new LinearLayout(context);		//item을 가질 linear layout
				totalLl.setLayoutParams(totalLp);
				
				LinearLayout leftLl = new LinearLayout(context);		//item의 왼쪽에 layout
				leftLl.setLayoutParams(leftLp);
				leftLl.setGravity(Gravity.CENTER);
				
				ImageView startWalkIv = new ImageView(context);
				startWalkIv.setLayoutParams(wrapLp);
				startWalkIv.setImageResource(R.drawable.start);
				leftLl.addView(startWalkIv);
				totalLl.addView(leftLl);
				
				LinearLayout rightLl = new LinearLayout(context);
				rightLl.setLayoutParams(rightLp);
				rightLl.setGravity(Gravity.CENTER_VERTICAL);
				rightLl.setOrientation(LinearLayout.VERTICAL);
				
				TextView titleTv = new TextView(context);
				titleTv.setLayoutParams(wrapLp);
				titleTv.setTextColor(Color.rgb(0, 0, 0));
				titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				titleTv.setText(naviActivity.getStartTitle());
				
				TextView subTitleTv = new TextView(context);
				subTitleTv.setLayoutParams(wrapLp);
				subTitleTv.setTextColor(Color.rgb(128, 130, 130));
				subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				// The subtitle names the station of the first path entry; if that entry is empty,
				// it names the goal title instead.
				if(!path[0].equals("")){
					subTitleTv.setText(path[0].split("/")[1] + context.getString(R.string.walk_to) + " (" + context.getString(R.string.walk) + " " + sd.getStartWalk() + context.getString(R.string.minute) + ")");
				}else{		//목적지가 역인경우
					subTitleTv.setText(naviActivity.getGoalTitle() + context.getString(R.string.walk_to) + " (" + context.getString(R.string.walk) + " " + sd.getStartWalk() + context.getString(R.string.minute) + ")");
				}
				
				rightLl.addView(titleTv);
				rightLl.addView(subTitleTv);
				
				totalLl.addView(rightLl);
				
				simplePathLl.addView(totalLl);
			}
			
			// An empty selected path splits to a single empty entry, so the loop stops before
			// adding any segment rows, leaving only the start and arrival rows.
			for(int i = 0 ; i < selPath.length ; i++){
				if(selPath[i].equals("")){
					break;
				}	//selectedPath가 없는 경우 break
				
				// An arrow goes above every segment row except the first, which gets one only when
				// a start row sits above it.
				if(i == 0 && !sd.getStartWalk().equals("0")){
					//세로 기둥 추가
					ImageView arrowIv = new ImageView(context);
					arrowIv.setLayoutParams(wrapLp);
					arrowIv.setImageResource(R.drawable.g_arrow);	
					simplePathLl.addView(arrowIv);
				}else if(i != 0){					
					//세로 기둥 추가
					ImageView arrowIv = new ImageView(context);
					arrowIv.setLayoutParams(wrapLp);
					arrowIv.setImageResource(R.drawable.g_arrow);	
					simplePathLl.addView(arrowIv);
				}
				
				// data[0] picks the line icon and the transfer label; data[1] is the station named
				// in the title.
				String data[] = selPath[i].split("/");
				LinearLayout totalLl = new LinearLayout(context);		//item을 가질 linear layout
				totalLl.setLayoutParams(totalLp);
				
				LinearLayout leftLl = new LinearLayout(context);		//item의 왼쪽에 layout
				leftLl.setLayoutParams(leftLp);
				leftLl.setGravity(Gravity.CENTER);
				
				ImageView lineIv = new ImageView(context);
				lineIv.setLayoutParams(wrapLp);
				switch(data[0]){
				case "1\u53f7\u7ebf" :
					if(sd.getLoc().equals("whole")){	//서울
						lineIv.setImageResource(R.drawable.line_1);	
					}else if(sd.getLoc().equals("haeundae")){	//부산
						lineIv.setImageResource(R.drawable.busan_line_1);	
					}else if(sd.getLoc().equals("daegu")){	//대구
						lineIv.setImageResource(R.drawable.daegu_line_1);
					}
					break;
				case "2\u53f7\u7ebf" :
					if(sd.getLoc().equals("whole")){	//서울
						lineIv.setImageResource(R.drawable.line_2);	
					}else if(sd.getLoc().equals("haeundae")){	//부산
						lineIv.setImageResource(R.drawable.busan_line_2);	
					}else if(sd.getLoc().equals("daegu")){	//대구
						lineIv.setImageResource(R.drawable.daegu_line_2);
					}
					break;
				case "3\u53f7\u7ebf" :
					if(sd.getLoc().equals("whole")){	//서울
						lineIv.setImageResource(R.drawable.line_3);	
					}else if(sd.getLoc().equals("haeundae")){	//부산
						lineIv.setImageResource(R.drawable.busan_line_3);	
					}else if(sd.getLoc().equals("daegu")){	//대구
						lineIv.setImageResource(R.drawable.daegu_line_3);
					}
					break;
				case "4\u53f7\u7ebf" :
					if(sd.getLoc().equals("whole")){	//서울
						lineIv.setImageResource(R.drawable.line_4);	
					}else if(sd.getLoc().equals("haeundae")){	//부산
						lineIv.setImageResource(R.drawable.busan_line_4);	
					}
					break;
				case "5\u53f7\u7ebf" :
					lineIv.setImageResource(R.drawable.line_5);	
					break;
				case "6\u53f7\u7ebf" :
					lineIv.setImageResource(R.drawable.line_6);	
					break;
				case "7\u53f7\u7ebf" :
					lineIv.setImageResource(R.drawable.line_7);	
					break;
				case "8\u53f7\u7ebf" :
					lineIv.setImageResource(R.drawable.line_8);	
					break;
				case "9\u53f7\u7ebf" :
					lineIv.setImageResource(R.drawable.line_9);	
					break;
				case "\u76c6\u5510\u7ebf" :
					lineIv.setImageResource(R.drawable.line_10);
					break;
				case "\u4ec1\u5ddd1\u53f7\u7ebf" :
					lineIv.setImageResource(R.drawable.line_11);
					break;
				case "\u65b0\u76c6\u5510\u7ebf" :
					lineIv.setImageResource(R.drawable.line_12);
					break;
				case "\u4eac\u4e49\u4e2d\u592e\u7ebf" :
					lineIv.setImageResource(R.drawable.line_13);
					break;
				case "\u4eac\u6625\u7ebf" :
					lineIv.setImageResource(R.drawable.line_14);
					break;
				case "\u673a\u573a\u7ebf" :
					lineIv.setImageResource(R.drawable.line_15);
					break;
				case "\u8bae\u653f\u5e9c\u8f7b\u8f68" :
					lineIv.setImageResource(R.drawable.line_16);
					break;
				case "\u6c34\u4ec1\u7ebf" :
					lineIv.setImageResource(R.drawable.line_17);
					break;
				case "\u9f99\u4ec1\u8f7b\u8f68" :
					lineIv.setImageResource(R.drawable.line_18);
					break;
				case "\u8f7b\u7535\u94c1" :		//부산
					lineIv.setImageResource(R.drawable.busan_line_5);	
					break;
				}
				leftLl.addView(lineIv);
				totalLl.addView(leftLl);
				
				LinearLayout rightLl = new LinearLayout(context);
				rightLl.setLayoutParams(rightLp);
				rightLl.setGravity(Gravity.CENTER_VERTICAL);
				rightLl.setOrientation(LinearLayout.VERTICAL);
				
				TextView titleTv = new TextView(context);
				titleTv.setLayoutParams(wrapLp);
				titleTv.setTextColor(Color.rgb(0, 0, 0));
				titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				
				TextView subTitleTv = new TextView(context);
				subTitleTv.setLayoutParams(wrapLp);
				subTitleTv.setTextColor(Color.rgb(128, 130, 130));
				subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				// Index 0 is checked first, so a single-segment route shows the boarding form
				// rather than the get-off form. cntStation[i] gives the number of stations ridden
				// on that segment.
				if(i == 0){
					//첫번째 역
					titleTv.setText(data[1] + " " + context.getString(R.string.ride));
					subTitleTv.setText(path[1].split("/")[1] + " " + context.getString(R.string.next_station) + " (" + context.getString(R.string.subway) + " " + cntStation[i] + context.getString(R.string.station) + ")");
				}else if(i == selPath.length - 1){
					//마지막 역
					titleTv.setText(data[1] + " " + context.getString(R.string.get_off));
					// The final walk is total minus start walk: a total of 12 and a start of 5
					// gives 7 minutes to the goal, while a difference of zero hides the subtitle.
					if(Integer.parseInt(sd.getTotalWalk()) - Integer.parseInt(sd.getStartWalk()) != 0){
						subTitleTv.setText(naviActivity.getGoalTitle() + context.getString(R.string.walk_to) + " (" + context.getString(R.string.walk) + " " + (Integer.parseInt(sd.getTotalWalk()) - Integer.parseInt(sd.getStartWalk())) + context.getString(R.string.minute) + ")");
					}else{
						subTitleTv.setVisibility(View.GONE);
					}
				}else{
					//경유 역
					titleTv.setText(data[1] + " " + context.getString(R.string.trans));
					// Finds the transfer entry in the full path and takes the station after it as
					// the direction shown; if no path entry matches, the name stays empty.
					String nextStation = "";
					for(int j =  0 ; j < path.length ; j++){
						if(selPath[i].equals(path[j])){	//해당 역에서 환승한 역의 이름
							nextStation = path[j + 1].split("/")[1];	//다음 역 이름
							break;
						}
					}					
					// Shows the change as previous line then this line, for example [A→B], using
					// the line name from the previous selected entry.
					subTitleTv.setText("[" + selPath[i - 1].split("/")[0] + "→" + data[0] + "] " + nextStation +  " " + context.getString(R.string.next_station) + " (" + context.getString(R.string.subway) 
							+ " " + cntStation[i] + context.getString(R.string.station) + ")");  
				}
				
				rightLl.addView(titleTv);
				rightLl.addView(subTitleTv);
				
				totalLl.addView(rightLl);
				
				simplePathLl.addView(totalLl);
			}
			// Uses the same final-walk difference as the last-station row, so the arrival row
			// appears under the same condition as that row's walk subtitle.
			if(Integer.parseInt(sd.getTotalWalk()) - Integer.parseInt(sd.getStartWalk()) != 0){		//마지막 walk가 0이 아닌 경우만 도착 walk를 보여줌
				//세로 기둥 추가
				ImageView arrowIv = new ImageView(context);
				arrowIv.setLayoutParams(wrapLp);
				arrowIv.setImageResource(R.drawable.g_arrow);	
				simplePathLl.addView(arrowIv);
				
				LinearLayout totalLl = new LinearLayout(context);		//item을 가질 linear layout
				totalLl.setLayoutParams(totalLp);
				
				LinearLayout leftLl = new LinearLayout(context);		//item의 왼쪽에 layout
				leftLl.setLayoutParams(leftLp);
				leftLl.setGravity(Gravity.CENTER);
				
				ImageView goalWalkIv = new ImageView(context);
				goalWalkIv.setLayoutParams(wrapLp);
				goalWalkIv.setImageResource(R.drawable.arrival);
				leftLl.addView(goalWalkIv);
				totalLl.addView(leftLl);
				
				LinearLayout rightLl = new LinearLayout(context);
				rightLl.setLayoutParams(rightLp);
				rightLl.setGravity(Gravity.CENTER_VERTICAL);
				rightLl.setOrientation(LinearLayout.VERTICAL);
				
				TextView titleTv = new TextView(context);
				titleTv.setLayoutParams(wrapLp);
				titleTv.setTextColor(Color.rgb(0, 0, 0));
				titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				titleTv.setText(naviActivity.getGoalTitle());
				
				rightLl.addView(titleTv);
				
				totalLl.addView(rightLl);
				
				simplePathLl.addView(totalLl);
			}
		}
		
		return v;
	}

}
