package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.renmelio.lazyloaderdemo.NewGrid;
import com.valrimex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends TvTest {

	@Before
	public void setUp() throws Exception {
		TestMediaStore.install();
	}

	static List<String> broadcasts() {
		Application app = RuntimeEnvironment.getApplication();
		// Actions come in send order, so a test can compare a whole sequence.
		return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
	}

	@Test
	public void photoTabShowsThumbnailsAndSendsPhotos() throws Exception {
		String first = TestMediaStore.photo("one.png"), second = TestMediaStore.photo("two.png");
		TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", first);
		TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", second);
		Homepage.targetIP = "127.0.0.1";
		// These fields are static and keep their values between tests, so each test resets them
		// before building the grid.
		NewGrid.Yourchoice = 0;
		NewGrid.check_number = 0;
		NewGrid grid = Robolectric.buildActivity(NewGrid.class).setup().get();
		GridView cells = grid.findViewById(R.id.gridView1);
		assertEquals(2, cells.getCount());
		// Thumbnails load on ImageLoader's threads, so the test idles until both cells exist and
		// the second shows a picture.
		assertTrue(Tv.idleUntil(() -> cells.getChildCount() == 2
				&& ((ImageView) cells.getChildAt(1).findViewById(R.id.iv_image)).getDrawable() != null));
		cells.performItemClick(cells.getChildAt(1), 1, 1);
		// A tapped photo goes as "0:" followed by its full path.
		assertEquals("0:" + second, tv.next());

		NewGrid.Yourchoice = 0;
		// The slide show sends every photo in grid order, each as "0:" plus its path.
		grid.sendBroadcast(new Intent("Image-sequencePlay"));
		Tv.idleUntil(() -> true);
		assertEquals("0:" + first, tv.next());
		assertEquals("0:" + second, tv.next());
	}

	@Test
	public void photoSlideShowPlayedPausedAndPlayedRunsOnce() throws Exception {
		String[] photos = { TestMediaStore.photo("one.png"), TestMediaStore.photo("two.png"), TestMediaStore.photo("three.png") };
		for (String photo : photos)
			TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", photo);
		Homepage.targetIP = "127.0.0.1";
		NewGrid.Yourchoice = 0;
		NewGrid.check_number = 0;
		ActivityController<NewGrid> controller = Robolectric.buildActivity(NewGrid.class).setup();
		controller.get().sendBroadcast(new Intent("Image-sequencePlay"));
		Tv.idleUntil(() -> true);
		assertEquals("0:" + photos[0], tv.next());
		// Paused and played again while the first show waits: the second one goes on alone.
		controller.get().sendBroadcast(new Intent("Image-sequencePlay"));
		controller.get().sendBroadcast(new Intent("Image-sequencePlay"));
		Tv.idleUntil(() -> true);
		assertEquals("0:" + photos[0], tv.next());
		assertEquals("0:" + photos[1], tv.next());
		// After the first two photos of the second show, the TV is expected to get nothing more.
		assertTrue(tv.quiet());
		controller.destroy();
	}

	@Test
	public void mediaTabsPlayHomeAndClose() throws Exception {
		MyActivity1.targetIP = "127.0.0.1";
		MyActivity1.TabID = 0;
		MyActivity1 tabs = Robolectric.buildActivity(MyActivity1.class).setup().get();
		for (String tab : new String[] { "jpg", "mp3", "mp4" })
			assertNotNull(shadowOf(tabs.getTabHost()).getSpecByTag(tab));
		// With TabID 0 this click broadcasts Image-sequencePlay; the second click, with TabID 1,
		// broadcasts MP3-sequencePlay.
		tabs.findViewById(R.id.radio_button1).performClick();
		// What choosing the music tab sets; the host's TabHost builds no tab views to click.
		MyActivity1.TabID = 1;
		tabs.findViewById(R.id.radio_button1).performClick();
		assertEquals(List.of("Image-sequencePlay", "MP3-sequencePlay"), broadcasts());
		// radio_button0 sends Home; the screen then finishes and a close broadcast goes out.
		tabs.findViewById(R.id.radio_button0).performClick();
		assertEquals("Home", tv.next());
		assertTrue(Tv.idleUntil(tabs::isFinishing));
		assertTrue(broadcasts().contains("close"));
	}

	@Test
	public void videoTabSendsAVideoAndOpensItsRemote() throws Exception {
		String video = TestMediaStore.file("film.mp4", 1_100_000);
		TestMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data", video, "title", "film");
		FirstTab.targetIP = "127.0.0.1";
		FirstTab tab = Robolectric.buildActivity(FirstTab.class).setup().get();
		tab.getListView().performItemClick(null, 0, 0);
		assertEquals(video, tv.next());
		Intent remote = shadowOf(tab).getNextStartedActivity();
		assertEquals(MySeekBar.class.getName(), remote.getComponent().getClassName());
		// A video opens the remote with MP3 extra "0" and sets the static FileType to movie.
		assertEquals("0", remote.getStringExtra("MP3"));
		assertEquals("movie", MySeekBar.FileType);
	}

	@Test
	public void musicTabSendsASongAndPlaysTheListInTurn() throws Exception {
		String one = TestMediaStore.file("one.mp3", 600_000), two = TestMediaStore.file("two.mp3", 600_000);
		for (String song : new String[] { one, two }) {
			TestMediaStore.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data", song, "_display_name", song, "artist", "a");
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		SecondTab.targetIP = "127.0.0.1";
		SecondTab tab = Robolectric.buildActivity(SecondTab.class).setup().get();
		tab.getListView().performItemClick(null, 1, 1);
		// Tapping row 1 sends the second song's plain path.
		assertEquals(two, tv.next());
		tab.sendBroadcast(new Intent("MP3-sequencePlay"));
		Tv.idleUntil(() -> true);
		// Sequence play sends each song with a trailing "#" in list order, then "zxc".
		assertEquals(one + "#", tv.next());
		assertEquals(two + "#", tv.next());
		assertEquals("zxc", tv.next());
	}

	@Test
	public void nowPlayingRemoteSendsVolumeStepsPauseAndHome() throws Exception {
		String one = TestMediaStore.file("a.mp3", 600_000), two = TestMediaStore.file("b.mp3", 600_000);
		// songs is static, so clearing it keeps another test's rows out of the remote's next-song
		// step.
		SecondTab.songs.clear();
		SecondTab.songs.add(one);
		SecondTab.songs.add(two);
		MySeekBar.targetIP = "127.0.0.1";
		MySeekBar.targetFile = one;
		MySeekBar.FileType = "music";
		MySeekBar remote = Robolectric.buildActivity(MySeekBar.class, new Intent().putExtra("MP3", "0")).setup().get();
		remoteControls(remote);
		remote.findViewById(R.id.imbutton3).performClick();
		// With MP3 extra "0", imbutton3 sends the next entry in songs, here the second path.
		assertEquals(two, tv.next());
		remote.findViewById(R.id.seekbar_button0).performClick();
		assertEquals("Home", tv.next());
		// Pressing Home also leads to a CloseActivity broadcast, which may come after idling.
		assertTrue(Tv.idleUntil(() -> broadcasts().contains("CloseActivity")));
	}

	/** Volume and play/pause go to the TV. */
	private void remoteControls(MySeekBar remote) throws Exception {
		remote.SoundtargetProgress = 5;
		remote.onStopTrackingTouch(remote.findViewById(R.id.seekbar2));
		// Releasing the volume bar sends "volume:" plus SoundtargetProgress.
		assertEquals("volume:5", tv.next());
		remote.findViewById(R.id.imbutton2).performClick();
		// imbutton2, play/pause, sends "SeekBar:-1".
		assertEquals("SeekBar:-1", tv.next());
	}

	@Test
	public void groupListOpensTheRemoteForItsOneFile() throws Exception {
		MySeekBar.targetIP = "127.0.0.1";
		MySeekBar.targetFile = "/sdcard/film.mp4";
		// With no FileType and no MP3 extra the remote has no list to step through, so imbutton3
		// sends nothing.
		MySeekBar.FileType = null;
		MySeekBar remote = Robolectric.buildActivity(MySeekBar.class).setup().get();
		remoteControls(remote);
		remote.findViewById(R.id.imbutton3).performClick();
		assertTrue(tv.quiet());
	}

	@Test
	public void photoScreenSendsATappedPhoto() throws Exception {
		String photo = TestMediaStore.photo("grid.png");
		TestMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", photo);
		MyGridView.targetIP = "127.0.0.1";
		ActivityController<MyGridView> controller = Robolectric.buildActivity(MyGridView.class).setup();
		GridView loaded = controller.get().findViewById(R.id.sdcard);
		// Idles until the thumbnail has loaded and the grid holds its one photo.
		assertTrue(Tv.idleUntil(() -> loaded.getCount() == 1));
		// A screen change keeps the thumbnails with their rows.
		GridView cells = controller.recreate().get().findViewById(R.id.sdcard);
		assertEquals(1, cells.getCount());
		cells.performItemClick(null, 0, 0);
		// The tapped photo goes as "0:" plus its full path.
		assertEquals("0:" + photo, tv.next());
	}
}
