/*
 * Shows a history of media paths, read from a text file on external storage, as a list with the
 * newest entry first. A tapped entry's path, with its "/sdcard/" prefix removed, is sent as raw
 * bytes over a TCP socket to targetIP on port 11455. onCreate runs updateDirSongList, which calls
 * readFile02 to fill two parallel lists: songs holds full paths and songs_name holds the shown
 * paths. The options menu empties the history file and rebuilds the list by calling onCreate
 * again. A background thread can instead send each file gathered by dir in turn, sleeping for its
 * play time, and a list click clears isSequence to stop it between items.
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

public class History extends ListActivity {
    private ListView lv1;
    
    private String[] lv_arr={"Android","iPhone","BlackBerry","AndroidPeople"};
    public static final String MEDIA_PATH = new String("/sdcard/1");
   
    public String input; 
	public String typeName=".mp4";   
	  
	/**
	 * Full paths that list positions index into; after the first readFile02 call this field refers
	 * to the same object as list2.
	 */
	public List<String> songs = new ArrayList<String>();   
	/**
	 * Parallel to songs at each index, and holds the text the history list displays.
	 */
	public List<String> songs_name = new ArrayList<String>(); 
	public List<String> list = new ArrayList<String>();
	public List<String> list2 = new ArrayList<String>();
	/**
	 * Counts files gathered by dir and bounds the sequence thread's loop; nothing here resets it.
	 */
	public int totalMP3=0;

	public String newpath;
	/**
	 * The sequence thread sets this to 1 and checks it before each item; a list click sets it to 0
	 * to stop the run.
	 */
	public int isSequence=0;
	public int myDuration=0; 
	//--連接目標IP------------
	public static String targetIP;
	
	//-------遍尋------
	public void dir(File son, int m) {
		String rn = "";
		for (int i = 0; i < m; i++){
			rn += " ";
		}
		// Walks son depth first; son must be a directory File.list can read, since list returns
		// null otherwise.
		String[] strs = son.list();
		for (int i = 0; i < strs.length; i++) {
			File s = new File(son + "/" + strs[i]);
			if (s.isDirectory())
				m += 1;
			else{
				String filename=son + "/" + strs[i];																																																				
				// The full path goes to songs and the bare name to songs_name at the same moment,
				// so the two stay index-aligned.
				if(filename.endsWith(".mp3")||filename.endsWith(".mp4")||filename.endsWith(".jpg")){
				songs.add(filename);
				songs_name.add(strs[i]);
				totalMP3+=1;
				}
			}
			// Hidden directories are not searched.
			if (s.isDirectory() && !s.isHidden()){
				dir(s, m);	
			}
		}
		m -= 1;
	}

  	public void updateSongList() {   
  		
	     songs.clear();   

      File home = new File(MEDIA_PATH);  
      Log.d("updateSongList1",typeName);
      // Only the top level of MEDIA_PATH is scanned, and only bare names are stored; listFiles
      // returns null if the directory is missing.
      if (home.listFiles(new Mp4Filter()).length > 0) {   
               
          for (File file : home.listFiles(new Mp4Filter())) {   
        	  Log.d("updateSongList2",file.getName());
              songs.add(file.getName());   
          }   
          Log.d("updateSongList3",typeName);
          ArrayAdapter<String> songList = new ArrayAdapter<String>(this,    
                 R.layout.row,R.id.items, songs);   
 		 setListAdapter(songList);
 	 	 }   
	 }     
	public List<String> readFile02(List<String> list)throws IOException{   
	    
	    // Each line of the history file is one full path; lines are appended to the list passed
	    // in.
	    FileInputStream fis = new FileInputStream("/sdcard/YuTvtemp/history.txt");
        InputStreamReader isr=new InputStreamReader(fis,"UTF-8");  
        BufferedReader br=new BufferedReader(isr);  
        String myreadline;
        while(( myreadline=br.readLine())!=null){
            list.add(myreadline);
        	}
        br.close();isr.close(); fis.close();
       //------------反轉------------------------------------
        int k=list.size();
        if(k==0){
        }else{
        // Copies from the end backwards, so lines a, b, c become c, b, a with the newest entry on
        // top.
        for(int j=0;j<list.size();j++){
        	list2.add(list.get(k-1));k--;}}
        // Emptied so the next load does not read old lines twice.
        list.clear();
        
        // From here songs is list2, so the songs.clear() in updateDirSongList also empties list2
        // and repeated loads don't pile up.
        songs=list2;
        
        //---抓出正確路徑
        for(int j=0;j<list2.size();j++){
        	newpath=list2.get(j);
        	// For example "/sdcard/music/a.mp3" becomes "music/a.mp3" for display.
        	newpath=newpath.replaceAll("/sdcard/", "");
        	songs_name.add(newpath);
        }
        
        return songs;
	}   
	
	
	
  	public void updateDirSongList() {   
  		
  	     songs.clear();  
  	     songs_name.clear();
         // A missing or unreadable file is only logged, leaving an empty or partial list.
         try {
             readFile02(list);
         } catch (IOException e) {
             e.printStackTrace();
         }     
         Log.d("updateSongList3",typeName);
         ArrayAdapter<String> songList = new ArrayAdapter<String>(this,    
                R.layout.icon,R.id.items, songs_name);   
		 setListAdapter(songList);
	 }      
	
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_tab);
        // Mp4Filter reads typeName on every call, so this suffix decides what updateSongList
        // accepts.
        typeName=".mp3";
        updateDirSongList();
        Log.d("onCreate","mp3...");   
    }
	class Mp4Filter implements FilenameFilter {   
    
    public boolean accept(File dir, String name) {
    	Log.d("Mp4Filter",typeName);
        return (name.endsWith(typeName));   
    }   
  }  
	
	class sequencePlayingMP3Thread extends Thread {
		
  	  public void run() {
  	  	  
		  try{
			  Log.d("onItemClick","totalMP3.........."+totalMP3);
			  isSequence=1;
			  for (int k=0;k<totalMP3;k++){
				  if(isSequence==0){
					  Log.d("onItemClick","break!!!isSequence.........."+isSequence);
					  break; 
				  }else{
				  try{
				  Log.d("onListItemClick","Sequence "+"position............."+k);   
		    	  Log.d("onListItemClick",songs.get(k));
		    	  input=songs.get(k);
		       	  //-----抓出MP3播放秒數
			  	    MediaPlayer mp = new MediaPlayer();	
				    mp.setDataSource(input);    				        
				    mp.prepare();
				    myDuration=mp.getDuration();
				    Log.d("onListItemClick","myDuration........"+myDuration);
				    mp.release();  
				    /*-------------CLIENT 端功能----------------------*/
		    	    input=input.replaceAll("/sdcard/", "");
		    	    Log.d("onListItemClick",songs.get(k));
				    // One connection per item; the receiver gets the path relative to /sdcard and
				    // sees its end when the socket closes.
				    Socket socket = new Socket(targetIP, 11455);
				    Log.d("onListItemClick",targetIP+"==>"+input);
		            String data = input;
		            Log.d("onListItemClick",data);
		            socket.getOutputStream().write(data.getBytes());
		            Log.d("onListItemClick",input);
		            socket.getOutputStream().flush();	            
		    	    Log.d("onListItemClick",input);
		    	    socket.close();
		    	    }catch (Exception e) {
		    	    Log.v(getString(R.string.app_name), e.getMessage()); 
		    	  	}
				    
				    // Waits out the track before sending the next one; if setup failed before
				    // myDuration was set, the previous item's length is reused.
				    Thread.sleep(myDuration);	    	    
	                Log.d("onListItemClick","Sequence "+"position............."+k+ "last Duration"+myDuration);
			  	}		  	
			  }
		  }catch (Exception e) {
   		   
		  }
  	  } 
  }
    
    @Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try{
			// Stops any sequence run before this single item is sent.
			isSequence=0;
		    Log.d("onListItemClick","position............."+position);
		    Log.d("onListItemClick",songs.get(position));
		    input=songs.get(position);
		    input.replaceAll("/sdcard/", "");
		    input=input.replaceAll("/sdcard/", "");
		    Log.d("onListItemClick",songs.get(position));
	 	    Socket socket = new Socket(targetIP, 11455);
	 	    Log.d("onListItemClick",targetIP+"==>"+input);
		    String data = input;
		    Log.d("onListItemClick",data);
		    // Sent in the platform default charset with no terminator or length prefix.
		    socket.getOutputStream().write(data.getBytes());
		    Log.d("onListItemClick",input);
		    socket.getOutputStream().flush();	            
		    Log.d("onListItemClick",input);
		    socket.close();
		    Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		    Log.v(getString(R.string.app_name), e.getMessage()); 
		}
	}

    /**
     * A single menu item with id 0, handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {  
        menu.add(0,0,0,"\ufffdM\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd")
        .setIcon(android.R.drawable.ic_menu_delete);

        return super.onCreateOptionsMenu(menu);   
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
    	case 0:
    		checkclear();
        	break;       
        }
        return super.onOptionsItemSelected(item);   
    }
    
    public void checkclear(){
    	new AlertDialog.Builder(this)     
	  		.setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdR\ufffd\ufffd\ufffdO\ufffd\ufffd!?")     
	  		.setPositiveButton("\ufffdT\ufffd{", new DialogInterface.OnClickListener() {     
	  			public void onClick(    
	    		DialogInterface dialoginterface, int i) { 
	  				try{
	  					// FileWriter without append truncates the file, so writing "" leaves it
	  					// empty.
	  					File outputFile = new File("/sdcard/YuTvtemp/history.txt");
	  					BufferedWriter out = new BufferedWriter(new FileWriter(outputFile));  
	  			        out.write("");        
	  			        out.close();
	  				}catch(Exception e){     			
	  				}finally{
	  					// Runs even if truncation failed, reloading the list from whatever the
	  					// file now holds.
	  					onCreate(null);
	  				}							  					 
	  		}     
		  })     
		  	.setNegativeButton("\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {     
			  public void onClick(DialogInterface dialog, int whichButton) {       
			    
			  }     
		  }) 
	 	 .show();    	    
    } 
    
    public void onConfigurationChanged(Configuration newConfig) {
    	 super.onConfigurationChanged(newConfig);
    	 // Rotating keeps the screen in portrait.
    	 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	// Only logs, because the orientation has already been fixed above.
    	Log.d("history","onConfigurationChanged..................");
    }
    
}
