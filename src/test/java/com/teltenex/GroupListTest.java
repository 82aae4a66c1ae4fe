/*
 * Tests each group screen through checkList. It writes ONE and TWO into the screen's file and
 * points its static targetIP at the local test TV, then taps the second row. It checks what the TV
 * gets, the history file and, for songs and videos, that MySeekBar starts. Finally it clears the
 * list through the menu. setUp empties history.txt and gives both paths a 1000 ms length in
 * ShadowMediaPlayer.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The Friends, Company and Family groups' lists of pictures, songs and videos. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest extends TvTest {
	static final String ONE = "/sdcard/YuTvtemp/media/one.x", TWO = "/sdcard/YuTvtemp/media/two.x";
	private static final File HISTORY = new File("/sdcard/YuTvtemp/history.txt");

	@Before
	public void setUp() throws Exception {
		HISTORY.getParentFile().mkdirs();
		// history.txt starts empty in each test, so checkList can expect exactly the tapped path.
		Files.writeString(HISTORY.toPath(), "");
		for (String path : new String[] { ONE, TWO })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static File list(String name, String... lines) throws Exception {
		File file = new File("/sdcard/YuTvtemp/" + name);
		// Files.write truncates, so a call with no lines leaves the file empty.
		Files.write(file.toPath(), List.of(lines));
		return file;
	}

	/**
	 * The list shows its file's lines; a tap sends the path without "/sdcard/", records it in
	 * history.txt and, for songs and videos, opens the remote; the clear menu empties the file.
	 */
	static ListActivity checkList(Tv tv, Class<? extends ListActivity> screen, String file, int clearItem, boolean remote, boolean asksFirst) throws Exception {
		File listFile = list(file, ONE, TWO);
		// The field is static, hence the null object passed to set.
		screen.getField("targetIP").set(null, "127.0.0.1");
		ListActivity activity = Robolectric.buildActivity(screen).setup().get();
		assertEquals(2, activity.getListView().getCount());
		// Row 1 holds TWO, the file's second line.
		activity.getListView().performItemClick(null, 1, 1);
		// Only the Friends videos screen asks for confirmation before sending.
		if (asksFirst)
			confirm();
		// The TV gets YuTvtemp/media/two.x, the path without its leading /sdcard/.
		assertEquals(TWO.substring("/sdcard/".length()), tv.next());
		assertEquals(List.of(TWO), Files.readAllLines(HISTORY.toPath()));
		if (remote) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(MySeekBar.class.getName(), next.getComponent().getClassName());
		}
		// clearItem is the clear entry's menu index: 0 on most screens, 2 for Friends songs and
		// the Company and Friends pictures.
		shadowOf(activity).clickMenuItem(clearItem);
		confirm();
		assertEquals(0, listFile.length());
		return activity;
	}

	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the button posted, so sends and file writes finish
		// before the caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void companySongs() throws Exception {
		checkList(tv, Company_mp3.class, "Company_mp3.txt", 0, true, false);
	}

	@Test
	public void companyVideos() throws Exception {
		checkList(tv, Company_mp4.class, "Company_mp4.txt", 0, true, false);
	}

	@Test
	public void familySongs() throws Exception {
		checkList(tv, OFamily_mp3.class, "OFamily_mp3.txt", 0, true, false);
	}

	@Test
	public void familyVideos() throws Exception {
		checkList(tv, OFamily_mp4.class, "OFamily_mp4.txt", 0, true, false);
	}

	@Test
	public void friendsSongs() throws Exception {
		checkList(tv, Friend_mp3.class, "friend_mp3.txt", 2, true, false);
	}

	@Test
	public void friendsVideos() throws Exception {
		checkList(tv, Friend_mp4.class, "friend_mp4.txt", 0, true, true);
	}

	@Test
	public void companyPictures() throws Exception {
		checkList(tv, Company_image.class, "Company_image.txt", 2, false, false);
	}

	@Test
	public void pictureSlideShowsSendPicturesTheMediaStoreLacks() throws Exception {
		TestMediaStore.install();
		// For both picture screens, menu item 0 sends ONE although the media store has no row for
		// it; item 1 is clicked before the next screen is built.
		for (Class<? extends ListActivity> screen : List.of(Company_image.class, OFamily_image.class)) {
			list(screen.getSimpleName() + ".txt", ONE);
			screen.getField("targetIP").set(null, "127.0.0.1");
			ListActivity activity = Robolectric.buildActivity(screen).setup().get();
			shadowOf(activity).clickMenuItem(0);
			assertEquals(ONE.substring("/sdcard/".length()), tv.next());
			shadowOf(activity).clickMenuItem(1);
		}
	}

	@Test
	public void friendsPicturesAreTheFamilyScreenOnTheFriendsFile() throws Exception {
		list("OFamily_image.txt", ONE);
		// Friend_image only changes listFile, so clearing friend_image.txt must leave
		// OFamily_image.txt's one line, as the Family screen's count of 1 confirms.
		checkList(tv, Friend_image.class, "friend_image.txt", 2, false, false);
		OFamily_image.targetIP = "127.0.0.1";
		OFamily_image family = Robolectric.buildActivity(OFamily_image.class).setup().get();
		assertEquals(1, family.getListView().getCount());
	}
}
