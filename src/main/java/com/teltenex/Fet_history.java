/*
 * Loads a history text file and shows its lines newest first, each labelled by a fixed caption and
 * a 1-based number, then sends a tapped entry's text to targetIP on TCP port 11455. onCreate calls
 * updateDirSongList, which calls readFile02 to fill songs with the entries and songs_name with the
 * labels. The adapter is built on songs_name, so a row's position is also its index in songs. The
 * options menu can empty the file after a confirmation dialog and then reloads the list. dir,
 * updateSongList and a sequence thread also fill or walk songs, and the isSequence field lets a
 * tap stop the thread; targetIP is static and must be set before a tap can send.
 */
package com.teltenex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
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

public class Fet_history extends ListActivity {
	private ListView lv1;
	private String lv_arr[] = { "Android", "iPhone", "BlackBerry",
			"AndroidPeople" };
	public static String targetIP;
	public static final String MEDIA_PATH = new String("/sdcard/1");
	public String input;
	public String typeName = ".mp4";
	public List<String> songs = new ArrayList<String>();
	public List<String> songs_name = new ArrayList<String>();
	public List<String> list = new ArrayList<String>();
	public List<String> list2 = new ArrayList<String>();
	public int totalMP3 = 0, isSequence = 0, myDuration = 0;;

	/**
	 * Recursively walks son and appends the full path of each .mp3, .mp4 or .jpg file to songs,
	 * its bare name to songs_name, and counts them in totalMP3. Hidden directories are not
	 * entered. son must be a listable directory, since list() returns null otherwise and the loop
	 * would throw.
	 */
	public void dir(File son, int m) {
		String rn = "";
		// 印出空白
		for (int i = 0; i < m; ++i) {
			rn = rn + " ";
		}

		String[] strs = son.list();
		for (int i = 0; i < strs.length; ++i) {

			File s = new File(son + "/" + strs[i]);
			if (s.isDirectory()) {
				m += 1;
			} else{
				String filename = son + "/" + strs[i];
				
				if (filename.endsWith(".mp3") || filename.endsWith(".mp4")
						|| filename.endsWith(".jpg")) {


					songs.add(son + "/" + strs[i]);
					songs_name.add(strs[i]);
					totalMP3++;

				}

			}

			if (s.isDirectory() && !s.isHidden()) {
				dir(s, m);
			}
		}
		m -= 1;
	}

