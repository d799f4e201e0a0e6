// Stand-in for the HX ad aggregator's Utils (ad SDK, not served): only the app name lookup.
package com.qq.e.o.utils;

import android.content.Context;

public class Utils {
	/** The app's label as the launcher shows it. */
	public static String getAPPRealName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
