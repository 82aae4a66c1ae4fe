/*
 * Shows a screen with three buttons that each act on a remote device whose address sits in the
 * static targetIP, which is never assigned here. One button copies that address into NetVideo and
 * opens it. One sends "Home" over TCP on a background thread, then closes the screen. One sends
 * "7:" as a UDP datagram to port 11533. Receivers registered in onCreate and removed in onDestroy
 * close the screen on "gohome" or "close" broadcasts.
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

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class MyFavorite extends Activity  implements View.OnClickListener
{   
	public static String targetIP;
	private int targetPort = 11533;
	Homepage homepage = new Homepage();

	private int timeout = 3000;
	/**
	 * The TCP send runs on its own thread because Android disallows network calls on the main
	 * thread; finish() is skipped if sendTCP throws.
	 */
	class over extends Thread{
		public void run() {
			   Log.d("Setting", "TV HOME");
		      String data = "Home";
		      try {
					// TCP uses port 11455, separate from the UDP port in targetPort.
					homepage.sendTCP(targetIP,timeout,data ,11455);
					finish();                     
			  } catch (Throwable e) {
				    e.printStackTrace();
			  }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfavorite);			
		Button Youtube = (Button) this.findViewById(R.id.youtube);
	    Button home = (Button) findViewById(R.id.homebutton1);
	    Button back = (Button) findViewById(R.id.backbutton1);
	    Youtube.setOnClickListener(this);
	    home.setOnClickListener(this);
 	    back.setOnClickListener(this);

		// Each registration here is matched by an unregisterReceiver in onDestroy.
		registerReceiver(Gohome, new IntentFilter("gohome"));
		registerReceiver(TouchTVShareReceiver2, new IntentFilter("close"));
	}

    

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Forces portrait again on every configuration change.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.d("onConfigurationChanged", "onConfigurationChanged..................");
    }	
  


	/**
	 * Only SocketException is caught here, so failures such as an unresolvable host reach the
	 * caller's catch block.
	 */
	private void sendUDP(String data) throws Throwable{
	    try {
					DatagramSocket SendSocket = new DatagramSocket();
					String InMsg = data;
				    Log.d("MyFavorite___UDP", "data = " + data);
					int Port = targetPort;
					byte[] SendBuf = InMsg.getBytes();
					// Re-encodes the string, so this equals SendBuf.length; "7:" gives 2 bytes.
					int BufLen = InMsg.getBytes().length;
					DatagramPacket DataSendPacket = new DatagramPacket(SendBuf, BufLen, InetAddress.getByName(targetIP), Port);
					SendSocket.send(DataSendPacket);      
	    } catch (SocketException e) {
	      		e.printStackTrace();
	    }   
	}	
  
	@Override
	public void onClick(View view) {
		switch(view.getId()){

			case R.id.youtube:
			{
				Intent intent = new Intent(this, NetVideo.class);
				// The static field is set before the activity starts, so NetVideo reads the
				// current address.
				NetVideo.targetIP = targetIP;
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
				break;
	        case R.id.homebutton1:
	            // Each click starts a fresh thread, so repeated taps send repeated Home messages.
	            new over().start();
	            break;
	        case R.id.backbutton1:
	        {
		        Log.d("My_Favorite", "Go Back!!");
		        final String data = "7:";	
		 	    try {
		      			sendUDP(data);            
				} catch (Throwable e) {
					  e.printStackTrace();
				}
	        }
	            break;
	    }
	}

	// finish when a "close" broadcast arrives (not registered here)
	public BroadcastReceiver TouchTVShareReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("close".equals(action)) {
				MyFavorite.this.finish();	
			}
		}
	};

	//kill myself when receive the HOME
	public BroadcastReceiver Gohome = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("gohome".equals(action)) {
				MyFavorite.this.finish();	
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	    unregisterReceiver(Gohome);
	    unregisterReceiver(TouchTVShareReceiver2);
		Log.v("MyFavorite", "......GG ^^");
	}

}
