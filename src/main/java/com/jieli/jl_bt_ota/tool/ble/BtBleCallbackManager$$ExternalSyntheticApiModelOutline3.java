/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package com.jieli.jl_bt_ota.tool.ble;

public abstract class BtBleCallbackManager$$ExternalSyntheticApiModelOutline3 {
}
