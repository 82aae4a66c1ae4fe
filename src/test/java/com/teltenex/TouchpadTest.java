/*
 * Checks the touch surfaces that turn touches and button presses into pad commands: the touchpad
 * screen, a bare PointerLocationView under different options, the game and snapshot pads, and a
 * few screens reached from them. Touches go through touch and tap, which dispatch synthetic
 * MotionEvents to a view. PointerLocationView keeps its options, target IP, speed and game screen
 * in static fields. Each test therefore sets the ones it relies on before touching.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valrimex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class TouchpadTest extends TvTest {

	static void touch(View view, int action, float x, float y) {
		// downTime, eventTime and metaState are all 0; only the action and position vary.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static Intent extra(String key, String value) {
		return new Intent().putExtra(key, value);
	}

	/** A pad laid out 1000 x 1000 with the given options, mouse speed 1. */
	static PointerLocationView pad(int browser, int gameOpt, int directMapping) {
		PointerLocationView view = new PointerLocationView(RuntimeEnvironment.getApplication(), null);
		// At 1000 by 1000 the expected coordinates equal the touch positions, as 500:250 for a
		// touch at (500, 250).
		view.layout(0, 0, 1000, 1000);
		PointerLocationView.setTargetIP("127.0.0.1");
		// The options are static, so they apply to every PointerLocationView and stay set after
		// this test.
		PointerLocationView.setMouseSpeed(1);
		PointerLocationView.setBrowser(browser);
		PointerLocationView.setGameOpt(gameOpt);
		PointerLocationView.setDirectMappingOpt(directMapping);
		return view;
	}

	@Test
	public void touchpadSendsMovesTapsAndButtons() throws Exception {
		MyLocation01Activity.targetIP = "127.0.0.1";
		Activity screen = Robolectric.buildActivity(MyLocation01Activity.class, extra("Tv_Menu", "pps")).setup().get();
		View pl = screen.findViewById(R.id.PL);
		touch(pl, MotionEvent.ACTION_DOWN, 10, 10);
		touch(pl, MotionEvent.ACTION_MOVE, 20, 30);
		touch(pl, MotionEvent.ACTION_UP, 20, 30);
		// A stroke of down, move and up gives one message starting 1: and no tap after it.
		assertTrue(pad.next().startsWith("1:"));
		assertTrue(pad.quiet());
		tap(pl, 50, 50);
		assertEquals("3:", pad.next());
		int[] buttons = { R.id.button3, R.id.button4, R.id.button25, R.id.button26, R.id.radio_button1 };
		String[] codes = { "8:", "9:", "13:", "14:", "7:" };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			assertEquals(codes[i], pad.next());
		}
	}

	@Test
	public void touchpadLongPressRepeatsUntilTheScreenCloses() throws Exception {
		MyLocation01Activity.targetIP = "127.0.0.1";
		ActivityController<MyLocation01Activity> controller = Robolectric.buildActivity(MyLocation01Activity.class, extra("Tv_Menu", "pps")).setup();
		controller.get().findViewById(R.id.button3).performLongClick();
		assertEquals("8:", pad.next());
		// The long press keeps sending 8:, so at least two arrive.
		assertEquals("8:", pad.next());
		controller.destroy();
		pad.quiet(); // one may be on its way
		// Once the screen is destroyed the second check must find nothing.
		assertTrue(pad.quiet());
	}

	@Test
	public void padRulesChooseTheMode() throws Exception {
		// With browser 1 a tap still gives 3:, even though the game and mapping options are on.
		tap(pad(1, 1, 1), 500, 250);
		assertEquals("3:", pad.next());
		PointerLocationView game = pad(0, 1, 1);
		touch(game, MotionEvent.ACTION_DOWN, 500, 250);
		// With browser 0 and game 1, a down sends 6: with its position and an up sends 12: with
		// its own.
		assertEquals("6:500:250", pad.next());
		touch(game, MotionEvent.ACTION_UP, 100, 900);
		assertEquals("12:100:900", pad.next());
		touch(pad(0, 0, 1), MotionEvent.ACTION_MOVE, 250, 500);
		// With game 0 and direct mapping 1, a move sends 4: with its position.
		assertEquals("4:250:500", pad.next());
	}

	@Test
	public void mouseMovesScaleWithSpeedAndAMoveIsNoTap() throws Exception {
		PointerLocationView mouse = pad(0, 0, 0);
		// Set after pad(), which sets the speed to 1.
		PointerLocationView.setMouseSpeed(3);
		touch(mouse, MotionEvent.ACTION_DOWN, 100, 100);
		touch(mouse, MotionEvent.ACTION_MOVE, 110, 95);
		// The move of +10 and -5 from (100, 100) is multiplied by speed 3, giving 30:-15.
		assertEquals("1:30:-15", pad.next());
		touch(mouse, MotionEvent.ACTION_MOVE, 110, 95);
		touch(mouse, MotionEvent.ACTION_UP, 110, 95);
		// A second move to the same point sends nothing, and neither does an up after a move.
		assertTrue(pad.quiet());
	}

	@Test
	public void gamePadMapsTouchesAndLoadsTheGameScreen() throws Exception {
		Game_view.targetIP = "127.0.0.1";
		ActivityController<Game_view> controller = Robolectric.buildActivity(Game_view.class, extra("gameselect", "Drift")).setup();
		View pl = controller.get().findViewById(R.id.PL);
		touch(pl, MotionEvent.ACTION_DOWN, pl.getWidth() / 2f, pl.getHeight() / 4f);
		// With Drift, a down sends 4: and an up sends 12:, and a touch at half width and a quarter
		// height is expected as 500:250.
		assertEquals("4:500:250", pad.next());
		touch(pl, MotionEvent.ACTION_UP, pl.getWidth() / 2f, pl.getHeight() / 4f);
		assertEquals("12:500:250", pad.next());
		assertEquals(4, PointerLocationView.gamescreen);
		// newBitmap2 is set later, so the test waits for it; destroy must clear it back to null.
		assertTrue(Tv.idleUntil(() -> PointerLocationView.newBitmap2 != null));
		controller.destroy();
		assertNull(PointerLocationView.newBitmap2);
	}

	@Test
	public void gamePadReadsAnEmptySensorConfigAsNone() throws Exception {
		// The config is emptied so the pad must work from a file with no value in it.
		Files.writeString(Path.of("/sdcard/YuTvtemp/Sensorconfig.txt"), "");
		Game_view.targetIP = "127.0.0.1";
		// This static board is set only for this test and put back to null in finally.
		Game_view.TV_CurrentBoard = "nufront";
		try (Tv sensor = Tv.udp(7003)) {
			Game_view game = Robolectric.buildActivity(Game_view.class, extra("gameselect", "Drift")).setup().get();
			SensorEvent tilt = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
					.setValues(new float[] { 0, 2, 0 }).build();
			// The config is read on a thread of its own: until then the speed is 0.
			String sent;
			long end = System.currentTimeMillis() + 5000;
			do {
				game.onSensorChanged(tilt);
				sent = sensor.next();
			} while (!"58:10.0:10.0".equals(sent) && System.currentTimeMillis() < end);
			assertEquals("58:10.0:10.0", sent);
		} finally {
			Game_view.TV_CurrentBoard = null;
		}
	}

	@Test
	public void gamePickerGamesGetTheirScreens() throws Exception {
		Game_view.targetIP = "127.0.0.1";
		ActivityController<Game_view> controller = Robolectric.buildActivity(Game_view.class, extra("gameselect", "AngryBird")).setup();
		// AngryBird selects game screen 1 with slingshot.png and sends 6: on down.
		assertEquals(1, PointerLocationView.gamescreen);
		assertEquals("slingshot.png", PointerLocationView.targetSnapShot);
		View pl = controller.get().findViewById(R.id.PL);
		touch(pl, MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals("6:0:0", pad.next());
		// The first controller is destroyed before the second is built, since both set the same
		// statics.
		controller.destroy();
		controller = Robolectric.buildActivity(Game_view.class, extra("gameselect", "AirAttack")).setup();
		// AirAttack selects game screen 6 with screen_air.png.
		assertEquals(6, PointerLocationView.gamescreen);
		assertEquals("screen_air.png", PointerLocationView.targetSnapShot);
		controller.destroy();
	}

	@Test
	public void snapshootMapsTheGameScreen() throws Exception {
		Snapshoot.targetIP = "127.0.0.1";
		ActivityController<Snapshoot> controller = Robolectric.buildActivity(Snapshoot.class, extra("gameselect", "Drift")).setup();
		assertEquals("screen_racing.png", PointerLocationView.targetSnapShot);
		View pl = controller.get().findViewById(R.id.PL);
		touch(pl, MotionEvent.ACTION_DOWN, 0, 0);
		// In Snapshoot, Drift picks screen_racing.png and sends 4:, while AngryBird sends 6:.
		assertEquals("4:0:0", pad.next());
		controller.destroy();
		controller = Robolectric.buildActivity(Snapshoot.class, extra("gameselect", "AngryBird")).setup();
		pl = controller.get().findViewById(R.id.PL);
		touch(pl, MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals("6:0:0", pad.next());
		controller.destroy();
	}

	@Test
	public void settingViewMapsTouchesDirectly() throws Exception {
		Setting_view.targetIP = "127.0.0.1";
		// Reset first, because these statics may still be 1 from other tests.
		PointerLocationView.setBrowser(0);
		PointerLocationView.setGameOpt(0);
		View pl = Robolectric.buildActivity(Setting_view.class).setup().get().findViewById(R.id.PL);
		touch(pl, MotionEvent.ACTION_DOWN, 0, 0);
		assertEquals("4:0:0", pad.next());
	}

	@Test
	public void sdControlPausesOnceTheTvAllowsIt() throws Exception {
		SDControl.targetIP = "127.0.0.1";
		SDControl screen = Robolectric.buildActivity(SDControl.class).setup().get();
		screen.findViewById(R.id.button13).performClick();
		assertEquals("8:", pad.next());
		screen.findViewById(R.id.button2).performClick();
		// Before CanSequencePlaying arrives, the pause button sends nothing on tv.
		assertTrue(tv.quiet());
		// receive runs its own MobileService, and its message must set canplay on this screen.
		MobileServiceTest.receive("CanSequencePlaying", () -> screen.canplay);
		screen.findViewById(R.id.button2).performClick();
		assertEquals("SDPause", tv.next());
	}

	@Test
	public void beforePlayReturnsToTheGamePickerWithTheTv() throws Exception {
		BeforePlay.targetIP = "127.0.0.1";
		// Cleared first, so the assertion shows that the return copied the IP into Game_Mean.
		Game_Mean.targetIP = null;
		Activity screen = Robolectric.buildActivity(BeforePlay.class).setup().get();
		screen.findViewById(R.id.btnReturn).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(Game_Mean.class.getName(), next.getComponent().getClassName());
		assertEquals("127.0.0.1", Game_Mean.targetIP);
	}

	@Test
	public void pointerScreenSendsKeysAndOpensTvConnect() throws Exception {
		try (Tv tcpPad = Tv.tcp(11533)) {
			MyPointerActivity.targetIP = "127.0.0.1";
			// With SSID null, the form opened from the pointer screen shows an empty text field.
			TVConnect.SSID = null;
			Activity screen = Robolectric.buildActivity(MyPointerActivity.class, extra("Tv_Menu", "pps")).setup().get();
			screen.findViewById(R.id.button5).performClick();
			assertEquals("13:", tcpPad.next());
			screen.findViewById(R.id.radio_button3).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(TVConnect.class.getName(), next.getComponent().getClassName());
			Activity form = Robolectric.buildActivity(TVConnect.class, next).setup().get();
			assertEquals("", ((android.widget.EditText) form.findViewById(R.id.edit_text)).getText().toString());
		}
	}

	@Test
	public void textEditSendsTypedCharacters() throws Exception {
		try (Tv text = Tv.tcp(11333)) {
			TextEditTestActivity.targetIP = "127.0.0.1";
			Activity screen = Robolectric.buildActivity(TextEditTestActivity.class).setup().get();
			((android.widget.EditText) screen.findViewById(R.id.editText1)).append("a");
			// Appending one character sends it at once, with no Done action.
			assertEquals("unicodeInput:a", text.next());
		}
	}

	@Test
	public void tvMenuBoardAppsFollowTheReportedBoard() throws Exception {
		Tv_Menu.targetIP = "127.0.0.1";
		Tv_Menu menu = Robolectric.buildActivity(Tv_Menu.class).setup().get();
		Tv_Menu.TV_CurrentBoard = "coming";
		// Row 4 sends nothing while the board is coming.
		menu.getListView().performItemClick(null, 4, 4);
		assertTrue(tv.quiet());
		// new String makes a distinct instance, so App: arriving shows the board is matched by
		// content, not by identity.
		Tv_Menu.TV_CurrentBoard = new String("Infonwei");
		menu.getListView().performItemClick(null, 4, 4);
		assertEquals("App:", tv.next());
	}
}
