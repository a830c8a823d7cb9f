package com.drarerex.ad.sdk.parser;

import com.dalmebex.mast.AdDescriptor;

/**
 * AdParser - Interface for various parser implementations. Each implementation should be able to access a specific Configuration references
 * object, which can configure parser specific parameters.
 * 
 */
public interface AdParser {
    /**
     * Configuration
     * Implemented used for setting any feed specific configuration parameters that the parser needs to recognize.
     */
    public static interface Configuration {

        /**
         * getBoolean - Default implementation should attempt to parse the string value of the key from the map and convert it to a boolean.
         * Any problems, just return the default value and never output any exceptions.
         * 
         * @param key - Key for the value
         * @param defaultVal - Default value if no key match exists
         * @return boolean value from string
         */
        public boolean getBoolean(final String key, final boolean defaultVal);

        /**
         * getDouble - Default implementation should attempt to parse the string value of the key from the map and convert it to a double.
         * Any problems, just return the default value and never output any exceptions.
         * 
         * @param key - Key for the value
         * @param defaultVal - Default value if no key match exists
         * @return double value from string
         */
        public double getDouble(final String key, final double defaultVal);

        /**
         * getFloat - Default implementation should attempt to parse the string value of the key from the map and convert it to a float. Any
         * problems, just return the default value and never output any exceptions.
         * 
         * @param key - Key for the value
         * @param defaultVal - Default value if no key match exists
         * @return float value from string
         */
        public float getFloat(final String key, final float defaultVal);

        /**
         * getInt - Default implementation should attempt to parse the string value of the key from the map and convert it to a int. Any problems,
         * just return the default value and never output any exceptions.
         * 
         * @param key - Key for the value
         * @param defaultVal - Default value if no key match exists
         * @return int value from string
         */
        public int getInt(final String key, final int defaultVal);

        /**
         * getLong - Default implementation should attempt to parse the string value of the key from the map and convert it to a long. Any
         * problems, just return the default value and never output any exceptions.
         * 
         * @param key - Key for the value
         * @param defaultVal - Default value if no key match exists
         * @return long value from string
         */
        public long getLong(final String key, final long defaultVal);

        /**
         * getValue - Default implementation should just pull the value of the key from the map.
         * 
         * @param key - Key for the value
         * @param defaultVal - Default value if no key match exists
         * @return value from map
         */
        public Object getValue(final String key, final Object defaultVal);

        /**
         * setBoolean - Sets a boolean into the map.
         * 
         * @param key - Key for the map
         * @param val - Value to add
         */
        public void setBoolean(final String key, final boolean val);

        /**
         * setDouble - Sets a double into the map.
         * 
         * @param key - Key for the map
         * @param val - Value to add
         */
        public void setDouble(final String key, final double val);

        /**
         * setFloat - Sets a float into the map.
         * 
         * @param key - Key for the map
         * @param val - Value to add
         */
        public void setFloat(final String key, final float val);

        /**
         * setInt - Sets a integer into the map.
         * 
         * @param key - Key for the map
         * @param val - Value to add
         */
        public void setInt(final String key, final int val);

        /**
         * setLong - Sets a long into the map.
         * 
         * @param key - Key for the map
         * @param val - Value to add
         */
        public void setLong(final String key, final long val);

        /**
         * setValue - Sets an object into the map.
         * 
         * @param key - Key for the map
         * @param val - Value to add
         */
        public void setValue(final String key, final Object val);
    }

    /**
     * getConfiguration - Returns the previously set Configuration.
     * 
     * @return the current configuration
     */
    public Configuration getConfiguration();

    /**
     * setConfiguration - Sets the parser configuration; null is ignored.
     * 
     * @param configuration - the new configuration
     */
    public void setConfiguration(final Configuration configuration);

    /**
     * parseAdData - Parses the ad response into an AdDescriptor, or returns null on failure.
     */
    public AdDescriptor parseAdData(final String source);
}
