/*
 * Remote-control screen for the device at the static targetIP: buttons send short text commands,
 * either as one UDP datagram to port 11533 or over a short TCP connection to port 11455. A long
 * press on button13 or button14 starts a shared Timer that resends the same UDP command until the
 * click that follows the release stops it. The two seek bars send a volume or position value over
 * TCP when the finger lifts. Two broadcast receivers, registered in onCreate and unregistered in
 * onDestroy, either close the screen or enable the play/pause button. Pressing back twice within
 * two seconds sends "SDEnd" and finishes the activity.
 */
package com.teltenex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

public class SDControl extends Activity implements View.OnClickListener,
		View.OnLongClickListener {

	/**
	 * Set only when targetIP is non-null; the pointer view is then configured through
	 * PointerLocationView's static setters, not through this reference.
	 */
	private PointerLocationView pf;

	public String SD;
	// 调节声音进度
	public int SoundtargetProgress;
	// 调节文件进度
	public int targetProgress;
	// IP
	public static String targetIP;
	public static String targetFile;
	// UDP 端口
	private static int targetPort = 11533;

	// 远程操控的线程与定时器
	private Timer mTimer = null;
	/**
	 * Shared by both repeat modes, because each start method creates a task only when this is
	 * null; stopTimerDown nulls it together with mTimer so the next long press builds fresh
	 * objects, since a cancelled Timer cannot schedule again.
	 */
	private TimerTask mTimerTask = null;
	private boolean isPause = false;
	/**
	 * Multicast group and ports used by BroadcastClientThread2; only the receive port is bound
	 * there.
	 */
	public final String BroadcastGroup = "228.6.7.7";
	public final int BroadcastRecvPort = 4577;
	public final int BroadcastSendPort = 4576;
	MulticastSocket BroadcastClass;
	private DatagramPacket DataSendPacket, DataRecvPacket;
	private DatagramSocket SendSocket;

	private byte[] SendBuf = new byte[1024], RecvBuf = new byte[1024];

	private String Message;

	public static int sdpause = 0;

	private AudioManager audioManager;

	private SeekBar SoundseekBar;

	public Drawable drawableTop_pause = null;
	public Drawable drawableTop_play = null;

	/**
	 * 0 while the play icon is shown on button2, 1 while the pause icon is shown; reset to 0 by
	 * button3 and by the CanSequencePlaying broadcast.
	 */
	public static int flag = 0;
	/**
	 * Counts timer repeats since the last stopTimerDown, which resets it to 0.
	 */
	private static int count = 0;

	private SeekBar Process;

	/**
	 * Used with period as Timer.schedule arguments in milliseconds: the first repeat comes 200 ms
	 * after the long press and later ones follow about every 200 ms.
	 */
	private static int delay = 200;

	private static int period = 200;

	/**
	 * Set to 1 by onLongClick so that the click delivered on release knows to stop the repeating
	 * task.
	 */
	private int isStartTimerDown = 0;

	private int isStartTimerUp = 0;

	/**
	 * Gates button2: false until a CanSequencePlaying broadcast arrives, and set false again by
	 * button3.
	 */
	public boolean canplay = false;

	/**
	 * True only during the two-second window after a first back press.
	 */
	private Boolean isPressedBack = false;

	// 发送UDP数据包
	private void sendUDP(String data) throws Throwable {
		// Each call opens a new unbound DatagramSocket and sends the default-charset bytes of data
		// as one datagram, with no reply awaited. A SocketException is printed here, while host
		// lookup or send failures propagate to the caller, and every caller catches and prints
		// them.
		try {

			DatagramSocket SendSocket = new DatagramSocket();
			String InMsg = data;
			Log.d("BroadcastServerThread", "BroadcastServerThread..........");
			byte[] SendBuf = InMsg.getBytes();
			// Equal to SendBuf.length, because both come from encoding the same string.
			int length = InMsg.getBytes().length;

			DatagramPacket DataSendPacket = new DatagramPacket(SendBuf, length,
					InetAddress.getByName(targetIP), targetPort);
			SendSocket.send(DataSendPacket);

		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Repeats the "8:" datagram that a short press of button13 sends once.
	 */
	private void startTimeUp() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					String data = "8:";
					try {
						sendUDP(data);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// Keeps each run busy for at least 200 ms, and for as long as isPause is true;
					// interrupts are swallowed.
					do {
						try {
							Log.i("startTimer", "sleep(200)...");
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
					} while (isPause);
					count++;

				}

			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay, period);
	}

	/**
	 * Mirror of startTimeUp for button14, repeating "9:" on the same shared Timer and task fields.
	 */
	private void startTimeDown() {
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					String data = "9:";
					try {
						sendUDP(data);
					} catch (Throwable e) {
						e.printStackTrace();
					}
					do {
						try {
							Log.i("startTimer", "sleep(200)...");
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
					} while (isPause);
					count++;

				}

			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, delay, period);

	}

	/**
	 * Joins the multicast group on port 4577, blocks until a datagram arrives, decodes it into
	 * Message, then loops and opens new sockets for the next one. Any exception ends the thread
	 * silently.
	 */
	class BroadcastClientThread2 extends Thread {

		@Override
		public void run() {// 接收组播消息
			try {
				Log.v("MyService", "BroadcastClientThread");
				while (true) {
					SendSocket = new DatagramSocket();
					BroadcastClass = new MulticastSocket(BroadcastRecvPort);
					BroadcastClass.joinGroup(InetAddress
							.getByName(BroadcastGroup));
					Log.d("broadcast", "onClick_Send_Data--->1");
					// Reuses RecvBuf, so a datagram longer than 1024 bytes is cut off; getLength
					// bounds the decoded text to the bytes actually received.
					DataRecvPacket = new DatagramPacket(RecvBuf, 1024);
					BroadcastClass.receive(DataRecvPacket);
					Log.d("broadcast", "onClick_Send_Data--->2");
					Message = new String(DataRecvPacket.getData(), 0,
							DataRecvPacket.getLength());

					Message.indexOf("GG768:");

				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Stops whichever repeat mode is running, since both modes share the same Timer and task
	 * fields.
	 */
	private void stopTimerDown() {

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		count = 0;

	}

	/**
	 * Returning false lets Android still deliver onClick when the finger lifts, and that click
	 * stops the timer.
	 */
	@Override
	public boolean onLongClick(View v) {
		Log.d("onLongClick", "SDDDDCARDDDDD");
		switch (v.getId()) {
		case R.id.button14:
			startTimeDown();
			isStartTimerDown = 1;
			break;

		case R.id.button13:
			startTimeUp();
			isStartTimerUp = 1;
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		// Looked up on every click so that button3 can reset button2's icon as well.
		final Button buttonx = (Button) findViewById(R.id.button2);
		buttonx.setOnClickListener(this);

		switch (v.getId()) {
		case R.id.button14:

			// Example: long press on button14 runs startTimeDown and sets isStartTimerDown to 1;
			// on release this branch resets it, stops the timer, and then still sends one final
			// "9:".
			if (isStartTimerDown == 1) {
				isStartTimerDown = 0;
				stopTimerDown();
			}

			Log.d("onListItemClick==>button2", targetIP + "==>" + targetIP);
			String data = "9:";
			try {
				sendUDP(data);

			} catch (Throwable e) {
				e.printStackTrace();
			}

			break;

		case R.id.button13:

			if (isStartTimerUp == 1) {
				isStartTimerUp = 0;
				stopTimerDown();
			}

			Log.d("onListItemClick==>button2", targetIP + "==>" + targetIP);
			String data1 = "8:";
			try {
				sendUDP(data1);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			break;

		case R.id.button3:
			Log.d("onListItemClick==>button2", targetIP + "==>" + targetIP);
			// The UI reset below runs only if the send did not throw; it leaves button2 inert
			// until the next CanSequencePlaying broadcast.
			String data4 = "7:";
			try {
				sendUDP(data4);
				// 重置为播放图标
				buttonx.setCompoundDrawablesWithIntrinsicBounds(null,
						drawableTop_play, null, null);
				flag = 0;
				canplay = false;
				Process.setProgress(0);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		case R.id.button25:
			String data2 = "37:";
			try {
				sendUDP(data2);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		case R.id.button26:
			String data3 = "38:";
			try {
				sendUDP(data3);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		case R.id.button1:
			try {

				// Opens a TCP connection, writes "SDEnd" and closes it. Failures are ignored, and
				// the code below returns to Homepage either way.
				Socket Target = new Socket(targetIP, 11455);
				String Cmd = targetIP + "==>" + targetIP;
				Log.d("onListItemClick", Cmd);
				Cmd = "SDEnd";
				Log.d("onListItemClick", Cmd);
				Target.getOutputStream().write(Cmd.getBytes());
				Target.getOutputStream().flush();
				Target.close();
			} catch (Exception ex) {

			}

			Intent autoStart = new Intent(SDControl.this.getBaseContext(),
					Homepage.class);
			// CLEAR_TOP makes an existing Homepage come forward and finishes the activities above
			// it, including this one.
			autoStart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(autoStart);

			break;

		case R.id.button2:
			// Presses are ignored until playback has been enabled by broadcast.
			if (canplay == false) {
				break;
			}

			try {
				// The same "SDPause" text is sent in both directions; only flag and the icon
				// record which state the button is in.
				if (flag == 0) {
					buttonx.setCompoundDrawablesWithIntrinsicBounds(null,
							drawableTop_pause, null, null);
					flag = 1;
				} else {
					buttonx.setCompoundDrawablesWithIntrinsicBounds(null,
							drawableTop_play, null, null);

					flag = 0;

				}
				Socket Target = new Socket(targetIP, 11455);
				String Cmd = targetIP + "==>" + targetIP;
				Log.d("onListItemClick", Cmd);
				Cmd = "SDPause";
				Log.d("onListItemClick", Cmd);
				Target.getOutputStream().write(Cmd.getBytes());
				Target.getOutputStream().flush();
				Target.close();
			} catch (Exception ex) {
				Log.v(getString(R.string.app_name), ex.getMessage());
			}
			break;

		case R.id.button4:
			// The volume bar is also hidden after a successful volume send.
			if (SoundseekBar.getVisibility() == View.VISIBLE) {
				SoundseekBar.setVisibility(View.GONE);
			} else {
				SoundseekBar.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before the findViewById calls below.
		super.onCreate(savedInstanceState);
		Log.d("Pointer", "targetIP......................" + targetIP);
		setContentView(R.layout.sdpointer);

		Button button1 = (Button) this.findViewById(R.id.button1);
		Button button2 = (Button) this.findViewById(R.id.button2);
		Button button3 = (Button) this.findViewById(R.id.button3);
		Button button4 = (Button) this.findViewById(R.id.button4);
		Button button13 = (Button) this.findViewById(R.id.button13);
		Button button14 = (Button) this.findViewById(R.id.button14);
		Button button25 = (Button) this.findViewById(R.id.button25);
		Button button26 = (Button) this.findViewById(R.id.button26);

		// 长按事件，用于长按快退和快进
		button13.setOnLongClickListener(this);
		button14.setOnLongClickListener(this);

		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button13.setOnClickListener(this);
		button14.setOnClickListener(this);
		button25.setOnClickListener(this);
		button26.setOnClickListener(this);

		// 增加声音进度条
		SoundseekBar = (SeekBar) this.findViewById(R.id.seekbar2);
		// 增加播放进度条
		Process = (SeekBar) this.findViewById(R.id.seekbar1);

		// 声音的进度条监听
		SoundseekBar.setOnSeekBarChangeListener(new SeekBarListener());
		// 播放进度条监听
		Process.setOnSeekBarChangeListener(new SeekBarListener1());

		// 获取最大声音
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int MaxSound = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 将seekbar最大值设为最大音量
		SoundseekBar.setMax(MaxSound);
		// 将当前音量设置为进度条
		SoundseekBar.setProgress(MobileService.TV_CurrentVolume);

		// Without a target address only a toast is shown; the buttons below stay wired regardless.
		if (targetIP != null) {
			pf = (PointerLocationView) findViewById(R.id.PL);
			PointerLocationView.setGameOpt(0);
			PointerLocationView.setTargetIP(targetIP);
		} else {
			Toast.makeText(this, "unable to  connect TV", Toast.LENGTH_LONG)
					.show();
		}

		// 广播接收
		registerReceiver(Close_SDController, new IntentFilter(
				"MyLocation01Activity"));
		// Both receivers must stay registered until onDestroy, which unregisters them.
		registerReceiver(Can_SequencePlaying, new IntentFilter(
				"CanSequencePlaying"));

		drawableTop_pause = this.getResources().getDrawable(
				R.drawable.recordpause2);
		drawableTop_play = this.getResources().getDrawable(R.drawable.pl);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 to 4 are the values that onOptionsItemSelected switches on.
		menu.add(0, 0, 0, "1");
		menu.add(0, 1, 1, "2");
		menu.add(0, 2, 2, "3");
		menu.add(0, 3, 3, "4");
		menu.add(0, 4, 4, "5");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id n selects mouse speed n + 1; for example, the third entry, id 2, gives speed 3.
		switch (item.getItemId()) {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press shows a toast and arms a one-shot two-second Timer that clears
		// isPressedBack. A second press inside that window sends "SDEnd", and the finally block
		// finishes the activity whether or not the send worked.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.isPressedBack) {
				this.isPressedBack = true;
				Toast.makeText(this, "Exit!?", Toast.LENGTH_LONG).show();
				Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {

					@Override
					public void run() {
						isPressedBack = false;

					}

				};
				timer.schedule(timerTask, 2000);

			} else {

				Log.d("onListItemClick==>button1", targetIP + "==>" + targetIP);
				try {

					Socket Target = new Socket(targetIP, 11455);
					String Cmd = targetIP + "==>" + targetIP;
					Log.d("onListItemClick", Cmd);
					Cmd = "SDEnd";
					Log.d("onListItemClick", Cmd);

					Target.getOutputStream().write(Cmd.getBytes());
					Target.getOutputStream().flush();
					Target.close();

				} catch (Exception ex) {
					Log.v(getString(R.string.app_name), ex.getMessage());
				} finally {

					finish();
				}
			}
		}

		// False is returned for every key, including the back press handled above.
		return false;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 固定竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("SDControl", "onConfigurationChanged..................");
	}

	// 音量进度条
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		// 当进度条的值改变时
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags update the target; the setProgress call in onCreate sends nothing.
			if (fromUser) {
				// 记录进度值
				SoundtargetProgress = progress;
			}

		}

		// 当开始移动滑块
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A touch that leaves the thumb where it was sends the value shown.
			SoundtargetProgress = seekBar.getProgress();
		}

		// 当停止移动滑块时
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Opens one TCP connection per release and sends "volume:N", for example "volume:7".
			// Only after the write succeeds are the cached volume updated and the bar hidden.
			try {
				Socket Target = new Socket(targetIP, 11455);
				String Cmd = "volume:" + SoundtargetProgress;
				Log.d("onStopTrackingTouch", Cmd);
				Target.getOutputStream().write(Cmd.getBytes());
				Log.d("onStopTrackingTouch", Cmd);
				Target.getOutputStream().flush();
				Log.d("onStopTrackingTouch", Cmd);
				Target.close();

				// 更新当前音量并隐藏进度条
				MobileService.TV_CurrentVolume = SoundtargetProgress;
				SoundseekBar.setVisibility(View.GONE);
			} catch (Exception ex) {
				Log.v(getString(R.string.app_name), ex.getMessage());
			}

		}
	};

	// 进度条
	class SeekBarListener1 implements SeekBar.OnSeekBarChangeListener {

		// 当进度条的值改变时
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Programmatic setProgress calls, such as button3 resetting the bar to 0, leave
			// targetProgress untouched.
			if (fromUser) {
				// 记录进度值
				targetProgress = progress;
			}

		}

		// 当开始移动滑块
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A touch that leaves the thumb where it was sends the value shown.
			targetProgress = seekBar.getProgress();
		}

		// 当停止移动滑块时
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Sends "SeekBar:N" over a fresh TCP connection; for example, dropping the thumb at 42
			// sends "SeekBar:42" and shows "Progress : 42%".
			try {
				Socket Target = new Socket(targetIP, 11455);
				String Cmd = "SeekBar:" + targetProgress;
				Log.d("onStopTrackingTouch", Cmd);
				Target.getOutputStream().write(Cmd.getBytes());
				Log.d("onStopTrackingTouch", Cmd);
				Target.getOutputStream().flush();
				Log.d("onStopTrackingTouch", Cmd);
				Target.close();

				Toast.makeText(SDControl.this,
						"Progress : " + targetProgress + "%",
						Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				Log.v(getString(R.string.app_name), ex.getMessage());
			}

		}

	}

	// 广播接收取消SDControl
	public BroadcastReceiver Close_SDController = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Repeats the registered filter's action check, so other actions do nothing.
			if ("MyLocation01Activity".equals(intent.getAction())) {

				Log.d("SDControl", "Close_SDController ...GO!!");
				finish();

			}

		}
	};

	// 广播接收视频是否可以播放
	public BroadcastReceiver Can_SequencePlaying = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("CanSequencePlaying".equals(intent.getAction())) {

				Log.d("SDControl", "Can_SequencePlaying ...GO!!");
				// With flag set to 0, the next button2 press switches the icon to pause.
				canplay = true;
				flag = 0;
			}

		}
	};

	@Override
	public void onDestroy() {
		// Unregisters the two receivers that onCreate registered.
		super.onDestroy();

		unregisterReceiver(Close_SDController);
		unregisterReceiver(Can_SequencePlaying);

		Log.v("SDControl", "......................onDestroy");
	}

}
