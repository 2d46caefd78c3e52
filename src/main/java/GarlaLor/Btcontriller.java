/*
 * Wraps the default Bluetooth adapter and one shared socket to a remote device. Connection or
 * Connection1 must run first: each stores a new RFCOMM socket in bluetoothSocket, drops the old
 * socket's cached output stream and passes the socket, with the caller's Handler, to a
 * ConnectionThread; if no socket can be made, the Handler gets what 8 instead. Receivedata and
 * Uploaddata later take streams from that same field and start a ReceiveThread or UploadThread
 * with the adapter, socket and Handler. Turning Bluetooth on or off, discovery and the
 * paired-device list need no socket.
 */
package GarlaLor;

import ThreadUntil.ConnectionThread;
import ThreadUntil.ReceiveThread;
import ThreadUntil.UploadThread;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class Btcontriller
{
    private BluetoothSocket bluetoothSocket=null;
    private OutputStream outputStream=null;
    private InputStream inputStream=null;
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, and every adapter method below
     * dereferences this field.
     */
    private BluetoothAdapter btapter = BluetoothAdapter.getDefaultAdapter();


    public BluetoothSocket getBluetoothSocket()
    {
        return bluetoothSocket;
    }

    public void setBluetoothSocket(BluetoothSocket bluetoothSocket)
    {
        this.bluetoothSocket = bluetoothSocket;
    }
  public InputStream getInputStream()
    {
        return inputStream;
    }


    public OutputStream getOutputStream()
    {
        return outputStream;
    }

    public BluetoothAdapter getBtapter()
    {
        return btapter;
    }

    public void setOutputStream(OutputStream outputStream)
    {
        this.outputStream = outputStream;
    }

    public void  turnonblue(ActivityResultLauncher<Intent> activityResultLauncher)
    {
        // Asks only when Bluetooth is disabled; the user's answer reaches the callback registered
        // with the launcher, not this method.
        if ( ! btapter.isEnabled())
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activityResultLauncher.launch(enableBtIntent);
        }
    }

    public void turnoffbluetooth()
    {
        if(btapter.isEnabled())
            btapter.disable();
    }

    public void searchdevice()
    {
        // Discovery runs asynchronously: found devices arrive as system broadcasts, not as a
        // return value.
        if(btapter.isEnabled())
            btapter.startDiscovery();
    }
    public void canclesearch()
    {
        if(btapter.isEnabled())
            btapter.cancelDiscovery();
    }

    public void GetBondeddevice(ArrayList<BluetoothDevice> pairedDevices,
                                ArrayList<String> pairedDeviceslist)
    {
        // Both lists are cleared and then filled in the same order, so entry i of
        // pairedDeviceslist (name, newline, address) describes pairedDevices.get(i).
        Set<BluetoothDevice> Distoshow = btapter.getBondedDevices();
        pairedDevices.clear();
        pairedDeviceslist.clear();
        for (BluetoothDevice device : Distoshow)
        {

            pairedDevices.add(device);

            pairedDeviceslist.add(device.getName() + "\n" + device.getAddress());
        }

    }

    public void Connection(BluetoothDevice bluetoothDevice,
                           Handler handler)
    {
        try
        {
            // Creating the socket does not connect it; ConnectionThread receives it unopened,
            // together with the handler.
            bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            outputStream=null;
        } catch (IOException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(8);
            return;
        }

        ConnectionThread thread =new ConnectionThread( bluetoothSocket,handler);

        thread.start();
    }

    public void Connection1(BluetoothDevice bluetoothDevice, Handler handler)
    {
        try
        {

            Method m = bluetoothDevice.getClass().getMethod("createRfcommSocket", int.class);
            // createRfcommSocket(int) is reached by reflection and called with 1, so no
            // service-record UUID is used; each failure type is printed and reported as what 8.
            bluetoothSocket = (BluetoothSocket) m.invoke(bluetoothDevice,1);
            outputStream=null;
        } catch (InvocationTargetException  e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(8);
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(8);
            return;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(8);
            return;
        }

        ConnectionThread thread =new ConnectionThread( bluetoothSocket,handler);

        thread.start();
    }

    public void Receivedata(Handler handler) throws IOException {
        Log.d("sss",""+bluetoothSocket);
        // bluetoothSocket must already be set by a Connection call; every call fetches the stream
        // again and starts another ReceiveThread.
        inputStream = bluetoothSocket.getInputStream();
        ReceiveThread receiveThread =new ReceiveThread(handler,inputStream,btapter,bluetoothSocket);
        receiveThread.start();
    }

    public void Uploaddata(Handler handler,ArrayList<String> list) throws IOException {

        // The stream is fetched once and then reused by later uploads until setOutputStream
        // replaces it or a new connection drops it.
        if(outputStream==null)
            outputStream=bluetoothSocket.getOutputStream();
        UploadThread thread = new UploadThread(outputStream,btapter,handler,list,bluetoothSocket);
        thread.start();
    }
}
