/*
 * Runs a screen that turns a connected speaker's light on or off, picks one of up to four light
 * modes and toggles a light-volume setting, sending each change over BtClient. Mode changes come
 * from three paths: the title-bar toggle, the radio group, and device replies, which arrive either
 * through the view model's LiveData or straight from BtClient frames. Each path ends in modeView
 * and updateRadio, and updateRadio stores the mode per device address. The device name picks which
 * command helper builds the bytes, and for the StormBox Blast the firmware version picks the
 * command variant. getBinding must run before afterCreate, because it fills the lateinit binding
 * and view model that afterCreate uses.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityLightControlBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil

class LightControlActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    lateinit var mBinding: ActivityLightControlBinding
    /**
     * Whether the light is treated as on; it drives the title-bar icon, whether llContent is
     * shown, and whether radio picks are acted on at all.
     */
    var isLight = false
    lateinit var mViewModel: ViewModelDeviceBts
    var isVolume = false
    var lightVolume = 0
    var isCustom = false
    /**
     * Key that the title-bar action icon is registered under in afterCreate and looked up by in
     * modeView.
     */
    var LightTag = "light_on"
    /**
     * Current mode number: 0 comes from the title-bar toggle turning the light off, and 1 to 4
     * come from radio buttons rb1 to rb4.
     */
    var lightMode = 1
    lateinit var btClient: BtClient

    override fun initParams(bundle: Bundle?) {
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {}
    override fun onDeviceFound(blueDevice: BluetoothDevice) {}
    override fun onDeviceFoundStart() {}
    override fun onDeviceFoundFinsh() {}
    override fun onStateChanged(state: Boolean) {}

    override fun afterCreate(bundle: Bundle?) {
        // Tapping this icon flips isLight and sends mode 1 when turning on or mode 0 when turning
        // off, whatever the model; the tap is ignored with a toast when the classic connection is
        // down.
        titleBar.addActionIcon(
            R.drawable.ic_light_off,
            LightTag, 46, 24
        ) {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.tips_device_disconnect))
                return@addActionIcon
            }
            isLight = !isLight
            lightMode = if (isLight) 1 else 0
            modeView()
            updateRadio()
            changeMode()
        }
        btClient = BtClient.getInstance(TribitApp.instance)
        // Frames for every device come through this LiveData; onDataReceived drops any frame whose
        // address is not this screen's device.
        btClient.receiveData.observe(this) { receive ->
            if (receive != null) {
                onDataReceived(receive)
            }
        }
        BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        // Must run before the model switch below, since the AquaEase branch overwrites the
        // tvNotice text that initStrings sets.
        initStrings()
        mBinding.rb4.visibility = View.GONE
        mBinding.btnCustom.visibility = View.GONE
        // rb4 and btnCustom were hidden above for every model; rb3 is shown only on XSound Mega
        // and on StormBox Blast firmware above 10036, and AquaEase keeps none of rb1 to rb3.
        when (device.blueName) {
            "Tribit StormBox Blast" -> {
                mBinding.rb3.visibility = View.GONE
                if (DateUtils.versionView(device.version) > 10036) {
                    mBinding.rb3.visibility = View.VISIBLE
                    mBinding.btnCustom.visibility = View.GONE
                }
            }
            "Tribit AquaEase" -> {
                mBinding.rb1.visibility = View.GONE
                mBinding.rb2.visibility = View.GONE
                mBinding.rb3.visibility = View.GONE
                mBinding.tvNotice.text = ResourceUtils.getString(R.string.tips_light_held_accept_aqua)
            }
            "Tribit XSound Mega" -> {
                mBinding.rb3.visibility = View.VISIBLE
            }
        }
        UpdateUtils.synchPoint("32104_4", device.blueName)
    }

    private fun modeView() {
        (titleBar.getActionView(LightTag) as ImageView).apply {
            if (isLight) {
                setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_on))
                mBinding.llContent.visibility = View.VISIBLE
            } else {
                setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_off))
                mBinding.llContent.visibility = View.GONE
            }
        }
    }

    override fun getBinding(): ViewDataBinding {
        // Both lateinit fields are assigned here; reading them before this runs throws
        // UninitializedPropertyAccessException.
        mBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_light_control)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )
            .get(
                ViewModelDeviceBts::class.java
            )

        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        // A light mode pushed by the view model replaces lightMode, and lightState then works out
        // isLight before the icon and radio checkmarks are redrawn.
        mViewModel.light.observe(this) {
            lightMode = it
            lightState()
            modeView()
            updateRadio()
        }
        mViewModel.lightVolume.observe(this) {
            lightVolume = it
            volumeView()
        }
    }

    private fun volumeView() {
        // Only the value 1 counts as on; 0 or any other number shows the off icon.
        isVolume = lightVolume == 1
        if (isVolume) {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_on))
        } else {
            mBinding.ivVolume.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_off))
        }
    }

    /**
     * Maps lightMode to isLight per model, with AquaEase and XSound Mega counting any positive
     * mode as on.
     */
    fun lightState() {
        when (device.blueName) {
            "Tribit StormBox Blast" -> {
                // Which mode means "off" on a StormBox Blast depends on firmware: above 10036 it
                // is mode 4, otherwise mode 3. For device names not listed here, isLight is left
                // unchanged.
                isLight = if (DateUtils.versionView(device.version) > 10036) {
                    lightMode != 4
                } else {
                    lightMode != 3
                }
            }
            "Tribit AquaEase" -> {
                isLight = lightMode > 0
            }
            "Tribit XSound Mega" -> {
                isLight = lightMode > 0
            }
        }
    }

    private fun initListener() {
        mBinding.rgLight.setOnCheckedChangeListener { group, checkedId ->
            if (PrivateTextUtil.isFastClick_100()) {
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.tips_device_disconnect))
                    return@setOnCheckedChangeListener
                }
                // While the light is off, checking a button changes nothing and sends nothing.
                // This also covers the clearCheck call that updateRadio makes for mode 0, whose
                // checkedId of -1 matches no branch.
                if (isLight) {
                    isCustom = false
                    when (checkedId) {
                        R.id.rb1 -> lightMode = 1
                        R.id.rb2 -> lightMode = 2
                        R.id.rb3 -> lightMode = 3
                        R.id.rb4 -> lightMode = 4
                    }
                    isLight = true
                    modeView()
                    changeMode()
                    updateRadio()
                }
            }
        }
        mBinding.ivVolume.setOnClickListener { volumeSetting() }
        mBinding.lnVolume.setOnClickListener { volumeSetting() }
        mBinding.btnCustom.setOnClickListener {
            UpdateUtils.synchPoint("32104_45", device.blueName)
            ActivityUtils.startActivity(LightCustomActivity::class.java)
        }
    }

    /**
     * Returns true when the tap is ignored, either because it is too fast or because the device is
     * disconnected, and false after a toggle is sent.
     */
    fun volumeSetting(): Boolean {
        if (!PrivateTextUtil.isFastClick_100()) return true
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(ResourceUtils.getString(R.string.tips_device_disconnect))
            return true
        }
        isVolume = !isVolume
        // When the activity is at least started, LiveData setValue runs the lightVolume observer
        // at once. lightVolume therefore already holds the new value when the next line builds the
        // command: off to on sets 1 and sends setLightVolume(1).
        mViewModel.lightVolume.value = if (isVolume) 1 else 0
        btClient.getIO()?.send(Bts52Util.setLightVolume(lightVolume))
        return false
    }

    /**
     * Unlisted device names, or a null getIO(), send nothing.
     */
    private fun changeMode() {
        when (device.blueName) {
            "Tribit StormBox Blast" -> {
                if (DateUtils.versionView(device.version) > 10036) {
                    btClient.getIO()?.send(Bts52Util.setLightModeNew(lightMode))
                } else {
                    btClient.getIO()?.send(Bts52Util.setLightMode(lightMode))
                }
            }
            "Tribit AquaEase" -> {
                btClient.getIO()?.send(Bts11Util.setLightMode(lightMode))
            }
            "Tribit XSound Mega" -> {
                btClient.getIO()?.send(Bts35BlueUtil.setLightMode(lightMode))
            }
        }
    }

    /**
     * Saves the mode under the device address plus "light_mode", then moves the check drawable to
     * the matching button without changing which button is checked. For example, mode 2 puts the
     * check on rb2 and reports tag "32104_42".
     */
    fun updateRadio() {
        SPUtils.getInstance().put(device.address + "light_mode", lightMode)
        mBinding.rb1.setCompoundDrawables(null, null, null, null)
        mBinding.rb2.setCompoundDrawables(null, null, null, null)
        mBinding.rb3.setCompoundDrawables(null, null, null, null)
        mBinding.rb4.setCompoundDrawables(null, null, null, null)
        val drawable = ResourceUtils.getDrawable(R.drawable.ic_check_new)
        // This default tag is reported for modes 0 and 4 and for any unlisted value.
        var tag = "32104_44"
        when (lightMode) {
            0 -> mBinding.rgLight.clearCheck()
            1 -> {
                tag = "32104_41"
                mBinding.rb1.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            2 -> {
                tag = "32104_42"
                mBinding.rb2.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            3 -> {
                tag = "32104_43"
                mBinding.rb3.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            4 -> {
                mBinding.rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
        UpdateUtils.synchPoint(tag, device.blueName)
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.myLight))
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.myLight)
        mBinding.tvNotice.text = ResourceUtils.getString(R.string.tips_light_held_accept)
        mBinding.rb1.text = ResourceUtils.getString(R.string.strils_light_sleep)
        mBinding.rb2.text = ResourceUtils.getString(R.string.strils_light_party)
        mBinding.rb3.text = ResourceUtils.getString(R.string.strils_light_bass)
        mBinding.rb4.text = ResourceUtils.getString(R.string.strils_light_pulse)
        mBinding.btnCustom.text = ResourceUtils.getString(R.string.title_light_custom_setting)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.onkey_light_volume)
    }

    /**
     * data must hold at least one byte, since its first byte is read without a length check;
     * frames from other addresses are ignored.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (device.address == receive.address) {
            device.isConnected = true
            // 判断数据帧类型，处理响应
            val data = receive.data
            // Frames starting with this byte are handed whole to the view model, whose light
            // LiveData then drives the initObserver path.
            if (data[0] == (-22).toByte()) {
                // 0xEA开头
                mViewModel.bts52Read(receive.data)
                return
            } else if (data[0] == (9).toByte()) {
                val receive = Bts35BlueUtil.getReceive(data)
                // Replies with any other command are dropped. A light-mode reply is applied
                // directly, and here any positive mode counts as on, whatever the model.
                if (receive.command == 0x15) {
                    // 处理灯光模式响应
                    lightMode = Bts35BlueUtil.payloadToState(receive)
                    SPUtils.getInstance().put(device.address + "light_mode", lightMode)
                    isLight = lightMode > 0
                    modeView()
                    updateRadio()
                    return
                }
            }
            return
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the device for its current mode each time the screen resumes; the reply comes back
        // through receiveData into onDataReceived.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            when (device.blueName) {
                "Tribit StormBox Blast" -> {
                    btClient.getIO()?.send(Bts52Util.getLightMode())
                }
                "Tribit AquaEase" -> {
                    btClient.getIO()?.send(Bts11Util.getLightMode())
                }
                "Tribit XSound Mega" -> {
                    btClient.getIO()?.send(Bts35BlueUtil.getLightMode())
                }
            }
        }
    }
}
