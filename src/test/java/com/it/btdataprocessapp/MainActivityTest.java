/*
 * Drives MainActivity under Robolectric through each job on its screens: startup labels, enabling
 * Bluetooth, scanning and pairing, connecting and disconnecting, receiving, clearing, saving,
 * sharing, uploading, switching language and the permission result. setUp points external storage
 * at a temporary folder and gives an enabled adapter with no bonded devices. Tests adjust that
 * shadow state first and then call start, which builds the activity. Helpers look up views in the
 * activity's content and in its separate views view, view1 and view2. Each click, pick and
 * broadcast idles the main looper, and work on Bluetooth threads is awaited with waitUntil.
 */
package com.it.btdataprocessapp;

import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static android.bluetooth.BluetoothDevice.BOND_BONDED;
import static android.bluetooth.BluetoothDevice.BOND_NONE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ThreadUntil.ReceiveThread;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Each job of the app, through MainActivity, with Robolectric's Bluetooth shadows as the instrument. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Address of the one device most tests use; list entries are checked as the device name, a
     * newline, then this address.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";

    /** An instrument that does not answer. */
    @Implements(BluetoothSocket.class)
    public static class RefusingSocket extends ShadowBluetoothSocket {
        @Implementation
        protected void connect() throws IOException {
            throw new IOException("refused");
        }
    }

    /**
     * A fresh folder for each test holds the fake external storage and the upload source files, so
     * files saved by one test are gone in the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private BluetoothAdapter adapter;
    /**
     * Set by start; the language test keeps one instance aside and switches back to it after
     * building a second.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws IOException {
        // External storage becomes storage/emulated/0 under the temporary folder, so the app's
        // BlueToothAssistant folder is created there; this has to happen before start builds the
        // activity.
        ShadowEnvironment.setExternalStorageDirectory(tmp.newFolder("storage", "emulated", "0").toPath());
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Each test begins with an enabled adapter and no pairings; tests that need a paired or
        // disabled adapter change this before calling start.
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
    }

    /**
     * Granting before the build matters: setup takes the activity through to resume, and without
     * the grant it asks for the Bluetooth permissions at startup, as the permission test checks.
     */
    private void start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds a shadow device with the given name and bond state; a null name is allowed and is
     * used to check that unnamed devices are left out of scan results.
     */
    private BluetoothDevice device(String address, String name, int bond) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bond);
        return device;
    }

    /**
     * Replaces the adapter's bonded set with just this device, so a second call forgets the first.
     */
    private void paired(BluetoothDevice device) {
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /**
     * Runs every task now queued on the main looper, including handler messages posted from other
     * threads and broadcasts sent through the activity.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in all. Each round idles the
     * main looper so results posted from Bluetooth threads reach the views. The last assert fails
     * the test if the condition never held.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String str(int id) {
        return activity.getString(id);
    }

    private String text(int id) {
        // Finds views only in the activity's content; a missing id gives a NullPointerException
        // here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The activity's findViewById does not reach views in view and view1, so the lookup falls back
     * to them in that order; an id found nowhere fails with a NullPointerException at
     * performClick.
     */
    private void click(int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            view = activity.view.findViewById(id);
        }
        if (view == null) {
            view = activity.view1.findViewById(id);
        }
        view.performClick();
        idle();
    }

    /**
     * Lists are looked up in view first, and any list not there is looked up in view2.
     */
    private ListView list(int id) {
        ListView list = activity.view.findViewById(id);
        return list != null ? list : activity.view2.findViewById(id);
    }

    private void pick(int listId, int position) {
        // Passes no child view and uses the position as the row id too, so the list's click
        // listener has to work from the position alone.
        list(listId).performItemClick(null, position, position);
        idle();
    }

    /**
     * Reads entries from the adapter rather than from laid-out rows, so it sees every entry even
     * when the list is not on screen.
     */
    private List<Object> items(int listId) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list(listId).getAdapter().getCount(); i++) {
            items.add(list(listId).getAdapter().getItem(i));
        }
        return items;
    }

    /**
     * Sends through the activity's context; idle then delivers the intent to the activity's
     * registered receivers before the test goes on.
     */
    private void send(Intent intent) {
        activity.sendBroadcast(intent);
        idle();
    }

    private void found(BluetoothDevice device) {
        send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private BluetoothSocket connectPaired() throws InterruptedException {
        // The shadow device hands out one socket until reset; a real one makes a new socket each time.
        ShadowBluetoothDevice.reset();
        // Opens the device chooser and picks the first bonded entry, which is the single device
        // set by paired.
        click(R.id.connectdevice);
        pick(R.id.bondedlistview, 0);
        // Waits only for the state text to leave connecting, so this returns after a refused
        // connection as well as after a good one.
        waitUntil(() -> !text(R.id.btconnectstate).equals(str(R.string.connectingCh)));
        return activity.btcontriller.getBluetoothSocket();
    }

    /**
     * Fills the receive area directly without Bluetooth, so the save, share, clear and disconnect
     * tests control its content.
     */
    private void receiveArea(String data) {
        ((TextView) activity.findViewById(R.id.receivedatatext)).setText(data);
    }

    private void nameAndConfirm(String name) {
        // The naming dialog in view1 has to be showing before the name is typed and confirmed.
        assertTrue(activity.view1.isAttachedToWindow());
        ((EditText) activity.view1.findViewById(R.id.fileedittext)).setText(name);
        click(R.id.edittextYes);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Waits about five seconds for the first byte, then reads bytes one at a time up to the dollar
     * sign that ends each upload. Each byte becomes one char, so only single-byte text reads back
     * as sent.
     */
    private static String readUntilDollar(InputStream in) throws IOException, InterruptedException {
        StringBuilder sent = new StringBuilder();
        int c;
        for (int i = 0; i < 500 && in.available() == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(in.available() > 0);
        while ((c = in.read()) != '$') {
            sent.append((char) c);
        }
        return sent.toString();
    }

    @Test
    public void startShowsChineseScreenWithVersion() throws Exception {
        // A fresh start shows the Chinese strings, and the About text is the About label followed
        // by the package's versionName.
        start(true);
        assertEquals(str(R.string.app_nameCh), text(R.id.appname));
        assertEquals(str(R.string.noconnectCh), text(R.id.btconnectstate));
        assertEquals(str(R.string.connectbuttonCh), text(R.id.connectdevice));
        assertEquals(str(R.string.uploadCh), text(R.id.uploadingfiles));
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals(str(R.string.AboutCh) + version, text(R.id.Abouttext));
        // The instrument list is checked by the literal label at position 1.
        assertEquals("TTS-122(全站仪)", ((Spinner) activity.findViewById(R.id.spinner)).getItemAtPosition(1));
    }

    @Test
    public void connectWithBluetoothOffAsksToEnableIt() {
        paired(device(ADDRESS, "CTS", BOND_BONDED));
        shadowOf(adapter).setEnabled(false);
        start(true);
        // With the adapter off, the paired device is not listed yet.
        assertEquals(0, list(R.id.bondedlistview).getCount());

        click(R.id.connectdevice);
        // Connecting with the adapter off asks the system for a result on enabling Bluetooth and
        // shows alertDialog in the meantime.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertTrue(activity.alertDialog.isShowing());
        // The adapter is switched on before the OK result arrives, so the bonded list filled on
        // that result finds the paired device.
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList("CTS\n" + ADDRESS), items(R.id.bondedlistview));
        assertFalse(activity.isFinishing());

        shadowOf(adapter).setEnabled(false);
        click(R.id.connectdevice);
        request = shadowOf(activity).getNextStartedActivityForResult();
        // A refused request finishes the activity, unlike the accepted one above.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanListsFoundUnpairedNamedDevicesOnce() {
        // Discovery starts from the scan button inside the device chooser, so connect is clicked
        // first.
        start(true);
        click(R.id.connectdevice);
        click(R.id.buttonscan);
        assertTrue(adapter.isDiscovering());
        BluetoothDevice instrument = device(ADDRESS, "TTS", BOND_NONE);
        // Found results are filtered: the same device twice, an unnamed device and an already
        // bonded one leave a single entry.
        found(instrument);
        found(instrument);
        found(device("00:11:22:33:44:66", null, BOND_NONE));
        found(device("00:11:22:33:44:77", "Paired", BOND_BONDED));
        assertEquals(Collections.singletonList("TTS\n" + ADDRESS), items(R.id.bondlistview));

        // Two discovery-finished broadcasts give only one toast in the whole test, so the second
        // is ignored and nothing earlier showed a toast.
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(str(R.string.endsearchedCh), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pairingAFoundDeviceConnectsIt() throws Exception {
        start(true);
        click(R.id.connectdevice);
        click(R.id.buttonscan);
        BluetoothDevice instrument = device(ADDRESS, "TTS", BOND_NONE);
        found(instrument);
        // Picking an unpaired found device moves the state to connecting before any bonding has
        // happened.
        pick(R.id.bondlistview, 0);
        assertEquals(str(R.string.connectingCh), text(R.id.btconnectstate));

        // The bond is completed on both the device and the adapter before the bond-state
        // broadcast, and the connection follows that broadcast.
        shadowOf(instrument).setBondState(BOND_BONDED);
        paired(instrument);
        send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, instrument));
        waitUntil(() -> text(R.id.btconnectstate).equals(str(R.string.connectedCh) + ":TTS"));
        assertEquals(str(R.string.disconnectbuttonCh), text(R.id.connectdevice));
        // Once connected, the device leaves the found list and appears in the bonded list.
        assertEquals(Collections.emptyList(), items(R.id.bondlistview));
        assertEquals(Collections.singletonList("TTS\n" + ADDRESS), items(R.id.bondedlistview));

        BluetoothDevice other = device("00:11:22:33:44:66", "RTS", BOND_NONE);
        found(other);
        // A bond-state broadcast for a device still at BOND_NONE has to leave it in the found
        // list; the sleep and idle give background work time to change the list first.
        send(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        Thread.sleep(200);
        idle();
        assertEquals(Collections.singletonList("RTS\n00:11:22:33:44:66"), items(R.id.bondlistview));
    }

    @Test
    public void connectsAPairedDevice() throws Exception {
        paired(device(ADDRESS, "CTS", BOND_BONDED));
        start(true);
        // A good connection leaves the socket connected, shows the device name after the connected
        // label and ends with the ReUpprompt toast.
        assertTrue(connectPaired().isConnected());
        assertEquals(str(R.string.connectedCh) + ":CTS", text(R.id.btconnectstate));
        assertEquals(str(R.string.disconnectbuttonCh), text(R.id.connectdevice));
        assertEquals(str(R.string.ReUppromptCh), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = RefusingSocket.class)
    public void failedConnectionShowsNotConnected() throws Exception {
        paired(device(ADDRESS, "CTS", BOND_BONDED));
        start(true);
        // Under RefusingSocket the wait in connectPaired still ends because the state leaves
        // connecting, and the activity returns to not connected with a failure toast.
        connectPaired();
        assertEquals(str(R.string.noconnectCh), text(R.id.btconnectstate));
        assertEquals(str(R.string.connectfasleCh), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disconnectLinkLossAndAdapterOffReturnToNotConnected() throws Exception {
        paired(device(ADDRESS, "CTS", BOND_BONDED));
        start(true);
        BluetoothSocket socket = connectPaired();
        receiveArea("N1");
        // Clicking the button while connected closes the socket, drops it from the controller and
        // clears the receive area at once. The state shows disconnecting until the link-loss
        // broadcast arrives.
        click(R.id.connectdevice);
        assertEquals(str(R.string.disconnectingCh), text(R.id.btconnectstate));
        assertFalse(socket.isConnected());
        assertNull(activity.btcontriller.getBluetoothSocket());
        assertEquals("", text(R.id.receivedatatext));
        send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        assertEquals(str(R.string.noconnectCh), text(R.id.btconnectstate));
        assertEquals(str(R.string.connectbuttonCh), text(R.id.connectdevice));

        socket = connectPaired();
        // Link loss alone, with no click, closes the socket and resets the state.
        send(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        assertFalse(socket.isConnected());
        assertEquals(str(R.string.noconnectCh), text(R.id.btconnectstate));

        socket = connectPaired();
        receiveArea("N2");
        // The adapter turning off also closes the socket, resets the state and the button, and
        // clears the received text.
        send(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertFalse(socket.isConnected());
        assertEquals(str(R.string.noconnectCh), text(R.id.btconnectstate));
        assertEquals(str(R.string.connectbuttonCh), text(R.id.connectdevice));
        assertEquals("", text(R.id.receivedatatext));
    }

    @Test
    public void receiveShowsInstrumentTextWithByteCount() throws Exception {
        paired(device(ADDRESS, "CTS", BOND_BONDED));
        start(true);
        // Receiving without a connection only shows a toast and opens no input stream.
        click(R.id.receivedatabutton);
        assertEquals(str(R.string.noconnectCh), ShadowToast.getTextOfLatestToast());
        assertNull(activity.btcontriller.getInputStream());

        BluetoothSocket socket = connectPaired();
        receiveArea("old");
        // Threads alive before the click are remembered, so the later check sees only receive
        // threads the click started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(R.id.receivedatabutton);
        assertEquals(str(R.string.yesreceiveCh), ShadowToast.getTextOfLatestToast());
        // The instrument writes from a thread that then ends, so later reads fail while the socket
        // still reports connected.
        Thread instrument = new Thread(() -> {
            try {
                shadowOf(socket).getInputStreamFeeder().write("N1,2.5\r\n".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        instrument.start();
        instrument.join();
        // The 8 is the byte count of N1,2.5 plus CR and LF, shown after the count label; the
        // received text replaces old.
        waitUntil(() -> text(R.id.receivebytecount).equals(str(R.string.receivedatatextCh) + "8"));
        assertEquals("N1,2.5\r\n", text(R.id.receivedatatext));
        // Once reads fail, the receive thread ends while the socket stays connected; the socket is
        // then closed so nothing outlives the test.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ReceiveThread && !before.contains(t)));
        assertTrue(socket.isConnected());
        socket.close();
    }

    @Test
    public void clearEmptiesReceiveAreaAndCount() {
        start(true);
        receiveArea("N1");
        ((TextView) activity.findViewById(R.id.receivebytecount)).setText(str(R.string.receivedatatextCh) + "2");
        // Clearing empties the text and leaves the count label with no number.
        click(R.id.clearreceive);
        assertEquals("", text(R.id.receivedatatext));
        assertEquals(str(R.string.receivedatatextCh), text(R.id.receivebytecount));
    }

    @Test
    public void instrumentTypeChoosesOfferedFileTypes() {
        start(true);
        receiveArea("0\r\nSECTION\r\n2\r\nTABLES\r\n");
        click(R.id.Storedata);
        // DXF text with a TABLES section offers only the dxf type for the default instrument.
        assertEquals(Collections.singletonList("dxf 文件"), items(R.id.FTypeslistview));

        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(12);
        idle();
        // With the instrument at spinner position 12, the same text offers six lettered types
        // instead.
        click(R.id.Storedata);
        assertEquals(Arrays.asList(".L 文件", ".T 文件", ".M 文件", ".X 文件", ".A 文件", ".N 文件"), items(R.id.FTypeslistview));
    }

    @Test
    public void saveWritesTheChosenFileType() throws Exception {
        start(true);
        click(R.id.Storedata);
        // An empty receive area shows a toast and does not open the file-type dialog in view2.
        assertEquals(str(R.string.receiveareaemptyCh), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.view2.isAttachedToWindow());

        receiveArea("1,2,3,P1,A\r\n4,5,6,,\r\n");
        click(R.id.Storedata);
        // Comma rows offer four types, and position 2 picks csv.
        assertEquals(Arrays.asList("txt 文件", "gsi 文件", "csv 文件", "dat 文件"), items(R.id.FTypeslistview));
        pick(R.id.FTypeslistview, 2);
        File folder = new File(Environment.getExternalStorageDirectory(), "BlueToothAssistant");
        // A plain file where the BlueToothAssistant folder belongs makes the save fail: the latest
        // toast is still the empty-area text rather than a save-to prompt.
        assertTrue(folder.createNewFile());
        nameAndConfirm("site10");
        assertEquals(str(R.string.receiveareaemptyCh), ShadowToast.getTextOfLatestToast());
        assertTrue(folder.delete());
        nameAndConfirm("site10");
        File saved = new File(Environment.getExternalStorageDirectory(), "BlueToothAssistant/site10.csv");
        // Saving as csv drops trailing empty fields, so 4,5,6,, becomes 4,5,6, while the line
        // endings stay CRLF.
        assertEquals("1,2,3,P1,A\r\n4,5,6\r\n", read(saved));
        String prompt = ShadowToast.getTextOfLatestToast();
        assertTrue(prompt, prompt.startsWith(str(R.string.savetoCh)) && prompt.endsWith("/BlueToothAssistant/site10.csv"));
    }

    /**
     * Runs one share: fills the area, picks a type, names the file, then takes the file URI out of
     * the send intent wrapped in the chooser.
     */
    private Uri share(String data, int type, String name) {
        receiveArea(data);
        click(R.id.sharedata);
        pick(R.id.FTypeslistview, type);
        nameAndConfirm(name);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareHandsTheFileToTheChooser() throws Exception {
        start(true);
        Uri text = share("abc", 0, "note");
        // A txt share is written to the BlueToothAssistant folder and handed out as a content URI
        // of the app's provider.
        assertEquals("abc", read(new File(Environment.getExternalStorageDirectory(), "BlueToothAssistant/note.txt")));
        assertEquals("content", text.getScheme());
        assertEquals("com.it.btdataprocessapp.provider", text.getAuthority());

        Uri rows = share("1,2,3,P1,A\r\n4,5,6,,\r\n", 2, "rows");
        // A csv share is written to the app's external files folder instead, with the same
        // trimming of trailing fields as saving.
        assertEquals("1,2,3,P1,A\r\n4,5,6\r\n", read(new File(activity.getExternalFilesDir(null), "rows.csv")));
        assertEquals("com.it.btdataprocessapp.provider", rows.getAuthority());
    }

    @Test
    public void uploadSendsThePickedFileLineByLine() throws Exception {
        BluetoothDevice cts = device(ADDRESS, "CTS", BOND_BONDED);
        paired(cts);
        start(true);
        click(R.id.uploadingfiles);
        // Upload without a connection only shows a toast; the instrument stream is the sink of the
        // socket from connectPaired.
        assertEquals(str(R.string.noconnectCh), ShadowToast.getTextOfLatestToast());
        InputStream instrument = shadowOf(connectPaired()).getOutputStreamSink();

        File file = tmp.newFile("points.txt");
        Files.write(file.toPath(), "P1, 1.0 ,2.0\nP2,3.0,4.0\n".getBytes(StandardCharsets.US_ASCII));
        upload(file);
        assertEquals(str(R.string.uploadingtextCh), text(R.id.uploadtext));
        // The sent text has spaces removed from each line, lines end in LF, and a dollar sign ends
        // the upload.
        assertEquals("P1,1.0,2.0\nP2,3.0,4.0\n", readUntilDollar(instrument));
        waitUntil(() -> text(R.id.uploadingfiles).equals(str(R.string.uploadCh)));
        assertEquals(str(R.string.nouploadtextCh), text(R.id.uploadtext));
        assertEquals(str(R.string.datauploadSucCh), ShadowToast.getTextOfLatestToast());

        // The stop label shows right after a longer file is picked. Clicking it ends the upload
        // with the dollar sign before all lines are sent.
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            lines.append("P").append(i).append('\n');
        }
        Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.US_ASCII));
        upload(file);
        assertEquals(str(R.string.stoploadCh), text(R.id.uploadingfiles));
        click(R.id.uploadingfiles);
        assertTrue(readUntilDollar(instrument).length() < lines.length());
        waitUntil(() -> text(R.id.uploadingfiles).equals(str(R.string.uploadCh)));
        assertEquals(str(R.string.StopdatauploadCh), ShadowToast.getTextOfLatestToast());

        // A new connection gets the next upload, and a broken link reports it stopped.
        ShadowBluetoothDevice.reset();
        // Connecting again through the controller gives a new socket, and the next upload reaches
        // that socket's sink.
        activity.btcontriller.Connection(cts, new Handler(Looper.getMainLooper()));
        BluetoothSocket socket = activity.btcontriller.getBluetoothSocket();
        waitUntil(socket::isConnected);
        Files.write(file.toPath(), "P9\n".getBytes(StandardCharsets.US_ASCII));
        upload(file);
        assertEquals("P9\n", readUntilDollar(shadowOf(socket).getOutputStreamSink()));
        waitUntil(() -> text(R.id.uploadingfiles).equals(str(R.string.uploadCh)));
        assertEquals(str(R.string.datauploadSucCh), ShadowToast.getTextOfLatestToast());
        // Closing the new sink makes writes fail, and that upload ends with the stop toast and
        // reset labels.
        shadowOf(socket).getOutputStreamSink().close();
        upload(file);
        waitUntil(() -> text(R.id.uploadingfiles).equals(str(R.string.uploadCh)));
        assertEquals(str(R.string.nouploadtextCh), text(R.id.uploadtext));
        assertEquals(str(R.string.StopdatauploadCh), ShadowToast.getTextOfLatestToast());
    }

    private void upload(File file) {
        // The click opens an ACTION_OPEN_DOCUMENT picker for a result, and the test answers with
        // the file's URI as though the user picked it. A connection is needed first.
        click(R.id.uploadingfiles);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        // Covers the content view and the separate view and view1 roots, then adds every item of
        // the instrument spinner from its adapter.
        for (View root : Arrays.asList(activity.findViewById(android.R.id.content), activity.view, activity.view1)) {
            collect(root, texts);
        }
        Spinner instruments = activity.findViewById(R.id.spinner);
        for (int i = 0; i < instruments.getCount(); i++) {
            texts.add(instruments.getItemAtPosition(i).toString());
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            // Hints are recorded too, so an untranslated hint is caught; collect does not enter a
            // Spinner, whose rows come from its adapter.
            texts.add(((TextView) view).getText() + "|" + ((TextView) view).getHint());
        } else if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void language(int position) {
        ((Spinner) activity.findViewById(R.id.languagesetspinner)).setSelection(position);
        // The new language takes effect once idle runs the spinner's selection listener.
        idle();
    }

    @Test
    public void languageSwitchRelabelsAndIsRestored() {
        start(true);
        List<String> chinese = screenTexts();
        language(1);
        for (String text : screenTexts()) {
            // No label, hint or instrument name may keep a character in the CJK Unified Ideographs
            // range after switching to position 1.
            assertFalse(text, text.matches(".*[\\u4e00-\\u9fff].*"));
        }
        // The English About text also ends with the version, 1.0 here.
        assertEquals(str(R.string.AboutEng) + "1.0", text(R.id.Abouttext));

        MainActivity first = activity;
        // A second activity built afterwards starts in English with the language spinner at 1, so
        // the choice outlives the first instance.
        start(true);
        assertEquals(str(R.string.app_nameEng), text(R.id.appname));
        assertEquals(1, ((Spinner) activity.findViewById(R.id.languagesetspinner)).getSelectedItemPosition());

        activity = first;
        language(0);
        // Switching the first activity back restores every Chinese label and hint exactly as first
        // shown.
        assertEquals(chinese, screenTexts());
    }

    @Test
    public void permissionResultOnSdk35() {
        start(false);
        // Activities started during startup are dropped, so the checks after each result see only
        // what that result starts.
        shadowOf(activity).clearNextStartedActivities();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {BLUETOOTH_SCAN, BLUETOOTH_CONNECT}, request.requestedPermissions);

        // With both permissions granted, the activity opens the all-files-access settings page for
        // its own package.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
        assertEquals("package:com.it.btdataprocessapp", page.getDataString());

        // With one denial it starts nothing, shows the failure toast and stays open.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(str(R.string.failapplyperssionCh), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
