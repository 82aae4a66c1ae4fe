/*
 * Shows the image paths listed in a text file and sends a chosen path to a remote host over TCP.
 * onCreate calls updateDirSongList, which reads listFile through readFile02 into list and binds it
 * to the list view. songs then refers to that same list, so a tapped row's position indexes the
 * path that is sent. A tap appends the full path to a history file and writes the path, with
 * "/sdcard/" removed, to targetIP on port 11455 over a fresh socket. The menu can start a
 * background thread that sends every listed path in turn, stop that thread through isSequence, or
 * empty the list file after confirmation and reload.
 */
package com.teltenex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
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

public class OFamily_image extends ListActivity
{
	/**
	 * Host that every send connects to; it is static, so all instances share it, and nothing in
	 * this class assigns it.
	 */
	public static String targetIP;
	public static final String MEDIA_PATH = new String("/sdcard/1");
	private ListView lv1;
	private String[] lv_arr = {"Android", "iPhone", "BlackBerry", "AndroidPeople" };
	public String input;
	/** The group's list file, one path a line. */
	String listFile = "/sdcard/YuTvtemp/OFamily_image.txt";
	private int Yourchoice;
	/**
	 * Set to 1 while the sequence thread runs; menu item 1 sets it to 0, and the thread checks it
	 * before each send.
	 */
	public int isSequence = 0;
	/**
	 * Suffix that Mp4Filter matches; onCreate sets it to ".jpg".
	 */
	public String typeName = ".jpg";
	public List<String> songs = new ArrayList<String>();
	public List<String> songs_name = new ArrayList<String>();
	/**
	 * Lines of listFile in file order, as shown in the list; after the first readFile02 call,
	 * songs refers to this same object.
	 */
	public List<String> list = new ArrayList<String>();
	
	/**
	 * Walks son recursively. It appends the full path of each file ending in .jpeg, .jpg, .png,
	 * .bmp or .gif to songs and its bare entry name to songs_name, in the order son.list() returns
	 * them; hidden subdirectories are not entered.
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
				if ((filename.endsWith(".jpeg"))||(filename.endsWith(".jpg"))||(filename.endsWith(".png"))||(filename.endsWith(".bmp"))||(filename.endsWith(".gif"))) {
					songs.add(filename);
					songs_name.add(strs[i]);
				}
			}
			
			if(s.isDirectory() == true && s.isHidden() != true) {
				dir(s,m);
			}
		}
		int i1 = m - 1;
	}
	
	/**
	 * Appends each line of listFile, decoded as UTF-8, to the given list, then points songs at
	 * that same list so click positions match the rows shown. A missing file throws before
	 * anything is added.
	 */
	public List<String> readFile02(List<String> list) throws IOException {
        FileInputStream fis;
        InputStreamReader isr;
        BufferedReader br;
        fis = new FileInputStream(listFile);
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
        
        songs = list;
        return list;
    }

	public void updateDirSongList() {
		// Once songs refers to list, this clear also empties list, so a reload after checkclear
		// starts from nothing instead of adding the file's lines a second time.
		songs.clear();
		songs_name.clear();
		
		try
	    {
	    	readFile02(list);
	    }
	    catch(IOException e)
	    {
	    	// On IOException the list stays as cleared, and an adapter over it is still set.
	    	e.printStackTrace();
	    }
	    
		Log.d("updateSongList3",typeName);
		// The adapter wraps list itself and uses the items view in each movie_row row.
		ArrayAdapter<String> songList = new ArrayAdapter<String>(
				this,R.layout.movie_row,R.id.items,list);
		setListAdapter(songList);
	}
	
