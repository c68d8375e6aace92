/*
 * Lets the user pick an equalizer curve for the connected device and write it to the device's
 * current mode. getBinding creates the view model and fills the list. Each time the view model's
 * eqLists changes, the device's default presets from EqUtil are merged with the received list into
 * eqList and the shared EqListUtil.preEqs and customEqs. Tapping a row sets checkedEQ. The title
 * bar confirm action sends that curve with Bth92Util.setLeftEq and sets setCount, and
 * onDataReceived finishes the screen once the device answers command 100 with state 1. The screen
 * also closes when the device disconnects.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.databinding.ActivityEqSelectBinding
import com.obvomex.tribit.moduledevice.adapter.EqlistButtonAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil

class EqSelectActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {

    lateinit var mBinding: ActivityEqSelectBinding
    lateinit var mViewModel: ViewModelEqlist
    lateinit var listAdapter: EqlistButtonAdapter
    lateinit var btClient: BtClient

    /**
     * The curve the confirm action sends. itemClick sets it, initAdapter sets it to the second
     * preset, and the eqLists observer sets it to the row named Bth78Constant.EQ_NAME.
     */
    private var checkedEQ: EqualizerBean? = null
    private var isScrolled: Boolean = false
    /**
     * Non-zero only after confirm has sent a curve, so onDataReceived acts on a success reply only
     * then; onDestroy resets it to 0.
     */
    private var setCount = 0

    /**
     * Backing list of the adapter; eqPreData also uses it as a scratch buffer for EqUtil.getEqPre.
     */
    private var eqList = ArrayList<EqualizerBean>()
    /**
     * The device's default presets as returned by EqUtil.getEqPre, refilled on each eqLists
     * change.
     */
    var defaultEq: ArrayList<EqualizerBean> = ArrayList()

    override fun initParams(savedInstanceState: Bundle?) {
        var deviceInfo = DeviceInfoManager.getDeviceInfo()
        if (deviceInfo != null) {
            device = deviceInfo
        }
    }

    /**
     * Reads mBinding.root, so getBinding must have run before this or the lateinit access throws.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        getTitleBar().addActionText(
            ResourceUtils.getString(R.string.tri_free_confirm),
            ResourceUtils.getString(R.string.tri_free_confirm)
        ) {
            //只有连接的手机才能操作
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.tri_box_add_toase2))
                return@addActionText
            }
            checkedEQ?.let {
                // Maps the curve type to the value sent to the device: type 0 sends 254, type 1
                // sends 0, and any other type sends types minus 3, e.g. 5 becomes 2.
                var types = 254
                if (it.types == 1) {
                    types = 0
                } else if (it.types != 0) {
                    types = it.types - 3
                }
                // Marks a write as pending so that the next success reply closes the screen.
                setCount = 1
                btClient.getIO()?.send(Bth92Util.setLeftEq(Bth78Constant.currentMod, types, EqUtil.get78GainArray(it.ordinate)))
                // Name and gains are stored per mode, under keys that end in currentMod, e.g.
                // ui_name2 for mode 2.
                SPUtils.getInstance().put("ui_name" + Bth78Constant.currentMod, checkedEQ?.customName)
                SPUtils.getInstance()
                    .put("ui_data" + Bth78Constant.currentMod, checkedEQ!!.ordinate)
            }
        }

        btClient = BtClient.getInstance(TribitApp.getInstance())
        // LiveData delivers replies on the main thread, and only while this activity is at least
        // started.
        btClient.receiveData.observe(this, Observer { receiveData: ReceiveData? ->
            if (receiveData != null) {
                onDataReceived(receiveData)
            }
        })

        // Registers this activity as listener, so onConnected below can close the screen on
        // disconnect.
        BlueToothReceiver(mBinding.root.context, this)

        initStrings()
    }

    /**
     * Lists the cached presets first and then the custom curves, all unchecked. Needs device
     * already set, since it reads device.blueName.
     */
    private fun initAdapter() {
        eqList.addAll(EqListUtil.preEqs)
        if (!EqListUtil.customEqs.isEmpty()) {
            eqList.addAll(EqListUtil.customEqs)
        }
        for(equalizerBean in eqList){
            equalizerBean.isChecked = false
        }

        mBinding.rvEq.layoutManager = LinearLayoutManager(context)
        listAdapter = EqlistButtonAdapter(R.layout.item_eq_button, eqList)
        listAdapter.deviceName = device.blueName
        // Taps are ignored while isScrolled is true and pass on only when
        // PrivateTextUtil.isFastClick_100 returns true; exceptions from itemClick are printed
        // rather than thrown.
        listAdapter.setOnItemClickListener { _, _, position ->
            if (isScrolled) {
                return@setOnItemClickListener
            }
            if (PrivateTextUtil.isFastClick_100()) {
                try {
                    itemClick(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mBinding.rvEq.adapter = listAdapter

        LogUtils.d("选择的Eq 初始化")
        // With more than one preset, the second preset is the initial selection, so confirm works
        // before any tap.
        if (EqListUtil.preEqs.size > 1) {
            checkedEQ = EqListUtil.preEqs[1]
            LogUtils.d("选择的Eq 初始化1 " + checkedEQ?.customName)
        }
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_select)
        mBinding.lifecycleOwner = this

        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel

        // These must follow the assignments above, because initObserver reads mViewModel and
        // initAdapter reads mBinding.
        initListener()
        initObserver()
        initAdapter()
        setBottom()
        return mBinding
    }

    private fun initObserver() {
        // Rebuilds eqList, preEqs and customEqs from scratch for every new list.
        mViewModel.eqLists.observe(this, Observer {
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            // eqList is cleared after eqPreData because eqPreData only used it to collect the
            // defaults.
            eqList.clear()

            DateUtils.versionView(device.version)
            // When the received list is shorter than the defaults or lacks the third default, the
            // defaults other than type 3 are listed first.
            if (!defaultEq.isEmpty() && (it.size < defaultEq.size || !it.contains(defaultEq[2]))) {
                defaultEq.forEach { equalizerBean ->
                    if (equalizerBean.types != 3) {
                        eqList.add(equalizerBean)
                    }
                }
            }
            if (it.isNotEmpty()) {
                EqUtil.updateFreq(device, it)

                it.forEach { equalizerBean ->
                    if(equalizerBean.types == 0 && equalizerBean.ordinate.contains(".0")){
                        equalizerBean.ordinate = equalizerBean.ordinate.replace(".0","").trim()
                    }
                    if (!eqList.contains(equalizerBean) && equalizerBean.types != 3) {
                        eqList.add(equalizerBean)
                    }
                    // A type 1 curve whose gains differ from the first default takes the default's
                    // ordinate. The gains are compared after stripping the brackets and splitting
                    // on commas.
                    if (equalizerBean.types == 1 && defaultEq.isNotEmpty() && equalizerBean.ordinate.trim().replace("[", "")
                            .replace("]", "").split(",") != defaultEq[0].ordinate.trim()
                            .replace("[", "").replace("]", "").split(",")
                    ) {
                        equalizerBean.ordinate = defaultEq[0].ordinate
                    }
                    // A custom curve is kept once per customName and saved by name and mac. Every
                    // other type goes to preEqs and is saved by type and mac.
                    if (equalizerBean.types == 0) {
                        var isHave = false
                        for (r in EqListUtil.customEqs) {
                            if (r.customName == equalizerBean.customName) {
                                isHave = true
                            }
                        }
                        if (!EqListUtil.customEqs.contains(equalizerBean) && !isHave) {
                            EqListUtil.customEqs.add(equalizerBean)
                        }
                        equalizerBean.saveOrUpdateAsync("customname = ? and mac =?", equalizerBean.customName, equalizerBean.mac)
                    } else {
                        if (!EqListUtil.preEqs.contains(equalizerBean)) {
                            EqListUtil.preEqs.add(equalizerBean)
                        }
                        equalizerBean.saveOrUpdateAsync("types = ? and mac =?", equalizerBean.types.toString(), equalizerBean.mac)
                    }
                }
            }

            // Defaults that are absent from the received list still end up in preEqs.
            defaultEq.forEach { equalizerBean ->
                if (!EqListUtil.preEqs.contains(equalizerBean) && equalizerBean.types != 3) {
                    EqListUtil.preEqs.add(equalizerBean)
                }
            }

            // Sorts the custom curves by sort, highest first.
            EqListUtil.customEqs.sortBy { it.sort }
            EqListUtil.customEqs.reverse()
            //赋值选中的
            eqList.forEach { equalizerBean ->
                if (equalizerBean.customName == Bth78Constant.EQ_NAME) {
                    equalizerBean.isChecked = true
                    checkedEQ = equalizerBean
                } else {
                    equalizerBean.isChecked = false
                }
            }
            // When the stored name equals the eq_ui_a string, the first row is selected as well
            // and becomes checkedEQ, overriding the choice made by the loop above.
            if (Bth78Constant.EQ_NAME == ResourceUtils.getString(R.string.eq_ui_a)){
                eqList[0].isChecked = true
                checkedEQ = eqList[0]
            }
        })
    }

    /**
     * Collects the device presets through eqList into defaultEq, leaving eqList holding the same
     * defaults.
     */
    private fun eqPreData() {
        eqList.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqList)
        defaultEq.addAll(eqList)
    }

    private fun initStrings() {
        getTitleBar().title = ResourceUtils.getString(R.string.ui_title)
    }

    private fun itemClick(position: Int) {
        // Positions past the end of the list are ignored.
        if (position >= eqList.size) {
            return
        }
        val item = eqList[position]
        //判断设置是否相同
        if (item.types == 0) {
            // Custom gains are compared as text without brackets or spaces, e.g. "[1, 2, 3]"
            // becomes "1,2,3", against the data stored for the two other modes. A match shows a
            // dialog and keeps the current selection.
            var ordinateForm = item.ordinate.replace("[", "").replace("]", "")
            ordinateForm = ordinateForm.replace("\\s".toRegex(), "")

            var isHave = false
            if(Bth78Constant.currentMod == 1 && (Bth78Constant.twoData == ordinateForm || Bth78Constant.threeData == ordinateForm)){
                isHave = true
            }
            if(Bth78Constant.currentMod == 2 && (Bth78Constant.oneData == ordinateForm || Bth78Constant.threeData == ordinateForm)){
                isHave = true
            }
            if(Bth78Constant.currentMod == 3 && (Bth78Constant.oneData == ordinateForm || Bth78Constant.twoData == ordinateForm)){
                isHave = true
            }
            if (isHave) {
                DialogDefault.showEqAddedDialog(this)
                return
            }
        }
        // All rows are cleared first, so the toggle always leaves the tapped row checked, and that
        // row becomes checkedEQ.
        for (equalizerBean in eqList) {
            equalizerBean.isChecked = false
        }
        item.isChecked = !item.isChecked
        listAdapter.notifyDataSetChanged()
        checkedEQ = item
    }

    private fun initListener() {}

    fun onDataReceived(receive: ReceiveData) {
        // Only the first seven characters of the two addresses are compared; a reply that differs
        // in any of them is dropped.
        if (device.address.substring(0, 7) != receive.address.substring(0, 7)) {
            LogUtils.d("接收数据 " + device.address + " " + receive.address)
            return
        }
        LogUtils.d("接收数据 " + receive.data.asList())
        var data = receive.data
        var isReceiveS = false
        var trailingFrame: ReceiveData? = null
        if (receive.name == "Tribit QuietPlus 81") {
            // The packet length is read from bytes 7 and 8 as data[7] + data[8] * 256, read unsigned, e.g. 28 and
            // 0 give 28. A buffer longer than that, with a length above 9, holds a second packet
            // starting at that offset.
            if (receive.data.size > (((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256)) && ((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256) > 9) {
                LogUtils.d("接收的数据 连包了")
                isReceiveS = true
                trailingFrame = ReceiveData(
                    receive.name,
                    receive.address,
                    receive.data.copyOfRange(
                        ((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256),
                        receive.data.size
                    )
                )
            }
        }
        // Keep only the first packet when several arrived together
        if (isReceiveS) {
            // data is cut down to the first packet, which ends at the offset where trailingFrame
            // starts.
            data = if (receive.name != "Tribit StormBox Blast 2") {
                receive.data.copyOfRange(0, ((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256))
            } else {
                receive.data.copyOfRange(0, 17)
            }
        }
        // Any reply from this device marks it as connected.
        device.isConnected = true
        // The first byte picks the parser: 1 means Bth92Util and 9 means Bts13Util.
        if (data[0] == 1.toByte()) {            //bth92
            val systemBean: BlueData = Bth92Util.getReceive(data)
            if (systemBean.command == 100) {
                val setState = Bth92Util.payloadToState(systemBean)
                LogUtils.d(setState.toString())
                // State 1 counts as success only after a confirm, so a command 100 reply that
                // arrives earlier does not close the screen. The chosen name is stored in
                // Bth78Constant.EQ_NAME.
                if (setState == 1 && setCount > 0) {
                    LogUtils.d("设置UI模式更新成功")
                    checkedEQ?.let {
                        Bth78Constant.EQ_NAME = it.customName
                    }

                    ToastUtils.show(ResourceUtils.getString(R.string.tri_ui_succ))
                    finish()
                }
            }
        } else if (data[0] == 9.toByte()) {
            val systemBean: BlueData = Bts13Util.getReceive(data)
            if (systemBean.command == 100) {
                    val code = Bts13Util.payloadToString(systemBean)
                    LogUtils.d(code.toString())
                    val versions = code.split(",")
            }
        }

        // The trailing packet goes through the same checks, including its own split if it holds
        // more packets.
        if (isReceiveS && trailingFrame != null) {
            onDataReceived(trailingFrame)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests the stored list for this address only while the device is connected and no
        // presets are cached in EqListUtil.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (EqListUtil.preEqs.isEmpty()) {
                mViewModel.localEqlist(device.address)
            }
        }
    }

    override fun onDeviceFoundStart() {}
    override fun onDeviceFound(blueDevice: BluetoothDevice) {}
    override fun onDeviceFoundFinsh() {}
    override fun onStateChanged(state: Boolean) {}
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Closes the screen when this device disconnects; events from other devices are ignored.
        if (device.address == blueDevice?.address && !isConnected) {
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the pending-write flag.
        setCount = 0
    }
}
