/*
 * Runs a phone screen that acts as a remote for the TV at targetIP. Buttons and timers send short
 * text codes as single UDP datagrams to port 11533, while volume, Home and similar commands go as
 * TCP messages to port 11455 through Homepage.sendTCP. onCreate builds the buttons, picks pointer
 * options from the "Tv_Menu" extra, and registers two broadcast receivers that onDestroy
 * unregisters. A long press on button3 or button4 starts a shared Timer that repeats its code
 * until the click that follows the release stops it. Closing commands send a fixed list of codes
 * twice, 1.5 s apart, and several actions pass targetIP and SD to the next activity through static
 * fields before starting it.
 */
package com.teltenex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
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

/**
 * Implements both listeners itself, so onClick and onLongClick each dispatch on the view id of the
 * buttons wired in initButton.
 */
public class MyLocation01Activity extends Activity implements View.OnLongClickListener,View.OnClickListener {
	 // 建立向外UDP
	   private static int targetPort = 11533;
	   /**
	    * Static, so it must be set before this activity starts; this class only reads it and
	    * copies it on to the keyboard, game and Directer_Keybord screens.
	    */
	   public static String targetIP;
	   public static String targetFile;
	   private static int count = 0;
	   /**
	    * Milliseconds before the first run of a repeat task after a long press.
	    */
	   private static  int delay = 200;  //延時
	   /**
	    * Milliseconds between scheduled runs; each run also sleeps 200 ms on the timer thread
	    * after it sends.
	    */
	   private static  int period = 200;  //重複執行間隔
	   private PointerLocationView pf;
	   private AudioManager audioManager;
	   Button button3, button4;
	   Button keyboard_btn, radio_button0, radio_button1, radio_button4;
	   Button button5, button6, play_game;
	   private View layout;
	   private PopupWindow pop;
	   private int state1;
	   private SeekBar SoundseekBar;
	   public int SoundtargetProgress;
	   /**
	    * mTimer and mTimerTask are shared by startTimerUp and startTimerDown, so stopTimerDown
	    * cancels whichever repeat is running and clears both for the next long press.
	    */
	   private Timer mTimer = null;
	   private TimerTask mTimerTask=null;
	   /**
	    * While true, a repeat run keeps sleeping in 200 ms steps after its send instead of
	    * returning.
	    */
	   private boolean isPause = false; 
	   private boolean isStop = true;
	   public static int Browserfg;
	   /**
	    * Set to 1 by onLongClick so that the click following the release knows a repeat is running
	    * and stops it; 0 otherwise.
	    */
	   private int isStartTimerDown = 0;
	   private int isStartTimerUp = 0;
	   public Drawable mouse=null;
	   public Drawable mouse_up=null;
	   /**
	    * Holds the "Tv_Menu" extra read in setView; onDestroy and Close_MobileController test it
	    * again by substring.
	    */
	   public String SD;
	   Homepage homepage = new Homepage();
	   /**
	    * Timeout in milliseconds that OpenHome and CallYuTv pass to Homepage.sendTCP.
	    */
	   private int timeout = 3000;	   
	   /**
	    * Opens a new socket for each message and sends the whole string as one datagram to
	    * targetIP:targetPort, encoded in the platform default charset. Only SocketException is
	    * caught here; a host lookup or send failure reaches the caller, and every caller in this
	    * class catches Throwable and prints it. Example: sendUDP("8:") sends a 2-byte packet to
	    * port 11533.
	    */
	   private void sendUDP(String message) throws Throwable {
			try {
				// declaring new datagram socket
				DatagramSocket SendSocket = new DatagramSocket();
				// sending data
				String InetSendIP = targetIP; 
				String InMsg;
				int SendPort = targetPort;
				InMsg = message;
				Log.d("BroadcastServerThread","BroadcastServerThread..........");
				byte SendBuf[];
				SendBuf = InMsg.getBytes();
				// The length must match SendBuf so that the datagram carries the full encoded
				// message.
				int MsgLength = InMsg.getBytes().length;
				DatagramPacket DataSendPacket = 
					new DatagramPacket(SendBuf, MsgLength, InetAddress.getByName(InetSendIP), SendPort);
				SendSocket.send(DataSendPacket);
				SendSocket.close();
				
			} catch (SocketException e) {
				e.printStackTrace();
			}
		}  

