/*
 * Drives PushActivity under Robolectric with serialized messages and checks what it leaves behind:
 * requested orientation, finishing state, notification count, the launch intent it starts and the
 * HTTP status report. Type 0 stays open until a 500 ms delay has passed. Type 1 posts a
 * notification and finishes at once.
 */
package cn.jpush.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.jpush.android.data.g;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
	/**
	 * Robolectric gives each test a fresh application, so notification counts start at zero in
	 * every test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Builds the Intent the activity reads, holding a g under its extra key, with p as type, c_3
	 * as id and J as mode; for example, intent(0, "42", 1) is the message the back test uses.
	 */
	private static Intent intent(int type, String id, int taskMode) {
		g pushData = new g();
		pushData.p = type;
		pushData.c_3 = id;
		pushData.J = taskMode;
		return new Intent().putExtra("", pushData);
	}

	private int notifications() {
		return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().size();
	}

	@Test
	public void richMessageAsksForPortraitAndFinishesWithoutItsLayout() {
		// Destroyed before the delay runs, so its pending work must leave its orientation
		// unspecified.
		PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent(0, "1", 0)).setup().get();
		PushActivity left = Robolectric.buildActivity(PushActivity.class, intent(0, "2", 0)).setup().destroy().get();
		assertFalse(activity.isFinishing());
		// Moves the main looper clock on by 500 ms so that delayed posts run.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, left.getRequestedOrientation());
		assertTrue(activity.isFinishing());
		assertEquals(0, notifications());
	}

	@Test
	public void otherTypePostsNotification() {
		// No idling here: setup alone is enough to finish and notify.
		PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent(1, "7", 0)).setup().get();
		assertTrue(activity.isFinishing());
		assertEquals(1, notifications());
	}

	@Test
	public void noEntityFinishesWithoutNotification() {
		// Without the extra, the activity finishes and posts nothing.
		assertTrue(Robolectric.buildActivity(PushActivity.class, new Intent()).setup().get().isFinishing());
		assertEquals(0, notifications());
	}

	@Test
	public void newIntentIsHandledLikeTheFirst() {
		ActivityController<PushActivity> controller = Robolectric.buildActivity(PushActivity.class, intent(0, "1", 0)).setup();
		// A type 1 message arriving through onNewIntent gets the same handling as one that starts
		// the activity.
		controller.newIntent(intent(1, "2", 0));
		assertTrue(controller.get().isFinishing());
		assertEquals(1, notifications());
	}

	@Test
	public void onlyHttpAndHttpsUrlsLoad() {
		// Shows that the scheme check ignores case.
		assertTrue(cn.jpush.android.a.e.a("http://a") && cn.jpush.android.a.e.a("HTTPS://a"));
		assertFalse(cn.jpush.android.a.e.a(null) || cn.jpush.android.a.e.a("") || cn.jpush.android.a.e.a("file:///a"));
	}

	@Test
	public void backReportsAndStartsAppAgain() throws Exception {
		// Reads the same meta-data key as a.c, so the server listens on the port the report is
		// sent to.
		String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("report_url");
		// Holds one report; a second unread report would make add throw inside the handler.
		BlockingQueue<String> reports = new ArrayBlockingQueue<>(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Uri.parse(url).getPort()), 0);
		server.createContext("/", exchange -> {
			reports.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			// A length of -1 means the response has no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		// Registers a launcher activity so that d.a finds a launch intent to start.
		ComponentName launcher = new ComponentName(context, "Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		try {
			PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent(0, "42", 1)).setup().get();
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			activity.onBackPressed();
			// The report is sent on its own thread, so this waits up to 10 s; on a timeout it
			// returns null and the next line fails.
			String report = reports.poll(10, TimeUnit.SECONDS);
			assertTrue(report, report.contains("\"msg_id\":\"42\"") && report.contains("\"code\":1006"));
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(launcher, started.getComponent());
			// d.a adds NEW_TASK because it starts the activity from a context that may not be an
			// activity.
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		} finally {
			// Stops the server even when an assertion fails, so the port is free again.
			server.stop(0);
		}
	}
}
