/*
 * Builds one page of a pager that shows a single walking leg of a route: either from the start
 * point to the first stop of the selected path, or from the last stop to the goal. The static
 * create method reads a TotalPathData, picks the leg from the page position, and packs names,
 * walking minutes and loc into a Bundle. onCreate copies that Bundle into fields, and onCreateView
 * turns them into a row of three images (start, arrow, end) plus a title and a minutes subtitle.
 * onCreate reads every field from the arguments, so it expects the Bundle that create sets.
 */
package com.quatetra.ruyimap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatetra.ruyimap.items.TotalPathData;
import com.quatetra.ruyimap.util.RuyiUtil;

public class WalkPathPageFragment extends Fragment{

    /**
     * Used as the Context for the ImageViews built in onCreateView; the host activity is cast to
     * MainActivity, so hosting this fragment elsewhere throws ClassCastException.
     */
    private MainActivity mainActivity;

    private LinearLayout walkLl;
    private TextView titleTv;
    private TextView subTitleTv;

    /**
     * start and goal are either a plain title or a slash-separated value such as "P/Q", where the
     * first part chooses the icon and the second part is shown in the title.
     */
    private String start;
    private String goal;
    private String walkTime;
    /**
     * Chooses between icon sets for the first four switch keys; only "whole", "haeundae" and
     * "daegu" are matched.
     */
    private String loc;

    /**
     * True for the leg from the start point to the first stop, false for the leg from the last
     * stop to the goal.
     */
    private boolean isStartWalk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        mainActivity = (MainActivity)getActivity();

