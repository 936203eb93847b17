/*
 * Robolectric tests of locating and of the place searches that depend on the current place. Setup
 * clears the LocationHelper singleton, grants location permissions and enables the network
 * provider. It also makes the geocoder, reached through the helper's private fields, return one
 * fixed address. locate() starts locating, feeds one network fix through the shadow
 * LocationManager and waits for the finish listener. The tests check LocatProgressDialog, the
 * launcher's grid mode and BrowserActivity before and after a new place, and how
 * PoiSearchSpeechActivity routes a success and a failure.
 */
package com.iflytek.viafly.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.viafly.search.ui.PoiSearchSpeechActivity;
import com.iflytek.viafly.surf_internet.ui.BrowserActivity;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;

import unnamed.LauncherManager;
import unnamed.LocatProgressDialog;
import unnamed.LocationHelper;

/** The current place from the location stand-in, and the place search that depends on it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJobsTest {
	/**
	 * The application Robolectric gives this test; the shadow location manager and the started
	 * activities are read through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void aFixWithAnAddress() throws Exception {
		// a new process: the helper singleton starts over with this run's location manager
		java.lang.reflect.Field instance = LocationHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Cleared so that getInstance builds a helper around this test's LocationManager rather
		// than reusing one from an earlier test.
		instance.set(null, null);
		// Both location permissions are granted, since locating here needs a position from the
		// network provider.
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = app.getSystemService(LocationManager.class);
		// Only the network provider is enabled, matching the provider of the fix that locate()
		// sends.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Address address = new Address(Locale.CHINA);
		// The single address line the geocoder will return for any position.
		address.setAddressLine(0, "安徽省合肥市蜀山区望江西路666号");
		// the geocoder of the location stand-in (LocationHelper -> BaiduLocateManager -> LocationClient)
		Object geocoder = field(field(field(LocationHelper.getInstance(app), "manager"), "client"), "geocoder");
		((ShadowGeocoder) Shadow.extract(geocoder)).setFromLocation(Collections.singletonList(address));
	}

	/**
	 * getDeclaredField looks only at owner's own class, so a field declared in a superclass is not
	 * found and the lookup throws.
	 */
	private static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * When here is true, the point carries client="true", meaning a search about the caller's own
	 * place; when false, it is a named point that needs no position.
	 */
	static RecognizerResult place(boolean here) {
		String xml = "<biz_result><rawtext>附近的餐厅</rawtext><status>success</status><result><focus>map</focus>"
				+ "<action><operation>search</operation></action><object><point" + (here ? " client=\"true\"" : "")
				+ ">我的位置</point><url>http://map.example/search?q=餐厅</url></object></result></biz_result>";
		return new RecognizerResult("1.0", 80, 1, "map", "附近的餐厅", xml);
	}

	/** Starts locating as the speech dialog does and lets the stand-in hand over one network fix. */
	private void locate() throws InterruptedException {
		LocationHelper helper = LocationHelper.getInstance(app);
		CountDownLatch done = new CountDownLatch(1);
		// The latch counts down once the helper reports that locating has finished.
		helper.setLocateFinishListener(done::countDown);
		helper.startLocating();
		assertTrue(helper.isLocating());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.84);
		fix.setLongitude(117.25);
		fix.setTime(System.currentTimeMillis());
		// The simulated fix goes to every listener registered on the shadow LocationManager.
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		// Idling runs any callbacks the fix posted to the main looper, including the finish
		// report.
		shadowOf(Looper.getMainLooper()).idle();
		// Gives up after 20 seconds with the message shown.
		assertTrue("locating did not finish", done.await(20, TimeUnit.SECONDS));
		assertFalse(helper.isLocating());
	}

	@Test
	public void theCurrentPlaceComesFromTheLocationStandIn() throws Exception {
		locate();
		// a search about "here" is searched again once for the new place, not a second time
		assertTrue(new LocatProgressDialog(app, place(true)).isNeedShowLocating());
		assertFalse(new LocatProgressDialog(app, place(true)).isNeedShowLocating());
		assertFalse("a named place needs no position",
				new LocatProgressDialog(app, place(false)).isNeedShowLocating());
	}

	@Test
	public void aPlaceSearchOpensInTheBrowserOrWaitsForTheNewPlace() throws Exception {
		// Before any fix in this test, grid mode handles a "here" search and opens the browser on
		// the result's url.
		assertTrue(LauncherManager.getInstance().handleGridMode(app, place(true)));
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
		assertEquals("http://map.example/search?q=餐厅",
				shadowOf(SearchJobsTest.webView(browser)).getLastLoadedUrl());

		// once the place has changed, the same search first waits for it to be searched again
		locate();
		// Building the browser again from the same intent now shows a ProgressDialog with the
		// re-search title, instead of going straight to the page.
		Robolectric.buildActivity(BrowserActivity.class, open).setup();
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals(app.getString(com.iflytek.android.viafly.news.R.string.location_research_title),
				shadowOf(waiting).getMessage().toString());
	}

	@Test
	public void thePlaceSearchScreenOpensThePlaceOrSaysWhyNot() {
		// A successful lbs result that carries a url, with no point.
		String xml = "<biz_result><rawtext>附近的银行</rawtext><status>success</status><result><focus>lbs</focus>"
				+ "<object><url>http://map.example/nearby?q=银行</url></object></result></biz_result>";
		Robolectric.buildActivity(PoiSearchSpeechActivity.class, new Intent(app, PoiSearchSpeechActivity.class)
				.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", new RecognizerResult("1.0", 80, 1, "lbs", "附近的银行", xml)))
				.setup();
		// The place search screen opens the url in the browser.
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());

		// A failed result carries only a tip and no url.
		String failed = "<biz_result><rawtext>附近的银行</rawtext><status>fail</status><result><focus>lbs</focus>"
				+ "<tip>没有找到</tip></result></biz_result>";
		Robolectric.buildActivity(PoiSearchSpeechActivity.class, new Intent(app, PoiSearchSpeechActivity.class)
				.putExtra("com.iflytek.android.viafly.news.EXTRA_DATA", new RecognizerResult("1.0", 80, 1, "lbs", "附近的银行", failed)))
				.setup();
		// On failure the screen goes back to Home instead of opening the browser.
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(com.iflytek.android.viafly.news.Home.class.getName(), home.getComponent().getClassName());
	}
}
