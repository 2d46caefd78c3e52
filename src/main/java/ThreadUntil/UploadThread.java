/*
 * Sends a list of text lines over a Bluetooth output stream on its own thread, then reports to a
 * Handler. Each entry is written with a trailing newline, flushed and followed by a 175 ms pause,
 * so three entries add about half a second of sleep. A "$" marks the end, and the Handler gets
 * what 10 if uploadflag is still 1 or 11 otherwise; a failed write sets it to 0.
 */
package ThreadUntil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

//上傳資料用多組
public class UploadThread extends Thread {
    private BluetoothAdapter bluetoothAdapter;
    private OutputStream outputStream;
    private BufferedWriter bufferedWriter;
    private ArrayList<String> filecontentlist;
    private BluetoothSocket bs;
    private Handler handler;
    /**
     * Shared by all instances and written from other threads; volatile makes a write of 0 visible
     * here. Nothing in this class sets it back to 1, so the caller must before the next upload.
     */
    public volatile static int uploadflag=1;
    public UploadThread(OutputStream os, BluetoothAdapter ba, Handler handler, ArrayList<String> filecontentlist, BluetoothSocket bs){
        this.handler=handler;
        bluetoothAdapter=ba;
        outputStream=os;
        bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream));
        this.filecontentlist=filecontentlist;
        this.bs=bs;
    }

    public void run(){
        super.run();
        //上傳資料 方法說明:依串列逐筆上傳，每筆間隔175ms，結束時送出"$"
        for(String filecontent:filecontentlist){
            // Checked only between entries, so a stop takes effect after the current line and its
            // pause.
            if (uploadflag==0){
                break;
            }
            try {
                bufferedWriter.write(filecontent);
                bufferedWriter.write("\n");
                bufferedWriter.flush();
                try {
                    Thread.sleep(175);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // A failed write is printed and stops the upload, which is then reported as
                // stopped.
                e.printStackTrace();
                uploadflag=0;
            }
        }
        try {
            // The terminator is also sent after a stop, so the receiver still sees where the data
            // ends.
            bufferedWriter.write("$");
            bufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            uploadflag=0;
        }
        //寄出上傳狀態
        if(uploadflag==1){
            Message msg = handler.obtainMessage(10);
            handler.sendMessage(msg);
        }else{
            Message msg = handler.obtainMessage(11);
            handler.sendMessage(msg);
        }
    }
}
