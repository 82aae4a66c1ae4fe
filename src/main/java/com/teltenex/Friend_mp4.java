/*
 * Shows video paths read line by line from friend_mp4.txt and, after a tap, opens a choice dialog
 * whose positive button either sends the entry or removes it from the file. Sending logs the full
 * path to history.txt, writes the path with /sdcard/ removed as raw bytes to targetIP on port
 * 11455, and opens MySeekBar. Removing rewrites friend_mp4.txt without the tapped line, closes
 * this screen and starts friend_Activity. The tapped index travels through mp3position and the
 * radio choice through Yourchoice, both read later by listener0.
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

public class Friend_mp4 extends ListActivity {
	private ListView lv1;
	private String[] lv_arr = {"Android", "iPhone", "BlackBerry", "AndroidPeople"};
	/**
	 * Index of the last radio button picked in the choice dialog. It starts at 0 and is not reset
	 * between dialogs, so pressing the positive button without picking repeats the previous
	 * choice, or sends on first use.
	 */
	private int Yourchoice; 
	public String input,newpath;
	public static final String MEDIA_PATH = new String("/sdcard/1");
	public String typeName=".mp4";
	public List<String> songs = new ArrayList<String>();
	public List<String> songs_name = new ArrayList<String>();
	public List<String> list = new ArrayList<String>();
	public List<String> list2 = new ArrayList<String>();
	public int Listviewnumber;
    /**
     * Adapter built by updateDirSongList over songs_name with the movie_row layout.
     */
    public ArrayAdapter<String> songList ;
	public static String targetIP;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_tab);
		
		typeName=".mp4";
		
		 updateDirSongList();
	    
		Log.d("onCreate","mp4...");

	}

	/**
	 * Recursively collects .mp4 and .3gp files below path into songs (full path) and songs_name
	 * (file name), without descending into hidden directories. path must be a listable directory,
	 * because list() returns null otherwise.
	 */
	public void dir(File path,int space){
        String rr="";
        for (int i=0;i<space;i++)
            rr += " ";
        String[] fList = path.list();
        for (int k=0;k<fList.length;k++)  //repeagt to search all file name
        {
              File son = new File(path+ "/" + fList[k]);  //get real file path
              // space grows for every subdirectory seen in this loop, hidden ones included.
              if (son.isDirectory())
            	  space++;
              else
              {
            	  String file =  path + "/" + fList[k];
                 if(file.endsWith(".mp4")){
                	 songs.add(file);
                     songs_name.add(fList[k]);
                         }
                 else if(file.endsWith(".3gp")){
                   	 songs.add(file);
                   	 songs_name.add(fList[k]);
                        
                                }
                     
                     }
              if (son.isDirectory()&&!son.isHidden()) //to check if the file is directory
            	  dir(son,space);
        }
        int last = space - 1;
	}

	/**
	 * Same loading as the audio screen but from friend_mp4.txt: lines are appended to the given
	 * list, names minus /sdcard/ go to songs_name, and songs ends up referring to the given list.
	 */
	public	List<String> readFile02(List<String> list) throws IOException{
		
		FileInputStream fis = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		String fileName = "/sdcard/YuTvtemp/friend_mp4.txt";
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
	 * Because songs refers to list after the first load, clearing songs here also empties list, so
	 * reloading through onCreate does not duplicate entries.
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
		
		songList = new ArrayAdapter<String>(this,
				R.layout.movie_row, R.id.items, songs_name);
		setListAdapter(songList);
	}
	
	/**
	 * Shows only matching bare names directly in MEDIA_PATH, using the song_item row layout. With
	 * no match, the current adapter stays.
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
	
	/**
	 * Suffix match against typeName read at call time, which is .mp4 once onCreate has run.
	 */
	class Mp4Filter implements FilenameFilter {
		public boolean accept(File dir, String name) {
			Log.d("Mp4Filter", typeName);
			return (name.endsWith(typeName));

		}

	}
	
	/**
	 * Runs on the positive button: choice 0 sends the tapped entry and choice 1 removes it. Case 1
	 * has no break and falls into default, which only breaks.
	 */
	DialogInterface.OnClickListener listener0 = 
		    new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int whichButton)
		        {
		            switch (Yourchoice)
		            {
		                case 0:		       	    	
		                	choice0(mp3position);
		                    break;
		                case 1 :

		                	choice1(mp3position);
                	
		                default:
		                    break;
		            }
		        }
		    };
	    
	    /* 清單內容 */
	    private final String[] mItems = {"\ufffd\ufffd\ufffd", "\ufffdR\ufffd\ufffd"};

	    /**
	     * Index of the most recent tap, kept so listener0 can act on it after the dialog is shown.
	     */
	    int mp3position;
		
	 /**
	  * Opens a single-choice dialog with no item preselected (-1); nothing is sent or removed
	  * until the positive button runs listener0.
	  */
	 public void onListItemClick(ListView l, View v, int position, long id) {
		 mp3position =position;
		 	
		 	Listviewnumber = position;
			final String player = songs.get(position);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
		       builder.setTitle("\ufffd\ufffd\u0724U\ufffdC\ufffd\u02a7@")
		             .setSingleChoiceItems(mItems,-1,new DialogInterface.OnClickListener() {
		       public void onClick(DialogInterface dialog, int whichButton) {
		           /* User clicked on a radio button do some stuff */
		             Yourchoice = whichButton;
		      
		       }
		        }
		   );
		       /* Add the button */
		       builder.setPositiveButton("\ufffd\u0329w", listener0);
		       builder.setNegativeButton("\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener(){
		        public void onClick(DialogInterface dialog, int whichButton)
		        {

		        }
		       });	
		       	   
		       /* Create the AlertDialog object and show it */
		       AlertDialog ad=builder.create();
		       ad.show();
		       			
	}
	 
	 /**
	  * No duration is measured here. The entry is logged, sent and the seek screen opened, in that
	  * order. Any failure from the socket on skips the rest and is only logged.
	  */
	 private void choice0(int position){
		 try {
				
				Log.d("onListItemClick", songs.get(position));
				input = songs.get(position);
				String rr = songs.get(position);	
				// Example: /sdcard/video/a.mp4 is sent and handed to MySeekBar as video/a.mp4.
				input = input.replaceAll("/sdcard/", "");
				try {
			  		File fileName = new File("/sdcard/YuTvtemp/history.txt");		
			  		BufferedWriter out = new BufferedWriter(new FileWriter(fileName,true));
			  		out.write(rr);        
			  		out.newLine();
			  		out.close();
			  	} catch (Exception e) {    	
			  	}			
				
				// The whole message is the relative path bytes in the default charset; closing the
				// connection ends it.
				Socket socket = new Socket(targetIP, 11455);
				Log.d("onListItemClick", targetIP+"==>"+input);
				
				String data = input;
				Log.d("onListItemClick", data);
				socket.getOutputStream().write(data.getBytes());
				Log.d("onListItemClick", input);
				socket.getOutputStream().flush();
				Log.d("onListItemClick", input);
				socket.close();
				
				
				
				Intent i = new Intent(this,MySeekBar.class);
				MySeekBar.targetIP = targetIP;
				MySeekBar.targetFile = input;
			        startActivity(i);
			        Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_SHORT).show();
			        
			} catch (Exception e) {
				Log.v(getString(R.string.app_name), e.getMessage());
			}
	 }
	 
	 /**
	  * Removes one entry by rewriting the file. Example: list holds a, b, c and position is 1, so
	  * list2 becomes a, c and friend_mp4.txt is rewritten with those two lines. If the tapped
	  * entry was the only one, the file stays empty.
	  */
	 private void choice1(int position){

		 

			Intent i = new Intent(this,friend_Activity.class);
		     
		      // Truncating first lets the appends below rebuild the file from scratch.
		      ClearTxt();
		      
		     
		      for (int j=0;j<list.size();j++)
		      	{
		      	   // Skips only the tapped index, so copies of the same path at other indexes are
		      	   // kept.
		      	   if (j!=position){
		      		list2.add(list.get(j));
		      	}   
		      	}
		  	try {
		      for (int k=0;k<list2.size();k++)
		      {
		  		File fileName = new File("/sdcard/YuTvtemp/friend_mp4.txt");		
		  		// The file is reopened in append mode for each line; a failure stops the remaining
		  		// writes, but the finally block still runs.
		  		BufferedWriter out = new BufferedWriter(new FileWriter(fileName,true));
		  		out.write(list2.get(k));        
		  		out.newLine();
		  		out.close();
		      }
		  	} catch (Exception e) {    	
		  	}finally{
		  	try {
		  		// Reloads from the rewritten file into list2. This screen is then finished and
		  		// friend_Activity started, even after write errors.
		  		readFile02( list2);
			} catch (IOException e) {
				e.printStackTrace();
			}
		            finish();
		            startActivity(i);
		        }
	   
	 }

	 /**
	  * Appends path as one line to Company_mp4.txt and shows the toast even when writing failed.
	  */
	 private void choice2(String path){
		 try {
		  		File fileName = new File("/sdcard/YuTvtemp/Company_mp4.txt");		
		  		BufferedWriter out = new BufferedWriter(new FileWriter(fileName,true));
		  		out.write(path);        
		  		out.newLine();
		  		out.close();
		  	} catch (Exception e) {    	
		  	}
		 Toast.makeText(this, "OK!", Toast.LENGTH_SHORT).show();
	 }

	 /**
	  * Same as choice2 but appends to OFamily_mp4.txt.
	  */
	 private void choice3(String path){
		 try {
		  		File fileName = new File("/sdcard/YuTvtemp/OFamily_mp4.txt");		
		  		BufferedWriter out = new BufferedWriter(new FileWriter(fileName,true));
		  		out.write(path);        
		  		out.newLine();
		  		out.close();
		  	} catch (Exception e) {    	
		  	}
		 Toast.makeText(this, "OK!", Toast.LENGTH_SHORT).show();
	 }

	 /**
	  * Opening without append truncates friend_mp4.txt to zero length; errors are ignored.
	  */
	 private void ClearTxt(){

	try {
  		File fileName = new File("/sdcard/YuTvtemp/friend_mp4.txt");		
  		BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
  		out.write("");        
  		out.close();
  	} catch (Exception e) {    	
  	}
	
	}

	/**
	 * A single item with id 0, matched in onOptionsItemSelected to open the clear dialog.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{

		menu.add(0, 0, 0, "\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd\ufffdv\ufffd\ufffd").setIcon(android.R.drawable.ic_menu_delete);
       return super.onCreateOptionsMenu(menu);
	}
	 public boolean onOptionsItemSelected(MenuItem item)
	 {
	  switch (item.getItemId())
	  {
	  case 0:
		  checkclear();
	   break;

	  }
	  return super.onOptionsItemSelected(item);
	 }
	 
	 /**
	  * After confirmation, friend_mp4.txt is truncated and onCreate(null) reloads the list, even
	  * if truncation failed.
	  */
	 public void checkclear(){ 
		  new AlertDialog.Builder(this)
		   .setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd!?")
		   .setPositiveButton("\ufffdT\ufffd{", new DialogInterface.OnClickListener(){
		    public void onClick(DialogInterface dialoginterface,
		      int i){		  
		    	
		    	try {
		  		File fileName = new File("/sdcard/YuTvtemp/friend_mp4.txt");		
		  		BufferedWriter out = new BufferedWriter(new FileWriter(fileName));
		  		out.write("");        
		  		out.close();
		  	} catch (Exception e) {    	
		  	}
		      finally{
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
		  // Re-requests portrait orientation on each configuration change delivered here.
		  setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		  Log.d("friend_mp4","onConfigurationChanged..................");
		 }
}
