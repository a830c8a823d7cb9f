package com.drarerex.ad.sdk.parser;

import com.dalmebex.mast.MASTAdViewConstants;

/**
 * AdParserFactory - Creates the AdParser matching an ad request type; returns null for unsupported types.
 * 
 * 
 */
public class AdParserFactory {
	/**
	 * AD_REQUEST_TYPE_HTML and every other unlisted value return null. Each parser replaces a null
	 * config with an empty one.
	 */
	public static AdParser createParser(final int adContentType, final AdParser.Configuration config) {
		AdParser parser = null;
		switch (adContentType) {
			case MASTAdViewConstants.AD_REQUEST_TYPE_XML:
				parser = new AdXmlParser(config);
				break;
			case MASTAdViewConstants.AD_REQUEST_TYPE_JSON:
				parser = new AdJsonParser(config);
				break;
		}
		return parser;
	}
}
