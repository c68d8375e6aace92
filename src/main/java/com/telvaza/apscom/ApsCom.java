package com.telvaza.apscom;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.telvaza.apsctrl.ApsCtrlBLEHandler;
import com.telvaza.apsctrl.ApsCtrlRxApi;
import com.telvaza.apsctrl.utils.ApsConnectionReason;
import com.telvaza.apsctrl.utils.ApsConnectionState;
import com.telvaza.apsctrl.utils.ApsDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * CLASS ApsCom
 * Main interface to Bluetooth. Handles Bluetooth scanning and connection to devices.
 */
public class ApsCom {

    private static final String TAG = "ApsCom";
    /**
     * Singleton instance
     */
    private static ApsCom singleton = null;
    /**
     * Object which implements the ApsComAppDelegate methods and will be used to delegate messages to the application
     */
    private static ApsComAppDelegate appComDelegate = null;
    /**
     * Queue to hold ApsComAppDelegate actions to be executed later
     */
    private static LinkedList<Runnable> delegateExecQueue;

    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ScanSettings bleScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();

    /**
     * Callback function to stop the bluetooth scan process
     */
    private final Runnable mStopScanRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Scanning finished");
            // stopScanning acts only while the state is still SCANNING, so it must run before
            // setConnectionState. The move to IDLE would not stop the scan by itself.
            stopScanning();

