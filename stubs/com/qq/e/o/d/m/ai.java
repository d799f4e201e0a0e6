// Stand-in for the HX ad aggregator's ad info "ai" (ad SDK, not served): which platform serves a
// position (sdt, 3 = TT), the platform's app id and its ad position id.
package com.qq.e.o.d.m;

public class ai {
	private final int sdt;
	private final String ai;
	private final String adpi;

	public ai(int sdt, String ai, String adpi) {
		this.sdt = sdt;
		this.ai = ai;
		this.adpi = adpi;
	}

	public int getSdt() {
		return sdt;
	}

	public String getAi() {
		return ai;
	}

	public String getAdpi() {
		return adpi;
	}

	@Override
	public String toString() {
		return "ai{sdt=" + sdt + ", ai=" + ai + ", adpi=" + adpi + "}";
	}
}
