/*
 * Stores parser settings in a HashMap of objects; each typed getter converts the stored value
 * through its toString, so a value stored as one type can be read as another whenever its text
 * parses.
 */
package com.drarerex.ad.sdk.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * AdParserConfiguration - We use this class as our configuration. We have chose to use a Map as our backing mechanism for internal storage, but
 * the storage could be achieved by any number of other mechanisms.
 */
public class AdParserConfiguration implements AdParser.Configuration {
    public static final String KEY_PREFETCH = "prefetch";
    
	private Map<String, Object> mConfigurationMap;

	public AdParserConfiguration() {
		mConfigurationMap = new HashMap<String, Object>();
	}

	@Override
	public boolean getBoolean(final String key, final boolean defaultVal) {
		boolean ret = defaultVal;
		try {
			// Boolean.parseBoolean does not throw on text, so a stored "yes" or 1 reads as false
			// rather than the default; only a missing key or null value gives defaultVal.
			ret = Boolean.parseBoolean(getValue(key, null).toString());
		} catch (Exception e) {}
		return ret;
	}

	@Override
	public int getInt(final String key, final int defaultVal) {
		int ret = defaultVal;
		try {
			// Example: setLong("prefetch", 5L) stores a Long whose text "5" parses here to 5; a
			// missing key makes getValue return null, toString throws, and the catch leaves
			// defaultVal. A stored "5.0" also fails and gives the default.
			ret = Integer.parseInt(getValue(key, null).toString());
		} catch (Exception e) {}
		return ret;
	}

	@Override
	public long getLong(final String key, final long defaultVal) {
		long ret = defaultVal;
		try {
			ret = Long.parseLong(getValue(key, null).toString());
		} catch (Exception e) {}
		return ret;
	}

	@Override
	public float getFloat(final String key, final float defaultVal) {
		float ret = defaultVal;
		try {
			ret = Float.parseFloat(getValue(key, null).toString());
		} catch (Exception e) {}
		return ret;
	}

	@Override
	public double getDouble(final String key, final double defaultVal) {
		double ret = defaultVal;
		try {
			ret = Double.parseDouble(getValue(key, null).toString());
		} catch (Exception e) {}
		return ret;
	}

	@Override
	public Object getValue(final String key, final Object defaultVal) {
		Object ret = defaultVal;
		// containsKey rather than a null check, so a key stored with a null value returns null
		// instead of defaultVal.
		if (mConfigurationMap.containsKey(key)) {
			ret = mConfigurationMap.get(key);
		}
		return ret;
	}

	@Override
	public void setBoolean(final String key, final boolean val) {
		// Each setter boxes the primitive; setting an existing key replaces its value.
		setValue(key, val);
	}

	@Override
	public void setInt(final String key, final int val) {
		setValue(key, val);
	}

	@Override
	public void setLong(final String key, final long val) {
		setValue(key, val);
	}

	@Override
	public void setFloat(final String key, final float val) {
		setValue(key, val);
	}

	@Override
	public void setDouble(final String key, final double val) {
		setValue(key, val);
	}

	@Override
	public void setValue(final String key, final Object val) {
		mConfigurationMap.put(key, val);
	}
}
