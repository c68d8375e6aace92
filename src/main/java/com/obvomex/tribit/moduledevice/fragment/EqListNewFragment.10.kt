package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import com.blankj.utilcode.util.GsonUtils
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts31Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.constant.Bts36Constant
import com.obvomex.tribit.constant.Bts37Constant
import com.obvomex.tribit.constant.Bts56Constant
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.CustomEqUpdateEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import java.sql.SQLException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

// This excerpt is the last part of a larger fragment. It holds the Bluetooth equalizer
// preset dispatch, the equalizer name lookup and saving, and the list and event handlers.
// Members used here but declared elsewhere in the class:
//   private fun blueDisconnect()
//   private fun normalView()
//   private fun updateEqView(index1: Int)
//   private fun updateListView()
//   private fun sendCustomEq(eqBean: EqualizerBean)
class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener, NetworkUtils.OnNetworkStatusChangedListener {
    private lateinit var btClient: BtClient

    private lateinit var mViewModel: ViewModelEqlist

    private var eqLists = ArrayList<EqualizerBean>()

    private lateinit var eqName: String

    private lateinit var buttonList: ArrayList<EqualizerButton>

    private var isJump = false

    private fun eqDefault() {

        // Names are matched exactly and case-sensitively, so "TRIBIT XSound Go" is a separate
        // entry from "Tribit XSound Go" and sends explicit gains. An unlisted name sends nothing.
        when (getDevice().blueName) {
            "Tribit XSound Go" -> btClient.io?.send(
                Bts31Util.eqSet(
                    0,
                    null
                )
            )

            "Tribit XSound Mega" -> btClient.io?.send(Bts35BlueUtil.eqSet(0, null))
            "Tribit AquaEase" -> btClient.io?.send(Bts11Util.eqSet(0, null))
            "Tribit StormBox Blast" -> btClient.io?.send(Bts52Util.eqSet(1))
            "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(
                Bts31Util.eqSet(
                    0,
                    arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
                )
            )

            "TRIBIT XSound Go" -> btClient.io?.send(
                Bts31Util.eqSet(
                    0,
                    arrayOf(6, 6, 6, 6, 6, 6, 6, 6, 6)
                )
            )

            "Tribit XSound Plus 2" -> btClient.io?.send(
                Bts31Util.eqSet(
                    0,
                    null
                )
            )

            "Tribit StormBox 2" -> btClient.io?.send(Bts31Util.eqSet(0, null))

            "Tribit StormBox Max" -> {
                // The list's toString gives "[a, b, c]", so stripping the brackets and splitting
                // on "," yields parts with a leading space after the first. For example, gains [0,
                // 2] become "0, 2" and then ["0", " 2"].
                var musicGainsStr = Bts37Constant.musicGains.asList().toString()
                musicGainsStr = musicGainsStr.replace("[", "").replace("]", "").trim()
                val strList = musicGainsStr.split(",")
                val gains = EqUtil.getBts36GainArray1(strList)
                btClient.io?.send(Bts13Util.eqSet(0, gains))
            }

            "Tribit StormBox Pro" -> btClient.io?.send(Bts31Util.eqSet(0, null))
            "Tribit StormBox Blast 2" -> {
                if (PageUtil.isNewVersion56()) {
                    // The N gain table is used for the new EQ firmware or a 56c unit, and the O
                    // table otherwise. Both are formatted the same way as the StormBox Max branch.
                    var strArr = if (PageUtil.isNewEqVersion56() || Bts52Util.isBts56c()) {
                        Bts56Constant.musicGainsN.asList().toString()
                    } else {
                        Bts56Constant.musicGainsO.asList().toString()
                    }
                    // 去除gains字符串的方括号和首尾空格
                    strArr = strArr.replace("[", "").replace("]", "").trim()
                    val strList = strArr.split(",")
                    val gains = EqUtil.getBts56GainArray1(strList)
                    btClient.io?.send(Bts52Util.eqSetNew(1, gains))
                } else {
                    // Older Blast 2 firmware takes only the preset index, with no gain array.
                    btClient.io?.send(Bts52Util.eqSet(1))
                }
            }

            "Tribit PocketGo" -> btClient.bleSendDataNormal(Bts31Util.eqSet(0, null))
            "Tribit StormBox Micro 2" -> btClient.io?.send(Bts12Util.eqSet(0, null))
            "Tribit StormBox Micro 3" -> {
                var musicGainsStr = Bts36Constant.musicGains.asList().toString()
                musicGainsStr = musicGainsStr.replace("[", "").replace("]", "").trim()
                val strList = musicGainsStr.split(",")
                val gains = EqUtil.getBts36GainArray1(strList)
                btClient.io?.send(Bts13Util.eqSet(0, gains))
            }

            "Tribit ThunderBox Plus 2" -> btClient.io?.send(Bts31Util.eqSet(0, null))
            "Tribit StormBox Flow" -> btClient.io?.send(Bts31Util.eqSet(0, null))
            "Tribit StormBox Lava" -> btClient.io?.send(Bts13Util.eqSet10(0, null))

            else -> return
        }

    }

    private fun bts52EqView(eqState: Int) {
        when (eqState) {
            // A state outside 1 to 7 leaves eqName as it was, but the list is still refreshed.
            1 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0236)
            2 -> eqName = ResourceUtils.getString(R.string.personality_eq_1)
            3 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0409)
            4 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0440)
            5 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0536)
            6 -> eqName = ResourceUtils.getString(R.string.bd_89_00_0101_0546)
            // This falls back to an empty name when no custom EQ was ever saved for this device.
            7 -> eqName = SPUtils.getInstance().getString(getDevice().blueName + getDevice().address + "name", "")
        }
        updateListView()
    }

    private fun preEqIndex(checked: Int) {
        val index = EqUtil.preEqIndex(checked, getDevice().blueName)
        updateEqView(index)
    }

    // 保存eq
    private fun saveNewEq(eqInfo: EqualizerBean) {
        //发送eq数据
        if (isJump) {
            sendCustomEq(eqInfo)
        }

        // The JSON round trip makes a separate object, so the type and upload flags below change
        // only the stored copy. eqInfo keeps its own values when it is added to eqLists.
        val eqBean = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        // 原有eq转为自定义新eq,并上传
        eqBean.types = 0
        eqBean.needUpload = true

        // The row is matched on custom name plus mac, so saving an existing name for the same
        // device updates that row instead of adding a second one.
        val saveOrUpdate =
            eqBean.saveOrUpdate(
                "customname=? and mac=?",
                eqInfo.customName, eqInfo.mac
            )
        // On a failed save this throws, and the view model, preference, name and list updates
        // below do not happen.
        if (!saveOrUpdate) {
            LogUtils.d("Eq保存失败")
            throw SQLException("Eq保存失败")
        }
        mViewModel.updateSave(eqBean, eqInfo.myId)
        // This key is the same one bts52EqView reads for state 7, so the saved name comes back
        // when that state is reported.
        SPUtils.getInstance().put(getDevice().blueName + getDevice().address + "name", eqInfo.customName)
        eqName=eqInfo.customName
        eqLists.add(eqInfo)
        updateListView()
    }


    // 蓝牙连接状态发生变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectChange(state: ConnectStatus) {
        if (state.isConnected) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: CustomEqUpdateEvent) {

    }


    private fun queryButtons() {
        val find = LitePal
            .where("productid = ?", DateUtils.getProductId(getDevice().blueName))
            .order("sort asc")
            .find(EqualizerButton::class.java)
        // The list is cleared first so that repeated queries don't duplicate buttons. With no
        // matching rows, it stays empty.
        buttonList.clear()
        if (find.isNotEmpty()) {
            buttonList.addAll(find)
        }
    }

    private fun NetDisconnected() {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onBluetoothRemoved() {

    }
}
