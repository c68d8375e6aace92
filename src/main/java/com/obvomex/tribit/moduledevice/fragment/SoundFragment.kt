/*
 * Shows the saved hearing-based sound profiles for the connected audio device, lets the user
 * switch one on or off, and draws its left and right ear curves as a chart. Classic Bluetooth
 * state decides whether the list or a "connect Bluetooth" panel is shown; once that link is up,
 * soundConnect opens the ApsComApi link and checkExistingProfiles either shows the create page or
 * fills the list from ApsCtrlApi.getProfiles(). querySoundList then asks the view model for the
 * server copy, and the soundList observer merges it with the device profiles and posts any device
 * profile the server lacks. The sounds list, isSound and activeProfile are shared by the click
 * handlers, the APS callbacks and modeView, which repaints the title icon and chart from them.
 * mBinding, viewModel and adapter are lateinit and set in getBinding, so getBinding must run
 * before any other method touches them.
 */
package com.obvomex.tribit.moduledevice.fragment

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvaza.apscom.ApsComApi
import com.telvaza.apsctrl.ApsCtrl
import com.telvaza.apsctrl.ApsCtrlApi
import com.telvaza.apsctrl.utils.ApsConnectionState
import com.telvaza.apsctrl.utils.ApsDevice
import com.telvaza.apsctrl.utils.ApsProfile
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartType
import com.github.aachartmodel.aainfographics.aachartcreator.AAChartZoomType
import com.github.aachartmodel.aainfographics.aachartcreator.AASeriesElement
import com.github.aachartmodel.aainfographics.aachartcreator.aa_toAAOptions
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AALabels
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AATitle
import com.github.aachartmodel.aainfographics.aatools.AAGradientColor
import com.github.aachartmodel.aainfographics.aatools.AALinearGradientDirection
import com.lxj.xpopup.XPopup
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.SoundBean
import com.obvomex.tribit.databinding.FragmentSoundBinding
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.SingleEarbudsEvent
import com.obvomex.tribit.event.SoundSaveEvent
import com.obvomex.tribit.modulecommon.webview.WebViewActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelSound
import com.obvomex.tribit.modulesound.activity.SoundManagerActivity
import com.obvomex.tribit.modulesound.adapter.SoundListAdapter
import com.obvomex.tribit.modulesound.fragment.ConnectionFragment
import com.obvomex.tribit.utils.AncUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.telvaza.ApsComHandler
import com.obvomex.tribit.utils.telvaza.ApsCtrlHandler
import com.obvomex.tribit.utils.telvaza.TelvazaDataHandler
import com.obvomex.tribit.utils.telvaza.arrayToString
import com.obvomex.tribit.utils.ui.HorizontalScrollBarDecoration
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.LowInfoDialog
import com.obvomex.tribit.utils.ui.dialog.SoundStepDialog

import java.util.UUID

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as listener for classic Bluetooth events, the APS control and communication callbacks and
 * network changes, so each of those sources can switch this fragment between the list, create,
 * no-Bluetooth and no-network panels.
 */
