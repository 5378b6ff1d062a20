/*
 * Read-only summary of one route option: total time, walking and subway text, a '#'-separated path
 * string, per-segment string arrays and loc.
 */
package com.quatetra.ruyimap.items;

public class SimplePathData {
	private String totalTime, totalWalk, startWalk, subway, path, timeLine, countStation, loc;
	private String[] walk1A, walk2A, subwayA;
	
	public SimplePathData(String tt, String tw, String sw, String s, String p, String tl, String c, String[] w1a, String[] w2a, String[] sa, String l) {
		totalTime = tt;
		totalWalk = tw;
		startWalk = sw;
		subway = s;
		path = p;
		timeLine = tl;
		countStation = c;
		walk1A = w1a;
		walk2A = w2a;
		subwayA = sa;
		loc = l;
	}
	
	public String getTime() { return totalTime; }
	public String getTotalWalk() { return totalWalk; }
	public String getStartWalk() { return startWalk; }
	public String getSubway() { return subway; }
	public String getPath() { return path; }
	/**
	 * Keeps the first '#' segment, each middle segment with more than two '/' parts, and always
	 * the last; e.g. A#x/y#p/q/r#z gives A#p/q/r#z.
	 */
	public String getSelectedPath() {
		String res = "";
		
		// A null path gives the empty string.
		if(path == null) return res;
		
		String[] data = path.split("#");
		res = data[0];
		for(int i = 1; i < data.length; i ++) {
			String[] d1 = data[i].split("/");
			if(d1.length > 2) res += "#" + data[i];
			else if(i == data.length - 1) res += "#" + data[i];
		}
		
		return res;
	}
	public String getCountStation() { return countStation; }
	public String getTimeLine() { return timeLine; }
	public String[] getWalk1Array() { return walk1A; }
	public String[] getWalk2Array() { return walk2A; }
	public String[] getSubwayArray() { return subwayA; }
	public String getLoc() { return loc; }
}
