/*
 * Turns a JSON ad response into an AdDescriptor. parseAdData binds the text onto the nested
 * AdJsonData classes with Jackson, then flattens the ad object into two string maps: general ad
 * fields, and external-network parameters when an external_campaign is present. Content is kept
 * only for ads without an external campaign. Any parse or mapping failure is printed and yields
 * null.
 */
package com.drarerex.ad.sdk.parser;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalmebex.mast.AdDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdJsonParser implements AdParser {

    private static final String TAG_CAMPAIGN_ID = "campaign_id";
    private static final String TAG_CAMPAIGN_TYPE = "type";
    private static final String TAG_TRACK_URL = "track";
    /**
     * Never null: a null argument to the constructor or setConfiguration is replaced or ignored.
     */
    private Configuration mConfiguration;

    public AdJsonParser(final Configuration configuration) {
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
    public void setConfiguration(Configuration config) {
        if (config != null) {
            mConfiguration = config;
        }
    }

    @Override
    public AdDescriptor parseAdData(final String source) {
        AdDescriptor adDesc = null;
        // Parse & populate Data objects
        try {
            JsonFactory f = new JsonFactory();
            JsonParser jp = f.createParser(source);
            ObjectMapper mapper = new ObjectMapper();
            // A missing merlin or ad object leaves the field null, so the next lines throw
            // NullPointerException, which the catch turns into a null result; unknown JSON fields
            // are ignored through @JsonIgnoreProperties.
            AdJsonData merlinData = mapper.readValue(jp, AdJsonData.class);
            Map<String, String> adData = new HashMap<String, String>();
            Map<String, String> extNetworkParams = new HashMap<String, String>();
            // Absent fields are stored as null values, so all six keys are present in adData. Map
            // keys differ from the JSON names: click_url becomes url, track_url becomes track,
            // image becomes img.
            adData.put("type", merlinData.merlin.ad.type);
            adData.put("thirdPartyFeed", merlinData.merlin.ad.thirdPartyFeed);
            adData.put("url", merlinData.merlin.ad.clickUrl);
            adData.put("track", merlinData.merlin.ad.trackUrl);
            adData.put("text", merlinData.merlin.ad.text);
            adData.put("img", merlinData.merlin.ad.image);

            if (merlinData.merlin.ad.externalCampaign != null) {
                if (merlinData.merlin.ad.externalCampaign.campaignId != null) {
                    // The campaign's track_url goes under track here, the same key the ad's own
                    // track URL uses in adData, but in the separate map.
                    extNetworkParams.put(TAG_CAMPAIGN_ID, merlinData.merlin.ad.externalCampaign.campaignId);
                }

                if (merlinData.merlin.ad.externalCampaign.type != null) {
                    extNetworkParams.put(TAG_CAMPAIGN_TYPE, merlinData.merlin.ad.externalCampaign.type);
                }

                if (merlinData.merlin.ad.externalCampaign.trackUrl != null) {
                    extNetworkParams.put(TAG_TRACK_URL, merlinData.merlin.ad.externalCampaign.trackUrl);
                }

                if (merlinData.merlin.ad.externalCampaign.externalParams != null
                        && merlinData.merlin.ad.externalCampaign.externalParams.params != null) {
                    // Params are copied after the fixed keys, so a param named type, campaign_id
                    // or track overwrites them; the Param example with name "type" would replace
                    // the campaign type. A later param with a repeated name wins, and params
                    // missing a name or value are skipped.
                    for (AdJsonData.Merlin.Ad.ExternalCampaign.ExternalParams.Param p : merlinData.merlin.ad.externalCampaign.externalParams.params) {
                        if (p != null && p.name != null && p.value != null) {
                            extNetworkParams.put(p.name, p.value);
                        }
                    }
                }
            } else {
                // An ad with external_campaign gets no content entry at all, so readers of adData
                // see a missing key rather than null.
                adData.put("content", merlinData.merlin.ad.content);
            }
            jp.close();
            // Populate the AdDescriptor
            adDesc = new AdDescriptor(adData, extNetworkParams);
        } catch (Exception e) {
            // A null return is the only failure signal callers get.
            e.printStackTrace();
        }
        return adDesc;
    }

    /***
     * Represents the root object holding the merlin tag.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class AdJsonData {
        @JsonProperty("merlin")
        Merlin merlin;

        /***
         * Represents the merlin tag holding the ad tag.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        static final class Merlin {
            @JsonProperty("ad")
            Ad ad;

            /***
             * Represents the ad tag; an external_campaign tag is present for third party campaigns.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            static final class Ad {
                @JsonProperty("type")
                String type;

                @JsonProperty("click_url")
                String clickUrl;

                @JsonProperty("image")
                String image;

                @JsonProperty("text")
                String text;

                @JsonProperty("track_url")
                String trackUrl;

                @JsonProperty("content")
                String content;

                @JsonProperty("third_party_feed")
                String thirdPartyFeed;

                @JsonProperty("external_campaign")
                ExternalCampaign externalCampaign;

                /**
                 * Represents the external_campaign tag with its external_params.
                 */
                @JsonIgnoreProperties(ignoreUnknown = true)
                static final class ExternalCampaign {

                    @JsonProperty("campaign_id")
                    String campaignId;

                    @JsonProperty("type")
                    String type;

                    @JsonProperty("track_url")
                    String trackUrl;

                    @JsonProperty("external_params")
                    ExternalParams externalParams;

                    @JsonIgnoreProperties(ignoreUnknown = true)
                    static final class ExternalParams {
                        /**
                         * Represents a single param tag <param> in external_params
                         * <p/>
                         * <pre>
                         * {
                         "name": "type",
                         "value": "district"
                         }
                         * </pre>
                         */
                        @JsonIgnoreProperties(ignoreUnknown = true)
                        static final class Param {

                            @JsonProperty("name")
                            String name;

                            @JsonProperty("value")
                            String value;
                        }

                        /**
                         * Bound from a JSON array under the key param, e.g. "param": [{"name":
                         * "type", "value": "district"}]; a missing key leaves it null, which
                         * parseAdData checks.
                         */
                        @JsonProperty("param")
                        List<Param> params;
                    }
                }
            }
        }
    }
}
