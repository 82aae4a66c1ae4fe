/*
 * Lists the audio files found under /sdcard and lets the user file one of them into a list picked
 * from a dialog, or send a path to a remote host over TCP. onCreate sets the extension and calls
 * updateDirSongList, which clears two parallel lists and lets dir fill them by walking the card.
 * The list shows bare names, while a click looks up the full path at the same position. The picked
 * dialog item routes that path to one of three append-to-file helpers. choice0 and the inner
 * thread instead strip the /sdcard/ prefix and write the rest to port 11455 on the static
 * targetIP.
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

public class Copy_SecondTab extends ListActivity {
	/**
	 * Root scanned by updateSongList; updateDirSongList passes its own literal path to the same
	 * directory.
	 */
	public static final String MEDIA_PATH = new String("/sdcard");
	private ListView lv1;
	/**
	 * Static, so the host can be set without an instance; choice0 and the playing thread read it
	 * for every connection.
	 */
	public   static String targetIP ;
    private  String[] lv_arr = {"Android","iPhone","BlackBerry","AndroidPeople"};
    /**
     * Index of the last dialog item tapped; it starts at 0 and is kept between dialogs.
     */
    private int Yourchoice;
    public String  input;
	public String  typeName=".mp4";
	/**
	 * Full paths here and bare names in songs_name are appended together by dir, so index i in one
	 * matches index i in the other.
	 */
	public List<String> songs = new ArrayList<String>();
	public List<String>    songs_name = new ArrayList<String>();
	/**
	 * Count of audio files added by dir; the playing thread uses it as its loop bound.
	 */
	public int totalMP3 = 0;
	/**
	 * Set to 1 while the playing thread runs; choice0 sets it to 0, which makes the thread stop
	 * before its next file.
	 */
	public int isSequence = 0;
	public int myDuration = 0;
	
	
	/**
	 * Walks son depth-first in the order list() returns entries, adding each file whose name ends
	 * in .mp3 or .amr. The full path goes to songs and the bare name to songs_name. For /sdcard
	 * holding a.mp3 and folder m with b.amr, songs gets /sdcard/a.mp3 and /sdcard/m/b.amr. Hidden
	 * directories are not entered.
	 */
	public void dir(File son, int depth) {   
	        String rn = "";   
	        for (int i = 0; i < depth; i++) {   
	            rn = rn + " ";   
	        }
	        	        
	        String strs[] = son.list();   
	        // unreadable directories give no listing
	        if (strs == null) {
	            return;
	        }
	        for (int i = 0; i < strs.length; i++) {   
	            File s = new File(son + "/" + strs[i]);   
	            if (s.isDirectory()) {   
	                depth++;   
	            } else {
	            	String filename= son + "/" + strs[i];
	            	if(filename.endsWith(".mp3") || filename.endsWith(".amr")) {
	            		this.songs.add(filename);
	            		this.songs_name.add(strs[i]);
	            		totalMP3++;
	            	}
	            }   
	           
	            if (s.isDirectory() && s.isHidden() == false) {   
	                dir(s, depth);   
	            }   
	        }   
	        depth--;   
	    }
	/**
	 * Lists only the direct children of MEDIA_PATH that pass Mp4Filter, so matches follow
	 * typeName, and binds their names to the list. Here songs holds names, not full paths. If
	 * nothing matches, the previous adapter stays in place.
	 */
	public void updateSongList() 
	{  
	    songs.clear();
	    File home = new File(MEDIA_PATH); 
	    
	    Log.d("updateSongList1",this.typeName);	   
	    if (home.listFiles(new Mp4Filter()).length > 0) 
	    {  
	        for (File file : home.listFiles(new Mp4Filter())) 
	        {  
	        	
	        	Log.d("updateSongList2",file.getName());	
	            songs.add(file.getName());
	          
	        }	          
	        Log.d("updateSongList3",this.typeName);	    
	        ArrayAdapter<String> songList = new ArrayAdapter<String>(this, R.layout.row, R.id.items, songs);  
	        setListAdapter(songList);
	        
	        
	    }
	    	
	}
	/**
	 * Rebuilds both lists from a full scan and binds the view to the bare names, while clicks read
	 * the full path from songs at the same position.
	 */
	public void updateDirSongList() {
		    songs.clear();
		    songs_name.clear();

		    File home1 = new File("/sdcard/");
		    dir(home1,1);		    		   
		    
		    Log.d("updateSongList3",this.typeName);	    
		    ArrayAdapter<String> songList = new ArrayAdapter<String>(this, R.layout.row, R.id.items, songs_name);  
		    setListAdapter(songList);
		    		    
		    
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.first_tab);
			// Only Mp4Filter reads typeName; the directory scan matches its own fixed extensions.
			this.typeName=".mp3";
			updateDirSongList();
			Log.d("onCreate","mp3...");
	}
	@Override
	public void onListItemClick(ListView l,View v, int position, long id) 
    {
		final String items[] = {"\ufffdk\ufffd\ufffd\ufffd\ufffdB\ufffd\ufffd","\ufffdk\ufffd\ufffd\ufffd\uc93d\ufffdq","\ufffdk\ufffd\ufffd\ufffd\ufffda\ufffdH"};
		// Full path for the clicked row, valid because dir fills songs and songs_name in the same
		// order.
		final String mp3path = this.songs.get(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(Copy_SecondTab.this);
		// The -1 opens the dialog with nothing checked; tapping an item only records its index,
		// and the positive button acts on it.
		builder.setTitle("\ufffd\ufffd\u0724U\ufffdC\ufffd\u02a7@")
		.setSingleChoiceItems(items,-1,new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Yourchoice = whichButton ;
			}			
		});
		builder.setPositiveButton("\ufffdT\ufffdw", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog,int whichButton) {
				// If no item was tapped in this dialog, Yourchoice still holds the earlier value,
				// 0 at first, so choice1 runs.
				switch(Yourchoice){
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
		
		// The negative button only closes the dialog.
		builder.setNegativeButton("\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog,int whichButton) {
				
			}			
		});
		
		AlertDialog ad = builder.create();
		ad.show();
		
		
		
    }
	/**
	 * Appends the full path to history.txt, reads the file's length through a throwaway
	 * MediaPlayer, then sends the path with /sdcard/ removed to port 11455 and opens MySeekBar.
	 * For example, /sdcard/music/a.mp3 is sent as music/a.mp3. Setting isSequence to 0 first makes
	 * a running playing thread stop.
	 */
	private void choice0(int position) {
		try {			
			isSequence = 0;
			Log.d("onListItemClick",
					"position............." + position);
			Log.d("onListItemClick", this.songs.get(position));
			
			this.input = this.songs.get(position);
			try {
				File file = new File("/sdcard/YuTvtemp/history.txt");
				BufferedWriter out = new BufferedWriter(
						new FileWriter(file, true));
				
				out.write(this.input);
				out.newLine();
				out.close();
				
			} catch (Exception e) {
			}
			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(this.input);
			mp.prepare();
			// Local variable, so the myDuration field keeps its old value.
			int myDuration = mp.getDuration();
			Log.d("onListItemClick","myDuration........"+myDuration);
			mp.release();
			this.input= this.input.replaceAll("/sdcard/", "");
			
			Log.d("onListItemClick", this.songs.get(position));
			Socket socket = new Socket(targetIP, 11455);
			
			Log.d("onListItemClick",
					targetIP + "==>" + this.input);
			String data = this.input;
			Log.d("onListItemClick", data);
			socket.getOutputStream().write(data.getBytes());
			Log.d("onListItemClick", this.input);
			socket.getOutputStream().flush();
			Log.d("onListItemClick", this.input);
			socket.close();
			Toast.makeText(Copy_SecondTab.this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, MySeekBar.class);
			// MySeekBar reads these static fields, so they are set before startActivity.
			MySeekBar.targetIP = this.targetIP;
			MySeekBar.targetFile = this.input;
			
			startActivity(intent);

		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}
		
	}
	/**
	 * Appends the path as one line to friend_mp3.txt; a failed write is swallowed, so the OK toast
	 * shows either way.
	 */
	private void choice1(String path) {
		 try {
		 File file = new File("/sdcard/YuTvtemp/friend_mp3.txt");	
		 BufferedWriter out = new BufferedWriter(
		 new FileWriter(file, true));
		
					
		 out.write(path);
		 out.newLine();
		 out.close();
					
		 } catch (Exception e) {
		 }		
		Toast.makeText(Copy_SecondTab.this, "OK!", Toast.LENGTH_SHORT).show();			
		
	}
	/**
	 * Same as choice1, but appends to Company_mp3.txt.
	 */
	private void choice2(String path) {
		
		
		 try {
		 File file = new File("/sdcard/YuTvtemp/Company_mp3.txt");
		 BufferedWriter out = new BufferedWriter(
		 new FileWriter(file, true));
		
		 
		 out.write(path);
		 out.newLine();
		 out.close();
		
		 } catch (Exception e) {
		 }		
		 Toast.makeText(Copy_SecondTab.this, "OK!", Toast.LENGTH_SHORT).show();			
	}
	/**
	 * Same as choice1, but appends to OFamily_mp3.txt.
	 */
	private void choice3(String path) {
		 try {
		 File file = new File("/sdcard/YuTvtemp/OFamily_mp3.txt");
		
		 BufferedWriter out = new BufferedWriter(
		 new FileWriter(file, true));
		 
		 out.write(path);
		 out.newLine();
		 out.close();
		
		 } catch (Exception e) {
		 }
		 Toast.makeText(Copy_SecondTab.this, "OK!", Toast.LENGTH_SHORT).show();			
	}
	/**
	 * Sends each of the first totalMP3 paths in turn to the remote host, waiting the file's length
	 * in milliseconds after each send before moving to the next.
	 */
	class sequencePlayingMP3Thread extends Thread {
		
		@Override
		public void run() {
			try {
				Log.d("onItemClick", "totalMP3.........." + totalMP3);
				isSequence = 1;
				for (int i = 0; i < totalMP3; i++) {
					
					if (isSequence == 0) {
						Log.d("onItemClick",
								"break!!!isSequence.........." + isSequence);
						break;
					}
					try {
						Log.d("onListItemClick",
								"Sequence position............." + i);
						Log.d("onListItemClick", songs.get(i));
						input = songs.get(i);

						MediaPlayer mp = new MediaPlayer();
						mp.setDataSource(input);
						mp.prepare();
						// Writes the field that the sleep below reads; if a file fails before this
						// line, the wait reuses the previous file's length.
						myDuration = mp.getDuration();
						Log.d("onListItemClick", "myDuration........"
								+ myDuration);
						mp.release();
						input= input.replaceAll("/sdcard/", "");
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
						Log.v(getString(R.string.app_name), e.getMessage());
					}

					// An InterruptedException here reaches the outer catch and ends the loop.
					Thread.sleep(myDuration);
					Log.d("onListItemClick","Sequence position............."+ i+ "last Duration" + myDuration);
				}
			} catch (Exception e) { 			
			}
		}
	}
	
	/**
	 * Any configuration change pins the screen back to portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 設置直屏顯示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("copy_secondTab", ("onConfigurationChanged.................."));

	}
	/**
	 * Matches names ending in typeName, read on each call, so changing typeName changes later
	 * scans.
	 */
	class Mp4Filter implements FilenameFilter 
	{   
	    
	    public boolean accept(File dir, String name) 
	    { 
	    	Log.d("Mp4Filter",  typeName);	 	    	
	        return (name.endsWith(typeName)); 
	    } 
	}	  
}//endclass
