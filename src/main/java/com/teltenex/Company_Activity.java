/*
 * Hosts three icon-only tabs tagged "mp4", "mp3" and "jpg", each showing its own activity, and
 * copies this class's static targetIP into each tab activity's static field. As a tab content
 * factory it can also build a list of file names from /sdcard/test_file whose names end with the
 * suffix chosen by the tag.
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

public class Company_Activity extends TabActivity implements TabHost.TabContentFactory {


	/**
	 * Must be set before onCreate, because onCreate copies it into the three tab activities.
	 */
	public static String targetIP;
	public static final String MEDIA_PATH = new String("/sdcard/test_file");
    
	/**
	 * Suffix that Mp4Filter accepts; createTabContent sets it just before each updateSongList
	 * call.
	 */
	public String typeName=".mp4";
	
	class Mp4Filter implements FilenameFilter { // filter by typeName
		public boolean accept(File dir, String name) {
			   Log.d("Mp4Filter",typeName);
			    // The match is case-sensitive, so "clip.MP4" is not accepted for ".mp4".
			    return (name.endsWith(typeName));
			
		}
	}

	/**
	 * Clears the given list and fills it with bare file names, not paths, from MEDIA_PATH that end
	 * with typeName.
	 */
	public void updateSongList(List<String> list) {
		
		list.clear();
		File home = new File(MEDIA_PATH);
		Log.d("updateSongList1",typeName);
		if (home.listFiles(new Mp4Filter()).length > 0) {
			for (File file : home.listFiles(new Mp4Filter())) {
				Log.d("updateSongList2",file.getName());
				list.add(file.getName());

			}
			Log.d("updateSongList3",typeName);
			
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        TabHost th=getTabHost();

        // Tabs are added in the order mp4, mp3, jpg, with an icon and an empty label each.
        th.addTab(th.newTabSpec("mp4")
        .setIndicator("",
        		getResources().getDrawable(R.drawable.gg1))
		        .setContent(new Intent(this, Company_mp4.class)));
		Company_mp4.targetIP = targetIP;

        th.addTab(th.newTabSpec("mp3")
		.setIndicator("",
				getResources().getDrawable(R.drawable.w2))
		        .setContent(new Intent(this, Company_mp3.class)));
		Company_mp3.targetIP = targetIP;

        th.addTab(th.newTabSpec("jpg")
		.setIndicator("",
				getResources().getDrawable(R.drawable.w3))
		        .setContent(new Intent(this, Company_image.class)));
		Company_image.targetIP = targetIP;
		
		
		th.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			public void onTabChanged(String tabId) {
				Log.d("setOnTabChangedListener",tabId);
			}
		});


	}
	/**
	 * The tag added first is removed by the clear inside updateSongList, so the returned list
	 * holds only matching file names.
	 */
	public View createTabContent(String tag) {
		final ListView lv = new ListView(this);
		List<String> list = new ArrayList<String>();
		Log.d("createTabContent",tag);
		list.add(tag);
		
		// Any tag other than "mp4" or "mp3" lists ".jpg" files.
		if(tag.equals("mp4"))
		{
		typeName=".mp4";
        updateSongList(list);
        Log.d("createTabContent","mp4...");
		}
		else if(tag.equals("mp3"))
		{	
		typeName=".mp3";
		updateSongList(list);
		Log.d("createTabContent","mp3...");
		}
		else
		{
		typeName=".jpg";
		updateSongList(list);
		Log.d("createTabContent","jpg...");	
		}


		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 
			android.R.layout.simple_list_item_checked, list);
		lv.setAdapter(adapter);
		return lv;
	}
	/**
	 * Only logs and shows a fixed toast; the clicked row and position are not used.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {
			Log.d("onListItemClick",".......");
			Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde" , Toast.LENGTH_LONG).show();
			

		} catch (Exception e) {
			Log.v(getString(R.string.app_name), e.getMessage());
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// keep the portrait orientation
		super.onConfigurationChanged(newConfig);

		// Portrait is requested again on every configuration change this activity handles itself.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("Company_Activity", "onConfigurationChanged..................");
	}
	

}
