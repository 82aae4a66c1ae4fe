/*
 * Runs a full-screen remote-control screen for a game shown on the TV. onCreate reads the chosen
 * game from the launching intent, sets the static game options on PointerLocationView, and starts
 * a background thread. That thread keeps calling PointerLocationView.setScreen until the shared
 * static Game_view.closeDirectMap becomes 1. Buttons can end the stream and go home, close the
 * screen, or show a volume bar whose value is sent to the TV over TCP. onDestroy sets the same
 * flag to stop the loop and recycles the cached screen bitmap of the current game.
 */
package com.teltenex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class Snapshoot extends Activity implements View.OnClickListener {
 	private ProgressDialog progressDialog;
	private int state1;
	private int count = 0;

	private PointerLocationView pf;
	private View layout;
	private PopupWindow pop;
	
	private SensorManager sensorManager;
	private AudioManager audioManager;

	/**
	 * Both statics are set from outside this class; when targetIP is null, onCreate only shows a
	 * toast and does not pass it to PointerLocationView.
	 */
	public static String targetIP, targetFile;	
	/**
	 * sendUDP uses targetPort when isSensor is not 1 and sensorPort when it is 1.
	 */
	private static int targetPort = 11533;
	private static int sensorPort = 7003;
	public static int sdpause = 0, flag = 0,gamemode = 0;
	
	/**
	 * Holds the volume picked on the seek bar until the finger lifts, when onStopTrackingTouch
	 * sends it.
	 */
	public int SoundtargetProgress;
	private SeekBar SoundseekBar; 
    public  Button button25,button26;
	public String appname, GS, SD;
	public Drawable snapshoot=null , snapshoot_down=null;
	 
	Homepage homepage= new Homepage();
	/**
	 * Passed as the timeout argument to every Homepage.sendTCP call in this class.
	 */
	private int timeout = 3000; 

	/** Called when the activity is first created. */
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
		setContentView(R.layout.snapshoot);
    
        PointerLocationView.setBrowser(0);
        // The launching intent must carry a "gameselect" string extra, because getExtras() is
        // dereferenced directly.
        gameselectView();
       
        Button button1 = (Button) findViewById(R.id.button1);
        Button button3 = (Button) findViewById(R.id.button3);
        Button button4 = (Button) findViewById(R.id.button4);
      
        SoundseekBar = (SeekBar) findViewById(R.id.seekbar2);
        SoundseekBar.setOnSeekBarChangeListener(new SeekBarListener());
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The bar's range is 0 to the device's maximum music-stream volume, and it starts at the
		// last volume sent to the TV.
		int MaxSound = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		SoundseekBar.setMax(MaxSound);
		SoundseekBar.setProgress(MobileService.TV_CurrentVolume);
		
        button1.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);
        
        if(targetIP != null){
        	 pf = (PointerLocationView) findViewById(R.id.PL);
        	 PointerLocationView.setTargetIP(targetIP);
        }
        else
			Toast.makeText(this, "unable to  connect TV",Toast.LENGTH_LONG).show(); 
        // The refresh thread starts even when targetIP is null.
        Game_Mode();
             
        Log.e("Game_view","...........onCreate");
        
    }

    /**
     * Matches by substring and the first match wins, so any extra containing the first name
     * selects that game. If neither name is found, appname stays null and the game options are
     * left as they were.
     */
    public void gameselectView() { 
	    	GS=getIntent().getExtras().getString("gameselect");
	    	
		if(GS.indexOf("AngryBird") >= 0){
			PointerLocationView.setGameOpt(1);
	 		PointerLocationView.gamescreen=1;
			appname = "AngryBird";
		}
		
		   
		else if(GS.indexOf("Drift") >= 0){
			PointerLocationView.setGameOpt(0);
 			appname = "Drift";
			PointerLocationView.setDirectMappingOpt(1);
			// gamescreen decides which cached bitmap onDestroy releases: 1 releases newBitmap and
			// 4 releases newBitmap2.
			PointerLocationView.gamescreen=4;
			
		}
		
    }
    /**
     * Opens a new DatagramSocket on every call and sends the string's bytes in the platform
     * default charset as one packet to targetIP. Only SocketException is caught here; other
     * failures, such as an unresolvable host or a failed send, reach the caller as Throwable.
     */
    private void sendUDP(String data, int isSensor) throws Throwable {

			try {
				DatagramSocket SendSocket;
				DatagramPacket DataSendPacket;

				byte[] SendBuf;
				String InMsg = data;
				SendSocket = new DatagramSocket();

				SendBuf = InMsg.getBytes();
				int length = InMsg.getBytes().length;

				if (isSensor == 1) {
					DataSendPacket = new DatagramPacket(SendBuf, length,
							InetAddress.getByName(targetIP), sensorPort);
					SendSocket.send(DataSendPacket);
				} else {
					DataSendPacket = new DatagramPacket(SendBuf, length,
							InetAddress.getByName(targetIP), targetPort);
					SendSocket.send(DataSendPacket);
				}

			}

			catch (SocketException e) {
				e.printStackTrace();
			}

	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	
    	case R.id.button1:
    		// stop the sensor stream on the TV
    		String stuff = "2:";
    		
		try {
			// The value 1 routes the "2:" packet to sensorPort.
			sendUDP(stuff, 1);
			} catch (Throwable e) {
				e.printStackTrace();
			}
	    	
    		// Ends the refresh loop in Game_Mode after its current setScreen call, before the
    		// screen goes home.
    		Game_view.closeDirectMap = 1;
			// OpenHome does the TCP send off the UI thread and finishes this activity itself.
			new Snapshoot.OpenHome().start();
    	
    		break;
    	
    	case R.id.button3:
    		// onDestroy then sets closeDirectMap to 1, which stops the refresh thread.
    		finish();
    	
    		break;
    		
    	case R.id.button4:
        	if (SoundseekBar.getVisibility() == View.VISIBLE) {
    			SoundseekBar.setVisibility(View.GONE);
    	 	} else
    			SoundseekBar.setVisibility(View.VISIBLE);
       		break;

    	}

    }
    
    
    @Override
	protected void onResume() {
		super.onResume();

    	// Resetting the flag does not restart a refresh thread that has already ended; only
    	// onCreate starts one.
    	Game_view.closeDirectMap = 0;
    	PointerLocationView.setDirectMappingOpt(1);
 		// The reference comparison matches because appname is only ever assigned string literals
 		// in this class, and literals are interned.
 		PointerLocationView.setGameOpt(appname == "AngryBird" ? 1 : 0);
		if (appname == "Drift") {
			PointerLocationView.targetSnapShot = "screen_racing.png";
		}

		Log.e("onResume", "..... closeDirectMap = "+ Game_view.closeDirectMap);
	}
	
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	

    	Game_view.closeDirectMap = 1 ;
        
    	// release the cached screen bitmap of the current game
    	switch(PointerLocationView.gamescreen){
    	case 1:
    	case 2:
    		if (PointerLocationView.newBitmap != null && !PointerLocationView.newBitmap.isRecycled()) {
    		PointerLocationView.newBitmap.recycle();
    		PointerLocationView.newBitmap = null;
    		System.gc();
    		Log.e("Game_view.onDestroy",".......pf.newBitmap.recycle()!!!");}
    		break;
    		
    	case 3:
    	case 4:
    	case 5:
    	case 6:
    		if (PointerLocationView.newBitmap2 != null && !PointerLocationView.newBitmap2.isRecycled()) {
    		PointerLocationView.newBitmap2.recycle();
    		PointerLocationView.newBitmap2 = null;
    		System.gc();
    		Log.e("Game_view.onDestroy",",,,,,,,pf.newBitmap 2.recycle()~~~");}
    		break;
    	}

    	Log.e("Game_view.onDestroy",",,,,,,closeDirectMap = "+Game_view.closeDirectMap);
    }

    
    
	@Override // Create menu
    public boolean onCreateOptionsMenu(Menu menu) { 
    	
    	// Item ids 0 to 4 carry the titles "1" to "5"; onOptionsItemSelected turns id n into mouse
    	// speed n+1.
    	menu.add(0, 0, 0, "1");
    	
    	menu.add(0, 1, 1, "2");
    	
    	menu.add(0, 2, 2, "3");
    	
    	menu.add(0, 3, 3, "4");
    	
    	menu.add(0, 4, 4, "5");
    	
		return super.onCreateOptionsMenu(menu);
    }
   
	@Override 	// Select menu option: sets the mouse speed
    public boolean onOptionsItemSelected(MenuItem item) {

    	// For example, the item titled "3" has id 2 and sets speed 3; unknown ids change nothing
    	// and go to the superclass.
    	switch(item.getItemId()) {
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
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	       
	    super.onConfigurationChanged(newConfig);

	    Log.d("SDControl", "onConfigurationChanged..................");
	    
	}
	/**
	 * The empty body makes the back key do nothing, so the screen can only be left through button1
	 * or button3.
	 */
	@Override
	public void onBackPressed() {   
	}
	
		private void Game_Mode() {

			// The loop has no sleep, so its pace is set entirely by how long setScreen takes.
			// Because it is do-while, setScreen runs at least once.
			new Thread() {
				public void run() {
					
					// Writing 0 here overwrites a 1 stored before the thread began running.
					Game_view.closeDirectMap = 0;
					// keep refreshing the game screen until direct mapping is closed
					do {
																				
						PointerLocationView.setScreen();
						
				} while (Game_view.closeDirectMap != 1);

				}
			}.start();
	  	     }	

	/**
	 * Sends "Home" to port 11455. On success it broadcasts "close", which finishes screens
	 * registered for it, such as SocialMenu, and turns direct mapping off. The finally block
	 * returns to Homepage even if the send throws.
	 */
	class OpenHome extends Thread { 
		public void run() {
			
			try {	
				String data = "Home";
				homepage.sendTCP(Snapshoot.targetIP, timeout, data, 11455);  
							
				Intent i = new Intent("close");
				sendBroadcast(i);
				PointerLocationView.setDirectMappingOpt(0);
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				Intent i2 = new Intent(getBaseContext(), Homepage.class);
				// If Homepage is already in the task, the activities above it are finished instead
				// of stacking a new copy on top.
				i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i2);
				finish();
			}
		} 

	}
	
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Ignores programmatic changes, so the setProgress call in onCreate does not overwrite
			// the pending value.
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
			try {
				// Progress 7, for example, sends "volume:7". The stored volume is updated and the
				// bar hidden only after the send returns without throwing; on failure the bar
				// stays visible.
				String data = "volume:"+SoundtargetProgress;
				homepage.sendTCP(Snapshoot.targetIP, timeout, data, 11455);
				MobileService.TV_CurrentVolume = SoundtargetProgress;
				SoundseekBar.setVisibility(View.GONE);
			} catch (Throwable e) {
				e.printStackTrace(); 
			}
		}

	}
	
 	}
