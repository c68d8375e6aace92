/*
 * Bridges a classic Bluetooth RFCOMM link (ConnectionBREDR) with the APS control protocol. Connect
 * and disconnect requests go down to the link, and each link callback is reported to mApsCom as a
 * connection state. Once the link is up, a new ApsCtrlProtocol takes incoming bytes and sends
 * outgoing ones back through handleTxData. connectToDevice must run before onConnect, since
 * onConnect reads mApsDevice.
 */
package com.telvaza.apscom;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.telvaza.apsctrl.ApsCtrlProtocol;
import com.telvaza.apsctrl.ApsCtrlProtocolDelegate;
import com.telvaza.apsctrl.utils.ApsConnectionState;
import com.telvaza.apsctrl.utils.ApsDevice;

public class ApsComConnectionBREDR extends ApsComConnection implements ConnectionBREDR.ConnectionBREDRCallbacks, ApsCtrlProtocolDelegate {
    private final static String TAG = ApsComConnectionBREDR.class.getCanonicalName();

    /**
     * Passed unchanged, together with fragmentSize, to every ApsCtrlProtocol created in onConnect.
     */
    private int sendTimeout = 15000;
    private int fragmentSize = 100;

    private ConnectionBREDR mConnectionBREDR;
    private ApsCtrlProtocol mApsProtocol;
    private ApsDevice mApsDevice;

    public ApsComConnectionBREDR(BluetoothManager btManager, ApsCom apsCom, Context appContext) {
        super(btManager, apsCom, appContext);
        mConnectionBREDR = new ConnectionBREDR(btManager, this);
        mApsProtocol = null;
        mApsDevice = null;
    }

    public void close() {
        mConnectionBREDR.close();
        quitConnectTimeoutThread();
    }

    public void connectToDevice(ApsDevice device) {
        mApsDevice = device;
        mApsCom.setConnectionState(ApsConnectionState.CONNECTING);
        mConnectionBREDR.connect(device.getIdentifier(), device.getBredrServiceUuid());
    }

    public void disconnectDevice() {
        mApsCom.setConnectionState(ApsConnectionState.DISCONNECTING);
        mConnectionBREDR.disconnect();
    }

    /**
     * The reason is stored before disconnectDevice so it is already set when the link's disconnect
     * callbacks arrive; any error not listed becomes DISCONNECTED_APS_FAIL.
     */
    public void handleError(ApsCtrlProtocolError error) {
        ApsConnectionState reason;
        switch(error) {
            case APS_CTRL_SESSION_TERMINATED:
                reason = ApsConnectionState.DISCONNECTED_SESSION_TERMINATED;
                break;
            case APS_CTRL_SESSION_UNAUTHORIZED:
                reason = ApsConnectionState.DISCONNECTED_UNAUTHORIZED;
                break;
            case APS_CTRL_PROTOCOL_TIMEOUT:
                reason = ApsConnectionState.DISCONNECTED_SEND_TIMEOUT;
                break;
            case APS_CTRL_POWER_OFF:
                reason = ApsConnectionState.DISCONNECTED_DEVICE_IS_POWERED_OFF;
                break;
            default:
                reason = ApsConnectionState.DISCONNECTED_APS_FAIL;
        }

        mApsCom.setDisconnectReason(reason);
        disconnectDevice(); // Disconnect the BREDR connection
    }

    /**
     * Returns false when the link has no comm thread, the thread is not running yet, or the write
     * throws.
     */
    public boolean handleTxData(byte[] data) { return mConnectionBREDR.write(data); }

    public void onConnect() {
        // When the BREDR connection is established we mark the connection as up in ApsCom and
        // create an ApsCtrlProtocol class to handle the Aps specific protocol
        mApsCom.setConnectionState(ApsConnectionState.CONNECTED);
        // ConnectionBREDR calls onConnect on the comm thread just before its read loop, so the
        // protocol exists before onDataReceived can run; that is why onDataReceived has no null
        // check.
        mApsProtocol = new ApsCtrlProtocol(mApsDevice.getIdentifier(), fragmentSize, sendTimeout, this);
    }

    public void onDataReceived(byte[] data) { mApsProtocol.handleApsRxData(data); }

    public void onDisconnect() { mApsCom.setConnectionState(ApsConnectionState.DISCONNECTED); }

    public void onDisconnecting() {
        // mApsProtocol is still null if the disconnect starts before any onConnect, for example
        // when the link fails to get the socket streams.
        if (mApsProtocol != null) mApsProtocol.cleanup();
        mApsCom.setConnectionState(ApsConnectionState.DISCONNECTING);
    }
}
