/*
 * Splits a payload into MTU-sized fragments, each prefixed with a one-byte sequence number, and
 * sends them one at a time, waiting for an acknowledgement after each. The sending thread holds
 * txLock for the whole job and gives it up only while waiting; acknowledge, called from another
 * thread, stores a status and notifies the sender. SUCCESS lets the next fragment go.
 * DISCONNECTED, AUTOMATIC_RECONNECT, FAIL, FAILED_TO_WRITE, or no status before the timeout, abort
 * the job with an ApsException. A timeout or either failure status is first reported through the
 * callbacks.
 */
package com.telvaza.apsctrl;

import android.os.SystemClock;
import android.util.Log;

import com.telvaza.apsctrl.utils.ApsException;

public class ApsDataFragmenter {
    public enum ApsDataFragmenterStatus {
        FAIL,
        SUCCESS,
        AUTOMATIC_RECONNECT,
        FAILED_TO_WRITE,
        DISCONNECTED
    }
    /**
     * Last status passed to acknowledge; sendApsData sets it to null before each wait, so null
     * afterwards means no ack arrived.
     */
    private ApsDataFragmenterStatus status;
    private int fragmentSize;
    /**
     * Per-fragment wait for an acknowledgement in milliseconds; 0 waits without limit.
     */
    private int sendTimeout;
    // Note: headerSize must be 1
    private final int headerSize = 1;
    private final Object txLock = new Object();
    private final String TAG = ApsDataFragmenter.class.getSimpleName();

    ApsDataFragmenterCallbacks cb;

    /**
     * mtuSize becomes the full fragment size, header byte included.
     */
    public ApsDataFragmenter(int mtuSize, int timeoutMillis, ApsDataFragmenterCallbacks cb) {
        fragmentSize = mtuSize;
        sendTimeout = timeoutMillis;
        this.cb = cb;
    }

    public void acknowledge(ApsDataFragmenterStatus status) {
        synchronized (txLock) {
            this.status = status;
            // Wakes the sender blocked in txLock.wait; needing txLock means the status cannot be
            // written between a fragment being sent and the sender starting to wait.
            txLock.notifyAll();
            Log.d(TAG, "Received status: " + this.status.name());
        }
    }

    public void sendApsData(byte[] data) throws ApsException {
            if (data == null || data.length == 0)
                throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_EMPTY_BUFFER, "No data available for sending");

            long t_start = SystemClock.uptimeMillis();
            synchronized (txLock) {
                // Held in a byte, so after 127 it wraps to -128, and after 256 fragments the
                // header values repeat.
                byte sequenceNumber = 0;
                // Each fragment carries fragmentSize - headerSize data bytes, so fragmentSize must
                // exceed 1 or fragmentStart never advances. With mtuSize 20 and 45 data bytes, the
                // fragments carry 19, 19 and 7 bytes under sequence numbers 0, 1 and 2, in buffers
                // of 20, 20 and 8 bytes.
                for(int fragmentStart = 0; fragmentStart < data.length; fragmentStart += fragmentSize - headerSize,
                        sequenceNumber++) {
                    int bytesLeft = data.length - fragmentStart;
                    int bytesToSend = (bytesLeft < fragmentSize - headerSize) ? bytesLeft : fragmentSize - headerSize;
                    Log.d(TAG, "Preparing to send " + bytesToSend + " bytes");

                    byte[] sendBuffer = new byte[headerSize + bytesToSend];
                    // Add header, which contains the sequence number
                    sendBuffer[0] = sequenceNumber;
                    // Destination offset 1 is written literally, which is why headerSize has to
                    // stay 1.
                    System.arraycopy(data, fragmentStart, sendBuffer, 1, bytesToSend);
                    if (!cb.sendFragment(sendBuffer)) {
                        throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_FAILED, "Failed to send fragment");
                    }
                    Log.d(TAG, "Fragment sent successfully");
                    // The deadline is measured from this point, so a wakeup without a status only
                    // shortens the next wait: with sendTimeout 500 and a wakeup after 200 ms, the
                    // next wait is 300 ms.
                    long lastPollTime = System.currentTimeMillis();
                    this.status = null;
                    try {
                        Log.d(TAG, "Wait for acknowledgement");
                        while (this.status == null) {
                            long remaining = sendTimeout - (System.currentTimeMillis() - lastPollTime);
                            // When remaining reaches 0, the loop exits with status still null,
                            // which is handled as a timeout below.
                            if (sendTimeout != 0 && remaining <= 0) {
                                break;
                            }
                            txLock.wait(sendTimeout == 0 ? 0 : remaining);
                        }
                    } catch (InterruptedException e) {
                        throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_FAILED, "Fragmenter thread was interrupted");
                    }
                    Log.d(TAG, "Woke up");
                    // SUCCESS matches no branch, so the loop moves on to the next fragment.
                    if (this.status == ApsDataFragmenterStatus.DISCONNECTED) {
                        Log.d(TAG, "Disconnect reported, cleaning up data fragmenter");
                        throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_FAILED, "Disconnect reported");
                    } else if (this.status == ApsDataFragmenterStatus.AUTOMATIC_RECONNECT) {
                        Log.d(TAG, "Aborting fragmentation job due to automatic reconnect");
                        throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_FAILED, "Disconnected, performing automatic reconnect");
                    } else if(this.status == null) {
                        cb.reportTimeout();
                        throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_FAILED, "Request sender timed out waiting for ack");
                    } else if(this.status == ApsDataFragmenterStatus.FAIL) {
                        cb.reportFailure();
                        throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_FAILED, "Remote signaled failure when receiving data");
                    } else if(this.status == ApsDataFragmenterStatus.FAILED_TO_WRITE) {
                        cb.reportFailure();
                        throw new ApsException(ApsException.ApsExceptionType.SEND_APS_DATA_FAILED, "Sender failed to write");
                    }
                }
            }
            // uptimeMillis timing serves only this log line; the ack deadline uses
            // currentTimeMillis.
            long t_stop = SystemClock.uptimeMillis();

            Log.d(TAG, "Time to send data: " + (((float) (t_stop - t_start)) / 1000) + "s for " + data.length + " bytes");
    }

    /**
     * Callback interface used to call functions related to reporting errors and errors during the
     * sending procedure.
     * Delegated function pass the payload of the current fragment of data
     */
    public interface ApsDataFragmenterCallbacks {
        /**
         * Function used during the fragmentation process, used to send a fragment of an APS data packet
         *
         * @param payload the actual fragment of data to send
         * @return returns true if the fragment was sent successfully, otherwise false
         */
        boolean sendFragment(byte[] payload);

        /**
         * Function to report whenever the fragmentation process has failed
         */
        void reportFailure();

        /**
         * Function to report whenever the fragmentation process has timed out waiting for an acknowledgement
         */
        void reportTimeout();
    }
}
