/*
 * Lets the user pick one of three output scales (90, 95 or 100 percent) on a seek bar and sends
 * the choice to the device at targetIP. onCreate reads the current value from
 * MobileService.scale_value into First and positions the bar. Releasing the bar sends a
 * Scale_small, Scale_medium or Scale_large command over TCP through Homepage.sendTCP on port
 * 11455, then opens a reboot prompt. Accepting the prompt sends a UDP reboot command on port
 * 11533, relaunches Homepage and ends the process. The home and back buttons resend the command
 * for the starting value First and restore MobileService.scale_value before closing.
 */
package com.teltenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.valrimex.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Locale;

/**
 * Acts as its own click listener for the home and back buttons; targetIP is static and must be
 * assigned before any send, since every TCP and UDP call here reads it.
 */
public class Scale_Adjust extends Activity implements View.OnClickListener{
       
       private TextView scaleText;
       private SeekBar scaleBar;
       private Button back,home;
       /**
        * Scale value at the moment the screen opened; the buttons use it to put back whatever the
        * bar changed.
        */
       private int First;
       private int Last;
       /**
        * Bar position 0, 1 or 2, mapped to 90, 95 and 100 percent by change*5+90; stays at its
        * default 0 when First is none of those three values.
        */
       private int change;
       /**
        * Localized dialog title, with the message and button labels below, all filled by
        * SetLanguage before showReboot can read them.
        */
       private String AlertDialog_message;
       private String AlertDialog_content;
       private String Yes;
       private String No;
       private RelativeLayout layout;
       
       public static String targetIP;
       
       Button buttonScan;
       TextView textStatus;     
       
       Homepage homepage = new Homepage();
       /**
        * Passed unchanged as the timeout argument of every Homepage.sendTCP call in this class.
        */
       private int timeout = 3000;
       
       /**
        * Localized label prefix, set by SetLanguage and put in front of the percentage in
        * scaleText.
        */
       private String Scale = "";
       private TextView small;
       private TextView large;
       private int change_time = 0;

