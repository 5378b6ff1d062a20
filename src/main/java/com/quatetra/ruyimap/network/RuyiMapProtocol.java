/*
 * Holds the client's shared constants: server base URLs, the integer codes carried by request and
 * reply lines, activity and dialog ids, and form field names. Each request group follows REQ,
 * SUCCESS = REQ + 1, FAIL = REQ + 2, e.g. 200, 201, 202 for paths. The controllers switch on reply
 * codes, so the codes must stay distinct.
 */
package com.quatetra.ruyimap.network;

public class RuyiMapProtocol {

	public static final String IP_ADDR = "http://203.0.113.10";
	public static final String PREFIX = "RuyiMap";
	public static final String PORT = "8080";
	/**
	 * Resolved once when the class loads: the "ruyimap.server" system property, or else IP_ADDR,
	 * ":" and PORT, with "/RuyiMap" appended. The default is therefore IP_ADDR + ":8080/RuyiMap".
	 */
	public static final String SERVER_URL = System.getProperty("ruyimap.server", IP_ADDR + ":" + PORT) + "/" + PREFIX;
	// The web server of the map page and the place images, over HTTPS: the page gets the "android" interface.
	public static final String WEB_URL = System.getProperty("ruyimap.web.server", "https://203.0.113.72") + "/" + PREFIX;
	
	//search
	public static final int SEARCH_REQ = 100;
	public static final int SEARCH_SUCCESS = 101;
	public static final int SEARCH_FAIL = 102;
	/**
	 * These are POST form field names, not codes.
	 */
	public static final String KEYWORD = "keyword";
	public static final String LON = "lon";
	public static final String LAT = "lat";
	//search more
	public static final int SEARCH_MORE_REQ = 103;
	public static final int SEARCH_MORE_SUCCESS = 104;
	public static final int SEARCH_MORE_FAIL = 105;
	public static final String INDEX = "index";
	//search category
	public static final int SEARCH_CATE_REQ = 106;
	public static final int SEARCH_CATE_SUCCESS = 107;
	public static final int SEARCH_CATE_FAIL = 108;
	public static final String CATEGORY= "category";
	//search category more
	public static final int SEARCH_CATE_MORE_REQ = 109;
	public static final int SEARCH_CATE_MORE_SUCCESS = 110;
	public static final int SEARCH_CATE_MORE_FAIL = 111;
	
	//main activity
	public static final int MAIN_SEARCH = 10;
	/**
	 * Main screen ids sit in the 10s, apart from navi ids (20s) and dialog ids (30s).
	 */
	public static final int MAIN_NAVI = 11;
	public static final int MAIN_RESULT_LIST = 12;
	public static final int MAIN_SPLASH = 13;
	
	//dialog id
	public static final int DIALOG_EXIT = 30;
	public static final int DIALOG_GPS = 32;
	public static final int DIALOG_NETWORK = 31;
	
	//navi activity
	public static final int NAVI_SEARCH_START = 20;
	public static final int NAVI_SEARCH_GOAL = 21;
	
	//for main
	public static final int MAIN_SEARCH_CATE_REQ = 112;
	public static final int MAIN_SEARCH_CATE_SUCCESS = 113;
	public static final int MAIN_SEARCH_CATE_FAIL = 114;
	public static final int MAIN_SEARCH_POI_REQ = 115;
	public static final int MAIN_SEARCH_POI_SUCCESS = 116;
	public static final int MAIN_SEARCH_POI_FAIL = 117;
	public static final int MAIN_LS_POI_REQ = 118;
	public static final int MAIN_LS_POI_SUCCESS = 119;
	public static final int MAIN_LS_POI_FAIL = 120;
	
	//for navi
	public static final int GET_PATH_REQ = 200;
	/**
	 * NaviController matches only these two reply codes; any other code in a navigation reply is
	 * ignored.
	 */
	public static final int GET_PATH_SUCCESS = 201;
	public static final int GET_PATH_FAIL = 202;
	/**
	 * Form field names for a path request.
	 */
	public static final String POI_NO = "poi_no";
	public static final String MY_LON = "my_lon";
	public static final String MY_LAT = "my_lat";
	public static final String GOAL_LON = "goal_lon";
	public static final String GOAL_LAT = "goal_lat";
	public static final String START_LON = "start_lon";
	public static final String START_LAT = "start_lat";
	
}
