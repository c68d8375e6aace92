/*
 * Shows the preset and custom EQ lists for the current device and sends whichever one the user
 * taps. Both lists live in EqListUtil's shared preEqs and customEqs; the adapters display them
 * directly and the eqLists observer refills them on each reload. onResume and onConnected request
 * a reload only while the classic Bluetooth link is up, and otherwise switch to the no-Bluetooth
 * view. A tap clears all checks, marks the choice, stores its position and name in SPUtils under
 * keys built from the device name and address, and sends it in a way chosen by its type and the
 * device kind.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.databinding.ActivityEqlistBinding
import com.obvomex.tribit.moduledevice.adapter.EqCustomAdapter
import com.obvomex.tribit.moduledevice.adapter.EqNewAdapter
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelEqlist
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.XLinearLayoutManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 均衡器: 预置/自定义Eq列表, 点击后下发到设备
 */
class EqSettingActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    lateinit var mBinding: ActivityEqlistBinding
    lateinit var mViewModel: ViewModelEqlist
    lateinit var btClient: BtClient
    private val defaultEq = arrayListOf<EqualizerBean>()
    /**
     * The adapters hold the shared lists themselves, so the observer must clear and refill those
     * lists in place rather than replace them.
     */
    private val adapter = EqNewAdapter(R.layout.item_eq_new, EqListUtil.preEqs)
    private val adapterCustom = EqCustomAdapter(R.layout.item_eq_customnew, EqListUtil.customEqs)

    override fun initParams(bundle: Bundle?) {
        getDevice()
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_eqlist)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelEqlist::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        // The observer and adapters are set up before afterCreate; the first list request comes
        // from onResume.
        initObserver()
        initAdapter()
        initListener()
        setBottom()
        return mBinding
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.equalizer)
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.no_bluetooth)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connect)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.no_net)
        mBinding.tvPre.text = ResourceUtils.getString(R.string.preset)
        mBinding.tvCustom.text = ResourceUtils.getString(R.string.custom)
        mBinding.tvEdit.visibility = View.GONE
        mBinding.btnEdit.visibility = View.GONE
        BlueToothReceiver(mBinding.root.context, this)
        btClient = BtClient.getInstance(TribitApp.getInstance())
    }

    override fun onResume() {
        super.onResume()
        // Returns without touching the views if the binding has not been created yet.
        if (!this::mBinding.isInitialized) return
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            normalView()
            mViewModel.localEqlist(device.address)
        } else blueDisconnect()
    }

    private fun initObserver() {
        mViewModel.eqLists.observe(this) {
            defaultEq.clear()
            EqUtil.getEqPre(device, defaultEq)
            EqListUtil.preEqs.clear()
            EqListUtil.customEqs.clear()
            EqUtil.updateFreq(device, it)
            for (i in it) {
                if (i.types == 0) {
                    // Custom curves (types 0) are kept once per name, types 3 is dropped, and
                    // other presets are added once by equality.
                    if (EqListUtil.customEqs.none { e -> e.customName == i.customName }) EqListUtil.customEqs.add(i)
                } else if (i.types != 3 && !EqListUtil.preEqs.contains(i)) EqListUtil.preEqs.add(i)
            }
            // 补充本地预置Eq
            EqUtil.updateFreq(device, defaultEq)
            for (i in defaultEq) {
                if (i.types != 3 && !EqListUtil.preEqs.contains(i)) EqListUtil.preEqs.add(i)
            }
            // Sorting by myId and then reversing leaves the custom curves in descending myId
            // order.
            EqListUtil.customEqs.sortBy { it.myId }
            EqListUtil.customEqs.reverse()
            // 恢复上次选中的Eq
            val name = SPUtils.getInstance().getString(device.blueName + device.address + "name", "")
            EqListUtil.preEqs.forEach { eq -> eq.isChecked = eq.customName == name }
            EqListUtil.customEqs.forEach { eq -> eq.isChecked = eq.customName == name }
            // Stores the number of custom curves under eq_custom_num.
            SPUtils.getInstance().put("eq_custom_num", EqListUtil.customEqs.size)
            adapter.notifyDataSetChanged()
            adapterCustom.notifyDataSetChanged()
        }
    }

    private fun initAdapter() {
        adapter.isSpeaker = DeviceConstant.deviceType(device.blueName) == 1
        adapter.deviceName = device.blueName
        mBinding.rvEq.layoutManager = XLinearLayoutManager(this)
        mBinding.rvEq.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> itemClick(EqListUtil.preEqs, position) }
        mBinding.rvEqCustom.layoutManager = XLinearLayoutManager(this)
        mBinding.rvEqCustom.adapter = adapterCustom
        adapterCustom.setOnItemClickListener { _, _, position -> itemClick(EqListUtil.customEqs, position) }
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
            // If Bluetooth is off, it is switched on and the settings screen opens 3 s later; if
            // it is already on, settings open at once.
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                //蓝牙未打开
                BluetoothAdapter.getDefaultAdapter().enable()
                mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.connect_will)
                lifecycleScope.launch {
                    delay(3000)
                    startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
                }
            } else startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
        }
        // The two tabs switch between the preset and custom lists by visibility alone.
        mBinding.tvPre.setOnClickListener {
            mBinding.rvEq.visibility = View.VISIBLE
            mBinding.rvEqCustom.visibility = View.GONE
        }
        mBinding.tvCustom.setOnClickListener {
            mBinding.rvEq.visibility = View.GONE
            mBinding.rvEqCustom.visibility = View.VISIBLE
        }
    }

    private fun itemClick(list: List<EqualizerBean>, position: Int) {
        // Ignores a position past the end of the list.
        if (position >= list.size) return
        val checkedEq = list[position]
        EqListUtil.preEqs.forEach { it.isChecked = false }
        EqListUtil.customEqs.forEach { it.isChecked = false }
        checkedEq.isChecked = true
        adapter.notifyDataSetChanged()
        adapterCustom.notifyDataSetChanged()
        PageUtil.eqName = checkedEq.customName
        // The stored position is the index within whichever list was tapped, so a preset and a
        // custom curve can store the same number.
        SPUtils.getInstance().put(device.blueName + device.address, position)
        SPUtils.getInstance().put(device.blueName + device.address + "name", checkedEq.customName)
        sendEqData(checkedEq)
        mViewModel.eventEq(this, device.blueName, checkedEq)
    }

    /** 默认Eq走setDefaultEq, 音箱预置发序号/自定义(0xFE)发增益, 耳机由ViewModel按机型下发 */
    private fun sendEqData(eqBean: EqualizerBean) {
        // isPre is reset to false on every send.
        SPUtils.getInstance().put(device.blueName + device.address + "isPre", false)
        val gains = eqBean.ordinate.replace("[", "").replace("]", "").trim().split(",")
        // The order of these cases matters. types 1 always goes through setDefaultEq, even on
        // non-speakers, and other types on non-speakers go to the view model. Speakers send custom
        // curves and types 3 as 0xFE with Bts13 gains, and other presets as types − 3 with no
        // gains, so types 4 sends 1.
        when {
            eqBean.types == 1 -> btClient.setDefaultEq(device.blueName)
            DeviceConstant.deviceType(device.blueName) != 1 -> mViewModel.changeEq(btClient, device.blueName, eqBean)
            eqBean.types == 0 || eqBean.types == 3 -> btClient.io?.send(Bts13Util.eqSet(0xfe, EqUtil.getBts13GainArray(gains)))
            else -> btClient.io?.send(Bts13Util.eqSet(eqBean.types - 3, null))
        }
    }

    private fun blueDisconnect() {
        device.isConnected = false
        mBinding.lnContent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.go_connect)
    }

    private fun normalView() {
        device.isConnected = true
        mBinding.lnContent.visibility = View.VISIBLE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
    }

    /**
     * Bluetooth being switched off shows the disconnected view; switching it on waits for
     * onConnected to restore the page.
     */
    override fun onStateChanged(state: Boolean) {
        if (!state) blueDisconnect()
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        // Events for other devices are ignored; a connection of this device reloads the list.
        if (blueDevice?.address != device.address) return
        if (isConnected) {
            normalView()
            mViewModel.localEqlist(device.address)
        } else blueDisconnect()
    }

    override fun onDeviceFoundStart() {}
    override fun onDeviceFoundFinsh() {}
    override fun onDeviceFound(device: BluetoothDevice) {}
}
