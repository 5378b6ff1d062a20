/*
 * Builds one swipeable page that summarises the subway leg of a route: an icon for the boarding
 * line, an arrow, and an icon for the alighting line, plus text naming both stations, the station
 * count and the ride time. The static create factory reads a TotalPathData, derives the needed
 * strings and stores them in the arguments Bundle. onCreate copies them back into fields, and
 * onCreateView turns them into views. So create must be the way the fragment is built, and
 * onCreate must run before onCreateView. Tapping the page hands control to the host MainActivity.
 */
package com.quatetra.ruyimap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatetra.ruyimap.items.SimplePathData;
import com.quatetra.ruyimap.items.TotalPathData;
import com.quatetra.ruyimap.util.RuyiUtil;

/**
 * Page fragment whose whole card acts as one button; all displayed data comes from the arguments
 * set in create.
 */
public class SubwayPathPageFragment extends Fragment implements View.OnClickListener {
    /**
     * Each route point is kept as a raw "line/station" segment; it is split on '/' only when the
     * views are built.
     */
    private String start;
    private String goal;
    private String subway;
    /**
     * Ride time in minutes, as decimal text computed in create; onCreateView parses it back to an
     * int.
     */
    private String subwayTime;
    private String loc;
    private LinearLayout subwayLl;
    private TextView titleTv;
    private TextView subTitleTv;
    /**
     * Host activity, taken from getActivity in onCreate; it serves as the Context for the
     * generated ImageViews and as the click target.
     */
    private MainActivity mainActivity;

    private RelativeLayout subwayRl;

    /**
     * The position argument is not read. Only the first and last '#' segments of the selected path
     * are kept, so intermediate transfers never appear on this page.
     */
    public static SubwayPathPageFragment create(TotalPathData td, int position) {
        SubwayPathPageFragment frag = new SubwayPathPageFragment();
        Bundle args = new Bundle();

        SimplePathData sd = td.getSPD();
        // Example: "A/s1#B/s2#C/s3" yields three segments, so start is "A/s1" and goal is "C/s3".
        // A path with no '#' gives one segment, which becomes both start and goal.
        String[] data = sd.getSelectedPath().split("\\#");

        args.putString("start", data[0]);
        args.putString("goal", data[data.length - 1]);
        args.putString("subway", sd.getSubway());
        args.putString("loc", sd.getLoc());
        // Ride time is total minutes minus walking minutes, for example "40" and "12" give "28".
        // Both parseInt calls throw NumberFormatException on text that is not a plain integer.
        args.putString("time", "" + (Integer.parseInt(sd.getTime()) - Integer.parseInt(sd.getTotalWalk())));

        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // The cast throws ClassCastException unless the host activity is a MainActivity.
        mainActivity = (MainActivity) getActivity();

        // These keys must match the ones written in create; getArguments returns null if the
        // fragment was built without create.
        start = args.getString("start");
        goal = args.getString("goal");
        subway = args.getString("subway");
        loc = args.getString("loc");
        subwayTime = args.getString("time");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_subway_path_page, container, false);

        subwayRl = (RelativeLayout)rootView.findViewById(R.id.subway_path_page_rl);
        // The whole card is the click target; onClick routes it by id.
        subwayRl.setOnClickListener(this);

        subwayLl = (LinearLayout) rootView.findViewById(R.id.subway_path_page_ll);
        titleTv = (TextView) rootView.findViewById(R.id.subway_path_page_title_tv);
        subTitleTv = (TextView) rootView.findViewById(R.id.subway_path_page_sub_title_tv);

        // A single params instance is shared by the start and goal icons, so any change to it
        // would affect both.
        LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        String[] startA = start.split("/");
        String[] goalA = goal.split("/");

        ImageView startIv = new ImageView(mainActivity);
        startIv.setLayoutParams(wrapLp);
        ImageView arrowIv = new ImageView(mainActivity);
        // Built as a copy of wrapLp so that the arrow's top margin does not shift the line icons.
        LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(wrapLp);
        // Converts 10 dp to pixels using the current screen density.
        arrowLp.setMargins(0, (int) RuyiUtil.dp2pixel(10, getResources().getDisplayMetrics()), 0, 0);
        arrowIv.setLayoutParams(arrowLp);
        arrowIv.setImageResource(R.drawable.g_arrow);

