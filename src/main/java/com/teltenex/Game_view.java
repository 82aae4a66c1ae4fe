/*
 * Turns the phone into a game controller for a TV at targetIP. onCreate wires the buttons and
 * reads the "gameselect" extra to pick a game. It also starts a background loop that keeps calling
 * pf.setScreen() until the static closeDirectMap flag becomes 1. onResume registers the
 * accelerometer and chooses a snapshot file for each game. Tilt readings and button commands go
 * out as short colon-separated UDP text, while Home and volume go over TCP through
 * Homepage.sendTCP on port 11455. closeDirectMap is shared by the UI thread and the polling
 * threads, and sensor_speed is filled in by a separate thread that reads a config file.
 */
package com.teltenex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valrimex.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class Game_view extends Activity implements View.OnClickListener,SensorEventListener{

	public static int sdpause=0;
	private SensorManager sensorManager;
	/**
	 * Button and exit commands (sendUDP with isSensor 0) go to targetPort; accelerometer messages
	 * go to sensorPort.
	 */
	public int targetPort =  11533;
	public int sensorPort =  7003;
	/*************To calculate rate**************/
	private int count = 0;//It is used to count how many times sensor change.
	/*************************************************************/
	private int isSensor = 1;// whether the sensor listener is used
	public int gamemode=0;
	public Drawable snapshoot=null;
	public Drawable snapshoot_down = null;
	Homepage homepage=new Homepage();

	/**
	 * Set from outside this class. onSensorChanged picks a message format by exact match against
	 * three board names, and while this is null every reading is dropped.
	 */
	public static String TV_CurrentBoard=null;
	public static String targetFile=null;
	/**
	 * timeout is passed to every sendTCP call; state1 is 1 after PopupWindow(View) has shown a
	 * popup, so the next call dismisses it first.
	 */
	private int timeout=3000,state1;
	public String GS;
	public String appname;
	public static String targetIP= null;
	private ProgressDialog progressDialog;
	public Button mousebtn;
	public Button button25;
	public Button button26;
	public Button close;
	public Drawable drawableTop_MapingOn=null;
	public Drawable drawableTop_MapingOff=null;
	/**
	 * Holds the latest sensor message; each reading overwrites it, and the Infonwei_New sender
	 * thread reads it when that thread runs, not when it was started.
	 */
	public String data = "58:0:0";
	
	private PopupWindow pop;
	private View layout;
	public  static int closeDirectMap = 0;//it is use to control the mode
	
	private SeekBar SoundseekBar;
	/**
	 * The volume chosen on the seek bar, kept until the touch ends and it is sent to the TV.
	 */
	public int SoundtargetProgress;
	private AudioManager audioManager;
	
	private PointerLocationView pf;
	
	/**
	 * Multiplier applied to the tilt value, written by the sensor_speed thread. It stays 0 until
	 * that thread finishes, so the earliest readings carry 0 in the speed field.
	 */
	private int sensor_speed;
	
	public String SD="";
	/**
	 * On a "CALLKEYBOARD" broadcast, opens Text_Keyboard; targetIP is handed over through a static
	 * field, which has to be set before the activity starts.
	 */
	public BroadcastReceiver KeyBoardReceiever=new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("Game_view","KEYBOARD.......................");
			if("CALLKEYBOARD".equals(intent.getAction())){
			Log.d("Game_view","KEYBOARD.......................call KEYBOARD");
				Intent intent1 = new Intent(Game_view.this,Text_Keyboard.class);
				Text_Keyboard.targetIP = targetIP;
				
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent1);
				Game_view.this.overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
			}
			
	
		}
	};

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			progressDialog.dismiss();
		}
	};
	private Boolean isExit=false;
	public static int flag=0;
	
	/**
	 * Opens a new socket for each call and sends the string's bytes as one datagram to targetIP,
	 * on sensorPort when isSensor is 1 and on targetPort otherwise. Only SocketException is caught
	 * here; host lookup and send errors propagate, which is why every caller catches Throwable.
	 */
	private void sendUDP(String data,int isSensor) throws Throwable
	{
		try{
			DatagramSocket SendSocket=new DatagramSocket();   
			   
			String InMsg =data;         
			byte SendBuf[]=InMsg.getBytes();         
			// The payload length in bytes, in the platform default charset.
			int length=InMsg.getBytes().length;
            
			if(isSensor==1){
				DatagramPacket DataSendPacket=new DatagramPacket(SendBuf,length,InetAddress.getByName(targetIP),sensorPort);
				SendSocket.send(DataSendPacket);
			}else{  
				DatagramPacket DataSendPacket=new DatagramPacket(SendBuf,length,InetAddress.getByName(targetIP),targetPort);
				SendSocket.send(DataSendPacket);
			} 
			SendSocket.close();
			
		}catch(SocketException e){
			e.printStackTrace();
		}
	}
	
	public void onClick(View v){
		switch(v.getId()){
			// Exit: sends "2:" on the sensor port, sets closeDirectMap to 1 so any polling loop
			// ends, finishes, then sends Home on the OpenHome thread.
			case R.id.button1:
				String stop_sensor="2:";
                try{
                	sendUDP(stop_sensor, 1);
                }catch(Throwable e1) {
				
                	e1.printStackTrace();
                }
                closeDirectMap=1;
                finish();
				new OpenHome().start();
				break;
			case R.id.button3:
				String back="7:";
			try{
				sendUDP(back,0);
			}catch(Throwable e1){
				e1.printStackTrace();
			}
				break;
			case R.id.button4:
				if(SoundseekBar.getVisibility() == View.VISIBLE)
				{
					SoundseekBar.setVisibility(View.GONE);
				}
				else
				{
					SoundseekBar.setVisibility(View.VISIBLE);
				}
				break;
			// Starts a loop like Game_Mode's. It resets closeDirectMap to 0, so a press revives a
			// stopped loop, and pressing again while one runs adds a second concurrent loop.
			case R.id.button2:
				Thread game = new Thread()
				{
					@Override
					public void run()
					{
							closeDirectMap=0;
							while(true)
							{
								pf.setScreen();
								if(closeDirectMap==1)
								{
									break;
								}
							}
					}
				};
				game.start();
				break;
			case R.id.button25:
				String data="49:";
			try{
				sendUDP(data,0);
			}catch(Throwable e1){
				e1.printStackTrace();
			}
				break;
			case R.id.button26:
				String data1="50:";
			try{
				sendUDP(data1,0);
			}catch(Throwable e1){
				e1.printStackTrace();
			}
				break;
			case R.id.mousebtn:
				PopupWindow(v);
				break;
			// Toggles the loop only while Homepage.isConnected is 1. From 0 it sets 1, which stops
			// the loop, and shows the mapping-on icon. From 1 it sets 0, shows the mapping-off
			// icon and starts a fresh loop through Game_Mode.
			case R.id.close:
				if(Homepage.isConnected == 1)
				{
					
					switch(closeDirectMap)
					{
					case 0: closeDirectMap=1;close.setCompoundDrawablesWithIntrinsicBounds(null,drawableTop_MapingOn,null,null);break;
					case 1: closeDirectMap=0;close.setCompoundDrawablesWithIntrinsicBounds(null,drawableTop_MapingOff,null,null);Game_Mode();break;
					}
					
				}
				else
				{
					Toast.makeText(Game_view.this, "unable to  connect TV", Toast.LENGTH_SHORT).show();
				}
				
		}
			
		}
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		// Registered on every create, but onDestroy unregisters it only when isSensor is 1.
		registerReceiver(KeyBoardReceiever,new IntentFilter("CALLKEYBOARD"));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	        	  WindowManager.LayoutParams.FLAG_FULLSCREEN);//全螢幕

		setContentView(R.layout.game_view);
		
	
		closeDirectMap = 0;
		// Runs concurrently, so sensor_speed may still be 0 when the first readings arrive.
		new sensor_speed().start();
		pf.setBrowser(0);//0 is gamemode
		gameselectView();
		Button button1 = (Button) findViewById(R.id.button1);
		Button button3 = (Button) findViewById(R.id.button3);
		Button button4 = (Button) findViewById(R.id.button4);
		mousebtn = (Button)findViewById(R.id.mousebtn);
		button25=(Button)findViewById(R.id.button25);
		button26=(Button)findViewById(R.id.button26);
		close=(Button)findViewById(R.id.close);
		SoundseekBar = (SeekBar) findViewById(R.id.seekbar2);
		SoundseekBar.setOnSeekBarChangeListener(new SeekBarListener());
		
		audioManager=(AudioManager)getSystemService(AUDIO_SERVICE);
		int MaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The bar spans the phone's music-stream volume range and starts at the TV volume last
		// stored in MobileService.
		SoundseekBar.setMax(MaxSound);
		SoundseekBar.setProgress(MobileService.TV_CurrentVolume);//get the TV's CurrentVolume
		
		button1.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		mousebtn.setOnClickListener(this);
		button25.setOnClickListener(this);
		button26.setOnClickListener(this);
		close.setOnClickListener(this);
		
		// hide the two extra buttons
		button25.setVisibility(View.GONE);
		button26.setVisibility(View.GONE);
		
		
		drawableTop_MapingOn= getResources().getDrawable(R.drawable.mapping_on);
		drawableTop_MapingOff=getResources().getDrawable(R.drawable.mapping_off);
		
		// pf is bound to the layout view only when a target address is known.
		if(targetIP != null)
		{
			
			
			pf=(PointerLocationView) findViewById(R.id.PL);
			pf.setTargetIP(targetIP);
		}
		else
		{
			Toast.makeText(Game_view.this, "unable to  connect TV", Toast.LENGTH_LONG).show();
		}

		Log.e("Before", "APPname.... = "+appname);
	
			// Starts the polling loop, which runs until closeDirectMap becomes 1.
			Game_Mode();
		
	Log.d("GG", "onCreate");
	}
	
	/**
	 * Any name containing "Drift" takes the first branch: direct mapping is on and gamescreen is
	 * 4. Otherwise every list entry is checked and the last match wins. For example, "ABSpace"
	 * gives appname "ABSpace" and gamescreen 2. A name matching nothing leaves appname null and
	 * gamescreen unchanged.
	 */
	public void  gameselectView()
	{
		// The launching intent must carry a "gameselect" string extra.
		GS = getIntent().getExtras().getString("gameselect");
		
		if(GS.indexOf("Drift") >= 0)
		{
			isSensor = 1;
			pf.setGameOpt(0);
			appname="Drift";
			pf.setDirectMappingOpt(1);
			pf.gamescreen = 4;
				
		}
		else
		{
			// The other games, numbered as Game_Mean lists them.
			String[] games = { "AngryBird", "ABSpace", "CrazySnowBoard", "Drift", "Samurai", "AirAttack" };
			for(int i = 0; i < games.length; i++)
				if(GS.indexOf(games[i]) >= 0)
				{
					appname = games[i];
					pf.gamescreen = i + 1;
				}
		}

	}
	protected void onResume() { 
		closeDirectMap = 0;
		super.onResume();
	
		// Registers the accelerometer at game rate; onPause unregisters it, so readings flow only
		// while the activity is in the foreground.
		if(isSensor == 1)
		{
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.registerListener(this, sensorManager
			.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
			SensorManager.SENSOR_DELAY_GAME);
			Log.e("Game_view","onResume.....sensorManager.registerListener");
		}
		
        
		// The == comparisons hold because appname is only ever assigned these same string
		// literals, which Java interns. AngryBird and ABSpace get game option 1 and slingshot.png;
		// every other game gets direct mapping, game option 0 and its own screen file.
		if(appname == "AngryBird")
		{
			pf.setGameOpt(1);
			pf.targetSnapShot = "slingshot.png";
		}
		else if(appname == "ABSpace")
		{
			pf.setGameOpt(1);
			pf.targetSnapShot = "slingshot.png";
		}
		else
		{
			closeDirectMap = 0;
			pf.setDirectMappingOpt(1);
			pf.setGameOpt(0);
			Log.v("GG", "onresume......closeDirectMap ="+closeDirectMap);
		}
		if(appname == "CrazySnowBoard")
		{
			pf.targetSnapShot = "screen_snow.png";
		}
		if(appname == "Drift")
		{
			pf.targetSnapShot = "screen_racing.png";
		}
		if(appname == "Samurai")
		{
			pf.targetSnapShot = "screen_fight.png";
		}
		if(appname == "AirAttack")
		{
			pf.targetSnapShot = "screen_air.png";
		}
		Log.v("GG","...onresume..gamemode ="+gamemode+"; closeDirectMap = "+closeDirectMap);
		
	}


	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	public double modifyValue1 = 0;
	
		/**
		 * Only the second accelerometer axis drives the output. Infonwei_New and nufront both send
		 * "58:<v*speed>:<v*5>". For example, v=1.5 and speed 5 give "58:7.5:7.5". Infonwei_New
		 * sends from a new thread for each reading, while nufront sends on the callback thread.
		 */
		public void onSensorChanged(SensorEvent event) {
			if(TV_CurrentBoard != null)
			{
			if(TV_CurrentBoard.compareTo("Infonwei_New") == 0 )
			{
				modifyValue1 = event.values[1];
				data ="58:"+modifyValue1*sensor_speed+":"+modifyValue1*5;
				new Thread(new Runnable()
				{
					public void run()
				{
					try {
						DatagramSocket SendSocket = new DatagramSocket();
					String InMsg = data,targetIP_sensor = targetIP;         
					byte SendBuf[]=InMsg.getBytes();     		      
					int length=InMsg.getBytes().length;
		          
					DatagramPacket DataSendPacket = new DatagramPacket(SendBuf,length,InetAddress.getByName(targetIP_sensor),sensorPort);
					SendSocket.send(DataSendPacket);
				SendSocket.close();
				} catch (SocketException e) {
							e.printStackTrace();
						} catch (UnknownHostException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
						
				
				}).start();
				
			}else if(TV_CurrentBoard.compareTo("nufront") == 0)
			{
				modifyValue1 = event.values[1];
				data ="58:"+modifyValue1*sensor_speed+":"+modifyValue1*5;
				try{
					sendUDP(data, 1);
				}catch(Throwable e) {
					
				e.printStackTrace();
			}

			}else if(TV_CurrentBoard.compareTo("Infonwei") == 0 )
			{
				
			// count grows only on this branch, and only every tenth reading (10, 20, …) is sent.
			count++;
/*********************To change the direction of event.values to fit Infonwei**************************************/			
			
			modifyValue1 = 0 - event.values[1];
			
			 // Uses the negated axis and no "58:" prefix. For example, values[1]=3.0 and speed 5
			 // give v=-3.0, so the message is "-2.5:-3.0:<values[2]>".
			 data =modifyValue1/6*sensor_speed+":"+modifyValue1+":"+event.values[2];
			
/*************************************************************************************************/			
			try{
			if(count%10 == 0)
			{
				sendUDP(data, 1);
			}
			}catch(Throwable e) {
				
			e.printStackTrace();
		}

			}
		}
		}
	/**
	 * Sets closeDirectMap to 1 to end the polling loops, then frees the bitmap the chosen screen
	 * used: newBitmap for screens 1–2 and newBitmap2 for screens 3–6.
	 */
	protected void onDestroy() {
		super.onDestroy();
		closeDirectMap = 1;
		
		if(isSensor==1){
			unregisterReceiver(KeyBoardReceiever);
			Log.e("Game_view","onDestroy.........isSensor = " + isSensor);
		}
		switch(pf.gamescreen)
		{
			case 1:	
			case 2:
					if(pf.newBitmap!=null && pf.newBitmap.isRecycled() == false)
					{
						pf.newBitmap.recycle();
						pf.newBitmap = null;
						System.gc();
						Log.e("Game_view.onDestroy",".......pf.newBitmap.recycle()!!!");
					}break;
			case 3:
			case 4:
			case 5:
			case 6:
					if(pf.newBitmap2!=null && pf.newBitmap2.isRecycled() == false)
					{
						pf.newBitmap2.recycle();
						pf.newBitmap2 = null;
						System.gc();
						Log.e("Game_view.onDestroy",",,,,,,,pf.newBitmap 2.recycle()~~~");
					}break;
		}	
		Log.e("GG","...Game_view.onDestroy.....gamemode ="+gamemode+"; closeDirectMap = "+closeDirectMap);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("SDControl", "onConfigurationChanged..................");
	}
	/**
	 * Back is swallowed; the screen can be left only through the exit button or the popup's
	 * navigation buttons.
	 */
	public void onBackPressed(){
		//Do nothing to block the keyback
	}
	/**
	 * Sends a per-game exit code to targetPort, such as "43:" for Drift. Drift and CrazySnowBoard
	 * also stop the accelerometer listener, so sensorManager must already be set by onResume. Send
	 * errors are ignored.
	 */
	public void Call_CloseAll(String appname)
	{
		if(appname == "CrazySnowBoard")
		{
			sensorManager.unregisterListener(this);
			Log.d("CloseAll", "KiLL CrazySnowBoard");
			String data = "47:";
			try{
				sendUDP(data,0);
			}catch(Throwable e1){
			}
			
		}
		if(appname == "ABSpace")
		{
			Log.e("CloseAll", "KiLL AngyBirdSpace");
			String data = "48:";
			try{
				sendUDP(data,0);
			}catch(Throwable e1){
				
			}
		}
		if(appname == "AngryBird")
		{
			Log.d("CloseAll", "KiLL AngryBird");
			String data = "17:";
			try{
				sendUDP(data,0);
			}catch(Throwable e1){
			}
		}
		if(appname == "Drift")
		{
			sensorManager.unregisterListener(this);
			Log.d("CloseAll", "KiLL Drift");
			String data = "43:";
			try{
				sendUDP(data,0);
			}catch(Throwable e1)
			{}
		}
		if(appname == "Samurai")
		{
			Log.d("CloseAll", "KiLL Samurai");
			String data = "45:";
			try{
				sendUDP(data,0);
			}catch(Throwable e1)
			{}
		}
		if(appname == "AirAttack")
		{
			String data = "46:";
			try{
				sendUDP(data,0);
			}catch(Throwable e1)
			{}
		}
	}
	/**
	 * Each call starts a new thread that repeatedly calls pf.setScreen() with no pause. Because
	 * the thread itself resets closeDirectMap to 0 first, a stop request made just before it
	 * starts is cancelled.
	 */
	private void Game_Mode()
	{
	
		
		Thread game = new Thread(){
			@Override
			public void run(){
									
				
	        	closeDirectMap = 0;
				while(true)
					{
					
						pf.setScreen();
				
						if(closeDirectMap==1)
						{
							
							break;
						}
					}
			}
		};
		game.start();
		
	}
	/**
	 * Builds a new popup on every call, dismissing the previous one if it is showing. The mouse
	 * and keyboard buttons set closeDirectMap to 1 and finish before opening their activity,
	 * passing targetIP (and SD) through static fields. The snapshot button only closes the popup.
	 */
	public void PopupWindow(View v) {
		
		if(state1==1 && pop.isShowing()){
			state1=0;
			pop.dismiss();
		}
		layout = getLayoutInflater().inflate(R.layout.popupwindow3, null);
		Button mousedirectbtn=(Button)layout.findViewById(R.id.mousebutton2);
		mousedirectbtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				finish();
				closeDirectMap = 1;
				pf.setDirectMappingOpt(0);
				Bundle bd = new Bundle();
		        bd.putString("Tv_Menu","pps");
		        Intent it =new Intent();
		        it.setClass(Game_view.this, MyLocation01Activity.class);
		        it.putExtras(bd);
		        MyLocation01Activity.targetIP = targetIP;
		        Game_view.this.startActivity(it);
		        Game_view.this.overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
				pop.dismiss();
				
			}
		});
		Button keybordbtn=(Button)layout.findViewById(R.id.keybordbutton3);
		keybordbtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				finish();
				closeDirectMap = 1;
				Bundle bd = new Bundle();
		        bd.putString("directKbMenu","tv");
		        Intent it_keybord =new Intent();
		        it_keybord.setClass(Game_view.this, Directer_Keybord.class);
		        it_keybord.putExtras(bd);
		        Directer_Keybord.targetIP = targetIP;
		        Directer_Keybord.SD = SD;
		        Game_view.this.startActivity(it_keybord);
		        pop.dismiss();

				
			}
		});
		Button snap=(Button)layout.findViewById(R.id.snapshoot);
		snap.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				pop.dismiss();
				
				
			}
		});
		
		// Sizes come from the anchor button, in pixels, with integer division. For example, width
		// 100 and height 60 give a popup 45 wide and 60/5*16=192 tall. It is placed 30 to the
		// right and 60 up, so it starts level with the button's top.
		if(mousebtn.getHeight()<70)
		{
			pop = new PopupWindow(layout, mousebtn.getWidth()/2-5, mousebtn.getHeight()/5*16);
		}else
		{
			pop = new PopupWindow(layout, mousebtn.getWidth()/2-30, mousebtn.getHeight()/5*16);
		}
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.cococo2));
		pop.update();
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true); 
		pop.setFocusable(true);
		if(mousebtn.getHeight()<70)
		{
			pop.showAsDropDown(v,mousebtn.getWidth()/5+10,0-mousebtn.getHeight());
		}
		else
		{
			pop.showAsDropDown(v,mousebtn.getWidth()/5+25,0-mousebtn.getHeight());
		}
		state1=1;
		// A touch outside the popup dismisses it and is consumed.
		pop.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pop.dismiss();
					return true;
				}
				return false;
			}
			
	
           
		});
		pop.setOnDismissListener(new PopupWindow.OnDismissListener(){
          public void onDismiss() {
          }
		});
	}
	/**
	 * sensorManager is only assigned in onResume when isSensor is 1.
	 */
	protected void onPause() { 
		super.onPause();
		sensorManager.unregisterListener(this);
		Log.e("GG","...........onPause");
	}
	protected void onStop()
	{
		super.onStop();
		Log.e("GG","............onStop");
	}
	/**
	 * Clears the stop flag for the next loop after returning from another activity.
	 */
	protected void onRestart()
	{closeDirectMap = 0;
		super.onRestart();
		Log.e("GG","............onRestart");
		
	}
	/**
	 * Sends "Home" over TCP, then broadcasts "close" and turns direct mapping off. A throw from
	 * sendTCP skips the later steps.
	 */
	class OpenHome extends Thread{
		public void run(){
			try{
				String data="Home";
				homepage.sendTCP(targetIP, timeout,data,11455);
				Intent broadcastIntent = new Intent("close");
				sendBroadcast(broadcastIntent);
				pf.setDirectMappingOpt(0);
			}catch(Throwable e1){
				e1.printStackTrace();
			}
		}
		
	}
	