	/**
	 * Lists the bare names, not the paths, of files directly in MEDIA_PATH whose names end with
	 * typeName; the adapter is replaced only when at least one file matches.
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
					this,R.layout.song_item, songs);
			setListAdapter(songList);
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_tab);
		
		// On this path typeName is only logged; it affects listings only through Mp4Filter in
		// updateSongList.
		typeName = ".jpg";
		
		updateDirSongList();
		Log.d("onCreate","mp4...");
	}
	
	public void onListItemClick(ListView l,View v,int position,long id) {	
        try
	    {
	       Log.d("onListItemClick",songs.get(position));
	       
	       
	       input = songs.get(position);
	       input = input.replaceAll("/sdcard/",""); // replacing cut off /sdcard
	       
	       // rr keeps the full path for the history file: "/sdcard/DCIM/a.jpg" is written there
	       // unchanged, while "DCIM/a.jpg" is sent.
	       String rr = songs.get(position);
	       
	       try  {
	    		File file =new File("/sdcard/YuTvtemp/history.txt");

	    		// FileWriter in append mode adds one line per tap; any failure here is ignored, so
	    		// the send still goes ahead.
	    		BufferedWriter out = new BufferedWriter(new FileWriter(file,true));
	    		out.write(rr);
	    		out.newLine();
	    		out.close();
	    	}catch(Exception e){
	    	}
	       
	 	   // A new connection is made per tap. The payload is the path's bytes in the platform
	 	   // default charset with no terminator, and closing the socket ends it.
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
	    } catch (Exception e) {
	    	// Any exception from the connect or the write lands here, so no toast is shown.
	    	Log.v(getString(R.string.app_name), e.getMessage());
	    }
	}
	
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Item ids 0, 1 and 2 are the cases handled in onOptionsItemSelected.
		menu.add(0,0,0,"\ufffd`\ufffd\u01fc\ufffd\ufffd\ufffd").setIcon(android.R.drawable.ic_media_play);
		menu.add(0,1,1,"\ufffd\ufffd\ufffd\ufffd`\ufffd\u01fc\ufffd\ufffd\ufffd").setIcon(android.R.drawable.ic_media_pause);
		menu.add(0,2,2,"\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd\ufffd\u03e4\ufffd").setIcon(android.R.drawable.ic_menu_delete);
		return super.onCreateOptionsMenu(menu);
	}
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch(item.getItemId())
		{
		case 0:
			// Each selection starts a new thread, and each thread sets isSequence to 1 when it
			// begins.
			sequencePlayingThread mmm = new sequencePlayingThread();
			mmm.start();
			break;
		case 1:
			Log.d("onOptionsItemSelected","sequence stop......");
			// The running thread sees this value before its next send and leaves its loop.
			isSequence = 0;
			break;
		case 2:
			checkclear();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	 /**
	  * Truncates listFile to empty, ignoring any write failure, then shows a toast.
	  */
	 private void ClearTxt() {
         try {
             File file =new File(listFile);

             BufferedWriter out = new BufferedWriter(new FileWriter(file));
             out.write("");
             out.close();
         }catch(Exception e){
         }
         Toast.makeText(this, "123", Toast.LENGTH_SHORT).show();
    }
	 
	 public void checkclear() {
			// Asks before truncating listFile. The positive button empties the file and calls
			// onCreate(null) in finally, so the list reloads, now empty, even if the write fails;
			// the negative button does nothing.
			new AlertDialog.Builder(this).setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd!?")
			.setPositiveButton("\ufffdT\ufffd{", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialoginterface, int i)
				{
					try  {
			    		File file =new File(listFile);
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
			Log.d("OFamily_image","onConfigurationChanged..................");
		}
	 
	/**
	 * Accepts a name that ends with typeName as read at each call, so changing typeName changes
	 * later listings.
	 */
	class Mp4Filter implements FilenameFilter 
	{
		public boolean accept(File dir, String name) 
		{
          Log.d("Mp4Filter",typeName);
			return (name.endsWith(typeName));
		}
	}
	
	// Sends each listed image to the target in turn, every three seconds, until stopped
	class sequencePlayingThread extends Thread {
		public void run() {
			try {
				Log.d("onItemClick","totalImage.........."+list.size());
				// Each pass queries the media store, sends list.get(i) with "/sdcard/" removed,
				// closes the cursor, and then sleeps 3000 ms; with three entries, the last is sent
				// about six seconds after the first.
				isSequence = 1;
				
				for (int i=0;i<list.size();i++) {
					if (isSequence==0) {
						Log.d("onItemClick","break!!!isSequence.........."+isSequence);
						break;
					}
					
					String[] project = { MediaStore.Images.Media.DATA };
					Cursor cursor;
					// The media store row is only logged, as null past the store's last row. The
					// path that is sent is list.get(i).
					cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, project, null, null, null);
					
					try {
						// If the query returns null, nothing is sent for that entry, but the
						// three-second wait still happens.
						if (cursor!=null) {
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							Log.d("onItemClick","i.........."+i);
							String imagePath = cursor.moveToPosition(i) ? cursor.getString(column_index) : null;
							String imagepath2 = list.get(i);
							
							Log.d("onItemClick","imagePath.........."+imagePath);
							try {
								String input = imagepath2;
								
								input = input.replaceAll("/sdcard/",""); // replacing cut off /sdcard
								
							     
						 	   Socket socket = new Socket(targetIP, 11455);
						 	   Log.d("onListItemClick", targetIP+"==>"+input);
						 	   
						 	   String data = input;
						 	   Log.d("onListItemClick", data);
						       socket.getOutputStream().write(data.getBytes());
						       Log.d("onListItemClick", input);
						       socket.getOutputStream().flush();
						       Log.d("onListItemClick", input);
						       socket.close();	       
							} catch (Exception e) {
								// A failed connect or write is only logged, and the loop moves on
								// to the next entry.
								Log.v(getString(R.string.app_name), e.getMessage());
							}
						}
						
					} finally {
						if (cursor!=null) {
							try {
								cursor.close();
							} catch (Exception e) {
							}
							cursor = null;
						}
					}
					// An interrupt during this sleep, or any exception outside the inner handler,
					// ends the whole sequence silently.
					Thread.sleep(3000);
				}
			} catch (Exception e) { }
		}
	}
}
