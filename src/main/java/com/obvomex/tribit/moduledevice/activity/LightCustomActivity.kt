/*
 * Runs a lighting settings screen for a connected Bluetooth speaker. Taps on radio groups, the
 * brightness seek bar and a colour picker become command packets sent through BtClient. Replies
 * arrive through BtClient's LiveData and are parsed in onDataReceived, which refreshes the same
 * fields and widgets. Shared fields hold, for each lit zone (bar, left or middle, right or side),
 * its movement mode, colour mode, colour text and brightness, and current picks the zone the
 * shared controls act on. Layout, payload offsets and helper class are chosen from lightMode and
 * from device.blueName: one name matched in two capitalisations (the two-spelling name), a
 * single-spelling name that also uses Bts52Util, one name routed through Bts13Util, and a few
 * others. queryLight pulls the state that fills these fields; it runs on resume and after mode or
 * reset replies.
 */
package com.obvomex.tribit.moduledevice.activity

import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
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
import com.obvomex.tribit.databinding.ActivityLightCustomBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.ChooseColorDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 灯光
 */
class LightCustomActivity : BaseActivity(), BlueToothReceiver.BluetoothListener {
    /**
     * The five BluetoothListener callbacks receive events from the BlueToothReceiver built in
     * afterCreate. All of them are empty, so adapter state, scan and connection events change
     * nothing on this screen. The link is checked per action through
     * BlueToothReceiver.isConnectClassicBT instead.
     */
    override fun onStateChanged(state: Boolean) {
    }

    override fun onDeviceFound(blueDevice: BluetoothDevice) {
    }

    override fun onDeviceFoundStart() {
    }

