/*
 * Shows a pushed message full screen. onCreate or onNewIntent reads a serialized message and a
 * flag from the intent, stores the message id and passes the message to handleNotification.
 * handleNotification either passes the message straight to cn.jpush.android.api.b.a and finishes,
 * or posts it to uiHandler after 500 ms. The handler inflates a layout found by name, loads a page
 * into fullScreenView and calls c.a with code 1000 unless skipReport is set. Back presses walk the
 * page history first, then call c.a with code 1006 and close through b(), while the other
 * lifecycle callbacks forward to the view.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.jpush.android.a.c;
import cn.jpush.android.d.e;
import cn.jpush.android.data.b;
import cn.jpush.android.data.g;

import java.io.File;

public class PushActivity extends Activity {
	/**
	 * Taken from c_3 of each incoming message and passed to c.a with codes 1000 and 1006.
	 */
	private String msgId;
	/**
	 * Copied from J when a message with L of 0 is shown; only the value 1 makes b() inspect the
	 * task stack.
	 */
	private int taskMode = 0;
	/**
	 * Re-read from every intent; when true, the code-1000 call is skipped and the view loads the
	 * a_4 url instead of the local file.
	 */
	private boolean skipReport = false;

	/**
	 * Stays null until case 1 binds it, so every lifecycle method checks it first.
	 */
	private FullScreenView fullScreenView = null;

	private Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			b pushData = (b) msg.obj;
			switch (msg.what) {
			case 1:
				PushActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				e.e(decodedStrings[0], decodedStrings[14]);

				if (pushData == null) {
					e.h(decodedStrings[0], decodedStrings[1]);
					PushActivity.this.finish();
				} else {
					g richPushData = (g) pushData;
					// When L is nonzero this message does nothing further and the activity stays
					// open without content.
					if (0 == richPushData.L) {
						PushActivity.this.taskMode = richPushData.J;
						// getIdentifier returns 0 when the package has no resource of that name
						// and type, which the next check treats as fatal.
						int layoutId = PushActivity.this.getResources().getIdentifier(decodedStrings[13],
								decodedStrings[10], PushActivity.this.getPackageName());
						if (0 == layoutId) {
							e.j(decodedStrings[0], decodedStrings[15]);
							PushActivity.this.finish();
						} else {
							PushActivity.this.setContentView(layoutId);
							String url = richPushData.a_4;
							// When a rejects the url, the message goes to api.b.a instead, as
							// messages with a nonzero p do.
							if (!cn.jpush.android.a.e.a(url)) {
								cn.jpush.android.api.b.a(PushActivity.this, pushData, 0);
								PushActivity.this.finish();
							} else {
								String htmlRandomName = richPushData.P;
								if (richPushData.q) {
									int viewId = PushActivity.this.getResources().getIdentifier(decodedStrings[8],
											decodedStrings[12], PushActivity.this.getPackageName());
									if (0 == viewId) {
										e.j(decodedStrings[0], decodedStrings[9]);
										PushActivity.this.finish();
										return;
									}
									PushActivity.this.fullScreenView = PushActivity.this.findViewById(viewId);
									PushActivity.this.fullScreenView.initModule(PushActivity.this, pushData);

									// The local file at P, with decodedStrings[11] removed, is
									// used only when P is non-empty, the file exists and
									// skipReport is false; otherwise the a_4 url is loaded.
									if (TextUtils.isEmpty(htmlRandomName)
											|| !new File(htmlRandomName.replace(decodedStrings[11], "")).exists()
											|| PushActivity.this.skipReport) {
										PushActivity.this.fullScreenView.loadUrl(url);
									} else {
										PushActivity.this.fullScreenView.loadUrl(htmlRandomName);
									}
								}
								// Runs whether or not q caused a view to be set up.
								if (!PushActivity.this.skipReport) {
									c.a(PushActivity.this.msgId, 1000, null, PushActivity.this);
								}
							}
						}
					}
				}
				break;
			case 2:
				PushActivity.this.b();
				break;
			default:
				break;
			}
		}
	};

	private void handleNotification(b pushData) {
		if (pushData == null) {
			e.h(decodedStrings[0], decodedStrings[1]);
			finish();
		} else {
			switch (pushData.p) {
			case 0:
				Message message = new Message();
				message.what = 1;
				message.obj = pushData;
				// The 500 ms delay leaves a window in which onDestroy can still cancel this
				// message.
				this.uiHandler.sendMessageDelayed(message, 500);
				break;
			// Every nonzero p skips the full-screen view entirely.
			default:
				e.g(decodedStrings[0], decodedStrings[2] + pushData.p);
				cn.jpush.android.api.b.a(this, pushData, 0);
				finish();
				break;
			}
		}
	}

	@JavascriptInterface
	public final void a() {
		// Methods marked JavascriptInterface are called by the WebView on a background thread, so
		// the view is touched only from the UI thread.
		PushActivity.this.runOnUiThread(new Runnable() {
			public final void run() {
				if (PushActivity.this.fullScreenView != null) {
					PushActivity.this.fullScreenView.showTitleBar();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public final void b() {
		// finish is called before the task check, so the check below runs while this activity is
		// already finishing.
		finish();
		if (1 == this.taskMode) {
			try {
				ActivityManager am = (ActivityManager) getSystemService(decodedStrings[18]);
				// getRunningTasks(1) gives only the frontmost task, and the list is fetched twice,
				// once for each end.
				ComponentName baseActivity = am.getRunningTasks(1).get(0).baseActivity;
				ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
				e.c(decodedStrings[0], decodedStrings[17] + baseActivity.toString());
				e.c(decodedStrings[0], decodedStrings[16] + topActivity.toString());
				// d.a.b runs when the base and top of the front task name the same component, and
				// also, through the catch, when the lookup throws.
				if ((baseActivity != null) && (topActivity != null) && topActivity.toString().equals(baseActivity.toString())) {
					cn.jpush.android.d.a.b(this);
				}
			} catch (Exception ex) {
				e.h(decodedStrings[0], decodedStrings[19]);
				cn.jpush.android.d.a.b(this);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history before the activity is allowed to close.
		if ((this.fullScreenView != null) && (this.fullScreenView.webviewCanGoBack())) {
			this.fullScreenView.webviewGoBack();
		} else {
			c.a(msgId, 1006, null, this);
			b();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			try {
				this.skipReport = intent.getBooleanExtra(decodedStrings[5], false);
				b pushData = (b) intent.getSerializableExtra(decodedStrings[4]);
				if (pushData != null) {
					this.msgId = pushData.c_3;
					handleNotification(pushData);
				} else {
					e.h(decodedStrings[0], decodedStrings[3]);
					finish();
				}
			} catch (Exception ex) {
				e.j(decodedStrings[0], decodedStrings[7]);
				// The catch also covers a ClassCastException when the serialized extra is not a b.
				ex.printStackTrace();
				finish();
			}
		} else {
			e.h(decodedStrings[0], decodedStrings[6]);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (this.fullScreenView != null) {
			this.fullScreenView.destory();
		}
		// Cancels a pending delayed show, so the handler never sets content on a destroyed
		// activity.
		this.uiHandler.removeMessages(1);
		if (this.uiHandler.hasMessages(2)) {
			this.uiHandler.removeMessages(2);
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// setIntent makes later getIntent calls return this newer intent rather than the one
			// that started the activity.
			setIntent(intent);
			try {
				this.skipReport = intent.getBooleanExtra(decodedStrings[5], false);
				b pushData = (b) intent.getSerializableExtra(decodedStrings[4]);
				if (pushData != null) {
					this.msgId = pushData.c_3;
					handleNotification(pushData);
				} else {
					e.h(decodedStrings[0], decodedStrings[3]);
					finish();
				}
			} catch (Exception ex) {
				e.j(decodedStrings[0], decodedStrings[7]);
				ex.printStackTrace();
				finish();
			}
		} else {
			e.h(decodedStrings[0], decodedStrings[6]);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.fullScreenView != null) {
			this.fullScreenView.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.fullScreenView != null) {
			this.fullScreenView.resume();
		}
	}

	private static final String[] decodedStrings;
	// Builds the string table by XOR-decoding each entry with a five-value key.
	static {
		// Holds 20 entries, filled in the order of the switch below.
		String[] result = new String[20];
		int ri = 0;
		String s = "";
		// j starts at -1, so the first pass hits default and fills index 0; cases 0 to 17 then
		// fill indexes 1 to 18, and case 18 fills index 19 and publishes the table.
		int j = -1;
		decode: for (;;) {
			char ch[] = s.toCharArray();
			int n = ch.length;
			for (int i = 0; i < n; i++) {
				int encryptKey;
				// The key depends on the position modulo 5; for example, character 7 gives 7 % 5 =
				// 2 and is XORed with 7.
				switch (i % 5) {
				case 0:
					encryptKey = 67;
					break;
				case 1:
					encryptKey = 112;
					break;
				case 2:
					encryptKey = 7;
					break;
				case 3:
					encryptKey = 95;
					break;
				default:
					encryptKey = 29;
				}
				ch[i] = (char) (ch[i] ^ encryptKey);
			}
			String str = new String(ch).intern();
			switch (j) {
			case 0:
				result[ri++] = str;
				j = 1;
				s = "";
				continue decode;
			case 1:
				result[ri++] = str;
				j = 2;
				s = "";
				continue decode;
			case 2:
				result[ri++] = str;
				j = 3;
				s = "";
				continue decode;
			case 3:
				result[ri++] = str;
				j = 4;
				s = "";
				continue decode;
			case 4:
				result[ri++] = str;
				j = 5;
				s = "";
				continue decode;
			case 5:
				result[ri++] = str;
				j = 6;
				s = "";
				continue decode;
			case 6:
				result[ri++] = str;
				j = 7;
				s = "";
				continue decode;
			case 7:
				result[ri++] = str;
				j = 8;
				s = "";
				continue decode;
			case 8:
				result[ri++] = str;
				j = 9;
				s = "";
				continue decode;
			case 9:
				result[ri++] = str;
				j = 10;
				s = "";
				continue decode;
			case 10:
				result[ri++] = str;
				j = 11;
				s = "";
				continue decode;
			case 11:
				result[ri++] = str;
				j = 12;
				s = "";
				continue decode;
			case 12:
				result[ri++] = str;
				j = 13;
				s = "";
				continue decode;
			case 13:
				result[ri++] = str;
				j = 14;
				s = "";
				continue decode;
			case 14:
				result[ri++] = str;
				j = 15;
				s = "";
				continue decode;
			case 15:
				result[ri++] = str;
				j = 16;
				s = "";
				continue decode;
			case 16:
				result[ri++] = str;
				j = 17;
				s = "";
				continue decode;
			case 17:
				result[ri++] = str;
				j = 18;
				s = "";
				continue decode;
			case 18:
				result[ri] = str;
				decodedStrings = result;
				break decode;
			default:
				result[ri++] = str;
				j = 0;
				s = "";
				continue decode;
			}
		}
	}
}
