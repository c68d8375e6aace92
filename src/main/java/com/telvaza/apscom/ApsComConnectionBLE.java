/*
 * Runs one Bluetooth LE GATT connection to a device and queues GATT operations so that only one is
 * in flight at a time. A connect opens GATT on a private handler thread and discovers services. It
 * then queues an MTU request and one notification request per characteristic, and marks the link
 * CONNECTED once every notification is confirmed. Each callback is matched against the single
 * current request, which is guarded by mCurrentRequestLock and a 15000 ms timeout. Confirming the
 * request releases the next one from the queue. Any disconnect closes GATT, records a reason, and
 * fails every pending request.
 */
package com.telvaza.apscom;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvaza.apsctrl.ApsCtrlBLEHandler;
import com.telvaza.apsctrl.ApsCtrlProtocolDelegate;
import com.telvaza.apsctrl.utils.ApsConnectionState;
import com.telvaza.apsctrl.utils.ApsDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Acts as the ApsCtrlProtocolDelegate of the ApsCtrlBLEHandler it creates, which sends outgoing
 * data through handleTxData and reports protocol failures through handleError.
 */
public class ApsComConnectionBLE extends ApsComConnection implements ApsCtrlProtocolDelegate {
  private static final String TAG = "ApsComConnectionBLE";

  // The MTU reported by Android is 3 bytes larger than the usable payload size.
  private static final int GATT_MTU_OVERHEAD = 3;

  // The fragment size used when requesting the MTU.
  private static final int WANTED_FRAGMENT_SIZE = 60;

  // The default ATT MTU defined by the Bluetooth specification, used until a larger one is agreed.
  private static final int DEFAULT_GATT_MTU = 23;

  /**
   * Guards mCurrentRequest, which is touched from GATT callback threads, the gatt handler thread
   * and the timeout thread.
   */
  private final Object mCurrentRequestLock = new Object();

  private ApsDevice mApsDevice;
  private BluetoothGatt mBtGatt = null;
  private ApsCtrlBLEHandler mApsBLEHandler = null;
  /**
   * Changed only by a successful MTU callback; the usable fragment size handed to the handler is
   * this value minus GATT_MTU_OVERHEAD.
   */
  private int mMtu = DEFAULT_GATT_MTU;
  private boolean mGattInitialized = false;
  private HandlerThread mHandlerThread;
  private Handler mGattHandler;
  private final Queue<ApsComBLERequest> mRequestQueue;
  /**
   * The one request sent to the stack and still awaiting its callback; null means the queue may
   * send the next request.
   */
  private ApsComBLERequest mCurrentRequest;
  /**
   * Gains one entry per characteristic whose notification descriptor write is confirmed, so its
   * size tracks initialization progress.
   */
  private ArrayList<ApsComBLENotifyRequest> mNotifyListeners;
  private int mCurrentRequestTimeout;
  private Handler mCurrentRequestTimeoutHandler;
  private HandlerThread mTimeoutHandlerThread;

  /**
   * Runs on the timeout thread, so a timeout fires even while the gatt thread is busy. It fails
   * the stuck request, and the disconnect below then fails all queued ones.
   */
  private Runnable mCurrentRequestTimeoutRunnable = new Runnable() {
    @Override
    public void run() {
      synchronized (mCurrentRequestLock) {
        if (mCurrentRequest == null) {
          Log.e(TAG, "Got timeout on non-existing request");
          return;
        }

        Log.e(TAG, mCurrentRequest.getClass().getName() + " timed out. Reporting failure.");
        mCurrentRequest.notifyListener(BluetoothGatt.GATT_FAILURE);
        mCurrentRequest = null;
      }

      // A request timed out, so terminate the gatt connection
      if (mBtGatt != null) {
        disconnectDevice();
      }
    }
  };

