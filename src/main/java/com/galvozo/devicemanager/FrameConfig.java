/*
 * Holds one mutable level value that starts at 15.
 */
package com.galvozo.devicemanager;

public final class FrameConfig {
    public int level = 15;
}
