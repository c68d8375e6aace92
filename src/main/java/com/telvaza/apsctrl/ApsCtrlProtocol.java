/*
 * Connects a byte transport to the static ApsCtrlRxApi. Received buffers are parsed into
 * ApsCtrlPacket objects: events go to ApsCtrlRxApi.handleRemoteMsg, and requests are treated as
 * acknowledgements that wake the ApsDataFragmenter. Outgoing data comes in through sendApsData, is
 * split by the fragmenter, and each fragment leaves through the delegate's handleTxData.
 * Fragmenter failures, fragmenter timeouts and the ApsCtrlTxDelegate callbacks end in handleError
 * with a matching error code. The constructor registers this instance with ApsCtrlRxApi, and
 * cleanup wakes any blocked send and removes that registration.
 */
package com.telvaza.apsctrl;

import android.util.Log;

import com.telvaza.apsctrl.ApsCtrlProtocolDelegate.ApsCtrlProtocolError;
import com.telvaza.apsctrl.ApsDataFragmenter.ApsDataFragmenterCallbacks;
import com.telvaza.apsctrl.ApsDataFragmenter.ApsDataFragmenterStatus;
import com.telvaza.apsctrl.utils.ApsException;
import com.telvaza.apsctrl.utils.BytesToHex;

public class ApsCtrlProtocol implements ApsCtrlTxDelegate {
    private final static String TAG = ApsCtrlProtocol.class.getName();
    private ApsCtrlProtocolDelegate mProtocolDelegate;
    private ApsDataFragmenter mFragmenter;
    /**
     * Passes fragmenter callbacks on to the protocol delegate; the boolean from handleTxData
     * decides whether the fragmenter throws for that fragment.
     */
    private ApsDataFragmenterCallbacks mFragmeterCallbacks = new ApsDataFragmenterCallbacks() {
        @Override
        public boolean sendFragment(byte[] payload) {
            return mProtocolDelegate.handleTxData(payload);
        }

        @Override
        public void reportFailure() {
            mProtocolDelegate.handleError(ApsCtrlProtocolError.APS_CTRL_PROTOCOL_FAILURE);
        }

        @Override
        public void reportTimeout() {
            mProtocolDelegate.handleError(ApsCtrlProtocolError.APS_CTRL_PROTOCOL_TIMEOUT);
        }
    };
    /**
     * variable to detect beginning of fragment
     */
    private boolean mExpectFragment;

    public ApsCtrlProtocol(String deviceAddress, int mtuSize, int sendTimeout, ApsCtrlProtocolDelegate delegate) {
        mProtocolDelegate = delegate;
        mFragmenter = new ApsDataFragmenter(mtuSize, sendTimeout, mFragmeterCallbacks);
        mExpectFragment = false;

        // Registration comes before deviceConnected, so the static API already targets this
        // instance when it is told of the connection.
        ApsCtrlRxApi.setTxDelegate(this);
        ApsCtrlRxApi.deviceConnected(deviceAddress, false);
    }

    /**
     * Returns true when this packet and every packet chained through its excess data is an event
     * or a request; an unrecognised packet returns false and ends the chain.
     */
    private boolean handleApsPacket(ApsCtrlPacket packet) {
        if(packet.isEvent()) {
            Log.d(TAG, "Handling event " + BytesToHex.convert(packet.getPayload()));
            // A result of 1 means the next received buffer is parsed with the fragment flag set.
            if (ApsCtrlRxApi.handleRemoteMsg(packet.getPayload()) == 1)
                mExpectFragment = true;
        } else if(packet.isRequest()) {
            Log.d(TAG, "Handling request (ack) " + BytesToHex.convert(packet.getPayload()));
            // The first payload byte is the ack result: 0 maps to FAIL and any other value to
            // SUCCESS; an empty payload throws ArrayIndexOutOfBoundsException.
            if(packet.getPayload()[0] == 0) {
                mFragmenter.acknowledge(ApsDataFragmenterStatus.FAIL);
            } else {
                mFragmenter.acknowledge(ApsDataFragmenterStatus.SUCCESS);
            }
        } else {
            return false;
        }
        if(packet.getExcessData() != null) {
            Log.d(TAG, "Handling excess data " + BytesToHex.convert(packet.getExcessData()));
            // Trailing bytes are parsed as a fresh packet, never as a fragment continuation, and
            // handled recursively.
            ApsCtrlPacket excessPacket = new ApsCtrlPacket(packet.getExcessData(), false);
            return handleApsPacket(excessPacket);
        } else {
            return true;
        }
    }

    @Override
    public void ApsDevicePowerState(boolean poweredOn, boolean isRemote) {
        // Only a power-off is turned into an error; power-on is ignored.
        if(poweredOn == false) {
            mProtocolDelegate.handleError(ApsCtrlProtocolError.APS_CTRL_POWER_OFF);
        }
    }

    @Override
    public void ApsSyncFailed() {
        mProtocolDelegate.handleError(ApsCtrlProtocolError.APS_CTRL_PROTOCOL_FAILURE);
    }

    @Override
    public void ApsSessionTerminated() {
        mProtocolDelegate.handleError(ApsCtrlProtocolError.APS_CTRL_SESSION_TERMINATED);
    }

    @Override
    public void ApsUnauthorizedConnectionAttempt() {
        mProtocolDelegate.handleError(ApsCtrlProtocolError.APS_CTRL_SESSION_UNAUTHORIZED);
    }

    public void handleApsRxData(byte[] rxBuffer) {
        ApsCtrlPacket packet = new ApsCtrlPacket(rxBuffer, mExpectFragment);
        // The flag is cleared only when the buffer parsed as an event; otherwise it stays set for
        // the next buffer.
        if(packet.isEvent() && mExpectFragment)
            mExpectFragment = false;
        handleApsPacket(packet);
    }

    @Override
    public void sendApsData(byte[] payload) throws ApsException {
        // Blocks the caller until every fragment is acknowledged, or throws ApsException.
        mFragmenter.sendApsData(payload);
    }

    public void cleanup() {
        // DISCONNECTED wakes a sendApsData that is waiting for an ack, and that send then throws;
        // with no send in progress, the status is reset when the next send starts.
        mFragmenter.acknowledge(ApsDataFragmenterStatus.DISCONNECTED);
        ApsCtrlRxApi.removeTxDelegate();
    }

}