	  @SuppressWarnings("deprecation")
	      public void onCreate(Bundle icicle) {
	          super.onCreate(icicle);
	          // Registered first so that keyboard requests are heard from the start; onDestroy
	          // unregisters it.
	          registerReceiver(KeyBoardReceiver, new IntentFilter("CALLKEYBOARD"));
	          Log.d("Pointer","targetIP......................"+targetIP);
	          setContentView(R.layout.pointer);
	          initButton();     
	          // Without a target, the pointer view gets no address and pf stays null; the toast is
	          // the only sign of this.
	          if(targetIP!=null){
	        	  pf = (PointerLocationView) findViewById(R.id.PL);
	        	  PointerLocationView.setTargetIP(targetIP);
	          }else
	        	  Toast.makeText(this, "unable to  connect TV", Toast.LENGTH_LONG).show();            

		     // Runs after initButton, because the information branch looks at a button field.
		     setView();
	         registerReceiver(Close_MobileController,new IntentFilter("MyLocation01Activity"));
	         // A stored speed overrides the pointer's current one; the empty default means nothing
	         // was saved. Example: a stored "3" becomes setMouseSpeed(3).
	         SharedPreferences settings = getSharedPreferences("cursorSpeed",MODE_PRIVATE);
	    	 String cursorSpeed = settings.getString("speed", "");
	    	 if(!cursorSpeed.equals("")){
	    		 Log.d("Pointer","speed:......................"+Integer.valueOf(cursorSpeed));
	    		 PointerLocationView.setMouseSpeed(Integer.valueOf(cursorSpeed));
	    	 }
	    	 Log.e("G10","MyLocationView 創建了");
	    	 
		}
	
	  @Override
	   public void onDestroy() {
		  super.onDestroy();
		  // A long press whose click never came still repeats its code.
		  stopTimerDown();
		  // Each receiver registered in onCreate is unregistered here, in pair with its
		  // registration.
		  unregisterReceiver(KeyBoardReceiver);
		  unregisterReceiver(this.Close_MobileController);
		 // For the information screen, the TV pages are closed on a background thread that keeps
		 // running after this call returns.
		 if(SD.indexOf("information") >= 0){
			 Close_ALL call_inf = new Close_ALL();
			 call_inf.start();
		 }
	     Log.v("MyLocation01Activity", "......................onDestroy");
	   }
	  