    override fun onDeviceFoundFinsh() {
    }

    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
    }

    /**
     * Assigned in getBinding. Every listener and update method writes through it, so none of them
     * may run before getBinding has returned.
     */
    lateinit var mBinding : ActivityLightCustomBinding
    /**
     * Obtained in getBinding through an AndroidViewModelFactory and handed to the layout as its
     * viewmodel variable.
     */
    lateinit var mViewModel: ViewModelDeviceBts
    /**
     * Assigned in afterCreate from the application-wide BtClient.getInstance. Every send goes
     * through btClient.getIO() with a safe call, so a null IO skips the packet without an error.
     */
    lateinit var btClient: BtClient
    /**
     * Device light mode. It is loaded from preferences in initParams, replaced by command 21 or
     * 0x55 replies, and passed as the first argument to every Bts52Util setter. It also selects
     * which block of a status payload is read: mode 1 the first block, mode 2 the second, any
     * other value the third.
     */
    var lightMode = 0
    /**
     * Movement modes per zone: moveMode for the bar, moveModeLeft for the left or middle zone,
     * moveModeRight for the right or side zone. They start at 1 and are overwritten by radio
     * choices and by replies 36 and 0x43. rgMove, rgMove2 and rgMove3 use values 1 to 3, and
     * rgMove1 uses 1 to 4.
     */
    var moveMode = 1
    var moveModeLeft = 1
    var moveModeRight = 1
    /**
     * Colour modes per zone. On the bar group rgColor, rb_color1 maps to 1, rb_color2 to 2 and
     * rb_color3 to 0. On the side group rgColor1, rb_custom maps to 0 and rb_turn to 1.
     */
    var colorMode = 0
    var colorModeLeft = 0
    var colorModeRight = 0
    /**
     * Brightness per zone, shown on sbLight while that zone is current. Replies fill these with
     * Byte.toInt, which keeps the byte's sign, unlike the colour bytes. setLight sets them, and
     * the single-spelling reset path sets bar and left to 80.
     */
    var lightBar = 0
    var lightLeft = 0
    var lightRight = 0
    /**
     * Bar colour as decimal R-G-B text, for example 255-128-0. The colour dialog opens with it for
     * the bar, and it is rewritten by replies 34 and 0x3d and after a colour is chosen.
     */
    var barColor = ""

    /**
     * Zone the shared controls act on: 0 bar, 1 left or middle, 2 right or side, and 3 all zones,
     * which only rgLight2 can select. Mode replies 21 and 0x55 reset it to 0.
     */
    var current = 0 //1 左  2右

    /**
     * Colour text for the left or middle and the right or side zone, in the same R-G-B form as
     * barColor. rbCustom opens the picker with one of them.
     */
    var leftColor = ""
    var rightColor = ""
    /**
     * initData appends three ItemBean entries to this class-level list each time it is called.
     */
    var list = ArrayList<ItemBean>()


    var LightTag = "light_on"

    /**
     * Reads the stored light mode under a per-device key, the device address followed by
     * light_mode, and falls back to 0 when nothing is stored.
     */
    override fun initParams(bundle: Bundle?) {
        lightMode = SPUtils.getInstance().getInt(device.address+"light_mode",0)
    }

    /**
     * Wires the page once the binding exists. BtClient replies are observed with this activity as
     * lifecycle owner, so onDataReceived only gets data while the activity is at least started,
     * and the observer is removed on destroy. A null emission is dropped before parsing. The title
     * bar reset action is guarded by a connection check, and updateView then arranges the rows for
     * the light mode loaded from preferences.
     */
    override fun afterCreate(bundle: Bundle?) {
        initData()
        btClient = BtClient.getInstance(TribitApp.getInstance())
        btClient.getReceiveData().observe(this, Observer { data ->
            if (data != null) {
                onDataReceived(data)
            }
        })

        val activityDevice = BlueToothReceiver.activityDevice
        // Built with this activity as its BluetoothListener, so the empty callbacks at the top of
        // the class receive its events.
        BlueToothReceiver(mBinding.root.context, this)

        initStrings()
        // Reset action: the confirmation dialog appears only while the classic Bluetooth link to
        // this address is up. Otherwise a not-connected toast is shown and nothing is sent.
        titleBar.addActionText(ResourceUtils.getString(R.string.reset),ResourceUtils.getString(R.string.reset)){
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                showResetDialog()
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }

        }
        // Uses lightMode as loaded from preferences. It runs again whenever a 21 or 0x55 reply
        // reports a new mode.
        updateView()
    }
    /**
     * Chooses the zone selector layout. For the two-spelling name, rgLight is hidden. With
     * lightMode 1 or 3, rgLight1 and the four-option movement row llMove1 are shown; any other
     * mode shows rgLight2 and hides every movement row until updateRadio2 reveals the ones for the
     * chosen zone. Every other name keeps rgLight and hides rgLight1 and llLight.
     */
    private fun updateView() {
        if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
            mBinding.rgLight.visibility = View.GONE
            mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_gt))
            if(lightMode ==1 || lightMode == 3){
                mBinding.rgLight1.visibility = View.VISIBLE

                mBinding.rgLight2.visibility = View.GONE
                mBinding.llMove.visibility = View.GONE
                mBinding.llMove1.visibility = View.VISIBLE
                mBinding.llMove2.visibility = View.GONE
                mBinding.llMove3.visibility = View.GONE
            }else{
                mBinding.rgLight1.visibility = View.GONE
                mBinding.rgLight2.visibility = View.VISIBLE
                mBinding.llMove.visibility = View.GONE
                mBinding.llMove1.visibility = View.GONE
                mBinding.llMove2.visibility = View.GONE
                mBinding.llMove3.visibility = View.GONE
            }
        } else{
            mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_gt_small))
            mBinding.rgLight1.visibility = View.GONE
            mBinding.llLight.visibility = View.GONE
        }

    }

    /**
     * Inflates the layout with data binding, creates the view model, and attaches listeners before
     * returning the binding. afterCreate and every handler rely on mBinding being set here.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_light_custom)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(
            this,
            factory
        )[ViewModelDeviceBts::class.java]
        mBinding.viewmodel = mViewModel
        // With the activity as lifecycle owner, LiveData expressions bound in the layout refresh
        // automatically.
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    /**
     * Attaches every control listener. Each one that talks to the speaker first checks
     * isConnectClassicBT for device.address and shows the not-connected toast when the link is
     * down. Several also drop the event when PrivateTextUtil.isFastClick_100 returns false. Zone
     * selectors only change current and redraw, while movement, colour and brightness controls
     * send a command for the zone in current.
     */
    private fun initListener() {
        // Zone selector of the older layout: rb1, rb2 and rb3 set current to 0, 1 and 2, and
        // updateRadio redraws that zone's controls from the stored fields.
        mBinding.rgLight.setOnCheckedChangeListener { radioGroup, i ->
            if (!PrivateTextUtil.isFastClick_100()) {
                LogUtils.d("更新灯条 喇叭--  $current return")
                return@setOnCheckedChangeListener
            }


            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                when (i) {
                    R.id.rb1 -> current = 0
                    R.id.rb2 -> current = 1
                    R.id.rb3 -> current = 2
                }
                updateRadio()
                LogUtils.d("更新灯条 喇叭--  $current")
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Zone selector shown for the two-spelling name in light modes 1 and 3. Light, mid and
        // side map to current 0, 1 and 2, and updateRadio1 restores that zone's highlights, colour
        // group and brightness.
        mBinding.rgLight1.setOnCheckedChangeListener { radioGroup, i ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnCheckedChangeListener
            }
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                when (i) {
                    R.id.rb_light -> current = 0
                    R.id.rb_mid -> current = 1
                    R.id.rb_side -> current = 2
                }
                updateRadio1()
                LogUtils.d("更新灯条 喇叭--  $current")
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Zone selector for the other light modes of the two-spelling name. rb_all_2 maps to 3
        // rather than following the button order, and updateRadio2 shows the shared movement rows
        // for that choice.
        mBinding.rgLight2.setOnCheckedChangeListener { radioGroup, i ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnCheckedChangeListener
            }
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                when (i) {
                    R.id.rb_light_2 -> current = 0
                    R.id.rb_mid_2 -> current = 1
                    R.id.rb_all_2 -> current = 3
                    R.id.rb_side_2 -> current = 2
                }
                updateRadio2()
                LogUtils.d("更新灯条 喇叭--  $current")
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Three-option movement row of the older layout. With the bar zone it writes moveMode;
        // with any other current it writes moveModeLeft. changeMode sends zone current+1, so
        // picking rb_move2 with current 1 sends setLightMove(lightMode, 2, 2).
        mBinding.rgMove.setOnCheckedChangeListener { radioGroup, i ->
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                if(current == 0){
                    when (i) {
                        R.id.rb_move1 -> moveMode = 1
                        R.id.rb_move2 -> moveMode = 2
                        R.id.rb_move3 -> moveMode = 3
                    }
                    changeMode(current,moveMode)
                    updateMove(moveMode)
                }else{
                    when (i) {
                        R.id.rb_move1 -> moveModeLeft = 1
                        R.id.rb_move2 -> moveModeLeft = 2
                        R.id.rb_move3 -> moveModeLeft = 3
                    }
                    changeMode(current,moveModeLeft)
                    updateMove(moveModeLeft)
                }
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Four-option row: the current zone's own field is updated, sent and redrawn. With current
        // 3, which only rgLight2 sets, it writes moveMode and passes zone index 0, so the packet
        // carries zone 1. It then redraws the row from moveMode with updateMoveAll.
        mBinding.rgMove1.setOnCheckedChangeListener { radioGroup, i ->
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                when(current){
                    0->{
                        when (i) {
                            R.id.rb_move11 -> moveMode = 1
                            R.id.rb_move12 -> moveMode = 2
                            R.id.rb_move13 -> moveMode = 3
                            R.id.rb_move14-> moveMode = 4
                        }
                        changeMode(current,moveMode)
                        updateMove1(moveMode)
                    }
                    1->{
                        when (i) {
                            R.id.rb_move11 -> moveModeLeft = 1
                            R.id.rb_move12 -> moveModeLeft = 2
                            R.id.rb_move13 -> moveModeLeft = 3
                            R.id.rb_move14-> moveModeLeft = 4
                        }
                        changeMode(current,moveModeLeft)
                        updateMove1(moveModeLeft)
                    }
                    2->{
                        when (i) {
                            R.id.rb_move11 -> moveModeRight = 1
                            R.id.rb_move12 -> moveModeRight = 2
                            R.id.rb_move13 -> moveModeRight = 3
                            R.id.rb_move14-> moveModeRight = 4
                        }
                        changeMode(current,moveModeRight)
                        updateMove1(moveModeRight)
                    }
                    else->{
                        when (i) {
                            R.id.rb_move11 -> moveMode = 1
                            R.id.rb_move12 -> moveMode = 2
                            R.id.rb_move13 -> moveMode = 3
                            R.id.rb_move14-> moveMode = 4
                        }
                        changeMode(0,moveMode)
                        updateMoveAll()
                    }
                }
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Three-option row with its own ids. Cases 0 and 1 behave like rgMove1. Every other
        // current value updates moveModeRight and sends zone current+1, so current 2 sends zone 3.
        mBinding.rgMove2.setOnCheckedChangeListener { radioGroup, i ->
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                when(current){
                    0->{
                        when (i) {
                            R.id.rb_move21 -> moveMode = 1
                            R.id.rb_move22 -> moveMode = 2
                            R.id.rb_move23 -> moveMode = 3
                        }
                        changeMode(current,moveMode)
                        updateMove2(moveMode)
                    }
                    1->{
                        when (i) {
                            R.id.rb_move21 -> moveModeLeft = 1
                            R.id.rb_move22 -> moveModeLeft = 2
                            R.id.rb_move23 -> moveModeLeft = 3
                        }
                        changeMode(current,moveModeLeft)
                        updateMove2(moveModeLeft)
                    }
                    else->{
                        when (i) {
                            R.id.rb_move21 -> moveModeRight = 1
                            R.id.rb_move22 -> moveModeRight = 2
                            R.id.rb_move23 -> moveModeRight = 3
                        }
                        changeMode(current,moveModeRight)
                        updateMove2(moveModeRight)
                    }
                }
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Only acts for the two-spelling name. moveModeLeft changes only while current is 3. In
        // every case rgMove3 is redrawn from moveModeLeft and setLightMove is sent for zone index
        // 1, so the packet carries zone 2. For example, current 3 with rb_move32 sends
        // setLightMove(lightMode, 2, 2).
        mBinding.rgMove3.setOnCheckedChangeListener { radioGroup, i ->
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnCheckedChangeListener
            }
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                if ( device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                    if (current == 3) {
                        when (i) {
                            R.id.rb_move31 -> moveModeLeft = 1
                            R.id.rb_move32 -> moveModeLeft = 2
                            R.id.rb_move33 -> moveModeLeft = 3
                        }
                    }
                    updateAll()
                    changeMode(1,moveModeLeft)
                }
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Bar colour mode: updateColor redraws the group first, then changeColorMode sends
        // setLightBarMode with the new colorMode.
        mBinding.rgColor.setOnCheckedChangeListener { radioGroup, i ->
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                when (i) {
                    R.id.rb_color1 -> colorMode = 1
                    R.id.rb_color2 -> colorMode = 2
                    R.id.rb_color3 -> colorMode = 0
                }
                updateColor()
                changeColorMode()
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }

        // Click handler on the bar's custom colour button, in addition to the check change handled
        // above. It opens the picker preset with barColor. The chosen colour is then applied by
        // setLightColor to the zone in current.
        mBinding.rbColor3.setOnClickListener{
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                showChooseColorDialog(barColor,0)

            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Custom colour for a side zone. The zone's colour mode becomes 0, and the picker opens
        // with that zone's colour text. current 1 selects the left fields; any other value selects
        // the right ones. The click's view id is rb_custom, so the checked handler below sets mode
        // 0 again and sends it.
        mBinding.rbCustom.setOnClickListener{
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                if(current == 1){
                    colorModeLeft = 0
                }else{
                    colorModeRight = 0
                }
                if(current == 1){
                    showChooseColorDialog(leftColor,0)
                }else{
                    showChooseColorDialog(rightColor,0)
                }
               // Redraws the side colour group only while it is on screen.
               if(mBinding.rgColor1.visibility == View.VISIBLE){
                   updateColor1(0)
               }
                // Only the two-spelling name routes the right zone through rightColorChecked.
                // Every other name always goes through leftColorChecked.
                if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                    if (current == 2) {
                        rightColorChecked(it.id)
                    } else {
                        leftColorChecked(it.id)
                    }
                }else{
                    leftColorChecked(it.id)
                }
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Cycling colour choice. The view id is rb_turn, so the handlers set colour mode 1 for the
        // zone and send it.
        mBinding.rbTurn.setOnClickListener{
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                    if (current == 2) {
                        rightColorChecked(it.id)
                    } else {
                        leftColorChecked(it.id)
                    }
                }else{
                    leftColorChecked(it.id)
                }
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }

        // The listener-local light follows every progress change, including values set in code by
        // updateRadio or by replies. Only a finished touch calls setLight, so progress set in code
        // never sends a command by itself.
        mBinding.sbLight.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            var light = 0
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                this.light = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                setLight(light)
            }

        })
        // Sets the bar to 80 and sends brightness 80 for the zone in current through setLight.
        mBinding.btnReset.setOnClickListener{
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                mBinding.sbLight.setProgress(80)
                setLight(80)
            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }
        }
        // Calls deviceReset directly, without the confirmation dialog used by the title bar
        // action. deviceReset does its own connection check.
        mBinding.btnLater.setOnClickListener{
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            deviceReset()
        }
        // Shows the saved toast when connected. No packet is sent here; every change was already
        // sent when it was made.
        mBinding.btnOk.setOnClickListener{
            if (!PrivateTextUtil.isFastClick_100()) {
                return@setOnClickListener
            }
            if(BlueToothReceiver.isConnectClassicBT(device.address)){
                ToastUtils.show(ResourceUtils.getString(R.string.hasSaved))

            }else{
                ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
            }

        }
    }
    /**
     * Maps a side colour button id to colorModeLeft (rb_custom to 0, rb_turn to 1) and redraws
     * rgColor1. It sends the left mode afterwards even when the id matches neither button.
     */
    fun leftColorChecked(checkedId:Int){
        when (checkedId) {
            R.id.rb_custom -> {
                colorModeLeft=0
                updateColor1(0)
            }
            R.id.rb_turn -> {
                colorModeLeft =1
                updateColor1(1)
            }
        }
        changeColorModeLeft()
    }
    /**
     * Right-zone counterpart: sets colorModeRight from the button id, redraws rgColor1 and sends
     * setLightModeRight.
     */
    fun rightColorChecked(checkedId:Int){
        when (checkedId) {
            R.id.rb_custom -> {
                colorModeRight=0
                updateColor1(0)
            }
            R.id.rb_turn -> {
                colorModeRight =1
                updateColor1(1)
            }
        }
        changeColorModeRight()
    }
    /**
     * Restores default lighting. For the single-spelling Bts52 name, the page sets the defaults
     * itself and sends them one by one. For the two-spelling name and the Bts13 name, it sends one
     * lightReset and shows a loading dialog. That dialog closes when a 38 or 0x49 reply with
     * payload[0] equal to 1 reaches dismissAllDialog. Other names get nothing, and a missing link
     * shows the toast.
     */
    private fun deviceReset() {
        if (BlueToothReceiver.isConnectClassicBT(device.address)) {
            if (device.blueName == "Tribit StormBox Blast") {
                // Per-mode defaults. Mode 1 sets bar colour mode 2, white left colour 255-255-255
                // and side modes 0, then sends [1, 255, 255, 255] through setLightLeft after 50
                // ms. Mode 2 sets bar mode 1 and side modes 1. Mode 3 sets bar mode 2 and side
                // modes 1. Any other mode keeps the current colour modes.
                if (this@LightCustomActivity.lightMode == 1) {
                    colorMode = 2
                    leftColor = "255-255-255"
                    colorModeLeft = 0
                    colorModeRight = 0
                    lifecycleScope.launch {
                        delay(50)
                        btClient.getIO()?.send(Bts52Util.setLightLeft(arrayOf(lightMode.toUInt(), 255u, 255u, 255u)))
                    }
                }else if(this@LightCustomActivity.lightMode == 2){
                    colorMode = 1
                    colorModeLeft = 1
                    colorModeRight = 1
                }else if(this@LightCustomActivity.lightMode == 3){
                    colorMode = 2
                    colorModeLeft = 1
                    colorModeRight = 1
                }
                // Movement 3 and brightness 80 for the bar and left zones. The right-zone fields
                // are not touched on this path.
                moveMode = 3
                moveModeLeft = 3
                lightBar = 80

                lightLeft = 80
                lightRight = 80
                mBinding.sbLight.setProgress(80)
                // Only the widgets of the zone on screen are redrawn. Away from the bar, the side
                // group shows colorModeLeft even when current is 2.
                if (this@LightCustomActivity.current == 0) {
                    updateMove(3)
                    updateColor()
                } else {
                    updateMove(3)
                    updateColor1(colorModeLeft)
                }
                // Sends the defaults in order, 50 ms apart: left colour mode at 0 ms, bar
                // brightness at 50, left brightness at 100, bar movement as zone 1 at 150, left
                // movement as zone 2 at 200, bar colour mode at 250. The mode-1 white packet above
                // starts at the same time, so it also goes out at about 50 ms. Both coroutines run
                // in lifecycleScope and stop if the activity is destroyed.
                lifecycleScope.launch {
                    changeColorModeLeft()
                    delay(50)
                    btClient.getIO()?.send(Bts52Util.setLightBarBrightness(lightMode, 80))
                    delay(50)
                    btClient.getIO()?.send(Bts52Util.setBrightnessLeft(lightMode, 80))
                    delay(50)
                    changeMode(0,moveMode)
                    delay(50)
                    changeMode(1,moveModeLeft)
                    delay(50)
                    changeColorMode()
                }
            } else if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {

                // One packet only. The fields are refreshed later by queryLight from the
                // acknowledgement branch, not set locally.
                btClient.getIO()?.send(Bts52Util.lightReset(lightMode))
                DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(context, false))
            } else if(device.blueName == "Tribit StormBox Mini+"){
                btClient.getIO()?.send(Bts13Util.lightReset(lightMode))
                DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(context, false))
            }
        }else{
            ToastUtils.show(ResourceUtils.getString(R.string.noConnected))
        }

    }

    /**
     * Sends brightness for the zone in current and stores it in that zone's field, using Bts52Util
     * for every device. current 3 matches no branch, so nothing is stored or sent.
     */
    fun setLight(progress:Int){
        when(current){
            0->{
                lightBar = progress
                btClient.getIO()?.send(Bts52Util.setLightBarBrightness(lightMode, progress))
            }
            1->{
                lightLeft = progress
                btClient.getIO()?.send(Bts52Util.setBrightnessLeft(lightMode, progress))
            }
            2->{
                lightRight = progress
                btClient.getIO()?.send(Bts52Util.setBrightnessRight(lightMode, progress))
            }
        }
    }
    /**
     * laba is a zone index in the same numbering as current (0 bar, 1 left, 2 right). The packet
     * carries laba+1, so zone numbers on the wire start at 1. Names outside the five strings
     * listed, including the Bts13 name, send nothing.
     */
    fun changeMode(laba:Int,mode:Int){
       when(device.blueName){
           "Tribit XSound Mega"->{
               btClient.getIO()?.send(Bts52Util.setLightMove(lightMode, laba+1,mode))
           }
           "Tribit AquaEase"->{
               btClient.getIO()?.send(Bts52Util.setLightMove(lightMode, laba+1,mode))
           }
           "Tribit StormBox Blast"->{
               btClient.getIO()?.send(Bts52Util.setLightMove(lightMode, laba+1,mode))
           }
           "Tribit StormBox Blast 2"->{
               btClient.getIO()?.send(Bts52Util.setLightMove(lightMode, laba+1,mode))
           }
           "TRIBIT StormBox Blast 2"->{
               btClient.getIO()?.send(Bts52Util.setLightMove(lightMode, laba+1,mode))
           }
       }
    }
    /**
     * Sends the bar colour mode for the listed name strings; the two capitalisations share one
     * branch. Any other name sends nothing.
     */
    fun changeColorMode(){
        when(device.blueName){
            "Tribit XSound Mega"->{
                btClient.getIO()?.send(Bts52Util.setLightBarMode(lightMode, colorMode))
            }
            "Tribit AquaEase"->{
                btClient.getIO()?.send(Bts52Util.setLightBarMode(lightMode, colorMode))
            }
            "Tribit StormBox Blast"->{
                btClient.getIO()?.send(Bts52Util.setLightBarMode(lightMode, colorMode))
            }
            "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2"->{
                btClient.getIO()?.send(Bts52Util.setLightBarMode(lightMode, colorMode))
            }
        }
    }
    /**
     * Only the single-spelling and two-spelling Bts52 names send a left colour mode. Other names
     * keep the value locally only.
     */
    fun changeColorModeLeft(){
        when(device.blueName){
            "Tribit StormBox Blast"->{
                btClient.getIO()?.send(Bts52Util.setLightModeLeft(lightMode, colorModeLeft))
            }
            "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2"->{
                btClient.getIO()?.send(Bts52Util.setLightModeLeft(lightMode, colorModeLeft))
            }
        }
    }
    /**
     * The right colour mode is sent for more names than the left one, always with lightMode as the
     * first argument.
     */
    fun changeColorModeRight(){
        when(device.blueName){
            "Tribit XSound Mega"->{
                btClient.getIO()?.send(Bts52Util.setLightModeRight(lightMode, colorModeRight))
            }
            "Tribit AquaEase"->{
                btClient.getIO()?.send(Bts52Util.setLightModeRight(lightMode, colorModeRight))
            }
            "Tribit StormBox Blast"->{
                btClient.getIO()?.send(Bts52Util.setLightModeRight(lightMode, colorModeRight))
            }
            "Tribit StormBox Blast 2","TRIBIT StormBox Blast 2"->{
                btClient.getIO()?.send(Bts52Util.setLightModeRight(lightMode, colorModeRight))
            }
        }
    }
    /**
     * Redraws the zone selector of the older layout. All three buttons get the unselected
     * background, then the one for current gets the selected background. The zone picture changes,
     * the bar or side colour group is shown, and sbLight and rgMove are restored from that zone's
     * stored fields.
     */
    private fun updateRadio(){
        LogUtils.d("更新rglight选中-- $current")
        mBinding.rb1.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rb2.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rb3.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        when(current){
            0->{
                mBinding.rb1.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_gt_small))
                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.rgColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateMove(moveMode)
            }
            1->{
                mBinding.rb2.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_l))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove(moveModeLeft)
                mBinding.rgColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }
            2->{
                mBinding.rb3.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_r))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove(moveModeRight)
                mBinding.rgColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight
            }
        }
    }
    /**
     * Same pattern for rgLight1, which uses the four-option movement row. All four backgrounds are
     * cleared, and llLight and llColor are made visible before the zone branch runs.
     */
    fun updateRadio1(){
        mBinding.rbLight.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMid.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbSide.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbAll.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.llLight.visibility = View.VISIBLE
        mBinding.llColor.visibility = View.VISIBLE
        when(current){
            0->{
                mBinding.rbLight.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_gt))
                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.rgColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateMove1(moveMode)
            }
            1->{
                mBinding.rbMid.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_l_small))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove1(moveModeLeft)
                mBinding.rgColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }
            2->{
                mBinding.rbSide.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_r_small))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove1(moveModeRight)
                mBinding.rgColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight
            }
        }
    }
    /**
     * Same pattern for rgLight2, which adds the all-zones choice. llMove1 and llMove3 are hidden
     * first, and only case 3 shows them again while hiding the colour and light rows. Moving from
     * all back to a single zone therefore hides both movement rows again.
     */
    fun updateRadio2(){
        mBinding.rbLight2.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMid2.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbSide2.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbAll2.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.llMove1.visibility = View.GONE
        mBinding.llMove3.visibility = View.GONE
        mBinding.llLight.visibility = View.VISIBLE
        mBinding.llColor.visibility = View.VISIBLE
        when(current){
            0->{
                mBinding.rbLight2.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_gt))
                mBinding.rgColor.visibility = View.VISIBLE
                mBinding.rgColor1.visibility = View.GONE
                mBinding.sbLight.progress = lightBar
                updateMove1(moveMode)
            }
            1->{
                mBinding.rbMid2.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_l_small))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeLeft)
                updateMove1(moveModeLeft)
                mBinding.rgColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightLeft
            }
            2->{
                mBinding.rbSide2.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_r_small))
                mBinding.rgColor.visibility = View.GONE
                updateColor1(colorModeRight)
                updateMove1(moveModeRight)
                mBinding.rgColor1.visibility = View.VISIBLE
                mBinding.sbLight.progress = lightRight
            }
            3->{
                mBinding.rbAll2.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.ivLightCurrent.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_light_all))
                mBinding.llColor.visibility = View.GONE
                updateMoveAll()
                updateAll()
                mBinding.llMove1.visibility = View.VISIBLE
                mBinding.llMove3.visibility = View.VISIBLE
                mBinding.llLight.visibility = View.GONE
            }
        }
    }
    /**
     * Draws the bar colour group from colorMode: 0 selects rb_color3, 1 selects rb_color1, 2
     * selects rb_color2. Any other value checks rb_color1 without giving it the selected
     * background.
     */
    fun updateColor(){
        mBinding.rbColor1.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbColor2.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbColor3.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        val checkedId =  when(colorMode){
            0->{
                mBinding.rbColor3.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_color3
            }
            1->{
                mBinding.rbColor1.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_color1
            }
            2->{
                mBinding.rbColor2.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_color2
            }
            else->{
                R.id.rb_color1
            }
        }
        mBinding.rgColor.setCheckWithoutNotif(checkedId)
    }
    /**
     * Draws the side colour group. Modes other than 0 and 1 leave both buttons unselected and the
     * check unchanged.
     */
    fun updateColor1(mode:Int){
        mBinding.rbTurn.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbCustom.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        when(mode){
            1->{
                mBinding.rbTurn.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.rgColor1.setCheckWithoutNotif(R.id.rb_turn)
            }
            0->{
                mBinding.rbCustom.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.rgColor1.setCheckWithoutNotif(R.id.rb_custom)
            }
        }
    }
    /**
     * Draws rgMove for modes 1 to 3. Any other value clears all highlights and leaves the check as
     * it was.
     */
    fun updateMove(mode:Int){
        mBinding.rbMove1.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove2.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove3.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        when(mode){
            1->{
                mBinding.rbMove1.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.rgMove.setCheckWithoutNotif(R.id.rb_move1)
            }
            2->{
                mBinding.rbMove2.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.rgMove.setCheckWithoutNotif(R.id.rb_move2)
            }
            3->{
                mBinding.rbMove3.background = ResourceUtils.getDrawable(R.drawable.radio)
                mBinding.rgMove.setCheckWithoutNotif(R.id.rb_move3)
            }
        }
    }
    /**
     * Draws rgMove1 for modes 1 to 4. Any other value checks rb_move11 but leaves every background
     * unselected, so a reply carrying 0 shows rb_move11 checked with no highlight.
     */
    fun updateMove1(mode:Int){
        mBinding.rbMove11.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove12.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove13.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove14.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        val checkedId =  when(mode){
            1->{
                mBinding.rbMove11.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move11
            }
            2->{
                mBinding.rbMove12.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move12
            }
            3->{
                mBinding.rbMove13.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move13
            }
            4->{
                mBinding.rbMove14.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move14
            }
            else->{
                R.id.rb_move11
            }
        }
        mBinding.rgMove1.setCheckWithoutNotif(checkedId)
    }
    /**
     * Three-option counterpart for rgMove2, falling back to rb_move21 for unknown modes.
     */
    fun updateMove2(mode:Int){
        mBinding.rbMove21.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove22.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove23.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        val checkedId =  when(mode){
            1->{
                mBinding.rbMove21.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move21
            }
            2->{
                mBinding.rbMove22.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move22
            }
            3->{
                mBinding.rbMove23.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move23
            }
            else->{
                R.id.rb_move21
            }
        }
        mBinding.rgMove2.setCheckWithoutNotif(checkedId)
    }
    /**
     * Same drawing as updateMove1, but always from moveMode. It is used for the all-zones view and
     * after a choice made with current 3.
     */
    fun updateMoveAll(){
        mBinding.rbMove11.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove12.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove13.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove14.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        val checkedId =  when(moveMode){
            1->{
                mBinding.rbMove11.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move11
            }
            2->{
                mBinding.rbMove12.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move12
            }
            3->{
                mBinding.rbMove13.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move13
            }
            4->{
                mBinding.rbMove14.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move14
            }
            else->{
                R.id.rb_move11
            }
        }
        mBinding.rgMove1.setCheckWithoutNotif(checkedId)
    }
    /**
     * Draws rgMove3 from moveModeLeft, falling back to rb_move31. The all-zones second row and the
     * middle zone therefore share one value.
     */
    fun updateAll(){
        mBinding.rbMove31.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove32.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        mBinding.rbMove33.background = ResourceUtils.getDrawable(R.drawable.radio_condition)
        val checkedId =  when(moveModeLeft){
            1->{
                mBinding.rbMove31.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move31
            }
            2->{
                mBinding.rbMove32.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move32
            }
            3->{
                mBinding.rbMove33.background = ResourceUtils.getDrawable(R.drawable.radio)
                R.id.rb_move33
            }
            else->{
                R.id.rb_move31
            }
        }
        mBinding.rgMove3.setCheckWithoutNotif(checkedId)
    }

    /**
     * The title comes from PageUtil.getLightMode(lightMode) here and is set again whenever the
     * device reports a mode. The remaining lines assign localized text, and rbTurn and rbColor1
     * share one label.
     */
    private fun initStrings() {
        val title = PageUtil.getLightMode(lightMode)
        titleBar.setTitle(title)
        mBinding.rb1.setText(ResourceUtils.getString(R.string.light_on))
        mBinding.rb2.setText(ResourceUtils.getString(R.string.left))
        mBinding.rb3.setText(ResourceUtils.getString(R.string.right))
        mBinding.rbLight.setText(ResourceUtils.getString(R.string.light_on))
        mBinding.rbLight2.setText(ResourceUtils.getString(R.string.light_on))
        mBinding.rbSide.setText(ResourceUtils.getString(R.string.side))
        mBinding.rbSide2.setText(ResourceUtils.getString(R.string.side))
        mBinding.rbMid.setText(ResourceUtils.getString(R.string.mid))
        mBinding.rbMid2.setText(ResourceUtils.getString(R.string.mid))
        mBinding.rbAll2.setText(ResourceUtils.getString(R.string.all))
        mBinding.tvBar.setText(ResourceUtils.getString(R.string.bar))
        mBinding.rbColor1.setText(ResourceUtils.getString(R.string.selong))
        mBinding.rbColor2.setText(ResourceUtils.getString(R.string.rainbow))
        mBinding.rbColor3.setText(ResourceUtils.getString(R.string.custom))
        mBinding.rbTurn.setText(ResourceUtils.getString(R.string.selong))
        mBinding.rbCustom.setText(ResourceUtils.getString(R.string.custom))
        mBinding.tvLight.setText(ResourceUtils.getString(R.string.light_intensity))
        mBinding.btnReset.setText(ResourceUtils.getString(R.string.reset))
        mBinding.tvMove.setText(ResourceUtils.getString(R.string.lumen_mode))
        mBinding.tvMove1.setText(ResourceUtils.getString(R.string.lumen_mode))
        mBinding.tvMove2.setText(ResourceUtils.getString(R.string.lumen_mode))
        mBinding.tvMove3.setText(ResourceUtils.getString(R.string.right_down))
        mBinding.rbMove1.setText(ResourceUtils.getString(R.string.jump))
        mBinding.rbMove2.setText(ResourceUtils.getString(R.string.run))
        mBinding.rbMove3.setText(ResourceUtils.getString(R.string.wheather))
        mBinding.rbMove11.setText(ResourceUtils.getString(R.string.jump))
        mBinding.rbMove12.setText(ResourceUtils.getString(R.string.run))
        mBinding.rbMove13.setText(ResourceUtils.getString(R.string.wheather))
        mBinding.rbMove14.setText(ResourceUtils.getString(R.string.lantern))
        mBinding.rbMove21.setText(ResourceUtils.getString(R.string.piano))
        mBinding.rbMove22.setText(ResourceUtils.getString(R.string.jazz))
        mBinding.rbMove23.setText(ResourceUtils.getString(R.string.lantern))
        mBinding.rbMove31.setText(ResourceUtils.getString(R.string.piano))
        mBinding.rbMove32.setText(ResourceUtils.getString(R.string.jazz))
        mBinding.rbMove33.setText(ResourceUtils.getString(R.string.hang_lighz))

    }

    private fun initObserver() {

    }
    /**
     * Handles every BtClient reply. Packets for another address are ignored, and any matching
     * packet marks the device connected. The first byte chooses the parser: 0x09 goes through
     * Bts35BlueUtil, 0xea through Bts52Util, and any other value is dropped. Each branch then
     * switches on the parsed command and reads fixed payload offsets chosen by lightMode. It
     * updates fields and widgets without sending anything, except where a mode or reset reply
     * starts queryLight.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (device.address == receive.address){
            LogUtils.d("接收数据 ${receive.data.asList()}")
            device.isConnected = true
            when(receive.data[0]){
                0x09.toByte()->{
                    val receive12 = Bts35BlueUtil.getReceive(receive.data)
                    when(receive12.command){
                        // Movement reply, needing at least four bytes: mode 2 reads payload[3],
                        // other modes read payload[1]. Only rgMove is redrawn.
                        36 -> {
                            val playload = receive12.payload
                            if(playload.size >= 4){
                               val mode =  if(lightMode == 2){
                                    playload[3]
                                }else{
                                    playload[1]
                                }
                                moveMode = mode.toInt()
                                updateMove(mode.toInt())
                            }
                        }
                        // Bar colour and brightness, needing at least ten bytes. Mode 2 reads
                        // bytes 6 to 8 as colour and byte 9 as brightness; other modes read bytes
                        // 1 to 3 and byte 4. toUByte keeps colour bytes in 0 to 255, so byte -1
                        // becomes 255 in the text.
                        34 -> {
                            val playload = receive12.payload
                            if(playload.size >= 10){
                                when(lightMode){
                                    2->{
                                        val toUByte = playload[6].toUByte().toString()
                                        val toUByte1 = playload[7].toUByte().toString()
                                        val toUByte2 = playload[8].toUByte().toString()
                                        barColor = "$toUByte-$toUByte1-$toUByte2"
                                        lightBar = playload[9].toInt()
                                    }
                                    else ->{
                                        barColor = "${playload[1].toUByte()}-${playload[2].toUByte()}-${playload[3].toUByte()}"
                                        lightBar = playload[4].toInt()
                                    }
                                }
                                mBinding.sbLight.progress = lightBar
                            }
                        }
                        // Reset acknowledgement. When payload[0] is 1, state is re-queried after
                        // 200 ms and all dialogs close 500 ms later, 700 ms after the reply in
                        // total.
                        38 -> {
                            when(receive12.payload[0].toInt()){
                                1 -> {
                                    lifecycleScope.launch {
                                        delay(200)
                                        queryLight()
                                        delay(500)
                                        DialogManager.dismissAllDialog()
                                    }
                                }
                            }

                        }
                        // Mode report decoded by Bts13Util.payloadToState; the zone returns to the
                        // bar. For the name checked only in this branch, mode 0 closes the page
                        // with a toast; any other mode redraws the old selector. Title, layout and
                        // a fresh query follow for every name.
                        21->{
                            lightMode = Bts13Util.payloadToState(receive12)
                            current = 0
                            if(device.blueName == "Tribit StormBox Flow"){
                                if(lightMode == 0){
                                    ToastUtils.show(ResourceUtils.getString(R.string.jlcl))
                                    finish()
                                    return
                                }else{
                                    updateRadio()
                                }
                            }
                            titleBar.setTitle(PageUtil.getLightMode(lightMode))
                            updateView()
                            queryLight()
                        }
                    }
                }
                0xea.toByte()->{
                    val receive1 = Bts52Util.getReceive(receive.data)
                    when(receive1.command){
                        // Movement status, for payloads of at least six bytes. The two-spelling
                        // name uses the three-zone parser, and every other name uses the two-zone
                        // one.
                        0x43->{
                            val playload = receive1.payload
                            if(playload.size >= 6){
                                when(device.blueName){
                                    "Tribit StormBox Blast"->{
                                        bts52LightMove(playload)
                                    }
                                    "Tribit StormBox Blast 2"->{
                                        bts56LightMove(playload)
                                    }
                                    "TRIBIT StormBox Blast 2"->{
                                        bts56LightMove(playload)
                                    }
                                    else->{
                                        bts52LightMove(playload)
                                    }
                                }
                            }
                        }
                        // Side colour and brightness. After parsing, sbLight shows the stored
                        // brightness of the zone in current; current 3 changes nothing.
                        0x3c->{
                            when(device.blueName){
                                "Tribit StormBox Blast"->{
                                    bts52Color(receive1.payload)
                                }
                                "Tribit StormBox Blast 2"->{
                                    bts56Color(receive1.payload)
                                }
                                "TRIBIT StormBox Blast 2"->{
                                    bts56Color(receive1.payload)
                                }
                            }
                            when(current){
                                0->{
                                    mBinding.sbLight.progress = lightBar
                                }
                                1->{
                                    mBinding.sbLight.progress = lightLeft
                                }
                                2->{
                                    mBinding.sbLight.progress = lightRight
                                }
                            }

                        }
                        // Bar status in five-byte blocks, needing fifteen bytes. Mode 1 reads
                        // bytes 1 to 4, mode 2 reads 6 to 9, other modes read 11 to 14, each block
                        // as three colour bytes then brightness. Widgets change only while the bar
                        // zone is shown.
                        0x3d->{
                            val playload = receive1.payload
                            if(playload.size >= 15){
                                when(lightMode){
                                    1->{
                                        barColor = "${playload[1].toUByte()}-${playload[2].toUByte()}-${playload[3].toUByte()}"
                                        lightBar = playload[4].toInt()
                                    }
                                    2->{
                                        barColor = "${playload[6].toUByte()}-${playload[7].toUByte()}-${playload[8].toUByte()}"
                                        lightBar = playload[9].toInt()
                                    }
                                    else->{
                                        barColor = "${playload[11].toUByte()}-${playload[12].toUByte()}-${playload[13].toUByte()}"
                                        lightBar = playload[14].toInt()
                                    }
                                }
                                if(current == 0){
                                    mBinding.sbLight.progress = lightBar
                                    updateColor()
                                    LogUtils.d("当前灯光模式" + lightMode + " 灯条颜色  " + barColor + " " + lightBar + "  ")
                                }
                            }
                        }
                        // Light mode report. For the two-spelling name, mode 4 closes the page;
                        // mode 2 redraws rgLight2 and other modes redraw rgLight1. For the other
                        // names, only the single-spelling Bts52 name has a closing mode: 4 when
                        // DateUtils.versionView(device.version) exceeds 10037, otherwise 3. If the
                        // page stays open, rb1 is checked, which goes through rgLight's listener.
                        0x55->{
                            if (device.blueName == "Tribit StormBox Blast 2" || device.blueName == "TRIBIT StormBox Blast 2") {
                                lightMode = Bts52Util.payloadToState(receive1)
                                current = 0
                                if(lightMode == 4){
                                    ToastUtils.show(ResourceUtils.getString(R.string.jlcl))
                                    finish()
                                    return
                                }else{
                                    if(lightMode == 2){
                                        updateRadio2()
                                    }else{
                                        updateRadio1()
                                    }
                                }
                            }else {
                                lightMode = Bts52Util.payloadToState(receive1)
                                current = 0
                                if (device.blueName == "Tribit StormBox Blast") {
                                    val i = if(DateUtils.versionView(device.version) > 10037){
                                        4
                                    }else{
                                        3
                                    }
                                    if(lightMode == i){
                                        ToastUtils.show(ResourceUtils.getString(R.string.jlcl))
                                        finish()
                                        return
                                    }else{
                                        mBinding.rb1.isChecked = true
                                    }
                                }
                            }
                            // Shared tail for every name: title and layout follow the new mode,
                            // and queryLight reads the zone values for it.
                            titleBar.setTitle(PageUtil.getLightMode(lightMode))
                            updateView()
                            queryLight()
                        }
                        // Side colour modes, for payloads of at least five bytes. The
                        // single-spelling name redraws only while the left zone is current, and
                        // the two-spelling parser redraws by itself.
                        0x46 ->{
                            val playload = receive1.payload
                            if(playload.size >= 5){
                                when(device.blueName){
                                    "Tribit StormBox Blast"->{
                                        bts52ColorMode(playload)
                                        if(current == 1){
                                            updateColor1(colorModeLeft)
                                        }
                                    }
                                    "Tribit StormBox Blast 2"->{
                                        bts56ColorMode(playload)
                                    }
                                    "TRIBIT StormBox Blast 2"->{
                                        bts56ColorMode(playload)
                                    }
                                }

                            }
                        }
                        // Bar colour mode in two-byte steps: mode 1 reads payload[1], mode 2 reads
                        // payload[3], other modes read payload[5]. It is redrawn only on the bar
                        // zone.
                        0x3f ->{
                            val playload = receive1.payload
                            if(playload.size >= 6){
                                colorMode = when(lightMode){
                                    1->playload[1].toInt()
                                    2->playload[3].toInt()
                                    else->playload[5].toInt()
                                }
                                if(current == 0){
                                    updateColor()
                                }
                            }
                        }
                        // Same delayed re-query and dialog close as command 38 under the 0x09
                        // header.
                        0x49 ->{
                            if(receive1.payload[0].toInt() == 1){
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
     * Two-zone movement block, three bytes per mode: mode 1 reads bytes 1 and 2, mode 2 reads 4
     * and 5, other modes read 7 and 8, into bar and left. rgMove shows the bar value when current
     * is 0 and the left value otherwise.
     */
    fun bts52LightMove(playload:ByteArray){
        when(lightMode){
            1->{
                moveMode = playload[1].toInt()
                moveModeLeft = playload[2].toInt()
            }
            2->{
                moveMode = playload[4].toInt()
                moveModeLeft = playload[5].toInt()
            }
            else->{
                moveMode = playload[7].toInt()
                moveModeLeft = playload[8].toInt()
            }
        }
        if(current == 0){
            updateMove(moveMode)
        }else{
            updateMove(moveModeLeft)
        }
    }
    /**
     * Three zones, four bytes per mode: bytes 1 to 3, 5 to 7 or 9 to 11 for bar, middle and side.
     * In mode 2 both all-zones rows are redrawn; otherwise the four-option row shows the zone in
     * current.
     */
    fun bts56LightMove(playload:ByteArray){
        when(lightMode){
            1->{
                moveMode = playload[1].toInt()
                moveModeLeft = playload[2].toInt()
                moveModeRight = playload[3].toInt()
            }
            2->{
                moveMode = playload[5].toInt()
                moveModeLeft = playload[6].toInt()
                moveModeRight = playload[7].toInt()
            }
            else->{
                moveMode = playload[9].toInt()
                moveModeLeft = playload[10].toInt()
                moveModeRight = playload[11].toInt()
            }
        }
        if(lightMode == 2){
            updateMoveAll()
            updateAll()
        }else{
            when(current){
                0->{
                    updateMove1(moveMode)
                }
                1->{
                    updateMove1(moveModeLeft)
                }
                2->{
                    updateMove1(moveModeRight)
                }
            }
        }
        LogUtils.d("当前灯光模式" + lightMode+ " 律动模式 灯条-$moveMode" + " 中间$moveModeLeft" +"  侧边$moveModeRight")
    }
    /**
     * Left colour mode only, two bytes per mode: index 1, 3 or 5. The caller decides whether to
     * redraw.
     */
    fun bts52ColorMode(playload:ByteArray){
        when(lightMode){
            1->{

                colorModeLeft = playload[1].toInt()
            }
            2->{
                colorModeLeft = playload[3].toInt()
            }
            else->{
                colorModeLeft = playload[5].toInt()
            }
        }
    }
    /**
     * Middle and side colour modes, three bytes per mode: bytes 1 and 2, 4 and 5, or 7 and 8. The
     * group on screen is then redrawn; for current 0 that is the bar group, drawn from colorMode.
     */
    fun bts56ColorMode(playload:ByteArray){
        when(lightMode){
            1->{
                colorModeLeft = playload[1].toInt()
                colorModeRight = playload[2].toInt()
            }
            2->{
                colorModeLeft = playload[4].toInt()
                colorModeRight = playload[5].toInt()
            }
            else->{
                colorModeLeft = playload[7].toInt()
                colorModeRight = playload[8].toInt()
            }
        }
        LogUtils.d("当前灯光模式" + lightMode+ "  "+current +" 颜色模式- " +"中间$colorModeLeft" +" 侧边$colorModeRight")
        when(current){
            0->{
                updateColor()
            }
            1->{
                updateColor1(colorModeLeft)
            }
            2->{
                updateColor1(colorModeRight)
            }
        }

    }
    /**
     * Left colour and brightness in five-byte blocks: bytes 1 to 4, 6 to 9 or 11 to 14. No widget
     * is touched here; the 0x3c branch sets sbLight afterwards.
     */
    fun bts52Color(playload:ByteArray){
        when(lightMode){
            1->{
                leftColor =  "${playload[1].toUByte()}-${playload[2].toUByte()}-${playload[3].toUByte()}"
                lightLeft = playload[4].toInt()
            }
            2->{
                leftColor =  "${playload[6].toUByte()}-${playload[7].toUByte()}-${playload[8].toUByte()}"
                lightLeft = playload[9].toInt()
            }
            else->{
                leftColor =  "${playload[11].toUByte()}-${playload[12].toUByte()}-${playload[13].toUByte()}"
                lightLeft = playload[14].toInt()
            }
        }
    }
    /**
     * Two zones per mode in nine-byte blocks. Mode 1 reads left 1 to 4 and right 5 to 8, mode 2
     * reads left 10 to 13 and right 14 to 17, other modes read left 19 to 22 and right 23 to 26.
     * For example, mode 2 with bytes 10 to 13 equal to 0x00, 0xFF, 0x10, 0x50 gives leftColor
     * 0-255-16 and lightLeft 80.
     */
    fun bts56Color(playload:ByteArray){
        when(lightMode){
            1->{
                leftColor =  "${playload[1].toUByte()}-${playload[2].toUByte()}-${playload[3].toUByte()}"
                lightLeft = playload[4].toInt()
                rightColor = "${playload[5].toUByte()}-${playload[6].toUByte()}-${playload[7].toUByte()}"
                lightRight = playload[8].toInt()
            }
            2->{
                leftColor =  "${playload[10].toUByte()}-${playload[11].toUByte()}-${playload[12].toUByte()}"
                lightLeft = playload[13].toInt()
                rightColor = "${playload[14].toUByte()}-${playload[15].toUByte()}-${playload[16].toUByte()}"
                lightRight = playload[17].toInt()
            }
            else->{
                leftColor =  "${playload[19].toUByte()}-${playload[20].toUByte()}-${playload[21].toUByte()}"
                lightLeft = playload[22].toInt()
                rightColor = "${playload[23].toUByte()}-${playload[24].toUByte()}-${playload[25].toUByte()}"
                lightRight = playload[26].toInt()
            }
        }
        LogUtils.d("当前灯光模式" + lightMode+ " 颜色  中间" +leftColor +" $lightLeft" +"  侧边$rightColor  $lightRight")
    }

    /**
     * Every return to the foreground re-reads the lighting state, so changes made from the speaker
     * itself show up here.
     */
    override fun onResume() {
        super.onResume()
        queryLight()
    }

    /**
     * Asks the device for its lighting state; the answers come back through onDataReceived. Three
     * names send one light-mode query through their own helper. The Bts52 names send five queries
     * 150 ms apart inside a lifecycleScope coroutine, so all five leave within about 600 ms and
     * the sequence stops if the activity is destroyed. Nothing is sent while the link is down.
     */
    fun queryLight(){
        if(BlueToothReceiver.isConnectClassicBT(device.address)){
            when(device.blueName){
                "Tribit XSound Mega"->{
                    btClient.getIO()?.send(Bts35BlueUtil.getLightMode())
                }
                "Tribit AquaEase"->{
                    btClient.getIO()?.send(Bts11Util.getLightMode())
                }
                "Tribit StormBox Mini+"->{
                    btClient.getIO()?.send(Bts13Util.getLightMode())
                }
                "Tribit StormBox Blast"->{
                    lifecycleScope.launch {
                        btClient.getIO()?.send(Bts52Util.getLightMove())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightBarMode())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightBarColor())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightColor())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightModeLeft())
                    }
                }
                "Tribit StormBox Blast 2"->{
                    lifecycleScope.launch {
                        btClient.getIO()?.send(Bts52Util.getLightMove())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightBarMode())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightBarColor())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightColor())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightModeLeft())
                    }
                }
                "TRIBIT StormBox Blast 2"->{
                    lifecycleScope.launch {
                        btClient.getIO()?.send(Bts52Util.getLightMove())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightBarMode())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightBarColor())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightColor())
                        delay(150)
                        btClient.getIO()?.send(Bts52Util.getLightModeLeft())
                    }
                }
            }
        }
    }
    /**
     * Builds three ItemBean entries with ids 1, 2 and 3 from string resources and appends them to
     * list.
     */
    fun initData(){
        val bean = ItemBean(ResourceUtils.getString(R.string.latest),null,1)
        val bean1 = ItemBean(ResourceUtils.getString(R.string.common),null,2)
        val bean2 = ItemBean(ResourceUtils.getString(R.string.history),null,3)
        list.add(bean)
        list.add(bean1)
        list.add(bean2)
    }
    /**
     * Opens the colour picker preset with color and passes type through to ChooseColorDialog.
     * Outside taps, back press and dragging are disabled, so only the dialog's own actions close
     * it, and it is destroyed on dismissal. When context is null, asCustom receives null.
     */
    fun showChooseColorDialog(color:String,type:Int){
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .autoOpenSoftInput(false)
            .autoFocusEditText(false)
            .asCustom(context?.let { ChooseColorDialog(it, object : ChooseColorDialog.onChooseListener {
                override fun onChoose(color: String) {
                    // The picker returns R-G-B text. Splitting an empty string still yields one
                    // empty element, so the emptiness test below is what stops an empty choice.
                    // Three parts are read after it.
                    val list = color.split("-")
                    if(list.isNotEmpty()){
                        if(TextUtils.isEmpty(color))
                            return
                        // The packet values are the light mode followed by the three channels;
                        // lightMode 2 with 10-20-30 gives [2, 10, 20, 30].
                        val uis = arrayOf(lightMode.toUInt(),
                            list[0].toUInt(),
                            list[1].toUInt(),
                            list[2].toUInt())
                           // The Bts13 name takes Int values and always targets the bar, whatever
                           // zone is current, storing the text in barColor.
                           if(device.blueName == "Tribit StormBox Mini+"){
                               val integerArray = arrayOf(lightMode,
                                   list[0].toInt(),
                                   list[1].toInt(),
                                   list[2].toInt())
                               barColor = color
                               btClient.getIO()?.send(Bts13Util.setLightBarColor(integerArray))
                           }else{
                               setLightColor(uis,color)
                           }
                    }
                }

                override fun onLater() {

                }

            }, color, type) })
            .show()

    }
    /**
     * Sends the chosen colour to the zone in current and stores the text in that zone's field, so
     * the picker reopens with it. current 3 matches no branch and sends nothing.
     */
    fun setLightColor(colors:Array<UInt>,color:String){
        when(current){
            0->{
                btClient.getIO()?.send(Bts52Util.setLightBar(colors))
                barColor = color
            }
            1->{
                btClient.getIO()?.send(Bts52Util.setLightLeft(colors))
                leftColor = color
            }
            2->{
                btClient.getIO()?.send(Bts52Util.setLightRight(colors))
                rightColor = color
            }
        }
    }

    /**
     * Confirmation step before deviceReset. Only the positive button has a listener, and it calls
     * deviceReset.
     */
    private fun showResetDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setTitle(ResourceUtils.getString(R.string.isDeviceReset))
            .setPositiveText(ResourceUtils.getString(R.string.confirm))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object  : BaseDialog.OnDialogClickListener{
                override fun onClick(dialog: BaseDialog) {
                   deviceReset()
                }
            })
            .show()
    }
}
