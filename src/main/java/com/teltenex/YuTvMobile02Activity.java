/*
 * Shows a splash screen with a bitmap background, stores the device's Wi-Fi address in
 * Homepage.ourIP, starts MobileService, and after one second replaces itself with Homepage.
 * Alongside, two background threads make sure the mouse and sensor config files under
 * /sdcard/YuTvtemp exist, writing a default value of 3 into any file they create. The locale
 * chooses the static Connection_status text, and AppVersion is filled from the package's
 * versionName; both are public statics. A back key press opens a two-second window in which a
 * second press ends the process.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valrimex.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class YuTvMobile02Activity extends Activity
{
	
	/**
	 * Root view whose bitmap background onCreate sets and onDestroy recycles, so onCreate must
	 * assign it before onDestroy can run.
	 */
	private RelativeLayout layout;
	/**
	 * Set by the first back press and cleared by a timer thread two seconds later; a back press
	 * while it is true exits.
	 */
	private Boolean isPressedBack = false;// 是否再按一次返回鍵離開程式
    /**
     * Stays empty until onCreate reads the package version; if that lookup fails it keeps its
     * previous value.
     */
    public static String AppVersion = "";	
    /**
     * Default English text, replaced in onCreate by a Traditional or Simplified Chinese string
     * depending on the locale.
     */
    public static String Connection_status = "Status : No  Link";
    
    
	@Override
	    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
	    	 // Only the back key has any behaviour here, and every key, handled or not, returns
	    	 // false so the event is reported as not consumed.
	    	 switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:{

	                // 按下的如果是BACK，同时没有重复
	    			if (!isPressedBack) {
	    				isPressedBack = true;
	    				Toast.makeText(this, "再按一次退出程式", Toast.LENGTH_SHORT)
	    						.show();
	    				// A new Timer is made for each first press; its task runs on the timer's
	    				// own thread and only resets the flag.
	    				Timer timer = new Timer();
	    				TimerTask task = new TimerTask() {
	    					@Override
	    					public void run() {
	    						isPressedBack = false;
	    					}
	    				};
	    				// 兩秒內如果沒有再按一次就取消這個任務
	    				timer.schedule(task, 2000L);
	    			} else {
	    				// Ends the whole process rather than only finishing this activity.
	    				System.exit(0); // 再按一次就結束程式
	    			}
	    		}
	            default:
	                break;
	        }

	        return false ;
	    }
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		layout = (RelativeLayout) findViewById(R.id.yutv);
		// 讀取背景圖設定
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.homeimage);
		BitmapDrawable background = new BitmapDrawable(this.getResources(), bm);
		layout.setBackgroundDrawable(background);
		
		
		//get host IP 
		get_ourIP();
     
		//service setting
        Intent intent = new Intent(YuTvMobile02Activity.this, MobileService.class);
        // A started service keeps running on its own, so it is not stopped when this splash
        // activity finishes a second later.
        startService(intent);

         // Checks the mouse config file off the main thread; it returns at once if the file
         // already exists.
         new sequencePlayingThread().start();
        
        //設定使用者使用的語言
        Locale l = Locale.getDefault();
        //簡体中文習慣看法--- 
        // zh-CN  中文(簡體)
        // zh-HK  中文(香港)
        // zh-TW  中文(繁體)
        String Language = String.format("%s-%s", l.getLanguage(), l.getCountry());
        //Show it on LogCat
        Log.e("CC","Language ="+Language);
        // Matches by substring of the language-country tag: zh-TW picks Traditional text and zh-CN
        // Simplified text, while zh-HK and every other locale fall back to English.
        if (Language.indexOf("TW")>=0) //繁體
        	Connection_status = "狀態 : 未連接";
              else if(Language.indexOf("CN")>=0) //簡體
               Connection_status = "状态 : 未连接";
               else
               Connection_status = "Status : No  Link";
        
    //程式版本-----
    PackageManager manager = this.getPackageManager();
       
    try {
		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		AppVersion ="Version   "+ info.versionName;
		
	} catch (PackageManager.NameNotFoundException e) {
		// On lookup failure AppVersion keeps its previous value, which is the empty string on a
		// first launch.
		e.printStackTrace();
	}  
           
    //滑鼠靈敏準確度
    new sensor_speed().start();
        
	// Created on the main thread, so the delayed runnable also runs there, about 1000 ms after
	// onCreate.
	android.os.Handler mHandler = new Handler();
	mHandler.postDelayed(new Runnable() {
	public void run() {
		
		// 閃開畫面後直接跳至首頁畫面
		Intent mainIntent = new Intent(YuTvMobile02Activity.this,
				Homepage.class);
	          mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(mainIntent);
		// Finishing removes the splash from the back stack, so going back from Homepage does not
		// return here.
		YuTvMobile02Activity.this.finish();

		// overridePendingTransition一種漸層的效果
		overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	}

                   }, 1000 );
	
	}
	
	
	
	
