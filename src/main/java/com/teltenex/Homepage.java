/*
 * Finds a TV receiver on the local network and serves as the launcher screen for it. connect_TV
 * first computes this device's address with get_ourIP. It then starts BroadcastServerThread, which
 * sends that address by UDP for about ten seconds. ReceiveIPThread accepts TCP replies on port
 * 1234 that carry a receiver address, sets the static isConnected flag and collects distinct
 * addresses in mStringList. connect_TV polls that flag and reports back through handler, which
 * shows the chooser built by scanIP and update. The static targetIP picked there is copied into
 * each activity the buttons start, and commands go to port 11455 over short-lived sockets.
 */
package com.teltenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valrimex.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.SocketFactory;

public class Homepage extends Activity implements View.OnClickListener {
	/**
	 * Created once per BroadcastServerThread run and reused for every broadcast packet of that
	 * run.
	 */
	private DatagramSocket SendSocket;
	private DatagramPacket DataSendPacket;
	private byte[] SendBuf = new byte[1024];
	private DatagramPacket DataRecvPacket;
	private byte[] RecvBuf = new byte[1024];
	private String Message;
	public String connect_name;
	/**
	 * Distinct receiver addresses filled by ReceiveIPThread, read by connect_TV to pick handler
	 * message 0 or 2, and turned into the chooser rows by update.
	 */
	List<String> mStringList = new ArrayList<String>();
	/**
	 * Row maps handed to the SimpleAdapter; update clears and rebuilds it from mStringList each
	 * time.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	HashMap<String, Object> item = new HashMap<String, Object>();
	private String[] mFoods = null;
	/**
	 * Stops the broadcast loop when set to 1 by its timer; it stays 1 until the Reconnect button
	 * in checkwifi sets it back to 0, so that reset must come before connect_TV starts a new
	 * broadcast.
	 */
	private int stopflag = 0;
	private int orgID = 0;

	public String typeName = ".mp4";
	private int findTouchTV = 0;

	int Choice;

	/**
	 * Destination of the UDP broadcasts; get_ourIP rewrites it together with ourIP.
	 */
	public static String BroadcastGroup = "255.255.255.255";
	public WifiManager wifiPreScan;
	public WifiManager wifi;
	/**
	 * This device's address as text; ReceiveIPThread binds to it and BroadcastServerThread sends
	 * it, so get_ourIP must run before either thread starts.
	 */
	public static String ourIP;
	MulticastSocket BroadcastClass;

	/**
	 * Address of the chosen receiver, copied into other activities' static fields; ReceiveIPThread
	 * ignores a reply equal to this initial value.
	 */
	public static String targetIP = "9.5.2.7";
	/**
	 * Set to 1 by ReceiveIPThread on the first usable reply and polled by connect_TV; set back to
	 * 0 on a failed connect or send.
	 */
	public static int isConnected = 0;
	/**
	 * Raised by sendTCP when a send fails and consumed once by onResume.
	 */
	public static boolean Disconnected = false;

	private AlertDialog ad;
	private ProgressDialog pd, pd1, pd2;
	private ListView MyList;
	private SimpleAdapter adapter;
	private TextView Tvconnect = null;
	private Button backbutton = null;
	private RelativeLayout layout;
	public static String Mobile_disconnected = "Mobile_disconnected";
	public static String TV_disconnected = "TV_disconnected";
	public String Language = "";
	private TextView appversion = null;
	public String reconnect = "Reconnect";
	public String connect_state = "Status :  Link with IP :  ";
	public String wifis = "  Wi-Fi ";
	public String cancel = "Cancel";
	/**
	 * Keeps ReceiveIPThread accepting; the flag is only checked after accept returns, so clearing
	 * it ends the loop after the next connection.
	 */
	boolean startRecevie = true;
	public static String TV_CurrentBoard;
	private int[] mPics = { R.drawable.touchtv };
	/**
	 * Receiver version parsed from MobileService.TV_VersonsList when an address is chosen.
	 */
	int TV_Verson = 0;
	/**
	 * Last number read from updatemessage.txt; 0 means the update notice is shown.
	 */
	int upflag = 0;
	public AlertDialog alertDialog = null;

