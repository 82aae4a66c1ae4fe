/*
 * Checks the remote-control screens by clicking their views under Robolectric and comparing the
 * next values from tv and pad with expected command strings. Before building each screen, the test
 * sets that screen class's static targetIP to the loopback address. Some tests also check that the
 * IP was copied into the screen opened next. Started activities are checked in order through
 * started and assertOpens.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valrimex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemotesTest extends TvTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so consecutive calls walk the started
	 * activities in order.
	 */
	static Intent started(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	/**
	 * Only the class name is compared; callers that need extras read them from started themselves.
	 */
	static void assertOpens(Activity screen, Class<?> next) {
		assertEquals(next.getName(), started(screen).getComponent().getClassName());
	}

	@Test
	public void dPadSendsKeysBackHomeAndVolume() throws Exception {
		Directer_Keybord.targetIP = "127.0.0.1";
		Directer_Keybord.SD = "";
		Activity keys = Robolectric.buildActivity(Directer_Keybord.class, new Intent().putExtra("directKbMenu", "tv")).setup().get();
		// buttons and codes are paired by index: the i-th click must yield codes[i] as the next
		// value from pad.
		int[] buttons = { R.id.button3, R.id.button4, R.id.button25, R.id.button26, R.id.button1, R.id.radio_button1 };
		String[] codes = { "35", "36", "37", "38", "39", "7:" };
		for (int i = 0; i < buttons.length; i++) {
			keys.findViewById(buttons[i]).performClick();
			assertEquals(codes[i], pad.next());
		}
		// Slider position 3 is expected as volume:3 from tv, not from pad.
		SettingsTest.drag(keys, R.id.seekbar2, 3);
		assertEquals("volume:3", tv.next());
		keys.findViewById(R.id.radio_button0).performClick();
		assertEquals("Home", tv.next());
		// The screen must finish after Home; a false from Tv.idleUntil fails the test.
		assertTrue(Tv.idleUntil(keys::isFinishing));
	}

	@Test
	public void touchpadHomeClosesTheTvPages() throws Exception {
		MyLocation01Activity.targetIP = "127.0.0.1";
		Activity remote = Robolectric.buildActivity(MyLocation01Activity.class, new Intent().putExtra("Tv_Menu", "pps")).setup().get();
		remote.findViewById(R.id.radio_button0).performClick();
		assertEquals("Home", tv.next());
		List<String> codes = new ArrayList<>();
		// A code is read before the size is checked, so at 22 entries one more is read and
		// dropped; a null ends the loop early and leaves the list short.
		for (String code; (code = pad.next()) != null && codes.size() < 22;)
			codes.add(code);
		List<String> once = List.of("15:", "16:", "17:", "18:", "19:", "20:", "21:", "23:", "24:", "25:", "26:");
		List<String> twice = new ArrayList<>(once);
		twice.addAll(once);
		// The eleven codes must arrive exactly twice, in this order, after Home.
		assertEquals(twice, codes);
	}

	@Test
	public void gamePickerNamesTheGameAndOpensThePad() throws Exception {
		Game_Mean.targetIP = "127.0.0.1";
		Activity games = Robolectric.buildActivity(Game_Mean.class).setup().get();
		int[] buttons = { R.id.game1, R.id.game2, R.id.game3, R.id.game4, R.id.game5, R.id.game6 };
		String[] names = { "AngryBird:", "AngryBirdSpace:", "CrazySnowBoard:", "Drift:", "Samurai:", "AirAttack:" };
		// selects does not repeat names: game2 sends AngryBirdSpace: but passes ABSpace to
		// Game_view, and game3's extra keeps its colon.
		String[] selects = { "AngryBird", "ABSpace", "CrazySnowBoard:", "Drift", "Samurai", "AirAttack" };
		for (int i = 0; i < buttons.length; i++) {
			games.findViewById(buttons[i]).performClick();
			assertEquals(names[i], tv.next());
			// Each click both sends the name and starts Game_view; started consumes that intent
			// before the next click.
			Intent gamePad = started(games);
			assertEquals(Game_view.class.getName(), gamePad.getComponent().getClassName());
			assertEquals(selects[i], gamePad.getStringExtra("gameselect"));
		}
		assertEquals("127.0.0.1", Game_view.targetIP);
	}

	@Test
	public void deviceButtonsCommandTheTvAndOpenRemotes() throws Exception {
		Device.targetIP = "127.0.0.1";
		Activity device = Robolectric.buildActivity(Device.class).setup().get();
		device.findViewById(R.id.buttonSD).performClick();
		assertEquals("SDControl:", tv.next());
		// SD and USB both open SDControl; only the command sent differs.
		assertOpens(device, SDControl.class);
		device.findViewById(R.id.buttonUSB).performClick();
		assertEquals("IO-Copy:", tv.next());
		assertOpens(device, SDControl.class);
		device.findViewById(R.id.buttonCopy).performClick();
		assertEquals("DLNAControl:", tv.next());
		// The copy button sends DLNAControl: and opens the touchpad screen instead.
		assertOpens(device, MyLocation01Activity.class);
		assertEquals("127.0.0.1", SDControl.targetIP);
	}

	@Test
	public void entertainmentRowsOpenTheGroups() throws Exception {
		Entertainment.targetIP = "127.0.0.1";
		ListActivity menu = Robolectric.buildActivity(Entertainment.class).setup().get();
		Class<?>[] screens = { MyActivity1.class, YourShow.class, OFamily_Activity.class, friend_Activity.class, Company_Activity.class };
		for (int i = 0; i < screens.length; i++) {
			// Rows are clicked by position with a null view; screens is in row order.
			menu.getListView().performItemClick(null, i, i);
			assertOpens(menu, screens[i]);
		}
		assertEquals("127.0.0.1", friend_Activity.targetIP);
		// tabs[i] lists the tab tags of hosts[i], whose order differs from screens: YourShow has
		// two tabs, the other three hosts three each.
		String[][] tabs = { { "mp4", "mp3" }, { "mp4", "mp3", "jpg" }, { "mp4", "mp3", "jpg" }, { "mp4", "mp3", "jpg" } };
		List<Class<? extends TabActivity>> hosts = List.of(YourShow.class, Company_Activity.class, OFamily_Activity.class, friend_Activity.class);
		for (int i = 0; i < hosts.size(); i++) {
			TabActivity host = Robolectric.buildActivity(hosts.get(i)).setup().get();
			for (String tab : tabs[i])
				assertNotNull(shadowOf(host.getTabHost()).getSpecByTag(tab));
		}
		assertEquals("127.0.0.1", Friend_image.targetIP);
	}

	@Test
	public void siteMenusOpenTheSiteOnTheTv() throws Exception {
		MovieMenu.targetIP = "127.0.0.1";
		Activity movies = Robolectric.buildActivity(MovieMenu.class).setup().get();
		movies.findViewById(R.id.button11).performClick();
		assertEquals("PPSMovie:", tv.next());
		Intent mouse = started(movies);
		assertEquals(MyLocation01Activity.class.getName(), mouse.getComponent().getClassName());
		// The touchpad learns which site it serves through the Tv_Menu extra: pps here, fb for the
		// social menu.
		assertEquals("pps", mouse.getStringExtra("Tv_Menu"));
		movies.findViewById(R.id.button1).performClick();
		assertEquals("Home", tv.next());
		assertTrue(Tv.idleUntil(movies::isFinishing));

		SocialMenu.targetIP = "127.0.0.1";
		Activity social = Robolectric.buildActivity(SocialMenu.class).setup().get();
		social.findViewById(R.id.button11).performClick();
		assertEquals("FaceBook:", tv.next());
		assertEquals("fb", started(social).getStringExtra("Tv_Menu"));
		social.findViewById(R.id.button1).performClick();
		assertEquals("Home", tv.next());
		assertTrue(Tv.idleUntil(social::isFinishing));
	}

	@Test
	public void favoritesOpenYoutubeGoBackAndCloseWithHome() throws Exception {
		MyFavorite.targetIP = "127.0.0.1";
		Activity favorite = Robolectric.buildActivity(MyFavorite.class).setup().get();
		favorite.findViewById(R.id.youtube).performClick();
		assertOpens(favorite, NetVideo.class);
		favorite.findViewById(R.id.backbutton1).performClick();
		// The back button is expected on pad as 7:, not on tv.
		assertEquals("7:", pad.next());
		favorite.findViewById(R.id.homebutton1).performClick();
		assertEquals("Home", tv.next());
		// Finishing is checked only after a close broadcast, which the test sends itself.
		favorite.sendBroadcast(new Intent("close"));
		assertTrue(Tv.idleUntil(favorite::isFinishing));
	}

	@Test
	public void textKeyboardsSendTheLineOnDone() throws Exception {
		// The typed line is expected from text, which only this test opens, while the Done code 29
		// is expected from pad.
		try (Tv text = Tv.tcp(11333)) {
			for (Class<? extends Activity> screen : List.of(Text_Keyboard.class, Text_keyboard_portrait.class)) {
				// getField finds only a public field; set with null writes the static targetIP of
				// whichever keyboard class is under test.
				screen.getField("targetIP").set(null, "127.0.0.1");
				Activity keyboard = Robolectric.buildActivity(screen).setup().get();
				EditText field = keyboard.findViewById(R.id.editText1);
				field.setText("hello tv");
				field.onEditorAction(EditorInfo.IME_ACTION_DONE);
				assertEquals("unicodeInput:hello tv", text.next());
				assertEquals("29", pad.next());
				// isFinishing is checked at once, with no wait, so the screen must finish within
				// the editor action.
				assertTrue(keyboard.isFinishing());
			}
		}
	}
}
