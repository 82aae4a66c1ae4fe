/*
 * Shows a one-tab TabHost whose only tab, labelled just by an icon, hosts the listView1 view from
 * the delete layout. The screen is pinned to portrait whenever the configuration changes.
 */
package com.teltenex;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.valrimex.R;

public class Delete extends Activity
{

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.delete);
		TabHost tabs = (TabHost) findViewById(R.id.tabhost);
		// setup must run before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		tabs.setup();
		/* Add the list view as a tab. */
		tabs.addTab(tabs
				.newTabSpec("mp4")
				.setIndicator("",
						getResources().getDrawable(R.drawable.gg1))
				.setContent(R.id.listView1));

		tabs.setCurrentTab(0);

	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 設置直屏顯示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("Delete", ("onConfigurationChanged.................."));

	}	
}
