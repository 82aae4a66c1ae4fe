/*
 * Lists the audio paths in a text file; when one is tapped, it reads the file's duration, sends
 * its path to a remote host over TCP and opens MySeekBar for it. onCreate calls updateDirSongList,
 * which reads the file through readFile02 into list, which songs then refers to. It shows
 * songs_name, the same paths with "/sdcard/" removed, so both lists share positions. A tap logs
 * the full path to a history file, sends the stripped path to targetIP on port 11455, and then
 * hands the host and stripped path to MySeekBar's static fields before starting it. A menu item
 * empties the list file after confirmation and reloads.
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

public class OFamily_mp3 extends ListActivity 
{
	public static String targetIP;
	public static final String MEDIA_PATH = new String("/sdcard/1"); 
	private ListView lv1; 
	private String[] lv_arr = {"Android", "iPhone", "BlackBerry", "AndroidPeople" };
	public String input;
	public String newpath;
	/**
	 * Suffix that Mp4Filter matches; onCreate changes it to ".mp3" before any listing.
	 */
	public String typeName = ".mp4";

	/**
	 * Counts the .mp3 files that dir finds; nothing in this class resets it.
	 */
	public int totalMP3 = 0;
	public int isSequence = 0;
	public int myDuration = 0;

	public List<String> songs = new ArrayList<String>();
	public List<String> songs_name = new ArrayList<String>();
	public List<String> list = new ArrayList<String>();


	/**
	 * Shows the bare names of files directly in MEDIA_PATH that end in typeName, using the row
	 * layout; the adapter is left unchanged when no file matches.
	 */
	public void updateSongList() {
		songs.clear();

		File home = new File(MEDIA_PATH);
		Log.d("updateSongList1",typeName);
		if (home.listFiles(new Mp4Filter()).length > 0) {
			for (File file : home.listFiles(new Mp4Filter())) {
				Log.d("updateSongList2",file.getName());
				songs.add(file.getName());
			}
			Log.d("updateSongList3",typeName);
			ArrayAdapter<String> songList = new ArrayAdapter<String>(
					this,R.layout.row, R.id.items, songs);
			setListAdapter(songList);
		}
	}

	/**
	 * Recursively collects each file ending in .mp3 under son, adding its full path to songs and
	 * its entry name to songs_name and counting it in totalMP3; hidden subdirectories are skipped.
	 */
	public void dir(File son, int m) {
		String rn = "";
		for(int i = 0; i < m; i++) {
			rn += " ";
		}

		String[] strs = son.list();
		for(int i = 0; i < strs.length; i++) {
			File s = new File(son+"/"+strs[i]);
			if(s.isDirectory() == true) {
				m++;
			}
			else {
				String filename = son+"/"+strs[i];
				if (filename.endsWith(".mp3")) {
					songs.add(filename);
					songs_name.add(strs[i]);
					totalMP3++;
				}
			}

			if(s.isDirectory() == true && s.isHidden() != true) {
				dir(s,m);
			}
		}
		int i1 = m - 1;
	}

	/**
	 * Appends each UTF-8 line of the list file to list and derives a display name per line by
	 * removing every "/sdcard/", so "/sdcard/Music/a.mp3" becomes "Music/a.mp3". songs then points
	 * at list, so songs.get(p) is the full path behind row p.
	 */
	public List<String> readFile02(List<String> list) throws IOException {
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader br;
        fis = new FileInputStream("/sdcard/YuTvtemp/OFamily_mp3.txt");
        isr = new InputStreamReader(fis,"UTF-8");

        br =  new BufferedReader(isr);
        String line;

        while (true) {
            line = br.readLine();
            if (line == null)
                break;
            list.add(line);
        }
        br.close();
        isr.close();
        fis.close();

        for (int i=0;i<list.size();i++) {
        	newpath = list.get(i);
        	newpath = newpath.replaceAll("/sdcard/","");
        	songs_name.add(newpath);
        }

        songs = list;
        return list;
    }

	public void updateDirSongList() {
		// After the first load, songs is list, so this also empties list, and a reload does not
		// duplicate lines.
		songs.clear();
		songs_name.clear();

		try
	    {
	    	readFile02(list);
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }

		Log.d("updateSongList3",typeName);
		ArrayAdapter<String> songList = new ArrayAdapter<String>(
				this,R.layout.row,R.id.items,songs_name);
		setListAdapter(songList);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_tab);

		typeName = ".mp3";

		updateDirSongList();
		Log.d("onCreate","mp3...");
	}

	public void onListItemClick(ListView l,View v,int position,long id) {
        try
	    {
	       // A tap sets isSequence to 0; nothing in this class sets it to any other value.
	       isSequence = 0;

	       Log.d("onListItemClick","position............."+position);
	       Log.d("onListItemClick",songs.get(position));

	       input = songs.get(position);
	       // filename is the stripped path passed on to MySeekBar, while rr keeps the full path
	       // for the history file.
	       String filename = input.replaceAll("/sdcard/","");
	       String rr = songs.get(position);

	       try  {
	    		File file =new File("/sdcard/YuTvtemp/history.txt");
	    		BufferedWriter out = new BufferedWriter(new FileWriter(file,true));
	    		out.write(rr);
	    		out.newLine();
	    		out.close();
	    	}catch(Exception e){
	    	}

	       // Prepares a player on the full path only to read its duration in milliseconds, which
	       // is logged; if the file cannot be prepared, the exception skips both the send and the
	       // seek bar.
	       MediaPlayer mp = new MediaPlayer();
		   mp.setDataSource(input); // Set datasource.
		   mp.prepare();
		   int myDuration = mp.getDuration();
		   Log.d("onListItemClick", "myDuration........"+myDuration);
		   mp.release();


	       input = input.replaceAll("/sdcard/",""); // replacing cut off /sdcard
	       Log.d("onListItemClick",songs.get(position));

	 	   // A new connection is made per tap. The stripped path's bytes are sent in the platform
	 	   // default charset with no terminator, and closing the socket ends the message.
	 	   Socket socket = new Socket(targetIP, 11455);
	 	   Log.d("onListItemClick", targetIP+"==>"+input);


	 	   String data = input;
	 	   Log.d("onListItemClick", data);
	       socket.getOutputStream().write(data.getBytes());
	       Log.d("onListItemClick", input);
	       socket.getOutputStream().flush();
	       Log.d("onListItemClick", input);
	       socket.close();
	       Toast.makeText(this,"\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_SHORT).show();


		   Intent intent = new Intent(this,MySeekBar.class);
		   // Both static fields are assigned before startActivity, so they hold this host and file
		   // when MySeekBar starts.
		   MySeekBar.targetIP = targetIP;
		   MySeekBar.targetFile = filename;
		   // We call the sub activity
		   startActivity(intent);
	    } catch (Exception e) {
	    	// Any failure in preparing, connecting or writing ends up here, so neither the toast
	    	// nor MySeekBar appears.
	    	Log.v(getString(R.string.app_name), e.getMessage());
	    }
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The single item, id 0, opens checkclear.
		menu.add(0,0,0,"\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setIcon(android.R.drawable.ic_menu_delete);
		return super.onCreateOptionsMenu(menu);
	}
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case 0:
			checkclear();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void checkclear() {
		// Asks before truncating the list file. The positive button empties it and calls
		// onCreate(null) in finally, so the list reloads even if the write fails; the negative
		// button does nothing.
		new AlertDialog.Builder(this).setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd!?")
		.setPositiveButton("\ufffdT\ufffd{", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				try  {
		    		File file =new File("/sdcard/YuTvtemp/OFamily_mp3.txt");
		    		BufferedWriter out = new BufferedWriter(new FileWriter(file));
		    		out.write("");
		    		out.close();
		    	}catch(Exception e){
		    	} finally {
		    		onCreate(null);
		    	}
			}
		}).setNegativeButton("\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Locks the screen to portrait whenever a configuration change reaches this activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("OFamily_mp3","onConfigurationChanged..................");
	}


	/**
	 * Accepts a name that ends with typeName as read at each call, so the suffix set in onCreate
	 * applies to later listings.
	 */
	class Mp4Filter implements FilenameFilter
	{
		public boolean accept(File dir, String name)
		{
          Log.d("Mp4Filter",typeName);
			return (name.endsWith(typeName));
		}
	}
}