        ImageView goalIv = new ImageView(mainActivity);
        goalIv.setLayoutParams(wrapLp);
        // For the first four keys the drawable also depends on loc ("whole", "haeundae" or
        // "daegu"). Any other loc, or any unmatched key, leaves the ImageView with no image, and
        // it is still added below.
        switch(startA[0]){
            case "1\u53f7\u7ebf": if (loc.equals("whole")) {
                startIv.setImageResource(R.drawable.line_1);
            } else if (loc.equals("haeundae")) {
                startIv.setImageResource(R.drawable.busan_line_1);
            } else if (loc.equals("daegu")) {
                startIv.setImageResource(R.drawable.daegu_line_1);
            }
                break;
            case "2\u53f7\u7ebf": if (loc.equals("whole")) {
                startIv.setImageResource(R.drawable.line_2);
            } else if (loc.equals("haeundae")) {
                startIv.setImageResource(R.drawable.busan_line_2);
            } else if (loc.equals("daegu")) {
                startIv.setImageResource(R.drawable.daegu_line_2);
            }
                break;
            case "3\u53f7\u7ebf": if (loc.equals("whole")) {
                startIv.setImageResource(R.drawable.line_3);
            } else if (loc.equals("haeundae")) {
                startIv.setImageResource(R.drawable.busan_line_3);
            } else if (loc.equals("daegu")) {
                startIv.setImageResource(R.drawable.daegu_line_3);
            }
                break;
            case "4\u53f7\u7ebf": if (loc.equals("whole")) {
                startIv.setImageResource(R.drawable.line_4);
            } else if (loc.equals("haeundae")) {
                startIv.setImageResource(R.drawable.busan_line_4);
            }
                break;
            // From here on each key maps to one drawable whatever loc is.
            case "5\u53f7\u7ebf":  startIv.setImageResource(R.drawable.line_5); break;
            case "6\u53f7\u7ebf":  startIv.setImageResource(R.drawable.line_6); break;
            case "7\u53f7\u7ebf":  startIv.setImageResource(R.drawable.line_7); break;
            case "8\u53f7\u7ebf":  startIv.setImageResource(R.drawable.line_8); break;
            case "9\u53f7\u7ebf":  startIv.setImageResource(R.drawable.line_9); break;
            case "\u76c6\u5510\u7ebf":  startIv.setImageResource(R.drawable.line_10); break;
            case "\u4ec1\u5ddd1\u53f7\u7ebf":  startIv.setImageResource(R.drawable.line_11); break;
            case "\u65b0\u76c6\u5510\u7ebf":  startIv.setImageResource(R.drawable.line_12); break;
            case "\u4eac\u4e49\u4e2d\u592e\u7ebf":  startIv.setImageResource(R.drawable.line_13); break;
            case "\u4eac\u6625\u7ebf":  startIv.setImageResource(R.drawable.line_14); break;
            case "\u673a\u573a\u7ebf":  startIv.setImageResource(R.drawable.line_15); break;
            case "\u8bae\u653f\u5e9c\u8f7b\u8f68":  startIv.setImageResource(R.drawable.line_16); break;
            case "\u6c34\u4ec1\u7ebf":  startIv.setImageResource(R.drawable.line_17); break;
            case "\u9f99\u4ec1\u8f7b\u8f68":  startIv.setImageResource(R.drawable.line_18); break;
            case "\u8f7b\u7535\u94c1":  startIv.setImageResource(R.drawable.busan_line_5); break;
            default: break;
        }

