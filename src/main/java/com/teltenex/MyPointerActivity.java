/*
 * Works as a remote-control screen for a TV box. On creation it records the phone's current Wi-Fi
 * network id, adds and enables a hidden WPA network for the TV, and hands the fixed target address
 * to the PointerLocationView touch pad. Most button taps open a short TCP connection to targetIP
 * and write one numeric command ending in a colon. The home button or a double back press removes
 * the added network and re-enables the saved one, so orgID and tvID set in onCreate must stay
 * valid until then. Menu items and setView pass a speed level or a game mode to the pointer view.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valrimex.R;

import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class MyPointerActivity extends Activity implements View.OnClickListener {

	/**
	 * Touch pad view found in onCreate; it receives the target address, the mouse speed and the
	 * game mode.
	 */
	private PointerLocationView pf;
	public WifiManager wifi;
	/**
	 * Id of the network that was active before the TV network was added; it is re-enabled on exit
	 * and handed to TVConnect.
	 */
	private int orgID = 0;
	/**
	 * Holds whatever addNetwork returned, which is -1 when the platform rejects the configuration;
	 * both exit paths remove this id.
	 */
	private int tvID;
	/**
	 * Set by the first back press and cleared by a timer 2000 ms later, so only a second press
	 * inside that window restores Wi-Fi and exits.
	 */
	private Boolean isPressedBack = false;
    public String SD;
    
    Button button3,button4,button5,button6,radio_button0,radio_button1,radio_button2,radio_button3;
	 /**
	  * Static, so every send in this class and the pointer view use the same address until some
	  * other code replaces it.
	  */
	 public static String targetIP = "10.0.2.1";
	 /**
	  * Used by the single-command sends and call_CloseAll; call_connect uses port 11577 instead.
	  */
	 private static int targetPort = 11533;
	 public static String targetFile;
	 @Override
	 public void onCreate(Bundle icicle) {
	  super.onCreate(icicle);
	  Log.d("Pointer", "targetIP......................" + targetIP );
	  setContentView(R.layout.pointer);
	  initButton();	  
	  wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
      //保留原始的wifi設定 
      WifiInfo infoOrg = wifi.getConnectionInfo();
      Log.d("getConnectionInfo", "...................Org ID: "+infoOrg.getNetworkId());
      // Read before addNetwork and enableNetwork run, so it still names the network the phone was
      // on before switching.
      orgID =  infoOrg.getNetworkId(); 
       
      //連接Touch_TV 
      WifiConfiguration wc = new WifiConfiguration();        
      // WifiConfiguration takes an ASCII SSID and passphrase wrapped in double quotes; without the
      // embedded quotes they are treated as hex.
      wc.SSID = "\"touchtv_ap\"";        
      wc.preSharedKey = "\"12345678\"";   
      // A hidden SSID makes the phone probe for the network by name instead of waiting to see it
      // in a beacon.
      wc.hiddenSSID = true;   
      wc.status = WifiConfiguration.Status.ENABLED;         
      // Group and pairwise ciphers each allow TKIP and CCMP, with WPA-PSK key management over RSN,
      // so either cipher the access point offers can match.
      wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);                  
      wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);   
      wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);          
      wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
      wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
      wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);        
      int res = wifi.addNetwork(wc);    
      tvID = res;
      Log.d("WifiPreference", "add Network returned " + res );         
      // Passing true disables every other configured network so the phone joins this one, which is
      // why orgID has to be re-enabled when leaving.
      boolean b = wifi.enableNetwork(res, true);        
      Log.d("WifiPreference", "enableNetwork returned " + b );       
 
	  // Must come after setContentView, or findViewById finds no pointer view.
	  pf = (PointerLocationView) this.findViewById(R.id.PL); 
	  pf.setTargetIP(targetIP);
	 }
	 public void initButton(){
		 button3= (Button) findViewById(R.id.button3);
		 button4 = (Button) findViewById(R.id.button4);
		 button5= (Button) findViewById(R.id.button5);
		 button6 = (Button) findViewById(R.id.button6);
		 radio_button0 = (Button) findViewById(R.id.radio_button0);
		 radio_button1 = (Button) findViewById(R.id.radio_button1);
		 radio_button2 = (Button) findViewById(R.id.radio_button2);
		 radio_button3 = (Button) findViewById(R.id.radio_button3);

		 button3.setOnClickListener(this);
		 button4.setOnClickListener(this);
		 button5.setOnClickListener(this);
		 button6.setOnClickListener(this);
		 radio_button0.setOnClickListener(this);
		 radio_button1.setOnClickListener(this);
		 radio_button2.setOnClickListener(this);
		 radio_button3.setOnClickListener(this);
	 }
	 /**
	  * Expects the launching intent to carry a Tv_Menu string, and it throws when there is none.
	  * The branches test substrings in order, and the first match wins: "music_list" takes the
	  * first branch, which hides the last two radio buttons and sets game option 0.
	  */
	 public void setView(){
		 SD = this.getIntent().getExtras().getString("Tv_Menu");
		 Log.i("SD=",SD);
		 if(SD.indexOf("pps")>=0 || SD.indexOf("music")>=0){
     	   	radio_button2.setVisibility(View.GONE);
     	   	radio_button3.setVisibility(View.GONE);
     	   	pf.setGameOpt(0);
        }
		 else if(SD.indexOf("game")>=0){
     	   	radio_button2.setVisibility(View.GONE);
     	   	radio_button3.setVisibility(View.GONE);
     	   	pf.setGameOpt(1);
		}
		 else if(SD.indexOf("fb")>=0 || SD.indexOf("information")>=0){
     	   	pf.setGameOpt(0);
	
		}
       
	 }
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			  case R.id.button3:
			   Log.d("onListItemClick==>button2", targetIP + "==>"+ targetIP);
			   try {
			    // Each tap opens a new connection, writes the command bytes, flushes and closes. A
			    // failed connect or write is caught and logged at verbose level, and the tap has
			    // no other effect.
			    Socket socket = new Socket(targetIP, targetPort);
				    // Commands by button: button3 sends "8:", button4 "9:", button5 "13:", button6
				    // "14:", and radio_button1 "7:".
				    String data = "8:";
			    Log.d("Pointer", data);
			    socket.getOutputStream().write(data.getBytes());
			    Log.d("Pointer", data);
			    socket.getOutputStream().flush();
			    Log.d("Pointer", data);
			    socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
			   break;
			  case R.id.button4:
			   Log.d("onListItemClick==>button2", targetIP + "==>"+ targetIP);
			   try {
			    Socket socket = new Socket(targetIP, targetPort);
				    String data = "9:";			    
			    Log.d("Pointer", data);
			    socket.getOutputStream().write(data.getBytes());
			    Log.d("Pointer", data);
			    socket.getOutputStream().flush();
			    Log.d("Pointer", data);
			    socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
			   break;

			  case R.id.button5:
			   try {
			    Socket socket = new Socket(targetIP, targetPort);
				    String data = "13:";			    
			    Log.d("Pointer", data);
			    socket.getOutputStream().write(data.getBytes());
			    Log.d("Pointer", data);
			    socket.getOutputStream().flush();
			    Log.d("Pointer", data);
			    socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
			   break;
			  case R.id.button6:
			   try {
			    Socket socket = new Socket(targetIP, targetPort);
				    String data = "14:";			    
			    Log.d("Pointer", data);
			    socket.getOutputStream().write(data.getBytes());
			    Log.d("Pointer", data);
			    socket.getOutputStream().flush();
			    Log.d("Pointer", data);
			    socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
			   break;
			  
			  case R.id.radio_button1:
			   try {
			    Socket socket = new Socket(targetIP, targetPort);
				    String data = "7:";			    
			    Log.d("Pointer", data);
			    socket.getOutputStream().write(data.getBytes());
			    Log.d("Pointer", data);
			    socket.getOutputStream().flush();
			    Log.d("Pointer", data);
			    socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
			   break;

			  case R.id.radio_button2:
			   // Sent to port 11577 rather than targetPort; see call_connect.
			   call_connect();
			   break;
			  case R.id.radio_button3:
			   // TVConnect reads the saved network id and the SSID it shows from these static
			   // fields, so they must be set before that screen starts.
			   Intent mainIntent = new Intent(MyPointerActivity.this, TVConnect.class); 
			   TVConnect.orgID = orgID;
			   TVConnect.SSID = "";
			   mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   MyPointerActivity.this.startActivity(mainIntent); 
			   MyPointerActivity.this.finish();
			   MyPointerActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				  break;
			  case R.id.radio_button0:			   
			   // Removes the TV network added in onCreate, even when joining it failed and the
			   // saved one is still current, then re-enables the saved one.
			   WifiInfo info1 = wifi.getConnectionInfo();
			   Log.d("getConnectionInfo", "...................ID: "+info1.getNetworkId());
			   wifi.removeNetwork(tvID);
			   Log.d("getConnectionInfo", "...................Org ID: "+orgID);
			   wifi.enableNetwork(orgID, true);
			   // Homepage opens only after a 4000 ms delay, so the Wi-Fi change has that long to
			   // take effect. The Handler is created here on the UI thread, so the Runnable runs
			   // there too.
			   new Handler().postDelayed(new Runnable() { 
					public void run() { 
						Intent mainIntent = new Intent(MyPointerActivity.this, Homepage.class); 
						mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyPointerActivity.this.startActivity(mainIntent); 
						MyPointerActivity.this.finish();
						MyPointerActivity.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					} 
				}, 4000); 

			   
			   break;
			 }
		}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 to 4 carry labels "1" to "5", and onOptionsItemSelected maps them to speed
        // id+1; ids 5 and 6 turn game mode on and off.
        menu.add(0, 0, 0, "1");
        menu.add(0, 1, 1, "2");
        menu.add(0, 2, 2, "3");
        menu.add(0, 3, 3, "4");
        menu.add(0, 4, 4, "5");
        menu.add(0, 5, 5, "Game on");
        menu.add(0, 6, 6, "Game off");
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
      public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 0:
            // For example, the item labelled "3" has id 2 and sets speed 3.
            pf.setMouseSpeed(1);
            break;
        case 1:
            pf.setMouseSpeed(2);
            break;
        case 2:
            pf.setMouseSpeed(3);
            break;
        case 3:
            pf.setMouseSpeed(4);
            break;
        case 4:
            pf.setMouseSpeed(5);
            break;
        case 5:
            pf.setGameOpt(1);
            break;
        case 6:
            pf.setGameOpt(0);
            break;
        default:
            break;
        }
        return super.onOptionsItemSelected(item);
    }
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {  
				if (!isPressedBack) {
					isPressedBack = true;
					Toast.makeText(this,
							"click twice to exit program",
							Toast.LENGTH_SHORT).show();
					// Each first press creates a new Timer. Its TimerTask runs on the timer's own
					// thread after 2000 ms and only clears the flag.
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {
						public void run() {
							isPressedBack = false;
						}
					};
					timer.schedule(task, 2000);
				} else {
					// 還原Wifi設定
					WifiInfo info = wifi.getConnectionInfo();
					Log.d("getConnectionInfo", "...................ID: "+info.getNetworkId());
					// Same restore as the home button: drop the TV network, then re-enable the
					// saved one.
					wifi.removeNetwork(tvID);
					Log.d("getConnectionInfo", "...................Org ID: "+orgID);
					wifi.enableNetwork(orgID, true);
					// Ends the whole process at once, so no further activity lifecycle callbacks
					// run.
					System.exit(0);
				}
			}  
			// Returns false for every key, the back key included, without calling super.onKeyDown.
			return false;
		}
		/**
		 * Sends one fixed "5:" command with two more colon-separated fields to port 11577, on a
		 * connection of its own.
		 */
		public void call_connect() {

		   try {
		    Socket socket = new Socket(targetIP, 11577);
		    Log.d("onListItemClick", targetIP + "==>"+ targetIP);
		    String data = "5:corega:11111111";
		    Log.d("onListItemClick", data);
		    socket.getOutputStream().write(data.getBytes());
		    socket.getOutputStream().flush();
		    socket.close();
		   } catch (Exception e) {
		    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
		      .getMessage());
		   } 
		  }
		
		/**
		 * Sends "15:", "16:", "17:" and "18:" in that order, each on its own connection. Each send
		 * sits in its own try block, so one failed send still lets the later ones go out.
		 */
		public void call_CloseAll() {
		   try {
				Socket socket = new Socket(targetIP, targetPort);
				   Log.d("onListItemClick", targetIP + "==>"+ targetIP);
				   String data = "15:";
				   Log.d("onListItemClick", data);
				   socket.getOutputStream().write(data.getBytes());
				   socket.getOutputStream().flush();
				   socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
		   try {
				Socket socket = new Socket(targetIP, targetPort);
				   Log.d("onListItemClick", targetIP + "==>"+ targetIP);
				   String data = "16:";
				   Log.d("onListItemClick", data);
				   socket.getOutputStream().write(data.getBytes());
				   socket.getOutputStream().flush();
				   socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
		   try {
				Socket socket = new Socket(targetIP, targetPort);
				   Log.d("onListItemClick", targetIP + "==>"+ targetIP);
				   String data = "17:";
				   Log.d("onListItemClick", data);
				   socket.getOutputStream().write(data.getBytes());
				   socket.getOutputStream().flush();
				   socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
		   try {
				Socket socket = new Socket(targetIP, targetPort);
				   Log.d("onListItemClick", targetIP + "==>"+ targetIP);
				   String data = "18:";
				   Log.d("onListItemClick", data);
				   socket.getOutputStream().write(data.getBytes());
				   socket.getOutputStream().flush();
				   socket.close();
			   } catch (Exception e) {
			    Log.v(MyPointerActivity.this.getString(R.string.app_name), e
			      .getMessage());
			   } 
		  }
		
		@Override
	    public void onConfigurationChanged(Configuration newConfig){
	    super.onConfigurationChanged(newConfig);
	    // Requests portrait each time a configuration change reaches this callback.
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("MyLocation01Activity", "onConfigurationChanged..................");
	    }
}
