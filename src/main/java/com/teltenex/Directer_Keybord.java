/*
 * A remote-control screen that turns button presses into short text commands for a receiver at
 * targetIP. The arrow and Enter buttons each send a numeric code as one UDP datagram to port 11533
 * through sendUDP. The home and volume actions go through homepage.sendTCP to port 11455. targetIP
 * is static, so it must be set on the class before any button is used. The launching intent must
 * carry a "directKbMenu" extra, which initButton reads to decide which controls to show. Two
 * broadcast receivers, registered in onCreate and unregistered in onDestroy, close the screen.
 */
package com.teltenex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class Directer_Keybord extends Activity{
	Button button25,button26,Keyboard,Enter,play_game;
	Button radio_button0,radio_button1,button3,button4,radio_button4;
	public String directKbMenu;
	private SeekBar SoundseekBar;
	public int SoundtargetProgress;
	private AudioManager audioManager;
	/**
	 * Static fields are shared with whoever starts this screen. Every UDP and TCP send reads
	 * targetIP. SD is read only by Close_MobileController.
	 */
	public static String targetIP=null,SD;
	/**
	 * UDP port for key and close commands; TCP commands use 11455 instead.
	 */
	private int targetPort=11533;
	/**
	 * Set to 1 in initButton when the menu string contains "wifi" or "Homepage".
	 */
	private int isWifi=0;
	public Drawable keybord=null,keybord_up=null;
	private View layout;
	private PopupWindow pop;
	/**
	 * 1 while a popup built by PopupWindow is showing; 0 after that method dismisses it.
	 */
	private int state1;
	/**
	 * Used only for its sendTCP helper, with the target address and port passed in on each call.
	 */
	Homepage homepage=new Homepage();
	/**
	 * Passed as the timeout argument to every sendTCP call.
	 */
	private int timeout=3000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.direction_keybord);
		// Each receiver registered here must be unregistered in onDestroy. Unregistering one that
		// was never registered throws IllegalArgumentException.
		registerReceiver(Close_MobileController, new IntentFilter("MyLocation01Activity")); 
		registerReceiver(Backhome, new IntentFilter("close"));
		
		initButton();
		
		keybord=getResources().getDrawable(R.drawable.recordmusic);
		keybord_up=getResources().getDrawable(R.drawable.keybord_up);	
		Log.e("G10", "Directer_keyboard... 創建了");
}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(Close_MobileController); 
		unregisterReceiver(Backhome);
		Log.e("Directer_Keybord","onDestroy......GG");
	}
	public void initButton(){
		// Without extras, or without this key, this line or the indexOf checks below throw
		// NullPointerException.
		directKbMenu=this.getIntent().getExtras().getString("directKbMenu");
		Log.i("directKbMenu=", directKbMenu);
		radio_button0=(Button)findViewById(R.id.radio_button0);//<回首頁
		radio_button1=(Button)findViewById(R.id.radio_button1);//返回上一頁
		radio_button4=(Button)findViewById(R.id.radio_button4);//聲音
		button3=(Button)findViewById(R.id.button3);//UP
		button4=(Button)findViewById(R.id.button4);//DOWN
		button25=(Button)findViewById(R.id.button25);//LEFT
		button26=(Button)findViewById(R.id.button26);//RIGHT
		Enter=(Button)findViewById(R.id.button1);//Enter
		play_game=(Button)findViewById(R.id.playgame);//PlayGame
		SoundseekBar=(SeekBar)findViewById(R.id.seekbar2);//音量滑動軸
        SoundseekBar.setOnSeekBarChangeListener(new SeekBarListener());
        audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range runs from 0 to the music stream maximum. It starts at
        // MobileService.TV_CurrentVolume, which onStopTrackingTouch updates after each send.
        int MaxSound=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SoundseekBar.setMax(MaxSound);
        SoundseekBar.setProgress(MobileService.TV_CurrentVolume);
		
		// One listener serves every button and dispatches on the view id.
		radio_button0.setOnClickListener(Deviceshow);
		radio_button1.setOnClickListener(Deviceshow);
		radio_button4.setOnClickListener(Deviceshow);
		button3.setOnClickListener(Deviceshow);
		button4.setOnClickListener(Deviceshow);
		button25.setOnClickListener(Deviceshow);
		button26.setOnClickListener(Deviceshow);
		Enter.setOnClickListener(Deviceshow);
		play_game.setOnClickListener(Deviceshow);
		// This is a substring test, so a value such as "wifi_menu" also hides the sound and game
		// buttons.
		if (directKbMenu.indexOf("wifi")>=0) {
			isWifi=1;
			radio_button4.setVisibility(View.GONE);
			play_game.setVisibility(View.GONE);
		}
		if (directKbMenu.indexOf("Homepage")>=0) {
			isWifi=1;
		}
		
		
	}
	/**
	 * On the "MyLocation01Activity" broadcast, a value of SD containing "music" sends the close
	 * commands twice, 1.5 s apart, before finishing. Any other value of SD finishes at once.
	 */
	public BroadcastReceiver Close_MobileController=	new BroadcastReceiver(){	//收到特定廣播,才能觸發接收端
		@Override
		public void onReceive(Context c, Intent i) {
 			Log.d("directerkeybord", "broadcastreceiver");
			if("MyLocation01Activity".equals(i.getAction())){
				if (SD.indexOf("music")>=0) {
					Log.d("Music","turn off muisc!!");
					call_CloseAll();
					try {
						// The sleep runs on the thread that delivers the broadcast, which is the
						// main thread for a receiver registered without a handler.
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
						call_CloseAll();
					finish();
				}else {
					finish();
				}
				Log.d("Directer_Keybord", "Close_MobileController GOGO!!");
			}
		}
	};
	/**
	 * Listens for the same "close" action as Entertainment, so one broadcast closes both screens.
	 */
	public BroadcastReceiver Backhome=	new BroadcastReceiver(){	//收到特定廣播,才能觸發接收端
		@Override
		public void onReceive(Context c, Intent i) {
			if ("close".equals(i.getAction())) {
				Log.e("Directer_Keybord ","BroadcastReceiver Backhome...close");
				finish();
			}
	}
	};
	
	private View.OnClickListener Deviceshow  =new View.OnClickListener(){

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.radio_button0:
				// OpenHome sends "Home" on its own thread and then finishes this activity, whether
				// or not the send worked.
				new OpenHome().start();
				break;
			case R.id.radio_button1:
				Log.d("diercter_keybord", "return!!");
				// finish sits inside the try, so the screen closes only in "wifi" mode and only if
				// sendUDP did not throw.
				String data="7:";
				try {
					sendUDP(data);
					if (directKbMenu.indexOf("wifi")>=0) {
						finish();
					}
					
				} catch (Throwable e) {
					e.printStackTrace();
				}								
				break;
			case R.id.playgame:
				PopupWindow(view);
				break;
			// Key codes: Enter 39, UP 35, DOWN 36, LEFT 37, RIGHT 38. Send failures are dropped
			// without logging.
			case R.id.button1://Enter
				 data="39";
				try {
					sendUDP(data);
				} catch (Throwable e) {
				}
				break;
			case R.id.button3://UP
				 data="35";
				try {
					sendUDP(data);
				} catch (Throwable e) {
				}
				break;
			case R.id.button4://DOWN
				 data="36";
				try {
					sendUDP(data);
				} catch (Throwable e) {
				}
				break;
			case R.id.button25://LEFT
				 data="37";
				try {
					sendUDP(data);
				} catch (Throwable e) {
				}
				break;
			case R.id.button26://RIGHT
				data="38";
				try {
					sendUDP(data);
				} catch (Throwable e) {
				}
				break;
			case R.id.radio_button4:
				// Toggles the volume bar. onStopTrackingTouch hides it again after a send.
				if (SoundseekBar.getVisibility()==View.VISIBLE) {
					SoundseekBar.setVisibility(View.GONE);}
				else{
					SoundseekBar.setVisibility(View.VISIBLE);
				}
				break;
			
		}
		}
	};
	/**
	 * Opens a new socket on each call, encodes the string with the platform default charset and
	 * sends it as one datagram. Only SocketException is caught here; other failures, such as from
	 * InetAddress.getByName, reach the caller.
	 */
	private void sendUDP(String data) throws Throwable {
		try {
			DatagramSocket SendSocket=new DatagramSocket();		
			String InMsg=data;
			Log.d("BroadcastServerThread", "BroadcastServerThread..........");
			byte[] SendBuf = InMsg.getBytes();
			// The length is in bytes, not chars; for example, "39" gives 2.
			int length=InMsg.getBytes().length;
		DatagramPacket DataSendPacket=new DatagramPacket(SendBuf,length,InetAddress.getByName(targetIP), targetPort);
			SendSocket.send(DataSendPacket);
		
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sends eleven close commands in turn: 15 to 21, then 23 to 26. Each send has its own try, so
	 * one failure does not stop the rest.
	 */
	public void call_CloseAll(){
		String data="15:";//關閉電影現實
		try {
			sendUDP(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		 data="16:";//關閉看電影現實
		try {
			sendUDP(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		 data="17:";
		try {
			sendUDP(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		 data="18:";
		try {
			sendUDP(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		 data="19:";//關閉YouTube
		try {
			sendUDP(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		 data="20:";//關閉FaceBook
		try {
			sendUDP(data);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		 data="21:";//關閉教學模式
		try {
			sendUDP(data);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		data="23:";
		try {
			sendUDP(data);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		data="24:";
		try {
			sendUDP(data);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		data="25:";
		try {
			sendUDP(data);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
		data="26:";//關閉設定頁面
		try {
			sendUDP(data);
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	
		
	}
	//彈出選單
	public void PopupWindow(View view){
		// Closes the popup from a previous call before building a new one. The state1 check runs
		// first, so pop is not touched before it exists.
		if(state1==1&& pop.isShowing()){
			state1=0;
			pop.dismiss();
		}
		layout = getLayoutInflater().inflate(R.layout.popupwindow, null);
		Button b1=(Button)layout.findViewById(R.id.recordvideobutton1);
	 	Button b2=(Button)layout.findViewById(R.id.mousebutton2);
	 	Button b3 = (Button) layout.findViewById(R.id.recordmusic);
	 	// Opens Game_view with gameselect "Drift" and passes targetIP through its static field. It
	 	// then closes both the popup and this screen.
	 	b1.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundleg = new Bundle();
			bundleg.putString("gameselect", "Drift");
			Intent intent8 = new Intent();
			intent8.setClass(Directer_Keybord.this, Game_view.class);
			intent8.putExtras(bundleg);
			Game_view.targetIP = targetIP;
			startActivity(intent8);
			pop.dismiss();
			finish();
		}
        });
	 	// Opens MyLocation01Activity with Tv_Menu "pps", passing targetIP the same way.
	 	b2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("Tv_Menu", "pps");
				Intent intent7 = new Intent();
				intent7.setClass(Directer_Keybord.this, MyLocation01Activity.class);
				intent7.putExtras(bundle);
				MyLocation01Activity.targetIP = targetIP;
				startActivity(intent7);
				pop.dismiss();
				finish();
			}
		});
	 	b3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pop.dismiss();
				
			}
		});
	 	// The size comes from the play button. Width is half the button plus 20. Height uses
	 	// integer division first: a 62 px button gives 62/5=12, times 20, which is 240; a 100 px
	 	// button gives 20×19=380.
	 	if(play_game.getHeight()<70){
			pop = new PopupWindow(layout,  play_game.getWidth()/2+20,play_game.getHeight()/5*20);
		}else{
			pop = new PopupWindow(layout,  play_game.getWidth()/2+20,play_game.getHeight()/5*19);
		}

		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.cococo2));
		pop.update();
		// Focusable together with outside-touchable lets a tap outside the popup reach the touch
		// interceptor below.
		pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		if(play_game.getHeight()<70){	
			// A negative y offset lifts the popup above the anchor. A 60 px button gives
			// x=60/5-3=9 and y=-82.
			pop.showAsDropDown(view, play_game.getWidth()/5-3, 0-(play_game.getHeight()+22));
		}else{
			pop.showAsDropDown(view, play_game.getWidth()/5-3, 0-(play_game.getHeight()+24));
		}
		state1=1;
		 // A touch outside dismisses the popup and reports the event as consumed. Other touches
		 // pass through.
		 pop.setTouchInterceptor(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean goOut = false;
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                //点击menu外部消失
                    pop.dismiss();
                    goOut = true;
                }
				return goOut;
			}});
	        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
	            @Override
	            public void onDismiss() {
					}
	        });
	}
	//音量滑動軸
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener{

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {//调整进度时，就会不断调用
			// Only user changes are stored, so the setProgress call in initButton does not count
			// as a choice.
			if (fromUser) {
				SoundtargetProgress=progress;
			}
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A touch that leaves the thumb where it was sends the value shown.
			SoundtargetProgress = seekBar.getProgress();
		}
		
		public void onStopTrackingTouch(SeekBar seekBar) {													
			
			try {
				// A progress of 7 sends "volume:7" to port 11455. The shared volume is updated
				// only if sendTCP did not throw.
				String data="volume:"+SoundtargetProgress;
				homepage.sendTCP(targetIP, timeout, data, 11455);
				MobileService.TV_CurrentVolume=SoundtargetProgress;
				SoundseekBar.setVisibility(View.GONE);
			} catch (Throwable e) {
				e.printStackTrace();
			}
				}
	}
	 /**
	  * Sends the "YuTv" command over TCP on its own thread.
	  */
	 class CallYuTv extends Thread {
			 public void run() {
				 try {
						String data="YuTv";
						homepage.sendTCP(targetIP, timeout, data, 11455);
					} catch (Throwable e) {
						e.printStackTrace();
					}
		        }
		    }
	 /**
	  * Sends the same double burst as Close_MobileController, but on a worker thread, so the 1.5 s
	  * pause does not hold up the caller.
	  */
	 class Close_ALL extends Thread {
		 public void run() {
			 			Log.d("directerkeybord", "Close_ALL");
			 			call_CloseAll();
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		 				call_CloseAll();
		 }
	 }
		 class OpenHome extends Thread {
			 public void run() {
				 try {
					String data="Home";
					homepage.sendTCP(targetIP, timeout, data, 11455);
					
				} catch (Throwable e) {
					e.printStackTrace();
				}finally{
					// Runs in finally, so the screen closes even when the send fails.
					finish();
				}
			 }
		 }
}
