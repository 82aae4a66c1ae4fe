/*
 * Passes Wi-Fi details to the TV and then returns the phone to its earlier network. The statics
 * SSID, wifiType and orgID are set from outside before launch: SSID prefills the name field,
 * wifiType is sent as the type, and orgID is the network id re-enabled afterward. On the button
 * tap, call_connect sends "type:name:password" over TCP port 11577. Only if that succeeds is the
 * current network removed, the network orgID enabled, and a dialog shown with a 60-second
 * countdown. A progress dialog opened in onCreate is dismissed by a background thread after about
 * five seconds, whatever happens.
 */
package com.teltenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrimex.R;

import java.net.Socket;

public class TVConnect extends Activity {
	public static int wifiType,orgID;
	public static String SSID;
	public static String targetIP = "10.0.2.1";

	public WifiManager wifi;

	private static final String[] wifiTypeNames = { "none", "wep", "wpa/wpa2" };

	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvconnect);
		
		 final AlertDialog alertDialog = getAlertDialog(
				 					"TouchTV rebooting...",
				 					"Please restart TouchTV APP after TouchTV reboot.");
		
		final EditText editText = (EditText) findViewById(R.id.edit_text);
		editText.append(SSID);
		final EditText editTextPsw = (EditText) findViewById(R.id.edit_text_psw);
		
	    wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		final ProgressDialog myDialog = ProgressDialog.show(TVConnect.this, "Connecting to TouchTV", "Conncting. Please wait...", true);
		
		new Thread() {

			public void run() {

				try {
					// The wait only limits how long the progress dialog is shown; nothing else
					// waits for this thread.
					sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					
					myDialog.dismiss();
				}

			}

		}.start();
		
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
			  
	    @Override  
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
	        Toast.makeText(TVConnect.this, String.valueOf(actionId),Toast.LENGTH_SHORT).show();  
	        // Returning false lets the keyboard action keep its default handling after the toast.
	        return false;  
	    }  
		}); 
		 
		Button getValue = (Button) findViewById(R.id.btn_get_value);
		getValue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(TVConnect.this,
						editText.getText().toString(), Toast.LENGTH_SHORT)
						.show();
				Toast.makeText(TVConnect.this,
						editTextPsw.getText().toString(), Toast.LENGTH_SHORT)
						.show();
				
	   			// A failed send returns here before any Wi-Fi setting is touched.
	   			if (!call_connect(editText.getText().toString(), editTextPsw
						.getText().toString(), wifiType)) {
	   				Toast.makeText(TVConnect.this, "unable to  connect TV", Toast.LENGTH_SHORT).show();
	   				return;
	   			}
	   			
	   			// the TV has the network now: drop the current one and go back to the original one
	   			final WifiInfo info = wifi.getConnectionInfo();
	   			
	   			Log.d("getConnectionInfo", "...................ID: "+ info.getNetworkId() );
	   			// Removes the network the phone is on now, then enables orgID with disableOthers
	   			// true, so that saved network is the only one enabled.
	   			wifi.removeNetwork(info.getNetworkId());
	   			Log.d("getConnectionInfo", "...................Org ID: "+ orgID );
	   			wifi.enableNetwork(orgID, true);
	   			
	   			alertDialog.show();
   				
   				// Ticks once per second for 60 s; the seconds shown use integer division, so 59500
   				// ms left shows "00:59...".
   				new CountDownTimer(60000, 1000) {  
   		               @Override
   		                public void onFinish() {  
   		        				alertDialog.setMessage("Please restart TouchTV APP.");
   		        				Toast.makeText(TVConnect.this, "Countdown finish...", Toast.LENGTH_SHORT).show();
   		                }       
   		               @Override  
   		                public void onTick(long millisUntilFinished) {   
   								alertDialog.setMessage("00:"+millisUntilFinished / 1000+"...Please restart TouchTV APP after TouchTV reboot.");
   		                }  
  		        }.start();  
   			
			}

		});
		
	}
	
   
	
	/**
	 * Builds a two-button dialog. OK ends the whole process with System.exit(0), while Cancel only
	 * shows a toast as the dialog closes. onCreate builds this dialog once and shows it later
	 * after a successful send.
	 */
	private AlertDialog getAlertDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TVConnect.this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Toast.makeText(TVConnect.this, "click OK", Toast.LENGTH_SHORT)
						.show();
				System.exit(0);
			}
		});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Toast.makeText(TVConnect.this, "click Cancel",
								Toast.LENGTH_SHORT).show();
					}
				});
		return builder.create();
	}
    
    /** Whether the TV got the network's type, name and password. */
    public boolean call_connect(String ssid, String passwd, int type) {  		       		
        try {
		   	Socket socket = new Socket(targetIP,11577);
		 
			Log.d("onListItemClick", targetIP + "==>" +targetIP);
			// For type 2, name "net" and password "pw", the text sent is "2:net:pw".
			String data=type+":"+ssid+":"+passwd;
			Log.d("onListItemClick", type+":"+ssid);   
			socket.getOutputStream().write(data.getBytes());
			socket.getOutputStream().flush();
			socket.close();
			// True only means the connect and write did not throw; no reply from the TV is read.
			return true;
					  			    			
	    	} catch (Exception e) {
   			// String.valueOf turns a null exception message into the text "null" before logging.
   			Log.v(getString(R.string.app_name), String.valueOf(e.getMessage()));
   			return false;
	    	}  
	     }
   
    protected void switchIndex(int a, int b) {
	}
}
