/*
 * Shows the photos in external storage as a three-column thumbnail grid, and sends a chosen
 * photo's path, with its EXIF rotation in front, over TCP. An AsyncTask walks the MediaStore image
 * rows and keeps files above a size threshold. For each kept image it records the row index and
 * the path in parallel lists, then publishes the thumbnail to the adapter on the UI thread. A tap
 * finds the row again, shows a wait dialog whose length depends on file size, and sends the data.
 * A broadcast instead starts a thread that steps through the list every 4.5 seconds, while the
 * flags Stop_Loadimage, isSequence and check_number let lifecycle callbacks, receivers and worker
 * threads stop one another.
 */
package com.teltenex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valrimex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyGridView extends Activity implements AdapterView.OnItemClickListener {
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
	private static final float TAGET_HEAP_UTILIZATION = 0.75f;
	private GridView sdcardImages;//定义GridView对象
	/**
	 * Backing list for the grid; ImageAdapter reads and appends to it directly, in the same order
	 * as photoIndex and photoName.
	 */
	private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();
	private ImageAdapter imageAdapter;//定义ImageAdapter对象
	/**
	 * Counts the images the loader kept; it bounds sequence play and is carried over on a
	 * configuration change.
	 */
	public int totalImage=0;//定义存放图片张数
	/**
	 * Set for each row by the loader: 0 for a file in the temporary folder, 1 otherwise.
	 */
	public int isShow=0;
	public LoadImagesFromSDCard myLoadImagesFromSDCard; 
	
	/**
	 * MediaStore row numbers, as strings, of the shown images, indexed by grid position;
	 * onItemClick parses them to move its cursor.
	 */
	public List<String> photoIndex = new ArrayList<String>();
	/**
	 * Paths of the shown images in grid order; the sequence thread reads them by Yourchoice.
	 */
	public List<String> photoName = new ArrayList<String>();

	/**
	 * 1 while the background load runs, and read by onRetainNonConfigurationInstance.
	 */
	private int isScanning=0;
	/**
	 * Destination host for sendTCP, read at each send, so a new value applies from the next image.
	 */
	public static String targetIP;

	public String sdkVerson = android.os.Build.VERSION.SDK ;
	private int Androidverson=Integer.valueOf(sdkVerson);
	/**
	 * Grid position of the last tapped image; sequence play starts from it and advances it.
	 */
	public int Yourchoice=0;
	
	private Display display;
	
   /**
    * 1 while a sequence thread runs; a tap or onDestroy sets it to 0, which ends that thread at
    * its next check.
    */
   public static int isSequence=0;  
   
   /**
    * Nonzero makes the loader end its scan loop, and gives a placeholder image if it is set in the
    * middle of a row.
    */
   public int Stop_Loadimage=0;
   Homepage homepage=new Homepage();
	private int timeout = 4000;
	
	/**
	 * Cell size, recomputed in onCreate from the screen width.
	 */
	private int vWidth = 70;
	private int vHeight = 80;
	public Bitmap bitmapX = null;
	private ProgressDialog pd = null;
	
	  //針對android 4.0 以上產生縮圖
	  public BitmapFactory.Options options;
	  /**
	   * Columns for both MediaStore queries; the loader and onItemClick run the same unsorted
	   * query so that row positions line up.
	   */
	  private String[] mediaColumns = {
	         MediaStore.Images.Media.DATA,
	         MediaStore.Images.Media._ID
	  };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//ProgressDialog
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);  
		
		setContentView(R.layout.mygridview);//设置content显示mygridview.xml
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Three columns with a few pixels to spare: on a screen 720 pixels wide, vWidth is 720/3-5
		// = 235 and vHeight is (int)(235*0.85) = 199.
		vWidth=dm.widthPixels/3-5;
		vHeight=(int)(vWidth*0.85);
		
	    photoName.clear();
	    photoIndex.clear();

		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

	    
        // The adapter must exist before loadImages, because retained and published images go
        // straight into it.
        setupViews();//初始化 GridView
		setProgressBarIndeterminateVisibility(true);
		  
		// Without mounted storage nothing loads and the grid stays empty.
		if(Environment.getExternalStorageState().equals(
			    Environment.MEDIA_MOUNTED)){  
        	    loadImages();	
		}else{
			Toast.makeText(this, "SDcard unmounting...", Toast.LENGTH_LONG).show();
		}		
		// Both receivers are unregistered in onDestroy; the action strings must match what senders
		// broadcast.
		registerReceiver(Photograph, new IntentFilter("image"));
		registerReceiver(SequencePlay_Image, new IntentFilter("Image-sequencePlay"));

		Log.e("MyGridView..", "............onCreate");
	}

	/** 初始化 GridView */
	private void setupViews() {
		sdcardImages = (GridView) findViewById(R.id.sdcard);
		
		sdcardImages.setNumColumns(3);
		sdcardImages.setClipToPadding(false);
		sdcardImages.setOnItemClickListener(this);
		
		imageAdapter = new ImageAdapter(getApplicationContext());
		sdcardImages.setAdapter(imageAdapter);
	}

	private void loadImages() {
		// Non-null only after a configuration change that followed a finished load, when it holds
		// the thumbnails and lists from onRetainNonConfigurationInstance.
		final Object[] data = (Object[]) getLastNonConfigurationInstance();	//得到裝置狀況

		if (data == null) {
			new LoadImagesFromSDCard().execute();	//執行動作放在背景執行	
		} else {
			final LoadedImage[] photos = (LoadedImage[]) data[0];
			// An empty retained grid is scanned again, and then only the scan refills the lists
			// and the count.
			if(photos.length==0){
				new LoadImagesFromSDCard().execute();
			}else{
				photoIndex = (List<String>) data[1];
				photoName = (List<String>) data[2];
				totalImage = (Integer) data[3];
			}
			
			// Through the adapter, the retained thumbnails go into this instance's photos list, so
			// they show without being decoded again.
			for (LoadedImage photo : photos) { 
				addImage(photo);
			}
		}
	}

	/** 将图片添加到 GridView */
	private void addImage(LoadedImage... value) {
		// Notifies after each image so it appears at once; called from onProgressUpdate on the UI
		// thread.
		for (LoadedImage image : value) {	
			imageAdapter.addPhoto(image);
			imageAdapter.notifyDataSetChanged();	//更新GridView
		}
	}

	// 当 Activity 被重新创建时保存还未加载完成的缩略图的状态
	@Override
	public Object onRetainNonConfigurationInstance() {
		// A load still running stops in onDestroy, so the next screen loads afresh.
		if (isScanning == 1)
			return null;
		// The last thumbnail stays in the grid, so onDestroy must not recycle it.
		bitmapX = null;
		return new Object[] { photos.toArray(new LoadedImage[0]), photoIndex, photoName, totalImage };
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Clearing isSequence ends a running sequence thread at its next check, and check_number
		// is reset below so the next play broadcast counts as a start.
		isSequence=0;
		SecondTab.isSequence_mp3=0;
		MyActivity1.isplay=1;
	    Yourchoice=position;
	    Log.e("onItemClick", "onItemClick..........position==>"+position);
	    int columnIndex = 0;
	    int rotate=0;
	   
		// pos is the MediaStore row recorded for this cell during loading; it picks the same image
		// only if the unsorted query returns rows in the same order.
		int pos=Integer.parseInt(photoIndex.get(position));//重新定義pos
		
		Cursor cursor1 = managedQuery(
     	         MediaStore.Images.Media.EXTERNAL_CONTENT_URI,//得到圖片中的外部庫
     	         mediaColumns, 		//要取得的資料欄
     	         null,       	//查詢的條件
     	         null,
     	         null
     	         );
		   
		
		if (cursor1 != null) {
	     	   columnIndex = cursor1.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
	 	       check_number=0;
	 	       Log.e("onItemClick", "onItemClick  Yourchoice==>"+Yourchoice);
	 	       
	 		   Log.d("onItemClick", "columnIndex.........."+columnIndex);
	           cursor1.moveToPosition(pos);//取得目前的指標移到哪裡			   
	           String imagePath = cursor1.getString(columnIndex);//抓出目前路徑
	           
	           // Shows a non-cancelable progress dialog whose length depends on the file size
	           // before the send.
	           Get_waittime(imagePath);
	           
	           //拍照旋轉
	           String orientation = cursor1.getString(cursor1.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
	           Log.d("this", "orientation:" + orientation);
	    
	           int imageID1 = cursor1.getInt(columnIndex);
	           
	           try {	           
	               Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,imageID1 + "");

	           	   getContentResolver().notifyChange(uri, null);
	           	   
	           	   File f = new File(imagePath);
	           	   
	               ExifInterface exif;
	               exif = new ExifInterface(f.getAbsolutePath());
	               int IN = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	             
	               // EXIF orientation becomes degrees; values not listed, including 5 and 7, leave
	               // rotate at 0, as does a file that cannot be read.
	               switch(IN){ 
	               case ExifInterface.ORIENTATION_NORMAL:
	                   rotate= 0; 
		               break;
		               
	           	   case ExifInterface.ORIENTATION_ROTATE_90: 
	           		   rotate= 90;
		               break; 
		               
	               case ExifInterface.ORIENTATION_ROTATE_180: 
	            	   rotate= 180;
		               break; 
		               
	               case ExifInterface.ORIENTATION_ROTATE_270: 
		        	   rotate= 270;
			           break;
			           
			       case 5: 
			           break;
			           
			       case 7: 
			           break;
			       } 
	           } catch (Exception e) {
	               e.printStackTrace(); 
	           }
     	 	   Log.d("onItemClick", "imagePath.........."+imagePath);
	 	 	   // The payload is degrees, a colon, then the path, for example
	 	 	   // 90:/sdcard/DCIM/a.jpg.
	 	 	   String data = rotate+":"+imagePath;
			   
	     	   try
	     	   {
	     		   //手機將圖片顯示到電視
			       String ip=targetIP;
			       try{
			    	   // Errors from the send are printed and swallowed, and the dialog still
			    	   // closes on its own timer.
			    	   homepage.sendTCP(ip, timeout, data, 11455);//呼叫播放符程式
		               }
		           catch(Throwable t)
		                {
		                     t.printStackTrace();
		                }         
	    	   }
	    	   catch(Exception e)
	    	   {
	    		   Log.v(getString(R.string.app_name),e.getMessage());
	    	   }
		}     
		
		// Cursors from managedQuery are managed by the activity; this one is closed here only
		// below API 14.
		if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14 && cursor1 != null) {
	        cursor1.close();  
	    } 
	}
	 
	/**
	 * Opens the system camera with request code 0, which onActivityResult checks.
	 */
	private void Camera() {
			       
		ContentValues values = new ContentValues();  
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg"); 
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		startActivityForResult(intent, 0);
		
	}

	// android 系統掃描本地檔
	private void scanSdCard() {
		// Registers ScanSdReceiver for scanner start and finish, then broadcasts a mounted action
		// for the storage root to request a rescan.
		Log.e("YourShow", "scanSdCard");
		IntentFilter intentfilter = new IntentFilter(
				Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentfilter.addDataScheme("file");
		ScanSdReceiver scanSdReceiver = new ScanSdReceiver();
		registerReceiver(scanSdReceiver, intentfilter);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory().getAbsolutePath())));
	}

	/**
	 * Counts audio rows at scanner start and again at finish; count is the difference, so 40 then
	 * 43 gives 3.
	 */
	public class ScanSdReceiver extends BroadcastReceiver {
		private int count1;
		private int count2;
		private int count;

		@Override
		public void onReceive(Context context, Intent intent) {
			String intentAction = intent.getAction();
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(intentAction)) {
				Cursor c1 = context.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.DURATION,
								MediaStore.Audio.Media.ARTIST,
								MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media.DISPLAY_NAME }, null,
						null, null);
				count1 = c1.getCount();
			} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED
					.equals(intentAction)) {
				Cursor c2 = context.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.TITLE,
								MediaStore.Audio.Media.DURATION,
								MediaStore.Audio.Media.ARTIST,
								MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media.DISPLAY_NAME }, null,
						null, null);

				count2 = c2.getCount();

				count = count2 - count1;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	// Code 0 is the capture started by Camera(); on success it sets MyActivity1.TabID to 2,
    	// opens MyActivity1 and closes this activity.
    	if(requestCode==0 && resultCode == RESULT_OK){	//拍照完成
			Intent intent0 = new Intent(this,MyActivity1.class);
			MyActivity1.TabID=2;
			startActivity(intent0);
			finish();
    	}
    }
	
	//收到 "image" 廣播時開啟相機
	public BroadcastReceiver Photograph = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("image".equals(intent.getAction())){
				Camera();
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// Back is passed to the parent activity, so this activity must run embedded in one;
		// otherwise getParent() returns null.
		getParent().onBackPressed();
		Log.e("MyGridView", "...GoBack ");
	}

	/**
	 * Size in thousands of bytes, from available() with integer division, so 2,345,678 bytes give
	 * 2345 and under 1000 bytes give 0; a missing file also gives 0.
	 */
	public float Myimage_size(String Path) {
		float availableImageSize = 0;
		File file = new File(Path);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			try {
				
				availableImageSize=fis.available()/1000;
				fis.close();
						
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return availableImageSize;
	}
	/**
	 * Dialog time in milliseconds, set by Get_waittime and read by the thread in Waiting.
	 */
	private int sleeptime=0;
	
	/**
	 * Shows a non-cancelable dialog and starts a thread that sleeps for sleeptime, then messages
	 * handler so the dismiss runs on the main thread.
	 */
	private void Waiting() {
		pd = new ProgressDialog(this);
		pd.setMessage("Sending Data......");
		pd.setCancelable(false);
		pd.show();
		new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(sleeptime);
					} catch (InterruptedException e) {
				        e.printStackTrace();
				    }
					handler.sendEmptyMessage(0);	
				}							
			}).start();

	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage may touch the dialog; it
	 * dismisses whatever pd holds at that moment, which may be a newer dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(pd!=null){
				pd.dismiss();
			}

		}
	};
	
	/**
	 * Each band of 1000 adds a second: 2345 falls in 2000 to 3000 and waits 3000 ms, and 5000 or
	 * more waits 7000 ms.
	 */
	private void Get_waittime(String imagePath) {
		float bitmapsize=Myimage_size(imagePath);
		if(bitmapsize<1000){
			 sleeptime=1000;
			 Log.e("G8", ".....1M");
			 Waiting();
		}
		
		else if(bitmapsize>=1000 && bitmapsize<2000){
			 sleeptime=2000;
			 Log.e("G8", ".....2M");
			 Waiting();
		}
								
		else if(bitmapsize>=2000 && bitmapsize<3000){
			 sleeptime=3000;
			 Log.e("G8", ".....3M");
			 Waiting();
		}
								
		else if(bitmapsize>=3000 && bitmapsize<4000){
			 sleeptime=4000;
			 Log.e("G8", ".....4M");
			 Waiting();
		}
				
		else if(bitmapsize>=4000 && bitmapsize<5000){
			 sleeptime=5000;
			 Log.e("G8", ".....5M");
			 Waiting();
		}
								
		else{
			 sleeptime=7000;
			 Log.e("G8", ".....>5M");
			 Waiting();
		}

	}
	
	
	@Override
	protected  void onPause() {
		// The loader polls this flag, so pausing ends its scan loop for good; onResume clears the
		// flag but does not restart the scan.
		Stop_Loadimage=1;

		Log.e("MyGridView", "....onPause");
	
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Stop_Loadimage=0;
		Log.e("MyGridView", "....onResume");
		super.onResume();		
	}
	
	@Override
	protected  void onStop() {
		Log.e("MyGridView", "....onStop");
		super.onStop();
	}
	 
	@Override
	protected void onDestroy() {
		// Makes a running loader leave its loop.
		Stop_Loadimage=1;
		
		myLoadImagesFromSDCard = new LoadImagesFromSDCard();
		myLoadImagesFromSDCard.cancel(true);

		final GridView grid = sdcardImages;//建立GridView
		// Only visible cells are children; each is an ImageView from getView holding a
		// BitmapDrawable, which loses its callback so it no longer refers to the view.
		final int count = grid.getChildCount();//畫面缩略图
		
		for (int i = 0; i < count; i++) {
			final ImageView v = (ImageView) grid.getChildAt(i);
			BitmapDrawable bd = ((BitmapDrawable) v.getDrawable());
			
			bd.setCallback(null); 
		}
		isSequence=0;
		// Pairs the registrations made in onCreate.
		unregisterReceiver(Photograph);
		unregisterReceiver(SequencePlay_Image);
		
		if(bitmapX != null && !bitmapX.isRecycled()){
			bitmapX.recycle();
			bitmapX = null;
			System.gc();
			Log.e("MyGirdView", "........Bitmap recycle");
		}							

		Log.e("MyGirdView", "........onDestroy");
		
		super.onDestroy();
		
	}
	
	//GridView显示图片用的适配器
	class ImageAdapter extends BaseAdapter {

		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Appends to the outer photos list; callers must notify the grid afterwards, as addImage
		 * does.
		 */
		public void addPhoto(LoadedImage photo) {
			photos.add(photo);
		}

		public int getCount() {
			return photos.size();	//图片数组数
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 创建imageview来显示图片
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;	//ImageView对象用来显示图片
			// Reuses a recycled cell when the grid offers one, and sets size and bitmap either
			// way, because a recycled view still holds its old image.
			if (convertView == null) {
				imageView = new ImageView(mContext);
			} else {
				imageView = (ImageView) convertView;
			}

			imageView.setLayoutParams(new GridView.LayoutParams(vWidth, vHeight));	//显示的大小
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);	//缩放
			imageView.setPadding(1, 1, 2, 2);	//边框

			imageView.setImageBitmap(photos.get(position).getBitmap());
			return imageView;	
		}
		
	}
	
	/**
	 * 加载本地图片
	 */
	class LoadImagesFromSDCard extends AsyncTask<Object, LoadedImage, Object> {
	      
	      /**
	       * Runs on a worker thread; each kept image goes to publishProgress so that
	       * onProgressUpdate adds it on the UI thread.
	       */
	      @Override
	      protected Object doInBackground(Object... params) {

	     	 // Marks the scan as running, so a configuration change during it hands nothing over.
	     	 isScanning = 1;
	     	 MyActivity1.sdcard_scanning = 1;
			 // Only photoIndex is cleared here; photoName and totalImage keep what they held,
			 // which is nothing after onCreate.
			 photoIndex.clear();

	     	   int columnIndex = 0, i;
	     	   int imageID =0;
	     	   float LoadImage_size=0;
	     	   Context contxt=MyGridView.this;
	     	   
	     	   Cursor cursor = managedQuery(
	                 MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	                 mediaColumns, 		//要取得的資料欄位
	                 null,       	//查詢的條件
	                 null,
	                 null
	     	         ); 
	     	   
	     	    if(cursor==null || cursor.isClosed()){
	     	    	Log.e("MyGirdView", "....cursor err!!");
	     	    	
	     	    }
	     	   else{
	     	     if (cursor != null) {
	     	    	
	     	       columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
		    	   
	     	       int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	     	       // This local row count shadows the field, which counts only the kept images.
	     	       int totalImage = cursor.getCount();

	     	       //針對android 4.0 以上產生縮圖
	     	       options =  new BitmapFactory.Options();  
	     	       // RGB_565 uses two bytes per pixel and inSampleSize 3 asks for a smaller
	     	       // decode, which keeps the thumbnails light.
	     	       options.inPurgeable = true;  
	     	       options.inInputShareable = true;  
	     		   options.inSampleSize = 3;  
	     		   options.inPreferredConfig = Bitmap.Config.RGB_565; 
	     		   
	     	       
	     	       for (i= 0; i < totalImage; i++) {	//取每一張圖
	     	    	 // Checked on each row; once the flag is set, i jumps to totalImage and the
	     	    	 // loop ends.
	     	    	 if(  Stop_Loadimage==0)
	     	    	 {
	     	    	   cursor.moveToPosition(i);//目前的指標位置,指定位置
	     	    	
			     	   String imagePath;
			     	   try{
			     	   imagePath = cursor.getString(dataColumnIndex);
			     	   }catch(Exception e){
			     		   e.printStackTrace();
			     		   imagePath = "";
			     	   }
			     	   
			     	   // Paths containing the temporary folder are skipped without being measured.
			     	   Log.d("LoadImagesFromSDCard", "imagePath.........."+imagePath);
			     	   //略過暫存資料夾內的圖片
			     	   if(imagePath.indexOf("/mnt/sdcard/YuTvtemp")>=0){
			     		Log.d("LoadImagesFromSDCard", "in Camera folder.........."+imagePath);
			     		isShow=0;
			     	   }else{
			     		   LoadImage_size=Myimage_size(imagePath);
			     		   isShow=1;
			     	   } 
			     	   
			     	// If loading is stopped at this point, imageID keeps the previous row's id.
			     	if( Stop_Loadimage==0)
	     	    	 imageID = cursor.getInt(columnIndex);
			     	else {
			     		
				     	Log.i("MyGirdView", "......Stop_Loadimage:"+Stop_Loadimage);
	     	        }
					   
	     	        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,imageID + "");
	     	        int rotate = 0;
	     	        try {
	     	          	   contxt.getContentResolver().notifyChange(uri, null);
	     	          	   
	     	               File f = new File(imagePath);
	     	               
	     	               ExifInterface exif;
	     	               exif = new ExifInterface(f.getAbsolutePath());
	     	               int IN = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
	     	              
	     	               switch(IN){ 
	     	                   case ExifInterface.ORIENTATION_NORMAL:
	     	                       rotate= 0; 
	     		               break;
	     		               
	     	               case ExifInterface.ORIENTATION_ROTATE_90: 
	     	            	   rotate= 90;
	     		               break; 
	     		               
	     	               case ExifInterface.ORIENTATION_ROTATE_180: 
	     	            	   rotate= 180;
	     		               break; 
	     		               
	     	               case ExifInterface.ORIENTATION_ROTATE_270: 
	     		        	   rotate= 270;
	     			           break;
	     			       }
	     	          } catch (Exception e) {
	     	              e.printStackTrace(); 
	     	          }
	     		    Log.d("LoadImagesFromSDCard", i + "==>" + uri);
	     		    
	     		    // Kept only outside the temporary folder and above 75 thousand bytes: a
	     		    // 60,000-byte file measures 60 and is dropped, while one of 200,000 bytes
	     		    // measures 200 and is shown.
	     		    if(isShow==1){
	     		    	if( LoadImage_size>75){
	     		    		MyGridView.this.totalImage++;
	     		    		// Row and path are appended together, so both lists stay aligned with
	     		    		// grid positions once the thumbnail is published.
	     		    		photoIndex.add(String.valueOf(i));
	     		    		photoName.add(imagePath);
	     		    		
	     		    		if( Stop_Loadimage==0){
	     		    		bitmapX = MediaStore.Images.Thumbnails.getThumbnail(MyGridView.this.getContentResolver(), imageID, MediaStore.Images.Thumbnails.MINI_KIND, options);
	     		    		}
	     		    		else{
	     		    			// A stop in the middle of a row gives a placeholder drawable
	     		    			// instead of a MediaStore thumbnail, which keeps the three lists
	     		    			// the same length.
	     		    			bitmapX = BitmapFactory.decodeResource(getResources(), R.drawable.slingshot);
	     		    		}
	     		    		
	     		    		publishProgress(new LoadedImage(bitmapX));
	     		    	} 
	     		  	}
	     		    
	     	    	 }
	     	    	 else{
	     	    		 // Leaves the loop: the for step then takes i past the last index.
	     	    		 i = totalImage;
	     	         }
	     	       }
	     	     }
	     	    }
	     	   
	     	    if (Integer.parseInt(android.os.Build.VERSION.SDK) < 14 && cursor != null) {  
	     	        cursor.close();  
	     	    	Log.e("MyGirdView", "...onDestroy.........cursor Clear");
	     	    } 
	     	    // The flags are cleared even when the cursor failed or the loop was stopped.
	     	    MyActivity1.sdcard_scanning = 0;
	            isScanning = 0;
	     		Log.v("MyActivity1", " sdcard_scanning = "+MyActivity1.sdcard_scanning);
	     		Log.v("MyGridView2", " isScanning = "+isScanning);
	     		
				return null;
	      }

	      
	      
		@Override
		public void onProgressUpdate(LoadedImage... value) {
			// Runs on the UI thread, the only place the adapter changes during a load.
			addImage(value);	//添加到GridView
		}
		
		@Override
		protected void onPostExecute(Object result) {
			Log.i("MyGirdView", "............onPostExecut123123123");
		}
		
		@Override
		protected void onCancelled() { 
	        // 停止載入圖片
			Stop_Loadimage=1;
	    	Log.i("MyGridView", ".............onCancelled() called"); 
	    }

	      
	}

	  /** 代表一张图片 */
	private static class LoadedImage {

		Bitmap mBitmap;
		LoadedImage(Bitmap bitmap) {
			this.mBitmap = bitmap;
		}

		public Bitmap getBitmap() {
			return mBitmap;
		}
		
	}
	
	//background doing, sequence play picture function
	private int check_number=0;
	public BroadcastReceiver SequencePlay_Image = new BroadcastReceiver() {

		@Override 
		public void onReceive(Context context, Intent intent) {
			// check_number odd means playing and even means paused. Each broadcast starts a
			// thread, and one started on an even count leaves at its first check; an older one
			// leaves at its next check, as the count has moved on.
			if ("Image-sequencePlay".equals(intent.getAction())){
				check_number++;
				SecondTab.isSequence_mp3=0;
				new sequencePlayingThread().start();
				if (check_number % 2 == 0){
					Toast.makeText(MyGridView.this, "Pause", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(MyGridView.this, "Start", Toast.LENGTH_LONG).show();
				}
			}
		}

	};
	class sequencePlayingThread extends Thread {
   		/**
   		 * Captures check_number when the broadcast builds the thread, so the loop can tell a newer
   		 * broadcast from its own.
   		 */
   		private final int round = check_number;
   		
   		public void run() {
   	    	Context contxt=MyGridView.this;
	    	int columnIndex = 0;
	     	int rotate=0;
	     	int imageID=0;
   	    	String imagePath;
	     	// Any exception, including an interrupted sleep, ends the show without notice.
	     	try{
	     		Log.e("MyGridView_SequencePlay", "totalImage.........."+totalImage);
	     		Log.e("MyGridView_SequencePlay", "Yourchoice.........."+Yourchoice);

	     		// Claims the show; a tap sets this back to 0, and the loop then stops.
	     		isSequence=1;
	     		SecondTab.isSequence_mp3=0;
	     		// Nothing plays when the list is empty or the chosen image is the last one; with 5
	     		// images and position 2, images 2, 3 and 4 are sent.
	     		if(photoName.size() != 0 && Yourchoice != totalImage-1){
	     		
	     		while(Yourchoice<totalImage ){
	     			if(isSequence==0){
	     				break;  
	     			}
	     			
	     			if(check_number % 2 == 0 || check_number != round){
	     				break;  
		     		}
	     		    // photoName is indexed by grid position, as Yourchoice is.
	     		    imagePath = photoName.get(Yourchoice);
	     			Log.e("Thread", "imagePath....=......"+imagePath);
           	   
	     			
	     			rotate=0;
	     			imageID=columnIndex;
           	   
	     			try {
	     				Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageID + "");
	     				contxt.getContentResolver().notifyChange(uri, null);
	               	   
	     				File f = new File(imagePath);               
	     				ExifInterface exif = new ExifInterface(f
	     						.getAbsolutePath());
	     				int IN = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
	     						ExifInterface.ORIENTATION_NORMAL);
           	                  
	     				switch (IN) {
	     				case ExifInterface.ORIENTATION_NORMAL:
	     					rotate = 0;
	     					break;

	     				case ExifInterface.ORIENTATION_ROTATE_90:
	     					rotate = 90;
	     					break;

	     				case ExifInterface.ORIENTATION_ROTATE_180:
	     					rotate = 180;
	     					break;

	     				case ExifInterface.ORIENTATION_ROTATE_270:
	     					rotate = 270;
	     					break;
	     				}
	     			} catch (Exception e) {
	     				e.printStackTrace();
	     			}
	               
	     			try{
	     				String data = rotate+":"+imagePath; 
	           	   
		     			  //手機將圖片顯示到電視
			     		String ip=targetIP;
			     		try{
			     			homepage.sendTCP(ip, timeout, data, 11455);
					    }catch(Throwable t){
					       t.printStackTrace();
					    } 
	           	   }catch(Exception e){
	           		   Log.v(getString(R.string.app_name),e.getMessage());
	           	   }
	              
	     			//millis
	     			Thread.sleep(4500);
	     			// A show played again meanwhile goes on alone, from where it stands.
	     			if(check_number % 2 != 0 && check_number != round){
	     				break;
	     			}
	               
	     			 // After the last image the position and the counter return to 0, so the next
	     			 // play broadcast counts as a start from the first image.
	     			 if(Yourchoice == totalImage-1){
	     				 Log.e("sequencePlay-Yourchoice", " "+Yourchoice);
	     				 Log.e("sequencePlay-totalImage-1", " "+(totalImage-1));
	     				 Yourchoice=0;
	     				 check_number=0;
	     				 break;
	     			 }
	     			 Yourchoice++;    
	     		}
	     		
	     	}}catch(Exception e){
	     		
	     	}
		}
	}
	
}
