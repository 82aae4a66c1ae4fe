package com.teltenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherFindsTheTvAndLinksWithIt() throws Exception {
		try (Tv announce = Tv.udp(4577); Tv tv = Tv.tcp(11455)) {
			Homepage homepage = Start.launch();
			assertEquals("127.0.0.1", announce.next());
			try (Socket s = new Socket("127.0.0.1", 1234)) {
				OutputStream out = s.getOutputStream();
				out.write("127.0.0.1\n".getBytes());
			}
			assertEquals("Status :  Link with IP :  127.0.0.1", Start.pickTv(homepage));
			assertTrue(tv.next("MobileLanguage:").startsWith("MobileLanguage:"));
		}
	}
}
