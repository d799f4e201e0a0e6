// Stand-in for the HX ad aggregator's HXADConfig (ad SDK, not served): the app-wide ad switches
// that the TT delegates read. The aggregator sets them at start-up; here they keep its defaults.
package com.qq.e.o;

public class HXADConfig {
	private static boolean useTextureView = false;
	private static boolean logger = false;
	private static boolean supportMultiProcess = false;
	private static boolean downloadConfirm = true;

	public static boolean isUseTextureView() {
		return useTextureView;
	}

	public static boolean isLogger() {
		return logger;
	}

	public static boolean isSupportMultiProcess() {
		return supportMultiProcess;
	}

	public static boolean isDownloadConfirm() {
		return downloadConfirm;
	}
}
