// Stand-in for the shared part of the Actions ibluz SDK device links, which is not in this tree.
package com.actions.ibluz.factory;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * Classic discovery through the adapter's broadcasts, and listener calls on the main thread.
 */
abstract class BaseBluzDevice implements IBluzDevice {
    static final int STATE_CONNECTING = 1;
    static final int STATE_CONNECTED = 3;
    static final int STATE_CONNECT_FAILED = 4;
    static final int STATE_DISCONNECTED = 14;

    final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    volatile OnDiscoveryListener discoveryListener;
    volatile OnConnectionListener connectionListener;
    private boolean receiverRegistered;

    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            OnDiscoveryListener listener = discoveryListener;
            if (listener == null || intent.getAction() == null) return;
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    listener.onDiscoveryStarted();
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) listener.onFound(device);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    listener.onDiscoveryFinished();
                    break;
            }
        }
    };

    BaseBluzDevice(Context context) {
        this.context = context;
    }

    @Override
    public void setOnDiscoveryListener(OnDiscoveryListener listener) {
        this.discoveryListener = listener;
    }

    @Override
    public void setOnConnectionListener(OnConnectionListener listener) {
        this.connectionListener = listener;
    }

    @Override
    public void startDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            context.registerReceiver(discoveryReceiver, filter);
            receiverRegistered = true;
        }
        try {
            if (adapter.isDiscovering()) adapter.cancelDiscovery();
            adapter.startDiscovery();
        } catch (SecurityException ignored) {
        }
    }

    void cancelDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        try {
            adapter.cancelDiscovery();
        } catch (SecurityException ignored) {
        }
    }

    void notifyState(BluetoothDevice device, int state) {
        mainHandler.post(() -> {
            OnDiscoveryListener listener = discoveryListener;
            if (listener != null) listener.onConnectionStateChanged(device, state);
            OnConnectionListener connection = connectionListener;
            if (connection == null) return;
            if (state == STATE_CONNECTED) connection.onConnected(device);
            else if (state == STATE_DISCONNECTED) connection.onDisconnected(device);
        });
    }

    @Override
    public void release() {
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(discoveryReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiverRegistered = false;
        }
        discoveryListener = null;
        connectionListener = null;
    }
}
