/*
 * Shows a grid of device images from the media store. Tapping one sends its path and EXIF rotation
 * angle over TCP through Homepage, with a progress dialog whose length depends on the file size.
 * Each "Image-sequencePlay" broadcast bumps check_number: an odd count starts a thread that sends
 * images from Yourchoice onward every 4.5 s, and an even count pauses it. An "image" broadcast
 * opens the camera, and a successful capture closes this screen and opens MyActivity1. The static
 * fields are shared by the tap handler, the receivers and the playback threads, and onDestroy
 * resets them.
 */
package com.renmelio.lazyloaderdemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.renmelio.lazyloaderdemo.cache.ImageLoader;
import com.valrimex.R;
import com.teltenex.Homepage;
import com.teltenex.MyActivity1;
import com.teltenex.SecondTab;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewGrid extends Activity {
	private GridView mListview;
	private LoaderAdapter adapter;
	private Cursor cursor;
	/**
	 * Paths kept by getPATH; an index here equals the grid position, so clicks and playback read
	 * songs by position.
	 */
	public List<String> songs = new ArrayList<String>();
	/**
	 * Same paths as an array for the adapter; stays null when no image passes the size filter.
	 */
	private String[] URLS;
	
    private Context contxt = this;
    /**
     * Set to 1 by a running playback thread; a tap sets it to 0 so that thread returns at its next
     * check.
     */
    public static int isSequence = 0;
    /**
     * Index into songs of the image last sent; playback starts here and advances it.
     */
    public static int Yourchoice = 0;
    /**
     * Counts "Image-sequencePlay" broadcasts: odd means playing, even means paused, e.g. 1 plays,
     * 2 pauses, 3 plays again from Yourchoice.
     */
    public static int check_number = 0;
    Homepage homepage=new Homepage();
	public int Stop_Loadimage = 0;
	public int totalImage = 0;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Both receivers registered here are unregistered in onDestroy.
		registerReceiver(Call_Camera, new IntentFilter("image"));
		registerReceiver(SequencePlay_Image,new IntentFilter("Image-sequencePlay"));
		// getPATH must run before setupViews, which builds the adapter from songs and URLS.
		getPATH();
		setupViews();
        Log.v("NewGrid", "........onCreate");
	}

	private void getPATH() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		songs.clear();
		String[] mediaColumns = { MediaStore.Images.Media.DATA };
		// Images are listed only when external storage is mounted; otherwise the grid is empty.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					mediaColumns, null, null, null);

			if (cursor != null) {                                                                                                                      
				while (cursor.moveToNext()) {
					String filePath = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					
				    // Myimage_size returns 0 for files it cannot open, so those are skipped along
				    // with any of size 50 or less.
				    if (Myimage_size(filePath) > 50)
				    {
					   songs.add(filePath);
					   // Rebuilt after each add, so after the loop it holds every kept path.
					   URLS= songs.toArray(new String[songs.size()]);					
					}
				   
				}
				totalImage = songs.size();
			}
		}

	}
	/**
	 * Created on the UI thread as a field, so handleMessage dismisses the dialog there when the
	 * Waiting thread sends its message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (pd != null) {
				pd.dismiss();
			}
		}
	};
	
	private ProgressDialog pd = null;
	private void setupViews() {		
		mListview = (GridView) findViewById(R.id.gridView1);
		adapter = new LoaderAdapter(songs.size(), this, URLS);
		mListview.setAdapter(adapter);
		mListview.setOnScrollListener(mScrollListener);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// A tap stops any running slideshow, makes this image the starting point, and
				// resets the toggle so the next broadcast plays.
				isSequence = 0;
				Yourchoice = position;
				check_number = 0;
				SecondTab.isSequence_mp3 = 0;
				MyActivity1.isplay = 1;
		                // Stays 0 when the EXIF read fails or the orientation is any other value.
		                int orientation= ExifInterface.ORIENTATION_NORMAL;
		        		int rotateAngle = 0;
		                String FilePath=songs.get(position);
		    	          Uri uri = Uri.parse(FilePath); 
		    	          File imageFile = new File(FilePath); 
		                try { 
		                    contxt.getContentResolver().notifyChange(uri, null); 
		                    ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath()); 
		                    orientation = exif.getAttributeInt( 
		                                                                ExifInterface.TAG_ORIENTATION, 
		                                                                ExifInterface.ORIENTATION_NORMAL); 
		                    switch (orientation) { 
		                    case ExifInterface.ORIENTATION_ROTATE_90:                  	
		                       rotateAngle = 90; 
		                       break; 


		                    case ExifInterface.ORIENTATION_ROTATE_180: 				
		                       rotateAngle = 180; 
		                       break; 
		                    case ExifInterface.ORIENTATION_ROTATE_270: 
		                       rotateAngle = 270; 
		                       break; 
		               } 

		            } 
		            catch (Exception e) { 
		                e.printStackTrace(); 
		            }
				// Message is angle then path, e.g. "90:/sdcard/DCIM/a.jpg" for a file tagged
				// ROTATE_90.
				String str = rotateAngle + ":"+FilePath;
				Log.e("NewGrid", "第幾張...... "+ Yourchoice);
				try {
					homepage.sendTCP(Homepage.targetIP, 4000,str,11455);
					Intent change_button = new Intent("change_button_image");
					sendBroadcast(change_button);
					// Covers the screen with a dialog for a time scaled to the file's size.
					Get_waittime(FilePath);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only a fling marks the adapter busy; the refresh after every state change makes visible
	 * cells bind again under the new flag.
	 */
	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				adapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				adapter.setFlagBusy(false);
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				adapter.setFlagBusy(true);
				break;
			default:
				break;
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};
	private void Camera() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");//設定影像格式
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Request code 0 is the one onActivityResult checks.
		startActivityForResult(intent, 0);
	}
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		 // After a successful capture this grid closes and MyActivity1 opens on tab 0.
		 if (requestCode == 0 && resultCode == Activity.RESULT_OK ) {//判斷是影像的requestCode與剛剛指定的id (requestCode=0) 是否一致
			finish();
			Intent intent = new Intent( this , MyActivity1.class);
			MyActivity1.TabID =0;
			startActivity(intent);
		 }
	}
	public  BroadcastReceiver Call_Camera = new BroadcastReceiver() 
    {   
		@Override            
		public void onReceive(Context context, Intent intent) 
        {   
	         if ("image".equals(intent.getAction())) 
	         {   
	        	 Camera();        	
	         }
            
		}  
     }; 
	
		/**
		 * Shows a non-cancelable dialog and dismisses it through handler after sleeptime ms on a
		 * background thread; pd holds only the latest dialog.
		 */
		private void Waiting(final int sleeptime,String message) 
		{
			pd = new ProgressDialog(this);
			pd.setMessage(message);
			pd.setCancelable(false);
			pd.show();
			new Thread(new Runnable() 
			{
				public void run() 
				{
					try 
					{
						Thread.sleep(sleeptime);
					} 
					catch (InterruptedException e) 
				    {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(0);
				}
			}).start();
		}
		public float Myimage_size(String Path)
		{
			float imagesize=0;
			File filePath = new File(Path);	
	   	    FileInputStream fis = null;
	   		try 
			{
				fis = new FileInputStream(filePath);
				try {
					// available() bytes divided by 1000 in integer math, so 51,999 bytes gives 51;
					// the result stays 0 when the file cannot be opened.
					imagesize=fis.available()/1000;
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
		
			return imagesize;
		}
		private void Get_waittime(String imagePath)
		{
			 float bitmapsize=Myimage_size(imagePath);
			 // The size in units of 1000 bytes picks the wait, e.g. 1500 gives 1000 ms; sizes of
			 // 5000 or more get 5000 ms.
			 if(bitmapsize<1000)
		     Waiting(500,"Sending image");
			 else if(bitmapsize>1000&&bitmapsize<2000)  
			 Waiting(1*1000,"Sending image");	
			 else if(bitmapsize>2000&&bitmapsize<3000)  
			 Waiting(2*1000,"Sending image");
			 else if(bitmapsize>3000&&bitmapsize<4000)  
			 Waiting(3*1000,"Sending image");	
			 else if(bitmapsize>4000&&bitmapsize<5000)  
			 Waiting(4*1000,"Sending image");	
			 else                                       
			 Waiting(5*1000,"Sending image");
			
		}
	    /**
	     * Each thread keeps the check_number value current when it was created, so it can tell
	     * whether a newer broadcast has taken over.
	     */
	    class sequencePlayingThread extends Thread
	    {
	    	private final int round = check_number;

	    	@Override
	    	public void run()
	    	{
	    		try
	    		{
	                isSequence = 1;
	                SecondTab.isSequence_mp3 = 0;
	                // Nothing to play when the list is empty or the chosen image is already the
	                // last one.
	                if(songs.size()==0|Yourchoice==totalImage-1)
	                	return;
	                while(true)
		    		{
	                	if(Yourchoice>=totalImage||isSequence==0)
	                		return;
	                	
	                	// A later broadcast pauses or replaces this thread.
	                	if(check_number%2==0||check_number!=round)//暫停
	                		return;
	                	
	                	// Sends the same angle:path message as a tap.
	                	String FilePath=songs.get(Yourchoice);
				    	
				    	int orientation= ExifInterface.ORIENTATION_NORMAL;
				    	int rotateAngle = 0;
				    	Uri uri = Uri.parse(FilePath); 
			    	    File imageFile = new File(FilePath); 
		                try { 
		                   contxt.getContentResolver().notifyChange(uri, null); 
		                   ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath()); 
		                   orientation = exif.getAttributeInt( 
		                   ExifInterface.TAG_ORIENTATION, 
		                   ExifInterface.ORIENTATION_NORMAL); 
		                  switch (orientation) { 
								case ExifInterface.ORIENTATION_ROTATE_90:                  	
			                       rotateAngle = 90; 
			    				    break; 
								case ExifInterface.ORIENTATION_ROTATE_180: 				
			                      rotateAngle = 180; 
			    				   break; 
								case ExifInterface.ORIENTATION_ROTATE_270: 
									 rotateAngle = 270; 
			    				   break; 
		                 } 
		                } 
		               catch (Exception e) { 
		                e.printStackTrace(); 
		              }
						
						String str = rotateAngle + ":"+FilePath;
						try {
						      homepage.sendTCP(Homepage.targetIP, 4000,str,11455);
						    } catch (Throwable e1) {
							  e1.printStackTrace();
						   }
						
			            
		    				// After the last image is sent, the index and toggle reset to 0, so
		    				// the next broadcast starts again from the first image.
		    				if(Yourchoice==totalImage-1)
		    				{
		    					Yourchoice=0;
		    					check_number=0;
		    					break;
		    				}
		    				// Each image stays about 4.5 s before the next is sent.
		    				Thread.sleep(4500);
		    				// A show played again meanwhile goes on alone, from where it stands.
		    				if(check_number%2!=0&&check_number!=round)
		    					return;
		    				Yourchoice++;
		    				
			    	}
	    		}
	    		catch (Exception e) {
	    			Log.e(getString(R.string.app_name),e.getMessage());
	    		}
	    	}
	    }
	 public  BroadcastReceiver SequencePlay_Image = new BroadcastReceiver() 
	 {   
	  @Override            
	  public void onReceive(Context context, Intent intent) 
	  {   
	    if ("Image-sequencePlay".equals(intent.getAction())) 
	    {   
	    	// Incremented before the thread starts, so the new thread's round equals the new
	    	// count. On an even count that thread returns at once, and an older running thread
	    	// sees a changed count and stops.
	    	check_number++;
	    	SecondTab.isSequence_mp3=0;
	    	new sequencePlayingThread().start();
	    	if(check_number%2!=0)
	    	{
	    		// The dialog holds the screen for 5 s while playback begins.
	    		Waiting(5000,"Sequence order ");
	    	}    	
	    	else
	    	{
	    		Toast.makeText(NewGrid.this, "Pause", Toast.LENGTH_SHORT).show();
	    	}
	    }
	  }  
	 }; 
		@Override
		protected void onResume() {
            Log.e("NewGird", "........onResume");
          
			super.onResume();
		}
	
		@Override
		protected void onDestroy() {
			ImageLoader imageLoader = adapter.getImageLoader();
	        if (imageLoader != null) {
	        		imageLoader.clearCache();
	        }
	        // Resets the shared statics so the next instance starts paused with no slideshow.
	        isSequence = 0;
	        check_number = 0;
	        unregisterReceiver(Call_Camera); 
	        unregisterReceiver(SequencePlay_Image); 
            Log.e("NewGird", "........onDestroy");
			super.onDestroy();
		}
}