	 /**
	  * Only button3 and button4 get long-click listeners as well as click listeners; the others
	  * get clicks only. The volume bar's range is the phone's music-stream maximum, and it starts
	  * at the last volume stored in MobileService.
	  */
	 public void initButton(){
		 button3 = (Button) findViewById(R.id.button3);
		 button4 = (Button) findViewById(R.id.button4);
	     Button button25 = (Button) findViewById(R.id.button25);
	     Button button26 = (Button) findViewById(R.id.button26);
	     radio_button0 = (Button) findViewById(R.id.radio_button0);
	     radio_button1 = (Button) findViewById(R.id.radio_button1);
		    radio_button4 = (Button) findViewById(R.id.radio_button4);
		    play_game = (Button) findViewById(R.id.playgame);
	        button3.setOnLongClickListener(this);
	        button4.setOnLongClickListener(this);
	        button3.setOnClickListener(this);
	     	button4.setOnClickListener(this);    
	     	button25.setOnClickListener(this);
	     	button26.setOnClickListener(this);
	        radio_button0.setOnClickListener(this);
	        radio_button1.setOnClickListener(this);
  	        radio_button4.setOnClickListener(this);
  	        play_game.setOnClickListener(this);
  	        
     SoundseekBar = (SeekBar) findViewById(R.id.seekbar2);      
     SoundseekBar.setOnSeekBarChangeListener(new SeekBarListener());    
     audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
     int MaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
     // Example: with a stream maximum of 15, the bar runs from 0 to 15 and its progress is sent to
     // the TV as the volume unchanged.
     SoundseekBar.setMax(MaxSound);
     SoundseekBar.setProgress(MobileService.TV_CurrentVolume);
     mouse=this.getResources().getDrawable(R.drawable.mousex);
     mouse_up=this.getResources().getDrawable(R.drawable.mouse_up);
	   }
	 /**
	  * Chooses pointer modes by case-sensitive substring match on the "Tv_Menu" extra, and the
	  * first match wins: "DeviceCopy" or "music" turn game mode off, while "game" turns it on. A
	  * value that matches none leaves the pointer options as they were. The starting intent must
	  * carry extras.
	  */
	 public void setView(){
		 SD = getIntent().getExtras().getString("Tv_Menu"); 
		 Log.i("SD=",SD);//SD=Information  or  game
		 if(SD.indexOf("DeviceCopy") >= 0 || SD.indexOf("music") >= 0)
			 PointerLocationView.setGameOpt(0);
		 else if (SD.indexOf("game") >= 0)
				 PointerLocationView.setGameOpt(1);
		 else if(SD.indexOf("fb") >= 0)
			 PointerLocationView.setGameOpt(0);
		 else if(SD.indexOf("information") >= 0){
			 PointerLocationView.setGameOpt(0);
			 if(keyboard_btn != null)
				 keyboard_btn.setVisibility(View.GONE);
		 }else if(SD.indexOf("pps") >= 0){
			 // The pps screen is the only one that also turns direct mapping off.
			 PointerLocationView.setDirectMappingOpt(0);
			 PointerLocationView.setGameOpt(0);
		 }else if(SD.indexOf("APP") >= 0){
			 PointerLocationView.setGameOpt(0);
		 }
	 }
		 
	 //Blocking button. ms second send signal
	 private void startTimerUp(){
	        // Builds a task that sends "8:" on each run, then schedules it on the shared timer
	        // after delay, repeating every period.
	        if(mTimer==null){
	            mTimer = new Timer();
	        }
	        if(mTimerTask==null){
	            //new一個任務，指定任務內容
	            this.mTimerTask = new TimerTask(){
	                public void run() {
	                	String b3Status = "8:";
						try {
							sendUDP(b3Status);
						} catch (Throwable e) {
							e.printStackTrace();
						}
	                    // The loop body runs at least once, so each send is followed by a 200 ms
	                    // pause on the timer thread.
	                    do {
	                        try{
	                        	Log.i("startTimer","sleep(200)...");
	                            Thread.sleep(200);
	                        }catch (InterruptedException e) {}
	                    } while (isPause);
	                    // count is shared by both repeat tasks and reset to 0 by stopTimerDown.
	                    count = count + 1;
	                }
	            };
	        }
	        if(mTimer != null && mTimerTask != null ){
	            mTimer.schedule(mTimerTask, delay, period);
	        }
	    }
	   
	    /**
	     * Works like startTimerUp, but the repeated code is "9:".
	     */
	    private void startTimerDown(){
	        //new一個計時器
	        if(mTimer==null){
	            mTimer = new Timer();
	        }
	        if(mTimerTask==null){
	            //new一個任務，指定任務內容
	            this.mTimerTask = new TimerTask(){
	                public void run() {
	            	String b3Status = "9:";
					try {
						sendUDP(b3Status);
					} catch (Throwable e) {
						e.printStackTrace();
					}
	                    do {
	                        try{
	                        	Log.i("startTimer","sleep(200)...");
	                            Thread.sleep(200);
	                        }catch (InterruptedException e) {}
	                    } while (isPause);
	                    count = count + 1;
	                }
	            };
	        }
	        if(mTimer != null && mTimerTask != null ){
	            mTimer.schedule(mTimerTask, delay, period);
	        }
	    }
	    
