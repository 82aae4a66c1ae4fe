/*
 * Forwards typing in one text field to a remote host as it happens. Each newly added character
 * goes over a fresh TCP connection to port 11333 as "unicodeInput:<char>". A delete key press
 * sends the UDP message "28:" to targetPort, and a trailing newline sends "29:" by UDP, hides the
 * keyboard and closes the screen. onCreate attaches a key listener and a text watcher to the
 * field, and the watcher compares the current length with lastCount to tell insertions from
 * deletions.
 */
package com.teltenex;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

public class TextEditTestActivity  extends Activity{
	/**
	 * Public and static, so it can be assigned without an instance; every TCP and UDP send reads
	 * it at the moment of sending, and it is also handed to the PointerLocationView.
	 */
	public static String targetIP="192.168.1.34";
	private static EditText searchField;
	private PointerLocationView pf;



	private int targetPort=11533;
	private int textCount=0;
	/**
	 * Length of the field at the end of the previous onTextChanged call; textCount is compared
	 * against it to detect growth.
	 */
	private int lastCount=0;

	/**
	 * Sends msg as a single datagram from a new socket to targetIP:targetPort, encoding the bytes
	 * with the platform default charset. Only SocketException is caught here, so host lookup and
	 * send errors reach the caller, which is why each call site catches Throwable.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyboard);

		// targetIP starts non-null, so the toast branch runs only if it has been set to null
		// beforehand.
		if (targetIP != null) {	

			pf = (PointerLocationView) findViewById(R.id.PL);			
			pf.setTargetIP(targetIP);
		}
		else
		{
			Toast.makeText(TextEditTestActivity.this, "unable to  connect TV",
					Toast.LENGTH_LONG).show();

		}

		getWindow().setSoftInputMode(    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		searchField = (EditText) findViewById(R.id.editText1);		
		searchField.setFocusable(true);

		searchField.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				// Only the key-down half of a delete press is handled, so one press sends one
				// message; returning false lets the field still perform the deletion itself.
				if ((keyCode == android.view.KeyEvent.KEYCODE_DEL)&&(event.getAction() == android.view.KeyEvent.ACTION_DOWN))
				{

					Log.e ("onTextChanged","DEL KEY");	 
					String data= "28:";

					try {
						sendUDP(data);						
					} catch (Throwable e) {
						e.printStackTrace();
					}


				} 


				return false;
			}     
		});





		searchField.addTextChangedListener(new TextWatcher() {


			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s,
					int start, int before, int count) {                 

				boolean isEnter=false;
				Log.d("onTextChanged","CharSequence: "+s+",start: "+start+ ", before: "+before+ ", count: "+count);
				String input = searchField.getText().toString();

				// An empty field resets lastCount to zero and sends nothing, so the next typed
				// character counts as growth from zero.
				if (input.equals("")) {
					lastCount =0;
					return;
				}
				textCount=input.length();
				Log.d("onTextChanged","input........"+input.substring(input.length()-1)+"Length: "+textCount+", lastCount: "+lastCount);


				// A newline as the last character ends input only when there is more than one
				// character; a lone "\n" has textCount 1, skips this branch and is sent as an
				// ordinary character below.
				if ((textCount > 1) && (input.substring(input.length()-1).indexOf("\n") >= 0)) {
					Log.d("onTextChanged","input........Enter");

					isEnter=true;

					String data= "29:";
					try{
						sendUDP(data);						
					}catch (Throwable e) {
						e.printStackTrace();
					}finally {
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
						// finish sits in the finally so the screen closes even when the UDP send
						// throws.
						finish();
					}                                          
				} 

				if (!isEnter) {
					// Only growth sends, and only the last character. Going from "a" to "ab" sends
					// "b", while deleting back to "a" (1 < 2) sends nothing. A paste that adds
					// several characters at once still sends just the final one.
					if (textCount > lastCount) {
						String tmpChar = input.substring(input.length()-1);
						try {
							// Each character opens, writes and closes its own connection; a
							// connect or write failure is only logged, and lastCount is still
							// updated.
							Socket socket = new Socket(targetIP,11333);
							Log.d("onListItemClick", targetIP+"==>"+targetIP);
							String data= "unicodeInput:"+tmpChar;
							Log.d("onListItemClick", data);
							socket.getOutputStream().write(data.getBytes());   
							socket.getOutputStream().flush();  
							socket.close();
						} catch (Exception e) {
							Log.v(getString(R.string.app_name), e.getMessage()) ;
						} 
					}
				}
				// Recorded after every non-empty change, including the newline case, so the next
				// call compares against this length.
				lastCount=input.length();

			}
		});
	}
}
