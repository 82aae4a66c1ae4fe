/*
 * A list menu of five picture rows for the entertainment area. Tapping a row copies the static
 * targetIP into the chosen screen's static field, then opens that screen with a zoom animation.
 * The Exit button, or a second back press within two seconds, starts the over thread. That thread
 * sends "MySHowEnd" over TCP to port 11455 and then finishes the activity. A "close" broadcast
 * finishes the activity at once.
 */
package com.teltenex;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Entertainment extends ListActivity implements View.OnClickListener{	
	/**
	 * One map per row, with key "pic" holding a drawable id that the adapter binds to imageView1.
	 */
	ArrayList<HashMap<String, Object>> list= new ArrayList<HashMap<String, Object>>(); 
	/**
	 * Row index is the case number in onListItemClick, so reordering this array changes which
	 * screen each picture opens.
	 */
	private static final int[] mPics = { R.drawable.yourshow,R.drawable.playlist,R.drawable.family,R.drawable.friends,R.drawable.company};
	private static final String[] mFoods=new String[]{}; 
	private SimpleAdapter adapter;
	private DatagramSocket SendSocket;//声明一个数据包套接字，用于发送广播数据包
	private String Message;//声明一个广播接收到的字符换
	public static int connectTV_flag=1;
	private byte[] SendBuf=new byte[1024];//声明一个发送包的缓存区数组
	private byte[] RecvBuf=new byte[1024];//声明一个接收包的缓存区数组
	
	  private DatagramPacket DataSendPacket,DataRecvPacket;//声明发送包和接收包
	  /**
	   * Static, so the caller sets it on the class before starting this screen. It is forwarded
	   * unchanged to each child screen.
	   */
	  public static String targetIP;
	public static final String BroadcastGroup="228.6.7.8";//声明UDP组播IP地址
	public static final int BroadcastSendPort=4566;//声明UDP组播发送端口号
	public static final int BroadcastRecvPort=4567;//声明UDP组播接收端口号
	MulticastSocket BroadcastClass= null;
	public String ourIP;
	public int firstConnect=0;
	public int tryAgain=30;
	public static final String MEDIA_PATH = new String("/sdcard/test_file");//影片位置
	public String typeName=".mp4";
	public List<String> songs = new ArrayList<String>();
	/**
	 * True for 2 s after the first back press; a second press in that window sends the end
	 * command.
	 */
	private Boolean isPressedBack = false;
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.newlistview);
	        Button button = (Button) this.findViewById(R.id.button1); 
	       Button Exit= (Button) this.findViewById(R.id.button3); 
	        
             button.setOnClickListener(this);
	        Exit.setOnClickListener(this);
	        
	      	      
	        for(int i=0; i<mPics.length; i++)
	        {
	        	HashMap<String, Object> item = new HashMap<String, Object>();
	        	item.put("pic", mPics[i]);
	        	list.add(item);
	        }
	        adapter = new SimpleAdapter(
	        		this,
	        		list,
	        		R.layout.mylistview1,
	        		new String[]{"pic"},
	        		new int[]{R.id.imageView1}
	        		);
	       
			setListAdapter(adapter);
			
	        // Paired with unregisterReceiver in onDestroy.
	        registerReceiver(CloseActivity, new IntentFilter("close"));	     
	 }
	     @Override
		public void onListItemClick(ListView l, View v, int position, long id) {
	    	Intent i;
	    	switch(position){
	    	case 0:
	    		i = new Intent(this,MyActivity1.class);
	    	    // Each target reads targetIP from its static field, so it is assigned before
	    	    // startActivity.
	    	    MyActivity1.targetIP = targetIP;
	    		startActivity(i);
	    		 overridePendingTransition(R.anim.zoomin,R.anim.zoomout);;
	    	break;
	    	case 1:
	    		i = new Intent(this,YourShow.class);
	    		YourShow.targetIP = targetIP;
	    		startActivity(i);
	    		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);;
	    	break;
	    	case 2:
	    		i = new Intent(this,OFamily_Activity.class);
	    		OFamily_Activity.targetIP = targetIP;
	    		startActivity(i);
	    		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);;
	    	break;
	    	case 3:
	    		i = new Intent(this,friend_Activity.class);
	    		friend_Activity.targetIP = targetIP;
	    		startActivity(i);
	    		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);;
	    	break;
	    	case 4:
	    		i = new Intent(this,Company_Activity.class);
	    		Company_Activity.targetIP = targetIP;
	    		startActivity(i);
	    		overridePendingTransition(R.anim.zoomin,R.anim.zoomout);;
	    	break; 
	    	
	    	}
		}
	      @Override
			public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			// Any configuration change, including rotation, pins the screen back to portrait.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Log.d("onConfigurationChanged", "onConfigurationChanged..................");
			}
	       public BroadcastReceiver CloseActivity=new BroadcastReceiver(){	//收到特定廣播,才能觸發接收端
		    	@Override
		    	public void onReceive(Context c, Intent i) {
		    		if ("close".equals(i.getAction())) {
		    			finish();
		    		}
		    	}
		    };
		    public void onDestroy(){
				super.onDestroy();
				unregisterReceiver(CloseActivity);
				 Log.v("Entertainment", "GG ^^");
		    }
	    /**
	     * Connects to targetIP:11455, writes "MySHowEnd" as raw bytes and closes the socket. The
	     * finally block then finishes the activity, even if the connection fails.
	     */
	    class over extends Thread {

        public void run() {
   	        String InMsg=null;
           Log.v("MySHowEnd", targetIP+"==>"+targetIP);
		   try {
		       Socket Client=new Socket(targetIP,11455);//连接
		       Log.d("onListItemClick", targetIP+"==>"+targetIP);
		       InMsg="MySHowEnd";
		       Log.d("onListItemClick", InMsg);		       
 	           byte[] msg = InMsg.getBytes();
               Client.getOutputStream().write(msg);
               Client.getOutputStream().flush();
               Client.close();
           } catch (Exception e) {
        	   Log.v(getString(R.string.app_name),e.getMessage());
           }finally{
  		       finish();
		   }
        }
       }               

	 @Override
	public void onClick(View view) {
		switch (view.getId()) {
		// button1 only closes the screen. button3 also tells the receiver the show has ended.
		case R.id.button1:
			finish();
			break;
		case R.id.button3:
	        new over().start();
	        finish();
					break;
   		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and arms a 2000 ms timer that clears the flag. A
		// press before the timer fires starts over.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPressedBack == false) {
				isPressedBack = true;
				Toast.makeText(Entertainment.this, "\ufffdA\ufffd\ufffd\ufffd@\ufffd\ufffd\ufffdh\ufffdXTouchTV-Show", Toast.LENGTH_SHORT).show();
				Timer timer = new Timer(); 
				TimerTask task = new TimerTask() {
				@Override
				public void run() {
					isPressedBack = false;
				}
				};
				timer.schedule(task, 2000);
			}else {
				new over().start();
			}
		}
		// Returns false for every key without calling super, reporting the event as not handled
		// here.
		return false;
	} 

}
