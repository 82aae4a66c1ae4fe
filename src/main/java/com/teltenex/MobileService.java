package com.teltenex;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the TV's state that the screens share. Once started it listens on UDP port 4567, one text
 * message a datagram:
 * <ul>
 * <li>"Version:&lt;n&gt;": TV_VersonsList holds "&lt;sender's ip&gt;:&lt;n&gt;", one entry a TV;</li>
 * <li>"Volume:&lt;n&gt;" sets TV_CurrentVolume, "Scale:&lt;n&gt;" sets scale_value;</li>
 * <li>"Board:&lt;name&gt;" sets the screens' TV_CurrentBoard;</li>
 * <li>"CALLKEYBOARD", "MyLocation01Activity", "CanSequencePlaying" are sent on as a broadcast with
 * that action.</li>
 * </ul>
 * Anything else is ignored.
 */
public class MobileService extends Service {
	public static List<String> TV_VersonsList = new ArrayList<String>();
	public static int TV_CurrentVolume = 0;
	public static int scale_value = 100;
	private static int receivePort = 4567;
	DatagramSocket socket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					socket = new DatagramSocket(receivePort);
					byte[] buf = new byte[1024];
					while (true) {
						DatagramPacket packet = new DatagramPacket(buf, buf.length);
						socket.receive(packet);
						final String message = new String(packet.getData(), 0, packet.getLength()).trim();
						final String ip = packet.getAddress().getHostAddress();
						handler.post(new Runnable() {
							public void run() {
								onMessage(ip, message);
							}
						});
					}
				} catch (Exception e) {
					Log.e("MobileService", "receive stopped: " + e);
				}
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (socket != null)
			socket.close();
	}

	void onMessage(String ip, String message) {
		String value = message.substring(message.indexOf(':') + 1);
		try {
			if (message.startsWith("Version:")) {
				for (int i = TV_VersonsList.size() - 1; i >= 0; i--)
					if (TV_VersonsList.get(i).startsWith(ip + ":"))
						TV_VersonsList.remove(i);
				TV_VersonsList.add(ip + ":" + value);
			} else if (message.startsWith("Volume:")) {
				TV_CurrentVolume = Integer.parseInt(value);
			} else if (message.startsWith("Scale:")) {
				scale_value = Integer.parseInt(value);
			} else if (message.startsWith("Board:")) {
				Homepage.TV_CurrentBoard = value;
				Game_view.TV_CurrentBoard = value;
				NetVideo.TV_CurrentBoard = value;
				Tv_Menu.TV_CurrentBoard = value;
			} else if (message.equals("CALLKEYBOARD") || message.equals("MyLocation01Activity")
					|| message.equals("CanSequencePlaying")) {
				sendBroadcast(new Intent(message));
			}
		} catch (NumberFormatException e) {
			Log.e("MobileService", "not a number: " + message);
		}
	}
}
