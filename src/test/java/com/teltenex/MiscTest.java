/*
 * Covers the delete tabs and the TV's Wi-Fi setup through WiFiTestActivity and TVConnect. Also
 * covers the phone's saved network across MyPointerActivity and TVConnect, and the health photo
 * grid. Tests that need a TV open one with Tv.tcp on a port and close it with try-with-resources.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;

import com.valrimex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MiscTest {

	@Test
	public void deleteScreenOpensOnItsTab() {
		Activity delete = Robolectric.buildActivity(Delete.class).setup().get();
		TabHost tabs = delete.findViewById(R.id.tabhost);
		assertNotNull(shadowOf(tabs).getSpecByTag("mp4"));
		// The delete screen opens on tab 0 and has an mp4 tab.
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void tvJoinsTheChosenWifi() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(List.of(
				ShadowScanResult.newInstance("touchtv_ap", "00:00:00:00:00:01", "[WPA2-PSK]", -40, 2412),
				ShadowScanResult.newInstance("home", "00:00:00:00:00:02", "[WPA2-PSK-CCMP]", -50, 2437)));
		ListActivity networks = Robolectric.buildActivity(WiFiTestActivity.class).setup().get();
		// The list shows one row, and tapping it fills TVConnect's name field with home, so the
		// other scanned network is left out.
		assertEquals(1, networks.getListView().getCount());
		networks.getListView().performItemClick(null, 0, 0);
		Intent connect = shadowOf(networks).getNextStartedActivity();
		assertEquals(TVConnect.class.getName(), connect.getComponent().getClassName());

		TVConnect.targetIP = "127.0.0.1";
		try (Tv tv = Tv.tcp(11577)) {
			Activity form = Robolectric.buildActivity(TVConnect.class, connect).setup().get();
			assertEquals("home", ((EditText) form.findViewById(R.id.edit_text)).getText().toString());
			((EditText) form.findViewById(R.id.edit_text_psw)).setText("secret");
			form.findViewById(R.id.btn_get_value).performClick();
			// The TV gets "2:" then the network name and the typed password, joined by colons.
			assertEquals("2:home:secret", tv.next());
		}
	}

	/** The phone's own saved network stays when the TV's could not be joined or reached. */
	@Test
	public void phonesOwnWifiSurvivesAFailedTvLink() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration home = new WifiConfiguration();
		home.SSID = "\"home\"";
		int homeID = wifi.addNetwork(home);
		WifiInfo current = ShadowWifiInfo.newInstance();
		shadowOf(current).setNetworkId(homeID);
		// Makes home, by its network id, the phone's current connection.
		shadowOf(wifi).setConnectionInfo(current);

		MyPointerActivity.targetIP = "127.0.0.1";
		Activity pointer = Robolectric.buildActivity(MyPointerActivity.class, new Intent().putExtra("Tv_Menu", "pps")).setup().get();
		// Building the pointer screen adds one saved network besides home.
		assertEquals(2, wifi.getConfiguredNetworks().size());
		pointer.findViewById(R.id.radio_button0).performClick();
		// radio_button0 removes the added network and keeps home.
		assertEquals(List.of(homeID), wifi.getConfiguredNetworks().stream().map(c -> c.networkId).collect(Collectors.toList()));

		// No TV answers on 11577.
		TVConnect.targetIP = "127.0.0.1";
		TVConnect.SSID = "home";
		Activity form = Robolectric.buildActivity(TVConnect.class).setup().get();
		form.findViewById(R.id.btn_get_value).performClick();
		assertEquals(List.of(homeID), wifi.getConfiguredNetworks().stream().map(c -> c.networkId).collect(Collectors.toList()));
		// The toast text is matched exactly, double space included.
		assertEquals("unable to  connect TV", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void healthPhotosGoToTheTvAndIntoHistory() throws Exception {
		TestMediaStore.install();
		// The screen shows the pictures taken into the app's own folder.
		String photo = TestMediaStore.photo("/mnt/sdcard/YuTvtemp/health.png");
		// A picture that cannot be read gets no thumbnail and so no place in the grid.
		TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/mnt/sdcard/YuTvtemp/missing.png");
		TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", photo);
		File history = new File("/sdcard/YuTvtemp/history.txt");
		Files.writeString(history.toPath(), "");
		Home_health.targetIP = "127.0.0.1";
		try (Tv tv = Tv.tcp(11455)) {
			ActivityController<Home_health> controller = Robolectric.buildActivity(Home_health.class).setup();
			GridView loaded = controller.get().findViewById(R.id.sdcard);
			// Thumbnails load off the UI thread, so the test idles until only the readable photo
			// is in the grid.
			assertTrue(Tv.idleUntil(() -> loaded.getCount() == 1));
			// A screen change keeps the thumbnails with their rows.
			GridView cells = controller.recreate().get().findViewById(R.id.sdcard);
			assertEquals(1, cells.getCount());
			cells.performItemClick(cells, 0, 0);
			// The TV gets the path without its leading /mnt/sdcard/, while history.txt records it
			// under /sdcard/.
			assertEquals("YuTvtemp/health.png", tv.next());
			assertEquals(List.of("/sdcard/YuTvtemp/health.png"), Files.readAllLines(history.toPath()));
		}
	}
}
