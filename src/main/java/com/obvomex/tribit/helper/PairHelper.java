/*
 * Reports and requests the two system services pairing needs, Bluetooth and location, keyed by the
 * strings in TYPE_BLUETOOTH and TYPE_GPS. getOpenState queries the Bluetooth adapter or the
 * location manager through the application context on every call and caches nothing. open starts
 * the matching system screen only while the service is off. One broadcast receiver is registered
 * with the first listener and unregistered when the last one leaves. It turns Bluetooth state
 * broadcasts and location provider broadcasts into onCallback calls on a snapshot of the
 * listeners.
 */
package com.obvomex.tribit.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.location.LocationManagerCompat;

import com.obvomex.tool.utils.ActivityUtils;
import com.obvomex.tool.utils.LogUtils;
import com.obvomex.tool.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * State and switch of the services pairing needs: Bluetooth ("Bluetooth") and location ("GPS").
 * Listeners hear every change of either one while they are registered.
 */
public class PairHelper {
    public static final String TYPE_BLUETOOTH = "Bluetooth";
    public static final String TYPE_GPS = "GPS";

    /**
     * Created eagerly when the class loads; the private constructor makes this the only instance,
     * so the listener list and the receiver state are shared by all callers.
     */
    public static final PairHelper instance = new PairHelper();

    public static PairHelper getInstance() {
        return instance;
    }

    public interface OnOpenStateListener {
        void onCallback(String type, boolean isOpen);
    }

    private final List<OnOpenStateListener> listeners = new ArrayList<>();
    /**
     * Guarded by the listeners lock along with the list, so the receiver is not registered twice
     * or unregistered when it was never registered.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra defaults to ERROR, which matches neither settled state, so
                // nothing is reported.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                // Only the settled states are reported; turning on/off is still in between.
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    notifyListeners(TYPE_BLUETOOTH, state == BluetoothAdapter.STATE_ON);
                }
            } else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
                // The new state is read again from LocationManager rather than from the intent, so
                // listeners get the state as it is at delivery.
                notifyListeners(TYPE_GPS, getOpenState(TYPE_GPS));
            }
        }
    };

    private PairHelper() {
    }

    /**
     * True when every service pairing needs is on: Bluetooth and location.
     */
    public boolean getMustEnable() {
        return getOpenState(TYPE_BLUETOOTH) && getOpenState(TYPE_GPS);
    }

    /**
     * Whether the service of this type ("Bluetooth" or "GPS") is on; false for any other type.
     */
    public boolean getOpenState(String type) {
        Context context = Utils.getApp();
        if (TYPE_BLUETOOTH.equals(type)) {
            BluetoothAdapter adapter = getAdapter(context);
            // A device without a Bluetooth service or adapter counts as off.
            return adapter != null && adapter.isEnabled();
        } else if (TYPE_GPS.equals(type)) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
        }
        return false;
    }

    /**
     * Asks the user to switch on the service of this type: the system Bluetooth enable request, or
     * the location settings page for "GPS". Nothing happens when it is already on.
     */
    public void open(String type) {
        if (getOpenState(type)) return;
        Intent intent;
        if (TYPE_BLUETOOTH.equals(type)) {
            intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        } else if (TYPE_GPS.equals(type)) {
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        } else {
            return;
        }
        // Starting from the top activity keeps the screen in that activity's task. Without one,
        // the application context needs FLAG_ACTIVITY_NEW_TASK, because Android rejects an
        // activity start from a non-activity context without that flag.
        Activity activity = ActivityUtils.getTopActivity();
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Utils.getApp().startActivity(intent);
            }
        } catch (Exception e) {
            // A failed start, such as no activity handling the intent, is logged and swallowed, so
            // the caller gets no signal of it.
            LogUtils.e("PairHelper", "open " + type + " failed: " + e);
        }
    }

    public void registOnOpenStateListener(OnOpenStateListener listener) {
        if (listener == null) return;
        synchronized (listeners) {
            // A listener added twice is kept once, so a single unregister call removes it.
            if (!listeners.contains(listener)) listeners.add(listener);
            if (!receiverRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
                Utils.getApp().registerReceiver(stateReceiver, filter);
                receiverRegistered = true;
            }
        }
    }

    public void unRegistOnOpenStateListener(OnOpenStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
            // The receiver is dropped only when the last listener leaves and it is still
            // registered.
            if (listeners.isEmpty() && receiverRegistered) {
                Utils.getApp().unregisterReceiver(stateReceiver);
                receiverRegistered = false;
            }
        }
    }

    private void notifyListeners(String type, boolean isOpen) {
        List<OnOpenStateListener> copy;
        synchronized (listeners) {
            // Callbacks run on a copy, outside the lock. A listener may then register or
            // unregister from onCallback without a ConcurrentModificationException, and no
            // callback holds the lock.
            copy = new ArrayList<>(listeners);
        }
        for (OnOpenStateListener listener : copy) {
            listener.onCallback(type, isOpen);
        }
    }

    private static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the system offers no Bluetooth service, which getOpenState treats as off.
        return manager == null ? null : manager.getAdapter();
    }
}
