package com.obvomex.tribit.tool.config;

/**
 * Shared configuration of the Bluetooth tools, one instance per process.
 */
public class ConfigHelper {
    private static volatile ConfigHelper instance;

    public static ConfigHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    instance = new ConfigHelper();
                }
            }
        }
        return instance;
    }

    private ConfigHelper() {
    }
}