  private final BluetoothGattCallback mApsGattCallback = new BluetoothGattCallback() {
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
      if (!verifyGattSession(gatt)) {
        return;
      }

      Log.d(TAG, "onCharacteristicChanged");

      // Only the first listener registered for the characteristic UUID receives the value.
      for (ApsComBLENotifyRequest request : mNotifyListeners) {
        if (request.matches(ApsComBLENotifyRequest.class, characteristic.getUuid())) {
          request.notifyListener(characteristic.getValue());
          Log.d(TAG, "Notified listener " + request.characteristicUUID);
          break;
        }
      }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      if (!verifyGattSession(gatt)) {
        return;
      }

      Log.d(TAG, "onCharacteristicRead, status: " + getGattStatusString(status));

      // Read results reach the listener only when the current request is a read on this same
      // characteristic.
      if (!matchAndConfirmCurrentRequest(ApsComBLEReadRequest.class, characteristic, status)) {
        Log.e(TAG, "Unexpected read on characteristic");
      }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
      if (!verifyGattSession(gatt)) {
        return;
      }

      Log.d(TAG, "onCharacteristicWrite, status: " + getGattStatusString(status));

      if (!matchAndConfirmCurrentRequest(ApsComBLEWriteRequest.class, characteristic, status)) {
        Log.e(TAG, "Unexpected write on characteristic");
      }
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
      Log.d(TAG, "onConnectionStateChange, status: " + status + " - " + getGattStatusString(status) +
              " newState: " + getGattStateString(newState));

      // Handle the state change on the gatt thread
      mGattHandler.post(new Runnable() {
        @Override
        public void run() {
          if (!verifyGattSession(gatt)) {
            return;
          }

          // A connected state with a non-success status matches neither branch and is ignored
          // here.
          if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            startServiceDiscovery();
          } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Only a real disconnect tears the session down, and the connect timeout is cancelled
            // first so it cannot fire on a closed session.
            stopConnectTimeout();
            terminateGatt(status);
          }
        }
      });
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      if (!verifyGattSession(gatt)) {
        return;
      }

      Log.d(TAG, "onCharacteristicRead, status: " + getGattStatusString(status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
      if (!verifyGattSession(gatt)) {
        return;
      }

      Log.d(TAG, "onDescriptorWrite, status: " + getGattStatusString(status));

      ApsComBLERequest currentRequest = getCurrentRequest();
      // The listener is added before matching, because matching runs onSuccess, which counts the
      // listeners.
      boolean isNotifyRequest = currentRequest != null
              && currentRequest.matches(ApsComBLENotifyRequest.class, descriptor.getCharacteristic().getUuid());
      if (isNotifyRequest) {
        mNotifyListeners.add((ApsComBLENotifyRequest) currentRequest);
      }
      // On a mismatch the listener is taken back out, so the count used by
      // finalizeConnectionInitialization covers only confirmed requests.
      if (!matchAndConfirmCurrentRequest(ApsComBLENotifyRequest.class, descriptor.getCharacteristic(), status)) {
        if (isNotifyRequest) {
          mNotifyListeners.remove(currentRequest);
        }
        Log.e(TAG, "Unexpected write on descriptor");
      }
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
      Log.d(TAG, "onMtuChanged, status: " + getGattStatusString(status) + " new mtu:" + mtu);

      // A failed change keeps the previous MTU but still confirms the request so the queue moves
      // on.
      if (status == BluetoothGatt.GATT_SUCCESS) {
        mMtu = mtu;
      }

      if (!matchAndConfirmCurrentRequest(ApsComBLEMtuRequest.class, null, status)) {
        Log.e(TAG, "Unexpected mtu change");
      }
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
      if (!verifyGattSession(gatt)) {
        return;
      }

      Log.d(TAG, "onReadRemoteRssi, status: " + getGattStatusString(status) + " RSSI: " + rssi);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
      Log.d(TAG, "onServicesDiscovered, status: " + getGattStatusString(status));

      if (status != BluetoothGatt.GATT_SUCCESS) {
        Log.e(TAG, "Failed to discover services!");
        return;
      }

      // A failed discovery only returns above, leaving the state unchanged.
      mApsCom.setConnectionState(ApsConnectionState.CONNECTED_INITIALIZING_APS);
      initializeApsConnection();
    }
  };

  /**
   * Starts two looper threads: one serializes GATT calls and state handling, the other runs
   * request timeouts independently of it.
   */
  public ApsComConnectionBLE(@NonNull BluetoothManager btManager, @NonNull ApsCom apsCom, @NonNull Context context) {
    super(btManager, apsCom, context);
    mHandlerThread = new HandlerThread("GattThreadHandler");
    mHandlerThread.start();
    mGattHandler = new Handler(mHandlerThread.getLooper());
    mRequestQueue = new ConcurrentLinkedQueue<>();
    mCurrentRequest = null;
    mNotifyListeners = new ArrayList<>();
    mCurrentRequestTimeout = 15000;

    HandlerThread thread = new HandlerThread("ApsComBleTimeoutHandlerThread");
    thread.start();
    mTimeoutHandlerThread = thread;
    mCurrentRequestTimeoutHandler = new Handler(thread.getLooper());
  }

  /**
   * Removes the timeout first so it cannot fire for a request that is being failed here. It then
   * fails the current request and drains the queue, failing each one.
   */
  private void cleanupRequestQueue() {
    mCurrentRequestTimeoutHandler.removeCallbacks(mCurrentRequestTimeoutRunnable);

    // Check if current request is pending and notify.
    synchronized (mCurrentRequestLock) {
      if (mCurrentRequest != null) {
        mCurrentRequest.notifyListener(BluetoothGatt.GATT_FAILURE);
        mCurrentRequest = null;
      }
    }

    ApsComBLERequest request;
    while ((request = mRequestQueue.poll()) != null) {
      Log.d(TAG, "Purging request queue, reporting failure on request.");
      request.notifyListener(BluetoothGatt.GATT_FAILURE);
    }
  }

  /**
   * Called from each notification success. With three characteristic UUIDs, the first two calls
   * return early and the third completes initialization.
   */
  private void finalizeConnectionInitialization() {
    // Wait until notifications are set up for all characteristics
    if (mNotifyListeners.size() < ApsCtrlBLEHandler.getCharacteristicUuids().length) {
      return;
    }

    // Initialization has finished, so the connect timeout no longer applies.
    stopConnectTimeout();
    mApsCom.setConnectionState(ApsConnectionState.CONNECTED);
    mGattInitialized = true;

    // With a granted MTU of 63 the handler gets 60-byte fragments; if the MTU never changed it
    // gets 23 - 3 = 20.
    mApsBLEHandler = new ApsCtrlBLEHandler(mBtGatt.getDevice().getAddress(), mMtu - GATT_MTU_OVERHEAD, 25000, this);
  }

  @Nullable
  private ApsComBLERequest getCurrentRequest() {
    synchronized (mCurrentRequestLock) {
      return mCurrentRequest;
    }
  }

  @NonNull
  private String getGattStateString(int gattState) {
    switch(gattState) {
      case BluetoothProfile.STATE_CONNECTED:
        return "STATE_CONNECTED";
      case BluetoothProfile.STATE_CONNECTING:
        return "STATE_CONNECTING";
      case BluetoothProfile.STATE_DISCONNECTED:
        return "STATE_DISCONNECTED";
      case BluetoothProfile.STATE_DISCONNECTING:
        return "STATE_DISCONNECTING";
      default:
        return "Unsupported";
    }
  }

  @NonNull
  private String getGattStatusString(int gattStatus) {
    switch(gattStatus) {
      case BluetoothGatt.GATT_CONNECTION_CONGESTED:
        return "GATT_CONNECTION_CONGESTED";
      case 22:
        return "GATT_CONN_TERMINATE_LOCAL_HOST";
      case BluetoothGatt.GATT_FAILURE:
        return "GATT_FAILURE";
      case BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION:
        return "GATT_INSUFFICIENT_AUTHENTICATION";
      case BluetoothGatt.GATT_INSUFFICIENT_ENCRYPTION:
        return "GATT_INSUFFICIENT_ENCRYPTION";
      case BluetoothGatt.GATT_SUCCESS:
        return "GATT_SUCCESS";
      case 8:
        return "DEVICE WENT OUT OF RANGE";
      case 19:
        return "DISCONNECTED FROM DEVICE";
      case 62:
        return "GATT_CONN_FAIL_ESTABLISH";
      case 133:
        return "DEVICE NOT FOUND";
      default:
        return gattStatus + " - UNSUPPORTED";
    }
  }

  /**
   * Called from terminateGatt before the state is set to DISCONNECTED. A reason already set, for
   * example by handleError, therefore wins over the GATT status.
   */
  private void handleDisconnectReason(int gattStatus) {
    // An already set disconnect reason is kept over a new one.
    if (!mApsCom.getDisconnectReason().equals(ApsConnectionState.DISCONNECTED_UNKNOWN_REASON)) {
      return;
    }

    // Statuses labelled in getGattStatusString map to matching reasons, and statuses 5, 15 and 22
    // all count as a bond issue.
    switch (gattStatus) {
      case 5:
      case 15:
      case 22:
        mApsCom.setDisconnectReason(ApsConnectionState.DISCONNECTED_BOND_ISSUE);
        break;
      case 8:
        mApsCom.setDisconnectReason(ApsConnectionState.DISCONNECTED_OUT_OF_RANGE);
        break;
      case 19:
        mApsCom.setDisconnectReason(ApsConnectionState.DISCONNECTED_FROM_DEVICE);
        break;
      case 62:
        mApsCom.setDisconnectReason(ApsConnectionState.DISCONNECTED_WHILE_CONNECTING);
        break;
      case 133:
        mApsCom.setDisconnectReason(ApsConnectionState.DISCONNECTED_NO_DEVICE_FOUND);
        break;
      default:
        // Any other status, including the -1 passed by disconnectDevice, becomes a connect failure
        // only if the link was still CONNECTING.
        if (!mApsCom.getConnectionState().equals(ApsConnectionState.CONNECTING)) {
          mApsCom.setDisconnectReason(ApsConnectionState.DISCONNECTED_UNKNOWN_REASON);
        } else {
          mApsCom.setDisconnectReason(ApsConnectionState.DISCONNECTED_WHILE_CONNECTING);
        }
        break;
    }
  }

  /**
   * Returns true only when the current request has the given class and characteristic UUID. It
   * then cancels the timeout, delivers the status, clears the request and starts the next one. A
   * null characteristic matches requests, such as the MTU request, that carry no UUID.
   */
  private boolean matchAndConfirmCurrentRequest(@NonNull Class requestClass, @Nullable BluetoothGattCharacteristic characteristic, int status) {
    UUID characteristicUuid = null;
    if (characteristic != null) {
      characteristicUuid = characteristic.getUuid();
    }

    synchronized (mCurrentRequestLock) {
      if (requestClass == null || mCurrentRequest == null || !mCurrentRequest.matches(requestClass, characteristicUuid)) {
        return false;
      }

      // Got feedback from request, now the timer can rest in peace
      mCurrentRequestTimeoutHandler.removeCallbacks(mCurrentRequestTimeoutRunnable);

      // A read is always matched with a non-null characteristic, so its value can be passed along
      // with the status.
      if (requestClass.equals(ApsComBLEReadRequest.class)) {
        ((ApsComBLEReadRequest) mCurrentRequest).notifyListener(status, characteristic.getValue());
      } else {
        mCurrentRequest.notifyListener(status);
      }

      mCurrentRequest = null;
    }

    // Called after the lock is released; it takes the lock again itself.
    processRequestQueue();
    return true;
  }

  /**
   * Does nothing unless connected or initializing, or while a request is in flight. Otherwise it
   * claims the queue head as the current request under the lock, then hands it to the gatt thread.
   */
  private void processRequestQueue() {
    if (!mApsCom.getConnectionState().equals(ApsConnectionState.CONNECTED) && !mApsCom.getConnectionState().equals(ApsConnectionState.CONNECTED_INITIALIZING_APS)) {
      Log.e(TAG, "ApsCom is not connected. Cannot process queue now.");
      return;
    }

    synchronized (mCurrentRequestLock) {
      if (mCurrentRequest != null) {
        Log.d(TAG, "Already have a currentRequest, will processes the next when it's done.");
        return;
      }

      if (!mRequestQueue.isEmpty()) {
        mCurrentRequest = mRequestQueue.poll();
      } else {
        Log.d(TAG, "No more requests in queue to process");
        return;
      }
    }

    mGattHandler.post(new Runnable() {
      @Override
      public void run() {
        synchronized (mCurrentRequestLock) {
          // If the stack accepted the operation, the timeout is armed. If not, the request is
          // dropped without a callback and the next one is tried; the nested call can take the
          // lock again because Java monitors are reentrant.
          if (mCurrentRequest.process(mBtGatt)) {
            mCurrentRequestTimeoutHandler.postDelayed(mCurrentRequestTimeoutRunnable, mCurrentRequestTimeout);
          }

          else {
            mCurrentRequest = null;
            processRequestQueue();
          }
        }
      }
    });
  }

  /**
   * If discovery cannot start, the link is disconnected instead of waiting for
   * onServicesDiscovered.
   */
  private void startServiceDiscovery() {
    if (mBtGatt.discoverServices()) {
      Log.d(TAG, "Started service discovery");
    } else {
      Log.e(TAG, "Failed to start service discovery");
      disconnectDevice();
    }
  }

  /**
   * Later callbacks from this session fail verifyGattSession because mBtGatt is cleared. The gatt
   * thread is quit, so runnables posted after this point do not run.
   */
  private void terminateGatt(int finalStatus) {
    mBtGatt.close();
    mBtGatt = null;
    handleDisconnectReason(finalStatus);

    if (mApsBLEHandler != null) {
      mApsBLEHandler.cleanup();
    }

    mHandlerThread.quit();
    mApsCom.setConnectionState(ApsConnectionState.DISCONNECTED);
    cleanupRequestQueue();
  }

  /**
   * Drops callbacks from any GATT session other than the current one, including all callbacks that
   * arrive after terminateGatt.
   */
  private boolean verifyGattSession(@NonNull BluetoothGatt gatt) {
    if (mBtGatt == null || !mBtGatt.equals(gatt)) {
      Log.e(TAG, "Non matching BluetoothGatt session in callback!");
      return false;
    }

    return true;
  }

  /**
   * A request added while not connected is only logged; its listener is never called.
   */
  public void addRequest(@NonNull ApsComBLERequest request) {
    if (!mApsCom.getConnectionState().equals(ApsConnectionState.CONNECTED) && !mApsCom.getConnectionState().equals(ApsConnectionState.CONNECTED_INITIALIZING_APS)) {
      Log.e(TAG, "Cannot add requests before a device is connected");
      return;
    }

    mRequestQueue.add(request);
    processRequestQueue();
  }

  @Override
  public void close() {
    // Gatt runnables already queued still run before the thread stops; a pending request timeout
    // is dropped.
    mHandlerThread.quitSafely();
    mTimeoutHandlerThread.quit();
    quitConnectTimeoutThread();
  }

  @Override
  public void connectToDevice(final @NonNull ApsDevice device) {
    // The connect timeout covers the whole path through service discovery and notification setup
    // until finalizeConnectionInitialization stops it.
    startConnectTimeout();
    mApsCom.setConnectionState(ApsConnectionState.CONNECTING);
    final BluetoothDevice remoteDevice = mBtManager.getAdapter().getRemoteDevice(device.getIdentifier());

    mGattHandler.post(new Runnable() {
      @Override
      public void run() {
        // Opened on the gatt thread with autoConnect false over the LE transport, so callbacks for
        // this session can be checked against mBtGatt.
        mBtGatt = remoteDevice.connectGatt(mContext, false, mApsGattCallback, BluetoothDevice.TRANSPORT_LE);
      }
    });
  }

  @Override
  public void disconnectDevice() {
    // Repeated calls, or calls while already disconnecting or after the session is gone, only log.
    if (!mApsCom.getConnectionState().equals(ApsConnectionState.DISCONNECTING) && !mApsCom.getConnectionState().equals(ApsConnectionState.DISCONNECTED) && mBtGatt != null) {
      int deviceConnectionState = mBtManager.getConnectionState(mBtGatt.getDevice(), BluetoothProfile.GATT);

      // If the manager already reports the device as disconnected, teardown happens right away
      // with status -1 instead of waiting for a state callback.
      if (deviceConnectionState == BluetoothGatt.STATE_DISCONNECTED) {
        terminateGatt(-1);
      } else {
        // Teardown then happens when onConnectionStateChange reports STATE_DISCONNECTED.
        mBtGatt.disconnect();
        mApsCom.setConnectionState(ApsConnectionState.DISCONNECTING);
      }
    } else {
      Log.d(TAG, "Trying to disconnect already disconnected connection!");
    }
  }

  @Override
  public void handleError(ApsCtrlProtocolError apsCtrlProtocolError) {
    ApsConnectionState errorState;

    // Maps each protocol error to a disconnect reason; any error not listed becomes
    // DISCONNECTED_APS_FAIL.
    switch (apsCtrlProtocolError) {
      case APS_CTRL_SESSION_TERMINATED:
        errorState = ApsConnectionState.DISCONNECTED_SESSION_TERMINATED;
        break;
      case APS_CTRL_SESSION_UNAUTHORIZED:
        errorState = ApsConnectionState.DISCONNECTED_UNAUTHORIZED;
        break;
      case APS_CTRL_PROTOCOL_TIMEOUT:
        errorState = ApsConnectionState.DISCONNECTED_SEND_TIMEOUT;
        break;
      case APS_CTRL_POWER_OFF:
        errorState = ApsConnectionState.DISCONNECTED_DEVICE_IS_POWERED_OFF;
        break;
      default:
        errorState = ApsConnectionState.DISCONNECTED_APS_FAIL;
        break;
    }

    // Set before disconnecting, so handleDisconnectReason keeps it rather than replacing it with
    // one derived from the GATT status.
    mApsCom.setDisconnectReason(errorState);
    disconnectDevice();
  }

  @Override
  public boolean handleTxData(@NonNull byte[] data) {
    final UUID txUuid = ApsCtrlBLEHandler.getTxCharacteristicUuid();

    // Outgoing data is refused during CONNECTED_INITIALIZING_APS, even though addRequest would
    // accept it.
    if (mApsCom.getConnectionState() != ApsConnectionState.CONNECTED) {
      Log.d(TAG, "Could not write on characteristic " + txUuid + ". Device is not connected.");
      return false;
    }

    addRequest(new ApsComBLEWriteRequest(ApsCtrlBLEHandler.getServiceUuid(),
            txUuid,
            new ApsComBLERequest.ApsComBLERequestListener() {
              @Override
              public void onFail(int gattErrorCode) {
                Log.e(TAG, "Failed to write on characteristic " + txUuid);
              }

              @Override
              public void onSuccess() {
                Log.d(TAG, "Successfully wrote on characteristic " + txUuid);
              }
            }, data));

    // True means only that the write was queued; its outcome is just logged by the listener above.
    return true;
  }

  public void initializeApsConnection() {
    Log.d(TAG, "Initializing APS");

    // Without the expected service no requests are queued and the link is dropped.
    if (mBtGatt.getService(ApsCtrlBLEHandler.getServiceUuid()) == null) {
      Log.e(TAG, "Failed to find aps service in device");
      disconnectDevice();
      return;
    }

    // Queued before the notification requests, so the FIFO queue settles the MTU before
    // finalizeConnectionInitialization reads it. It asks for 60 + 3 = 63.
    addRequest(new ApsComBLEMtuRequest(new ApsComBLERequest.ApsComBLERequestListener() {
      @Override
      public void onFail(int gattErrorCode) {
        Log.e(TAG, "Failed setting requested mtu");
      }

      @Override
      public void onSuccess() {
        Log.d(TAG, "Successfully set requested mtu");
      }
    }, WANTED_FRAGMENT_SIZE + GATT_MTU_OVERHEAD));

    // Each notification is enabled by a separate queued request, and each one's success advances
    // finalizeConnectionInitialization.
    for (final UUID characteristicUuid : ApsCtrlBLEHandler.getCharacteristicUuids()) {
      addRequest(new ApsComBLENotifyRequest(ApsCtrlBLEHandler.getServiceUuid(),
              characteristicUuid,
              new ApsComBLENotifyRequest.ApsComBLENotifyRequestListener() {
                @Override
                public void onFail(int gattErrorCode) {
                  String msg = "Failed setting notification flag on characteristic " + characteristicUuid;
                  Log.e(TAG, msg );

                  disconnectDevice();
                }

                @Override
                public void onNotification(@NonNull byte[] value) {
                  // Notifications can arrive after a notify request is confirmed but before the
                  // last one completes and creates the handler; such data is dropped.
                  if (mApsBLEHandler == null) {
                    Log.e(TAG, "BLE handler received notification prior to initialization!");
                    return;
                  }

                  mApsBLEHandler.handleRxData(characteristicUuid, value);
                }

                @Override
                public void onSuccess() {
                  Log.d(TAG, "Successfully set up notifications for " + characteristicUuid);
                  finalizeConnectionInitialization();
                }
              }));
    }
  }
}
