/*
 * Supplies a ViewPager with AdPageFragment pages built from a list of ShopData, reporting three
 * times as many pages as entries so the pages cycle through the list.
 */
package com.quatetra.ruyimap.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quatetra.ruyimap.items.ShopData;
import com.quatetra.ruyimap.search.AdPageFragment;

import java.util.ArrayList;

public class AdPagerAdapter extends FragmentStatePagerAdapter {

    String activity;
    ArrayList<ShopData> adList;

    public AdPagerAdapter(FragmentManager fm, ArrayList<ShopData> l) {
        super(fm);
        adList = l;
    }

    @Override
    public Fragment getItem(int position) {
        // For example, with 4 ads position 9 gives 9 % 4 = 1, the second ad.
        return AdPageFragment.create(adList.get(position % adList.size()));
    }

    @Override
    public int getCount() {
        // 목록을 세 번 반복; getItem에서 위치를 목록 크기로 나눈 나머지를 사용
        return adList.size() * 3;
    }
}
