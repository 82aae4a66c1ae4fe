/*
 * Lists the MP3 files found in the external audio media store and sends chosen file paths over TCP
 * to targetIP on port 11455. init queries MediaStore into videoList and the static songs list,
 * which are filled together so a list position is also a songs index. Tapping a row sends that
 * path and opens MySeekBar; each MP3-sequencePlay broadcast alternately starts a background thread
 * that sends every path in turn, or stops it with a YuTv command. The mp3 broadcast opens an
 * external picker and triggers a media rescan, and a successful pick opens MyActivity1. The static
 * sequence flags here and in NewGrid and MyGridView are reset before each new playback.
 */
package com.teltenex;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SecondTab extends ListActivity 
{
        private ListView lv1;
        private Cursor cursor;
        /**
         * One VideoInfo per listed file, in the same order as songs, read by VideoAdapter.
         */
        private ArrayList<VideoInfo> videoList=new ArrayList<VideoInfo>();
        public static String targetIP;
        Homepage homepage = new Homepage();
       private int timeout = 3000;                       //設定Timeout
        /**
         * Public and static, so it is shared with any class reading SecondTab.songs; init clears
         * and refills it.
         */
        public static List<String> songs = new ArrayList<String>();
        /**
         * Passed to MySeekBar with each tapped file.
         */
        public static String FileType = "music";
        /**
         * Song count taken at the end of init; the sequence thread loops over this many entries.
         */
        public int totalMP3 = 0;
        public int myDuration=0;
        private String mp3ARTIST = "";
        /**
         * Set to 1 while the sequence thread runs; a row tap resets it to 0, which makes the
         * thread stop before its next song.
         */
        public static int isSequence_mp3 = 0;
        @Override
        public void onCreate(Bundle savedInstanceState) 
       {
                super.onCreate(savedInstanceState);                                                                         
                init();
                // Both receivers are unregistered in onDestroy.
                registerReceiver(SecondTab_2, new IntentFilter("mp3"));
                registerReceiver(SequencePlay_MP3, new IntentFilter("MP3-sequencePlay"));                    
                SetLanguage();
               Log.d("onCreate", "mp3...");
       }
       
       /**
        * Builds a tag such as zh-CN; a tag containing zh gets the Chinese artist prefix, all
        * others the English one.
        */
       public void SetLanguage(){   
              
            //取得系統的語系
            Locale l = Locale.getDefault();
            String Language = String.format("%s-%s",
                         l.getLanguage(),
                         l.getCountry()
                         );
            
            if(Language.indexOf("zh")>=0){
                   mp3ARTIST = "演唱者 - ";
            } else{
                   mp3ARTIST = "Artist - ";
            }   
     }

       
        private void init()
       {
                 
               // Both lists are cleared together so their indexes keep matching.
               videoList.clear();
                songs.clear();
                String[] mediaColumns = {MediaStore.Audio.Media.DATA,MediaStore.Audio.Media.DISPLAY_NAME,MediaStore.Audio.Media.ARTIST};
                               
                // Without mounted external storage nothing is queried, the lists stay empty and
                // the list shows no rows.
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                       // managedQuery ties the cursor to this activity's lifecycle.
                       cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,mediaColumns,null,null,null);
                       if(cursor!=null)
                       {
                               while(cursor.moveToNext())
                               {
                                     VideoInfo video = new VideoInfo();
                                       video.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                                       video.ARTIST = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                                       video.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));                                       
                                       
                                       File file = new File (video.filePath);
                                       float file_size = File_size(video.filePath);                                       
                                       
                                       // A file passes if it exists or its size in thousands of
                                       // bytes is above 500; since File_size returns 0 when the
                                       // file cannot be opened, the test in effect passes existing
                                       // files.
                                       if(file_size>500||file.exists())
                                       {
                                       // Matches .mp3 or .MP3 anywhere in the path, so a
                                       // mixed-case .Mp3 file is left out.
                                       if(video.filePath.indexOf(".mp3")>=0||video.filePath.indexOf(".MP3")>=0)
                                       {    
                                        videoList.add(video);
                                        songs.add(video.filePath);
                                        }
                                       
                                       System.out.println("Video Path = "+video.filePath);
                                       }
                                }
                        }
                }
               // Counted after filtering, e.g. 120 media rows of which 80 are MP3 files give 80.
               totalMP3 = songs.size();
                System.out.println(videoList.size());
                // The adapter reads videoList directly, so it is attached after the list is
                // filled.
                VideoAdapter videoAdapter = new VideoAdapter(this);
                this.getListView().setAdapter(videoAdapter);
       }


        /**
         * Adapter over videoList; each row index equals its index in songs.
         */
        private class VideoAdapter extends BaseAdapter
        {
                private Context mContext;
                private LayoutInflater inflater;
                
                public VideoAdapter(Context context)
                {
                        mContext = context; 
                        inflater = LayoutInflater.from(context);        
                        inflater=(LayoutInflater )mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
                }

                @Override
                public int getCount() 
                {
                        return videoList.size();
                }

                @Override
                public Object getItem(int position) 
                {
                        return videoList.get(position);
                }

                @Override
                public long getItemId(int position) 
                {                       
                        return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) //每一個position都會呼叫到此
                {
                        ViewHolder holder;
                        SecondTab.this.getListView().setCacheColorHint(Color.TRANSPARENT);
                         if (convertView == null) 
                                {       
                                         holder = new ViewHolder();

                                        convertView = inflater.inflate(R.layout.mp3list, null);                                       
                                        holder.thumbImage = (ImageView)convertView.findViewById(R.id.videoimage);
                                        holder.titleText = (TextView)convertView.findViewById(R.id.videoname);
                                        holder.kkk = (TextView)convertView.findViewById(R.id.kkk);
                                          convertView.setTag(holder);
                                          
                                 } 
                                 else 
                                {                                       
                                       holder = (ViewHolder) convertView.getTag();                              
                                 }
                         // The artist line appears only for paths ending in lowercase .mp3 whose
                         // artist text does not contain unknown; .MP3 files and unknown artists
                         // get an empty line, which also clears text left by a recycled row.
                         if (videoList.get(position).filePath.endsWith(".mp3")&&(videoList.get(position).ARTIST.indexOf("unknown"))<0){
                             holder.kkk.setText(mp3ARTIST+videoList.get(position).ARTIST);
                         } else {
                             holder.kkk.setText("");
                         }
                         holder.titleText.setText(videoList.get(position).title);
                         // Every row uses the same fixed icon.
                         holder.thumbImage.setImageResource(R.drawable.mm3);
                         return convertView;
                }        
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) 
       {
               try {
            isSequence_mp3 = 0;
                      NewGrid.isSequence=0;
                      MyGridView.isSequence=0;
                     Log.d("onListItemClick", songs.get(position));
                     
                       input = songs.get(position);                      
                       
                      String s = songs.get(position);
                      String data = s;
              try
              {
                 homepage.sendTCP(targetIP, timeout, data, 11455);
                 Toast.makeText(this, "Send Data.....", Toast.LENGTH_SHORT).show();
              } catch(Throwable e){
                      
                      e.printStackTrace();
              } finally{
                 Bundle bundle = new Bundle();
                            bundle.putString("MP3", Integer.toString(position));                      
                        Intent intent = new Intent(SecondTab.this, MySeekBar.class);                      
                        intent.putExtras(bundle);
                        MySeekBar.targetIP = targetIP;
                     MySeekBar.targetFile = s;
                     MySeekBar.FileType = FileType;
                     startActivity(intent);
        }
               } catch(Exception e){}
        }
       
       /**
        * Last path sent from a tap or the sequence thread; the thread appends # to it before
        * sending.
        */
       public String input;

        
        
        /**
         * Caches the three views of one list row.
         */
        class ViewHolder 
       {
        //宣告一個UI元件變數 會與view做連結                        
                ImageView thumbImage;
                TextView titleText,kkk;
        } 
        
        /**
         * One row: display name, full path and artist from MediaStore.
         */
        class VideoInfo
       {
                String title,filePath,ARTIST;
                Bitmap b;
        }      
        
        /**
         * Inserts an empty image/jpeg row into the external images store, then starts a
         * GET_CONTENT picker for audio/amr with that row's path as EXTRA_OUTPUT; request code 0 is
         * what onActivityResult checks.
         */
        private void Camera()
       {
               ContentValues value = new ContentValues();
                value.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                Uri uri = SecondTab.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
                Intent it = new Intent("android.intent.action.GET_CONTENT");
                it.setType("audio/amr");
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri.getPath());
                 SecondTab.this.startActivityForResult(it,0);
       }
        
        /**
         * On the mp3 action, opens the picker and then asks the system to rescan storage.
         */
        public BroadcastReceiver SecondTab_2 = new BroadcastReceiver(){
                public void onReceive(Context context,Intent intent)
               {
                       String action = intent.getAction();                           
                        if("mp3".equals(action))                                
                       {           
                           Camera();                           
                           scanSdCard();                         
                   }                                   
               }                                               
        };

       /**
        * Counts MP3-sequencePlay broadcasts; odd counts start a sequence, even counts stop it.
        */
       private int check_number=0;
       
       public BroadcastReceiver SequencePlay_MP3 = new BroadcastReceiver(){
        public void onReceive(Context context,Intent intent)
       {
               String action = intent.getAction();                                     
                if("MP3-sequencePlay".equals(action))                               
               {                                                                               
                      check_number++;
                      
                      NewGrid.isSequence=0;
                      MyGridView.isSequence=0;
                      // Example: the first broadcast makes 1 and starts the thread, the second
                      // makes 2 and sends YuTv; with no songs even an odd count takes the stop
                      // branch.
                      if(check_number%2!=0&&songs.size()>0){
                      // The new thread records the current count as its round, so the next
                      // broadcast changes check_number and ends it.
                      new sequencePlayingMP3Thread().start();
                      Toast.makeText(SecondTab.this, "Start", Toast.LENGTH_LONG).show();                        
                      } else {                                                   
                              String data = "YuTv";             
                                                 
                                        try
                                       {
                                                  
                                              homepage.sendTCP(targetIP, timeout, data, 11455);
                                       } catch(Throwable e){
                                                 
                                                 e.printStackTrace();                                  
                                         }
                                        Toast.makeText(SecondTab.this, "Exit", Toast.LENGTH_LONG).show();
                      }
                                                                                      
              }                                               
       }                                               
};

        class sequencePlayingMP3Thread extends Thread{
            /**
             * Value of check_number when the thread is created; a later difference means another
             * broadcast arrived.
             */
            private final int round = check_number;

            /**
             * For each of the first totalMP3 songs, opens the file in a MediaPlayer only to read
             * its duration, releases it, and sends the path with # appended; after the loop,
             * whether it finished or broke off, zxc is sent. A failure on one song is logged and
             * the loop continues with the next.
             */
            public void run(){ 
             try {
            Log.d("onItemClick", "totalMP3.........."+totalMP3);           
            isSequence_mp3 = 1;
            for(int j = 0;j<totalMP3;j++){
                
                // A later broadcast stops this thread, and a tap or another screen clears the flag.
                if(isSequence_mp3==0||check_number!=round){                    
                    Log.d("onItemClick", "break!!!isSequence.........."+isSequence_mp3);
                    break;
                }
                
                try {
                    Log.d("onListItemClick", "Sequence position............."+j);
                    Log.d("onListItemClick", songs.get(j));
                    input = songs.get(j);                      
                    
                   MediaPlayer mp = new MediaPlayer();
                   mp.setDataSource(input);
                   mp.prepare();
                   // Duration in milliseconds, stored in myDuration and logged; the loop moves to
                   // the next song as soon as the send returns.
                   myDuration = mp.getDuration();
                   Log.d("onListItemClick", "myDuration........"+myDuration);
                   mp.release();
                   // Sequence sends carry a trailing # while tap sends use the bare path, so a
                   // path x.mp3 goes out as x.mp3#.
                   input = input+"#";
                      
                  Log.d("onListItemClick", songs.get(j));
               
                  String data = input;
                            
                   try
                  {
                       homepage.sendTCP(targetIP, timeout, data, 11455);                        
                  } catch(Throwable e){
                           
                           e.printStackTrace();
                  }              
              
                    } catch(Exception e){Log.v(getString(R.string.app_name), e.getMessage());
                    }             
                                
                    Log.d("onListItemClick", "Sequence position............."+j+"last Duration"+myDuration);                 
          }         
            String data = "zxc";             
          try
             {
                     homepage.sendTCP(targetIP, timeout, data, 11455);                       
            } catch(Throwable e){                           
                      e.printStackTrace();
            }       
             } catch(Exception e){
             		
             }                          
    }
  }
        
        /**
         * Registers a new ScanSdReceiver for scanner start and finish events on file URIs, then
         * broadcasts MEDIA_MOUNTED for the external storage root so the media scanner runs.
         */
        private void scanSdCard()
       {
            IntentFilter intentfilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
               intentfilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
                intentfilter.addDataScheme("file");
                ScanSdReceiver scanSdReceiver = new ScanSdReceiver();
                SecondTab.this.registerReceiver(scanSdReceiver, intentfilter);        
                SecondTab.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
                Toast.makeText(SecondTab.this, "錄音中...", Toast.LENGTH_SHORT).show();
        }
       
        /**
         * Counts external audio rows when the scan starts and when it finishes; count holds the
         * difference, e.g. 40 before and 43 after gives 3. Each scanSdCard call creates a separate
         * instance with its own counts.
         */
        public class ScanSdReceiver extends BroadcastReceiver
       {
               private int count1;
               private int count2;
               private int count;

                @Override
                public void onReceive(Context context, Intent intent) 
               {
                       String action = intent.getAction();                                                                                                                                
                        if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action))
                       {
                               Cursor c1 = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DISPLAY_NAME},null,null,null);                                            
                                count1 = c1.getCount();                                
                        }
                        else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) 
                       {
                                    Cursor c2 = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.DURATION,MediaStore.Audio.Media.ARTIST,MediaStore.Audio.Media._ID,MediaStore.Audio.Media.DISPLAY_NAME},null,null,null); 
                                        count2 = c2.getCount();
                                        count = count2-count1; 
                               }
                }

        }
  
       /**
        * Reacts only to request code 0 from Camera; on RESULT_OK it opens MyActivity1 on tab 1 and
        * closes this screen.
        */
       @Override
       public void onActivityResult(int requestCode,int resultCode,Intent data)
       {
               if(requestCode==0)
               {
                    if(resultCode==RESULT_OK)
                    {                                          
                    Intent intent = new Intent(SecondTab.this, MyActivity1.class);                        
                    MyActivity1.targetIP = targetIP;
                    MyActivity1.TabID = 1;
                    startActivity(intent);
                       SecondTab.this.finish();
                    }
                }
       }
       
       @Override
       public void onDestroy()
       {
               super.onDestroy();
               // Matches the two registerReceiver calls in onCreate.
               unregisterReceiver(SequencePlay_MP3);
               unregisterReceiver(SecondTab_2);
               Log.v("SecondTab.java", "SecondTab-BroadcastReceiver GG ^^");
       }
       protected void onResume() {
       	super.onResume();
       	Log.e("Secondtab", "onResume");

       }
       
       /**
        * Estimates size in thousands of bytes from available() using integer division before the
        * float conversion, so 1,234,567 bytes gives 1234.0; returns 0 when the file cannot be
        * opened and also for files under 1000 bytes.
        */
       public float File_size(String Path){            
              float imagesize=0;
              File filePath1 = new File(Path);
              FileInputStream fis = null;         
              try {
              fis = new FileInputStream(filePath1);
              try {
                  imagesize = fis.available()/1000;                    
                  fis.close();
                  Log.e("GG", "ImageSize = "+imagesize);                     
              } catch (IOException e) {
                     e.printStackTrace();
              }
              } catch (FileNotFoundException e) {
                      e.printStackTrace();
              }
              
              return imagesize;
       }

}
