/*
 * Posts a message's msg_id, code and content as JSON to the URL in the app's report_url meta-data
 * on a background thread, and logs either the response code or the exception; nothing is retried.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.jpush.android.d.e;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class c {
	public static void a(final String msgId, final int code, final String content, final Context context) {
		// Android does not allow network calls on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("report_url");
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json");
					JSONObject body = new JSONObject().put("msg_id", msgId).put("code", code).put("content", content);
					conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
					// getResponseCode sends the request and waits for the server's answer.
					e.c("report", msgId + " " + code + ": " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception ex) {
					e.j("report", msgId + " " + code + ": " + ex);
				}
			}
		}.start();
	}
}
