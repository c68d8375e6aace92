/*
 * Switches a headset to mode 3 and later restores its previous mode, keeping that mode and a
 * switching flag in SPUtils keyed by device address. switchAncMode saves and switches, and
 * switchAnc sends the saved value back after a delay. Both end by resending the stored EQ through
 * switchEq. If switchAnc runs without a prior switchAncMode, it restores the default 0.
 */
package com.obvomex.tribit.utils

import androidx.lifecycle.LifecycleCoroutineScope

import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.DeviceInfo

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AncUtil {
    /**
     * 保存当前降噪模式并切换到模式3
     */
    fun switchAncMode(
        lifecycleScope: LifecycleCoroutineScope,
        device: DeviceInfo,
        btClient: BtClient
    ) {
        val ancMode = SPUtils.getInstance().getInt("anc_mode" + device.address, 0)
        // Nothing is saved or sent when the stored mode is already 3 or higher; for example, a
        // stored 1 is kept under the combined key and 3 is sent.
        if (ancMode < 3) {
            SPUtils.getInstance().put("anc_switch" + device.address, true)
            SPUtils.getInstance().put("anc_switch" + "anc_mode" + device.address, ancMode)
            btClient.setEvnMode(device.blueName, 3)
            SPUtils.getInstance().put("btha2_is_anc", false)
            switchEq(lifecycleScope, device, btClient)
        }
    }

    /**
     * 延时后恢复之前保存的降噪模式
     */
    fun switchAnc(
        lifecycleScope: LifecycleCoroutineScope,
        device: DeviceInfo,
        btClient: BtClient
    ) {
        val switchAnc = SPUtils.getInstance().getInt("anc_switch" + "anc_mode" + device.address, 0)
        lifecycleScope.launch {
            delay(400)
            SPUtils.getInstance().put("anc_switch" + device.address, false)
            btClient.setEvnMode(device.blueName, switchAnc)
            // Only a restored 1 sets this flag to true.
            SPUtils.getInstance().put("btha2_is_anc", if (switchAnc == 1) true else false)
            // switchEq launches its own coroutine, so the EQ goes out about 550 ms after the call.
            switchEq(lifecycleScope, device, btClient)
        }
    }

    /**
     * 重新下发已保存的EQ设置
     */
    fun switchEq(
        lifecycleScope: LifecycleCoroutineScope,
        device: DeviceInfo,
        btClient: BtClient
    ) {
        if (SPUtils.getInstance()
                .getBoolean(device.blueName + device.address + "isPre", true)
        ) {
            val eqData =
                SPUtils.getInstance().getString(device.blueName + device.address + "name")
            // This throws if no EQ name is stored while isPre is true.
            val getBta2EqData = EqUtil.getBta2EqData(eqData!!)

            lifecycleScope.launch {
                delay(150)
                // The send is skipped when io is null, and it is cancelled along with the
                // lifecycle scope.
                btClient.io?.send(Btha2BlueUtil.eqSet(EqUtil.a2Types, getBta2EqData))
            }
        }
    }
}
