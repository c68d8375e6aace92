package com.telvaza.apscom;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.telvaza.apsctrl.utils.ApsConnectionState;
import com.telvaza.apsctrl.utils.ApsDevice;

/**
 * Base for device links; each instance owns its own background thread for the connect timeout.
 */
public abstract class ApsComConnection {
    private static final String TAG = ApsComConnection.class.getSimpleName();
    BluetoothManager mBtManager;
    ApsCom mApsCom;
    Context mContext;

    // Connection timeout
    private final Runnable mConnectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing received, so the connection has timed out.
            Log.d(TAG, "Connection attempt timed out");

            // Disconnect
            mApsCom.setDisconnectReason(ApsConnectionState.DISCONNECTED_WHILE_CONNECTING);
            // Runs on the timeout thread, not the main thread; the reason is set before
            // disconnecting so it is already recorded.
            disconnectDevice();
        }
    };

    // Handler for the connection timeout
    private Handler mConnectTimeoutHandler;

    // Common constructor to assign local variables
    public ApsComConnection(BluetoothManager btManager, ApsCom apsCom, Context context) {
        mBtManager = btManager;
        mApsCom = apsCom;
        mContext = context;

        // Background thread for the connection timeout
        HandlerThread bgConnectTimeoutThread = new HandlerThread("ApsComConBackgroundTimeoutHandlerThread");
        // The thread must be started before getLooper, otherwise it has no looper to return.
        bgConnectTimeoutThread.start();
        mConnectTimeoutHandler = new Handler(bgConnectTimeoutThread.getLooper());
    }

    // Ends the connection timeout thread; subclasses call this from close()
    protected void quitConnectTimeoutThread() {
        mConnectTimeoutHandler.getLooper().quit();
    }

    // Local methods, to be implemented by instantiated subclasses
    // Connect to the device
    public abstract void connectToDevice(ApsDevice apsDevice);

    // Disconnect from the device
    public abstract void disconnectDevice();

    // Close the connection
    public abstract void close();

    // Trigger a timeout with no response from the device
    public void startConnectTimeout() {
        // Kick the timeout handler, approx 7 secs
        mConnectTimeoutHandler.postDelayed(mConnectTimeoutRunnable, 7000);
    }

    /**
     * Removes a pending timeout; call this before restarting, since each startConnectTimeout posts
     * another 7000 ms run.
     */
    public void stopConnectTimeout() {
        mConnectTimeoutHandler.removeCallbacks(mConnectTimeoutRunnable);
    }
}
