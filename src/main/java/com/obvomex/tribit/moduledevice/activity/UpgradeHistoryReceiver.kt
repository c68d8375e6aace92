package com.obvomex.tribit.moduledevice.activity

/**
 * Forwards data received during the upgrade to the activity's OTA manager.
 */
class UpgradeHistoryReceiver(private val activity: UpgradeHistoryActivity, private val data: ByteArray) {
    operator fun invoke() {
        // When otaManager is null, the data is dropped without error.
        activity.otaManager?.receive(data)
    }
}
