/*
 * Lists the SSIDs from the device's most recent Wi-Fi scan, except any whose SSID contains the
 * skipped access-point name. It then adds and enables a hidden WPA2 network with a fixed SSID and
 * key. The static SSID list and the instance capability list are filled together, so a tapped
 * row's position finds both its name and its security type. On a tap, the SSID, a security code
 * and the network id that was active before the new network was enabled are stored in static
 * fields of TVConnect. That activity is then started and this one finishes.
 */
package com.teltenex;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valrimex.R;

import java.util.ArrayList;
import java.util.List;

// SSID - Service Set Identification
public class WiFiTestActivity extends ListActivity {
	WifiManager wifi;

	private static final String TAG = "WiFiDemo";
	
	/**
	 * Holds the capability string for each entry of songs at the same index.
	 */
	public List<String> songs_name = new ArrayList<String>();
	/**
	 * Static, so it outlives this activity instance, which is why onCreate clears it before
	 * refilling.
	 */
	public static List<String> songs = new ArrayList<String>();

	TextView textStatus;
	Button buttonScan;
	BroadcastReceiver receiver;
	
	/**
	 * Network id captured in onCreate before the fixed network is added, later handed to
	 * TVConnect.
	 */
	private static int orgID;

	public void updateDirSongList() {
		ArrayAdapter<String> songList = new ArrayAdapter<String>(this,
				R.layout.movie_row, R.id.items, songs);
		setListAdapter(songList);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first_tab);

		// Both lists are cleared together so their indices stay aligned when refilled.
		songs.clear();
		songs_name.clear();

		wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		wifi.getConnectionInfo();
		// No scan is started here, so this is whatever the last scan produced; an empty result
		// leaves the list empty.
		List<ScanResult> results = wifi.getScanResults();
		// looking for highest signal = best prospective net to
		// connect to
		ScanResult bestSignal = null;
		for (ScanResult result : results) {

			// compareSignalLevel is negative when the first level is weaker, so a result replaces
			// bestSignal only when strictly stronger; ties keep the earlier one.
			if (bestSignal == null
					|| WifiManager.compareSignalLevel(bestSignal.level,
							result.level) < 0)
				bestSignal = result;

			Log.d("result.level", result.SSID + "==>" + result.level);
			Log.d("result.capabilities", result.capabilities);

			// the TV's own access point is not listed
			if (result.SSID.indexOf("touchtv_ap") >= 0) {
				Log.d("touchtv_ap.....", "find touchtv_ap!!!!!.........");
				continue;
			} else {
				Log.d("touchtv_ap.....", "not find touchtv_ap!!!!!.........");
				// Both adds happen on the same branch, so position i in songs and songs_name
				// always describes one scan result.
				songs.add(result.SSID);
				songs_name.add(result.capabilities);
			}

		}
		updateDirSongList();
		WifiInfo infoOrg = wifi.getConnectionInfo();
		Log.d("getConnectionInfo", "...................Org ID: "
				+ infoOrg.getNetworkId());

		// Read before addNetwork and enableNetwork, so it keeps the network in use before the
		// switch; getNetworkId gives -1 when none is connected.
		orgID = infoOrg.getNetworkId();
		
		WifiConfiguration wc = new WifiConfiguration();
		// WifiConfiguration expects ASCII SSIDs and pre-shared keys wrapped in double quotes.
		wc.SSID = "\"touchtv_ap\"";
		wc.preSharedKey = "\"12345678\"";
		// Marked hidden so the device probes for it even when it is not broadcast.
		wc.hiddenSSID = true;
		wc.status = WifiConfiguration.Status.ENABLED;
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		// For WPA2	
		wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		
		// addNetwork returns the new id, or -1 on failure; both outcomes are only logged.
		int res = wifi.addNetwork(wc);
		Log.d("WifiPreference", "add Network returned " + res);
		// Passing true disables every other configured network, so the device tries only this one.
		boolean b = wifi.enableNetwork(res, true);
		Log.d("WifiPreference", "enableNetwork returned " + b);		
		
		Log.d(TAG, "onCreate()");

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {
			Log.d("onListItemClick", "SSID......" + songs.get(position));
			Log.d("onListItemClick", "capabilities......" + songs_name.get(position));

			Intent settingIntent = new Intent(WiFiTestActivity.this,
					TVConnect.class);
			// Values reach TVConnect through its static fields, not intent extras, so they are set
			// before startActivity.
			TVConnect.orgID = orgID;
			TVConnect.SSID = songs.get(position);
			String tmp_type = songs_name.get(position);
			// WEP is tested first; "[WPA2-PSK-CCMP][ESS]" contains "WPA" and gives 2, "[WEP][ESS]"
			// gives 1, and "[ESS]" gives 0.
			if (tmp_type.indexOf("WEP")>=0) {
				Log.d("onListItemClick", "WEP......" + songs_name.get(position));
				TVConnect.wifiType = 1;
			} else if (tmp_type.indexOf("WPA")>=0){ 
				Log.d("onListItemClick", "WPA......" + songs_name.get(position));
				TVConnect.wifiType = 2;
			} else{
				Log.d("onListItemClick", "node......" + songs_name.get(position));
				TVConnect.wifiType = 0;
			}
			settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			WiFiTestActivity.this.startActivity(settingIntent);
			// Finishing removes this list from the back stack once the next screen is launched.
			this.finish();
		} catch (Exception e) {
			Log.v(this.getString(R.string.app_name), e.getMessage());
		}

	}
}
