/*
 * Shows and changes a speaker's light-effect mode, with per-model rules for which mode number
 * means "off" and which command format is sent. The ViewModel's `light` LiveData feeds
 * `lightMode`, and the observer then derives `isLight`, updates the title-bar switch and content
 * panel, and highlights and persists the selected mode tile. The title-bar switch and the mode
 * tiles rewrite `lightMode` locally and call `changeMode`, which sends a model-specific command
 * through `BtClient`. `onResume` asks the device for its current mode. Replies arrive through
 * `btClient.receiveData` into `onDataReceived`, which either hands them to the ViewModel or parses
 * them here.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.databinding.FragmentLightControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.LightCustomActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil

class LightControlFragment : BaseFragment(), BlueToothReceiver.BluetoothListener,  View.OnClickListener {
    private lateinit var mBinding: FragmentLightControlBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    /**
     * Whether the light counts as on; set by `lightState`, the title-bar toggle, `onClick` and a
     * 0x09 reply, and read by `modeView` and `onClick`.
     */
    private var isLight = false
    /**
     * Key used both to add the switch icon in `afterCreate` and to look it up again in `modeView`.
     */
    private var LightTag = "light_on"
    private lateinit var btClient: BtClient
    /**
     * Mode number that is sent, persisted and highlighted; which value means "off" depends on the
     * model, as `lightState` shows.
     */
    private var lightMode = 1
    private var lastLight = 1//小于4，上次开的灯效

    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_light_control, container, false)
        // ViewModel is scoped to this fragment and built with the application-level factory.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(TribitApp.application)).get(ViewModelDeviceBts::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        mViewModel.light.observe(this) {
            // A value of 4 is never copied into `lastLight`, so the Blast 2 toggle can restore the
            // last non-4 mode; a null value throws here.
            if (it != 4) lastLight = it!!
            lightMode = it!!
            // `lightState` must run before `modeView`, which reads the `isLight` it sets.
            lightState()
            modeView()
            updateRadio()
        }
    }

    private fun lightState() {
        // Names not listed leave `isLight` unchanged. For Blast, firmware above 10037 treats only
        // 4 as off (mode 3 is on); older firmware treats 3 as off.
        when (device.blueName) {
            "Tribit XSound Mega" -> isLight = lightMode > 0
            "Tribit AquaEase" -> isLight = lightMode > 0
            "Tribit StormBox Blast" -> {
                isLight = if (DateUtils.versionView(device.version) > 10037) {
                    lightMode != 4
                } else {
                    lightMode != 3
                }
            }
            "Tribit StormBox Mini+" -> isLight = lightMode > 0
            "Tribit StormBox Blast 2" -> isLight = lightMode != 4
        }
    }

    private fun initListener() {
        mBinding.rlMode1.setOnClickListener(this)
        mBinding.rlMode2.setOnClickListener(this)
        mBinding.rlMode3.setOnClickListener(this)
        mBinding.ivSetting1.setOnClickListener(this)
        mBinding.ivSetting2.setOnClickListener(this)
        mBinding.ivSetting3.setOnClickListener(this)
    }

    private fun lightOn() {
        isLight = true
        val v = titleBar.getActionView(LightTag) as ImageView
        v.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_switch_checked))
    }

    private fun modeView() {
        // Depends on the icon added under `LightTag` in `afterCreate`, so it is only valid once
        // that has run.
        val v = titleBar.getActionView(LightTag) as ImageView
        if (isLight) {
            v.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_switch_checked))
            mBinding.llContent.visibility = View.VISIBLE
        } else {
            v.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_switch_nomal))
            mBinding.llContent.visibility = View.GONE
        }
    }

    private fun changeMode() {
        // Blast uses `setLightModeNew` only when firmware is above 10036, and Blast 2 always uses
        // it; Mini+ goes through `bleSendDataNormal`. With `getIO()` null, or a name not listed,
        // nothing is sent.
        when (device.blueName) {
            "Tribit XSound Mega" -> btClient.getIO()?.send(Bts35BlueUtil.setLightMode(lightMode))
            "Tribit AquaEase" -> btClient.getIO()?.send(Bts11Util.setLightMode(lightMode))
            "Tribit StormBox Blast" -> {
                if (DateUtils.versionView(DateUtils.device.version) > 10036) {
                    btClient.getIO()?.send(Bts52Util.setLightModeNew(lightMode))
                } else {
                    btClient.getIO()?.send(Bts52Util.setLightMode(lightMode))
                }
            }
            "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(Bts13Util.setLightMode(lightMode))
            "Tribit StormBox Blast 2" -> btClient.getIO()?.send(Bts52Util.setLightModeNew(lightMode))
        }
    }

    private fun updateRadio() {
        // Stored per device under its address plus "light_mode", so each speaker keeps its own
        // mode.
        SPUtils.getInstance().put(device.address + "light_mode", lightMode)
        val normal = ResourceUtils.getDrawable(R.drawable.shape_light_normal)
        val selected = ResourceUtils.getDrawable(R.drawable.bg_eq_button_checked)
        // All tiles are reset and `updateSetting` restores the default icon visibility before the
        // selected tile is marked.
        mBinding.rlMode1.setBackground(normal)
        mBinding.rlMode2.setBackground(normal)
        mBinding.rlMode3.setBackground(normal)
        updateSetting()
        // Modes outside 1–3 (for example 0 or 4) keep this default action.
        var action = "32104_44"
        when (lightMode) {
            1 -> {
                mBinding.rlMode1.setBackground(selected)
                // The selected tile's setting icon becomes visible only when `hasCustom` is false;
                // the others stay INVISIBLE from `updateSetting`.
                if (hasCustom()) {
                    mBinding.ivSetting1.setVisibility(View.GONE)
                } else {
                    mBinding.ivSetting1.setVisibility(View.VISIBLE)
                }
                action = "32104_41"
            }
            2 -> {
                mBinding.rlMode2.setBackground(selected)
                if (hasCustom()) {
                    mBinding.ivSetting2.setVisibility(View.GONE)
                } else {
                    mBinding.ivSetting2.setVisibility(View.VISIBLE)
                }
                action = "32104_42"
            }
            3 -> {
                mBinding.rlMode3.setBackground(selected)
                if (hasCustom()) {
                    mBinding.ivSetting3.setVisibility(View.GONE)
                } else {
                    mBinding.ivSetting3.setVisibility(View.VISIBLE)
                }
                action = "32104_43"
            }
        }
        UpdateUtils.synchPoint(action, device.blueName)
    }

    /**
     * Set in `afterCreate` for Blast and Mini+ and read by `hasCustom`.
     */
    private var noCustom = false
    private fun initStrings() {
        setTitleBar(ResourceUtils.getString(R.string.light))
        // Back navigation finishes the whole host activity.
        titleBar.setNavigationOnClickListener { view -> activity?.finish() }
        mBinding.tvTitle.setText(ResourceUtils.getString(R.string.light))
        mBinding.tvNotice.setText(ResourceUtils.getString(R.string.display_switch_light_mode))
        mBinding.tvMode1.setText(ResourceUtils.getString(R.string.mode_one))
        mBinding.tvMode2.setText(ResourceUtils.getString(R.string.mode_two))
        mBinding.tvMode3.setText(ResourceUtils.getString(R.string.mode_three))
        mBinding.tvMode4.setText(ResourceUtils.getString(R.string.mode_four))
    }

    override fun afterCreate(savedInstanceState: Bundle?) {
        val bar = titleBar
        // The toggle refuses to act without a classic connection, and the fast-click guard drops
        // repeated taps.
        bar.addActionIcon(R.mipmap.ic_switch_nomal, LightTag, 46, 24) { v ->
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                return@addActionIcon
            }
            if (!PrivateTextUtil.isFastClick_100()) return@addActionIcon
            // `cur xor 1` flips the state: on gives 0, so `isLight` becomes false and `lightMode`
            // becomes 0; off gives 1 for both.
            val cur = if (isLight) 1 else 0
            isLight = (cur xor 1) == 1
            lightMode = cur xor 1
            modeView()
            // Other models persist and highlight the 0/1 mode. Blast 2 instead maps on to
            // `lastLight` (or 1 if that is 4) and off to 4, without refreshing the tiles.
            if (device.blueName != "Tribit StormBox Blast 2") {
                updateRadio()
            } else {
                lightMode = if (isLight) {
                    if (lastLight == 4) {
                        1
                    } else {
                        lastLight
                    }
                } else {
                    4
                }
            }
            // Sends whatever `lightMode` the branch above left.
            changeMode()
        }

        updateSetting()
        // `changeMode` and `onClick` depend on `btClient` being assigned here.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this) { receiveData -> if (receiveData != null) onDataReceived(receiveData) }
        val address = BlueToothReceiver.activityDevice
        // Registers this fragment as listener; its Bluetooth callbacks below do nothing.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        // `rl3` and `rl4` start hidden. `rl3` is shown only for Mega, for Blast above firmware
        // 10037, and for Blast 2.
        mBinding.rl3.setVisibility(View.GONE)
        mBinding.rl4.setVisibility(View.GONE)

        when (device.blueName) {
            "Tribit XSound Mega" -> {
                mBinding.rl3.setVisibility(View.VISIBLE)
            }
            "Tribit AquaEase" -> {
                // AquaEase hides the first three tiles and shows its own notice text.
                mBinding.rl1.setVisibility(View.GONE)
                mBinding.rl2.setVisibility(View.GONE)
                mBinding.rl3.setVisibility(View.GONE)
                mBinding.tvNotice.setText(ResourceUtils.getString(R.string.display_switch_light_mode_11))
            }
            "Tribit StormBox Blast" -> {
                val version = DateUtils.versionView(device.version)
                if (version > 10037) {
                    mBinding.rl3.setVisibility(View.VISIBLE)
                }
                // For example, firmware 10045 gives `noCustom` true and 10046 gives false.
                noCustom = if (version < 10046) {
                    true
                } else {
                    false
                }
            }
            "Tribit StormBox Mini+" -> {
                mBinding.rl3.setVisibility(View.GONE)
                noCustom = true
            }
            "Tribit StormBox Blast 2" -> {
                mBinding.rl3.setVisibility(View.VISIBLE)
            }
        }
        UpdateUtils.synchPoint("32104_4", device.blueName)
    }

    override fun onStateChanged(isEnable: Boolean) {}
    override fun onDeviceFoundStart() {}
    override fun onDeviceFound(device: BluetoothDevice) {}
    override fun onDeviceFoundFinsh() {}
    override fun onConnected(device: BluetoothDevice?, isConnect: Boolean) {}
    fun onBluetoothRemoved() {}

    fun onDataReceived(receive: ReceiveData) {
        // Mini+ is matched on its BLE address and every other model on its classic address;
        // replies from any other device are dropped.
        if (receive.name != "Tribit StormBox Mini+") {
            if (device.address != receive.address) {
                return
            }
        } else {
            if (device.bleAddress != receive.address) {
                return
            }
        }
        //防止其他页面数据给到
        if (ActivityUtils.getTopActivity() !is BtsControlActivity) {
            return
        }
        LogUtils.d("接收数据 " + receive.data.asList())
        // Any matching reply marks the device as connected.
        device.isConnected = true
        // The first byte picks the parser. With 0xEA, Blast goes to `bts52Read` and other models
        // to `bts56Read`; with 0x09, the reply is parsed here; any other first byte is ignored.
        when (receive.data[0]) {
            0xEA.toByte() -> {
                if (device.blueName == "Tribit StormBox Blast") {
                    mViewModel.bts52Read(receive.data)
                } else {
                    mViewModel.bts56Read(receive.data)
                }
            }
            0x09.toByte() -> {
                val bean = Bts35BlueUtil.getReceive(receive.data)
                // Only command 21 carries the light state; other 0x09 commands are ignored.
                if (bean.command == 21) {
                    lightMode = Bts35BlueUtil.payloadToState(bean)
                    SPUtils.getInstance().put(device.address + "light_mode", lightMode)
                    // Uses the `> 0` rule for every model, not the per-model rule in `lightState`.
                    isLight = lightMode > 0
                    modeView()
                    updateRadio()
                }
            }
        }
    }

    override fun initParams(bundle: Bundle?) {}
    override fun onResume() {
        super.onResume()
        // The mode is queried only while classic Bluetooth is connected, and the reply comes back
        // through `onDataReceived`.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            btClient = BtClient.getInstance(TribitApp.getInstance())
            when (device.blueName) {
                "Tribit XSound Mega" -> btClient.getIO()?.send(Bts35BlueUtil.getLightMode())
                "Tribit AquaEase" -> btClient.getIO()?.send(Bts11Util.getLightMode())
                "Tribit StormBox Blast", "Tribit StormBox Blast 2" -> btClient.getIO()?.send(Bts52Util.getLightMode())
                "Tribit StormBox Flow", "Tribit StormBox Max" -> btClient.getIO()?.send(Bts13Util.getLightMode())
                "Tribit StormBox Mini+" -> btClient.bleSendDataNormal(Bts13Util.getLightMode())
            }
        }
    }

    override fun onClick(v: View?) {
        if (!PrivateTextUtil.isFastClick_100()) return
        // Each tap handled here requires a classic connection, Mini+ included.
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
            return
        }
        // Taps are ignored while the light is off.
        if (isLight) {
            // A setting icon selects its mode and opens `LightCustomActivity` instead of sending a
            // command. For example, tapping `iv_setting_2` highlights and persists mode 2 and
            // opens the screen, with nothing sent.
            var update = false
            when (v?.id) {
                R.id.rl_mode_1 -> {
                    lightMode = 1
                }
                R.id.rl_mode_2 -> {
                    lightMode = 2
                }
                R.id.rl_mode_3 -> {
                    lightMode = 3
                }
                R.id.iv_setting_1 -> {
                    lightMode = 1
                    update = true
                }
                R.id.iv_setting_2 -> {
                    lightMode = 2
                    update = true
                }
                R.id.iv_setting_3 -> {
                    lightMode = 3
                    update = true
                }
                R.id.iv_setting_4 -> {
                    lightMode = 4
                    update = true
                }
            }
            // An unmatched id keeps the previous `lightMode` but still re-renders and resends it.
            isLight = true
            modeView()
            updateRadio()
            if (update) {
                ActivityUtils.startActivity(LightCustomActivity::class.java)
            } else {
                changeMode()
            }
        }
    }

    /**
     * GONE removes the setting icons from the layout, while INVISIBLE keeps their space.
     */
    private fun updateSetting() {
        if (hasCustom()) {
            mBinding.ivSetting1.setVisibility(View.GONE)
            mBinding.ivSetting2.setVisibility(View.GONE)
            mBinding.ivSetting3.setVisibility(View.GONE)
        } else {
            mBinding.ivSetting1.setVisibility(View.INVISIBLE)
            mBinding.ivSetting2.setVisibility(View.INVISIBLE)
            mBinding.ivSetting3.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * True for Mega always, and for Blast or Mini+ only when `noCustom` is set; while it is true,
     * every setting icon is hidden.
     */
    private fun hasCustom():Boolean {
        if (device.blueName == "Tribit StormBox Blast" && noCustom) {
            return true
        }
        if (device.blueName == "Tribit StormBox Mini+" && noCustom) {
            return true
        }
        if (device.blueName == "Tribit XSound Mega") {
            return true
        }
        return false
    }
}
