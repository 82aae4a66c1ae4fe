/*
 * Shows a tappable list of video file paths read from a text file on external storage, labelled
 * with "/sdcard/" removed. Tapping an entry appends its full path to a history file and sends the
 * stripped path as raw bytes over TCP to targetIP on port 11455. It then opens MySeekBar with that
 * host and path. The static targetIP must be set elsewhere before any tap. songs holds the paths
 * that click positions index into and songs_name holds the labels the adapter shows, so both must
 * be filled in the same order.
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

public class OFamily_mp4 extends ListActivity {
	public static final String MEDIA_PATH = new String("/sdcard/1");
	public String typeName=".mp4";
	public String newpath; 
	public String input;
	public static String  targetIP;
	/**
	 * Full paths indexed by list position in onListItemClick; once readFile02 has run, this is the
	 * same object as list.
	 */
	public List<String> songs = new ArrayList<String>();
	public List<String> songs_name = new ArrayList<String>();
	private int Yourchoice;
	private ListView lv1;
	private String[] lv_arr = { "Android", "iPhone", "BlackBerry",
					"AndroidPeople" };
	public List<String> list = new ArrayList<String>();
	
	/**
	 * Recursively walks son, adding the full path of each .mp4 or .3gp file to songs and its bare
	 * name to songs_name, so both lists stay aligned by position; hidden subdirectories are not
	 * entered.
	 */
	public void dir(File son, int m) {
	  String rn = "";
	  for (int i = 0; i < m; i++) rn += " "; String[] strs = son.list();
	  for (int i = 0; i < strs.length; i++) {
	    File s = new File(son + "/" + strs[i]);
	    if (s.isDirectory())
	      m++;
	    else {
		String filename= son+"/"+strs[i];
		if(filename.endsWith(".mp4") || filename.endsWith(".3gp")){
		songs.add(filename);
		songs_name.add(strs[i]);
		}
	    }
	    if (s.isDirectory() && !s.isHidden()) {
	      dir(s, m);
	    }
	  }
	  m--;
	}
	
	/**
	 * Appends each line of the list file to the given list and adds the same line, with every
	 * "/sdcard/" removed, to songs_name. A line "/sdcard/movies/a.mp4" is thus played from that
	 * path but shown as "movies/a.mp4". A missing file throws IOException from the stream
	 * constructor, before anything is added.
	 */
	public List<String> readFile02(List<String> list) throws IOException {
	    // Create a stream to the file
	    String filename = "/sdcard/YuTvtemp/OFamily_mp4.txt";
	   
	    FileInputStream fis = new FileInputStream(filename);
	    // Use an InputStreamReader to convert from
	    // bytes to character streams
	   
	    InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
	    // Use a BufferedReader
	    BufferedReader br = new BufferedReader(isr);
	
	    String line;
	  
	    // Loop until readLine() returns null
	    while ((line = br.readLine()) != null){
	       list.add(line);
	    }
	    //release resources
	    br.close();
	    isr.close();
	    fis.close();
	   
	    for(int k=0;k<list.size();k++){
		newpath=list.get(k);
		newpath=newpath.replaceAll("/sdcard/","");
		songs_name.add(newpath);
	    }
	    
	    // From here on songs and list are one object, so the next updateDirSongList clearing songs
	    // also empties list before refilling it, and lines are not doubled.
	    songs=list;
	    return list;
	}

	/**
	 * Rebuilds both lists from the list file and binds songs_name to the movie_row layout; if the
	 * file cannot be read the trace is printed and an empty list is shown.
	 */
	public void updateDirSongList() {
	    songs.clear();
	    songs_name.clear();
	    // code for updating the song list
	    try{
		readFile02(list);
	    }catch(IOException e){
		e.printStackTrace();
	    }
	    Log.d("updateSongList3", typeName);
	
	    ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
			    R.layout.movie_row, R.id.items, songs_name);
	    setListAdapter(songList);
	}
		
	/**
	 * Fills songs with bare names, not paths, of files in MEDIA_PATH that pass Mp4Filter; the
	 * adapter is replaced only when at least one file matches, otherwise the previous list stays
	 * on screen.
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
					R.layout.song_item, songs);

			setListAdapter(songList);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_tab);
		typeName=".mp4";
		updateDirSongList();
		Log.d("onCreate", "mp4..." );
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {
			Log.d("onListItemClick", songs.get(position));
			input=songs.get(position);
			
			// Removes every "/sdcard/" occurrence, so the host receives a path relative to the
			// storage root, for example "movies/a.mp4".
			input=input.replaceAll("/sdcard/","");
			
			String rr;
			rr = songs.get(position);
			String filename = "/sdcard/YuTvtemp/history.txt";
			try {
			    File file = new File(filename);
			    // Append mode adds one line per tap; any failure here is swallowed so the network
			    // send below still runs.
			    BufferedWriter out = new BufferedWriter(new FileWriter(file,true));
			    out.write(rr);
			    out.newLine();
			    out.close();
			  } catch (Exception e) {
			  }
		    // send the chosen file path to the player host
		    Socket socket = new Socket(targetIP,11455);
		    Log.d("onListItemClick", targetIP+"==>"+input);
		    String data=input;
		    Log.d("onListItemClick", data);
		    // The string goes out in the platform default charset with no terminator, so closing
		    // the socket is what marks the end of the message.
		    socket.getOutputStream().write(data.getBytes());
		    Log.d("onListItemClick", input);
		    socket.getOutputStream().flush();
		    Log.d("onListItemClick", input);
		    socket.close();
		    Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_SHORT).show();
		    
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MySeekBar.class);
			// MySeekBar reads these static fields, so they have to be set before startActivity.
			MySeekBar.targetIP=targetIP;
			MySeekBar.targetFile=input;
			startActivity(intent);
		} catch (Exception e) {
			    // A failed connection or write lands here and only logs its message, so MySeekBar
			    // is not started for that tap.
			    Log.v(getString(R.string.app_name), e.getMessage());
		}
	}

	/**
	 * Matches names ending with typeName, which is read on every call, so changing typeName
	 * changes what updateSongList picks up.
	 */
	class Mp4Filter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			Log.d("Mp4Filter", typeName);
			return (name.endsWith(typeName));
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.add(0, 0, 0, "\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd\ufffdv\ufffd\ufffd").setIcon(
	        android.R.drawable.ic_menu_delete);
	    return super.onCreateOptionsMenu(menu);
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Id 0 is the only item added in onCreateOptionsMenu and opens the clear confirmation.
	    case 0:
	       checkclear();
	       break;
	    }
	    return super.onOptionsItemSelected(item);
    }
    public void checkclear(){
	new AlertDialog.Builder(OFamily_mp4.this)
        .setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd!?")
        .setPositiveButton("\ufffdT\ufffd{",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int whichButton) {
                        try {
			    File file = new File("/sdcard/YuTvtemp/OFamily_mp4.txt");
			    // FileWriter without append truncates the list file to zero length.
			    BufferedWriter out = new BufferedWriter(new FileWriter(file));
			    out.write("");
			    out.close();
			  } catch (Exception e) {
			 } finally {
				// Runs whether or not truncation worked, rebuilding the list from whatever the
				// file now holds.
				onCreate(null);
			}
                    }
       
                })
        .setNegativeButton("\ufffd\ufffd\ufffd",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        
                    }
                })
        .show();
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forces portrait on every configuration change delivered to this activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("OFamily_mp4", "onConfigurationChanged..................");
	}

}
