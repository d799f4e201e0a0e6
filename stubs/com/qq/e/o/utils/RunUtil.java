// Stand-in for the HX ad aggregator's RunUtil (ad SDK, not served): mainThread() posts work to the
// main looper, so it runs after the caller's current job even when called on the main thread.
package com.qq.e.o.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class RunUtil {
	private static final RunUtil INSTANCE = new RunUtil();

	private final Executor mainThread = new Executor() {
		@Override
		public void execute(Runnable command) {
			new Handler(Looper.getMainLooper()).post(command);
		}
	};

	public static RunUtil get() {
		return INSTANCE;
	}

	public Executor mainThread() {
		return mainThread;
	}
}