	    /**
	     * Cancels the timer and the task and drops both references; a cancelled Timer cannot be
	     * scheduled again, so the next start creates a new one. Null fields are skipped, so this
	     * can run when no repeat is active.
	     */
	    private void stopTimerDown(){
	        if(mTimer!=null){
	        	mTimer.cancel();
	            mTimer = null;
	        }
	        if(mTimerTask!=null){
	            mTimerTask.cancel();
	            mTimerTask = null;
	        }
	        count = 0;  //計數器歸零
	    }
	    
	    /**
	     * Returns false so the long press is not consumed; Android then still delivers the click
	     * on release, which onClick uses to stop the repeat. Example: holding button3 for one
	     * second sends repeated "8:" codes, then the click stops the timer and sends one more
	     * "8:".
	     */
	    @Override
 	   	public boolean onLongClick(View v) {
	    	Log.d("onLongClick==>view",  (targetIP)+"==>"+ (targetIP));
	    	
	    	switch (v.getId()) {
	    		case R.id.button3:
	    			Log.d("onLongClick==>button3",  (targetIP)+"==>"+ (targetIP));
	    			 startTimerUp();
	    			 isStartTimerUp = 1;
	    			 break;
	    		case R.id.button4:
	    			Log.d("onLongClick==>button4",  (targetIP)+"==>"+ (targetIP));	    			 
	    			 startTimerDown();
	    			 isStartTimerDown = 1;
		    		 break;
		    }
			return false;
	 	}
	    
