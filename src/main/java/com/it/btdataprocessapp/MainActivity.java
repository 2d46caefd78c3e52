/*
 * Drives a single-screen Android app that pairs with and connects to a Bluetooth surveying
 * instrument and shows the text it receives. It saves or shares that text as a file, offering
 * extensions chosen by the instrument kind and by the shape of the data, and it can send a picked
 * file back to the instrument. User actions arrive through onClick, onItemClick and
 * onItemSelected; Bluetooth system events arrive through broadcastReceiver; work done by
 * Btcontriller reports back through mainhandler by message code. Connection state is tracked
 * through the text of connectstate and connectdevicebt, compared against the strings UItextchange
 * returns for the current langugaeflag, so every label write and every state check depends on that
 * flag. The language choice is written to a file and restored in onStart.
 */
package com.it.btdataprocessapp;

import GarlaLor.Btcontriller;

import GarlaVan.FIlestore;
import GarlaVan.FileSelect;
import GarlaVan.FileShare;
import GarlaVan.LanguangeFlagFilestore;

import JaldeMex.Listlanguage;
import JaldeMex.UIlanguage;
import JaldeMex.UItextchange;

import ValdaLio.ApplyPerssion;

import Calvato.RecogDataUntil;

import ThreadUntil.UploadThread;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

