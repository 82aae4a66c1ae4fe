/*
 * Lists audio entries read from a text file on external storage and, on a tap, sends the entry's
 * path with "/sdcard/" removed as raw bytes over a TCP socket to targetIP port 11455, then opens
 * MySeekBar. onCreate sets typeName and calls updateDirSongList, which fills songs (full paths)
 * and songs_name (display names) in the same order through readFile02, so a list position indexes
 * both. A nested thread can send each entry in turn, sleeping for each track's duration, until a
 * tap resets isSequence to 0. The options menu offers to empty the text file, after which onCreate
 * runs again to reload the list.
 */
package com.teltenex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.valrimex.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Company_mp3 extends ListActivity {

	/**
	 * Static and never assigned in this class, so a tap reads whatever value was stored here last;
	 * it is also copied into MySeekBar.targetIP.
	 */
	public static String targetIP;
	/**
	 * Read only by updateSongList, which onCreate does not call.
	 */
	public static final String MEDIA_PATH = new String("/sdcard/1");

	private ListView lv1;
	private String[] lv_arr = { "Android", "iPhone", "BlackBerry",
			"AndroidPeople" };
	public String input;
	public String newpath;
	/**
	 * Starts as ".mp4" but onCreate replaces it with ".mp3"; Mp4Filter reads it on every name it
	 * checks.
	 */
	public String typeName = ".mp4";
	/**
	 * Kept aligned with songs_name so one list position indexes both; readFile02 replaces this
	 * reference with the list it fills.
	 */
	public List<String> songs = new ArrayList<String>();
	public List<String> songs_name = new ArrayList<String>();
	public List<String> list = new ArrayList<String>();
	/**
	 * Incremented only in dir, and it is the loop bound of the sequence thread.
	 */
	public int totalMP3 = 0;
	/**
	 * Set to 1 by the sequence thread and to 0 by a tap; the thread checks it once per track,
	 * before sending.
	 */
	public int isSequence = 0;
	/**
	 * Duration in milliseconds of the last track the sequence thread prepared; the thread sleeps
	 * this long before the next send.
	 */
	public int myDuration = 0;

	/**
	 * Walks son recursively, adding each file whose path ends in ".mp3" to songs as a full path
	 * and to songs_name as a bare name, and counting it. Hidden directories are not entered, and
	 * son must be a listable directory because its listing is read without a null check.
	 */
	public void dir(File son, int m) {
		String rn = "";
		int i = 0;
		for (i = 0; i < m; i++)
			rn = rn + " ";
		String[] strs = son.list();
		for (i = 0; i < strs.length; i++) {
			// Joins with "/", e.g. "/sdcard" and "a.mp3" give "/sdcard/a.mp3".
			File s = new File(son + "/" + strs[i]);
			if (s.isDirectory()) { // 如果是資料夾 繼續搜尋
				m++; // 縮排加一
			} else { // 如果不是資料夾，而是檔案呢?
				String test = son + "/" + strs[i];
				// The match is case-sensitive, so "A.MP3" is skipped.
				if (test.endsWith(".mp3") ) {
					songs.add(test);
					songs_name.add(strs[i]);
					totalMP3++;
				}

			}
			if (s.isDirectory() && (!s.isHidden())) { // 如果是資料夾 且非隱藏
				dir(s, m); // 則進去繼續列該資料夾下面
			}
		}
		m = m - 1; // 縮排減一

	}
	public void updateSongList() {
		songs.clear();
		File home = new File(MEDIA_PATH);
		Log.d("updateSongList1", typeName);

		// The filter runs twice, once for the count and once for the loop. If nothing matches, the
		// current adapter is left as it is, and unlike updateDirSongList, songs then holds bare
		// names, not full paths.
		if (home.listFiles(new Mp4Filter()).length > 0) {
			for (File file : home.listFiles(new Mp4Filter())) {
				Log.d("updateSongList2", file.getName());
				songs.add(file.getName());

			}
			Log.d("updateSongList3", typeName);
			ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
					R.layout.row, R.id.items, songs);
			setListAdapter(songList);
		}
	}

	/**
	 * Accepts names ending in the current typeName, so after onCreate it matches ".mp3" files.
	 */
	class Mp4Filter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			Log.d("Mp4Filter", typeName);

			return (name.endsWith(typeName));
		}
	}

	/**
	 * Reads the fixed file line by line as UTF-8 and appends each line to the given list. For each
	 * line it adds that line to songs_name with every "/sdcard/" removed, e.g.
	 * "/sdcard/music/a.mp3" becomes "music/a.mp3". A missing file throws IOException before
	 * anything is added.
	 */
	public List<String> readFile02(List<String> list) throws IOException {
		// 從外部記憶卡讀取文字檔
		// 步驟1：建立檔案輸入資料流
		FileInputStream fileInStream = new FileInputStream(
				"/sdcard/YuTvtemp/Company_mp3.txt");// 路徑區分大小寫
		// 步驟2：transfer FileInputStream - InputStreamReader
		InputStreamReader inputStreamReader = new InputStreamReader(
				fileInStream, "UTF-8"); // 檔案寫入時的編碼方式
		// 步驟3：transfer InputStreamReader - BufferedReader(增加讀取效率)
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		String line = null;
		while ((line = bufferedReader.readLine()) != null) {
			list.add(line);
		}
		bufferedReader.close();
		inputStreamReader.close();
		fileInStream.close();
		 for(int k=0; k<list.size();k++){
			 newpath = list.get(k);
			 newpath=newpath.replaceAll("/sdcard/", "");
			 songs_name.add(newpath);
		 }
		 // From here songs and list are the same object, so on a later updateDirSongList call
		 // songs.clear() also empties list before it is refilled. On the first call, list simply
		 // receives the file's lines.
		 songs=list;

		return list;
	}

	/**
	 * If the file cannot be read, the stack trace is printed and the adapter shows the
	 * just-cleared, empty songs_name.
	 */
	public void updateDirSongList() {

		songs.clear();
		songs_name.clear();
		try {
			readFile02(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("updateSongList3", typeName);
		// Rows show songs_name, while clicks read songs at the same position.
		ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
				R.layout.row, R.id.items, songs_name);

		setListAdapter(songList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_tab);

		// Set before loading, so Mp4Filter and the log see ".mp3".
		typeName = ".mp3";
		updateDirSongList();
		Log.d("onCreate", "mp3...");
	}
	/**
	 * Probes each track's length, sends its path to the receiver, then sleeps that long before the
	 * next one, so entries are sent one per track duration.
	 */
	class sequencePlayingMP3Thread extends Thread {

        @Override
        public void run() {
        	try
            {  Log.d("onItemClick", "totalMP3.........." + totalMP3);

        		isSequence = 1;

                // songs must hold at least totalMP3 entries. An out-of-range get throws inside the
                // inner try and is only logged, and myDuration then keeps its previous value for
                // the sleep.
                for (int i = 0; i < totalMP3; i++) {

                	// Checked once per track, so a tap that clears the flag during a sleep takes
                	// effect only after that sleep ends.
                	if(isSequence==0)
                	{
                		Log.d("onItemClick", "break!!!isSequence.........." + isSequence);
                		break;
                	}
                	 else
                	 {
                	try {
     					Log.d("onListItemClick", "Sequence position............." + i);
     					Log.d("onListItemClick", songs.get(i));
     					input = songs.get(i);

     					// The player only reads the duration and is released at once, so nothing
     					// plays on this device.
     					MediaPlayer mp = new MediaPlayer();
     					mp.setDataSource(input);
     					mp.prepare();
     					myDuration = mp.getDuration();
     					Log.d("onListItemClick", "myDuration........" + myDuration);
     					mp.release();

     					// Sends the path relative to /sdcard, e.g. "/sdcard/music/a.mp3" is sent
     					// as "music/a.mp3".
     					input = input.replaceAll("/sdcard/", "");

     					Log.d("onListItemClick", songs.get(i));
     					// A new connection for each track; no length or newline is written, so
     					// closing the socket is the only end marker.
     					Socket socket = new Socket(targetIP, 11455);
     					Log.d("onListItemClick", targetIP + "==>" + input);
     					String data = input;
     					Log.d("onListItemClick", data);
     					socket.getOutputStream().write(data.getBytes());
     					Log.d("onListItemClick", input);
     					socket.getOutputStream().flush();
     					Log.d("onListItemClick", input);
     					socket.close();

     				} catch (Exception e) {
    					Log.v(getString(R.string.app_name), e.getMessage());
    				}
                	}

                	// 等待目前歌曲播完再送下一首
                	Thread.sleep(myDuration);
                	Log.d("onListItemClick", "Sequence position............." + i + "last Duration" + myDuration);

                }

            }
            catch (Exception e) {
    		 }

        }

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		try {
			// Tells a running sequence thread to stop at its next check.
			isSequence = 0;
			Log.d("onListItemClick", "position............." + position);
			Log.d("onListItemClick", songs.get(position));
			input = songs.get(position);
			// Taken before input is overwritten below; both end up with the same stripped path.
			String filename = input.replaceAll("/sdcard/", "");

			// ============history
			String rr = songs.get(position);
			 try {
 			File file = new File("/sdcard/YuTvtemp/history.txt");

 			// Opened in append mode, so history.txt gains one full path per line; write failures
 			// are ignored.
 			BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
 			out.write(rr);
 			out.newLine();
 			out.close();
 		} catch (Exception e) {
 		}
			// ============history

			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(input);
			mp.prepare();
			// This local hides the field, so the sequence thread's myDuration is untouched. An
			// unreadable file makes prepare throw, which skips the send and the page change.
			int myDuration = mp.getDuration();
			Log.d("onListItemClick", "myDuration........" + myDuration);
			mp.release();

			input = input.replaceAll("/sdcard/", "");

			Log.d("onListItemClick", songs.get(position));
			// Connect or write failures jump to the outer catch, so no toast is shown and
			// MySeekBar is not opened.
			Socket socket = new Socket(targetIP, 11455);
			Log.d("onListItemClick", targetIP + "==>" + input);
			String data = input;
			Log.d("onListItemClick", data);
			socket.getOutputStream().write(data.getBytes());
			Log.d("onListItemClick", input);
			socket.getOutputStream().flush();
			Log.d("onListItemClick", input);
			socket.close();
			Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_SHORT).show();

			// 要轉跳頁面的class名
			Intent intent = new Intent(this, MySeekBar.class);
			// ============================================

			// 於新頁面傳資料
			MySeekBar.targetIP = targetIP;
			// Passed through static fields, not intent extras, so they hold the values from the
			// latest tap.
			MySeekBar.targetFile = filename;

			// 執行轉跳
			startActivity(intent);
			// ============================================

		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}

	}

	/* 預設的選單按鈕，要override OnCreateOptionsMenu方法 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 依序定義選單項目
		menu.add(0, 0, 0, "\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setIcon(
				android.R.drawable.ic_menu_delete);

		return super.onCreateOptionsMenu(menu);
	}

	/* 選單項目按下後要做的動作，要override onOptionsItemSelected方法 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		// Id 0 is the only item added in onCreateOptionsMenu.
		switch (menu.getItemId()) {
		case 0:
			checkclear();
			break;
		}
		return super.onOptionsItemSelected(menu);
	}

	// 訊息彈跳視窗
	public void checkclear() {

		String strClean = "\ufffdT\ufffd{\ufffdO\ufffd_\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd!?";
		new AlertDialog.Builder(Company_mp3.this)
				.setTitle(strClean)

				// 設定按下「確定」鈕時的動作選單
				.setPositiveButton(
						"\ufffdT\ufffd{",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialoginterface,
									int i) {
								try {
									 try {
							 			// FileWriter without append truncates the file, so the
							 			// next readFile02 finds no lines.
							 			File file = new File("/sdcard/YuTvtemp/Company_mp3.txt");

							 			BufferedWriter out = new BufferedWriter(new FileWriter(file));
							 			out.write("");
							 			out.close();
							 		} catch (Exception e) {
							 		}

								} catch (Exception e) {
									return;
								} finally {
									// Runs even if the truncation failed, setting the layout again
									// and reloading the list through updateDirSongList.
									onCreate(null);
								}
							}

						})
				.setNegativeButton("\ufffd\ufffd\ufffd",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Called only for configuration changes the activity is declared to handle, and each one
		// locks the screen to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("Company_mp3", "onConfigurationChanged..................");
	}
}
