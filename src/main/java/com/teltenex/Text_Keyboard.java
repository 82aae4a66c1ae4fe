/*
 * Collects a whole line of text and sends it to a remote host when the keyboard's Done action
 * fires. A delete key pressed while the field is already empty sends "28:" by UDP instead.
 * onCreate forces the soft keyboard open and installs a key listener and an editor-action listener
 * on the field.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class Text_Keyboard extends Activity {
	/**
	 * Public and static with a default host; both the TCP text send and the UDP messages read it
	 * at send time.
	 */
	public static String targetIP="192.168.1.34";
	private int targetPort=11533;

	/**
	 * Static, so it holds the field of the most recently created instance; both listeners read it
	 * instead of their view argument.
	 */
	private static EditText inputword;
	/**
	 * One datagram to targetIP:targetPort per call, built from a new socket. Only SocketException
	 * is absorbed here, so callers catch Throwable to cover lookup and send errors.
	 */
	private void sendUDP(String msg) throws Throwable{

		try {       	
			DatagramSocket SendSocket=new DatagramSocket();
			String InMsg =msg;
			Log.d("BroadcastServerThread", "BroadcastServerThread..........");
			byte[] SendBuf = InMsg.getBytes();
			int length=InMsg.getBytes().length;

			DatagramPacket DataSendPacket = new DatagramPacket(SendBuf, length, InetAddress.getByName(targetIP ), targetPort);	

			SendSocket.send(DataSendPacket);

		} catch (SocketException e) {
			e.printStackTrace();
		}

	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard_text);

		getWindow().setSoftInputMode(          LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );  

		inputword =  (EditText) findViewById(R.id.editText1);		
		inputword.setFocusable(true);
		inputword.requestFocus();

		InputMethodManager imm = (InputMethodManager) inputword.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// A forced toggle followed by an explicit show makes the keyboard appear once focus has
		// been requested, alongside the always-visible window mode set above.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		imm.showSoftInput(inputword,InputMethodManager.SHOW_FORCED);

		inputword.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				if ((keyCode == android.view.KeyEvent.KEYCODE_DEL)&&(event.getAction() == android.view.KeyEvent.ACTION_DOWN))
				{

					Log.e ("Text_keyboard","delete length=" +inputword.length());	 
					// Only a delete on an already empty field is forwarded. With text present the
					// key just edits locally, because the text goes out as a whole on Done.
					if (inputword.length()==0)
					{  
						String data= "28:";

						try {
							sendUDP(data);						
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				} 


				// Returning false leaves the delete key to the field's normal handling.
				return false;
			}     
		});






		inputword.setOnEditorActionListener ( new  TextView.OnEditorActionListener () {


			@Override
			public boolean onEditorAction(TextView v, int actionId,
					android.view.KeyEvent event) {

				boolean isEnter=false;
				// The text is written over TCP as "unicodeInput:<text>", then "29" (no colon)
				// goes by UDP, but only if the TCP write succeeded. The finally clears the field
				// and closes the activity either way.
				if (actionId == EditorInfo.IME_ACTION_DONE) { 
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// The full contents of the field, not one character; an empty field still
					// sends "unicodeInput:" with nothing after it.
					String tmpChar = inputword.getText().toString();                  

					Log.e ("Text_Keyboard","insert="+tmpChar);
					try {
						Socket socket = new Socket(targetIP,11333);
						Log.d("onListItemClick", targetIP+"==>"+targetIP);
						String data= "unicodeInput:"+tmpChar;
						Log.d("onListItemClick", data);
						socket.getOutputStream().write(data.getBytes());   
						socket.getOutputStream().flush();  
						socket.close();
						String data2= "29";
						try{
							sendUDP(data2);						
						}catch (Throwable e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						Log.v(getString(R.string.app_name), e.getMessage()) ;
					}  finally {
						inputword.setText("");
						finish();
					}

					// Set after the finally, so Done is reported as handled even when sending
					// failed.
					isEnter=true;

				}
				// true only for IME_ACTION_DONE; any other action id returns false and is left to
				// the system.
				return isEnter;                       
			}
		} );


	}
}
