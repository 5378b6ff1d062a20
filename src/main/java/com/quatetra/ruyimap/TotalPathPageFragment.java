/*
 * Builds the overview page for one route: the total travel time as a title, a walking and
 * station-count notice, and a row of icons tracing the trip. The row runs from the start-walk
 * marker through the first and last subway lines to the arrival marker. The static create factory
 * copies the SimplePathData strings into the arguments Bundle, onCreate restores them into fields,
 * and onCreateView parses and renders them. So create must be used to build the fragment, and
 * onCreate must run before onCreateView. Each icon is added only when its leg exists: a non-zero
 * start walk, a non-empty selected path, different start and end lines, or walking left after the
 * ride.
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
 * Overview page fragment; its card click forwards to the host activity's total-route screen.
 */
public class TotalPathPageFragment extends Fragment implements View.OnClickListener {
    /**
     * All values stay in the string form that create stored. The time and walk fields hold decimal
     * minute counts, subway "0" means the route has no subway ride, and selPath holds
     * '#'-separated "line/station" segments, or "" when there is no ride.
     */
    private String totalTime;
    private String totalWalk;
    private String startWalk;
    private String subway;
    private String loc;
    private String selPath;
    private RelativeLayout totalRl;
    private LinearLayout totalLl;
    private TextView titleTv;
    private TextView subTitleTv;
    private MainActivity mainActivity;

    /**
     * Copies the six SimplePathData strings into the Bundle without changing them; all parsing is
     * left to onCreateView.
     */
    public static TotalPathPageFragment create(TotalPathData td) {
        TotalPathPageFragment fragment = new TotalPathPageFragment();
        Bundle args = new Bundle();

        SimplePathData sd = td.getSPD();
        args.putString("totalTime", sd.getTime());
        args.putString("totalWalk", sd.getTotalWalk());
        args.putString("startWalk", sd.getStartWalk());
        args.putString("subway", sd.getSubway());
        args.putString("loc", sd.getLoc());
        args.putString("selPath", sd.getSelectedPath());

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        totalTime = args.getString("totalTime");
        totalWalk = args.getString("totalWalk");
        startWalk = args.getString("startWalk");
        subway = args.getString("subway");
        loc = args.getString("loc");
        selPath = args.getString("selPath");

        // The cast throws ClassCastException unless the host is a MainActivity; the field is used
        // as the ImageView Context and for click navigation.
        mainActivity = (MainActivity) getActivity();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_total_path_page, container, false);

        totalRl = (RelativeLayout) rootView.findViewById(R.id.total_path_page_rl);
        // The whole card is the tap target handled in onClick.
        totalRl.setOnClickListener(this);
        titleTv = (TextView) rootView.findViewById(R.id.total_path_page_title_tv);
        String time;
        // Same hour and minute formatting as the subway page, for example 75 gives "1" hour " 15"
        // minute and 30 gives "30" minute. parseInt throws on non-numeric text.
        int t = Integer.parseInt(totalTime);
        if(t / 60 > 0){
            if(t % 60 > 0){
                time = (t / 60) + getString(R.string.hour) + " " + (t % 60) + getString(R.string.minute);
            }else{
                time = (t / 60) + getString(R.string.hour);
            }
        }else{
            time = t + getString(R.string.minute);
        }
        titleTv.setText(time);
        subTitleTv = (TextView) rootView.findViewById(R.id.total_path_page_sub_title_tv);
        String notice;
        // With no subway stations the notice shows only the walk minutes. This branch parses
        // totalWalk, so a value such as "05" is printed as 5, while the other branch prints the
        // raw text.
        if (subway.equals("0")) {
            notice = "(" + getString(R.string.walk) + " " + Integer.parseInt(totalWalk) + getString(R.string.minute) + ")";
        } else {
            notice = "(" + getString(R.string.walk) + " " + totalWalk + getString(R.string.minute) + ", " +
                    getString(R.string.subway) + " " + subway + getString(R.string.station) + ")";
        }
        subTitleTv.setText(notice);

        totalLl = (LinearLayout) rootView.findViewById(R.id.total_path_page_ll);

        // Shared by every ImageView added below, so a margin set on it later also applies to icons
        // that were added earlier.
        LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A start walk of "0" means the trip begins at a station, so the start marker is left out.
        if (!startWalk.equals("0")) {
            ImageView startWalkIv = new ImageView(mainActivity);
            startWalkIv.setLayoutParams(wrapLp);
            startWalkIv.setImageResource(R.drawable.start);
            totalLl.addView(startWalkIv);
        }

