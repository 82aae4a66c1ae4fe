/*
 * Sends a full line typed in portrait layout to a remote host, using the same message flow as the
 * landscape text keyboard. Pressing Done writes "unicodeInput:<text>" over TCP to port 11333 and
 * then sends "29" by UDP. A delete on an empty field sends "28:" by UDP. onCreate forces the
 * keyboard up and wires both listeners.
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

public class Text_keyboard_portrait extends Activity {
	/**
	 * Public and static, so it can be set without an instance; each send looks it up when it runs.
	 */
	public static String targetIP="192.168.1.34";
	private int targetPort=11533;

	/**
	 * Static field shared across instances and read by both listeners, so it points at the field
	 * of the last created screen.
	 */
	private static EditText inputword;
	/**
	 * Sends msg as one datagram to targetIP:targetPort from a new socket. SocketException stops
	 * here, and other failures propagate, hence the Throwable catches at each call.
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
		// The keyboard is forced both by toggling and by showSoftInput after requestFocus, in
		// addition to the always-visible window mode.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		imm.showSoftInput(inputword,InputMethodManager.SHOW_FORCED);

		inputword.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				if ((keyCode == android.view.KeyEvent.KEYCODE_DEL)&&(event.getAction() == android.view.KeyEvent.ACTION_DOWN))
				{

					Log.e ("Text_keyboard","delete length=" +inputword.length());	 
					// Deletes with text in the field stay local edits; only a delete on an empty
					// field reaches the host, since the text itself is sent only on Done.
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


				// false lets the field apply the key event as usual.
				return false;
			}     
		});


		inputword.setOnEditorActionListener ( new  TextView.OnEditorActionListener () {


			@Override
			public boolean onEditorAction(TextView v, int actionId,
					android.view.KeyEvent event) {

				boolean isEnter=false;
				// The "29" UDP message follows the TCP text and is skipped if the TCP part
				// throws. Clearing the field and finishing happen in the finally, so the screen
				// closes even on failure.
				if (actionId == EditorInfo.IME_ACTION_DONE) { 
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// Whole field text is sent in one message; when the field is empty the message
					// is just "unicodeInput:".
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

					// Reached after the finally has already called finish, so Done counts as
					// consumed whether or not the sends succeeded.
					isEnter=true;

				}
				// Only IME_ACTION_DONE is consumed; other actions return false for default
				// handling.
				return isEnter;                       
			}
		} );


	}
}
