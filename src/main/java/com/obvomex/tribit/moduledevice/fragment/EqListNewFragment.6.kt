package com.obvomex.tribit.moduledevice.fragment

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.XPopup
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.event.CustomEqEvent
import com.obvomex.tribit.event.DeleteEqEvent
import com.obvomex.tribit.event.EqRefreshEvent
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.activity.EqDetailActivity
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqExceptionMonitor
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.EqCreateDialog
import com.obvomex.tribit.utils.ui.dialog.EqEditDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Equalizer list screen. It listens for network changes so it can show the offline view and reload
 * the list when the network comes back.
 */
class EqListNewFragment : BaseFragment(), BlueToothReceiver.BluetoothListener,
    NetworkUtils.OnNetworkStatusChangedListener {

    private lateinit var checkedEq: EqualizerBean
    private var editType = 0
    private var isJump = false

    private var mLastPageIndex = 0//当前选中位置上次的选中的角标
    private var nameType: String? = null
    private lateinit var deleteEq: EqualizerBean

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqEdit(info: CustomEqEvent) {
        // Tracking type sent with each event: 2 when the checked EQ has types 0, otherwise 1, and
        // also 1 when nothing is checked yet.
        var type = 1
        if (::checkedEq.isInitialized) {
            type = if (checkedEq.types == 0) {
                2
            } else {
                1
            }
        }
        when (info.type) {
            0 -> {
                // editType 1 makes the new EQ start from the checked EQ's ordinate instead of the
                // device's current gains.
                editType = 1
                showCreateDialog()
                UpdateUtils.synchPointEq("3210433", device.blueName, type, checkedEq.customName, 2)
            }

            1 -> {
                editType = 0
                // A null eq keeps the previously checked EQ as the detail target.
                info.eq?.let {
                    checkedEq = it
                }
                junmpEqDetail()
                UpdateUtils.synchPointEq("3210434", device.blueName, type, checkedEq.customName, 1)
            }

            3 -> {
                // deleteEq is set before posting so it still refers to the removed EQ after
                // checkedEq changes.
                deleteEq = checkedEq
                EventBus.getDefault().post(DeleteEqEvent(deleteEq))
            }

            else -> {
                editType = 0
                showCreateDialog()
                UpdateUtils.synchPointEq("3210435", device.blueName, type,"", 2)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eqRefresh(event: EqRefreshEvent) {
        updateTitle()
    }

    @Override
    override fun onDisconnected() {
        NetDisconnected()
    }

    @Override
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        normalView()
        if(ActivityUtils.getTopActivity() is DeviceControlActivity){
            // Only reload while the device control screen is on top. The 100 ms delay comes before
            // the query.
            lifecycleScope.launch {
                delay(100)
                queryEqlist()
            }
        }
    }

    private fun showCreateDialog() {
        try {
            isJump = true
            XPopup.Builder(context).isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)//返回键不关闭弹窗
                .asCustom(context?.let {
                    // The dialog ignores outside taps and the back key, so it only closes through
                    // onName or onLater.
                    EqCreateDialog(
                        it, object : EqCreateDialog.onNameListener {
                            override fun onName(name: String) {
                                try {
                                    nameType = "1"
                                    junmpEqDetail(name)
                                } catch (e: Exception) {
                                    EqExceptionMonitor.captureException(requireContext(), e, "对话框名称输入")
                                }
                            }

                            override fun onLater() {
                                try {
                                    nameType = "0"
                                    // An empty name makes junmpEqDetail generate an unnamed-EQ
                                    // name.
                                    junmpEqDetail("")
                                } catch (e: Exception) {
                                    EqExceptionMonitor.captureException(requireContext(), e, "跳转到EQ详情页")
                                }
                            }
                        })
                }).show()
        } catch (e: Exception){
            EqExceptionMonitor.captureException(requireContext(), e,"显示创建对话框")
        }
    }

    private fun showEditDialog() {

        val data: ArrayList<EqualizerBean>
        val type: Int
        // Page 0 edits the preset list with type 0. Any other page edits the custom list with type
        // 1.
        if (mLastPageIndex == 0) {
            data = EqListUtil.preEqs
            type = 0
        } else {
            data = EqListUtil.customEqs
            type = 1
        }

        XPopup.Builder(context).isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)//返回键不关闭弹窗
            .isViewMode(true)
            .asCustom(context?.let {
                EqEditDialog(
                    it,
                    data, type
                )
            }).show()
    }

    private fun junmpEqDetail(name: String) {
        try {
            val serverId = SPUtils.getInstance().getString("save_email")
            val equipId = DateUtils.getEquipId(device.blueName,device.address)
            val productId = DateUtils.getProductId(device.blueName)
            //EQ数据
            val eqData = EqUtil.getCustomGains(device.blueName)
                .toList().toString().replace("[", "")
                .replace("]", "")
            //自定义的频段
            val freq = ArrayList<Int>()
            val bytesData: String
            // Pure Music on this model uses the fixed gain string and frequencies, not the
            // device's custom ones.
            if (device.blueName == "Tribit MoveBuds H1" && ::checkedEq.isInitialized && checkedEq.customName == ResourceUtils.getString(R.string.Pure_Music)){
                bytesData = Bth95Constant.musicGainString.toList().toString().replace("[","")
                    .replace("]","")
                freq.addAll(Bth95Constant.musicFreq)
            }else{
                bytesData = EqUtil.getCustomGainString(device.blueName)
                    .toList().toString().replace("[", "")
                    .replace("]", "")
                freq.addAll(EqUtil.getCustomFreq(device.blueName))
            }

            val freqArray = freq
            LogUtils.d(
                "自定义Eq-- "+eqData
            )
            var ordinate = eqData
            if (editType ==1 && ::checkedEq.isInitialized){
                ordinate = checkedEq.ordinate
            }

            var eqName = ""
            eqName = if (TextUtils.isEmpty(name)) {
                EqUtil.getUnnameEq(EqListUtil.customEqs)
            } else{
                name
            }

            // The new EQ's sort is 100 when there are no custom EQs, otherwise one above the first
            // entry's sort, e.g. 105 after 104.
            val sort: Int = if (EqListUtil.customEqs.isEmpty()) 100
            else EqListUtil.customEqs[0].sort + 1

            val info = EqualizerBean("", eqName, equipId, "", device.address,
                bytesData, freqArray, ordinate, "", serverId, productId,false,0,sort)
            // Any failure here is reported to the EQ exception monitor instead of being thrown to
            // the dialog callback.
            saveNewEq(info)
        } catch (e: Exception){
            EqExceptionMonitor.captureException(requireContext(), e,"跳转到EQ详情页")
        }

    }

    private fun currentEq(ordinate: String, hasNmae: String = ""): EqualizerBean {
        isJump = false
        val serverId = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device.blueName,device.address)
        val productId = DateUtils.getProductId(device.blueName)
        //自定义的频段
        val freq = ArrayList<Int>()

        // If several presets have types 1, the last one's name wins.
        var customName = ""
        for (eqBean in EqListUtil.preEqs) {
            if (eqBean.types == 1) {
                customName = eqBean.customName
            }
        }
        if (device.blueName == "Tribit MoveBuds H1" && customName == ResourceUtils.getString(R.string.Pure_Music)){
            freq.addAll(Bth95Constant.musicFreq)
        }else{
            freq.addAll(EqUtil.getCustomFreq(device.blueName))
        }

        //EQ数据
        val eqString = EqUtil.getCustomGainString(device.blueName)
            .toList().toString().replace("[", "")
            .replace("]", "")
        val freqArray = freq
        LogUtils.d(
            "自定义Eq-- "+ ordinate +"  "+ hasNmae
        )
        var eqName = ""
        eqName = if (TextUtils.isEmpty(hasNmae)) {
            EqUtil.getUnnameEq(EqListUtil.customEqs)
        } else{
            hasNmae
        }

        val sort = if (EqListUtil.customEqs.size == 0) 100
        else EqListUtil.customEqs[0].sort + 1

        val info = EqualizerBean("", eqName, equipId, "", device.address,
            eqString, freqArray, ordinate, "", serverId, productId,false, 0,sort)

        saveNewEq(info)
        // Returns the same bean that was passed to saveNewEq.
        return info
    }

    private fun junmpEqDetail() {
        // The device info is set before the detail screen opens.
        setDeviceInfo(device)
        EqDetailActivity.start(checkedEq)
    }

    private fun junmpEqDetailNew(eq: EqualizerBean){
        try {
            setDeviceInfo(device)
            EqDetailActivity.start(eq)
        } catch (e: Exception){
            EqExceptionMonitor.captureException(requireContext(), e,"跳转到EQ详情页")
        }

    }

    fun checkedView(eq : ArrayList<EqualizerBean>){
        // The saved selection is keyed by the device name plus address plus "name".
        val eqName = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
        if (TextUtils.isEmpty(eqName)){
            // With no saved name, only the first entry is checked and the other flags are left as
            // they are.
            if (eq.isNotEmpty()){
                eq[0].setChecked(true)
                checkedEq = eq[0]
            }
        } else{
            // If no name matches, every entry is unchecked and checkedEq keeps its old value. If
            // names repeat, each match is checked and the last one becomes checkedEq.
            eq.forEachIndexed { index, equalizerBean ->
                if (equalizerBean.customName == eqName){
                    equalizerBean.setChecked(true)
                    checkedEq = equalizerBean
                }else {
                    equalizerBean.setChecked(false)
                }
            }
        }

    }

}
