/*
 * Starts the app's launcher activity in a new task, which a context that is not an activity
 * requires; does nothing if the app has no launcher.
 */
package cn.jpush.android.d;

import android.content.Context;
import android.content.Intent;

public class a {
	public static void b(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
