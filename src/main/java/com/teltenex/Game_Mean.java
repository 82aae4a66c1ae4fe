/*
 * Shows a menu of six game buttons plus home and back, and for each game tells a remote host to
 * start it before opening a matching Game_view screen. onCreate inflates the layout, wires every
 * button to onClick and registers a receiver that closes the menu on a "close" broadcast;
 * onDestroy unregisters it. Each game button opens a TCP connection to the static targetIP on port
 * 11455, writes one name ending in a colon, closes the connection, then always launches Game_view,
 * passing the host through Game_view's static targetIP field.
 */
package com.teltenex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class Game_Mean extends Activity implements android.view.View.OnClickListener{
    
	MulticastSocket BroadcastClass; 	
	private DatagramSocket SendSocket; 
	private DatagramPacket  DataSendPacket;
	private DatagramPacket  DataRecvPacket;
	private String Message;
	 ArrayList<HashMap<String,Object>> list=new ArrayList<HashMap<String,Object>>();
	 public String ourIP;
	public  final static String BroadcastGroup = "228.6.7.8";
	private byte[] SendBuf = new byte [1024];
	private byte[] RecvBuf = new byte [1024] ;
	public final static int BroadcastSendPort = 4566;
	public final static int BroadcastRecvPort = 4567;
	public static int connectTV_flag = 1;
	/**
	 * Host for every game command; this class only reads it, in onClick, and copies it into
	 * Game_view.targetIP, and for games two to six also into Setting_view.targetIP.
	 */
	public static String targetIP;
	public int firstConnect=0;
	public int tryAgain=30;
	
	public String typeName=".mp4";
	public Button home,back, game1 , game2, game3 ,game4 ,game5,game6;
	private SimpleAdapter adapter;
	
	/**
	 * Init_Button must run after setContentView, because findViewById only finds the buttons once
	 * the layout has been inflated.
	 */
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_mean);
		Init_Button();
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// this activity.
		registerReceiver(TouchTVShareReceiver2, new IntentFilter("close"));
	}
	
	
	/**
	 * Every button shares this activity as its listener, and onClick tells them apart by view id.
	 */
	public void Init_Button(){
		home = (Button) this.findViewById(R.id.home);
		back = (Button) this.findViewById(R.id.back);
		game1 = (Button) this.findViewById(R.id.game1);
		game2 = (Button) this.findViewById(R.id.game2);
		game3 = (Button) this.findViewById(R.id.game3);
		game4 = (Button) this.findViewById(R.id.game4);	
		game5 = (Button) this.findViewById(R.id.game5);	
		game6 = (Button) this.findViewById(R.id.game6);	
		
		home.setOnClickListener(this) ;
		back.setOnClickListener(this) ;
		game1.setOnClickListener(this) ;
		game2.setOnClickListener(this) ;
		game3.setOnClickListener(this) ;
		game4.setOnClickListener(this) ;
		game5.setOnClickListener(this) ;
		game6.setOnClickListener(this) ;
	}
	
	/**
	 * Forces portrait whenever a configuration change is handed to the activity instead of it
	 * being recreated.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    setRequestedOrientation (android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    Log.d("onConfigurationChanged", "onConfigurationChanged..................");
	    
	}	
    
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must pair with the registerReceiver in onCreate, since Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		unregisterReceiver(TouchTVShareReceiver2);
		Log.v("MovieMenu", "onDestroy");
	}
	
    /**
     * Any broadcast with action "close" finishes this menu, which lets other screens close it as
     * well.
     */
    public BroadcastReceiver TouchTVShareReceiver2 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("close".equals(intent.getAction())) {
				finish();
			}
		}
    	
    };
    
	public void onConfiguationChange(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
		/**
		 * Home and back both just finish; each game case follows the same send-then-open pattern,
		 * differing only in the command word and the "gameselect" extra.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home:
				finish();
				break;
			case R.id.back:
				finish();
				break;
			case R.id.game1:
				try{
					// Connects right away on the calling thread, and each click opens a fresh
					// connection that carries a single command before being closed.
					Socket s = new Socket(targetIP , 11455);
					Log.d("onListItemClick",targetIP+"==>"+targetIP);
					// For game1 the bytes of "AngryBird:" are written, encoded with the platform
					// default charset by getBytes().
					String command = "AngryBird"+":";
					Log.d("onListItemClick",command);
					s.getOutputStream().write(command.getBytes());
					s.getOutputStream().flush();
					s.close();
				}catch(Exception e){
				Log.v(getString(R.string.app_name), e.getMessage());
				}finally{
			
				// The finally block runs whether or not the send succeeded, so Game_view opens
				// even when the host never got the command.
				Bundle bundle =new Bundle();
				bundle.putString("gameselect", "AngryBird");
				Intent intent8 = new  Intent();
				intent8.setClass(Game_Mean.this,  Game_view.class);
				intent8.putExtras(bundle);
				// Set before startActivity, so the new screen can read the host once it is
				// created.
				Game_view.targetIP=targetIP;
				startActivity(intent8);
				// Called straight after startActivity so the zoom animations replace the default
				// transition for this launch.
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
				break;
			case R.id.game2:
				try{
					Socket s = new Socket(targetIP , 11455);
					Log.d("onListItemClick",targetIP+"==>"+targetIP);
					// The command word sent here is "AngryBirdSpace:", while the extra passed to
					// Game_view below is "ABSpace", so the two names differ for this game.
					String command = "AngryBirdSpace"+":";
					Log.d("onListItemClick",command);
					s.getOutputStream().write(command.getBytes());
					s.getOutputStream().flush();
					s.close();
				}catch(Exception e){
				Log.v(getString(R.string.app_name), e.getMessage());
				}finally{
			
				Bundle bundle =new Bundle();
				bundle.putString("gameselect", "ABSpace");
				Intent intent8 = new  Intent();
				intent8.setClass(Game_Mean.this,  Game_view.class);
				// Games two to six also update Setting_view's host, which game1 leaves unchanged.
				Setting_view.targetIP=targetIP;
				intent8.setClass(this, Game_view.class);
				intent8.putExtras(bundle);
				Game_view.targetIP=targetIP;
				startActivity(intent8);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
				break;
			case R.id.game3:
				try{
					Socket s = new Socket(targetIP , 11455);
					Log.d("onListItemClick",targetIP+"==>"+targetIP);
					// The command "CrazySnowBoard:" goes to port 11455, and the "gameselect" extra
					// below keeps the trailing colon.
					String command = "CrazySnowBoard"+":";
					Log.d("onListItemClick",command);
					s.getOutputStream().write(command.getBytes());
					s.getOutputStream().flush();
					s.close();
				}catch(Exception e){
				Log.v(getString(R.string.app_name), e.getMessage());
				}finally{
			
				Bundle bundle =new Bundle();
				bundle.putString("gameselect", "CrazySnowBoard:");
				Intent intent8 = new  Intent();
				intent8.setClass(Game_Mean.this,  Game_view.class);
				Setting_view.targetIP=targetIP;
				intent8.setClass(this, Game_view.class);
				intent8.putExtras(bundle);
				Game_view.targetIP=targetIP;
				startActivity(intent8);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
				break;
			case R.id.game4:
				try{
					Socket s = new Socket(targetIP , 11455);
					Log.d("onListItemClick",targetIP+"==>"+targetIP);
					// The game4 command is "Drift:", and its extra is "Drift".
					String command = "Drift"+":";
					Log.d("onListItemClick",command);
					s.getOutputStream().write(command.getBytes());
					s.getOutputStream().flush();
					s.close();
				}catch(Exception e){
				Log.v(getString(R.string.app_name), e.getMessage());
				}finally{
			
				Bundle bundle =new Bundle();
				bundle.putString("gameselect", "Drift");
				Intent intent8 = new  Intent();
				intent8.setClass(Game_Mean.this,  Game_view.class);
				Setting_view.targetIP=targetIP;
				intent8.setClass(this, Game_view.class);
				intent8.putExtras(bundle);
				Game_view.targetIP=targetIP;
				startActivity(intent8);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
				break;
			case R.id.game5:
				try{
					Socket s = new Socket(targetIP , 11455);
					Log.d("onListItemClick",targetIP+"==>"+targetIP);
					// The game5 command is "Samurai:", and its extra is "Samurai".
					String command = "Samurai"+":";
					Log.d("onListItemClick",command);
					s.getOutputStream().write(command.getBytes());
					s.getOutputStream().flush();
					s.close();
				}catch(Exception e){
				Log.v(getString(R.string.app_name), e.getMessage());
				}finally{
			
				Bundle bundle =new Bundle();
				bundle.putString("gameselect", "Samurai");
				Intent intent8 = new  Intent();
				intent8.setClass(Game_Mean.this,  Game_view.class);
				Setting_view.targetIP=targetIP;
				intent8.setClass(this, Game_view.class);
				intent8.putExtras(bundle);
				Game_view.targetIP=targetIP;
				startActivity(intent8);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
				break;
			case R.id.game6:
				try{
					Socket s = new Socket(targetIP , 11455);
					Log.d("onListItemClick",targetIP+"==>"+targetIP);
					// The game6 command is "AirAttack:", and its extra is "AirAttack".
					String command = "AirAttack"+":";
					Log.d("onListItemClick",command);
					s.getOutputStream().write(command.getBytes());
					s.getOutputStream().flush();
					s.close();
				}catch(Exception e){
				Log.v(getString(R.string.app_name), e.getMessage());
				}finally{
			
				Bundle bundle =new Bundle();
				bundle.putString("gameselect", "AirAttack");
				Intent intent8 = new  Intent();
				intent8.setClass(Game_Mean.this,  Game_view.class);
				Setting_view.targetIP=targetIP;
				intent8.setClass(this, Game_view.class);
				intent8.putExtras(bundle);
				Game_view.targetIP=targetIP;
				startActivity(intent8);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				}
				break;

				
			// Clicks from any other view id are ignored.
			default:
				break;
			}
		}
	
	
		
}
