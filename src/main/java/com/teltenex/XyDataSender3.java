/*
 * Sends the view's xydata string as one UDP datagram to the view's targetIP and targetPort through
 * a fresh socket per run. Because the field is read inside run, whatever xydata holds when the
 * thread starts is what gets sent.
 */
package com.teltenex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

class XyDataSender3 implements Runnable{
    final PointerLocationView view;
    
    XyDataSender3(PointerLocationView view){
	this.view = view;
    }
    public void run() {
        try {
          DatagramSocket SendSocket = new DatagramSocket();
          String da = view.xydata;
          byte[] SendBuf=da.getBytes();
          int dataLength = da.getBytes().length; 
          DatagramPacket DataSendPacket = new DatagramPacket(SendBuf,dataLength,
            InetAddress.getByName(view.targetIP),
            view.targetPort);
          SendSocket.send(DataSendPacket);
          SendSocket.close();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Errors are only printed, so the thread ends quietly and the caller is never told.
            e.printStackTrace();
        } 
    }
}
