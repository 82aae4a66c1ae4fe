/*
 * Streams the phone's accelerometer readings to the TV over UDP and sends short control commands,
 * each as its own datagram from a new socket. Readings go to port 7003 and commands go to port
 * 11533, both at the static targetIP. The commands are "7:" on back or button3, and "40:" then
 * "41:" on destroy. The screen also holds a PointerLocationView that gets the same IP, and its
 * options menu sets that view's mouse speed from 1 to 5.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class Setting_view extends Activity implements View.OnClickListener,SensorEventListener{
		public static String targetIP;
		public static String targetFile;
		private static int targetPort = 11533;
		private static int sensorPort = 7003;
		public static int sdpause = 0;
		public static int flag = 0;
		public String SD;
		private SensorManager sensorManager;
		private int count = 0;
		/**
		 * Fixed at 1 within this class, so onCreate registers the accelerometer and hides button3.
		 */
		private int isSensor = 1;
		private PointerLocationView pf;
		// sensor data goes to sensorPort, commands to targetPort
		private void sendUDP(String data, int isSensor) throws Throwable{
			try{	
				DatagramSocket SendSocket;	
				// Opens a new socket for each datagram and closes it in finally even when send
				// throws. A SocketException is logged, while other errors propagate to the caller.
				SendSocket = new DatagramSocket();
	            String InMsg = data;
	            // Encodes with the platform default charset, and SendNum equals the length of
	            // SendBuf.
	            byte SendBuf[] = InMsg.getBytes();
	            int SendNum = InMsg.getBytes().length;
	            DatagramPacket DataSendPacket;
	            try {
	            if(isSensor == 1){
	            	DataSendPacket = new DatagramPacket(SendBuf, SendNum, 
							InetAddress.getByName(targetIP), sensorPort);
	            	SendSocket.send(DataSendPacket);
	            }else {
	            	DataSendPacket = new DatagramPacket(SendBuf, SendNum, 
	 						InetAddress.getByName(targetIP), targetPort);
	            	SendSocket.send(DataSendPacket);
	            } 
	            } finally {
	            	SendSocket.close();
	            }
			}catch (SocketException e) {
				e.printStackTrace();
			}
		}
	
		public void onClick(View view) {
			Button button2 = (Button) findViewById(R.id.button2);
			button2.setOnClickListener(this);
			switch(view.getId()){
				case R.id.button3:
					Log.d("onListItemClick==>button2",targetIP + "==>" + targetIP);
					
					// Command "7:" goes to targetPort; finish runs only if the send returns
					// normally.
					String data = "7:";
					try {
						sendUDP(data, 0);
						finish();
					} catch (Throwable e) {
						e.printStackTrace();
					}
					break;
			}
		}
	
		public void onCreate(Bundle icicle) {
			super.onCreate(icicle);
			setContentView(R.layout.sdpointer);
			if(isSensor == 1){
				sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
				// At the SENSOR_DELAY_UI rate, each accelerometer event becomes one datagram in
				// onSensorChanged.
				sensorManager.registerListener(this, 
						sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_UI);
			}
	        Button button1 = (Button) findViewById(R.id.button1);
	        Button button2 = (Button) findViewById(R.id.button2);
	        Button button3 = (Button) findViewById(R.id.button3);
	        button1.setVisibility(View.GONE);
	        button2.setVisibility(View.GONE);
	        if(isSensor == 1){
	        	button3.setVisibility(View.GONE);
	        }
			
			button3.setOnClickListener(this);
	        // Without an IP the pointer view is not configured and only a toast is shown.
	        if(targetIP!=null){
	        	pf = (PointerLocationView) findViewById(R.id.PL);
				PointerLocationView.setTargetIP(targetIP);
				PointerLocationView.setDirectMappingOpt(1);
			}else{
				Toast.makeText(Setting_view.this, "unable to  connect TV", Toast.LENGTH_LONG).show();
			}
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
	
		@Override
		public void onSensorChanged(SensorEvent event) {
			switch(event.sensor.getType()){
			case Sensor.TYPE_ACCELEROMETER:
				StringBuilder sb;
				sb = new StringBuilder();
				sb.append("X:");
				sb.append(event.values[0]);
				sb.append("\nY:");
				sb.append(event.values[1]);
				sb.append("\nZ:");
				sb.append(event.values[2]);
				sb.append("\n");
				count++;
				// Negates the Y axis. For example, Y 4.0 and Z 9.8 give "-2.0:-4.0:9.8", which is
				// half of -Y, then -Y, then Z.
				double modifyValue1 = 0 - event.values[1];
				String data = (modifyValue1/2) +":"+
				modifyValue1+":"+ event.values[2];

				try {
					
					sendUDP(data, 1);	
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		} 
		@Override
		public void onDestroy(){//遊戲結束
			super.onDestroy();
			Log.v("onDestroy==>close game.....................",targetIP + "==>" + targetIP);
			// Stops sensor delivery before the closing commands are sent.
			sensorManager.unregisterListener(this);
			String data = "40:";
			try {
				sendUDP(data, 0);
				finish();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// "41:" is sent even if "40:" failed, because each send has its own try.
			data = "41:";
			try {
				sendUDP(data, 0);
				finish();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}		
		@Override
		public boolean onCreateOptionsMenu(Menu menu){
			// Item ids 0..4 map to mouse speeds 1..5 in onOptionsItemSelected.
			menu.add(0, 0, 0, "1");
			menu.add(0, 1, 1, "2");
			menu.add(0, 2, 2, "3");
			menu.add(0, 3, 3, "4");
			menu.add(0, 4, 4, "5");
			return super.onCreateOptionsMenu(menu);
		}	
		@Override
        public boolean onOptionsItemSelected(MenuItem item){
        	switch(item.getItemId()){//得到被點選的item的itemId 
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
		public void onConfigurationChanged(Configuration newConfig){
			super.onConfigurationChanged(newConfig);
			// Any configuration change resets the screen to portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Log.d("SDControl","onConfigurationChanged..................");
		}
		@Override
		public void onBackPressed(){
			// Back sends "7:" like button3 in place of the default back handling; if the send
			// throws, the screen stays open.
			String data = "7:";
			try {
				sendUDP(data, 0);
				finish();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
}
