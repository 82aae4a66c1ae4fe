/*
 * Controls a remote screen at targetIP with four buttons, a volume seek bar and a five-step
 * pointer speed menu, and moves between activities. Short commands such as "7:" go as single UDP
 * datagrams to port 11533 through sendUDP. The home signal and volume levels go over a short-lived
 * TCP connection to port 11455. Home and Return both call Call_CloseAll before they start another
 * activity. The static targetIP must be set by the caller before onCreate, since every send reads
 * it.
 */
package com.teltenex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class BeforePlay extends Activity implements View.OnClickListener {
	/**
	 * Destination address for all UDP and TCP sends on this screen; Return passes it on to
	 * Game_Mean.targetIP before starting that activity.
	 */
	public static String targetIP;
	public static String targetFile;
	public static String appname;
	public static int mousesensor;
	private AudioManager audioManager;
	private SeekBar SoundseekBar;
	/**
	 * UDP port used only by sendUDP; the TCP messages in this class use 11455 instead.
	 */
	private static int targetPort = 11533;
	/**
	 * Volume level chosen on the seek bar, kept until onStopTrackingTouch sends it.
	 */
	public int SoundtargetProgress;
	private static int sensorPort = 7003;
	public static int sdpause = 0;
	public static int flag = 0;
	private PointerLocationView pf;
	private ProgressDialog progressDialog;
	private static final int FLAG_ACTIVITY_CLEAR_TOP = 0;
	private static final int FLAG_ACTIVITY_NEW_TASK = 0;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
		}
	};

	/**
	 * Sends the whole string, encoded with the platform default charset, as one datagram from a
	 * new socket on a free local port. Only SocketException is caught here; a failed host lookup
	 * or send reaches the caller, and every caller catches Throwable.
	 */
	private void sendUDP(String InMsg) throws Throwable {// UDP Client
		try {
			DatagramSocket SendSocket = new DatagramSocket();

			byte[] SendBuf = InMsg.getBytes();
			int length = InMsg.getBytes().length;

			DatagramPacket DataSendPacket = new DatagramPacket(SendBuf, length, InetAddress.getByName(targetIP),
					targetPort);
			SendSocket.send(DataSendPacket);

		} catch (SocketException SkEx) {
			SkEx.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btnPlay: {
			// Play only closes this screen; the transition override must follow finish so the zoom
			// animations apply to this exit.
			finish();
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		}

		case R.id.btnHome: {
			
		    	// The UDP close commands go out before the TCP "YuTv" message. A failed TCP
		    	// connection is only logged, and Homepage is started either way.
		    	Call_CloseAll();
			try {
				Socket socket = new Socket(targetIP, 11455);
				Log.d("onListItemClick", targetIP + "==>" + targetIP);
				String data = "YuTv";
				Log.d("onListItemClick", data);
				socket.getOutputStream().write(data.getBytes());
				socket.getOutputStream().flush();
				socket.close();
			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}
		
			Intent auto = new Intent(getBaseContext(), Homepage.class);
			// With CLEAR_TOP, if a Homepage instance is already in the back stack, the activities
			// above it are removed instead of stacking a new copy.
			auto.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear
			// back
			// stack
			startActivity(auto);
		

			break;
		}
		case R.id.btnSound: {
			if (SoundseekBar.getVisibility() == View.VISIBLE)
				SoundseekBar.setVisibility(View.GONE);
			else
				SoundseekBar.setVisibility(View.VISIBLE);

			break;
		}
		case R.id.btnReturn: {
			Log.d("onListItemClick==>button2", targetIP + "==>" + targetIP);
			Call_CloseAll();
			// The static address is copied before startActivity so the next screen can read it
			// from its own onCreate.
			Intent backinten = new Intent(getBaseContext(), Game_Mean.class);
			backinten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear
			Game_Mean.targetIP = targetIP;
			// back
			// stack
			startActivity(backinten);
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.beforeplay_view);
		PointerLocationView.setDirectMappingOpt(0);
		PointerLocationView.setGameOpt(0);
		Button btnHome, btnSound, btnReturn, btnPlay;
		btnHome = (Button) findViewById(R.id.btnHome);
		btnSound = (Button) findViewById(R.id.btnSound);
		btnReturn = (Button) findViewById(R.id.btnReturn);
		btnPlay = (Button) findViewById(R.id.btnPlay);
		SoundseekBar = (SeekBar) findViewById(R.id.seekbar2);
		SoundseekBar.setOnSeekBarChangeListener(new SeekBarListener());
		// get the require sound value and set it on the seekbar2
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// The bar runs from 0 to this device's maximum music volume and starts at the last level
		// stored in MobileService.TV_CurrentVolume. For example, with a maximum of 15 a drag to
		// the middle sends about 7 or 8.
		int MaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		SoundseekBar.setMax(MaxSound);
		SoundseekBar.setProgress(MobileService.TV_CurrentVolume);
		btnHome.setOnClickListener(this);
		btnSound.setOnClickListener(this);
		btnReturn.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		// Without an address the pointer view is not given a target and only a toast is shown; the
		// buttons stay wired either way.
		if (targetIP != null) {
			pf = (PointerLocationView) findViewById(R.id.PL);
			PointerLocationView.setTargetIP(targetIP);
		} else {
			Toast.makeText(this, "unable to  connect TV", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items carry ids 0 to 4, and onOptionsItemSelected maps id n to mouse speed n + 1.
		menu.add(Menu.NONE, 0, 0, "1");
		menu.add(Menu.NONE, 1, 1, "2");
		menu.add(Menu.NONE, 2, 2, "3");
		menu.add(Menu.NONE, 3, 3, "4");
		menu.add(Menu.NONE, 4, 4, "5");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// For example, the item titled "3" has id 2 and sets speed 3; any other id changes
		// nothing.
		switch (item.getItemId()) {
		case 0:

			PointerLocationView.setMouseSpeed(1);
			break;
		case 1:

			PointerLocationView.setMouseSpeed(2);
			break;
		case 2:

			PointerLocationView.setMouseSpeed(3);
			break;
		case 3:

			PointerLocationView.setMouseSpeed(4);
			break;
		case 4:

			PointerLocationView.setMouseSpeed(5);
			break;

		}

		return super.onOptionsItemSelected(item);
	}

	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		// with no anyother information,use SeekBar to set the volume
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only drags by the user change the level, so the setProgress call in onCreate never
			// overwrites it.
			if (fromUser) {
				SoundtargetProgress = progress;
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A touch that leaves the thumb where it was sends the value shown.
			SoundtargetProgress = seekBar.getProgress();

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Sends "volume:" plus the level, for example "volume:7", on a new TCP connection.
			// Only when the write succeeds are the level stored for the next onCreate and the bar
			// hidden; on failure both stay as they were.
			try {
				Socket socket = new Socket(targetIP, 11455);
				String data = "volume:" + SoundtargetProgress;
				Log.d("onStopTrackingTouch", data);
				socket.getOutputStream().write(data.getBytes());
				Log.d("onStopTrackingTouch", data);
				socket.getOutputStream().flush();
				Log.d("onStopTrackingTouch", data);
				socket.close();

				MobileService.TV_CurrentVolume = SoundtargetProgress;
				SoundseekBar.setVisibility(View.GONE);

			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// keep the orientation of windows.
		super.onConfigurationChanged(newConfig);

		// Portrait is requested again on every configuration change this activity handles itself.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("SDControl", "onConfigurationChanged..................");
	}

	/**
	 * True only during the two seconds after a first back press.
	 */
	private Boolean isExit = false;

	@Override
	public void onBackPressed() {
		// A first press arms the flag, and a timer clears it on its own thread after 2000 ms. A
		// second press inside that window sends "7:" and closes the screen.
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "Exit?", Toast.LENGTH_LONG).show();
			Timer time = new Timer();
			TimerTask timetask = new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			};
			time.schedule(timetask, 2000);
		} else {
			String data = "7:";
			try {
				sendUDP(data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			finish();
		}
	}

	/**
	 * Sends six UDP commands in a fixed order. Each send has its own catch, so one failure does
	 * not stop the rest, and failures are dropped without logging.
	 */
	public void Call_CloseAll() {
		Log.d("CloseAll", "KiLL APP");
		Log.d("CloseAll", "KiLL CrazySnowBoard");
		String data = "47:";
		try {
			sendUDP(data);
		} catch (Throwable e) {
		}

		data = "48:";
		try {
			sendUDP(data);
		} catch (Throwable e) {
		}

		data = "17:";
		try {
			sendUDP(data);
		} catch (Throwable e) {
		}

		Log.d("CloseAll", "KiLL Drift");
		data = "43:";
		try {
			sendUDP(data);
		} catch (Throwable e) {
		}

		Log.d("CloseAll", "KiLL Samurai");
		data = "45:";
		try {
			sendUDP(data);
		} catch (Throwable e) {
		}

		data = "46:";
		try {
			sendUDP(data);
		} catch (Throwable e) {
		}

	}

}
