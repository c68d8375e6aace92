package com.obvomex.bluetoothlib.repository.deviceinfo;

/**
 * Application (firmware) and GAIA protocol versions of a device.
 */
public class Versions {

    private final String application;
    private final int gaia;

    public Versions(String application, int gaia) {
        this.application = application;
        this.gaia = gaia;
    }

    public String getApplication() {
        return application;
    }

    public int getGaia() {
        return gaia;
    }
}
