/*
 * Pairs a route's start and goal, each a title plus lon and lat strings, with the SimplePathData
 * of the chosen route, all fixed at construction.
 */
package com.quatetra.ruyimap.items;

public class TotalPathData {
	private String startTitle, startLon, startLat, goalTitle, goalLon, goalLat;
	private SimplePathData spd;
	
	public TotalPathData(String sTitle, String sLon, String sLat, String gTitle, String gLon, String gLat, SimplePathData s) {
		startTitle = sTitle;
		startLon = sLon;
		startLat = sLat;
		goalTitle = gTitle;
		goalLon = gLon;
		goalLat = gLat;
		spd = s;
	}
	
	public String getStartTitle() { return startTitle; }
	public String getStartLon() { return startLon; }
	public String getStartLat() { return startLat; }
	public String getGoalTitle() { return goalTitle; }
	public String getGoalLon() { return goalLon; }
	public String getGoalLat() { return goalLat; }
	/**
	 * Returns the same SimplePathData object passed to the constructor, not a copy.
	 */
	public SimplePathData getSPD() { return spd; }
}