            Runnable del = null;
            boolean success = false;
            if (foundDevices.isEmpty()) {
                success = false;
                setConnectionState(ApsConnectionState.SCANNING_FAILED);

                del = new Runnable() {
                    @Override
                    public void run() {
                        appComDelegate.ApsComBtScanningFailed();
                    }
                };
            } else {
                success = true;
                setConnectionState(ApsConnectionState.IDLE);
                Collections.sort(foundDevices);

                del = new Runnable() {
                    @Override
                    public void run() {
                        // The delegate receives the foundDevices list itself, which the next
                        // startScanning clears and refills.
                        appComDelegate.ApsComBtDeviceDiscovered(foundDevices);
                    }
                };
            }
            delegateToApp(success, del);
        }
    };
    private final Runnable mAutoConnectRSSI = new Runnable() {
        @Override
        public void run() {
            if (foundDevices != null && foundDevices.size() > 0 && (connectionState == ApsConnectionState.SCANNING || connectionState == ApsConnectionState.IDLE)) {
                ApsDevice highestRSSI = foundDevices.get(0);
                int i;
                for (i = 1; i < foundDevices.size(); i++) {
                    if (highestRSSI.getRSSI() < foundDevices.get(i).getRSSI()) {
                        highestRSSI = foundDevices.get(i);
                    }
                    Log.d(TAG, "Highest RSSI: " + highestRSSI.getRSSI());
                }
                connectToDevice(highestRSSI);
            }
        }
    };
    /**
     * BroadcastReceiver to get Bluetooth and bonding (pairing) state changes
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF:
                                Log.d(TAG, "STATE OFF");
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                Log.d(TAG, "STATE TURNING OFF");
                                // Moving to BLUETOOTH_OFF clears the adapter and scanner and asks
                                // any connection to disconnect, before the adapter is fully off.
                                setConnectionState(ApsConnectionState.BLUETOOTH_OFF);
                                checkBluetooth();
                                break;
                            case BluetoothAdapter.STATE_ON:
                                Log.d(TAG, "STATE ON");
                                // The adapter and scanner are fetched again because the
                                // BLUETOOTH_OFF state cleared both.
                                setBtAdapter();
                                setConnectionState(ApsConnectionState.IDLE);
                                checkBluetooth();
                                delegateToApp(true, new Runnable() {
                                    @Override
                                    public void run() {
                                        appComDelegate.ApsComBtOn();
                                    }
                                });

                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                Log.d(TAG, "STATE TURNING ON");
                                break;
                        }
                        break;
                    case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                        final BluetoothDevice bondingDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        final int bondingNewState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                        String message = "BOND STATE CHANGED; ";
                        if (bondingDevice != null && bondingNewState > -1) {
                            if (bondingNewState == BluetoothDevice.BOND_BONDING) {
                                message += "BOND_BONDING";
                            } else if (bondingNewState == BluetoothDevice.BOND_BONDED) {
                                message += "BOND_BONDED";
                            } else if (bondingNewState == BluetoothDevice.BOND_NONE) {
                                message += "BOND_NONE";
                            }
                        }
                        Log.d(TAG, message);
                        break;
                    default:
                       break;
                }
            }
        }
    };
    private final Handler mHandler;
    /**
     * Checked as reconnectAttempts++ < AUTO_RECONNECT_MAX_TRIES, so 3 allows three retries.
     */
    private final int AUTO_RECONNECT_MAX_TRIES = 3;
    /**
     * Bluetooth Manager object
     */
    private BluetoothManager mBtManager = null;
    /**
     * Bluetooth Adapter object
     */
    private BluetoothAdapter mBtAdapter = null;
    /**
     * Bluetooth LE Scanner object
     */
    private BluetoothLeScanner mLescanner = null;
    /**
     * List of devices discovered during scanning
     */
    private ArrayList<ApsDevice> foundDevices = null;
    /**
     * Object representing the connection current if any
     */
    private ApsComConnection mApsComConnection = null;
    /**
     * Callback function representing a discovered device, created while scanning.
     */
    private ScanCallback mLeScanCallback;
    private ApsDevice mApsDevice;

    /**
     * Used to keep track of connectioin state
     */
    private ApsConnectionState connectionState;
    /**
     * Keeps track of reconnect attempts when connecting fails
     */
    private int reconnectAttempts;
    /**
     * Reason for the last disconnection
     */
    private ApsConnectionState disconnectReason;
    /**
     * Application Context object
     */
    private Context context;


    /**
     * Private constructor, used for singleton object
     */
    private ApsCom() {
        //create local handler thread
        HandlerThread handlerThread = new HandlerThread("ApsComBackgroundHandlerThread");
        handlerThread.start();
        // The background looper runs the reconnect retries, while the stop-scan timer and app
        // callbacks go through mMainHandler.
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Reverses all 16 bytes of the UUID, so 00112233-4455-6677-8899-aabbccddeeff becomes
     * ffeeddcc-bbaa-9988-7766-554433221100. startScanning tries each bonded device's UUID both as
     * reported and in this reversed form.
     */
    private UUID byteSwappedUuid(final UUID originalUuid)
    {
        final ByteBuffer buffer = ByteBuffer.allocate(16);

        buffer.putLong(originalUuid.getLeastSignificantBits()).putLong(originalUuid.getMostSignificantBits());
        buffer.rewind();
        // The halves are written big-endian with the low half first, and only then read back
        // little-endian. Switching the order before the puts would only swap the two halves
        // instead of reversing the bytes.
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /**
     * check so Bluetooth is on and set up
     *
     * @return true if Bluetooth is ON and initiated
     */
    private boolean checkBluetooth() {
        // BLUETOOTH_OFF is sticky. Once set, this returns false and reports ApsComBtOff again
        // until the state is changed through setConnectionState. The state is written here
        // directly, bypassing the clean-up in setConnectionState.
        if (connectionState == ApsConnectionState.BLUETOOTH_OFF || mBtAdapter == null || !mBtAdapter.isEnabled() || mLescanner == null) {
            connectionState = ApsConnectionState.BLUETOOTH_OFF;
            Log.d(TAG, "Bluetooth is disabled");

            // Pending callbacks are dropped so that a delegate set later hears only ApsComBtOff,
            // not events from before Bluetooth went off.
            delegateExecQueue.clear();

            delegateToApp(true, new Runnable() {
                @Override
                public void run() {
                    appComDelegate.ApsComBtOff();
                }
            });
            return false;
        }
        return true;

    }

    /**
     * @param device
     * @return true if bluetooth device is paired with this Android host
     */
    private boolean checkBluetoothPaired(ApsDevice device) {
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        for (BluetoothDevice bluetoothDevice : pairedDevices) {
            if ((bluetoothDevice != null) && (bluetoothDevice.getAddress() != null) && (bluetoothDevice.getAddress().equals(device.getIdentifier()))) {
                Log.d(TAG, "Device " + device.getName() + " is paired to this host");
                return true;
            }
        }
        Log.d(TAG, "Device " + device.getName() + " is not paired to this host");
        return false;
    }

    /**
     * Every callback to the app runs on the main thread. Whether a delegate exists is checked when
     * the posted runnable runs, not when it is posted. With no delegate, the action is queued if
     * addIfNoDelegate is true and dropped otherwise. setContext must have run first, since it
     * creates delegateExecQueue.
     */
    private static void delegateToApp(final boolean addIfNoDelegate, final Runnable action) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (appComDelegate != null) {
                    action.run();
                } else if (addIfNoDelegate) {
                    delegateExecQueue.add(action);
                }
            }
        });
    }

    /**
     * Devices whose scan record lists no service UUIDs are rejected. Only an exact match with
     * ApsCtrlBLEHandler.getServiceUuid() accepts the device.
     */
    private boolean deviceSupportApsService(ScanRecord record) {
        List<ParcelUuid> serviceUuids = record.getServiceUuids();

        //If true discoveered service did not return any service uuids from scan BLE result
        if (serviceUuids == null) {
            return false;
        }

        //Loop trough uuid list to find our service
        String foundUuid = ""; 
        for (int i = 0; i<serviceUuids.size(); i++) {
            if (serviceUuids.get(i).getUuid().equals(ApsCtrlBLEHandler.getServiceUuid())) {
                foundUuid = serviceUuids.get(i).getUuid().toString().toUpperCase();
            }
        }

        //If we found no uuid, this is not our service
        if (foundUuid.length() <= 0) {
            return false;
        }

        Log.d(TAG, "Service uuid; " + foundUuid);
        return true;
    }

    /**
     * Helper function to executed a postponed queue of runnables
     */
    private void execQueue() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Draining stops if the delegate is removed partway through. The rest stays
                // queued, in order, for the next delegate.
                while (delegateExecQueue.peek() != null && appComDelegate != null) {
                    delegateExecQueue.poll().run();
                }
            }
        });
    }

    /**
     * returns and creates a singleton object if not already done
     *
     * @return
     */
    public static ApsCom getSharedManager() {
        // Created on the first call; setContext must still be called before use.
        if (singleton == null) {
            Log.i(TAG, "Creating ApsCom singleton");
            singleton = new ApsCom();
        }
        return singleton;
    }

    private void setBtAdapter() {
        mBtManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (mBtManager != null) {
            mBtAdapter = mBtManager.getAdapter();
            if (mBtAdapter != null) {
                mLescanner = mBtAdapter.getBluetoothLeScanner();
            }
        }
    }

    private void stopTimer() {
        mMainHandler.removeCallbacks(mStopScanRunnable);
    }

    /**
     * add a BLE request
     * Requires an established BLE connection
     *
     * @param request
     * @return
     */
    public boolean addBLERequest(ApsComBLERequest request) {
        String error = null;
        if (getConnectionState() != ApsConnectionState.CONNECTED) {
            error = "Cannot add BLE request if not connected to a device";
        } else {
            // A request needs both the CONNECTED state and a BLE connection, so a BR/EDR
            // connection is refused.
            if (mApsComConnection instanceof ApsComConnectionBLE) {
                ((ApsComConnectionBLE) mApsComConnection).addRequest(request);
                return true;
            } else {
                error = "Cannot add BLE request without a BLE connection";
            }
        }
        Log.e(TAG, error);
        return false;
    }

    public void connectToDevice(final ApsDevice device) {
        {
            if (!checkBluetooth()) {
                return;
            }
            if (device == null) {
                Log.d(TAG, "No device was pointed out to connect to");
                return;
            }
            // A reconnect in progress is left alone silently. An attempt that is already
            // CONNECTING or CONNECTED only repeats the matching callback, and the requested device
            // is ignored.
            if (connectionState == ApsConnectionState.RECONNECTING) {
                return;
            }
            if (connectionState == ApsConnectionState.CONNECTING) {
                delegateToApp(true, new Runnable() {
                    @Override
                    public void run() {
                        appComDelegate.ApsComBtDeviceConnecting(ApsConnectionReason.CONNECTING_FROM_CACHED_DEVICE);
                        Log.d(TAG, "Connection reason: CONNECTING_FROM_CACHED_DEVICE");
                    }
                });
                return;
            }
            if (connectionState == ApsConnectionState.CONNECTED) {
                delegateToApp(true, new Runnable() {
                    @Override
                    public void run() {
                        appComDelegate.ApsComBtDeviceConnectionSuccessful();
                    }
                });
                return;
            }
            Log.i(TAG, "Attempting to connect to device " + device.getIdentifier() + " : " + device.getName());
            // The device is saved before the connection starts, whatever the outcome of the
            // attempt.
            device.saveToFile(context);
            ApsDevice.ApsTransport transport = device.getTransport();

            Log.d(TAG, "Connecting to device");

            // mApsDevice is set only here and never cleared, so getDeviceName and
            // getConnectedDeviceModelId keep describing the last device tried even after a
            // disconnect.
            mApsDevice = device;

            // Any transport other than BLE uses a BR/EDR connection.
            if (transport == ApsDevice.ApsTransport.BLE) {
                mApsComConnection = new ApsComConnectionBLE(mBtManager, ApsCom.this, context);
            } else {
                mApsComConnection = new ApsComConnectionBREDR(mBtManager, ApsCom.this, context);
            }
            mApsComConnection.connectToDevice(device);
        }
    }

   /**
    * Disconnect any connected device (if any), userDisconnectDevice() should be preferrd
    */
    public void disconnectDevice() {
        if (checkBluetooth()) {
            if (mApsComConnection != null) {
                // The reason is set before the connection is asked to disconnect, so it is already
                // in place when the state reaches DISCONNECTED and when getConnectionState reports
                // it.
                disconnectReason = ApsConnectionState.DISCONNECTED_WHILE_CONNECTED;
                mApsComConnection.disconnectDevice();
            }
        }
    }

    /**
     * Gets Model Id of the deviced it's currently connected/playing to
     *
     * @return mApsDevice.getDeviceModelId() - The Model ID of the device, or 0 if there is none
     */
    public int getConnectedDeviceModelId() {
        if (mApsDevice == null)
            return 0;

        return mApsDevice.getDeviceModelId();
    }

    /**
     * A method to ask for the connection state
     *
     * @return connectionState, or the disconnect reason when disconnected
     */
    public ApsConnectionState getConnectionState() {
        // While DISCONNECTED, callers see the reason (for example DISCONNECTED_USER) instead of
        // DISCONNECTED itself.
        if (ApsConnectionState.DISCONNECTED == connectionState) {
            return disconnectReason;
        }
        return connectionState;
    }

    /**
     * Read the Bluetooth name from a connected device
     *
     * @return Bluetooth device name
     */
    public String getDeviceName() {
        String deviceName = "";

        if (mApsDevice != null && mBtAdapter != null) {
            // The name comes from the adapter's record for the address first, falling back to the
            // stored name. It is "" when no device was tried or when Bluetooth has been turned
            // off, since that clears mBtAdapter.
            deviceName = mBtAdapter.getRemoteDevice(mApsDevice.getIdentifier()).getName();
            if (deviceName == null) {
                deviceName = mApsDevice.getName();
            }
        }
        return deviceName;
    }

    /**
     * Returns the reason for being disconnected from device
     *
     * @return disconnectReason
     */
    public ApsConnectionState getDisconnectReason() {
        return disconnectReason;
    }

    /**
     * A method to ask for all discovered APS devices
     * Returns null while scanning is in progress.
     *
     * @return foundDevices
     */
    public ArrayList<ApsDevice> getDiscoveredDevices() {
        // Returns null while scanning; otherwise it returns the live list, sorted in place.
        // foundDevices is null until setContext has run.
        if (connectionState == ApsConnectionState.SCANNING) {
            return null;
        } else {
            Collections.sort(foundDevices);
            return foundDevices;
        }
    }
