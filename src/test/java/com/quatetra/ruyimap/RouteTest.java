/*
 * Robolectric tests of the route flow. A place card on the main screen opens NaviActivity, whose
 * single route row is checked step by step. Picking that row hands the route back to MainActivity,
 * which draws it on the map through javascript calls and fills its ViewPager with route pages.
 * Other tests cover swapping start and goal, picking the start on SearchActivity, the toasts for
 * failing route searches, the TotalPathActivity and SubwayPathActivity details, and how
 * SimplePathData handles a segment with three fields. Helpers build adapter views directly and
 * collect only visible texts, so assertions compare what a user would read.
 */
package com.quatetra.ruyimap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetra.ruyimap.db.DBAdapter;
import com.quatetra.ruyimap.items.SimplePathData;
import com.quatetra.ruyimap.navigation.NaviActivity;
import com.quatetra.ruyimap.navigation.SubwayPathActivity;
import com.quatetra.ruyimap.navigation.TotalPathActivity;
import com.quatetra.ruyimap.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Route search, the route on the main screen, the route details. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

	/** From the given position, the card of place `no` (a marker tap), then its "navigate". */
	private static NaviActivity navigateTo(MainActivity main, double lon, double lat, String no, String title) {
		// A lon of 0 skips setting the position and lat is then ignored. The missing-coordinates
		// test relies on this to reach the no_my_loc toast.
		if (lon != 0) App.location(lon, lat);
		MainMapTest.page(main).setPoi(no);
		// The card is not there at once after setPoi, so the lookup waits for it. Clicking its
		// info_page_search_rl is the navigate action.
		App.waitFor(() -> MainMapTest.card(main, title) != null);
		MainMapTest.card(main, title).findViewById(R.id.info_page_search_rl).performClick();
		// App.open returns the NaviActivity that the click started from main.
		return App.open(main, NaviActivity.class, 11);
	}

	private static ListView routes(NaviActivity navi) {
		return (ListView) navi.findViewById(R.id.navi_lv);
	}

	/**
	 * Waits until the list has an adapter and is visible, then requires exactly one route and a
	 * hidden loading image before building row 0.
	 */
	private static View waitForRoute(NaviActivity navi) {
		ListView lv = routes(navi);
		App.waitFor(() -> lv.getAdapter() != null && lv.getVisibility() == View.VISIBLE);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(View.GONE, navi.findViewById(R.id.navi_loading_iv).getVisibility());
		// getView with no convertView inflates a fresh row, so its texts do not depend on the list
		// having laid out children.
		return lv.getAdapter().getView(0, null, lv);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts of the step rows that the route list row draws. */
	private static List<String> steps(View row) {
		List<String> texts = new ArrayList<String>();
		// The step texts come from the subtree under simple_path_ll, in layout order.
		collect((ViewGroup) row.findViewById(R.id.simple_path_ll), texts);
		return texts;
	}

	/**
	 * Walks depth-first in child order. A visible TextView is taken and a hidden one skipped,
	 * while a ViewGroup is descended whatever its own visibility.
	 */
	private static void collect(ViewGroup group, List<String> texts) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof TextView && v.getVisibility() == View.VISIBLE) texts.add(((TextView) v).getText().toString());
			else if (v instanceof ViewGroup) collect((ViewGroup) v, texts);
		}
	}

	/**
	 * Searches only the page views the pager currently holds as children, not every adapter
	 * position, and returns the first match or null. Callers therefore wait after a page change.
	 */
	private static View shown(MainActivity main, int id) {
		ViewPager vp = MainMapTest.pager(main);
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).findViewById(id) != null) return vp.getChildAt(i).findViewById(id);
		return null;
	}

	/**
	 * Keeps the drawWay calls from App.mapCalls, in the order it lists them.
	 */
	private static List<String> drawWays(MainActivity main) {
		List<String> calls = new ArrayList<String>();
		for (String c : App.mapCalls(main))
			if (c.startsWith("javascript:drawWay(")) calls.add(c);
		return calls;
	}

	@Test
	public void aRouteWithATransferFromACardIsShownOnTheMainScreenAndCleared() {
		MainActivity main = App.launch();
		NaviActivity navi = navigateTo(main, 126.9752, 37.5658, "28", "东大门酒店");
		// With the current position as start, the start field shows 我的位置 rather than an address.
		assertEquals("我的位置", text(navi.getWindow().getDecorView(), R.id.navi_start_tv));
		assertEquals("东大门酒店", text(navi.getWindow().getDecorView(), R.id.navi_end_tv));

		View row = waitForRoute(navi);
		assertEquals("16分钟", text(row, R.id.simple_path_total_time_tv));
		assertEquals("(步行 5分钟, 地铁 5站)", text(row, R.id.simple_path_sub_total_time_tv));
		assertEquals(List.of("我的位置", "市厅步行前往 (步行 3分钟)",
				"市厅 上车", "乙支路入口 方向 (地铁 4站)",
				"东大门历史文化公园 换乘", "[2号线→4号线] 东大门 方向 (地铁 1站)",
				"东大门 下车", "东大门酒店步行前往 (步行 2分钟)",
				"东大门酒店"), steps(row));

		// Picking the row hands the route back to main, which then shows the path bar in place of
		// the search bar.
		App.tapRow(routes(navi), 0);
		App.handBack(main, navi);

		assertEquals(View.VISIBLE, main.findViewById(R.id.main_path_bar_ll).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.main_search_bar_ll).getVisibility());
		assertEquals("我的位置", text(main.getWindow().getDecorView(), R.id.main_path_start_tv));
		assertEquals("东大门酒店", text(main.getWindow().getDecorView(), R.id.main_path_goal_tv));
		List<String> ways = drawWays(main);
		// The first call is checked in full: it joins the given position 126.9752,37.5658 to the
		// boarding station at 126.9772,37.5657. The second opens with 127.009,37.5713 and
		// 127.0095,37.572, and the third runs from the boarding station to 127.009,37.5713; for
		// these two only the opening is checked.
		assertEquals(3, ways.size());
		assertEquals("javascript:drawWay('126.9752,37.5658', '126.9772,37.5657', '126.9752,37.5658#126.9772,37.5657', '3,177', 0)", ways.get(0));
		assertTrue(ways.get(1), ways.get(1).startsWith("javascript:drawWay('127.009,37.5713', '127.0095,37.572',"));
		assertTrue(ways.get(2), ways.get(2).startsWith("javascript:drawWay('126.9772,37.5657', '127.009,37.5713',"));

		ViewPager vp = MainMapTest.pager(main);
		// This route has four pages, against two for the walk-only route in nearbyPlacesAreWalked.
		// Index 2 is the subway page.
		assertEquals(4, vp.getAdapter().getCount());
		// At item 0 the pager also holds its neighbour page 1 as a child, so both the total and
		// the walk titles can be found without paging.
		App.waitFor(() -> shown(main, R.id.total_path_page_title_tv) != null);
		assertEquals("16分钟", ((TextView) shown(main, R.id.total_path_page_title_tv)).getText().toString());
		assertEquals("我的位置出发\n市厅步行前往", ((TextView) shown(main, R.id.walk_path_page_title_tv)).getText().toString());
		// Paging to 2 makes the subway page a child. The 11 minutes in its sub title equal the 16
		// total less the 5 walked.
		vp.setCurrentItem(2);
		App.waitFor(() -> shown(main, R.id.subway_path_page_title_tv) != null);
		assertEquals("市厅上车\n东大门下车", ((TextView) shown(main, R.id.subway_path_page_title_tv)).getText().toString());
		assertEquals("地铁 5站, 11分钟", ((TextView) shown(main, R.id.subway_path_page_sub_title_tv)).getText().toString());
		// By now the recorded map calls must include roadChange('2', 0).
		assertTrue(App.mapCalls(main).contains("javascript:roadChange('2', 0)"));

		// Clearing the route restores the search bar, hides the pager and leaves initLandmark as
		// the last map call.
		App.tap(main, R.id.main_path_clear_btn);
		assertEquals(View.GONE, main.findViewById(R.id.main_path_bar_ll).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_search_bar_ll).getVisibility());
		assertEquals(View.GONE, vp.getVisibility());
		assertEquals("javascript:initLandmark()", App.mapCalls(main).get(App.mapCalls(main).size() - 1));
	}

	@Test
	public void nearbyPlacesAreWalked() {
		MainActivity main = App.launch();
		// This place is near enough to the given position that the route is walked only.
		NaviActivity navi = navigateTo(main, 126.9856, 37.5625, "33", "明洞天主教堂");
		View row = waitForRoute(navi);
		assertEquals("(步行 3分钟)", text(row, R.id.simple_path_sub_total_time_tv));
		assertEquals(List.of("我的位置", "明洞天主教堂步行前往 (步行 3分钟)"), steps(row));

		App.tapRow(routes(navi), 0);
		App.handBack(main, navi);
		// A walk-only route gives two pages: the total page and one walk page.
		assertEquals(2, MainMapTest.pager(main).getAdapter().getCount());
		App.waitFor(() -> shown(main, R.id.walk_path_page_title_tv) != null);
		assertEquals("我的位置出发\n明洞天主教堂步行前往", ((TextView) shown(main, R.id.walk_path_page_title_tv)).getText().toString());
		assertEquals("(步行 3分钟)", ((TextView) shown(main, R.id.total_path_page_sub_title_tv)).getText().toString());
	}

	@Test
	public void swapSearchesTheOtherWay() {
		MainActivity main = App.launch();
		NaviActivity navi = navigateTo(main, 126.9752, 37.5658, "28", "东大门酒店");
		waitForRoute(navi);
		// The adapter object is kept so the result of the swapped search can be told apart from
		// the old one.
		Object first = routes(navi).getAdapter();
		App.tap(navi, R.id.navi_change_btn);
		assertEquals("东大门酒店", text(navi.getWindow().getDecorView(), R.id.navi_start_tv));
		assertEquals("我的位置", text(navi.getWindow().getDecorView(), R.id.navi_end_tv));
		// Waits until a new adapter replaces the old one and the list is visible again.
		App.waitFor(() -> routes(navi).getAdapter() != first && routes(navi).getVisibility() == View.VISIBLE);
		List<String> steps = steps(routes(navi).getAdapter().getView(0, null, routes(navi)));
		assertEquals("东大门 上车", steps.get(2));
		assertEquals("[4号线→2号线] 乙支路4街 方向 (地铁 4站)", steps.get(5));
	}

	@Test
	public void theStartIsPickedOnTheSearchScreen() {
		MainActivity main = App.launch();
		DBAdapter dba = new DBAdapter(main).open();
		// Stores one history place, so the search screen lists it after the my-location row.
		dba.insertHistory("37", "德寿宫", "世宗大路99号", "126.9752", "37.5658", "6", "宫殿", "0");
		dba.close();
		NaviActivity navi = navigateTo(main, 126.9856, 37.5625, "28", "东大门酒店");
		waitForRoute(navi);
		// Tapping the start field opens the search screen to choose a new start.
		App.tap(navi, R.id.navi_start_tv);
		SearchActivity search = App.open(navi, SearchActivity.class, 20);
		ListView lv = (ListView) search.findViewById(R.id.search_lv);
		View myLocation = lv.getAdapter().getView(0, null, lv);
		assertEquals(App.context().getString(R.string.my_location), text(myLocation, R.id.history_title_tv));
		// The my-location row's view, reused for a history entry, gets its colour and delete button back.
		View reused = lv.getAdapter().getView(1, myLocation, lv);
		assertEquals("德寿宫", text(reused, R.id.history_title_tv));
		assertEquals(Color.BLACK, ((TextView) reused.findViewById(R.id.history_title_tv)).getCurrentTextColor());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.history_del_btn).getVisibility());

		EditText et = (EditText) search.findViewById(R.id.search_et);
		et.setText("市厅");
		// Typing 市厅 replaces the history with search results; the wait ends when exactly one row
		// is shown.
		App.waitFor(() -> lv.getAdapter().getCount() == 1);
		// Even with one row, the search key does not pick here. It gives the need_one_item toast
		// and the screen stays open.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(App.context().getString(R.string.need_one_item), ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());

		// The old adapter is kept so the wait below can recognise the new route's list.
		Object before = routes(navi).getAdapter();
		App.tapRow(lv, 0);
		App.handBack(navi, search);
		// Tapping the result sets the start to 市厅站, and the route is searched again from there.
		assertEquals("市厅站", text(navi.getWindow().getDecorView(), R.id.navi_start_tv));
		App.waitFor(() -> routes(navi).getAdapter() != before && routes(navi).getVisibility() == View.VISIBLE);
		List<String> steps = steps(routes(navi).getAdapter().getView(0, null, routes(navi)));
		// Starting at the station itself, the first step is boarding there.
		assertEquals(List.of("市厅 上车"), steps.subList(0, 1));
	}

	@Test
	public void missingCoordinatesTheSameStartAndGoalAndAFailCodeEachGiveTheirToast() {
		MainActivity main = App.launch();
		// With no position set, the no_my_loc toast appears, the loading image is hidden and the
		// list stays gone.
		NaviActivity navi = navigateTo(main, 0, 0, "28", "东大门酒店");
		assertEquals(App.context().getString(R.string.no_my_loc), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, navi.findViewById(R.id.navi_loading_iv).getVisibility());
		assertEquals(View.GONE, routes(navi).getVisibility());

		// A position far from the goal (129.0756,35.1796) yields the get_path_fail toast once
		// loading ends.
		NaviActivity far = navigateTo(main, 129.0756, 35.1796, "28", "东大门酒店");
		App.waitFor(() -> far.findViewById(R.id.navi_loading_iv).getVisibility() == View.GONE);
		assertEquals(App.context().getString(R.string.get_path_fail), ShadowToast.getTextOfLatestToast());

		// A fresh main asks for place 1 from a position the app counts as that place, which gives
		// same_start_goal.
		navigateTo(App.launch(), 126.9856, 37.5625, "1", "明洞饺子");
		assertEquals(App.context().getString(R.string.same_start_goal), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theTotalAndSubwayPagesOpenTheirDetails() {
		MainActivity main = App.launch();
		NaviActivity navi = navigateTo(main, 126.9752, 37.5658, "28", "东大门酒店");
		waitForRoute(navi);
		App.tapRow(routes(navi), 0);
		App.handBack(main, navi);

		App.waitFor(() -> shown(main, R.id.total_path_page_rl) != null);
		shown(main, R.id.total_path_page_rl).performClick();
		// Robolectric records the started activity without running it, so the test builds
		// TotalPathActivity from that intent.
		Intent totalIntent = shadowOf(main).getNextStartedActivity();
		TotalPathActivity total = Robolectric.buildActivity(TotalPathActivity.class, totalIntent).setup().get();
		assertEquals("16分钟", text(total.getWindow().getDecorView(), R.id.total_title_tv));
		ExpandableListView totalLv = (ExpandableListView) total.findViewById(R.id.total_lv);
		// Seven groups: start, boarding, transfer station, the line change, the transfer station
		// again, alighting, goal.
		assertEquals(7, totalLv.getExpandableListAdapter().getGroupCount());
		assertEquals(List.of("我的位置", "市厅 上车", "东大门历史文化公园 换乘", "2号线→4号线 换乘", "东大门历史文化公园 换乘", "东大门 下车", "东大门酒店"),
				groupTitles(totalLv));
		// Group 1, the boarding at 市厅, has three children, and the first is 乙支路入口.
		assertEquals(3, totalLv.getExpandableListAdapter().getChildrenCount(1));
		View child = totalLv.getExpandableListAdapter().getChildView(1, 0, false, null, totalLv);
		assertEquals("乙支路入口", text(child, R.id.detail_sub_tv));

		MainMapTest.pager(main).setCurrentItem(2);
		App.waitFor(() -> shown(main, R.id.subway_path_page_rl) != null);
		shown(main, R.id.subway_path_page_rl).performClick();
		Intent subwayIntent = shadowOf(main).getNextStartedActivity();
		SubwayPathActivity subway = Robolectric.buildActivity(SubwayPathActivity.class, subwayIntent).setup().get();
		assertEquals("市厅上车\n东大门下车", text(subway.getWindow().getDecorView(), R.id.subway_title_tv));
		ExpandableListView subwayLv = (ExpandableListView) subway.findViewById(R.id.subway_lv);
		assertEquals(List.of("市厅 上车", "东大门历史文化公园 换乘", "2号线→4号线 换乘", "东大门历史文化公园 换乘", "东大门 下车"),
				groupTitles(subwayLv));
		assertEquals(R.drawable.line_2, shadowOf(((android.widget.ImageView) subway.findViewById(R.id.subway_start_iv)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.line_4, shadowOf(((android.widget.ImageView) subway.findViewById(R.id.subway_goal_iv)).getDrawable()).getCreatedFromResId());

		// Tapping the map area finishes the details screen.
		subway.findViewById(R.id.subway_map_ll).performClick();
		assertTrue(subway.isFinishing());
	}

	@Test
	public void aRouteWhoseLastSegmentHasThreeFieldsKeepsItOnce() {
		// Three line/station segments; the last one carries a third field, 5.
		String path = "2号线/市厅#2号线/乙支路入口#4号线/东大门历史文化公园/5";
		SimplePathData sd = new SimplePathData("20", "5", "3", "2", path, "9", "2", null, null, null, "whole");
		// getSelectedPath drops the middle station and keeps the first segment and the three-field
		// last one, the latter just once, so 3 segments become 2.
		assertEquals("2号线/市厅#4号线/东大门历史文化公园/5", sd.getSelectedPath());

		Intent intent = new Intent(App.context(), SubwayPathActivity.class);
		// The same path, passed as intent extras, gives the details screen only a boarding and an
		// alighting group.
		intent.putExtra("totalTime", "20").putExtra("totalWalk", "5").putExtra("subway", "2").putExtra("path", path)
				.putExtra("timeLine", "9").putExtra("countStation", "2").putExtra("loc", "whole");
		SubwayPathActivity subway = Robolectric.buildActivity(SubwayPathActivity.class, intent).setup().get();
		assertEquals(List.of("市厅 上车", "东大门历史文化公园 下车"), groupTitles((ExpandableListView) subway.findViewById(R.id.subway_lv)));
	}

	/**
	 * Builds each group view fresh with no convertView and reads its detail_path_title_tv.
	 */
	private static List<String> groupTitles(ExpandableListView lv) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < lv.getExpandableListAdapter().getGroupCount(); i++)
			titles.add(text(lv.getExpandableListAdapter().getGroupView(i, false, null, lv), R.id.detail_path_title_tv));
		return titles;
	}
}
