/*
 * Resets the EQ buttons for EqButtonNewActivity after the user confirms. It sets the reset flag,
 * picks a button count from the device name, and sends one packet per button before closing the
 * dialog. Blast 2 matches in either capitalization and uses the Bts52Util builder without gain
 * tables.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.commondialog.dialog.base.BaseDialog

/**
 * desc : 确认重置后，将设备的EQ按钮恢复为默认设置
 */
class EqButtonNewClickListener(private val activity: EqButtonNewActivity) :
        BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        activity.isReset = true
        // The six listed names, which include both Blast 2 spellings, give 2, and any other name
        // gives 3.
        val count = when (activity.device.blueName) {
            "Tribit StormBox Lava" -> {
                activity.setCount = 2
                2
            }
            "Tribit StormBox Blast 2" -> {
                activity.setCount = 2
                2
            }
            "TRIBIT StormBox Blast 2" -> {
                activity.setCount = 2
                2
            }
            "Tribit StormBox Max" -> {
                activity.setCount = 2
                2
            }
            "Tribit StormBox Micro 3" -> {
                activity.setCount = 2
                2
            }
            "Tribit StormBox 2" -> {
                activity.setCount = 2
                2
            }

            else -> {
                activity.setCount = 3
                3
            }
        }
        activity.setCount = count
        // This check must list both spellings, like the when above. Otherwise the uppercase name
        // would fall through to the Bts13Util packets.
        if (activity.device.blueName == "Tribit StormBox Blast 2" || activity.device.blueName == "TRIBIT StormBox Blast 2"){
            activity.btClient.io?.send(
                Bts52Util.eqButtonSet(count, 0, 0)
            )
            activity.btClient.io?.send(
                Bts52Util.eqButtonSet(count, 1, 1)
            )
        }else{
            activity.btClient.io?.send(
                Bts13Util.eqButtonSet(count, 0, 0)
            )
            activity.btClient.io?.send(
                Bts13Util.eqButtonSet(count, 1, 1)
            )
            // Only devices with a count of 3 get the slot 2 packet.
            if (count == 3) {
                activity.btClient.io?.send(
                    Bts13Util.eqButtonSet(count, 2, 2)
                )
            }
        }
        // Closes the dialog even when io is null and nothing was sent.
        dialog.dismiss()
    }
}
