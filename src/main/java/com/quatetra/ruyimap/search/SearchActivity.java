/*
 * Runs a search screen that starts by listing saved history from DBAdapter and then swaps the same
 * ListView between history rows, keyword results and category results. Typing starts keyword
 * requests, tapping a category starts category requests, and scrolling near the bottom asks for
 * the next page; every request is a SearchController started with this activity, while the public
 * setSearch, addSearch and setAD methods take in result lists. The field searchList backs
 * whichever adapter is current, so list positions, paging offsets and returned results all read
 * from it. A chosen result goes back to the caller through setResult as parallel string lists, and
 * the activity then finishes.
 */
package com.quatetra.ruyimap.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.quatetra.ruyimap.R;
import com.quatetra.ruyimap.adapters.AdPagerAdapter;
import com.quatetra.ruyimap.adapters.HistoryAdapter;
import com.quatetra.ruyimap.adapters.SearchAdapter;
import com.quatetra.ruyimap.cachehandler.FileCacheFactory;
import com.quatetra.ruyimap.cachehandler.ImageCacheFactory;
import com.quatetra.ruyimap.db.DBAdapter;
import com.quatetra.ruyimap.items.ShopData;
import com.quatetra.ruyimap.network.RuyiMapProtocol;
import com.quatetra.ruyimap.network.SearchController;
import com.quatetra.ruyimap.util.RuyiUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class SearchActivity extends FragmentActivity implements OnClickListener, OnEditorActionListener, TextWatcher, OnTouchListener, OnItemClickListener {
	/**
	 * Read from the launching extras; when true, a "my location" row is put first in the history
	 * list and the keyboard search action is refused.
	 */
	private boolean fromNavi;
	/**
	 * Latitude and longitude stay as strings and go out as my_lat/my_lon with every request, and
	 * they also fill the "my location" row.
	 */
	private String lat;
	private String lon;
	private Button backBtn;
	private EditText searchEt;
	private Button clearBtn;
	private LinearLayout cateLl;
	private TextView foodTv;
	private TextView subwayTv;
	private TextView cStoreTv;
	private TextView hotelTv;
	private TextView shoppingTv;
	private TextView tourTv;
	private Button cateCloseBtn;
	private ViewPager adVp;
	private PagerAdapter adVa;
	private Button ad0Btn;
	private Button ad1Btn;
	private Button ad2Btn;
	private LinearLayout adLl;
	private ScrollView searchSv;
	private ListView searchLv;
	private Button delAllHisBtn;
	private LinearLayout emptyLl;
	private SearchAdapter searchAdapter;
	private HistoryAdapter historyAdapter;
	/**
	 * True while the text box holds a category label set by a category tap, so afterTextChanged
	 * launches no keyword search for that text; onTouch also reads it to choose category paging.
	 * Only a tap on the text field clears it.
	 */
	private boolean isCate1 = false;
	/**
	 * True while the results came from a category, so onEditorAction does not save the category
	 * label as keyword history; a keyword search clears it.
	 */
	private boolean isCate2 = false;
	/**
	 * Category code "1" to "6", set by the category taps and resent with each further page
	 * request.
	 */
	private String cate = "";
	/**
	 * Ad items from setAD; onPageSelected divides by its size, so it is read only after setAD has
	 * given a non-empty list.
	 */
	private ArrayList<ShopData> adList;
	/**
	 * Backs the current adapter, whether it holds history rows or search rows; positions from list
	 * clicks and deletions index into it, and its size is the paging offset.
	 */
	private ArrayList<ShopData> searchList;
	/**
	 * Made on first use in setHistory and opened and closed around each database call.
	 */
	private DBAdapter dba;
	/**
	 * Set when a further page is requested and cleared by setSearch or addSearch, so at most one
	 * paging request waits at a time.
	 */
	private boolean lock = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// setView must run before setHistory because setHistory uses the views it looks up.
		setData(getIntent().getExtras());
		setView();
		setHistory();
		
		// The file cache and the image cache are both made under the name "search", and onDestroy
		// clears both by that name; a failure in the file cache is only printed, and the image
		// cache is made anyway.
		try {
			FileCacheFactory.initialize(this);
			FileCacheFactory.getInstance().create("search",   1000);
		} catch(Exception e) {
			e.printStackTrace();
		}
		ImageCacheFactory.getInstance().createTwoLevelCache("search", 3);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FileCacheFactory.getInstance().clear("search");
		ImageCacheFactory.getInstance().clear("search");
	}
	
	private void setData(Bundle bundle) {
		fromNavi = bundle.getBoolean("fromNavi");
		lat = bundle.getString("lat");
		lon = bundle.getString("lon");
	}
	
	@SuppressWarnings("deprecation")
	private void setView() {
		backBtn = (Button)findViewById(R.id.search_back_btn);
		backBtn.setOnClickListener(this);
		searchEt = (EditText)findViewById(R.id.search_et);
		searchEt.setOnEditorActionListener(this);
		searchEt.addTextChangedListener(this);
		searchEt.setOnClickListener(this);
		clearBtn = (Button)findViewById(R.id.search_clear_btn);
		clearBtn.setOnClickListener(this);
		cateLl = (LinearLayout)findViewById(R.id.search_cate_ll);
		foodTv = (TextView)findViewById(R.id.search_cate_food_tv);
		foodTv.setOnClickListener(this);
		subwayTv = (TextView)findViewById(R.id.search_cate_clinic_tv);
		subwayTv.setOnClickListener(this);
		cStoreTv = (TextView)findViewById(R.id.search_cate_c_store_tv);
		cStoreTv.setOnClickListener(this);
		hotelTv = (TextView)findViewById(R.id.search_cate_hotel_tv);
		hotelTv.setOnClickListener(this);
		shoppingTv = (TextView)findViewById(R.id.search_cate_shopping_tv);
		shoppingTv.setOnClickListener(this);
		tourTv = (TextView)findViewById(R.id.search_cate_tour_tv);
		tourTv.setOnClickListener(this);
		cateCloseBtn = (Button)findViewById(R.id.search_cate_close_btn);
		cateCloseBtn.setOnClickListener(this);
		adVp = (ViewPager)findViewById(R.id.search_ad_vp);
		adVp.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Jumps without animation to the same ad one cycle further in. With 3 ads,
				// selecting page 2 moves to 5 and selecting page 6 moves to 3, so the position is
				// kept between n and 2n-1.
				if(arg0 < adList.size()) {
					adVp.setCurrentItem(adList.size() + arg0, false);
				} else if(arg0 >= adList.size() * 2) {
					adVp.setCurrentItem(arg0 - adList.size(), false);
				}
				
				// Only three indicator buttons exist; the lit one is position modulo the ad count,
				// e.g. page 4 of 3 ads lights the second.
				ad0Btn.setBackgroundResource(R.drawable.banner_icon_off);
				ad1Btn.setBackgroundResource(R.drawable.banner_icon_off);
				ad2Btn.setBackgroundResource(R.drawable.banner_icon_off);
				switch(arg0 % adList.size()) {
				case 0:
					ad0Btn.setBackgroundResource(R.drawable.banner_icon_on);
					break;
				case 1:
					ad1Btn.setBackgroundResource(R.drawable.banner_icon_on);
					break;
				case 2:
					ad2Btn.setBackgroundResource(R.drawable.banner_icon_on);
					break;
				}
			}
		});
		// Setting the listener above before these buttons are assigned works because the callback
		// runs only after setView has returned.
		ad0Btn = (Button)findViewById(R.id.search_ad_1_btn);
		ad0Btn.setOnClickListener(this);
		ad1Btn = (Button)findViewById(R.id.search_ad_2_btn);
		ad1Btn.setOnClickListener(this);
		ad2Btn = (Button)findViewById(R.id.search_ad_3_btn);
		ad2Btn.setOnClickListener(this);
		adLl = (LinearLayout)findViewById(R.id.search_ad_ll);
		searchSv = (ScrollView)findViewById(R.id.search_sv);
		searchSv.setOnTouchListener(this);
		searchLv = (ListView)findViewById(R.id.search_lv);
		searchLv.setOnTouchListener(this);
		searchLv.setOnItemClickListener(this);
		delAllHisBtn = (Button)findViewById(R.id.search_del_all_history_btn);
		delAllHisBtn.setOnClickListener(this);
		emptyLl = (LinearLayout)findViewById(R.id.search_empty_ll);
	}
	
	private void setHistory() {
		if(dba == null)
			dba = new DBAdapter(this);
		dba.open();
		
		// Rebuilds the list from scratch, so the scroll position and any old search rows are
		// thrown away.
		searchSv.scrollTo(0, 0);
		searchList = new ArrayList<ShopData>();
		
		// The "my location" row uses "-1" for both number and category, and its longitude comes
		// before its latitude, the same order as the saved rows.
		if(fromNavi)
			searchList.add(new ShopData("-1", getString(R.string.my_location), "", lon, lat, "-1", "", ""));
		
		Cursor c = dba.getAllHistory();
		if(c.getCount() > 0) {
			emptyLl.setVisibility(View.GONE);
			delAllHisBtn.setVisibility(View.VISIBLE);
			
			// Walks the cursor from its last row back to the first, so the list shows rows in
			// reverse of the order the database returns them.
			c.moveToLast();
			ShopData h = new ShopData(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7));
			searchList.add(h);
			
			while(c.moveToPrevious()) {
				h = new ShopData(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7));
				searchList.add(h);
			}
			historyAdapter = new HistoryAdapter(this, R.layout.item_history, searchList, this);
			LayoutParams lp = searchLv.getLayoutParams();
			// The ListView sits inside a ScrollView, so its height is set to the row count times
			// 50.333dp to show every row; 4 rows give about 201dp, turned into pixels.
			lp.height = (int)(RuyiUtil.dp2pixel(50.333, getResources().getDisplayMetrics()) * (double)searchList.size());
			searchLv.setLayoutParams(lp);
			searchLv.setAdapter(historyAdapter);
		} else if(fromNavi) {
			historyAdapter = new HistoryAdapter(this, R.layout.item_history, searchList, this);
			LayoutParams lp = searchLv.getLayoutParams();
			lp.height = (int)(RuyiUtil.dp2pixel(50.333, getResources().getDisplayMetrics()) * (double)searchList.size());
			searchLv.setLayoutParams(lp);
			searchLv.setAdapter(historyAdapter);
			
			delAllHisBtn.setVisibility(View.GONE);
		} else {
			searchLv.setVisibility(View.GONE);
			delAllHisBtn.setVisibility(View.GONE);
			emptyLl.setVisibility(View.VISIBLE);
		}
		c.close();
		dba.close();
	}
	
	public void setSearch(ArrayList<ShopData> l) {
		// A fresh result set ends any paging request that was waiting.
		lock = false;
		searchSv.scrollTo(0, 0);
		searchList = l;
		searchAdapter = new SearchAdapter(this, R.layout.item_search, searchList);
		LayoutParams lp = searchLv.getLayoutParams();
		lp.height = (int)(RuyiUtil.dp2pixel(50.333, getResources().getDisplayMetrics()) * (double)searchList.size());
		searchLv.setLayoutParams(lp);
		searchLv.setAdapter(searchAdapter);
	}
	
	public void addSearch(ArrayList<ShopData> l) {
		lock = false;
		// Adds to the same list object the adapter already holds, so notifying the adapter is
		// enough; the height is worked out again for the longer list.
		searchList.addAll(l);
		LayoutParams lp = searchLv.getLayoutParams();
		lp.height = (int)(RuyiUtil.dp2pixel(50.333, getResources().getDisplayMetrics()) * (double)searchList.size());
		searchLv.setLayoutParams(lp);
		if(searchAdapter != null)
			searchAdapter.notifyDataSetChanged();
	}
	
	public void setAD(ArrayList<ShopData> l) {
		adList = l;
		// An empty list leaves the pager and the buttons as they were.
		if(l.size() != 0) {
			ad2Btn.setVisibility(View.GONE);
			ad1Btn.setVisibility(View.GONE);
			ad0Btn.setVisibility(View.GONE);
			
			// The cases fall through: 3 shows all three buttons, 2 shows the first two, 1 shows
			// only the first, and any other size leaves all three hidden.
			switch(l.size()) {
			case 3:
				ad2Btn.setVisibility(View.VISIBLE);
			case 2:
				ad1Btn.setVisibility(View.VISIBLE);
			case 1:
				ad0Btn.setVisibility(View.VISIBLE);
				break;
			}
			
			adVa = new AdPagerAdapter(this.getSupportFragmentManager(), l);
			adVp.setAdapter(adVa);
		}
	}
	
	/**
	 * location is a position in searchList; the database row is deleted by that item's number and
	 * title before the item leaves the list.
	 */
	public void delHistory(int location) {
		dba.open();
		dba.delHistory(searchList.get(location).getNo(), searchList.get(location).getTitle());
		dba.close();
		
		searchList.remove(location);
		LayoutParams lp = searchLv.getLayoutParams();
		lp.height = (int)(RuyiUtil.dp2pixel(50.333, getResources().getDisplayMetrics()) * (double)searchList.size());
		searchLv.setLayoutParams(lp);
		historyAdapter.notifyDataSetChanged();
		
		// Once the last row is gone, the empty view takes the list's place.
		if(searchList.size() == 0) {
			searchLv.setVisibility(View.GONE);
			delAllHisBtn.setVisibility(View.GONE);
			emptyLl.setVisibility(View.VISIBLE);
		}
	}
	
	private void showCate() {
		// Checking visibility first means repeated calls do nothing more and do not restart the
		// animation.
		if(cateLl.getVisibility() == View.GONE) {
			cateLl.setVisibility(View.VISIBLE);
			cateLl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_down_2));
		}
	}
	
	private void hideCate() {
		// The animation starts before the panel is hidden, the same order hideAd uses.
		if(cateLl.getVisibility() != View.GONE) {
			cateLl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_up_2));
			cateLl.setVisibility(View.GONE);
		}
	}
	
	private void showAd() {
		if(adLl.getVisibility() == View.GONE) {
			adLl.setVisibility(View.VISIBLE);
			adLl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_up_3));
		}
	}
	
	private void hideAd() {
		if(adLl.getVisibility() != View.GONE) {
			adLl.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_down_3));
			adLl.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.search_back_btn:
			finish();
			overridePendingTransition(R.anim.anim_hold, R.anim.anim_fade_out);
			break;
		// Tapping the field ends category mode, so the next edit starts a keyword search.
		case R.id.search_et:
			isCate1 = false;
			showCate();
			break;
		case R.id.search_clear_btn:
			searchEt.setText("");
			break;
		case R.id.search_cate_food_tv:
		case R.id.search_cate_clinic_tv:
		case R.id.search_cate_c_store_tv:
		case R.id.search_cate_hotel_tv:
		case R.id.search_cate_shopping_tv:
		case R.id.search_cate_tour_tv:
			// The keyboard is hidden because a category search needs no typing.
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			hideCate();
			// Both flags must be set before setText below, because setText runs afterTextChanged,
			// which would otherwise send the label as a keyword search.
			isCate1 = true;
			isCate2 = true;
			searchList = new ArrayList<ShopData>();
			searchAdapter = new SearchAdapter(this, R.layout.item_search, searchList);
			searchLv.setAdapter(searchAdapter);
			clearBtn.setVisibility(View.VISIBLE);
			searchLv.setVisibility(View.VISIBLE);
			delAllHisBtn.setVisibility(View.GONE);
			emptyLl.setVisibility(View.GONE);
			switch(v.getId()) {
			case R.id.search_cate_food_tv:
				cate = "1";
				searchEt.setText(getString(R.string.food));
				break;
			case R.id.search_cate_clinic_tv:
				cate = "2";
				searchEt.setText(getString(R.string.subway));
				break;
			case R.id.search_cate_c_store_tv:
				cate = "3";
				searchEt.setText(getString(R.string.c_store));
				break;
			case R.id.search_cate_hotel_tv:
				cate = "4";
				searchEt.setText(getString(R.string.hotel));
				break;
			case R.id.search_cate_shopping_tv:
				cate = "5";
				searchEt.setText(getString(R.string.shopping));
				break;
			case R.id.search_cate_tour_tv:
				cate = "6";
				searchEt.setText(getString(R.string.tour));
				break;
			}
			new SearchController(RuyiMapProtocol.SEARCH_CATE_REQ, new BasicNameValuePair[] {new BasicNameValuePair("category", cate), new BasicNameValuePair("my_lat", lat), new BasicNameValuePair("my_lon", lon)}, this).start();
			break;
		case R.id.search_cate_close_btn:
			hideCate();
			break;
		// These go to raw pages 0 to 2, which onPageSelected then moves into the middle cycle.
		case R.id.search_ad_1_btn:
			adVp.setCurrentItem(0);
			break;
		case R.id.search_ad_2_btn:
			adVp.setCurrentItem(1);
			break;
		case R.id.search_ad_3_btn:
			adVp.setCurrentItem(2);
			break;
		case R.id.search_del_all_history_btn:
			// Goes backwards so each removal leaves lower indexes unchanged; setHistory then
			// rebuilds the list, adding the "my location" row again when fromNavi is set.
			dba.open();
			for(int i = searchList.size() - 1; i >= 0; i--) {
				dba.delHistory(searchList.get(i).getNo(), searchList.get(i).getTitle());
				searchList.remove(i);
			}
			dba.close();
			setHistory();
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit of non-empty text starts a new keyword request with an empty list. While
		// isCate1 stays true, edits to non-empty text do nothing here.
		if(s.length() > 0) {
			if(!isCate1) {
				isCate2 = false;
				clearBtn.setVisibility(View.VISIBLE);
				searchList = new ArrayList<ShopData>();
				searchAdapter = new SearchAdapter(this, R.layout.item_search, searchList);
				searchLv.setAdapter(searchAdapter);
				searchLv.setVisibility(View.VISIBLE);
				delAllHisBtn.setVisibility(View.GONE);
				emptyLl.setVisibility(View.GONE);
				hideCate();
				new SearchController(RuyiMapProtocol.SEARCH_REQ, new BasicNameValuePair[] {new BasicNameValuePair("keyword", s.toString()), new BasicNameValuePair("my_lat", lat), new BasicNameValuePair("my_lon", lon)}, this).start();
			}
		} else {
			// Emptying the field brings back history and the category panel.
			clearBtn.setVisibility(View.GONE);
			setHistory();
			showCate();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@SuppressLint("ShowToast")
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search key is handled; every path returns false, so the default editor handling
		// still runs.
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			if(!v.getText().toString().equals("")) {
				// When fromNavi is set, one item must be tapped, so returning the whole list is
				// refused.
				if(!fromNavi) {
					if(searchList.size() != 0) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						String title = searchEt.getText().toString();
						ArrayList<String> noList = new ArrayList<String>();
						ArrayList<String> titleList = new ArrayList<String>();
						ArrayList<String> subTitleList = new ArrayList<String>();
						ArrayList<String> lonList = new ArrayList<String>();
						ArrayList<String> latList = new ArrayList<String>();
						ArrayList<String> cateList = new ArrayList<String>();
						ArrayList<String> subCateList = new ArrayList<String>();
						// This local list hides the ad field of the same name inside this block.
						ArrayList<String> adList = new ArrayList<String>();
						ArrayList<String> distList = new ArrayList<String>();
						// All nine lists are filled in the same loop, so index i in each one
						// describes the same item; sendResult uses the same keys with one-element
						// lists.
						for(int i = 0; i < searchList.size(); i++) {
							noList.add(searchList.get(i).getNo());
							titleList.add(searchList.get(i).getTitle());
							subTitleList.add(searchList.get(i).getSubTitle());
							lonList.add(searchList.get(i).getLon());
							latList.add(searchList.get(i).getLat());
							cateList.add(searchList.get(i).getCate());
							subCateList.add(searchList.get(i).getSubCate());
							adList.add(searchList.get(i).getAd());
							distList.add(searchList.get(i).getDist());
						}
						bundle.putString("title", title);
						bundle.putStringArrayList("noList", noList);
						bundle.putStringArrayList("titleList", titleList);
						bundle.putStringArrayList("subTitleList", subTitleList);
						bundle.putStringArrayList("lonList", lonList);
						bundle.putStringArrayList("latList", latList);
						bundle.putStringArrayList("cateList", cateList);
						bundle.putStringArrayList("subCateList", subCateList);
						bundle.putStringArrayList("adList", adList);
						bundle.putStringArrayList("distList", distList);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						if(!isCate2) {
							dba.open();
							// Keyword history is saved with number "-1" and category "0", the
							// category onItemClick treats as a keyword to run again.
							dba.insertHistory("-1", title, "", "", "", "0", "", "");
							dba.close();
						}
						finish();
						overridePendingTransition(R.anim.anim_hold, R.anim.anim_fade_out);
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.no_search_list), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.need_one_item), Toast.LENGTH_LONG).show();
				}
			} else {
				searchEt.requestFocus();
				Toast.makeText(getApplicationContext(), getString(R.string.need_keywords), Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the scroll view or the list hides the keyboard.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		switch(event.getAction()) {
		case MotionEvent.ACTION_UP:
			if(v.getId() == R.id.search_sv || v.getId() == R.id.search_lv)
				showAd();
			break;
		case MotionEvent.ACTION_MOVE:
			if(v.getId() == R.id.search_sv || v.getId() == R.id.search_lv) {
				hideCate();
				hideAd();
				// Asks for more when the visible bottom is within 100dp of the list's end and the
				// size is a full multiple of 15, so a short last page stops paging. With 30 rows
				// the request sends index "30"; lock blocks repeat requests while moving.
				if(searchSv.getScrollY() + searchSv.getHeight() > searchLv.getHeight() - RuyiUtil.dp2pixel(100, getResources().getDisplayMetrics()) && searchList.size() > 1 && searchList.size() % 15 == 0 && !lock) {
					lock = true;
					// isCate1 picks category paging with cate, or else keyword paging with the
					// current text.
					if(isCate1)
						new SearchController(RuyiMapProtocol.SEARCH_CATE_MORE_REQ, new BasicNameValuePair[] {new BasicNameValuePair("category", cate), new BasicNameValuePair("index", "" + searchList.size()), new BasicNameValuePair("my_lat", lat), new BasicNameValuePair("my_lon", lon)}, this).start();
					else
						new SearchController(RuyiMapProtocol.SEARCH_MORE_REQ, new BasicNameValuePair[] {new BasicNameValuePair("keyword", searchEt.getText().toString()), new BasicNameValuePair("index", "" + searchList.size()), new BasicNameValuePair("my_lat", lat), new BasicNameValuePair("my_lon", lon)}, this).start();
				}
			}
			break;
		}
		// Returns false so the views still scroll and handle the touch.
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopData sd = searchList.get(position);
		// Category "0" marks a saved keyword; putting it back in the field runs afterTextChanged,
		// which starts the keyword search when isCate1 is false.
		if(sd.getCate().equals("0")) {
			searchEt.setText(sd.getTitle());
		} else {
			sendResult(sd.getNo(), sd.getTitle(), sd.getSubTitle(), sd.getLon(), sd.getLat(), sd.getCate(), sd.getSubCate(), sd.getAd(), sd.getDist());
		}
	}
	
	/**
	 * Returns a single item in the same shape onEditorAction uses, so the caller can read both
	 * results the same way.
	 */
	public void sendResult(String no, String title, String subTitle, String lon, String lat, String cate, String subCate, String ad, String dist) {
		ArrayList<String> noList = new ArrayList<String>();
		noList.add(no);
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.add(title);
		ArrayList<String> subTitleList = new ArrayList<String>();
		subTitleList.add(subTitle);
		ArrayList<String> lonList = new ArrayList<String>();
		lonList.add(lon);
		ArrayList<String> latList = new ArrayList<String>();
		latList.add(lat);
		ArrayList<String> cateList = new ArrayList<String>();
		cateList.add(cate);
		ArrayList<String> subCateList = new ArrayList<String>();
		subCateList.add(subCate);
		ArrayList<String> adList = new ArrayList<String>();
		adList.add(ad);
		ArrayList<String> distList = new ArrayList<String>();
		distList.add(dist);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putStringArrayList("noList", noList);
		bundle.putStringArrayList("titleList", titleList);
		bundle.putStringArrayList("subTitleList", subTitleList);
		bundle.putStringArrayList("lonList", lonList);
		bundle.putStringArrayList("latList", latList);
		bundle.putStringArrayList("cateList", cateList);
		bundle.putStringArrayList("subCateList", subCateList);
		bundle.putStringArrayList("adList", adList);
		bundle.putStringArrayList("distList", distList);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		// The "my location" row is spotted by its title matching the string resource and is not
		// saved to history.
		if(!title.equals(getString(R.string.my_location))) {
			dba.open();
			dba.insertHistory(no, title, subTitle, lon, lat, cate, subCate, ad);
			dba.close();
		}
		finish();
		overridePendingTransition(R.anim.anim_hold, R.anim.anim_fade_out);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same fade as the back button; false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.anim_hold, R.anim.anim_fade_out);
		}
		return false;
	}
}
