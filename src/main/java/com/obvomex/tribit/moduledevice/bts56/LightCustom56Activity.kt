/*
 * Lets the user view and change a speaker's lights over a classic Bluetooth link: a bar plus left
 * and right zones, each with a color mode, a color, a brightness and a motion mode. The fields
 * cache the last known state of each zone, and the selected tab sets `current`, which decides
 * which zone the shared widgets show and which command a control sends. User actions build
 * commands with Bts52Util and send them through btClient.io. Replies come in through the
 * btClient.receiveData LiveData into onDataReceived, which parses them into the same fields and
 * redraws. queryLight sends a paced batch of queries on resume, after a reset and after a mode
 * change, and the device name and lightMode decide which tabs and panels exist.
 */
package com.obvomex.tribit.moduledevice.bts56

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts52Util
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityLightCustom56Binding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.ChooseColorNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements BluetoothListener so it can be handed to the BlueToothReceiver built in afterCreate.
 * Every callback of that interface here has an empty body, so connection state is checked on
 * demand with isConnectClassicBT before each user action.
 */
class LightCustom56Activity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    /**
     * Assigned in getBinding and read by nearly every method, so getBinding must run before any of
     * them or the lateinit access throws.
     */
    lateinit var mBinding: ActivityLightCustom56Binding
    lateinit var mViewModel: ViewModelDeviceBts
    /**
     * Assigned in afterCreate. onResume reaches it through queryLight, so afterCreate has to have
     * run by then.
     */
    lateinit var btClient: BtClient

    /**
     * Loaded from SPUtils in initParams and replaced by command 85. It picks which slice of a
     * reply payload is read (1, 2 or anything else) and is the first argument of every set command
     * sent. A value of 4 from command 85 closes the screen.
     */
    var lightMode = 0
    /**
     * Bar color mode as drawn by updateColor: 0 is custom, 1 is the growing/lunbo option and 2 is
     * rainbow. Set by colorListener1, rbColor3 and command 63.
     */
    var colorMode = 0
    /**
     * Left and right color modes as set by leftColorChecked and rightColorChecked: 0 for the
     * custom view id, 1 for the lunbo view id. Replies through bts56ColorMode can overwrite them
     * with any byte value.
     */
    var colorModeLeft = 0
    var colorModeRight = 0
    /**
     * Motion modes start at 1, which highlights the first (slow) button in each updateMove variant
     * until a reply or a click changes them. Valid values are 1..3 or 1..4, depending on the
     * panel.
     */
    var moveMode = 1
    var moveModeLeft = 1
    var moveModeRight = 1
    /**
     * Brightness per zone. The seek bar shows one of these, chosen by `current`, whenever a tab is
     * switched or command 60 arrives.
     */
    var lightBar = 0
    var lightLeft = 0
    var lightRight = 0
    /**
     * Colors are kept as "r-g-b" strings of unsigned decimal bytes. For example, payload bytes
     * 0xFF, 0x80, 0x00 become "255-128-0". The string is handed to the color dialog as its
     * starting color.
     */
    var barColor = ""
    var leftColor = ""
    var rightColor = ""
    /**
     * Selected zone: 0 bar, 1 left, 2 right, and 3 for the "all" tab that exists only when
     * initTab1 is called with hasAll. Changed by tab selection and reset to 0 by command 85.
     */
    private var current = 0
    private var LightTag = "light_on"
    /**
     * Filled with three ItemBean entries by initData.
     */
    private var list = ArrayList<ItemBean>()

    /**
     * Click handler for the three-button motion panel (rb_low, rb_high, rb_high_low mapped to
     * 1..3). On the bar tab it writes moveMode; on any other tab it writes moveModeLeft. An
     * unlisted view id keeps the old value, but that value is still sent.
     */
    val moveListener = View.OnClickListener { v: View ->
        val id: Int = v.id
        // This connection guard is repeated in every user action, so nothing is sent and no field
        // changes while the speaker is not connected.
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
            return@OnClickListener
        }
        when (current) {
            0 -> {
                //灯条
                moveMode = when (id) {
                    R.id.rb_low -> 1
                    R.id.rb_high -> 2
                    R.id.rb_high_low -> 3
                    else -> moveMode
                }
                // The command is sent before the buttons are redrawn. changeMode adds 1 to the
                // zone index, so tab 0 is sent as zone 1.
                changeMode(current, moveMode)
                updateMove(moveMode)
            }

            else -> {
                moveModeLeft = when (id) {
                    R.id.rb_low -> 1
                    R.id.rb_high -> 2
                    R.id.rb_high_low -> 3
                    else -> moveModeLeft
                }

                changeMode(current, moveModeLeft)
                updateMove(moveModeLeft)
            }
        }

    }

    /**
     * Click handler for the four-button motion panel: low, high, high-low and stay map to 1..4.
     * The field written depends on the tab: bar to moveMode, left to moveModeLeft, right to
     * moveModeRight, and any other tab to moveMode.
     */
    val moveListener1 = View.OnClickListener { v: View ->
        val id: Int = v.id
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
            return@OnClickListener
        }
        when (current) {
            0 -> {
                //灯条
                moveMode = when (id) {
                    R.id.rb_low1 -> 1
                    R.id.rb_high1 -> 2
                    R.id.rb_high_low1 -> 3
                    R.id.rb_stay -> 4
                    else -> moveMode
                }
                changeMode(current, moveMode)
                updateMove1(moveMode)
            }

            1 -> {
                //左
                moveModeLeft = when (id) {
                    R.id.rb_low1 -> 1
                    R.id.rb_high1 -> 2
                    R.id.rb_high_low1 -> 3
                    R.id.rb_stay -> 4
                    else -> moveModeLeft
                }
                changeMode(current, moveModeLeft)
                updateMove1(moveModeLeft)
            }

            2 -> {
                //右
                moveModeRight = when (id) {
                    R.id.rb_low1 -> 1
                    R.id.rb_high1 -> 2
                    R.id.rb_high_low1 -> 3
                    R.id.rb_stay -> 4
                    else -> moveModeRight
                }
                changeMode(current, moveModeRight)
                updateMove1(moveModeRight)
            }

            else -> {
                //全部
                moveMode = when (id) {
                    R.id.rb_low1 -> 1
                    R.id.rb_high1 -> 2
                    R.id.rb_high_low1 -> 3
                    R.id.rb_stay -> 4
                    else -> moveMode
                }
                // The "all" tab reuses the bar's field and is sent as zone index 0, which
                // changeMode turns into zone 1, the same as the bar tab.
                changeMode(0, moveMode)
                updateMove1(moveMode)
            }
        }

    }

    /**
     * Click handler for the three-button panel where "stay" is value 3. In moveListener1, "stay"
     * is 4, so the same gesture yields different numbers depending on the panel.
     */
    val moveListener2 = View.OnClickListener { v: View ->
        val id: Int = v.id
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
            return@OnClickListener
        }
        when (current) {
            0 -> {
                //灯条
                moveMode = when (id) {
                    R.id.rb_low2 -> 1
                    R.id.rb_high2 -> 2
                    R.id.rb_stay2 -> 3
                    else -> moveMode
                }
                changeMode(current, moveMode)
                updateMove2(moveMode)
            }

            1 -> {
                //左
                moveModeLeft = when (id) {
                    R.id.rb_low2 -> 1
                    R.id.rb_high2 -> 2
                    R.id.rb_stay2 -> 3
                    else -> moveModeLeft
                }
                changeMode(current, moveModeLeft)
                updateMove2(moveModeLeft)
            }

            else -> {
                //右
                moveModeRight = when (id) {
                    R.id.rb_low2 -> 1
                    R.id.rb_high2 -> 2
                    R.id.rb_stay2 -> 3
                    else -> moveModeRight
                }
                changeMode(current, moveModeRight)
                updateMove2(moveModeRight)
            }

        }

    }

    /**
     * Acts only when the device name matches one of the two spellings compared here. The stored
     * value changes only on the "all" tab (current 3). updateAll and changeMode still run on other
     * tabs and resend the existing moveModeLeft as zone 2, because 1 + 1 = 2.
     */
    val moveListener3 = View.OnClickListener { v: View ->
        val id: Int = v.id
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
            return@OnClickListener
        }
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
            when (current) {

                //全部
                3 -> {
                    moveModeLeft = when (id) {
                        R.id.rb_low3 -> 1
                        R.id.rb_high3 -> 2
                        R.id.rb_stay3 -> 3
                        else -> moveModeLeft
                    }
                }
            }
            updateAll()
            changeMode(1, moveModeLeft)
        }
    }

    /**
     * The key is the device address followed by "light_mode". A missing entry yields 0, which
     * falls into the "else" payload slices everywhere lightMode is matched.
     */
    public override fun initParams(bundle: Bundle?) {
        lightMode = SPUtils.getInstance().getInt(device.address + "light_mode", 0)
    }

    /**
     * Order matters. btClient must be assigned before the observer and queryLight use it, and the
     * tabs are built after initStrings. The observer is bound to this activity's lifecycle, so
     * replies stop being delivered once it is destroyed, and null values are skipped.
     */
    override fun afterCreate(bundle: Bundle?) {
        initData()
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.receiveData.observe(this, androidx.lifecycle.Observer {
            it?.let {
                onDataReceived(it)
            }
        })
        BlueToothReceiver.activityDevice
        // The receiver is constructed with this activity as its listener and the instance is not
        // kept in a field.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.colorBg))
        // The reset action repeats the connection check before asking for confirmation. The
        // confirmation itself leads to deviceReset.
        titleBar.addActionText(
            ResourceUtils.getString(R.string.reset),
            ResourceUtils.getString(R.string.reset)
        ) { v: View ->
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
                return@addActionText
            }
            showResetDialog()
        }
        // For the two name spellings, modes 1 and 3 get three tabs (bar, left, right) and every
        // other mode also gets the "all" tab. Any other device gets the two-tab layout from
        // initTab.
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
            if (lightMode == 1 || lightMode == 3) {
                initTab1()
            } else {
                initTab1(true)
            }
        } else {
            initTab()
        }
        updateView()
    }

    /**
     * Shows the tab strip and panels that match the device and mode. Only one of the two name
     * spellings tested elsewhere is compared here, so a device reporting the uppercase spelling
     * gets the else-branch layout. Called again after command 85 changes lightMode.
     */
    private fun updateView() {
        if (device.blueName == "Tribit StormBox Blast 2") {
            mBinding.tabLight1.visibility = View.GONE
            mBinding.tabLight2.visibility = View.VISIBLE
            mBinding.ivLightCurrent.setImageDrawable(
                ResourceUtils.getDrawable(R.mipmap.light_bar1)
            )

            // In modes 1 and 3 only the four-button motion panel is visible. Otherwise all motion
            // panels start hidden until updateRadio2 shows them for the "all" tab.
            when (lightMode) {
                1, 3 -> {
                    mBinding.llMove.visibility = View.GONE
                    mBinding.llMove1.visibility = View.VISIBLE
                    mBinding.llMove2.visibility = View.GONE
                    mBinding.llMove3.visibility = View.GONE

                }

                else -> {
                    mBinding.llMove.visibility = View.GONE
                    mBinding.llMove1.visibility = View.GONE
                    mBinding.llMove2.visibility = View.GONE
                    mBinding.llMove3.visibility = View.GONE

                }
            }

        } else {
            mBinding.tabLight1.visibility = View.VISIBLE
            mBinding.tabLight2.visibility = View.GONE
            mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_bar))
            mBinding.llLight.visibility = View.GONE
        }
    }

    /**
     * Inflates the layout with DataBindingUtil.setContentView, obtains the view model through
     * AndroidViewModelFactory and binds it with this activity as lifecycle owner so LiveData in
     * the layout updates. Listeners are attached here, before afterCreate adds tabs.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_light_custom_56)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelDeviceBts::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    /**
     * Builds the two-tab strip (bar, light) for devices without the extra zones. setScrollPosition
     * only moves the indicator, and the listener is added after the first tab exists, so the
     * initial screen comes from updateView rather than updateRadio.
     */
    private fun initTab() {
        var tab: TabLayout = findViewById<TabLayout>(R.id.tab_light)
        tab.addTab(tab.newTab().setText(ResourceUtils.getString(R.string.bar)))
        tab.addTab(tab.newTab().setText(ResourceUtils.getString(R.string.light)))
        tab.setScrollPosition(0, 0f, true)
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // While disconnected, the tab strip still moves to the tapped tab, but `current`
                // and the panels keep showing the previous zone.
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
                    return
                }
                when (tab?.position) {
                    0 -> {
                        current = 0
                    }

                    1 -> {
                        current = 1
                    }

                    2 -> current = 2
                }
                updateRadio()
                LogUtils.d("更新灯条 喇叭--  $current")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }


    /**
     * Builds the bar/left/right strip and, when hasAll is true, a fourth "all" tab at position 3.
     * The same flag later decides whether selections redraw through updateRadio2, which also
     * manages the motion panels, or through updateRadio1.
     */
    private fun initTab1(hasAll: Boolean = false) {
        var tab: TabLayout = findViewById<TabLayout>(R.id.tab_light1)
        tab.addTab(tab.newTab().setText(ResourceUtils.getString(R.string.bar)))
        tab.addTab(tab.newTab().setText(ResourceUtils.getString(R.string.left)))
        tab.addTab(tab.newTab().setText(ResourceUtils.getString(R.string.right)))
        if (hasAll) {
            tab.addTab(tab.newTab().setText(ResourceUtils.getString(R.string.all)))
        }
        tab.setScrollPosition(0, 0f, true)
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
                    return
                }
                when (tab?.position) {
                    0 -> {
                        current = 0
                    }

                    1 -> {
                        current = 1
                    }

                    2 -> current = 2
                    3 -> current = 3
                }
                if (hasAll) {
                    updateRadio2()
                } else {
                    updateRadio1()
                }
                LogUtils.d("更新灯条 喇叭--  $current")

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    /**
     * Attaches every button and seek-bar handler. The motion panels each have their own listener
     * because their view ids and value mappings differ.
     */
    private fun initListener() {

        mBinding.rbLow.setOnClickListener(moveListener)
        mBinding.rbHigh.setOnClickListener(moveListener)
        mBinding.rbHighLow.setOnClickListener(moveListener)

        mBinding.rbLow1.setOnClickListener(moveListener1)
        mBinding.rbHigh1.setOnClickListener(moveListener1)
        mBinding.rbHighLow1.setOnClickListener(moveListener1)
        mBinding.rbStay.setOnClickListener(moveListener1)

        mBinding.rbLow2.setOnClickListener(moveListener2)
        mBinding.rbHigh2.setOnClickListener(moveListener2)
        mBinding.rbStay2.setOnClickListener(moveListener2)

        mBinding.rbLow3.setOnClickListener(moveListener3)
        mBinding.rbHigh3.setOnClickListener(moveListener3)
        mBinding.rbStay3.setOnClickListener(moveListener3)

        // Bar color buttons: rb_color1 maps to 1, rb_color2 to 2, anything else to 0. This always
        // changes the bar's mode whichever tab is selected, redraws, then sends changeColorMode.
        val colorListener1 = View.OnClickListener { v: View ->
            val id: Int = v.id
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
                return@OnClickListener
            }
            colorMode = when (id) {

                R.id.rb_color2 -> {
                    2
                }

                R.id.rb_color1 -> {
                    1
                }

                else -> {
                    0
                }

            }
            updateColor()
            changeColorMode()
        }
        mBinding.rbColor1.setOnClickListener(colorListener1)

        mBinding.rbColor2.setOnClickListener(colorListener1)

        // The custom bar color option sets mode 0, sends it, then opens the picker seeded with
        // barColor. The picked color is routed by `current` in setLightColor, not fixed to the
        // bar.
        mBinding.rbColor3.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
                return@setOnClickListener
            }
            colorMode = 0
            updateColor()
            changeColorMode()
            showChooseColorDialog(barColor, 0)
        }
        // Custom color for a side zone. The icons are highlighted directly, the left mode is
        // cleared when current is 1 and the right one otherwise, and the picker is seeded with
        // that zone's color. The later left/rightColorChecked call sets mode 0 again and sends it.
        mBinding.lnCustom.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
                return@setOnClickListener
            }
            mBinding.ivLunbo1.background = ResourceUtils.getDrawable(R.drawable.light_bg)
            mBinding.ivCoustom1.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
            mBinding.ivLunbo1.setImageResource(R.mipmap.lignting_culturing)
            mBinding.ivCoustom1.setImageResource(R.mipmap.custom_seleted)
            if (current == 1) {
                colorModeLeft = 0
                showChooseColorDialog(leftColor, 0)
            } else {
                colorModeRight = 0
                showChooseColorDialog(rightColor, 0)
            }
            // Redraws only when the side-zone color row is shown, which updateRadio* arranges for
            // tabs 1 and 2.
            if (mBinding.lnColor1.visibility == View.VISIBLE) {
                updateColor1(0)
            }
            // For the two name spellings the right tab goes to rightColorChecked. For other
            // devices every tab goes to the left handler.
            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                if (current == 2) {
                    rightColorChecked(it.id)
                } else {
                    leftColorChecked(it.id)
                }
            } else {
                leftColorChecked(it.id)
            }
        }
        // Lunbo option for a side zone: highlights it and lets left/rightColorChecked set mode 1
        // and send it. No color dialog is opened here.
        mBinding.lnLunbo.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
                return@setOnClickListener
            }
            mBinding.ivLunbo1.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
            mBinding.ivCoustom1.background = ResourceUtils.getDrawable(R.drawable.light_bg)
            mBinding.ivLunbo1.setImageResource(R.mipmap.lignting_growing_hight)
            mBinding.ivCoustom1.setImageResource(R.mipmap.culturing_not)
            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                if (current == 2) {
                    rightColorChecked(it.id)
                } else {
                    leftColorChecked(it.id)
                }
            } else {
                leftColorChecked(it.id)
            }
        }

        // The listener keeps the latest progress in its own field and sends only when the drag
        // ends, so a drag produces one brightness command rather than one per step. Progress set
        // from code also updates the field but sends nothing.
        mBinding.sbLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            var light = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                light = progress

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                setLight(light)
            }

        })

        // A click is dropped whenever PrivateTextUtil.isFastClick_100() returns false. Otherwise
        // deviceReset runs directly, without the confirmation dialog the title-bar reset shows.
        mBinding.btnLater.setOnClickListener {
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            deviceReset()

        }

        // Sends nothing to the speaker. After the click gate and connection check it only shows a
        // completion toast.
        mBinding.btnOk.setOnClickListener {
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
                return@setOnClickListener
            }
            ToastUtils.show(ResourceUtils.getString(R.string.complete_setting))
        }
    }

    /**
     * Maps the clicked view id to the left color mode (ln_custom to 0, ln_lunbo to 1) and redraws.
     * Any other id leaves the mode unchanged but changeColorModeLeft still sends it.
     */
    private fun leftColorChecked(id: Int) {
        when (id) {
            R.id.ln_custom -> {
                colorModeLeft = 0
                updateColor1(colorModeLeft)
            }

            R.id.ln_lunbo -> {
                colorModeLeft = 1
                updateColor1(colorModeLeft)
            }

        }
        changeColorModeLeft()
    }

    /**
     * Right-zone counterpart of leftColorChecked, with the same id-to-mode mapping, sending
     * changeColorModeRight.
     */
    private fun rightColorChecked(id: Int) {
        when (id) {
            R.id.ln_custom -> {
                colorModeRight = 0

                updateColor1(colorModeRight)
            }

            R.id.ln_lunbo -> {
                colorModeRight = 1

                updateColor1(colorModeRight)
            }

        }
        changeColorModeRight()
    }

    /**
     * Sends the reset command for the current lightMode and shows a loading dialog, only for the
     * two name spellings. The dialog is closed by the command-73 handler once the speaker
     * acknowledges with first payload byte 1.
     */
    private fun deviceReset() {
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(ResourceUtils.getString(R.string.BluetoothDisconnect))
            return
        }
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
            btClient.io?.send(Bts52Util.lightReset(lightMode))
            DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(context, false))
        }
    }

    /**
     * Sends the brightness for the selected zone and caches it. On the "all" tab (current 3) no
     * branch matches and nothing is sent.
     */
    private fun setLight(progress: Int) {
        when (current) {
            0 -> {
                lightBar = progress
                btClient.io?.send(Bts52Util.setLightBarBrightness(lightMode, progress))
            }
            1 -> {
                lightLeft = progress
                btClient.io?.send(Bts52Util.setBrightnessLeft(lightMode, progress))
            }
            2 -> {
                lightRight = progress
                btClient.io?.send(Bts52Util.setBrightnessRight(lightMode, progress))
            }
        }

    }

    /**
     * laba is the 0-based zone index from `current`; the command carries it 1-based. For example,
     * the right tab (2) is sent as 3.
     */
    private fun changeMode(laba: Int, mode: Int) {
        btClient.io?.send(Bts52Util.setLightMove(lightMode, laba + 1, mode))
    }

    /**
     * Each of these three senders pairs lightMode with one cached color mode. The caller updates
     * the field before calling.
     */
    private fun changeColorMode() {
        btClient.io?.send(Bts52Util.setLightBarMode(lightMode, colorMode))
    }

    private fun changeColorModeLeft() {
        btClient.io?.send(Bts52Util.setLightModeLeft(lightMode, colorModeLeft))
    }

    private fun changeColorModeRight() {
        btClient.io?.send(Bts52Util.setLightModeRight(lightMode, colorModeRight))
    }

    /**
     * Tab redraw for the two-tab layout: shows the image for the zone, toggles between the bar's
     * color row and the side-zone row, and restores the cached brightness and motion highlight.
     */
    private fun updateRadio() {
        LogUtils.d("更新rglight选中-- $current")
        when (current) {
            0 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_bar))
                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.lnColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateColor()
                updateMove(moveMode)
            }

            1 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_left_right))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove(moveModeLeft)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }

            2 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_right))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove(moveModeRight)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight

            }
        }
    }

    /**
     * Tab redraw for the three-tab layout. Brightness and color sections are made visible first
     * because updateView may have hidden them.
     */
    private fun updateRadio1() {
        mBinding.llLight.visibility = View.VISIBLE
        mBinding.llColor.visibility = View.VISIBLE
        when (current) {
            0 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_bar1))
                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.lnColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateColor()
                updateMove1(moveMode)
            }

            1 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_left))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove1(moveModeLeft)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }

            2 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_right1))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove1(moveModeRight)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight

            }
        }
    }

    /**
     * Tab redraw for the layout with an "all" tab. Both motion panels are hidden first, so on tabs
     * 0..2 they stay hidden. Tab 3 shows them and hides the color and brightness sections instead.
     */
    private fun updateRadio2() {
        mBinding.llMove1.visibility = View.GONE
        mBinding.llMove3.visibility = View.GONE
        mBinding.llLight.visibility = View.VISIBLE
        mBinding.llColor.visibility = View.VISIBLE
        when (current) {
            0 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_bar1))
                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.lnColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateColor()
                updateMove1(moveMode)

            }

            1 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_left))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove1(moveModeLeft)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }

            2 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_right1))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove1(moveModeRight)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight
            }

            3 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_all))
                mBinding.llColor.visibility = View.GONE
                updateMove1(moveMode)
                updateAll()
                mBinding.llMove1.visibility = View.VISIBLE
                mBinding.llMove3.visibility = View.VISIBLE
                mBinding.llLight.visibility = View.GONE

            }
        }
    }


    /**
     * Resets all three bar color options to unselected and then highlights the one for colorMode.
     * A value outside 0..2, possible from command 63, leaves none highlighted.
     */
    private fun updateColor() {
        mBinding.ivLunbo.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivRainbow.background = ResourceUtils.getDrawable(R.drawable.light_bg)

        mBinding.ivCoustom.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivLunbo.setImageResource(R.mipmap.lignting_culturing)
        mBinding.ivRainbow.setImageResource(R.mipmap.lighting_rainbow_hight)
        mBinding.ivCoustom.setImageResource(R.mipmap.culturing_not)
        when (colorMode) {
            0 -> {
                mBinding.ivCoustom.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivCoustom.setImageResource(R.mipmap.custom_seleted)
                LogUtils.d("自定义颜色")
            }

            1 -> {
                mBinding.ivLunbo.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivLunbo.setImageResource(R.mipmap.lignting_growing_hight)
            }

            2 -> {
                mBinding.ivRainbow.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivRainbow.setImageResource(R.mipmap.lighting_rainbow)
            }

        }
    }

    /**
     * Same reset-then-highlight pattern for the side-zone row, driven by the mode passed in. Mode
     * 2 highlights ivRainbow, the view that updateColor also uses.
     */
    private fun updateColor1(mode: Int) {
        mBinding.ivLunbo1.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivRainbow.background = ResourceUtils.getDrawable(R.drawable.light_bg)

        mBinding.ivCoustom1.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivLunbo1.setImageResource(R.mipmap.lignting_culturing)
        mBinding.ivRainbow.setImageResource(R.mipmap.lighting_rainbow_hight)
        mBinding.ivCoustom1.setImageResource(R.mipmap.culturing_not)
        when (mode) {
            0 -> {
                mBinding.ivCoustom1.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivCoustom1.setImageResource(R.mipmap.custom_seleted)
                LogUtils.d("自定义颜色1")
            }

            1 -> {
                mBinding.ivLunbo1.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivLunbo1.setImageResource(R.mipmap.lignting_growing_hight)
            }

            2 -> {
                mBinding.ivRainbow.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivRainbow.setImageResource(R.mipmap.lighting_rainbow)
            }

        }
    }


    /**
     * Resets the three motion buttons of the basic panel and highlights the one for mode 1..3.
     * Other values leave all unselected.
     */
    private fun updateMove(mode: Int) {
        mBinding.ivLow.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivHigh.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivHighLow.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivLow.setImageResource(R.mipmap.ic_slow)
        mBinding.ivHigh.setImageResource(R.mipmap.ic_fast)
        mBinding.ivHighLow.setImageResource(R.mipmap.led_fast_slow)
        when (mode) {
            1 -> {
                mBinding.ivLow.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivLow.setImageResource(R.mipmap.ic_slow_selected)
            }

            2 -> {
                mBinding.ivHigh.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivHigh.setImageResource(R.mipmap.ic_fast_selected)
            }

            3 -> {
                mBinding.ivHighLow.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivHighLow.setImageResource(R.mipmap.led_fast_slow_selected)
            }

        }
    }

    /**
     * Four-button variant: 1 slow, 2 fast, 3 fast-slow, 4 stay.
     */
    private fun updateMove1(mode: Int) {
        mBinding.ivLow1.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivHigh1.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivHighLow1.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivStay.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivLow1.setImageResource(R.mipmap.ic_slow)
        mBinding.ivHigh1.setImageResource(R.mipmap.ic_fast)
        mBinding.ivHighLow1.setImageResource(R.mipmap.led_fast_slow)
        mBinding.ivStay.setImageResource(R.mipmap.not_move)
        when (mode) {
            1 -> {
                mBinding.ivLow1.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivLow1.setImageResource(R.mipmap.ic_slow_selected)
            }

            2 -> {
                mBinding.ivHigh1.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivHigh1.setImageResource(R.mipmap.ic_fast_selected)
            }

            3 -> {
                mBinding.ivHighLow1.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivHighLow1.setImageResource(R.mipmap.led_fast_slow_selected)
            }

            4 -> {
                mBinding.ivStay.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivStay.setImageResource(R.mipmap.not_move_selected)
            }

        }
    }

    /**
     * Three-button variant where 3 means stay, matching moveListener2's mapping.
     */
    private fun updateMove2(mode: Int) {
        mBinding.ivLow2.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivHigh2.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivStay2.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivLow2.setImageResource(R.mipmap.ic_slow)
        mBinding.ivHigh2.setImageResource(R.mipmap.ic_fast)
        mBinding.ivStay2.setImageResource(R.mipmap.not_move)
        when (mode) {
            1 -> {
                mBinding.ivLow2.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivLow2.setImageResource(R.mipmap.ic_slow_selected)
            }

            2 -> {
                mBinding.ivHigh2.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivHigh2.setImageResource(R.mipmap.ic_fast_selected)
            }

            3 -> {
                mBinding.ivStay2.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivStay2.setImageResource(R.mipmap.not_move_selected)
            }

        }
    }

    /**
     * Redraws the "all" panel from moveModeLeft rather than from a parameter, so callers must
     * update that field first, as moveListener3 and bts56LightMove do.
     */
    private fun updateAll() {
        mBinding.ivLow3.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivHigh3.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivStay3.background = ResourceUtils.getDrawable(R.drawable.light_bg)
        mBinding.ivLow3.setImageResource(R.mipmap.ic_rsslow)
        mBinding.ivHigh3.setImageResource(R.mipmap.ic_rebrate)
        mBinding.ivStay3.setImageResource(R.mipmap.lsnot_move)
        when (moveModeLeft) {
            1 -> {
                mBinding.ivLow3.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivLow3.setImageResource(R.mipmap.ic_rslow)
            }

            2 -> {
                mBinding.ivHigh3.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivHigh3.setImageResource(R.mipmap.ic_rebrate_selected)
            }

            3 -> {
                mBinding.ivStay3.background = ResourceUtils.getDrawable(R.drawable.lignting_bg_stroke)
                mBinding.ivStay3.setImageResource(R.mipmap.lsnot_move_select)
            }

        }
    }


    /**
     * The title comes from PageUtil.getLightMode for the current lightMode and is refreshed again
     * when command 85 changes the mode.
     */
    private fun initStrings() {
        titleBar.setTitle(PageUtil.getLightMode(lightMode))
        mBinding.tvBar.text = ResourceUtils.getString(R.string.bar_color)
        mBinding.tvLunbo.text = ResourceUtils.getString(R.string.color_growing)
        mBinding.tvRainbow.text = ResourceUtils.getString(R.string.color_rainbow)
        mBinding.tvCoustom.text = ResourceUtils.getString(R.string.color_coustom)
        mBinding.tvLunbo1.text = ResourceUtils.getString(R.string.color_growing)
        mBinding.tvCoustom1.text = ResourceUtils.getString(R.string.color_coustom)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.color_light)
        mBinding.tvMove.text = ResourceUtils.getString(R.string.Moving)
        mBinding.tvMove1.text = ResourceUtils.getString(R.string.Moving)
        mBinding.tvMove2.text = ResourceUtils.getString(R.string.Moving)
        mBinding.tvMove3.text = ResourceUtils.getString(R.string.Move)
        mBinding.tvLow.text = ResourceUtils.getString(R.string.slow)
        mBinding.tvHigh.text = ResourceUtils.getString(R.string.fast)
        mBinding.tvHighLow.text = ResourceUtils.getString(R.string.fast_slow)
        mBinding.tvLow1.text = ResourceUtils.getString(R.string.slow)
        mBinding.tvHigh1.text = ResourceUtils.getString(R.string.fast)
        mBinding.tvHighLow1.text = ResourceUtils.getString(R.string.fast_slow)
        mBinding.tvStay.text = ResourceUtils.getString(R.string.not_move)
        mBinding.tvLow2.text = ResourceUtils.getString(R.string.rslow)
        mBinding.tvHigh2.text = ResourceUtils.getString(R.string.rbreath)
        mBinding.tvStay2.text = ResourceUtils.getString(R.string.not_move)
        mBinding.tvLow3.text = ResourceUtils.getString(R.string.rslow)
        mBinding.tvHigh3.text = ResourceUtils.getString(R.string.rbreath)
        mBinding.tvStay3.text = ResourceUtils.getString(R.string.lsnot_move)
    }

    /**
     * Ignores data from any other device address, and marks the device connected on any matching
     * frame, even one with an unrecognised header. Bts52Util.getReceive splits the frame into a
     * command number and payload, which is then dispatched below. The -22 test reads byte 0, so an
     * empty data array would throw here.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (device.address == receive.address) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            device.isConnected = true
            // frames from the speaker start with the 0xEA header byte
            if (receive.data[0].toInt() == -22) {
                val receiveData = Bts52Util.getReceive(receive.data)
                val playload = receiveData.payload
                when (receiveData.command) {
                    61 -> {//灯条灯光颜色

                        // Each mode owns a five-byte slice: R, G, B, then brightness. The slices
                        // start at 1, 6 and 11, so the highest index read is 14 and 15 bytes are
                        // needed. For example, in mode 2, bytes 0x10, 0x20, 0xFF at 6..8 give
                        // "16-32-255" and byte 9 is the brightness.
                        if (playload.size >= 15) {
                            when (lightMode) {
                                1 -> {
                                    barColor =
                                        playload[1].toUByte().toString() + "-" + playload[2].toUByte().toString() + "-" + playload[3].toUByte().toString()
                                    lightBar = playload[4].toInt()
                                }

                                2 -> {
                                    barColor =
                                        playload[6].toUByte().toString() + "-" + playload[7].toUByte().toString() + "-" +
                                            playload[8].toUByte().toString()
                                    lightBar = playload[9].toInt()
                                }

                                else -> {
                                    barColor =
                                        playload[11].toUByte().toString() + "-" +
                                            playload[12].toUByte().toString() + "-" +
                                            playload[13].toUByte().toString()
                                    lightBar = playload[14].toInt()
                                }
                            }


                            // The bar's state is cached whatever tab is selected, but drawn only
                            // on the bar tab. Other tabs pick it up the next time updateRadio*
                            // runs for tab 0.
                            if (current == 0) {
                                mBinding.sbLight.progress = lightBar
                                updateColor()
                                LogUtils.d("当前灯光模式" + lightMode + " 灯条颜色  " + barColor + " " + lightBar + "  ")
                            }

                        }
                    }


                    63 -> {
                        // Bar color mode sits at index 1, 3 or 5 depending on lightMode, so six
                        // bytes cover all three cases.
                        if (playload.size >= 6) {
                            colorMode = when (lightMode) {
                                1 -> playload[1].toInt()
                                2 -> playload[3].toInt()

                                else -> {
                                    playload[5].toInt()
                                }
                            }

                            if (current == 0) {
                                updateColor()

                            }
                        }
                    }

                    70 -> {
                        if (playload.size >= 5) {
                            bts56ColorMode(playload)
                        }
                    }

                    67 -> {
                        if (playload.size >= 6) {
                            bts56LightMove(playload)
                        }
                    }

                    // The parser is chosen by exact device name. A name matching neither case
                    // stores nothing, but the seek bar is still reset from the cached values
                    // below.
                    60 -> { // 灯光颜色
                        when (device.blueName) {
                            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> bts56Color(
                                playload
                            )

                            "Tribit StormBox Blast" -> bts52Color(playload)
                        }


                        // On the "all" tab (current 3) the seek bar is left as it is.
                        when (current) {
                            0 -> mBinding.sbLight.progress = lightBar
                            1 -> mBinding.sbLight.progress = lightLeft
                            2 -> mBinding.sbLight.progress = lightRight
                        }
                    }

                    // Acknowledgment of a reset when the first payload byte is 1. After 200 ms it
                    // re-queries, and because queryLight starts its own coroutine and returns at
                    // once, the 500 ms wait is what holds the loading dialog. Both delays are
                    // cancelled if the activity's lifecycle scope ends.
                    73 -> {
                        if (receiveData.payload[0].toInt() == 0x01) {
                            lifecycleScope.launch {
                                delay(200)
                                queryLight()
                                delay(500)
                                DialogManager.dismissAllDialog()
                            }
                        }
                    }

                    // Light mode change reported by the speaker. The tab is forced back to bar so
                    // the redraw below matches, though the tab strip built in afterCreate is not
                    // rebuilt. Mode 4 shows a toast and finishes, and the return skips the redraw
                    // and query.
                    85 -> {
                        current = 0
                        lightMode = Bts52Util.payloadToState(receiveData)
                        if (lightMode == 4) {
                            ToastUtils.show(ResourceUtils.getString(R.string.Mode_change_logout))
                            finish()
                            return
                        }
                        if (lightMode == 2) {
                            updateRadio2()
                        } else {
                            updateRadio1()

                        }
                        titleBar.setTitle(PageUtil.getLightMode(lightMode))
                        updateView()
                        queryLight()
                    }
                }
            }
        }
    }

    /**
     * Motion modes are read from a four-byte stride: bar, left, right at 1..3 in mode 1, 5..7 in
     * mode 2 and 9..11 otherwise. In mode 2 the bar panel and the "all" panel are both redrawn. In
     * other modes only the selected zone's value is drawn, and on current 3 nothing is.
     */
    private fun bts56LightMove(playload: ByteArray) {
        when (lightMode) {
            1 -> {
                moveModeLeft = playload[2].toInt()
                moveModeRight = playload[3].toInt()
                moveMode = playload[1].toInt()
            }

            2 -> {
                moveModeLeft = playload[6].toInt()
                moveModeRight = playload[7].toInt()
                moveMode = playload[5].toInt()
            }

            else -> {
                moveModeLeft = playload[10].toInt()
                moveModeRight = playload[11].toInt()
                moveMode = playload[9].toInt()
            }
        }

        if (lightMode == 2) {
            updateMove1(moveMode)
            updateAll()

        } else {
            when (current) {
                0 -> updateMove1(moveMode)
                1 -> updateMove1(moveModeLeft)
                2 -> updateMove1(moveModeRight)

            }
        }

        LogUtils.d("当前灯光模式" + lightMode + " 律动模式 灯条-" + moveMode + " 中间" + moveModeLeft + "  侧边" + moveModeRight)

    }

    /**
     * Left and right color modes are read as pairs at 1..2, 4..5 or 7..8 depending on lightMode (a
     * stride of 3). Only the selected tab is redrawn: the bar uses colorMode, not these values.
     */
    private fun bts56ColorMode(playload: ByteArray) {
        when (lightMode) {
            1 -> {
                colorModeLeft = playload[1].toInt()
                colorModeRight = playload[2].toInt()
            }

            2 -> {
                colorModeLeft = playload[4].toInt()
                colorModeRight = playload[5].toInt()
            }

            else -> {
                colorModeLeft = playload[7].toInt()
                colorModeRight = playload[8].toInt()
            }
        }

        LogUtils.d("当前灯光模式" + lightMode + "  " + current + " 颜色模式- 中间" + colorModeLeft + " 侧边" + colorModeRight)
        when (current) {
            0 -> {
                updateColor()
            }

            1 -> {
                updateColor1(colorModeLeft)
            }

            2 -> {
                updateColor1(colorModeRight)
            }

        }
    }

    /**
     * Uses the same five-byte slices as command 61 (starting at 1, 6 or 11) but fills the left
     * zone's color and brightness. The right zone is not touched.
     */
    private fun bts52Color(playload: ByteArray) {
        when (lightMode) {
            1 -> {
                leftColor =
                    playload[1].toUByte().toString() + "-" + playload[2].toUByte().toString() + "-" + playload[3].toUByte().toString()
                lightLeft = playload[4].toInt()
            }

            2 -> {
                leftColor =
                    playload[6].toUByte().toString() + "-" + playload[7].toUByte().toString() + "-" + playload[8].toUByte().toString()
                lightLeft = playload[9].toInt()
            }

            else -> {
                leftColor =
                    playload[11].toUByte().toString() + "-" + playload[12].toUByte().toString() + "-" + playload[13].toUByte().toString()
                lightLeft = playload[14].toInt()
            }
        }
    }

    /**
     * Each mode owns nine bytes, left R, G, B and brightness followed by the right ones. Slices
     * start at 1, 10 and 19, so the else branch reads up to index 26. Nothing is redrawn here; the
     * caller only resyncs the seek bar.
     */
    private fun bts56Color(playload: ByteArray) { // 灯光颜色
        when (lightMode) {
            1 -> {
                leftColor =
                    playload[1].toUByte().toString() + "-" + playload[2].toUByte().toString() + "-" + playload[3].toUByte().toString()
                lightLeft = playload[4].toInt()

                rightColor =
                    playload[5].toUByte().toString() + "-" + playload[6].toUByte().toString() + "-" + playload[7].toUByte().toString()
                lightRight = playload[8].toInt()
            }

            2 -> {
                leftColor =
                    playload[10].toUByte().toString() + "-" + playload[11].toUByte().toString() + "-" + playload[12].toUByte().toString()
                lightLeft = playload[13].toInt()

                rightColor =
                    playload[14].toUByte().toString() + "-" + playload[15].toUByte().toString() + "-" + playload[16].toUByte().toString()
                lightRight = playload[17].toInt()
            }

            else -> {
                leftColor =
                    playload[19].toUByte().toString() + "-" + playload[20].toUByte().toString() + "-" + playload[21].toUByte().toString()
                lightLeft = playload[22].toInt()

                rightColor =
                    playload[23].toUByte().toString() + "-" + playload[24].toUByte().toString() + "-" + playload[25].toUByte().toString()
                lightRight = playload[26].toInt()
            }
        }



        LogUtils.d(
            "当前灯光模式" + lightMode + " 颜色  中间" + leftColor + " " + lightLeft
                + "  侧边" + rightColor + "  " + lightRight
        )
    }

    /**
     * Re-queries each time the screen returns to the foreground, so the cached fields are
     * refreshed from the speaker rather than trusted from before.
     */
    override fun onResume() {
        super.onResume()
        queryLight()
    }

    /**
     * Sends five queries, 150 ms apart, inside the lifecycle scope, about 600 ms in all. Their
     * replies arrive asynchronously through receiveData and are handled by onDataReceived. Nothing
     * is sent when not connected.
     */
    private fun queryLight() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            lifecycleScope.launch {
                btClient.io?.send(Bts52Util.lightMove)
                delay(150)
                btClient.io?.send(Bts52Util.lightBarMode)
                delay(150)
                btClient.io?.send(Bts52Util.lightBarColor)
                delay(150)
                btClient.io?.send(Bts52Util.lightColor)
                delay(150)
                btClient.io?.send(Bts52Util.lightModeLeft)
            }
        }


    }

    /**
     * Adds three ItemBean entries with ids 1..3 and string labels. Each call appends again, so
     * calling it twice would give six entries.
     */
    private fun initData() {

        val saver1 = ItemBean(ResourceUtils.getString(R.string.String_save0), null, 1)
        val saver2 = ItemBean(ResourceUtils.getString(R.string.String_save1), null, 2)
        val saver3 = ItemBean(ResourceUtils.getString(R.string.String_save2), null, 3)
        list.add(saver1)
        list.add(saver2)
        list.add(saver3)
    }

    /**
     * Opens the color picker with the starting color and type passed in. The back key, outside
     * touches and dragging cannot dismiss it, and it is destroyed once dismissed.
     */
    fun showChooseColorDialog(color: String, type: Int) {
        val popupView = XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .autoOpenSoftInput(false)
            .autoFocusEditText(false)
            .asCustom(context?.let {
                ChooseColorNewDialog(it, object : ChooseColorNewDialog.onChooseListener {
                    override fun onChoose(color: String) {
                        // The chosen color must be an "r-g-b" string with at least three decimal
                        // parts that fit UInt. For example, with lightMode 1, "255-0-64" becomes
                        // [1, 255, 0, 64] before setLightColor sends it.
                        val lColor = color.split("-")
                        if (lColor.isEmpty() || TextUtils.isEmpty(color)) {
                            return
                        }
                        val colors =
                            arrayOf<UInt>(
                                lightMode.toUInt(),
                                lColor[0].toUInt(),
                                lColor[1].toUInt(),
                                lColor[2].toUInt()
                            )
                        setLightColor(colors, color)
                    }

                    // Closing with "later" changes no field and sends nothing.
                    override fun onLater() {

                    }

                }, color, type)
            })
        popupView.show()

    }

    /**
     * Sends the color to the zone selected by `current` and then caches the string, which seeds
     * the next picker. On the "all" tab nothing is sent or stored.
     */
    private fun setLightColor(colors: Array<UInt>, color: String) { //灯条、左右
        when (current) {
            0 -> {
                btClient.io?.send(Bts52Util.setLightBar(colors))
                barColor = color
            }

            1 -> {
                btClient.io?.send(Bts52Util.setLightLeft(colors))
                leftColor = color
            }

            2 -> {
                btClient.io?.send(Bts52Util.setLightRight(colors))
                rightColor = color
            }
        }

    }

    /**
     * Asks for confirmation before resetting. Only the positive button acts, and deviceReset
     * checks the connection again.
     */
    private fun showResetDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.wether_set_default))
            .setPositiveText(ResourceUtils.getString(R.string.yes))
            .setNegativeText(ResourceUtils.getString(R.string.close))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()
                }
            })
            .show()
    }

    /**
     * Empty body, though getBinding still calls it during setup.
     */
    private fun initObserver() {
    }

    /**
     * Scanning and connection callbacks required by BluetoothListener all have empty bodies;
     * connection state is read through isConnectClassicBT instead.
     */
    override fun onStateChanged(state: Boolean) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onConnected(blueDevice: BluetoothDevice?, connectState: Boolean) {
    }
}
