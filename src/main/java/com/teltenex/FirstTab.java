/*
 * Lists the device's videos from MediaStore with scaled thumbnails, keeping only files that exist
 * and measure at least 1000 by File_size. Tapping a row sends its path to targetIP on TCP port
 * 11455 through Homepage.sendTCP and then opens MySeekBar. A receiver for the "mp4" broadcast
 * starts the system video recorder, and when recording succeeds MyActivity1 is opened and this
 * screen finishes. videoList and songs are static and parallel: songs holds the filePath of the
 * videoList item at the same index, and init clears both before each scan.
 */
package com.teltenex;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmelio.lazyloaderdemo.NewGrid;
import com.valrimex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class FirstTab extends ListActivity {
	private Cursor cursor;
	private ListView lv1;
	public static String targetIP;
	public String input;
	public static ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
	public static List<String> songs = new ArrayList<String>();
	/**
	 * Holds soft references to the scaled thumbnails; entries are only added here, never removed.
	 */
	private ArrayList<SoftReference<Bitmap>> mBitmapRefs = new ArrayList<SoftReference<Bitmap>>();
	public static String FileType = "movie";
	/**
	 * Static copy of the last tapped row index, set before MySeekBar is started.
	 */
	public static int Bitmap_position = 0;
	public VideoInfo info;

	Homepage homepage = new Homepage();

	private int timeout = 3000;
	private int vWidth = 320;
	private int vHeight = 180;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		init();

		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it; older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(FirstTab_2, new IntentFilter("mp4"),
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(FirstTab_2, new IntentFilter("mp4"));
		}

		Log.e("FirstTab", ".......onCreate");

	}

	/**
	 * Reads the external video table, builds one VideoInfo per row, keeps the rows that pass the
	 * size and existence check, and then sets a new adapter. If storage is not mounted, the lists
	 * stay empty and the adapter shows no rows.
	 */
	private void init() {
		videoList.clear();
		songs.clear();
		// 动态申请一个字符串数组来存储歌曲信息
		String[] videoColums = { MediaStore.Video.Thumbnails.DATA,
				MediaStore.Video.Thumbnails.VIDEO_ID };
		/*
		 * 参数列表 第一个参数为要查询的内容的URI，这里是访问的SD，通过Media类可以获取到 第二个参数为要显示的数组
		 * 第三个参数设置查询条件，这里为null，表示查询所有这里 第四个参数，为第三个参数的补充，这里也为null 第五个参数，查询结果的显示顺序
		 */
		String[] thumbColums = { MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE };

		// 添加SD卡的判断
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// Null selection and null sort order return every video row in the provider's default
			// order, with path, id and title columns.
			cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					thumbColums, null, null, null);

			if (cursor != null) {

				while (cursor.moveToNext()) {

					// info is a field, so after the loop it holds the last row read; onDestroy
					// relies on that.
					info = new VideoInfo();
					info.filePath = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

					// 以下對圖像做處理
					info.title = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					int id = cursor.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					// Decodes the MINI_KIND thumbnail as RGB_565 without dithering, then makes a
					// 320x240 copy whatever the source aspect ratio and recycles the unscaled
					// source.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inDither = false;
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					info.b = MediaStore.Video.Thumbnails.getThumbnail(
							getContentResolver(), id,
							MediaStore.Video.Thumbnails.MINI_KIND, opts);
					if (info.b != null) {
						Bitmap bitmap = info.b;
						info.b = Bitmap.createScaledBitmap(info.b, 320, 240,
								true);
						mBitmapRefs.add(new SoftReference<Bitmap>(info.b));
						if (bitmap != null) {
							bitmap.recycle();
							Log.e("G8", "釋放video的內存");
						}
					}

					File file = new File(info.filePath);

					// 只保留存在且不小於 1000 KB 的檔案
					if ((!(File_size(info.filePath) < 1000))
							&& (file.exists())) {
						videoList.add(info);
						songs.add(info.filePath);						
					} else {

						Log
								.e("FirstTab",
										".............Media file error!!");
					}

				}

			}
		}

		System.out.println(videoList.size());
		VideoAdapter adapter = new VideoAdapter(this);
		getListView().setAdapter(adapter);

	}

	@Override
	public void onBackPressed() {
		Log.d("FirstTab", "onBackPressed...............");

		/* 被Tab 架住了，打掉重練 */
		this.getParent().onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Log.d("FirstTab", "onConfigurationChanged..................");
	}

	/**
	 * Draws rows straight from the static videoList, so the row order is the order init added
	 * videos.
	 */
	private class VideoAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;

		public VideoAdapter(Context c) {
			mContext = c;
			inflater = LayoutInflater.from(c);
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return videoList.size();
		}

		public Object getItem(int position) {
			return videoList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the ViewHolder stored in its tag, so views are inflated only
		 * when none can be reused. Rows without a thumbnail show the mm3 drawable.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			getListView().setCacheColorHint(0);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.videolist, null);

				holder.thumbImage = (ImageView) convertView
						.findViewById(R.id.videoimage);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.videoname);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleText.setText(videoList.get(position).title);
			if (videoList.get(position).b != null) {
				holder.thumbImage.setImageBitmap(videoList.get(position).b);
			} else {
				holder.thumbImage.setImageResource(R.drawable.mm3);
			}

			return convertView;
		}
	}

	class ViewHolder {
		TextView titleText;
		ImageView thumbImage;
	}

	class VideoInfo {
		Bitmap b = null;
		String title;
		String filePath;
		String mimeType;
	}

	/* 接受 "mp4" 廣播後開始錄影 */
	public BroadcastReceiver FirstTab_2 = new BroadcastReceiver() {
		// Only the "mp4" action starts recording.
		@Override
		public void onReceive(Context context, Intent intent) {
			String broadcast_action = intent.getAction();
			if ("mp4".equals(broadcast_action))
				Camera();
		}
	};

	/**
	 * Inserts an empty image row with an image/jpeg MIME type to get a content URI, passes that
	 * URI's path as EXTRA_OUTPUT, and starts the recorder with request code 0, which
	 * onActivityResult matches.
	 */
	private void Camera() {
		// 呼叫出錄影的程式，開始錄影
		ContentValues value = new ContentValues();
		value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);

		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri.getPath());
		startActivityForResult(intent, 0);
	}

	// 此功能是打開手機時，myope不會主動去掃瞄SD卡所以透過執行此原式會馬上去掃瞄SD
	private void scanSdCard() {
		// Registers a new ScanSdReceiver for scanner start and finish on the file scheme, then
		// broadcasts MEDIA_MOUNTED for the external storage root. Every call adds another
		// receiver.
		IntentFilter intentfilter = new IntentFilter(
				Intent.ACTION_MEDIA_SCANNER_STARTED);
		intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		intentfilter.addDataScheme("file");
		registerReceiver(new ScanSdReceiver(), intentfilter);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
				.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
		Toast.makeText(this, "錄影中...", Toast.LENGTH_SHORT).show();

	}

	// 透過scanSdCard在這裡接受SD回報的狀態，當SCAN完畢後，也會自動回報結束。
	public class ScanSdReceiver extends BroadcastReceiver {
		/**
		 * count1 is the audio row count when the scan starts and count2 when it finishes, so 40
		 * then 43 gives count = 3. Both broadcasts must reach the same instance for the difference
		 * to mean anything.
		 */
		private int count1, count2, count; // 設為全域變數

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
				String[] cols = { MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DISPLAY_NAME };
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
						null, null, null);
				count1 = cursor.getCount();

			} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {

				String[] cols = { MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DISPLAY_NAME };
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
						null, null, null);
				count2 = cursor.getCount();
				count = count2 - count1;

			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled recording, leaves this screen open and unchanged.
		if (requestCode == 0) {
			// MyActivity1's static fields are set before it starts, and then this activity
			// finishes.
			if (resultCode == RESULT_OK) {

				Intent intent = new Intent(FirstTab.this,
						com.teltenex.MyActivity1.class);
				MyActivity1.showImage = 0;
				MyActivity1.targetIP = targetIP;
				startActivity(intent);

				finish();

			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// reset isSequence flags

			MyGridView.isSequence = 0;
			NewGrid.isSequence = 0;
			SecondTab.isSequence_mp3 = 0;

			// songs shares its indexes with videoList, so the tapped row maps to that video's
			// path.
			Log.d("onListItemClick", songs.get(position));
			input = songs.get(position);

			String s = songs.get(position);
			Bitmap_position = position;

			try {
				String data = input;

				// Any Throwable from sending is only printed, and the finally block still opens
				// MySeekBar, so the seek screen appears even when the send fails.
				homepage.sendTCP(targetIP, timeout, data, 11455);

				Toast.makeText(FirstTab.this, "Send Data.....",
						Toast.LENGTH_SHORT).show();
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {

				Bundle bundle = new Bundle();
				// The row position travels as a string under the key "MP3", while the target, file
				// and type go through MySeekBar's static fields set below before the start.
				bundle.putString("MP3", (Integer.toString(position)));
				Intent intent1 = new Intent(FirstTab.this,
						com.teltenex.MySeekBar.class);
				intent1.putExtras(bundle);

				MySeekBar.targetIP = targetIP;
				MySeekBar.targetFile = input;
				MySeekBar.FileType = FileType;
				startActivity(intent1);

			}

		} catch (Exception e) {
		}

	}

	// 找出檔案尺寸大小
	public float File_size(String Path) {
		// Uses available() on a fresh stream as the byte count and divides by 1000 in integer
		// arithmetic before converting to float, so the fraction is dropped. A missing file or a
		// read error returns 0.
		File filePath = new File(Path);
		FileInputStream fis = null;
		float imagesize = 0;

		try {
			fis = new FileInputStream(filePath);

			// 找出檔案大小
			try {
				imagesize = (fis.available()) / 1000;
				fis.close();
				Log.e("GG", "ImageSize = " + imagesize);
			} catch (IOException e1) {

				e1.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return (imagesize);

	}
	
	
	 @Override
     protected void onResume() {
            super.onResume();
         Log.e("FirstTab", "onResume");
     }
	 
	 @Override   
	    public void onDestroy() {   
	        super.onDestroy();   
	        // Unregisters the receiver registered in onCreate. Only the thumbnail of info, the
	        // last row read by init, is recycled, and only while songs is non-empty; the other
	        // thumbnails in videoList are left as they are.
	        unregisterReceiver(FirstTab_2);
	        
	        if(songs.size()!=0){
	        if (((VideoInfo) info).b!=null) {
			if(!((VideoInfo) info).b.isRecycled()) {
			((VideoInfo) info).b.recycle();
			((VideoInfo) info).b = null;
			
			} 

		}
	        }

	   
	 }   

}
