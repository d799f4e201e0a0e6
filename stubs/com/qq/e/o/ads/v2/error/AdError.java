// Stand-in for the HX ad aggregator's AdError (ad SDK, not served): an error code and message.
package com.qq.e.o.ads.v2.error;

public class AdError {
	/** Code of a request the delegate refuses (wrong platform or type, empty ids). */
	public static final int REQUEST_ERROR = 5004;

	private final int errorCode;
	private final String errorMsg;

	public AdError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
