/*
 * Hosts three tabs, for mp4, mp3 and jpg media, each backed by its own activity, and copies
 * targetIP into each tab class's static field. It also acts as a tab-content factory that lists
 * the files in MEDIA_PATH ending in the extension held in typeName. The filename filter reads that
 * field while listFiles runs, so the field must be set before each listing.
 */
package com.teltenex;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.Toast;

import com.valrimex.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class OFamily_Activity extends TabActivity implements TabContentFactory{

	public static final String MEDIA_PATH = new String("/sdcard/test_file");
	public static String targetIP;
	/**
	 * Shared with Mp4Filter: createTabContent sets it before each listing, and the filter reads it
	 * for each file name.
	 */
	public String typeName=".mp4";
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		TabHost th = getTabHost();
		th.addTab(th.newTabSpec("mp4")
				.setIndicator("",getResources().getDrawable(R.drawable.gg1))
				.setContent(new Intent(OFamily_Activity.this,OFamily_mp4.class)));
		// Each tab class gets the address through its own static field.
		OFamily_mp4.targetIP=targetIP;
		th.addTab(th.newTabSpec("mp3")
				.setIndicator("",getResources().getDrawable(R.drawable.w2))
				.setContent(new Intent(OFamily_Activity.this,OFamily_mp3.class)));
		OFamily_mp3.targetIP=targetIP;
		th.addTab(th.newTabSpec("jpg")
				.setIndicator("",getResources().getDrawable(R.drawable.w3))
				.setContent(new Intent(OFamily_Activity.this,OFamily_image.class)));
		OFamily_image.targetIP=targetIP;

		th.setOnTabChangedListener(new OnTabChangeListener(){

			@Override
			public void onTabChanged(String tabId) {
				Log.d("setOnTabChangedListener",tabId);
				}
			
		});
		
		
        
		 
	}
	
	  @Override
	  public View createTabContent(String tag) {
		   ListView lv = new ListView(this);
			List<String> list = new ArrayList();
			Log.d("createTabContent",tag);
			list.add(tag);
			if(tag.equals("mp4")){
				typeName=".mp4";
				updateSongList(list);
				Log.d("createTabContent","mp4...");
			}else if(tag.equals("mp3")){
				typeName=".mp3";
				updateSongList(list);
				Log.d("createTabContent","mp3...");
			}else{
				typeName=".jpg";
				updateSongList(list);
				Log.d("createTabContent","jpg...");
			}
		    ArrayAdapter fileList1 =
		      new ArrayAdapter(this,android.R.layout.simple_list_item_checked,list);
		    lv.setAdapter(fileList1);
		   return lv;
	 
	  }

	
	public void updateSongList(List<String> list) {
		// Clears first, so the list ends up holding only file names. If the directory is missing
		// or unreadable, listFiles returns null and the list stays empty.
		list.clear();
		File home = new File(MEDIA_PATH);
		Log.d("updateSongList1",typeName);
		File[] files = home.listFiles(new Mp4Filter());
		if(files != null && files.length > 0) {
			for(File file : files) {
				Log.d("updateSongList2",file.getName());
				list.add(file.getName());
			}


			Log.d("updateSongList3",typeName);
		}
	}	
	
	  /**
	   * Accepts any name ending in the current typeName, with case counting. With ".mp3" it takes
	   * "song.mp3" but not "song.MP3".
	   */
	  class Mp4Filter implements FilenameFilter {
		    public boolean accept(File dir, String name) {
		    	Log.d("Mp4Filter",typeName);
		    	return (name.endsWith(typeName));
		    }
		}	


/**
 * Only logs and shows a toast; its arguments are not used.
 */
public void onListItemClick(ListView l, View v, int position, long id) {
	try {
		Log.d("onListItemClick",".......");


		Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_LONG).show();
	} catch (Exception e) {
		Log.v(getString(R.string.app_name), e.getMessage());
	}

}

@Override
public void onConfigurationChanged(Configuration newConfig) {
	super.onConfigurationChanged(newConfig);
	// Pins the screen to portrait whenever the configuration changes.
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	Log.d("OFamily_Activity","onConfigurationChanged..................");
}

}
