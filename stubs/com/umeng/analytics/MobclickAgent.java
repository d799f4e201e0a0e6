// Stand-in for Umeng's analytics SDK MobclickAgent (not served): nothing is collected or sent;
// the call is only written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	/** Called right before the app ends its own process, so pending data could be saved. */
	public static void onKillProcess(Context context) {
		Log.i("MobclickAgent", "onKillProcess");
	}
}
