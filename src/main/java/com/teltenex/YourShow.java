/*
 * Hosts two tabs, each backed by an intent for History or Youtube_history. It copies its static
 * targetIP into each tab class's static targetIP as the tab is added, so targetIP must be set
 * before this activity is created. It also acts as a TabContentFactory: createTabContent builds a
 * checked list of file names under /sdcard with an extension chosen from the tag. The shared
 * typeName field carries that extension to Mp4Filter. The tabs added in onCreate use intents
 * rather than this factory.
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

public class YourShow extends TabActivity implements TabHost.TabContentFactory{



    public static final String MEDIA_PATH = new String( "/sdcard" );
    public static String targetIP;
    /**
     * Read by Mp4Filter on every accept call, so it must be set before a directory is listed.
     */
    public String typeName=".mp4";
    
    /**
     * Inner class, so each accept reads the outer activity's current typeName; the suffix match is
     * case-sensitive.
     */
    class Mp4Filter implements FilenameFilter {
        public boolean accept(File dir, String name) {
        	Log.d("Mp4Filter", typeName);
            return (name.endsWith(typeName));
        }
    }

    public void updateSongList( List<String> list) {
        // Replaces whatever the caller already put in the list, so only matching file names
        // remain.
        list.clear();

        File home = new File( MEDIA_PATH );
        Log.d( "updateSongList1", typeName);
        
        // The directory is listed twice, once for the emptiness check and once for the loop, and
        // the filter runs each time.
        if ( home.listFiles(new Mp4Filter()).length > 0 ) {
            for ( File file : home.listFiles(new Mp4Filter()) ) {
            	Log.d( "updateSongList2", file.getName());
                list.add( file.getName() );
            }
            
        	Log.d( "updateSongList3", typeName);
        }    	
    	
    }
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	TabHost th = getTabHost();
    	th.addTab(th.newTabSpec("mp4")
    			.setIndicator("", getResources().getDrawable(R.drawable.yourshow12))
    			.setContent(new Intent(this,History.class)));
    	// The address is copied once, when the tab is added; later changes to YourShow.targetIP do
    	// not reach History.
    	History.targetIP = YourShow.targetIP;
    	th.addTab(th.newTabSpec("mp3")
    			.setIndicator("", getResources().getDrawable(R.drawable.youtube25))
    			.setContent(new Intent(this,Youtube_history.class)));
    	Youtube_history.targetIP = YourShow.targetIP;
    	// The listener only logs the tab id; switching tabs needs no extra work here.
    	th.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				Log.d("setOnTabChangedListener",tabId);
				
			}
		});

    }
          
    @Override
    public View createTabContent(String tag) {
    	ListView lv = new ListView(this);
    	List<String> list=new ArrayList<String>();
    	Log.d("createTabContent",tag);
    	list.add(tag);
    	// Tag "mp4" selects .mp4, "mp3" selects .mp3, and any other tag falls back to .jpg.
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
    	ArrayAdapter adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_checked,list);
    	lv.setAdapter(adapter);
    	return lv;
    }
         
    public void onListItemClick(ListView l, View v, int position, long id){
        try {
        	Log.d("onListItemClick",".......");
			// Shows a fixed message for a long duration.
			Toast.makeText(this, "\ufffd\ufffd\u01a4w\ufffdo\ufffde", Toast.LENGTH_LONG).show();
        } catch ( Exception e ) {
            Log.v( getString( R.string.app_name ), e.getMessage() );
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
                super.onConfigurationChanged(newConfig);
                // Any configuration change, such as rotation, pins the screen back to portrait.
                setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);        
                
                Log.d("YourShow", "onConfigurationChanged..................");
    }
   



}