       /** Called when the activity is first created. */
       @Override
       public void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              setContentView(R.layout.scale_adjust);
              layout = (RelativeLayout) findViewById(R.id.scale);		
              // RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving the
              // memory of the full-screen background; the bitmap is recycled in onDestroy.
              BitmapFactory.Options opts = new BitmapFactory.Options();	
      		  opts.inPreferredConfig = Bitmap.Config.RGB_565;	
      		  Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.backgroundok, opts);
      		  BitmapDrawable background = new BitmapDrawable(getResources(), bm);
      		  layout.setBackgroundDrawable(background);
              
              First = MobileService.scale_value;
              
              scaleText = (TextView) findViewById(R.id.text_checktop);
              small = (TextView) findViewById(R.id.slow);
              large = (TextView) findViewById(R.id.fast);
              // Must run after small and large are looked up, because SetLanguage writes to them,
              // and before scaleText is filled, which reads the Scale prefix it sets.
              this.SetLanguage();
              
              
              // Maps the stored percentage to a bar position, e.g. 95 gives 1; any other value
              // leaves change at 0.
              if(First==90){
            	  change = 0;
              } else if(First==95){
            	  change = 1;
              } else if(First==100){
            	  change = 2;
              }
              
              this.scaleBar = (SeekBar) this.findViewById(R.id.scaleBar);
          
              this.scaleBar.setOnSeekBarChangeListener(new SeekBarListener());
              // Three positions, 0 to 2, one for each scale command.
              this.scaleBar.setMax(2);
              this.scaleBar.setProgress(change);
              
              home = (Button) findViewById(R.id.homebutton5);
              back = (Button) findViewById(R.id.backbutton5);
              
              
              home.setOnClickListener(this);
              back.setOnClickListener(this);
              
              
              Log.v("scale_adjust", "First = "+ First);
              
              // Shows the stored value, not the bar position, so an unexpected stored value such
              // as 80 is displayed as is while the bar sits at 0.
              scaleText.setText(Scale+String.valueOf(MobileService.scale_value)+"%");

       }
       
       /**
        * Builds a language-country tag such as zh-TW or ja-JP and chooses strings by substring: a
        * tag containing zh gets Chinese text, one containing JP gets the same English text as the
        * default branch.
        */
       public void SetLanguage(){            
              //取得系統的語系
              Locale l = Locale.getDefault();
              String Language = String.format("%s-%s",
                           l.getLanguage(),
                           l.getCountry()
                           );
              
              if(Language.indexOf("zh")>=0){
                     Scale = "影像輸出比例 : ";
                     small.setText(" 小");
                     large.setText("大 ");
                     AlertDialog_message="影像輸出比例";
                     AlertDialog_content = "須重新開機使設定生效!! 是否重開機?";
                     Yes = "確定";
                     No = "取消";
              }
              
              else if(Language.indexOf("JP")>=0){
                     // Here -> when language is JP
                     Scale = "Screen Size : ";
                     small.setText("Small");
                     large.setText("Large");                  
                     AlertDialog_message = "Screen Size";
                     AlertDialog_content = "Effective after restart! Restart now?";
                     Yes = "Yes";
                     No = "No ";
              }
              
              else{
                     Scale = "Screen Size : ";
                     small.setText("Small");
                     large.setText("Large");
                     AlertDialog_message = "Screen Size";
                     AlertDialog_content = "Effective after restart! Restart now?";
                     Yes = "Yes";
                     No = "No ";
              }
       }
       

       @Override
       public void onClick(View v) {
              String data = "";
              switch (v.getId()) {                                                                                            
              case R.id.homebutton5:
            	  if(First==90){
            		  data = "Scale_small";
               	  MobileService.scale_value=90;
               	 } else if(First==95){
               		 data = "Scale_medium";
               		 MobileService.scale_value=95;
               	 } else if(First==100){
               		 data = "Scale_large";
               		 MobileService.scale_value=100;
               	 }
            	  
                                // finish() only schedules closing, so the send below still runs.
                                finish();
                                
                
                break;

              case R.id.backbutton5:
            	  if(First==90){
            		  data = "Scale_small";
               	  MobileService.scale_value=90;
               	 } else if(First==95){
               		 data = "Scale_medium";
               		 MobileService.scale_value=95;
               	 } else if(First==100){
               		 data = "Scale_large";
               		 MobileService.scale_value=100;
               	 }
            	  
                                finish();
                break;

              default:
                break;
              }

              Log.e("AA", "Homepage.isConnected = " + homepage.isConnected);
              // Sends only when Homepage reports isConnected equal to 1; otherwise the screen
              // closes without sending.
              if(homepage.isConnected == 1)  
              {
                  try {
                      homepage.sendTCP(targetIP, timeout, data, 11455);
                  } catch (Throwable e) {
                      e.printStackTrace();
                  }
              }
       }
       
       
       /**
        * The toast appears only if sendUDP returns; a SocketException is caught inside sendUDP so
        * the toast still shows, while other failures such as an unresolvable targetIP skip it.
        */
       public void execReboot(){
              try{
                  sendUDP("57:");
                  Toast.makeText(this, "Dongle reboot........", Toast.LENGTH_SHORT).show();
                }
                catch(Throwable e)
                {
                    e.printStackTrace();
                }
       }
       
       
       /**
        * Sends data as one UDP datagram to targetIP port 11533 from a new socket; bytes use the
        * platform default charset, so the ASCII command 57: is three bytes.
        */
       private void sendUDP(String data) throws Throwable
      {
            try {
                 DatagramSocket SendSocket;
                 SendSocket = new DatagramSocket();
                 String InMsg = data;                
                 Log.d("BroadcastServerThread", "BroadcastServerThread..........");

                 byte[] SendBuf;
                 SendBuf = InMsg.getBytes(); 
                 int length = InMsg.getBytes().length;                    
                 DatagramPacket DataSendPacket = new DatagramPacket(SendBuf,length,
                                        InetAddress.getByName(targetIP),11533);                             
                 SendSocket.send(DataSendPacket); 
             } catch (SocketException e) {
                   e.printStackTrace();
             }
       }
      
      /**
       * Records bar moves only when the user makes them and acts only when the finger lifts, so
       * one drag produces one command and one reboot prompt.
       */
      class SeekBarListener implements SeekBar.OnSeekBarChangeListener
       {
           public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser)
           {
                   if(fromUser)
                   { 
                    // Keeps the last position; the setProgress call in onCreate is ignored here
                    // because fromUser is false for it.
                    change = progress;
                    change_time = change_time +1;
                 
                   }
           }
           public void onStartTrackingTouch(SeekBar seekBar) {}  
           public void onStopTrackingTouch(SeekBar seekBar)
           {
               // Position to percent: 0 gives 90, 1 gives 95, 2 gives 100.
               scaleText.setText(Scale+String.valueOf(change*5+90)+"%");
               String data = "";
               
               // MobileService.scale_value is left as it was, so the home and back buttons still
               // resend the command for First.
               switch(change){                                                                                              
                   case 0:
                	   data = "Scale_small";
                       break;
                   case 1:
                	   data = "Scale_medium";
                       break;
                   case 2:
                	   data = "Scale_large";
                       break;
                   default:
                       break;
           }
               
               
               Log.e("AA", "Homepage.isConnected = " + homepage.isConnected);
               if(homepage.isConnected == 1)  
               {
                   try {
                       homepage.sendTCP(targetIP, timeout, data, 11455);
                   } catch (Throwable e) {
                       e.printStackTrace();
                   }
               }
               else
               {
                   Toast.makeText(Scale_Adjust.this, "Connection fail..... ", Toast.LENGTH_SHORT).show();
               }
               
               // The prompt opens whether or not the command was sent.
               showReboot();
           }
       }
       
       

       /**
        * Yes sends the reboot datagram, starts Homepage with NEW_TASK and CLEAR_TOP so an existing
        * instance is brought forward with the screens above it cleared, then System.exit(0) ends
        * the whole process; No just closes the dialog and leaves the new scale waiting for a later
        * restart.
        */
       public void showReboot() {
		       Last = MobileService.scale_value;
	           AlertDialog.Builder builder = new AlertDialog.Builder(this);
	           builder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(AlertDialog_message);
	           builder.setMessage(AlertDialog_content);
	           builder.setPositiveButton(Yes,
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int whichButton) {
	                            	 execReboot();
		           		               Intent reconnect = new Intent (Scale_Adjust.this, Homepage.class);
		           		               reconnect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
		           		               reconnect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                         
		           		               startActivity(reconnect);
		           		               System.exit(0);
	                            }
	                });
	                
	                builder.setNegativeButton(No,
	                        new DialogInterface.OnClickListener() {
	                            public void onClick(DialogInterface dialog, int whichButton) {
	                                dialog.cancel();
	                            }
	                });
	           AlertDialog ad = builder.create();
               ad.show();
       }
      
       /**
        * Detaches the background before recycling its bitmap so the layout never draws a recycled
        * bitmap; the cast holds because onCreate set a BitmapDrawable.
        */
       public void onDestroy(){
              super.onDestroy();
              BitmapDrawable background2 = (BitmapDrawable)layout.getBackground();
            	layout.setBackgroundResource(0);
            	background2.setCallback(null);
            	background2.getBitmap().recycle();
            	Log.v("Scale_adjust", "......onDestroy");
       }

}
