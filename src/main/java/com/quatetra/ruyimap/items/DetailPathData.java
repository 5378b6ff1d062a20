/*
 * Read-only holder for one step of a detailed route: an int type, several display strings and a
 * list of DetailPathSubData children.
 */
package com.quatetra.ruyimap.items;

import java.util.ArrayList;

public class DetailPathData {
	private int type;
	private String title;
	private String line, next, count, time, loc;
	private ArrayList<DetailPathSubData> childList;
	
	/**
	 * Takes next before line in its arguments, unlike the field order; the child list is kept by
	 * reference, so getChildList hands out that same list.
	 */
	public DetailPathData(int ty, String tit, String n, String l, String c, String tim, ArrayList<DetailPathSubData> ch, String lo) {
		type = ty;
		title = tit;
		line = l;
		next = n;
		count = c;
		time = tim;
		childList = ch;
		loc = lo;
	}
	
	public int getType() { return type; }
	public String getTitle() { return title; }
	public String getLine() { return line; }
	public String getNext() { return next; }
	public String getCount() { return count; }
	public String getTime() { return time; }
	public ArrayList<DetailPathSubData> getChildList() { return childList; }
	public String getLoc() { return loc; }
}
