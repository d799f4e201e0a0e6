// Stand-in for the TT (Pangle) ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk, not served): the
// SDK settings; the stand-in keeps them as given.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
	String appId;
	String appName;
	String data;
	boolean useTextureView;
	int titleBarTheme;
	boolean allowShowNotify;
	boolean debug;
	boolean supportMultiProcess;
	boolean needClearTaskReset;
	int[] directDownloadNetworkType;

	public void setDirectDownloadNetworkType(int... networkTypes) {
		directDownloadNetworkType = networkTypes;
	}

	public static class Builder {
		private final TTAdConfig config = new TTAdConfig();

		public Builder appId(String appId) {
			config.appId = appId;
			return this;
		}

		public Builder appName(String appName) {
			config.appName = appName;
			return this;
		}

		/** JSON list of {"name":…,"value":…} pairs, e.g. the personalisation state. */
		public Builder data(String data) {
			config.data = data;
			return this;
		}

		public Builder useTextureView(boolean use) {
			config.useTextureView = use;
			return this;
		}

		public Builder titleBarTheme(int theme) {
			config.titleBarTheme = theme;
			return this;
		}

		public Builder allowShowNotify(boolean allow) {
			config.allowShowNotify = allow;
			return this;
		}

		public Builder debug(boolean debug) {
			config.debug = debug;
			return this;
		}

		public Builder supportMultiProcess(boolean support) {
			config.supportMultiProcess = support;
			return this;
		}

		public Builder needClearTaskReset() {
			config.needClearTaskReset = true;
			return this;
		}

		public TTAdConfig build() {
			return config;
		}
	}
}
