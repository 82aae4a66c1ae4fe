package com.teltenex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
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

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Home_health extends Activity implements AdapterView.OnItemClickListener {
    
	/**
	 * This is a static field, so it is shared by every instance. It must be set before items are
	 * sent.
	 */
	public static String targetIP;
    private Display display;
    private GridView sdcardImages;
    private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();
    private ImageAdapter imageAdapter;
    private int Yourchoice;
    public int totalImage=0;
    public int isSequence=0;
    public int isShow=0;
    
    public List<String> photoIndex=new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The indeterminate progress feature must be requested before setContentView, or the call
        // fails.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.mygridview);
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        setupViews();
        setProgressBarIndeterminateVisibility(true);
        loadImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GridView grid = sdcardImages;
        int count = grid.getChildCount();
        // Clearing each drawable's callback stops the bitmaps from keeping the destroyed views
        // referenced.
        for(int i = 0; i<count;i++){
            ImageView v = (ImageView) grid.getChildAt(i);
            ((BitmapDrawable)v.getDrawable()).setCallback(null);
        }
    }
    private void setupViews(){
        sdcardImages = (GridView)findViewById(R.id.sdcard);
        // Each column gets about 95 px, enough for a 70 px thumbnail plus padding. A 480 px wide
        // display gives 480/95 = 5 columns.
        sdcardImages.setNumColumns(display.getWidth()/95);
        sdcardImages.setClipToPadding(false);
        sdcardImages.setOnItemClickListener(this);
        imageAdapter = new ImageAdapter(getApplicationContext());
        sdcardImages.setAdapter(imageAdapter);
    }
    private void loadImages(){
        // Thumbnails retained across a configuration change are reused with their cursor rows
        // instead of rescanning. An empty retained array starts a fresh scan.
        final Object[] data = (Object[]) getLastNonConfigurationInstance();
        if(data == null){
            new LoadImagesFromSDCard().execute();
        }else{
            final LoadedImage[] photos = (LoadedImage[]) data[0];
            if(photos.length == 0){
                new LoadImagesFromSDCard().execute();
            }else{
                photoIndex = (List<String>) data[1];
                totalImage = photoIndex.size();
            }
            for(LoadedImage photo : photos){
                addImage(photo);
            }
        }
    }
    private void addImage(LoadedImage... value){
        for(LoadedImage image : value){
            imageAdapter.addPhoto(image);
            // The grid is refreshed after every single image so thumbnails appear one by one.
            imageAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Every loaded thumbnail is carried over, on screen or not, with its cursor row.
        return new Object[] { photos.toArray(new LoadedImage[0]), photoIndex };
    }

    class ImageAdapter extends BaseAdapter{
        private Context mContext;
        public ImageAdapter(Context c){
            mContext = c;
        }
         
        public void addPhoto(LoadedImage photo){
            // The adapter writes to the activity's photos list, which is the same list onItemClick
            // reads by position.
            photos.add(photo);
        }
        public int getCount() {
            return photos.size();
        }
        public Object getItem(int position) {
            return photos.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            if(convertView==null){
                imageView = new ImageView(mContext);
            }else{
                imageView = (ImageView) convertView;
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(2,2,2,2);
            imageView.setImageBitmap(photos.get(position).getBitmap());
            return imageView;
        }	
    }
    
    class LoadImagesFromSDCard extends AsyncTask<Object, LoadedImage, Object>{
        //must override this to load images
        @Override
        protected Object doInBackground(Object... params) {
            Bitmap bitmap = null;
            Bitmap newBitmap = null;
            Uri uri = null;                  
            String[] projection = {MediaStore.Images.Media._ID};
            String[] projection2 = { MediaStore.Images.Media.DATA };
            
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                    projection, null, null, null);
            
            Cursor cursor2 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                    projection2, null, null, null);
         
            int columnID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int columnIndex = cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int imageCount = cursor.getCount();
            
            // Both cursors are stepped to the same position, so each _ID is paired with the DATA
            // path of the same row. This relies on the two identical unsorted queries returning
            // rows in the same order. The loop count comes from the first cursor only.
            for(int i = 0; i<imageCount;i++){
                cursor.moveToPosition(i);
                cursor2.moveToPosition(i);
                String imagePath = cursor2.getString(columnIndex);
                
                Log.d("LoadImagesFromSDCard", "imagePath.........."+imagePath);
                
                // only images inside the YuTvtemp folder are shown
                if (imagePath.indexOf("/mnt/sdcard/"+"YuTvtemp")>=0) 
                {
                    Log.d("LoadImagesFromSDCard", "in Camera folder.........."+imagePath);
                    isShow=1;
                }
                else
                {
                    isShow=0;
                }
                
                int imageID = cursor.getInt(columnID);
                // The content URI is built from the row's _ID, and the image is read through the
                // content resolver rather than from the file path.
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,""+imageID);   
                
                Log.d("LoadImagesFromSDCard", i+"==>"+uri);
                
                if(isShow==1)
                {
	                try {
	                    // The bounds are read first, so that the image is decoded at about the
	                    // thumbnail's size rather than at full size.
	                    BitmapFactory.Options options = new BitmapFactory.Options();
	                    options.inJustDecodeBounds = true;
	                    InputStream in = getContentResolver().openInputStream(uri);
	                    BitmapFactory.decodeStream(in, null, options);
	                    in.close();
	                    options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 70);
	                    options.inJustDecodeBounds = false;
	                    in = getContentResolver().openInputStream(uri);
	                    bitmap = BitmapFactory.decodeStream(in, null, options);
	                    in.close();
	                    if(bitmap!=null){
	                        // Thumbnails are fixed at 70x70. The decode is recycled right after
	                        // scaling to limit memory during the scan, unless it is 70x70 already
	                        // and so the thumbnail itself.
	                        newBitmap = Bitmap.createScaledBitmap(bitmap, 70, 70, true);
	                        if(newBitmap!=bitmap)
	                            bitmap.recycle();
	                        if(newBitmap!=null){
	                            // The cursor row is recorded with its thumbnail only, in the order
	                            // images are shown, so list positions follow the grid's.
	                            totalImage++;
	                            photoIndex.add(String.valueOf(i));
	                            Log.d("LoadImagesFromSDCard", totalImage+"==>"+String.valueOf(i));
	                            // publishProgress hands each thumbnail to the UI thread, where
	                            // onProgressUpdate adds it to the grid as it arrives.
	                            publishProgress(new LoadedImage(newBitmap));
	                        }
	                    }
	                } catch (IOException e) {
	//error loading image file
	                    
	                }
                }
            }
            cursor.close();
            cursor2.close();
            return null;
        }
         
        @Override
        public void onProgressUpdate(LoadedImage... value){
            addImage(value);
        }
        @Override
        protected void onPostExecute(Object result) {
            // The spinner turned on in onCreate stays visible until every row has been scanned.
            setProgressBarIndeterminateVisibility(false);
        }
    }

    private static class LoadedImage {
        Bitmap mBitmap;
        LoadedImage(Bitmap bitmap){
            mBitmap = bitmap;
        }
        public Bitmap getBitmap(){
            return mBitmap;
        }
    }
    
    public void onItemClick(AdapterView <?> parent, View v, int position, long id) 
    { 
    	isSequence=0;
    	Log.d("onItemClick", "onItemClick.........."+photos.get(position));
    	
    	Log.d("onItemClick", "onItemClick.........."+"position==>"+(position));
    	
    	// Grid positions count only the images inside YuTvtemp, while the cursor below covers
    	// every image, so photoIndex turns a grid position into a cursor row. For example, if only
    	// rows 0 and 3 matched, position 1 maps to row 3.
    	int index=Integer.parseInt(photoIndex.get(position));
    	
    	Log.d("onItemClick", "onItemClick.........."+"index position==>"+index);

    	String imagePath="";
    	int columnIndex=0;

    	String[] projection2 = { MediaStore.Images.Media.DATA };
        
        Cursor cursor2 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
        		projection2, null, null, null);
        
        if(null!=cursor2)
        {
        	columnIndex= cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

        	Log.d("onItemClick", "columnIndex.........."+columnIndex);
        	// The row number is only valid if this query returns rows in the same order as the one
        	// used during loading. Both queries use the same URI with no selection and no sort
        	// order.
        	cursor2.moveToPosition(index);

        	imagePath = cursor2.getString(columnIndex);
            
            Log.d("onItemClick", "imagePath.........."+imagePath);
            
            String input = imagePath;
	    	try{
		        // imagePath keeps a local /sdcard/ form for opening the file and for the history
		        // entry. input drops the prefix entirely. For example,
		        // "/mnt/sdcard/YuTvtemp/a.jpg" sends "YuTvtemp/a.jpg".
		        imagePath=imagePath.replace("/mnt/sdcard/", "/sdcard/");
		        input=input.replaceAll("/mnt/sdcard/", "");
		        
		        // send the path relative to the sdcard to the target device
		        Socket socket = new Socket (targetIP, 11455);
		        Log.d("onListItemClick", targetIP+"==>"+input);
		        String data = input;
		        Log.d("onListItemClick", data);
		        // The message is the bare path bytes in the default charset, with no length or
		        // terminator. Closing the socket is the only end marker. A new connection to port
		        // 11455 is opened for every send.
		        socket.getOutputStream().write(data.getBytes());
		        Log.d("onListItemClick", input);
		        socket.getOutputStream().flush();
		        Log.d("onListItemClick", input);
		        socket.close(); 
		    }
	         catch(Exception e) {
	             Log.v(getString(R.string.app_name), e.getMessage());
	            
	         }
	    	    
	    	 FileInputStream fis = null; 
	         BufferedInputStream bis = null;
	         try {
	         	 File imgFile = new  File(imagePath);
	         	 fis = new FileInputStream(imgFile);
	         	 // 創造BufferedInputStream
	         	 bis = new BufferedInputStream(fis);
	         	 Bitmap myBitmap = BitmapFactory.decodeStream(bis);
	         	 
	         	 Bitmap.createScaledBitmap (myBitmap, parent.getWidth(),parent.getHeight(), true);
	         	 
	         	 //把myBitmap(原始資料中的圖片)回收
	         	 myBitmap.recycle();
	        }catch (Exception e) {
	        		 
	        }finally {
	        	try {
	             		if(bis != null) bis.close();
	             		if(fis != null) fis.close();
	             		// The cursor is closed here in the finally block so it is released whether
	             		// or not decoding succeeded.
	             		cursor2.close();
	        	}
	        	catch (Exception e) {
	        		
	        	}
	        	finally
	        	{
	        		// This runs in a finally block, so the path is appended to the history even
	        		// when sending or decoding failed.
	        		maintainUri(imagePath);
	        	}
	           
	        } 
        }
        
    }
    
    // appends the path to the history file and tells the user it was sent
    private void maintainUri(String imagePath)
    {
    	
		try {
        	
    		// The path is normalised to the /sdcard/ form again. The replacement has no effect if
    		// that form is already used.
    		imagePath = imagePath.replace("/mnt/sdcard/","/sdcard/");
            //記得在AddAndroidManifest加上權限,否則會錯誤
            File log= new File("/sdcard/YuTvtemp/history.txt");
            //進行輸出,輸出完畢後要關閉,才會輸出到TXT
            //FileWriter的第二個參數為true,表示加在檔案結尾
            BufferedWriter bw=new BufferedWriter(new FileWriter(log,true));
            bw.write(imagePath);
            bw.newLine();
            bw.close();
            // The toast is shown only if the history write succeeded.
            Toast.makeText(this, "資料已傳送",Toast.LENGTH_SHORT).show();
         }catch(Exception e) {
        	 
         }
		
    }

    private  void choice0(String imagePath, Cursor cursor, ViewGroup viewGroup, String[] strings)
    {
		
	    	// This follows the same send, decode and history steps as onItemClick, for a given
	    	// path. It closes the cursor passed in, so the caller must not use that cursor
	    	// afterwards.
	    	String input = imagePath;
	    	try{
		        imagePath=imagePath.replace("/mnt/sdcard/", "/sdcard/");
		        Toast.makeText(Home_health.this, imagePath,Toast.LENGTH_SHORT).show(); 
		        input=input.replaceAll("/mnt/sdcard/", "");
		        
		        // send the path relative to the sdcard to the target device
		        Socket socket = new Socket (targetIP, 11455);
		        Log.d("onListItemClick", targetIP+"==>"+input);
		        String data = input;
		        Log.d("onListItemClick", data);
		        socket.getOutputStream().write(data.getBytes());
		        Log.d("onListItemClick", input);
		        socket.getOutputStream().flush();
		        Log.d("onListItemClick", input);
		        socket.close(); 
		    }
	         catch(Exception e) {
	             Log.v(getString(R.string.app_name), e.getMessage());
	            
	         }
	    	    
	    	 FileInputStream fis = null; 
	         BufferedInputStream bis = null;
	         try {
	         	 File imgFile = new  File(imagePath);
	         	 fis = new FileInputStream(imgFile);
	         	 // 創造BufferedInputStream
	         	 bis = new BufferedInputStream(fis);
	         	 Bitmap myBitmap = BitmapFactory.decodeStream(bis);
	         	 
	         	 Bitmap.createScaledBitmap (myBitmap, viewGroup.getWidth(),viewGroup.getHeight(), true);
	         	 
	         	 //把myBitmap(原始資料中的圖片)回收
	         	 myBitmap.recycle();
	        }catch (Exception e) {
	        		 
	        }finally {
	        	try {
	             		if(bis != null) bis.close();
	             		if(fis != null) fis.close();
	             		cursor.close();
	        	}
	        	catch (Exception e) {
	        		
	        	}
	        	finally
	        	{
	        		try {
	                	
	            		imagePath = imagePath.replace("/mnt/sdcard/","/sdcard/");
	                    //記得在AddAndroidManifest加上權限,否則會錯誤
	                    File log= new File("/sdcard/YuTvtemp/history.txt");
	                    //進行輸出,輸出完畢後要關閉,才會輸出到TXT
	                    //FileWriter的第二個參數為true,表示加在檔案結尾
	                    BufferedWriter bw=new BufferedWriter(new FileWriter(log,true));
	                    bw.write(imagePath);
	                    bw.newLine();
	                    bw.close();
	                 }catch(Exception e) 
	                 {
	                	 
	                 }
	        	}
	           
	        }
		
    }
    
    /**
     * The path is appended to friend_image.txt. The toast is shown even if the write failed.
     */
    private  void choice1(String imagePath)
    {
   
        try {
            //記得在AddAndroidManifest加上權限,否則會錯誤
            File log= new File("/sdcard/YuTvtemp/friend_image.txt");
            //進行輸出,輸出完畢後要關閉,才會輸出到TXT
            //FileWriter的第二個參數為true,表示加在檔案結尾
            BufferedWriter bw=new BufferedWriter(new FileWriter(log,true));
            bw.write(imagePath);
            bw.newLine();
            bw.close();
        }catch(Exception e) 
        {
       	 
        }
        
        Toast.makeText(this, "OK!",Toast.LENGTH_SHORT).show();
        
    }
    
    /**
     * The path is appended to Company_image.txt. The toast is shown even if the write failed.
     */
    private  void choice2(String imagePath)
    {
    	try {
            //記得在AddAndroidManifest加上權限,否則會錯誤
            File log= new File("/sdcard/YuTvtemp/Company_image.txt");
            //進行輸出,輸出完畢後要關閉,才會輸出到TXT
            //FileWriter的第二個參數為true,表示加在檔案結尾
            BufferedWriter bw=new BufferedWriter(new FileWriter(log,true));
            bw.write(imagePath);
            bw.newLine();
            bw.close();
        }catch(Exception e) {
       	 
        }
        
        Toast.makeText(this, "OK!",Toast.LENGTH_SHORT).show();
        
    }
    
    
    /**
     * The path is appended to OFamily_image.txt. The toast is shown even if the write failed.
     */
    private  void choice3(String imagePath)
    {
    	try {
            //記得在AddAndroidManifest加上權限,否則會錯誤
            File log= new File("/sdcard/YuTvtemp/OFamily_image.txt");
            //進行輸出,輸出完畢後要關閉,才會輸出到TXT
            //FileWriter的第二個參數為true,表示加在檔案結尾
            BufferedWriter bw=new BufferedWriter(new FileWriter(log,true));
            bw.write(imagePath);
            bw.newLine();
            bw.close();
        }catch(Exception e) {
       	 
        }
        
        Toast.makeText(this, "OK!",Toast.LENGTH_SHORT).show();
        
    }

     private void Friend()
     {
    	 Intent intent2 = new Intent ( this,Friend_image.class);
         // The target address reaches the next activity through its static field, not through the
         // intent, so it is set before startActivity.
         Friend_image.targetIP = targetIP;
         startActivity(intent2);
    	 
     }
     
     private void Family()
     {
    	 Intent intent3 = new Intent ( this,Company_image.class);
         Company_image.targetIP = targetIP;
         startActivity(intent3);
     }
     private void Company()
     {
    	 Intent intent4 = new Intent ( this,OFamily_image.class);
         OFamily_image.targetIP = targetIP;
         startActivity(intent4);
     }
     @Override
     public void onConfigurationChanged(Configuration newConfig) 
     { 
        super.onConfigurationChanged(newConfig);
        // keep the screen in portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
        Log.d("home_health", "onConfigurationChanged..................");  
    }            

    // sends every shown image to the target one after another, every 3 seconds
    class sequencePlayingThread extends Thread {
        @Override
        public void run() {
            try {
                Log.d("onItemClick", "totalImage.........."+totalImage);
                // Setting this to 1 starts the run, and onItemClick sets it back to 0 to stop it.
                // The flag is checked once per image, so a stop can take up to one 3000 ms pause
                // to take effect.
                isSequence=1;
                for(int i=0; i<totalImage; i++){
                    if(isSequence==0){
                        Log.d("onItemClick", "break!!!isSequence.........."+isSequence);
                        return;
                    }
                    String[] projection2 = { MediaStore.Images.Media.DATA };
                    // Each iteration queries and closes its own cursor, so no cursor is held
                    // across the sleep.
                    Cursor cursor2 = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
                            projection2, null, null, null);
                    if(null!=cursor2)
                    {
                        int columnIndex= cursor2.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        Log.d("onItemClick", "i.........."+i);
                        cursor2.moveToPosition(i);
                        String imagePath = cursor2.getString(columnIndex);
                        Log.d("onItemClick", "imagePath.........."+imagePath);
                        try {
                            String input = imagePath;
                            try{
                                input=input.replaceAll("/mnt/sdcard/", "");
                                Socket socket = new Socket (targetIP, 11455);
                                Log.d("onListItemClick", targetIP+"==>"+input);
                                String data = input;
                                Log.d("onListItemClick", data);
                                socket.getOutputStream().write(data.getBytes());
                                Log.d("onListItemClick", input);
                                socket.getOutputStream().flush();
                                Log.d("onListItemClick", input);
                                socket.close();
                            }
                            catch(Exception e) {
                                Log.v(getString(R.string.app_name), e.getMessage());
                            }
                        } finally {
                            try {
                                cursor2.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The pause between images is 3000 ms.
                    Thread.sleep(3000);
                }
            } catch (Exception e) {
            }
        }
    }
}
