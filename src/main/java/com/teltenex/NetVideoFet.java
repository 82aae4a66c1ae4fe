/*
 * Shows a fixed video portal page in a WebView. When button1 is pressed, it sends the page's
 * current URL by TCP to targetIP on port 11455 and appends that URL to a file on the SD card.
 * Button2 steps back in page history, and configuration changes keep the screen in portrait.
 */
package com.teltenex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.valrimex.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;

public class NetVideoFet extends Activity implements OnClickListener{
	/**
	 * The address button1 connects to.
	 */
	public static String targetIP; 

	@Override
	public void onClick(View v) {
		switch(v.getId()) { 


		case R.id.button1:
			String thisURL = mWebView1.getUrl();
			Log.d("onListItemClick",targetIP+"==>"+thisURL);
			Socket clientSocket;
			 try {		        	
		            // Opens a new socket for each press and writes the URL's bytes as they are,
		            // with no length or terminator; closing the socket ends the message.
		            clientSocket = new Socket(targetIP, 11455);
		            Log.d("onListItemClick",targetIP+"==>"+targetIP);
		            String data=thisURL;
					Log.d("onListItemClick","send..."+data);
		    		clientSocket.getOutputStream().write(data.getBytes());
		    		clientSocket.getOutputStream().flush();
		    		clientSocket.close();	
		         }
					    		catch (Exception e) {
				    			Log.v(getString(R.string.app_name), e.getMessage());
					    	 	}
			 	finally				
	            {
			 		  // This finally block runs whether or not the send failed, so each press
			 		  // tries to append the URL to Fet.txt and shows a toast.
			 		  try {
			 			 	File myFile = new File("/sdcard/YuTvtemp/Fet.txt");
			 			    BufferedWriter out = new BufferedWriter(new FileWriter(myFile, true));
			 			    out.write(mWebView1.getUrl());
			 			    out.newLine();
			 			    out.close();
			 			   Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffd\u01f0e", Toast.LENGTH_SHORT).show();
	                	 }catch (Exception e){ }
	           }	   		
			break;

		case R.id.button2:

			mWebView1.goBack();
			
			break;
			
		}
	}
	private WebView mWebView1;
	private String TAG="HIPPO_DEBUG";
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.newvideo);  
        Button button1= (Button)findViewById(R.id.button1);
        Button button2= (Button)findViewById(R.id.button2);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        

        mWebView1 = (WebView) findViewById(R.id.myWebView1);
		String strURI = "http://vod.fetnet.net/smart_phone/";
		mWebView1.getSettings().setJavaScriptEnabled(true);
		mWebView1.getSettings().setPluginsEnabled(true);
		mWebView1.getSettings().setAllowFileAccess(true);
		
		mWebView1.requestFocusFromTouch();
		
		String html= Html.fromHtml(strURI).toString();
		Log.i(TAG, html);
        mWebView1.loadUrl(strURI);
        Log.i(TAG,"loadUrl");
		// A plain WebViewClient makes link clicks load inside this view instead of handing them to
		// a browser.
		mWebView1.setWebViewClient(new WebViewClient(){
		});      
    }  

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pins the screen to portrait whenever the configuration changes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("NetVideoFet","onConfigurationChanged..................");
	}	

}
