/*
 * Drives a light-customisation screen for Bluetooth speakers. It shows colour mode, motion mode
 * and brightness controls per light region, sends user changes to the speaker as commands through
 * BtClient.io, and redraws the controls from replies parsed in onDataReceived. State is kept in
 * the activity's fields (lightMode, current, and the per-region modes, colours and brightness
 * values); click handlers and the reply parser write these fields, and the update* methods read
 * them to decide which icons to highlight. Behaviour branches on device.blueName: the two names
 * compared in afterCreate get the tab_light2 strip (bar, top, under and an optional all tab) and
 * the bts56 reply layouts, while other names get tab_light1 and the bts52 or Bts13 paths.
 * getBinding assigns mBinding and wires the listeners, so it has to run before afterCreate;
 * onResume calls queryLight, whose replies fill the fields.
 */
package com.obvomex.tribit.moduledevice.activity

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
import com.obvomex.bluetoothlib.spaker.Bts11Util
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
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
import com.obvomex.tribit.databinding.ActivityLightCustomNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.ChooseColorNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements BlueToothReceiver.BluetoothListener only so it can register itself in afterCreate.
 * The callbacks at the bottom are empty, so the connection is checked on demand with
 * isConnectClassicBT before each action.
 */
class LightCustomNewActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    /**
     * Loaded from preferences in initParams and replaced whenever a command 85 or 21 reply
     * arrives. It selects the byte offsets used for every parsed reply, and it is passed as the
     * first argument to the set and reset commands sent to the speaker.
     */
    var lightMode = 0
    var LightTag = "light_on"

    /**
     * Value 3 only comes from the fourth tab that initTab1(true) adds. setLight and setLightColor
     * have no branch for 3, so brightness and colour picks change nothing while that tab is
     * selected.
     */
    private var current = 0;//当前选中 0 灯条 1 中间 2 侧边
    private lateinit var mBinding: ActivityLightCustomNewBinding
    private lateinit var mViewModel: ViewModelDeviceBts
    private var colorMode = 0//0自定义  1跑马灯 2 渐变
    private var moveMode = 1//1低 2高3高低 4静止
    private var colorModeLeft = 0//0自定义  1跑马灯 2 渐变
    private var colorModeRight = 0//0自定义  1跑马灯 2 渐变
    /**
     * Colours are stored as "r-g-b" decimal strings, for example "255-0-128". They are built from
     * reply bytes with toUByte or returned by the colour dialog, and they stay empty until one of
     * those fills them. Each string is handed back to the dialog as its starting colour.
     */
    private var barColor = "" //灯条颜色
    private var leftColor = ""//左侧颜色
    private var rightColor = ""//右侧颜色
    /**
     * Motion modes of the middle and side regions use the same codes as moveMode, except that
     * moveListener2 stores 3 for its stay button where moveListener1 stores 4.
     */
    private var moveModeLeft = 1
    private var moveModeRight = 1
    /**
     * Brightness per region, as last sent or reported. The updateRadio methods copy the selected
     * region's value into sbLight, so the slider follows the tab.
     */
    private var lightBar = 0
    private var lightLeft = 0
    private var lightRight = 0

    private lateinit var btClient: BtClient
    /**
     * initData fills this list with three ItemBean entries whose ids are 1 to 3.
     */
    private var list = arrayListOf<ItemBean>()

    /**
     * The preference key is the device address followed by light_mode, so each speaker has its own
     * stored mode. The value is 0 when nothing is stored yet.
     */
    override fun initParams(bundle: Bundle?) {
        lightMode = SPUtils.getInstance().getInt("${device.address}light_mode", 0)
    }

    /**
     * lightMode must already hold its stored value here, because it decides the tab set and the
     * title below. btClient is assigned before the observer and before queryLight can use it.
     */
    override fun afterCreate(bundle: Bundle?) {
        initData()
        // Every socket packet reaches onDataReceived through this observer, which is bound to this
        // activity's lifecycle. onDataReceived then drops packets from other addresses.
        btClient = BtClient.getInstance(TribitApp.getInstance())
        //监听socket 接收到的数据
        btClient.receiveData.observe(this) {
            it?.let {
                onDataReceived(it)
            }
        }

        val activityDevice = BlueToothReceiver.activityDevice
        // Registers this activity as the receiver's listener; the created receiver object is not
        // stored.
        BlueToothReceiver(mBinding.root.context, this)
        initStrings()
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.color_C0101c7))

        // The title-bar reset action first asks for confirmation in showResetDialog, whereas
        // btnLater calls deviceReset directly.
        titleBar.addActionText(
            ResourceUtils.getString(R.string.reset_mine),
            ResourceUtils.getString(R.string.reset_mine)
        ) {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                )
                return@addActionText
            }
            showResetDialog()
        }

        // For the two names compared here, lightMode 1 or 3 builds the bar, top and under tabs,
        // and any other lightMode, including the default 0, adds the fourth all tab. All other
        // names get the two-tab strip from initTab.
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
            if (lightMode == 1 || lightMode == 3) initTab1()
            else initTab1(true)
        } else initTab()
        updateView()
    }

    /**
     * Sets which tab strip, picture and motion rows are visible for the current lightMode. It runs
     * at start and after mode-change replies, but it never rebuilds the tabs, so the tab count
     * chosen in afterCreate stays.
     */
    private fun updateView() {
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
            mBinding.tabLight1.visibility = View.GONE
            mBinding.tabLight2.visibility = View.VISIBLE
            mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_bar_normal))
            // At start, only lightMode 1 or 3 shows the four-button motion row llMove1. Otherwise
            // every motion row stays hidden until updateRadio2 shows the all-tab rows.
            if (lightMode == 1 || lightMode == 3) {
                mBinding.llMove.visibility = View.GONE
                mBinding.llMove1.visibility = View.VISIBLE
                mBinding.llMove2.visibility = View.GONE
                mBinding.llMove3.visibility = View.GONE
            } else {
                mBinding.llMove.visibility = View.GONE
                mBinding.llMove1.visibility = View.GONE
                mBinding.llMove2.visibility = View.GONE
                mBinding.llMove3.visibility = View.GONE
            }
        } else {
            mBinding.tabLight1.visibility = View.VISIBLE
            mBinding.tabLight2.visibility = View.GONE
            mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_all_normal))
            // The brightness row starts hidden for these models, and updateRadio, which they use,
            // never changes its visibility.
            mBinding.llLight.visibility = View.GONE
        }

    }

    /**
     * Inflates the data-binding layout, creates the view model and then wires the listeners.
     * initListener reads mBinding, so these calls must stay after setContentView, and afterCreate
     * relies on mBinding being assigned here.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_light_custom_new
        )
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(getApplication())
        ).get(ViewModelDeviceBts::class.java)
        //关联xml布置文件里的viewmodle变量
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    /**
     * Two-tab strip in which the tab position maps straight onto current: 0 selects the bar and 1
     * the middle region. Without a classic Bluetooth connection, a selection only shows a toast
     * and current keeps its old value.
     */
    private fun initTab() {
        val tabLayout = findViewById<TabLayout>(R.id.tab_light1)
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.speaker_2)))
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.text_subwoofer)))
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab fires no callback and current stays 0.
        tabLayout.setScrollPosition(0, 0f, true)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                    )
                    return
                }
                when (tab?.position) {
                    0 -> {
                        current = 0
                    }
                    1 -> {
                        current = 1
                    }
                    2 -> {
                        current = 2
                    }
                }
                // Switching regions reloads the slider value and the colour and motion highlights
                // from the fields stored for that region.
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
     * Tab strip for the two names checked in afterCreate: bar, top and under, plus all when hasAll
     * is true. hasAll also chooses updateRadio2 over updateRadio1, and only updateRadio2 handles
     * current 3.
     */
    fun initTab1(hasAll: Boolean = false) {
        val tabLayout = findViewById<TabLayout>(R.id.tab_light2)
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.speaker_2)))
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.top_light)))
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.under_light)))
        if (hasAll) {
            tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.alllight)))
        }
        tabLayout.setScrollPosition(0, 0f, true)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                    ToastUtils.show(
                        ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                    )
                    return
                }
                when (tab?.position) {
                    0 -> {
                        current = 0
                    }
                    1 -> {
                        current = 1
                    }
                    2 -> {
                        current = 2
                    }
                    3 -> {
                        current = 3
                    }
                }
                // hasAll is captured from the argument at build time, so the redraw method stays
                // fixed even if a later reply changes lightMode.
                if (hasAll) updateRadio2()
                else updateRadio1()
                LogUtils.d("更新灯条 喇叭--  $current")
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Each motion row has its own listener. moveListener serves the low/high/high-low row,
     * moveListener1 the row that adds a stay button, and moveListener2 and moveListener3 the rows
     * with low, high and stay. Each listener takes the target region from current and the mode
     * from the clicked view id.
     */
    private fun initListener() {
        //运动模式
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


        //灯条模式
        mBinding.rbColor1.setOnClickListener {
            // The bar colour buttons set colorMode to 1 (rbColor1), 2 (rbColor2) or 0 (rbColor3).
            // Each one redraws the highlight and sends the bar mode; only the custom button then
            // opens the colour dialog, seeded with barColor.
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                )
                return@setOnClickListener
            }
            colorMode = 1
            updateColor()
            changeColorMode()
        }
        mBinding.rbColor2.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                )
                return@setOnClickListener
            }
            colorMode = 2
            updateColor()
            changeColorMode()
        }
        mBinding.rbColor3.setOnClickListener {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                )
                return@setOnClickListener
            }
            colorMode = 0
            updateColor()
            changeColorMode()
            //选择自定义颜色时首先拿到上一次选中的颜色
            showChooseColorDialog(barColor, 0)
        }

        //中间/侧边 自定义颜色
        mBinding.lnCustom.setOnClickListener {
            // Custom colour for the middle or side region. current 1 writes colorModeLeft and any
            // other current writes colorModeRight, and then the dialog opens with that region's
            // stored colour. leftColorChecked or rightColorChecked sends the mode afterwards,
            // keyed on this view's id.
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                )
                return@setOnClickListener
            }
            mBinding.ivLunbo1.background = ResourceUtils.getDrawable(R.drawable.shape_border)
            mBinding.ivCoustom1.background =
                ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
            mBinding.ivLunbo1.setImageResource(R.mipmap.light_lunbo)
            mBinding.ivCoustom1.setImageResource(R.mipmap.light_coustom_blue)
            if (current == 1) {
                colorModeLeft = 0
                showChooseColorDialog(
                    leftColor,
                    0
                )
            } else {
                colorModeRight = 0
                showChooseColorDialog(
                    rightColor,
                    0
                )
            }
            // The middle/side highlight is only redrawn while the lnColor1 row is on screen.
            if (mBinding.lnColor1.visibility == View.VISIBLE) updateColor1(0)

            // Only the two names checked here have a separate side region; on other models these
            // buttons always set the middle region's mode.
            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                if (current == 2) {
                    rightColorChecked(it.id)
                } else {
                    leftColorChecked(it.id)
                }
            } else leftColorChecked(it.id)
        }

        //中间/侧边 跑马灯
        mBinding.lnLunbo.setOnClickListener {
            // Moving-pattern choice for the middle or side region. It sets mode 1 through the same
            // id-based routing as the custom button, and no dialog is shown.
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                )
                return@setOnClickListener
            }
            mBinding.ivLunbo1.background = ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
            mBinding.ivCoustom1.background = ResourceUtils.getDrawable(R.drawable.shape_border)
            mBinding.ivLunbo1.setImageResource(R.mipmap.light_lunbo_blue)
            mBinding.ivCoustom1.setImageResource(R.mipmap.light_coustom)
            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                if (current == 2) {
                    rightColorChecked(it.id)
                } else {
                    leftColorChecked(it.id)
                }
            } else leftColorChecked(it.id)
        }
        //灯光亮度调节
        mBinding.sbLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The progress is only remembered while dragging. setLight runs once the touch ends,
            // so one brightness command goes out per gesture instead of one per progress step.
            private var light: Int = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                light = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                setLight(light)
            }

        })
        //恢复默认
        mBinding.btnLater.setOnClickListener {
            // Debounce: the click is dropped when isFastClick_100 returns false.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            deviceReset()
        }

        //确定
        mBinding.btnOk.setOnClickListener {
            // The confirm button sends nothing, because each change was already sent when it was
            // made. It only checks the connection and shows the saved toast.
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(
                    ResourceUtils.getString(R.string.text_not_connect_cannot_control)
                )
                return@setOnClickListener
            }

            ToastUtils.show(ResourceUtils.getString(R.string.text_save_success))
        }
    }

    /**
     * 中间 跑马灯/自定义
     */
    private fun leftColorChecked(id: Int) {
        // Maps the clicked view to the middle region's colour mode (ln_custom 0, ln_lunbo 1) and
        // sends it. Any other id leaves colorModeLeft unchanged, but the current value is still
        // sent.
        when (id) {
            R.id.ln_custom -> {
                colorModeLeft = 0
                updateColor1(0)
            }
            R.id.ln_lunbo -> {
                colorModeLeft = 1
                updateColor1(1)
            }
        }
        changeColorModeLeft()
    }

    /**
     * 侧边 跑马灯/自定义
     */
    private fun rightColorChecked(id: Int) {
        // Same mapping as leftColorChecked, applied to the side region and sent with
        // setLightModeRight.
        when (id) {
            R.id.ln_custom -> {
                colorModeRight = 0
                updateColor1(0)
            }
            R.id.ln_lunbo -> {
                colorModeRight = 1
                updateColor1(1)
            }
        }
        changeColorModeRight()
    }

    /**
     * 恢复默认
     */
    private fun deviceReset() {
        // The reset path depends on the model. The bts52 model, tested alone below, is reset here
        // by setting default values and sending each one. The bts56 pair and the Bts13Util model
        // send a single lightReset and show a loading dialog, which a reset reply (command 73 or
        // 38) closes after re-querying. Any other name gets no action.
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(
                ResourceUtils.getString(R.string.text_not_connect_cannot_control)
            )
            return
        }
        if (device.blueName == "Tribit StormBox Blast") {
            // Defaults are brightness 80 for every region and motion mode 3 for the bar and
            // middle. Colour modes depend on lightMode: 1 gives bar 2 with middle and side 0 plus
            // white; 2 sets all to 1; 3 gives bar 2 with middle and side 1. Any other lightMode
            // leaves the colour modes as they are.
            mBinding.sbLight.progress = 80
            when (lightMode) {
                1 -> {
                    colorMode = 2
                    colorModeLeft = 0
                    colorModeRight = 0
                    leftColor = "255-255-255"
                    // White goes out as [lightMode, 255, 255, 255], for example [1, 255, 255,
                    // 255]. It is sent after 50 ms in its own coroutine, which runs alongside the
                    // sequence launched below.
                    lifecycleScope.launch {
                        delay(50)
                        btClient.io?.send(
                            Bts52Util.setLightLeft(
                                arrayOf(
                                    lightMode.toUInt(),
                                    255.toUInt(),
                                    255.toUInt(),
                                    255.toUInt()
                                )
                            )
                        )
                    }
                }
                2 -> {
                    colorMode = 1
                    colorModeLeft = 1
                    colorModeRight = 1
                }
                3 -> {
                    colorMode = 2
                    colorModeLeft = 1
                    colorModeRight = 1
                }
            }
            moveMode = 3
            moveModeLeft = 3
            lightBar = 80
            lightLeft = 80
            lightRight = 80
            // Only the visible region is redrawn: the bar icons when current is 0, otherwise the
            // middle region's colour mode.
            if (current == 0) {
                updateMove(3)
                updateColor()
            } else {
                updateMove(3)
                updateColor1(colorModeLeft)
            }
            // Commands go out in a fixed order with 50 ms gaps: middle colour mode, bar brightness
            // 80, middle brightness 80, bar motion, middle motion, then bar colour mode. The whole
            // sequence takes about 250 ms.
            lifecycleScope.launch {
                changeColorModeLeft()
                delay(50)
                btClient.io?.send(
                    Bts52Util.setLightBarBrightness(
                        lightMode, 80
                    )
                )
                delay(50)
                btClient.io?.send(
                    Bts52Util.setBrightnessLeft(
                        lightMode, 80
                    )
                )
                delay(50)
                changeMode(0, moveMode)
                delay(50)
                changeMode(1, moveModeLeft)
                delay(50)
                changeColorMode()
            }
        } else if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
            // One reset command for the current lightMode. The loading dialog stays up until the
            // reset reply is handled in onDataReceived.
            btClient.io?.send(Bts52Util.lightReset(lightMode))
            DialogManager.showDialog(
                DialogHelper.getDefaultLoadingDialog(this.context, false)
            )

        } else if (device.blueName == "Tribit StormBox Mini+") {
            //重置灯光
            btClient.io?.send(Bts13Util.lightReset(lightMode))
            DialogManager.showDialog(
                DialogHelper.getDefaultLoadingDialog(this.context, false)
            )
        }
    }

    /**
     * 设置亮度
     */
    private fun setLight(light: Int) {
        // Stores the slider progress for the selected region and sends it unchanged. Because there
        // is no branch for current 3, nothing is stored or sent on the all tab.
        when (current) {
            0 -> {
                lightBar = light
                btClient.io?.send(Bts52Util.setLightBarBrightness(lightMode, light))
            }
            1 -> {
                lightLeft = light
                btClient.io?.send(Bts52Util.setBrightnessLeft(lightMode, light))
            }
            2 -> {
                lightRight = light
                btClient.io?.send(Bts52Util.setBrightnessRight(lightMode, light))
            }
        }
    }

    /**
     * 运动模式
     * @param laba 0灯条 1中间 2侧边
     * @param mode 运动模式
     */
    private fun changeMode(laba: Int, mode: Int) {
        // laba is the region index (0 bar, 1 middle, 2 side) and is sent as laba + 1, so the bar
        // goes out as 1 and the side as 3. All three branches send the same Bts52Util command, and
        // names not listed send nothing.
        when (device.blueName) {
            "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2", "Tribit StormBox Blast" -> {
                btClient.io?.send(Bts52Util.setLightMove(lightMode, laba + 1, mode))
            }
            "Tribit AquaEase" -> {
                btClient.io?.send(
                    Bts52Util.setLightMove(lightMode, laba + 1, mode)
                )
            }
            "Tribit XSound Mega" -> {
                btClient.io?.send(
                    Bts52Util.setLightMove(lightMode, laba + 1, mode)
                )
            }
        }
    }


    /**
     * 灯条颜色模式
     */
    private fun changeColorMode() {
        // Only the listed names receive the bar colour mode. For other names this is a no-op, even
        // though the highlight has already changed.
        when (device.blueName) {
            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.io?.send(
                    Bts52Util.setLightBarMode(lightMode, colorMode)
                )
            }
        }
    }

    /**
     * 中间颜色模式
     */
    private fun changeColorModeLeft() {
        when (device.blueName) {
            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.io?.send(
                    Bts52Util.setLightModeLeft(lightMode, colorModeLeft)
                )
            }
        }
    }

    /**
     * 侧边颜色模式
     */
    private fun changeColorModeRight() {
        when (device.blueName) {
            "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                btClient.io?.send(
                    Bts52Util.setLightModeRight(lightMode, colorModeRight)
                )
            }
        }
    }

    /**
     * 切换选中的灯
     */
    private fun updateRadio() {
        // Redraw for the two-tab strip. It picks the region picture, shows rgColor (the three bar
        // modes) or lnColor1 (custom and moving for middle or side), and loads that region's
        // brightness and motion highlight. Values of current outside 0 to 2 change nothing.
        LogUtils.d("更新rglight选中-- $current")
        when (current) {
            0 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_all_normal))
                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.lnColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateColor()
                updateMove(moveMode)

            }
            1 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_left_normal))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove(moveModeLeft)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }
            2 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_right_normal))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove(moveModeRight)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight
            }
        }
    }

    /**
     * 切换选中的灯 无全部灯光
     */
    private fun updateRadio1() {
        // Redraw without the all tab. Unlike updateRadio, it forces the brightness and colour rows
        // visible and draws motion with updateMove1, the row that has a stay button.
        mBinding.llLight.visibility = View.VISIBLE
        mBinding.llColor.visibility = View.VISIBLE
        when (current) {
            0 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_bar_normal))

                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.lnColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateColor()
                updateMove1(moveMode)
            }
            1 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_bar_left_normal))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove1(moveModeLeft)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }
            2 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_back_right_normal))

                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove1(moveModeRight)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight
            }
        }
    }

    /**
     * 切换选中的灯 含全部灯光
     */
    private fun updateRadio2() {
        // Hides llMove1 and llMove3 first, so leaving the all tab hides them. Case 3 shows them
        // again, hides the colour and brightness rows, and draws the all-tab style from
        // moveModeLeft through updateAll.
        mBinding.llMove1.visibility = View.GONE
        mBinding.llMove3.visibility = View.GONE
        mBinding.llLight.visibility = View.VISIBLE
        mBinding.llColor.visibility = View.VISIBLE
        when (current) {
            0 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_bar_normal))

                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.lnColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateColor()
                updateMove1(moveMode)
            }
            1 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_bar_left_normal))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove1(moveModeLeft)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }
            2 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_back_right_normal))

                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove1(moveModeRight)
                mBinding.lnColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight
            }
            3 -> {
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.bg_light_all_normal))
                mBinding.llColor.visibility = View.GONE
                // On the all tab, llMove1 shows the bar's motion mode and llMove3 shows the shared
                // style from moveModeLeft.
                updateMove1(moveMode)
                updateAll()
                mBinding.llMove1.visibility = View.VISIBLE
                mBinding.llMove3.visibility = View.VISIBLE
                mBinding.llLight.visibility = View.GONE
            }
        }

    }

    /**
     * 灯条颜色模式选中状态
     */
    private fun updateColor() {
        // Resets all three bar icons to the unselected border and picture, then highlights the one
        // for colorMode. A value outside 0 to 2 leaves none highlighted.
        mBinding.ivLunbo.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivRainbow.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivCoustom.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivLunbo.setImageResource(R.mipmap.light_lunbo)
        mBinding.ivRainbow.setImageResource(R.mipmap.light_rainbow)
        mBinding.ivCoustom.setImageResource(R.mipmap.light_coustom)
        when (colorMode) {
            //0自定义
            0 -> {
                mBinding.ivCoustom.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivCoustom.setImageResource(R.mipmap.light_coustom_blue)
                LogUtils.d("自定义颜色")
            }
            //1跑马灯
            1 -> {
                mBinding.ivLunbo.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivLunbo.setImageResource(R.mipmap.light_lunbo_blue)
            }
            //2渐变色
            2 -> {
                mBinding.ivRainbow.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivRainbow.setImageResource(R.mipmap.light_rainbow_blue)
            }
        }
    }

    /**
     * Same reset-then-highlight scheme for the middle/side row, driven by the argument so callers
     * can pass colorModeLeft or colorModeRight. It also resets ivRainbow, the gradient icon that
     * the bar row uses as well.
     */
    private fun updateColor1(color: Int) {
        mBinding.ivLunbo1.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivRainbow.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivCoustom1.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivLunbo1.setImageResource(R.mipmap.light_lunbo)
        mBinding.ivRainbow.setImageResource(R.mipmap.light_rainbow)
        mBinding.ivCoustom1.setImageResource(R.mipmap.light_coustom)
        when (color) {
            //0自定义
            0 -> {
                mBinding.ivCoustom1.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivCoustom1.setImageResource(R.mipmap.light_coustom_blue)
                LogUtils.d("自定义颜色1")
            }
            //1跑马灯
            1 -> {
                mBinding.ivLunbo1.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivLunbo1.setImageResource(R.mipmap.light_lunbo_blue)
            }
            //2渐变色
            2 -> {
                mBinding.ivRainbow.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivRainbow.setImageResource(R.mipmap.light_rainbow_blue)
            }
        }
    }

    /**
     * 运动模式选中状态
     * @param move 运动模式1低 2高 3高低
     */
    private fun updateMove(move: Int) {
        // Three-button row llMove: 1, 2 and 3 highlight low, high and high-low. Since this row has
        // no stay button, 4 or any other value highlights nothing.
        mBinding.ivLow.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivHigh.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivHighLow.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivLow.setImageResource(R.mipmap.light_low)
        mBinding.ivHigh.setImageResource(R.mipmap.light_high)
        mBinding.ivHighLow.setImageResource(R.mipmap.light_highlow)
        when (move) {
            //低
            1 -> {
                mBinding.ivLow.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivLow.setImageResource(R.mipmap.light_low_blue)
            }
            //高
            2 -> {
                mBinding.ivHigh.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivHigh.setImageResource(R.mipmap.light_high_blue)
            }
            //高低
            3 -> {
                mBinding.ivHighLow.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivHighLow.setImageResource(R.mipmap.light_highlow_blue)
            }
        }
    }

    /**
     * 运动模式选中状态
     * @param move 运动模式1低 2高 3高低 4静止
     */
    private fun updateMove1(move: Int) {
        // Four-button row llMove1 with the same reset-then-highlight scheme; 4 selects stay and
        // switches its picture to open_on.
        mBinding.ivLow1.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivHigh1.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivHighLow1.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivStay.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivLow1.setImageResource(R.mipmap.light_low)
        mBinding.ivHigh1.setImageResource(R.mipmap.light_high)
        mBinding.ivHighLow1.setImageResource(R.mipmap.light_highlow)
        mBinding.ivStay.setImageResource(R.mipmap.open_off)
        when (move) {
            //低
            1 -> {
                mBinding.ivLow1.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivLow1.setImageResource(R.mipmap.light_low_blue)
            }
            //高
            2 -> {
                mBinding.ivHigh1.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivHigh1.setImageResource(R.mipmap.light_high_blue)
            }
            //高低
            3 -> {
                mBinding.ivHighLow1.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivHighLow1.setImageResource(R.mipmap.light_highlow_blue)
            }
            //静止
            4 -> {
                mBinding.ivStay.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivStay.setImageResource(R.mipmap.open_on)
            }
        }
    }

    /**
     * 运动模式选中状态
     * @param move 运动模式1低 2高 3静止
     */
    private fun updateMove2(move: Int) {
        // In row llMove2, 3 means stay, while in updateMove1 3 means high-low. The same stored
        // value is therefore drawn differently in the two rows.
        mBinding.ivLow2.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivHigh2.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivStay2.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivLow2.setImageResource(R.mipmap.light_low)
        mBinding.ivHigh2.setImageResource(R.mipmap.light_high)
        mBinding.ivStay2.setImageResource(R.mipmap.open_off)
        when (move) {
            //低
            1 -> {
                mBinding.ivLow2.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivLow2.setImageResource(R.mipmap.light_low_blue)
            }
            //高
            2 -> {
                mBinding.ivHigh2.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivHigh2.setImageResource(R.mipmap.light_high_blue)
            }
            //静止
            3 -> {
                mBinding.ivStay2.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivStay2.setImageResource(R.mipmap.open_on)
            }
        }
    }

    /**
     * Style row llMove3 for the all tab, driven by moveModeLeft: 1, 2 and 3 highlight the buttons
     * labelled text_light_strong, text_light_weak and light_gradient in initStrings. Any other
     * value highlights none.
     */
    private fun updateAll() {
        mBinding.ivLow3.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivHigh3.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivStay3.background = ResourceUtils.getDrawable(R.drawable.shape_border)
        mBinding.ivLow3.setImageResource(R.mipmap.low_bg)
        mBinding.ivHigh3.setImageResource(R.mipmap.high_bg)
        mBinding.ivStay3.setImageResource(R.mipmap.int_bg)
        when (moveModeLeft) {
            1 -> {
                mBinding.ivLow3.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivLow3.setImageResource(R.mipmap.low_bg_blue)
            }
            2 -> {
                mBinding.ivHigh3.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivHigh3.setImageResource(R.mipmap.high_bg_blue)
            }
            3 -> {
                mBinding.ivStay3.background =
                    ResourceUtils.getDrawable(R.drawable.shape_border_ffffff)
                mBinding.ivStay3.setImageResource(R.mipmap.int_bg_blue)
            }
        }
    }

    /**
     * 运动模式listener
     */
    private val moveListener = View.OnClickListener {

        // When current is 0 the click writes moveMode. Any other current writes moveModeLeft,
        // while changeMode still receives current, so the value is sent to region current + 1.
        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(
                ResourceUtils.getString(R.string.text_not_connect_cannot_control)
            )
            return@OnClickListener
        }

        when (current) {
            0 -> {
                when (it.id) {
                    R.id.rb_low -> {
                        moveMode = 1
                    }
                    R.id.rb_high -> {
                        moveMode = 2
                    }
                    R.id.rb_high_low -> {
                        moveMode = 3
                    }
                }
                changeMode(current, moveMode)
                updateMove(moveMode)
            }
            else -> {
                when (it.id) {
                    R.id.rb_low -> {
                        moveModeLeft = 1
                    }
                    R.id.rb_high -> {
                        moveModeLeft = 2
                    }
                    R.id.rb_high_low -> {
                        moveModeLeft = 3
                    }
                }
                changeMode(current, moveModeLeft)
                updateMove(moveModeLeft)
            }
        }
    }
    /**
     * current 0, 1 and 2 each write their own field. current 3 (the all tab) falls to the else
     * branch, which writes moveMode and sends it to region 0, so the all tab's motion row drives
     * the bar.
     */
    private val moveListener1 = View.OnClickListener {

        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(
                ResourceUtils.getString(R.string.text_not_connect_cannot_control)
            )
            return@OnClickListener
        }

        when (current) {
            0 -> {
                when (it.id) {
                    R.id.rb_low1 -> {
                        moveMode = 1
                    }
                    R.id.rb_high1 -> {
                        moveMode = 2
                    }
                    R.id.rb_high_low1 -> {
                        moveMode = 3
                    }
                    R.id.rb_stay -> {
                        moveMode = 4
                    }
                }
                changeMode(current, moveMode)
                updateMove1(moveMode)
            }
            1 -> {
                when (it.id) {
                    R.id.rb_low1 -> {
                        moveModeLeft = 1
                    }
                    R.id.rb_high1 -> {
                        moveModeLeft = 2
                    }
                    R.id.rb_high_low1 -> {
                        moveModeLeft = 3
                    }
                    R.id.rb_stay -> {
                        moveModeLeft = 4
                    }
                }
                changeMode(current, moveModeLeft)
                updateMove1(moveModeLeft)
            }
            2 -> {
                when (it.id) {
                    R.id.rb_low1 -> {
                        moveModeRight = 1
                    }
                    R.id.rb_high1 -> {
                        moveModeRight = 2
                    }
                    R.id.rb_high_low1 -> {
                        moveModeRight = 3
                    }
                    R.id.rb_stay -> {
                        moveModeRight = 4
                    }
                }
                changeMode(current, moveModeRight)
                updateMove1(moveModeRight)
            }
            else -> {
                when (it.id) {
                    R.id.rb_low1 -> {
                        moveMode = 1
                    }
                    R.id.rb_high1 -> {
                        moveMode = 2
                    }
                    R.id.rb_high_low1 -> {
                        moveMode = 3
                    }
                    R.id.rb_stay -> {
                        moveMode = 4
                    }
                }
                changeMode(0, moveMode)
                updateMove1(moveMode)
            }
        }
    }

    /**
     * This row stores stay as 3. current 0 writes moveMode, 1 writes moveModeLeft, and any other
     * value writes moveModeRight.
     */
    private val moveListener2 = View.OnClickListener {

        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(
                ResourceUtils.getString(R.string.text_not_connect_cannot_control)
            )
            return@OnClickListener
        }

        when (current) {
            0 -> {
                when (it.id) {
                    R.id.rb_low2 -> {
                        moveMode = 1
                    }
                    R.id.rb_high2 -> {
                        moveMode = 2
                    }
                    R.id.rb_stay2 -> {
                        moveMode = 3
                    }
                }
                changeMode(current, moveMode)
                updateMove2(moveMode)
            }
            1 -> {
                when (it.id) {
                    R.id.rb_low2 -> {
                        moveModeLeft = 1
                    }
                    R.id.rb_high2 -> {
                        moveModeLeft = 2
                    }
                    R.id.rb_stay2 -> {
                        moveModeLeft = 3
                    }
                }
                changeMode(current, moveModeLeft)
                updateMove2(moveModeLeft)
            }
            else -> {
                when (it.id) {
                    R.id.rb_low2 -> {
                        moveModeRight = 1
                    }
                    R.id.rb_high2 -> {
                        moveModeRight = 2
                    }
                    R.id.rb_stay2 -> {
                        moveModeRight = 3
                    }
                }
                changeMode(current, moveModeRight)
                updateMove2(moveModeRight)
            }
        }
    }

    /**
     * Acts only for the two names tested below, and only while current is 3 does a click change
     * moveModeLeft. For these names, updateAll and a send to region index 1 (sent as 2) follow
     * every click.
     */
    private val moveListener3 = View.OnClickListener {

        if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
            ToastUtils.show(
                ResourceUtils.getString(R.string.text_not_connect_cannot_control)
            )
            return@OnClickListener
        }
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
            when (current) {
                3 -> {
                    when (it.id) {
                        R.id.rb_low3 -> {
                            moveModeLeft = 1
                        }
                        R.id.rb_high3 -> {
                            moveModeLeft = 2
                        }
                        R.id.rb_stay3 -> {
                            moveModeLeft = 3
                        }
                    }

                }
            }
            updateAll()
            changeMode(1, moveModeLeft)
        }
    }

    /**
     * Sets every label from string resources and sets the title from lightMode. The title is set
     * again from lightMode whenever a mode reply arrives.
     */
    private fun initStrings() {
        titleBar.setTitle(PageUtil.getLightMode(lightMode))

        //初始化文案为不同语言
        mBinding.tvBar.text = ResourceUtils.getString(R.string.bar_light)
        mBinding.tvLunbo.text = ResourceUtils.getString(R.string.text_custom_moving_pattern)
        mBinding.tvRainbow.text = ResourceUtils.getString(R.string.light_gradient_color)
        mBinding.tvCoustom.text = ResourceUtils.getString(R.string.light_custom)
        mBinding.tvLunbo1.text = ResourceUtils.getString(R.string.text_custom_moving_pattern)
        mBinding.tvCoustom1.text = ResourceUtils.getString(R.string.light_custom)
        mBinding.tvLight.text = ResourceUtils.getString(R.string.light_light)
        mBinding.tvMove.text = ResourceUtils.getString(R.string.light_moving_mode)
        mBinding.tvMove1.text = ResourceUtils.getString(R.string.light_moving_mode)
        mBinding.tvMove2.text = ResourceUtils.getString(R.string.light_moving_mode)
        mBinding.tvMove3.text = ResourceUtils.getString(R.string.text_light_style)
        mBinding.tvLow.text = ResourceUtils.getString(R.string.text_txt_low)
        mBinding.tvHigh.text = ResourceUtils.getString(R.string.text_txt_high)
        mBinding.tvHighLow.text = ResourceUtils.getString(R.string.text_txt_high_low)
        mBinding.tvLow1.text = ResourceUtils.getString(R.string.text_txt_low)
        mBinding.tvHigh1.text = ResourceUtils.getString(R.string.text_txt_high)
        mBinding.tvHighLow1.text = ResourceUtils.getString(R.string.text_txt_high_low)
        mBinding.tvStay.text = ResourceUtils.getString(R.string.text_stay)
        mBinding.tvLow2.text = ResourceUtils.getString(R.string.text_light_strong)
        mBinding.tvHigh2.text = ResourceUtils.getString(R.string.text_light_weak)
        mBinding.tvStay2.text = ResourceUtils.getString(R.string.text_stay)
        mBinding.tvLow3.text = ResourceUtils.getString(R.string.text_light_strong)
        mBinding.tvHigh3.text = ResourceUtils.getString(R.string.text_light_weak)
        mBinding.tvStay3.text = ResourceUtils.getString(R.string.light_gradient)
    }

    /**
     * Handles every incoming packet. Packets from other addresses are ignored, and a matching
     * packet marks the device connected. The first byte, read as a signed value, selects the
     * parser (-22 for Bts52Util, 9 for Bts35BlueUtil), and the parsed command number selects which
     * fields are updated.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (device.address == receive.address) {
            LogUtils.d("接收数据 ${receive.data.asList()}")
            device.isConnected = true
            val data = receive.data
            when (data[0].toInt()) {
                -22 -> {
                    // payload holds the command data. Most branches read fixed positions inside
                    // one block per light mode, and lightMode chooses the block.
                    val playload = Bts52Util.getReceive(data)
                    val code = playload.payload
                    when (playload.command) {
                        //颜色和亮度
                        60 -> {
                            // Middle and side colours with brightness: the bts52 model reports
                            // only the middle region, the bts56 pair reports both. The slider then
                            // follows the selected region, and current 3 leaves it unchanged.
                            when (device.blueName) {
                                "Tribit StormBox Blast" -> bts52Color(code)
                                "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> bts56Color(code)
                            }
                            when (current) {
                                0 -> mBinding.sbLight.progress = lightBar
                                1 -> mBinding.sbLight.progress = lightLeft
                                2 -> mBinding.sbLight.progress = lightRight
                            }
                        }
                        //灯条颜色和亮度
                        61 -> {
                            // Three five-byte blocks, one per mode: mode 1 reads bytes 1-4, mode 2
                            // bytes 6-9, and any other mode bytes 11-14, each as r, g, b,
                            // brightness. Example: with lightMode 2 and bytes 6-9 equal to -1, 0,
                            // -128, 50, toUByte gives "255-0-128" and lightBar becomes 50.
                            // Brightness uses the signed byte.
                            if (code.size >= 15) {
                                when (lightMode) {
                                    1 -> {
                                        barColor =
                                            "${code[1].toUByte()}-${code[2].toUByte()}-${code[3].toUByte()}"
                                        lightBar = code[4].toInt()
                                    }
                                    2 -> {
                                        barColor =
                                            "${code[6].toUByte()}-${code[7].toUByte()}-${code[8].toUByte()}"
                                        lightBar = code[9].toInt()
                                    }
                                    else -> {
                                        barColor =
                                            "${code[11].toUByte()}-${code[12].toUByte()}-${code[13].toUByte()}"
                                        lightBar = code[14].toInt()
                                    }
                                }
                                // Only the bar tab is redrawn here, but the values are always
                                // stored, so switching back to the bar shows them.
                                if (current == 0) {
                                    mBinding.sbLight.progress = lightBar
                                    updateColor()
                                    LogUtils.d("当前灯光模式${lightMode} 灯条颜色  $barColor $lightBar  ")
                                }
                            }
                        }
                        //灯条颜色模式
                        63 -> {
                            // The bar colour mode is at byte 1, 3 or 5 for mode 1, mode 2 and any
                            // other mode. The size check of 6 covers index 5.
                            if (code.size >= 6) {
                                colorMode = when (lightMode) {
                                    1 -> code[1].toInt()
                                    2 -> code[3].toInt()
                                    else -> code[5].toInt()
                                }
                                if (current == 0) {
                                    updateColor()
                                }
                            }
                        }
                        //运动模式
                        67 -> {
                            // The motion byte layout differs by model (see bts52LightMove and
                            // bts56LightMove). Every name other than the bts56 pair uses the bts52
                            // layout.
                            if (code.size >= 6) {
                                when (device.blueName) {
                                    "Tribit StormBox Blast" -> bts52LightMove(code)
                                    "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> bts56LightMove(code)
                                    else -> bts52LightMove(code)
                                }
                            }
                        }
                        //中间/侧边颜色模式
                        70 -> {
                            // Middle and side colour modes. The bts52 branch redraws here only
                            // while the middle tab is open, whereas bts56ColorMode does its own
                            // redraw.
                            if (code.size >= 5) {
                                when (device.blueName) {
                                    "Tribit StormBox Blast" -> {
                                        bts52ColorMode(code)
                                        if (current == 1) updateColor1(colorModeLeft)
                                    }
                                    "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> bts56ColorMode(code)
                                }
                            }
                        }
                        //恢复默认返回
                        73 -> {
                            // Reset reply. A first byte of 1 re-queries after 200 ms so the fields
                            // show the device's values, then closes every dialog 500 ms later,
                            // including the loading dialog from deviceReset. Any other first byte
                            // leaves the dialog open.
                            if (code[0].toInt() == 1) {
                                lifecycleScope.launch {
                                    delay(200)
                                    queryLight()
                                    delay(500)
                                    DialogManager.dismissAllDialog()
                                }
                            }
                        }
                        //灯光模式
                        85 -> {
                            // A mode change reported by the speaker resets the selection to the
                            // bar, then refreshes the title, visibility and values.
                            lightMode = Bts52Util.payloadToState(playload)
                            current = 0
                            when (device.blueName) {
                                "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                                    // For these models, lightMode 4 closes the screen with a toast
                                    // instead of showing controls.
                                    if (lightMode == 4) {
                                        ToastUtils.show(
                                            ResourceUtils.getString(R.string.text_light_mode_)
                                        )
                                        finish()
                                        return
                                    }
                                    // lightMode 2 redraws with the all-tab variant and any other
                                    // mode without it. The tab strip keeps the tabs built in
                                    // afterCreate.
                                    if (lightMode == 2) updateRadio2()
                                    else updateRadio1()
                                }
                                "Tribit StormBox Blast" -> {
                                    // The mode that closes the screen depends on the reported
                                    // version: 4 when DateUtils.versionView(device.version) is
                                    // above 10037, otherwise 3. For example, a result of 10040
                                    // gives 4.
                                    val value = if (DateUtils.versionView(device.version) > 10037) 4
                                    else 3
                                    if (lightMode == value) {
                                        ToastUtils.show(
                                            ResourceUtils.getString(R.string.text_light_mode_)
                                        )
                                        finish()
                                        return
                                    }
                                    // Moves only the indicator back to the first tab so that it
                                    // matches current 0.
                                    mBinding.tabLight1.setScrollPosition(0, 0f, true)
                                }
                            }
                            titleBar.setTitle(PageUtil.getLightMode(lightMode))
                            updateView()
                            // Re-reads all light values, because the reply offsets depend on the
                            // new mode.
                            queryLight()
                        }
                    }
                }
                9 -> {
                    val playload = Bts35BlueUtil.getReceive(data)
                    val code = playload.payload
                    when (playload.command) {
                        //灯光模式
                        21 -> {
                            // previousMode lets the code skip queryLight when the reply repeats
                            // the mode already shown. A mode query answered with the same mode
                            // therefore does not start another round.
                            val previousMode = lightMode
                            lightMode = Bts13Util.payloadToState(playload)
                            current = 0
                            // Only for the name tested here does mode 0 close the screen and does
                            // the region view get redrawn.
                            if (device.blueName == "Tribit StormBox Flow") {
                                if (lightMode == 0) {
                                    ToastUtils.show(
                                        ResourceUtils.getString(R.string.text_light_mode_)
                                    )
                                    finish()
                                    return
                                }
                                updateRadio()
                            }
                            titleBar.setTitle(PageUtil.getLightMode(lightMode))
                            updateView()
                            if (lightMode != previousMode) queryLight()
                        }
                        //灯条颜色和亮度
                        34 -> {
                            // Mode 2 reads bytes 6-9, and mode 1 or any other mode reads bytes
                            // 1-4. The size check of 10 covers index 9, and the slider is updated
                            // whichever region is selected.
                            if (code.size >= 10) {
                                when (lightMode) {
                                    1 -> {
                                        barColor =
                                            "${code[1].toUByte()}-${code[2].toUByte()}-${code[3].toUByte()}"
                                        lightBar = code[4].toInt()
                                    }
                                    2 -> {
                                        barColor =
                                            "${code[6].toUByte()}-${code[7].toUByte()}-${code[8].toUByte()}"
                                        lightBar = code[9].toInt()
                                    }
                                    else -> {
                                        barColor =
                                            "${code[1].toUByte()}-${code[2].toUByte()}-${code[3].toUByte()}"
                                        lightBar = code[4].toInt()
                                    }
                                }
                                mBinding.sbLight.progress = lightBar
                            }
                        }
                        //运动模式
                        36 -> {
                            // The motion byte is at index 3 for mode 2 and at index 1 otherwise.
                            // It is stored as the bar motion and drawn in the three-button row.
                            if (code.size >= 4) {
                                val move = when (lightMode) {
                                    1 -> code[1]
                                    2 -> code[3]
                                    else -> code[1]
                                }
                                moveMode = move.toInt()
                                updateMove(move.toInt())
                            }
                        }
                        //恢复默认返回
                        38 -> {
                            // Same handling as command 73, for packets of this format.
                            if (code[0].toInt() == 1) {
                                lifecycleScope.launch {
                                    delay(200)
                                    queryLight()
                                    delay(500)
                                    DialogManager.dismissAllDialog()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * bts52 layout uses three-byte blocks with the bar at the block's second byte and the middle
     * at its third: indices 1-2, 4-5 and 7-8 for mode 1, mode 2 and any other mode. Only the
     * selected region is drawn: the bar when current is 0, the middle otherwise.
     */
    private fun bts52LightMove(playload: ByteArray) {
        when (lightMode) {
            1 -> {
                moveModeLeft = playload[2].toInt()
                moveMode = playload[1].toInt()
            }
            2 -> {
                moveModeLeft = playload[5].toInt()
                moveMode = playload[4].toInt()
            }
            else -> {
                moveModeLeft = playload[8].toInt()
                moveMode = playload[7].toInt()
            }
        }
        if (current == 0) updateMove(moveMode)
        else updateMove(moveModeLeft)
    }

    /**
     * bts56 layout uses four-byte blocks holding bar, middle and side after a leading byte:
     * indices 1-3, 5-7 and 9-11. Example: lightMode 2 reads the bar from 5, the middle from 6 and
     * the side from 7. In mode 2 the all-tab style row is drawn in addition to the bar row.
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
        LogUtils.d("当前灯光模式$lightMode 律动模式 灯条-$moveMode 中间$moveModeLeft  侧边$moveModeRight")
    }

    /**
     * The middle colour mode is at byte 1, 3 or 5, depending on the light mode. The caller redraws
     * it.
     */
    private fun bts52ColorMode(playload: ByteArray) {
        colorModeLeft = when (lightMode) {
            1 -> playload[1].toInt()
            2 -> playload[3].toInt()
            else -> playload[5].toInt()
        }
    }

    /**
     * Three-byte blocks with middle and side at 1-2, 4-5 or 7-8. The selected region's row is
     * redrawn, and current 3 draws nothing.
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
        LogUtils.d("当前灯光模式$lightMode  $current 颜色模式- 中间$colorModeLeft 侧边$colorModeRight")
        when (current) {
            0 -> updateColor()
            1 -> updateColor1(colorModeLeft)
            2 -> updateColor1(colorModeRight)
        }
    }

    /**
     * Middle colour and brightness in five-byte blocks at 1-4, 6-9 or 11-14, depending on the
     * light mode. Colour bytes are read unsigned and brightness signed. Only the fields change
     * here; the caller moves the slider.
     */
    private fun bts52Color(playload: ByteArray) {
        when (lightMode) {
            1 -> {
                leftColor = "${playload[1].toUByte()}-${playload[2].toUByte()}-${playload[3].toUByte()}"
                lightLeft = playload[4].toInt()
            }
            2 -> {
                leftColor = "${playload[6].toUByte()}-${playload[7].toUByte()}-${playload[8].toUByte()}"
                lightLeft = playload[9].toInt()
            }
            else -> {
                leftColor = "${playload[11].toUByte()}-${playload[12].toUByte()}-${playload[13].toUByte()}"
                lightLeft = playload[14].toInt()
            }
        }
    }

    /**
     * Nine-byte blocks holding the middle region and then the side region, each as r, g, b,
     * brightness: mode 1 uses 1-8, mode 2 uses 10-17, and any other mode uses 19-26. Example: with
     * lightMode 2, bytes 14-16 give rightColor and byte 17 gives lightRight.
     */
    private fun bts56Color(playload: ByteArray) {
        when (lightMode) {
            1 -> {
                leftColor = "${playload[1].toUByte()}-${playload[2].toUByte()}-${playload[3].toUByte()}"
                lightLeft = playload[4].toInt()
                rightColor = "${playload[5].toUByte()}-${playload[6].toUByte()}-${playload[7].toUByte()}"
                lightRight = playload[8].toInt()
            }
            2 -> {
                leftColor = "${playload[10].toUByte()}-${playload[11].toUByte()}-${playload[12].toUByte()}"
                lightLeft = playload[13].toInt()
                rightColor = "${playload[14].toUByte()}-${playload[15].toUByte()}-${playload[16].toUByte()}"
                lightRight = playload[17].toInt()
            }
            else -> {
                leftColor = "${playload[19].toUByte()}-${playload[20].toUByte()}-${playload[21].toUByte()}"
                lightLeft = playload[22].toInt()
                rightColor = "${playload[23].toUByte()}-${playload[24].toUByte()}-${playload[25].toUByte()}"
                lightRight = playload[26].toInt()
            }
        }
        LogUtils.d("当前灯光模式$lightMode 颜色  中间$leftColor $lightLeft  侧边$rightColor  $lightRight")
    }

    /**
     * Re-queries on every return to the foreground, so values changed on the speaker in the
     * meantime are picked up.
     */
    override fun onResume() {
        super.onResume()
        queryLight()
    }

    /**
     * 灯光查询
     */
    private fun queryLight() {
        // Does nothing without a classic Bluetooth connection. The bts52 and bts56 models get five
        // reads spaced 150 ms apart (about 600 ms), and their replies come back through
        // onDataReceived. The other listed models only get a light-mode read, and unlisted names
        // get nothing.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            when (device.blueName) {
                "Tribit XSound Mega" -> {
                    btClient.io?.send(Bts35BlueUtil.getLightMode())
                }
                "Tribit AquaEase" -> {
                    btClient.io?.send(Bts11Util.getLightMode())
                }
                "Tribit StormBox Mini+" -> {
                    btClient.io?.send(Bts13Util.getLightMode())
                }
                "Tribit StormBox Blast", "Tribit StormBox Blast 2", "TRIBIT StormBox Blast 2" -> {
                    // Launched in lifecycleScope, so any reads still pending are cancelled when
                    // the activity is destroyed.
                    lifecycleScope.launch {
                        btClient.io?.send(Bts52Util.getLightMove())
                        delay(150)
                        btClient.io?.send(Bts52Util.getLightBarMode())
                        delay(150)
                        btClient.io?.send(Bts52Util.getLightBarColor())
                        delay(150)
                        btClient.io?.send(Bts52Util.getLightColor())
                        delay(150)
                        btClient.io?.send(Bts52Util.getLightModeLeft())
                    }
                }
            }
        }
    }

    /**
     * Adds three ItemBean entries with ids 1 to 3, labelled from string resources. It runs from
     * afterCreate.
     */
    private fun initData() {
        list.add(ItemBean(ResourceUtils.getString(R.string.custom_color_gradient), null, 1))
        list.add(ItemBean(ResourceUtils.getString(R.string.custom_color_marquee), null, 2))
        list.add(ItemBean(ResourceUtils.getString(R.string.color_originality), null, 3))

    }

    /**
     * 选择颜色弹窗
     */
    fun showChooseColorDialog(color: String, type: Int) {
        // Opens a colour picker that closes only through its own buttons, because outside taps,
        // back presses and dragging are disabled. color seeds the picker in "r-g-b" form, and type
        // is passed through to ChooseColorNewDialog unchanged.
        XPopup.Builder(this@LightCustomNewActivity.context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .autoOpenSoftInput(false)
            .autoFocusEditText(false)
            .asCustom(context?.let {
                ChooseColorNewDialog(
                    it, object : ChooseColorNewDialog.onChooseListener {
                        override fun onChoose(color: String) {
                            // The chosen colour comes back as "r-g-b" and is split on "-". For
                            // example, "12-200-255" becomes [lightMode, 12, 200, 255].
                            val split = color.split("-")
                            if (split.isNotEmpty()) {
                                if (!TextUtils.isEmpty(color)) {
                                    val colorData = arrayOf(
                                        lightMode.toUInt(),
                                        split[0].toUInt(),
                                        split[1].toUInt(),
                                        split[2].toUInt()
                                    )
                                    // The Bts13Util model gets an Int array and always updates the
                                    // bar colour, whatever region is selected. Every other model
                                    // goes through setLightColor.
                                    if (device.blueName == "Tribit StormBox Mini+") {
                                        val integers = arrayOf(
                                            lightMode,
                                            split[0].toInt(),
                                            split[1].toInt(),
                                            split[2].toInt()
                                        )
                                        barColor = color
                                        btClient.io?.send(
                                            Bts13Util.setLightBarColor(integers)
                                        )
                                    } else setLightColor(colorData, color)
                                }
                            }
                        }

                        // Cancelling keeps the stored colour and sends nothing.
                        override fun onLater() {

                        }
                    }, color, type
                )
            }
            )
            .show()
    }

    /**
     * Sends the colour to the selected region and stores the string only for that region, so the
     * next dialog for it starts from this colour. When current is 3, nothing is sent or stored.
     */
    private fun setLightColor(colorData: Array<UInt>, color: String) {
        when (current) {
            0 -> {
                btClient.io?.send(Bts52Util.setLightBar(colorData))
                barColor = color
            }
            1 -> {
                btClient.io?.send(Bts52Util.setLightLeft(colorData))
                leftColor = color
            }
            2 -> {
                btClient.io?.send(Bts52Util.setLightRight(colorData))
                rightColor = color
            }
        }

    }

    /*************蓝牙连接**************  */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onStateChanged(state: Boolean) {

    }

    /**
     * 恢复默认确认弹窗
     */
    private fun showResetDialog() {
        // Asks for confirmation before calling deviceReset; cancel only closes the dialog. The
        // connection is checked by the caller and again inside deviceReset.
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.text_light_mode))
            .setPositiveText(ResourceUtils.getString(R.string.ok_one))
            .setNegativeText(ResourceUtils.getString(R.string.cancle))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    deviceReset()
                }
            })
            .show()
    }

    /**
     * Called from getBinding but registers no observers; replies are observed in afterCreate.
     */
    private fun initObserver() {
    }
}
