package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.View
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBinding
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import org.greenrobot.eventbus.EventBus

class BtsControlNewActivity : BaseActivity(), NetworkUtils.OnNetworkStatusChangedListener, BlueToothReceiver.BluetoothListener {

    lateinit var btClient: BtClient

    lateinit var mBinding: ActivityDeviceControlNewBinding

    @JvmField
    var index = 0

    /**
     * Maps a device EQ code to PageUtil.eqName, choosing the string per model where the same code
     * means different presets. Codes 6 and above leave index unchanged. Unlisted codes (0, 18,
     * above 19) leave eqName unchanged, so updateEqName redraws the previous name.
     */
    fun updateEqView(eq: Int) {
        when (eq) {
            1 -> {
                index = 1
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_bass)
            }
            2 -> {
                index = 2
                // On Micro 3, code 2 is stored under tribit_signature1. updateEqName treats it
                // like tribit_signature.
                if (getDevice().blueName == "Tribit StormBox Micro 3") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.tribit_signature1)

                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.tribit_signature)

                }
            }
            3 -> {
                index = 3
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_dance)
            }
            4 -> {
                index = 4
            }

            5 -> {
                index = 5
                PageUtil.eqName = ResourceUtils.getString(R.string.jazz_blues)
            }
            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_hip_pop1)
            }
            7 -> {
                if (getDevice().blueName == "Tribit XSound Plus 2") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass2)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass1)
                }
            }
            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_rock)
            }
            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_pro_sound)
            }
            10 -> {
                if (getDevice().blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_tradition)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_clear_bass)
                }
            }
            11 -> {
                if (getDevice().blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass_off)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_outdoor)
                }
            }
            12 -> {
                if (getDevice().blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.eq_clear_bass1)
                }
            }
            13 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_rock1)
            }
            14 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_r_b1)
            }
            15 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_flat)
            }
            16 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_off)
            }
            17 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.outdoors1)
            }

            19 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.eq_xbass)
            }
        }
        updateEqName()
    }


    // Sets the EQ background and the shown EQ name, which differ per device model and language
    fun updateEqName() {
        // With an empty name nothing is redrawn, and the background and label keep their previous
        // values.
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            val blueName = getDevice().blueName
            // Micro 3 and Mini+ look up their background under tribit_signature1, so the plain
            // signature name is swapped before the lookup.
            if (getDevice().blueName == "Tribit StormBox Micro 3" ||
                getDevice().blueName == "Tribit StormBox Mini+"){
                if (PageUtil.eqName != ResourceUtils.getString(R.string.tribit_signature)
                ) {
                    EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
                }else{
                    EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.tribit_signature1))
                }
            }else{
                EqListUtil.setBagroud(mBinding.rlEq, PageUtil.eqName)
            }

            // The signature preset has two resource names, and either one gets the same per-model
            // label. Names are compared exactly, so "Tribit XSound Go" and "TRIBIT XSound Go" are
            // separate entries.
            val eqName = if (PageUtil.eqName == ResourceUtils.getString(R.string.tribit_signature1) ||
                PageUtil.eqName == ResourceUtils.getString(R.string.tribit_signature)
            ) {
                if ("Tribit StormBox Flow" == blueName || "Tribit XSound Plus 2" == blueName ||
                           "Tribit XSound Go" == blueName || "Tribit ThunderBox Plus 2" == blueName
                           || "Tribit StormBox 2" == blueName || "Tribit StormBox Max" == blueName
                           || "Tribit StormBox Lava" == blueName) {
                    "XBass Off"
                } else if ("Tribit PocketGo" == blueName || "Tribit StormBox Blast 2" == blueName
                           || "Tribit StormBox Micro 3" == blueName || "TRIBIT XSound Go" == blueName
                           || "TRIBIT StormBox Blast 2" == blueName
                ) {
                    // Only the stored language "zh" selects the Chinese label. A missing key reads
                    // as "" and gives the English label.
                    if (SPUtils.getInstance().getString("app_language", "")!="zh"){
                        "TRIBIT Signature"
                    }else{
                        "默认"
                    }

                }else{
                    ResourceUtils.getString(R.string.tribit_signature)
                }
            } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass1) &&
                "Tribit StormBox Blast 2" == blueName
            ) {
                EqListUtil.setBagroud(mBinding.rlEq, "X-3D")
                "X-3D"
            } else if ("Tribit StormBox Lava" == blueName) {
                if (SPUtils.getInstance().getString("app_language")=="zh") {
                    if (PageUtil.eqName != ResourceUtils.getString(R.string.eq_tradition)) {
                        if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass_off)
                        ) {
                            EqListUtil.setBagroud(
                                mBinding.rlEq,
                                "XBass Off (V1.5.5)"
                            )
                            "XBass Off (V1.5.5)"
                        } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                            EqListUtil.setBagroud(
                                mBinding.rlEq,
                                "XBass (V1.5.5)"
                            )
                            "XBass (V1.5.5)"
                        } else {
                            PageUtil.eqName
                        }
                    } else {
                        "传统"
                    }
                }else{
                    if (PageUtil.eqName != ResourceUtils.getString(R.string.eq_tradition)) {
                        if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass_off)
                        ) {
                            EqListUtil.setBagroud(
                                mBinding.rlEq,
                                "XBass Off (V1.5.5)"
                            )
                            "XBass Off (V1.5.5)"
                        } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                            EqListUtil.setBagroud(
                                mBinding.rlEq,
                                "XBass (V1.5.5)"
                            )
                            "XBass (V1.5.5)"
                        } else {
                            PageUtil.eqName
                        }
                    } else {
                        "Tradition"
                    }
                }

