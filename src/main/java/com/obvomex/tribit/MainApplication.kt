package com.obvomex.tribit

/**
 * Names of the locally stored device-page settings. PAGE_CLEAR_STATE and MAC_STATE are appended
 * to the device address; the others are shared keys.
 */
object MainApplication {

    @JvmField
    val mBase = Keys

    object Keys {
        const val PAGE_CLEAR_STATE = "_page_clear_state"
        const val MAC_STATE = "_mac_state"
        const val EQ_PART = "eq_part"
        const val EQ_HARDWARE = "eq_hardware"
        const val DATE_SETTING = "date_setting"
    }
}
