// Stand-in's hook on Robolectric's Bluetooth device (registered in src/test/resources/robolectric.properties): the app's link to the personal-sound (APS) service of the device stand-in on the air reaches that stand-in; every other socket is made as before.
package com.obvomex.tribit.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.util.UUID;

@Implements(BluetoothDevice.class)
public class ShadowApsBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice real;

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket aps = ApsFrames.SERVICE.equals(uuid) ? DeviceStandIn.apsSocket(real.getAddress()) : null;
        return aps != null ? aps : reflector(DeviceReflector.class, real).createInsecureRfcommSocketToServiceRecord(uuid);
    }

    @ForType(BluetoothDevice.class)
    interface DeviceReflector {
        @Direct
        BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException;
    }
}
