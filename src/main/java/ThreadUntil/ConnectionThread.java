/*
 * Opens a Bluetooth connection on its own thread and reports the outcome to the main Handler: what
 * 4 once connect() returns, what 8 if it throws.
 */
package ThreadUntil;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

//連線用多組
public class ConnectionThread extends Thread{
    private BluetoothSocket bluetoothSocket;
    private Handler mainhandler;
    private Message message;
    public ConnectionThread(BluetoothSocket bluetoothSocket,Handler mainhandler){
        this.bluetoothSocket=bluetoothSocket;
        this.mainhandler=mainhandler;
    }

    public void run(){
        try {
            // connect() blocks until the link is made or fails, so it must stay off the UI thread.
            bluetoothSocket.connect();
            message = mainhandler.obtainMessage();
            message.what=4;
            mainhandler.sendMessage(message);
        } catch (IOException e) {
            e.printStackTrace();
            message = mainhandler.obtainMessage();
            message.what=8;
            mainhandler.sendMessage(message);
        }
    }

}
