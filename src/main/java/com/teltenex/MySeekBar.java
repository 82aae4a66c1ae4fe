/*
 * Shows playback controls for a file already sent to the TV: a progress bar, a volume bar,
 * previous and next, and pause. Each control sends a text command through Homepage.sendTCP to
 * targetIP on port 11455. The static targetIP, targetFile and FileType must be set before the
 * activity starts, because SetUI reads targetFile at once and FileList and the step buttons read
 * FileType. The play list is SecondTab.songs for music and FirstTab.songs otherwise, and the
 * starting index comes from the MP3 extra. Volume changes are copied into
 * MobileService.TV_CurrentVolume, which SetUI uses to place the volume bar when the screen opens
 * again.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrimex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MySeekBar extends Activity implements SeekBar.OnSeekBarChangeListener,
		View.OnClickListener {
	private SeekBar seekBar1, SoundseekBar;
	/**
	 * Latest values from onProgressChanged; they are sent only when the finger lifts off the bar.
	 */
	public int targetProgress, SoundtargetProgress;
	public static String targetIP;
	public static String targetFile;
	public static String FileType;
	public Button Sbutton0, Sbutton1, Sbutton2, Sbutton3;
	ImageView gg;
	public ImageButton Imbutton1, Imbutton2, Imbutton3, Imbutton4;
	public String input, Filepath;
	public int Nowposition;
	public List<String> songs = new ArrayList<String>();
	private TextView textView1, textView3, textView4, butVolume;
	/**
	 * Flips between 0 and 1 on each pause press. seekbar_button2 and imbutton2 share it, so both
	 * icons follow the same state.
	 */
	public int flag = 0;
	 /**
	  * Created with new, not started by the system, and used in this class only for sendTCP.
	  */
	 Homepage homepage=new Homepage();
	 /**
	  * Passed to every sendTCP call as its timeout argument.
	  */
	 private int timeout = 3000;
	 /**
	  * Replaced in SetUI by the screen size; thumbnails are scaled to the full width and a third
	  * of the height.
	  */
	 private int vWidth=320,vHeight=180;

	private AudioManager audioManager;
	private AudioManager mgr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seekbar);
		SetUI();
		FileList();
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);// 取得最大聲音
		int MaxSound = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The volume bar runs from 0 to the phone's music-stream maximum.
		SoundseekBar.setMax(MaxSound);

	}

	private void SetUI() {
		gg =(ImageView) findViewById(R.id.imageView1);
		seekBar1 = (SeekBar) findViewById(R.id.seekbar1);
		seekBar1.setOnSeekBarChangeListener(this);
		SoundseekBar = (SeekBar) findViewById(R.id.seekbar2);
		SoundseekBar.setOnSeekBarChangeListener(this);

		textView1 = (TextView) findViewById(R.id.textview1);
		textView3 = (TextView) findViewById(R.id.has_played);
		textView4 = (TextView) findViewById(R.id.duration);
		// targetFile must be set already; new File(null) throws here.
		textView1.setText(new File(targetFile).getName());
		textView4.setText("Volume:" + MobileService.TV_CurrentVolume);

		Sbutton0 = (Button) findViewById(R.id.seekbar_button0);
		Sbutton1 = (Button) findViewById(R.id.seekbar_button1);
		Sbutton2 = (Button) findViewById(R.id.seekbar_button2);
		Sbutton3 = (Button) findViewById(R.id.seekbar_button3);

		Imbutton1 = (ImageButton) findViewById(R.id.imbutton1);
		Imbutton2 = (ImageButton) findViewById(R.id.imbutton2);
		Imbutton3 = (ImageButton) findViewById(R.id.imbutton3);
		Imbutton4 = (ImageButton) findViewById(R.id.imbutton4);
		// Two of the four text buttons start hidden; imbutton4 and imbutton2 do the same jobs.
		Sbutton1.setVisibility(View.GONE);
		Sbutton2.setVisibility(View.GONE);
		
	    
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		vWidth= dm.widthPixels;
		vHeight=dm.heightPixels;
		Log.e("CC","vWidth："+vWidth+" vHeight："+vHeight);
		
		Sbutton0.setOnClickListener(this);
		Sbutton1.setOnClickListener(this);
		Sbutton2.setOnClickListener(this);
		Sbutton3.setOnClickListener(this);
		Imbutton1.setOnClickListener(this);
		Imbutton2.setOnClickListener(this);
		Imbutton3.setOnClickListener(this);
		Imbutton4.setOnClickListener(this);

		// The listener is already attached, so this also updates SoundtargetProgress and the
		// label. It runs before onCreate sets the max, so the value is clamped first to the
		// default max of 100 and later to the stream maximum.
		SoundseekBar.setProgress(MobileService.TV_CurrentVolume);

	}

	private void FileList() {
		// A group list passes no list: the screen shows its one file, with nothing to step to.
		if (this.getIntent().getExtras() == null)
			return;
		// FileType must be set when extras are present, or equals throws.
		if (FileType.equals("music")) {
			songs = SecondTab.songs;
		} else {
			songs = FirstTab.songs;
			// A change of 0 redraws the thumbnail at the current shared position without moving
			// it.
			Change_Image(0);
		}
		Filepath = this.getIntent().getExtras().getString("MP3");
		// The extra holds the index as decimal text: "2" shows "Total: 3/N". Text that is not a
		// number throws.
		Nowposition = Integer.parseInt(Filepath);
		textView3.setText("Total: " + Integer.toString(Nowposition + 1) + "/"
				+ Integer.toString(songs.size()));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar.getId() == R.id.seekbar1) {
			targetProgress = progress;
		} else if (seekBar.getId() == R.id.seekbar2) {
			SoundtargetProgress = progress;
			textView4.setText("Volume: " + SoundtargetProgress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (seekBar.getId() == R.id.seekbar1) {

		} else if (seekBar.getId() == R.id.seekbar2) {

		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A seek is sent as "SeekBar:" plus the bar value, so 40 becomes "SeekBar:40"; the toast
		// shows the same value with a percent sign.
		if (seekBar.getId() == R.id.seekbar1) {
			try {
				String data="SeekBar:" + targetProgress;
				try {
					// A send failure is caught and printed, so the toast still shows.
					this.homepage.sendTCP(targetIP,timeout, data,11455);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				Toast.makeText(this, "progress : " + targetProgress + "%",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.v(MySeekBar.this.getString(R.string.app_name),
						e.getMessage());
			}
		} else if (seekBar.getId() == R.id.seekbar2) {
			try {
				String data = "volume:" + SoundtargetProgress;
				try {
					this.homepage.sendTCP(targetIP,timeout, data,11455); 
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// Stores the level, then hides the volume bar after every adjustment.
				MobileService.TV_CurrentVolume = SoundtargetProgress;
				SoundseekBar.setVisibility(View.GONE);
				Toast.makeText(this, "volume : " + SoundtargetProgress,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.v(MySeekBar.this.getString(R.string.app_name),
						e.getMessage());

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			Log.d("onClick", "onClick..................");
			// Same toggle command as the pause buttons, but it changes neither the flag nor any
			// icon.
			String toggleData = "SeekBar:-1";
			try {
				try {
					this.homepage.sendTCP(targetIP,timeout, toggleData,11455);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				Toast.makeText(this, "Start/Pause", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Log.v(MySeekBar.this.getString(R.string.app_name),
						e.getMessage());
			}
			break;
		case R.id.seekbar_button0:
			// The over thread sends Home away from the UI thread and then closes the screen.
			new over().start();
			break;
		case R.id.seekbar_button1:
			if (SoundseekBar.getVisibility() == View.VISIBLE) {
				SoundseekBar.setVisibility(View.GONE);
			} else {
				SoundseekBar.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.seekbar_button2:
			try {
				Drawable start = getResources().getDrawable(R.drawable.icon_2_n);
				Drawable pause = getResources().getDrawable(R.drawable.pause);
				String data = "SeekBar:-1";
				try {
					this.homepage.sendTCP(targetIP,timeout, data,11455);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (flag == 0) {
					Sbutton2.setCompoundDrawablesWithIntrinsicBounds(null,
							start, null, null);
					flag = 1;
					Toast.makeText(this, "Pause", Toast.LENGTH_SHORT).show();
				} else {
					Sbutton2.setCompoundDrawablesWithIntrinsicBounds(null,
							pause, null, null);
					flag = 0;
					Toast.makeText(this, "Start", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.v(MySeekBar.this.getString(R.string.app_name),
						e.getMessage());
			}
			break;
		case R.id.seekbar_button3:
			this.finish();
			break;
		case R.id.imbutton1:
			// Previous is allowed only from index 1 up; at index 0 a toast is shown instead. The
			// thumbnail and the list both step by one, so they stay aligned.
			if ((Nowposition > 0) && (Nowposition < songs.size())) {
				seekBar1.setProgress(0);
				if(!FileType.equals("music")){
				     Change_Image(-1);
				}				
				MP3play(0);
			} else {
				Toast.makeText(this, "First Song/Movie!!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.imbutton2:
			try {
				String data = "SeekBar:-1";
				try {
					this.homepage.sendTCP(targetIP,timeout, data,11455);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (flag == 0) {
					Imbutton2.setImageResource(R.drawable.play1);
					flag = 1;
				} else {
					Imbutton2.setImageResource(R.drawable.pause1);
					flag = 0;
				}
			} catch (Exception e) {
				Log.v(MySeekBar.this.getString(R.string.app_name),
						e.getMessage());
			}
			break;
		case R.id.imbutton3:
			// Next stops at the last index: with 5 entries, index 4 shows the toast.
			if ((Nowposition >= 0) && (Nowposition < songs.size() - 1)) {
				seekBar1.setProgress(0);
				if(!FileType.equals("music")){
				     Change_Image(1);
				}	
				MP3play(1);
			} else {
				Toast.makeText(this, "Last Song/Movie!!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.imbutton4:
			if (SoundseekBar.getVisibility() == View.VISIBLE) {
				SoundseekBar.setVisibility(View.GONE);
			} else {
				SoundseekBar.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
	
	
	  @Override
	    public void onConfigurationChanged(Configuration newConfig){
	    super.onConfigurationChanged(newConfig);
	    // Requests portrait each time a configuration change reaches this callback.
	    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("MySeekBar", "onConfigurationChanged..................");
	    }

	/**
	 * A flag of 0 steps back and 1 steps forward; this parameter hides the field with the same
	 * name. For any other value, input keeps its last path and is sent again.
	 */
	public void MP3play(int flag) {
		// 播放音樂
		switch (flag) {
		case 0:
			input = songs.get(Nowposition - 1);
			// replaceAll swaps every occurrence of the prefix, not just the leading one:
			// "/storage/sdcard0/Music/a.mp3" becomes "/sdcard/Music/a.mp3".
			if (input.indexOf("/storage/sdcard0/") == 0)
				input = input.replaceAll("/storage/sdcard0/", "/sdcard/");
			// The index moves only after get succeeds, so an out-of-range get leaves Nowposition
			// unchanged.
			Nowposition--;
			break;
		case 1:
			input = songs.get(Nowposition + 1);
			if (input.indexOf("/storage/sdcard0/") == 0)
				input = input.replaceAll("/storage/sdcard0/", "/sdcard/");
			Nowposition++;
			break;
		}
		try {
			String data1 = input;
			try {
				// The bare path, with no command prefix, is what tells the receiver which file to
				// play.
				this.homepage.sendTCP(targetIP,timeout, data1,11455);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			textView1.setText(new File(input).getName());
			textView3.setText("Total: " + Integer.toString(Nowposition + 1)
					+ "/" + Integer.toString(songs.size()));
		} catch (Exception e) {
			Log.v(MySeekBar.this.getString(R.string.app_name), e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		Log.e("MySeekBar", "........onResume");
		super.onResume();
	}

	/**
	 * Shifts the shared FirstTab.Bitmap_position by change and shows that entry's bitmap, or
	 * clears the image when it has none. An index outside videoList throws. On a 1080x1920 screen
	 * the thumbnail is scaled to 1080x640.
	 */
	private void Change_Image(int change){
		FirstTab.Bitmap_position+=change;
		if(FirstTab.videoList.get(FirstTab.Bitmap_position).b != null){
			gg.setImageBitmap(Bitmap.createScaledBitmap(FirstTab.videoList.get(FirstTab.Bitmap_position).b,vWidth, vHeight/3, true));
		}else{
			gg.setImageBitmap(null);
		}		

	}

	/**
	 * Sends Home, then broadcasts and finishes even when the send failed.
	 */
	class over extends Thread {

		public void run() {

			try {
				String data = "Home";
				try {
					homepage.sendTCP(targetIP, timeout, data,11455);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
			}                                                                                                                                                                         
			// Any receiver registered for the CloseActivity action gets this broadcast.
			Intent broadcastIntent3 = new Intent("CloseActivity");
			sendBroadcast(broadcastIntent3);
			MySeekBar.this.finish();

		}
	}

}
