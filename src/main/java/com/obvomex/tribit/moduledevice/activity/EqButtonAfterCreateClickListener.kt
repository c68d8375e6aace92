/*
 * Runs when the user confirms the reset dialog: it marks the activity as resetting and chooses a
 * button count from the device's Bluetooth name. It then sends one eqButtonSet packet per button
 * over the activity's Bluetooth client and closes the dialog. The packet builder and gain table
 * depend on the model, and for Blast 2 also on the new-EQ version flags.
 */
package com.obvomex.tribit.moduledevice.activity

import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.utils.PageUtil

/**
 * desc : 确认重置后，将设备的EQ按钮恢复为默认设置
 */
class EqButtonAfterCreateClickListener(private val activity: EqButtonActivity) :
        BaseDialog.OnDialogClickListener {
    override fun onClick(dialog: BaseDialog) {
        activity.isReset = true
        // Each branch stores the count on the activity and also returns it. The five listed names
        // give 2, and any other name gives 3; for example, "Tribit StormBox Max" gives 2.
        var setCount = when (activity.device.blueName) {
            "Tribit StormBox Lava" -> {
                activity.setCount = 2
                2
            }
            "Tribit StormBox Blast 2" -> {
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
        // Stores the same value again, so activity.setCount always matches the count used in the
        // packets below.
        activity.setCount = setCount
        if (activity.device.blueName == "Tribit StormBox Max") {
            activity.btClient.io?.send(
                Bts13Util.eqButtonSet(setCount, 0, 0, Bts37Constant.musicGains)
            )
            activity.btClient.io?.send(
                Bts13Util.eqButtonSet(setCount, 1, 2, Bts37Constant.outdoorGains)
            )
        } else if (activity.device.blueName == "Tribit StormBox Blast 2"&&(PageUtil.isNewEqVersion56||Bts52Util.isBts56c())){
            // The Blast 2 case with either new-EQ flag must be checked before the plain Blast 2
            // case below. Otherwise the older O gain tables would always be sent.
            activity.btClient.io?.send(
                Bts52Util.eqButtonSet(setCount, 0, 0, Bts56Constant.musicGainsN)
            )
            activity.btClient.io?.send(
                Bts52Util.eqButtonSet(setCount, 1, 1, Bts56Constant.xBassGainsN)
            )
        }else if (activity.device.blueName == "Tribit StormBox Blast 2"){
            activity.btClient.io?.send(
                Bts52Util.eqButtonSet(setCount, 0, 0, Bts56Constant.musicGainsO)
            )
            activity.btClient.io?.send(
                Bts52Util.eqButtonSet(setCount, 1, 1, Bts56Constant.xBassGainsO)
            )
        }
        else {
            // Every other device uses the Bts13Util builder with no gain table, and the second and
            // third arguments both equal the slot.
            activity.btClient.io?.send(
                Bts13Util.eqButtonSet(setCount, 0, 0)
            )
            activity.btClient.io?.send(
                Bts13Util.eqButtonSet(setCount, 1, 1)
            )
            // The third packet goes only to devices not named above, since only they get a count
            // of 3.
            if (setCount == 3) {
                activity.btClient.io?.send(
                    Bts13Util.eqButtonSet(setCount, 2, 2)
                )
            }
        }
        // Closes the dialog after the sends. If io is null, every send is skipped but the dialog
        // still closes.
        dialog.dismiss()
    }
}
