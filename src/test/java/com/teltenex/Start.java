package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.valrimex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, with the TV stand-in (stubs/TvStandIn.java) running:
 * `mvn -q test -Dtest=Start`. It plays Android's part for what the app asks, picks the TV in the
 * IP picker and prints the status line it reaches. It is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Homepage homepage = launch();
		System.out.println(pickTv(homepage));
	}

	static ServiceController<MobileService> service;

	/** Gives the phone the Wi-Fi IP 127.0.0.1, so that it announces itself to this machine. */
	static void onLoopbackWifi() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(wifi).setConnectionInfo(info);
		Homepage.isConnected = 0;
	}

	/** Opens the launcher and what it starts: MobileService and Homepage. */
	static Homepage launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		onLoopbackWifi();
		Robolectric.buildActivity(YuTvMobile02Activity.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MobileService.class.getName(), started.getComponent().getClassName());
		service = Robolectric.buildService(MobileService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(Homepage.class.getName(), home.getComponent().getClassName());
		Homepage homepage = Robolectric.buildActivity(Homepage.class, home).setup().get();
		// The host's clock is fake, so the first search ends before any TV can answer.
		assertTrue(Tv.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		return homepage;
	}

	/**
	 * Once a TV has answered the announce, presses Reconnect, picks the first TV in the IP picker
	 * and returns the status line.
	 */
	static String pickTv(Homepage homepage) throws Exception {
		assertTrue(Tv.idleUntil(() -> Homepage.isConnected == 1));
		homepage.findViewById(R.id.back).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Tv.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1) != null));
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView ips = picker.findViewById(R.id.listView1);
		ips.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) homepage.findViewById(R.id.Tvconnect)).getText().toString();
	}
}