/**
 * Remembers the chosen value during the drag and sends "volume:<n>" when the touch ends. Only if
 * that send does not throw are the stored TV volume updated and the bar hidden.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		//当拖动条的滑块位置发生改变时触发该方法,在这里直接使用了参数progress，当拖动条的滑块位置发生变化，这个值就会发生变化
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				SoundtargetProgress = progress;
			}
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A touch that leaves the thumb where it was sends the value shown.
			SoundtargetProgress = seekBar.getProgress();
		}
		public void onStopTrackingTouch(SeekBar seekBar) {
			try{
				String data="volume:"+SoundtargetProgress;
				homepage.sendTCP(targetIP, timeout,data,11455);
				MobileService.TV_CurrentVolume = SoundtargetProgress;
				SoundseekBar.setVisibility(View.GONE);//拖動完成後隱藏SeekBar
			}catch(Throwable e1){
				e1.printStackTrace();
			}
		}
	}


/**
 * Reads a speed level from the last line of the config file, defaulting to 3 when the file is
 * missing or unparsable. An IOException leaves the value as it was, which is 0 at start.
 */
class sensor_speed extends Thread{
	
	public void run()
	{
		File file = new File("/sdcard/YuTvtemp/Sensorconfig.txt");  
        if(file.exists()) 
        {
        	FileInputStream fis;
			try {
				    String speedtext="";
			        fis = new FileInputStream("/sdcard/YuTvtemp/Sensorconfig.txt");
			        InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
			        BufferedReader br = new BufferedReader(isr);
			 
			        String mimeTypeLine = null;
			       
			        // only the last line of the file is used
			        while ((mimeTypeLine = br.readLine()) != null) {
			        	
			        	speedtext = mimeTypeLine;
			          
			        }
			        br.close();
			        isr.close();
			        fis.close();
					
			        sensor_speed = Integer.parseInt(speedtext);
			     
			} catch (IOException e) {
				
				e.printStackTrace();
			} catch (NumberFormatException e) {
				// An empty or garbled file counts as no file.
				sensor_speed = 3;
			}
        
        }else
    	{
    		sensor_speed = 3;
    	}
		// Maps the level to a multiplier: 1, 2 and 3 become 5, 4 becomes 6 and 5 becomes 8. Any
		// other number, including a 0 left after a read failure, is used as it is.
		switch(sensor_speed)
		{
		case 1:
		case 2:sensor_speed =5;break;
		case 3:sensor_speed +=2;break;
		case 4:sensor_speed +=2;break;
		case 5:sensor_speed +=3;break;
		}
		
	}
}
}
