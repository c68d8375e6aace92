/*
 * Keeps one process-wide RFCOMM link: connect() first tears down any earlier link, then opens a
 * socket on a named background thread. Once connected, that thread stays in a blocking read loop
 * and hands each chunk to the registered callbacks. The fields socket, output and connected are
 * shared between that thread and callers of write() and disconnect(), and are changed together
 * under the instance lock, so a connect thread can tell whether its socket has been replaced or
 * closed. State changes are reported on whichever thread detects them.
 */
package com.obvomex.bluetoothlib.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.obvomex.bluetoothlib.BtClient;
import com.obvomex.bluetoothlib.callback.ConnectCallback;
import com.obvomex.tool.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second SPP (RFCOMM) link used for firmware upgrades: connects, reads on its own thread and
 * tells the registered callbacks about received bytes and connection changes.
 */
@SuppressLint("MissingPermission")
public final class SppConnector {

    /**
     * Created lazily; volatile lets the double-checked locking in getConnector() publish a fully
     * built object.
     */
    private static volatile SppConnector connector;

    public static SppConnector getConnector() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each creating one.
        if (connector == null) {
            synchronized (SppConnector.class) {
                if (connector == null) {
                    connector = new SppConnector();
                }
            }
        }
        return connector;
    }

    /**
     * Copy-on-write lists let the read loop and notifyState() iterate while other threads add or
     * remove callbacks.
     */
    private final List<ConnectCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Socket of the live link or of the attempt in progress; connect threads compare against it to
     * learn whether disconnect() or a newer connect() has taken over.
     */
    private volatile BluetoothSocket socket;
    /**
     * Set only after the socket connects, so write() returns false during an attempt.
     */
    private volatile OutputStream output;
    private volatile boolean connected;
    /**
     * Thread of the latest connect(); disconnect() interrupts it.
     */
    private Thread readThread;

    private SppConnector() {
    }

    public void addConnectCallback(ConnectCallback callback) {
        // Null and duplicate registrations are dropped, so a callback is told about each event
        // once.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeConnectCallback(ConnectCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Connects on a background thread with the standard SPP UUID; insecure uses an
     * unauthenticated RFCOMM socket.
     */
    public void connect(BluetoothDevice device, boolean insecure) {
        // A null device is reported to callbacks as a failed connection rather than thrown.
        if (device == null) {
            notifyState(false);
            return;
        }
        // Closing the previous link first makes its thread see a replaced socket, so its error
        // path leaves the new link's state alone.
        disconnect();
        Thread thread = new Thread(() -> {
            BluetoothSocket s = null;
            boolean established = false;
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Discovery is cancelled first because an active scan slows the connection down.
                if (adapter != null && adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                s = insecure ? device.createInsecureRfcommSocketToServiceRecord(BtClient.SPP_UUID)
                        : device.createRfcommSocketToServiceRecord(BtClient.SPP_UUID);
                // Published before connect() blocks so a disconnect() during the attempt can close
                // this socket and abort it.
                socket = s;
                s.connect();
                // A socket already replaced by disconnect() or another connect() is treated as a
                // failure instead of being marked connected.
                synchronized (this) {
                    if (socket != s) {
                        throw new IOException("closed");
                    }
                    output = s.getOutputStream();
                    connected = true;
                }
                established = true;
                LogUtils.d("SPP升级通道连接成功 " + device.getAddress());
                notifyState(true);
                // Blocks for the life of the link and leaves only by throwing, which lands in the
                // catch below.
                read(s);
            } catch (IOException e) {
                LogUtils.d("SPP升级通道断开 " + e.getMessage());
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
                // A link closed by disconnect() has already been reported there.
                boolean owned;
                // owned is true only when no other call has swapped the socket, so only then does
                // this thread clear the shared state.
                synchronized (this) {
                    owned = socket == s;
                    if (owned) {
                        socket = null;
                        output = null;
                        connected = false;
                    }
                }
                // Examples: the attempt fails, established false, down is reported; the link drops
                // while reading, owned true, reported; disconnect() during the attempt sees
                // connected false and stays silent, so this thread reports it; disconnect() after
                // connecting, established true and owned false, stays silent here.
                if (!established || owned) {
                    notifyState(false);
                }
            }
        }, "SppConnector-" + device.getAddress());
        readThread = thread;
        thread.start();
    }

    private void read(BluetoothSocket s) throws IOException {
        InputStream input = s.getInputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            // A return of -1 means the remote closed the stream; it is turned into an exception so
            // the connect thread's cleanup treats it like any other drop.
            int read = input.read(buffer);
            if (read < 0) {
                throw new IOException("end of stream");
            }
            if (read > 0) {
                // A trimmed copy is needed because buffer is reused by the next read; 17 bytes
                // read gives a 17-byte array shared by all callbacks.
                byte[] data = Arrays.copyOf(buffer, read);
                for (ConnectCallback callback : callbacks) {
                    callback.onReceive(data);
                }
            }
        }
    }

    /**
     * Writes bytes to the link; false when it is down or the write fails.
     */
    public boolean write(byte[] data) {
        // Reads output once so a concurrent disconnect() cannot null it between the check and the
        // write.
        OutputStream out = output;
        if (out == null || data == null) {
            return false;
        }
        try {
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.d("SPP升级通道写入失败 " + e.getMessage());
            return false;
        }
    }

    /**
     * Closes the link; callbacks still registered are told it is down.
     */
    public void disconnect() {
        BluetoothSocket s;
        boolean wasConnected;
        // All shared state is swapped in one locked step, so a connect thread checking socket
        // afterwards sees it was replaced.
        synchronized (this) {
            s = socket;
            socket = null;
            output = null;
            wasConnected = connected;
            connected = false;
        }
        if (s != null) {
            try {
                // Closing the socket makes a connect() or read() blocked on the connect thread
                // throw an IOException.
                s.close();
            } catch (IOException ignored) {
            }
        }
        Thread thread = readThread;
        readThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        // Only a link that reached the connected state is reported here; an attempt still in
        // progress reports itself when its connect fails.
        if (wasConnected) {
            notifyState(false);
        }
    }

    private void notifyState(boolean isConnected) {
        for (ConnectCallback callback : callbacks) {
            callback.onConnectionStateChanged(isConnected);
        }
    }
}
