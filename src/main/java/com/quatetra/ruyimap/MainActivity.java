package com.quatetra.ruyimap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatetra.ruyimap.adapters.PathPagerAdapter;
import com.quatetra.ruyimap.adapters.ShopPagerAdapter;
import com.quatetra.ruyimap.cachehandler.FileCacheFactory;
import com.quatetra.ruyimap.cachehandler.ImageCacheFactory;
import com.quatetra.ruyimap.db.DBAdapter;
import com.quatetra.ruyimap.items.ShopData;
import com.quatetra.ruyimap.items.SimplePathData;
import com.quatetra.ruyimap.items.TotalPathData;
import com.quatetra.ruyimap.navigation.NaviActivity;
import com.quatetra.ruyimap.navigation.SubwayPathActivity;
import com.quatetra.ruyimap.navigation.TotalPathActivity;
import com.quatetra.ruyimap.network.RuyiMapProtocol;
import com.quatetra.ruyimap.network.SearchController;
import com.quatetra.ruyimap.search.SearchActivity;
import com.quatetra.ruyimap.util.RuyiDialog;
import com.quatetra.ruyimap.util.RuyiUtil;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
		LocationListener, SensorEventListener {

	/**
	 * MainActivity
	 */
	private MainActivity mainActivity = this;

	/**
	 * 기본맵 View
	 */
	private WebView mapView;

	/**
	 * LocationManager(GPS)
	 */
	private LocationManager lm;

	/**
	 * Location
	 */
	private Location l, beforeLoc;

	/**
	 * GPS 거리 카운터
	 */
	private int gpsCnt;

	/**
	 * 내 위치 보기 여부
	 */
	private boolean isMyLocOn = false;

	/**
	 * 내 위치 보기 비활성화 BTN
	 */
	private Button myLocOff;

	/**
	 * Main 화면-상단 검색 BAR
	 */
	private LinearLayout searchBar;

	/**
	 * 검색-TextView
	 */
	private TextView searchTv;

	/**
	 * 출발지-TextView
	 */
	private TextView startTv;

	/**
	 * 내 위치 보기 활성화 BTN
	 */
	private Button myLocOn;

	/**
	 * SensorManager
	 */
	private SensorManager sm;

	/**
	 * ACC_Sensor
	 */
	private Sensor accSensor;

	/**
	 * mAG_Sensor
	 */
	private Sensor magSensor;

	/**
	 * Acc_Data
	 */
	private float[] acc_data = null;

	/**
	 * Mag_Data
	 */
	private float[] mag_data = null;

	/**
	 * Rotation
	 */
	private float[] rotation = new float[9];

	/**
	 * Result_Data
	 */
	private float[] result_data = new float[3];

	/**
	 * 리스트로 보기 BTN
	 */
	private Button listBtn;

	/**
	 * 지우기 BTN
	 */
	private Button clearBtn;

	/**
	 * 음식 CATE
	 */
	private LinearLayout foodLl;

	/**
	 * 지하철 CATE
	 */
	private LinearLayout subwayLl;

	/**
	 * 편의점 CATE
	 */
	private LinearLayout cStoreLl;

	/**
	 * 호텔 CATE
	 */
	private LinearLayout hotelLl;

	/**
	 * 쇼핑 CATE
	 */
	private LinearLayout shoppingLl;

	/**
	 * 명소 CATE
	 */
	private LinearLayout tourLl;

	/**
	 * 보여질 CATE
	 */
	private String cate = "";

	/**
	 * 내려보기 BTN
	 */
	private Button dropDownBtn;

	/**
	 * 올라가기 BTN
	 */
	private Button dropUpBtn;

	/**
	 * 음식, 호텔 등... CATE 전체 LL
	 */
	private LinearLayout cateLl;

	/**
	 * 길찾기 BAR
	 */
	private LinearLayout pathBar;

	/**
	 * 도착지-TextView
	 */
	private TextView goalTv;

	/**
	 * 길찾기 지우기 BTN
	 */
	private Button clearPathBtn;

	/**
	 * 지도상에 표시된 ShopData 정보 ArrayList
	 */
	private ArrayList<String> noList, titleList, subTitleList, lonList, latList,
			cateList, subCateList, adList, distList;

	/**
	 * Main 화면-하단 상세정보 ViewPager
	 */
	private ViewPager mainVp;

	/**
	 * 상세정보 PagerAdapter
	 */
	private PagerAdapter shopVa;

	/**
	 * 길찾기 PagerAdapter
	 */
	private PagerAdapter pathVa;

	/**
	 * 길찾기 경로 ArrayList
	 */
	private ArrayList<TotalPathData> pathList;

	/**
	 * 설정 정보(DB) 접근을 위한 DBAdapter
	 */
	private DBAdapter dba;

	/**
	 * Handler
	 */
	private Handler handler;

	/**
	 * 검색 리스트
	 */
	private ArrayList<ShopData> searchList;

	/**
	 * 지역 검색 범위 LL
	 */
	private LinearLayout searchAreaLl;

	/**
	 * 투어 접근 경로
	 */
	private boolean fromTour;

	/**
	 * 투어 접근 PoiNo
	 */
	private String poiNo;

	/**
	 * 출발지-경도
	 */
	private String startLon;

	/**
	 * 출발지-위도
	 */
	private String startLat;

	/**
	 * 출발지-이름
	 */
	private String startTitle;

	/**
	 * 도착지-경도
	 */
	private String goalLon;

	/**
	 * 도착지-위도
	 */
	private String goalLat;

	/**
	 * 도착지-이름
	 */
	private String goalTitle;

	/**
	 * Subway API 결과값: 전체 소요시간
	 */
	private String totalTime;

	/**
	 * Subway API 결과값: 전체 도보시간
	 */
	private String totalWalk;

	/**
	 * Subway API 결과값: 출발(Start) 도보시간
	 */
	private String startWalk;

	/**
	 * Subway API 결과값: 정거장 (1,2,3,4 ...)
	 */
	private String subway;

	/**
	 * Subway API 결과값: 시간표
	 */
	private String timeLine;

	/**
	 * Subway API 결과값: 경로데이터
	 */
	private String path;

	/**
	 * Subway API 결과값: 지나는 역 개수
	 */
	private String countStation;

	/**
	 * Subway API 결과값: 도착지 역 위치
	 */
	private String loc;

	/**
	 * Walking 1 API 결과값: 소요시간 + 거리
	 */
	private String[] walk1A;

	/**
	 * Walking 2 API 결과값: 소요시간 + 거리
	 */
	private String[] walk2A;

	/**
	 * Walking API 결과값: 정거장 수 + 지나가는 역에 대한 각각의 데이터
	 */
	private String[] subwayA;

	/**
	 * 마지막 경로 표시 시 전달된 구분값(roadChange에 사용)
	 */
	private int chkWS;

	/**
	 * 다른 Activity에서 전달 받은 결과 처리
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {

			// 장소 검색
			case RuyiMapProtocol.MAIN_SEARCH:
				searchAreaLl.setVisibility(View.GONE);
				Bundle bundle = intent.getExtras();

				searchTv.setTextColor(Color.rgb(0, 0, 0));

				String title = bundle.getString("title");

				if (title.split("\\(").length > 1) {
					searchTv.setText(title.split("\\(")[1].split("\\)")[0]);
				} else {
					searchTv.setText(title);
				}

				noList = bundle.getStringArrayList("noList");
				titleList = bundle.getStringArrayList("titleList");
				subTitleList = bundle.getStringArrayList("subTitleList");
				lonList = bundle.getStringArrayList("lonList");
				latList = bundle.getStringArrayList("latList");
				cateList = bundle.getStringArrayList("cateList");
				subCateList = bundle.getStringArrayList("subCateList");
				adList = bundle.getStringArrayList("adList");
				distList = bundle.getStringArrayList("distList");

				searchList = new ArrayList<ShopData>();

				for (int i = 0; i < noList.size(); i++) {
					searchList.add(new ShopData(noList.get(i), titleList.get(i),
							subTitleList.get(i), lonList.get(i), latList.get(i),
							cateList.get(i), subCateList.get(i), adList.get(i),
							distList.get(i)));
				}

				updateShop(searchList);
				break;

			// 길찾기
			case RuyiMapProtocol.MAIN_NAVI:
				isShop = false;

				Bundle bundle2 = intent.getExtras();

				startTitle = bundle2.getString("startTitle");
				startLon = bundle2.getString("startLon");
				startLat = bundle2.getString("startLat");
				goalTitle = bundle2.getString("goalTitle");
				goalLon = bundle2.getString("goalLon");
				goalLat = bundle2.getString("goalLat");

				totalTime = bundle2.getString("totalTime");
				totalWalk = bundle2.getString("totalWalk");
				startWalk = bundle2.getString("startWalk");
				subway = bundle2.getString("subway");
				path = bundle2.getString("path");
				timeLine = bundle2.getString("timeLine");
				countStation = bundle2.getString("countStation");

				walk1A = bundle2.getStringArray("walk1A");
				walk2A = bundle2.getStringArray("walk2A");
				subwayA = bundle2.getStringArray("subwayA");
				loc = bundle2.getString("loc");

				SimplePathData sd = new SimplePathData(totalTime, totalWalk,
						startWalk, subway, path, timeLine, countStation, walk1A,
						walk2A, subwayA, loc);

				pathList = new ArrayList<TotalPathData>();

				TotalPathData t = new TotalPathData(startTitle, startLon,
						startLat, goalTitle, goalLon, goalLat, sd);

				// 일단 무조건 가장 빠른 경로(시간순)은 필수로 가지고 있음
				pathList.add(t);
				pathList.add(t);

				double total = Double.parseDouble(t.getSPD().getTotalWalk());
				double start = Double.parseDouble(t.getSPD().getStartWalk());

				// No Path!!!!!!!!
				if (t.getSPD().getSelectedPath().equals("") || total == 0) {
				} else {
					// 도보 경로가 없는 경우
					if (total == start || start == 0) {
						pathList.add(t);

					} else {
						if (start != 0 && total != start) {
							pathList.add(t);
							pathList.add(t);
						}
					}
				}

				setLandmark(false);
				initMap();

				if (walk1A.length > 1) {
					showPath(walk1A[1].split("\\#")[0],
							walk1A[1].split("\\#")[walk1A[1].split("\\#").length - 1],
							walk1A[1], walk1A[0], 0, 1);
				} else {
					if (subwayA.length > 1) {
						showPath("",
								subwayA[1].split("\\#")[0],
								"", walk1A[0],
								0, 1);
					}
				}

				if (walk2A.length > 1) {
					showPath(walk2A[1].split("\\#")[0],
							walk2A[1].split("\\#")[walk2A[1].split("\\#").length - 1],
							walk2A[1], walk2A[0], 0, 2);
				} else {
					if (subwayA.length > 1) {
						String[] temp = subwayA[1].split("\\@");
						showPath(temp[0].split("\\#")[temp[0].split("\\#").length - 1],
								"", "", walk2A[0],
								0, 2);
					} else {
						showPath("",
								"",
								"", walk2A[0],
								0, 2);
					}
				}

				if (subwayA.length > 1) {
					showPath(subwayA[1].split("\\#")[0],
							subwayA[1].split("\\#")[subwayA[1].split("\\#").length - 1],
							subwayA[1], subwayA[0],
							0, 0);
				} else {
					showPath("",
							"",
							"", subwayA[0], 1, 0);
				}

				pathVa = new PathPagerAdapter(getSupportFragmentManager(),
						pathList);
				mainVp.setAdapter(pathVa);

				startTv.setText(startTitle);
				goalTv.setText(goalTitle);

				searchBar.setVisibility(View.GONE);
				hideCate();
				searchAreaLl.setVisibility(View.GONE);
				pathBar.setVisibility(View.VISIBLE);
				break;

			// 결과 리스트에서 선택
			case RuyiMapProtocol.MAIN_RESULT_LIST:
				mainVp.setCurrentItem(intent.getExtras().getInt("position"));
				break;

			case RuyiMapProtocol.MAIN_SPLASH:
				dba.open();
				if (dba.readGuide()) {
					Intent i = new Intent(this, GuideActivity.class);
					Bundle b = new Bundle();

					Locale sysLoc = this.getResources().getConfiguration().locale;
					String lng = sysLoc.getLanguage();

					b.putString("lng", lng);

					i.putExtras(b);
					startActivity(i);
				}

				dba.insertGuide("1");
				dba.close();
				break;
			default:
				break;
			}
		default:
			break;
		}
	}

	/**
	 * On Create View
	 * 
	 * @param Bundle
	 *            savedInstanceState
	 * @return void
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if (getIntent().getExtras() != null) {
			fromTour = true;

			poiNo = this.getIntent().getExtras().getString("poiNo");

			if (poiNo == null) {
				fromTour = false;
			}
		} else {
			fromTour = false;
		}

		// Handler Init
		handler = new Handler();

		// Set View
		setView();

		try {
			// 메인 Cache 생성
			FileCacheFactory.initialize(this);
			FileCacheFactory.getInstance().create("main", 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ImageCacheFactory.getInstance().createTwoLevelCache("main", 3);

		// GPS 서비스 체크
		chkGpsService();

		// 네트워크 서비스 체크
		chkNetworkService();

		// Splash 화면 실행
		Intent intent = new Intent(this, SplashActivity.class);
		startActivityForResult(intent, RuyiMapProtocol.MAIN_SPLASH);

		dba = new DBAdapter(this);
		dba.open();

		if (dba.showKorDialog()) {
			RuyiDialog rd = new RuyiDialog(getString(R.string.notice),
					getString(R.string.not_korea), 0, this);
			rd.show();
		}

		dba.close();
	}

	/**
	 * On Start View
	 * 
	 * @param void
	 * @return void
	 */
	protected void onStart() {
		super.onStart();

		gpsCnt = 0;

		// set GPS
		setGPS();

		// set Sensor
		setSensor();
	}

	/**
	 * On Stop View
	 * 
	 * @param void
	 * @return void
	 */
	protected void onStop() {
		super.onStop();
		lm.removeUpdates(this);
		sm.unregisterListener(this);
	}

	/**
	 * 상황별 액티비티 종료 or 어플리케이션 종료(onCreate>onDestroy)
	 * 
	 * @param void
	 * @return void
	 */
	protected void onDestroy() {
		super.onDestroy();

		// 메인 Cache Clear
		FileCacheFactory.getInstance().clear("main");
		ImageCacheFactory.getInstance().clear("main");
	}

	/**
	 * GPS 초기화 함수
	 * 
	 * @param void
	 * @return void
	 */
	private void setGPS() {
		if (lm == null) {
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}

		long minTime = 0;
		float minDistance = 0;

		lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime,
				minDistance, this);
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime,
				minDistance, this);
	}

	/**
	 * 두 좌표 사이의 거리를 구해주는 함수
	 * 
	 * @param double lat1
	 * @param double lon1
	 * @param double lat2
	 * @param double lon2
	 * @return double distance
	 */
	private double calDist(double lat1, double lon1, double lat2, double lon2) {
		double EARTH_R, Rad, radLat1, radLat2, radDist, distance, ret;

		EARTH_R = 6371000.0;
		Rad = Math.PI / 180;
		radLat1 = Rad * lat1;
		radLat2 = Rad * lat2;
		radDist = Rad * (lon1 - lon2);

		distance = Math.sin(radLat1) * Math.sin(radLat2);
		distance = distance + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.cos(radDist);
		ret = EARTH_R * Math.acos(distance);

		return ret;
	}

	/**
	 * 내 위치 변경 시 지도위에 마커 및 정보 업데이트
	 * 
	 * @param Location
	 *            location
	 * @return void
	 */
	public void onLocationChanged(Location location) {
		if (l == null) {
			l = location;
			beforeLoc = location;
		} else {
			int dist = (int) calDist(beforeLoc.getLatitude(),
					beforeLoc.getLongitude(), location.getLatitude(),
					location.getLongitude());

			if (dist < 8) {
				gpsCnt++;
			} else {
				gpsCnt = 0;
			}

			if (gpsCnt == 5) {
				l = location;
				gpsCnt = 0;
			}

			dist = (int) calDist(l.getLatitude(), l.getLongitude(),
					location.getLatitude(), location.getLongitude());

			if (dist <= 10) {
				l = location;
			}

			beforeLoc = location;
		}

		if (result_data != null) {
			markMyLoc();

			if (isMyLocOn) {
				showLoc(l.getLongitude() + "", l.getLatitude() + "");
			}
		}
	}

	/**
	 * 방향 Sensor 초기화 함수
	 * 
	 * @param void
	 * @return void
	 */
	private void setSensor() {
		if (sm == null) {
			sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		}

		accSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		sm.registerListener(this, accSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sm.registerListener(this, magSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 방향 변경 시 지도상에 나타난 내 위치 아이콘 정보 업데이트
	 * 
	 * @param SensorEvent
	 *            event
	 * @return void
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			acc_data = event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			mag_data = event.values.clone();
		}

		if (acc_data != null && mag_data != null) {
			SensorManager.getRotationMatrix(rotation, null, acc_data, mag_data);
			SensorManager.getOrientation(rotation, result_data);

			result_data[0] = (float) Math.toDegrees(result_data[0]);

			if (result_data[0] < 0) {
				result_data[0] += 360f;
			}
		}

		if (l != null) {
			markMyLoc();
		}
	}

	/**
	 * 각 위젯의 정보 및 Listener 초기화 함수
	 * 
	 * @param void
	 * @return void
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setView() {
		mapView = (WebView) findViewById(R.id.main_map_view);
		mapView.loadUrl(RuyiMapProtocol.WEB_URL + "/");
		mapView.getSettings().setJavaScriptEnabled(true);
		mapView.getSettings().setBuiltInZoomControls(true);
		mapView.getSettings().setLoadWithOverviewMode(true);
		mapView.getSettings().setUseWideViewPort(true);
		mapView.addJavascriptInterface(this, "android");
		mapView.getSettings().setDisplayZoomControls(false);
		mapView.getSettings().setSupportZoom(false);
		mapView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mapView.setVerticalScrollBarEnabled(false);
		mapView.clearCache(true);
		mapView.setHorizontalScrollBarEnabled(false);

		mapView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// 투어 접근
				if (newProgress >= 100) {
					if (fromTour) {
						new SearchController(RuyiMapProtocol.MAIN_SEARCH_POI_REQ,
								new BasicNameValuePair[] { new BasicNameValuePair(
										"poi_no", poiNo) }, mainActivity).start();
					}
				}
			}
		});

		mapView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				mapView.setVisibility(View.GONE);
			}
		});

		mapView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setMyLocOn(false);
				return false;
			}
		});

		searchBar = (LinearLayout) findViewById(R.id.main_search_bar_ll);
		searchBar.setOnClickListener(this);

		searchTv = (TextView) findViewById(R.id.main_search_tv);

		listBtn = (Button) findViewById(R.id.main_search_list_btn);
		listBtn.setOnClickListener(this);

		clearBtn = (Button) findViewById(R.id.main_clear_btn);
		clearBtn.setOnClickListener(this);

		dropDownBtn = (Button) findViewById(R.id.main_drop_down_btn);
		dropDownBtn.setOnClickListener(this);

		dropUpBtn = (Button) findViewById(R.id.main_drop_up_btn);
		dropUpBtn.setOnClickListener(this);
		cateLl = (LinearLayout) findViewById(R.id.main_cate_ll);
		foodLl = (LinearLayout) findViewById(R.id.main_cate_food_ll);

		foodLl.setOnClickListener(this);

		subwayLl = (LinearLayout) findViewById(R.id.main_cate_subway_ll);
		subwayLl.setOnClickListener(this);

		cStoreLl = (LinearLayout) findViewById(R.id.main_cate_c_store_ll);
		cStoreLl.setOnClickListener(this);

		hotelLl = (LinearLayout) findViewById(R.id.main_cate_hotel_ll);
		hotelLl.setOnClickListener(this);

		shoppingLl = (LinearLayout) findViewById(R.id.main_cate_shopping_ll);
		shoppingLl.setOnClickListener(this);

		tourLl = (LinearLayout) findViewById(R.id.main_cate_tour_ll);
		tourLl.setOnClickListener(this);

		pathBar = (LinearLayout) findViewById(R.id.main_path_bar_ll);
		pathBar.setOnClickListener(this);

		startTv = (TextView) findViewById(R.id.main_path_start_tv);
		goalTv = (TextView) findViewById(R.id.main_path_goal_tv);

		clearPathBtn = (Button) findViewById(R.id.main_path_clear_btn);
		clearPathBtn.setOnClickListener(this);

		searchAreaLl = (LinearLayout) findViewById(R.id.main_search_area_ll);
		searchAreaLl.setOnClickListener(this);

		// 내 위치 OFF
		myLocOff = (Button) findViewById(R.id.main_my_loc_off_btn);
		myLocOff.setOnClickListener(this);

		// 내 위치 ON
		myLocOn = (Button) findViewById(R.id.main_my_loc_on_btn);
		myLocOn.setOnClickListener(this);

		mainVp = (ViewPager) findViewById(R.id.main_vp);
		mainVp.setPageMargin(
				(int) RuyiUtil.dp2pixel(40.0d, getResources()
						.getDisplayMetrics()) * -1);

		mainVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setMyLocOn(false);

				if (isShop) {
					moveSelIcon(position);
				} else {
					roadChange(position);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * 초기화 (메인 아래 상세정보나 경로 등이 나타난 경우 모두 초기화)
	 * 
	 * @param void
	 * @return void
	 */
	private void init() {
		initMap();

		setLandmark(true);
		initLandmark();

		searchBar.setVisibility(View.VISIBLE);
		pathBar.setVisibility(View.GONE);

		searchTv.setTextColor(Color.rgb(170, 170, 170));
		searchTv.setText(getString(R.string.search));
		listBtn.setVisibility(View.GONE);
		clearBtn.setVisibility(View.GONE);
		mainVp.setVisibility(View.GONE);

		searchAreaLl.setVisibility(View.GONE);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				myLocOff.getLayoutParams().width,
				myLocOff.getLayoutParams().height);
		lp2.bottomMargin = (int) RuyiUtil.dp2pixel(9.333, getResources()
				.getDisplayMetrics());
		lp2.rightMargin = (int) RuyiUtil.dp2pixel(14.333, getResources()
				.getDisplayMetrics());
		lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// 내 위치
		myLocOff.setLayoutParams(lp2);
		myLocOn.setLayoutParams(lp2);
	}

	/**
	 * 메인(하단 좌측 검색) 검색어 업데이트 함수
	 * 
	 * @param String
	 *            str
	 * @return void
	 */
	public void updateSearchTv(String str) {
		searchTv.setText(str);
		searchTv.setTextColor(Color.rgb(0, 0, 0));
	}

	/**
	 * 지도상의 검색 또는 카테고리로 검색된 ShopData 주소 ArrayList 업데이트 함수
	 * 
	 * @param ArrayList
	 *            `ShopData`
	 * @return void
	 */
	public void updateShopForMain(ArrayList<ShopData> shopList) {
		noList = new ArrayList<String>();
		titleList = new ArrayList<String>();
		subTitleList = new ArrayList<String>();
		lonList = new ArrayList<String>();
		latList = new ArrayList<String>();
		cateList = new ArrayList<String>();
		subCateList = new ArrayList<String>();
		adList = new ArrayList<String>();
		distList = new ArrayList<String>();

		for (int i = 0; i < shopList.size(); i++) {
			noList.add(shopList.get(i).getNo());
			titleList.add(shopList.get(i).getTitle());
			subTitleList.add(shopList.get(i).getSubTitle());
			lonList.add(shopList.get(i).getLon());
			latList.add(shopList.get(i).getLat());
			cateList.add(shopList.get(i).getCate());
			subCateList.add(shopList.get(i).getSubCate());
			adList.add(shopList.get(i).getAd());
			distList.add(shopList.get(i).getDist());
		}

		updateShop(shopList);
	}

	private boolean isShop = true;

	/**
	 * 지도상의 검색 또는 카테고리로 검색된 ShopData 리스트로 MAIN VP, Map Update 함수
	 * 
	 * @param ArrayList
	 *            `ShopData`
	 * @return void
	 */
	private void updateShop(ArrayList<ShopData> shopList) {
		isShop = true;
		fromTour = false;
		setLandmark(false);

		searchBar.setVisibility(View.VISIBLE);
		pathBar.setVisibility(View.GONE);
		initMap();
		setMyLocOn(false);
		storeLocation(lonList, latList, cateList);

		if (shopList.size() > 1) {
			listBtn.setVisibility(View.VISIBLE);
		} else {
			listBtn.setVisibility(View.GONE);
		}

		clearBtn.setVisibility(View.VISIBLE);
		shopVa = new ShopPagerAdapter(getSupportFragmentManager(), shopList);
		mainVp.setAdapter(shopVa);
		mainVp.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				myLocOff.getLayoutParams().width,
				myLocOff.getLayoutParams().height);
		lp2.bottomMargin = (int) RuyiUtil.dp2pixel(9.333, getResources()
				.getDisplayMetrics());
		lp2.rightMargin = (int) RuyiUtil.dp2pixel(14.333, getResources()
				.getDisplayMetrics());
		lp2.addRule(RelativeLayout.ABOVE, R.id.main_vp);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// 내 위치
		myLocOff.setLayoutParams(lp2);
		myLocOn.setLayoutParams(lp2);
	}

	/**
	 * 지도상의 검색 또는 루트화면 등에서 지도 상 마커를 선택했을 경우 MAIN VP 를 이동하는 함수
	 * 
	 * @param ArrayList
	 *            `ShopData`
	 * @return void
	 */
	public void updateLS(ArrayList<ShopData> shopList) {
		searchBar.setVisibility(View.VISIBLE);
		pathBar.setVisibility(View.GONE);
		setMyLocOn(false);

		if (shopList.size() > 1) {
			listBtn.setVisibility(View.VISIBLE);
		} else {
			listBtn.setVisibility(View.GONE);
		}

		clearBtn.setVisibility(View.VISIBLE);
		shopVa = new ShopPagerAdapter(getSupportFragmentManager(), shopList);
		mainVp.setAdapter(shopVa);
		mainVp.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				myLocOff.getLayoutParams().width,
				myLocOff.getLayoutParams().height);
		lp2.bottomMargin = (int) RuyiUtil.dp2pixel(9.333, getResources()
				.getDisplayMetrics());
		lp2.rightMargin = (int) RuyiUtil.dp2pixel(14.333, getResources()
				.getDisplayMetrics());
		lp2.addRule(RelativeLayout.ABOVE, R.id.main_vp);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// 내 위치
		myLocOff.setLayoutParams(lp2);
		myLocOn.setLayoutParams(lp2);
	}

	/**
	 * 길찾기 화면으로 넘어가는 함수
	 * 
	 * @param String
	 *            title
	 * @param String
	 *            lon
	 * @param String
	 *            lat
	 * @return void
	 */
	public void go2Navi(String title, String lon, String lat) {
		Intent i = new Intent(this, NaviActivity.class);
		Bundle b = new Bundle();

		b.putString("startTitle", getString(R.string.my_location));
		b.putString("goalTitle", title);
		b.putString("goalLon", lon);
		b.putString("goalLat", lat);

		if (l != null) {
			b.putString("startLon", l.getLongitude() + "");
			b.putString("startLat", l.getLatitude() + "");
			b.putString("myLon", l.getLongitude() + "");
			b.putString("myLat", l.getLatitude() + "");
		}

		i.putExtras(b);

		startActivityForResult(i, RuyiMapProtocol.MAIN_NAVI);
	}

	/**
	 * 길찾기 > Bottom > 전체 멀티패스 보기 Activity 실행 함수
	 * 
	 * @param void
	 * @return void
	 */
	public void go2Total() {
		Intent i = new Intent(this, TotalPathActivity.class);
		Bundle b = new Bundle();

		b.putString("startTitle", startTitle);
		b.putString("goalTitle", goalTitle);
		b.putString("totalTime", totalTime);
		b.putString("totalWalk", totalWalk);
		b.putString("startWalk", startWalk);
		b.putString("subway", subway);
		b.putString("timeLine", timeLine);
		b.putString("path", path);
		b.putString("countStation", countStation);
		b.putString("loc", loc);

		i.putExtras(b);

		startActivity(i);
		overridePendingTransition(R.anim.anim_up_3, R.anim.anim_hold);
	}

	/**
	 * 지하철 경로보기 Activity 실행 함수
	 * 
	 * @param void
	 * @return void
	 */
	public void go2Subway() {
		Intent subwayIntent = new Intent(this, SubwayPathActivity.class);
		Bundle b2 = new Bundle();

		b2.putString("totalTime", totalTime);
		b2.putString("totalWalk", totalWalk);
		b2.putString("subway", subway);
		b2.putString("timeLine", timeLine);
		b2.putString("path", path);
		b2.putString("countStation", countStation);
		b2.putString("loc", loc);

		subwayIntent.putExtras(b2);

		startActivity(subwayIntent);
		overridePendingTransition(R.anim.anim_up_3, R.anim.anim_hold);
	}

	/**
	 * 내위치 보기 On/Off 함수
	 * 
	 * @param boolean
	 * @return void
	 */
	private void setMyLocOn(boolean b) {
		isMyLocOn = b;

		if (isMyLocOn) {
			if (l != null) {
				myLocOff.setVisibility(View.GONE);
				myLocOn.setVisibility(View.VISIBLE);

				showLoc(l.getLongitude() + "", l.getLatitude() + "");
				// 지도상에 무조건 잡아줘야함
			}
		} else {
			myLocOff.setVisibility(View.VISIBLE);
			myLocOn.setVisibility(View.GONE);
		}
	}

	/**
	 * 카테고리 hide 함수
	 * 
	 * @param void
	 * @return void
	 */
	private void hideCate() {
		dropDownBtn.setVisibility(View.VISIBLE);
		dropUpBtn.setVisibility(View.GONE);
		cateLl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_up));
		cateLl.setVisibility(View.GONE);
	}

	/**
	 * View(Button, 레이아웃) Click Listener
	 * 
	 * @param View
	 *            v
	 * @return void
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_search_bar_ll:
			Intent intent = new Intent(this, SearchActivity.class);
			Bundle b = new Bundle();

			b.putBoolean("fromNavi", false);

			if (l != null) {
				b.putString("lon", l.getLongitude() + "");
				b.putString("lat", l.getLatitude() + "");
			}

			intent.putExtras(b);
			startActivityForResult(intent, RuyiMapProtocol.MAIN_SEARCH);
			overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_hold);
			break;
		case R.id.main_search_list_btn:
			Intent i = new Intent(this, ResultListActivity.class);
			Bundle b2 = new Bundle();

			b2.putStringArrayList("noList", noList);
			b2.putStringArrayList("titleList", titleList);
			b2.putStringArrayList("subTitleList", subTitleList);
			b2.putStringArrayList("lonList", lonList);
			b2.putStringArrayList("latList", latList);
			b2.putStringArrayList("cateList", cateList);
			b2.putStringArrayList("subCateList", subCateList);
			b2.putStringArrayList("adList", adList);
			b2.putStringArrayList("distList", distList);

			i.putExtras(b2);
			startActivityForResult(i, RuyiMapProtocol.MAIN_RESULT_LIST);
			break;
		case R.id.main_clear_btn:
			init();
			break;
		case R.id.main_path_clear_btn:
			init();
			break;
		case R.id.main_cate_food_ll:
		case R.id.main_cate_subway_ll:
		case R.id.main_cate_c_store_ll:
		case R.id.main_cate_hotel_ll:
		case R.id.main_cate_shopping_ll:
		case R.id.main_cate_tour_ll:
			hideCate();
			searchAreaLl.setVisibility(View.VISIBLE);
			clearBtn.setVisibility(View.VISIBLE);

			searchTv.setTextColor(Color.rgb(0, 0, 0));

			switch (v.getId()) {
			case R.id.main_cate_food_ll:
				cate = "1";
				searchTv.setText(getString(R.string.food));
				break;
			case R.id.main_cate_subway_ll:
				cate = "2";
				searchTv.setText(getString(R.string.subway));
				break;
			case R.id.main_cate_c_store_ll:
				cate = "3";
				searchTv.setText(getString(R.string.c_store));
				break;
			case R.id.main_cate_hotel_ll:
				cate = "4";
				searchTv.setText(getString(R.string.hotel));
				break;
			case R.id.main_cate_shopping_ll:
				cate = "5";
				searchTv.setText(getString(R.string.shopping));
				break;
			case R.id.main_cate_tour_ll:
				cate = "6";
				searchTv.setText(getString(R.string.tour));
				break;
			default:
				break;
			}

			// 선택한 카테고리로 현재 지도 중심 기준 검색
			mapView.loadUrl("javascript:getMapCenter()");
			break;
		case R.id.main_drop_down_btn:
			dropDownBtn.setVisibility(View.GONE);
			dropUpBtn.setVisibility(View.VISIBLE);
			cateLl.setVisibility(View.VISIBLE);
			cateLl.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.anim_down));

			break;
		case R.id.main_drop_up_btn:
			hideCate();
			break;
		case R.id.main_path_bar_ll:
			Intent i2 = new Intent(this, NaviActivity.class);
			Bundle b3 = new Bundle();

			b3.putString("startTitle", startTitle);
			b3.putString("startLon", startLon);
			b3.putString("startLat", startLat);
			b3.putString("goalTitle", goalTitle);
			b3.putString("goalLon", goalLon);
			b3.putString("goalLat", goalLat);

			if (l != null) {
				b3.putString("myLon", l.getLongitude() + "");
				b3.putString("myLat", l.getLatitude() + "");
			}

			i2.putExtras(b3);

			startActivityForResult(i2, RuyiMapProtocol.MAIN_NAVI);
			break;
		case R.id.main_my_loc_off_btn:
			setMyLocOn(true);

			break;
		case R.id.main_my_loc_on_btn:
			setMyLocOn(false);

			break;
		case R.id.main_search_area_ll:
			mapView.loadUrl("javascript:getMapCenter()");
			break;
		default:
			break;
		}
	}

	/**
	 * Back Key 눌렀을 경우 Handler 동작 함수
	 * 
	 * @param int keyCode
	 * @param KeyEvent
	 *            event
	 * @return boolean
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) // 취소 or back key가 눌렸을때 처리
		{
			if (cateLl.getVisibility() == View.VISIBLE) {
				hideCate();
			} else {
				if (pathBar.getVisibility() == View.VISIBLE
						|| clearBtn.getVisibility() == View.VISIBLE) {
					init();
				} else {
					RuyiDialog rd = new RuyiDialog(
							getString(R.string.notice),
							getString(R.string.exit_app), RuyiMapProtocol.DIALOG_EXIT, this);
					rd.show();
				}
			}
		}

		return false;
	}

	/**
	 * 위치 추적 서비스 체크 함수
	 * 
	 * @param void
	 * @return void
	 */
	private void chkGpsService() {
		boolean isGPS = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!isGPS) {
			RuyiDialog rd = new RuyiDialog(getString(R.string.notice),
					getString(R.string.gps), RuyiMapProtocol.DIALOG_GPS, this);
			rd.show();
		}
	}

	/**
	 * GPS 설정으로 이동하는 함수(네트워크, GPS 등)
	 * 
	 * @param void
	 * @return void
	 */
	public void go2GPSSetting() {
		Intent gpsOptionsIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		gpsOptionsIntent.addCategory(Intent.CATEGORY_DEFAULT);
		startActivity(gpsOptionsIntent);
	}

	/**
	 * 인터넷 연결 여부 체크 함수
	 * 
	 * @param void
	 * @return void
	 */
	private void chkNetworkService() {
		ConnectivityManager cm;
		NetworkInfo mobile;
		NetworkInfo wifi;

		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // Mobile Network
		wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // Wi-Fi

		// 해당 네트워크가 없는 기기(예: Wi-Fi 전용)는 연결 안 됨으로 처리
		boolean mobileConnected = mobile != null && mobile.isConnected();
		boolean wifiConnected = wifi != null && wifi.isConnected();

		if (!(mobileConnected || wifiConnected)) {
			RuyiDialog rd = new RuyiDialog(getString(R.string.notice),
					getString(R.string.network), RuyiMapProtocol.DIALOG_NETWORK,
					this);
			rd.show();
		}
	}

	/**
	 * 실제로 앱 종료하는 함수(쓰레드 포함)
	 * 
	 * @param void
	 * @return void
	 */
	public void exitApp() {
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 지도 초기화 함수
	 * 
	 * @param void
	 * @return void
	 */
	private void initMap() {
		mapView.loadUrl("javascript:initMap()");
	}

	/**
	 * 지도 상에 내 위치 표시 함수
	 * 
	 * @param void
	 * @return void
	 */
	private void markMyLoc() {
		mapView.loadUrl("javascript:myLocation(" + l.getLongitude() + ", "
				+ l.getLatitude() + ", " + (int) result_data[0] + ")");
	}

	/**
	 * 지도 위 내 위치 geoLocation 선택
	 * 
	 * @param String
	 *            lon
	 * @param String
	 *            lat
	 * @return void
	 */
	private void showLoc(String lon, String lat) {
		mapView.loadUrl("javascript:showMyLoc('" + lon + "', '" + lat + "')");
	}

	/**
	 * 선택된 검색 결과에 따라 커스텀(선택)된 마커만 보이게 변경
	 * 
	 * @param int
	 *            position
	 * @return void
	 */
	private void moveSelIcon(int position) {
		mapView.loadUrl("javascript:moveSelIcon(" + position + ")");
	}

	/**
	 * 검색되어 나온 geoLocation 정보를 Map 상에 마커 표시
	 * 
	 * @param ArrayList
	 *            `String`
	 * @param ArrayList
	 *            `String`
	 * @param ArrayList
	 *            `String`
	 * @return void
	 */
	private void storeLocation(ArrayList<String> lon, ArrayList<String> lat,
			ArrayList<String> cate) {
		mapView.loadUrl("javascript:storeLocation(" + lon + ", " + lat + ", "
				+ cate + ", 0)");
		moveSelIcon(0);
	}

	/**
	 * 길찾기 경로 지도표시
	 * 
	 * @param String
	 *            start
	 * @param String
	 *            goal
	 * @param String
	 *            point
	 * @param String
	 *            edge
	 * @param int c
	 * @param int pos
	 * @return void
	 */
	public void showPath(String start, String goal, String point, String edge,
			int c, int pos) {
		chkWS = c;

		String path;

		if (pos == 1 || pos == 2) {
			path = "javascript:drawWay('" + start + "', '" + goal + "', '"
					+ point + "', '" + edge + "', 0)";
		} else {
			path = "javascript:drawWay('" + start + "', '" + goal + "', '"
					+ point + "', '" + edge + "', 1)";
		}

		mapView.loadUrl(path);
	}

	/**
	 * 길찾기 경로 변경
	 * 
	 * @param int position
	 * @return void
	 */
	private void roadChange(int position) {
		mapView.loadUrl("javascript:roadChange('" + position + "', " + chkWS
				+ ")");
	}

	/**
	 * 지도 랜드마크 정보 세팅
	 * 
	 * @param boolean b
	 * @return void
	 */
	private void setLandmark(boolean b) {
		mapView.loadUrl("javascript:setLandmark(" + b + ")");
	}

	/**
	 * 지도 랜드마크 정보 지우기
	 * 
	 * @param void
	 * @return void
	 */
	private void initLandmark() {
		mapView.loadUrl("javascript:initLandmark()");
	}

	/**
	 * JS에서 지도 중심 좌표를 받아 선택된 카테고리로 주변 검색 요청
	 * 
	 * @param String
	 *            lon
	 * @param String
	 *            lat
	 * @return void
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void getMapCenter(final String lon, final String lat) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					new SearchController(RuyiMapProtocol.MAIN_SEARCH_CATE_REQ,
							new BasicNameValuePair[] {
									new BasicNameValuePair("category", cate),
									new BasicNameValuePair("my_lon", l
											.getLongitude() + ""),
									new BasicNameValuePair("my_lat", l
											.getLatitude() + ""),
									new BasicNameValuePair("lon", lon),
									new BasicNameValuePair("lat", lat) }, mainActivity)
							.start();
				} else {
					new SearchController(RuyiMapProtocol.MAIN_SEARCH_CATE_REQ,
							new BasicNameValuePair[] {
									new BasicNameValuePair("category", cate),
									new BasicNameValuePair("my_lon", ""),
									new BasicNameValuePair("my_lat", ""),
									new BasicNameValuePair("lon", lon),
									new BasicNameValuePair("lat", lat) }, mainActivity)
							.start();
				}
			}
		});
	}

	/**
	 * JS ViewPager Position 변경 함수
	 * 
	 * @param String
	 *            position
	 * @return void
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void setPageIndex(final String pos) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				mainVp.setCurrentItem(Integer.parseInt(pos));
			}
		});
	}

	/**
	 * JS에서 선택된 Poi 정보 요청
	 * 
	 * @param String
	 *            poiNo
	 * @return void
	 */
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void setPoi(final String poiNo) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				new SearchController(RuyiMapProtocol.MAIN_LS_POI_REQ,
						new BasicNameValuePair[] { new BasicNameValuePair(
								"poi_no", poiNo) }, mainActivity).start();
			}
		});
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Provider 비활성화 시
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Provider 활성화 시
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Provider 상태 변경 시
	}
}
