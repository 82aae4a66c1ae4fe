/*
 * Shows a menu whose buttons send short text commands to the TV, each over a new TCP connection to
 * port 11455 on targetIP. button11 and button12 each send a fixed command and then, whether or not
 * it was sent, open MyLocation01Activity with the same extra. button1 runs the over thread, which
 * sends "Home", broadcasts "close" and finishes. A receiver registered in onCreate and removed in
 * onDestroy finishes this activity on any "close" broadcast, including one sent from Snapshoot.
 */
package com.teltenex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

public class SocialMenu extends Activity implements View.OnClickListener {
	public static final String BroadcastGroup = "228.6.7.8";
	public static final int BroadcastSendPort = 4566;
	public static final int BroadcastRecvPort = 4567;
	MulticastSocket BroadcastClass;
	public static String targetIP;

	private String Message;
	private DatagramPacket DataSendPacket, DataRecvPacket;
	private DatagramSocket SendSocket;
  	private SimpleAdapter adapter;
	public String ourIP;
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private byte[] SendBuf = new byte[1024], RecvBuf = new byte[1024];
	public static int connectTV_flag = 1;
	public int firstConnect = 0, tryAgain = 30;
	public String typeName = ".mp4";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.social_menu);

		Button button1 = (Button) findViewById(R.id.button1);
		Button button3 = (Button) findViewById(R.id.button3);
		Button button11 = (Button) findViewById(R.id.button11);
		Button button12 = (Button) findViewById(R.id.button12);
		
		button1.setOnClickListener(this);
		button3.setOnClickListener(this);
		button11.setOnClickListener(this);
		button12.setOnClickListener(this);

		// Must stay paired with the unregisterReceiver call in onDestroy, or the receiver outlives
		// the activity.
		registerReceiver( TouchTVShareReceiver2, new IntentFilter("close"));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Called only for configuration changes the manifest lets this activity handle itself, and
		// it then forces portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("onConfigurationChanged", "onConfigurationChanged..................");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver( TouchTVShareReceiver2);
		Log.v("MovieMenu", "onDestroy");
	}
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button1: 
			new over().start();	
			break;
		
		case R.id.button3: 

			finish();
			break;

		case R.id.button11:
			try {

				// Opens a new connection for each tap and writes the command's bytes in the
				// default charset with nothing appended, then closes the socket.
				Socket socket = new Socket(targetIP,11455);

				Log.d("onListItemClick", targetIP + "==>" + targetIP);
				String data = "FaceBook:";
				Log.d("onListItemClick", data);
				socket.getOutputStream().write(data.getBytes());
				socket.getOutputStream().flush();
				socket.close();

			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}finally{
				
				// Runs even when connecting or writing failed. The static
				// MyLocation01Activity.targetIP is set before startActivity so the new screen can
				// read it.
				Bundle bundle = new Bundle(); 
												bundle.putString("Tv_Menu", "fb");
												Intent intent7 = new Intent();
												intent7.setClass(this,
														MyLocation01Activity.class);
												intent7.putExtras(bundle);
												MyLocation01Activity.targetIP = targetIP;
												startActivity(intent7);
												overridePendingTransition(
														R.anim.zoomin, R.anim.zoomout);
			}

			break;
			
		case R.id.button12:
			try {
				// Same flow as button11 but with a different command; the extra passed on is still
				// "fb".
				Socket socket = new Socket(targetIP,11455);

				Log.d("onListItemClick", targetIP + "==>" + targetIP);
				String data = "Weibo:";
				Log.d("onListItemClick", data);
				socket.getOutputStream().write(data.getBytes());
				socket.getOutputStream().flush();
				socket.close();

			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}finally{
				
				Bundle bundle = new Bundle(); 
												bundle.putString("Tv_Menu", "fb");
												Intent intent7 = new Intent();
												intent7.setClass(this,
														MyLocation01Activity.class);
												intent7.putExtras(bundle);
												MyLocation01Activity.targetIP = targetIP;
												startActivity(intent7);
												overridePendingTransition(
														R.anim.zoomin, R.anim.zoomout);
			}
			
			
			break;

		}
	}

		/**
		 * Does the blocking socket work off the UI thread. Its finally block always broadcasts
		 * "close" and finishes, whether or not "Home" was sent.
		 */
		class over extends Thread  {	
			 
     public void run() {
	
		try {
			Socket socket = new Socket(targetIP,11455);

			Log.d("onListItemClick-Setting", targetIP + "==>" + targetIP);
			String data = "Home";
			Log.d("onListItemClick", data);
			socket.getOutputStream().write(data.getBytes());
			socket.getOutputStream().flush();
			socket.close();

		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		} finally {
			
			
			Intent i = new Intent("close");
			// This activity's own receiver also gets the broadcast and calls finish, so finish can
			// run twice.
			sendBroadcast(i);
			Log.e("SociaMenu",".....Goback HOME");
			finish();
		}

	}
   }
     /**
      * Ignores any action other than "close", although the filter registered in onCreate already
      * limits it to that action.
      */
     public BroadcastReceiver TouchTVShareReceiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			if ("close".equals(intent.getAction())) {

				SocialMenu.this.finish();

			}

		}

	};

}
