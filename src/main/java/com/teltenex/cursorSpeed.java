/*
 * Lets the user pick a cursor speed from 1 to 5 on a five-step SeekBar, mapping progress 0 to 4
 * onto the shared Setting.speed. The bar starts from the current Setting.speed. Each time a drag
 * ends, the label is refreshed and the value is saved to SharedPreferences. onDestroy starts a
 * thread that writes the speed to mouseconfig.txt. Label texts come from SetLanguage, which must
 * run after the slow and fast views are found.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import java.io.IOException;
import java.util.Locale;

public class cursorSpeed extends Activity implements View.OnClickListener {
 
 	Button buttonScan;
	TextView textStatus;
	private Button home;
	private Button back;
	private SeekBar speedBar;
	private TextView cursorspeed;
	private TextView slow;
	private TextView fast;
	
	private RelativeLayout layout;
	
	/**
	 * Label prefix set by SetLanguage; the shown text is this prefix followed by the speed number.
	 */
	private String Speed ="";	
	public static String targetIP;

	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycursor);
		layout = (RelativeLayout) findViewById(R.id.mycursor);
		//----------------------- 
		//----解決out of mem
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four, halving the background bitmap's
		// memory.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bm =BitmapFactory.decodeResource((this).getResources(), R.drawable.backgroundok,opts); 
		//-----------------------
		BitmapDrawable background = new BitmapDrawable(this.getResources(), bm);		
		layout.setBackgroundDrawable(background);	
		
		
		cursorspeed = (TextView) findViewById(R.id.text_checktop);
		slow = (TextView) findViewById(R.id.slow);
		fast = (TextView) findViewById(R.id.fast);
		
        // Must come after the findViewById calls above, since it writes into slow and fast.
        SetLanguage();	
		
	speedBar = (SeekBar) findViewById(R.id.cursorBar);
		speedBar.setOnSeekBarChangeListener(new SeekBarListener());
		// Max 4 gives progress 0 to 4, so speed 3 shows as progress 2; the listener is already
		// attached when setProgress runs below, but that call is not from the user, so
		// Setting.speed is left unchanged.
		speedBar.setMax(4);
		
		//滑鼠速度記錄----
		speedBar.setProgress(Setting.speed-1);
		
		home = (Button) findViewById(R.id.homebutton5);
		back = (Button) findViewById(R.id.backbutton5);
		home.setOnClickListener(this);
		back.setOnClickListener(this);
		
		cursorspeed.setText(Speed+String.valueOf(Setting.speed));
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
	      // Any tag containing zh, such as zh-TW or zh-CN, gets Chinese; the JP branch sets the
	      // same English texts as the default.
	      if (Language.indexOf("zh")>=0) //中文
	      {     	
	    		  
	    	     Speed = "游標速度 : ";
	    	     slow.setText(" 慢");
	    	     fast.setText("快 ");
	     }
	       else if(Language.indexOf("JP")>=0)
	       {
	    	    Speed="Cursor Speed : ";
	    	    slow.setText("Slow");
	    	    fast.setText("Fast");	    	   
	          
	        }
	        else
	        {
	        	Speed="Cursor Speed : ";
	    	    slow.setText("Slow");
	    	    fast.setText("Fast");	
	        }
		
	  }
	  
	  class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					// Only user drags update the value; for example, progress 4 gives speed 5.
					Setting.speed = progress + 1;

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				cursorspeed.setText(Speed+String.valueOf(Setting.speed));
				
				//紀錄滑鼠速度---
				try {
					// Saves the speed as a string under the key speed in the private cursorSpeed
					// preferences; commit writes synchronously.
					SharedPreferences mySharedPreferences = getSharedPreferences(
							"cursorSpeed", Context.MODE_PRIVATE);
					mySharedPreferences.getString(
							"speed", "");
					SharedPreferences.Editor editor = mySharedPreferences
							.edit();

					editor.putString("speed", Integer.toString(Setting.speed));
					editor.commit();
			
				} catch (Exception e) {
					Log.v(getString(R.string.app_name), e.getMessage());
				}
			}

		}
		
	    /**
	     * Overwrites mouseconfig.txt with the current speed; if the file is gone it first
	     * recreates the directory and file, then writes anyway and ignores write errors.
	     */
	    class record_speed extends Thread {
		    public void run() {		  
		    	
		    	
			try{			
			       File file2 = new File ("/sdcard/YuTvtemp/mouseconfig.txt");
					if(file2.exists()){					   
					    BufferedWriter out = new BufferedWriter(new FileWriter(file2, false));
					    out.write(Integer.toString(Setting.speed));
						out.newLine();
						out.close();					
		               Log.i("AA", "mouse-speed寫檔完畢!!!");
					  }		          			    
			          else      
			           {
			        	  file2.getParentFile().mkdirs();
			           try{
			        	   file2.createNewFile();
					   } catch (IOException e) {
							e.printStackTrace();
					     }
			           finally {			//檔案遺失時重新寫回
			        	try{
			                  String speed = Integer.toString(Setting.speed);
			                  BufferedWriter out = new BufferedWriter(new FileWriter(file2, false));
			                  out.write(speed);//覆寫
			                  out.newLine();
			                  out.close();              
			                    Log.e("AA", "檔案遺失,重新寫回");
			        	}
			        	catch(Exception ex)
			        	{}
			           }
					  } 	
				}
			catch(Exception ex)
			{
				
				ex.printStackTrace();
			}
		         }//The end of run
		     }//The end of class record_speed
		
		
		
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
	  //--變數釋放
			BitmapDrawable  background = (BitmapDrawable) layout.getBackground(); 
			// The background is detached before its bitmap is recycled, and the config write is
			// then started on its own thread so it does not block this callback.
			layout.setBackgroundResource(0);  
			background.setCallback(null);  
			background.getBitmap().recycle();  
		//--	    		
			
			//將滑鼠速度寫入設定檔
	   new record_speed().start();		
	 
	  Log.v("cursorSpeed", "GG ^^");
  }
	
	
}
