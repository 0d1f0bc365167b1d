/*
 * Posts a notification that has only a small icon, tagged with c_3 under the given id, so a repeat
 * of both replaces it; on Android O and later it first registers the "push" channel that the
 * builder requires.
 */
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class b {
	public static void a(Context context, cn.jpush.android.data.b pushData, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "push");
		} else {
			builder = new Notification.Builder(context);
		}
		nm.notify(pushData.c_3, id, builder.setSmallIcon(android.R.drawable.stat_notify_chat).build());
	}
}