        // An empty path means a walking-only route, so no line icons are built and only the walk
        // markers can appear.
        if (!selPath.equals("")) {
            // The leading arrow is added only when a start marker sits before it.
            if (!startWalk.equals("0")) {
                ImageView arrowIv = new ImageView(mainActivity);
                // Sets a 3 dp left margin on the shared wrapLp, which also changes the margins of
                // startWalkIv and of every later icon.
                wrapLp.setMargins((int) RuyiUtil.dp2pixel(3, getResources().getDisplayMetrics()), 0, 0, 0);
                arrowIv.setLayoutParams(wrapLp);
                arrowIv.setImageResource(R.drawable.r_arrow);
                totalLl.addView(arrowIv);
            }

            String[] data = selPath.split("\\#");
            ImageView startLineIv = new ImageView(mainActivity);
            startLineIv.setLayoutParams(wrapLp);
            // The line key is the text before the first '/'; a segment without '/' is used whole.
            String startLine = data[0].split("/")[0];
            String goalLine = data[data.length - 1].split("/")[0];

            // For the first four keys the drawable also depends on loc. Any loc outside the listed
            // ones, or any unmatched key, leaves the icon with no image, though it is still added.
            switch (startLine) {
                case "1\u53f7\u7ebf":
                    if (loc.equals("whole")) {
                        startLineIv.setImageResource(R.drawable.line_1);
                    } else if (loc.equals("haeundae")) {
                        startLineIv.setImageResource(R.drawable.busan_line_1);
                    } else if (loc.equals("daegu")) {
                        startLineIv.setImageResource(R.drawable.daegu_line_1);
                    }
                    break;
                case "2\u53f7\u7ebf":
                    if (loc.equals("whole")) {
                        startLineIv.setImageResource(R.drawable.line_2);
                    } else if (loc.equals("haeundae")) {
                        startLineIv.setImageResource(R.drawable.busan_line_2);
                    } else if (loc.equals("daegu")) {
                        startLineIv.setImageResource(R.drawable.daegu_line_2);
                    }
                    break;
                case "3\u53f7\u7ebf":
                    if (loc.equals("whole")) {
                        startLineIv.setImageResource(R.drawable.line_3);
                    } else if (loc.equals("haeundae")) {
                        startLineIv.setImageResource(R.drawable.busan_line_3);
                    } else if (loc.equals("daegu")) {
                        startLineIv.setImageResource(R.drawable.daegu_line_3);
                    }
                    break;
                case "4\u53f7\u7ebf":
                    if (loc.equals("whole")) {
                        startLineIv.setImageResource(R.drawable.line_4);
                    } else if (loc.equals("haeundae")) {
                        startLineIv.setImageResource(R.drawable.busan_line_4);
                    }
                    break;
                case "5\u53f7\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_5);
                    break;
                case "6\u53f7\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_6);
                    break;
                case "7\u53f7\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_7);
                    break;
                case "8\u53f7\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_8);
                    break;
                case "9\u53f7\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_9);
                    break;
                case "\u76c6\u5510\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_10);
                    break;
                case "\u4ec1\u5ddd1\u53f7\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_11);
                    break;
                case "\u65b0\u76c6\u5510\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_12);
                    break;
                case "\u4eac\u4e49\u4e2d\u592e\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_13);
                    break;
                case "\u4eac\u6625\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_14);
                    break;
                case "\u673a\u573a\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_15);
                    break;
                case "\u8bae\u653f\u5e9c\u8f7b\u8f68":
                    startLineIv.setImageResource(R.drawable.line_16);
                    break;
                case "\u6c34\u4ec1\u7ebf":
                    startLineIv.setImageResource(R.drawable.line_17);
                    break;
                case "\u9f99\u4ec1\u8f7b\u8f68":
                    startLineIv.setImageResource(R.drawable.line_18);
                    break;
                case "\u8f7b\u7535\u94c1":
                    startLineIv.setImageResource(R.drawable.busan_line_5);
                    break;
                default:
                    break;
            }

            // The first line icon is always added when a path exists, even if no drawable matched.
            totalLl.addView(startLineIv);

            // When the trip starts and ends on the same line, the row shows a single line icon.
            if (!startLine.equals(goalLine)) {
                ImageView midIv = new ImageView(mainActivity);
                wrapLp.setMargins((int) RuyiUtil.dp2pixel(3, getResources().getDisplayMetrics()), 0, 0, 0);
                midIv.setLayoutParams(wrapLp);
                // More than three segments gives a dot icon that marks skipped intermediate lines;
                // two or three segments give a plain arrow. For example, "A/x#B/y#C/z#D/w" has
                // four segments, so it gets the dot.
                if(data.length > 3) {
                    midIv.setImageResource(R.drawable.icon_dot);
                }else{
                    midIv.setImageResource(R.drawable.r_arrow);
                }
                totalLl.addView(midIv);

                ImageView goalLineIv = new ImageView(mainActivity);
                goalLineIv.setLayoutParams(wrapLp);

                // Same key-to-drawable mapping as the start-line switch.
                switch (goalLine) {
                    case "1\u53f7\u7ebf":
                        if (loc.equals("whole")) {
                            goalLineIv.setImageResource(R.drawable.line_1);
                        } else if (loc.equals("haeundae")) {
                            goalLineIv.setImageResource(R.drawable.busan_line_1);
                        } else if (loc.equals("daegu")) {
                            goalLineIv.setImageResource(R.drawable.daegu_line_1);
                        }
                        break;
                    case "2\u53f7\u7ebf":
                        if (loc.equals("whole")) {
                            goalLineIv.setImageResource(R.drawable.line_2);
                        } else if (loc.equals("haeundae")) {
                            goalLineIv.setImageResource(R.drawable.busan_line_2);
                        } else if (loc.equals("daegu")) {
                            goalLineIv.setImageResource(R.drawable.daegu_line_2);
                        }
                        break;
                    case "3\u53f7\u7ebf":
                        if (loc.equals("whole")) {
                            goalLineIv.setImageResource(R.drawable.line_3);
                        } else if (loc.equals("haeundae")) {
                            goalLineIv.setImageResource(R.drawable.busan_line_3);
                        } else if (loc.equals("daegu")) {
                            goalLineIv.setImageResource(R.drawable.daegu_line_3);
                        }
                        break;
                    case "4\u53f7\u7ebf":
                        if (loc.equals("whole")) {
                            goalLineIv.setImageResource(R.drawable.line_4);
                        } else if (loc.equals("haeundae")) {
                            goalLineIv.setImageResource(R.drawable.busan_line_4);
                        }
                        break;
                    case "5\u53f7\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_5);
                        break;
                    case "6\u53f7\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_6);
                        break;
                    case "7\u53f7\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_7);
                        break;
                    case "8\u53f7\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_8);
                        break;
                    case "9\u53f7\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_9);
                        break;
                    case "\u76c6\u5510\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_10);
                        break;
                    case "\u4ec1\u5ddd1\u53f7\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_11);
                        break;
                    case "\u65b0\u76c6\u5510\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_12);
                        break;
                    case "\u4eac\u4e49\u4e2d\u592e\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_13);
                        break;
                    case "\u4eac\u6625\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_14);
                        break;
                    case "\u673a\u573a\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_15);
                        break;
                    case "\u8bae\u653f\u5e9c\u8f7b\u8f68":
                        goalLineIv.setImageResource(R.drawable.line_16);
                        break;
                    case "\u6c34\u4ec1\u7ebf":
                        goalLineIv.setImageResource(R.drawable.line_17);
                        break;
                    case "\u9f99\u4ec1\u8f7b\u8f68":
                        goalLineIv.setImageResource(R.drawable.line_18);
                        break;
                    case "\u8f7b\u7535\u94c1":
                        goalLineIv.setImageResource(R.drawable.busan_line_5);
                        break;
                    default:
                        break;
                }
                totalLl.addView(goalLineIv);
            }
        }

        // Walking after the ride is total walk minus start walk, for example 10 minus 4 gives 6.
        // Any non-zero difference adds an arrow and the arrival marker.
        if (Integer.parseInt(totalWalk) - Integer.parseInt(startWalk) != 0) {
            ImageView arrowIv = new ImageView(mainActivity);
            arrowIv.setLayoutParams(wrapLp);
            arrowIv.setImageResource(R.drawable.r_arrow);
            totalLl.addView(arrowIv);

            ImageView goalWalkIv = new ImageView(mainActivity);
            goalWalkIv.setLayoutParams(wrapLp);
            goalWalkIv.setImageResource(R.drawable.arrival);
            totalLl.addView(goalWalkIv);
        }
        return rootView;
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.total_path_page_rl: mainActivity.go2Total(); break;
            default: break;
        }
    }
}