/**
 * try to reconnect to the last cached device
 */
//returns false if there is no cached device, Bluetooth is off or a BR/EDR device is not paired
    public boolean reconnectDevice() {

        Log.d(TAG, "Reconnect device");

        // The cached device is loaded before Bluetooth is checked, so with nothing cached this
        // returns false without reporting ApsComBtOff.
        ApsDevice cachedApsDevice = ApsDevice.loadFromFile(context);

        if (cachedApsDevice == null || !checkBluetooth()) {
            return false;
        }

        //BR/EDR devices have to be paired to reconnect
        if (cachedApsDevice.getTransport() == ApsDevice.ApsTransport.BREDR) {
            // checkBluetoothPaired reads mBtAdapter, which checkBluetooth above has confirmed is
            // set.
            if (!checkBluetoothPaired(cachedApsDevice)) {
                Log.d(TAG, "Device " + cachedApsDevice + " is not paired, not OK to reconnect with");
                return false;
            }
        }

        connectToDevice(cachedApsDevice);
        return true;
    }

    /**
     * Removes delegate
     */
    public void removeApsComDelegate() {
        // Later events are queued rather than lost, since every call in this class passes
        // addIfNoDelegate as true.
        appComDelegate = null;
    }

    /**
     * set the object that will receive all messages/information/result from ApsCom
     *
     * @param delegate
     */
    public void setApsComDelegate(ApsComAppDelegate delegate) {
        ApsCom.appComDelegate = delegate;
        execQueue();
    }

    /**
     * Change the connection state for bluetooth and stops scanning
     *
     * @param connState
     */
    public void setConnectionState(ApsConnectionState connState) {
        if (connectionState != connState) {
            ApsConnectionState previousState = connectionState;
            //stop scan when interrupting it
            if (connectionState == ApsConnectionState.SCANNING && connState != ApsConnectionState.IDLE &&
                    connState != ApsConnectionState.BLUETOOTH_OFF) {
                // Leaving SCANNING for IDLE or BLUETOOTH_OFF does not stop the scan here. The
                // timer runnable stops it itself before moving to IDLE, and BLUETOOTH_OFF discards
                // the scanner reference.
                stopScanning();
            }

            connectionState = connState;
            switch (connectionState) {
                case CONNECTED:
                    Log.d(TAG, "Connection state is CONNECTED");
                    stopTimer();
                    reconnectAttempts = 0;
                    delegateToApp(true, new Runnable() {
                        @Override
                        public void run() {
                            appComDelegate.ApsComBtDeviceConnectionSuccessful();
                        }
                    });
                    break;
                case CONNECTING:
                    Log.d(TAG, "Connection state is CONNECTING");
                    // A new attempt starts with an unknown reason so that a reason from an earlier
                    // disconnect does not carry over. Disconnect paths set their own reason before
                    // disconnecting.
                    disconnectReason = ApsConnectionState.DISCONNECTED_UNKNOWN_REASON;
                    // Cancels a pending stop-scan timer, which would otherwise later force the
                    // state to IDLE or SCANNING_FAILED in the middle of the connection.
                    stopTimer();
                    // Coming from RECONNECTING, no connecting callback is sent. From SCANNING the
                    // reason is a scanned device, and from any other state it is a cached one.
                    if (!previousState.equals(ApsConnectionState.RECONNECTING)) {
                        if (previousState.equals(ApsConnectionState.SCANNING)) {
                            delegateToApp(true, new Runnable() {
                                @Override
                                public void run() {
                                    appComDelegate.ApsComBtDeviceConnecting(ApsConnectionReason.CONNECTING_FROM_SCANNED_DEVICE);
                                    Log.d(TAG, "Connection reason: CONNECTING_FROM_SCANNED_DEVICE");
                                }
                            });
                        } else {
                            delegateToApp(true, new Runnable() {
                                @Override
                                public void run() {
                                    appComDelegate.ApsComBtDeviceConnecting(ApsConnectionReason.CONNECTING_FROM_CACHED_DEVICE);
                                    Log.d(TAG, "Connection reason: CONNECTING_FROM_CACHED_DEVICE");
                                }
                            });
                        }
                    }
                    break;
                case CONNECTED_INITIALIZING_APS:
                    Log.d(TAG, "Connection state is CONNETED_INITIALIZING_APS");
                    break;
                case DISCONNECTING:
                    Log.d(TAG, "Connection state is DISCONNECTING");
                    break;
                case RECONNECTING:
                    Log.d(TAG, "Connection state is RECONNECTING");
                    break;
                case DISCONNECTED:
                    boolean failedConnect = false;
                    Log.d(TAG, "Connection state is DISCONNECTED");

                   //Workaround for Huawei Nexus 6P handsets: reconnect automatically after an out-of-range BLE disconnect
                    if (Build.MANUFACTURER.equalsIgnoreCase("Huawei") &&
                            Build.MODEL.equalsIgnoreCase("Nexus 6P") &&
                            mApsComConnection instanceof ApsComConnectionBLE &&
                            disconnectReason == ApsConnectionState.DISCONNECTED_OUT_OF_RANGE) {
                        failedConnect = true;

                        // Both branches close and clear the connection, so DISCONNECTED may only
                        // be entered while a connection object exists. With none, close() throws a
                        // NullPointerException.
                        mApsComConnection.close();
                        mApsComConnection = null;
                    }
                    else {
                        mApsComConnection.close();
                        mApsComConnection = null;
                    }


                    //If not another state decides disconnect reason assume unknown reason
                    if (disconnectReason == null) {
                        disconnectReason = ApsConnectionState.DISCONNECTED_UNKNOWN_REASON;
                    }

                    // A disconnect caused by Bluetooth going off ends here with BLUETOOTH_OFF
                    // restored. The state is written directly, so no disconnect callback is sent
                    // and the retry below is skipped.
                    if (previousState == ApsConnectionState.BLUETOOTH_OFF) {
                        Log.d(TAG, "Retaining BLUETOOTH OFF state");
                        connectionState = ApsConnectionState.BLUETOOTH_OFF;
                        break;
                    }

                    // Because && short-circuits, the counter moves only when failedConnect is
                    // true. Attempts 0, 1 and 2 pass, which gives three retries: the first at once
                    // and the next two after 5000 ms. On the fourth such disconnect the counter is
                    // 3 and the app is told of the disconnect. The counter returns to 0 only on
                    // CONNECTED.
                    if (failedConnect && reconnectAttempts++ < AUTO_RECONNECT_MAX_TRIES) {
                        ApsCtrlRxApi.prepareAutomaticReconnect();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reconnectDevice();
                            }
                        }, reconnectAttempts > 1 ? 1000 * 5 : 0);
                        Log.d(TAG, "Attempting connect to peer");
                        break;
                    }

                    //User notifications for disconnection

                    delegateToApp(true, new Runnable() {
                        @Override
                        public void run() {
                            appComDelegate.ApsComBtDeviceDisconnected();
                        }
                    });

                    break;
                case BLUETOOTH_OFF:
                    //Clear the bluetooth stuff
                    mLescanner = null;
                    mBtAdapter = null;
                    if (mApsComConnection != null) {
                        mApsComConnection.disconnectDevice();
                    }

                    Log.d(TAG, "Connection state is BLUETOOTH OFF");
                    break;
                case IDLE:
                    break;
                case SCANNING_FAILED:
                    Log.d(TAG, "Connection state is SCANNING_FAILED");
                    break;
                case SCANNING:
                    Log.d(TAG, "Connection state is SCANNING");
                    break;
                default:
                    Log.e(TAG, "Unhandled state change " + previousState + " -> " + connState);
                    break;
            }

        }
    }

    /**
     * Initiate the ApsCom object with an application context
     * Sets up device handlers and receivers for Bluetooth state changes.
     *
     * @param context
     */
    public void setContext(Context context) {
        // This must run before the other public methods, because it creates foundDevices and
        // delegateExecQueue and sets the initial IDLE state. Each call replaces the list and the
        // queue, discarding anything queued.
        this.context = context;
        //get the Bluetooth adapter
        setBtAdapter();

        foundDevices = new ArrayList<>();
        delegateExecQueue = new LinkedList<>();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.context.registerReceiver(mBroadcastReceiver, intentFilter);
        connectionState = ApsConnectionState.IDLE;

        mLeScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final BluetoothDevice device = result.getDevice();

                //if device has no name or it has no length, exit
                if ((device == null) || (device != null && device.getName() == null || device.getName().length() <= 0)) {
                    return;
                }

                ScanRecord scanRecord = result.getScanRecord();
                // A result without a scan record is kept without any service check. Only a record
                // whose service UUID list lacks the APS service rejects the device.
                if (scanRecord != null && !deviceSupportApsService(scanRecord)) {
                    return;
                }

                Log.d(TAG, "Found new device " + device.getName() + " with RSSI: " + result.getRssi());
                final ApsDevice apsDevice = new ApsDevice(device, result);
                if (!ApsCtrlRxApi.registerDiscovered(apsDevice)) {
                    return;
                }

                // Duplicates are filtered with contains, so ApsDevice equality decides what counts
                // as the same device, and the first result seen is kept.
                if (!foundDevices.contains(apsDevice)) {
                    foundDevices.add(apsDevice);
                }
            }

            @Override
            public void onScanFailed(final int errorCode) {
              // A failed scan is not reported here. The 5000 ms timer still ends the scan, giving
              // SCANNING_FAILED when nothing was found.
              return;
            }
        };

        //Start tries with start Bluetooth
        if (checkBluetooth()) {
            // Only reached when Bluetooth is ready; otherwise checkBluetooth has already queued
            // ApsComBtOff.
            delegateToApp(true, new Runnable() {
                @Override
                public void run() {
                    appComDelegate.ApsComBtOn();
                }
            });
        }
    }

  /**
    * Reason for disconnection
    * @param reason
    */

  public void setDisconnectReason(ApsConnectionState reason) {
    disconnectReason = reason;
    Log.d(TAG, "setDisconnectReason: " + disconnectReason);
  }

   /**
     * Start new device scan
     */
    public void startScanning () {

        Log.d(TAG, "Start Scanning");

        //Bluetooth needed
        if (!checkBluetooth()) {
            return;
        }
            //can start scan in following states
            if (!(connectionState == ApsConnectionState.SCANNING_FAILED || connectionState == ApsConnectionState.DISCONNECTED || connectionState == ApsConnectionState.IDLE)) {
                Log.d(TAG, "Cannot start scanning while in current state");
                return;
            }

            // Scanning starts only from SCANNING_FAILED, DISCONNECTED or IDLE. The state changes
            // before the list is cleared, so getDiscoveredDevices returns null instead of a
            // partial list.
            setConnectionState(ApsConnectionState.SCANNING);

            foundDevices.clear();

            ApsDevice.clearPersistantStorage(context);

            //Start stop runnable for app delegate
            mMainHandler.postDelayed(mStopScanRunnable, 5000);

            //SetFilter
            List<ScanFilter> scanFilters = new LinkedList<>();
            // The scan runs for 5000 ms and is ended by mStopScanRunnable on the main
            // handler. The empty filter list reports every advertiser, and filtering happens in
            // mLeScanCallback.
            mLescanner.startScan(scanFilters, bleScanSettings, mLeScanCallback);

            Log.i(TAG, "Start scan of LE devices");

            delegateToApp(true, new Runnable() {
                @Override
                public void run() {
                    appComDelegate.ApsComBtScanningInitiated();
                }
            });

            // Get a list of all already paired bluetooth devices
            // and add connected BR/EDR devices with a supported UUID to the list of discovered devices
            Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

            //Interate through the list of devices
            paired: for (BluetoothDevice bluetoothDevice : pairedDevices) {
                //Device can be NULL or have the name NULL, this will cause problems if trying to convert to ApsDevice, so check for NULL
                if ((bluetoothDevice != null) && (bluetoothDevice.getName() != null) && (bluetoothDevice.getName().length() > 0)) {

                    // Try to use "isConnected()" which is not documented in the SDK however it works.
                    // If it returns TRUE device should be added, if error then add it since we don't know if it's connected or not. I.e. the user will disconnect it if already connected
                    try {
                        // Only bonded devices reported as currently connected are listed. If the
                        // reflective isConnected call fails, the device is listed anyway.
                        if (!((Boolean) bluetoothDevice.getClass().getMethod("isConnected").invoke(bluetoothDevice)).booleanValue()) {
                            continue;
                        }
                    } catch (Exception e) { Log.e(TAG, "Failed to check connection status, adding device. " + e.toString());};

                    ParcelUuid[] pUuids = bluetoothDevice.getUuids();

                    if (pUuids == null) {
                        //UUIDs can be null when the device is not paired, it's still not an error.
                        continue;
                    }

                    //Loop trough available device UUIDs looking for APS Devices
                    for (ParcelUuid p : pUuids) {
                        if (p == null) {
                            continue;
                        }

                        UUID uuidToTest = null;

                        // Each UUID is tried as reported, then byte-reversed. The first supported
                        // one is used, and the inner loop ends after it.
                        if (ApsCtrlRxApi.isBredrUuidSupported(p.getUuid())) {
                            uuidToTest = p.getUuid();
                        }
                        else if (ApsCtrlRxApi.isBredrUuidSupported(byteSwappedUuid(p.getUuid()))) {
                            uuidToTest = byteSwappedUuid(p.getUuid());
                        }
                        else {
                            continue;
                        }

                        Log.d(TAG, "Found new device " + bluetoothDevice.getName());
                        ApsDevice ourBluetoothDevice = new ApsDevice(bluetoothDevice, uuidToTest);

                        if (!ApsCtrlRxApi.registerDiscovered(ourBluetoothDevice)) {
                            // A device rejected by registerDiscovered is skipped entirely, without
                            // trying its remaining UUIDs.
                            continue paired;
                        }

                        if (!foundDevices.contains(ourBluetoothDevice)) {
                            foundDevices.add(ourBluetoothDevice);
                        }
                        break;
                    }
                }
            }
    }

    /**
     * Stops scanning if a scan is in progress
     */
    public void stopScanning() {
        // Does nothing outside SCANNING and never changes the state; the caller chooses the next
        // state.
        if (connectionState == ApsConnectionState.SCANNING) {
            stopTimer();
            if (mLescanner != null) {
                mLescanner.stopScan(mLeScanCallback);
            }
            Log.i(TAG, "Stop scan of LE devices - stop discovery of BR/EDR devices");
        }
    }

    /**
     * Disconnect command issued by the user
     */
    public void userDisconnectDevice(){
      if (checkBluetooth()) {
        if (mApsComConnection != null) {
          disconnectReason = ApsConnectionState.DISCONNECTED_USER;
          mApsComConnection.disconnectDevice();
        }
      }
    }
}
