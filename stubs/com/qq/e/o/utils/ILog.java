// Stand-in for the HX ad aggregator's ILog (ad SDK, not served): writes to android.util.Log.
package com.qq.e.o.utils;

import android.util.Log;

public class ILog {
	public static final String TAG = "HXAD";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
