/*
 * Shows the external-storage photos as a grid of 70x70 thumbnails and lets the user append a
 * tapped photo's path to one of three list files. LoadImagesFromSDCard scans the media store in
 * the background and skips paths containing the excluded temp folder. It publishes each thumbnail
 * through addImage into ImageAdapter, whose backing list is the shared photos field, and records
 * the media-store row of each in photoIndex. onItemClick maps a grid position back to its row,
 * re-reads the path, and shows a three-option dialog; the choice is held in Yourchoice until the
 * positive button calls choice1, choice2 or choice3. Thumbnails and rows survive a configuration
 * change through onRetainNonConfigurationInstance and loadImages.
 */
package com.teltenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class Copy_MyGridView extends Activity implements AdapterView.OnItemClickListener 
{
	
	private GridView sdcardImages;
	private ImageAdapter imageAdapter;
	private Display display;
	public static String targetIP;
	/**
	 * Backing list for the adapter: entry n is the thumbnail at grid position n. It is filled on
	 * the UI thread through addImage.
	 */
	private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();

	/**
	 * Index last picked in the choice dialog. It starts at 0 and is not reset between dialogs, so
	 * the positive button acts on the latest pick made in any dialog.
	 */
	private int Yourchoice;
	/**
	 * Count of thumbnails published. sequencePlayingThread uses it as its loop bound.
	 */
	public int totalImage = 0;
 	/**
 	 * Set to 1 while sequencePlayingThread runs. onItemClick sets it to 0, which ends that loop at
 	 * its next step.
 	 */
 	public int isSequence = 0;
 	/**
 	 * Set for each row in doInBackground: 1 when the photo is to be shown, 0 when its path
 	 * contains the excluded folder.
 	 */
 	public int isShow = 0;
 	
 	/**
 	 * Cursor row numbers stored as strings, in the same order as photos, so entry n is the
 	 * media-store row behind grid position n.
 	 */
 	public List<String> photoIndex = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.mygridview);
		display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		setupViews();
		// The spinner stays on until LoadImagesFromSDCard.onPostExecute hides it.
		setProgressBarIndeterminateVisibility(true);
		loadImages();
		
		
	}
	
    @Override
    //清楚記憶體
    protected void onDestroy() 
    {
        // Clears the callback of each laid-out thumbnail drawable so the bitmaps no longer
        // reference their views. The cast holds because getView always sets a bitmap.
        super.onDestroy();
        
        final GridView grid = sdcardImages;
        final int count = grid.getChildCount();
        ImageView v =null;

        //清除記憶體
        for(int i =0; i<count; i++){
            v = (ImageView) grid.getChildAt(i);
            ((BitmapDrawable)v.getDrawable()).setCallback(null);
        }
    }	
		
	private void setupViews() 
	{
		sdcardImages = (GridView) findViewById(R.id.sdcard);
		// Column count comes from screen width; a 480-pixel display gives 480 / 95 = 5 columns,
		// with integer division dropping the rest.
		sdcardImages.setNumColumns(display.getWidth() / 95);
		sdcardImages.setClipToPadding(false);
		sdcardImages.setOnItemClickListener(this);
		imageAdapter = new ImageAdapter(getApplicationContext());
		sdcardImages.setAdapter(imageAdapter);
	}
	
	private void loadImages() 
	{
		// Either null on a first start, or the two-element array built by
		// onRetainNonConfigurationInstance: thumbnails first, photoIndex second.
		final Object[] data = (Object[]) getLastNonConfigurationInstance();
		
		if (null == data) 
		{
			new LoadImagesFromSDCard().execute();
		} 
		else 
		{
			// The retained array holds every thumbnail loaded so far, and photoIndex their cursor
			// rows; an empty array triggers a fresh load.
			final LoadedImage[] photos = (LoadedImage[]) data[0];
			
			if (0 == photos.length) 
			{
				new LoadImagesFromSDCard().execute();
			}
			else
			{
				photoIndex = (List<String>) data[1];
				totalImage = photoIndex.size();
			}
			
			// Re-adding each retained thumbnail rebuilds photos, because this activity instance
			// starts with an empty list.
			for (LoadedImage photo : photos) 
			{
				addImage(photo);
			}
		}
	}
	
	/**
	 * Adds each thumbnail to the adapter and notifies the grid after every one, so the grid grows
	 * image by image. It runs on the UI thread from loadImages and onProgressUpdate.
	 */
	private void addImage(LoadedImage... value) 
	{
		for (LoadedImage image : value) 
		{
			imageAdapter.addPhoto(image);
			imageAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	//改變手機視窗時呼叫
	public Object onRetainNonConfigurationInstance() 
	{
		// Copies photos into an array but hands over photoIndex itself; loadImages unpacks the two
		// in this order.
		return new Object[] { photos.toArray(new LoadedImage[0]), photoIndex };
	}
	
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	{	
 		isSequence = 0; //cancel sequence Play
 		
		Log.d("onItemClick", "onItemClick.........."+String.valueOf(photos.get(position)));	
 		Log.d("onItemClick", "onItemClick..........position==>"+position); 
 		
 		// Turns a grid position into a media-store row. If rows 0 and 2 got thumbnails but row 1
 		// was excluded, position 1 maps to row 2.
 		final int index = Integer.parseInt(photoIndex.get(position));
  		Log.d("onItemClick", "onItemClick..........index position==>"+index); 
 		
		String[] projection = {MediaStore.Images.Media.DATA};
		String[] orderBy = {MediaStore.Images.Media.DATA};
		
		// Get a Cursor over all photos
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
				 
  		if (cursor != null) 
 		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			Log.d("onItemClick", "columnIndex.........."+column_index);
			cursor.moveToPosition(index);
	  			
			// Get the path for Selected image
			String imagePath = cursor.getString(column_index);
			Log.d("onItemClick", "imagePath.........."+imagePath);
			
			final String[] Choice_item = {"\ufffdk\ufffd\ufffd\ufffd\ufffdB\ufffd\ufffd","\ufffdk\ufffd\ufffd\ufffd\uc93d\ufffdq","\ufffdk\ufffd\ufffd\ufffd\ufffda\ufffdH"}; 
			// Normalises the prefix: "/mnt/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM/a.jpg", and
			// other paths pass through unchanged.
			final String CopyPath = imagePath.replace("/mnt/sdcard/", "/sdcard/"); 
			
			AlertDialog.Builder builder_choice =new AlertDialog.Builder(Copy_MyGridView.this); 
			 
			// Nothing is preselected (-1). A tap only records the index; the action waits for the
			// positive button.
			builder_choice.setTitle("\ufffd\ufffd\u0724U\ufffdC\ufffd\u02a7@").setSingleChoiceItems(Choice_item,-1, 
	                new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog,int whichButton) 
				{
					Yourchoice = whichButton;
				}
	   });
	                
			builder_choice.setPositiveButton("\ufffdT\ufffdw", new DialogInterface.OnClickListener() 
			{
			     public void onClick(DialogInterface dialog, int whichButton) 
			     {
					  // Values 0, 1 and 2 append the path to the friend, Company and OFamily list
					  // files. Any other value does nothing.
					  switch(Yourchoice)
					  {
						  case 0:
				     		  choice1(CopyPath);
					   		  break;
						  case 1:
				     		  choice2(CopyPath);
							  break;
						  case 2:
				     		  choice3(CopyPath);
							  break;
					  }
					  

			     }
			  });
			// The negative button only dismisses the dialog.
			builder_choice.setNegativeButton("\ufffd\ufffd\ufffd", new DialogInterface.OnClickListener() 
			{
			     public void onClick(DialogInterface dialog, int whichButton) 
			     {
			
			    	 
			     }
			  });
			
			AlertDialog ad = builder_choice.create();
		    ad.show();
				 		
		}
		
	}	
	
 	
	/**
	 * Runs the media-store scan off the UI thread and publishes each thumbnail as soon as it is
	 * made. onProgressUpdate and onPostExecute run on the UI thread.
	 */
	class LoadImagesFromSDCard extends AsyncTask<Object, LoadedImage, Object> 
	{
		protected Object doInBackground(Object... params) 
		{
			String[] projection = { MediaStore.Images.Media._ID };
			String[] orderBy = {  MediaStore.Images.Media.DATA };
			
			// Get a Cursor over all photos
			Cursor cursorID = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection, null, null, null);
			// A second query with the same URI, selection and ordering supplies paths. The loop
			// walks both cursors in step, relying on a position naming the same row in each.
			Cursor cursorPATH = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,orderBy, null, null, null);
			
			int column_index_ID = cursorID.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int column_PATH = cursorPATH.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// The id cursor's count bounds the walk over both cursors.
			int imageIDCount= cursorID.getCount();
			
			for (int i = 0; i < imageIDCount; i++)
			{
				
				cursorID.moveToPosition(i); //image id
				cursorPATH.moveToPosition(i); //image path
				final String imagePath = cursorPATH.getString(column_PATH);
				
				Log.d("LoadImagesFromSDCard", "imagePath.........."+imagePath);
				// indexOf returns -1 only when the folder prefix appears nowhere in the path.
				final int indexPATH =imagePath.indexOf("/mnt/sdcard/YuTvtemp");
				if(indexPATH>=0)
				{
					Log.d("LoadImagesFromSDCard", "in Camera folder.........."+imagePath);
					isShow=0;
				}
				else
				{
					isShow=1;
				}
				
				int imageID = cursorID.getInt(column_index_ID);
				// Content URI for this row; id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
				Uri uri =Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,""+imageID);
				Log.d("LoadImagesFromSDCard", String.valueOf(i)+"==>"+uri);
				
				if(isShow==1)
				{
					try {
						// The bounds are read first, so that the photo is decoded at about the
						// thumbnail's size rather than at full size.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						InputStream in = getContentResolver().openInputStream(uri);
						BitmapFactory.decodeStream(in, null, options);
						in.close();
						// For a 3000x2000 photo, min(3000, 2000) / 70 = 28, and the decoder rounds
						// this down to the power of two 16, giving about 187x125. A short side
						// under 70 gives 0, which max raises to 1, meaning no subsampling.
						options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 70);
						options.inJustDecodeBounds = false;
						in = getContentResolver().openInputStream(uri);
						Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
						in.close();
						// decodeStream returns null for data it cannot decode; such rows get no
						// thumbnail and no index.
						if (null != bitmap)
						{
							// Thumbnails are 70x70 and the decoded bitmap is recycled at once, so
							// only the small copy is kept in memory; one that is 70x70 already is
							// the thumbnail itself.
							Bitmap bbb = Bitmap.createScaledBitmap(bitmap, 70,70, true);
							if (bbb != bitmap)
								bitmap.recycle();
							
							if (null != bbb) 
							{
								// The row number is recorded with its thumbnail only, so grid
								// position n stays entry n.
								totalImage +=1;
								photoIndex.add(String.valueOf(i)); //get photo index
								Log.d("LoadImagesFromSDCard", String.valueOf(totalImage)+"==>"+String.valueOf(i));	
								publishProgress(new LoadedImage(bbb));
							}
						}
						
					} catch (IOException e) {}
				}
			}
			
			cursorID.close();
			cursorPATH.close();
	
			return null;
		}
		
		/**
		 * Runs on the UI thread for each publishProgress call, so the grid fills while scanning
		 * continues.
		 */
		public void onProgressUpdate(LoadedImage... value) 
		{
			addImage(value);
		}
		
		protected void onPostExecute(Object result) 
		{
			// Hides the spinner turned on in onCreate.
			setProgressBarIndeterminateVisibility(false);
		}
	}
	
	/**
	 * Reads and writes the outer photos list, so addPhoto, getCount and getItem all see the same
	 * entries.
	 */
	class ImageAdapter extends BaseAdapter 
	{
		private Context mContext;
		
		public ImageAdapter(Context context) 
		{
			mContext = context;
		}
		
		public void addPhoto(LoadedImage photo) 
		{
			photos.add(photo);
		}
		
		public int getCount() 
		{
			return photos.size();
		}
		
		public Object getItem(int position) 
		{
			return photos.get(position);
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ImageView imageView;
			
			// A recycled view is reused; it is always an ImageView because getView creates only
			// those.
			if (null == convertView) 
			{
				imageView = new ImageView(mContext);
			} 
			else 
			{
				imageView = (ImageView) convertView;
			}
			
			// Scale type and padding are set again on reused views as well as new ones.
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(8, 8, 8, 8);
			imageView.setImageBitmap(photos.get(position).getBitmap());
			return imageView;
		}
	}
	
	/**
	 * Holds one thumbnail bitmap for the adapter and for retention across configuration changes.
	 */
	private static class LoadedImage 
	{
		Bitmap mBitmap;
		
		LoadedImage(Bitmap bitmap) 
		{
			mBitmap = bitmap;
		}
		
		public Bitmap getBitmap() 
		{
			return mBitmap;
		}
	}	
	
	/**
	 * Sends a path to targetIP on port 11455, decodes the file scaled to the parent's size, then
	 * appends the path to history.txt.
	 */
	private void choice0(String path2,Cursor cursor, ViewGroup parent,String[] filePathColumn)
	{
		final String path=path2;
		
		try
		{
			// path keeps the original prefix for the network message, while path2 is normalised
			// for file access.
			path2 = path2.replace("/mnt/sdcard/", "/sdcard/");
			Toast.makeText(Copy_MyGridView.this, path2, Toast.LENGTH_SHORT).show();
			// "/mnt/sdcard/DCIM/a.jpg" is sent as the bytes of "DCIM/a.jpg".
			String temp = path.replaceAll("/mnt/sdcard/", "");
			// A new connection is opened for each send. A failure is logged and the file steps
			// still run.
			Socket s = new Socket(targetIP, 11455);
			
			Log.d("onListItemClick",targetIP+"==>"+temp);
			
			Log.d("onListItemClick",temp);
			
			s.getOutputStream().write(temp.getBytes());
			Log.d("onListItemClick",temp);
			
			s.getOutputStream().flush();
			Log.d("onListItemClick",temp);
			
			s.close();
			
		}
		catch(Exception e)
		{
			Log.v(getString(R.string.app_name), e.getMessage());
		}
		
		FileInputStream is=null;
		BufferedInputStream bis = null;
		
		try {
			is = new FileInputStream(new File(path2));
			bis = new BufferedInputStream(is);
			Bitmap bitmap = BitmapFactory.decodeStream(bis);
			
			// The full-size decode is scaled to the parent's width and height, and the source
			// bitmap is recycled right after.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
					parent.getWidth(), parent.getHeight(), true);
			
			bitmap.recycle();
			bitmap = null;
		}
		catch(Exception e)
		{}
		finally
		{
			try
			{
				if(bis!=null)
				{
					bis.close();
				}
				
				if(is!=null)
				{
					is.close();
				}
				
				// This also closes the cursor the caller passed in.
				cursor.close();
				
			}
			catch(Exception e)
			{
				
			}
			finally
			{
				// Sitting in the inner finally, the history entry is appended even when the send,
				// decode or closing failed.
				try
		    	{
					// write message into file
					String tmp_path =path2;
					tmp_path=tmp_path.replace("/mnt/sdcard/", "/sdcard/");
					File root=new File("/sdcard/YuTvtemp/history.txt");       
			        BufferedWriter bw = new BufferedWriter(new FileWriter(root,true));		
			    	bw.write(tmp_path);		
					bw.newLine();
					bw.close();
					
		    	}
		    	catch(Exception e)
		    	{
		    		
		    	}
			}
		}
		
	}
	
	/**
	 * Appends the path as one line to friend_image.txt. FileWriter in append mode creates the file
	 * when its folder exists, and write errors are ignored.
	 */
	private void choice1(final String path2)
	{
		final String path=path2;
		
		//add by choice to file
   		try
    	{
    		File root=new File("/sdcard/YuTvtemp/friend_image.txt");       
	        BufferedWriter bw = new BufferedWriter(new FileWriter(root,true));		
	    	bw.write(path);		
			bw.newLine();
			bw.close();
			
    	}
    	catch(Exception e)
    	{
    		
    	}
	    	
	    // The toast appears even when the write failed.
	    Toast.makeText(Copy_MyGridView.this, "OK!", Toast.LENGTH_SHORT).show();

	}
	
	/**
	 * Same as choice1, but appends to Company_image.txt.
	 */
	private void choice2(final String path2)
	{
		final String path=path2;
		
		//add by choice to file
   		try
    	{
    		File root=new File("/sdcard/YuTvtemp/Company_image.txt");       
	        BufferedWriter bw = new BufferedWriter(new FileWriter(root,true));		
	    	bw.write(path);		
			bw.newLine();
			bw.close();
			
    	}
    	catch(Exception e)
    	{
    		
    	}
	    	
	    Toast.makeText(Copy_MyGridView.this, "OK!", Toast.LENGTH_SHORT).show();

	}
	
	/**
	 * Same as choice1, but appends to OFamily_image.txt.
	 */
	private void choice3(final String path2)
	{
		final String path=path2;
		
		//add by choice to file
   		try
    	{
    		File root=new File("/sdcard/YuTvtemp/OFamily_image.txt");       
	        BufferedWriter bw = new BufferedWriter(new FileWriter(root,true));		
	    	bw.write(path);		
			bw.newLine();
			bw.close();
			
    	}
    	catch(Exception e)
    	{
    		
    	}
	    	
	    Toast.makeText(Copy_MyGridView.this, "OK!", Toast.LENGTH_SHORT).show();

	}
	
	
	/**
	 * Every three seconds sends the path of the next media-store row to targetIP, the same way
	 * choice0 sends one. It walks raw rows 0 to totalImage - 1, not the rows in photoIndex.
	 */
	class sequencePlayingThread extends Thread 
	{
		public void run() 
		{
			
			try 
			{
				
				Log.d("onItemClick", "totalImage.........."+String.valueOf(totalImage));
				isSequence = 1; //start sequence play
				
				for(int iii=0;iii<totalImage;iii++) 
				{
					
					// The flag is checked once per step, so clearing it stops playback within one
					// three-second pause.
					if(isSequence == 0)
					{
						Log.d("onItemClick", "break!!!isSequence.........."+String.valueOf(isSequence));
						break;
					}
					
					String[] projection = {MediaStore.Images.Media.DATA};
					
					// Get a Cursor over all photos
					Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
					
 			  		if (cursor != null) 
			 		{
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						
			  			Log.d("onItemClick", "i.........."+iii);
						
						cursor.moveToPosition(iii);
			  				
			    		// Get the path for Selected image
						String imagePath = cursor.getString(column_index);
						Log.d("onItemClick", "imagePath.........."+imagePath);
						
			    		try
			    		{
			    			String temp = imagePath.replaceAll("/mnt/sdcard/", "");
			    		
			    			Socket s = new Socket(targetIP, 11455);
							
			    			Log.d("onListItemClick",targetIP+"==>"+temp);
							
			    			Log.d("onListItemClick",temp);
							
			    			s.getOutputStream().write(temp.getBytes());
			    			Log.d("onListItemClick",temp);
							
			    			s.getOutputStream().flush();
			    			Log.d("onListItemClick",temp);
							
			    			s.close();
							
			    		}
			    		catch(Exception e)
			    		{
			    			Log.v(getString(R.string.app_name), e.getMessage());
			    		}
						finally
						{
							try
							{
								
								cursor.close();
								
							}
							catch(Exception e)
							{
								
							}
						}
						
			
					}
						
					// An interruption here, or any other uncaught exception, ends the whole loop
					// through the outer catch.
					Thread.sleep(3000);
						
				}
			}
			
			catch (Exception e)
			{	}
	  
		}
		
	}
	
	@Override
	//螢幕轉向時
	public void onConfigurationChanged(Configuration newConfig){
	   super.onConfigurationChanged(newConfig); 
	   // Locks the activity to portrait once a configuration change reaches this method.
	   setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

       Log.d("copy_myGridView", "onConfigurationChanged..................");
	}
	
	
	
}
