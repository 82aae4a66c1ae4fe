package com.teltenex;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;
import java.io.IOException;

/**
 * Serves wwwroot's files over HTTP on the port from construction on, so that the TV can fetch the
 * files whose paths the screens send. Only the TV that the phone is linked with gets them.
 */
public class NanoHTTPD extends SimpleWebServer {
	public NanoHTTPD(int port, File wwwroot) throws IOException {
		super(null, port, wwwroot, true);
		start();
	}

	@Override
	public Response serve(IHTTPSession session) {
		if (!session.getRemoteIpAddress().equals(Homepage.targetIP))
			return getForbiddenResponse("only the linked TV may fetch files");
		return super.serve(session);
	}
}
