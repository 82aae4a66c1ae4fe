/*
 * Shows a three-tab screen whose mp4, mp3 and image tabs each run their own activity, copying the
 * static targetIP into each tab activity's static targetIP. It can also build a checked list of
 * file names from /sdcard for a tab tag. For that list, typeName is shared state: createTabContent
 * sets it, then updateSongList scans the directory, and Mp4Filter reads it for every file.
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
import android.widget.Toast;

import com.valrimex.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class friend_Activity extends TabActivity implements TabHost.TabContentFactory{ 
	/**
	 * Static, so a caller can set it before starting this activity; onCreate copies it to the
	 * three tab activities.
	 */
	static public String targetIP=null;
	
	/**
	 * Must be set before updateSongList runs, because Mp4Filter reads the current value on each
	 * accept call.
	 */
	public String typeName = ".mp4"; 
	public static final String MEDIA_PATH = new String("/sdcard"); 

	/**
	 * Clears the list first, so an entry added before the call is dropped; only bare names of
	 * files directly under MEDIA_PATH are added, not paths.
	 */
	public void updateSongList(List<String> list){ 
		list.clear();
		File home = new File(MEDIA_PATH); 
		
		Log.d("updateSongList1", typeName  );
		
		if (home.listFiles(new Mp4Filter()).length > 0) { 
			for (File file : home.listFiles(new Mp4Filter())) {
				Log.d("updateSongList2", file.getName() );
				list.add(file.getName()); 
			} 
			Log.d("updateSongList3", typeName  );
		} 
	}

	// Accepts files whose name ends with the current typeName
	class Mp4Filter implements FilenameFilter { 
		public boolean accept(File dir, String name) {			
			Log.d("Mp4Filter", typeName  );
			// Case-sensitive suffix match: with ".mp4", "a.mp4" passes but "a.MP4" does not.
			return (name.endsWith(typeName)); 
		} 
	} 

	@Override
	public void onCreate(Bundle icicle)
	{		
		super.onCreate(icicle);
		
		// Tabs are added in the order mp4, mp3, jpg, and each tab's content is an activity started
		// from an Intent.
		TabHost th = getTabHost();
		
		th.addTab(th.newTabSpec("mp4")
					.setIndicator("", getResources().getDrawable(R.drawable.gg1))
					.setContent(new Intent(this, Friend_mp4.class)));
		
		Friend_mp4.targetIP=friend_Activity.targetIP;

		
		th.addTab(th.newTabSpec("mp3")
				.setIndicator("", getResources().getDrawable(R.drawable.w2))
				.setContent(new Intent(this, Friend_mp3.class)));
		
		Friend_mp3.targetIP=friend_Activity.targetIP;
		
		th.addTab(th.newTabSpec("jpg")
				.setIndicator("", getResources().getDrawable(R.drawable.w3))
				.setContent(new Intent(this, Friend_image.class)));		
		
		Friend_image.targetIP=friend_Activity.targetIP;
		
		th.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				Log.d("setOnTabChangedListener" , tabId);
			}
			
		});
		
	}
	
	
	
	@Override
	public View createTabContent(String tag) {
	    ListView lv = new ListView(this); 
	    List<String> list = new ArrayList<String>(); 
	    Log.d("createTabContent" , tag); 
	    list.add(tag); 
	    // Any tag other than "mp4" or "mp3" gets ".jpg", so "png" lists jpg files.
	    if (tag.equals("mp4")){
	    	typeName = ".mp4"; 
	    	updateSongList(list);
	    	Log.d("createTabContent" , "mp4..."); 
	    }else if (tag.equals("mp3")){
		    typeName = ".mp3";	    	
		    updateSongList(list);
	    	Log.d("createTabContent" , "mp3..."); 
	    }else{
		    typeName = ".jpg";	    	
		    updateSongList(list);
	    	Log.d("createTabContent" , "jpg..."); 
	    }
	    
	    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
	android.R.layout.simple_list_item_checked,list);  
	    lv.setAdapter(adapter);
	    return lv;
	}

	public void onListItemClick(ListView l, View v, int position, long id) { 
		try {								
			Log.d("onListItemClick" , "......."); 
			// The same message is shown whatever row was clicked.
			Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_LONG).show();
		
		} catch (Exception e) { 
			Log.v(getString(R.string.app_name), e.getMessage()); 
		} 
	} 	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) { 
		super.onConfigurationChanged(newConfig);
		
		// Each configuration change handled here requests portrait orientation again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("friend_activity", "onConfigurationChanged.................."); 
	}

 
}
