/*
 * Reads a Bluetooth input stream one byte at a time on its own thread and forwards each byte to
 * the main Handler as text. It sends what 2 on start, what 6 once on the first byte, then what 1
 * with the byte as a String and what 7 with the count for each byte, and closes the stream and
 * ends once the adapter is off, the socket disconnected or a read fails.
 */
package ThreadUntil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

//接收資料用多組
public class ReceiveThread extends Thread{
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothSocket bluetoothSocket;
    private InputStream inputStream;
    private BufferedInputStream bfin;
    private Message message;
    private Handler mainhandler;


    public ReceiveThread(Handler mainhandler,InputStream inputStream,BluetoothAdapter bluetoothAdapter,BluetoothSocket bluetoothSocket){
        this.bluetoothAdapter=bluetoothAdapter;
        this.mainhandler=mainhandler;
        this.bluetoothSocket=bluetoothSocket;
        this.inputStream=inputStream;
        bfin=new BufferedInputStream(inputStream);
    }

    public void run(){
        int size;//清空緩衝區計次
        // Set to 2 after the first byte so the what-6 notice goes out once per thread.
        int firstin=1;
        //開始接收
        message = mainhandler.obtainMessage();
        message.what=2;
        mainhandler.sendMessage(message);

        /*接收資料 方法說明:從inputstream每次讀取一個位元組轉成字串,如果此裝置沒被關閉且有連接,則不斷接收
        而firstin則是收到第一個位元組時發送一次通知*/
        byte[] b = new byte[1];
        while(true){
            size=0;
            // Loops until one byte is stored while the adapter stays on and the socket connected;
            // an IOException is printed, the stream closed and the thread ends.
            while(bluetoothAdapter.isEnabled()&&bluetoothSocket.isConnected()&&size!=1){
                try {
                    b[size]=(byte) bfin.read();
                    size++;
                    if(firstin==1){
                        message = mainhandler.obtainMessage();
                        message.what=6;
                        mainhandler.sendMessage(message);
                        firstin=2;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        bfin.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
            }
            Log.d("ss","sssss");
            // Each byte is decoded alone with the platform charset; size is 0 if the link dropped
            // before any byte, giving an empty string.
            String receivedata = new String(b,0,size);

            // Checked after reading, so a byte read just before the link dropped is discarded
            // instead of sent.
            if(!bluetoothAdapter.isEnabled()||!bluetoothSocket.isConnected()){
                try {
                    bfin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            }
            message = mainhandler.obtainMessage();
            message.what=1;
            message.obj=receivedata;
            mainhandler.sendMessage(message);

            // Message 7 carries size boxed as an Integer, which is 1 whenever this point is
            // reached.
            message = mainhandler.obtainMessage();
            message.what=7;
            message.obj=size;

            mainhandler.sendMessage(message);
        }
    }

}
