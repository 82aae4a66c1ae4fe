/*
 * Lists image paths read line by line from /sdcard/YuTvtemp/Company_image.txt. A tap sends the
 * chosen path, with "/sdcard/" removed, over TCP port 11455 to targetIP and appends the full path
 * to a history file. The menu starts a slideshow thread that sends each listed path in turn every
 * three seconds, stops it through the isSequence flag, or asks before emptying the list file and
 * rebuilding the screen. After the first read, songs and list are the same object, so taps and the
 * slideshow index the same entries the adapter shows.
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

public class Company_image extends ListActivity {
    
	/**
	 * Set by Company_Activity when it builds its tabs; every TCP send here connects to it.
	 */
	public static String targetIP;
	private String [] lv_arr={"Android","iPhone","BlackBerry","AndroidPeople"};
	private ListView lv1;
	private int Yourchoice;
	/**
	 * 1 while a slideshow thread runs; the stop item sets it to 0, and the thread checks it before
	 * each image.
	 */
	public int  isSequence   = 0;
	public static final String MEDIA_PATH = new String("/sdcard/1");
    
  public  String typeName=".jpg";
    public List<String> songs =new ArrayList<String>();
    public List<String> songs_name =new ArrayList<String>();
    public List<String> list =new ArrayList<String>();;
	public String input;
	
	class Mp4Filter implements FilenameFilter { // filter by typeName
		public boolean accept(File dir, String name) {
			   Log.d("Mp4Filter",typeName);
			    return (name.endsWith(typeName));
			
		}
	}
	
	
	
	/**
	 * Walks son recursively and adds each image file's full path to songs and its bare name to
	 * songs_name.
	 */
	public void dir(File son, int m)
	{
		
		String rn="";
		int i;
	
	
		for(i=0;i<m;i++)
			rn=rn+ " ";
		String[] strs=son.list();                //列出当前FILE下所有文件，存入String数组当中
		for(i=0;i<strs.length;i++)      //遍历数组
		{
			File s=new File(son+"/"+strs[i]);   //将目录文件全名命名为s
			if(s.isDirectory())
				{
				m++;
				}
			else
			{  
				String filename= son+"/"+strs[i];
				
				// The suffix test is case-sensitive, so "a.JPG" is skipped.
				if( filename.endsWith(".jpeg") || filename.endsWith(".jpg")
						|| filename.endsWith(".png") || filename.endsWith(".bmp") 
						|| filename.endsWith(".gif"))
				   {	 
					 songs.add(filename);
					 songs_name.add(strs[i]);
				   }
			}
		    
			
			// Hidden directories are not entered, but hidden image files are still collected by
			// the branch above.
			if(s.isDirectory()&&!s.isHidden())     //如果此文件目录，并且不是隐藏文件
				dir(s,m);                               //重复运行本身
		}
		int i1=m-1;
		}
	
	/**
	 * Appends each UTF-8 line of the list file to the given list without clearing it, then makes
	 * songs refer to that same list.
	 */
	public List<String> readFile02(List<String> list) throws IOException
	{
		
		
		FileInputStream fis = new FileInputStream("/sdcard/YuTvtemp/Company_image.txt");
		InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
		BufferedReader br = new BufferedReader(isr);
		while(true)
		{
		 String line=br.readLine();
		                    
		  if     (line==null)break;
		 else
		 {
		  list.add(line);         
		  
		 }
		 
		}
		br.close();
		isr.close();
		fis.close();
		songs=list;
		return list;
		}
	
	
	public void updateDirSongList() {
		
		// On later calls songs is already the same object as list, so this clear also empties list
		// and a re-read does not duplicate lines. If the file cannot be read, the adapter still
		// shows whatever list holds.
		songs.clear();
		songs_name.clear();
			
			try {
				 list=readFile02(list);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("updateSongList3",typeName);
			
			 ArrayAdapter<String> songList =
				new ArrayAdapter<String>(this, R.layout.movie_row, R.id.items ,list);  //style   
		    setListAdapter(songList);
		
	}
	
	
	/**
	 * Lists bare names of ".jpg" files in MEDIA_PATH; the adapter is replaced only when at least
	 * one file matches.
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
			 ArrayAdapter<String> songList =
				new ArrayAdapter<String>(this, R.layout.song_item  ,songs);  //style
		    setListAdapter(songList);
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);

			setContentView(R.layout.first_tab);
         typeName=".jpg";
         updateDirSongList();
         Log.d("onCreate","mp4...");
	}
		
		 @Override
		 public void onListItemClick(ListView l, View v, int position, long id) {
				try {
					Log.d("onListItemClick",songs.get(position));
					
					// replaceAll removes every "/sdcard/" in the path, not only a leading one. For
					// example, "/sdcard/DCIM/a.jpg" is sent as "DCIM/a.jpg".
					input =songs.get(position);
					                      
					input =input.replaceAll("/sdcard/", "");
									
					
					
					String rr=songs.get(position);
					
					Toast.makeText(this, rr, Toast.LENGTH_SHORT).show();
					//將pathname寫到歷史記錄檔
					try{
						// Opened in append mode, so each tap adds one line; errors here are
						// dropped and the send still follows.
						File file = new File("/sdcard/YuTvtemp/history.txt");
			            BufferedWriter out = new BufferedWriter(new FileWriter(file,true));
			            out.write(rr);
			            out.newLine();
			            out.close();
			            }catch(Exception e){ }
					Socket socket = new Socket(targetIP, 11455);	
		
					Log.d("onListItemClick",targetIP+"=="+">"+input);
					String data=input;
					Log.d("onListItemClick",data);
					socket.getOutputStream().write( data.getBytes() );
					Log.d("onListItemClick",input);
					socket.getOutputStream().flush();
					Log.d("onListItemClick",input);
					socket.close();
					
					Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde" , Toast.LENGTH_SHORT).show();

				} catch (Exception e) {
					Log.v(getString(R.string.app_name), e.getMessage());
				}

		}
		 
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				
				// Item ids are 0 to 2, matched in onOptionsItemSelected.
				menu.add(0,0,0,"\ufffd`\ufffd\u01fc\ufffd\ufffd\ufffd").setIcon(android.R.drawable.ic_media_play);
				menu.add(0,1,1,"\ufffd\ufffd\ufffd\ufffd`\ufffd\u01fc\ufffd\ufffd\ufffd").setIcon(android.R.drawable.ic_media_pause);
				menu.add(0,2,2,"\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd\ufffd\u03e4\ufffd").setIcon(android.R.drawable.ic_menu_delete);		
				return super.onCreateOptionsMenu(menu);
			}
			
			
			@Override
			public boolean onOptionsItemSelected(MenuItem item) {
			    switch (item.getItemId()) {
			      case 0:
			    	  // Each press starts a new thread, so two presses run two slideshows side by
			    	  // side.
			    	  new sequencePlayingThread().start();
					  break;
			    	 
			      case 1:
			    	  Log.d("onOptionsItemSelected","sequence stop......");
			    	  // A running slideshow stops at its next check, which can be up to three
			    	  // seconds later.
			    	  isSequence=0;
					  break;
			      case 2:
			    	  checkclear();
					break;
					
					
					
			    }
			    return super.onOptionsItemSelected(item);
			}
		 
			
			
			/**
			 * Truncates the list file to empty, ignoring errors, then shows a toast.
			 */
			private void ClearTxt( )
			   {
				 
			    try{
			    	File file = new File("/sdcard/YuTvtemp/Company_image.txt");
		            BufferedWriter out = new BufferedWriter(new FileWriter(file));
		            out.write("");
		            out.close();
			   }catch(Exception e){ }
				   
				   Toast.makeText(this, "123", Toast.LENGTH_SHORT).show();	    
			    	  
			      }
			public void checkclear()
			{new AlertDialog.Builder(this)   
			 .setTitle("\ufffdT\ufffd{\ufffdO\ufffd_\ufffdM\ufffd\u0165\ufffd\ufffd\ufffd!?")   
			 .setPositiveButton("\ufffdT\ufffd{",   
			   new DialogInterface.OnClickListener() 
			   {   
			    public void onClick(   
			      DialogInterface dialoginterface, int i) 
			    {   
			    	try{
				File file = new File("/sdcard/YuTvtemp/Company_image.txt");
	            BufferedWriter out = new BufferedWriter(new FileWriter(file));
	            out.write("");
	            out.close();
			      }catch(Exception e){ }							 
				   finally
				   {
					   // Runs in finally, so the screen re-reads the list file even when the
					   // truncate failed.
					   onCreate(null);
				   }
				   
			    }
			   })   
			 .setNegativeButton("\ufffd\ufffd\ufffd",   
			   new DialogInterface.OnClickListener() 
			   {   
			   public void onClick(DialogInterface dialog,int whichButton) 
			   {   
			   }   
			  }).show();}	
						
	
			class sequencePlayingThread extends Thread {
				public void run() {
				
					   int i=0;
			          try{
				      Log.d("onItemClick","totalImage.........."+list.size());
			     	  // Setting the flag here means a new start overrides an earlier stop.
			     	  isSequence=1;
			     	 		for (i=0;i<list.size();i++)
					            {
			     	 			if(isSequence==0)
			     	 			    {
			     	 				Log.d("onItemClick","break!!!isSequence.........."+isSequence);
			     	 				break;
			     	 				}
			     	 			
			     	 String[] projection = new String[] 
			     	 {
			     	 MediaStore.Audio.Media.DATA
			     	 }; 
			     	 
			        // The query and cursor are only used to log a path; the path that is sent
			        // comes from list.
			        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
			     	 		                         projection, null, null, null);
			     		   // When the query returns null the image at i is not sent, but the
			     		   // three-second wait still happens.
			     		   if (cursor != null) {
							int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							Log.d("onItemClick","i.........."+i);
					 		// The row is only logged, as null past the store's last row.
					 		String ImagePath  =cursor.moveToPosition(i) ? cursor.getString(columnIndex) : null;
					 		           String imagepath2= 	list.get(i);
				 									Log.d("onItemClick","imagePath.........."+ImagePath);
				 	try{
				     	imagepath2 =imagepath2.replaceAll("/sdcard/", "");
				     
				 	 Socket socket = new Socket(targetIP, 11455);	
				 	 
				 	Log.d("onListItemClick",targetIP+"=="+">"+imagepath2);
				 	String data=imagepath2;
					Log.d("onListItemClick",data);
					socket.getOutputStream().write( data.getBytes() );
					Log.d("onListItemClick",imagepath2);
					socket.getOutputStream().flush();
					Log.d("onListItemClick",imagepath2);
					socket.close();
				 	}catch(Exception e){
				 		Log.v(getString(R.string.app_name), e.getMessage());
				 	}finally{
				 		try{
				 			cursor.close();
				 		}catch(Exception e){ }
				 	}
						   }
				 	  // Each step waits 3000 ms, so four entries take about twelve seconds. An
				 	  // interrupt or any error outside the inner try ends the loop without
				 	  // logging.
				 	  Thread.sleep(3000);
				       }	
				 
          }
		   catch (Exception t) {  }

			     
		  }
		}
			
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// reset the orientation;
		super.onConfigurationChanged(newConfig);

		// Portrait is requested again on every configuration change this activity handles itself.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("Company_image", "onConfigurationChanged..................");
	}
			}
