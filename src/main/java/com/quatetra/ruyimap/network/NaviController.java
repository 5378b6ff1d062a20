/*
 * Runs a route request on its own thread. The given form pairs and a "protocol" code are POSTed as
 * UTF-8 to the Navigation endpoint. The reply is read line by line as a status code followed by
 * its payload lines. The parsed path, or a failure, goes to NaviActivity through the Handler. The
 * Handler binds to the constructing thread, so construction needs a Looper and the callbacks run
 * there.
 */
package com.quatetra.ruyimap.network;

import static com.quatetra.ruyimap.network.RuyiMapProtocol.*;

import android.os.Handler;

import com.quatetra.ruyimap.items.SimplePathData;
import com.quatetra.ruyimap.navigation.NaviActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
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

public class NaviController extends Thread {

	public static final String REQUEST_URL = SERVER_URL + "/Navigation";
	/**
	 * Holds the request code to send, then is overwritten by each status line of the reply.
	 */
	private int protocol;
	private NameValuePair data[];
	private NaviActivity naviActivity;
	private Handler handler = new Handler();

	public NaviController(int protocol, BasicNameValuePair data[], NaviActivity naviActivity) {
		this.protocol = protocol;
		this.data = data;
		this.naviActivity = naviActivity;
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
						// A non-numeric line leaves protocol at its previous value, so the switch
						// acts on that value again.
						protocol = Integer.parseInt(buf);
					} catch (Exception e) {
						e.printStackTrace();
					}
					switch (protocol) {
					case GET_PATH_SUCCESS:
						// A success status is followed by five lines: four are split on '$' and
						// the last is kept whole.
						String data[] = br.readLine().split("\\$");
						String w1[] = br.readLine().split("\\$");
						String w2[] = br.readLine().split("\\$");
						String s[] = br.readLine().split("\\$");
						String loc = br.readLine();
						final ArrayList<SimplePathData> sl = new ArrayList<SimplePathData>();
						// With fewer than five summary fields, e.g. "a$b$c$d", the last three
						// string arguments become empty; otherwise fields 0 to 6 are read, so
						// seven are needed.
						if (data.length < 5) {
							sl.add(new SimplePathData(data[0], data[1], data[2], data[3], "", "", "", w1, w2, s, loc));
						} else {
							sl.add(new SimplePathData(data[0], data[1], data[2], data[3], data[4], data[5], data[6], w1, w2, s, loc));
						}
						handler.post(new Runnable() {
							public void run() {
								naviActivity.setPath(sl);
							}
						});
						break;
					case GET_PATH_FAIL:
						handler.post(new Runnable() {
							public void run() {
								naviActivity.getPathFail();
							}
						});
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				public void run() {
					naviActivity.getPathFail();
				}
			});
		} finally {
			// Runs on every path, so the client's connections are released.
			httpclient.getConnectionManager().shutdown();
		}
	}

}
