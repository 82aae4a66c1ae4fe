/*
 * Shows a list of .mp3 paths read line by line from friend_mp3.txt and sends a chosen path, with
 * /sdcard/ removed, as raw bytes over a short TCP connection to targetIP on port 11455. A tap logs
 * the path to history.txt, sends it and opens MySeekBar. A menu item starts a background thread
 * that sends every listed path in turn, sleeping for each track's length between sends. The
 * isSequence field is the flag that taps and a second menu item clear to stop that thread. A third
 * item empties the list file after confirmation and reloads through onCreate.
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

public class Friend_mp3 extends ListActivity {
	private ListView lv1;
	private String[] lv_arr = {"Android", "iPhone", "BlackBerry", "AndroidPeople"};
	
	public String input,newpath;
	public static String targetIP;
	public String typeName=".mp4";
	/**
	 * After the first updateDirSongList call this field refers to the same object as list, because
	 * readFile02 reassigns it. From then on, clearing songs also empties list, so a reload does
	 * not duplicate lines.
	 */
	public List<String> songs = new ArrayList<String>();
	public List<String> songs_name = new ArrayList<String>();
	public List<String> list = new ArrayList<String>();
	public int totalMP3 = 0 ;
	public static final String MEDIA_PATH = new String("/sdcard/1");
	/**
	 * Stop flag shared with sequencePlayingMP3Thread: the thread sets it to 1 on start and quits
	 * at its next loop check once a tap or the stop menu item sets it to 0.
	 */
	public int isSequence = 0;
	/**
	 * Length in milliseconds of the last track measured by the sequence thread. It is also the
	 * sleep before the next send, so when a measurement fails the previous track's length is
	 * reused.
	 */
	public int myDuration = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_tab);
		
		// Mp4Filter reads typeName each time it matches, so this must be set before any filter is
		// used.
		typeName=".mp3";
		updateDirSongList();
	    
		Log.d("onCreate","mp3...");

	}

	/**
	 * Sends each path of list one after another, pausing for the track length between sends.
	 * Example: two entries of 180000 and 200000 ms are handled as send, sleep 180 s, send, sleep
	 * 200 s, then the thread exits.
	 */
	class sequencePlayingMP3Thread extends Thread{ 
		public void run() {
			
		
			// An exception outside the per-entry try, such as an interrupt during Thread.sleep,
			// ends the whole sequence without logging.
			try {
				Log.d("onItemClick","totalMP3.........."+totalMP3);
				isSequence = 1;
		
				
				for(int position=0 ; position<list.size() ;position++)
				{			
					// Checked once per entry before sending, so a stop requested during a sleep
					// takes effect only when that sleep ends.
					if(isSequence==0){
						Log.d("onItemClick","break!!!isSequence.........."+isSequence);
						break;
					}
					
				try {
					Log.d("onListItemClick", "Sequence position............."+position);
					Log.d("onListItemClick", songs.get(position));
					input = list.get(position);
					// The MediaPlayer is only prepared to read the duration and then released;
					// nothing plays locally.
					MediaPlayer mp = new MediaPlayer();
		     	      mp.setDataSource(input);
		     	     mp.prepare();
		     	     myDuration = mp.getDuration();
		     	    Log.d("onListItemClick", "myDuration........"+myDuration);
		     	    mp.release();
					// The receiver gets the path relative to /sdcard/, e.g. /sdcard/music/a.mp3
					// becomes music/a.mp3.
					input = input.replaceAll("/sdcard/", "");
					
					Log.d("onListItemClick", songs.get(position));
					
					
					// One connection per track: the path bytes in the platform default charset are
					// the whole message, and closing the socket ends it.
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
					// A failure for one entry is logged, and the loop still goes on to the sleep
					// and the next entry.
					Log.v(getString(R.string.app_name), e.getMessage());
				}

				
				// wait until the current track has finished before sending the next one
				Thread.sleep(myDuration);
				
				
				Log.d("onListItemClick", "Sequence position............."+position + "last Duration"+myDuration);

				}
			
							
			} catch (Exception e) {
			}
			
		}
	}

	

	/**
	 * Recursively collects .mp3 files under path into songs and songs_name and counts them in
	 * totalMP3. Hidden directories are skipped. path must be a listable directory, because list()
	 * returns null otherwise.
	 */
	public void dir(File path,int space){
        String rr="";
        for (int i=0;i<space;i++)
            rr += " ";
        String[] fList = path.list();
        for (int k=0;k<fList.length;k++)  //repeagt to search all file name
        {
              File son = new File(path+ "/" + fList[k]);  //get real file path
              // space grows by one for every subdirectory met in this loop, so later sibling
              // directories are passed a larger value than earlier ones.
              if (son.isDirectory())
            	  space++;
              else
              {
            	  String file =  path + "/" + fList[k];
                 if(file.endsWith(".mp3")){
                	 songs.add(file);
                     songs_name.add(fList[k]);
                     totalMP3++;
                         }
                     
                     }
              // Hidden directories still raise space above but are not descended into.
              if (son.isDirectory()&&!son.isHidden()) //to check if the file is directory
            	  dir(son,space);
        }
        int last = space - 1;
	}
	/**
	 * Lists only names directly inside MEDIA_PATH that end with typeName, as bare names rather
	 * than full paths. When nothing matches, the current adapter is left in place.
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
					R.layout.row, R.id.items, songs);
			setListAdapter(songList);
		}
	}	
	
	class Mp4Filter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			Log.d("Mp4Filter", typeName);
			return (name.endsWith(typeName));

		}

	}
	
	/**
	 * Appends every line of friend_mp3.txt to the given list without clearing it and adds each
	 * line, minus /sdcard/, to songs_name. It then makes songs refer to that same list, so songs
	 * and songs_name stay index-aligned. A missing file throws before anything is added.
	 */
	public	List<String> readFile02(List<String> list) throws IOException{
		
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String fileName = "/sdcard/YuTvtemp/friend_mp3.txt";
		String temp = "";
			fis = new FileInputStream(fileName);
			
			isr = new InputStreamReader(fis, "UTF-8");
			br = new BufferedReader(isr);
			
		while ((temp = br.readLine())!= null ){
			list.add(temp);
		
		}
		
		br.close();
		isr.close();
		fis.close();
		
		for(int k=0 ;k<list.size() ;k++)
		{
		
			newpath = list.get(k);
			newpath = newpath.replaceAll("/sdcard/", "");
			songs_name.add(newpath);
		}
		songs = list;
		return list;
	}
	
	/**
	 * Display uses songs_name while taps index songs, which relies on readFile02 filling both in
	 * the same order. If the file cannot be read, both stay empty and so does the screen.
	 */
	public void updateDirSongList() {
		songs.clear();
		songs_name.clear();
		try {
			readFile02( list);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("updateSongList3", typeName);
		ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
				R.layout.row, R.id.items, songs_name);
		setListAdapter(songList);
	}
	
	 public void onListItemClick(ListView l, View v, int position, long id) {

	try {
		// A tap stops a running sequence at its next check.
		isSequence = 0;
		
		Log.d("onListItemClick", "position............."+position);
		Log.d("onListItemClick", songs.get(position));
		input = songs.get(position);
		String player=input.replaceAll("/sdcard/", "");
		String rr = songs.get(position);				
			
			try {
		  		// Each tapped full path is appended as one line to history.txt; write errors are
		  		// ignored so sending still proceeds.
		  		File fileName = new File("/sdcard/YuTvtemp/history.txt");		
		  		BufferedWriter out = new BufferedWriter(new FileWriter(fileName,true));
		  		out.write(rr);        
		  		out.newLine();
		  		out.close();
		  	} catch (Exception e) {    	
		  	}	
		  	
		
		MediaPlayer mp = new MediaPlayer();
    	 mp.setDataSource(input);
    	 mp.prepare();
    	 // This local hides the field of the same name, so a tap does not change the sequence
    	 // thread's sleep time.
    	 int myDuration = mp.getDuration();
    	Log.d("onListItemClick", "myDuration........"+myDuration);
    	 mp.release();
		
		
		input = input.replaceAll("/sdcard/", "");
		
		Log.d("onListItemClick", songs.get(position));
		
		
		// Same message format as the sequence thread: the relative path bytes on a fresh
		// connection to port 11455.
		Socket socket = new Socket(targetIP, 11455);
		Log.d("onListItemClick", targetIP+"==>"+input);		
		String data = input;
		Log.d("onListItemClick", data);
		socket.getOutputStream().write(data.getBytes());
		Log.d("onListItemClick", input);
		socket.getOutputStream().flush();
		Log.d("onListItemClick", input);
		socket.close();
		
		
		
		// MySeekBar gets its target through static fields, so they are set before startActivity.
		// targetFile receives the relative path.
		Intent i = new Intent(this,MySeekBar.class);
		MySeekBar.targetIP = targetIP;
		MySeekBar.targetFile = player;
	        startActivity(i);
	        Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_SHORT).show();;
	        
	} catch (Exception e) {
		// Any failure in measuring, connecting or starting the next screen skips the remaining
		// steps and is only logged.
		Log.v(getString(R.string.app_name), e.getMessage());
	}
			
	}

	/**
	 * Item ids 0, 1 and 2 are the cases matched in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 0, 0, "\ufffd`\ufffd\u01fc\ufffd\ufffd\ufffd");
		menu.add(0, 1, 1, "\ufffd\ufffd\ufffd\ufffd`\ufffd\u01fc\ufffd\ufffd\ufffd");
		menu.add(0, 2, 2, "\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd").setIcon(android.R.drawable.ic_menu_delete);
        return super.onCreateOptionsMenu(menu);
	}
	 public boolean onOptionsItemSelected(MenuItem item)
	 {
	  switch (item.getItemId())
	  {      
	  case 0:
		  Log.d("onOptionsItemSelected", "sequence playing......");
		  // A new thread per selection; selecting again while one runs starts a second thread that
		  // shares the same isSequence flag.
		  sequencePlayingMP3Thread thread = new sequencePlayingMP3Thread();
		   thread.start();
		   Toast.makeText(this, "plplplp",Toast.LENGTH_SHORT).show();
	   break;
	  case 1:
	  // Only clears the flag; a running thread stops after its current sleep.
	  isSequence = 0;
	   break;
	  case 2:
		  checkclear();
	   break;

	  }
	  return super.onOptionsItemSelected(item);
	 }
	 
	 /**
	  * On confirmation, opening friend_mp3.txt without append truncates it. onCreate(null) then
	  * reloads the list even if truncation failed. The negative button only dismisses.
	  */
	 public void checkclear(){ 
		  new AlertDialog.Builder(this)
		   .setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd!?")
		   .setPositiveButton("\ufffdT\ufffd{", new DialogInterface.OnClickListener(){
		    public void onClick(DialogInterface dialoginterface,
		      int i){		  
		    	
		    	try {
		  		File fileName = new File("/sdcard/YuTvtemp/friend_mp3.txt");		
		  		BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
		  		out.write("");        
		  		out.close();
		  	} catch (Exception e) {    	
		  	}	finally{
		    onCreate(null);
		  }
		    }
		   })
		   .setNegativeButton("\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog,
		      int whichButton) {
		    
		   }
		   })
		   .show();	
		 }

	public void onConfigurationChanged(Configuration newConfig) {
		  super.onConfigurationChanged(newConfig);
		  // Each configuration change delivered here re-requests portrait orientation.
		  setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		  Log.d("friend_mp3","onConfigurationChanged..................");
		 }
}
