/*
 * Lets the user assign presets or custom EQ curves to a speaker's hardware EQ buttons and sends
 * that assignment over Bluetooth. The shared PageUtil.eqButtons list holds the assignment by
 * button position; the adapters, the state labels and the send path all read it. On start the
 * locally saved buttons are loaded and the view model's EQ list is requested. When that list
 * arrives, the observer rebuilds the preset and custom lists and then asks the device for its
 * buttons. The device answers with one packet per button, which receiveButton collects and saves;
 * sending writes one packet per button, and the set replies count setCount down until the new list
 * is saved to LitePal.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.databinding.ActivityEqButtonManagerBinding
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.moduledevice.adapter.EqButtonAdapter
import com.obvomex.tribit.moduledevice.adapter.EqlistButtonAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.DeviceInfoManager
import com.obvomex.tribit.utils.audio.EqListUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal

/**
 * EQ按钮管理: 为音箱的EQ按钮选择预置/自定义Eq并下发
 */
class EqButtonActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    private lateinit var mBinding: ActivityEqButtonManagerBinding
    private lateinit var mViewModel: ViewModelEqlist
    lateinit var btClient: BtClient
    /**
     * Presets followed by custom curves, rebuilt by the eqLists observer; click positions in
     * eqAdapter index into this list.
     */
    private val eqList = ArrayList<EqualizerBean>()
    /**
     * Local preset list filled by EqUtil.getEqPre; it supplies presets that the fetched list
     * lacks.
     */
    private val defaultEq = ArrayList<EqualizerBean>()
    /**
     * Rows saved to LitePal for this mac. They are rebuilt from eqButtons before each save, and
     * the last constructor argument records the button position.
     */
    private val buttonList = ArrayList<EqualizerButton>()
    private val eqAdapter = EqlistButtonAdapter(R.layout.item_eq_button, eqList)
    /**
     * The adapter works directly on PageUtil.eqButtons, so dragging reorders the same list that
     * sendButtons reads.
     */
    private val buttonAdapter = EqButtonAdapter(R.layout.item_eq_add, PageUtil.eqButtons)
    /**
     * When true, the next set reply rebuilds the default buttons instead of only confirming the
     * send.
     */
    var isReset = false
    /**
     * True from sendButtons until the next set reply, so the success toast appears only after a
     * send started on this page.
     */
    private var isSet = false
    var setCount = 0 //需要设置的按钮数量 在确定返回数据后自减 归0后保存设置的按钮数据
    private var checkedIndex = 0 // 0 关闭按钮 1 白色按钮 2 蓝色按钮

    /** 只有两个按钮的机型 */
    private val twoButtons = arrayOf(
        "Tribit StormBox Lava", "Tribit StormBox Blast 2", "Tribit StormBox Max",
        "Tribit StormBox Micro 3", "Tribit StormBox 2"
    )

    override fun initParams(bundle: Bundle?) {
        // Keeps the inherited device when DeviceInfoManager returns none.
        DeviceInfoManager.getDeviceInfo()?.let { device = it }
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_button_manager)
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelEqlist::class.java)
        mBinding.setViewmodel(mViewModel)
        // Adapters, listeners and the observer are wired here, before afterCreate reads the device
        // and sends the first request.
        initAdapter()
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    override fun afterCreate(bundle: Bundle?) {
        setTitleBar(ResourceUtils.getString(R.string.eq_button_setting))
        // 重置: 确认后由EqButtonAfterCreateClickListener下发默认按钮
        titleBar?.addActionText(ResourceUtils.getString(R.string.reset), R.string.reset) {
            // Reset requires a live classic Bluetooth link. The option passed to the dialog is
            // chosen by model name, and any other name gives 0.
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
                val option = when (device.blueName) {
                    "Tribit StormBox 2", "Tribit StormBox Lava" -> 1
                    "Tribit StormBox Blast 2" -> 2
                    "Tribit StormBox Micro 3" -> 3
                    "Tribit StormBox Max" -> 4
                    else -> 0
                }
                DialogDefault.showEqButtonDialog(this, option, EqButtonAfterCreateClickListener(this))
            } else ToastUtils.show(ResourceUtils.getString(R.string.tips_bt_no_connected))
        }
        mBinding.tvButtonInfo.text = ResourceUtils.getString(R.string.eq_button_info1)
        mBinding.tvOff.text = ResourceUtils.getString(R.string.off_button)
        mBinding.tvWhite.text = ResourceUtils.getString(R.string.middle_button)
        mBinding.tvBlue.text = ResourceUtils.getString(R.string.right_button)
        mBinding.btnYes.text = ResourceUtils.getString(R.string.setting)
        // Two-button models hide the third row; they also skip the three-button check in the send
        // listener.
        if (device.blueName in twoButtons) mBinding.llBlue.visibility = View.GONE
        eqAdapter.deviceName = device.blueName
        buttonAdapter.deviceName = device.blueName
        // 读取本地保存的按钮数据
        buttonList.addAll(
            LitePal.where("mac = ?", device.address).order("index asc")
                .find(EqualizerButton::class.java)
        )
        // LiveData delivers replies only while this activity is at least started, so replies that
        // arrive in the background are not handled.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this) { it?.let { data -> onDataReceived(data) } }
        // Registers this activity as the listener, so onConnected can close the page when the
        // device disconnects.
        BlueToothReceiver(mBinding.root.context, this)
        // Starts the chain of observer, queryButton, device reply and receiveButton; nothing is
        // requested while the speaker is not connected.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) mViewModel.localEqlist(device.address)
    }

    private fun initAdapter() {
        mBinding.rvEq.layoutManager = LinearLayoutManager(this)
        mBinding.rvEq.adapter = eqAdapter
        // The clicked EQ replaces the button at checkedIndex, or is appended when the list is
        // shorter; with two buttons and checkedIndex 2, it becomes the third button.
        eqAdapter.setOnItemClickListener { _, _, position ->
            val eq = eqList[position]
            // 选中的Eq替换当前按钮
            if (checkedIndex < PageUtil.eqButtons.size) PageUtil.eqButtons[checkedIndex] = eq
            else PageUtil.eqButtons.add(eq)
            updateState()
            // Re-enables the send button, which the last set reply disabled.
            mBinding.btnYes.isEnabled = true
            mBinding.btnYes.text = ResourceUtils.getString(R.string.setting)
        }
        mBinding.rvEqButton.layoutManager = LinearLayoutManager(this)
        mBinding.rvEqButton.adapter = buttonAdapter
        buttonAdapter.draggableModule.isDragEnabled = true
    }

    private fun initListener() {
        mBinding.llOff.setOnClickListener { checkedIndex = 0; updateChecked() }
        mBinding.llWhite.setOnClickListener { checkedIndex = 1; updateChecked() }
        mBinding.llBlue.setOnClickListener { checkedIndex = 2; updateChecked() }
        mBinding.btnYes.setOnClickListener {
            // A three-button model needs all three buttons assigned; otherwise a dialog appears
            // and nothing is sent.
            if (PageUtil.eqButtons.size < 3 && device.blueName !in twoButtons) {
                DialogDefault.showEq3Dialog(this)
                return@setOnClickListener
            }
            sendButtons()
        }
    }

    private fun initObserver() {
        mViewModel.eqLists.observe(this) {
            // Rebuilds both shared lists. Custom curves (types 0) are kept once per name, types 3
            // is dropped, and other presets are added once by EqualizerBean equality.
            defaultEq.clear()
            EqUtil.getEqPre(device, defaultEq)
            EqListUtil.preEqs.clear()
            EqListUtil.customEqs.clear()
            EqUtil.updateFreq(device, it)
            for (equ in it) {
                if (equ.types == 0) {
                    if (EqListUtil.customEqs.none { e -> e.customName == equ.customName })
                        EqListUtil.customEqs.add(equ)
                } else if (equ.types != 3 && !EqListUtil.preEqs.contains(equ)) {
                    EqListUtil.preEqs.add(equ)
                }
            }
            //补充未下发的本地预置Eq
            for (equ in defaultEq) {
                // Local defaults fill in the presets that the fetched list lacks.
                if (equ.types != 3 && !EqListUtil.preEqs.contains(equ)) EqListUtil.preEqs.add(equ)
            }
            // eqList shows the presets first and then the custom curves in comparator order.
            EqListUtil.customEqs.sortWith(EqButtonSortComparator())
            eqList.clear()
            eqList.addAll(EqListUtil.preEqs)
            eqList.addAll(EqListUtil.customEqs)
            eqAdapter.notifyDataSetChanged()
            // The query must follow the rebuild, because receiveButton looks up the device's
            // buttons in preEqs and customEqs.
            queryButton()
        }
    }

    private fun queryButton() {
        lifecycleScope.launch {
            // Waits 100 ms, then sends the query; Blast 2 uses the Bts52 command and every other
            // name uses the Bts13 one.
            delay(100)
            btClient.io?.send(
                if (device.blueName == "Tribit StormBox Blast 2") Bts52Util.eqButton else Bts13Util.eqButton
            )
        }
    }

    /** 按按钮顺序下发: 预置Eq只发序号, 自定义Eq(0xFE)同时下发增益 */
    private fun sendButtons() {
        // onDataReceived reads isSet and setCount; buttonList is rebuilt here and saved only after
        // the replies count down.
        isSet = true
        buttonList.clear()
        setCount = PageUtil.eqButtons.size
        for ((index, eq) in PageUtil.eqButtons.withIndex()) {
            // ordinate is stored as a bracketed list, so "[1, -2, 3]" becomes the strings "1", "
            // -2" and " 3" for the gain converters.
            val gains = eq.ordinate.replace("[", "").replace("]", "").trim().split(",")
            val isBts52 = device.blueName == "Tribit StormBox Blast 2"
            // Custom curves (types 0) send 0xFE, types 1 sends 0, and other presets send types −
            // 3, so types 5 sends 2; receiveButton reverses this with mode + 3.
            val mode = if (eq.types == 0) 0xFE else if (eq.types == 1) 0 else eq.types - 3
            val eqs = when {
                // Presets send an all-zero gain array, 10 values long for 10-band models and 9
                // otherwise; custom curves use the converter for their model.
                eq.types != 0 -> Array(if (DeviceConstant.isEqSize10(device.blueName)) 10 else 9) { 0 }
                isBts52 -> EqUtil.getBts56GainArray(gains)
                device.blueName == "Tribit StormBox Lava" -> EqUtil.getBts51GainArray(gains)
                device.blueName == "Tribit StormBox Micro 3" -> EqUtil.getBts36GainArray(gains)
                device.blueName == "Tribit StormBox Max" -> EqUtil.getBts37GainArray(gains)
                else -> EqUtil.getBts13GainArray(gains)
            }
            buttonList.add(
                EqualizerButton(
                    eq.customName, eq.equipId, eq.mac, eq.ordinate,
                    eq.userEmail, eq.productId, eq.types, eq.sort, index
                )
            )
            // Each packet carries the button count and this button's position, and the packets go
            // out back to back without waiting for replies.
            btClient.io?.send(
                when {
                    isBts52 -> Bts52Util.eqButtonSet(setCount, index, mode, eqs)
                    DeviceConstant.isEqSize10(device.blueName) -> Bts13Util.eqButtonSet10(setCount, index, mode, eqs)
                    else -> Bts13Util.eqButtonSet(setCount, index, mode, eqs)
                }
            )
        }
    }

    fun onDataReceived(receiveData: ReceiveData) {
        // Drops replies for other devices; the addresses are compared only on their first seven
        // characters.
        if (device.address.substring(0, 7) != receiveData.address.substring(0, 7)) return
        LogUtils.d("接收数据 ${receiveData.data.asList()}")
        device.isConnected = true
        // 0xEA(-22) 为Bts52协议 0x09 为Bts13协议
        val (command, payload) = when (receiveData.data[0].toInt()) {
            -22 -> Bts52Util.getReceive(receiveData.data).let { it.command to Bts52Util.payloadToString(it) }
            9 -> Bts13Util.getReceive(receiveData.data).let { it.command to Bts13Util.payloadToString(it) }
            else -> return
        }
        when (command) {
            72, 25 -> receiveButton(payload.split(",")) //查询按钮设置
            71, 24 -> { //设置按钮设置
                // A reset reply rebuilds the defaults locally, and they are then saved like a
                // normal set; a normal send only shows the success toast.
                if (isReset) {
                    isReset = false
                    resetButton()
                    ToastUtils.show(ResourceUtils.getString(R.string.reset_success))
                } else if (isSet) {
                    ToastUtils.show(ResourceUtils.getString(R.string.eq_sucess))
                }
                // With three buttons sent, setCount starts at 3 and the third reply brings it to
                // 0, replacing the saved rows for this mac. A reply that arrives with setCount
                // already 0 also saves, as long as buttonList is not empty.
                if (setCount > 0) setCount -= 1
                if (buttonList.isNotEmpty() && setCount == 0) {
                    LitePal.deleteAll(EqualizerButton::class.java, "mac = ?", device.address)
                    LitePal.saveAll(buttonList)
                }
                isSet = false
                // The send button stays disabled until another EQ is picked from the list.
                mBinding.btnYes.isEnabled = false
                mBinding.btnYes.text = ResourceUtils.getString(R.string.already_setting)
            }
        }
    }

    /** 数据格式: 总数,序号,模式索引,增益... 模式-2为自定义Eq */
    private fun receiveButton(data: List<String>) {
        // Each packet holds comma-separated numbers: the button total, this button's position, the
        // mode, then any gains.
        val indexCount = data[0].trim().toInt()
        val index = data[1].trim().toInt()
        var modeIndex = data[2].trim().toInt()
        // Position 0 starts a new answer, so the list is cleared before its first button is added.
        if (index == 0) PageUtil.eqButtons.clear()
        if (modeIndex == -2) {
            // Custom gains arrive with an offset added: 12 for these models and 8 otherwise, so a
            // raw "14" with offset 12 becomes "2". The result is matched against custom ordinates
            // with brackets and whitespace removed; if nothing matches, no button is added and
            // later buttons shift down one position.
            val offset = if (device.blueName == "Tribit StormBox Micro 3" ||
                (device.blueName == "Tribit StormBox Lava" && PageUtil.isNewVersion) ||
                (device.blueName == "Tribit StormBox Blast 2" && PageUtil.isNewVersion56)
            ) 12 else 8
            val gains = data.subList(3, data.size).joinToString(",") { (it.trim().toInt() - offset).toString() }
            EqListUtil.customEqs.firstOrNull {
                it.ordinate.replace("[", "").replace("]", "").replace("\\s".toRegex(), "") == gains
            }?.let { PageUtil.eqButtons.add(it) }
        } else {
            // For models other than Lava and Micro 3, mode 6 is read as 5. Mode 0 maps to types 1
            // and any other mode to mode + 3, which mirrors sendButtons.
            if (modeIndex == 6 && device.blueName != "Tribit StormBox Lava" && device.blueName != "Tribit StormBox Micro 3") modeIndex = 5
            val types = if (modeIndex == 0) 1 else modeIndex + 3
            // A preset that is missing from preEqs is skipped, so later buttons shift down one
            // position.
            EqListUtil.preEqs.firstOrNull { it.types == types }?.let { PageUtil.eqButtons.add(it) }
        }
        // On the last packet the collected buttons are saved for this mac, shown, and announced
        // with an AncEvent.
        if (index == indexCount - 1) {
            buttonList.clear()
            for ((i, eq) in PageUtil.eqButtons.withIndex()) {
                buttonList.add(
                    EqualizerButton(
                        eq.customName, eq.equipId, eq.mac, eq.ordinate,
                        eq.userEmail, eq.productId, eq.types, eq.sort, i
                    )
                )
            }
            LitePal.deleteAll(EqualizerButton::class.java, "mac = ?", device.address)
            LitePal.saveAll(buttonList)
            updateState()
            EventBus.getDefault().post(AncEvent(device.blueName, device.address))
        }
    }

    //重置按钮为默认Eq
    private fun resetButton() {
        // Defaults are types 1, then types 4, then types 5 for three-button models, in
        // button-position order.
        PageUtil.eqButtons.clear()
        PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == 1 })
        PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == 4 })
        if (device.blueName !in twoButtons)
            PageUtil.eqButtons.addAll(EqListUtil.preEqs.filter { it.types == 5 })
        // buttonList mirrors the new defaults, so the save in the set reply stores them.
        buttonList.clear()
        for ((index, eq) in PageUtil.eqButtons.withIndex()) {
            buttonList.add(
                EqualizerButton(
                    eq.customName, eq.equipId, eq.mac, eq.ordinate,
                    eq.userEmail, eq.productId, eq.types, eq.sort, index
                )
            )
        }
        updateState()
    }

    /** 列表中勾选当前按钮对应的Eq */
    private fun updateChecked() {
        // Checks every list entry whose name equals the name of the button at checkedIndex.
        val name = PageUtil.eqButtons.getOrNull(checkedIndex)?.customName
        for (equ in eqList) equ.isChecked = equ.customName == name
        eqAdapter.notifyDataSetChanged()
    }

    private fun updateState() {
        // Positions without a button show an empty label.
        mBinding.tvOffState.text = PageUtil.eqButtons.getOrNull(0)?.customName ?: ""
        mBinding.tvWhiteState.text = PageUtil.eqButtons.getOrNull(1)?.customName ?: ""
        mBinding.tvBlueState.text = PageUtil.eqButtons.getOrNull(2)?.customName ?: ""
        buttonAdapter.notifyDataSetChanged()
        updateChecked()
    }

    override fun onStateChanged(state: Boolean) {}
    override fun onDeviceFound(blueDevice: BluetoothDevice) {}
    override fun onDeviceFoundFinsh() {}
    override fun onDeviceFoundStart() {}
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Closes the page when this device disconnects; events from other devices are ignored.
        if (device.address == blueDevice?.address && !isConnected) finish()
    }
}
