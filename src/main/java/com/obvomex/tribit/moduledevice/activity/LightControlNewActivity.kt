/*
 * Shows a speaker's light mode and lets the user change it over Bluetooth. getBinding builds the
 * binding and view model and registers the click listeners and the light observer, which
 * afterCreate needs because it uses mBinding. afterCreate subscribes to BtClient frames and picks
 * which mode buttons each model shows. onResume asks the speaker for its mode, and the replies
 * come back through onDataReceived. PageUtil.lightMode is the one shared mode value:
 * onDataReceived, the observer and onClick write it, and lightState, changeMode and updateRadio
 * read it. isLight decides whether clicks are handled and whether the mode content is shown.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obvomex.bluetoothlib.BlueData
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
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityLightControlNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil

class LightControlNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener, View.OnClickListener {
    /**
     * Assigned in getBinding; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityLightControlNewBinding
    lateinit var mViewModel: ViewModelDeviceBts
    lateinit var btClient: BtClient
    /**
     * True while the speaker's light counts as on, using the per-model rule in lightState or
     * onDataReceived; onClick ignores every click while it is false.
     */
    var isLight = false
    var LightTag = "light_on"
    var lastLight = 1
    /**
     * Set only for the Blast (version below 10046) and the Mini+ (always true); hasCustom reads
     * it.
     */
    var noCustom: Boolean = false

    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary0))
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Frames are delivered only while this activity's lifecycle is active, and null frames are
        // dropped.
        btClient.receiveData.observe(this, Observer { receiveData: ReceiveData? ->
            receiveData?.let {
                this.onDataReceived(it)
            }
        })
        val activityDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        // rb4 and btnCustom are hidden for every model; the when below only toggles rb1 to rb3 and
        // the notice.
        mBinding.rb4.visibility = View.GONE
        mBinding.btnCustom.visibility = View.GONE
        // Example for a Blast: at version 10040, rb3 is shown (above 10036) and noCustom is true
        // (below 10046); at 10050, rb3 is shown and noCustom is false.
        when (device.blueName) {
            "Tribit StormBox Blast" -> {
                mBinding.rb3.visibility = View.GONE
                var ver = DateUtils.versionView(device.version);
                if (ver > 10036) {
                    mBinding.rb3.visibility = View.VISIBLE
                }
                noCustom = ver < 10046
            }
            "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2" -> {
                mBinding.rb3.visibility = View.VISIBLE
            }
            "Tribit StormBox Mini+" -> {
                mBinding.rb3.visibility = View.GONE
                noCustom = true
            }
            "Tribit XSound Mega" -> {
                mBinding.rb3.visibility = View.VISIBLE
            }
            "Tribit AquaEase" -> {
                mBinding.rb1.visibility = View.GONE
                mBinding.rb2.visibility = View.GONE
                mBinding.rb3.visibility = View.GONE
                mBinding.tvNotice.text = ResourceUtils.getString(R.string.display_switch_light_mode_11)
            }
        }
        // Sets the first state of the gear icons before any mode has been received.
        updateSetting()
        UpdateUtils.synchPoint("32104_4", device.blueName)
    }

    /**
     * Callers must update isLight before calling this, because it only reflects the current flag.
     */
    private fun modeView() {
        if (isLight) {
            mBinding.llContent.visibility = View.VISIBLE
        } else {
            mBinding.llContent.visibility = View.GONE
        }
    }

    /**
     * lifecycleOwner lets LiveData bound in the layout refresh the views. The listeners and the
     * observer are attached here, before afterCreate runs.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_light_control_new)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel =
            ViewModelProvider(this, factory).get(ViewModelDeviceBts::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        // mViewModel.light is fed by bts52Read/bts56Read in onDataReceived. The order matters:
        // lightState sets isLight, and modeView and updateRadio then read it.
        mViewModel.light.observe(this, Observer {
            if (it != 4) {
                lastLight = it;
            }
            PageUtil.lightMode = it
            lightState()

            modeView()
            updateRadio()

        })
    }

    /**
     * The "off" value differs by model. Mega, Mini+ and AquaEase treat 0 as off and any positive
     * mode as on. Blast 2 treats 4 as off. Names not listed leave isLight unchanged.
     */
    private fun lightState() {
        when (device.blueName) {
            "Tribit XSound Mega","Tribit StormBox Mini+","Tribit AquaEase" -> {
                isLight = PageUtil.lightMode > 0
            }
            "Tribit StormBox Blast" -> {
                var ver = DateUtils.versionView(device.version);
                // Blast firmware above 10036 uses 4 for off and older firmware uses 3. This
                // threshold is the same as the one used for sending.
                if (ver > 10036) {
                    isLight = PageUtil.lightMode != 4
                }else{
                    isLight = PageUtil.lightMode != 3
                }
            }

            "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2" -> {
                isLight = PageUtil.lightMode != 4
            }

        }
    }

    /**
     * Only rb1–rb3 and the three gear icons get this listener; btnCustom is not registered here.
     */
    private fun initListener() {
        mBinding.rb1.setOnClickListener(this)
        mBinding.rb2.setOnClickListener(this)
        mBinding.rb3.setOnClickListener(this)
        mBinding.ivSetting1.setOnClickListener(this)
        mBinding.ivSetting2.setOnClickListener(this)
        mBinding.ivSetting3.setOnClickListener(this)
    }

    /**
     * Encodes PageUtil.lightMode with the model's util and sends it. The Mini+ uses
     * bleSendDataNormal; the others use btClient.io, and nothing is sent when io is null. Unknown
     * names send nothing.
     */
    private fun changeMode() {
        when (device.blueName) {
            "Tribit XSound Mega" -> {
                var data = Bts35BlueUtil.setLightMode(PageUtil.lightMode);
                btClient.io?.send(data)
            }
            "Tribit StormBox Mini+" -> {
                var data = Bts13Util.setLightMode(PageUtil.lightMode);
                btClient.bleSendDataNormal(data)
            }
            "Tribit StormBox Blast" -> {
                // This is the same 10036 threshold lightState uses, so the sent format matches the
                // way the reply's off value is read.
                if (DateUtils.versionView(device.version) > 10036) {
                    var data = Bts52Util.setLightModeNew(PageUtil.lightMode)
                    btClient.io?.send(data)
                } else {
                    var data = Bts52Util.setLightMode(PageUtil.lightMode)
                    btClient.io?.send(data)
                }
            }
            "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2" -> {
                var data = Bts52Util.setLightModeNew(PageUtil.lightMode)
                btClient.io?.send(data)
            }
            "Tribit AquaEase" -> {
                var data = Bts11Util.setLightMode(PageUtil.lightMode)
                btClient.io?.send(data)

            }
        }
    }

    /**
     * Saves the mode under device.address + "light_mode", resets all four buttons to their
     * unselected backgrounds, then highlights the current one. It passes UpdateUtils.synchPoint
     * "32104_41" to "32104_43" for modes 1–3 and "32104_44" for any other mode, including 0 and 4.
     */
    private fun updateRadio() {
        LogUtils.d("灯光模式- " + PageUtil.lightMode)
        SPUtils.getInstance().put(device.address + "light_mode", PageUtil.lightMode)
        mBinding.rb1.background = ResourceUtils.getDrawable(R.mipmap.ic_light_bg_no)
        mBinding.rb2.background = ResourceUtils.getDrawable(R.mipmap.ic_light_two_no)
        mBinding.rb3.background = ResourceUtils.getDrawable(R.mipmap.ic_light_three_no)
        mBinding.rb4.background = ResourceUtils.getDrawable(R.mipmap.ic_light_four_no)
        // This resets every gear icon to GONE or INVISIBLE first, so only the selected mode's icon
        // can become VISIBLE below. Example: for a Blast 2 in mode 2, hasCustom is false, so
        // ivSetting1 and ivSetting3 stay INVISIBLE and ivSetting2 becomes VISIBLE.
        updateSetting();
        var successDrawable = ResourceUtils.getDrawable(R.mipmap.ic_green_success)
        var point = "32104_44"
        when (PageUtil.lightMode) {
            1 -> {
                mBinding.rb1.background = ResourceUtils.getDrawable(R.mipmap.ic_light_bg)
                if (hasCustom()) {
                    mBinding.ivSetting1.visibility = View.GONE
                } else {
                    mBinding.ivSetting1.visibility = View.VISIBLE
                }
                point = "32104_41"
            }
            2 -> {
                mBinding.rb2.background = ResourceUtils.getDrawable(R.mipmap.ic_light_two)
                if (hasCustom()) {
                    mBinding.ivSetting2.visibility = View.GONE
                } else {
                    mBinding.ivSetting2.visibility = View.VISIBLE
                }
                point = "32104_42"
            }
            3 -> {
                mBinding.rb3.background = ResourceUtils.getDrawable(R.mipmap.ic_light_three)
                if (hasCustom()) {
                    mBinding.ivSetting3.visibility = View.GONE
                } else {
                    mBinding.ivSetting3.visibility = View.VISIBLE
                }
                point = "32104_43"
            }
            4 -> {
                mBinding.rb4.background = ResourceUtils.getDrawable(R.mipmap.ic_light_four)
                mBinding.rb4.setCompoundDrawablesWithIntrinsicBounds(null, null, successDrawable, null)
            }
        }
        UpdateUtils.synchPoint(point, device.blueName)
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.lighting_control))
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.lighting_control)
        mBinding.tvNotice.text = ResourceUtils.getString(R.string.display_switch_light_mode)
        mBinding.rb1.text = ResourceUtils.getString(R.string.mode_one)
        mBinding.rb2.text = ResourceUtils.getString(R.string.mode_two)
        mBinding.rb3.text = ResourceUtils.getString(R.string.mode_three)
        mBinding.rb4.text = ResourceUtils.getString(R.string.mode_four)
        mBinding.btnCustom.text = ResourceUtils.getString(R.string.customized)
        mBinding.tvVolume.text = ResourceUtils.getString(R.string.light_volume)
    }

    /**
     * Runs only when PrivateTextUtil.isFastClick_100() returns true and the classic Bluetooth link
     * to device.address is up; otherwise it shows a disconnect toast and does nothing.
     */
    override fun onClick(view: View?) {
        if (PrivateTextUtil.isFastClick_100()) {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.bluetooth_disconnected))
                return
            }
            // While the light is off nothing happens, so a mode can't be picked from this screen
            // until a received frame marks it on.
            if (isLight) {
                // true when the click should open the custom light page instead of sending the mode
                var isCu = false
                when (view?.id) {
                    R.id.rb1 -> {
                        PageUtil.lightMode = 1
                    }
                    R.id.rb2 -> {
                        PageUtil.lightMode = 2
                    }
                    R.id.rb3 -> {
                        PageUtil.lightMode = 3
                    }
                    R.id.btn_custom -> {
                        PageUtil.lightMode = 4
                        isCu = true
                    }
                    R.id.ivSetting1 -> {
                        PageUtil.lightMode = 1
                        isCu = true
                    }
                    R.id.ivSetting2 -> {
                        PageUtil.lightMode = 2
                        isCu = true
                    }
                    R.id.ivSetting3 -> {
                        PageUtil.lightMode = 3
                        isCu = true
                    }
                }
                isLight = true
                modeView()
                // The mode is saved and the UI updated before the branch below, so the custom page
                // sees the new PageUtil.lightMode.
                updateRadio()

                // Gear icons open LightCustomNewActivity without sending anything; the plain mode
                // buttons send the mode at once through changeMode.
                if (isCu) {
                    ActivityUtils.startActivity(LightCustomNewActivity::class.java)
                } else {
                    changeMode()
                }
            }
        }
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(bluetoothDevice: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onConnected(bluetoothDevice: BluetoothDevice?, isConnected: Boolean) {
    }

    override fun onStateChanged(state: Boolean) {
    }

    /**
     * Frames from another address are dropped, except that the Mini+ accepts frames from any
     * address.
     */
    fun onDataReceived(receiveData: ReceiveData) {
        if (!(receiveData.address == device.address || device.blueName == "Tribit StormBox Mini+")) {
            return
        }
        device.isConnected = true
        val data: ByteArray? = receiveData.data
        // data!! throws if the frame has no data, and [0] throws on an empty array.
        val b = data!![0]
        // the first byte tells which protocol the frame belongs to
        if (b == (-22).toByte()) {
            if (device.blueName == "Tribit StormBox Blast") {
                mViewModel.bts52Read(receiveData.data)
            } else {
                mViewModel.bts56Read(receiveData.data)
            }
        } else if (b == 9.toByte()) {
            val receive: BlueData = Bts35BlueUtil.getReceive(data)
            // command 21 carries the current light mode
            if (receive.command == 21) {
                PageUtil.lightMode = Bts35BlueUtil.payloadToState(receive)
                SPUtils.getInstance().put(
                    device.address + "light_mode",
                    PageUtil.lightMode
                )
                // On this path isLight is worked out directly with the "positive means on" rule,
                // not through lightState.
                isLight = PageUtil.lightMode > 0
                modeView()
                updateRadio()
            }
        }

    }

    /**
     * Asks for the current mode on every resume, but only over a connected classic link; the reply
     * arrives in onDataReceived. The Mini+ request goes through the BLE send path.
     */
    override fun onResume() {
        super.onResume()
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            when (device.blueName) {
                "Tribit XSound Mega" -> {
                    btClient.io?.send(Bts35BlueUtil.getLightMode())
                }
                "Tribit StormBox Mini+" -> {
                    btClient.bleSendDataNormal(Bts13Util.getLightMode())
                }
                "Tribit StormBox Blast", "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2" -> {
                    btClient.io?.send(Bts52Util.getLightMode())
                }
                "Tribit AquaEase" -> {
                    btClient.io?.send(Bts11Util.getLightMode())
                }
            }

        }
    }

    override fun initParams(bundle: Bundle?) {}


    /**
     * INVISIBLE keeps each icon's space, so the row does not shift when updateRadio makes one icon
     * VISIBLE. GONE removes the icons from the layout altogether.
     */
    fun updateSetting() {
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
     * A true result hides the gear icons. It is always true for the Mega and the Mini+ (whose
     * noCustom is always true), true for the Blast only below version 10046, and false for every
     * other name.
     */
    fun hasCustom(): Boolean {
        if (device.blueName == "Tribit StormBox Blast" && noCustom) {
            return true;
        }
        if (device.blueName == "Tribit StormBox Mini+" && noCustom) {
            return true;
        }
        if (device.blueName == "Tribit XSound Mega") {
            return true;
        }
        return false;
    }

}
