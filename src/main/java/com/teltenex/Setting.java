/*
 * Settings hub that sends each button either to a sub-screen or to a command for the TV, sent by
 * sendTCP to port 11455 on a background thread. Before it opens the cursor, direct-map and sensor
 * screens, it loads their stored values from text files under /sdcard/YuTvtemp into the static
 * fields speed, quality and true_progress. It also copies its static targetIP into the target
 * class's static field. Sensor_speed positions its bar from true_progress in this way. A "close"
 * broadcast receiver, registered in onCreate and removed in onDestroy, lets other code finish this
 * screen.
 */
package com.teltenex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valrimex.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Setting extends Activity implements View.OnClickListener{
	
	/**
	 * Set by the caller before start; both TCP threads use it, and it is handed to each
	 * sub-screen.
	 */
	public static String targetIP;	
	public int firstConnect = 0;
	public int tryAgain = 30;
	private RelativeLayout layout;
	private int timeout = 3000;
	public String typeName=".mp4";
	public static int speed;
	/**
	 * Sensor speed 1..5, shared with Sensor_speed; it defaults to 3 when the file is missing or
	 * can't be parsed.
	 */
	public static int true_progress;	
	Homepage homepage = new Homepage();
	public static int quality;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Paired with unregisterReceiver in onDestroy; any "close" broadcast finishes this screen.
		registerReceiver(TouchTVShareReceiver2, new IntentFilter("close"));
		
		layout = (RelativeLayout)findViewById(R.id.settinglayout);
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeResource(Setting.this.getResources(), R.drawable.backgroundok, opts);
        BitmapDrawable background = new BitmapDrawable(Setting.this.getResources(), bm);
        layout.setBackgroundDrawable(background);
        
        Button screen=(Button)findViewById(R.id.button1);
        Button cursor=(Button)findViewById(R.id.cursor_button);
        Button direct=(Button)findViewById(R.id.direct_button);
        Button testing=(Button)findViewById(R.id.testing_button);
        Button back=(Button)findViewById(R.id.button3);
        Button sensor=(Button)findViewById(R.id.seonsor_button);
        Button scale=(Button)findViewById(R.id.scale_button);
        
        screen.setOnClickListener(this);
        back.setOnClickListener(this);
        cursor.setOnClickListener(this);
        direct.setOnClickListener(this);
        testing.setOnClickListener(this);        
        sensor.setOnClickListener(this);
        scale.setOnClickListener(this);
        
      
	}
	public void onConfigurationChanged(Configuration newConfig){
    	 super.onConfigurationChanged(newConfig);
    	 // Any configuration change resets the screen to portrait.
    	 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	 Log.d("onConfigurationChanged","onConfigurationChanged..................");
     }
	public void onClick(View view) {
		switch(view.getId()){
		// Home (button1) and back (button3) both send "Home" on a background thread so the network
		// call stays off the main thread; the thread then finishes this screen.
		case R.id.button1:			
			over threadout = new over();
			threadout.start();
		break;
		case R.id.button3:			
			over threadout3 = new over();
			threadout3.start(); 
		break;
		case R.id.direct_button:
			// Loads the value first so that Setting.quality holds the stored one when
			// directMapSetting starts.
			getDirectMapQuality();
			Intent intentDirect=new Intent();
			intentDirect.setClass(Setting.this, directMapSetting.class);
            directMapSetting.targetIP = Setting.targetIP;
			// Every sub-screen uses request code 0, and onActivityResult ignores the results.
			startActivityForResult(intentDirect, 0);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		break;
		case R.id.scale_button:
			Intent scale=new Intent();
			scale.setClass(Setting.this, Scale_Adjust.class);
			Scale_Adjust.targetIP = Setting.targetIP;
			startActivityForResult(scale, 0);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		break;
		case R.id.cursor_button:
			get_MouseSpeed();
			Intent intentSpeed=new Intent();
			intentSpeed.setClass(Setting.this, cursorSpeed.class);
			cursorSpeed.targetIP = Setting.targetIP;
			startActivityForResult(intentSpeed, 0);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		break;
		case R.id.seonsor_button:
			// Must run before startActivity, because Sensor_speed.onCreate positions its bar from
			// true_progress.
			get_SensorSpeed();			
			Intent t2=new Intent();
			t2.setClass(Setting.this, Sensor_speed.class);
			Sensor_speed.targetIP = Setting.targetIP;
			startActivityForResult(t2, 0);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);			
		break;
		case R.id.testing_button:
			testing threadtest = new testing();
			threadtest.start();			
		break;
		}
	}
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
	}
	/**
	 * The finally block finishes the screen whether the send succeeds or throws; the return in
	 * catch does not skip it.
	 */
	class over extends Thread {
	        @Override
	 		public void run() {					
	 			Log.d("Setting","TV HOME");
	 			try {				
	 				String data = "Home";
	 				homepage.sendTCP(targetIP, timeout, data, 11455);				
	 				
	 			} catch (Throwable e1) {
	 				e1.printStackTrace();
	 				return;
	 			}finally{
	 				Setting.this.finish();
	 			}
	        }
		 }
	 /**
	  * Sends "SpeedTest:" and, unlike over, leaves the screen open.
	  */
	 class testing extends Thread {
	        @Override
	 		public void run() {					
	 			try {				
	 				String data = "SpeedTest:";
	 				homepage.sendTCP(targetIP, timeout, data, 11455);					
	 			} catch (Throwable e1) {
	 				e1.printStackTrace();
	 			}
	        }
		 }
	 private void get_MouseSpeed(){
			try {
				String speedtext = "";
				FileInputStream fis = new FileInputStream("/sdcard/YuTvtemp/mouseconfig.txt");
				InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String line = "";
				
				// the last line of the file holds the value
				while((line = br.readLine()) != null ){
					speedtext = line;
				}
				br.close();
				isr.close();
				fis.close();
				// Only IOException is caught, so a missing file leaves speed at its previous
				// value.
				speed = Integer.parseInt(speedtext);
				Log.e("Speed ","" + speed);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	 private void getDirectMapQuality(){
			try {
				String text = "";
				FileInputStream fis = new FileInputStream("/sdcard/YuTvtemp/directmapconfig.txt");
				InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String line = "";
				
				while((line = br.readLine()) != null ){
					text = line;
				}
				br.close();
				isr.close();
				fis.close();
				quality = Integer.parseInt(text);
				Log.e("directmap ","" + quality);
				
			} catch (IOException e) {
				// A missing or unreadable file sets quality to 1.
				quality = 1;
				Log.e("directmap ","default quality == 0");
			}
	}
	 private void get_SensorSpeed(){	 		
			File f = new File("/sdcard/YuTvtemp/Sensorconfig.txt");
			
		  	 // Without the file the speed defaults to 3, the middle of 1..5, which is bar position
		  	 // 2.
		  	 if(f.exists()){

			try {
				String speedtext = "";
				FileInputStream fis = new FileInputStream("/sdcard/YuTvtemp/Sensorconfig.txt");
				InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String line = "";
				
				while((line = br.readLine()) != null ){
					speedtext = line;
				}
				br.close();
				isr.close();
				fis.close();
				// For example, a file that Sensor_speed.onDestroy wrote with "4" gives
				// true_progress 4, which is bar position 3.
				true_progress = Integer.parseInt(speedtext);				
				
			} catch (IOException e) {
				// On a read error true_progress keeps its previous value.
				e.printStackTrace();
			} catch (NumberFormatException e) {
				// An empty or garbled file counts as no file.
				true_progress = 3;
			}
		  	}else{
		  	true_progress = 3;
		  	}
}
	@Override
	 public void onDestroy() {
		// Detaches the background bitmap decoded in onCreate from the layout before recycling it.
		BitmapDrawable background = (BitmapDrawable) layout.getBackground();
	        layout.setBackgroundResource(0);
	        background.setCallback(null);
	        background.getBitmap().recycle(); 
	        super.onDestroy();
	        unregisterReceiver(TouchTVShareReceiver2);
	        Log.d("Setting","...............onDestroyfwerewrwerwerwerwrwe");
	   }
	/**
	 * The action check repeats the filter, so any "close" broadcast finishes the screen.
	 */
	public BroadcastReceiver TouchTVShareReceiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("close".equals(intent.getAction())){					
				Setting.this.finish();					
			}
		}
	};
}
