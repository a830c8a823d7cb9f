/*
 * Robolectric tests of the ad parsing and location classes. JSON and XML ad responses are parsed
 * into an AdDescriptor and checked for the same field names, for external campaign parameters and
 * for null on unreadable input. AdParserConfiguration is checked for typed reads with defaults.
 * LocationFinder is checked for picking the best last known location and for passing one later
 * update to its listener. Location state comes from the ShadowLocationManager of the test
 * application.
 */
package com.fenleren;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.dalmebex.mast.AdDescriptor;
import com.dalmebex.mast.MASTAdViewConstants;
import com.drarerex.ad.sdk.location.LocationFinder;
import com.drarerex.ad.sdk.parser.AdParser;
import com.drarerex.ad.sdk.parser.AdParserConfiguration;
import com.drarerex.ad.sdk.parser.AdParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

	/**
	 * One plain ad with every field plus an extra one. The XML twin below carries the same values,
	 * with content escaped as &lt;img/&gt;.
	 */
	private static final String JSON_AD = "{\"merlin\": {\"ad\": {\"type\": \"image\", \"click_url\": \"http://localhost/click\","
			+ " \"image\": \"http://localhost/ad.png\", \"text\": \"Veilig thuis\", \"track_url\": \"http://localhost/track\","
			+ " \"content\": \"<img/>\", \"extra\": 1}}}";
	/**
	 * A campaign whose external params include a param named type, which clashes with the
	 * campaign's own type field.
	 */
	private static final String JSON_CAMPAIGN = "{\"merlin\": {\"ad\": {\"type\": \"thirdparty\", \"external_campaign\": {"
			+ "\"campaign_id\": \"c1\", \"type\": \"admob-publisher\", \"track_url\": \"http://localhost/t\","
			+ " \"external_params\": {\"param\": [{\"name\": \"admob_ad_size\", \"value\": \"BANNER\"}, {\"name\": \"type\", \"value\": \"district\"}]}}}}}";
	private static final String XML_AD = "<merlin><ad><type>image</type><click_url>http://localhost/click</click_url>"
			+ "<image>http://localhost/ad.png</image><text>Veilig thuis</text><track_url>http://localhost/track</track_url>"
			+ "<content>&lt;img/&gt;</content><third_party_feed>no</third_party_feed></ad></merlin>";
	private static final String XML_CAMPAIGN = "<merlin><ad><type>thirdparty</type><external_campaign><campaign_id>c1</campaign_id>"
			+ "<type>admob-publisher</type><track_url>http://localhost/t</track_url><external_params>"
			+ "<param><name>admob_ad_size</name><value>BANNER</value></param></external_params></external_campaign></ad></merlin>";

	private static AdDescriptor parse(int type, String source) {
		// Parsers are built with a null configuration.
		return AdParserFactory.createParser(type, null).parseAdData(source);
	}

	@Test
	public void jsonAndXmlAdsGiveTheirFields() {
		// Both formats must map click_url to url, track_url to track and image to img, unescape
		// content, and leave external params empty for a plain ad.
		for (AdDescriptor ad : new AdDescriptor[] { parse(MASTAdViewConstants.AD_REQUEST_TYPE_JSON, JSON_AD), parse(MASTAdViewConstants.AD_REQUEST_TYPE_XML, XML_AD) }) {
			assertEquals("image", ad.getAdData().get("type"));
			assertEquals("http://localhost/click", ad.getAdData().get("url"));
			assertEquals("http://localhost/track", ad.getAdData().get("track"));
			assertEquals("Veilig thuis", ad.getAdData().get("text"));
			assertEquals("http://localhost/ad.png", ad.getAdData().get("img"));
			assertEquals("<img/>", ad.getAdData().get("content"));
			assertTrue(ad.getExternalParams().isEmpty());
		}
	}

	@Test
	public void externalCampaignsGiveTheNetworkParams() {
		AdDescriptor json = parse(MASTAdViewConstants.AD_REQUEST_TYPE_JSON, JSON_CAMPAIGN);
		// For a campaign, the fields land in the external params: track_url goes under track, and
		// each param's name becomes a key for its value.
		assertEquals("c1", json.getExternalParams().get("campaign_id"));
		assertEquals("http://localhost/t", json.getExternalParams().get("track"));
		assertEquals("BANNER", json.getExternalParams().get("admob_ad_size"));
		// a param named like a fixed field overrides it
		assertEquals("district", json.getExternalParams().get("type"));
		assertFalse(json.getAdData().containsKey("content"));

		AdDescriptor xml = parse(MASTAdViewConstants.AD_REQUEST_TYPE_XML, XML_CAMPAIGN);
		assertEquals("thirdparty", xml.getAdData().get("type"));
		assertEquals("c1", xml.getExternalParams().get("campaign_id"));
		// The XML campaign has no param named type, so the campaign's own type stays.
		assertEquals("admob-publisher", xml.getExternalParams().get("type"));
		assertEquals("BANNER", xml.getExternalParams().get("admob_ad_size"));
		assertFalse(xml.getAdData().containsKey("content"));
	}

	@Test
	public void unreadableResponsesAndOtherTypesGiveNothing() {
		// A truncated document, a JSON root other than merlin and an unclosed XML tag each give
		// null, and the HTML request type gives no parser at all.
		assertNull(parse(MASTAdViewConstants.AD_REQUEST_TYPE_JSON, "{\"merlin\": {"));
		assertNull(parse(MASTAdViewConstants.AD_REQUEST_TYPE_JSON, "{\"other\": {}}"));
		assertNull(parse(MASTAdViewConstants.AD_REQUEST_TYPE_XML, "<merlin><ad>"));
		assertNull(AdParserFactory.createParser(MASTAdViewConstants.AD_REQUEST_TYPE_HTML, null));

		AdParserConfiguration config = new AdParserConfiguration();
		AdParser parser = AdParserFactory.createParser(MASTAdViewConstants.AD_REQUEST_TYPE_XML, config);
		assertSame(config, parser.getConfiguration());
		// Setting a null configuration keeps the one given at creation.
		parser.setConfiguration(null);
		assertSame(config, parser.getConfiguration());
	}

	@Test
	public void configurationReadsTypedValuesWithDefaults() {
		AdParserConfiguration config = new AdParserConfiguration();
		config.setBoolean(AdParserConfiguration.KEY_PREFETCH, true);
		config.setInt("int", 7);
		config.setLong("long", 3000000000L);
		config.setFloat("float", 1.5f);
		config.setDouble("double", 2.25);
		config.setValue("text", "yes");
		config.setValue("null", null);

		assertTrue(config.getBoolean(AdParserConfiguration.KEY_PREFETCH, false));
		// The value yes reads as false rather than as the default true.
		assertFalse(config.getBoolean("text", true));
		assertTrue(config.getBoolean("missing", true));
		assertEquals(7, config.getInt("int", 0));
		// A stored long of 3000000000, which is beyond the int range, gives the int default, and
		// so does a stored float.
		assertEquals(-1, config.getInt("long", -1));
		assertEquals(-1, config.getInt("float", -1));
		assertEquals(3000000000L, config.getLong("long", 0));
		assertEquals(1.5f, config.getFloat("float", 0), 0);
		assertEquals(2.25, config.getDouble("double", 0), 0);
		assertEquals(9.5, config.getDouble("text", 9.5), 0);
		assertEquals("dflt", config.getValue("missing", "dflt"));
		// A key set to null counts as present, so null comes back rather than dflt.
		assertNull(config.getValue("null", "dflt"));
	}

	private static Location fix(String provider, float accuracy, long time) {
		Location location = new Location(provider);
		location.setAccuracy(accuracy);
		location.setTime(time);
		return location;
	}

	private static ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void bestLocationPrefersARecentAccurateFix() {
		ShadowLocationManager manager = locationManager();
		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		LocationFinder finder = new LocationFinder(RuntimeEnvironment.getApplication());

		manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 5, 1000));
		manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 50, 3000));
		// GPS has accuracy 5 and time 1000, and network has accuracy 50 and time 3000. With 2000,
		// only the network location is that recent, so it wins despite its worse accuracy.
		assertEquals(LocationManager.NETWORK_PROVIDER, finder.getLastBestLocation(100, 2000).getProvider());
		// With 500, both locations are recent enough, and the more accurate GPS one wins.
		assertEquals(LocationManager.GPS_PROVIDER, finder.getLastBestLocation(100, 500).getProvider());
		// with nothing recent the newest older fix wins
		assertEquals(LocationManager.NETWORK_PROVIDER, finder.getLastBestLocation(100, 5000).getProvider());

		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		manager.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		// With every provider disabled, no location is returned.
		assertNull(finder.getLastBestLocation(100, 500));
	}

	@Test
	public void staleFixAsksForOneUpdateForTheListener() {
		ShadowLocationManager manager = locationManager();
		manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		manager.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 50, 1000));
		final List<Location> received = new ArrayList<Location>();
		LocationFinder finder = new LocationFinder(RuntimeEnvironment.getApplication());
		finder.setLocationListener(new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				received.add(location);
			}
		});

		// The only location, with time 1000, is still returned even though it is older than 2000.
		assertEquals(1000, finder.getLastBestLocation(100, 2000).getTime());
		Location fresh = fix(LocationManager.NETWORK_PROVIDER, 20, 4000);
		manager.simulateLocation(fresh);
		// Idling the main looper delivers the queued location to the listener.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
		assertEquals(4000, received.get(0).getTime());

		manager.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 20, 5000));
		shadowOf(Looper.getMainLooper()).idle();
		// The second simulated location is not delivered, so the listener gets exactly one update.
		assertEquals(1, received.size());
	}
}
