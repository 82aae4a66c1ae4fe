/*
 * A menu screen whose buttons each open a TCP connection to the static targetIP on port 11455 and
 * write a short command string. After the write, the screen launches MyLocation01Activity, or
 * NetVideo for one button, and copies targetIP into that screen's static field first. The Home
 * button does its send on the over thread, then broadcasts "close" and finishes.
 * TouchTVShareReceiver2 finishes this screen whenever a "close" broadcast arrives, so one Home
 * press can close several stacked screens. targetIP must be set before a button is pressed,
 * because each handler reads it directly.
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

public class MovieMenu extends Activity implements View.OnClickListener{
    private SimpleAdapter adapter;
	ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
	/**
	 * Set from outside before this screen is used, then handed on by assignment to the static
	 * targetIP of each screen this one launches.
	 */
	public static String targetIP;
	MulticastSocket BroadcastClass;
	public static final int BroadcastSendPort = 4566;
	public static final int BroadcastRecvPort = 4567;
	public static final String BroadcastGroup = "228.6.7.8";
    private byte[] SendBuf = new byte[1024];
    private DatagramSocket SendSocket;
    private DatagramPacket DataSendPacket;
    private byte[] RecvBuf = new byte[1024];
    private DatagramPacket DataRecvPacket;
    private String Message;
	public static int connectTV_flag = 1;
	public int firstConnect = 0;
	public int tryAgain = 30;
	public String typeName = ".mp4";
	public String ourIP;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_mean);
		Button Home	  =	(Button) findViewById(R.id.button1);
		Button Back	  =	(Button) findViewById(R.id.button3);
		Button pps	  =	(Button) findViewById(R.id.button11);
		Button pptv	  =	(Button) findViewById(R.id.button12);
		Button tad	  =	(Button) findViewById(R.id.button14);
		Button netVideo	  =	(Button) findViewById(R.id.button15);
		Button youku  =	(Button) findViewById(R.id.button13);
		Home.setOnClickListener(this);
		Back.setOnClickListener(this);
		pps.setOnClickListener(this);
		pptv.setOnClickListener(this);
		youku.setOnClickListener(this);
		tad.setOnClickListener(this);
		netVideo.setOnClickListener(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(TouchTVShareReceiver2, new IntentFilter("close"));
	}
	/**
	 * Finishes this activity on the "close" action; the over thread in this class sends that
	 * broadcast, so any screen registered for "close" closes along with this one.
	 */
	public BroadcastReceiver TouchTVShareReceiver2 = new BroadcastReceiver()
    { 
        @Override 
        public void onReceive(Context context, Intent intent) 
        {        
                if("close".equals(intent.getAction()))        
                {             
                	finish();     
                }  
        }
    };      
	
    public void onConfigurationChanged(Configuration newConfig) {
    	
		super.onConfigurationChanged(newConfig);
		
		// Each configuration change delivered here asks again for portrait, so the screen snaps
		// back rather than following the rotation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		Log.d("onConfigurationChanged","onConfigurationChanged..................");
    }
    public void onDestroy(){
    	super.onDestroy();
    	unregisterReceiver(TouchTVShareReceiver2);
    	 Log.v("MovieMenu", "onDestroy");
    }
	@Override
	public void onClick(View v) {
		// Each case matches a button id wired in onCreate; button3 simply finishes, and button15
		// launches NetVideo without sending anything.
		switch(v.getId()){
		case R.id.button1:
			// The Home command runs on the over thread, which also closes this screen once the
			// send ends or fails.
			new over().start();			
			break;
		case R.id.button3:
			finish();
			break;
		case R.id.button15:
			Intent netVideo =new Intent(MovieMenu.this, NetVideo.class);
			NetVideo.targetIP = targetIP;
            startActivity(netVideo);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		case R.id.button11:
	    	 // Connects, writes the command string's bytes in the platform default charset,
	    	 // flushes and closes; any exception, including one from a null targetIP, lands in the
	    	 // catch and is only logged.
	    	 try{
	    		  Socket socket = new Socket(targetIP,11455);
	    		  Log.d("onListItemClick",targetIP + "==>" + targetIP);
	         	  String listItem="PPSMovie:";
	         	 Log.d("onListItemClick",listItem);
	             socket.getOutputStream().write(listItem.getBytes());
	             socket.getOutputStream().flush();
	             socket.close();
	    	 }
	    	 catch(Exception e){
  				  Log.v(getString(R.string.app_name),e.getMessage());
	         }finally{
	        	 // Because this is in finally, MyLocation01Activity opens whether or not the
	        	 // command reached the target.
	        	 Bundle data = new Bundle(); 
	        	 // The four command buttons put the same "Tv_Menu" extra; only the string written
	        	 // to the socket tells them apart.
	        	 data.putString("Tv_Menu", "pps");
	        	 Intent intent = new Intent();
	        	 intent.setClass(this, MyLocation01Activity.class);
	             intent.putExtras(data); 
	             MyLocation01Activity.targetIP = targetIP;
	             startActivity(intent);
	             overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	         }
		    
			break;
		case R.id.button12:
	    	 try{
	    		  Socket socket = new Socket(targetIP,11455);
	    		  Log.d("onListItemClick",targetIP + "==>" + targetIP);
	         	  String listItem="PPTVMovie:";
	         	 Log.d("onListItemClick",listItem);
	             socket.getOutputStream().write(listItem.getBytes());
	             socket.getOutputStream().flush();
	             socket.close();
	    	 }
	    	 catch(Exception e){
  				  Log.v(getString(R.string.app_name),e.getMessage());
	         }finally{
	        	 Bundle data = new Bundle(); 
	        	 data.putString("Tv_Menu", "pps");
	        	 Intent intent = new Intent();
	        	 intent.setClass(this, MyLocation01Activity.class);
	             intent.putExtras(data); 
	             MyLocation01Activity.targetIP = targetIP;
	             startActivity(intent);
	             overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	         }
			break;
		case R.id.button14:
	    	 try{
	    		  Socket socket = new Socket(targetIP,11455);
	    		  Log.d("onListItemClick",targetIP + "==>" + targetIP);
	         	  String listItem="TEDMovie:";
	         	 Log.d("onListItemClick",listItem);
	             socket.getOutputStream().write(listItem.getBytes());
	             socket.getOutputStream().flush();
	             socket.close();
	    	 }
	    	 catch(Exception e){
  				  Log.v(getString(R.string.app_name),e.getMessage());
	         }finally{
	        	 Bundle data = new Bundle(); 
	        	 data.putString("Tv_Menu", "pps");
	        	 Intent intent = new Intent();
	        	 intent.setClass(this, MyLocation01Activity.class);
	             intent.putExtras(data); 
	             MyLocation01Activity.targetIP = targetIP;
	             startActivity(intent);
	             overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	         }
			break;
		case R.id.button13:
	    	 try{

	    		  Socket socket = new Socket(targetIP,11455);
	    		  Log.d("onListItemClick",targetIP + "==>" + targetIP);
	         	  String listItem="YOUKUMovie:";
	         	 Log.d("onListItemClick",listItem);
	             socket.getOutputStream().write(listItem.getBytes());
	             socket.getOutputStream().flush();
	             socket.close();
	    	 }
	    	 catch(Exception e){
  				  Log.v(getString(R.string.app_name),e.getMessage());
	         }finally{
	        	 Bundle data = new Bundle(); 
	        	 data.putString("Tv_Menu", "pps");
	        	 Intent intent = new Intent();
	        	 intent.setClass(this, MyLocation01Activity.class);
	             intent.putExtras(data); 
	             MyLocation01Activity.targetIP = targetIP;
	             startActivity(intent);
	             overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	         }
			break;
		}
	}
	/**
	 * Background thread for the Home button: sends "Home" to targetIP on port 11455, then always
	 * broadcasts "close" and finishes, even if the connection failed.
	 */
	class over extends Thread{ 
		public void run (){ 
			try{
				Socket socket = new Socket(targetIP,11455);
	    		Log.d("onListItemClick-Setting",targetIP + "==>" + targetIP);
	         	String data = "Home";
	         	Log.d("onListItemClick",data);
	             socket.getOutputStream().write(data.getBytes());
	             socket.getOutputStream().flush();
	             socket.close();
		    } 
			catch(Exception e){
	  				  Log.v(getString(R.string.app_name),e.getMessage());
		    }finally{
		    	// The broadcast reaches this activity's own TouchTVShareReceiver2 as well as other
		    	// "close" receivers; the finish() call below closes this screen either way.
		    	Intent data = new Intent("close");
	             sendBroadcast(data);
	             Log.e("Movie_Menu", ".....Goback HOME");
	             finish();
		    }
		} 
	}
}
