package com.telvaza.apscom;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Owns one RFCOMM link. Connect and disconnect run one at a time on a private handler thread,
 * while a CommThread reads the socket and carries writes.
 */
public class ConnectionBREDR {
    private final static String TAG = ConnectionBREDR.class.getCanonicalName();

    private BluetoothSocket mSocket;
    private BluetoothManager mBtManager;
    private ConnectionBREDRCallbacks mCb;
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private CommThread mCommThread;

    public ConnectionBREDR(BluetoothManager btManager, ConnectionBREDRCallbacks cb) {
        mSocket = null;
        mHandlerThread = new HandlerThread("BREDRHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mCommThread = null;
        mBtManager = btManager;
        mCb = cb;
    }

    public void close() {
        // Tasks already due still run. After this, posted connect and disconnect tasks are not
        // executed.
        mHandlerThread.quitSafely();
    }

    public void connect(final String deviceAddress, final UUID serviceUuid) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mSocket is only touched on the handler thread, so this check cannot race with a
                // disconnect in progress.
                if (mSocket != null) {
                    Log.e(TAG, "Already connected, can't connect again...");
                    return;
                }

                // Make sure discovery is stopped before connecting
                mBtManager.getAdapter().cancelDiscovery();

                BluetoothDevice device = mBtManager.getAdapter().getRemoteDevice(deviceAddress);

                try {
                    // On failure the caller gets onDisconnect without any onDisconnecting.
                    mSocket = device.createInsecureRfcommSocketToServiceRecord(serviceUuid);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to setup socket for " + String.valueOf(serviceUuid));
                    mCb.onDisconnect();
                    return;
                }

                try {
                    // This blocks the handler thread, so a disconnect posted meanwhile waits until
                    // the attempt ends.
                    mSocket.connect(); // BLOCKING
                } catch (IOException e) {
                    Log.e(TAG, "Failed to connect socket on " + String.valueOf(serviceUuid));
                    try { mSocket.close(); } catch (IOException ce) { ce.printStackTrace(); }
                    mCb.onDisconnect();
                    // Cleared so that a later connect can try again.
                    mSocket = null;
                    return;
                }

                // Spawn a new communication thread that reads the input stream
                mCommThread = new CommThread(mSocket);
                // onConnect is not called here. The CommThread calls it once its streams are open.
                mCommThread.start();
            }
        });
    }

    /**
     * This may be posted several times for one link: by the caller, by the read loop stopping, and
     * by stream setup failing. Only the first run that still sees a socket acts.
     */
    public void disconnect() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // You might get multiple sources of where the disconnect will be called from,
                // especially from the CommThread. Sometimes they occur on almost the same time so
                // you only want to make the first of them actually perform the socket close
                if (mSocket == null) return;

                // Notify ApsCom that we are disconnecting
                mCb.onDisconnecting();

                // Stop the read loop from reading more data from the socket - if we are not already
                mCommThread.stopCommunication();

                // Close the socket - which gives us an exception in the CommThread listening for
                // data
                try { mSocket.close(); } catch (IOException e) { e.printStackTrace(); }

                // Wait for the CommThread to finish
                try {
                    // Closing the socket makes the blocked read fail, so readLoop returns and the
                    // join ends. The disconnect that this triggers is only posted, so it cannot
                    // deadlock here.
                    mCommThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Clear the mCommThread and socket just to have a clean state and notify
                // ApsCom that we have finished disconnecting
                mCommThread = null;
                // Cleared last, so any duplicate disconnect still queued returns at the null
                // check.
                mSocket = null;
                mCb.onDisconnect();
            }
        });
    }

    public boolean write(byte[] data) {
        // Read once into a local, because the handler thread may null mCommThread while this runs
        // on the caller's thread.
        CommThread commThread = mCommThread;
        if (commThread == null) return false;
        // Returns false when streams are not ready, the link has stopped, or the write throws.
        return commThread.writeData(data);
    }

    /**
     * onConnect and onDataReceived come from the CommThread. onDisconnecting and onDisconnect come
     * from the handler thread.
     */
    public interface ConnectionBREDRCallbacks {
        void onConnect();
        void onDisconnect();
        void onDisconnecting();
        void onDataReceived(byte[] data);
    }

    public class CommThread extends Thread {
        BluetoothSocket socket;
        InputStream inputStream;
        OutputStream outputStream;
        boolean running;

        private CommThread(BluetoothSocket socket) {
            this.socket = socket;
            this.inputStream = null;
            this.outputStream = null;
            this.running = false;
        }

        private void readLoop() {
            // Each read hands over a copy of at most 1024 bytes. Chunk limits need not match
            // protocol messages.
            byte[] buf = new byte[1024];

            while (this.running == true) {
                int msgSize;
                try {
                    msgSize = this.inputStream.read(buf); // BLOCKING
                } catch (IOException e) {
                    Log.d(TAG, "Failed to read from input stream: " + e);
                    stopCommunication();
                    return;
                }

                // A zero-byte read delivers nothing and the loop carries on.
                if (msgSize > 0) {
                    byte[] pkt = new byte[msgSize];
                    System.arraycopy(buf, 0, pkt, 0, msgSize);
                    mCb.onDataReceived(pkt);
                } else if (msgSize == -1) {
                    Log.d(TAG, "Stream reached end of file, closing");
                    stopCommunication();
                    return;
                }
            }
        }

        /**
         * Synchronized with writeData, so a write never overlaps the switch to stopped. Only the
         * first call requests a disconnect.
         */
        public synchronized void stopCommunication() {
            if (this.running == true) {
                this.running = false;
                disconnect();
            }
        }

        public synchronized boolean writeData(byte[] data) {
            // False both before the streams are open and after the link has stopped.
            if (this.running != true) {
                Log.e(TAG, "Communication not initialized. Cannot write yet.");
                return false;
            }

            try {
                this.outputStream.write(data);
            } catch (IOException e) {
                Log.e(TAG, "Failed to send data: " + e);
                return false;
            }

            return true;
        }

        @Override
        public void run() {
            // Before we can be up running the read loop we need to get the input and
            // output streams
            try {
                inputStream = this.socket.getInputStream();
                outputStream = this.socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "Failed to get I/O Streams: " + e);
                // running is still false, so stopCommunication would do nothing; the disconnect is
                // requested directly instead. onConnect never fires for this link.
                disconnect();
                return;
            }

            // Set before onConnect, so writes made from that callback are accepted.
            this.running = true;
            mCb.onConnect();
            readLoop();
        }
    }
}