        isStartWalk = args.getBoolean("isStartWalk");
        start       = args.getString("start");
        goal        = args.getString("goal");
        walkTime    = args.getString("walkTime");
        loc         = args.getString("loc");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_walk_path_page, container, false);

        walkLl      = (LinearLayout)    rootView.findViewById(R.id.walk_path_page_ll);
        titleTv     = (TextView)        rootView.findViewById(R.id.walk_path_page_title_tv);
        subTitleTv  = (TextView)        rootView.findViewById(R.id.walk_path_page_sub_title_tv);

        // One LayoutParams instance is shared by all three images, so the top margin set on it
        // below applies to every view holding it, including the start image assigned before the
        // margin call.
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        if(isStartWalk){
            // For example "P/Q" gives ["P", "Q"], while a plain goal title with no slash gives a
            // one-element array.
            String[] goalA = goal.split("/");

            ImageView startIv   = new ImageView(mainActivity);
            startIv.setLayoutParams(linearParams);
            startIv.setImageResource(R.drawable.start);

            ImageView arrowIv        = new ImageView(mainActivity);
            // The result of RuyiUtil.dp2pixel for 10 and this screen's display metrics is
            // truncated to int and used as the top margin.
            linearParams.setMargins(0, (int) RuyiUtil.dp2pixel(10, this.getResources().getDisplayMetrics()), 0, 0);
            arrowIv.setLayoutParams(linearParams);
            arrowIv.setImageResource(R.drawable.g_arrow);

            ImageView goalIv   = new ImageView(mainActivity);
            goalIv.setLayoutParams(linearParams);

            // Keys must match exactly and there is no default branch, so an unmatched key, or a
            // loc that matches none of the branches (for example "daegu" under the fourth key),
            // leaves goalIv with no image.
            switch (goalA[0]){
                case "1号线":
                    if(loc.equals("whole"))
                        goalIv.setImageResource(R.drawable.line_1);
                    else if(loc.equals("haeundae"))
                        goalIv.setImageResource(R.drawable.busan_line_1);
                    else if(loc.equals("daegu"))
                        goalIv.setImageResource(R.drawable.daegu_line_1);
                    break;
                case "2号线":
                    if(loc.equals("whole"))
                        goalIv.setImageResource(R.drawable.line_2);
                    else if(loc.equals("haeundae"))
                        goalIv.setImageResource(R.drawable.busan_line_2);
                    else if(loc.equals("daegu"))
                        goalIv.setImageResource(R.drawable.daegu_line_2);
                    break;
                case "3号线":
                    if(loc.equals("whole"))
                        goalIv.setImageResource(R.drawable.line_3);
                    else if(loc.equals("haeundae"))
                        goalIv.setImageResource(R.drawable.busan_line_3);
                    else if(loc.equals("daegu"))
                        goalIv.setImageResource(R.drawable.daegu_line_3);
                    break;
                case "4号线":
                    if(loc.equals("whole"))
                        goalIv.setImageResource(R.drawable.line_4);
                    else if(loc.equals("haeundae"))
                        goalIv.setImageResource(R.drawable.busan_line_4);
                    break;
                case "5号线":
                    goalIv.setImageResource(R.drawable.line_5);
                    break;
                case "6号线":
                    goalIv.setImageResource(R.drawable.line_6);
                    break;
                case "7号线":
                    goalIv.setImageResource(R.drawable.line_7);
                    break;
                case "8号线":
                    goalIv.setImageResource(R.drawable.line_8);
                    break;
                case "9号线":
                    goalIv.setImageResource(R.drawable.line_9);
                    break;
                case "盆唐线":
                    goalIv.setImageResource(R.drawable.line_10);
                    break;
                case "仁川1号线":
                    goalIv.setImageResource(R.drawable.line_11);
                    break;
                case "新盆唐线":
                    goalIv.setImageResource(R.drawable.line_12);
                    break;
                case "京义中央线":
                    goalIv.setImageResource(R.drawable.line_13);
                    break;
                case "京春线":
                    goalIv.setImageResource(R.drawable.line_14);
                    break;
                case "机场线":
                    goalIv.setImageResource(R.drawable.line_15);
                    break;
                case "议政府轻轨":
                    goalIv.setImageResource(R.drawable.line_16);
                    break;
                case "水仁线":
                    goalIv.setImageResource(R.drawable.line_17);
                    break;
                case "龙仁轻轨":
                    goalIv.setImageResource(R.drawable.line_18);
                    break;
                case "轻电铁":
                    goalIv.setImageResource(R.drawable.busan_line_5);
                    break;
            }

            // Added in this order so the row reads start, arrow, goal.
            walkLl.addView(startIv);
            walkLl.addView(arrowIv);
            walkLl.addView(goalIv);

            // A one-element array means goal had no slash, as happens when no path was selected,
            // so the whole goal string is shown; otherwise only the second part appears, so "P/Q"
            // shows "Q" and anything after a second slash is dropped.
            if(goalA.length == 1){
                titleTv.setText(start + getString(R.string.from)+ "\n" + goal + getString(R.string.walk_to));
            }
            else{
                titleTv.setText(start + getString(R.string.from)+ "\n" + goalA[1] + getString(R.string.walk_to));
            }
        }
        else{
            // startA[1] is read below without a length check, so this branch needs start to
            // contain a slash.
            String[] startA = start.split("/");

            ImageView startIv = new ImageView(mainActivity);
            startIv.setLayoutParams(linearParams);

            // Same key-to-icon mapping as the goal branch, applied to the first part of the start
            // value.
            switch (startA[0]){
                case "1号线":
                    if(loc.equals("whole"))
                        startIv.setImageResource(R.drawable.line_1);
                    else if(loc.equals("haeundae"))
                        startIv.setImageResource(R.drawable.busan_line_1);
                    else if(loc.equals("daegu"))
                        startIv.setImageResource(R.drawable.daegu_line_1);
                    break;
                case "2号线":
                    if(loc.equals("whole"))
                        startIv.setImageResource(R.drawable.line_2);
                    else if(loc.equals("haeundae"))
                        startIv.setImageResource(R.drawable.busan_line_2);
                    else if(loc.equals("daegu"))
                        startIv.setImageResource(R.drawable.daegu_line_2);
                    break;
                case "3号线":
                    if(loc.equals("whole"))
                        startIv.setImageResource(R.drawable.line_3);
                    else if(loc.equals("haeundae"))
                        startIv.setImageResource(R.drawable.busan_line_3);
                    else if(loc.equals("daegu"))
                        startIv.setImageResource(R.drawable.daegu_line_3);
                    break;
                case "4号线":
                    if(loc.equals("whole"))
                        startIv.setImageResource(R.drawable.line_4);
                    else if(loc.equals("haeundae"))
                        startIv.setImageResource(R.drawable.busan_line_4);
                    break;
                case "5号线":
                    startIv.setImageResource(R.drawable.line_5);
                    break;
                case "6号线":
                    startIv.setImageResource(R.drawable.line_6);
                    break;
                case "7号线":
                    startIv.setImageResource(R.drawable.line_7);
                    break;
                case "8号线":
                    startIv.setImageResource(R.drawable.line_8);
                    break;
                case "9号线":
                    startIv.setImageResource(R.drawable.line_9);
                    break;
                case "盆唐线":
                    startIv.setImageResource(R.drawable.line_10);
                    break;
                case "仁川1号线":
                    startIv.setImageResource(R.drawable.line_11);
                    break;
                case "新盆唐线":
                    startIv.setImageResource(R.drawable.line_12);
                    break;
                case "京义中央线":
                    startIv.setImageResource(R.drawable.line_13);
                    break;
                case "京春线":
                    startIv.setImageResource(R.drawable.line_14);
                    break;
                case "机场线":
                    startIv.setImageResource(R.drawable.line_15);
                    break;
                case "议政府轻轨":
                    startIv.setImageResource(R.drawable.line_16);
                    break;
                case "水仁线":
                    startIv.setImageResource(R.drawable.line_17);
                    break;
                case "龙仁轻轨":
                    startIv.setImageResource(R.drawable.line_18);
                    break;
                case "轻电铁":
                    startIv.setImageResource(R.drawable.busan_line_5);
                    break;
            }

            ImageView arrowIv        = new ImageView(mainActivity);
            linearParams.setMargins(0, (int) RuyiUtil.dp2pixel(10, this.getResources().getDisplayMetrics()), 0, 0);
            arrowIv.setLayoutParams(linearParams);
            arrowIv.setImageResource(R.drawable.g_arrow);

            ImageView goalIv   = new ImageView(mainActivity);
            goalIv.setLayoutParams(linearParams);
            // The end of this leg is the goal title, which gets a fixed arrival image instead of a
            // keyed icon.
            goalIv.setImageResource(R.drawable.arrival);

            walkLl.addView(startIv);
            walkLl.addView(arrowIv);
            walkLl.addView(goalIv);
            titleTv.setText(startA[1] + getString(R.string.from)+ "\n" + goal + getString(R.string.walk_to));
        }

        // walkTime is the minute count as a string, for example "7", followed by the minute label.
        subTitleTv.setText(walkTime + getString(R.string.minute));

        return rootView;
    }

    /**
     * Builds the page for one walking leg: position 1 gives the start leg, and any other position
     * gives the end leg.
     */
    public static WalkPathPageFragment create(TotalPathData td, int position){
        WalkPathPageFragment frag = new WalkPathPageFragment();

        // Fragment에 데이터를 전달할 때는 Bundle 객체 사용
        Bundle args = new Bundle();

        // For example "P/Q#R/S#T/U" splits into three stops; the first becomes the start leg's
        // goal and the last becomes the end leg's start. An empty selected path splits into a
        // single empty string.
        String[] selPath = td.getSPD().getSelectedPath().split("#");

        if(position == 1) {
            args.putBoolean("isStartWalk", true);
            args.putString("start", td.getStartTitle());

            // With no selected path selPath[0] would be the empty string, so the goal title is
            // used instead.
            if(td.getSPD().getSelectedPath().equals(""))
                args.putString("goal", td.getGoalTitle());
            else
                args.putString("goal", selPath[0]);

            args.putString("walkTime", td.getSPD().getStartWalk());
        }
        else{
            args.putBoolean("isStartWalk", false);
            // The last '#' segment is the final stop, where the walk to the goal begins.
            args.putString("start", selPath[selPath.length-1]);
            args.putString("goal", td.getGoalTitle());

            // The end leg's minutes are total walk minus start walk, for example "12" and "5" give
            // "7"; both must parse as ints or NumberFormatException is thrown, and appending ""
            // turns the result back into a String.
            args.putString("walkTime", (Integer.parseInt(td.getSPD().getTotalWalk()) - Integer.parseInt(td.getSPD().getStartWalk())) + "");
        }

        // Both legs carry loc so onCreateView can pick the matching icon set.
        args.putString("loc", td.getSPD().getLoc());

        frag.setArguments(args);

        return frag;
    }

}
