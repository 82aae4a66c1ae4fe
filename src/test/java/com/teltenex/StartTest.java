/*
 * Checks the start-up path and Homepage: the launcher announcing the phone, taking a TV's reply
 * and linking to it, Homepage's file server, and two of its buttons. The launch and IP-picker
 * steps are shared with Start. Start.launch stores the MobileService controller in Start.service,
 * which the first test destroys.
 */
package com.teltenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valrimex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherFindsTheTvAndLinksWithIt() throws Exception {
		try (Tv announce = Tv.udp(4577); Tv tv = Tv.tcp(11455)) {
			Homepage homepage = Start.launch();
			// The announce carries the phone's Wi-Fi address, which onLoopbackWifi set to
			// 127.0.0.1.
			assertEquals("127.0.0.1", announce.next());
			// A line with the TV's address is written to port 1234 before pickTv waits for
			// isConnected to become 1.
			try (Socket s = new Socket("127.0.0.1", 1234)) {
				OutputStream out = s.getOutputStream();
				out.write("127.0.0.1\n".getBytes());
			}
			assertEquals("Status :  Link with IP :  127.0.0.1", Start.pickTv(homepage));
			assertTrue(tv.next("MobileLanguage:").startsWith("MobileLanguage:"));
		} finally {
			Start.service.destroy();
		}
	}

	/** Homepage with its first search for the TV over, and the TV at 127.0.0.1 picked. */
	static Homepage homepage() throws Exception {
		Start.onLoopbackWifi();
		Homepage homepage = Robolectric.buildActivity(Homepage.class).setup().get();
		assertTrue(Tv.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
		Homepage.targetIP = "127.0.0.1";
		return homepage;
	}

	@Test
	public void tvFetchesSharedFilesOverHttp() throws Exception {
		homepage();
		byte[] photo = { 1, 2, 3, (byte) 200 };
		File file = new File("/sdcard/YuTvtemp/shared.jpg");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), photo);
		// The file comes back byte for byte, including the byte above 127.
		try (InputStream in = new URL("http://127.0.0.1:8080/YuTvtemp/shared.jpg").openStream()) {
			assertArrayEquals(photo, in.readAllBytes());
		}
		// Any other host is refused.
		Homepage.targetIP = "127.0.0.2";
		// The request is unchanged and only targetIP differs, and that alone yields 403.
		HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:8080/YuTvtemp/shared.jpg").openConnection();
		assertEquals(403, other.getResponseCode());
	}

	@Test
	public void homeButtonsCallTheTvAndOpenScreens() throws Exception {
		try (Tv tv = Tv.tcp(11455)) {
			Activity homepage = homepage();
			homepage.findViewById(R.id.button2).performClick();
			assertEquals("YuTv", tv.next());
			// button2 sends YuTv and opens MyActivity1; button4 sends Home and opens Setting,
			// copying the IP into Setting.targetIP.
			assertEquals(MyActivity1.class.getName(), shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());
			homepage.findViewById(R.id.button4).performClick();
			assertEquals("Home", tv.next());
			assertEquals(Setting.class.getName(), shadowOf(homepage).getNextStartedActivity().getComponent().getClassName());
			assertEquals("127.0.0.1", Setting.targetIP);
		}
	}
}
