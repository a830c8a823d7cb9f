package com.drarerex.ad.sdk.constant;

/**
 * Holds only static String constants, grouped by nested class. The drarerex values are regular
 * expressions whose groups capture the decimal digits, e.g. <!--Size:320x50--> gives group 1 = 320
 * and group 2 = 50, and <!--Refresh:60--> gives 60.
 */
public final class K {


    /*
     * Define patterns for settings embedded in the ad markup
     */
    public static final class drarerex {
        //example: <!--Size:320x50-->
        public static final String RESIZABLE_AD_SIZE_FORMAT = "<!--Size:(\\d+)x(\\d+)-->";

        //example: <!--Refresh:60-->
        public static final String REFRESHABLE_AD_FORMAT = "<!--Refresh:(\\d+)-->";

        //example: <!--Cb_delay:5-->
        public static final String INTERSTITIAL_CLOSE_BUTTON_DELAY_FORMAT = "<!--Cb_delay:(\\d+)-->";

        //example: <!--Fullscreen_timeout:30-->
        public static final String INTERSTITIAL_DURATION_FORMAT = "<!--Fullscreen_timeout:(\\d+)-->";

    }

    /*
     * Define the name of supported 3rd party providers
     */
    public static final class thirdparty {
        /**
         * The matching size names and external_params keys for this provider are in
         * thirdparty_constants and thirdparty_params.
         */
        public static final String ADMOB_PUBLISHER = "admob-publisher";

    }

    /*
     * Define the name for constants belonging to different 3rd party ad providers
     */
    public static final class thirdparty_constants {

        public static final class admob {
            public static final String AD_SIZE_IAB_MRECT = "IAB_MRECT";
            public static final String AD_SIZE_IAB_BANNER = "IAB_BANNER";
            public static final String AD_SIZE_IAB_LEADERBOARD = "IAB_LEADERBOARD";
            public static final String AD_SIZE_BANNER = "BANNER";
            public static final String AD_SIZE_SMART_BANNER = "SMART_BANNER";
        }

    }

    /*
     * Define all customized property keys in external_params
     */
    public static final class thirdparty_params {

        /*
         * 3rd party params
         */
        public static final class admob {
            /**
             * Expected names in external_params. The parsers copy each param name and value
             * unchanged into the external network map, so these must match the response's param
             * names exactly.
             */
            public static final String ADMOB_PUBLISHER_ID = "admob_publisher_id";
            public static final String ADMOB_AD_SIZE = "admob_ad_size";
            public static final String ADMOB_IS_INTERSTITIAL = "admob_is_interstitial";
            public static final String ADMOB_BACKGROUND_COLOR = "admob_background_color";
            public static final String ADMOB_PRIMARY_TEXT_COLOR = "admob_primary_text_color";
            public static final String ADMOB_SECONDARY_TEXT_COLOR = "admob_secondary_text_color";
        }

    }

    /*
     * Define constants for ad request parameters
     */
    public static final class adrequest_params {
        public static final String UID = "uid";
        public static final String ANDROID_ID = "android_id";
        public static final String PACKAGE_NAME = "package_name";
    }

    /**
     * Define constants for broadcast intents
     * */
    public static final class intent {

        public static final class action {

            /**
             * SINGLE_LOCATION_UPDATE starts with a dot, so PREFIX + SINGLE_LOCATION_UPDATE gives
             * com.drarerex.ad.sdk.intent.action.SINGLE_LOCATION_UPDATE.
             */
            public static final String PREFIX = "com.drarerex.ad.sdk.intent.action";

            // request for single location update
            public static final String SINGLE_LOCATION_UPDATE = ".SINGLE_LOCATION_UPDATE";
        }
    }
}