class SoundFragment : ConnectionFragment(), BlueToothReceiver.BluetoothListener, ApsCtrlHandler, ApsComHandler,
    NetworkUtils.OnNetworkStatusChangedListener {
    private lateinit var mBinding: FragmentSoundBinding
    private lateinit var viewModel: ViewModelSound
    private lateinit var adapter: SoundListAdapter
    /**
     * Only assigned by chatData, the title-bar toggle and ApsProcessingUpdateDone; code that reads
     * it first checks ::activeProfile.isInitialized, because nothing sets it until a profile has
     * been loaded or chosen.
     */
    private lateinit var activeProfile: ApsProfile
    /**
     * Backing list of the adapter; when filled by profileView or the soundList observer, addSound
     * puts the "add" entry last, which is why a click on position sounds.size - 1 opens the create
     * page.
     */
    private val sounds = ArrayList<SoundBean>()
    /**
     * Scratch list of device profile names: the soundList observer removes every name the server
     * also returned, so whatever is left are device profiles that exist only locally, and
     * updateSound reads its first entry.
     */
    private val soundName = ArrayList<String>()
    /**
     * Chart data for the two ear series; the eight zeros draw a flat line at 0 dB until chatData
     * replaces them with a loaded profile's values.
     */
    private var leftLine: Array<Any> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0)
    private var rightLine: Array<Any> = arrayOf(0, 0, 0, 0, 0, 0, 0, 0)
    private var LightTag = "light_on"
    private var checkedIndex = 0 //选中音效序号
    private var isCreate = false//是否显示增加音效页
    private var isSound = false//当前是否开启音效
    private var isTesting = false//是否在进行听力测试
    private var checkedSound: SoundBean? = null //当前选中的音效
    private var profileSize = 0 //Profile 个数
    private var soundMode = 1 //音效模式
    private var handler: TelvazaDataHandler? = null
    /**
     * These starting fills are replaced by soundOn or soundOff in modeView before chatView, the
     * only reader, ever draws the chart.
     */
    var leftFillColor = AAGradientColor.linearGradient(
        AALinearGradientDirection.ToBottom,
        "#FFFFE900", "#FFFFE900"
    )
    var rightFillColor = AAGradientColor.linearGradient(
        AALinearGradientDirection.ToBottom,
        "#624ef500", "#624EF666"
    )
    var leftLineColor: String = "#FFE900"
    var rightLineColor: String = "#624EF6"
    /**
     * Read once from shared preferences when the fragment is constructed and copied into every
     * SoundBean built here, so a change to the stored value is not seen by an existing instance.
     */
    val email = SPUtils.getInstance().getString("save_email")
    private lateinit var btClient: BtClient
    /**
     * Set in onResume to whether the device was marked connected just before blueDisconnect clears
     * that flag; the Bluetooth button only tries to enable the adapter when this is false.
     */
    private var isBlueSet = false//是跳转到蓝牙设置页面
    private var hasProfile = false //是否已有profile
    /**
     * Set by the create button and cleared by showStepsDialog, so that when the APS link comes up
     * later, connectionHandlingActivityConnected knows to open the steps dialog.
     */
    private var showStep = false//是否显示创建音效的步骤

    /**
     * Maps each ear diagram value f to -f - 10 for the chart, so 30 becomes -40 and -30 becomes
     * 20; on the reversed y axis this puts larger diagram values lower.
     */
    private fun chatData(profile: ApsProfile) {
        activeProfile = profile
        val list = ArrayList<Any>()
        val list2 = ArrayList<Any>()
        for (f in activeProfile.diagramLeftEar) {
            list.add(-f - 10)
        }
        leftLine = list.toTypedArray()
        for (f in activeProfile.diagramRightEar) {
            list2.add(-f - 10)
        }
        rightLine = list2.toTypedArray()
    }

    /**
     * Adds a hidden title-bar light icon that toggles the sound effect; it acts only when the
     * classic Bluetooth link to this device is up and hasProfile is true.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.addActionIcon(
            R.mipmap.light_off,
            LightTag, 46, 24) {
            if (!BlueToothReceiver.isConnectClassicBT(device.address)) {
                ToastUtils.show(ResourceUtils.getString(R.string.tv_connect_blue_first))
                return@addActionIcon
            }
            // Prefers the profile the device reports as loaded; otherwise it makes the first list
            // entry's profile active by matching its name, which needs sounds to be non-empty.
            if (hasProfile) {
                if (ApsCtrlApi.getLoadedProfile() != null) {
                    activeProfile = ApsCtrlApi.getLoadedProfile()
                    ApsCtrlApi.setActiveProfile(activeProfile)
                } else {
                    for (profile in ApsCtrlApi.getProfiles()) {
                        if (profile.name == sounds[0].perSoundName) {
                            activeProfile = profile
                            ApsCtrlApi.setActiveProfile(activeProfile)
                        }
                    }
                }
                // isSound is flipped only once a profile is known, and only the bean with the
                // active profile's name gets the new checked state; modeView then repaints icon,
                // colors and chart.
                if (::activeProfile.isInitialized) {
                    isSound = !isSound
                    for (bean in sounds) {
                        if (bean.perSoundName == activeProfile.name) {
                            bean.isChecked = isSound
                        }
                    }
                    chatData(activeProfile)
                    modeView()
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // The icon stays hidden and the create panel closed until checkExistingProfiles or
        // showListView decides which page applies.
        actionView(false)
        mBinding.llCreate.visibility = View.GONE
        val activityDevice = BlueToothReceiver.activityDevice
        BlueToothReceiver(mBinding.root.context, this)
        NetworkUtils.registerNetworkStatusChangedListener(this)
        btClient = BtClient.getInstance(TribitApp.instance)
        // Bytes read by the shared BtClient arrive here through LiveData tied to this fragment's
        // lifecycle; null values are dropped before onDataReceived filters by device address.
        btClient.receiveData.observe(this, { data ->
            if (data != null) {
                onDataReceived(data)
            }
        })

    }

    private fun initString() {
        setTitleBar(ResourceUtils.getString(R.string.tv_sound_title))
        mBinding.llNoBluetooth.tvNoNet.text =
            ResourceUtils.getString(R.string.tv_connect_blue_first)
        mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.blue_tooth_setting)
        mBinding.llNoNet.tvNoNet.text =
            ResourceUtils.getString(R.string.net_warning)
        mBinding.tvLow.text = ResourceUtils.getString(R.string.tv_connect_tribit)
        mBinding.tvContent.text = ResourceUtils.getString(R.string.tv_sound_tip)
        mBinding.btnCreate.text = ResourceUtils.getString(R.string.tv_create_turn)
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.tv_sound_on)
        mBinding.btnYes.text = ResourceUtils.getString(R.string.tv_yes)
        mBinding.tvLeft.text = ResourceUtils.getString(R.string.tv_voice_left)
        mBinding.tvRight.text = ResourceUtils.getString(R.string.tv_voice_right)
    }

    /**
     * Shows or hides the light icon added in afterCreate; the cast assumes the view registered
     * under LightTag is an ImageView.
     */
    private fun actionView(isShow: Boolean) {
        val actionView = titleBar.getActionView(LightTag)
        if (isShow) {
            (actionView as ImageView).visibility = View.VISIBLE
        } else {
            (actionView as ImageView).visibility = View.GONE
        }
    }

    /**
     * Registers for EventBus so soundSave and singleEarbuds can receive events; onDestroy
     * unregisters it.
     */
    override fun initParams(bundle: Bundle?) {
        EventBus.getDefault().register(this)
    }

    /**
     * Inflates the layout and builds the view model, observers, adapter and click handlers in this
     * order; initAdapter and initListener need mBinding, and the observers need viewModel to
     * exist.
     */
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_sound, container, false)
        mBinding.lifecycleOwner = this

        val application = requireActivity().application
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory(application)
        val viewModelProvider = ViewModelProvider(this, viewModelFactory)
        viewModel = viewModelProvider[ViewModelSound::class.java]
        mBinding.viewmodel = viewModel
        initObserver()
        initAdapter()
        initListener()
        return mBinding
    }

    /**
     * Applies isSound to the title icon, title text and chart colors, reports a usage point for
     * the state, and redraws the chart with the current leftLine and rightLine.
     */
    private fun modeView() {
        val actionView = titleBar.getActionView(LightTag)
        if (isSound) {
            (actionView as ImageView).setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_on))
            mBinding.tvTitle.text = ResourceUtils.getString(R.string.tv_sound_on)
            soundOn()
            UpdateUtils.synchPoint("32104_72", device.blueName)
        } else {
            (actionView as ImageView).setImageDrawable(ResourceUtils.getDrawable(R.mipmap.light_off))
            mBinding.tvTitle.text = ResourceUtils.getString(R.string.tv_sound_off)
            soundOff()
            UpdateUtils.synchPoint("32104_71", device.blueName)
        }
        chatView()
    }

    /**
     * Sets the colored line and gradient fill used for each ear while a sound profile is active.
     */
    private fun soundOn() {
        leftLineColor = "#FFE900"
        rightLineColor = "#624EF6"
        leftFillColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#FFE90000", "#FFE90066"
        )
        rightFillColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#624ef500", "#624EF666"
        )
    }

    /**
     * Sets the same grey line and fill for both ears so the curve stays visible but reads as
     * inactive.
     */
    private fun soundOff() {

        leftLineColor = "#707070"
        rightLineColor = "#707070"
        leftFillColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#70707066", "#70707000"
        )
        rightFillColor = AAGradientColor.linearGradient(
            AALinearGradientDirection.ToBottom,
            "#70707066", "#70707000"
        )
    }

    /**
     * The devices observer connects to a found APS device only when it has the one hard-coded name
     * and the same address as this fragment's device, and caches it in UpdateUtils.apsDevices by
     * that address.
     */
    private fun initObserver() {

        viewModel.devices.observe(this, Observer { list ->
            if (list.isNotEmpty()) {
                for (apsDevice in list) {
                    if (apsDevice.name == "Tribit FlyBuds C1 Pro" && apsDevice.identifier == device.address) {
                        UpdateUtils.apsDevices.put(device.address, apsDevice)
                        LogUtils.d("发现设备-- ${apsDevice.name} ${apsDevice.identifier} ${apsDevice.bredrServiceUuid} ")
                        ApsComApi.connectToDevice(apsDevice);
                    }
                }
            }
        })
        // Rebuilds sounds from the server list, keeping only entries whose names also exist as
        // device profiles, in reversed server order.
        viewModel.soundList.observe(this, Observer { list ->
            if (list.isNotEmpty()) {
                sounds.clear()
                soundName.clear()
                val profileList = ApsCtrlApi.getProfiles()
                for (profile in profileList) {
                    soundName.add(profile.name)
                }
                //升序插入
                for (bean in list.reversed()) {
                    // The server bean for the active profile takes its checked state from the
                    // device, so the server's stored flag does not override what the device
                    // reports.
                    if (::activeProfile.isInitialized) {
                        if (bean.perSoundName == activeProfile.name) {
                            bean.isChecked =
                                activeProfile.remoteStatus == ApsProfile.ProfileRemoteStatus.APS_ACTIVE
                        }
                    }
                    // Example: device profiles A, B and C with server entries C, A give sounds A,
                    // C and leave B in soundName for updateSound.
                    if (soundName.contains(bean.perSoundName)) {
                        soundName.remove(bean.perSoundName)
                        sounds.add(bean)
                    }
                }
                // After updateSound inserts the local-only profile at the front and addSound
                // appends the add entry, the example list reads B, A, C, add.
                updateSound(profileList)//更新音效
                addSound()//可创建音效
                addSocrollBar()
                modeView()
                adapter.notifyDataSetChanged()
            } else {
                // An empty server list leads to a post only when sounds holds exactly one profile
                // besides the add entry.
                if (sounds.size==2) {
                    viewModel.postProfile(this, sounds[0])
                }
            }
        })
    }

    /**
     * Takes the first device profile missing on the server, puts it at the front of sounds and
     * posts it through the view model; if it is active, isSound is turned on.
     */
    private fun updateSound(profileList: List<ApsProfile>) {
        if (soundName.size > 0) {
            profileList.forEach {
                // Only soundName[0] is handled per call, so with two local-only profiles the
                // second waits for a later pass of the observer.
                if (soundName[0] == it.name) {
                    val array = SoundBean(
                        it.name, arrayToString(it.diagramLeftEar), arrayToString(it.diagramRightEar),
                        DateUtils.getProductId(device.blueName),
                        DateUtils.getEquipId(device.blueName, device.address), device.address,
                        email,
                        it.remoteStatus == ApsProfile.ProfileRemoteStatus.APS_ACTIVE
                    )
                    if (array.isChecked) {
                        isSound = true
                    }
                    sounds.add(0, array)
                    viewModel.postProfile(this, array)
                }
            }
        }
    }

    /**
     * Clicking the last item opens the create page; clicking an already checked item does nothing;
     * any other click makes that item the only checked one and loads its device profile.
     */
    private fun initAdapter() {
        adapter = SoundListAdapter(R.layout.item_sound, sounds).apply {
            setOnItemClickListener { adapter, _, position ->
                if (position == sounds.size - 1) {//添加音效
                    showCreate()
                    actionView(false)
                    isCreate = true
                    return@setOnItemClickListener
                } else {//选中或取消
                    // checkedSound is kept in a field and read again below, so the click must
                    // leave it pointing at the item just tapped.
                    checkedSound = sounds[position]
                    if (checkedSound!!.isChecked) {
                        LogUtils.d("当前已选中 ${checkedSound!!.perSoundName}")
                        return@setOnItemClickListener
                    }
                }
                // Unchecks every bean first so at most one stays checked after the click, and
                // isSound is forced on because picking a profile also enables it.
                for (bean in sounds) {
                    bean.isChecked = false
                }
                checkedIndex = position
                checkedSound!!.isChecked = true
                isSound = true

                // The device profile is matched by name; if none matches, chart data and the
                // active profile stay as they were while the list still shows the new selection.
                ApsCtrlApi.getProfiles()!!.forEach {
                    if (it.name == checkedSound!!.perSoundName) {
                        chatData(it)
                        ApsCtrlApi.setActiveProfile(it)
                    }
                }
                modeView()
                adapter.notifyDataSetChanged()
            }
        }
        // Horizontal list, which updateProgressView and addSocrollBar rely on when they read
        // visible positions.
        mBinding.rvSounds.run {
            layoutManager = LinearLayoutManager(mBinding.root.context, LinearLayoutManager.HORIZONTAL, false)
            mBinding.rvSounds.adapter = this@SoundFragment.adapter
        }
    }

    /**
     * Wires the manage, Bluetooth, service, create and scroll handlers; the manage button uses
     * PrivateTextUtil.isFastClick to gate repeated taps.
     */
    private fun initListener() {
        mBinding.btnYes.setOnClickListener { v: View ->
            if (PrivateTextUtil.isFastClick()) {
                ActivityUtils.startActivity(SoundManagerActivity::class.java)
            }
        }
        // If the adapter is off and isBlueSet is false, turns it on and waits five seconds; if the
        // device is still not connected by then, restores the button text and shows a toast.
        // Otherwise it opens the system Bluetooth settings.
        mBinding.llNoBluetooth.btnConnect.setOnClickListener { v: View ->
            if (!isBlueSet && !BluetoothAdapter.getDefaultAdapter().isEnabled) {
                BluetoothAdapter.getDefaultAdapter().enable()
                mBinding.llNoBluetooth.btnConnect.text =
                    ResourceUtils.getString(R.string.blue_tooth_open)
                lifecycleScope.launch {
                    delay(5000)
                    if (!device.isConnected) {
                        mBinding.llNoBluetooth.btnConnect.text =
                            ResourceUtils.getString(R.string.blue_tooth_setting);
                        ToastUtils.show(ResourceUtils.getString(R.string.blue_tooth_open_red))
                    }
                }
            } else {
                startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
            }
        }
        // Closes all BtClient connections before opening the service web page.
        mBinding.tvLow.setOnClickListener { v: View? ->
            btClient.closeConnections()
            WebViewActivity.startWithUrl(ResourceUtils.getString(R.string.link_service), "https://www.telvaza.com")
        }
        // With the APS link already up, the steps dialog opens at once; otherwise soundConnect
        // starts the link, and showStep makes the connected callback open the dialog later.
        mBinding.btnCreate.setOnClickListener { v: View ->
            showStep = true
            if (ApsComApi.getState() == ApsConnectionState.CONNECTED) {
                showStepsDialog()
            } else {
                soundConnect()
            }
        }
        // Updates the progress bar only once scrolling stops, not on every scroll step.
        mBinding.rvSounds.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateProgressView()
                }
            }
        })
    }

    /**
     * Uses the last fully visible position plus one, with 5 as the lowest value: index 7 gives 8,
     * and index 2 or no visible item (-1) gives 5.
     */
    private fun updateProgressView() {
        val last =
            (mBinding.rvSounds.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() + 1
        if (last < 5) {
            mBinding.pbSound.progress = 5
        } else {
            mBinding.pbSound.progress = last
        }
        LogUtils.d("最后一个 ${mBinding.pbSound.progress}")

    }


    /**
     * Draws both ear series as filled spline areas with no axis, legend, tooltip, markers or
     * labels; the y axis is reversed and bounded from -20 to 85.
     */
    private fun chatView() {
        val aaChartModel = AAChartModel()
            .chartType(AAChartType.Areaspline)
            .zoomType(AAChartZoomType.None)
            .markerRadius(0f)
            .dataLabelsEnabled(false)
            .xAxisVisible(false)
            .yAxisReversed(true)
            .yAxisGridLineWidth(1f)
            .yAxisMax(85f)
            .yAxisMin(-20f)
            .legendEnabled(false)
            .touchEventEnabled(false)
            .tooltipEnabled(false)
            .colorsTheme(arrayOf("#ffffff"))
            .series(
                arrayOf(
                    AASeriesElement()
                        .allowPointSelect(false)
                        .fillColor(leftFillColor)
                        .color(leftLineColor)
                        .data(leftLine),
                    AASeriesElement()
                        .allowPointSelect(false)
                        .fillColor(rightFillColor)
                        .color(rightLineColor)
                        .data(rightLine)
                )
            )

        //build one aaOptions object
        val aaOptions = aaChartModel.aa_toAAOptions()
        // Fixes y ticks at steps of 20 from -20 to 80, shows them with a "dB" suffix and drops the
        // axis title.
        aaOptions.yAxis?.tickPositions(
            arrayOf(
                -20f, 0f, 20f, 40f, 60f, 80f
            )
        )?.gridLineColor("#88888B")?.title(AATitle().text(""))?.labels(
            AALabels()
                .format("{value}dB")
        )
        mBinding.aaCv.setClearBackgroundColor(true)
        // Returning true consumes every touch, so the chart cannot be dragged or tapped.
        mBinding.aaCv.setOnTouchListener { _, _ -> true }
        mBinding.aaCv.aa_evaluateTheJavaScriptStringFunction("")
        mBinding.aaCv.aa_drawChartWithChartOptions(aaOptions)
    }

    /**
     * Strings are applied again on each resume, and the title-bar back button runs checkEdit so it
     * returns from the create page to the list when profiles exist.
     */
    override fun onResume() {
        super.onResume()
        initString()
        titleBar.setNavigationOnClickListener { v: View? -> checkEdit() }

        // Both the classic Bluetooth link to this device and an enabled adapter are required
        // before the list page is shown and the APS link is started.
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.bluetoothAdapter.isEnabled) {
                normalView()
                soundConnect()
                updateProgressView()
                return
            }
        }
        // Must be read before blueDisconnect, which sets device.isConnected to false.
        isBlueSet = device.isConnected
        blueDisconnect()
    }

    /**
     * Uses the existing APS connection if there is one; otherwise apsConnect starts one and the
     * connected callback checks profiles later.
     */
    private fun soundConnect() {
        /**
         * 检测已连接的设备及aps服务器返回的Profiles
         */
        if (ApsComApi.getState() == ApsConnectionState.CONNECTED) {
            checkExistingProfiles()
        } else {
            apsConnect()
        }
        updateProgressView()
    }

    /**
     * Builds an APS device from the classic address and name with a fixed service UUID, registers
     * it as discovered and connects; the local name shadows the fragment's device property, hence
     * this.device.
     */
    private fun apsConnect() {
        val device = ApsDevice(
            this.device.address,
            this.device.blueName,
            UUID.fromString("0000fdb3-4625-4ab6-8a7b-91fb8e4f1dbc")
        )
        ApsCtrl.getSharedManager().registerDiscovered(device)
        ApsComApi.connectToDevice(device)
    }


    /**
     * Hides the progress indicator and passes the found devices to the view model, where the
     * devices observer picks the one to connect.
     */
    override fun ApsComBtDeviceDiscovered(foundDevices: ArrayList<ApsDevice>?) {
        if (foundDevices != null) {
            viewModel.setProgressVisibility(View.GONE)
            viewModel.setDevices(foundDevices)
        }
    }

    /**
     * Adapter state changes show the list only when the adapter is on and the classic link to this
     * device is up; any other case shows the no-Bluetooth panel.
     */
    override fun onStateChanged(state: Boolean) {
        if (state && SystemUtil.isConnectClassic(device.address)) {
            normalView()
        } else {
            blueDisconnect()
        }
    }

    /**
     * Marks the device disconnected, hides the content and the light icon, and shows the
     * no-Bluetooth panel with its settings label.
     */
    private fun blueDisconnect() {
        device.isConnected = false
        mBinding.refresh.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text =
            ResourceUtils.getString(R.string.blue_tooth_setting)
        lightGone()
    }

    /**
     * Marks the device connected, posts ConnectStatus(true) on EventBus and hides both warning
     * panels.
     */
    private fun normalView() {
        device.isConnected = true
        EventBus.getDefault().post(ConnectStatus(true))
        mBinding.refresh.visibility = View.VISIBLE
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
    }

    /**
     * Events for any other device, or with a null device, are ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null || device.address != blueDevice.address) {
            return
        }
        if (isConnected) {//点击连接
            normalView()
        } else {//断开连接
            blueDisconnect()
        }
    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    /**
     * Only shows the not-supported dialog while this fragment is visible.
     */
    override fun showDisconnectedError() {
        if (isVisible) {
            DialogDefault.showSoundNotSupportDialog(mBinding.root.context)
        }
    }

    /**
     * Undoes the EventBus and network listener registrations made in initParams and afterCreate.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        super.onDestroy()
    }

    fun onBluetoothRemoved() {

    }

    /**
     * Drops data while hidden or when it comes from another address; frames whose first byte is
     * 0x09 are parsed, with the parser chosen by device name.
     */
    fun onDataReceived(receive: ReceiveData) {
        val data: ByteArray = receive.data
        if (!isVisible || device.address != receive.address) return
        LogUtils.d("接收数据 ${data.asList()}")
        //单耳
        if (data[0] == 0x09.toByte()) {
            val byteReceive =
                (if (device.blueName == "Tribit FlyBuds C1 Pro") Btha2BlueUtil.getReceive(data) else Bts35BlueUtil.getReceive(
                    data
                ))
            if (byteReceive.name == "Tribit FlyBuds C1 Pro") {
            }
        }
    }

    /**
     * When the fragment is shown again with the classic link up and the adapter on, profiles are
     * checked again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (btClient.bluetoothAdapter.isEnabled) {
                soundConnect()
            }
        }
    }

    override fun onDisconnected() {
        netDisconnected()
    }

    /**
     * On network return the list page comes back only if the device is connected; otherwise the
     * no-network panel gives way to the no-Bluetooth panel.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        if (device.isConnected) {
            normalView()
        } else {
            mBinding.llNoNet.root.visibility = View.GONE
            blueDisconnect()
        }
    }

    /**
     * Network loss shows only the no-network panel and leaves the Bluetooth panel hidden.
     */
    private fun netDisconnected() {
        mBinding.llNoBluetooth.root.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.VISIBLE
    }

    private fun lightGone() {
        val actionView = titleBar.getActionView(LightTag)
        (actionView as ImageView).visibility = View.GONE
    }

    /**
     * Runs on the main thread, and only while the fragment is attached, since it needs a context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun singleEarbuds(eventBus: SingleEarbudsEvent) {
        context?.let {
            DialogDefault.showSingleTestDialog(it)
        }
    }

    /**
     * From the create page with profiles present, the back arrow returns to the list; in any other
     * case it finishes the top activity.
     */
    private fun checkEdit() {
        if (isCreate && hasProfile) {
            showListView()
        } else {
            ActivityUtils.getTopActivity().finish()
        }
    }

    /**
     * Consumes the back press only in the create-page case; otherwise the base class handles it.
     */
    override fun onBackPressedSupport(): Boolean {
        if (isCreate && hasProfile) {
            showListView()
            return true
        }
        return super.onBackPressedSupport()
    }

    /**
     * A saved sound closes the create page and shows the list again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun soundSave(info: SoundSaveEvent) {
        isCreate = false
        showListView()
    }

    /**
     * Also reports a usage point and shows the light icon, since the list page is where it
     * applies.
     */
    private fun showListView() {
        isCreate = false
        mBinding.llCreate.visibility = View.GONE
        mBinding.llList.visibility = View.VISIBLE
        UpdateUtils.synchPoint("32104_7", device.blueName)
        actionView(true)
    }

    /**
     * The dialog can only be closed from inside it, not by tapping outside or pressing back.
     */
    private fun showLowDialog() {
        val popView = XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(context?.let { LowInfoDialog(it) })
        popView.show()
    }

    /**
     * Switches ANC mode before showing the steps dialog and clears showStep so a later connection
     * does not reopen it; cancelling the dialog calls AncUtil.switchAnc.
     */
    private fun showStepsDialog() {
        AncUtil.switchAncMode(lifecycleScope, device, btClient)
        showStep = false
        val popView = XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                context?.let {
                    activity?.let { it1 ->
                        SoundStepDialog(it, it1, object : SoundStepDialog.Listener {
                            override fun onStartAnc() {

                            }

                            override fun onCancelAnc() {
                                AncUtil.switchAnc(lifecycleScope, device, btClient)
                            }
                        })
                    }
                }
            )
        popView.show()
    }

    /**
     * Called once the APS link is up: marks the host activity as supporting sound, which assumes
     * it is a DeviceControlActivity, then loads profiles and opens the steps dialog if the create
     * button asked for it.
     */
    override fun connectionHandlingActivityConnected() {
        LogUtils.d("Device successfully connected")
        activity?.let { (it as DeviceControlActivity).isSupportSound = true }
        checkExistingProfiles()
        if (showStep) {
            showStepsDialog()
        }
    }

    /**
     * The result arrives through the soundList observer set up in initObserver.
     */
    private fun querySoundList() {
        viewModel.getSoundList(this, device.blueName,device.address )
    }

    /**
     * 检测连接成功的设备上已有的Profiles
     */
    private fun checkExistingProfiles() {
        // With no user profiles the create page is shown and hasProfile is cleared, so back and
        // the light icon do not lead to an empty list.
        if (ApsCtrlApi.getNumberOfUserProfiles() == 0) {//已有Profiles为空
            LogUtils.d("没有Profiles 开始听力检测")
            hasProfile = false
            isCreate = true
            showCreate()
            actionView(false)
        } else {//显示列表页面
            // Chart data comes from the loaded profile if there is one; otherwise leftLine and
            // rightLine keep their last values.
            if (ApsCtrlApi.getLoadedProfile() != null) {//有音效加载
                LogUtils.d("显示Profiles页面  ${ApsCtrlApi.getLoadedProfile().name}")
                chatData(ApsCtrlApi.getLoadedProfile())
            }
            hasProfile = true
            mBinding.llList.visibility = View.VISIBLE
            mBinding.llCreate.visibility = View.GONE
            isCreate = false
            actionView(true)
            profileView()
        }
    }

    /**
     * 显示创建页
     */
    private fun showCreate() {
        mBinding.llList.visibility = View.GONE
        mBinding.llCreate.visibility = View.VISIBLE
    }

    /**
     * 显示已有Profile列表
     */
    private fun profileView() {
        // Rebuilds sounds from device profiles and resets isSound, so it is on only if one of them
        // reports an active remote status.
        sounds.clear()
        isSound = false
        val profileList = ApsCtrlApi.getProfiles()
        profileSize = profileList.size
        LogUtils.d("所有Profiles  ${profileList.size}")
        // checkedIndex counts positions in the device list, including skipped temporary profiles,
        // so it can differ from the bean's position in sounds.
        for ((index, profile) in profileList.withIndex()) {
            // Profiles with this name are deleted from the device while the loop runs and never
            // reach the list.
            if (profile.name == "tempName") {//过滤临时音效
                ApsCtrlApi.deleteProfile(profile)
                continue
            }
            val array = SoundBean(
                profile.name,
                arrayToString(profile.diagramLeftEar),
                arrayToString(profile.diagramRightEar),
                DateUtils.getProductId(device.blueName),
                DateUtils.getEquipId(device.blueName, device.address), device.address,
                email,
                profile.remoteStatus == ApsProfile.ProfileRemoteStatus.APS_ACTIVE
            )
            array.sort = -1
            if (array.isChecked) {
                // If more than one profile reports active, the last one's index is kept.
                checkedIndex = index
                isSound = true
            }
            // Skips a bean that equals one already added, so duplicate profiles appear once.
            if (!sounds.contains(array)) {
                sounds.add(array)
            }
        }
        adapter.notifyDataSetChanged()
        modeView()
        addSound()
        addSocrollBar()
        // Starts the server query; its observer then reorders sounds and posts local-only
        // profiles.
        querySoundList()

    }

    /**
     * Adds the scroll bar decoration once the list holds more than five items, and only if one is
     * not already attached, so repeated calls do not stack bars.
     */
    private fun addSocrollBar() {
        if (sounds.size > 5 && (0 until mBinding.rvSounds.itemDecorationCount).none {
                mBinding.rvSounds.getItemDecorationAt(it) is HorizontalScrollBarDecoration
            }) {
            mBinding.rvSounds.addItemDecoration(HorizontalScrollBarDecoration())
        }

    }

    /**
     * Sizes the progress bar to the list; with more than five items it starts at 5 and is shown,
     * otherwise it stays invisible but keeps its space.
     */
    private fun pbView() {
        mBinding.pbSound.max = sounds.size
        if (sounds.size > 5) {
            mBinding.pbSound.progress = 5
            mBinding.pbSound.visibility = View.VISIBLE
        } else {
            mBinding.pbSound.visibility = View.INVISIBLE
        }
    }

    /**
     * Builds the "add" entry with empty ear data and appends it only when sounds holds no equal
     * bean, so repeated calls leave a single add entry.
     */
    private fun addSound() {
        val array: SoundBean =
            SoundBean(
                ResourceUtils.getString(
                    R.string.tv_sound_add
                ), "", "", DateUtils.getProductId(device.blueName),
                DateUtils.getEquipId(device.blueName, device.address), device.address, email
            )
        if (!sounds.contains(array)) {
            sounds.add(array)
        }
    }

    /**
     * 冲突Profiles，获取云端最新版本
     */
    override fun ApsProfileMismatch() {
        // Any exception from saving the received profile is printed and swallowed, so the callback
        // always returns normally.
        try {
            ApsCtrlApi.saveReceivedProfile(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 更新回调
     */
    override fun ApsProcessingUpdateDone() {
        LogUtils.d("ApsProcessingUpdateDone 更新完成")
        // getLoadedProfile is checked for null first, so nothing changes when the device has no
        // loaded profile.
        if (ApsCtrlApi.getLoadedProfile() != null) {
            val profile = ApsCtrlApi.getLoadedProfile()
            // Only a loaded profile with a different name, or any loaded profile while
            // activeProfile is unset, changes state: it becomes the only checked entry, and
            // isSound follows its remote status.
            if (!::activeProfile.isInitialized || profile.name != activeProfile.name) {
                activeProfile = profile!!
                for (bean in sounds) {
                    if (bean.perSoundName == activeProfile.name) {
                        bean.isChecked =
                            activeProfile.remoteStatus == ApsProfile.ProfileRemoteStatus.APS_ACTIVE
                        LogUtils.d("ApsProcessingUpdateDone 更新完成 ${bean.isChecked}")
                        isSound = bean.isChecked
                    } else {
                        bean.isChecked = false
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }


}
