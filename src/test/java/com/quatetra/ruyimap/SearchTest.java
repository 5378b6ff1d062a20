/*
 * Robolectric tests of SearchActivity opened from the main screen's search bar. They cover keyword
 * results and their hand-back to MainActivity's pager and map, the toasts for empty input and no
 * results, loading more rows on scroll, category search with its ad pager, and the history list.
 * Rows are read by building adapter views directly. History is checked through DBAdapter after the
 * search screen hands back.
 */
package com.quatetra.ruyimap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatetra.ruyimap.db.DBAdapter;
import com.quatetra.ruyimap.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Keyword search, more results, category search with ads, history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The main screen with a position near City Hall, and the search screen opened from its bar. */
	private static SearchActivity openSearch(MainActivity main) {
		// The position is set before the screen opens; expected distances such as 266m assume it.
		App.location(126.9800, 37.5650);
		App.tap(main, R.id.main_search_bar_ll);
		// App.open returns the SearchActivity that the bar tap started.
		return App.open(main, SearchActivity.class, 10);
	}

	private static ListView list(SearchActivity search) {
		return (ListView) search.findViewById(R.id.search_lv);
	}

	private static int rows(SearchActivity search) {
		ListView lv = list(search);
		// -1 stands for no adapter yet, so a wait for a row count cannot pass before any list
		// exists.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	private static String rowText(SearchActivity search, int position, int id) {
		ListView lv = list(search);
		// Builds a fresh row with no convertView on each call.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static void type(SearchActivity search, String text) {
		((EditText) search.findViewById(R.id.search_et)).setText(text);
	}

	private static void pressSearchKey(SearchActivity search) {
		((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Scrolls the result list to its end, as a finger does. */
	private static void scrollToEnd(SearchActivity search) {
		// A scroll far beyond any content height lands at the bottom because ScrollView clamps it.
		// The move event then touches the list as a finger would.
		ScrollView sv = (ScrollView) search.findViewById(R.id.search_sv);
		sv.scrollTo(0, 100000);
		list(search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
	}

	@Test
	public void keywordSearchFillsTheMainPagerAndIsSavedAsHistory() {
		MainActivity main = App.launch();
		SearchActivity search = openSearch(main);
		type(search, "明洞");
		// 15 rows make one full page.
		App.waitFor(() -> rows(search) == 15);
		assertEquals("明洞参鸡汤", rowText(search, 0, R.id.search_title_tv));
		assertEquals("韩餐", rowText(search, 0, R.id.search_sub_cate_tv));
		assertEquals("明洞2街18号", rowText(search, 0, R.id.search_sub_title_tv));
		assertEquals("266m", rowText(search, 0, R.id.search_dist_tv));
		ListView lv = list(search);
		ImageView icon = (ImageView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.search_iv);
		// The row icon follows the place's category, here food.
		assertEquals(R.drawable.icon_food, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// The search key with results present returns them to main.
		pressSearchKey(search);
		App.handBack(main, search);

		ViewPager vp = (ViewPager) main.findViewById(R.id.main_vp);
		assertEquals(View.VISIBLE, vp.getVisibility());
		// Main's pager gets one page per result, 15 in all.
		assertEquals(15, vp.getAdapter().getCount());
		assertEquals("明洞", ((TextView) main.findViewById(R.id.main_search_tv)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_search_list_btn).getVisibility());
		// The map is told to select marker 0. Its last storeLocation call opens with the
		// longitudes of the first two results.
		assertTrue(App.mapCalls(main).contains("javascript:moveSelIcon(0)"));
		String markers = null;
		for (String call : App.mapCalls(main))
			if (call.startsWith("javascript:storeLocation(")) markers = call;
		assertTrue(markers, markers.startsWith("javascript:storeLocation([126.9828, 126.9838,"));

		DBAdapter dba = new DBAdapter(main).open();
		Cursor c = dba.getAllHistory();
		// The keyword is saved as a single history row. Column 1 holds 明洞 and column 5 holds 0,
		// whereas the ad place picked in the category test holds 6; these match the second and
		// sixth insertHistory arguments.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("明洞", c.getString(1));
		assertEquals("0", c.getString(5));
		dba.close();
	}

	@Test
	public void anEmptyFieldAndAnEmptyResultEachGiveTheirToast() {
		MainActivity main = App.launch();
		SearchActivity search = openSearch(main);
		// Nothing typed gives need_keywords.
		pressSearchKey(search);
		assertEquals(App.context().getString(R.string.need_keywords), ShadowToast.getTextOfLatestToast());

		type(search, "zzz");
		// zzz has no rows to wait for, so this condition is true at once.
		App.waitFor(() -> true);
		pressSearchKey(search);
		// A keyword with no results gives no_search_list, and the screen stays open.
		assertEquals(App.context().getString(R.string.no_search_list), ShadowToast.getTextOfLatestToast());
		assertFalse(search.isFinishing());
	}

	@Test
	public void aFullPageAsksForMoreAndAFailCodeUnlocks() {
		MainActivity main = App.launch();
		SearchActivity search = openSearch(main);
		type(search, "明洞");
		App.waitFor(() -> rows(search) == 15);
		scrollToEnd(search);
		// Scrolling to the end loads the next page, which adds 3 rows for 18 in all.
		App.waitFor(() -> rows(search) == 18);
		// A second scroll leaves the count at 18.
		scrollToEnd(search);
		App.waitFor(() -> true);
		assertEquals(18, rows(search));

		// Food has exactly one full page: asking for the next one fails, and that unlocks.
		search.findViewById(R.id.search_cate_food_tv).performClick();
		App.waitFor(() -> rows(search) == 15);
		scrollToEnd(search);
		// Right after the scroll, the private lock field, read by reflection, is set while the
		// next page is requested. It must clear after the failed answer, with the rows still at
		// 15.
		assertTrue(ReflectionHelpers.<Boolean>getField(search, "lock"));
		App.waitFor(() -> !ReflectionHelpers.<Boolean>getField(search, "lock"));
		assertEquals(15, rows(search));
	}

	@Test
	public void categorySearchShowsAdsAndReturnsThePickedAd() {
		MainActivity main = App.launch();
		SearchActivity search = openSearch(main);
		search.findViewById(R.id.search_cate_tour_tv).performClick();
		// A category tap writes the category name into the field and searches for it.
		assertEquals(App.context().getString(R.string.tour), ((EditText) search.findViewById(R.id.search_et)).getText().toString());
		App.waitFor(() -> rows(search) == 5);
		assertEquals("德寿宫", rowText(search, 0, R.id.search_title_tv));

		ViewPager ads = (ViewPager) search.findViewById(R.id.search_ad_vp);
		App.waitFor(() -> ads.getAdapter() != null && ads.getChildCount() > 0);
		// Six ad pages, with dots 1 and 2 visible and dot 3 gone, means two ads spread over three
		// bands of two pages.
		assertEquals(6, ads.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_ad_1_btn).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_ad_2_btn).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.search_ad_3_btn).getVisibility());

		// The second dot brings up the second ad, in the middle band of the repeated pages.
		search.findViewById(R.id.search_ad_2_btn).performClick();
		// With two ads per band, the middle band covers items 2 and 3, so the second ad is item 3.
		assertEquals(3, ads.getCurrentItem());
		// The picked dot switches to the on image and the other dot to off.
		assertEquals(R.drawable.banner_icon_on, shadowOf(search.findViewById(R.id.search_ad_2_btn).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.banner_icon_off, shadowOf(search.findViewById(R.id.search_ad_1_btn).getBackground()).getCreatedFromResId());

		// Child 0 is whichever ad page the pager created first, so either ad title is accepted.
		View ad = ads.getChildAt(0);
		String title = ((TextView) ad.findViewById(R.id.ad_page_title_tv)).getText().toString();
		assertTrue(title, title.equals("明洞天主教堂") || title.equals("东大门设计广场"));
		// Tapping the ad returns that place alone to main: one pager page and no list button.
		ad.findViewById(R.id.ad_page_ll).performClick();
		App.handBack(main, search);
		assertEquals(title, ((TextView) main.findViewById(R.id.main_search_tv)).getText().toString());
		assertEquals(1, ((ViewPager) main.findViewById(R.id.main_vp)).getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.main_search_list_btn).getVisibility());

		// A category search is not saved as a keyword; the picked place is.
		DBAdapter dba = new DBAdapter(main).open();
		Cursor c = dba.getAllHistory();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The saved row is the ad place, with 6 in column 5.
		assertEquals(title, c.getString(1));
		assertEquals("6", c.getString(5));
		dba.close();
	}

	@Test
	public void historyNewestFirstDeleteRerunAndDeleteAll() {
		MainActivity main = App.launch();
		DBAdapter dba = new DBAdapter(main).open();
		dba.insertHistory("-1", "明洞", "", "", "", "0", "", "");
		dba.insertHistory("37", "德寿宫", "世宗大路99号", "126.9752", "37.5658", "6", "宫殿", "0");
		dba.insertHistory("28", "东大门酒店", "钟路249号", "127.0095", "37.5720", "4", "酒店", "1");
		dba.insertHistory("37", "德寿宫", "世宗大路99号", "126.9752", "37.5658", "6", "宫殿", "0");
		dba.insertHistory("28", "东大门酒店", "钟路249号", "127.0095", "37.5720", "4", "酒店", "1");
		dba.close();

		SearchActivity search = openSearch(main);
		// The repeated inserts collapse to three rows, newest first. 东大门酒店, inserted last, is at
		// the top; 明洞, inserted first, is at the bottom; 德寿宫 is row 1.
		assertEquals(3, rows(search));
		assertEquals("东大门酒店", rowText(search, 0, R.id.history_title_tv));
		assertEquals("明洞", rowText(search, 2, R.id.history_title_tv));

		ListView lv = list(search);
		// Deleting row 1 (德寿宫) leaves two rows and moves 明洞 up to row 1.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.history_del_btn).performClick();
		assertEquals(2, rows(search));
		assertEquals("明洞", rowText(search, 1, R.id.history_title_tv));

		// A saved keyword searches again.
		App.tapRow(lv, 1);
		// The keyword is written back into the field, and its 15 results replace the history.
		App.waitFor(() -> rows(search) == 15);
		assertEquals("明洞", ((EditText) search.findViewById(R.id.search_et)).getText().toString());

		// Clearing the field brings the two history rows back.
		type(search, "");
		assertEquals(2, rows(search));
		// Delete all shows the empty view, hides the list and leaves no history rows.
		search.findViewById(R.id.search_del_all_history_btn).performClick();
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_empty_ll).getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		// dba was closed earlier, so it is opened again for this check.
		dba.open();
		assertEquals(0, dba.getAllHistory().getCount());
		dba.close();
	}
}
