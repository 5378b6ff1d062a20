/*
 * Drives MainActivity through the App helpers: searches made in SearchActivity, categories and
 * marker taps answered by calling the activity's JavaScript interface as the map page would, and a
 * tour intent. Results show as cards in the ViewPager; the tests wait for the server's answers and
 * downloaded images before checking the cards and the recorded map calls.
 */
package com.quatetra.ruyimap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetra.ruyimap.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The place pager, the result list, categories on the map, map taps, a tour. */
@RunWith(RobolectricTestRunner.class)
public class MainMapTest {

	static ViewPager pager(MainActivity main) {
		return (ViewPager) main.findViewById(R.id.main_vp);
	}

	static int pages(MainActivity main) {
		// -1 tells an unset adapter apart from an empty result.
		return pager(main).getAdapter() == null ? -1 : pager(main).getAdapter().getCount();
	}

	/** The shown card whose title is the given one. */
	static View card(MainActivity main, String title) {
		ViewPager vp = pager(main);
		// Only pages the pager has already built are its children, so a card far from the current
		// item may not be found.
		for (int i = 0; i < vp.getChildCount(); i++) {
			TextView tv = (TextView) vp.getChildAt(i).findViewById(R.id.info_page_title_tv);
			if (tv != null && tv.getText().toString().equals(title)) return vp.getChildAt(i);
		}
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The map page calls the app through its "android" interface. */
	static MainActivity page(MainActivity main) {
		// The registered interface is the activity itself, so calling its methods here does what
		// the page's script would.
		return (MainActivity) shadowOf((WebView) main.findViewById(R.id.main_map_view)).getJavascriptInterface("android");
	}

	/** A keyword search from the main bar, confirmed with the search key. */
	static void search(MainActivity main, String keyword, int results) {
		App.tap(main, R.id.main_search_bar_ll);
		SearchActivity search = App.open(main, SearchActivity.class, 10);
		EditText et = (EditText) search.findViewById(R.id.search_et);
		et.setText(keyword);
		ListView lv = (ListView) search.findViewById(R.id.search_lv);
		// Waits for the server's suggestions for the typed keyword, so the count is checked before
		// the search key closes the screen.
		App.waitFor(() -> lv.getAdapter().getCount() == results);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The search key finished SearchActivity; its result goes back under request 10.
		App.handBack(main, search);
	}

	@Test
	public void eachPlaceGetsACardWithItsDownloadedImage() {
		MainActivity main = App.launch();
		// A position set before the search gives each card a distance from it.
		App.location(126.9800, 37.5650);
		search(main, "明洞", 15);
		App.waitFor(() -> card(main, "明洞参鸡汤") != null);
		View card = card(main, "明洞参鸡汤");
		assertEquals("明洞2街18号", text(card, R.id.info_page_sub_title_tv));
		assertEquals("266m", text(card, R.id.info_page_dist_tv));
		ImageView image = (ImageView) card.findViewById(R.id.info_page_iv);
		App.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
		// The downloaded image replaces the placeholder once it arrives; its width comes from the
		// server's file.
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void withoutAPositionACardShowsNoDistance() {
		MainActivity main = App.launch();
		search(main, "德寿宫", 1);
		App.waitFor(() -> card(main, "德寿宫") != null);
		// With no position reported, the distance view is hidden.
		assertEquals(View.GONE, card(main, "德寿宫").findViewById(R.id.info_page_dist_tv).getVisibility());
	}

	@Test
	public void aPlacePickedFromTheResultListComesUpInThePager() {
		MainActivity main = App.launch();
		App.location(126.9800, 37.5650);
		search(main, "明洞", 15);
		App.tap(main, R.id.main_search_list_btn);
		ResultListActivity list = App.open(main, ResultListActivity.class, 12);
		ListView lv = (ListView) list.findViewById(R.id.result_list_lv);
		assertEquals(15, lv.getAdapter().getCount());
		App.tapRow(lv, 3);
		App.handBack(main, list);
		// Tapping row 3 moves the pager to item 3 and the map's selected marker to the same index.
		assertEquals(3, pager(main).getCurrentItem());
		assertTrue(App.mapCalls(main).contains("javascript:moveSelIcon(3)"));
	}

	@Test
	public void aCategoryIsSearchedAroundTheMapCentre() {
		MainActivity main = App.launch();
		App.tap(main, R.id.main_drop_down_btn);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_cate_ll).getVisibility());
		App.tap(main, R.id.main_cate_shopping_ll);
		assertEquals(View.GONE, main.findViewById(R.id.main_cate_ll).getVisibility());
		assertEquals(App.context().getString(R.string.shopping), text(main.getWindow().getDecorView(), R.id.main_search_tv));
		// A category needs the map centre first, so the activity asks the page and waits for its
		// answer.
		assertEquals("javascript:getMapCenter()", App.mapCalls(main).get(App.mapCalls(main).size() - 1));

		// The page's answer, longitude then latitude as strings, starts the category search around
		// that point.
		page(main).getMapCenter("127.0078", "37.5653");
		App.waitFor(() -> pages(main) == 2);
		App.waitFor(() -> card(main, "斗山塔") != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_search_area_ll).getVisibility());

		// "Search this area" asks the page again, and the new centre gives its own places.
		App.tap(main, R.id.main_search_area_ll);
		assertEquals("javascript:getMapCenter()", App.mapCalls(main).get(App.mapCalls(main).size() - 1));
		page(main).getMapCenter("126.9850", "37.5630");
		App.waitFor(() -> card(main, "明洞购物街") != null);
		assertEquals(2, pages(main));
	}

	@Test
	public void aTappedMarkerShowsItsPlaceAndThePageIndexMovesThePager() {
		MainActivity main = App.launch();
		// A marker tap gives the place's number, and that place becomes the only page.
		page(main).setPoi("28");
		App.waitFor(() -> pages(main) == 1);
		App.waitFor(() -> card(main, "东大门酒店") != null);

		App.location(126.9800, 37.5650);
		search(main, "明洞", 15);
		// The page's index arrives as a string and moves the pager.
		page(main).setPageIndex("4");
		App.waitFor(() -> pager(main).getCurrentItem() == 4);
	}

	@Test
	public void openedFromATourShowsThatPlaceOnceTheMapHasLoaded() {
		Intent tour = App.launcherIntent().putExtra("poiNo", "33");
		MainActivity main = App.launch(tour);
		WebView map = (WebView) main.findViewById(R.id.main_map_view);
		// Below 100 the map counts as still loading, so the tour place is not fetched yet.
		shadowOf(map).getWebChromeClient().onProgressChanged(map, 50);
		// Always true, so this only runs the main looper once.
		App.waitFor(() -> true);
		assertEquals(-1, pages(main));

		// Full progress loads the place named by the poiNo extra.
		shadowOf(map).getWebChromeClient().onProgressChanged(map, 100);
		App.waitFor(() -> pages(main) == 1);
		assertEquals("明洞天主教堂", text(main.getWindow().getDecorView(), R.id.main_search_tv));
		App.waitFor(() -> card(main, "明洞天主教堂") != null);
	}
}
