/*
 * Single app-wide client for the speaker and earbud devices. It holds one classic SPP link, read
 * by a ConnectedThread, and one BLE GATT link found by scanning or from a known address. Each
 * model's commands are chosen by mapping the device name to a family. Outgoing frames use SPP when
 * that link is up and BLE otherwise. Incoming frames from either link are posted to the main
 * thread and published as ReceiveData; SPP frames also go to an upgrade receiver, and BLE
 * notifications are diverted to a DSP receiver while one is set. getInstance has to run once
 * before get, and LiveData fields report BLE state to the pages.
 */
package com.obvomex.bluetoothlib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bhm.ble.device.BleDevice;
import com.obvomex.bluetoothlib.headset.Bth101Util;
import com.obvomex.bluetoothlib.headset.Bth92Util;
import com.obvomex.bluetoothlib.headset.Bth95Util;
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil;
import com.obvomex.bluetoothlib.headset.OtaManager;
import com.obvomex.bluetoothlib.spaker.Bts11Util;
import com.obvomex.bluetoothlib.spaker.Bts12Util;
import com.obvomex.bluetoothlib.spaker.Bts13Util;
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil;
import com.obvomex.bluetoothlib.spaker.Bts52Util;
import com.obvomex.bluetoothlib.spaker.DspManager;
import com.obvomex.bluetoothlib.spaker.ReceiveData;
import com.obvomex.tool.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.flow.Flow;

/**
 * 蓝牙控制管理类: one classic SPP (RFCOMM) link with a reading thread, one BLE (GATT) link for
 * the models that are driven over BLE, and the per-model commands the device pages send.
 * Every frame read from either link is published on {@link #getReceiveData()}.
 */
@SuppressLint("MissingPermission")
public class BtClient {

    /** Standard Serial Port Profile UUID. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Client characteristic configuration descriptor, written to enable notifications. */
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** BLE scans stop after this long without finding the device. */
    private static final long BLE_SCAN_TIMEOUT = 10_000L;
    /** DSP packets sent over BLE time out after this long without a notification. */
    private static final long DSP_SEND_TIMEOUT = 3_000L;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built client
     * to other threads.
     */
    private static volatile BtClient instance;

