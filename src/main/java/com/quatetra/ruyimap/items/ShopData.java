/*
 * Read-only record of one place: number, title, subtitle, lon and lat as strings, category,
 * subcategory, ad flag and distance, the same fields DBAdapter.insertHistory stores.
 */
package com.quatetra.ruyimap.items;

public class ShopData {
	private String no;
	private String title, subTitle, lon, lat, cate, subCate, ad, dist;
	
	/**
	 * Without a distance argument dist becomes the empty string, not null.
	 */
	public ShopData(String n, String t, String st, String lo, String la, String c, String sc, String a) {
		no = n;
		title = t;
		subTitle = st;
		lon = lo;
		lat = la;
		cate = c;
		subCate = sc;
		ad = a;
		dist = "";
	}
	
	public ShopData(String n, String t, String st, String lo, String la, String c, String sc, String a, String d) {
		no = n;
		title = t;
		subTitle = st;
		lon = lo;
		lat = la;
		cate = c;
		subCate = sc;
		ad = a;
		dist = d;
	}
	
	public String getNo() { return no; }
	public String getTitle() { return title; }
	public String getSubTitle() { return subTitle; }
	public String getLon() { return lon; }
	public String getLat() { return lat; }
	public String getCate() { return cate; }
	public String getSubCate() { return subCate; }
	public String getAd() { return ad; }
	public String getDist() { return dist; }
}
