/*
 * Checks that History shows history.txt's last line in row 0, and that tapping it sends b.mp4, the
 * line with its "/sdcard/" prefix removed.
 */
package com.teltenex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends TvTest {

	@Test
	public void historySendsTappedLineWithoutSdcard() throws Exception {
		Files.writeString(new File("/sdcard/YuTvtemp/history.txt").toPath(), "/sdcard/a.mp3\n/sdcard/b.mp4\n");
		History.targetIP = "127.0.0.1";
		History screen = Robolectric.buildActivity(History.class).setup().get();
		assertEquals(2, screen.getListView().getCount());
		screen.getListView().performItemClick(null, 0, 0);
		assertEquals("b.mp4", tv.next());
	}
}