//--文字檔建置
	private void Checkfile() {

		// Each block below repeats one pattern for a fixed path under /sdcard/YuTvtemp: an
		// existing file is left untouched, otherwise its parent directory is created and an empty
		// file made; a creation failure is only printed and the next path is still tried.
		String filePath = "/sdcard/YuTvtemp/history.txt";
		File file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		filePath = "/sdcard/YuTvtemp/Company_image.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		filePath = "/sdcard/YuTvtemp/Company_mp3.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		filePath = "/sdcard/YuTvtemp/Company_mp4.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		filePath = "/sdcard/YuTvtemp/friend_image.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		filePath = "/sdcard/YuTvtemp/friend_mp3.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		filePath = "/sdcard/YuTvtemp/friend_mp4.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		filePath = "/sdcard/YuTvtemp/OFamily_image.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		filePath = "/sdcard/YuTvtemp/OFamily_mp3.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		filePath = "/sdcard/YuTvtemp/OFamily_mp4.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		filePath = "/sdcard/YuTvtemp/Youtube.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		//Fet 檔案建置
		filePath = "/sdcard/YuTvtemp/Fet.txt";
		file = new File(filePath);
		if (file.exists())
			;

		else {
			File dir = file.getParentFile();
			dir.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		// Shown after all twelve paths have been checked, whatever their outcome.
		Toast.makeText(this, "系統掃描中..", Toast.LENGTH_LONG).show();

	}
	
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs for each configuration change this activity handles itself and requests portrait
        // again every time.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d("YuTvMobile02Activity","onConfigurationChanged..................");
      
        }  
	
	
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		
		// 釋放資源
		BitmapDrawable background = (BitmapDrawable) layout.getBackground();
		// Detaches the drawable from the view before recycling, so the view no longer refers to
		// the freed bitmap.
		layout.setBackgroundResource(0);
		background.setCallback(null);
		background.getBitmap().recycle();

		Log.v("YutvMobile", "......onDestroy");
	}

	private void get_ourIP() {

		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int i = wifiInfo.getIpAddress();
		// WifiInfo gives the address with its first octet in the lowest byte, so the bytes are
		// read low to high; for example 0x6401A8C0 becomes 192.168.1.100.
		Homepage.ourIP = (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
		Log.v("Homepage", "首頁Get Wifi-IP : " + Homepage.ourIP);

	}
	
	 /**
	  * Seeds mouseconfig.txt with the default speed 3 only when the file is absent; an existing
	  * file is never rewritten, so a saved speed survives restarts.
	  */
	 class sequencePlayingThread extends Thread {
		    public void run() {
		        try{
		        	
		        	String filePath = "/sdcard/YuTvtemp/mouseconfig.txt";
		        	File file = new File(filePath); 
		        if (file.exists())
		        	return;
                  else {
                	  File dir = file.getParentFile();
                	  dir.mkdirs();
                   try {
			       file.createNewFile();
				   } catch (IOException e) {
					      e.printStackTrace();
				   }
                   finally {
                	   // 新建的設定檔寫入預設值
		        	try{
		                // Checked again because createNewFile may have failed; the default is
		                // written in finally only when the file is present.
		                if(file.exists()){                    
		                  String speed = "3";                   
		                  File file2 = new File ("/sdcard/YuTvtemp/mouseconfig.txt");
		                  // Passing false opens the file for overwrite, so it ends up holding
		                  // exactly 3 followed by a line separator.
		                  BufferedWriter out = new BufferedWriter(new FileWriter(file2, false));
		                  out.write(speed);//覆寫
		                  out.newLine();
		                  out.close();      
		                }
		        	}
		        	catch(Exception ex)
		        	{
		        		
		        	}
                   }
					  }
		        }catch(Exception e)
		        {            
		        }

		    }
		} 
	 
	 
	 //對滑鼠的加速模式
	 class sensor_speed extends Thread {
		    public void run() {
		       
		    	
		        // Follows the same pattern as the mouse config thread for Sensorconfig.txt, with
		        // the same default of 3, and swallows every error.
		        try{

		        	String filePath = "/sdcard/YuTvtemp/Sensorconfig.txt";
		        	File file = new File(filePath); 
		        if (file.exists())
		        	return;
                  else {
                	  File dir = file.getParentFile();
                	  dir.mkdirs();
                   try {
			       file.createNewFile();
				   } catch (IOException e) {
					      e.printStackTrace();
				   }
                   finally {
                	   // 新建的設定檔寫入預設值
		        	try{
		                if(file.exists()){
		                  String speed = "3";
		                  File file2 = new File ("/sdcard/YuTvtemp/Sensorconfig.txt");
		                  BufferedWriter out = new BufferedWriter(new FileWriter(file2, false));
		                  out.write(speed);//覆寫
		                  out.newLine();
		                  out.close();
		            
		                }
		        	}
		        	catch(Exception ex)
		        	{
		        		
		        	}
                   }
					  }
		        }catch(Exception e)
		        {
		      	
		        }
		    } 
	 }
	 
	
}