	/**
	 * Builds a tag such as "zh-TW" from the default locale and matches the country part by
	 * substring to choose the status and button texts. The local Language hides the field of the
	 * same name. Every connect_state variant contains "IP" and no disconnected text does, which
	 * handler case 1 relies on.
	 */
	public void SetLanguage() {
		Locale l = Locale.getDefault();
		String Language = String.format("%s-%s", l.getLanguage(), l.getCountry());
		Log.e("CC", "Language =" + Language);

		if (Language.indexOf("TW") >= 0) {
			connect_name = "設備連線中....";
			Mobile_disconnected = "狀態 : 未連線";
			TV_disconnected = "狀態 : 未連線";
			reconnect = "重新連線";
			cancel = "取消";
			connect_state = "狀態 :  連線至  IP :  ";
		} else if (Language.indexOf("CN") >= 0) {
			connect_name = "设备连线中....";
			Mobile_disconnected = "状态：未连线";
			TV_disconnected = "状态：未连线";
			reconnect = "重新连线";
			cancel = "取消";
			connect_state = "状态 : 连线至  IP :  ";
		} else if (Language.indexOf("JP") >= 0) {
			connect_name = "Connecting......";
			Mobile_disconnected = " 接続は失敗";
			TV_disconnected = " 接続は失敗";
			reconnect = "再接続する";
			cancel = "キャンセル";
			connect_state = "状態:  リンクIP中 :  ";
		} else {
			connect_name = "Connecting......";
			Mobile_disconnected = "Status : disconnected";
			TV_disconnected = "Status : disconnected";
			reconnect = "Reconnect";
			cancel = "Cancel";
			connect_state = "Status :  Link with IP :  ";
		}
	}

	/**
	 * Brings results from background threads onto the UI thread. Message 0 means addresses were
	 * found, so it closes the progress dialog and shows the chooser. Message 1 follows a choice,
	 * and message 2 means nothing was found, so the reconnect button is shown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.dismiss();
				scanIP();
				break;
			case 1:
				// A connected status always contains "IP", so the reconnect button is hidden only
				// then.
				if (YuTvMobile02Activity.Connection_status.indexOf("IP") >= 0) {
					backbutton.setVisibility(View.INVISIBLE);
					Tvconnect.setText(YuTvMobile02Activity.Connection_status);
				} else {
					backbutton.setVisibility(View.VISIBLE);
					Tvconnect.setText(YuTvMobile02Activity.Connection_status);
				}
				break;
			case 2:
				pd.dismiss();
				backbutton.setVisibility(View.VISIBLE);
				Tvconnect.setText(YuTvMobile02Activity.Connection_status);
				break;
			}
		}
	};

	// 開啟SOCKET傳送指令到YuTv
	class Call_touchTv extends Thread {
		@Override
		public void run() {
			try {
				Socket socket = new Socket(targetIP, 11455);
				Log.d("onListItemClick", targetIP + "==>" + targetIP);
				String data = "YuTv";
				Log.d("Call_touchTv...onListItemClick", data);
				socket.getOutputStream().write(data.getBytes());
				socket.getOutputStream().flush();
				socket.close();
			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}
		}
	}

	// 開啟SOCKET傳送指令到YuTv
	class CallYuTv extends Thread {
		@Override
		public void run() {
			try {
				Socket socket = new Socket(targetIP, 11455);
				String data = "Home";
				socket.getOutputStream().write(data.getBytes());
				socket.getOutputStream().flush();
				socket.close();
			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}
		}
	}

	/**
	 * Sends the phone's country code, for example "MobileLanguage:TW", and leaves the same text in
	 * the Language field.
	 */
	class Mobile_Language extends Thread {

