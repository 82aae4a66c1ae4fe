/*
 * Feeds MobileService messages through receive and checks the static fields and screens they
 * change. Each receive call builds a fresh service, waits until its socket field is set, hands the
 * messages over one per line, and destroys the service once the caller's done condition holds.
 * Tests therefore share no running service, but they do share the statics they assert on.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MobileServiceTest {

	/** Starts MobileService, has the TV send it each message, and stops it once done holds. */
	static void receive(String messages, BooleanSupplier done) throws Exception {
		ServiceController<MobileService> service = Robolectric.buildService(MobileService.class).create();
		try {
			// No message is handed over before the service has set socket.
			assertTrue(Tv.idleUntil(() -> service.get().socket != null));
			for (String message : messages.split("\n"))
				Tv.sendUdp(message, 4567);
			assertTrue(Tv.idleUntil(done));
		} finally {
			// Destroying in finally stops the service even when a wait fails, so the next receive
			// starts a new one.
			service.destroy();
		}
	}

	@Test
	public void tvMessagesSetTheSharedState() throws Exception {
		// These fields are static and may still hold values from another test, so they are reset
		// first.
		MobileService.TV_VersonsList.clear();
		MobileService.TV_CurrentVolume = 0;
		Tv_Menu.TV_CurrentBoard = null;
		receive("Version:2\nVersion:3\nVolume:x\nVolume:7\nScale:95\nBoard:Infonwei",
				() -> "Infonwei".equals(Tv_Menu.TV_CurrentBoard));
		// Two Version messages leave a single entry, the address with version 3, and the final
		// volume is 7 even though Volume:x came earlier.
		assertEquals(Arrays.asList("127.0.0.1:3"), MobileService.TV_VersonsList);
		assertEquals(7, MobileService.TV_CurrentVolume);
		assertEquals(95, MobileService.scale_value);
		assertEquals("Infonwei", Homepage.TV_CurrentBoard);
		assertEquals("Infonwei", Game_view.TV_CurrentBoard);
		assertEquals("Infonwei", NetVideo.TV_CurrentBoard);
	}

	@Test
	public void unknownMessagesChangeNothing() throws Exception {
		MobileService.scale_value = 90;
		// Volume:4 is sent after Bogus:100, so its effect signals that the bogus line has been
		// handed over too.
		receive("Bogus:100\nVolume:4", () -> MobileService.TV_CurrentVolume == 4);
		assertEquals(90, MobileService.scale_value);
	}

	@Test
	public void tvCallsTheKeyboardAndClosesTheRemote() throws Exception {
		MyLocation01Activity.targetIP = "127.0.0.1";
		Activity remote = Robolectric.buildActivity(MyLocation01Activity.class,
				new Intent().putExtra("Tv_Menu", "pps")).setup().get();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// finds it.
		receive("CALLKEYBOARD", () -> shadowOf(remote).peekNextStartedActivity() != null);
		assertEquals(Text_keyboard_portrait.class.getName(),
				shadowOf(remote).getNextStartedActivity().getComponent().getClassName());
		receive("MyLocation01Activity", remote::isFinishing);
	}
}
