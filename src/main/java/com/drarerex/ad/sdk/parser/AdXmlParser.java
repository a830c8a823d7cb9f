/*
 * Turns an XML ad response rooted at merlin into an AdDescriptor, reading it with Simple XML into
 * the nested AdXmlData classes and flattening the ad element into the same two maps, with the same
 * keys, as AdJsonParser. General fields go to one map; campaign_id, type, track_url and each param
 * go to the other when external_campaign is present, and content is kept only without it. Failures
 * are printed and return null.
 */
package com.drarerex.ad.sdk.parser;

import com.dalmebex.mast.AdDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * AdXmlParser - Parses XML ad responses.
 */
public class AdXmlParser implements AdParser {

	private static final String TAG_CAMPAIGN_ID = "campaign_id";
	private static final String TAG_CAMPAIGN_TYPE = "type";
	private static final String TAG_TRACK_URL = "track";
	private Configuration mConfiguration;
	
	/**
	 * strict=false lets unknown elements and attributes pass instead of failing the read.
	 */
	@Root(name="merlin", strict=false)
	static final class AdXmlData {

		@Root(name="ad", strict=false)
		static final class Ad {

			@Root(name="external_campaign", strict=false)
			static final class ExternalCampaign {

				@Root(name="param", strict=false)
				static final class Param {
					@Element(name = "name", required = false)
					String name;

					@Element(name = "value", required = false)
					String value;
				}

				@Element(name = "campaign_id", required = false)
				String campaignId;

				@Element(name = "type", required = false)
				String type;

				@Element(name = "track_url", required = false)
				String trackUrl;

				/**
				 * Reads an external_params element holding param entries, each with name and value
				 * child elements; an absent list stays null.
				 */
				@ElementList(name = "external_params", required = false)
				List<Param> params;
			}

			/**
			 * This type and ad below are the only required elements; a response missing either
			 * makes Persister throw, so parseAdData returns null.
			 */
			@Element(name = "type")
			String type;

			@Element(name = "content", required = false)
			String content;

			@Element(name = "image", required = false)
			String image;

			@Element(name = "text", required = false)
			String text;

			@Element(name = "third_party_feed", required = false)
			String thirdPartyFeed;

			@Element(name = "click_url", required = false)
			String clickUrl;

			@Element(name = "track_url", required = false)
			String trackUrl;

			@Element(name = "external_campaign", required = false)
			ExternalCampaign externalCampaign;

		}

		@Element(name = "ad")
		Ad ad;
	}

	public AdXmlParser(final Configuration configuration) {
		if (configuration != null) {
			mConfiguration = configuration;
		} else {
			mConfiguration = new AdParserConfiguration();
		}
	}

	@Override
	public Configuration getConfiguration() {
		return mConfiguration;
	}

	@Override
	public void setConfiguration(final Configuration config) {
		if (config != null) {
			mConfiguration = config;
		}
	}

	@Override
	public AdDescriptor parseAdData(final String source) {
		AdDescriptor adDesc = null;
		// Parse & populate Data objects
		try {
			Serializer serializer = new Persister();
			// Persister reads the string and fills the annotated fields of AdXmlData.
			AdXmlData merlinData = serializer.read(AdXmlData.class, source);
			Map<String, String> adData = new HashMap<String, String>();
			Map<String, String> extNetworkParams = new HashMap<String, String>();
			adData.put("type", merlinData.ad.type);
			adData.put("thirdPartyFeed", merlinData.ad.thirdPartyFeed);
			adData.put("url", merlinData.ad.clickUrl);
			adData.put("track", merlinData.ad.trackUrl);
			adData.put("text", merlinData.ad.text);
			adData.put("img", merlinData.ad.image);
			
			if (merlinData.ad.externalCampaign != null) {
				if (merlinData.ad.externalCampaign.campaignId != null) {
					extNetworkParams.put(TAG_CAMPAIGN_ID, merlinData.ad.externalCampaign.campaignId);
				}
				
				if (merlinData.ad.externalCampaign.type != null) {
					extNetworkParams.put(TAG_CAMPAIGN_TYPE, merlinData.ad.externalCampaign.type);
				}
				
				if (merlinData.ad.externalCampaign.trackUrl != null) {
					extNetworkParams.put(TAG_TRACK_URL, merlinData.ad.externalCampaign.trackUrl);
				}
				
				if (merlinData.ad.externalCampaign.params != null) {
					// As in the JSON parser, params are applied after the fixed keys and overwrite
					// them on a matching name; entries missing a name or value are skipped.
					for (AdXmlData.Ad.ExternalCampaign.Param p : merlinData.ad.externalCampaign.params) {
						if (p != null && p.name != null && p.value != null) {
							extNetworkParams.put(p.name, p.value);
						}
					}
				}
			}
			else {
				// Only ads without external_campaign get a content key.
				adData.put("content", merlinData.ad.content);
			}
			// Populate the AdDescriptor
			adDesc = new AdDescriptor(adData, extNetworkParams);
		}
		catch(Exception e) {
			// On failure the stack trace is printed and the initial null is returned.
			e.printStackTrace();
		}
		return adDesc;
	}
}