// Blast 2

            } else if ("Tribit StormBox Blast 2" == blueName) {
                if (SPUtils.getInstance().getString("app_language")=="zh"){
                    if (PageUtil.eqName != ResourceUtils.getString(R.string.eq_outdoor)) {
                        if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass_off)
                        ) {
                            EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.tribit_signature))
                            "XBass Off (V8.6/V7.4)"
                        } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                            EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.eq_bass))
                            "XBass (V8.6/V7.4)"
                        } else {
                            PageUtil.eqName
                        }
                    } else {
                        EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.outdoors1))
                        "户外"
                    }
                }else{
                    if (PageUtil.eqName != ResourceUtils.getString(R.string.eq_outdoor)) {
                        if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass_off)
                        ) {
                            EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.tribit_signature))
                            "XBass Off (V8.6/V7.4)"
                        } else if (PageUtil.eqName == ResourceUtils.getString(R.string.eq_xbass)) {
                            EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.eq_bass))
                            "XBass (V8.6/V7.4)"
                        } else {
                            PageUtil.eqName
                        }
                    } else {
                        EqListUtil.setBagroud(mBinding.rlEq, ResourceUtils.getString(R.string.outdoors1))
                        ResourceUtils.getString(R.string.eq_outdoor)
                    }
                }

            } else {
                PageUtil.eqName
            }
            mBinding.tvEqName.text = eqName
        }
    }


    /**
     * Only hides the no-Bluetooth overlay through netDisconnected. No other view changes.
     */
    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * Ignored unless this activity is on top. Events for this page's device drive the view
     * directly. Events for another address matter only when our own link is idle.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice != null) {
            if (ActivityUtils.getTopActivity() is BtsControlNewActivity) {
                if (getDevice().address == blueDevice.address) {
                    if (isConnected) {
                        normalView()

                        LogUtils.d("重连 1")
                        normalReconnect()
                    } else {
                        // Posts ConnectStatus(false) after the view switches, so listeners see the
                        // disconnect once the page already shows it.
                        blueDisconnect()
                        EventBus.getDefault().post(
                            ConnectStatus(
                                false
                            )
                        )
                    }
                } else {
                    // An open connection on btClient ends the handler. If io is null, the checks
                    // below still run.
                    btClient.io?.run {
                        if (this.isConnected) {
                            return
                        }
                    }
                    // Another device dropped while ours is still marked connected. Only XSound
                    // Mega is reconnected from the foreground.
                    if (!isConnected && getDevice().isConnected) {
                        normalView()
                        when (getDevice().blueName) {
                            "Tribit XSound Mega" -> {
                                LogUtils.d("重连 2")
                                foregroundConnect()
                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * Any network type restores the normal view.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        normalView()
    }


    override fun onStateChanged(state: Boolean) {
        // Bluetooth on is not enough. The device must also have a classic connection, or the
        // disconnected view is shown.
        if (state && SystemUtil.isConnectClassic(getDevice().address)) {
            normalView()
        } else {
            blueDisconnect()
        }

        // When Bluetooth is switched off, the top activity is finished first, and then
        // BlueOffEvent is posted to the rest of the app.
        if (!state && ActivityUtils.getTopActivity() is BtsControlNewActivity) {
            LogUtils.d("蓝牙开关 关闭")

            ActivityUtils.getTopActivity()?.finish()
            EventBus.getDefault().post(
                BlueOffEvent()
            )
        }
    }


    /**
     * Exact, case-sensitive name match, which is why both "Tribit XSound Go" and "TRIBIT XSound
     * Go" are listed.
     */
    fun isSpeaker(): Boolean {
        return getDevice().blueName == "Tribit StormBox Flow"
                || getDevice().blueName == "Tribit XSound Go"
                || getDevice().blueName == "Tribit XSound Plus 2"
                || getDevice().blueName == "Tribit ThunderBox Plus 2"
                || getDevice().blueName == "Tribit StormBox 2"
                || getDevice().blueName == "Tribit StormBox Mini+"
                || getDevice().blueName == "Tribit StormBox Lava"
                || getDevice().blueName == "Tribit StormBox Max"
                || getDevice().blueName == "Tribit StormBox Micro 3"
                || getDevice().blueName == "Tribit StormBox Pro"
                || getDevice().blueName == "TRIBIT XSound Go"
    }

    /**
     * Restores the control and content areas and hides both the no-network and no-Bluetooth
     * overlays.
     */
    fun netDisconnect() {
        mBinding.rlContorl.visibility = View.VISIBLE
        mBinding.llConent.visibility = View.VISIBLE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    /**
     * Hides only the no-Bluetooth overlay. The no-network overlay and the content visibility are
     * left as they are.
     */
    fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }
}
