/*
 * Supplies the pages of a route result pager: page 0 shows the total route from the first entry,
 * pages 1 and 2 are walking or subway pages depending on the first entry's walk values, and later
 * pages are walking pages. The page count is the list size.
 */
package com.quatetra.ruyimap.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quatetra.ruyimap.SubwayPathPageFragment;
import com.quatetra.ruyimap.TotalPathPageFragment;
import com.quatetra.ruyimap.WalkPathPageFragment;
import com.quatetra.ruyimap.items.TotalPathData;

import java.util.ArrayList;

/** 경로 검색 결과 viewpager용 어덥터 */
public class PathPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<TotalPathData> list;

	public PathPagerAdapter(FragmentManager fm, ArrayList<TotalPathData> l) {
		super(fm);
		this.list = l;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return TotalPathPageFragment.create(list.get(position));
		} else if (position == 1) {
			// Walk values of entry 0 are compared as strings with "0": totalWalk "5" and startWalk
			// "3" give a walking page 1 and a subway page 2, startWalk "0" gives a subway page 1
			// and a walking page 2, and totalWalk "0" makes both subway pages.
			if (!list.get(0).getSPD().getTotalWalk().equals("0") && !list.get(0).getSPD().getStartWalk().equals("0")) {
				return WalkPathPageFragment.create(list.get(position - 1), position);
			} else {
				return SubwayPathPageFragment.create(list.get(position), position);
			}
		} else if (position == 2) {
			if (!list.get(0).getSPD().getTotalWalk().equals("0") && list.get(0).getSPD().getStartWalk().equals("0")) {
				return WalkPathPageFragment.create(list.get(position), position);
			} else {
				return SubwayPathPageFragment.create(list.get(position), position);
			}
		} else {
			return WalkPathPageFragment.create(list.get(position), position);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
