/*
 * Adds a video, a song and a photo from the test media store to a group. Each test empties the
 * group's file, taps the item on its screen, picks the group in the dialog and confirms. It then
 * expects the file under /sdcard/YuTvtemp to hold exactly that one path.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.provider.MediaStore;
import android.widget.GridView;

import com.valrimex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Sorting the phone's media into the Friends, Company and Family lists. */
@RunWith(RobolectricTestRunner.class)
public class CopyTest {

	@Before
	public void setUp() {
		TestMediaStore.install();
	}

	/** Picks the group in the "add to group" dialog and confirms. */
	static void addTo(int group) {
		// The group index follows the tests' use: 0 is Friends, 1 Company, 2 Family.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(group);
		GroupListTest.confirm();
	}

	static void assertListed(String file, String path) throws Exception {
		// The whole file is compared, so a duplicate or leftover line fails the test.
		assertEquals(List.of(path), Files.readAllLines(new File("/sdcard/YuTvtemp/" + file).toPath()));
	}

	static int tap(String path, Class<? extends ListActivity> screen, int group) throws Exception {
		ListActivity list = Robolectric.buildActivity(screen).setup().get();
		@SuppressWarnings("unchecked")
		List<String> songs = (List<String>) screen.getField("songs").get(list);
		// The row comes from the screen's public songs field. The callers assert the returned
		// position is not negative.
		int position = songs.indexOf(path);
		list.getListView().performItemClick(null, position, position);
		addTo(group);
		return position;
	}

	@Test
	public void videosGoToTheFriends() throws Exception {
		String video = TestMediaStore.file("copy.mp4", 10);
		GroupListTest.list("friend_mp4.txt");
		assertTrue(tap(video, Copy_FirstTab.class, 0) >= 0);
		assertListed("friend_mp4.txt", video);
	}

	@Test
	public void songsGoToTheCompany() throws Exception {
		String song = TestMediaStore.file("copy.mp3", 10);
		GroupListTest.list("Company_mp3.txt");
		assertTrue(tap(song, Copy_SecondTab.class, 1) >= 0);
		assertListed("Company_mp3.txt", song);
	}

	@Test
	public void photosGoToTheFamily() throws Exception {
		String photo = TestMediaStore.photo("copy.png");
		// A picture that cannot be read gets no thumbnail and so no place in the grid.
		TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", "/sdcard/YuTvtemp/media/missing.png");
		TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", photo);
		GroupListTest.list("OFamily_image.txt");
		ActivityController<Copy_MyGridView> controller = Robolectric.buildActivity(Copy_MyGridView.class).setup();
		GridView loaded = controller.get().findViewById(R.id.sdcard);
		// Thumbnails load off the UI thread, so the test idles until the grid holds only the
		// readable photo.
		assertTrue(Tv.idleUntil(() -> loaded.getCount() == 1));
		// A screen change keeps the thumbnails with their rows.
		GridView cells = controller.recreate().get().findViewById(R.id.sdcard);
		assertEquals(1, cells.getCount());
		cells.performItemClick(null, 0, 0);
		// Index 2 puts the photo in the Family group.
		addTo(2);
		assertListed("OFamily_image.txt", photo);
	}
}
