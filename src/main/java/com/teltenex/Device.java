/*
 * Menu screen whose buttons send a short command string to port 11455 on the static targetIP and
 * then open the matching screen, passing targetIP on through that screen's static field. One click
 * listener routes by view id; two buttons only close the screen and two are hidden. Each call_
 * method opens a new socket per command, writes the text and closes it. Failures are only logged,
 * so the next screen starts even when sending fails.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valrimex.R;

import java.net.Socket;

public class Device extends Activity{
	private Button Copy,SDcard,USB,button1,button2,button3,button4;
	public   static String targetIP ;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.device);
        SDcard = (Button)findViewById(R.id.buttonSD);
        USB = (Button)findViewById(R.id.buttonUSB);
        Copy = (Button)findViewById(R.id.buttonCopy);
        button1= (Button)findViewById(R.id.button1);
        button2= (Button)findViewById(R.id.button2);
        button4= (Button)findViewById(R.id.button4);
        button3= (Button)findViewById(R.id.button3);
        SDcard.setOnClickListener(Deviceshow);
        USB.setOnClickListener(Deviceshow);
        Copy.setOnClickListener(Deviceshow);
        button1.setOnClickListener(Deviceshow);
        button3.setOnClickListener(Deviceshow);
        // The hidden buttons are given no listener.
        button2.setVisibility(View.GONE);
        button4.setVisibility(View.GONE);
	}
	/* 內部類別(屬於按鍵監聽使用) */
	
	private View.OnClickListener Deviceshow = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			
			switch (v.getId()) {
			case R.id.button1:
				Device.this.finish();
				break;
			case R.id.button3:
				Device.this.finish();	
				break;
			// Sends IO-Copy: through call_Copy, then opens SDControl, the same screen the SD
			// button opens.
			case R.id.buttonUSB:

				call_Copy();
				intent = new Intent();

				intent.setClass(Device.this, SDControl.class);
				SDControl.targetIP = targetIP;
				startActivity(intent);
				Device.this.overridePendingTransition(R.anim.zoomin,
						R.anim.zoomout);
				break;
			case R.id.buttonCopy:

				call_DLNA();
				// MyLocation01Activity gets its mode from the Tv_Menu extra and its host from the
				// static field set just before startActivity.
				Bundle bundle = new Bundle();
				bundle.putString("Tv_Menu", "DeviceCopy");
				intent = new Intent();

				intent.setClass(Device.this
						, MyLocation01Activity.class);
				intent.putExtras(bundle);
				MyLocation01Activity.targetIP= targetIP;
				startActivity(intent);
				Device.this.overridePendingTransition(R.anim.zoomin,
						R.anim.zoomout);
				break;
			case R.id.buttonSD:

				call_SD();
				intent = new Intent();

				intent.setClass(Device.this, SDControl.class);
				SDControl.targetIP = targetIP;
				startActivity(intent);
				Device.this.overridePendingTransition(R.anim.zoomin,
						R.anim.zoomout);
				break;
			}
		}

	};
	/**
	 * Opens a fresh connection for one command. getBytes uses the platform default charset, no
	 * terminator is sent, and closing the socket ends the stream.
	 */
	public void call_DLNA(){
		try {
			Socket socket = new Socket(targetIP, 11455);
			Log.d("onListItemClick",
					targetIP + "==>" + targetIP);
			String data = "DLNAControl:";
			
			Log.d("onListItemClick", data);
			socket.getOutputStream().write(data.getBytes());
			socket.getOutputStream().flush();
			
			socket.close();			
		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}
	}
	/**
	 * Same exchange as call_DLNA, with the SDControl: command.
	 */
	public void call_SD(){
		try {
			Socket socket = new Socket(targetIP, 11455);
			Log.d("onListItemClick",
					targetIP + "==>" + targetIP);
			String data = "SDControl:";			
			Log.d("onListItemClick", data);
			socket.getOutputStream().write(data.getBytes());
			socket.getOutputStream().flush();			
			socket.close();			
		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}
	}
	/**
	 * Same exchange as call_DLNA, with the USBControl: command.
	 */
	public void call_USB(){
		try {
			Socket socket = new Socket(targetIP, 11455);
			Log.d("onListItemClick",
					targetIP + "==>" + targetIP);
			String data = "USBControl:";
			
			Log.d("onListItemClick", data);
			socket.getOutputStream().write(data.getBytes());
			socket.getOutputStream().flush();
			
			socket.close();			
		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}
	}
	/**
	 * Same exchange as call_DLNA, with the IO-Copy: command.
	 */
	public void call_Copy(){
		try {
			Socket socket = new Socket(targetIP, 11455);
			Log.d("onListItemClick",
					targetIP + "==>" + targetIP);
			String data = "IO-Copy:";
			Log.d("onListItemClick", data);
			socket.getOutputStream().write(data.getBytes());
			socket.getOutputStream().flush();
			socket.close();			
		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}
	}
}
