/*
 * Each one-letter method passes tag and message unchanged to one android.util.Log level, from
 * verbose (c) up to error (j).
 */
package cn.jpush.android.d;

import android.util.Log;

public class e {
	public static void c(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void g(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void h(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void j(String tag, String msg) {
		Log.e(tag, msg);
	}
}
