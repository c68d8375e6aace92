/*
 * Plural-string resource names mapped to fixed integer identifiers, held as static constants.
 */
package com.obvomex.tribit;

public final class R$plurals {
    public static final int discovery_connected_devices = 0x7f100000;
    public static final int discovery_other_devices = 0x7f100001;
    public static final int discovery_paired_devices = 0x7f100002;
    public static final int mtrl_badge_content_description = 0x7f100003;

    /**
     * The private constructor blocks instantiation, so the constants are read statically.
     */
    private R$plurals() {
    }
}