    public static BtClient getInstance(Context context) {
        if (instance == null) {
            synchronized (BtClient.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton does not hold a page
                    // alive; later calls with another context return this same instance.
                    instance = new BtClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The instance created by {@link #getInstance(Context)}.
     */
    public static BtClient get() {
        // Throws instead of returning null, so a missing getInstance call fails at once.
        if (instance == null) {
            throw new IllegalStateException("BtClient.getInstance(context) has not been called");
        }
        return instance;
    }

    /**
     * Told when a DSP packet sent over BLE got no answer several times in a row.
     */
    public interface DspListener {
        void onSendFail();
    }

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Main-thread handler: LiveData updates, the DSP timer and the scan timeout all run through
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // ---- classic SPP ----
    private volatile BluetoothSocket currentBluetoothSocket;
    /**
     * The volatile fields here are read by the reading thread and by callers on other threads
     * without a lock.
     */
    private volatile BlueFlowIO io;
    private volatile ConnectedThread mConnectedThread;
    /**
     * Every change to this list is made while holding the list's own monitor; getConnectDevices
     * hands out the list itself, not a copy.
     */
    private final List<BluetoothDevice> connectDevices = new ArrayList<>();
    private BluetoothDevice device;
    /**
     * Name used when the remote device reports none, and the text BLE scan results are matched
     * against; never null.
     */
    private String deviceName = "";
    private boolean connect = true;
    private boolean connect33 = true;
    private boolean hasBt = false;

    // ---- received data ----
    private final MutableLiveData<ReceiveData> reveice = new MutableLiveData<>();
    private OtaManager.OtaDataReceiver receiver;
    private DspManager.OtaDataReceiver dspReceiver;
    private DspListener dspListener;
    /**
     * Every listener passed to setDspListener, oldest first; when the current one is removed, the
     * newest one left takes over.
     */
    private final List<DspListener> dspListeners = new ArrayList<>();
    /**
     * Count of unanswered DSP sends; it goes back to 0 whenever a BLE notification arrives while a
     * DSP receiver is set.
     */
    private int timeOutCount = 0;
    /**
     * Only touched on the main thread, through the handler posts in startCheckTime and
     * cancelCheckTime.
     */
    private CheckTimeTimer checkTimeTimer;

    // ---- BLE ----
    private final MutableLiveData<BleDevice> bleConnected = new MutableLiveData<>();
    /**
     * Starts as disconnected, so observers have a value before any scan.
     */
    private final MutableLiveData<Integer> bleState = new MutableLiveData<>(BleService.STATE_DISCONNECTED);
    private final MutableLiveData<Boolean> resetSubject = new MutableLiveData<>();
    /**
     * Set once services are discovered and cleared when the current link disconnects or
     * bleDisconnect runs.
     */
    private volatile BleDevice bleDevices;
    private volatile String bleAddress = "";
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic readCharacteristic;
    /**
     * Non-null only from bleScan until stopBleScan.
     */
    private ScanCallback scanCallback;
    /**
     * Scan timeout: it stops the scan and reports disconnected when nothing matched in time;
     * stopBleScan removes it, so a match cancels it.
     */
    private final Runnable stopScan = () -> {
        stopBleScan();
        bleState.postValue(BleService.STATE_DISCONNECTED);
    };

    private BtClient(Context context) {
        this.context = context;
        // The manager's adapter is preferred, with the default adapter as fallback; both can be
        // null on hardware without Bluetooth, and only isBluetoothEnabled checks for that.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        this.bluetoothAdapter = adapter != null ? adapter : BluetoothAdapter.getDefaultAdapter();
    }

    // =====================================================================================
    // Adapter
    // =====================================================================================

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean enable() {
        return bluetoothAdapter.enable();
    }

    public boolean disable() {
        return bluetoothAdapter.disable();
    }

    public boolean isDiscovering() {
        return bluetoothAdapter.isDiscovering();
    }

    public boolean startDiscovery() {
        return bluetoothAdapter.startDiscovery();
    }

    public boolean cancelDiscovery() {
        return bluetoothAdapter.cancelDiscovery();
    }

    public Set<BluetoothDevice> bondedDevices() {
        return bluetoothAdapter.getBondedDevices();
    }

    /**
     * Devices found by classic discovery, until the collector stops.
     */
    public Flow<BluetoothDevice> discoverDevices() {
        return BtClientFlows.discoverDevicesFlow(this, context);
    }

    /**
     * Bond state changes of any device, until the collector stops.
     */
    public Flow<BondStateEvent> bondState() {
        return BtClientFlows.bondStateFlow(context);
    }

    // =====================================================================================
    // Classic SPP connection
    // =====================================================================================

    /**
     * Connects over SPP: emits Loading, then Connected or ErrorConnecting.
     */
    public Flow<BtConnection> connectDevice(BluetoothDevice device) {
        return BtClientFlows.connectDeviceFlow(this, device);
    }

    /**
     * Connects on the IO dispatcher with the UUID the model uses, see connectAsClientAsync.
     */
    public Deferred<BluetoothSocket> connectAsClientAsync(BluetoothDevice device) {
        return BtClientFlows.connectAsync(this, device);
    }

    /**
     * Blocking connect with the standard SPP UUID. Returns whether the link is up.
     */
    public boolean connect(BluetoothDevice device) {
        try {
            // A running discovery is cancelled first, since an inquiry in progress interferes with
            // RFCOMM connects.
            if (isDiscovering()) {
                cancelDiscovery();
            }
            // Blocks until connected or failed, so callers must not be on the main thread.
            connectReadThread(device, SPP_UUID);
            return true;
        } catch (IOException e) {
            LogUtils.e("连接失败 " + e.getMessage());
            return false;
        }
    }

    /**
     * Opens an RFCOMM socket to the device with the given service UUID, blocks until it is
     * connected, then starts the reading thread. Any previous link is closed first.
     */
    public synchronized BluetoothSocket connectReadThread(BluetoothDevice bluetoothDevice, UUID uuid) throws IOException {
        // Closing first keeps a single SPP link; the old reading thread is cancelled, so its
        // finally block leaves the fields set below alone.
        closeConnections();
        BluetoothSocket socket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
        try {
            // connect blocks; on failure the socket is closed before the exception is rethrown, so
            // no half-open socket remains.
            socket.connect();
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        // The fields are set only after a successful connect, so isConnected stays false during
        // the attempt.
        currentBluetoothSocket = socket;
        io = new BlueFlowIO(socket);
        device = bluetoothDevice;
        String name = bluetoothDevice.getName();
        if (name != null) {
            deviceName = name;
        }
        synchronized (connectDevices) {
            // Remove then add keeps one entry per device and moves it to the end of the list.
            connectDevices.remove(bluetoothDevice);
            connectDevices.add(bluetoothDevice);
        }
        ConnectedThread thread = new ConnectedThread(socket, bluetoothDevice);
        // Stored before start so the thread's own check mConnectedThread == this holds from its
        // first moment.
        mConnectedThread = thread;
        thread.start();
        LogUtils.d("SPP连接成功 " + name + " " + bluetoothDevice.getAddress());
        return socket;
    }

    /**
     * Connects again, over SPP, to the device with this address.
     */
    public BluetoothSocket reconnectDevice(String address) throws IOException {
        // getRemoteDevice throws IllegalArgumentException on a malformed address, and
        // connectReadThread may throw IOException.
        BluetoothDevice remote = bluetoothAdapter.getRemoteDevice(address);
        return connectReadThread(remote, SPP_UUID);
    }

    /**
     * Restarts the reading thread of the current link when it is the device with this address
     * and its thread has stopped.
     */
    public void handleSocketReadMap(String address) {
        BluetoothSocket socket = currentBluetoothSocket;
        ConnectedThread thread = mConnectedThread;
        // There is nothing to restart without a live socket.
        if (socket == null || address == null || !socket.isConnected()) {
            return;
        }
        // Case is ignored in the match, so lower-case addresses still match the socket's address.
        if (!address.equalsIgnoreCase(socket.getRemoteDevice().getAddress())) {
            return;
        }
        // A missing or finished thread is replaced by a new one on the same socket; a live one is
        // left alone so the stream keeps one reader.
        if (thread == null || !thread.isAlive()) {
            ConnectedThread restarted = new ConnectedThread(socket, socket.getRemoteDevice());
            mConnectedThread = restarted;
            restarted.start();
        }
    }

    /**
     * Closes the SPP link and stops its reading thread.
     */
    public void closeConnections() {
        // The thread is taken out and cancelled first, so its finally block sees running false and
        // leaves the fields to this method.
        ConnectedThread thread = mConnectedThread;
        mConnectedThread = null;
        if (thread != null) {
            thread.cancel();
        }
        BlueFlowIO flowIO = io;
        io = null;
        // The socket is closed directly only when no BlueFlowIO is set; otherwise the link is
        // closed through BlueFlowIO.closeConnections.
        if (flowIO != null) {
            flowIO.closeConnections();
        } else if (currentBluetoothSocket != null) {
            try {
                currentBluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BluetoothSocket socket = currentBluetoothSocket;
        currentBluetoothSocket = null;
        if (socket != null) {
            synchronized (connectDevices) {
                // The list entry is found by the socket's remote device.
                connectDevices.remove(socket.getRemoteDevice());
            }
        }
    }

    /**
     * Whether the SPP link is up.
     */
    public boolean isConnected() {
        // io is read once so a concurrent close cannot null it between the check and the call.
        BlueFlowIO flowIO = io;
        return flowIO != null && flowIO.isConnected();
    }

    /**
     * Whether the SPP link is up with the device at this address.
     */
    public boolean isConnected(String address) {
        ConnectedThread thread = mConnectedThread;
        // Needs a reading thread for this address, compared ignoring case, and an open link as
        // well.
        return address != null && thread != null && address.equalsIgnoreCase(thread.getAddress()) && isConnected();
    }

    /**
     * Whether the system has an ACL link to the device at this address.
     */
    public boolean getConnectBtStatus(String address) {
        // Malformed addresses give false here instead of making getRemoteDevice throw.
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothDevice remote = bluetoothAdapter.getRemoteDevice(address);
        try {
            // Reflection asks the system for the link state; the method is looked up at run time.
            Method isConnected = BluetoothDevice.class.getMethod("isConnected");
            Object result = isConnected.invoke(remote);
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            // When reflection fails, the answer falls back to this client's own SPP state for the
            // address.
            return isConnected(address);
        }
    }

    public BlueFlowIO getIO() {
        return io;
    }

    public void setIO(BlueFlowIO io) {
        this.io = io;
    }

    public BluetoothSocket getCurrentBluetoothSocket() {
        return currentBluetoothSocket;
    }

    public ConnectedThread getMConnectedThread() {
        return mConnectedThread;
    }

    public List<BluetoothDevice> getConnectDevices() {
        return connectDevices;
    }

    public Handler getMHandler() {
        return mHandler;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
        // The name is replaced only when the device reports one, so an earlier name survives a
        // null.
        if (device != null && device.getName() != null) {
            deviceName = device.getName();
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        // Null is stored as the empty string so deviceName is never null.
        this.deviceName = deviceName == null ? "" : deviceName;
    }

    /**
     * Whether a dropped SPP link may be connected again.
     */
    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    /**
     * Whether a dropped BLE link may be connected again.
     */
    public void setConnect33(boolean connect33) {
        this.connect33 = connect33;
    }

    public boolean getHasBt() {
        return hasBt;
    }

    /**
     * Set while a firmware upgrade is available for the device being upgraded.
     */
    public void setHasBt(boolean hasBt) {
        this.hasBt = hasBt;
    }

    // =====================================================================================
    // Received data
    // =====================================================================================

    public MutableLiveData<ReceiveData> getReveice() {
        // Same object as getReceiveData, exposed as writable.
        return reveice;
    }

    public LiveData<ReceiveData> getReceiveData() {
        return reveice;
    }

    /**
     * Raw SPP frames are also handed to this receiver while a headset upgrade runs.
     */
    public void setReceiver(OtaManager.OtaDataReceiver receiver) {
        this.receiver = receiver;
    }

    public void clearReceiver() {
        this.receiver = null;
    }

    public DspManager.OtaDataReceiver getDspReceiver() {
        return dspReceiver;
    }

    /**
     * While set, BLE notifications go to this receiver instead of the received-data stream.
     */
    public void setReceiverDsp(DspManager.OtaDataReceiver dspReceiver) {
        this.dspReceiver = dspReceiver;
    }

    public void clearReceiverDsp() {
        this.dspReceiver = null;
        // Leaving DSP mode also cancels any pending answer timeout.
        cancelCheckTime();
    }

    public DspListener getDspListener() {
        return dspListener;
    }

    public void setDspListener(DspListener dspListener) {
        this.dspListener = dspListener;
        // The newest listener becomes current and is also kept in the list; passing one already
        // listed only makes it current again.
        if (dspListener != null && !dspListeners.contains(dspListener)) {
            dspListeners.add(dspListener);
        }
    }

    public void removeDspListener(DspListener listener) {
        dspListeners.remove(listener);
        if (dspListener == listener) {
            // When the current listener goes, the last one still listed takes over; with none left
            // there is no current listener.
            dspListener = dspListeners.isEmpty() ? null : dspListeners.get(dspListeners.size() - 1);
        }
    }

    public int getTimeOutCount() {
        return timeOutCount;
    }

    public void setTimeOutCount(int timeOutCount) {
        this.timeOutCount = timeOutCount;
    }

    private void publish(String name, String address, byte[] data) {
        // A null name becomes empty; the value is set on the main thread, in the order the frames
        // were posted.
        ReceiveData receiveData = new ReceiveData(name == null ? "" : name, address, data);
        mHandler.post(() -> reveice.setValue(receiveData));
    }

    /**
     * 读取线程: reads the SPP input stream and publishes every chunk it gets as one frame.
     */
    public class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice remote;
        private final String address;
        /**
         * Cleared by cancel; a loop that ends with running still true means the link dropped by
         * itself.
         */
        private volatile boolean running = true;

        ConnectedThread(BluetoothSocket socket, BluetoothDevice remote) {
            // The thread name carries the device address, which shows up in logs and thread dumps.
            super("BtClient-read-" + remote.getAddress());
            this.socket = socket;
            this.remote = remote;
            this.address = remote.getAddress();
        }

        public String getAddress() {
            return address;
        }

        public BluetoothDevice getDevice() {
            return remote;
        }

        @Override
        public void run() {
            // 1024-byte buffer: a longer frame, or two frames arriving together, are published
            // just as read returns them, with no framing.
            byte[] buffer = new byte[1024];
            try {
                InputStream input = socket.getInputStream();
                while (running) {
                    // Blocks until data arrives; closing the socket from cancel makes it throw
                    // IOException, which ends the loop.
                    int read = input.read(buffer);
                    // -1 means the remote side closed the stream.
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        continue;
                    }
                    // A copy, because buffer is reused by the next read while the posted tasks
                    // still hold the frame.
                    byte[] frame = Arrays.copyOf(buffer, read);
                    LogUtils.d("接收数据 " + address + " " + tohString(frame));
                    // The receiver is read once, so the posted task uses the receiver that was set
                    // when the frame arrived, even if it is cleared meanwhile.
                    OtaManager.OtaDataReceiver otaReceiver = receiver;
                    if (otaReceiver != null) {
                        mHandler.post(() -> otaReceiver.receive(frame));
                    }
                    String name = remote.getName();
                    // The device's own name is preferred, with deviceName as the fallback.
                    publish(name != null ? name : deviceName, address, frame);
                }
            } catch (IOException e) {
                LogUtils.d("SPP读取结束 " + address + " " + e.getMessage());
            } finally {
                // Only a thread that is still current and was not cancelled clears the shared
                // state, so an old thread replaced by connectReadThread cannot wipe the new link.
                if (running && mConnectedThread == this) {
                    // The link dropped by itself.
                    mConnectedThread = null;
                    io = null;
                    currentBluetoothSocket = null;
                    synchronized (connectDevices) {
                        connectDevices.remove(remote);
                    }
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        void cancel() {
            // running is cleared before the socket is closed, so the read that then fails counts
            // as a cancel, not a drop.
            running = false;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String tohString(byte[] bytes) {
        return ConvertionsExtKt.tohString(bytes);
    }

    // =====================================================================================
    // Sending
    // =====================================================================================

    private boolean send(byte[] bytes) {
        // A null frame from a command builder is dropped with false.
        if (bytes == null) {
            return false;
        }
        BlueFlowIO flowIO = io;
        // SPP is used whenever that link is up; BLE is tried only without it, and only when the
        // write characteristic is known.
        if (flowIO != null && flowIO.isConnected()) {
            return flowIO.send(bytes);
        }
        if (bluetoothGatt != null && writeCharacteristic != null) {
            return bleSendDataNormal(bytes);
        }
        LogUtils.d("未连接，无法发送 " + tohString(bytes));
        return false;
    }

    /**
     * Sends frames one after the other on the SPP link.
     */
    public void syncData(byte[] data) {
        send(data);
    }

    // =====================================================================================
    // Per-model commands
    // =====================================================================================

    private enum Family { BTS11, BTS12, BTS13, BTS35, BTS52, BTH92, BTH95, BTH101, BTHA2, UNKNOWN }

    /**
     * Maps the trimmed device name, matched exactly and with case, to a command family; null or
     * any unlisted name gives UNKNOWN, and each command below picks its own form for that.
     */
    private static Family family(String name) {
        if (name == null) {
            return Family.UNKNOWN;
        }
        // Case matters here: a name differing only in case matches only where both spellings are
        // listed.
        switch (name.trim()) {
            case "Tribit StormBox Blast":
            case "Tribit StormBox Blast 2":
            case "TRIBIT StormBox Blast 2":
                return Family.BTS52;
            case "Tribit AquaEase":
                return Family.BTS11;
            case "Tribit StormBox Micro 2":
                return Family.BTS12;
            case "Tribit StormBox Flow":
            case "Tribit StormBox Lava":
            case "Tribit PocketGo":
            case "BTS13":
                return Family.BTS13;
            case "Tribit XSound Go":
            case "TRIBIT XSound Go":
            case "Tribit XSound Mega":
            case "Tribit XSound Plus 2":
            case "Tribit XSound XL(Plus)":
            case "Tribit ThunderBox Plus 2":
            case "Tribit StormBox 2":
            case "Tribit StormBox Pro":
            case "Tribit StormBox Max":
            case "Tribit StormBox Micro 3":
            case "Tribit StormBox Mini+":
                return Family.BTS35;
            case "Tribit MoveBuds H1":
                return Family.BTH95;
            case "Tribit FlyBuds C3":
                return Family.BTH101;
            case "BTHA2":
            case "Tribit FlyBuds C1 Pro":
                return Family.BTHA2;
            case "FlyBuds 3":
            case "Tribit FlyBuds C1":
            case "Tribit FlyBuds C2":
            case "Tribit QuietPlus 81":
            case "Tribit OpenGo":
            case "Tribit SolarBuds C2":
                return Family.BTH92;
            default:
                return Family.UNKNOWN;
        }
    }

    /**
     * The speaker pages' play codes: Micro 2 and XSound Mega take 0 pause, 1 play, 2 previous,
     * 3 next; the Blast family 3 pause, 4 play, 1 previous, 2 next; the others 0 (play/pause
     * toggle), 1 previous, 2 next.
     */
    private static boolean playsAndPauses(String name) {
        // True for the BTS12 family and for one exact name outside it; the name is compared
        // untrimmed here.
        return family(name) == Family.BTS12 || "Tribit XSound Mega".equals(name);
    }

    /**
     * Play (true) or pause (false).
     */
    public void play(String name, boolean isPlay) {
        // Worked cases: BTS52 sends 4 for play and 3 for pause, a playsAndPauses name sends 1 or
        // 0, and every other family sends 0 either way.
        int state = family(name) == Family.BTS52 ? (isPlay ? 4 : 3) : playsAndPauses(name) && isPlay ? 1 : 0;
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.setPlayState(state));
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.setPlayState(state));
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.setPlayState(state));
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.setPlayState(state));
                break;
            // Families without their own play command, including UNKNOWN and the earbud families,
            // use the BTS35 form.
            default:
                send(Bts35BlueUtil.INSTANCE.setPlayState(state));
                break;
        }
    }

    public void playNext(String name) {
        // A playsAndPauses name sends 3 for next; every other name sends 2.
        int next = playsAndPauses(name) ? 3 : 2;
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.setPlayState(next));
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.setPlayState(next));
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.setPlayState(next));
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.setPlayState(next));
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.setPlayState(next));
                break;
        }
    }