        // Same key-to-drawable mapping as the start switch, applied to the goal icon.
        switch(goalA[0]){
            case "1\u53f7\u7ebf": if (loc.equals("whole")) {
                goalIv.setImageResource(R.drawable.line_1);
            } else if (loc.equals("haeundae")) {
                goalIv.setImageResource(R.drawable.busan_line_1);
            } else if (loc.equals("daegu")) {
                goalIv.setImageResource(R.drawable.daegu_line_1);
            }
                break;
            case "2\u53f7\u7ebf": if (loc.equals("whole")) {
                goalIv.setImageResource(R.drawable.line_2);
            } else if (loc.equals("haeundae")) {
                goalIv.setImageResource(R.drawable.busan_line_2);
            } else if (loc.equals("daegu")) {
                goalIv.setImageResource(R.drawable.daegu_line_2);
            }
                break;
            case "3\u53f7\u7ebf": if (loc.equals("whole")) {
                goalIv.setImageResource(R.drawable.line_3);
            } else if (loc.equals("haeundae")) {
                goalIv.setImageResource(R.drawable.busan_line_3);
            } else if (loc.equals("daegu")) {
                goalIv.setImageResource(R.drawable.daegu_line_3);
            }
                break;
            case "4\u53f7\u7ebf": if (loc.equals("whole")) {
                goalIv.setImageResource(R.drawable.line_4);
            } else if (loc.equals("haeundae")) {
                goalIv.setImageResource(R.drawable.busan_line_4);
            }
                break;
            case "5\u53f7\u7ebf":  goalIv.setImageResource(R.drawable.line_5); break;
            case "6\u53f7\u7ebf":  goalIv.setImageResource(R.drawable.line_6); break;
            case "7\u53f7\u7ebf":  goalIv.setImageResource(R.drawable.line_7); break;
            case "8\u53f7\u7ebf":  goalIv.setImageResource(R.drawable.line_8); break;
            case "9\u53f7\u7ebf":  goalIv.setImageResource(R.drawable.line_9); break;
            case "\u76c6\u5510\u7ebf":  goalIv.setImageResource(R.drawable.line_10); break;
            case "\u4ec1\u5ddd1\u53f7\u7ebf":  goalIv.setImageResource(R.drawable.line_11); break;
            case "\u65b0\u76c6\u5510\u7ebf":  goalIv.setImageResource(R.drawable.line_12); break;
            case "\u4eac\u4e49\u4e2d\u592e\u7ebf":  goalIv.setImageResource(R.drawable.line_13); break;
            case "\u4eac\u6625\u7ebf":  goalIv.setImageResource(R.drawable.line_14); break;
            case "\u673a\u573a\u7ebf":  goalIv.setImageResource(R.drawable.line_15); break;
            case "\u8bae\u653f\u5e9c\u8f7b\u8f68":  goalIv.setImageResource(R.drawable.line_16); break;
            case "\u6c34\u4ec1\u7ebf":  goalIv.setImageResource(R.drawable.line_17); break;
            case "\u9f99\u4ec1\u8f7b\u8f68":  goalIv.setImageResource(R.drawable.line_18); break;
            case "\u8f7b\u7535\u94c1":  goalIv.setImageResource(R.drawable.busan_line_5); break;
            default: break;
        }

        // Child order sets the on-screen order: boarding line, arrow, alighting line.
        subwayLl.addView(startIv);
        subwayLl.addView(arrowIv);
        subwayLl.addView(goalIv);
        // Two lines: the boarding station with the ride label, then the alighting station with the
        // get-off label.
        titleTv.setText(startA[1] + getString(R.string.ride) + "\n" + goalA[1] + getString(R.string.get_off));
        String time;
        // Example: 135 gives "2" hour " 15" minute, 120 gives "2" hour with no minutes, and 45
        // gives "45" minute.
        int t = Integer.parseInt(subwayTime);
        if(t / 60 > 0){
            if(t % 60 > 0){
                time = (t / 60) + getString(R.string.hour) + " " + (t % 60) + getString(R.string.minute);
            }else{
                time = (t / 60) + getString(R.string.hour);
            }
        }else{
            time = t + getString(R.string.minute);
        }
        // The station count is shown exactly as the text received from SimplePathData.
        subTitleTv.setText(getString(R.string.subway) + " " + subway + getString(R.string.station) + ", " + time);

        return rootView;
    }
    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.subway_path_page_rl: mainActivity.go2Subway(); break;
            default: break;
        }
    }
}
