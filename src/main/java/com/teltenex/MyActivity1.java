/*
 * A tabbed screen with photo, music and video tabs (tags "jpg", "mp3", "mp4" at indices 0, 1 and
 * 2) and four buttons. The static TabID tracks the selected tab and decides which buttons are
 * visible, which icons they show, and which broadcast each button sends to the tab contents. The
 * buttons send actions such as "MP3-sequencePlay", "Image-sequencePlay", "mp3", "mp4" and "image".
 * The two home buttons and the back key clear the sequence flags on MyGridView, NewGrid and
 * SecondTab. They then send "Home" through Homepage.sendTCP on the over thread and finish. Two
 * receivers let other screens close this one or reset button1's icon. targetIP must be set before
 * onCreate, since setupIntent copies it into the tab classes.
 */
package com.teltenex;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.renmelio.lazyloaderdemo.NewGrid;
import com.valrimex.R;

public class MyActivity1 extends TabActivity implements View.OnClickListener {

	public static String targetIP;
	/**
	 * When 0, button1 starts hidden; when 1, the screen opens on the photo tab and skips the
	 * TabID-based button setup.
	 */
	public static int showImage =0;
	/**
	 * Kept static so it outlives a single instance: 0 means photo, 1 music, 2 video. onDestroy
	 * resets it to 0, and setupIntent reads it to choose the starting tab.
	 */
	public static int TabID = 0;
	public static int sdcard_scanning =0;
	public static int isplay =0;
	private TabHost mHost;
	private Button button0, button1 , button2,button3 ;
	/**
	 * Paired icons for button2: the first of each pair is shown when a tab is selected or the
	 * screen resumes, and the second after button2 is pressed.
	 */
	public Drawable drawableTop_video = null;
	public Drawable drawableTop_video2 = null;
	public Drawable drawableTop_music = null;
	public Drawable drawableTop_music2 = null;
	public Drawable drawableTop_photo = null;
	public Drawable drawableTop_photo2 = null;
	public Drawable drawableTop_pause = null;
	public Drawable drawableTop_play = null;
	/**
	 * Counts button1 presses on the music tab; an even count before the press shows the pause
	 * icon, and an odd count shows play.
	 */
	public int checktime =0;
    Homepage	 homepage = new Homepage();
    /**
     * Passed as the timeout argument to Homepage.sendTCP in over.
     */
    private int timeout =3000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.maintabs);
		initButton();
		setupIntent();
		// Both receivers are unregistered in onDestroy, which must stay paired with these calls.
		registerReceiver(CloseActivity, new IntentFilter("CloseActivity"));
  		registerReceiver(change_button1, new IntentFilter("change_button_image"));
	}

	private void initButton() {
		
		button0 = (Button) findViewById(R.id.radio_button0);
		button1 = (Button) findViewById(R.id.radio_button1);
		button2 = (Button) findViewById(R.id.radio_button2);
		button3 = (Button) findViewById(R.id.radio_button3);
		button0.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		drawableTop_video = getResources().getDrawable(R.drawable.recordvideo2);
		drawableTop_video2 = getResources().getDrawable(R.drawable.recordvideo);
		drawableTop_music= getResources().getDrawable(R.drawable.recordmusic2);
		drawableTop_music2= getResources().getDrawable(R.drawable.recordmusic);
		drawableTop_photo = getResources().getDrawable(R.drawable.recordphoto2);
		drawableTop_photo2 = getResources().getDrawable(R.drawable.recordphoto);
		drawableTop_pause = getResources().getDrawable(R.drawable.recordpause2);
		drawableTop_play = getResources().getDrawable(R.drawable.pl);
		// setupIntent runs after this and may make button1 visible again for the photo or music
		// tab.
		if(showImage==0)
		  button1.setVisibility(View.GONE);
		
	}

	private void setupIntent() {
		mHost = this.getTabHost();
		
	    // Same TabHost as mHost; the order of the addTab calls fixes the child indices 0, 1 and 2
	    // that the tab listener uses with getChildAt.
	    TabHost th = getTabHost();  
	    th.addTab(th.newTabSpec( "jpg")
	    		.setIndicator("",   
		getResources().getDrawable(R.drawable.myphoto1))
		.setContent(new Intent(this, NewGrid.class)));
	    MyGridView.targetIP = targetIP;
		th.addTab(th.newTabSpec( "mp3")
		.setIndicator("",     
		getResources().getDrawable(R.drawable.mymusic1))
		.setContent(new Intent(this, SecondTab.class)));
		SecondTab.targetIP = targetIP;
		th.addTab(th.newTabSpec( "mp4")
		.setIndicator("",     
		getResources().getDrawable(R.drawable.myvideo2))
		.setContent(new Intent(this, FirstTab.class)));
		FirstTab.targetIP = targetIP;
		if(showImage==1){
			th.setCurrentTab(0);
			Toast.makeText(this, "jpg2", Toast.LENGTH_SHORT).show();
		}
		else{
			// For example, with TabID 2 left from an earlier instance, button1 is hidden, button2
			// gets the video icon and the video tab opens.
			if(TabID ==2){
				button1.setVisibility(View.GONE);
				button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_video,null, null);
			    th.setCurrentTab(2);
			}
		    else if(TabID ==1){
		    	button1.setVisibility(View.VISIBLE);
		    	button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_music,null, null);
		    	th.setCurrentTab(1);
		    }
		    else if(TabID ==0){
		    	th.setCurrentTab(0);
		    	button1.setVisibility(View.VISIBLE);
		    	button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_photo,null, null);
		    }
		}
	    // On each tab switch, records TabID, gives the chosen tab its highlighted icon while the
	    // other two get their plain icons, and sets button visibility: music hides button2, video
	    // hides button1, and photo shows both.
	    th.setOnTabChangedListener(new TabHost.OnTabChangeListener() {   
	        public void onTabChanged(String tabId) {    
	    
           if (tabId.equals("mp4")) {
        	   TabID = 2;
        	   ImageView iv = (ImageView)MyActivity1.this.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
               iv.setImageDrawable(getResources().getDrawable(R.drawable.myvideo2));
               iv = (ImageView)MyActivity1.this.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
               iv.setImageDrawable(getResources().getDrawable(R.drawable.mymusic1));
               iv = (ImageView)MyActivity1.this.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
               iv.setImageDrawable(getResources().getDrawable(R.drawable.myphoto1));
               button2.setVisibility(View.VISIBLE);
               button1.setVisibility(View.GONE);
               button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_video,null, null);
           }else if (tabId.equals("mp3")) {
        	   TabID = 1;
        	   ImageView iv = (ImageView)MyActivity1.this.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
               iv.setImageDrawable(getResources().getDrawable(R.drawable.myvideo1));
               ImageView iv1 = (ImageView)MyActivity1.this.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
               iv1.setImageDrawable(getResources().getDrawable(R.drawable.mymusic2));
               iv = (ImageView)MyActivity1.this.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
               iv.setImageDrawable(getResources().getDrawable(R.drawable.myphoto1));
               
               button1.setVisibility(View.VISIBLE);
               button2.setVisibility(View.GONE);
           }else if(tabId.equals("jpg")){
        	   TabID = 0;
        	   ImageView iv = (ImageView)MyActivity1.this.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
               iv.setImageDrawable(getResources().getDrawable(R.drawable.myvideo1));
               iv = (ImageView)MyActivity1.this.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
               iv.setImageDrawable(getResources().getDrawable(R.drawable.mymusic1));
               iv = (ImageView)MyActivity1.this.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
               iv.setImageDrawable(getResources().getDrawable(R.drawable.myphoto2));
               button2.setVisibility(View.VISIBLE);
               button1.setVisibility(View.VISIBLE);
               button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_photo,null, null);
           }
        }});		
		}
        
       /**
        * Builds a tab spec with a text label and icon from resource ids on mHost, so it needs
        * setupIntent to have run first.
        */
       private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,			
               final Intent content) {		
          return mHost.newTabSpec(tag).setIndicator(getString(resLabel),			
        		  getResources().getDrawable(resIcon)).setContent(content);		
       }
       @Override
       public void onClick(View v) 
   	   {
   		switch (v.getId()) 
   		{
   		case R.id.radio_button0:
	   		// radio_button0 and radio_button3 act the same: they stop sequence play in all three
	   		// tab classes and then go home through over.
	   		SecondTab.isSequence_mp3 = 0;
	   		MyGridView.isSequence = 0;
	   		NewGrid.isSequence = 0;
	   		new over().start();
   			break;
   		case R.id.radio_button1://sequence play
   			// Worked example: first press with checktime 0 shows pause and leaves checktime at 1;
   			// the next press shows play and leaves it at 2.
   			if(TabID ==1){
   				Intent MySequencePlay = new Intent("MP3-sequencePlay");  
   		        sendBroadcast(MySequencePlay);
   		        if(checktime%2==0){

   					button1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_pause,null, null);
   		        }
   		        else if((checktime%2!=0) || isplay==1){

   					button1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_play,null, null);
   		        }
   		        checktime++;
   			}
   			else if(TabID ==0){
   				Intent MySequencePlay1 = new Intent("Image-sequencePlay");  
   		        sendBroadcast(MySequencePlay1);
   		        // sendBroadcast returns before receivers run, so this reads check_number as it
   		        // stood before the photo tab handled the broadcast just sent.
   		        if((NewGrid.check_number%2==0)){   

				    button1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_pause,null, null);
   		        }
   		        else
   		        {   
					button1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_play,null, null);

   		        }
   			}
   			else{
   				Log.d("MyActivity","TabID = "+TabID);
   			}
   			break;
   		case R.id.radio_button2://設定按鈕顯示影片或是音樂
   			Log.e("MyActivity","TabID = "+TabID);
   			// Swaps button2 to the second icon of the pair and broadcasts an action named after
   			// the current tab; a TabID outside 0 to 2 does nothing.
   			if(TabID ==2){
   			    button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_video2,null, null);
      		    Intent broadcastIntent2 = new Intent("mp4");
      			sendBroadcast(broadcastIntent2);	
      			Log.v("MyActivity1", "broadcast 0!!!");
   			}
   			else if(TabID ==1){
   				button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_music2,null, null);
       		    Intent broadcastIntent2 = new Intent("mp3");
       			sendBroadcast(broadcastIntent2);	
       			Log.v("MyActivity1", "broadcast 1!!!");
   			}
   			else if(TabID ==0){
   				button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_photo2,null, null);
       		    Intent broadcastIntent2 = new Intent("image");
       			sendBroadcast(broadcastIntent2);	
       			Log.v("MyActivity1", "broadcast 2!!!");
   			}
   			break;
   		case R.id.radio_button3:
   			SecondTab.isSequence_mp3 = 0;
   			MyGridView.isSequence = 0;
   			NewGrid.isSequence = 0;
   			new over().start();
   			break;
   		}
   	   }
       @Override
       protected void onStart(){
    	   super.onStart();
       }
	   @Override
	   protected void onResume() {
		   Log.e("MyActivity","onResume");
		   super.onResume();
		  // Restores the first icon of the pair, undoing any swap made by radio_button2 before the
		  // screen went to the background.
		  if(TabID ==2){
			button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_video,null, null);
		  }
  	      else if(TabID ==1){
  		  button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_music,null, null);
  	  }
  	  else if(TabID ==0){
  		  button2.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_photo,null, null);
  	  }
	        
	   }
	   public BroadcastReceiver change_button1 = new BroadcastReceiver()
	    { 
	        @Override 
	        public void onReceive(Context context, Intent intent) 
	        {        
	                if("change_button_image".equals(intent.getAction()))        
	                {  
	                	// Lets another component put button1 back to the play icon; checktime is
	                	// not changed, so the next music-tab press still follows its parity.
	                	button1.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop_play,null, null);
	                }  
	        }
	    };  
	   public BroadcastReceiver CloseActivity = new BroadcastReceiver()
	    { 
	        @Override 
	        public void onReceive(Context context, Intent intent) 
	        {        
	                if("CloseActivity".equals(intent.getAction()))        
	                {   
	                	finish();       
	                }  
	        }
	    };
		/**
		 * Does not call super, so back never closes the screen directly; it finishes only when
		 * over has finished trying to send "Home".
		 */
		public void onBackPressed() {
			new over().start();
		}
		protected void onDestroy()
		{
			// Resetting here makes the next instance open on the photo tab unless TabID is set
			// again before it starts.
			TabID=0;
			unregisterReceiver(CloseActivity);
			unregisterReceiver(change_button1);
			super.onDestroy();
		}
		/**
		 * Clears the sequence flags, sends "Home" to targetIP on port 11455, and broadcasts
		 * "close" only if sendTCP returns normally; finish() runs in every case, and any Throwable
		 * is printed.
		 */
		class over extends Thread{ 
			public void run (){ 
				String data = "Home";
			    try {
			    	MyGridView.isSequence = 0;
			    	NewGrid.isSequence = 0;
			   		SecondTab.isSequence_mp3 = 0;
			    	homepage.sendTCP(targetIP,timeout, data,11455);
		             // "close" is the action MovieMenu's receiver finishes on, so that menu closes
		             // along with this screen.
		             Intent broadcastIntent = new Intent("close");
		             sendBroadcast(broadcastIntent);
			    }catch (Throwable e) {
					e.printStackTrace();
				}finally{
					finish();
				}
			} 
		 }
}
