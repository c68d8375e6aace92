/*
 * Lets the user pick a light mode on a connected Bluetooth device and shows the mode the device
 * reports back. getBinding creates the view model and wires the click listeners and the light
 * observer, then afterCreate subscribes to incoming BtClient frames. onResume asks the device for
 * its mode, and replies pass through onDataReceived into the view model, whose light LiveData
 * drives the panel and buttons. Taps set PageUtil.lightMode, redraw at once, then either send the
 * mode or open LightCustom56Activity. PageUtil.lightMode is the shared state that every drawing
 * and sending method reads.
 */
package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityLightControl56Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil

@StabilityInferred(parameters = 0)
class LightControl56Activity: BaseActivity(), BlueToothReceiver.BluetoothListener,
    View.OnClickListener {
    lateinit var mBinding: ActivityLightControl56Binding
    lateinit var mViewModel: ViewModelDeviceBts
    var LightTag = "light_on"
    var lastLight: Int = 1
    /**
     * Set by lightState from the current mode, or by a tap. It gates both the content panel and
     * whether taps do anything. It starts false, so taps are ignored until the device reports a
     * mode.
     */
    var isLight = false
    lateinit var btClient: BtClient

    /**
     * mBinding must be assigned before initListener and initObserver, because both dereference it.
     * The binding is returned to BaseActivity.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_light_control_56)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ViewModelDeviceBts::class.java]
        mBinding.viewmodel = mViewModel
        mBinding.setLifecycleOwner(this)
        initListener()
        initObserver()
        return mBinding
    }

    /**
     * Required by BluetoothListener. This screen reacts only to the receiveData stream and the
     * connection check in onClick, so these callbacks are empty.
     */
    override fun onDeviceFound(blueDevice: BluetoothDevice) {}
    override fun onStateChanged(bEnable: Boolean) {}
    override fun onConnected(blueDevice: BluetoothDevice?, connected: Boolean) {}
    override fun onDeviceFoundStart() {}
    override fun onDeviceFoundFinsh() {}

    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimaryRef))
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // The observer is bound to this activity's lifecycle, and null frames are skipped.
        btClient.receiveData.observe(this, Observer {
            it?.let {
                onDataReceived(it)
            }
        })
        val blueTooth = BlueToothReceiver.activityDevice
        // Registers a receiver that reports to this activity through the empty listener callbacks
        // above.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        // rb4 and btnCustom are hidden, so only rb1 to rb3 and their setting icons can be tapped
        // here.
        mBinding.rb4.visibility = View.GONE
        mBinding.btnCustom.visibility = View.GONE
        mBinding.rb3.visibility = View.VISIBLE
        // Sets the initial visibility of the setting icons before the first mode value arrives.
        updateSetting()
        UpdateUtils.synchPoint("32104_4", device.blueName)
    }

    private fun modeView() {
        if (isLight) {
            mBinding.llContent.visibility = View.VISIBLE
        } else {
            mBinding.llContent.visibility = View.GONE
        }
    }

    private fun initObserver() {
        mViewModel.light.observe(this, Observer {
            // Any mode other than 4 is remembered in lastLight.
            if (it != 4) {
                lastLight = it!!
            }
            // The !! throws if the view model posts null. lightState must run before modeView,
            // because modeView reads the isLight value that lightState computes.
            PageUtil.lightMode = it!!
            lightState()
            modeView()
            updateRadio()
        })
    }

    /**
     * The mode that hides the panel depends on the device name and firmware. With the first name
     * and versionView 10038, mode 4 hides the panel. With versionView 10037 or lower, mode 3 hides
     * it. Any other name leaves isLight unchanged.
     */
    private fun lightState() {
        if (device.blueName == "Tribit StormBox Blast") {
            isLight = if (DateUtils.versionView(device.version) > 10037) {
                PageUtil.lightMode != 4
            } else {
                PageUtil.lightMode != 3
            }
        } else if (device.blueName == "Tribit StormBox Blast 2") {
            isLight = PageUtil.lightMode != 4
        }
    }

    private fun initListener() {
        mBinding.rb1.setOnClickListener(this)
        mBinding.rb2.setOnClickListener(this)
        mBinding.rb3.setOnClickListener(this)
        mBinding.ivSetting1.setOnClickListener(this)
        mBinding.ivSetting2.setOnClickListener(this)
        mBinding.ivSetting3.setOnClickListener(this)
    }


    /**
     * Sends whatever PageUtil.lightMode currently holds. If io is null, nothing is sent.
     */
    private fun changeMode() {
        btClient.io?.send(Bts52Util.setLightModeNew(PageUtil.lightMode))
    }


    /**
     * Saves the mode under the device address plus "light_mode" and resets all four buttons to
     * their off images. It then highlights the selected button and shows its setting icon. Modes 0
     * and 4, and any unlisted value, report the default event id "32104_44".
     */
    private fun updateRadio() {
        LogUtils.d("灯光模式- ${PageUtil.lightMode}")
        SPUtils.getInstance().put(device.address + "light_mode", PageUtil.lightMode)
        mBinding.rb1.background = ResourceUtils.getDrawable(R.mipmap.ic_light_off)
        mBinding.rb2.background = ResourceUtils.getDrawable(R.mipmap.ic_custom_off)
        mBinding.rb3.background = ResourceUtils.getDrawable(R.mipmap.ic_kaishui_off)
        mBinding.rb4.background = ResourceUtils.getDrawable(R.mipmap.ic_light4_off)
        updateSetting()
        val drawable = ResourceUtils.getDrawable(R.drawable.ic_double_arror_bottom)
        var eventId = "32104_44"
        when (PageUtil.lightMode) {
            0 -> {
            }
            1 -> {
                mBinding.rb1.background = ResourceUtils.getDrawable(R.mipmap.ic_light_on)
                // hasCustom always returns false, so the selected mode's setting icon becomes
                // VISIBLE, while updateSetting left the other icons INVISIBLE.
                if (hasCustom()) {
                    mBinding.ivSetting1.visibility = View.GONE
                } else {
                    mBinding.ivSetting1.visibility = View.VISIBLE
                }
                eventId = "32104_41"
            }
            2 -> {
                mBinding.rb2.background = ResourceUtils.getDrawable(R.mipmap.ic_custom_on)
                if (hasCustom()) {
                    mBinding.ivSetting2.visibility = View.GONE
                } else {
                    mBinding.ivSetting2.visibility = View.VISIBLE
                }
                eventId = "32104_42"
            }
            3 -> {
                mBinding.rb3.background = ResourceUtils.getDrawable(R.mipmap.ic_kaishui_on)
                if (hasCustom()) {
                    mBinding.ivSetting3.visibility = View.GONE
                } else {
                    mBinding.ivSetting3.visibility = View.VISIBLE
                }
                eventId = "32104_43"
            }
            4 -> {
                mBinding.rb4.background = ResourceUtils.getDrawable(R.mipmap.ic_light4_on)
                // Puts the arrow drawable on the right side of rb4, only in mode 4.
                mBinding.rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
        UpdateUtils.synchPoint(eventId, device.blueName)
    }

    private fun initStrings() {
        titleBar.title = ResourceUtils.getString(R.string.light_control)
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.light_control)
        mBinding.tvNotice.text = ResourceUtils.getString(R.string.when_you_are)
        mBinding.rb1.text = ResourceUtils.getString(R.string.defaultx)
        mBinding.rb2.text = ResourceUtils.getString(R.string.breath)
        mBinding.rb3.text = ResourceUtils.getString(R.string.kaishui)
        mBinding.rb4.text = ResourceUtils.getString(R.string.mix)

        mBinding.btnCustom.text = ResourceUtils.getString(R.string.custom)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.volume)
    }

    override fun initParams(savedInstanceState: Bundle?) {

    }

    /**
     * Runs only when PrivateTextUtil.isFastClick_100 returns true. A missing classic connection
     * shows a toast and stops the tap before any state changes.
     */
    override fun onClick(v: View?) {
        if (PrivateTextUtil.isFastClick_100()) {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.connect_device))
                return
            }
            if (isLight) {
                var jump = false
                when (v?.id) {
                    R.id.rb1 -> {
                        PageUtil.lightMode = 1
                    }
                    R.id.rb2 -> {
                        PageUtil.lightMode = 2
                    }
                    R.id.rb3 -> {
                        PageUtil.lightMode = 3
                    }
                    R.id.iv_setting_1 -> {
                        PageUtil.lightMode = 1
                        jump = true
                    }
                    R.id.iv_setting_2 -> {
                        PageUtil.lightMode = 2
                        jump = true
                    }
                    R.id.iv_setting_3 -> {
                        PageUtil.lightMode = 3
                        jump = true
                    }
                    R.id.btn_custom -> {
                        PageUtil.lightMode = 4
                        jump = true
                    }
                }
                // The panel and buttons are redrawn from the tapped mode before the device
                // confirms it. The confirmation later arrives through initObserver.
                isLight = true
                modeView()
                updateRadio()
                // Setting icons open LightCustom56Activity without sending anything. Plain mode
                // buttons send the new mode right away.
                if (jump) {
                    ActivityUtils.startActivity(LightCustom56Activity::class.java)
                } else {
                    changeMode()
                }
            }
        }
    }

    fun onDataReceived(receive: ReceiveData) {
        // Frames from other addresses are dropped. A matching frame marks the device connected. An
        // empty data array would throw at data[0].
        if (device.address == receive.address) {
           device.apply {
               isConnected = true
           }
            // Only frames whose first byte is 0xEA are passed to the view model
            if (receive.data[0] == 0xEA.toByte()) {
                // The first device name is parsed with bts52Read, and every other name with
                // bts56Read.
                if (device.blueName == "Tribit StormBox Blast") {
                    mViewModel.bts52Read(receive.data)
                } else {
                    mViewModel.bts56Read(receive.data)
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The current mode is requested on every resume, so the screen refreshes after returning
        // from LightCustom56Activity. The request is sent only while a classic connection exists.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            btClient.io?.send(Bts52Util.getLightMode())
        }
    }

    /**
     * INVISIBLE keeps each icon's layout space, while GONE collapses it. Because hasCustom returns
     * false, the INVISIBLE branch is the one taken.
     */
    private fun updateSetting() {
        if (hasCustom()) {
            mBinding.ivSetting1.visibility = View.GONE
            mBinding.ivSetting2.visibility = View.GONE
            mBinding.ivSetting3.visibility = View.GONE
        } else {
            mBinding.ivSetting1.visibility = View.INVISIBLE
            mBinding.ivSetting2.visibility = View.INVISIBLE
            mBinding.ivSetting3.visibility = View.INVISIBLE
        }
    }

    /**
     * Always returns false, which fixes the choices in updateSetting and updateRadio.
     */
    private fun hasCustom(): Boolean {
        return false
    }


}
