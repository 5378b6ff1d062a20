/*
 * Read-only holder of a line, title and loc string, kept as a child entry inside DetailPathData.
 */
package com.quatetra.ruyimap.items;

public class DetailPathSubData {
	private String line;
	private String title;
	private String loc;
	
	public DetailPathSubData(String l, String t, String lo) {
		line = l;
		title = t;
		loc = lo;
	}
	
	public String getLine() { return line; }
	public String getTitle() { return title; }
	public String getLoc() { return loc; }
}