	 /**
	  * Sends one code per tap; before that, button3 and button4 stop any repeat that a long press
	  * started.
	  */
	 public void onClick(View v) {
		 Log.d("onListItemClick==>view",  (targetIP)+"==>"+ (targetIP));
		 String b3Status;
	     String b4Status;
	     String bStatus;
	     String mouse2;
	     switch (v.getId()) {
	     
	     //button send signal one by one
		     case R.id.button3:
		     	 // Only a long press sets this flag, so a plain tap skips the stop and sends once.
		     	 if( isStartTimerUp == 1 ){
		    		 Log.d("onListItemClick==>button3", "stopTimerDown");
			    	 isStartTimerUp = 0;
			    	 stopTimerDown();
		    	 }
			     Log.d("onListItemClick==>button3",  (targetIP)+"==>"+ (targetIP));
		    	 b3Status = "8:";
		    	 try {
		    		 sendUDP(b3Status);
					} catch (Throwable e) {
						e.printStackTrace();
					}
		         break;
		         
		     case R.id.button4:
		    	 if( isStartTimerDown == 1 ){
		    		 Log.d("onListItemClick==>button4", "stopTimerDown");
			    	 isStartTimerDown = 0;
			    	 stopTimerDown();
		    	 }
			     Log.d("onListItemClick==>button4",  (targetIP)+"==>"+ (targetIP));
		    	 b4Status = "9:";	
				 try {	    	 
			    	 sendUDP(b4Status);
		    	 } catch (Throwable e) {
						e.printStackTrace();
					}
			     break;
		     case R.id.radio_button0:
		    	 // Both threads start at once: one sends the close codes twice, and the other
		    	 // sends Home over TCP and finishes this activity.
		    	 new Close_ALL().start();
 				 new OpenHome().start();
 				 break;
		     case R.id.radio_button1:
				    bStatus ="7:";
				    try {
						sendUDP(bStatus);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				    break;
		     case R.id.radio_button4:
		    	 // Toggles the volume bar; onStopTrackingTouch hides it again after sending.
		    	 if(SoundseekBar.getVisibility()  ==  View.VISIBLE)	 
		    		 SoundseekBar.setVisibility(View.GONE);
		    	 else
		    		 SoundseekBar.setVisibility(View.VISIBLE);
		    	 break;
		    	 
		     case R.id.playgame:
		    	 // Calls the method named PopupWindow below, not the PopupWindow constructor.
		    	 PopupWindow(v);
		    	 break;
		     case R.id.button25:
		    	 Log.d("onListItemClick==>button2",  (targetIP)+"==>"+ (targetIP));
		    	 mouse2 = "13:";	
				 try {	    	 
					 sendUDP(mouse2);
				 } catch (Throwable e) {
						e.printStackTrace();
					}
				 break;		    	 
		     case R.id.button26:
		    	 Log.d("onListItemClick==>button2",  (targetIP)+"==>"+ (targetIP));
		    	 mouse2 = "14:";	
				 try {	    	 
					 sendUDP(mouse2);
				 } catch (Throwable e) {
						e.printStackTrace();
					}
				 break;
		     case R.id.radio_button2:
				   try {        		
						Socket socket = new Socket(targetIP, 11455);
						Log.d("onListItemClick",  (targetIP)+"==>"+ (targetIP));
						String keybutton = "Zoomout:";
						Log.d("onListItemClick",   keybutton);
						socket.getOutputStream().write(keybutton.getBytes());
						socket.getOutputStream().flush();
						socket.close();
				   } catch (Exception e) {
						Log.v(getString(R.string.app_name), e.getMessage());
				   }
		    	break;
		     case R.id.radio_button3:
			    	 try {        		
							Socket socket = new Socket(targetIP, 11455);
							Log.d("onListItemClick",  (targetIP)+"==>"+ (targetIP));
							String keybutton = "Zoomin";
							Log.d("onListItemClick",   keybutton);
							socket.getOutputStream().write(keybutton.getBytes());
							socket.getOutputStream().flush();
							socket.close();
					     } catch (Exception e) {
							Log.v(getString(R.string.app_name), e.getMessage());
					 }
		    	 break;
	     }
	 }
	 /**
	  * Adds seven items with ids 0 to 6 in display order; the titles "1" to "5" are cursor speeds.
	  */
	 public boolean onCreateOptionsMenu(Menu menu) {
		    menu.add(0, 0, 0, "1");
		    menu.add(0, 1, 1, "2");
		    menu.add(0, 2, 2, "3");
		    menu.add(0, 3, 3, "4");
		    menu.add(0, 4, 4, "5");
		    menu.add(0, 5, 5, "Game on");
		    menu.add(0, 6, 6, "Game off");
		    return super.onCreateOptionsMenu(menu);
		  }
 public boolean onOptionsItemSelected(MenuItem mi) {
	    // Ids 0 to 4 map to speed id + 1, so the item titled "3" (id 2) gives setMouseSpeed(3).
	    switch (mi.getItemId()) {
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
	      case 5:
	    	PointerLocationView.setGameOpt(1);
	        break;
	      case 6:
	    	PointerLocationView.setGameOpt(0);
	        break;
	    }
	    return super.onOptionsItemSelected(mi);
	  }
 /**
  * On a "CALLKEYBOARD" broadcast, gives the portrait keyboard targetIP through its static field
  * before starting it. CLEAR_TOP closes any activities above an existing instance of that screen
  * in its task.
  */
 public BroadcastReceiver KeyBoardReceiver = new BroadcastReceiver() {
	 @Override
	 public void onReceive(Context context, Intent intent) {
		 Log.d("MyLocation01Activity","KEYBOARD.......................");
	 if ("CALLKEYBOARD".equals(intent.getAction())) {
		 Log.d("MyLocation01Activity","KEYBOARD.......................call KEYBOARD");
		 Intent mainIntent = new Intent(MyLocation01Activity.this, Text_keyboard_portrait.class);
		 Text_keyboard_portrait.targetIP=targetIP;
		 mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		 mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(mainIntent);
		 overridePendingTransition(R.anim.zoomin,R.anim.zoomout);
	}
	 }
 };
 	
 	/**
 	 * Back finishes this activity directly, without the base class handling; the method returns
 	 * false for every key.
 	 */
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		if(keyCode == KeyEvent.KEYCODE_BACK) {
 			finish();
 		}
 		return false;
 	}
 	/**
 	 * Keeps the chosen level in SoundtargetProgress and sends it only when the finger lifts, so
 	 * one drag sends one volume command rather than one per step.
 	 */
 	@SuppressWarnings("deprecation")
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Changes made in code, such as setProgress in initButton, are ignored.
		if(fromUser == true)
			SoundtargetProgress = progress;

	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// A touch that leaves the thumb where it was sends the value shown.
		SoundtargetProgress = seekBar.getProgress();
		
	}

	/**
	 * Example: releasing at 7 sends "volume:7" over TCP port 11455 with a 3000 ms timeout. The
	 * stored TV volume is updated and the bar hidden only if sendTCP returns without throwing.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {

		String ChangeVolume;
		int timeout = 3000;
		try {
			ChangeVolume = "volume:"+SoundtargetProgress;
			homepage.sendTCP(targetIP, timeout, ChangeVolume, 11455);	
			MobileService.TV_CurrentVolume = SoundtargetProgress;
			SoundseekBar.setVisibility(View.GONE);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
	
private Boolean isPressedBack = false;

/** Closes the TV's open pages, with the codes Directer_Keybord.call_CloseAll sends. */
public void call_CloseAll(){
	// The codes go out in this order, one datagram each, on the calling thread.
	for (String data : new String[] { "15:", "16:", "17:", "18:", "19:", "20:", "21:", "23:", "24:", "25:", "26:" }) {
		try {
			sendUDP(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}

/**
 * Runs the close codes twice on its own thread, 1.5 s apart, so the caller is not held by the
 * sleep.
 */
class Close_ALL extends Thread{   
	public void run() {
		call_CloseAll();
		try {
			Thread.sleep(1500); 
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		call_CloseAll();
	}
}
	
/**
 * Handles the "MyLocation01Activity" broadcast by finishing this screen. For the music screen, it
 * first sends the close codes twice, 1.5 s apart, on the thread that runs onReceive, which holds
 * that thread for the sleep.
 */
public BroadcastReceiver Close_MobileController = new BroadcastReceiver(){
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("MyLocation01Activity".equals(action)) {
			if(SD.indexOf("music") >= 0){
				Log.d("Music","turn off muisc!!");
				 MyLocation01Activity.this.call_CloseAll();
				 try {
				     Thread.sleep(1500); 
				 } catch (InterruptedException e) {
				     e.printStackTrace();
				 }
				 MyLocation01Activity.this.call_CloseAll();
				 MyLocation01Activity.this.finish();
			}else{
				MyLocation01Activity.this.finish();
			}
				Log.d("MyLocation01Activity","Close_MobileController GOGO!!");
		}
	}
};	
class OpenHome extends Thread{   
    public void run() {
    		try {
   			String data = "Home";
    		int port = 11455;
    		// The timeout is the field, 3000 ms. finish runs in finally, so the activity closes
    		// even when the send fails.
    		homepage.sendTCP(targetIP, timeout, data, port);
    		// After Home is sent, a "close" broadcast goes out; it is skipped when sendTCP throws.
    		Intent broadcastIntent = new Intent("close");
			sendBroadcast(broadcastIntent);
    		} catch (Throwable e) {
				e.printStackTrace();
			}
    		finally{
   			finish();
    		}
    	}
}
/**
 * Sends Home like OpenHome, but neither broadcasts nor finishes.
 */
class CallYuTv extends Thread{   
    public void run() {
		try {
			String data = "Home";
			int port = 11455;
			homepage.sendTCP(targetIP, timeout, data, port);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	  	}
	}

//when the configuration changes, stay in portrait
@Override
public void onConfigurationChanged(Configuration newConfig) {

	   super.onConfigurationChanged(newConfig);
	   // Asks for portrait again on every configuration change that reaches this activity.
	   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
   
	 Log.d("MyLocation01Activity","onConfigurationChanged..................");

}

/**
 * Shows the game menu anchored to play_game. state1 is 1 once a popup has been shown, and the
 * check reads pop only after that, so the first call never touches a null pop. Any popup still
 * showing is dismissed before a new one is built.
 */
public void PopupWindow(View v){

	
	if(state1==1&&pop.isShowing()){
		state1=0;
		  pop.dismiss();
		
	}
		//控制windows彈出的位置

		LayoutInflater inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.popupwindow2,null);

		Button recordvideobutton = (Button)layout.findViewById(R.id.recordvideobutton1);
		recordvideobutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					  // Starts the game screen with the Drift selection and targetIP, then closes
					  // both the popup and this activity.
					  Bundle bundleg = new Bundle();
					  bundleg.putString("gameselect", "Drift");    
					  Intent intent8 = new Intent();
					  intent8.setClass(MyLocation01Activity.this, Game_view.class);        
					  intent8.putExtras(bundleg);  
					  Game_view.targetIP=targetIP;
					  startActivity(intent8); 				
					  pop.dismiss();
 					  finish();	
				}
		});
		
	Button keybordbutton = (Button)layout.findViewById(R.id.keybordbutton3);
	keybordbutton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			   //---use a Bundle object to pass values between activities--
			    Bundle bundle = new Bundle();
			    // Passes targetIP and SD to the keyboard through its static fields before starting
			    // it, then closes both the popup and this activity.
			    bundle.putString("directKbMenu", "tv");
				Intent intent_keybord = new Intent();
				intent_keybord.setClass(MyLocation01Activity.this, Directer_Keybord.class);
	    		 //---adds a Bundle object to the Intent--------------
			    intent_keybord.putExtras(bundle);
			    Directer_Keybord.targetIP=targetIP;
			    Directer_Keybord.SD=SD;
			    startActivity(intent_keybord);
				pop.dismiss();
				finish();//finish this activity and go to the show activity
			}
	});

	Button mouse = (Button)layout.findViewById(R.id.mousex);
	mouse.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
		 	pop.dismiss();
		  }
	});
	// Height is one fifth of the button height, taken by integer division first, times 20 below 70
	// px and times 19 from 70 px up. Example: a 60 px button gives 12*20 = 240, a 100 px button
	// gives 20*19 = 380, and a 200 px width gives 200/2+20 = 120.
	if(play_game.getHeight()<70){
		pop=new PopupWindow(layout,play_game.getWidth()/2+20,(play_game.getHeight()/5)*20);
	}else{
		pop=new PopupWindow(layout,play_game.getWidth()/2+20,(play_game.getHeight()/5)*19);
	}
	pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.cococo2));

	// 刷新狀態（必須刷新否則無效） 
	pop.update();
	pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
	pop.setTouchable(true);
	// Outside touchability lets touches beyond the popup reach the interceptor below as
	// ACTION_OUTSIDE.
	pop.setOutsideTouchable(true);
	pop.setFocusable(true);
	
	
		// A negative y offset moves the popup up over the button. Example: width 200 and height 60
		// give an x offset of 200/5-3 = 37 and a y offset of -(60+22) = -82.
		if(play_game.getHeight()<70){
			pop.showAsDropDown(v,(play_game.getWidth()/5)-3,0-(play_game.getHeight()+22));

		}else{
			pop.showAsDropDown(v,(play_game.getWidth()/5)-3,0-(play_game.getHeight()+24));
		
	}
	// Marks a popup as shown for the next call's check; a dismissal leaves it at 1, but isShowing
	// is then false, so nothing is dismissed twice.
	state1=1;

	pop.setTouchInterceptor(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event){

			// Returns true to mark an outside touch as handled; other touches go on to the popup's
			// buttons.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				pop.dismiss();

				return true;
			}
			return false;
		}
	});

	pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss(){
		}

	});
}

}
