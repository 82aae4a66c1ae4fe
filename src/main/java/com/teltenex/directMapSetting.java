/*
 * Lets the user choose a mirroring quality from 0 to 4 on a SeekBar and stores it in the shared
 * Setting.quality. While the user drags, each change is sent over a short TCP connection to
 * targetIP on port 11599, and when the drag ends the final value is sent to port 11455. On destroy
 * the quality is written to directmapconfig.txt and the background bitmap is recycled.
 */
package com.teltenex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrimex.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.util.Locale;

public class directMapSetting extends Activity implements View.OnClickListener {
  
 	Button buttonScan;
	TextView textStatus;
	private Button home;
	private Button back;
	private SeekBar qualityBar;
	private TextView qualityText;
	private TextView low;
	private TextView high;
	
	private RelativeLayout layout;
	
	private String Quality ="";	
	public static String targetIP;

	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directmap);
		layout = (RelativeLayout) findViewById(R.id.directmap);
		//----------------------- 
		//----解決out of mem
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes at two bytes per pixel to keep the background bitmap's memory down.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm =BitmapFactory.decodeResource((this).getResources(), R.drawable.backgroundok,opts); 
		//-----------------------
		BitmapDrawable background = new BitmapDrawable(this.getResources(), bm);		
		layout.setBackgroundDrawable(background);	
		
		
		qualityText = (TextView) findViewById(R.id.text_checktop);
		low = (TextView) findViewById(R.id.slow);
		high = (TextView) findViewById(R.id.fast);
		
        SetLanguage();	
		
	qualityBar = (SeekBar) findViewById(R.id.cursorBar);
		qualityBar.setOnSeekBarChangeListener(new SeekBarListener());
		// Progress 0 to 4 is stored in Setting.quality as is, with no offset.
		qualityBar.setMax(4);
		
		//鏡射品質記錄----
		qualityBar.setProgress(Setting.quality);
		
		home = (Button) findViewById(R.id.homebutton5);
		back = (Button) findViewById(R.id.backbutton5);
		home.setOnClickListener(this);
		back.setOnClickListener(this);
		
		qualityText.setText(Quality);
	}
	
	
	  public void SetLanguage()
	     {
	  	   //設定使用者使用的語言
	  	   Locale l = Locale.getDefault();
	       //簡体中文習慣看法--- 
	       // zh-CN  中文(簡體)
	       // zh-HK  中文(香港)
	       // zh-TW  中文(繁體)
	       String Language = String.format("%s-%s", l.getLanguage(), l.getCountry());
	      // Any zh locale gets the Chinese texts; every other locale gets English, whose Quality
	      // label has no separator appended.
	      if (Language.indexOf("zh")>=0) //中文
	      {     	
	    		  
	    	     Quality = "鏡射品質 : ";
	    	     low.setText(" 低");
	    	     high.setText("高 ");
	     }
	       else
	       {
	    	    Quality="Quality";
	    	    low.setText("Low");
	    	    high.setText("High");	    	   
	          
	        }
		
	  }
	  
	  class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					Setting.quality = progress ;
					
					try {

						// Opens a new connection for each progress step; any connect or write
						// failure is only logged, and Setting.quality stays updated locally.
						Socket socketclient1  = new Socket(
								targetIP, 11599 );
						
						Log.d("onListItemClick",
								"" + targetIP + "==>"
										+ targetIP);
					
							// The value sent is doubled; for example, progress 3 sends 2:6.
							String client_name = "2:"+progress*2;
							   
							Log.d("onListItemClick", client_name);

							socketclient1.getOutputStream().write(
									client_name.getBytes());
							socketclient1.getOutputStream().flush();
							socketclient1.close();

							
						} catch (Exception e) {
							Log.v(getString(R.string.app_name), e.getMessage());
						}

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
					

				try {

					// Sends the final value undoubled, so quality 3 sends DirectMapSetting:3, on a
					// different port from the live updates.
					Socket socketclient1  = new Socket(
							targetIP, 11455 );
					
					Log.d("onListItemClick",
							"" + targetIP + "==>"
									+ targetIP);
			
						String client_name = "DirectMapSetting:"+Setting.quality;
						   
						Log.d("onListItemClick", client_name);

						socketclient1.getOutputStream().write(
								client_name.getBytes());
						socketclient1.getOutputStream().flush();
						socketclient1.close();

						
					} catch (Exception e) {
						Log.v(getString(R.string.app_name), e.getMessage());
					}

                  }

		}
	    
	    
	    
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.homebutton5:
				this.finish();
				break;
			case R.id.backbutton5:
				this.finish();
				break;
			}
		}	
		
	@Override
  public void onDestroy() 
  {
		  super.onDestroy();
	  //--鏡射品質寫入設定檔
			try{
		    // Overwrites the file, and any failure such as a missing directory is ignored; the
		    // write runs before the bitmap is released.
		    File file2 = new File("/sdcard/YuTvtemp/directmapconfig.txt");
                     String quality = Integer.toString(Setting.quality);
                    BufferedWriter out = new BufferedWriter(new FileWriter(file2, false));
                     out.write(quality);//覆寫
                    out.newLine();
                    out.close();             		
		      	}
	       	catch (Exception e)
		    {
			
		    }			
	 
	  //--變數釋放
			BitmapDrawable  background = (BitmapDrawable) layout.getBackground(); 
			layout.setBackgroundResource(0);  
			background.setCallback(null);  
			background.getBitmap().recycle();  
		//--	    		
	 
	  Log.v("directMapSetting", "GG ^^");
  }
	
	
}
