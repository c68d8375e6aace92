package com.obvomex.tool.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Network state, and listeners told on the main thread when the device goes online or offline.
 */
public final class NetworkUtils {

    /**
     * Listeners are held weakly: a screen that registers itself is dropped once it is garbage,
     * or when it unregisters.
     */
    private static final Set<OnNetworkStatusChangedListener> LISTENERS =
            Collections.newSetFromMap(new WeakHashMap<OnNetworkStatusChangedListener, Boolean>());
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static ConnectivityManager.NetworkCallback sNetworkCallback;
    /**
     * The state last told to the listeners; a callback that does not change it tells nothing.
     */
    private static boolean sLastConnected;

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected() {
        return com.blankj.utilcode.util.NetworkUtils.isConnected();
    }

    /**
     * Adds listener; from then on it hears of every change between online and offline, but not of
     * the state at the time it is added.
     */
    public static void registerNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (LISTENERS) {
            LISTENERS.add(listener);
        }
        startWatching();
    }

    /**
     * Removes listener; it hears of no change from then on.
     */
    public static void unregisterNetworkStatusChangedListener(OnNetworkStatusChangedListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
        }
    }

    private static NetworkType getNetworkType() {
        ConnectivityManager cm = getConnectivityManager();
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    private static synchronized void startWatching() {
        if (sNetworkCallback != null) {
            return;
        }
        ConnectivityManager cm = getConnectivityManager();
        if (cm == null) {
            return;
        }
        sLastConnected = isConnected();
        sNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                postStateCheck();
            }

            @Override
            public void onLost(Network network) {
                postStateCheck();
            }
        };
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        cm.registerNetworkCallback(request, sNetworkCallback);
    }

    /**
     * The callbacks come on a system thread; the state is read and told on the main thread.
     */
    private static void postStateCheck() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                boolean connected = isConnected();
                if (connected == sLastConnected) {
                    return;
                }
                sLastConnected = connected;
                List<OnNetworkStatusChangedListener> listeners;
                synchronized (LISTENERS) {
                    listeners = new ArrayList<>(LISTENERS);
                }
                NetworkType type = connected ? getNetworkType() : NetworkType.NETWORK_NO;
                for (OnNetworkStatusChangedListener listener : listeners) {
                    if (connected) {
                        listener.onConnected(type);
                    } else {
                        listener.onDisconnected();
                    }
                }
            }
        });
    }

    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_MOBILE,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    public interface OnNetworkStatusChangedListener {
        void onDisconnected();

        void onConnected(NetworkType networkType);
    }
}
