/*
 * Shows a list of six image rows and turns taps into actions on a remote host. Rows 0 to 2 open
 * Directer_Keybord. Rows 3 to 5 first send a short command over a new TCP connection to port 11455
 * and then open the same screen, and rows 4 and 5 do this only when TV_CurrentBoard matches one
 * board name, otherwise showing a toast. Before each launch, the static targetIP and SD are copied
 * into Directer_Keybord's static fields, which is how the next screen receives them. A receiver
 * registered in onCreate and unregistered in onDestroy closes the menu on a "close" broadcast.
 */
package com.teltenex;

import android.app.ListActivity;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tv_Menu extends ListActivity implements View.OnClickListener {
	public static final String BroadcastGroup ="228.6.7.8";
	public static final int BroadcastSendPort=4566;
	public static final int BroadcastRecvPort=4567;

	/**
	 * Compared in onListItemClick to gate rows 4 and 5; with any other value, including null,
	 * those rows only show a toast.
	 */
	public static String TV_CurrentBoard;
	/**
	 * Starts null and is never assigned in this class; its value is copied to Directer_Keybord
	 * before every launch and used for each TCP command.
	 */
	public static String targetIP; 
	private DatagramSocket SendSocket;
	private DatagramPacket DataSendPacket;	
	private DatagramPacket DataRecvPacket;
	private String Message;
	public static int connectTV_flag=1;
	private PointerLocationView pf;
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>(); 	
	private SimpleAdapter adapter;


	/**
	 * Passed through unchanged to Directer_Keybord.SD on every launch.
	 */
	public String SD="";


	private byte[] SendBuf=new byte[1024];
	private byte[] RecvBuf=new byte[1024];

	public int firstConnect=0;
	public int tryAgain=30;


	public static final String MEDIA_PATH =  
			new String("/sdcard/test_file"); 
	public String  typeName = ".mp4"; 
	public List<String> songs = new ArrayList<String>(); 
	/**
	 * One list row per drawable, in this order. A drawable's index is the position that
	 * onListItemClick switches on, so reordering this array changes which action each row
	 * triggers.
	 */
	private static final int[] mPics = new int[]{
		R.drawable.movie, R.drawable.game,
		R.drawable.group, R.drawable.browser,
		R.drawable.app, R.drawable.download,
	};

	private static final String[] mFoods = new String[]{	
	};


	MulticastSocket BroadcastClass ;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newlistview); 

		 Button buttontrack = (Button) findViewById(R.id.button1);	        
	     Button buttonleft = (Button) findViewById(R.id.button3);

	     	        
	     buttontrack.setOnClickListener(this);
	     buttonleft.setOnClickListener(this);


	     // Each row map holds only the "pic" key, which the adapter below binds to imageView1 in
	     // the row layout.
	     for (int i = 0; i < mPics.length; i++) {
	    	 HashMap<String, Object> item = new HashMap<String, Object>();
	    	 item.put("pic", mPics[i]);
	    	 list.add(item);
	     }

		adapter = new SimpleAdapter
		(this, list, R.layout.mylistview1,
				new String[]{ "pic"}, 
				new int[]{R.id.imageView1});
 	                
		setListAdapter(adapter);		
	     

	            
	        // Must stay paired with the unregisterReceiver call in onDestroy; the filter admits
	        // only the "close" action.
	        registerReceiver(TouchTVShareReceiver2,
	                new IntentFilter("close"));
	}





	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Positions outside 0 to 5 match no case and do nothing.
		final int Yourchoice=position;

		switch (Yourchoice) 
		{		
		case 0:
			// Cases 0, 1 and 2 perform the same launch, differing only in variable names.
			Bundle bundlex = new Bundle();
			bundlex.putString("directKbMenu", "tv");

			Intent intent_keybord=new Intent();
			intent_keybord.setClass(this,Directer_Keybord.class);
			intent_keybord.putExtras(bundlex);
			// Static assignment rather than an intent extra: Directer_Keybord reads these fields,
			// so they must be set before startActivity.
			Directer_Keybord.targetIP=targetIP;
			Directer_Keybord.SD=SD;

			intent_keybord.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// With CLEAR_TOP, activities above an existing Directer_Keybord in the task are closed
			// rather than a new copy being stacked on them.
			intent_keybord.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_keybord);						

			break;
		case 1: //game
		{
			Bundle bundleGame = new Bundle();
			bundleGame.putString("directKbMenu", "tv");

			Intent intent_keybordfbGame=new Intent();
			intent_keybordfbGame.setClass(this,Directer_Keybord.class);
			intent_keybordfbGame.putExtras(bundleGame);
			Directer_Keybord.targetIP=targetIP;
			Directer_Keybord.SD=SD;

			intent_keybordfbGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent_keybordfbGame.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_keybordfbGame);						
		}
		break;
		case 2:
		{
			Bundle bundlefb = new Bundle();
			bundlefb.putString("directKbMenu", "tv");

			Intent intent_keybordfb=new Intent();
			intent_keybordfb.setClass(this,Directer_Keybord.class);
			intent_keybordfb.putExtras(bundlefb);
			Directer_Keybord.targetIP=targetIP;
			Directer_Keybord.SD=SD;

			intent_keybordfb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent_keybordfb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_keybordfb);						
		}
		break;
		case 3:
			// Whether the command write succeeds or throws, the finally still opens
			// Directer_Keybord, so the screen appears even when the host is unreachable.
			try {
				Socket socket = new Socket(targetIP,11455);
				Log.d("onListItemClick", targetIP+"==>"+targetIP);
				String data= "DropBox:";
				Log.d("onListItemClick", data);
				socket.getOutputStream().write(data.getBytes());   
				socket.getOutputStream().flush();  
				socket.close();
			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage()) ;
			}  finally {
				Bundle bundleBrowser = new Bundle();
				bundleBrowser.putString("directKbMenu", "tv");

				Intent intent_keybordBrowser=new Intent();
				intent_keybordBrowser.setClass(this,Directer_Keybord.class);
				intent_keybordBrowser.putExtras(bundleBrowser);
				Directer_Keybord.targetIP=targetIP;
				Directer_Keybord.SD=SD;    
				intent_keybordBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_keybordBrowser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent_keybordBrowser);
				// Row 3 is the only case that calls setBrowser, and it does so after the launch.
				PointerLocationView.setBrowser(1);
			}

			break;

		case 4:
			// The constant is on the left of equals, so a null TV_CurrentBoard yields false and
			// the toast instead of an exception.
			if ("Infonwei".equals(TV_CurrentBoard))
			{

				try {
					Socket socket = new Socket(targetIP,11455);
					Log.d("onListItemClick", targetIP+"==>"+targetIP);
					String data= "App:";
					Log.d("onListItemClick", data);
					socket.getOutputStream().write(data.getBytes());   
					socket.getOutputStream().flush();  
					socket.close();
				} catch (Exception e) {
					Log.v(getString(R.string.app_name), e.getMessage()) ;
				}  finally {
					Bundle bundleApp = new Bundle();
					bundleApp.putString("directKbMenu", "tv");
		
					Intent intent_keybordApp=new Intent();
					intent_keybordApp.setClass(this,Directer_Keybord.class);
					intent_keybordApp.putExtras(bundleApp);
					Directer_Keybord.targetIP=targetIP;
					Directer_Keybord.SD=SD;    
					intent_keybordApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent_keybordApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_keybordApp);
				}


			} else 
				Toast.makeText(Tv_Menu.this, "coming soon!",Toast.LENGTH_SHORT).show();  

			break;   
		case 5:
			if ("Infonwei".equals(TV_CurrentBoard))
			{

				try {
					Socket socket = new Socket(targetIP,11455);
					Log.d("onListItemClick", targetIP+"==>"+targetIP);
					String data= "Market:";
					Log.d("onListItemClick", data);
					socket.getOutputStream().write(data.getBytes());   
					socket.getOutputStream().flush();  
					socket.close();
				} catch (Exception e) {
					Log.v(getString(R.string.app_name), e.getMessage()) ;
				}  finally {
					Bundle bundleDownload = new Bundle();
					bundleDownload.putString("directKbMenu", "tv");
		
					Intent intent_keybordAppDownload=new Intent();
					intent_keybordAppDownload.setClass(this,Directer_Keybord.class);
					intent_keybordAppDownload.putExtras(bundleDownload);
					Directer_Keybord.targetIP=targetIP;
					Directer_Keybord.SD=SD;    
					intent_keybordAppDownload.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent_keybordAppDownload.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent_keybordAppDownload);
				}


			} else 
				Toast.makeText(Tv_Menu.this, "coming soon!",Toast.LENGTH_SHORT).show();  

			break;   
		} 


	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Every configuration change delivered here re-requests portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Log.d("onConfigurationChanged","onConfigurationChanged.................."); 

	}

	

	@Override  
    public void onDestroy() {  
        super.onDestroy();  
        unregisterReceiver(TouchTVShareReceiver2);
		Log.v("SDActivity", "GG ^^");
    }
	
	
	/**
	 * Has the same body as onConfigurationChanged but a different name, so it runs only when
	 * called explicitly.
	 */
	public void onConfigurationChange(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Log.d("onConfigurationChanged","onConfigurationChanged.................."); 

	}

	/**
	 * Background thread that sends "Home" over a new TCP connection to port 11455. Its finally
	 * finishes the menu whether the send worked or not.
	 */
	class over extends Thread
    { 
        public void run (){             	 
            Log.d("Tv_Menu",".....Goback HOME");  
            try {
			    Socket socket = new Socket(targetIP,11455);
                 Log.d("onListItemClick-Setting", targetIP+"==>"+targetIP);
                 String data= "Home";
                 Log.d("onListItemClick", data);
                 socket.getOutputStream().write(data.getBytes());   
                 socket.getOutputStream().flush();  
                 socket.close();
             } catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage()) ;
		    }  finally {
		    	Tv_Menu.this.finish();
		    }

        }
    }

	
	/**
	 * Public field so the same instance can be passed to both registerReceiver and
	 * unregisterReceiver; the action check repeats the filter's.
	 */
	public BroadcastReceiver TouchTVShareReceiver2 = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
             if("close".equals(intent.getAction()))
             {
            	 finish();
             }
        }
	};
    

	@Override
	public void onClick(View v) {
		// button1 starts a new over thread on each click, so repeated taps each send their own
		// "Home"; button3 finishes at once without sending anything.
		switch (v.getId()) {
		 	case R.id.button1:		
			over run = new over();            
	        run.start();
			 break;

		 	case R.id.button3:		
			 finish();
			 break;			
			 
		 }

	}




}
