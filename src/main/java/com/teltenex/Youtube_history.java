/*
 * Shows a history list read from a text file on external storage, newest line first, with numbered
 * labels "Youtube  1", "Youtube  2" and so on. songs holds the line to send and songs_name the
 * label, aligned by index. Tapping a row opens a new TCP connection to targetIP on a fixed port
 * and writes that line, with "/sdcard/" removed, as raw bytes. The options menu truncates the file
 * after confirmation and rebuilds the screen. A recursive scanner and a background thread can also
 * send collected media paths one after another, and isSequence is the flag a tap clears to stop
 * that thread.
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

public class Youtube_history extends ListActivity {
	
	private ListView lv1;
	private String[] lv_arr = { "Android", "iPhone", "BlackBerry",
    	"AndroidPeople" };
    /**
     * Directory listed by updateSongList with the current typeName filter.
     */
    public static final String MEDIA_PATH = new String( "/sdcard/1" );

    public static String targetIP;
    /**
     * Written by both the sequence thread and the click handler, holding the payload last prepared
     * for sending.
     */
    public String input;
    public String typeName=".mp4";
    
    public List<String> songs = new ArrayList<String>();
    public List<String> songs_name = new ArrayList<String>();
    public List<String> list = new ArrayList<String>();
    public List<String> list2 = new ArrayList<String>();
    
    /**
     * Counted up by dir for each media file found; bounds the sequence thread's loop.
     */
    public int totalMP3 = 0;
    /**
     * Set to 1 when the sequence thread starts and to 0 by a list tap; it is checked only at the
     * top of each pass, so a stop takes effect after the current sleep ends.
     */
    public int isSequence = 0;
    /**
     * Duration in milliseconds of the last track probed, reused as the sleep length.
     */
    public int myDuration = 0;
    
    class Mp4Filter implements FilenameFilter {
        public boolean accept(File dir, String name) {
        	Log.d("Mp4Filter", typeName);
        	return (name.endsWith(typeName));
        }
    }

    /**
     * For each index below totalMP3, prepares a MediaPlayer to learn the track's duration,
     * releases it, sends the path without its prefix, then sleeps for that duration. If the inner
     * block fails before the duration is read, the sleep reuses the previous track's value.
     */
    class sequencePlayingMP3Thread extends Thread{
    	public void run(){
            try {
            	Log.d("onItemClick","totalMP3.........."+totalMP3);
            	isSequence=1;
            	for(int i=0;i<totalMP3;i++){
            		if(isSequence==0){
                    	Log.d("onItemClick", "break!!!isSequence.........."+isSequence);
            			break;
            		}
               		 try {
               	           	Log.d("onListItemClick","Sequence position............."+i);
               	            Log.d("onListItemClick",songs.get(i));
               	            input=songs.get(i);
               	            MediaPlayer mp = new MediaPlayer();
               	            mp.setDataSource(input);
               	            mp.prepare();
               	            // getDuration returns milliseconds, matching what Thread.sleep takes;
               	            // a negative value makes the sleep throw, and the outer catch then
               	            // ends the whole sequence.
               	            myDuration=mp.getDuration();
               	            Log.d("onListItemClick","myDuration........"+myDuration);
               	            mp.release();
               	            // replaceAll takes a regular expression, but this pattern has no
               	            // special characters, so "/sdcard/1/a.mp3" becomes "1/a.mp3".
               	            input=input.replaceAll("/sdcard/", "");
               	            Log.d("onListItemClick",songs.get(i));
               	            // A fresh connection is made for each track; no length or delimiter is
               	            // written, so the message ends when the socket closes.
               	            Socket socket = new Socket(targetIP, 11455);
               	            Log.d("onListItemClick",targetIP+"==>"+input);
               	            String data = input;
               	            Log.d("onListItemClick", data);
               	            // getBytes uses the platform default charset.
               	            socket.getOutputStream().write(data.getBytes());
               	            Log.d("onListItemClick", input);
               	            socket.getOutputStream().flush();
               	            Log.d("onListItemClick", input);
               	            socket.close();
               	       } catch ( Exception e ) {
               	           Log.v( getString( R.string.app_name ), e.getMessage() );
               	       }

               	       // wait until the current track has finished
               	       Thread.sleep(myDuration);
               	       Log.d("onListItemClick","Sequence position............."+i+"last Duration"+myDuration);
            		
            	}	
            } catch ( Exception e ) {
            }   		
    	}
    }

        
    /**
     * Recursively walks son, adding each file whose full path ends in .mp3, .mp4 or .jpg to songs,
     * its bare name to songs_name, and one to totalMP3. Hidden subdirectories are not entered. m
     * and rn track only a padding depth and do not change what is collected.
     */
    public void dir(File son,int m) {  
        String rn       =   "";  
        for(int i=0;i<m;i++){  
            rn=rn+" ";  
        }  
        String[]    names    =   son.list();  
        for(int i=0;i<names.length;i++){  
            File s = new File(son+"/"+names[i]);  
            if(s.isDirectory()){
                m++;  
            }else{// keep only media files
                    String filename = son+"/"+names[i];  
                    // The suffix test is case-sensitive and runs on the full path.
                    if(filename.endsWith(".mp3")||filename.endsWith(".mp4")||filename.endsWith(".jpg")){  
                            songs.add(filename);
                            songs_name.add(names[i]);
                            totalMP3++;
                    }  
            }  
            if(s.isDirectory() && !s.isHidden()){
                    dir(s,m);// recurse into visible subdirectories
            }  
        }  
         m--;  
   }     
    
    /**
     * Fills songs with bare file names from MEDIA_PATH that match typeName, and sets an adapter
     * only when at least one file matches.
     */
    public void updateSongList() {
        songs.clear();

        File home = new File( MEDIA_PATH );
        Log.d( "updateSongList1", typeName);
        
        if ( home.listFiles(new Mp4Filter()).length > 0 ) {
            for ( File file : home.listFiles(new Mp4Filter()) ) {
            	Log.d( "updateSongList2", file.getName());
                songs.add( file.getName() );
            }
            
        	Log.d( "updateSongList3", typeName);
            ArrayAdapter<String> songList = new ArrayAdapter<String >(this, R.layout.youtube, R.id.youtube_items, songs);
            setListAdapter( songList );    		
        }    	
    	
    }   
    
    /**
     * Reads every line of the history file into list0, then appends those lines in reverse order
     * to list2. For lines a, b, c, list2 becomes c, b, a and songs_name gains "Youtube  1" to
     * "Youtube  3". The caller's list is then cleared, and songs and the returned reference become
     * list2.
     */
    public List<String> readFile02(List<String> list0) throws IOException {
        String message = "/sdcard/YuTvtemp/Youtube.txt";
        FileInputStream fis = new FileInputStream(message);
        InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
        BufferedReader br = new BufferedReader(isr);
        String line = "";
        while ((line = br.readLine()) != null) {
            list0.add(line);
        }
        br.close();
        isr.close();
        fis.close();
        // newest entries first
        int count = list0.size();
        if(count!=0){
        	// count starts at the size and drops by one per pass, so pass i reads index size-1-i.
        	for (int i = 0; i < list0.size(); i++) {
        		list2.add(list0.get(count-1));
        		count--;
        	}
        } 	
        
        list0.clear();
        // From here songs and list2 are the same list, so songs.clear() in updateDirSongList also
        // empties list2 before the next read.
        list0 = songs = list2;
        for(int i=0;i<list2.size();i++){
        	String stringValue;
        	stringValue = Integer.toString(i+1);
        	stringValue = "Youtube" + "  " + stringValue;
        	songs_name.add(stringValue);
        } 
        return list0;
    }    
    
   /**
    * If the file cannot be read, the exception is printed and the list shows no rows; the adapter
    * displays the labels in songs_name, not the payloads.
    */
   public void updateDirSongList() {
       songs.clear();
       songs_name.clear();
       try {
			readFile02(list);
		} catch (IOException e) {
			e.printStackTrace();
		}
        	Log.d( "updateSongList3", typeName);
       ArrayAdapter<String> songList = new ArrayAdapter<String >(this, R.layout.youtube, R.id.youtube_items, songs_name);
       setListAdapter( songList );    		

   }   

    
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.first_tab );
    	typeName=".mp3";
        updateDirSongList();
    	Log.d("onCreate","mp3...");
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
        	// Stops a running sequence thread after its current wait, so a tapped item is not
        	// followed by further queued sends.
        	isSequence=0;
        	Log.d("onListItemClick","position............."+position);
            Log.d("onListItemClick",songs.get( position ));
            input=songs.get( position );
            input.replaceAll("/sdcard/", "");
            // Strings are immutable, so only this assigned result has the prefix removed.
            input=input.replaceAll("/sdcard/", "");
            Log.d("onListItemClick",songs.get( position ));
            Socket socket = new Socket(targetIP, 11455);
            Log.d("onListItemClick",targetIP+"==>"+input);
            String data = input;
            Log.d("onListItemClick", data);
            socket.getOutputStream().write(data.getBytes());
            Log.d("onListItemClick", input);
            socket.getOutputStream().flush();
            Log.d("onListItemClick", input);
            socket.close();
            // Shows a fixed short message after the send succeeds.
            Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_SHORT).show();
       } catch ( Exception e ) {
           Log.v( getString( R.string.app_name ), e.getMessage() );
       }
         
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	// Single menu item with id 0, matched in onOptionsItemSelected.
    	menu.add(0,0,0,"\ufffdM\ufffd\ufffd\ufffd\ufffdv\ufffd\ufffd\ufffd\ufffd").setIcon(android.R.drawable.ic_menu_delete);
    	return super.onCreateOptionsMenu(menu);
    	
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch (item.getItemId()) {
    	case 0:
    		checkclear();
    		break;
    	}
    	return super.onOptionsItemSelected(item);
    }  
    
    public void checkclear(){
    	new AlertDialog.Builder(Youtube_history.this)
		.setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdR\ufffd\ufffd\ufffdO\ufffd\ufffd!?")
		.setPositiveButton("\ufffdT\ufffd{", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialoginterface, int i) {
				try {
					String strfilename="/sdcard/YuTvtemp/Youtube.txt";
			        File file =  new File(strfilename); 
			        // FileWriter without append truncates the file, so writing an empty string
			        // leaves it empty.
			        BufferedWriter out = new BufferedWriter(new FileWriter(file)); 
			        out.write("");
			        out.close();
				}catch (Exception e) {
					
				}finally{
					// Runs even if the truncation failed, re-running onCreate in place to reload
					// the list from the file.
					onCreate(null);
					
				}
			}
		}).setNegativeButton("\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int whichButton) {
			}
		})
		.show();
    }    
    private void back() {
		// Relaunches the activity with the same intent that started it.
		Intent intent =getIntent();
		startActivity(intent);		
	}

    
    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
                super.onConfigurationChanged(newConfig);
                // Any configuration change pins the screen back to portrait.
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);      
                
                Log.d("Youtube_history", "onConfigurationChanged..................");
    }

}