		@Override
		public void run() {
			try {
				Socket socket = new Socket(targetIP, 11455);
				Language = "MobileLanguage:" + getResources().getConfiguration().locale.getCountry();
				Log.e("Mobile_Language : ", "Language = " + Language);
				socket.getOutputStream().write(Language.getBytes());
				socket.getOutputStream().flush();
				socket.close();
			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}
		}
	}

	/** 開啟SOCKET傳送指令GameView */
	class Call_GameView extends Thread {
		@Override
		public void run() {
			try {
				Socket socket = new Socket(targetIP, 11455);
				Log.d("onListItemClick", targetIP + "==>" + targetIP);
				String data = "GameView";
				Log.d("Call_touchTv...onListItemClick", data);
				socket.getOutputStream().write(data.getBytes());
				socket.getOutputStream().flush();
				socket.close();
			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}
		}
	}

	/*------------------------------------onCreat Function-----------------------------------*/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets up the views and listeners, then starts discovery. get_ourIP must come before
		// ReceiveIPThread, because that thread binds to ourIP.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newhome);
		layout = (RelativeLayout) findViewById(R.id.homepage);
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.mainmean);
		BitmapDrawable  background = new BitmapDrawable(getResources(),bm);
		layout.setBackgroundDrawable(background);
		// Resets any address kept in the static field from an earlier instance so that discovery
		// starts fresh.
		targetIP = "9.5.2.7";
		Button button1 = (Button) findViewById(R.id.button1);
		Button button2 = (Button) findViewById(R.id.button2);
		Button button3 = (Button) findViewById(R.id.button3);
		Button button4 = (Button) findViewById(R.id.button4);
		backbutton = (Button) findViewById(R.id.back);
		Tvconnect = (TextView) findViewById(R.id.Tvconnect);
		appversion = (TextView) findViewById(R.id.appversion);
		appversion.setText(YuTvMobile02Activity.AppVersion);
		Tvconnect.getPaint().setFakeBoldText(true);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		backbutton.setOnClickListener(this);
		// Must run before the reconnect text is set, because it chooses that text.
		SetLanguage();
		backbutton.setText(reconnect);
		Log.e("Homepage", "..........onCreat");
		// set IP
		get_ourIP();
		new ReceiveIPThread().start();
		/* 资料夹 */
		File file = new File("/sdcard");
		/* 服务端 */
		try {
			// Starts an embedded HTTP server on port 8080 rooted at /sdcard; a failure to start is
			// ignored.
			new NanoHTTPD(8080, file);
		} catch (Exception e) {
		}
		connect_TV();
		Tvconnect.setText(YuTvMobile02Activity.Connection_status);
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, then waits off the UI thread for
	 * ReceiveIPThread to report a receiver. The wait is 1500 ms plus up to 14 polls 500 ms apart,
	 * about 8.5 seconds. On success it sends the phone language and waits a further 4 seconds,
	 * during which more replies can still be added to the list. The progress dialog is closed only
	 * by handler messages 0 or 2.
	 */
	private void connect_TV() {
		pd = new ProgressDialog(Homepage.this);
		pd.setMessage("Connecting......");
		pd.setCancelable(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {

				get_ourIP();
				new BroadcastServerThread().start();
				int tryAgain = 14;

				// Delay until Client get targetIP
				SystemClock.sleep(1500);

				while (true) {
					if (isConnected == 1) {
						// connect sucess;
						YuTvMobile02Activity.Connection_status = connect_state + targetIP;
						Log.e("Homepage", "Connect Sucess!!..");
						new Mobile_Language().start();
						SystemClock.sleep(4000);

						break;
					} else if (tryAgain != 0) {
						// try connect again;
						SystemClock.sleep(500);
						tryAgain--;
						Log.d("main", "tryAgain..." + tryAgain);
					} else if (ourIP.equals("0.0.0.0")) {
						YuTvMobile02Activity.Connection_status = Mobile_disconnected;
						isConnected = 0;
						Log.e("Homepage", "Connect Fail.........");
						break;
					}

					else {
						YuTvMobile02Activity.Connection_status = TV_disconnected;
						isConnected = 0;
						Log.e("Homepage", "Connect Fail.........");
						break;
					}
				}
				// Dialogs can only be touched on the UI thread, so the outcome goes through
				// handler.
				if (mStringList.size() != 0)
					handler.sendEmptyMessage(0);
				else
					handler.sendEmptyMessage(2);
			}
		}).start();
	}

	// Broadcast your IP address so that client can get Dongle's IP
	class BroadcastServerThread extends Thread {
		@Override
		public void run() {

			try {
				SendSocket = new DatagramSocket();
				while (stopflag != 1) {
					// 放入倒數功能，讓它能只跑10秒
					Timer timer = new Timer();
					TimerTask task = new TimerTask() {

						@Override
						public void run() {
							stopflag = 1;

						}

					};
					timer.schedule(task, 10000);
					String InMsg = ourIP;
					SendBuf = // data to byte
					InMsg.getBytes();
					int msg_length = InMsg.getBytes().length;
					DataSendPacket = new DatagramPacket(SendBuf, msg_length, InetAddress.getByName(BroadcastGroup), 4577);
					SendSocket.send(DataSendPacket);
					Log.d("method", "Broadcast ourIP..." + InMsg);
					Thread.sleep(1000);
				}

				Log.d("Homepage", "stopflag=" + stopflag);
				Log.d("Homepage", "mStringList=" + mStringList.size());
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, "exit");
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Menu item 0 is the "exit" entry added above, and it ends the whole process.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			System.exit(0);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	// GUI
	private void checkwifi() {
		wifiPreScan = (WifiManager) getSystemService(WIFI_SERVICE);
		wifiPreScan.startScan();
		AlertDialog.Builder builder = new AlertDialog.Builder(Homepage.this);
		builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(YuTvMobile02Activity.Connection_status + " ...");
		builder.setPositiveButton(reconnect, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				stopflag = 0;

				new ReceiveIPThread().start();
				connect_TV();
				if (ad != null) {
					ad.dismiss();
				}
			}
		});
		builder.setNeutralButton(wifis, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				testConnectivityManager();
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (ad != null) {
					ad.dismiss();
				}
			}
		});
		ad = builder.create();
		ad.show();
	}

	/**
	 * Each target activity gets targetIP through its own static field before it starts. The
	 * Setting and MyActivity1 buttons first send a command word to the receiver, and the game
	 * button passes "gameselect" in the extras.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3: {
			Intent intent1 = new Intent(Homepage.this, NetVideo.class);
			NetVideo.targetIP = targetIP;
			startActivity(intent1);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		}
		case R.id.button4: {
			new CallYuTv().start();
			Intent intent2 = new Intent(Homepage.this, Setting.class);
			Setting.targetIP = targetIP;
			startActivity(intent2);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		}

		case R.id.button2: {
			new Call_touchTv().start();
			Intent intent0 = new Intent(Homepage.this, MyActivity1.class);
			MyActivity1.targetIP = targetIP;
			startActivity(intent0);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			break;
		}
		case R.id.button1: {
			Bundle bundleg = new Bundle();
			bundleg.putString("gameselect", "Drift");
			Intent intent8 = new Intent();
			intent8.setClass(Homepage.this, Game_view.class);
			intent8.putExtras(bundleg);
			Game_view.targetIP = targetIP;
			startActivity(intent8);
			break;
		}
		case R.id.back: {
			checkwifi();
			break;
		}
		}
	}

	/**
	 * Clears startRecevie so collection stops after the next reply, and fills the list before the
	 * dialog shows. The dialog cannot be cancelled, so only a row click in update closes it.
	 */
	public void scanIP() {
		LayoutInflater mLiInfInflater = LayoutInflater.from(this);
		View mTVView = mLiInfInflater.inflate(R.layout.iplistview, null);
		MyList = (ListView) mTVView.findViewById(R.id.listView1);
		MyList.setDividerHeight(10);
		startRecevie = false;
		update();

		// ----------------------------Show AlertDialog-----------------------

		alertDialog = new AlertDialog.Builder(this).setCancelable(false).setTitle("Choose Server IP ")
				.setView(mTVView).show();
	}

	/**
	 * Copies mStringList into mFoods, so click positions index that copy and not later additions.
	 * Each row pairs the touchtv icon with one address.
	 */
	public void update() {
		list.clear();
		mFoods = mStringList.toArray(new String[mStringList.size()]);
		for (int i = 0; i < mFoods.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("pic", mPics[0]);
			item.put("Url", mFoods[i]);
			list.add(item);
			Log.v("7777", "陣列 = " + mFoods[i]);
		}
		Log.v("Homepage", "list size" + list.size());
		adapter = new SimpleAdapter(this, list, R.layout.mylistview, new String[] { "pic", "Url" }, new int[] {
				R.id.imageView1, R.id.favoritedata });
		MyList.setAdapter(adapter);
		MyList.setTextFilterEnabled(true);
		MyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				targetIP = mFoods[position];
				YuTvMobile02Activity.Connection_status = connect_state + targetIP;
				for (int i = 0; i < MobileService.TV_VersonsList.size(); i++) {
					
					if (MobileService.TV_VersonsList.get(i).indexOf(mFoods[position]) >= 0) {		
						String tmp[] = MobileService.TV_VersonsList.get(i).split(":");	
						tmp[1] = tmp[1].replace(":", "");
						TV_Verson = Integer.parseInt(tmp[1]);	
						Log.v("Homepage", "TV_Verson=" + TV_Verson + " 現在IP =" + targetIP);
					}	 
				}
				
				 handler.sendEmptyMessage(1);
				 alertDialog.dismiss();
				// Reads the flag that setupmess writes. Every tab-separated field is parsed and
				// the last one is kept. If the file is missing, an IOException is caught and
				// upflag keeps its value, which is 0 at first, so the notice appears.
				try {
					String filepath = "/data/data/com.valrimex/files/updatemessage.txt";
					String line="";
					FileReader fr = new FileReader(filepath);
					BufferedReader br = new BufferedReader(fr);					
					while ((line = br.readLine()) != null) {
						String arr[] = line.split("\\t");
						for (int i = 0; i < arr.length; i++) {
							line =arr[i];
							upflag = Integer.parseInt(line);
							Log.e("Homepage",  ".................upflag = " + upflag );
						}
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				  if (upflag == 0  )
				  {
				  updatemessage(); 
				  }
				  
			}
		});
	}

	/**
	 * Builds an OK/Cancel dialog in which OK ends the whole process.
	 */
	private AlertDialog getAlertDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(Homepage.this, "click OK", Toast.LENGTH_SHORT).show();
				System.exit(0);
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(Homepage.this, "click Cancel", Toast.LENGTH_SHORT).show();
			}
		});
		return builder.create();
	}

	/**
	 * Request code 0 is the one onActivityResult checks.
	 */
	private void testConnectivityManager() {
		Intent auto = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		startActivityForResult(auto, 0);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Any configuration change that reaches here forces portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		Log.d("onConfigurationChanged", "onConfigurationChanged..................");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// RESULT_OK replaces this screen with a new Homepage, so onCreate runs discovery again.
		// RESULT_CANCELED only recomputes ourIP, after a 2000 ms sleep on the UI thread.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				Log.e("Homepage", "onActivityResult == OKOKOK!!");
				Intent intent0 = new Intent(Homepage.this, Homepage.class);
				startActivity(intent0);
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				if (ad != null) {
					ad.dismiss();
				}
				// Delay to get IP
				SystemClock.sleep(2000);
				get_ourIP();
				Log.e("Homepage", "onActivityResult....cancele");
			}
		}
	}

	// get our IP Address; falls back to the hotspot address when Wi-Fi reports 0.0.0.0
	private void get_ourIP() {
		String manufacturer = Build.MANUFACTURER;
		WifiManager wifiManager;
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		int i = wifiInfo.getIpAddress();

		ourIP = ((i & 0xff) + "." + //
				((i >> 8) & 0xff) + "." + //
				((i >> 16) & 0xff) + "." + //
		((i >> 24) & 0xff));

		if (ourIP.equals("0.0.0.0")) {
			if (manufacturer.indexOf("HTC") >= 0) {
				// HTC
				ourIP = "192.168.1.1"; // HTC手機的IP是192.168.1.1
				BroadcastGroup = "192.168.1.255";
			} else {
				ourIP = "192.168.43.1";
				BroadcastGroup = "192.168.43.255";
			}
		} else {
			BroadcastGroup = System.getProperty("yutv.broadcast", "255.255.255.255");
		}

		Log.e("Homepage", "Get Wifi-IP : " + ourIP);
	}

	/**
	 * Walks every interface and stores each non-loopback address in ourIP, so the last one found
	 * wins. The result is delivered only through ourIP, and the method returns null whenever it
	 * returns.
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ourIP = inetAddress.getHostAddress().toString();
						Log.d("getLocalIpAddress", "ourIP: " + ourIP);
					}
				}
			}
		} catch (SocketException ex) {
			Log.d("getLocalIpAddress", "no ip");
		}
		return null;
	}

	private void printNetworkInterfaces() {

		Log.d("printNetworkInterfaces", "<b>" + "Your Network Interfaces:</b>");
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			for (NetworkInterface ni : Collections.list(nis)) {
				Enumeration<InetAddress> iis = ni.getInetAddresses();
				for (InetAddress ia : Collections.list(iis)) {
					Log.d("printNetworkInterfaces", ni.getDisplayName());
					Log.d("printNetworkInterfaces", ia.getHostAddress());
					if (ia.getHostAddress().equals("127.0.0.1")) {
						Log.d("printNetworkInterfaces", "Skip Lo");
						continue;
					} else {
						ourIP = ia.getHostAddress();
						Log.d("printNetworkInterfaces", ourIP);
					}
				}
			}
		} catch (SocketException e) {
		}
	}

	/**
	 * Binds to ourIP on port 1234 and reads one line per connection as a receiver address. Bind or
	 * accept errors end the thread silently.
	 */
	class ReceiveIPThread extends Thread {
		@Override
		public void run() {
			try {
				Log.d("method", "Start Receive IP...");
				startRecevie = true;
				ServerSocket serverSocket = new ServerSocket();
				Log.d("method", "ccc Start port...");
				serverSocket.bind(new InetSocketAddress(ourIP, 1234));
				Log.d("method", "Start waiting...");
				while (startRecevie) {

					Socket socket = serverSocket.accept();

					InputStream is = socket.getInputStream();
					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr);
					Message msg = new Message();
					// readLine returns null if the peer closes without sending a line, and
					// String.valueOf then gives the text "null".
					msg.obj = br.readLine();
					int tmp = 0;
					targetIP = String.valueOf(msg.obj);
					Log.d("ReceiveIPThread", "targetIP = " + targetIP);
					// Any reply other than the initial targetIP value counts as a connection.
					if (!targetIP.equals("9.5.2.7")) {
						isConnected = 1;
						Log.d("ReceiveIPThread", "receive message " + targetIP);

						Log.d("Dongle廣播", "Dongle廣播ip1 = " + targetIP);
						// Adds the address only if the list does not already hold it; tmp marks a
						// match.
						if (mStringList.size() == 0) {
							Log.e("mStringList", "mStringList.size()=0   " + mStringList.size());
							mStringList.add(targetIP);
						} else if (mStringList.size() != 0) {
							Log.e("mStringList", "mStringList.size()=  " + mStringList.size());
							for (int i = 0; i < mStringList.size(); i++) {
								if (mStringList.get(i).equals(targetIP)) {

									Log.e("mStringList", "tmp1=" + tmp);
									tmp = 1;
								}
							}
							if (tmp == 0) {
								Log.e("mStringList", "tmp2=" + tmp);
								mStringList.add(targetIP);
							}

						}

					}
					Log.d("receive message 2", targetIP);
					socket.close();
				}
			} catch (Exception e) {
			}
		}
	}

	// easy socket
	public void sendTCP(String serverIP, int TimeOut, String data, int port) throws Throwable {
		Socket socket_tcp = null;
		try {
			SocketFactory sf = SocketFactory.getDefault();
			socket_tcp = sf.createSocket();
			SocketAddress Address = new InetSocketAddress(serverIP, port);
			socket_tcp.connect(Address, TimeOut);
			socket_tcp.getOutputStream().write(data.getBytes());
			socket_tcp.getOutputStream().flush();
			Log.d("Homepage_sendTCP... ", "data = " + data);
		} catch (Exception e) {
			socket_tcp.close();
			isConnected = 0;
			Disconnected = true;
			if (e.getMessage().indexOf("Network is unreachable") >= 0) {
				YuTvMobile02Activity.Connection_status = Mobile_disconnected;
				Log.e("Homepage", "....Mobile no Wifi  = " + e.getMessage());
			} else {
				YuTvMobile02Activity.Connection_status = TV_disconnected;
				Log.e("Homepage", "....TV no Wifi = " + e.getMessage());
			}

		} finally {
			if (socket_tcp != null) {
				try {
					socket_tcp.close();
					Log.d("Homepage", "Socket Close");
				} catch (IOException ex) {
					Log.e("Socket close error", ex.getMessage());
				}
			}
		}
	}

	/**
	 * Back ends the whole process instead of just finishing this screen.
	 */
	@Override
	public void onBackPressed() {
		System.exit(0);
	}

	@Override
	protected void onResume() {
		// Re-reads the texts in case the locale changed while paused. A Disconnected flag is
		// cleared here and shown as the reconnect button with the status.
		SetLanguage();

		Log.e("Homepage", "......onResume時 TV_disconnected= " + TV_disconnected);
		if (Disconnected) {
			Disconnected = false;

			backbutton.setVisibility(View.VISIBLE);
			Tvconnect.setText(YuTvMobile02Activity.Connection_status);

			Log.e("Homepage", "................onResum = " + YuTvMobile02Activity.Connection_status);
		}
		super.onResume();
	}

	/**
	 * Shows the update notice. "Remind me next time" saves 0 and "don't show again" saves 1, and
	 * the chooser reads that value back before deciding to show the notice.
	 */
	public void updatemessage() {
		String AlertDialog_message = "公告";
		String AlertDialog_content = "親愛的用戶，請至星辰官網查看NVTV電視棒更新訊息，謝謝! 星辰官網：http://www.vendor.example/";

		AlertDialog.Builder builder = new AlertDialog.Builder(Homepage.this);

		builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(AlertDialog_message);
		builder.setMessage(AlertDialog_content);
		builder.setPositiveButton("下次再提醒我", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setupmess("0");
				dialog.cancel();
			}

		});

		builder.setNegativeButton("不要再顯示此訊息", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				setupmess("1");
				dialog.cancel();
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}

	/**
	 * MODE_PRIVATE replaces any earlier content, so the file holds just this flag; write errors
	 * are ignored.
	 */
	public void setupmess(String flag) {
		try {
			FileOutputStream save_upmess = openFileOutput("updatemessage.txt", MODE_PRIVATE);
			BufferedOutputStream bufferout = new BufferedOutputStream(save_upmess);
			bufferout.write(flag.getBytes());
			bufferout.close();
			save_upmess.close();
		} catch (Exception e) {
		}
	}
}
