package com.teltenex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A loopback listener standing for the TV: each TCP connection or UDP datagram is one message. */
final class Tv implements Closeable {
	/**
	 * The listener thread fills this and the test thread drains it, so the blocking queue is what
	 * hands messages across the two threads.
	 */
	private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
	private final Closeable socket;

	private Tv(Closeable socket) {
		this.socket = socket;
	}

	static Tv tcp(int port) throws IOException {
		ServerSocket server = new ServerSocket();
		// Reuse lets each test bind the same port again right after the previous test closed it.
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress("127.0.0.1", port));
		Tv tv = new Tv(server);
		Thread t = new Thread(() -> {
			try {
				while (true) {
					try (Socket s = server.accept()) {
						InputStream in = s.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// Reads until the sender closes its end, so one message is everything
						// written on one connection.
						in.transferTo(out);
						tv.received.add(out.toString("UTF-8"));
					}
				}
			} catch (IOException closed) {
			}
		});
		// Daemon, so a listener left running does not keep the test JVM alive.
		t.setDaemon(true);
		t.start();
		return tv;
	}

	static Tv udp(int port) throws IOException {
		// Created unbound so that reuse can be set before bind.
		DatagramSocket socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress("127.0.0.1", port));
		Tv tv = new Tv(socket);
		Thread t = new Thread(() -> {
			// One buffer serves every datagram, and only getLength bytes are decoded. A datagram
			// longer than 2048 bytes is cut to fit the buffer.
			byte[] buf = new byte[2048];
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					socket.receive(p);
					tv.received.add(new String(p.getData(), 0, p.getLength(), "UTF-8"));
				}
			} catch (IOException closed) {
			}
		});
		t.setDaemon(true);
		t.start();
		return tv;
	}

	/** The next message, or null after 10 s. */
	String next() throws InterruptedException {
		return received.poll(10, TimeUnit.SECONDS);
	}

	/** The next message that starts with prefix, skipping others, or null after 10 s. */
	String next(String prefix) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		String m;
		// Each poll waits only for the time left, at least 1 ms; with 9,400 ms left after a
		// skipped message, the next wait is 9,400 ms. Messages that do not match are dropped, not
		// requeued.
		while ((m = received.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null)
			if (m.startsWith(prefix))
				return m;
		return null;
	}

	/** Whether nothing arrives within 300 ms. */
	boolean quiet() throws InterruptedException {
		// If a message does arrive, it is consumed.
		return received.poll(300, TimeUnit.MILLISECONDS) == null;
	}

	@Override
	public void close() throws IOException {
		// Closing makes the listener thread's accept or receive throw, which ends its loop
		// silently.
		socket.close();
	}

	static void sendUdp(String text, int port) throws IOException {
		try (DatagramSocket s = new DatagramSocket()) {
			byte[] b = text.getBytes("UTF-8");
			s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), port));
		}
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs the pending main-thread tasks before each check; the 20 ms sleep gives other
			// threads time between rounds.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}
}