    public void playLast(String name) {
        // A playsAndPauses name sends 2 for previous; every other name sends 1.
        int last = playsAndPauses(name) ? 2 : 1;
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.setPlayState(last));
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.setPlayState(last));
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.setPlayState(last));
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.setPlayState(last));
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.setPlayState(last));
                break;
        }
    }

    public void queryPlayState(String name) {
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.getPlayState());
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.getPlayState());
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.getPlayState());
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.getPlayState());
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.getPlayState());
                break;
        }
    }

    /**
     * Queries the play state and the volume.
     */
    public void getState(String name) {
        // The play state query goes first, then the volume query, as two separate frames.
        queryPlayState(name);
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.getVolume());
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.getVolume());
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.getVolume());
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.getVolume());
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.getVolume());
                break;
        }
    }

    public void queryBattery(String name) {
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.getBattery());
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.getBattery());
                break;
            case BTS12:
                // BTS12 and the default form pass the type their util reports at call time.
                send(Bts12Util.INSTANCE.getBattery(Bts12Util.INSTANCE.getType()));
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.getBattery());
                break;
            case BTH95:
                // Families that report each earbud send two queries, left then right.
                send(Bth95Util.INSTANCE.getLeftBattery());
                send(Bth95Util.INSTANCE.getRightBattery());
                break;
            case BTHA2:
                send(Btha2BlueUtil.INSTANCE.getBattery());
                break;
            case BTH92:
                send(Bth92Util.INSTANCE.getLeftState());
                send(Bth92Util.INSTANCE.getRightState());
                break;
            case BTH101:
                send(Bth101Util.INSTANCE.getVersion());
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.getBattery(Bts35BlueUtil.INSTANCE.getType()));
                break;
        }
    }

    public void deviceVersion(String name) {
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.getVersion());
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.getVersion());
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.getVersion(Bts12Util.INSTANCE.getType()));
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.getVersion());
                break;
            case BTH92:
                send(Bth92Util.INSTANCE.getVersion());
                break;
            case BTH95:
                send(Bth95Util.INSTANCE.getVersion());
                break;
            case BTH101:
                send(Bth101Util.INSTANCE.getVersion());
                break;
            case BTHA2:
                send(Btha2BlueUtil.INSTANCE.getVersion());
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.getVersion(Bts35BlueUtil.INSTANCE.getType()));
                break;
        }
    }

    /**
     * Version query of the pages: the Blast family answers with its DSP version, the other
     * models with their firmware version.
     */
    public void queryVersion(String name) {
        if (family(name) == Family.BTS52) {
            send(Bts52Util.INSTANCE.checkDsp());
        } else {
            deviceVersion(name);
        }
    }

    /**
     * Queries the version and the battery.
     */
    public void deviceInfo(String name) {
        // Version first, then battery; each is a separate send over the same choice of link.
        deviceVersion(name);
        queryBattery(name);
    }

    /**
     * Same queries as {@link #deviceInfo(String)}, for the device just connected.
     */
    public Flow<Boolean> getDeviceInformation(BluetoothDevice device) {
        return BtClientFlows.deviceInformationFlow(this, device);
    }

    /**
     * After an SPP connect: asks the model for its state so the page can fill in.
     */
    public void checkLawBlue(BluetoothDevice device) {
        if (device != null) {
            // The name is read from the device on each call; a null name falls to the UNKNOWN
            // forms.
            deviceInfo(device.getName());
            queryEqState(device.getName());
        }
    }

    public void queryEqState(String name) {
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.getEqState());
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.getEqState());
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.getEqState());
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.getEqState());
                break;
            case BTH92:
                send(Bth92Util.INSTANCE.getEqState());
                break;
            case BTH95:
                send(Bth95Util.INSTANCE.getEqState());
                break;
            case BTH101:
                send(Bth101Util.INSTANCE.getEqState());
                break;
            case BTHA2:
                send(Btha2BlueUtil.INSTANCE.getEqState());
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.getEqState());
                break;
        }
    }

    /**
     * Selects the first preset EQ.
     */
    public void setDefaultEq(String name) {
        switch (family(name)) {
            case BTS52:
                // BTS52 selects its preset with a one-argument eqSet; the other families pass 0
                // and no custom values.
                send(Bts52Util.INSTANCE.eqSet(1));
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.eqSet(0, null));
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.eqSet(0, null));
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.eqSet(0, null));
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.eqSet(0, null));
                break;
        }
    }

    public void querySleepTime(String name) {
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.getSleepState());
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.getSleepState());
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.getSleepState());
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.getSleepState());
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.getSleepState());
                break;
        }
    }

    /**
     * Sleep timer as "hour:minute"; "0:0" switches it off.
     */
    public void setSleepTime(String name, String time) {
        // Worked cases: "1:30" gives hour 1 and min 30, "45" gives hour 45 and min 0, and text
        // without digits gives 0:0.
        int[] nums = numbers(time);
        int hour = nums.length > 0 ? nums[0] : 0;
        int min = nums.length > 1 ? nums[1] : 0;
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.sleepSetNew(hour, min));
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.sleepSetNew(hour, min));
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.sleepSetNew(hour, min));
                break;
            case BTS13:
                // BTS13 takes minutes in one byte: 1:30 becomes 90, and anything above 255
                // minutes, such as 5:00 (300), is capped at 255.
                send(Bts13Util.INSTANCE.sleepSet(Math.min(hour * 60 + min, 0xFF)));
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.sleepSetNew(hour, min));
                break;
        }
    }

    /**
     * Sets the speaker clock. The numbers in the text are year, month, day, week, hour, minute
     * and second; missing ones are taken from the phone's clock.
     */
    public void setClcok(String name, String clockTime) {
        // Worked case: "23/5/17" fills year, month and day and takes week, hour, minute and second
        // from the phone; the name is not consulted and every model gets the BTS11 form.
        int[] t = clock(numbers(clockTime), 7);
        send(Bts11Util.INSTANCE.clockSet(t[0], t[1], t[2], t[3], t[4], t[5], t[6]));
    }

    /**
     * Sets the speaker clock from "format:hour:minute" (format 0 is 12 h, 1 is 24 h); the date
     * comes from the phone.
     */
    public void setClcokNew(String name, String clockTime) {
        int[] nums = numbers(clockTime);
        // An empty array makes clock return the phone's own date and time.
        int[] now = clock(new int[0], 7);
        // Without numbers the format is 1 and the phone's hour and minute are used; seconds are
        // always sent as 0.
        int format = nums.length > 0 ? nums[0] : 1;
        int hour = nums.length > 1 ? nums[1] : now[4];
        int min = nums.length > 2 ? nums[2] : now[5];
        send(Bts11Util.INSTANCE.clockSetNew(now[0], now[1], now[2], now[3], hour, min, 0, format));
    }

    private static int[] numbers(String text) {
        if (text == null) {
            return new int[0];
        }
        List<Integer> list = new ArrayList<>();
        // Only runs of digits count, so any non-digit separates values and a minus sign is
        // dropped; a run too long for an int makes parseInt throw NumberFormatException.
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) {
            list.add(Integer.parseInt(m.group()));
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i);
        }
        return out;
    }

    /** year (two digits), month, day, week, hour, minute, second */
    private static int[] clock(int[] given, int size) {
        // Calendar months start at 0 and weeks at Sunday = 1, hence the adjustments below.
        Calendar c = Calendar.getInstance();
        // After the shifts, month runs 1 to 12 and week 0 for Sunday to 6 for Saturday; year keeps
        // only its last two digits.
        int[] now = {
                c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND)
        };
        int[] out = new int[size];
        for (int i = 0; i < size; i++) {
            // Position i takes the given value when there is one, else the phone's; callers pass
            // size 7, one per entry of now.
            out[i] = i < given.length ? given[i] : now[i];
        }
        return out;
    }

    /**
     * Voice prompt on or off.
     */
    public void setVoice(String name, boolean isVoice) {
        switch (family(name)) {
            case BTS52:
                // BTS52 takes the setting as a one-element array of 1 or 0.
                send(Bts52Util.INSTANCE.setSound(new Integer[]{isVoice ? 1 : 0}));
                break;
            case BTS11:
                send(Bts11Util.INSTANCE.setSound(isVoice));
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.setSound(isVoice));
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.setSound(isVoice));
                break;
            // All earbud families share the BTH92 form.
            case BTH92:
            case BTH95:
            case BTH101:
            case BTHA2:
                send(Bth92Util.INSTANCE.setSound(isVoice));
                break;
            default:
                send(Bts35BlueUtil.INSTANCE.setSound(isVoice));
                break;
        }
    }

    public void getVoice(String name) {
        switch (family(name)) {
            case BTS12:
                send(Bts12Util.INSTANCE.getSound());
                break;
            case BTS13:
                send(Bts13Util.INSTANCE.getSound());
                break;
            case BTH92:
            case BTH95:
            case BTH101:
            case BTHA2:
                send(Bth92Util.INSTANCE.getSound());
                break;
            // Every family without a case, including the other speakers and UNKNOWN, sends the
            // BTS12 form.
            default:
                send(Bts12Util.INSTANCE.getSound());
                break;
        }
    }

    /**
     * Ambient sound (ANC) mode of the earbuds.
     */
    public void getEvnMode(String name) {
        switch (family(name)) {
            case BTH95:
                send(Bth95Util.INSTANCE.getEnvMode());
                break;
            case BTH101:
                send(Bth101Util.INSTANCE.getEnvMode());
                break;
            case BTHA2:
                send(Btha2BlueUtil.INSTANCE.getEnvMode());
                break;
            // BTH92 and every family without a case use the BTH92 getEnv form.
            default:
                send(Bth92Util.INSTANCE.getEnv());
                break;
        }
    }

    public void setEvnMode(String name, int mode) {
        switch (family(name)) {
            case BTH95:
                send(Bth95Util.INSTANCE.setEnvMode(mode));
                break;
            case BTH101:
                send(Bth101Util.INSTANCE.setEnvMode(mode));
                break;
            case BTHA2:
                send(Btha2BlueUtil.INSTANCE.setEnvMode(mode));
                break;
            default:
                send(Bth92Util.INSTANCE.setEnvMode(mode));
                break;
        }
    }

    /**
     * Touch (UI) mode of the earbuds.
     */
    public void getUiMode(String name) {
        switch (family(name)) {
            case BTH95:
                send(Bth95Util.INSTANCE.getUiMode());
                break;
            case BTH101:
                send(Bth101Util.INSTANCE.getUiMode());
                break;
            case BTH92:
                send(Bth92Util.INSTANCE.getLeftState());
                send(Bth92Util.INSTANCE.getRightState());
                break;
            // Other families send nothing.
            default:
                break;
        }
    }

    public void setUiMode(String name, int uiMode) {
        switch (family(name)) {
            case BTH101:
                // BTH101 passes a second argument of 1 along with the mode; every other family
                // uses the BTH95 form.
                send(Bth101Util.INSTANCE.setUiMode(uiMode, 1));
                break;
            default:
                send(Bth95Util.INSTANCE.setUiMode(uiMode));
                break;
        }
    }

    public void shutdown(String name) {
        switch (family(name)) {
            case BTS52:
                send(Bts52Util.INSTANCE.shutdown());
                break;
            case BTS12:
                send(Bts12Util.INSTANCE.shutdwon());
                break;
            // Families without a case, including UNKNOWN, use the BTS11 form.
            default:
                send(Bts11Util.INSTANCE.shutdown());
                break;
        }
    }

    /**
     * Bass and treble of the Bts35 family, sent as a two-value custom EQ.
     */
    public void setBassTreble(int bass, int treble) {
        Integer[] config = {bass, treble};
        // Preset 1 with the two values, bass first; no name is checked, so it goes to whichever
        // device is linked.
        send(Bts35BlueUtil.INSTANCE.eqSet(1, config));
    }

    // =====================================================================================
    // BLE
    // =====================================================================================

    public MutableLiveData<BleDevice> getBleConnected() {
        return bleConnected;
    }

    public LiveData<Integer> getBleState() {
        return bleState;
    }

    public BleDevice getBleDevices() {
        return bleDevices;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    /**
     * Emits true once a BLE link is (re)connected; the value passed here is emitted first.
     */
    public LiveData<Boolean> resetSubject(boolean value) {
        // setValue must run on the main thread; the value passed here is set before the true
        // posted on connect, so a new observer sees it first.
        resetSubject.setValue(value);
        return resetSubject;
    }

    /**
     * Scans for the BLE side of the speaker whose classic address is given: the first result
     * with the same first 7 address characters or the current device name is connected.
     */
    public void bleScan(String classicAddress) {
        // getBluetoothLeScanner returns null while the adapter is off, and then no scan starts.
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            LogUtils.d("BLE扫描不可用");
            return;
        }
        // Any earlier scan and its timeout are stopped, so only one callback is active.
        stopBleScan();
        // Seven characters cover the first two address bytes and the first hex digit of the third;
        // a shorter address is used whole, and null turns the address match off.
        final String prefix = classicAddress != null && classicAddress.length() >= 7 ? classicAddress.substring(0, 7) : classicAddress;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice found = result.getDevice();
                String address = found.getAddress();
                String name = found.getName();
                boolean sameAddress = prefix != null && address != null && address.startsWith(prefix);
                // The name match needs a known deviceName and passes when the found name contains
                // it.
                boolean sameName = name != null && !deviceName.isEmpty() && name.contains(deviceName);
                if (sameAddress || sameName) {
                    LogUtils.d("BLE扫描到 " + name + " " + address);
                    // Stopped before connecting so later results do not start a second connect;
                    // the first result that matches wins.
                    stopBleScan();
                    // The classic device is rebuilt from the address given to bleScan; a malformed
                    // address gives null and leaves device unchanged.
                    BluetoothDevice classic = classicAddress != null && BluetoothAdapter.checkBluetoothAddress(classicAddress)
                            ? bluetoothAdapter.getRemoteDevice(classicAddress) : null;
                    bleConnectNormal(classic, address);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                LogUtils.d("BLE扫描失败 " + errorCode);
                // Reports disconnected; the timeout is still posted and runs stopBleScan later.
                bleState.postValue(BleService.STATE_DISCONNECTED);
            }
        };
        // CONNECTING covers both the scan and the GATT connect that follows.
        bleState.postValue(BleService.STATE_CONNECTING);
        scanner.startScan(scanCallback);
        mHandler.postDelayed(stopScan, BLE_SCAN_TIMEOUT);
    }

    private void stopBleScan() {
        // Removing the timeout first stops a scan ended by a match from later reporting
        // disconnected.
        mHandler.removeCallbacks(stopScan);
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanCallback != null && scanner != null) {
            try {
                // stopScan can throw IllegalStateException when the adapter is off; that is logged
                // and the callback dropped anyway.
                scanner.stopScan(scanCallback);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        scanCallback = null;
    }

    /**
     * Connects over BLE to the device whose classic side is given.
     */
    public void bleConnect(BluetoothDevice classic) {
        setDevice(classic);
        // A known BLE device is reconnected directly; without one, a scan looks for it from the
        // classic address.
        BleDevice current = bleDevices;
        if (current != null && current.getDeviceAddress() != null) {
            bleConnectNormal(classic, current.getDeviceAddress());
        } else {
            // classic must not be null on this path, since its address is read.
            bleScan(classic.getAddress());
        }
    }

    /**
     * Connects over BLE (GATT) to bleAddress; classic is the speaker's classic side and may be
     * null.
     */
    public synchronized void bleConnectNormal(BluetoothDevice classic, String address) {
        // Malformed addresses stop here, as getRemoteDevice would throw on them.
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            LogUtils.d("BLE地址无效 " + address);
            return;
        }
        if (classic != null) {
            device = classic;
        }
        // Only one GATT link at a time: the old one is closed before connecting.
        closeGatt();
        BluetoothDevice remote = bluetoothAdapter.getRemoteDevice(address);
        bleAddress = address;
        bleState.postValue(BleService.STATE_CONNECTING);
        // autoConnect false makes a direct attempt instead of waiting in the background, and
        // TRANSPORT_LE picks the LE side of a dual-mode device.
        bluetoothGatt = remote.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    public synchronized void bleDisconnect() {
        stopBleScan();
        cancelCheckTime();
        closeGatt();
        // All BLE state is cleared together, and the posted values tell observers the link is
        // gone.
        bleDevices = null;
        bleAddress = "";
        bleConnected.postValue(null);
        bleState.postValue(BleService.STATE_DISCONNECTED);
    }

    private void closeGatt() {
        BluetoothGatt gatt = bluetoothGatt;
        // The fields are cleared before disconnect, so a callback from this link no longer matches
        // bluetoothGatt and posts no second disconnect.
        bluetoothGatt = null;
        writeCharacteristic = null;
        readCharacteristic = null;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    /**
     * Writes a control frame to the BLE link.
     */
    public boolean bleSendDataNormal(byte[] data) {
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (gatt == null || characteristic == null || data == null) {
            LogUtils.d("BLE未连接，无法发送");
            return false;
        }
        LogUtils.d("BLE发送数据 " + tohString(data));
        // Write without response is used when the characteristic allows it; otherwise a write with
        // response.
        boolean noResponse = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
        characteristic.setWriteType(noResponse ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        characteristic.setValue(data);
        // Android runs one GATT operation at a time, so this returns false while another is in
        // flight; nothing here queues the frame.
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Writes a DSP upgrade frame to the BLE link and starts the answer timeout.
     */
    public boolean bleSendData(byte[] data) {
        boolean sent = bleSendDataNormal(data);
        // The timeout starts even when the write returned false.
        startCheckTime();
        return sent;
    }

    /**
     * Reads the readable characteristic of the BLE link; the value is published like a
     * notification.
     */
    public boolean bleReadData33(BleDevice bleDevice) {
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattCharacteristic characteristic = readCharacteristic;
        if (gatt == null || characteristic == null) {
            return false;
        }
        // The value arrives later in onCharacteristicRead and takes the same route as a
        // notification.
        return gatt.readCharacteristic(characteristic);
    }

    private void startCheckTime() {
        // Posted so the timer is created and cancelled on the main thread; a running timer is
        // replaced, so the timeout counts from the last send.
        mHandler.post(() -> {
            if (checkTimeTimer != null) {
                checkTimeTimer.cancel();
            }
            checkTimeTimer = new CheckTimeTimer(DSP_SEND_TIMEOUT, this);
            checkTimeTimer.start();
        });
    }

    private void cancelCheckTime() {
        // Posted to the main thread like startCheckTime, so a cancel posted after a start runs
        // after it.
        mHandler.post(() -> {
            if (checkTimeTimer != null) {
                checkTimeTimer.cancel();
                checkTimeTimer = null;
            }
        });
    }

    private void onBleData(BluetoothGatt gatt, byte[] value) {
        BluetoothDevice remote = gatt.getDevice();
        // The connected BleDevice is used; before discovery finishes, a new one is built from the
        // GATT device.
        BleDevice bleDevice = bleDevices != null ? bleDevices
                : new BleDevice(remote, remote.getName(), remote.getAddress(), null, null, null, null);
        // While a DSP receiver is set, any BLE data resets the miss count and the timeout and goes
        // to the DSP path instead of the received-data stream.
        if (dspReceiver != null) {
            timeOutCount = 0;
            cancelCheckTime();
            // Dispatch runs on the main thread like publish, so frames keep their arrival order.
            mHandler.post(() -> BtClientFlows.dispatch(this, value));
        } else {
            mHandler.post(() -> BtClientFlows.publish(this, bleDevice, value));
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.d("BLE连接状态 " + status + " " + newState);
            // Services are discovered only after a successful connect, since the characteristics
            // are unknown until then.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only the current GATT clears the shared state; a late callback from a replaced
                // link just closes that link.
                if (gatt == bluetoothGatt) {
                    bluetoothGatt = null;
                    writeCharacteristic = null;
                    readCharacteristic = null;
                    bleDevices = null;
                    bleConnected.postValue(null);
                    bleState.postValue(BleService.STATE_DISCONNECTED);
                }
                // close releases the client interface held for this link, which disconnect alone
                // does not.
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery disconnects, and the disconnect callback then clears the state.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                gatt.disconnect();
                return;
            }
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int properties = c.getProperties();
                    // Services and characteristics are walked in the order the stack reports them;
                    // the first writable, the first notifying or indicating, and the first
                    // readable characteristic are kept.
                    if (writeCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writeCharacteristic = c;
                    }
                    if (notify == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                            | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                        notify = c;
                    }
                    if (readCharacteristic == null && (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                        readCharacteristic = c;
                    }
                }
            }
            // Notifications need both the local switch and the descriptor write; without the write
            // the device sends nothing.
            if (notify != null) {
                gatt.setCharacteristicNotification(notify, true);
                BluetoothGattDescriptor descriptor = notify.getDescriptor(CCC_DESCRIPTOR);
                if (descriptor != null) {
                    // Indication is chosen only when the characteristic cannot notify.
                    boolean indicate = (notify.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                    descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
            BluetoothDevice remote = gatt.getDevice();
            BleDevice bleDevice = new BleDevice(remote, remote.getName(), remote.getAddress(), null, null, null, null);
            // The link counts as connected only now, after discovery, so sends find the write
            // characteristic already set.
            bleDevices = bleDevice;
            bleAddress = remote.getAddress();
            bleConnected.postValue(bleDevice);
            bleState.postValue(BleService.STATE_CONNECTED);
            // resetSubject receives true on every BLE connect, after any value set through
            // resetSubject(value).
            resetSubject.postValue(true);
            LogUtils.d("BLE连接成功 " + remote.getName() + " " + remote.getAddress());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value != null) {
                // The value is cloned because the characteristic's array may be reused for the
                // next notification before the posted task runs.
                onBleData(gatt, value.clone());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            // Failed reads and empty values are dropped.
            if (status == BluetoothGatt.GATT_SUCCESS && value != null) {
                onBleData(gatt, value.clone());
            }
        }
    };
}
