/*
 * STAND-IN: not the ad SDK's real AdDescriptor; it keeps the two maps that the parsers hand it.
 */
package com.dalmebex.mast;

import java.util.Map;

public class AdDescriptor {

	private final Map<String, String> adData;
	private final Map<String, String> externalParams;

	public AdDescriptor(Map<String, String> adData, Map<String, String> externalParams) {
		this.adData = adData;
		this.externalParams = externalParams;
	}

	public Map<String, String> getAdData() {
		return adData;
	}

	public Map<String, String> getExternalParams() {
		return externalParams;
	}
}
