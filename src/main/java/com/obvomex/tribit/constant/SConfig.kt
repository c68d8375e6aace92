/*
 * Holds app-wide flags; only IS_PRE and IS_HTTP_TEST cannot be set from outside.
 */
package com.obvomex.tribit.constant

object SConfig {
    @JvmField
    var APP_CHANNEL = "googleplay"
    @JvmField
    var IS_NEW_UI_SHOW = false
    var IS_PRE = false
        private set
    var IS_TEST = false
    var IS_HTTP_TEST = "is_http_test"
        private set
}
