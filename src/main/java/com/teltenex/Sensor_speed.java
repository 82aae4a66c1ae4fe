/*
 * Lets the user pick a sensor speed from 1 to 5 on a seek bar and keeps the choice in the shared
 * static Setting.true_progress. Setting loads that value from Sensorconfig.txt before it starts
 * this screen. onCreate places the bar from the value, user drags update it, and onDestroy writes
 * it back to the same file so the next load sees it. Labels follow the device locale, and the
 * mouse button passes targetIP on to MyLocation01Activity.
 */
package com.teltenex;

import android.app.Activity;
import android.content.Intent;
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
import java.util.Locale;

public class Sensor_speed  extends Activity implements View.OnClickListener{
	private SeekBar speedBar;
	/**
	 * Set by the launching screen before start, and copied on to MyLocation01Activity when the
	 * mouse button is pressed.
	 */
	public static String targetIP;
    private TextView speedText;
    private TextView slow,fast;
    private RelativeLayout layout;
    private Button home,mouse,back;
    /**
     * Label prefix chosen by SetLanguage, which must run before the label is first set at the end
     * of onCreate.
     */
    private String Speed="";
    Button buttonScan;
	TextView textStatus;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sensor_speed);
        layout = (RelativeLayout)findViewById(R.id.sensor);
        
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel instead of four, which halves the memory of the
        // decoded background; the bitmap is recycled in onDestroy.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.backgroundok, opts);
        BitmapDrawable background = new BitmapDrawable(this.getResources(), bm);
        layout.setBackgroundDrawable(background);
        
        speedText=(TextView)findViewById(R.id.text_checktop);
        slow=(TextView)findViewById(R.id.slow);
        fast=(TextView)findViewById(R.id.fast);
        // Called only after slow and fast are looked up, because it sets their text.
        SetLanguage();
        speedBar =(SeekBar)findViewById(R.id.cursorBar);
        speedBar.setOnSeekBarChangeListener(new SeekBarListener());
        // Five positions, 0 to 4; with true_progress 3 the bar sits at 2, the middle.
        speedBar.setMax(4);
        speedBar.setProgress(Setting.true_progress-1);

        home=(Button)findViewById(R.id.homebutton5);
        mouse=(Button)findViewById(R.id.mousebutton5);
        back=(Button)findViewById(R.id.backbutton5);

        home.setOnClickListener(this);
        mouse.setOnClickListener(this);
        back.setOnClickListener(this);
        
        speedText.setText(Speed+String.valueOf(Setting.true_progress));
    
	}
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags change the value, so the setProgress call in onCreate does not write
			// back.
			if(fromUser){
				// the bar runs 0..4, the stored speed 1..5
				Setting.true_progress=progress+1;
			}
			
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			
			// The label refreshes on release rather than on each step; bar position 3 shows
			// "Sensor Speed : 4".
			speedText.setText(Speed+String.valueOf(Setting.true_progress));
			
		}
	}
	 public void SetLanguage(){
	   	  Locale l =Locale.getDefault(); 
	   	  // Builds strings such as "zh-TW" or "ja-JP": "zh" matches the Chinese language code and
	   	  // "JP" matches the Japan country code.
	   	  String Language=String.format("%s-%s",l.getLanguage(),l.getCountry()); 
	   	  if (  Language.indexOf("zh")>=0) {	   		
	     	Speed="重力感應器 : "; 	
	     	slow.setText(" 慢");
				fast.setText("快 ");
	        }else if ( Language.indexOf("JP")>=0) {
	        Speed="Sensor Speed : "; 	        
	        slow.setText("Slow");
			fast.setText("Fast");
	        }else{	      
	        Speed="Sensor Speed : ";	        
	        slow.setText("Slow");
			fast.setText("Fast");
	        }
        }
		public void onClick(View view) {
	        
	        switch(view.getId()){
	           case R.id.homebutton5:
	           finish();     
	           break;


	         case R.id.backbutton5:
	           finish();     
	           break;

	         case R.id.mousebutton5:
	         {
	        	 // Sends the extra Tv_Menu="pps" in the Intent, while targetIP goes through the
	        	 // static field before start.
	        	 Bundle bundle5=new Bundle();            
                 bundle5.putString("Tv_Menu","pps");	            
                 Intent intentsensor7=new Intent();
                 intentsensor7.setClass(Sensor_speed.this, MyLocation01Activity.class);
                 intentsensor7.putExtras(bundle5);
                 MyLocation01Activity.targetIP=targetIP;	            
                 // CLEAR_TOP makes an existing MyLocation01Activity in the task come forward and
                 // closes the activities above it.
                 intentsensor7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 intentsensor7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 	           
           startActivity(intentsensor7);
	         }
           break;
	    }
	}
	 @Override
		public void onDestroy() {
			super.onDestroy();
			try{
				// Overwrites the file (append false) that Setting.get_SensorSpeed reads, leaving
				// one line with the speed 1..5. A failed write is dropped silently, so the value
				// then lives only in the static field.
				File f = new File("/sdcard/YuTvtemp/Sensorconfig.txt");
				FileWriter fw = new FileWriter(f, false);
				BufferedWriter out = new BufferedWriter(fw); 
				out.write(Integer.toString(Setting.true_progress));
				out.newLine();
				out.close();
			}catch(Exception e){			
			}
			// Detaches the background created in onCreate before recycling it, so the view no
			// longer draws a recycled bitmap.
			BitmapDrawable background =(BitmapDrawable)layout.getBackground();
			layout.setBackgroundResource(0);
			background.setCallback(null);
			background.getBitmap().recycle();
			Log.v("cursorSpeed",".......onDestroy");
			
			
		}
}
