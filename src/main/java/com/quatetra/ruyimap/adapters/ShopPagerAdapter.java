/*
 * Feeds a view pager with one ShopPageFragment per ShopData entry in list order, the page count
 * being the list size; the state pager adapter creates pages through getItem as they are needed.
 */
package com.quatetra.ruyimap.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quatetra.ruyimap.ShopPageFragment;
import com.quatetra.ruyimap.items.ShopData;

import java.util.ArrayList;

/** 가게 정보 viewpager용 어댑터 */
public class ShopPagerAdapter extends FragmentStatePagerAdapter {
	ArrayList<ShopData> shopList;
	String activity;

	public ShopPagerAdapter(FragmentManager fm, ArrayList<ShopData> l) {
		super(fm);
		this.shopList = l;
	}

	@Override
	public Fragment getItem(int position) {
		return ShopPageFragment.create(shopList.get(position));
	}

	@Override
	public int getCount() {
		return shopList.size();
	}
}
