/*
 * Shows one route as a summary screen: a header with the total time and the walking and subway
 * counts, a strip of icons for the opening walk, the first and last lines and the closing walk,
 * and an expandable list of route steps. onCreate calls setData before setView, because setView
 * reads the strings that setData takes from the intent extras, along with the selPath and pathList
 * it builds. The route arrives as '#'-separated "line/station" segments, and segments with more
 * than two '/' parts mark transfers. setData turns these into DetailPathData items typed 0 to 5 by
 * their place in the route, and DetailPathAdapter renders them. Tapping the map area or pressing
 * back closes the screen with the same slide-down animation.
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
import com.quatetra.ruyimap.util.RuyiUtil;

import java.util.ArrayList;

public class TotalPathActivity extends Activity implements View.OnClickListener {

    private LinearLayout mapLl, totalLl;

    private TextView titleTv, subTitleTv;
    private ExpandableListView totalLv;

    private DetailPathAdapter pathAdap;

    /**
     * Items in display order, built once by setData and handed to the adapter in setView.
     */
    private ArrayList<DetailPathData> pathList;

    private String path="", countStation="", timeLine="", startTitle="", startWalk="";
    private String totalWalk="", totalTime="", subway="", goalTitle="", goalWalk="";// 도보이동시간, 총 이동시간, 전철타는 역갯수

    /**
     * Every segment of the full route, including stations passed without a transfer.
     */
    private String[] pathA;

    /**
     * Only the first segment, the transfer segments and the last segment, joined back with '#'.
     */
    private String selPath;

    private String[] selPathA;

    /**
     * Region key from the extras; passed to every item and used to pick the drawable set for the
     * first four line keys.
     */
    private String loc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_total_path);

        setData(getIntent().getExtras());
        setView();
    }

    /**
     * Reads every extra as a string; totalWalk and startWalk must parse as integers, so a missing
     * or non-numeric value throws here. goalWalk is the walking left after the opening walk, e.g.
     * totalWalk 12 and startWalk 5 give "7".
     */
    private void setData(Bundle bundle){
        startTitle=bundle.getString("startTitle");
        goalTitle=bundle.getString("goalTitle");
        totalTime=bundle.getString("totalTime");
        totalWalk=bundle.getString("totalWalk");
        startWalk=bundle.getString("startWalk");
        loc=bundle.getString("loc");
        goalWalk=""+(Integer.parseInt(totalWalk)-Integer.parseInt(startWalk));

        subway=bundle.getString("subway");
        timeLine=bundle.getString("timeLine");
        path=bundle.getString("path");
        pathA=path.split("\\#");
        countStation=bundle.getString("countStation");

        // Keeps the first segment, then each later segment with more than two '/' parts, then the
        // last one; e.g. path "L1/A#L1/B#L2/C/t#L2/D" gives selPath "L1/A#L2/C/t#L2/D".
        selPath = pathA[0];

        for(int i=1;i<pathA.length;i++){
            String d1[] = pathA[i].split("/");
            if(d1.length>2){
                selPath=selPath+"#"+pathA[i];
            }
            if(i==pathA.length-1){
                selPath = selPath + "#" +pathA[i];
            }
        }

        selPathA = selPath.split("\\#");

        // cIdx walks countStationA and tIdx walks timeLineA; each ride uses one of each and each
        // transfer uses one extra timeLineA entry, so timeLine must list ride and transfer times
        // interleaved in route order.
        int cIdx = 0;
        int tIdx = 0;

        pathList=new ArrayList<DetailPathData>();

        // With a subway ride the opening walk ends at the first station; with subway "0" it goes
        // straight to the goal.
        if(!startWalk.equals("0")){
            if(!subway.equals("0")){
                String firstStation = selPathA[0].split("/")[1];
                pathList.add(new DetailPathData(0, startTitle, firstStation, "", "", startWalk,null,loc));
            }else{
                pathList.add(new DetailPathData(0, startTitle, goalTitle, "", "", startWalk,null,loc));
            }
        }

        if(!subway.equals("0")){
            String[] countStationA = countStation.split("#");
            String[] timeLineA = timeLine.split("#");


            // selPathA 에서 역정보만 뽑아낸다.
            for(int i=0;i<selPathA.length;i++){
                // An empty segment ends the scan, e.g. an empty path splits into a single empty
                // segment.
                if(selPathA[i].equals("")){
                    break;
                }
                String[] data = selPathA[i].split("/");

                // 출발역일 때
                if(i==0){
                    // 전철 타는 구간이면
                    // data 는 호선이름 / 역이름 이다.
                    boolean tf =false;
                    // Collects the stations strictly between this kept segment and the next one in
                    // pathA: tf turns on after the matching segment and the loop stops at the next
                    // kept segment. It reads selPathA[i+1], so a ride route needs at least two
                    // segments, and matching uses whole-string equality, so the first equal
                    // segment in pathA wins.
                    ArrayList<DetailPathSubData> l = new ArrayList<DetailPathSubData>();
                    // 출발역 ~ 일단 도착역 사이의 역들을 DetailPathSubData 로 만들어서 MainData 로 넣는다.
                    for(int j=0;j<pathA.length;j++){
                        if(selPathA[i+1].equals(pathA[j])){
                            break;
                        }
                        if(tf){
                            Log.d("SUB",pathA[j]);
                            String[] d1 = pathA[j].split("/");
                            l.add(new DetailPathSubData(d1[0],d1[1],loc));
                        }else{
                            if(selPathA[i].equals(pathA[j])){
                                tf=true;
                            }
                        }
                    }

                    // Type 1 is the first ride, from data[1] on line data[0] to the second station
                    // of the full route; in the example that is A to B on L1, with
                    // countStationA[0] and timeLineA[0], and B as its only sub-station.
                    pathList.add(new DetailPathData(1, data[1], pathA[1].split("/")[1], data[0],
                            countStationA[cIdx], timeLineA[tIdx], l,loc));
                    cIdx++;
                    tIdx++;
                }
                // 최종 목적지 정보일 때
                else if(i==selPathA.length-1) {
                    // Type 4 is the last station; the goal name and walking time are shown only
                    // when some walking remains.
                    if(!goalWalk.equals("0"))
                        pathList.add(new DetailPathData(4, data[1], goalTitle, data[0], "", goalWalk,null,loc));
                    else
                        pathList.add(new DetailPathData(4, data[1], "", data[0], "", "",null,loc));
                }

                else{
                    // A transfer segment yields three items: type 2 for arriving at the transfer
                    // station, labelled with the previous line; type 3 for the change, e.g.
                    // "L1→L2", with its own time; and type 2 for the onward ride.
                    if(data.length>2){
                        pathList.add(new DetailPathData(2, data[1], "", selPathA[i-1].split("/")[0], "", "",null,loc));
                        pathList.add(new DetailPathData(3, selPathA[i-1].split("/")[0]+"→"+data[0], "", "", "", timeLineA[tIdx],null,loc));
                        tIdx++;

                        // Finds the transfer segment in pathA so the onward ride can name the
                        // following station pathA[j+1]; in the example C leads to D on L2, with
                        // countStationA[1] and timeLineA[2].
                        for(int j=0;j<pathA.length;j++){
                            if(selPathA[i].equals(pathA[j])){
                                boolean tf=false;
                                ArrayList<DetailPathSubData> l = new ArrayList<DetailPathSubData>();
                                // 출발역 ~ 일단 도착역 사이의 역들을 DetailPathSubData 로 만들어서 MainData 로 넣는다.
                                for(int k=0;k<pathA.length;k++){
                                    if(selPathA[i+1].equals(pathA[k])){
                                        break;
                                    }
                                    if(tf){
                                        Log.d("TRANS",pathA[k]);
                                        String[] d1 = pathA[k].split("/");
                                        l.add(new DetailPathSubData(d1[0],d1[1],loc));
                                    }else{
                                        if(selPathA[i].equals(pathA[k])){
                                            tf=true;
                                        }
                                    }
                                }

                                pathList.add(new DetailPathData(2, data[1], pathA[j+1].split("/")[1], data[0],
                                        countStationA[cIdx], timeLineA[tIdx], l,loc));
                                cIdx++;
                                tIdx++;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Type 5 closes the list with the goal whenever walking follows the last station, whether
        // or not there was a subway ride.
        if(Integer.parseInt(totalWalk)-Integer.parseInt(startWalk)!=0) {
            pathList.add(new DetailPathData(5, goalTitle, "", "", "", "",null,loc));
        }
    }

    /**
     * Builds the header and the icon strip from the fields setData filled, then attaches pathList
     * to the list view.
     */
    private void setView(){
        mapLl = (LinearLayout) findViewById(R.id.total_map_ll);
        mapLl.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.total_title_tv);

        // totalTime is in minutes: 135 shows 2 hours 15 minutes, 120 shows 2 hours with no minute
        // part, and 45 shows 45 minutes.
        int t = Integer.parseInt(totalTime);

        String time = "";
        if(t/60 > 0){
            if(t%60>0){
                time = t/60+getString(R.string.hour)+" "+t%60+getString(R.string.minute);
            }else{
                time = t/60+getString(R.string.hour);
            }
        }
        else{
            time = t+getString(R.string.minute);
        }

        titleTv.setText(time);

        subTitleTv = (TextView) findViewById(R.id.total_sub_title_tv);

        String notice="";
        // With no ride only walking is shown; parseInt normalizes the walk text, e.g. "07" to 7,
        // while the ride branch prints totalWalk exactly as received.
        if(subway.equals("0")){
            notice = "("+ getString(R.string.walk) + " " +Integer.parseInt(totalWalk)+ getString(R.string.minute)+")";
        }else{
            notice = "("+ getString(R.string.walk) + " " +totalWalk+ getString(R.string.minute)+", "+getString(R.string.subway)+" "+ subway+ getString(R.string.station)+")";

        }
        subTitleTv.setText(notice);

        totalLl = (LinearLayout) findViewById(R.id.total_ll);

        // One LayoutParams object is shared by every icon, so a margin set on it later applies to
        // all views that hold it, including ones added earlier.
        LinearLayout.LayoutParams wrapLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 첫 번째 걷기
        if(!startWalk.equals("0")){
            ImageView startWalkIv = new ImageView(this);
            startWalkIv.setLayoutParams(wrapLp);
            startWalkIv.setImageResource(R.drawable.start);
            totalLl.addView(startWalkIv);
        }

        // Skips all line icons when no segments were kept, e.g. for an empty path.
        if(!selPath.equals("")) {
            // 대중교통을 한 번이라도 타면 첫 번째 걷기 - 대중교통 사이에 화살표를 넣어준다.
            if(!startWalk.equals("0")){
                ImageView arrowIv = new ImageView(this);
                wrapLp.setMargins((int) RuyiUtil.dp2pixel(3, getResources().getDisplayMetrics()), 0, 0, 0);
                arrowIv.setLayoutParams(wrapLp);
                arrowIv.setImageResource(R.drawable.r_arrow);
                totalLl.addView(arrowIv);
            }

            String[] data = selPath.split("\\#");

            // 첫 번째 대중교통 구간 설정
            ImageView startLineIv = new ImageView(this);
            startLineIv.setLayoutParams(wrapLp);


            // The strip shows only two lines: the line of the first kept segment and the line of
            // the last.
            String startLine = data[0].split("/")[0];

            String goalLine = data[data.length-1].split("/")[0];

            // Maps line-name keys to drawables. The first four keys choose a set by loc ("whole",
            // "haeundae", "daegu"; the fourth key has no "daegu" branch) and the rest ignore loc.
            // A key or loc with no match leaves the view without an image, yet the view is still
            // added.
            switch (startLine){
                case "1\u53f7\u7ebf":
                    if(loc.equals("whole")) {
                        startLineIv.setImageResource(R.drawable.line_1);
                    }else if(loc.equals("haeundae")){
                        startLineIv.setImageResource(R.drawable.busan_line_1);
                    }else if(loc.equals("daegu")){
                        startLineIv.setImageResource(R.drawable.daegu_line_1);
                    }
                    break;
                case "2\u53f7\u7ebf":
                    if(loc.equals("whole")) {
                        startLineIv.setImageResource(R.drawable.line_2);
                    }else if(loc.equals("haeundae")){
                        startLineIv.setImageResource(R.drawable.busan_line_2);
                    }else if(loc.equals("daegu")){
                        startLineIv.setImageResource(R.drawable.daegu_line_2);
                    }
                    break;
                case "3\u53f7\u7ebf":
                    if(loc.equals("whole")) {
                        startLineIv.setImageResource(R.drawable.line_3);
                    }else if(loc.equals("haeundae")){
                        startLineIv.setImageResource(R.drawable.busan_line_3);
                    }else if(loc.equals("daegu")){
                        startLineIv.setImageResource(R.drawable.daegu_line_3);
                    }
                    break;
                case "4\u53f7\u7ebf":
                    if(loc.equals("whole")) {
                        startLineIv.setImageResource(R.drawable.line_4);
                    }else if(loc.equals("haeundae")){
                        startLineIv.setImageResource(R.drawable.busan_line_4);
                    }
                    break;
                case "5\u53f7\u7ebf":startLineIv.setImageResource(R.drawable.line_5);break;
                case "6\u53f7\u7ebf":startLineIv.setImageResource(R.drawable.line_6);break;
                case "7\u53f7\u7ebf":startLineIv.setImageResource(R.drawable.line_7);break;
                case "8\u53f7\u7ebf":startLineIv.setImageResource(R.drawable.line_8);break;
                case "9\u53f7\u7ebf":startLineIv.setImageResource(R.drawable.line_9);break;
                case "\u76c6\u5510\u7ebf":startLineIv.setImageResource(R.drawable.line_10);break;
                case "\u4ec1\u5ddd1\u53f7\u7ebf":startLineIv.setImageResource(R.drawable.line_11);break;
                case "\u65b0\u76c6\u5510\u7ebf":startLineIv.setImageResource(R.drawable.line_12);break;
                case "\u4eac\u4e49\u4e2d\u592e\u7ebf":startLineIv.setImageResource(R.drawable.line_13);break;
                case "\u4eac\u6625\u7ebf":startLineIv.setImageResource(R.drawable.line_14);break;
                case "\u673a\u573a\u7ebf":startLineIv.setImageResource(R.drawable.line_15);break;
                case "\u8bae\u653f\u5e9c\u8f7b\u8f68":startLineIv.setImageResource(R.drawable.line_16);break;
                case "\u6c34\u4ec1\u7ebf":startLineIv.setImageResource(R.drawable.line_17);break;
                case "\u9f99\u4ec1\u8f7b\u8f68":startLineIv.setImageResource(R.drawable.line_18);break;
                case "\u8f7b\u7535\u94c1":startLineIv.setImageResource(R.drawable.busan_line_5);break;
            }

            totalLl.addView(startLineIv);

            // 만약 마지막 구간이 시작 구간과 다를 때
            if(!startLine.equals(goalLine)){
                ImageView midIv = new ImageView(this);
                wrapLp.setMargins((int) RuyiUtil.dp2pixel(3, getResources().getDisplayMetrics()), 0, 0, 0);
                midIv.setLayoutParams(wrapLp);
                // Three kept segments mean start, one transfer and end, shown with an arrow; more
                // than three mean further segments lie between, and a dot stands in for those
                // middle lines.
                if(data.length>3){
                    midIv.setImageResource(R.drawable.icon_dot);
                }else{
                    midIv.setImageResource(R.drawable.r_arrow);
                }
                totalLl.addView(midIv);
                ImageView goalLineIv = new ImageView(this);
                goalLineIv.setLayoutParams(wrapLp);

                // Same mapping as for the first line, applied to the last line.
                switch (goalLine){
                    case "1\u53f7\u7ebf":
                        if(loc.equals("whole")) {
                            goalLineIv.setImageResource(R.drawable.line_1);
                        }else if(loc.equals("haeundae")){
                            goalLineIv.setImageResource(R.drawable.busan_line_1);
                        }else if(loc.equals("daegu")){
                            goalLineIv.setImageResource(R.drawable.daegu_line_1);
                        }
                        break;
                    case "2\u53f7\u7ebf":
                        if(loc.equals("whole")) {
                            goalLineIv.setImageResource(R.drawable.line_2);
                        }else if(loc.equals("haeundae")){
                            goalLineIv.setImageResource(R.drawable.busan_line_2);
                        }else if(loc.equals("daegu")){
                            goalLineIv.setImageResource(R.drawable.daegu_line_2);
                        }
                        break;
                    case "3\u53f7\u7ebf":
                        if(loc.equals("whole")) {
                            goalLineIv.setImageResource(R.drawable.line_3);
                        }else if(loc.equals("haeundae")){
                            goalLineIv.setImageResource(R.drawable.busan_line_3);
                        }else if(loc.equals("daegu")){
                            goalLineIv.setImageResource(R.drawable.daegu_line_3);
                        }
                        break;
                    case "4\u53f7\u7ebf":
                        if(loc.equals("whole")) {
                            goalLineIv.setImageResource(R.drawable.line_4);
                        }else if(loc.equals("haeundae")){
                            goalLineIv.setImageResource(R.drawable.busan_line_4);
                        }
                        break;
                    case "5\u53f7\u7ebf":goalLineIv.setImageResource(R.drawable.line_5);break;
                    case "6\u53f7\u7ebf":goalLineIv.setImageResource(R.drawable.line_6);break;
                    case "7\u53f7\u7ebf":goalLineIv.setImageResource(R.drawable.line_7);break;
                    case "8\u53f7\u7ebf":goalLineIv.setImageResource(R.drawable.line_8);break;
                    case "9\u53f7\u7ebf":goalLineIv.setImageResource(R.drawable.line_9);break;
                    case "\u76c6\u5510\u7ebf":goalLineIv.setImageResource(R.drawable.line_10);break;
                    case "\u4ec1\u5ddd1\u53f7\u7ebf":goalLineIv.setImageResource(R.drawable.line_11);break;
                    case "\u65b0\u76c6\u5510\u7ebf":goalLineIv.setImageResource(R.drawable.line_12);break;
                    case "\u4eac\u4e49\u4e2d\u592e\u7ebf":goalLineIv.setImageResource(R.drawable.line_13);break;
                    case "\u4eac\u6625\u7ebf":goalLineIv.setImageResource(R.drawable.line_14);break;
                    case "\u673a\u573a\u7ebf":goalLineIv.setImageResource(R.drawable.line_15);break;
                    case "\u8bae\u653f\u5e9c\u8f7b\u8f68":goalLineIv.setImageResource(R.drawable.line_16);break;
                    case "\u6c34\u4ec1\u7ebf":goalLineIv.setImageResource(R.drawable.line_17);break;
                    case "\u9f99\u4ec1\u8f7b\u8f68":goalLineIv.setImageResource(R.drawable.line_18);break;
                    case "\u8f7b\u7535\u94c1":goalLineIv.setImageResource(R.drawable.busan_line_5);break;
                }
                totalLl.addView(goalLineIv);
            }
        }

        // The closing arrow and arrival icon use the same condition as the type 5 item in setData.
        if(Integer.parseInt(totalWalk)-Integer.parseInt(startWalk)!=0) {
            ImageView arrowIv = new ImageView(this);
            arrowIv.setLayoutParams(wrapLp);
            arrowIv.setImageResource(R.drawable.r_arrow);
            totalLl.addView(arrowIv);

            ImageView goalWalkIv = new ImageView(this);
            goalWalkIv.setLayoutParams(wrapLp);
            goalWalkIv.setImageResource(R.drawable.arrival);
            totalLl.addView(goalWalkIv);
        }

        // The adapter receives the list setData built; this screen does not rebuild it later.
        totalLv = (ExpandableListView) findViewById(R.id.total_lv);
        pathAdap = new DetailPathAdapter(this, pathList);
        totalLv.setAdapter(pathAdap);


    }



    @Override
    public void onClick(View v) {
        // Only the map area is handled; it closes the screen with the hold and slide-down
        // animations.
        switch (v.getId()){
            case R.id.total_map_ll:finish();overridePendingTransition(R.anim.anim_hold, R.anim.anim_down_3);break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the same animation as the map area. Returning false for
        // every key, including back, reports the event as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_hold, R.anim.anim_down_3);
        }
        return false;
    }
}
