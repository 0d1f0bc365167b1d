/*
 * True for http or https URLs in any letter case; null and empty input give false.
 */
package cn.jpush.android.a;

import android.webkit.URLUtil;

public class e {
	public static boolean a(String url) {
		return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
	}
}