// 主活动，实现三个监听器
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Single controller shared by every handler here. Its socket and streams are released in four
     * places (link loss, adapter off, the Disconnect button and onDestroy), each time input first,
     * then output, then the socket.
     */
    Btcontriller btcontriller = new Btcontriller(); // 底层框架
    /**
     * Request code passed to FileSelect.openFilePicker; onActivityResult only handles results that
     * carry this value.
     */
    private final int filepickerrequestcode = 10; // 文件选择页面字段
    private Button connectdevicebt; // 连接蓝牙设备
    private Button scanbutton; // 搜索蓝牙设备
    private ListView listView1; // 所有蓝牙List
    private ListView listView2; // 配对蓝牙List
    private ListView listView3; // 文件格式List
    private TextView Receive; // 接收信息TextView
    /**
     * All three arrays go to ApplyPerssion.perssions in onCreate together with requestcode.
     */
    private String[] strings1={"android.permission.ACCESS_COARSE_LOCATION","android.permission.ACCESS_FINE_LOCATION","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"}; // Android12以前搜索设备所需权限
    private String[] strings2={"android.permission.BLUETOOTH_SCAN","android.permission.BLUETOOTH_CONNECT","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"}; // Android12以后搜索设备所需权限
    private String[] strings3={"android.permission.BLUETOOTH_SCAN","android.permission.BLUETOOTH_CONNECT"}; // 使用期间所需权限
    /**
     * Kept index-aligned with devices: each found device adds one "name\naddress" entry here and
     * the device itself there, and the bond follow-up removes both at bondposition, so a listView1
     * position picks the matching device.
     */
    private final ArrayList<String> deviceinfs = new ArrayList<>(); // 增加所有蓝牙名字和地址
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>(); // 增加所有蓝牙设备
    private final ArrayList<BluetoothDevice> bondeddevices = new ArrayList<>(); // 增加配对蓝牙设备
    /**
     * Filled by FileSelect.loadfile from the picked file, then handed to Btcontriller.Uploaddata.
     */
    private final ArrayList<String> filecontentlist = new ArrayList<>(); // 文件多行内容
    private ArrayAdapter arrayAdapter1 = null; // 蓝牙适配器
    private ArrayAdapter spinnerarrayAdapter; // 仪器种类适配器
    private final int requestcode = 1; // 请求码
    /**
     * Set to 0 only after Receivedata returns without throwing, and back to 1 on link loss or
     * adapter off, so pressing Receive again while receiving only shows a toast instead of calling
     * Receivedata a second time.
     */
    private int Receiveflag = 1; // 接收标志，0表示已经开启接收，1表示没有开启接收
    private ArrayAdapter arrayAdapter2 = null; // 配对蓝牙适配器
    /**
     * Derived from the instrument spinner position: positions 0 to 11 give 1 and positions 12 and
     * 13 (the two Level entries) give 2. It decides which file extensions Store and Share offer.
     */
    private int instrumetype = 1; // 仪器类型，1表示全站仪等，2表示水准仪
    /**
     * Order matters: onItemSelected treats every index above 11 as a level, so total-station
     * entries must stay before the Level entries. The array is also passed to
     * Listlanguage.list2languangechangge on a language change, after which spinnerarrayAdapter is
     * refreshed.
     */
    private String[] instrumenttypes={"CTS-M100","TTS-122(Total station)","TTS-102(Total station)","TTS-112(Total station)","TTS-152(Total station)","S2(Total station)","Q2(Total station)","Q3(Total station)","NTS-332(Total station)","RTS-820(Total station)","CTS-630(Total station)","TTS-160(Total station)","03A(Level)","07A(Level)"};
    /**
     * Positions 0 and 1 here are the values stored as langugaeflag and persisted through
     * LanguangeFlagFilestore.
     */
    private String[] languagetype={"中文","English"};
    private Spinner spinner1;
    private ArrayAdapter spinnerarrayAdapter1;
    private ArrayAdapter arrayAdapter3; // 文件适配器
    private Button receivebt; // 接收数据按钮
    private Button clearreceive; // 清空数据按钮
    private Button Storedata; // 保存数据按钮
    private Button sharedata; // 分享数据按钮
    private Button uploadbt; // 上传文件按钮
    private FileShare fileShare; // 分享文件实例化
    private FIlestore fileStore; // 保存文件实例化
    private Button editYes; // 弹窗同意按钮
    private Button editNo; // 弹窗拒绝按钮
    private EditText editText; // 弹窗文件名输入框
    /**
     * Display labels for the file-type dialog, index-aligned with Filetypeslist so that a
     * listView3 position selects the matching extension.
     */
    private final ArrayList<String> Filetypeslistviewlist=new ArrayList<>(); // 文件格式ListView适配器列表
    /**
     * Bare extensions such as ".txt"; the one chosen becomes filehouzhui and is appended to the
     * typed file name.
     */
    private final ArrayList<String> Filetypeslist=new ArrayList<>(); // 文件格式适配器列表
    /**
     * File-type dialog; its title is set again on each language change.
     */
    private AlertDialog alertDialog2=null; // 弹窗实例化
    /**
     * Becomes 1 once permissions are in place or Bluetooth has been enabled through the launcher;
     * onResume reloads paired devices only when it is 1.
     */
    private int bondedflag=0; // 蓝牙允许标志
    private TextView connectstate; // 连接状态TextView
    /**
     * 1 when Store opened the type dialog, 2 when Share did; it is read again when a type is
     * picked and when the file name is confirmed.
     */
    private int Flag1=1; // 标志，用于判断auerDialog是保存还是分享;
    /**
     * Set in onItemClick from Filetypeslist just before alertDialog1 is shown, which is the only
     * way the name dialog opens, so it is set before edittextYes reads it.
     */
    private String filehouzhui; // 后缀名
    private TextView app_name;
    private TextView languagesettext;
    private TextView selecttypetext;
    private TextView Abouttext;
    private TextView receivebytes;
    private TextView receiveareatext;
    private TextView selectcontext;
    private TextView pairtext;
    private TextView uploadtext;
    /**
     * Main-looper handler that turns message codes from background work into UI updates; codes 1,
     * 4, 5, 6, 7, 8, 10 and 11 are handled and any other code is ignored.
     */
    private Handler mainhandler;
    /**
     * 0 for Chinese, 1 for English, matching the languagetype positions; restored from the flag
     * file in onStart.
     */
    private int langugaeflag;
    /**
     * Points at LANUAGEFLAG.txt in the app's external files directory; only its existence is
     * checked here, while reading and writing go through LanguangeFlagFilestore.
     */
    private File lanuageflagfile;
    /**
     * File-name dialog; its title is set each time a file type is picked.
     */
    private AlertDialog alertDialog1=null;

    // 创建蓝牙广播接收器，主要用于获取蓝牙配对状态，蓝牙连接状态，蓝牙搜索状态等来显示或提示用户
    private boolean registerbroadcaster=true;
    /**
     * Set to 1 by each Scan press and to 2 after the first discovery-finished event, so the
     * end-of-search toast appears once per scan request.
     */
    private int searchflag=1;
    /**
     * Running total of received bytes: message 7 adds to it, and Clear, link loss and adapter-off
     * reset it to 0.
     */
    private int bytecount=0;
    /**
     * 1 when the user picked an unpaired device (pair, then connect) and 2 for an already paired
     * one or once that pairing is handled. The bond-state branch only acts when it is 1, so bond
     * events after a direct connection or a handled pairing do not start the remove-and-connect
     * sequence.
     */
    private int flag=1;
    /**
     * Device whose pairing is awaited; the bond-state branch reads this device's bond state
     * directly instead of the intent's extras.
     */
    private BluetoothDevice bondchangeddevice=null;
    /**
     * Index into devices and deviceinfs of the device being paired, removed from both once pairing
     * completes.
     */
    private int bondposition;
    /**
     * Device whose name is shown when message 4 arrives.
     */
    private BluetoothDevice connectdevice=null;
    /**
     * Reacts to found devices, pairing completion, link loss, adapter state and the end of
     * discovery. ACL_CONNECTED and DISCOVERY_STARTED are registered in onStart but match no branch
     * here.
     */
    private final BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(BluetoothDevice.ACTION_FOUND.equals(action)){
                BluetoothDevice BTdevice=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Lists a found device only if it is not already paired (paired ones appear in
                // listView2) and reports a name; the contains check drops repeated ACTION_FOUND
                // broadcasts for the same device during one scan.
                if((BTdevice!=null) && (BTdevice.getBondState()!=BluetoothDevice.BOND_BONDED) && (BTdevice.getName()!=null)){
                    if(!devices.contains(BTdevice)){
                        devices.add(BTdevice);
                        String deviceinf=BTdevice.getName()+"\n"+BTdevice.getAddress();
                        deviceinfs.add(deviceinf);
                        arrayAdapter1.notifyDataSetChanged();
                    }
                }
            }
            else if(BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)){
                // Continues only once the awaited device reports BOND_BONDED, so intermediate
                // bond-state broadcasts are ignored.
                if(bondchangeddevice!=null && bondchangeddevice.getBondState()==BluetoothDevice.BOND_BONDED){
                    // The follow-up is posted to the main thread, so the lists change there;
                    // message 5 refreshes the adapters. flag goes to 2, so later bond-state
                    // broadcasts leave the lists and the connection alone.
                    Runnable followup=new Runnable() {
                        @Override
                        public void run() {
                            if(flag==1){
                                flag=2;
                                // Removes the paired device at the index saved in onItemClick; for
                                // example, pairing the third found device removes index 2 from
                                // both lists, which keeps them aligned.
                                devices.remove(bondposition);
                                deviceinfs.remove(bondposition);
                                // Reloads paired devices so the new pairing appears in listView2.
                                btcontriller.GetBondeddevice(bondeddevices,bondeddevicesinf);
                                Message message=mainhandler.obtainMessage();
                                message.what=5;
                                mainhandler.sendMessage(message);
                                // Connects the freshly paired device and reports progress to
                                // mainhandler.
                                btcontriller.Connection(bondchangeddevice,mainhandler);
                            }
                        }
                    };
                    mainhandler.post(followup);
                }
            }
            else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
                Log.d("BBBBB","BBBB");
                // On link loss the UI returns to the disconnected state and Receiveflag goes back
                // to 1, so Receive can start again after reconnecting; the received text itself is
                // kept.
                connectstate.setText(UItextchange.noconnecttext(langugaeflag,MainActivity.this));
                Receiveflag=1;
                bytecount=0;
                receivebytes.setText(UItextchange.receivedatatext(langugaeflag,MainActivity.this));
                connectdevicebt.setText(UItextchange.connectbuttontext(langugaeflag,MainActivity.this));
                // Releases the socket and streams; nulling the output stream and the socket lets
                // later null checks see that no connection is held.
                if(btcontriller.getBluetoothSocket()!=null){
                    try {
                        if(btcontriller.getInputStream()!=null){
                            btcontriller.getInputStream().close();
                        }
                        if(btcontriller.getOutputStream()!=null){
                            btcontriller.getOutputStream().close();
                            btcontriller.setOutputStream(null);
                        }
                        btcontriller.getBluetoothSocket().close();
                        btcontriller.setBluetoothSocket(null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                // ERROR is the fallback when the extra is missing.
                int blueadapterstate=intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.ERROR);
                // Acts only when the adapter turns off while the status label does not already
                // read not-connected; an adapter switched off with no link shown does nothing
                // here.
                if((blueadapterstate == BluetoothAdapter.STATE_OFF) && (!connectstate.getText().toString().equals(UItextchange.noconnecttext(langugaeflag,MainActivity.this)))){
                    try {
                        if(btcontriller.getBluetoothSocket()!=null){
                            if(btcontriller.getInputStream()!=null){
                                btcontriller.getInputStream().close();
                            }
                            if(btcontriller.getOutputStream()!=null){
                                btcontriller.getOutputStream().close();
                                btcontriller.setOutputStream(null);
                            }
                            btcontriller.getBluetoothSocket().close();
                            btcontriller.setBluetoothSocket(null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    connectdevicebt.setText(UItextchange.connectbuttontext(langugaeflag,MainActivity.this));
                    connectstate.setText(UItextchange.noconnecttext(langugaeflag,MainActivity.this));
                    Receiveflag=1;
                    // Unlike the link-loss branch, this branch also clears the received text.
                    Receive.setText("");
                    bytecount=0;
                    receivebytes.setText(UItextchange.receivedatatext(langugaeflag,MainActivity.this));
                }
            }
            else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)){
                // Shows the end-of-search toast once, then switches searchflag so later
                // discovery-finished events stay silent until the next Scan press.
                if(searchflag==1){
                    Toast.makeText(MainActivity.this,UItextchange.endsearchprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
                    searchflag=2;
                }
            }
        }
    };
    /**
     * Labels for paired devices, shown by arrayAdapter2 and passed with bondeddevices to
     * GetBondeddevice. listView2 positions index bondeddevices, so both lists must keep the same
     * order.
     */
    private ArrayList<String> bondeddevicesinf=new ArrayList<>();

    /**
     * Registered as a field initializer, before the activity starts, as the Activity Result API
     * requires; turnonblue uses it to ask the user to enable Bluetooth. Accepting loads the paired
     * devices and refusing closes the activity.
     */
    final ActivityResultLauncher<Intent> someActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(result.getResultCode()==Activity.RESULT_OK){
                    bondedflag=1;
                    btcontriller.GetBondeddevice(bondeddevices,bondeddevicesinf);
                    arrayAdapter2.notifyDataSetChanged();
                }
                else{
                    finish();
                }
            });

    @SuppressLint({"MissingInflatedId", "SetTextI18n"})
    // 主活动显示
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A true result from ApplyPerssion.perssions sets bondedflag at once; otherwise bondedflag
        // waits for onRequestPermissionsResult or the enable-Bluetooth launcher.
        if(ApplyPerssion.perssions(MainActivity.this,MainActivity.this,requestcode,strings1,strings2,strings3)){
            bondedflag=1;
        }
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main); // 设置主视图

        // 实例化Fileshare变量
        fileShare=new FileShare(this);
        fileStore=new FIlestore(this);

        // 连接设备弹窗
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // One builder yields three separate dialogs, each given its own inflated layout below:
        // alertDialog for choosing a device, alertDialog1 for the file name and alertDialog2 for
        // the file type.
        alertDialog=builder.create();
        view = LayoutInflater.from(this).inflate(R.layout.alertdiaglayout, null);
        view1=LayoutInflater.from(this).inflate(R.layout.alertdiaglayout1,null);
        view2=LayoutInflater.from(this).inflate(R.layout.alertdiaglayout2,null);

        // 文件名输入弹窗和文件格式选择弹窗
        alertDialog1=builder.create();
        alertDialog2=builder.create();

        alertDialog1.setView(view1);
        alertDialog.setView(view);
        alertDialog2.setView(view2);

        editText=view1.findViewById(R.id.fileedittext);

        // 本App各种按钮
        connectdevicebt=findViewById(R.id.connectdevice);
        // Scan lives in the device dialog's layout, not in the activity layout, so it is looked up
        // on view.
        scanbutton=view.findViewById(R.id.buttonscan);

        // 连接设备弹窗中的控件
        selectcontext=view.findViewById(R.id.Tishi);
        pairtext=view.findViewById(R.id.bondeditext);
        listView1=view.findViewById(R.id.bondlistview);
        listView2=view.findViewById(R.id.bondedlistview);
        listView3=view2.findViewById(R.id.FTypeslistview);

        // 仪器选择Spinner
        Spinner spinner=findViewById(R.id.spinner);
        // instrumenttypes is later passed to Listlanguage on a language change and the adapter is
        // then refreshed, so the adapter must keep this same array.
        spinnerarrayAdapter=new ArrayAdapter(MainActivity.this,R.layout.spinnerlayout,instrumenttypes);
        spinner1=findViewById(R.id.languagesetspinner);
        spinnerarrayAdapter1=new ArrayAdapter(MainActivity.this,R.layout.spinnerlayout1,languagetype);
        spinner1.setAdapter(spinnerarrayAdapter1);
        spinner1.setSelection(0);
        // 给Spinner添加显示内容和初始值
        spinner.setAdapter(spinnerarrayAdapter);
        spinner.setSelection(0);

        connectstate=findViewById(R.id.btconnectstate);

        app_name=findViewById(R.id.appname);
        languagesettext=findViewById(R.id.languagesettext);
        selecttypetext=findViewById(R.id.selectinstypetext);

        // 主线程信息处理
        mainhandler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Code 1 carries text in obj to append to the receive area; concatenating with ""
                // turns any obj into a string.
                if(msg.what==1){
                    Receive.append(msg.obj+"");
                }
                else if (msg.what==4) {
                    // Code 4 marks the connection as made, names connectdevice in the status and
                    // turns the connect button into Disconnect.
                    connectstate.setText(UItextchange.connectedtext(langugaeflag,MainActivity.this)+":"+connectdevice.getName());
                    connectdevicebt.setText(UItextchange.disconnectbuttontext(langugaeflag,MainActivity.this));
                    Toast.makeText(MainActivity.this,UItextchange.ReUpprompt(langugaeflag,MainActivity.this),Toast.LENGTH_LONG).show();
                }
                else if (msg.what==5) {
                    // Code 5 refreshes both device lists after the bond follow-up has changed them.
                    arrayAdapter1.notifyDataSetChanged();
                    arrayAdapter2.notifyDataSetChanged();
                }
                else if(msg.what==6){
                    // Code 6 clears the receive area.
                    Receive.setText("");
                }
                else if(msg.what==7){
                    // Code 7 carries a byte count as an Integer; for example, messages of 12 and
                    // then 30 show 42 until a reset.
                    int len=(int)msg.obj;
                    bytecount +=len;
                    receivebytes.setText(UItextchange.receivedatatext(langugaeflag,MainActivity.this)+bytecount);
                }
                else if(msg.what==8){
                    // Code 8 reports a failed connection; the connect button text is left
                    // unchanged.
                    connectstate.setText(UItextchange.noconnecttext(langugaeflag,MainActivity.this));
                    Toast.makeText(MainActivity.this,UItextchange.connectfalseprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
                }
                else if(msg.what==10){
                    Log.d("10","10");
                    // Codes 10 and 11 both return the upload button and label to idle; 10 toasts
                    // success and 11 toasts that the transfer stopped.
                    uploadbt.setText(UItextchange.uploadbttext(langugaeflag,MainActivity.this));
                    uploadtext.setText(UItextchange.nouploadtext(langugaeflag,MainActivity.this));
                    Toast.makeText(MainActivity.this,UItextchange.dataSucprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
                }
                else if(msg.what==11){
                    uploadbt.setText(UItextchange.uploadbttext(langugaeflag,MainActivity.this));
                    uploadtext.setText(UItextchange.nouploadtext(langugaeflag,MainActivity.this));
                    Toast.makeText(MainActivity.this,UItextchange.Stopdataprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
                }
            }
        };

        // 本App中各种TextView控件赋值
        Receive=findViewById(R.id.receivedatatext);
        Abouttext=findViewById(R.id.Abouttext);
        receivebytes=findViewById(R.id.receivebytecount);
        receiveareatext=findViewById(R.id.receivetext);
        uploadtext=findViewById(R.id.uploadtext);

        // 各种按钮控件赋值
        uploadbt=findViewById(R.id.uploadingfiles);
        receivebt=findViewById(R.id.receivedatabutton);
        clearreceive=findViewById(R.id.clearreceive);
        Storedata=findViewById(R.id.Storedata);
        sharedata=findViewById(R.id.sharedata);
        editYes=view1.findViewById(R.id.edittextYes);
        editNo=view1.findViewById(R.id.edittextNo);

        // 创建文件格式适配器
        arrayAdapter3=new ArrayAdapter(MainActivity.this,R.layout.listviewlayout1,Filetypeslistviewlist);

        // 创建蓝牙名称适配器
        arrayAdapter2=new ArrayAdapter(MainActivity.this,R.layout.listviewlayout,bondeddevicesinf);
        arrayAdapter1=new ArrayAdapter(MainActivity.this,R.layout.listviewlayout,deviceinfs);

        // 给listview绑定适配器
        listView1.setAdapter(arrayAdapter1);
        listView2.setAdapter(arrayAdapter2);
        listView3.setAdapter(arrayAdapter3);

        // 设置监听
        connectdevicebt.setOnClickListener(this);
        scanbutton.setOnClickListener(this);
        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        listView3.setOnItemClickListener(this);
        receivebt.setOnClickListener(this);
        uploadbt.setOnClickListener(this);
        clearreceive.setOnClickListener(this);
        Storedata.setOnClickListener(this);
        sharedata.setOnClickListener(this);
        editYes.setOnClickListener(this);
        editNo.setOnClickListener(this);
        spinner.setOnItemSelectedListener(this);
        spinner1.setOnItemSelectedListener(this);

        // Appends the installed versionName to the About text; if the package lookup fails, the
        // text is left as it is.
        String packageName=getPackageName();
        PackageManager pckmanager=getPackageManager();
        PackageInfo packageinfo=null;
        try{
            packageinfo=pckmanager.getPackageInfo(packageName,0);
        }
        catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        if(packageinfo!=null){
            String versionname=packageinfo.versionName;
            String InfomessageAbout=Abouttext.getText().toString()+versionname;
            Abouttext.setText(InfomessageAbout);
            Log.d("versionname",InfomessageAbout);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag file is read only if it exists; on first run langugaeflag stays 0 and the
        // spinner keeps Chinese.
        lanuageflagfile=new File(getExternalFilesDir(null),"LANUAGEFLAG.txt");
        if(lanuageflagfile.exists()){
            try{
                langugaeflag= LanguangeFlagFilestore.Flagread(this);
                // Selecting the saved position fires onItemSelected, which relabels the UI and
                // writes the flag file again.
                spinner1.setSelection(langugaeflag);
            }catch (IOException e){
                // A read failure stops the app instead of falling back to a default language.
                throw new RuntimeException(e);
            }
        }
        // onStart runs on every return to the foreground, so the flag prevents a second
        // registration.
        if(registerbroadcaster){
            IntentFilter intentFilter=new IntentFilter(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(broadcastReceiver,intentFilter);
            registerbroadcaster=false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("REsume","REsume");
        // Refreshes paired devices on each resume, for example after pairing in system settings,
        // but only when Bluetooth is on and bondedflag is 1.
        if(btcontriller.getBtapter().isEnabled() && bondedflag==1){
            btcontriller.GetBondeddevice(bondeddevices,bondeddevicesinf);
            arrayAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied entry is enough to treat the whole request as refused.
        boolean permissionAllgranted=true;
        for(int result:grantResults){
            if(result!= PackageManager.PERMISSION_GRANTED){
                permissionAllgranted=false;
                break;
            }
        }
        // On Android 13 and later, success opens the all-files access settings page for this
        // package, and denial only shows a toast; the activity stays open either way.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            if(permissionAllgranted){
                bondedflag=1;
                Toast.makeText(MainActivity.this,UItextchange.applyperssionprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:"+getPackageName()));
                startActivity(intent);
            }
            else{
                Toast.makeText(MainActivity.this,UItextchange.failperssionprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
            }
        }
        else{
            // Below Android 13, a full grant loads paired devices or first asks for Bluetooth to
            // be enabled, while any denial closes the activity.
            if(permissionAllgranted){
                if(btcontriller.getBtapter().isEnabled()){
                    bondedflag=1;
                    btcontriller.GetBondeddevice(bondeddevices,bondeddevicesinf);
                    arrayAdapter2.notifyDataSetChanged();
                }
                else{
                    btcontriller.turnonblue(someActivityResultLauncher);
                }
            }
            else{
                Toast.makeText(MainActivity.this,UItextchange.failperssionprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops discovery and drops the receiver before releasing the socket.
        if(btcontriller.getBtapter().isDiscovering()){
            btcontriller.canclesearch();
        }
        unregisterReceiver(broadcastReceiver);
        if(btcontriller.getBluetoothSocket()!=null){
            try {
                if(btcontriller.getInputStream()!=null) {
                    btcontriller.getInputStream().close();
                }
                if(btcontriller.getOutputStream()!=null){
                    btcontriller.getOutputStream().close();
                    btcontriller.setOutputStream(null);
                }
                btcontriller.getBluetoothSocket().close();
                btcontriller.setBluetoothSocket(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Device-choice dialog, created in onCreate with view as its content.
     */
    AlertDialog alertDialog=null;
    @SuppressLint("MissingPermission")
    // 按钮监听，处理不同的按钮事件
    @Override
    public void onClick(View v) {
        // The connect button's current text selects the action: Connect opens the device dialog,
        // Disconnect closes the link, and a Connecting status only shows a toast.
        if(v.getId()==R.id.connectdevice){
            // 设置Button的更换事件
            if((connectdevicebt.getText().toString().equals(UItextchange.connectbuttontext(langugaeflag,MainActivity.this)))&&(!connectstate.getText().toString().equals(UItextchange.connectingtext(langugaeflag,MainActivity.this)))){
                // If Bluetooth is off, the enable request is launched and the dialog is shown at
                // the same time.
                if(!btcontriller.getBtapter().isEnabled()){
                    btcontriller.turnonblue(someActivityResultLauncher);
                }
                alertDialog.show();
            }
            else if(connectdevicebt.getText().toString().equals(UItextchange.disconnectbuttontext(langugaeflag,MainActivity.this))){
                if(btcontriller.getBluetoothSocket()!=null){
                    try {
                        // Only the status text changes here; the button text, Receiveflag and byte
                        // count are reset when the link-loss broadcast arrives.
                        connectstate.setText(UItextchange.disconnecttext(langugaeflag,MainActivity.this));
                        if(btcontriller.getInputStream()!=null) {
                            btcontriller.getInputStream().close();
                        }
                        if(btcontriller.getOutputStream()!=null){
                            btcontriller.getOutputStream().close();
                            btcontriller.setOutputStream(null);
                        }
                        btcontriller.getBluetoothSocket().close();
                        btcontriller.setBluetoothSocket(null);
                        Receive.setText("");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(connectstate.getText().toString().equals(UItextchange.connectingtext(langugaeflag,MainActivity.this))){
                Toast.makeText(MainActivity.this,UItextchange.connectingtext(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
            }
        }
        else if (v.getId()==R.id.buttonscan){
            // Re-arms the one-time end-of-search toast.
            searchflag=1;
            if(btcontriller.getBtapter().isDiscovering()){
                Toast.makeText(MainActivity.this,UItextchange.searchingprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
            }
            else{
                // A new scan starts from empty found lists so both lists stay aligned; listView1
                // is redrawn when the next device is found.
                devices.clear();
                deviceinfs.clear();
                btcontriller.searchdevice();
            }
        }
        else if(v.getId()==R.id.receivedatabutton){
            // Receiving needs a status that is neither not-connected nor connecting, that is, a
            // connected label.
            if((!connectstate.getText().toString().equals(UItextchange.noconnecttext(langugaeflag,MainActivity.this)))&&(!connectstate.getText().toString().equals(UItextchange.connectingtext(langugaeflag,MainActivity.this)))){
                if(Receiveflag==0){
                    Toast.makeText(MainActivity.this,UItextchange.yesreceivetext(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
                }else{
                    try {
                        btcontriller.Receivedata(mainhandler);
                        Receiveflag=0;
                        Toast.makeText(MainActivity.this, UItextchange.yesreceivetext(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else{
                Toast.makeText(MainActivity.this,UItextchange.noconnecttext(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
            }

        }
        else if(v.getId()==R.id.clearreceive){
            // Clears the text and the byte counter without touching the connection or Receiveflag.
            Receive.setText("");
            receivebytes.setText(UItextchange.receivedatatext(langugaeflag,MainActivity.this));
            bytecount=0;
        }
        else if(v.getId()==R.id.Storedata){
            // Records that the type and name dialogs that follow are for saving.
            Flag1=1;
            String re=Receive.getText().toString();
            String fileprompt=UItextchange.fileprompt(langugaeflag,MainActivity.this);
            if(re.isEmpty()){
                Toast.makeText(MainActivity.this,UItextchange.dataemptyprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
            }
            else{
                // For total stations, RecogcoordinateDXFdata classifies the received text: 1 gives
                // .dxf only; 2 gives .txt, .gsi, .csv and .dat; 3 gives .txt and .csv; 0 gives
                // .txt. Any other result opens no dialog.
                if(this.instrumetype==1){
                    int datakind=RecogDataUntil.RecogcoordinateDXFdata(re);
                    if(datakind==1){
                        // Both lists are cleared and refilled together so that each label stays at
                        // the same index as its extension.
                        Filetypeslist.clear();
                        Filetypeslistviewlist.clear();
                        Collections.addAll(Filetypeslist,".dxf");
                        Collections.addAll(Filetypeslistviewlist,"dxf "+fileprompt);
                        arrayAdapter3.notifyDataSetChanged();
                        alertDialog2.show();
                    }
                    else if(datakind==2){
                        Filetypeslist.clear();
                        Filetypeslistviewlist.clear();
                        Collections.addAll(Filetypeslist,".txt",".gsi",".csv",".dat");
                        Collections.addAll(Filetypeslistviewlist,"txt "+fileprompt,"gsi "+fileprompt,"csv "+fileprompt,"dat "+fileprompt);
                        arrayAdapter3.notifyDataSetChanged();
                        alertDialog2.show();
                    }
                    else if(datakind==3){
                        Filetypeslist.clear();
                        Filetypeslistviewlist.clear();
                        Collections.addAll(Filetypeslist,".txt",".csv");
                        Collections.addAll(Filetypeslistviewlist,"txt "+fileprompt,"csv "+fileprompt);
                        arrayAdapter3.notifyDataSetChanged();
                        alertDialog2.show();
                    }
                    else if(datakind==0){
                        Filetypeslist.clear();
                        Filetypeslistviewlist.clear();
                        Collections.addAll(Filetypeslist,".txt");
                        Collections.addAll(Filetypeslistviewlist,"txt "+fileprompt);
                        arrayAdapter3.notifyDataSetChanged();
                        alertDialog2.show();
                    }
                }
                else{
                    // Levels always get the six extensions .L, .T, .M, .X, .A and .N, without
                    // inspecting the data.
                    Filetypeslist.clear();
                    Filetypeslistviewlist.clear();
                    Collections.addAll(Filetypeslist,".L",".T",".M",".X",".A",".N");
                    Collections.addAll(Filetypeslistviewlist,".L "+fileprompt,".T "+fileprompt,".M "+fileprompt,".X "+fileprompt,".A "+fileprompt,".N "+fileprompt);
                    arrayAdapter3.notifyDataSetChanged();
                    alertDialog2.show();
                }
            }
        }
        else if(v.getId()==R.id.sharedata){
            // Same type selection as Store, but Flag1 = 2 sends the confirmed name to FileShare.
            Flag1=2;
            String re=Receive.getText().toString();
            String fileprompt=UItextchange.fileprompt(langugaeflag,MainActivity.this);
            if(re.isEmpty()){
                Toast.makeText(MainActivity.this,UItextchange.dataemptyprompt(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
            }
            else{
                if(this.instrumetype==1){
                    // Same code-to-extension mapping as in the Store branch.
                    int datakind=RecogDataUntil.RecogcoordinateDXFdata(re);
                    if(datakind==1){
                        Filetypeslist.clear();
                        Filetypeslistviewlist.clear();
                        Collections.addAll(Filetypeslist,".dxf");
                        Collections.addAll(Filetypeslistviewlist,"dxf "+fileprompt);
                        arrayAdapter3.notifyDataSetChanged();
                        alertDialog2.show();
                    }
                    else if(datakind==2){
                        Filetypeslist.clear();
                        Filetypeslistviewlist.clear();
                        Collections.addAll(Filetypeslist,".txt",".gsi",".csv",".dat");
                        Collections.addAll(Filetypeslistviewlist,"txt "+fileprompt,"gsi "+fileprompt,"csv "+fileprompt,"dat "+fileprompt);
                        arrayAdapter3.notifyDataSetChanged();
                        alertDialog2.show();
                    }
                    else if(datakind==3){
                        Filetypeslist.clear();
                        Filetypeslistviewlist.clear();
                        Collections.addAll(Filetypeslist,".txt",".csv");
                        Collections.addAll(Filetypeslistviewlist,"txt "+fileprompt,"csv "+fileprompt);
                        arrayAdapter3.notifyDataSetChanged();
                        alertDialog2.show();
                    }
                    else if(datakind==0) {
                        Filetypeslist.clear();
                        Filetypeslistviewlist.clear();
                        Collections.addAll(Filetypeslist,".txt");
                        Collections.addAll(Filetypeslistviewlist,"txt "+fileprompt);
                        arrayAdapter3.notifyDataSetChanged();
                        alertDialog2.show();
                    }
                }
                else{
                    Filetypeslist.clear();
                    Filetypeslistviewlist.clear();
                    Collections.addAll(Filetypeslist,".L",".T",".M",".X",".A",".N");
                    Collections.addAll(Filetypeslistviewlist,".L "+fileprompt,".T "+fileprompt,".M "+fileprompt,".X "+fileprompt,".A "+fileprompt,".N "+fileprompt);
                    arrayAdapter3.notifyDataSetChanged();
                    alertDialog2.show();
                }
            }
        }
        else if(v.getId()==R.id.edittextYes){
            // The whole receive area is written out, not only the data received since the last
            // save.
            String info=Receive.getText().toString();
            if(Flag1==1){
                // The file name is the typed text plus the chosen extension; for example, "site1"
                // with ".csv" gives "site1.csv". .csv goes through CsvfileStore and every other
                // extension through FileStore. A failed write returns before the saved-to toast
                // and leaves the name dialog open.
                fileStore.setFilename(editText.getText().toString()+filehouzhui);
                if(filehouzhui.equals(".csv")){
                    try {
                        fileStore.CsvfileStore(info);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                else {
                    try {
                        fileStore.FileStore(info);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                String filepath=fileStore.getFile().getAbsolutePath();
                String[] object=filepath.split("0",2);
                Toast.makeText(MainActivity.this,UItextchange.savetoprompt(langugaeflag,MainActivity.this)+object[1],Toast.LENGTH_SHORT).show();
                // Only the name dialog needs dismissing, because the type dialog was closed when
                // the type was picked.
                alertDialog1.dismiss();
            }
            else {
                // Share writes the file through FileShare with the same csv rule, then hands it to
                // SystemShare; a failed write returns first and leaves the name dialog open.
                fileShare.setFilename(editText.getText().toString()+filehouzhui);
                if(filehouzhui.equals(".csv")){
                    try{
                        fileShare.CsvfileStore(info);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                else{
                    try {
                        fileShare.FileStore(info);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                fileShare.SystemShare();
                alertDialog1.dismiss();
            }
        }
        else if(v.getId()==R.id.edittextNo){
            alertDialog1.dismiss();
        }
        else if(v.getId()==R.id.uploadingfiles){
            // Upload also requires a connected status; the upload button text then chooses between
            // starting and stopping.
            if((!connectstate.getText().toString().equals(UItextchange.noconnecttext(langugaeflag,MainActivity.this)))&&(!connectstate.getText().toString().equals(UItextchange.connectingtext(langugaeflag,MainActivity.this)))){
                if(uploadbt.getText().toString().equals(UItextchange.uploadbttext(langugaeflag,MainActivity.this))){
                    // uploadflag is a static switch on UploadThread: 1 before the picker opens, 0
                    // when Stop is pressed. The upload itself begins in onActivityResult.
                    UploadThread.uploadflag=1;
                    FileSelect.openFilePicker(this,filepickerrequestcode);
                }
                else {
                    UploadThread.uploadflag=0;
                }
            }
            else{
                Toast.makeText(MainActivity.this,UItextchange.noconnecttext(langugaeflag,MainActivity.this),Toast.LENGTH_SHORT).show();
            }

        }
    }

    @SuppressLint("MissingPermission")
    @Override
    // Listview和Alertdiaog中按钮的监听
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An unpaired device from listView1: the status shows connecting and createBond starts
        // pairing. The connection is made later in the bond-state branch of broadcastReceiver,
        // using the bondposition and bondchangeddevice saved here.
        if(parent.getId()==R.id.bondlistview){
            flag=1;
            connectstate.setText(UItextchange.connectingtext(langugaeflag,MainActivity.this));
            BluetoothDevice bluetoothDevice=devices.get(position);
            bondposition=position;
            bondchangeddevice=bluetoothDevice;
            connectdevice=bluetoothDevice;
            bluetoothDevice.createBond();
            alertDialog.dismiss();
        }
        else if (parent.getId() == R.id.bondedlistview) {
            // A paired device from listView2 is connected directly; flag = 2 keeps the bond-state
            // branch from starting a second connection.
            flag=2;
            connectstate.setText(UItextchange.connectingtext(langugaeflag,MainActivity.this));
            BluetoothDevice bluetoothDevice=bondeddevices.get(position);
            connectdevice=bluetoothDevice;
            bondchangeddevice=bluetoothDevice;
            btcontriller.Connection(bluetoothDevice,mainhandler);
            alertDialog.dismiss();
        }
        else if(parent.getId()== R.id.FTypeslistview){
            // The name dialog's title reflects the action in Flag1 and the chosen extension; the
            // extension is saved to filehouzhui before the type dialog gives way to the name
            // dialog.
            if(Flag1==1){
                alertDialog1.setTitle(UItextchange.alert2savetilte(langugaeflag,MainActivity.this)+"("+Filetypeslist.get(position)+UItextchange.fileprompt(langugaeflag,MainActivity.this)+")");
            }
            else{
                alertDialog1.setTitle(UItextchange.alert2sharetilte(langugaeflag,MainActivity.this)+"("+Filetypeslist.get(position)+UItextchange.fileprompt(langugaeflag,MainActivity.this)+")");
            }
            filehouzhui=Filetypeslist.get(position);
            alertDialog2.dismiss();
            alertDialog1.show();
        }
    }

    @Override
    // 仪器和语言Spinner监听
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // For example, "TTS-160(Total station)" at position 11 gives type 1, and "03A(Level)" at
        // position 12 gives type 2.
        if(parent.getId()==R.id.spinner){
            if(position<=11){
                this.instrumetype=1;
            }
            else{
                this.instrumetype=2;
            }
        }
        else if(parent.getId()==R.id.languagesetspinner){

            // Both branches do the same work with 0 or 1: relabel the views, pass the instrument
            // names to Listlanguage, update the file-name hint and the type-dialog title, and
            // store the flag so that onStart restores it.
            if(position==0){
                langugaeflag=0;
                UIlanguage.UIlanguagechange(this,0,app_name,languagesettext,
                        selecttypetext,connectstate,Abouttext,receivebytes,
                        selectcontext,pairtext,receiveareatext,uploadtext,
                        connectdevicebt,receivebt,clearreceive,Storedata,sharedata,
                scanbutton,uploadbt);
                Listlanguage.list2languangechangge(langugaeflag,instrumenttypes);
                spinnerarrayAdapter.notifyDataSetChanged();
                editText.setHint(UItextchange.edittext(langugaeflag,MainActivity.this));
                alertDialog2.setTitle(UItextchange.alert1title(langugaeflag,MainActivity.this));
                try {
                    LanguangeFlagFilestore.FlagStore(langugaeflag, this);
                }
                catch (IOException e){
                    // A failed write of the flag stops the app.
                    throw new RuntimeException(e);
                }
            }
            else if (position==1) {
                langugaeflag=1;
                UIlanguage.UIlanguagechange(this,1,app_name,languagesettext,
                        selecttypetext,connectstate,Abouttext,receivebytes,
                        selectcontext,pairtext,receiveareatext,uploadtext,
                        connectdevicebt,receivebt,clearreceive,Storedata,sharedata,
                        scanbutton,uploadbt);
                Listlanguage.list2languangechangge(langugaeflag,instrumenttypes);
                spinnerarrayAdapter.notifyDataSetChanged();
                editText.setHint(UItextchange.edittext(langugaeflag,MainActivity.this));
                alertDialog2.setTitle(UItextchange.alert1title(langugaeflag,MainActivity.this));
                try{
                    LanguangeFlagFilestore.FlagStore(langugaeflag,this);
                }catch (IOException e){
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Layouts inflated in onCreate for the device, file-name and file-type dialogs; their child
     * views are looked up from these.
     */
    View view=null;
    View view1=null;
    View view2=null;

    // activity跳转结果获取
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker started by the Upload button is handled; a
        // cancelled pick leaves the button showing Upload.
        if(requestCode==filepickerrequestcode && resultCode==RESULT_OK){
            Log.d("ac","aaaaaaa");
            if(data!=null){
                // Labels switch to the uploading state before the file is read; messages 10 and 11
                // switch them back, and 11 is sent here if reading the file or starting fails.
                uploadbt.setText(UItextchange.stopuploadbttext(langugaeflag,MainActivity.this));
                uploadtext.setText(UItextchange.uploadingtext(langugaeflag,MainActivity.this));
                Uri uri= data.getData();
                try {
                    // Reads the picked file into filecontentlist, which is then passed to
                    // Uploaddata along with mainhandler.
                    FileSelect.loadfile(filecontentlist,uri,this);
                } catch (IOException e) {
                    e.printStackTrace();
                    mainhandler.sendEmptyMessage(11);
                    return;
                }
                try {
                    btcontriller.Uploaddata(mainhandler,filecontentlist);
                } catch (IOException e) {
                    e.printStackTrace();
                    mainhandler.sendEmptyMessage(11);
                }
            }
        }
    }
}
