package com.quatetra.ruyimap.navigation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.adapters.SimplePathAdapter;
import com.quatetra.ruyimap.items.SimplePathData;
import com.quatetra.ruyimap.network.NaviController;
import com.quatetra.ruyimap.network.RuyiMapProtocol;
import com.quatetra.ruyimap.search.SearchActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Route search screen. It reads start and goal from the launching intent, requests routes through
 * NaviController and returns the picked route with setResult.
 */
public class NaviActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 길찾기 화면 전역 클래스 선언
	private Button backBtn, changeBtn;
	private TextView startTv, goalTv;
	private ListView naviLv;
	private ImageView loadingIv;
	private AnimationDrawable loadingAnim;
	private SimplePathAdapter sa;
	private String myLon, myLat, startTitle, startLon, startLat, goalTitle, goalLon, goalLat;
	private ArrayList<SimplePathData> sPathList;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_navi); // 길찾기 액티비티 Layout 지정
		
		// The launching intent must carry extras, and any missing key leaves that field null.
		setData(getIntent().getExtras()); // 다른 액티비티에서 받은 데이터 처리
		// setView must run before getPath, because getPath uses the views and animation that
		// setView assigns.
		setView(); // 길찾기 화면 구성
		getPath(); // 네트워크 쓰레드를 이용해 경로정보 가져오기
	}

	private void setData(Bundle bundle) { // 다른 액티비티에서 받은 데이터 처리
		myLon = bundle.getString("myLon"); // 현재 사용자의 경도값
		myLat = bundle.getString("myLat"); // 현재 사용자의 위도값
		startTitle = bundle.getString("startTitle"); // 출발지 제목
		startLon = bundle.getString("startLon"); // 출발지 경도값
		startLat = bundle.getString("startLat"); // 출발지 위도값
		goalTitle = bundle.getString("goalTitle"); // 도착지 제목
		goalLon = bundle.getString("goalLon"); // 도착지 경도값
		goalLat = bundle.getString("goalLat"); // 도착지 위도값
	}
	
	private void setView() { // 길찾기 화면 구성
		backBtn = (Button) findViewById(R.id.navi_back_btn); // 상단 뒤로가기 버튼
		backBtn.setOnClickListener(this);
		startTv = (TextView) findViewById(R.id.navi_start_tv); // 출발지
		startTv.setOnClickListener(this);
		startTv.setText(startTitle); // 출발지 제목
		goalTv = (TextView) findViewById(R.id.navi_end_tv); // 목적지
		goalTv.setOnClickListener(this);
		goalTv.setText(goalTitle); // 목적지 제목
		changeBtn = (Button) findViewById(R.id.navi_change_btn); // 목적지와 출발지 바꾸는 버튼 
		changeBtn.setOnClickListener(this);
		naviLv = (ListView) findViewById(R.id.navi_lv); // 경로 표시할 ListView
		naviLv.setOnItemClickListener(this);
		loadingIv = (ImageView) findViewById(R.id.navi_loading_iv); // 경로 가져오는 동안 돌아가는 ProgressBar 대체 Animation ImageView
		// The layout must give the image view an AnimationDrawable background, or this cast fails.
		loadingAnim = (AnimationDrawable) loadingIv.getBackground(); // Animation ImageView의 Animation 종류
		loadingAnim.stop(); // Animation 정지
	}
	
	@SuppressLint("ShowToast")
	private void getPath() {
		// The list is hidden first, so routes from an earlier search are not shown while loading
		// or after the input is rejected.
		naviLv.setVisibility(View.GONE); // ListView 안보이게 설정
		loadingIv.setVisibility(View.VISIBLE); // Animation ImageView 보이게 설정
		loadingAnim.start(); // Animation ImageView의 Animation 시작
		
		// This checks the start and goal coordinates, not myLon/myLat. Null or empty values show a
		// toast and send no request.
		if(startLon == null || startLat == null || goalLon == null || goalLat == null || (startLon.equals("") || startLat.equals("") || goalLon.equals("") || goalLat.equals(""))) { // 현재 위치정보를 가져오지 못했을 경우
			loadingIv.setVisibility(View.GONE); // Animation ImageView 안보이게 설정
			loadingAnim.stop(); // Animation ImageView의 Animation 종료
			Toast.makeText(NaviActivity.this, R.string.no_my_loc, Toast.LENGTH_LONG).show(); // 현재 위치정보를 가져오지 못했다는 메시지를 출력
		} else if(startLat.equals(goalLat) && startLon.equals(goalLon)) { // 출발지와 목적지가 동일할 경우
			loadingIv.setVisibility(View.GONE); // Animation ImageView 안보이게 설정
			loadingAnim.stop(); // Animation ImageView의 Animation 종료
			Toast.makeText(NaviActivity.this, R.string.same_start_goal, Toast.LENGTH_LONG).show(); // 출발지와 목적지가 동일하다는 메시지를 출력
		} else // 현재 위치값이 있을 경우에만 쓰레드 실행
			new NaviController(RuyiMapProtocol.GET_PATH_REQ, // 쓰레드 Setting, 요청 ID, 전달할 쿼리 변수, 요청 Activity 전달
					 new BasicNameValuePair[] {
						 new BasicNameValuePair("start_lon", startLon),
						 new BasicNameValuePair("start_lat", startLat),
						 new BasicNameValuePair("goal_lon", goalLon),
						 new BasicNameValuePair("goal_lat", goalLat),
					 }, this
					).start(); // 쓰레드 실행
	}
	
	/**
	 * Sets the list and the adapter together, so positions in onItemClick index the routes shown.
	 * It touches views, so it must run on the UI thread.
	 */
	public void setPath(ArrayList<SimplePathData> sl) { // 받은 경로를 Adapter에 전달
		naviLv.setVisibility(View.VISIBLE); // ListView 보이게 설정
		loadingIv.setVisibility(View.GONE); // Animation ImageView 안보이게 설정
		loadingAnim.stop(); // Animation ImageView의 Animation 종료
		
		sPathList = sl; // ArrayList<SimplePathData> 객체에 담아 전달
		sa = new SimplePathAdapter(NaviActivity.this, R.layout.item_simple_path, sPathList, this); // Adaper 생성
		naviLv.setAdapter(sa); // ListView에 Adapter 연결
	}
	
	@SuppressLint("ShowToast")
	public void getPathFail() { // 경로를 가져오지 못했을 경우
		loadingIv.setVisibility(View.GONE); // Animation ImageView 안보이게 설정
		loadingAnim.stop(); // Animation ImageView의 Animation 종료
		Toast.makeText(NaviActivity.this, getString(R.string.get_path_fail), Toast.LENGTH_LONG).show(); // 경로를 가져오지 못했다는 메시지를 출력
	}
	
	@Override
	public void onClick(View v) { // User Click Action Switch문
		Intent intent;
		Bundle bundle;
		String tempTitle, tempLon, tempLat;
		
		switch(v.getId()) {
		case R.id.navi_back_btn: // 뒤로가기 버튼 누를 시
			finish(); // 해당 액티비티 종료
			break;
		case R.id.navi_start_tv: // 출발지 입력창 클릭 시
		case R.id.navi_end_tv: // 목적지 입력창 클릭 시
			intent = new Intent(NaviActivity.this, SearchActivity.class); // Intent 생성
			bundle = new Bundle(); // Bundle 생성
			bundle.putBoolean("fromNavi", true); // 요청 Activity가 길찾기임을 알림
			// Sends the user's own position, not the current start or goal.
			bundle.putString("lon", myLon); // 현재 경도값
			bundle.putString("lat", myLat); // 현재 위도값
			intent.putExtras(bundle); // Bundle 객체 Intent 객체에 삽입
			// onActivityResult uses the two request codes to decide whether the pick sets the
			// start or the goal.
			if(v.getId() == R.id.navi_start_tv) startActivityForResult(intent, RuyiMapProtocol.NAVI_SEARCH_START); // Intent 객체에 요청 코드 20 삽입 후 검색 액티비티 실행
			else startActivityForResult(intent, RuyiMapProtocol.NAVI_SEARCH_GOAL); // Intent 객체에 요청 코드 21 삽입 후 검색 액티비티 실행
			break;
		case R.id.navi_change_btn: // 목적지와 출발지 변경 버튼 누를 시
			// Swaps through temporaries and searches again. If either end is empty, getPath
			// reports it.
			tempTitle = startTitle; // 출발지 제목 임시 저장
			tempLon = startLon; // 출발지 경도값 임시 저장
			tempLat = startLat; // 출발지 위도값 임시 저장
			startTitle = goalTitle; // 목적지 제목 출발지 변수에 복사
			startLon = goalLon; // 목적지 경도값 출발지 변수에 복사
			startLat = goalLat; // 목적지 위도값 출발지 변수에 복사
			goalTitle = tempTitle; // 출발지 제목 목적지 변수에 복사
			goalLon = tempLon; // 출발지 경도값 목적지 변수에 복사
			goalLat = tempLat; // 출발지 위도값 목적지 변수에 복사
			startTv.setText(startTitle); // 출발지 입력창 문자열 설정
			goalTv.setText(goalTitle); // 목적지 입력창 문자열 설정
			getPath(); // 바뀐 목적지와 출발지에 의해 경로정보 재탐색
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { // 경로 리스트 중 하나를 선택했을 때
		// The list has items only after setPath, which stores the same list the adapter shows, so
		// position indexes it directly.
		SimplePathData sd = sPathList.get(position); // 선택한 경로의 경로정보 객체 복사
		Intent intent = new Intent(); // Intent 생성
		Bundle bundle = new Bundle(); // Bundle 생성
		bundle.putString("startTitle", startTitle); // 출발지 제목
		bundle.putString("startLon", startLon); // 출발지 경도값
		bundle.putString("startLat", startLat); // 출발지 위도값
		bundle.putString("goalTitle", goalTitle); // 목적지 제목
		bundle.putString("goalLon", goalLon); // 목적지 경도값
		bundle.putString("goalLat", goalLat); // 목적지 위도값
		bundle.putString("totalTime", sd.getTime()); // 전체 소요 시간
		bundle.putString("totalWalk", sd.getTotalWalk()); // 전체 도보거리
		bundle.putString("startWalk", sd.getStartWalk()); // 출발 도보거리
		bundle.putString("subway", sd.getSubway()); // 지하철정보
		bundle.putString("path", sd.getPath()); // 전체 경로정보
		bundle.putString("timeLine", sd.getTimeLine()); // 전체 경로 시간정보
		bundle.putString("countStation", sd.getCountStation()); // 전체 경로 총 역 합
		bundle.putStringArray("walk1A", sd.getWalk1Array()); // 출발지와 첫 승차 정거장 도보 정보
		bundle.putStringArray("walk2A", sd.getWalk2Array()); // 환승지 도보 정보
		bundle.putStringArray("subwayA", sd.getSubwayArray()); // 지하철 정보
		bundle.putString("loc", sd.getLoc()); // 전체 경로 좌표간 연결 정보
		intent.putExtras(bundle); // Intent 객체에 Bundle 객체 삽입
		// The result keys follow SimplePathData's fields, with the three arrays passed as string
		// arrays.
		setResult(Activity.RESULT_OK, intent); // 요청한 액티비티로 돌아가며 Intent 전달
		finish(); // 현재 길찾기 액티비티 종료
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 다른 액티비티에서 넘어오며 결과값을 받을 때
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or other result leaves start and goal unchanged and does not search again.
		switch(resultCode) {
		case Activity.RESULT_OK: // 정상적인 결과값일 경우
			switch(requestCode) {
			case RuyiMapProtocol.NAVI_SEARCH_START: // 받은 결과 값이 출발지 설정을 위한 대화창의 결과 값일 경우
				startTitle = data.getExtras().getString("title"); // 출발지 제목
				// Only the first entry of each returned list is used. The lists must be present
				// and not empty, or this throws.
				startLon = data.getExtras().getStringArrayList("lonList").get(0); // 경도 리스트 중 처음 데이터
				startLat = data.getExtras().getStringArrayList("latList").get(0); // 위도 리스트 중 처음 데이터
				startTv.setText(startTitle); // 출발지 입력창 문자열 저장
				break;
			case RuyiMapProtocol.NAVI_SEARCH_GOAL: // 받은 결과 값이 목적지 설정을 위한 대화창의 결과 값일 경우
				goalTitle = data.getExtras().getString("title"); // 목적지 제목
				goalLon = data.getExtras().getStringArrayList("lonList").get(0); // 경도 리스트 중 처음 데이터
				goalLat = data.getExtras().getStringArrayList("latList").get(0); // 위도 리스트 중 처음 데이터
				goalTv.setText(goalTitle); // 목적지 입력창 문자열 저장
				break;
			}
			
			// Any RESULT_OK starts a new search, even with an unmatched request code.
			getPath(); // 변경된 출발지, 목적지로 경로정보 재탐색
			break;
		}
	}
	
	public String getStartTitle() { return startTitle; } // 출발지 제목 반환
	public String getGoalTitle() { return goalTitle; } // 목적지 제목 반환
}
