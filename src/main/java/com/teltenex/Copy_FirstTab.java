/*
 * Scans all of /sdcard for video files and shows their names in a list. A tap opens a
 * single-choice dialog that appends the file's full path to one of three text files on external
 * storage, one of which is the Company_mp4.txt file that Company_mp4 loads. onCreate calls
 * updateDirSongList, which runs the recursive dir scan and fills songs (full paths) and songs_name
 * (bare names) in the same order, so a list position indexes both. choice0 holds the send path
 * also used by the other list pages: it logs history, sends the stripped path over TCP to targetIP
 * port 11455 and opens MySeekBar.
 */
package com.teltenex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valrimex.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Copy_FirstTab extends ListActivity {

	public static String targetIP;
	public static final String MEDIA_PATH = new String("/sdcard/test_file");
	/**
	 * Index of the last checked dialog option. Being a field, it keeps its value across dialogs
	 * and starts at 0.
	 */
	private int Yourchoice;
	public String History;
	private ListView lv1;
	private String[] lv_arr = { "Android", "iPhone", "BlackBerry",
			"AndroidPeople" };
	public String input;
	public String typeName = ".mp4";
	public List<String> songs = new ArrayList<String>();
	public List<String> songs_name = new ArrayList<String>();

	/**
	 * Recursively adds matching files under son, skipping hidden directories; full paths go to
	 * songs and bare names to songs_name at the same position.
	 */
	public void dir(File son, int m) {
		String rn = "";
		int i = 0;
		for (i = 0; i < m; i++)
			rn = rn + " ";
		String[] strs = son.list();
		// unreadable directories give no listing
		if (strs == null)
			return;
		for (i = 0; i < strs.length; i++) {
			File s = new File(son + "/" + strs[i]);
			if (s.isDirectory()) { // 如果是資料夾 繼續搜尋
				m++; // 縮排加一
			} else { // 如果不是資料夾，而是檔案呢?
				String test = son + "/" + strs[i];
				// "VIDEO" is searched in the whole path, directory names included, so
				// "/sdcard/VIDEO/notes.txt" is listed too. All three tests are case-sensitive.
				if (test.indexOf("VIDEO") >= 0|| test.endsWith(".3gp") || test.endsWith(".mp4")) {
					songs.add(test);
					songs_name.add(strs[i]);
				}

			}
			if (s.isDirectory() && (!s.isHidden())) { // 如果是資料夾 且非隱藏
				dir(s, m); // 則進去繼續列該資料夾下面
			}
		}
		m = m - 1; // 縮排減一

	}

	public void updateDirSongList() {

		songs.clear();
		songs_name.clear();

		File home1 = new File("/sdcard/");
		// Starts the scan at the storage root, so large cards make onCreate take longer.
		dir(home1, 1);

		Log.d("updateSongList3", typeName);
		ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
				R.layout.movie_row, R.id.items, songs_name);

		setListAdapter(songList);
	}
	public void updateSongList() {
		songs.clear();
		File home = new File(MEDIA_PATH);
		Log.d("updateSongList1", typeName);

		// Scans only MEDIA_PATH, not subdirectories, and stores bare names; nothing changes when
		// no name ends with typeName.
		if (home.listFiles(new Mp4Filter()).length > 0) {
			for (File file : home.listFiles(new Mp4Filter())) {
				Log.d("updateSongList2", file.getName());
				songs.add(file.getName());

			}
			Log.d("updateSongList3", typeName);
			ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
					R.layout.song_item, songs);

			setListAdapter(songList);
		}
	}
	class Mp4Filter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			Log.d("Mp4Filter", typeName);

			return (name.endsWith(typeName));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.first_tab);
		typeName = ".mp4";
		updateDirSongList();
		Log.d("onCreate", "mp4...");
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

	    // Option indexes 0, 1 and 2 map to choice1, choice2 and choice3 in the confirm handler.
	    String[] items = new String[]{"歸類到朋友","歸類到公司","歸類到家人"};
	    // The full path is captured as final so the dialog listeners can use it after this method
	    // returns.
	    final String mp3path = songs.get(position);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("選擇下列動作")
	           .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
	                  @Override
	                  public void onClick(DialogInterface dialog, int whichButton) {
	                        Yourchoice = whichButton;
	                  }
	    });
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	             @Override
	             public void onClick(DialogInterface dialog, int whichButton) {
	    	 		// If confirm is pressed without picking an option, the previous Yourchoice is
	    	 		// used; on the first dialog that is 0, so the path goes to friend_mp4.txt.
	    	 		switch (Yourchoice) {
	                 case 0:
	                	 	choice1(mp3path);
	                       break;

	                 case 1:
	                	 	choice2(mp3path);
	                       break;

	                 case 2:
	                	 	choice3(mp3path);
	                       break;
	    	 		}

	             }
	    });
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		       	}
		});
	    AlertDialog ad = builder.create();
        ad.show();

	}

	/**
	 * position indexes songs. The full path goes to history.txt, and the path with "/sdcard/"
	 * removed is sent and handed to MySeekBar; any send failure skips the toast and the page
	 * change and is only logged.
	 */
	private void choice0(int position){
		try {

		Log.d("onListItemClick", songs.get(position));
		input = songs.get(position);
		String rr = songs.get(position);
		input = input.replaceAll("/sdcard/", "");
		// ============history

		try {
			File file = new File("/sdcard/YuTvtemp/history.txt");

			BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
			out.write(rr);
			out.newLine();
			out.close();
		} catch (Exception e) {
		}
		// ============history

		Socket socket = new Socket(targetIP, 11455);
		Log.d("onListItemClick", targetIP + "==>" + input);
		String data = input;
		Log.d("onListItemClick", data);
		socket.getOutputStream().write(data.getBytes());
		Log.d("onListItemClick", input);
		socket.getOutputStream().flush();
		Log.d("onListItemClick", input);
		socket.close();
		Toast.makeText(this, "資料已發送", Toast.LENGTH_LONG).show();
		// ============================================

		// 要轉跳頁面的class名
		Intent intent = new Intent(this, MySeekBar.class);
		// ============================================

		// 於新頁面傳資料
		MySeekBar.targetIP = targetIP;
		MySeekBar.targetFile = input;
		// 執行轉跳
		startActivity(intent);
		// ============================================

	} catch (Exception e) {
		Log.v(getString(R.string.app_name), e.getMessage());
	}
	}
	/**
	 * Appends one path per line, and the "OK!" toast is shown even when the write failed.
	 */
	private void choice1(String str) {

		try {

			File file = new File("/sdcard/YuTvtemp/friend_mp4.txt");
			BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
			out.write(str); //寫入txt的歌曲路徑名
			out.newLine();
			out.close();
		} catch (Exception e) {

		}

		Toast.makeText(this, "OK!", Toast.LENGTH_SHORT).show();
	}

	private void choice2(String str2) {

		try {

			// Company_mp4 reads this file, so paths appended here appear in its list when it next
			// loads.
			File file = new File("/sdcard/YuTvtemp/Company_mp4.txt");

			BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
			out.write(str2); //寫入txt的歌曲路徑名
			out.newLine();
			out.close();
		} catch (Exception e) {
		}

		Toast.makeText(this, "OK!", Toast.LENGTH_SHORT).show();
	}

	private void choice3(String str3) {
		try {
			File file = new File("/sdcard/YuTvtemp/OFamily_mp4.txt");

			BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
			out.write(str3); //寫入txt的歌曲路徑名
			out.newLine();
			out.close();
		} catch (Exception e) {
		}
		Toast.makeText(this, "OK!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each handled configuration change locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("copy_firstTab", "onConfigurationChanged..................");
	}
};
