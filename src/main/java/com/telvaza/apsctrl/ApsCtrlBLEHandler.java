package com.telvaza.apsctrl;

import android.util.Log;

import java.util.UUID;

/**
 * Runs the APS control protocol over a GATT link: data notified on the APS characteristics goes to
 * the protocol, and the protocol's fragments are written by the delegate on the TX characteristic.
 */
public class ApsCtrlBLEHandler {
    private static final String TAG = ApsCtrlBLEHandler.class.getSimpleName();

    // The service UUID is the APS service UUID the app uses for its devices (SoundFragment). The
    // characteristic UUIDs are not given anywhere in the app; these values stand in for them.
    private static final UUID SERVICE_UUID = UUID.fromString("0000fdb3-4625-4ab6-8a7b-91fb8e4f1dbc");
    private static final UUID TX_CHARACTERISTIC_UUID = UUID.fromString("0000fdb4-4625-4ab6-8a7b-91fb8e4f1dbc");
    private static final UUID RX_CHARACTERISTIC_UUID = UUID.fromString("0000fdb5-4625-4ab6-8a7b-91fb8e4f1dbc");

    private final ApsCtrlProtocol mProtocol;

    /**
     * @param deviceAddress  address of the connected device
     * @param fragmentSize   usable payload per write
     * @param sendTimeout    milliseconds to wait for each fragment's acknowledgement
     * @param delegate       link that writes fragments and handles protocol errors
     */
    public ApsCtrlBLEHandler(String deviceAddress, int fragmentSize, int sendTimeout, ApsCtrlProtocolDelegate delegate) {
        mProtocol = new ApsCtrlProtocol(deviceAddress, fragmentSize, sendTimeout, delegate);
    }

    public static UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    public static UUID getTxCharacteristicUuid() {
        return TX_CHARACTERISTIC_UUID;
    }

    /**
     * The characteristics to enable notifications on; setup completes once all are enabled.
     */
    public static UUID[] getCharacteristicUuids() {
        return new UUID[] { RX_CHARACTERISTIC_UUID };
    }

    public void handleRxData(UUID characteristicUuid, byte[] value) {
        if (!RX_CHARACTERISTIC_UUID.equals(characteristicUuid)) {
            Log.d(TAG, "Ignoring data on " + characteristicUuid);
            return;
        }
        mProtocol.handleApsRxData(value);
    }

    public void cleanup() {
        mProtocol.cleanup();
    }
}
