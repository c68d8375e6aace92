package com.qualcomm.qti.gaiaclient.core.gaia.qtil.data;

/**
 * The GAIA features handled by the plugins of this app, with the vendor id their commands are
 * sent under: BATTERY uses 0x000A, BATTERY_NEW the headset's own 0x001D (see Bth95Util).
 */
public enum QTILFeature {
    BATTERY(0x000A),
    BATTERY_NEW(0x001D);

    private final int vendor;

    QTILFeature(int vendor) {
        this.vendor = vendor;
    }

    public int getVendor() {
        return vendor;
    }
}
