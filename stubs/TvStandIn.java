/*
 * A plain stand-in for the TV dongle, which is a device and is not rebuilt here. Run it as
 * `java stubs/TvStandIn.java`. On 127.0.0.1 it prints each message it receives as
 * "tcp <port> <text>" or "udp <port> <text>" (one TCP connection is one message). A datagram on UDP
 * 4577 holds the phone's IP: it answers by connecting to that IP's port 1234 and writing its own
 * address. Each line typed on standard input goes as one UDP datagram to the last announced phone,
 * port 4567 (for example "Volume:7").
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TvStandIn {
	static final String ADDRESS = "127.0.0.1";
	static volatile String phone;

	public static void main(String[] args) throws Exception {
		for (int port : new int[] { 11455, 11333, 11533, 11577, 11599 })
			tcp(port);
		for (int port : new int[] { 11533, 7003, 4577 })
			udp(port);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			if (phone == null) {
				System.out.println("no phone has announced itself yet");
				continue;
			}
			byte[] b = line.getBytes(StandardCharsets.UTF_8);
			try (DatagramSocket s = new DatagramSocket()) {
				s.send(new DatagramPacket(b, b.length, InetAddress.getByName(phone), 4567));
			}
		}
	}

	static void tcp(int port) throws Exception {
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(ADDRESS, port));
		new Thread(() -> {
			while (true) {
				try (Socket s = server.accept()) {
					System.out.println("tcp " + port + " " + new String(s.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				} catch (Exception e) {
					System.out.println("tcp " + port + " failed: " + e);
				}
			}
		}).start();
	}

	static void udp(int port) throws Exception {
		DatagramSocket socket = new DatagramSocket(new InetSocketAddress(ADDRESS, port));
		new Thread(() -> {
			byte[] buf = new byte[2048];
			while (true) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					socket.receive(p);
					String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
					System.out.println("udp " + port + " " + text);
					if (port == 4577)
						answer(text.trim());
				} catch (Exception e) {
					System.out.println("udp " + port + " failed: " + e);
				}
			}
		}).start();
	}

	/** Tells the phone that announced itself this TV's address. */
	static void answer(String phoneIp) throws Exception {
		phone = phoneIp;
		try (Socket s = new Socket(phoneIp, 1234)) {
			OutputStream out = s.getOutputStream();
			out.write((ADDRESS + "\n").getBytes(StandardCharsets.UTF_8));
		}
	}
}
