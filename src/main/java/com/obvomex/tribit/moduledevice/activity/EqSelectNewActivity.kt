/*
 * Shows the device's preset and custom equalizers in a list and lets the user pick one. getBinding
 * sets up the view model, adapter and list observer. afterCreate then wires the done action and
 * routes incoming Bluetooth data to onDataReceived, and onResume asks the view model for the
 * stored list when the device is connected and the preset cache is empty. When that list arrives,
 * the observer rebuilds eqList and the shared EqListUtil preset and custom caches from the
 * defaults and the received entries, saving each entry. A tap only records a row in checkedEQ;
 * done then either sends it to the headset and waits for a reply, or posts it on EventBus and
 * closes.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.constant.Bth78Constant
import com.obvomex.tribit.databinding.ActivityEqSelectNewBinding
import com.obvomex.tribit.event.EqButtonEvent
import com.obvomex.tribit.moduledevice.adapter.EqButtonNewAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import org.greenrobot.eventbus.EventBus

class EqSelectNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    private lateinit var mViewModel: ViewModelEqlist
    private lateinit var mBinding: ActivityEqSelectNewBinding
    /**
     * Rows shown by the adapter; eqPreData and the observer clear and refill this list in place
     * rather than replacing it.
     */
    private var eqList: ArrayList<EqualizerBean> = ArrayList()
    /**
     * Built-in presets for the device, filled by eqPreData; index 0 supplies the reference gains
     * for types 1 entries, and index 2 is checked to see whether the received list already
     * includes the defaults.
     */
    private var defaultEq: ArrayList<EqualizerBean> = ArrayList()
    private lateinit var listAdapter: EqButtonNewAdapter
    /**
     * Row chosen by the last accepted tap; it stays null until then, so done does nothing before a
     * selection.
     */
    private var checkedEQ: EqualizerBean? = null
    /**
     * While true, taps on rows are ignored.
     */
    private var isScrolled = false
    override fun initParams(extras: Bundle?) {}

    /**
     * Setup order matters: initAdapter must create listAdapter before initObserver, because the
     * observer calls listAdapter.notifyDataSetChanged.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eq_select_new)
        mBinding.lifecycleOwner = this
        val factory =
            ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory)[ViewModelEqlist::class.java]
        mBinding.viewmodel = mViewModel
        initListener()
        initAdapter()
        initObserver()
        setBottom()
        return mBinding
    }

    private fun initObserver() {
        mViewModel.eqLists.observe(this) { eqs ->
            eqPreData()
            EqListUtil.customEqs.clear()
            EqListUtil.preEqs.clear()
            // eqPreData left the defaults in eqList; after this clear they return only through the
            // check below.
            eqList.clear()
            DateUtils.versionView(device.version)
            // Defaults other than types 3 are put back first when fewer entries arrive than there
            // are defaults, or when the third default is missing; for example, 5 defaults and 3
            // received entries put the defaults at the top.
            if (defaultEq.isNotEmpty() && (eqs.size < defaultEq.size || !eqs.contains(
                    defaultEq[2]
                ))
            ) {
                for (i in defaultEq.indices) if (defaultEq[i].types != 3) eqList.add(defaultEq[i])
            }
            if (eqs.isNotEmpty()) {
                EqUtil.updateFreq(device, eqs)
                for (equalizerBean in eqs) {
                    if (equalizerBean.types == 0) {
                        // Custom gains drop every ".0", so "3.0,2.0" becomes "3,2".
                        if (equalizerBean.ordinate.contains(".0")) {
                            equalizerBean.ordinate = equalizerBean.ordinate.replace(".0", "").trim()
                        }
                    }
                    // Entries of types 3 are never listed, and an entry already in eqList by
                    // equals is skipped.
                    if (!eqList.contains(equalizerBean) && equalizerBean.types != 3) {
                        eqList.add(equalizerBean)
                    }
                    // A types 1 entry always ends up with the first default's gains: both
                    // bracketed lists are split on commas and compared element by element, and any
                    // difference replaces the whole ordinate string.
                    if (equalizerBean.types == 1) {
                        val gains =
                            equalizerBean.ordinate.trim().replace("[", "").replace("]", "")
                                .split(",")
                        val defaultGains =
                            defaultEq[0].ordinate.trim().replace("[", "").replace("]", "")
                                .split(",")
                        if (gains != defaultGains) {
                            equalizerBean.ordinate = defaultEq[0].ordinate
                        }
                    }
                    // A custom entry joins the shared custom cache only if neither the same entry
                    // nor another with the same customName is already there; it is saved by
                    // customName and mac either way.
                    if (equalizerBean.types == 0) {
                        var hasSameName = false
                        for (e in EqListUtil.customEqs) {
                            if (e.customName == equalizerBean.customName) {
                                hasSameName = true
                            }
                        }
                        if (!EqListUtil.customEqs
                                .contains(equalizerBean) && !hasSameName
                        ) {
                            EqListUtil.customEqs.add(equalizerBean)
                        }
                        equalizerBean.saveOrUpdateAsync(
                            "customname = ? and mac =?",
                            equalizerBean.customName,
                            equalizerBean.mac
                        )
                    } else {
                        // Every non-custom entry goes into the preset cache and is saved by types
                        // and mac, so each device keeps one stored row per preset kind.
                        if (!EqListUtil.preEqs
                                .contains(equalizerBean)
                        ) EqListUtil.preEqs.add(equalizerBean)
                        equalizerBean.saveOrUpdateAsync(
                            "types = ? and mac =?",
                            equalizerBean.types.toString(),
                            equalizerBean.mac
                        )
                    }
                }
            }
            // Defaults missing from the preset cache are appended after the received entries,
            // again leaving out types 3.
            for (i in defaultEq.indices) {
                if (!EqListUtil.preEqs.contains(defaultEq[i]) && defaultEq[i].types != 3) EqListUtil.preEqs.add(
                    defaultEq[i]
                )
            }
            // 按 sort 升序排序后反转，得到降序排列
            EqListUtil.customEqs.sortWith(compareBy { it.sort })
            EqListUtil.customEqs.reverse()
            listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Fills eqList from EqUtil.getEqPre for this device, then copies the same objects into
     * defaultEq.
     */
    private fun eqPreData() {
        eqList.clear()
        defaultEq.clear()
        EqUtil.getEqPre(device, eqList)
        defaultEq.addAll(eqList)
    }

    /**
     * Seeds the list from the shared caches, presets first and then custom entries, before any
     * data arrives; a row starts checked when its customName equals PageUtil.eqButtonName.
     */
    private fun initAdapter() {
        eqList.addAll(EqListUtil.preEqs)
        if (EqListUtil.customEqs.isNotEmpty()) {
            eqList.addAll(EqListUtil.customEqs)
        }
        eqList.forEach {
            it.isChecked = it.customName == PageUtil.eqButtonName
        }
        mBinding.rvEq.layoutManager = LinearLayoutManager(context)
        listAdapter = EqButtonNewAdapter(R.layout.item_select_eq, eqList)
        listAdapter.deviceName = device.blueName
        listAdapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
        // A tap goes through only if the view is not scrolled and PrivateTextUtil.isFastClick_100
        // allows it; an exception from itemClick is printed and not rethrown.
        listAdapter.setOnItemClickListener { _, _, position ->
            if (!isScrolled && PrivateTextUtil.isFastClick_100()) {
                try {
                    itemClick(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        mBinding.rvEq.adapter = listAdapter
        LogUtils.d("选择的Eq 初始化")
    }

    private fun initListener() {

    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.color_f2f2f7))
        titleBar.addActionText(
            ResourceUtils.getString(R.string.str_done),
            ResourceUtils.getString(R.string.str_done)
        ) { v: View ->
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.toast2))
                return@addActionText
            }
            if (checkedEQ != null) {
                // Maps the chosen types: 0 gives 0xfe, 1 gives 0, and any other value gives types
                // minus 3, so types 5 gives 2.
                var select = 0
                select = when (checkedEQ!!.types) {
                    0 -> 0xfe
                    1 -> 0
                    else -> {
                        checkedEQ!!.types - 3
                    }
                }
                // For this one device name the choice is sent through btClient.io, and the screen
                // stays open until onDataReceived confirms it; any other device hands the choice
                // to EventBus subscribers and closes at once.
                if (device.blueName == "Tribit QuietPlus 81") {
                    btClient.io?.send(
                        Bth92Util.setLeftEq(
                            Bth78Constant.currentMod,
                            select,
                            EqUtil.get78GainArray(checkedEQ!!.ordinate)
                        )
                    )

                } else {
                    EventBus.getDefault().post(EqButtonEvent(checkedEQ!!))
                    finish()
                }
            }
        }
        // btClient is assigned after the done action is registered but before it can run; each
        // non-null frame it emits goes to onDataReceived.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this) {
            it?.let { receive -> onDataReceived(receive) }
        }

        val activityDevice = BlueToothReceiver.activityDevice
        val blueToothReceiver = BlueToothReceiver(mBinding.root.context, this)
        initStrings()
    }

    private fun initStrings() {
        // The title string depends on the device name.
        if (device.blueName == "Tribit StormBox Micro 3") {
            titleBar.setTitle(ResourceUtils.getString(R.string.str_select_eq_13))
        } else {
            titleBar.setTitle(ResourceUtils.getString(R.string.str_select_eq))
        }

    }


    /**
     * Ignores positions past the end of eqList. A preset counts as already added when any button
     * in PageUtil.eqButtons has the same types. A custom entry counts when PageUtil.eqButtons
     * contains it or any button has the same ordinate. In both cases a dialog is shown and the
     * selection is left unchanged.
     */
    private fun itemClick(position: Int) {
        if (position >= eqList.size) return
        val equalizerObject = eqList[position]
        var alreadyAdded = false
        for (eb in PageUtil.eqButtons) {
            if (eb.types == equalizerObject.types) {
                if (equalizerObject.types != 0) {
                    LogUtils.d(equalizerObject.customName + " 预设EQ已添加")
                    alreadyAdded = true
                }
            }
            if (equalizerObject.types == 0 && (PageUtil.eqButtons
                    .contains(
                        equalizerObject
                    ) ||
                        eb.ordinate == equalizerObject.ordinate)
            ) {
                LogUtils.d(equalizerObject.customName + " 自定义EQ已添加")
                alreadyAdded = true
            }
        }
        if (alreadyAdded) {
            DialogDefault.showEqAddedDialog1(this)
            return
        }
        // Every row is cleared first, so the toggle below always leaves only the tapped row
        // checked.
        eqList.forEach {
            it.isChecked = false
        }
        equalizerObject.isChecked = !(equalizerObject.isChecked)
        listAdapter.notifyDataSetChanged()
        checkedEQ = equalizerObject

    }

    private lateinit var btClient: BtClient

    /**
     * Drops packets whose address differs from the device's in the first seven characters. For one
     * device name, a packet longer than its declared length is split: the head is handled now and
     * the tail later in a recursive call, so frames that arrived joined are processed one at a
     * time.
     */
    fun onDataReceived(receive: ReceiveData) {
        var hasJoinedFrame = false
        if (device.address.substring(0, 7) != receive.address.substring(0, 7)) {
            LogUtils.d("接收数据 ${device.address} ${receive.address}")
            return
        }
        LogUtils.d("接收数据 ${receive.data.toList()}")
        var data: ByteArray = byteArrayOf()
        var trailingFrame: ReceiveData? = null
        // 查看数据包是否连包了
        if (receive.name == "Tribit QuietPlus 81") {
            // Frame length is read from bytes 7 and 8 as data[7] + data[8] * 256, read unsigned; for example 20 and
            // 0 give 20. If more bytes arrived than that length, and the length is above 9, the
            // tail is a second frame stuck to the first.
            val frameLength =
                (((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256))
            if (receive.data.size > frameLength && frameLength > 9) {
                LogUtils.d("接收的数据 连包了")
                hasJoinedFrame = true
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
        // With a joined frame only the head is parsed now; otherwise the whole packet is.
        data = if (hasJoinedFrame) {
            if (receive.name == "Tribit StormBox Blast 2" || receive.name == "TRIBIT StormBox Blast 2") {
                receive.data.copyOfRange(0, 17)
            } else {
                receive.data.copyOfRange(
                    0,
                    ((receive.data[7].toInt() and 0xFF) + (receive.data[8].toInt() and 0xFF) * 256)
                )
            }
        } else {
            receive.data
        }
        // Any packet that matches the device marks it as connected.
        device.isConnected = true
        // The first byte picks the parser: 1 goes to Bth92Util and 9 to Bts13Util, and any other
        // value is ignored.
        when (data[0].toInt()) {
            1 -> {
                val blueData = Bth92Util.getReceive(data)
                when (blueData.command) {
                    100 -> {
                        val payload = Bth92Util.payloadToState(blueData)
                        LogUtils.d(payload.toString())
                        // A command 100 reply with state 1 records the chosen name in
                        // Bth78Constant.EQ_NAME, shows a toast and closes the screen.
                        if (payload == 1) {
                            checkedEQ?.also {
                                Bth78Constant.EQ_NAME = it.customName
                            }
                            ToastUtils.show(ResourceUtils.getString(R.string.toast1))
                            finish()
                        }
                    }
                }
            }
            9 -> {
                val blueData = Bts13Util.getReceive(data)
                when (blueData.command) {
                    100 -> {
                        val payload = Bts13Util.payloadToString(blueData)
                        LogUtils.d(payload)
                        val split = payload.split(",")
                    }
                }
            }
        }
        // The recursion stops once a tail is no longer than its declared length, or that length is
        // 9 or less.
        if (hasJoinedFrame && trailingFrame != null) onDataReceived(trailingFrame)
    }


    override fun onResume() {
        super.onResume()
        // The list is requested only while the classic connection is up and the preset cache is
        // empty; otherwise the cached lists from initAdapter stay in use.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) if (EqListUtil.preEqs.isEmpty()) mViewModel.localEqlist(
            device.address
        )
    }

    /**
     * Scan and state callbacks are required by BluetoothListener and do nothing here.
     */
    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onStateChanged(state: Boolean) {
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Closes only when this device reports a disconnect; events for other devices are ignored.
        if (device.address == blueDevice?.address && !isConnected) finish()
    }
}
