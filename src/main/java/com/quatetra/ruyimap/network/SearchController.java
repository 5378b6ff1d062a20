/*
 * Runs a search request on its own thread. The form pairs and a "protocol" code are POSTed as
 * UTF-8 to the Search endpoint. Each reply status line decides how the following lines are parsed
 * into ShopData lists. Records are '$'-separated, with '#'-separated fields. Parsed lists go
 * through a Handler bound to the constructing thread, to SearchActivity or MainActivity depending
 * on the reply code.
 */
package com.quatetra.ruyimap.network;

import static com.quatetra.ruyimap.network.RuyiMapProtocol.*;

import android.os.Handler;
import android.util.Log;

import com.quatetra.ruyimap.MainActivity;
import com.quatetra.ruyimap.items.ShopData;
import com.quatetra.ruyimap.search.SearchActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SearchController extends Thread {

	public static final String REQUEST_URL = SERVER_URL + "/Search";
	private int protocol;
	private NameValuePair data[];
	private SearchActivity searchActivity;
	private MainActivity mainActivity;
	private Handler handler = new Handler();

	/**
	 * searchActivity stays null here, so this instance suits requests whose replies carry MAIN_*
	 * codes; the other constructor sets only searchActivity.
	 */
	public SearchController(int protocol, BasicNameValuePair data[], MainActivity mainActivity) {
		this.protocol = protocol;
		this.data = data;
		this.mainActivity = mainActivity;
	}

	public SearchController(int protocol, BasicNameValuePair data[], SearchActivity searchActivity) {
		this.protocol = protocol;
		this.data = data;
		this.searchActivity = searchActivity;
	}

	public void run() {
		int i = 0;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(REQUEST_URL);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (i = 0; i < data.length; i++)
			params.add(data[i]);
		params.add(new BasicNameValuePair("protocol", "" + protocol));
		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
				String buf = "";
				while ((buf = br.readLine()) != null) {
					try {
						// A non-numeric line keeps the previous code, so the switch repeats that
						// case.
						protocol = Integer.parseInt(buf);
					} catch (Exception e) {
						e.printStackTrace();
					}
					switch (protocol) {
					// A failed "more" request still passes an empty list to addSearch, so nothing
					// is appended.
					case SEARCH_MORE_FAIL:
					case SEARCH_CATE_MORE_FAIL:
						final ArrayList<ShopData> l3 = new ArrayList<ShopData>();
						handler.post(new Runnable() {
							public void run() {
								searchActivity.addSearch(l3);
							}
						});
						break;
					case SEARCH_SUCCESS:
					case SEARCH_MORE_SUCCESS:
					case SEARCH_CATE_SUCCESS:
					case SEARCH_CATE_MORE_SUCCESS:
					case MAIN_SEARCH_CATE_SUCCESS:
					case MAIN_SEARCH_POI_SUCCESS:
					case MAIN_LS_POI_SUCCESS:
						// A category search reply has one extra line before the results, parsed
						// into the list for setAD; an empty line yields an empty list.
						if(protocol == SEARCH_CATE_SUCCESS) {
							final ArrayList<ShopData> l1 = new ArrayList<ShopData>();
							String temp = br.readLine();
							Log.d("SearchController", temp + "!!");
							if (!temp.equals("")) {
								String data[] = temp.split("\\$");
								for (i = 0; i < data.length; i++) {
									// Fields 1 and 2 keep only the text inside their first
									// parentheses when present, e.g. "x(12.5)" becomes "12.5".
									String d1[] = data[i].split("\\#");
									if(d1[1].split("\\(").length > 1)
										d1[1] = d1[1].split("\\(")[1].split("\\)")[0];
									if(d1[2].split("\\(").length > 1)
										d1[2] = d1[2].split("\\(")[1].split("\\)")[0];
									// Eight fields use the 8-argument constructor; any other count
									// takes the 9-argument one and needs at least nine fields.
									if(d1.length == 8) 
										l1.add(new ShopData(d1[0], d1[1], d1[2], d1[3], d1[4], d1[5], d1[6], d1[7]));
									else
										l1.add(new ShopData(d1[0], d1[1], d1[2], d1[3], d1[4], d1[5], d1[6], d1[7], d1[8]));
								}
							}
							handler.post(new Runnable() {
								public void run() {
									searchActivity.setAD(l1);
								}
							});
						}
						// Every success code reaches this results line, after the extra line in
						// the category case.
						String temp = br.readLine();
						String data[] = temp.split("\\$");
						Log.d("SearchController", data[0] + " GET");
						final ArrayList<ShopData> l2 = new ArrayList<ShopData>();
						for (i = 0; i < data.length; i++) {
							String d1[] = data[i].split("\\#");
							if(d1[1].split("\\(").length > 1)
								d1[1] = d1[1].split("\\(")[1].split("\\)")[0];
							if(d1[2].split("\\(").length > 1)
								d1[2] = d1[2].split("\\(")[1].split("\\)")[0];
							// Without a ninth field the distance text is empty.
							if(d1.length == 8) 
								l2.add(new ShopData(d1[0], d1[1], d1[2], d1[3], d1[4], d1[5], d1[6], d1[7], ""));
							else {
								// The ninth field is formatted as rounded metres below 1 (0.3456
								// gives "346m"), as whole km rounded up from 100 (123.2 gives
								// "124km"), and otherwise with one decimal (2.34 gives "2.3km").
								double temp_dist = Double.parseDouble(d1[8]);
								if(temp_dist < 1) {
									d1[8] = Math.round(temp_dist * 1000) + "m";
								}
								else {
									if(temp_dist >= 100) {
										d1[8] = (int) Math.ceil(temp_dist) + "km";
									}
									else {
										DecimalFormat df = new DecimalFormat(".#");
										d1[8] = df.format(temp_dist) + "km";
									}
								}
								
								l2.add(new ShopData(d1[0], d1[1], d1[2], d1[3], d1[4], d1[5], d1[6], d1[7], d1[8]));
							}
						}

						// Plain searches replace the list, "more" replies append, and MAIN_*
						// replies update MainActivity; the POI reply also uses the first record's
						// title for the search text.
						handler.post(new Runnable() {
							public void run() {
								if (protocol == SEARCH_SUCCESS || protocol == SEARCH_CATE_SUCCESS)
									searchActivity.setSearch(l2);
								else if (protocol == SEARCH_MORE_SUCCESS || protocol == SEARCH_CATE_MORE_SUCCESS)
									searchActivity.addSearch(l2);
								else if(protocol == MAIN_SEARCH_CATE_SUCCESS) {
									mainActivity.updateShopForMain(l2);
								} else if(protocol == MAIN_SEARCH_POI_SUCCESS) {
									mainActivity.updateSearchTv(l2.get(0).getTitle());
									mainActivity.updateShopForMain(l2);
								} else if(protocol == MAIN_LS_POI_SUCCESS) {
									mainActivity.updateLS(l2);
								}
							}
						});
						break;
					}
				}
			}
		} catch (Exception e) {
			// Failures are only printed; no activity is notified.
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

}
