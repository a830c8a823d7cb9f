package com.dalmebex.mast;

/**
 * Constants for the MASTAdView.
 *
 */
public interface MASTAdViewConstants {
	/**
	 * MIME request types for the ad content
	 */
	int AD_REQUEST_TYPE_HTML = 1; //Use to fetch the html ad
	/**
	 * Codes are not consecutive; only the XML and JSON types get a parser from AdParserFactory.
	 */
	int AD_REQUEST_TYPE_XML = 3; //Use to fetch the xml ad
	int AD_REQUEST_TYPE_JSON = 6; //Use to fetch the json ad; This is the default request type

	//The default ad request type
	int DEFAULT_AD_REQUEST_TYPE = MASTAdViewConstants.AD_REQUEST_TYPE_JSON;

	static final String xml_layout_attribute_logLevel = "logLevel";
	static final String xml_layout_attribute_zone = "adUnitId";
}
