/*
 * Checks the settings screens: Setting opening its four sub-screens, the sliders that send sizes
 * and speeds, and the config files the speed screens write under /sdcard/YuTvtemp. Sliders are
 * moved through drag, which calls the bar's listener the way a user's touch would. Files are read
 * through read, which waits until they are non-empty. Each file test first empties its file, so
 * content from an earlier run cannot make it pass.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import com.valrimex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TvTest {

	@After
	public void disconnect() {
		// scaleSliderSendsTheSize sets this static to 1; resetting it after every test keeps it
		// from leaking into the next.
		Homepage.isConnected = 0;
	}

	/** A person dragging the bar to progress and letting go. */
	static void drag(Activity screen, int bar, int progress) {
		SeekBar seekBar = screen.findViewById(bar);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seekBar);
		// setProgress alone reports fromUser as false, so the listener is also called directly
		// with true, as for a finger.
		seekBar.setProgress(progress);
		listener.onProgressChanged(seekBar, progress, true);
		listener.onStopTrackingTouch(seekBar);
	}

	static String started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	static String read(String file) throws Exception {
		File f = new File(file);
		// A length above 0 marks the write, since each test empties the file first; trim then
		// drops a trailing line break.
		assertTrue(Tv.idleUntil(() -> f.length() > 0));
		return Files.readString(f.toPath()).trim();
	}

	@Test
	public void settingOpensItsScreensTestsAndGoesHome() throws Exception {
		Setting.targetIP = "127.0.0.1";
		Activity setting = Robolectric.buildActivity(Setting.class).setup().get();
		int[] buttons = { R.id.scale_button, R.id.cursor_button, R.id.seonsor_button, R.id.direct_button };
		Class<?>[] screens = { Scale_Adjust.class, cursorSpeed.class, Sensor_speed.class, directMapSetting.class };
		for (int i = 0; i < buttons.length; i++) {
			setting.findViewById(buttons[i]).performClick();
			// started consumes each intent, so buttons[i] is matched with screens[i] in order.
			assertEquals(screens[i].getName(), started(setting));
		}
		assertEquals("127.0.0.1", Scale_Adjust.targetIP);
		assertEquals("127.0.0.1", cursorSpeed.targetIP);
		assertEquals("127.0.0.1", Sensor_speed.targetIP);
		assertEquals("127.0.0.1", directMapSetting.targetIP);
		setting.findViewById(R.id.testing_button).performClick();
		assertEquals("SpeedTest:", tv.next());
		setting.findViewById(R.id.button3).performClick();
		assertEquals("Home", tv.next());
		assertTrue(Tv.idleUntil(setting::isFinishing));
	}

	@Test
	public void settingClosesWhenAScreenGoesHome() throws Exception {
		Activity setting = Robolectric.buildActivity(Setting.class).setup().get();
		// A bare close broadcast is enough to finish Setting.
		setting.sendBroadcast(new Intent("close"));
		assertTrue(Tv.idleUntil(setting::isFinishing));
	}

	@Test
	public void scaleSliderSendsTheSize() throws Exception {
		Scale_Adjust.targetIP = "127.0.0.1";
		Homepage.isConnected = 1;
		Activity scale = Robolectric.buildActivity(Scale_Adjust.class).setup().get();
		String[] sizes = { "Scale_small", "Scale_medium", "Scale_large" };
		for (int i = 0; i < sizes.length; i++) {
			// Bar positions 0, 1 and 2 must be sent as the small, medium and large sizes.
			drag(scale, R.id.scaleBar, i);
			assertEquals(sizes[i], tv.next());
		}
	}

	@Test
	public void cursorSpeedIsSavedAndWritten() throws Exception {
		File config = new File("/sdcard/YuTvtemp/mouseconfig.txt");
		Files.writeString(config.toPath(), "");
		ActivityController<cursorSpeed> controller = Robolectric.buildActivity(cursorSpeed.class).setup();
		drag(controller.get(), R.id.cursorBar, 3);
		// Position 3 is stored as "4", one above the bar position, under key speed in the
		// cursorSpeed preferences.
		assertEquals("4", controller.get().getSharedPreferences("cursorSpeed", Context.MODE_PRIVATE).getString("speed", ""));
		controller.destroy();
		// The file is read only after destroy and must hold the same "4".
		assertEquals("4", read(config.getPath()));
	}

	@Test
	public void sensorSpeedIsWrittenAndTheMouseOpens() throws Exception {
		File config = new File("/sdcard/YuTvtemp/Sensorconfig.txt");
		Files.writeString(config.toPath(), "");
		Sensor_speed.targetIP = "127.0.0.1";
		ActivityController<Sensor_speed> controller = Robolectric.buildActivity(Sensor_speed.class).setup();
		drag(controller.get(), R.id.cursorBar, 1);
		controller.get().findViewById(R.id.mousebutton5).performClick();
		Intent mouse = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(MyLocation01Activity.class.getName(), mouse.getComponent().getClassName());
		assertEquals("pps", mouse.getStringExtra("Tv_Menu"));
		controller.destroy();
		// Position 1 gives "2" in Sensorconfig.txt, again one above the bar.
		assertEquals("2", read(config.getPath()));
	}

	@Test
	public void directMappingQualityIsSentAndWritten() throws Exception {
		File config = new File("/sdcard/YuTvtemp/directmapconfig.txt");
		Files.writeString(config.toPath(), "");
		directMapSetting.targetIP = "127.0.0.1";
		try (Tv quality = Tv.tcp(11599)) {
			ActivityController<directMapSetting> controller = Robolectric.buildActivity(directMapSetting.class).setup();
			drag(controller.get(), R.id.cursorBar, 3);
			// Position 3 sends 2:6 on quality and DirectMapSetting:3 on tv, while the file keeps
			// the bare position 3.
			assertEquals("2:6", quality.next());
			assertEquals("DirectMapSetting:3", tv.next());
			controller.destroy();
			assertEquals("3", read(config.getPath()));
		}
	}
}
