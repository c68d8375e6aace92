/*
 * Reports update progress as a percentage and the final success or failure outcome.
 */
package com.obvomex.bluetoothlib.callback

interface ProgressListener {
    fun progress(percentage: Int)
    fun otaResult(success: Boolean)
}
