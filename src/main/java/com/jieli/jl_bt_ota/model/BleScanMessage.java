package com.jieli.jl_bt_ota.model;

/**
 * BLE扫描信息, passed through the discovery callbacks.
 */
public class BleScanMessage {
}
