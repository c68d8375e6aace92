/*
 * Shows a Compose screen for choosing a headset's ambient sound mode and keeps it in step with the
 * device over Bluetooth. onCreate restores the DeviceInfo saved under device_info1, builds the UI,
 * asks btClient for the current mode, and feeds each non-null ReceiveData from
 * btClient.receiveData into onDataReceived. The per-protocol parsers there write the mode into
 * ViewModelAmbient. The composables observe ancMode, ancNormal and the title LiveData, so a device
 * reply and a tap both redraw through the same state. A tap in ModeView checks the connection,
 * updates the view model and sends the mode with setEvnMode, either at once or after a 600 ms
 * debounce, depending on the device name.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.*
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.statusBarsHeight
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.commondialog.dialog.base.BaseListDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.event.ActivityDeviceEvent
import com.obvomex.tribit.event.AncEvent
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelAmbient
import com.obvomex.tribit.ui.ComposeTopBarSampleTheme
import com.obvomex.tribit.ui.DiveLine
import com.obvomex.tribit.ui.GreenChecked
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.UpdateUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements BluetoothListener so the BlueToothReceiver built in onCreate can report to this
 * screen; of its callbacks, only onStateChanged reacts, with a toast when the state turns false.
 */
class AmbientSoundActivity : AppCompatActivity(), BlueToothReceiver.BluetoothListener{
    /**
     * Assigned from shared preferences in onCreate before setContent, because Greeting and
     * ModeView read blueName and address while composing, and every Bluetooth branch compares
     * addresses against it.
     */
    private lateinit var device : DeviceInfo
    val viewModel : ViewModelAmbient by viewModels()
    /**
     * Initial mode for the ModeView checkmark until ancMode has a value; 1 is the first row's type
     * in every device list.
     */
    private var type = 1
    /**
     * EQ preset name, read in onCreate only for the device name that gets the extra normal-mode
     * row; it selects the EQ data that is resent after a mode change.
     */
    private var eqName = ""
    private lateinit var receiver: BlueToothReceiver
    lateinit var btClient: BtClient
    /**
     * Pending debounced send for the debounced device name; it is kept so a new tap can cancel the
     * previous send before posting its own.
     */
    private var clickRunnable: Runnable? = null
    private var isAncSeted = false
    /**
     * Posts to the main looper, so the debounced setEvnMode runs on the UI thread; onDestroy
     * clears it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Debounce window in milliseconds. Taps at 0 ms and 400 ms cancel the first runnable, so only
     * one send happens, at 1000 ms.
     */
    private val DELAY_MILLIS: Long = 600
    private val appBarHorizontalPadding = 4.dp
    /**
     * Width of the back-button area: 72 dp minus the 4 dp padding gives 68 dp, at the full app-bar
     * height.
     */
    private val titleIconModifier = Modifier
        .fillMaxHeight()
        .width(72.dp - appBarHorizontalPadding)
    @Composable
    private fun TopBarTitle() {
        // The spacer takes the status bar's height because GuidePage lets content draw behind the
        // system bars. statusBarsHeight reads insets from the ProvideWindowInsets wrapper in
        // GuidePage, so this composable needs that ancestor.
        Column {
            Spacer(
                Modifier
                    .statusBarsHeight()
                    .fillMaxWidth()
            )
            TopAppBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                backgroundColor = colorResource(id = R.color.color_background),
                elevation = 0.dp,
                content = {
                    Box(
                        modifier = Modifier.height(44.dp),
                        contentAlignment = Alignment.TopStart
                    ){
                        // The back button and the title are two Rows stacked in the same Box. The
                        // first Row is limited to titleIconModifier's width; the second fills the
                        // Box and centres the title vertically.
                        Row(
                            modifier = titleIconModifier,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                                IconButton(
                                    onClick = { finish() },
                                ) {
                                    Icon(Icons.Default.ArrowBack, "Back")
                                }
                            }
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            ProvideTextStyle(value = MaterialTheme.typography.h6) {
                                CompositionLocalProvider(
                                ) {
                                    Text(
                                        text = ResourceUtils.getString(R.string.mine_3),
                                        color = colorResource(id = R.color.white)
                                    )
                                }
                            }
                        }
                    }
                },
            )
        }
    }

    @Composable
    private fun Greeting() {
        // Style for row labels; s1Style below is the smaller, dimmer style for the description
        // under the mode list.
        val textStyle = TextStyle(
            color = colorResource(id = R.color.white),
            fontSize = 15.sp
        )
        val s1Style = TextStyle(

            color = colorResource(id = R.color.color_another_white),
            fontSize = 13.sp
        )
        // The content is a single column: an optional normal-mode row or a divider, then the mode
        // rows from ModeView, then the description text from ancModeTitle.
        Scaffold(
            topBar = { TopBarTitle() },
            backgroundColor  = colorResource(id = R.color.color_main_bg),
            content ={ innerPadding ->
                Column(
                    modifier = Modifier.padding(innerPadding),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Falls back to the device_9 string until ancModeTitle emits.
                    val s = viewModel.ancModeTitle.observeAsState(
                        ResourceUtils.getString(
                            R.string.device_9
                        )
                    )
                    // Only this device name gets the row that opens showNormalDialog; every other
                    // name gets a plain divider instead.
                    if (device.blueName == "Tribit FlyBuds C1 Pro")
                    {
                        Spacer(modifier = Modifier.size(10.dp))
                        // Current normal-mode label from the view model, or device_89 until it
                        // emits; it is shown at the row's right, before the arrow.
                        val s2 = viewModel.ancModeOther.observeAsState(
                            ResourceUtils.getString(
                                R.string.device_89
                            )
                        )
                        Button(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(60.dp)
                                .background(colorResource(id = R.color.color_background)),
                            onClick = {
                                showNormalDialog()
                            },
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = colorResource(id = R.color.color_background),
                                contentColor = Color.Transparent,
                                disabledBackgroundColor = Color.Transparent,
                                disabledContentColor = Color.Transparent,
                            ),
                        ) {
                            Text(text = ResourceUtils.getString(R.string.device_88), modifier = Modifier.weight(1f), style = textStyle)
                            Text(text = s2.value, modifier = Modifier.wrapContentSize(), color = colorResource(id = R.color.color_another_white), style = textStyle)
                            Spacer(modifier = Modifier.size(5.dp))
                            Image(
                                painter = painterResource(id = R.drawable.ic_arrow),
                                contentDescription = "normal mode",
                            )
                        }
                        Spacer(Modifier.size(10.dp))
                    }else
                    {
                        Divider(
                            modifier = Modifier.height(1.dp),
                            color = colorResource(id = R.color.color_line)
                        )
                    }
                    ModeView(style = textStyle)
                    Text(text = s.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(
                                15.dp,
                            ), style = s1Style)
                }
            }
        )
    }

    /**
     * Describes one mode row. name and iconId are resource ids, type is the value passed to
     * onSelectionChange and compared with ancMode to place the checkmark, and isDive adds a
     * DiveLine under the row.
     */
    class ModeButton(style: TextStyle, name: Int, icon: Int,type:Int,isDive: Boolean){
        val name: Int = name
        val type: Int = type  //1,2,3
        val iconId: Int = icon
        val isDive: Boolean = isDive
    }
    @Composable
    private fun ModeView(style: TextStyle) {
        // ancNormal, default false, decides whether the type 3 row appears for the device with the
        // normal-mode row; this local name shadows the activity's type field.
        val type = viewModel.ancNormal.observeAsState(false)
        // Starts from the activity's type field (1) until ancMode has a value.
        val mode = viewModel.ancMode.observeAsState(this.type)
        val modeList = ArrayList<ModeButton>()
        // Rows are chosen by exact device name; an unmatched name leaves modeList empty, so no
        // mode rows are drawn. Type numbers are per device: under the last name, type 1 is the
        // device_170 row, while the other names use 1 for device_143.
        when(device.blueName)
        {
            "Tribit FlyBuds C3" -> {
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_143,
                        R.drawable.ic_mode_anc,
                        1,
                        true))
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_170,
                        R.drawable.ic_mode_normal,
                        2,
                        true))
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_145,
                        R.drawable.ic_mode_waw,
                        3,
                        false))
            }
            "Tribit FlyBuds C1 Pro" -> {
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_143,
                        R.drawable.ic_mode_anc,
                        1,
                        true))
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_170,
                        R.drawable.ic_mode_normal,
                        2,
                        true))
                // The third row is offered only while ancNormal is true. showNormalDialog moves
                // the mode off 3 when that flag is turned off, so the checkmark is not left on a
                // hidden row.
                if (type.value)
                {
                    modeList.add(
                        ModeButton(
                            style,
                            R.string.device_145,
                            R.drawable.ic_mode_waw,
                            3,
                            false))
                }
            }
            "Tribit QuietPlus 81" -> {
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_143,
                        R.drawable.ic_mode_anc,
                        1,
                        true))
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_170,
                        R.drawable.ic_mode_normal,
                        2,
                        true))
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_145,
                        R.drawable.ic_mode_waw,
                        3,
                        false))
            }
            "Tribit MoveBuds H1" -> {
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_170,
                        R.drawable.ic_mode_normal,
                        1,
                        true))
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_28,
                        R.drawable.ic_mode_xiu,
                        2,
                        true))
                modeList.add(
                    ModeButton(
                        style,
                        R.string.device_145,
                        R.drawable.ic_mode_waw,
                        3,
                        false))
            }
        }
        // Remembered with the keys this and mode, so the lambda stays the same across
        // recompositions. device, btClient and mode.value are read when the tap happens, not when
        // the lambda is created.
        val onSelectionChange = remember(this, mode){{ t:Int ->
            if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (device.address == btClient.mConnectedThread?.address) {
                    // Tapping the row that is already checked does nothing.
                    if (viewModel.ancMode.value != t) {
                        when (device.blueName) {
                            "Tribit QuietPlus 81" -> {
                                // The view model is updated immediately, while the Bluetooth write
                                // waits out the debounce.
                                viewModel.onAncChanged101(t)
                                clickRunnable?.let { handler.removeCallbacks(it) }
                                // Debounce quick taps: only the last selection is sent to the device
                                clickRunnable = Runnable {
                                    // Reads mode.value when the runnable fires rather than using
                                    // t, so the value sent is whatever mode.value holds at the end
                                    // of the delay.
                                    btClient.setEvnMode(
                                        device.blueName,
                                        mode.value!!
                                    )
                                    LogUtils.d("设置降噪模式 ${mode.value}")
                                }
                                handler.postDelayed(clickRunnable!!, DELAY_MILLIS)
                            }
                            "Tribit FlyBuds C3" -> {
                                // Sent at once with no debounce; the value is read from mode.value
                                // after onAncChanged(t) has run, not taken from t.
                                viewModel.onAncChanged(t)
                                btClient.setEvnMode(device.blueName, mode.value!!)
                            }
                            "Tribit FlyBuds C1 Pro" -> {
                                viewModel.onAncChanged(t)
                                btClient.setEvnMode(device.blueName, mode.value!!)
                                // Stores whether the new mode is type 1 under a key shared by all
                                // addresses. This is separate from the per-address anc_mode key
                                // that btha2Env writes.
                                SPUtils.getInstance().put("btha2_is_anc", t == 1)
                                val spUtils = SPUtils.getInstance()
                                // The isPre flag defaults to true, so the EQ data for eqName is
                                // resent unless that flag was stored as false for this name and
                                // address.
                                val isback = spUtils.getBoolean(
                                    "${device.blueName}${device.address}isPre",
                                    true
                                )
                                if (isback) {
                                    val mData =
                                        EqUtil.getBta2EqData(eqName)
                                    // EqSendTask runs in a coroutine tied to the activity's
                                    // lifecycle.
                                    lifecycleScope.launch {
                                        EqSendTask(this@AmbientSoundActivity,mData).run()
                                    }
                                }

                                // Posts the new state with the flag true only for type 1, so
                                // EventBus subscribers can follow the change.
                                EventBus.getDefault().post(
                                    AncEvent(
                                        device.blueName,
                                        device.address,
                                        t == 1
                                    )
                                )
                            }
                            "Tribit MoveBuds H1" -> {
                                viewModel.onAncChanged95(t)
                                btClient.setEvnMode(device.blueName, mode.value!!)
                            }
                        }
                    }
                } else {
                    // Reached when the classic link exists but btClient's connected thread belongs
                    // to another address.
                    ToastUtils.show(ResourceUtils.getString(R.string.eq_2))
                }
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.eq_2))
            }
        }}
        // Each row is a full-width button. It gets a GreenChecked mark when its type equals the
        // observed mode, and a DiveLine after it when isDive is set.
        modeList.forEach {
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .background(colorResource(id = R.color.color_background)),
                onClick = remember(onSelectionChange,it){{ onSelectionChange(it.type) }},
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.color_background),
                    contentColor = Color.Transparent,
                    disabledBackgroundColor = Color.Transparent,
                    disabledContentColor = Color.Transparent,
                ),
                contentPadding = PaddingValues(
                    start = 15.dp,top = 0.dp, end = 34.dp, bottom = 0.dp)
            ) {
                Icon(
                    painter = painterResource(id = it.iconId),
                    contentDescription = "Favorite",
                    modifier = Modifier
                        .width(21.dp)
                        .height(21.dp),
                    tint = colorResource(id = R.color.color_white)
                )
                Spacer(modifier = Modifier.size(10.dp))
                Text(text = ResourceUtils.getString(it.name), modifier = Modifier.weight(1f), style = style, textAlign = TextAlign.Left)
                if (mode.value == it.type)
                    GreenChecked()
            }
            if (it.isDive)
                DiveLine()
        }
    }
    @Composable
    private fun GuidePage() {
        ComposeTopBarSampleTheme {
            // Lets content draw behind the status and navigation bars, which is why TopBarTitle
            // adds a status-bar spacer. Both bars are then tinted with color_background and light
            // icons.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val systemUiController = rememberSystemUiController()
            systemUiController.setStatusBarColor(
                color = colorResource(id = R.color.color_background), // 状态栏颜色
                darkIcons =false // 是否使用深色图标
            )
            systemUiController.setSystemBarsColor(
                color = colorResource(id = R.color.color_background),
                darkIcons = false // 是否使用深色图标
            )
            // Supplies the insets read by statusBarsHeight in TopBarTitle, so Greeting has to stay
            // inside it.
            ProvideWindowInsets {
                Surface(
                    color = colorResource(id = R.color.color_main_bg),
                ) {
                    Greeting()
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The device to show is passed through this preference string rather than the Intent.
        // device is assigned only when the string is non-empty, and the rest of onCreate and the
        // composables read device, so the string must be present.
        val deviceStr = SPUtils.getInstance().getString("device_info1")
        if (!TextUtils.isEmpty(deviceStr))
            device =
                GsonUtils.fromJson(deviceStr, DeviceInfo::class.java)
        // Paired with the unregister call in onDestroy; updateActivity receives events only while
        // registered.
        EventBus.getDefault().register(this)
        setContent {
            GuidePage()
        }
        // BlueToothReceiver gets this activity as its listener; onDestroy unregisters it only if
        // it was initialized.
        receiver = BlueToothReceiver(this,this)
        btClient = BtClient.getInstance(TribitApp.getInstance())
        // Observed with the activity as owner, so replies reach onDataReceived only while the
        // activity is at least started; null values are dropped.
        btClient.receiveData.observe(this) { data ->
            if (data != null) {
                onDataReceived(data)
            }
        }
        // For the device with the normal-mode row, the mode that btha2Env saved under anc_mode
        // plus the address is shown straight away. The default 0 matches no row, so nothing is
        // checked.
        if (device.blueName == "Tribit FlyBuds C1 Pro")
        {
            val spUtils = SPUtils.getInstance()
            eqName = spUtils.getString("${device.blueName}${device.address}name")
            val anc = SPUtils.getInstance().getInt("anc_mode${device.address}",0)
            viewModel.ancMode.value = anc
        }
        // Asks the device for its current mode; the reply comes back through receiveData and
        // onDataReceived and updates the view model.
        btClient.getEvnMode(device.blueName)
        UpdateUtils.synchPoint("32104_6",device.blueName)

        // Each mode change, from a tap or a device reply, reports a tracking point. Under the name
        // with the device_28 row, modes 1 and 2 report the codes the other names use for modes 2
        // and 3. Any unmatched value, including 0, reports the shared default code.
        viewModel.ancMode.observe(this){
            val type = if (device.blueName == "Tribit MoveBuds H1"){
                when(it)
                {
                    1 -> "32104_62"
                    2 -> "32104_66"
                    else -> "32104_63"
                }
            }else{
                when(it)
                {
                    1 -> "32104_61"
                    2 -> "32104_62"
                    3 -> "32104_66"
                    else -> "32104_63"
                }
            }
            UpdateUtils.synchPoint(type,device.blueName)
        }
        viewModel.ancNormal.observe(this){
            // Reports one of two codes, depending on whether normal mode is on.
            val type = if (it) "32104_64" else "32104_65"
            UpdateUtils.synchPoint(type,device.blueName)
        }
    }
    private fun showNormalDialog() {
        // Offers two choices: tag 1 turns normal mode on and tag 2 turns it off. The dialog is
        // built only while the classic connection to device.address exists; otherwise the eq_2
        // toast is shown.
        if ((BlueToothReceiver.isConnectClassicBT(device.address))) {
            val selectedModesList: List<ItemBehavior> = listOf(
                ItemBean(ResourceUtils.getString(R.string.device_87), tag = 1, mark = "1"),
                ItemBean(ResourceUtils.getString(R.string.device_89), tag = 2, mark = "2"),
            )
            DialogHelper.getDefaultListDialog(this,false)
                .setTitle(ResourceUtils.getString(R.string.device_88))
                .setItemList(selectedModesList)
                .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
                .setOnItemSelectedListener(object :
                    BaseListDialog.OnItemSelectedListener {
                    override fun onItemSelected(dialog: BaseListDialog?, bean: ItemBehavior) {
                        if (bean.tag == 1) {
                            viewModel.onAncNocmalChange(true)
                            UpdateUtils.synchPoint("32104_64",device.blueName)
                        } else {
                            viewModel.onAncNocmalChange(false)
                            // Turning normal mode off hides the type 3 row in ModeView. A current
                            // mode of 3 is therefore moved to 1, both in the view model and on the
                            // device; the command goes directly through btClient.io and is skipped
                            // if io is null.
                            val type = viewModel.ancMode.value
                            if (type == 3) {
                                viewModel.onAncChanged(1)
                                btClient.io?.send(Btha2BlueUtil.setEnvMode(1))
                            }
                        }
                        // AncNormalSendTask runs after either choice, in a coroutine tied to the
                        // activity's lifecycle.
                        lifecycleScope.launch {
                            AncNormalSendTask(this@AmbientSoundActivity).run()
                        }
                    }
                })
                .show()
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.eq_2))
        }
    }
    fun onDataReceived(receive: ReceiveData) {
        // Replies are handled only while this activity is on top and only for the address being
        // shown; data from other devices, or data arriving while another screen is on top, is
        // ignored.
        if (ActivityUtils.getTopActivity() is AmbientSoundActivity) {
            if (device.address == receive.address) {
                val data = receive.data
                LogUtils.d("接收数据 ${data.asList()}")
                // The first byte selects the parser. 0xff packets go to Bth95Util. 0x01 packets
                // are parsed only for the debounced device name. 0x09 packets go to Btha2BlueUtil
                // and are used only when the parsed name matches.
                when (data[0]) {
                    (0xff).toByte() -> {
                        bth95Env(Bth95Util.getReceive(data))
                    }
                    (0x01).toByte() -> {
                        if (device.blueName == "Tribit QuietPlus 81") {
                            val receive7 = Bth92Util.getReceive7(data)
                            // Command 0x4e with at least five payload bytes carries the mode in
                            // payload[4]: 0 maps to mode 3, 1 to mode 1 and 2 to mode 2; other
                            // values are ignored.
                            if (receive7.command.toInt() ==0x4e && receive7.payload.size > 4){
                                when(receive7.payload[4])
                                {
                                    0.toByte() -> viewModel.onAncChanged101(3)
                                    1.toByte() -> viewModel.onAncChanged101(1)
                                    2.toByte() -> viewModel.onAncChanged101(2)

                                }
                            }
                            // Command 0x6a clears isAncSeted only when payload[0] is exactly 1.
                            if (receive7.command.toInt() ==0x6a && receive7.payload[0]==1.toByte()){
                                isAncSeted = false
                            }
                            // Command 0x6b goes to bth78Env, which maps payload[0] the same way as
                            // the 0x4e case.
                            if (receive7.command.toInt() ==0x6b) {
                                bth78Env(receive7)
                            }
                        }
                    }
                    (0x09).toByte() -> {
                        val ancByte = data[7]
                        val receiveData = Btha2BlueUtil.getReceive(data)
                        if (receiveData.name == "Tribit FlyBuds C1 Pro" )
                            btha2Env(receiveData)
                    }
                }
                // Runs after the when for any first byte, so data for this name goes through
                // Bth101Util even when an earlier branch also matched.
                if (receive.name == "Tribit FlyBuds C3")
                    bth101Env(Bth101Util.getReceive(data))
            }
        }
    }
    private fun btha2Env(receiveData: BlueData) {
        // Acts only on packets whose high byte is 3; packets with an empty payload return before
        // the command is read.
        if (receiveData.high.toInt() == 3) {
            if (receiveData.payload.isEmpty()) return
            when(receiveData.command.toInt()){
                2 -> {
                    // Command 2 carries a zero-based mode: a payload[0] of 0 becomes mode 1, and 2
                    // becomes mode 3. Byte plus Int gives an Int, which is stored under anc_mode
                    // plus the address so onCreate can show it on the next visit.
                    SPUtils.getInstance().put("anc_mode${device.address}",receiveData.payload[0] + 1)
                    viewModel.onAncChanged(receiveData.payload[0] + 1)
                }
                3 -> {
                    // Command 3 turns normal mode on only when payload[0] is exactly 1; any other
                    // value turns it off.
                    viewModel.onAncNocmalChange(receiveData.payload[0].toInt() == 1)
                }
            } 
        }
    }

    /**
     * 环境音监听
     */
    private fun bth95Env(receiveData: BlueData) {
        // For command 0x35, a payload[0] of 0 gives mode 3. A payload[0] of 2 gives mode 1 when
        // payload[1] is 0 and mode 2 otherwise. Any other first byte changes nothing; the
        // string-to-int calls simply yield 0 and 2.
        if (receiveData.command.toInt() == 0x35) {
            when(receiveData.payload[0].toInt())
            {
                "0".toInt() -> viewModel.onAncChanged95(3)
                "2".toInt() ->
                    if (receiveData.payload[1].toInt() == "0".toInt())
                        viewModel.onAncChanged95(1)
                    else
                        viewModel.onAncChanged95(2)
            }
        }
    }

    /**
     * 环境音监听
     */
    private fun bth101Env(receiveData: BlueData) {
        // Only command 0x27 with 0xC in payload[0] carries the mode, which is in payload[2]: 0
        // maps to mode 3, 1 to mode 1 and 2 to mode 2.
        if (receiveData.command.toInt() == 0x27)
        {
            if (receiveData.payload[0].toInt() == 0xC)
            {
                when(receiveData.payload[2].toInt())
                {
                    "0".toInt() -> viewModel.onAncChanged101(3)
                    "1".toInt() -> viewModel.onAncChanged101(1)
                    "2".toInt() -> viewModel.onAncChanged101(2)
                }
            }
        }
    }
    /**
     * 环境音监听
     */
    private fun bth78Env(receiveData: BlueData) {
        // onDataReceived already checks for 0x6b before calling this, so the test passes on that
        // path. The mapping of payload[0] is the same as in bth101Env.
        if (receiveData.command.toInt() == 0x6B)
        {
            when(receiveData.payload[0].toInt())
            {
                "0".toInt() -> viewModel.onAncChanged101(3)
                "1".toInt() -> viewModel.onAncChanged101(1)
                "2".toInt() -> viewModel.onAncChanged101(2)
            }
        }
    }
    /**
     * Discovery and connection callbacks from BlueToothReceiver are left empty on this screen.
     */
    override fun onDeviceFoundStart() {}

    override fun onDeviceFound(blueDevice: BluetoothDevice) {}

    override fun onDeviceFoundFinsh() {}

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {}

    override fun onStateChanged(nowState: Boolean) {
        // Shows the eq_2 toast when the reported state turns false; true is ignored.
        if (!nowState){
            ToastUtils.show(ResourceUtils.getString(R.string.eq_2))
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateActivity(event: ActivityDeviceEvent) {
        // Delivered on the main thread. A null activityDevice is ignored; otherwise a connection
        // to that device is started.
        if (event.activityDevice != null) {
            checkedToConnect(event.activityDevice)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Guarded with isInitialized because receiver is lateinit.
        if (::receiver.isInitialized) unregisterReceiver(receiver)
        // This also drops a debounced setEvnMode still waiting in the handler, so it cannot run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null) // 移除所有未执行的任务
    }
    private fun checkedToConnect(device:BluetoothDevice){
        LogUtils.d("普通连接---  主线程-${Looper.getMainLooper().thread == Thread.currentThread()}  ")
        // Connection states arrive through LiveData observed with the activity as owner. On
        // success the device is added to BlueToothReceiver.mDevices and the current mode is
        // requested by the BluetoothDevice's name; on failure the device is removed; the loading
        // state is only logged.
        connect(device).observe(this) { state ->
            when(state){
                is BtConnection.BtConnectingLoadingState -> LogUtils.d("普通连接中")
                is BtConnection.BtConnectedState -> {
                    LogUtils.d("普通连接成功  主线程-${Looper.getMainLooper().thread == Thread.currentThread()}")
                    BlueToothReceiver.mDevices.add(device)
                    btClient.getEvnMode(device.name)
                }
                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 ")
                    BlueToothReceiver.mDevices.remove(device)
                }
            }
        }
    }
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        // asLiveData collects btClient's flow while the LiveData has active observers.
        return btClient.connectDevice(device).asLiveData()
    }
}
