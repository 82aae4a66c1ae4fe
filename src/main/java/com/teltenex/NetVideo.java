/*
 * Shows the YouTube mobile site in a WebView and turns taps on a video page into commands for a TV
 * at targetIP. Touches pass through Mytouch, which pulls the video id from the page URL and hands
 * it to a Play_Youtube thread; that thread sends it by TCP on port 11455 and appends it to a file.
 * The buttons open a volume popup, start Snapshoot, step back through page history, or send "Home"
 * and close. The state1 flag and the pop field together track the popup. onDestroy sends a UDP
 * message on port 11533.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.valrimex.R;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetVideo extends Activity implements OnClickListener{
	/**
	 * A Homepage instance used here only to call sendTCP.
	 */
	Homepage homepage = new Homepage();
	/**
	 * Read by every TCP and UDP send in this class, and copied into Snapshoot.targetIP before that
	 * activity starts.
	 */
	public static String targetIP;
	private int timeout=3000;
	private WebView mWebView1;
	private WebViewClient client;
	private Button snapshoot;
	private Matcher matcher;
	/**
	 * Written on the UI thread in Mytouch just before a Play_Youtube thread starts, then read by
	 * that thread. It holds the whole regex match, prefix included, such as "v=abc123".
	 */
	private String vedioID;
	private String TAG="HIPPO_DEBUG";
	final Activity activity=this; 
	private AudioManager audioManager;
	private int MaxSound;
	private SeekBar SoundseekBar;
	public int SoundtargetProgress;

	private PopupWindow pop;
	private View layout;
	/**
	 * Set to 1 while a popup made by PopupWindow is up, else 0. Every check tests it before
	 * pop.isShowing(), so pop, which is null until the first popup, is only touched once state1 is
	 * 1.
	 */
	private int state1;
	private Timer timer = null; 
	private TimerTask task = null;
	private int go_SnapShoot=0;
	private boolean stop_onResume=false;
	public static String TV_CurrentBoard;
	/**
	 * The WebView's size in pixels, refreshed on each page-load progress callback; it stays 0
	 * until the first one.
	 */
	private float webview_H;
	private float webview_W; 
	private float upX;
	private float upY;	

	private float mDownPosX;
	private float mDownPosY;
	/**
	 * Pixel distance a finger must travel before a touch counts as a move. onCreate sets it to 25
	 * times the display density, e.g. 50 at density 2.0.
	 */
	private float MOVE_THRESHOLD_DP;
	private boolean mMoveOccured;
	private static int targetPort = Integer.valueOf(11533);
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) { 
		case R.id.snapshoot:
			// Snapshoot only starts while Homepage reports a connection. Request code 0 routes its
			// result to onActivityResult.
			if(Homepage.isConnected==1){
				go_SnapShoot=1;
				Bundle bundleg=new Bundle();
				bundleg.putString("gameselect", "Drift");
				Intent intent=new Intent();
				intent.setClass(this, Snapshoot.class);
				intent.putExtras(bundleg);
				Snapshoot.targetIP=targetIP;
				startActivityForResult(intent,0);
			}else{
				Toast.makeText(this, "No Link!!...Check Network", Toast.LENGTH_LONG).show();
			}

			break;
			

		case R.id.button2:
			// Closes an open popup first, then steps back in page history. Only on the first page
			// does it tell the TV to go home, broadcast "gohome" and close.
			if(state1==1&&pop.isShowing()==true){
				state1=0;
				pop.dismiss();
			}
			else if (mWebView1.canGoBack()==true) {
				mWebView1.goBack();
			}else{
				try {
					String data="Home";
					homepage.sendTCP(targetIP, timeout,data,11455);
					Intent broadcastIntent3 = new Intent("gohome");
					sendBroadcast(broadcastIntent3);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Runs even when the send throws, because the catch only logs.
				finish();
			}
				break;

			
		case R.id.button3:
			if(state1==1&&pop.isShowing()==true){
				state1=0;
				pop.dismiss();
				}
			else{
				PopupWindow(v);
				}	
			break;			
		// Unlike button2, this ignores history and the popup and always sends "Home" and closes.
		case R.id.button4:
			try {
				String data="Home";
				homepage.sendTCP(targetIP, timeout,data,11455);
				Intent broadcastIntent3 = new Intent("gohome");
				sendBroadcast(broadcastIntent3);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			finish();
			break;	
		}
	}
	
	public OnTouchListener Mytouch =  new OnTouchListener(){
		public boolean onTouch(View v, MotionEvent ev) {
			boolean handledHere = false;
			final int action = ev.getAction();
			
	    	// Any touch on the page closes an open volume popup before the gesture is handled.
	    	if(state1==1&&pop.isShowing()==true){
				state1=0;
				pop.dismiss();
				}
	    	
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				  mMoveOccured = false;
				  mDownPosX = ev.getX();
				  mDownPosY = ev.getY();
			   break;
			case MotionEvent.ACTION_MOVE:
				
				 // Passing the threshold on either axis marks the gesture as a move, so its
				 // ACTION_UP is not taken as a tap.
				 if ((Math.abs(ev.getX() - mDownPosX) > MOVE_THRESHOLD_DP)
						 || (Math.abs(ev.getY() - mDownPosY) > MOVE_THRESHOLD_DP)) {
					 Log.e("MOVE_THRESHOLD_DP", "MOVE_THRESHOLD_DP = "+MOVE_THRESHOLD_DP);
					 mMoveOccured = true;
				  }
				break;
			case MotionEvent.ACTION_UP:
				if(mWebView1.canGoBack()==false){
					Log.e("youtube","首頁!!");
				}
				

				if(mMoveOccured == false){
					upX=ev.getX();
					upY=ev.getY();
					Log.i("youtube", "X = "+upX+" ; Y = "+upY);
					// a tap in the video area near the top of a video page sends the video id to the TV
					if((mWebView1.canGoBack()==true)&&(upY/webview_H<0.38&&upY/webview_H>0.12)&&(mWebView1.getScrollY()<200)){
						String thisURL = mWebView1.getUrl();
				         // Matches "videos/" or "v=" followed by word characters and hyphens. For
				         // ".../watch?v=abc_12-x&t=5", group() returns "v=abc_12-x": the prefix is
				         // kept and the match stops at '&'.
				         String pattern = "(?:videos\\/|v=)([\\w-]+)";
				         Pattern r=Pattern.compile(pattern);  
				         matcher=r.matcher(thisURL);

				         if(matcher.find()){
				        	 mWebView1.reload();
				          	 vedioID=matcher.group();
				          	 Play_Youtube playYT=new Play_Youtube();
				             playYT.start();
				         }
				    				
					}  
				}else{
					Log.e("youtube","..........is MOVE envent");
				}
				break;
			}
			// Returning false leaves each event to the WebView, so scrolling and link clicks keep
			// working.
			return handledHere;
		}
	};
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);		
		setContentView(R.layout.newvideo);
		Log.e("NetVideo","TV_CurrentBoard="+TV_CurrentBoard);
		 MOVE_THRESHOLD_DP = 25 * getResources().getDisplayMetrics().density;
    	snapshoot=(Button)findViewById(R.id.snapshoot);
    	Button button2= (Button)findViewById(R.id.button2);
    	Button button3= (Button)findViewById(R.id.button3);
    	Button button4= (Button)findViewById(R.id.button4);
    	
    	snapshoot.setOnClickListener(this);
    	button2.setOnClickListener(this);
    	button3.setOnClickListener(this);
    	button4.setOnClickListener(this);
    	
		audioManager  = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    	MaxSound= audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		mWebView1 = (WebView) findViewById(R.id.myWebView1);
		String strURI="http://m.youtube.com";
		mWebView1.getSettings().setJavaScriptEnabled(true);
		mWebView1.getSettings().setPluginsEnabled(true);
		mWebView1.getSettings().setAllowFileAccess(true);

		// Loading each link in this same view keeps navigation inside the app and builds the
		// history that canGoBack and goBack rely on.
		client = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
            	view.loadUrl(url);
				Log.i("youtube", "@@@@@@@@@@@");
				
				return true;
            }
		};
		mWebView1.setWebViewClient(client);
		mWebView1.setWebChromeClient(new WebChromeClient() {
	    	public void onProgressChanged(WebView view, int progress) {
	    	         // setProgress takes 0 to 10000, so page progress of 0 to 100 is scaled by
	    	         // 100; for example 45 becomes 4500. The WebView size is also captured here
	    	         // for the tap test.
	    	         activity.setProgress(progress * 100);
	    	         webview_H=mWebView1.getHeight();
	    	         webview_W=mWebView1.getWidth();
	    	}
	     });  
	 
		
		mWebView1.setOnTouchListener(Mytouch);
		mWebView1.requestFocusFromTouch();
		
		String html= Html.fromHtml(strURI).toString();
		
				Log.i(TAG, html);			
				mWebView1.loadUrl(strURI);
				mWebView1.requestFocus(View.FOCUS_DOWN); 
				

				Log.i(TAG,"loadUrl");					

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pins the screen to portrait whenever the configuration changes.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("NetVideo","onConfigurationChanged..................");
	}	

	@Override
	public void onPause() {
		super.onPause();
		Log.e("youtube", "................onPause");
		
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView1.clearCache(true);
		if(state1==1&&pop.isShowing()==true){
			state1=0;
			pop.dismiss();
			}
    	// The UDP send runs on its own thread, so it can outlive this activity.
    	kill_Youtube killYT=new kill_Youtube();
    	killYT.start();
		
	   Log.e("youtube", "...............onDestroy");
	  	 
	}	
	  /**
	   * Sends the fixed text "53:" by UDP to targetIP. Failures are only logged.
	   */
	  class kill_Youtube extends Thread{
	    	public void run() {
	    				String data="53:";			
	    				try {
	    					Log.e("Youtube","will kill Youtube");
	    					sendUDP(data);
	    				} catch (Throwable e) {
	    					e.printStackTrace();
	    				}
	    				
	    			}
	    }	
  /**
   * Builds the message from vedioID, sends it by TCP to port 11455, then appends the same text to
   * Youtube.txt.
   */
  class Play_Youtube extends Thread{
	    	public void run() {
	    			Log.d("onClick","Youtube@VedioID = "+vedioID);
	    			String videoURL = "YouTubeMovie:http://m.youtube.com/watch?"+vedioID+"&autoplay=1";
	    			String data=vedioID;							
    				if("Infonwei_New".equals(TV_CurrentBoard)||"nufront".equals(TV_CurrentBoard)||"Infonwei".equals(TV_CurrentBoard)){
	    				data=videoURL;
	    				Log.d("onClick","videoURL..."+videoURL);
	    			}
    				try {
	    					homepage.sendTCP(targetIP, timeout,data,11455);
	    					Log.i("youtube", " Play Youtube Video============>GOGOGOGGOGOGO!!");
	    				} catch (Throwable e) {
	    					e.printStackTrace();
	    				}
	    				// One sent video a line, which Youtube_history lists and sends again.
	    				try {
	    					BufferedWriter out = new BufferedWriter(new FileWriter("/sdcard/YuTvtemp/Youtube.txt", true));
	    					out.write(data);
	    					out.newLine();
	    					out.close();
	    				} catch (Exception e) {
	    				}
	    			
	    			
	    	
	    			}	
	    }
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		addTouchEvent(event);
		return true;
	}
	public void addTouchEvent(final MotionEvent event) 
	{
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			Log.e("touch", "ACTION_DOWN");
		}
	};
	
    /**
     * Sends request as one datagram from a new socket to targetIP:targetPort, encoded with the
     * platform default charset. A SocketException is only logged; other errors, such as an
     * unresolvable host, reach the caller.
     */
    private void sendUDP(String request) throws Throwable{
		try {
			DatagramSocket SendSocket=new DatagramSocket();
			
			String InMsg=request;
			Log.d("BroadcastServerThread", "BroadcastServerThread..........");
			byte[] SendBuf = InMsg.getBytes();
			int buf_length= (InMsg.getBytes()).length;
			DatagramPacket DataSendPacket = new DatagramPacket(
					SendBuf, buf_length, InetAddress.getByName(targetIP),targetPort);
			SendSocket.send(DataSendPacket);
			Log.e("Youtube","kill Youtube");
		} catch (SocketException e) {
			e.printStackTrace();
		}  }
	/**
	 * Looks up a public no-argument WebView method by name and calls it on mWebView1. Lookup and
	 * call failures are logged, not thrown.
	 */
	private void callHiddenWebViewMethod(String name){
	      if(mWebView1 != null){
	         try{
	            Method method = WebView.class.getMethod(name);
	            method.invoke(mWebView1);
	         }catch(NoSuchMethodException e){
	            Log.i("No such method: " + name, e.toString());
	         }
	          catch(IllegalAccessException e){
	            Log.i("Illegal Access: " + name, e.toString());
	         }  catch (InvocationTargetException e) {
	            Log.d("Invocation Target Exception: " + name, e.toString());
	         }
	         
	      }
	   }
	    /**
	     * Sends "Home" by TCP off the UI thread; errors are only logged.
	     */
	    class over extends Thread{
	    	public void run() {
	    				try {
	    					String data="Home";
							homepage.sendTCP(targetIP, timeout,data,11455);
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
	    			}
	    }
	
	/**
	 * Tracks the volume chosen on the popup's seek bar and sends it when the finger lifts.
	 */
	class SeekBarListener implements OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags are recorded; a touch starts from the bar's value.
			if(fromUser==true){
				SoundtargetProgress =progress;
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A touch that leaves the thumb where it was sends the value shown.
			SoundtargetProgress = seekBar.getProgress();

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			try {
				MobileService.TV_CurrentVolume=SoundtargetProgress;
				String data="volume:"+SoundtargetProgress;
				homepage.sendTCP(targetIP, timeout,data,11455);

				pop.dismiss();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}	
	
		 /**
		  * Rebuilds the volume popup from scratch each time, closing any open one first, and drops
		  * it below the view v.
		  */
		 public void PopupWindow(View v) {   
		     if(state1==1&&pop.isShowing()==true){
					state1=0;
					pop.dismiss();
					}
		     LayoutInflater mLayoutInflater;  
		 	 mLayoutInflater = getLayoutInflater();   	   
		     layout = mLayoutInflater.inflate(R.layout.superseekbar, null);   
   
		     SoundseekBar = (SeekBar) layout.findViewById(R.id.superseekBar1);
		     SoundseekBar.setOnSeekBarChangeListener(new SeekBarListener());
		     
		     // Range runs from 0 to the phone's music-stream maximum; the bar starts at the last
		     // volume sent to the TV.
		     SoundseekBar.setMax(MaxSound);
		     SoundseekBar.setProgress(MobileService.TV_CurrentVolume);
		   
		     // As wide as the WebView and 110 px high.
		     pop = new PopupWindow(layout,mWebView1.getWidth(), 110);         
		     pop.update();
		     pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		     pop.setTouchable(true);
		     pop.setOutsideTouchable(true);	 		    
		     pop.showAsDropDown(v);
			 state1=1;
			
				// A touch outside the popup closes it and is consumed.
				pop.setTouchInterceptor(new OnTouchListener(){
					
					public boolean onTouch(View v, MotionEvent event) {
						boolean  handledHere = false;
						 int action = event.getAction();
				          if (action == MotionEvent.ACTION_OUTSIDE) {
				        	  pop.dismiss();
				        	  handledHere=true;
				          } 	    		 

						return handledHere;
					}});
					pop.setOnDismissListener(new OnDismissListener(){

						@Override
						public void onDismiss() {
						}});	
	}			    
			    
           

	/**
	 * Uses the same order as button2: popup, then page history, then close. Here, though, nothing
	 * is sent to the TV.
	 */
	@Override
	public void onBackPressed() {
		if(state1==1&&pop.isShowing()==true){
			state1=0;
			pop.dismiss();
			}
		else if (mWebView1.canGoBack()==true) {
			mWebView1.goBack();
			Log.e("G8", "可返回");
		}
		else {
			Log.e("G8", "NNOONONONO返回");
			finish();
			}
	}
	
	/**
	 * On OK from Snapshoot, opens Homepage and closes this screen. On cancel, only stop_onResume
	 * is set.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if(resultCode == RESULT_OK) {
				Log.e("CC", "onActivityResult....OK");
				Intent i1 = new Intent(this,Homepage.class);
				startActivity(i1);								
				finish();
			}else if (resultCode == RESULT_CANCELED) {
				
				stop_onResume=true;
				Log.e("CC", "onActivityResult....cancele");
			}
			break;

		default:
			break;
		}		
	}	
	
	Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            
	            String str = (String) msg.obj;
	            if(str.equals("white")) {
	            	
	            } else if (str.equals("black")) {
	            	
	            }

	        }     
	    
	};
}
