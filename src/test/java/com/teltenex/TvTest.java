package com.teltenex;

import org.junit.After;
import org.junit.Before;

import java.io.File;

/** Tests of screens that talk to the TV: listeners standing for it, on TCP 11455 and UDP 11533. */
public abstract class TvTest {
	protected Tv tv, pad;

	@Before
	public void openTv() throws Exception {
		tv = Tv.tcp(11455);
		pad = Tv.udp(11533);
		new File("/sdcard/YuTvtemp").mkdirs();
	}

	@After
	public void closeTv() throws Exception {
		tv.close();
		pad.close();
	}
}
