package cn.jpush.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import cn.jpush.android.data.g;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// The host's part, as Android does it: starts PushActivity with a message from -Dtype, -Did, -Durl
// and -Dmode, runs past its 500 ms delay, presses back with -Dback=true and prints what came of it.
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		g pushData = new g();
		pushData.p = Integer.getInteger("type", 0);
		pushData.c_3 = System.getProperty("id");
		pushData.a_4 = System.getProperty("url");
		pushData.J = Integer.getInteger("mode", 0);
		PushActivity activity = Robolectric.buildActivity(PushActivity.class, new Intent().putExtra("", pushData)).setup().get();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		if (Boolean.getBoolean("back")) {
			activity.onBackPressed();
			Thread.sleep(1000); // the report goes out on its own thread
		}
		NotificationManager nm = activity.getSystemService(NotificationManager.class);
		System.out.println("finishing: " + activity.isFinishing() + ", notifications: "
				+ shadowOf(nm).getAllNotifications().size() + ", started: " + shadowOf(activity).getNextStartedActivity());
	}
}
