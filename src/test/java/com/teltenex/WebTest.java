package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.valrimex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends TvTest {

	/** The browser's page has loaded url, after another page. */
	static WebView browse(Activity screen, String url) {
		// Under Robolectric the view fetches nothing. setCanGoBack makes the screen see it as a
		// page reached from another one.
		WebView web = screen.findViewById(R.id.myWebView1);
		web.loadUrl(url);
		shadowOf(web).setCanGoBack(true);
		return web;
	}

	@Test
	public void youtubeVideosGoToTheTvAndIntoItsHistory() throws Exception {
		File history = new File("/sdcard/YuTvtemp/Youtube.txt");
		// Empties the history so the later checks see only this test's entry.
		Files.writeString(history.toPath(), "");
		NetVideo.targetIP = "127.0.0.1";
		NetVideo.TV_CurrentBoard = null;
		Activity netVideo = Robolectric.buildActivity(NetVideo.class).setup().get();
		WebView web = browse(netVideo, "http://m.youtube.com/watch?v=abc-1");
		// The page's height as the browser reports it; the host's WebView, drawing nothing, has none.
		Field height = NetVideo.class.getDeclaredField("webview_H");
		height.setAccessible(true);
		height.set(netVideo, 1000f);
		// A down and an up at the same point, with no move between them, make a tap at (100, 250).
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 250, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 250, 0));
		// Only the v= query part of the watched URL reaches the TV.
		assertEquals("v=abc-1", tv.next());
		// The history may be written after the send, so the main looper runs until the file has
		// content or 10 s pass.
		assertTrue(Tv.idleUntil(() -> history.length() > 0));
		assertEquals(List.of("v=abc-1"), Files.readAllLines(history.toPath()));

		Youtube_history.targetIP = "127.0.0.1";
		ListActivity list = Robolectric.buildActivity(Youtube_history.class).setup().get();
		// Exactly one row, built from the history file just written.
		assertEquals(1, list.getListView().getCount());
		list.getListView().performItemClick(null, 0, 0);
		assertEquals("v=abc-1", tv.next());
	}

	@Test
	public void youtubeScreenSetsVolumeAndGoesHome() throws Exception {
		NetVideo.targetIP = "127.0.0.1";
		MobileService.TV_CurrentVolume = 4;
		Activity netVideo = Robolectric.buildActivity(NetVideo.class).setup().get();
		netVideo.findViewById(R.id.button3).performClick();
		Field bar = NetVideo.class.getDeclaredField("SoundseekBar");
		bar.setAccessible(true);
		SeekBar volume = (SeekBar) bar.get(netVideo);
		// Checks that the field holds the bar with id superseekBar1, so the callbacks below reach
		// the listener the screen set on it.
		assertEquals(R.id.superseekBar1, volume.getId());
		// The callbacks are invoked directly, since no real drag happens.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(volume).getOnSeekBarChangeListener();
		// A touch that does not move the thumb keeps the volume.
		listener.onStartTrackingTouch(volume);
		listener.onStopTrackingTouch(volume);
		assertEquals("volume:4", tv.next());
		listener.onStartTrackingTouch(volume);
		// fromUser is true, as a drag would report; on stop the new progress, 6, is sent.
		listener.onProgressChanged(volume, 6, true);
		listener.onStopTrackingTouch(volume);
		assertEquals("volume:6", tv.next());
		netVideo.findViewById(R.id.button4).performClick();
		// Going home both sends "Home" over TCP and raises a gohome broadcast, which MediaTest's
		// helper lists.
		assertEquals("Home", tv.next());
		assertTrue(MediaTest.broadcasts().contains("gohome"));
	}

	@Test
	public void sitePagesGoToTheTvAndIntoTheirHistory() throws Exception {
		File history = new File("/sdcard/YuTvtemp/Fet.txt");
		Files.writeString(history.toPath(), "");
		NetVideoFet.targetIP = "127.0.0.1";
		Activity fet = Robolectric.buildActivity(NetVideoFet.class).setup().get();
		browse(fet, "http://example.org/page");
		// The click sends the loaded URL and appends it to Fet.txt. The file is read here without
		// idling the looper.
		fet.findViewById(R.id.button1).performClick();
		assertEquals("http://example.org/page", tv.next());
		assertEquals(List.of("http://example.org/page"), Files.readAllLines(history.toPath()));

		Fet_history.targetIP = "127.0.0.1";
		ListActivity list = Robolectric.buildActivity(Fet_history.class).setup().get();
		// Clicking row 0 sends the stored URL again.
		list.getListView().performItemClick(null, 0, 0);
		assertEquals("http://example.org/page", tv.next());
	}
}