	/**
	 * typeName is read on every accept call, so changing the field changes what later listings
	 * match.
	 */
	class Mp4Filter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			Log.d("Mp4Filter", typeName);
			return (name.endsWith(typeName));
		}
	}

	/**
	 * Looks only at the direct children of MEDIA_PATH and stores bare file names, not paths. The
	 * adapter is replaced only when at least one name matches, so with no match the previous list
	 * stays on screen.
	 */
	public void updateSongList() {
		songs.clear();
		File home = new File(MEDIA_PATH);
		Log.d("updateSongList1", typeName);
		if (home.listFiles(new Mp4Filter()).length > 0) {
			for (File file : home.listFiles(new Mp4Filter())) {
				Log.d("updateSongList2", file.getName());
				songs.add(file.getName());
			}
			Log.d("updateSongList3", typeName);
			ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
					R.layout.youtube, R.id.youtube_items, songs);
			setListAdapter(songList);
		}

	}

	/**
	 * Reads every line of the history file as UTF-8, reverses them into list2, points songs at
	 * list2 and adds one label per entry. An IOException from opening or reading the file
	 * propagates to the caller.
	 */
	public List<String> readFile02(List<String> list)throws IOException {
		FileInputStream fis = new FileInputStream("/sdcard/YuTvtemp/Fet.txt");
		InputStreamReader isr = new InputStreamReader(fis, "UTF-8");

		BufferedReader br = new BufferedReader(isr);
		String line;
		int size;
		while ((line = br.readLine()) != null) {
			list.add(line);
		}

		br.close();
		isr.close();
		fis.close();
		
		// Trace for lines A, B, C: size starts at 3 and the loop adds index 2, then 1, then 0,
		// giving C, B, A. The bound list.size() stays 3 because list is not changed inside the
		// loop.
		size = list.size();
		
		// 反轉順序，最新的在最前面
		if(size!=0){
		for(int i=0;i<list.size();i++){
		
		list2.add(list.get(size-1));	
		size-=1;
		}
		}
		
		//請空data
		list.clear();

		// From here on songs and list2 are the same list object, so clearing one clears the other.
		songs = list2;
		for (int i = 0; i < list2.size(); ++i) {

			String stringValue = Integer.toString(i + 1);

			// Label is a fixed caption, two spaces and the 1-based row number, so the third row
			// ends in "  3".
			String newpath = "\ufffd\ufffd\ufffd\u01fcv\ufffd\ufffd" + "  " + stringValue;

			songs_name.add(newpath);

		}

		return songs;
	}
	
	/**
	 * Rebuilds both lists from the file and binds the labels to the screen. If reading fails, the
	 * trace is printed and the list shows whatever songs_name holds.
	 */
	public void updateDirSongList() {
		
		// After the first load songs is list2, so this clear also empties list2 before readFile02
		// refills it; without it the entries would be added again on every reload.
		songs.clear();
		songs_name.clear();
		try {
			readFile02(list);
		} catch (IOException e) {
			e.printStackTrace();
		}


		Log.d("updateSongList3", typeName);
		ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
				R.layout.fet, R.id.fet_items, songs_name);
		setListAdapter(songList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_tab);
		// typeName only affects Mp4Filter; the history load below does not read it.
		typeName = ".mp3";

		updateDirSongList();
		
		Log.d("onCreate", "mp3...");

	}

	/**
	 * Takes the entry at the tapped position, removes every "/sdcard/" from it, and writes the
	 * string's bytes in the platform default charset to a fresh connection that is closed right
	 * after. Any failure, such as an unset targetIP or a refused connection, is logged and the
	 * toast is skipped.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {

			// Zeroing the flag makes a running sequence thread stop at its next check.
			isSequence = 0;

			Log.d("onListItemClick", "position............." + position);
			Log.d("onListItemClick", songs.get(position));
			input = songs.get(position);
			input.replaceAll("/sdcard/", "");
			input = input.replaceAll("/sdcard/", "");
			Log.d("onListItemClick", songs.get(position));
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
		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}
	}

	/**
	 * Goes through the first totalMP3 entries of songs. For each one it prepares a MediaPlayer
	 * only to read the duration in milliseconds, releases it, sends the path without "/sdcard/"
	 * and then sleeps for that duration. isSequence is checked only at the top of each pass, so a
	 * stop takes effect after the current sleep.
	 */
	class sequencePlayingMP3Thread extends Thread {
		@Override
		public void run() {
			try {
				Log.d("onItemClick", "totalMP3.........." + totalMP3);
				isSequence = 1;

				for (int i = 0; i < totalMP3; ++i) {
					if (isSequence == 0) {
						Log.d("onItemClick", "break!!!isSequence.........."
								+ isSequence);
						break;
					} else {

						try {

							Log.d("onListItemClick", "Sequence position............."
									+ i);
							Log.d("onListItemClick", songs.get(i));
							input = songs.get(i);
							MediaPlayer mp = new android.media.MediaPlayer();
							mp.setDataSource(input);
							mp.prepare();
							myDuration = mp.getDuration();
							Log.d("onListItemClick", "myDuration........"
									+ myDuration);

							mp.release();
							input = input.replaceAll("/sdcard/", "");
							Log.d("onListItemClick", songs.get(i));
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
							Log
									.v(getString(R.string.app_name), e
											.getMessage());
						}
					}

					// If the item above failed before getDuration, myDuration still holds the
					// previous item's value; after a 3000 ms item the loop sleeps another 3000 ms.
					Thread.sleep(myDuration);
					Log.d("onListItemClick", "Sequence position............." + i
							+ "last Duration" + myDuration);

				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Adds one item with id 0 and a delete icon; onOptionsItemSelected matches that id.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// 在Create這件事，要對一個東西做事情，涵式有三項要輸入
		// 1 )group id ， 2 ) 這個物件的 id。 3 ) 次序
		// 最後，還要一個這個按鈕的字串。

		menu.add(Menu.NONE, 0, 0, "\ufffdM\ufffd\ufffd\ufffd\ufffdv\ufffd\ufffd\ufffd\ufffd").setIcon(
				android.R.drawable.ic_menu_delete);
				

		return super.onCreateOptionsMenu(menu);
	}

	// 上面畫好了menu之後，下面決定這個menu，如何被點選之後的反應。
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:    
			checkclear();
			
			
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The positive button truncates the history file by opening a FileWriter in overwrite mode and
	 * writing nothing. Errors are ignored, and the finally block always reruns onCreate so the
	 * list is rebuilt from the now empty file. The negative button only closes the dialog.
	 */
	public void checkclear() {

	    new AlertDialog.Builder(this) 
	    .setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdR\ufffd\ufffd\ufffdO\ufffd\ufffd!?") 
	   .setPositiveButton("\ufffdT\ufffd{",new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialoginterface, int i) {

			try{
				File file = new File("/sdcard/YuTvtemp/Fet.txt");
				BufferedWriter out = new BufferedWriter(
						new FileWriter(file));
				out.write("");
				out.close();
			}
			
			catch (Exception e) {
			}
			finally{
				onCreate(null);
			}
				    	} 
					         }).setNegativeButton("\ufffd\ufffd\ufffd",new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int whichButton) {
	    	

	      
	    	} 
					    	 }).show();
	}

	/**
	 * Whatever configuration change arrives, the screen is forced back to portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("Fet_history", "onConfigurationChanged..................");

	}
	

}
