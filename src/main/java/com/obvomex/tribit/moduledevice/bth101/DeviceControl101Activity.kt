/*
 * Runs the control screen for one paired Bluetooth earbud device. It shows battery levels, the
 * noise-control mode and the current EQ preset name, and keeps them in step with what the device
 * reports. getBinding must build mBinding and mViewModel before afterCreate, which fills views
 * from the stored device record, starts observing btClient.receiveData and reconnects if the
 * classic link is up; onResume re-queries the device through deviceInfo. Replies pass through
 * onDataReceived, which picks a parser by model name or first byte and writes into the shared info
 * object; refreshView and updateData then copy it into device and redraw. Bluetooth, network and
 * EventBus callbacks all end in normalView or blueDisconnect, which swap the content panel with
 * the no-Bluetooth panel. UpdateUtils.isSingle and EqListUtil.isLowBattery are process-wide flags
 * that this screen sets and resets in onDestroy.
 */
package com.obvomex.tribit.moduledevice.bth101

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.obvomex.bluetoothlib.BlueData
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.BtConnection
import com.obvomex.bluetoothlib.headset.Bth101Util
import com.obvomex.bluetoothlib.headset.Bth92Util
import com.obvomex.bluetoothlib.headset.Bth95Util
import com.obvomex.bluetoothlib.headset.Btha2BlueUtil
import com.obvomex.bluetoothlib.repository.deviceinfo.InformationViewData
import com.obvomex.bluetoothlib.spaker.ReceiveData
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.SupportBean
import com.obvomex.tribit.constant.Bth95Constant
import com.obvomex.tribit.constant.Bts12Constant
import com.obvomex.tribit.databinding.ActivityEarControl101Binding
import com.obvomex.tribit.event.BlueOffEvent
import com.obvomex.tribit.event.ConnectStatus
import com.obvomex.tribit.event.SwitchDeviceEvent
import com.obvomex.tribit.moduledevice.activity.AmbientSoundActivity
import com.obvomex.tribit.moduledevice.activity.EarInfoNewActivity
import com.obvomex.tribit.moduledevice.activity.EqSettingActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceInfo
import com.obvomex.tribit.utils.AncUtil
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.EqUtil
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Implements both listener interfaces so network changes and Bluetooth receiver callbacks are
 * delivered straight to this activity.
 */
class DeviceControl101Activity : BaseActivity(),
    NetworkUtils.OnNetworkStatusChangedListener,BlueToothReceiver.BluetoothListener{
    lateinit var mBinding: ActivityEarControl101Binding
    /**
     * Numeric firmware version from DateUtils.versionView. The initial 10000 holds only until
     * batteryView first recomputes it, and it is the value passed to queryFireVersion.
     */
    var version: Int=10000
    /**
     * Set by netDisconnected and cleared when the network listener reports a connection.
     */
    var isNoNet=false
    lateinit var mViewModel: ViewModelDeviceInfo
    lateinit var btClient: BtClient
    var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null
    /**
     * normalView calls progressEnd on the update dialog only while this is greater than 1.
     */
    var upgradeState = 0
    /**
     * Loaded per device name in initParams. The literal is only the fallback used when nothing is
     * stored.
     */
    var noticeDay = 20210723
    /**
     * Shared accumulator that every parse in onDataReceived writes into. refreshView forwards it
     * only once both battery fields and fwVersion are filled.
     */
    var info=InformationViewData()
    /**
     * Set when the user taps the connect button, and passed to showSysBlueDialog once the retries
     * in checkedToConnect run out.
     */
    var isUserReconnect = false
    /**
     * Remaining retry budget for failed connects in checkedToConnect. A successful connect resets
     * it to 1 or 3 depending on the device name.
     */
    var reconnect = 3
    /**
     * While true, normalReconnect, the connectStates observer and onConnected skip their reconnect
     * and query work.
     */
    var isUpgrade = false
    var filePath = ""
    /**
     * Set true by updateDeviceInfo and cleared when mViewModel.deviceResult emits.
     */
    var isUpdateVersion=false
    /**
     * Snapshot of device.isConnected taken in onResume. When it is false and the adapter is off,
     * the connect button enables the adapter instead of opening system settings.
     */
    var isBlueSet = false
    /**
     * Ensures queryFireVersion is sent at most once per activity instance.
     */
    var hasCheckVersion = false
    var lastUpgrade:LastUpgradeInfo?=null
    /**
     * Filled from the JSON in deviceSupport.productFaqUrl; a new non-empty value replaces the
     * contents.
     */
    var support= arrayListOf<SupportBean>()
    /**
     * Needs device to be non-null. The EventBus registration made here is undone in onDestroy, and
     * hasSound is a class-wide flag that nothing in this class resets.
     */
    override fun initParams(bundle: Bundle?) {
        noticeDay = SPUtils.getInstance().getInt("upgrade_notice_day" + device!!.blueName, 20210723)
        hasSound = true
        EventBus.getDefault().register(this)
    }

    override fun afterCreate(bundle: Bundle?) {
        mBinding.tvTitle.text=ResourceUtils.getString(R.string.string1)
        // The view model needs the address before any of its queries run.
        mViewModel.currentAddress=device!!.address
        mBinding.pbLeft.visibility = View.GONE
        mBinding.pbRight.visibility = View.GONE

        UpdateUtils.deviceImage(
            mBinding.root.context,
            device!!.blueName,
            mBinding.ivIcon
        )

        // batteryView also recomputes version and UpdateUtils.isSingle, so it must run before
        // checkFireVersion reads them.
        batteryView()

        NetworkUtils.registerNetworkStatusChangedListener(this);

        BlueToothReceiver.activityDevice
        // Constructing the receiver with this as its listener routes onStateChanged and
        // onConnected(BluetoothDevice, Boolean) here.
        BlueToothReceiver(mBinding.root.context, this);
        initStrings();
        btClient = BtClient.getInstance(TribitApp.getInstance());

        //接收数据
        btClient.receiveData.observe(this) {
            // receiveData is observed with this activity as lifecycle owner, so frames stop
            // arriving after destruction; null emissions are dropped.
            it ?: return@observe
            onDataReceived(it)
        }

        envView()
        // Skipped when PageUtil.isSwitchNot is set or no connection thread exists.
        lifecycleScope.launch {
            if (PageUtil.isSwitchNot) return@launch
            if(btClient.mConnectedThread==null) return@launch
            // A thread bound to another address is closed, and the 50 ms pause separates that
            // teardown from the new connect attempt.
            if (btClient.mConnectedThread!=null&&btClient.mConnectedThread!!.address!=device!!.address) {
                btClient.closeConnections()
                delay(50)
            }
            // Reconnects only when the system reports the classic link for this address as
            // connected.
            if(BlueToothReceiver.isConnectClassicBT(device!!.address)){
                normalReconnect()
            }
        }
        // The answer arrives through the deviceSupport observer in initObserver.
        mViewModel.querySupportDevice(device!!.blueName,this)
        //FlyBuds C1 设备检查更新
        if(device!!.blueName== "Tribit FlyBuds C1"&&device!!.version=="10037"){
            checkFireVersion()
        }
    }

    /**
     * Three model names always show the noise-control row. A fourth shows it only when versionView
     * gives at least 10039; below that its visibility is left as the layout set it. Every other
     * name hides the row.
     */
    private fun envView() {
        when(device!!.blueName){
            "Tribit QuietPlus 81"->{
                mBinding.rlAnc.visibility=View.VISIBLE
            }
            "Tribit FlyBuds C3"->{
                mBinding.rlAnc.visibility=View.VISIBLE
            }
            "Tribit FlyBuds C1 Pro"->{
                mBinding.rlAnc.visibility=View.VISIBLE
            }
            "Tribit MoveBuds H1"->{
                if(DateUtils.versionView(device!!.version)>=10039) {
                    mBinding.rlAnc.visibility = View.VISIBLE
                }
            }
            else->{
                mBinding.rlAnc.visibility=View.GONE
            }
        }
    }

    /**
     * Returns at once during an upgrade. Without a classic link, any name outside the exempt list
     * goes straight to the disconnected view.
     */
    internal fun normalReconnect() {
        if(isUpgrade) return
        val btDevice = btClient.bluetoothAdapter.getRemoteDevice(device?.address)
        if (!BlueToothReceiver.isConnectClassicBT(device!!.address)
            &&device!!.blueName!="FlyBuds 3"&&device!!.blueName!="Tribit OpenGo"
            &&device!!.blueName!="LE_Tribit OpenGo"
            &&device!!.blueName!="Tribit QuietPlus 81"
            &&device!!.blueName!="Tribit FlyBuds C3") {
           blueDisconnect()
            return
        }
        // An unbonded device only starts pairing and returns, so the connection is tried on a
        // later call. A device still in BOND_BONDING matches neither branch and nothing happens.
        if (btDevice!!.bondState == BluetoothDevice.BOND_NONE) {
            // 未绑定时发起配对
            btDevice.createBond()
            return
        }
        // Only a fully bonded device proceeds to checkedToConnect.
        if(btDevice!!.bondState == BluetoothDevice.BOND_BONDED){
            // 已绑定则建立连接
            checkedToConnect(btDevice)
        }
    }

    //检查固件更新
    private fun checkFireVersion() {
        // Checks firmware only when this screen is on top, the network is up and the device is
        // marked connected. The name is adjusted first: an earbudsType entry other than 3 (for
        // example 4, which updateData stores when fwVersion contains "-1") appends "_1".
        if (ActivityUtils.getTopActivity() is DeviceControl101Activity && NetworkUtils.isConnected()
            && device!!.isConnected
        ) {
            var blueName = device!!.blueName
            if (UpdateUtils.earbudsType.size!= 0) {
                val type = UpdateUtils.earbudsType[device!!.address]
                if (type != null && type != 3) {
                    blueName = device!!.blueName + "_1"
                }
            }
            // An "LE_" prefix is dropped by taking the second "_" segment, so "LE_X" becomes "X".
            if (blueName.contains("LE_")) {
                blueName = blueName.split("_")[1]
            }
            // Skipped while a single earbud is flagged. hasCheckVersion is set only when a package
            // name exists, so a null name lets a later call try again.
            if (!UpdateUtils.isSingle && !hasCheckVersion) {
                version=DateUtils.versionView(device!!.version)
                val mPackage = context?.packageName
                if (mPackage != null) {
                    hasCheckVersion = true
                    mViewModel.queryFireVersion(this, blueName, mPackage, version)
                }
            }
        }
    }

    /**
     * One model has a single battery: the right side is hidden and the left value goes through
     * leftNull1 or battertView. For the others, each side shows its percentage only when it parses
     * into 1..100; otherwise leftNull or rightNull marks it disconnected and sets isSingle.
     */
    private fun batteryView() {
        mViewModel.device.value = device
        if (device!!.blueName == "Tribit QuietPlus 81") {
            mBinding.llBatteryRight.visibility = View.GONE
            if (TextUtils.isEmpty(device!!.left)) {
                leftNull1()
            }else{
                battertView(Integer.parseInt(device!!.left))
            }

        } else {
            if (TextUtils.isEmpty(device!!.left)) {
                leftNull()
            } else {
                val leftBt = Integer.parseInt(device!!.left)
                if (leftBt in 1..100) {
                    mBinding.tvLeft.text = "${leftBt}%"
                    mBinding.pbLeft.progress = leftBt.toFloat()
                    mBinding.ivLeft.setImageResource(R.drawable.left)
                } else {
                    leftNull()
                }
            }

            if (TextUtils.isEmpty(device!!.right)) {
                rightNull()
            } else {
                val rightBt = Integer.parseInt(device!!.right)
                if (rightBt in 1..100) {
                    mBinding.tvRight.text = "${rightBt}%"
                    mBinding.pbRight.progress = rightBt.toFloat()
                    mBinding.ivRight.setImageResource(R.drawable.right)
                } else {
                    rightNull()
                }
            }

            // Both sides empty sets isSingle true for one model name and false for the rest.
            if(TextUtils.isEmpty(device!!.left)&&TextUtils.isEmpty(device!!.right)){
                if (device!!.blueName == "Tribit FlyBuds C1 Pro") {
                    UpdateUtils.isSingle =true
                }else{
                    UpdateUtils.isSingle =false
                    EqListUtil.isLowBattery=false
                }
            }else if(!TextUtils.isEmpty(device!!.left)&&!TextUtils.isEmpty(device!!.right)){
                // isSingle is cleared when both sides are above 20 or both are below 1. Example:
                // left "-1" and right "-1" first set isSingle through leftNull and rightNull, then
                // the both-below-1 test clears it. Left "50" with right "15" matches neither test
                // and keeps the earlier isSingle value.
                if((Integer.parseInt(device!!.left)>20&&Integer.parseInt(device!!.right)>20)||
                    (Integer.parseInt(device!!.left)<1&&Integer.parseInt(device!!.right)<1)){
                    UpdateUtils.isSingle =  false
                    EqListUtil.isLowBattery=false
                }
            }
        }
        version=DateUtils.versionView(device!!.version)
    }


    /**
     * The progress bar is set before the range check. This path accepts 0, while the two-side path
     * needs 1..100. Out-of-range values fall to leftNull, which also sets isSingle and shows the
     * disconnected icon.
     */
    private fun battertView(progress:Int) {
        mBinding.pbLeft.progress = progress.toFloat()
        if(progress in 0..100){
            mBinding.tvLeft.text = "${progress}%"
        }else{
            leftNull()
        }
    }

    /**
     * Single-battery fallback: shows "0%" but leaves isSingle and the icon alone.
     */
    private fun leftNull1(){
        mBinding.tvLeft.text = "0%"
        mBinding.pbLeft.progress = 0f
    }

    /**
     * Marks the right earbud missing, which also flags single-earbud mode for the firmware check.
     */
    private fun rightNull(){
        UpdateUtils.isSingle =true
        mBinding.tvRight.text = ""
        mBinding.pbRight.progress = 0f
        mBinding.ivRight.setImageResource(R.drawable.right_no_conect)
    }

    /**
     * Left-side counterpart of rightNull, with the same effect on isSingle.
     */
    private fun leftNull() {
        UpdateUtils.isSingle =true
        mBinding.tvLeft.text = ""
        mBinding.pbLeft.progress = 0f
        mBinding.ivLeft.setImageResource(R.drawable.left_no_conect)
    }

    /**
     * Inflates the layout with data binding and obtains the view model through
     * AndroidViewModelFactory. Setting lifecycleOwner lets LiveData-bound views update. Listeners
     * and observers are installed here, so they exist before any code that pushes data into them.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_ear_control_101)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelDeviceInfo::class.java)
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        setBinding()
        setBottom()
        initListener()
        initObserver()
        return mBinding;
    }

    private fun initObserver() {
        mViewModel.observer(this)
        // Any non-null upgrade result is kept and switches the settings icon to the upgrade image.
        mViewModel.update.observe(this) {
            it ?: return@observe
            lastUpgrade=it
            mBinding.ivSetting.setImageResource(R.drawable.upgrade_bt)
        }
        // The firmware version is the third "_" segment of fwVersion, for example "A_B_10040"
        // gives "10040". Missing battery values are stored as "-1" so batteryView shows that side
        // as disconnected. checkFireVersion runs even when fwVersion is empty.
        mViewModel.deviceInfo.observe(this, Observer {
            it ?: return@Observer
            if (!TextUtils.isEmpty(it.fwVersion)) {
                device!!.version = it.fwVersion.split("_")[2]
                if (it.left != null) {
                    device!!.left= it.left
                } else {
                    device!!.left=("-1")
                }
                if (it.right != null) {
                    device!!.right= it.right
                } else {
                    device!!.right=("-1")
                }
                batteryView()
            }
            checkFireVersion()

        })

        // A non-empty result replaces the version only when its third segment differs. An empty
        // result stores "???" and version 0. Both cases persist through updateDeviceInfo.
        mViewModel.fireVersions.observe(this) {
            if(!TextUtils.isEmpty(it)){
                if(device!!.version!=it.split("_")[2]){
                    device!!.version =it.split("_")[2]
                    device!!.versionName=it.split("_")[2]
                    version=DateUtils.versionView(device!!.version)
                }
            }else{
                device!!.version = "???"
                version=0
            }
            updateDeviceInfo()
        }
      mViewModel.upgradeStates.observe(this){
          if(TextUtils.isEmpty(it)){
          }
      }
        // A finished connection re-queries the device unless an upgrade is in progress.
        mViewModel.connectStates.observe(this){
            if(it.isDone){
                if(isUpgrade) return@observe
                deviceInfo()
            }
        }
        mViewModel.deviceResult.observe(this){
            it?:return@observe
            isUpdateVersion=false
        }
        // productFaqUrl carries a JSON array. The TypeToken lets Gson build a
        // MutableList<SupportBean> from it, and an empty string leaves the current list unchanged.
        mViewModel.deviceSupport.observe(this){
            it?:return@observe
            var type= object : TypeToken<MutableList<SupportBean>>(){}.type
            if(!TextUtils.isEmpty(it.productFaqUrl)){
                var stringBean=GsonUtils.fromJson<MutableList<SupportBean>>(it.productFaqUrl,type)
                support.clear()
                support.addAll(stringBean)
            }
        }
    }


    /**
     * Re-reveals the noise-control row when the firmware or model now qualifies, then persists the
     * record.
     */
    private fun updateDeviceInfo() {
        isUpdateVersion=true
        if(device!!.blueName == "Tribit MoveBuds H1"&& DateUtils.versionView(device!!.version)>=10039){
            mBinding.rlAnc.visibility = View.VISIBLE
        }
        if(device!!.blueName == "Tribit QuietPlus 81"){
            mBinding.rlAnc.visibility = View.VISIBLE
        }
        updateName()
    }

    /**
     * Looks up the first stored DeviceBean for this MAC and flags it for upload. saveOrUpdate with
     * the same condition rewrites that row and returns a boolean, which is logged.
     */
    private fun updateName() {
        var deviceBean = LitePal.where("mac =?", device!!.address).findFirst(DeviceBean::class.java)
        deviceBean.equipName = device!!.name
        deviceBean.firmwareVersion = device!!.version
        deviceBean.equipActiveTime=TimeUtils.getNowTime()
        deviceBean.needUpload=true
        LogUtils.d("设备名称更新--" + deviceBean.saveOrUpdate("mac=?", device!!.address))
    }

    /**
     * PageUtil.eqName is a shared value that receiveEq and updateEqView also write. A pending name
     * is shown first.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            updateEqName()
        }
        if (BlueToothReceiver.isConnectClassicBT(device!!.address)) {
            // PageUtil.isSwitchNot forces the disconnected view even when the classic link is up.
            if (PageUtil.isSwitchNot) {
                blueDisconnect()
                return
            }
            normalView()
            deviceInfo()
            isBlueSet = device!!.isConnected ?: false
            // Without network only netDisconnected runs, and it hides the no-Bluetooth panel.
            if (!NetworkUtils.isConnected()) {
                LogUtils.d("蓝牙onResume blueDisconnect")
                netDisconnected()
            }
        } else {
            blueDisconnect()
        }
    }

    /**
     * Runs only while this screen is on top.
     */
    internal fun  deviceInfo() {
        if (ActivityUtils.getTopActivity() !is DeviceControl101Activity) return
        LogUtils.d("查询设备信息 deviceInfo")
        //查询设备信息
        lifecycleScope.launch{
            // Without a connection thread for this address the device is reconnected instead of
            // queried, because the commands below go over that connection.
            if (btClient.mConnectedThread==null||btClient.mConnectedThread!!.address != device!!.address) {
                delay(50)
                normalReconnect()
                return@launch
            }
            delay(50)
            btClient.deviceInfo(device!!.blueName)
            // Three model names also get btha2 and an environment-mode query. The delays space out
            // successive commands on the one connection.
            if(device!!.blueName=="Tribit FlyBuds C1 Pro"||device!!.blueName=="Tribit MoveBuds H1"||device!!.blueName=="Tribit FlyBuds C3"){
                btha2()
                delay(50)
                btClient.getEvnMode(device!!.blueName)
            }
            // EQ state is queried last. For one model the environment mode follows it after
            // another 50 ms.
            delay(100)
            btClient.queryEqState(device!!.blueName)
            if(device!!.blueName=="Tribit QuietPlus 81"){
                delay(50)
                btClient.getEvnMode(device!!.blueName)
            }
        }
    }

    /**
     * Acts only for one model name. If the stored anc_switch flag is set, AncUtil.switchAnc
     * handles it; otherwise the stored anc_mode minus 1 goes to btha2EnvView. btha2Env stores
     * mode+1, so a stored 3 gives 2, and nothing stored gives -1.
     */
    private fun btha2() {
        if(device!!.blueName=="Tribit FlyBuds C1 Pro"){
            if(SPUtils.getInstance().getBoolean("anc_switch"+device!!.address,false)){
                AncUtil.switchAnc(lifecycleScope,device!!,btClient)
            }else{
                btha2EnvView(SPUtils.getInstance().getInt("anc_mode"+device!!.address,0)-1)
            }
        }
    }

    /**
     * tvName shows device.name, which can differ from the blueName used for protocol decisions.
     */
    private fun initStrings() {
        mBinding.tvName.text = device!!.name
        mBinding.llNoBluetooth.tvNoNet.text = ResourceUtils.getString(R.string.str_no_bluetooth)
        mBinding.llNoNet.tvNoNet.text = ResourceUtils.getString(R.string.string2)
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.str_connected)
        mBinding.tvNormal.text = ResourceUtils.getString(R.string.string4)
        mBinding.tvAnc.text = ResourceUtils.getString(R.string.string3)
        mBinding.tvTran.text = ResourceUtils.getString(R.string.string5)
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener {
            finish()
        }
        mBinding.ivSetting.setOnClickListener {
            ActivityUtils.startActivity(EarInfoNewActivity::class.java);
        }
        mBinding.llNoBluetooth.btnConnect.setOnClickListener {
           // Acts only when PrivateTextUtil.isFastClick() returns true. The button is disabled and
           // shows the connecting text until blueDisconnect re-enables it.
           if(PrivateTextUtil.isFastClick()){
               isUserReconnect = true
               mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.text_connecting)
               mBinding.llNoBluetooth.btnConnect.isEnabled = false
               // Enables the adapter only if it is off and the device was not connected at the
               // last onResume; otherwise it opens system Bluetooth settings.
               if(!isBlueSet&&!BluetoothAdapter.getDefaultAdapter().isEnabled){
                   BluetoothAdapter.getDefaultAdapter().enable()
               }else{
                   startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
               }
               // The 500 ms delay gives the adapter or settings change time before normalReconnect
               // checks the link.
               lifecycleScope.launch {
                   delay(500)
                   normalReconnect()
               }
           }
        }

        // rb1, rb2 and rb3 map to modes 0, 1 and 2, sent through setEvnMode. Only mode 1 shows the
        // seek bar, reset to 5. A RadioGroup also calls this listener for programmatic checks, so
        // refeshEnv echoes a device-reported mode back to the device.
        mBinding.rgAnc.setOnCheckedChangeListener { _, checkedId ->
            var anc = 0
            when (checkedId) {
                R.id.rb1 -> {
                    anc = 0
                    mBinding.sbAnc.visibility=View.INVISIBLE

                }
                R.id.rb2 -> {
                    anc = 1
                    mBinding.sbAnc.progress=5
                    mBinding.sbAnc.visibility=View.VISIBLE

                }
                R.id.rb3 -> {
                    anc = 2
                    mBinding.sbAnc.visibility=View.INVISIBLE
                }
            }
            btClient.setEvnMode(device!!.blueName,anc)
        }
        mBinding.sbAnc.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Holds the last progress so a drag sends one command when touch ends, not one per
            // step. Programmatic progress changes send nothing because no touch ends.
            var  light=0
            override fun onProgressChanged(
                bar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                light=progress
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {
                setAnc(light);
            }
        })

        mBinding.rlEq.setOnClickListener {
            ActivityUtils.startActivity(EqSettingActivity::class.java)
        }
    }

    /**
     * Builds the frame with Bth101Util.setAnc using a fixed 0 second argument. If btClient.io is
     * null, nothing is sent.
     */
    private fun setAnc(anc:Int){
        btClient.io?.send(Bth101Util.setAnc(anc,0))
    }

    /**
     * true only when the last reported 3D state was exactly 1.
     */
    var is3d = false
    /**
     * Persists the raw state under "3d_mode" plus the address, so each device keeps its own value.
     */
    private fun refresh3d(state: Int) {
        SPUtils.getInstance().put("3d_mode" + device!!.address, state)
        is3d = state == 1
        LogUtils.d("空间音效 $is3d")
    }

    /**
     * Broadcast receivers are unregistered only for one model name.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("onDestroyView onDestroy")
        if(device!!.blueName=="Tribit FlyBuds C3"){
            mViewModel.deviceRepository?.unregisterBroadcastReceivers();
        }
        // Both flags are process-wide, so they are reset here so that later screens do not inherit
        // this device's single or low-battery state.
        EqListUtil.isLowBattery=false
        UpdateUtils.isSingle =false
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. It passes the posted info to setDeviceInfo and then redraws
     * the batteries from device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceName(info: DeviceInfo) {
        setDeviceInfo(info)
        batteryView()
    }

    /**
     * Only records the state and hides the no-Bluetooth panel; llNoNet is not shown.
     */
    private fun netDisconnected() {
        isNoNet = true
        mBinding.llNoBluetooth.root.visibility = View.GONE
    }

    /**
     * Network came back, so the connected view is restored.
     */
    override fun onConnected(networkType: NetworkUtils.NetworkType) {
        isNoNet = false
        normalView()
    }

    /**
     * A disabled adapter, or no classic link for this address, shows the disconnected view.
     * Turning Bluetooth off while this screen is on top also finishes it and posts BlueOffEvent.
     */
    override fun onStateChanged(state: Boolean) {
        if (!state || !SystemUtil.isConnectClassic(device!!.address)) {
            LogUtils.d("蓝牙开关显示 blueDisconnect")
            blueDisconnect()
        }
        if (!state && ActivityUtils.getTopActivity() is DeviceControl101Activity) {
            finish()
            EventBus.getDefault().post(BlueOffEvent())
        }
    }

    /**
     * Marks the device disconnected and broadcasts ConnectStatus(false). It swaps to the
     * no-Bluetooth panel, re-enables the connect button for another try and closes all btClient
     * connections.
     */
    private fun blueDisconnect() {
        device!!.isConnected = false
        EventBus.getDefault().post(ConnectStatus(false))
        mBinding.llConent.visibility = View.GONE
        mBinding.llNoNet.root.visibility = View.GONE
        mBinding.llNoBluetooth.root.visibility = View.VISIBLE
        mBinding.llNoBluetooth.btnConnect.text = ResourceUtils.getString(R.string.str_connected)
        mBinding.llNoBluetooth.btnConnect.isEnabled = true
        btClient.closeConnections()
    }

    /**
     * Also dismisses the system Bluetooth dialog and ends the update dialog's progress once
     * upgradeState exceeds 1.
     */
    private fun normalView() {
        connectView()
        DialogDefault.sysBlueDismiss()
        if (upgradeState>1) {
            mDeviceUpdateDialog?.progressEnd()
        }
    }

    private fun connectView() {
        // Works only when the content is hidden, so ConnectStatus(true) is posted once per
        // transition rather than on every data update.
        if (mBinding.llConent.visibility== View.GONE) {
            device!!.isConnected = true
            EventBus.getDefault().post(ConnectStatus(true))
            mBinding.llConent.visibility = View.VISIBLE
            mBinding.llNoNet.root.visibility = View.GONE
            mBinding.llNoBluetooth.root.visibility = View.GONE
            mBinding.llConent.background = ResourceUtils.getDrawable(R.drawable.bg_white_12dp)
        }
    }

    override fun onDeviceFound(device: BluetoothDevice) {

    }

    override fun onDeviceFoundStart() {

    }

    override fun onDeviceFoundFinsh() {

    }

    override fun onDisconnected() {

    }

    /**
     * Events for other addresses are ignored.
     */
    override fun onConnected(blueDevice: BluetoothDevice?, isConnected: Boolean) {
        if (blueDevice == null) return
        if(device!!.address==blueDevice!!.address){
            if (isConnected) {
                // Connection events are acted on only when no upgrade is running and this screen
                // or AmbientSoundActivity is on top.
                if (!isUpgrade&&(ActivityUtils.getTopActivity() is DeviceControl101Activity||ActivityUtils.getTopActivity() is AmbientSoundActivity)) {
                    lifecycleScope.launch {
                        normalView()
                        checkedToConnect(blueDevice)
                    }
                }
            } else {
                // During an upgrade, a disconnect from either of two listed names is ignored, so
                // the content view stays up.
                if (isUpgrade) {
                    if (device!!.blueName == "Tribit OpenGo" || device!!.blueName == "LE_Tribit OpenGo") {
                        LogUtils.d("蓝牙设备断开连接 bth99耳机升级成功断连")
                        return
                    }
                }
                LogUtils.d("蓝牙设备断开连接 blueDisconnect")
                blueDisconnect()
            }
        }
    }

    /**
     * The parameter shadows the device field, so device.name below is the BluetoothDevice name,
     * not the stored record. Each call observes a new LiveData from connect.
     */
    private fun checkedToConnect(device: BluetoothDevice?) {
        LogUtils.d("普通连接--- " + " 主线程-" + (Looper.getMainLooper().thread == Thread.currentThread()) + "  " + isUpgrade)
        connect(device!!).observe(this) {
            when (it) {
                is BtConnection.BtConnectingLoadingState -> {
                    LogUtils.d("普通连接中")
                }
                is BtConnection.BtConnectedState -> {
                    // On success the retry budget is refilled: 1 for one name, 3 otherwise.
                    reconnect =if(device.name=="FlyBuds 3"){
                        1
                    }else{
                        3
                    }
                    LogUtils.d(
                        "普通连接成功" + " 主线程-" + (Looper.getMainLooper()
                            .thread == Thread.currentThread())
                    )
                    DialogDefault.sysBlueDismiss()

                    // The connected device is recorded in the receiver's shared list and announced
                    // with SwitchDeviceEvent before info and environment mode are queried.
                    BlueToothReceiver.mDevices.add(device)
                    EventBus.getDefault().post(SwitchDeviceEvent(device))
                    btClient.deviceInfo(device!!.name)
                   btClient.getEvnMode(device!!.name)
                }

                is BtConnection.BtErrorConnectingState -> {
                    LogUtils.d("普通连接失败 $reconnect")
                    // Retries while the budget is positive. Starting from 3, failures bring it to
                    // 2, 1 and 0 with a retry each time, so the fourth failure removes the device,
                    // shows the disconnected view and opens the system dialog.
                    if (reconnect>0) {
                        reconnect--
                        normalReconnect()
                    } else {
                        BlueToothReceiver.mDevices.remove(device)
                        blueDisconnect()
                        DialogDefault.showSysBlueDialog(mBinding.root.context, isUserReconnect)
                    }
                }
            }
        }
    }

    /**
     * asLiveData wraps the connection flow, and collecting starts only once checkedToConnect
     * observes it.
     */
    fun connect(device: BluetoothDevice): LiveData<BtConnection> {
        return btClient.connectDevice(device).asLiveData()
    }

    /**
     * Frames for other addresses, or arriving while another screen is on top, are dropped. Each
     * accepted frame resets info's address and sets type 3.
     */
    fun onDataReceived(receive: ReceiveData) {
        if (ActivityUtils.getTopActivity() !is DeviceControl101Activity || device!!.address != receive.address) {
            LogUtils.d("接收数据 return")
            return
        }
       var isSplit=false
        LogUtils.d("接收数据 ${receive.data.asList()}")
        info.bluetoothAddress = receive.address
        info.type = 3
        // One model name is parsed by device name, not first byte. Frames shorter than 6 bytes are
        // ignored and only command 39 is handled.
        if(receive.name=="Tribit FlyBuds C3"){
            if(receive.data.size<6){
                return
            }
            val receive1 = Bth101Util.getReceive(receive.data)
            if(receive1.command==39){
                Bth101Util.parseBth101(receive1,info)
                if(receive1.payload.isEmpty()){
                    return
                }
                // payload[0] picks the field set, and each read is guarded by a size check. For
                // 17, payload[2] becomes the seek bar position. For 12, payload[2] is the
                // environment mode, payload[9] the 3D state and payload[6] chooses whether
                // payload[5] goes to ancType or outType. For 4, the payload is an EQ string. For
                // 24, payload[2] is the 3D state.
                when(receive1.payload[0].toInt()) {
                    17 -> {
                        if(receive1.payload.size>2){
                            val anc=receive1.payload[2]
                            mBinding.sbAnc.progress=anc.toInt()
                        }
                    }
                    12->{
                        if(receive1.payload.size>2) bth101Env(receive1.payload[2].toInt())
                        if(receive1.payload.size>9){
                            LogUtils.d("接收到101数据-- X-3D ${receive1.payload[9].toInt()}")
                            refresh3d(receive1.payload[9].toInt())
                        }
                        if(receive1.payload.size>6){
                            ancMode=receive1.payload[6].toInt()
                            if(ancMode==0){
                                ancType=receive1.payload[5].toInt()
                            }else{
                                outType=receive1.payload[5].toInt()
                            }
                            LogUtils.d("ancType $ancType  $ancMode")
                            setEvnView101()
                        }
                    }
                    4->{
                        LogUtils.d("eq数据 ${Bth101Util.payloadToString(receive1)}")
                        receiveEq(Bth101Util.payloadToString(receive1))
                    }
                    24->{
                        if(receive1.payload.size>2) refresh3d(receive1.payload[2].toInt())
                    }
                }
                // Battery and version fields are pushed on only after a version has been parsed
                // into info.
                if(!TextUtils.isEmpty(info.fwVersion)){
                    refreshView()
                }
            }
        }else if(receive.data[0].toInt() == 9) {
            // Byte 7 gives the frame length. A longer array holds more than one frame: the first
            // is parsed now and the rest, from spitData, is fed back recursively under info's name
            // and address so the address check passes again.
            val length = receive.data[7]
            var mReceive = if (receive.data.size > length) {
                isSplit = true
                Btha2BlueUtil.getReceive(Btha2BlueUtil.firstData(receive.data, length))
            } else {
                Btha2BlueUtil.getReceive(receive.data)
            }

            info.name = mReceive.name
            when (mReceive.name) {
                "Tribit FlyBuds C1 Pro"-> {
                    Btha2BlueUtil.parse(mReceive, info)
                    btha2Env(mReceive)
                }
            }
            if (isSplit) {
                onDataReceived(ReceiveData(info.name, info.bluetoothAddress, Btha2BlueUtil.spitData(receive.data, length)))
            }
            refreshView()
        }else if( receive.data[0].toInt() == -1){//更新耳机电池信息
            val mReceive = Bth95Util.getReceive(receive.data)
            if(receive.data[6].toInt()==-128) {
                info.name = device!!.blueName
                Bth95Util.parseBth95(mReceive, info)
                refreshView()
            }
            if(DateUtils.versionView(device!!.version)>=10039){
                bth95Env(mReceive)
            }
        }else  if(receive.data[0].toInt()==0&&receive.data.size==10){
            // A 10-byte frame with first byte 0 marks the device disconnected. Apart from three
            // exempt names, a reconnect is scheduled 500 ms later.
            device!!.isConnected = false
            if(device!!.blueName!="FlyBuds 3"&&device!!.blueName!="Tribit OpenGo"&&"LE_Tribit OpenGo"!=device!!.blueName){
                lifecycleScope.launch {
                    delay(500)
                    normalReconnect()
                }
            }
        }else if(receive.data[0].toInt()==1){
            // One model name uses getReceive7, the others getReceive.
            val bluetooth92 = if(device!!.blueName=="Tribit QuietPlus 81"){
                Bth92Util.getReceive7(receive.data)
            }else{
                Bth92Util.getReceive(receive.data)
            }
            //收到查询设备信息回复
            if(bluetooth92.command== 78){
                info.name = device!!.blueName
                // For one model, parseBth78 fills info and payload[4] carries the environment
                // mode. The others go through parseBth92.
                if(device!!.blueName=="Tribit QuietPlus 81"){
                    Bth92Util.parseBth78(bluetooth92,info)
                    bth78Env(bluetooth92.payload[4].toInt())
                }else{
                    Bth92Util.parseBth92(bluetooth92,info)
                }
                refreshView()
            }
            // Command 107 carries only the environment mode, in payload[0].
            if(bluetooth92.command== 107){
                info.name = device!!.blueName
                bth78Env(bluetooth92.payload[0].toInt())
            }
            if(bluetooth92.command== 84){
                LogUtils.d(Bth92Util.payloadToString(bluetooth92))
                if(bluetooth92.name=="Tribit QuietPlus 81"){
                    // For one model, an EQ reply is used only when its payload has exactly 11
                    // entries.
                    if(bluetooth92.payload.size==11){
                        receiveEq(Bth92Util.payloadToString(bluetooth92))
                    }
                }else{
                    receiveEq(Bth92Util.payloadToString(bluetooth92))
                }
            }
        }
    }

    private fun receiveEq(payloadHex: String):Boolean {
        //自定义EQ 解析 首位 -2 为自定义
        val data = payloadHex.split(",")
        // The payload is a comma-separated list: the first entry is the preset index and the rest
        // are band gains.
        val preIndex = data[0].trim().toInt()
        if (preIndex ==-2) {
         var customName= SPUtils.getInstance().getString(device!!.blueName+device!!.address+"name","")
        var defaultName=ResourceUtils.getString(R.string.string6)
            // Custom gains arrive offset by 6. "-2,6,8,4" becomes the ordinate "0,2,-2", with
            // brackets and spaces removed to match the stored custom EQs' ordinate format.
            var currentGain = data.subList(1, data.size)
            var currectCoint = ArrayList<String>()
            for (item in currentGain) {
                var gain = item.toInt() - 6
                currectCoint.add(gain.toString())
            }
            var ordinate = currectCoint.toString().replace("[", "").replace("]", "").replace("\\s".toRegex(), "")
            var hasName=""
            // hasName is the ordinate of the custom EQ whose name equals the name stored for this
            // device.
            if(!TextUtils.isEmpty(customName)){
                EqListUtil.customEqs.forEach {
                    if(it.customName==customName){
                        hasName=it.ordinate.replace(" ","").replace("[","").replace("]","")
                    }
                }
            }

            var matchName=""
            // matchName is the last stored custom EQ whose gains equal the received ones.
            EqListUtil.customEqs.forEach {
                if(it.ordinate.replace(" ","").replace("[","").replace("]","")==ordinate){
                    matchName=it.customName
                }
            }
            //当前模式是否是自定义模式
            if(TextUtils.isEmpty(hasName)) {
                EqListUtil.customEqs.forEach {
                    if (it.ordinate.replace(" ", "").replace("[", "").replace("]", "") == ordinate) {
                        matchName = it.customName
                    }
                }
            }else{
                // When the stored name's ordinate equals the received gains, the stored name wins
                // over any other match.
                if(ordinate==hasName){
                    matchName=customName
                }
            }
            // A match saves its name and resolves the view through preEqIndex. Otherwise currentEq
            // saves the received gains as a new unnamed custom EQ.
            if (!TextUtils.isEmpty(matchName)) {
                SPUtils.getInstance().put(device!!.blueName+device!!.address+"name",matchName)
                preEqIndex(preIndex)
            }else{
                LogUtils.e("自定义EQ $ordinate")
                currentEq(ordinate)
            }
            // The shown name becomes the custom name unless it is empty or the default label. The
            // default case stores the default label and the value 1 under keys built from the
            // device name and address.
            if(!TextUtils.isEmpty(matchName)) customName=matchName
            PageUtil.eqName =
                if (!TextUtils.isEmpty(customName)&&customName!=defaultName) {
                    customName
                } else {
                    defaultName
                }
            if(PageUtil.eqName==defaultName){
                SPUtils.getInstance().put(device!!.blueName+device!!.address+"name",PageUtil.eqName)
                SPUtils.getInstance().put(device!!.blueName+device!!.address,1)
            }
        } else {
            preEqIndex(preIndex)
        }
        return false
    }

    /**
     * preType is the customName of the last preset whose types is 1. For one model name, when it
     * equals the str_music label, the music frequency table is used; otherwise EqUtil supplies the
     * device's frequencies.
     */
    private fun currentEq(ordinate: String,hasNmae:String="") {
        val userEmail = SPUtils.getInstance().getString("save_email")
        val equipId = DateUtils.getEquipId(device!!.blueName, device!!.address)
        val productId = DateUtils.getProductId(device!!.blueName)
        val address = device!!.address
        var freCustomList= arrayListOf<Int>()
        var preType = ""
        EqListUtil.preEqs.forEach {
            if(it.types==1){
                preType=it.customName
            }
        }
        if(device!!.blueName == "Tribit MoveBuds H1"&&preType==ResourceUtils.getString(R.string.str_music)){
            freCustomList.addAll(Bth95Constant.musicFreq)
        }else{
            freCustomList.addAll(EqUtil.getCustomFreq(device!!.blueName))
        }
        val customGain = EqUtil.getCustomGainString(device!!.blueName).toList().toString().replace("[", "").replace("]", "")
        LogUtils.d("自定义Eq--" + " $ordinate  $hasNmae")
        // An empty hasNmae lets EqUtil.getUnnameEq pick a name from the current custom list.
        var  customeName=  if (TextUtils.isEmpty(hasNmae)){
            EqUtil.getUnnameEq(EqListUtil.customEqs)
        }else{
            hasNmae
        }
        // The first custom EQ gets sort 100, and later ones add 1 to the sort of the list's first
        // entry, e.g. 104 gives 105.
        var sort=if(EqListUtil.customEqs.size==0){
            100
        }else{
            EqListUtil.customEqs[0].sort+1
        }
        val equalizerBean = EqualizerBean(
            "",
            customeName,
            equipId,
            "",
            address,
            customGain,
            freCustomList,
            ordinate,
            "",
            userEmail,
            productId,
            false,
            0,
            sort
        )
        saveNewEq(equalizerBean)
    }

    private fun saveNewEq(eqInfo: EqualizerBean) {
        // The Gson round trip builds a separate EqualizerBean, so setting types and needUpload
        // does not touch eqInfo.
        val eq = GsonUtils.fromJson(GsonUtils.toJson(eqInfo), EqualizerBean::class.java)
        eq.types = 0
        eq.needUpload = true
        // saveOrUpdate keyed on customname and mac overwrites an existing custom EQ of the same
        // name on this device.
        eq.saveOrUpdate("customname=? and mac=?", eqInfo.customName, eqInfo.mac)
    }

    private fun refreshView() {
        // Waits until both battery values are present.
        if (TextUtils.isEmpty(info.left) || TextUtils.isEmpty(info.right)) {
            return
        }
        // Without a firmware version it asks the device for one and returns. The reply comes back
        // through onDataReceived and calls this again.
        if (TextUtils.isEmpty(info.fwVersion)) {
            btClient.deviceVersion(device!!.blueName)
            return
        }
        info.hasBatteryData = true
        // updateData touches views, so it is posted to the UI thread.
        runOnUiThread { updateData(info)}
    }
    private fun btha2Env(bluetoothA2Data: BlueData) {
        // Only frames with high 3 and command 2 that carry a payload are used. The mode is stored
        // plus one, e.g. payload 2 is saved as 3, and btha2 subtracts the one again.
        if(bluetoothA2Data.high==3&&bluetoothA2Data.command==2){
            if(bluetoothA2Data.payload.size==0){
                return
            }
            SPUtils.getInstance().put("anc_mode"+device!!.address,bluetoothA2Data.payload[0]+1)
            btha2EnvView(bluetoothA2Data.payload[0].toInt())
        }
    }

    private fun bth95Env(receive: BlueData) {
     // Only command 53 reveals the row; the frame is not parsed further here.
     if(receive.command==53){
        mBinding.rlAnc.visibility = View.VISIBLE
     }
    }

    private fun bth101Env(mode:Int){
        LogUtils.d("101耳机降噪-- $mode")
            // Shows the row and checks the matching radio button, which also fires the rgAnc
            // listener.
            mBinding.rlAnc.visibility = View.VISIBLE
            refeshEnv(mode)
    }
    private fun refeshEnv(mode:Int){
        // Values outside 0..2 leave the current selection.
        when(mode){
            0->{
                mBinding.rb1.isChecked=true
            }
            1->{
                mBinding.rb2.isChecked=true
            }
            2->{
                mBinding.rb3.isChecked=true
            }
        }
    }

    private fun bth78Env(mode:Int){
        LogUtils.d("78耳机降噪-- $mode")
            // Only makes the row visible; the mode is just logged.
            mBinding.rlAnc.visibility = View.VISIBLE
    }

    private fun preEqIndex(index: Int) {
        // EqUtil.preEqIndex maps the device's raw index to a shared preset number for this model,
        // and updateEqView turns that into a label.
        updateEqView(EqUtil.preEqIndex(index,device!!.blueName))
    }

    private fun updateEqView(index: Int) {
        // Indexes not listed here, such as 18, keep the previous PageUtil.eqName. Several labels
        // depend on the device name.
        when (index) {
            1 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.music)
            }
            2 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.str_music)
            }
            3 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string8)
            }
            4 -> {
                // Index 4 shows the custom name stored for this device, which may be empty.
                PageUtil.eqName = SPUtils.getInstance().getString(device!!.blueName+device!!.address+"name","")

            }
            5->{
                    // Reads the stored custom gains for this device name, or the Bts12Constant
                    // defaults, and parses them as integers; only the default custom label is
                    // shown.
                    val customInfo = SPUtils.getInstance().getString("eq_custom" + device!!.blueName, "")
                    var gain = if (TextUtils.isEmpty(customInfo)) {
                        Bts12Constant.customGains.asList().toString().replace("[", "").replace("]", "").trim().split(",")
                    } else {
                        customInfo.replace("[", "").replace("]", "").trim().split(",")
                    }
                    var code0 = ArrayList<Int>()
                    for (i in gain) {
                        code0.add(i.trim().toInt())
                    }
                    PageUtil.eqName = ResourceUtils.getString(R.string.string6)
            }
            6 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.bass_boost)
            }
            7 -> {
                if (device!!.blueName == "Tribit XSound Plus 2") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.string27)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.string11)
                }
            }
            8 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.str_bass)
            }
            9 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.str_rock)
            }
            10 -> {
                if (device!!.blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.mode_rock2)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.str_voice)
                }
            }
            11 -> {
                if (device!!.blueName == "Tribit StormBox Lava"||device!!.blueName == "Tribit StormBox Mini+") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.jazz2)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.jazz)
                }
            }
            12 -> {
                if (device!!.blueName == "Tribit StormBox Lava") {
                    PageUtil.eqName = ResourceUtils.getString(R.string.string13)
                } else {
                    PageUtil.eqName = ResourceUtils.getString(R.string.string14)
                }
            }
            13 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.sports)
            }
            14 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string15)
            }
            15 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string16)
            }
            16 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.str_pop)
            }
            17 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string9)
            }
            19 -> {
                PageUtil.eqName = ResourceUtils.getString(R.string.string13)
            }
        }
        // For one model the label is passed through EqListUtil.bth101CustomName before display.
        if(device!!.blueName == "Tribit FlyBuds C3"){
            PageUtil.eqName=EqListUtil.bth101CustomName(PageUtil.eqName)
        }
        mBinding.tvEqName.text = PageUtil.eqName
    }

    private fun updateData(data: InformationViewData) {
        // Data counts only if it carries battery or complementary information.
        if (!data.hasBatteryData&&!data.hasComplementaryData) {
            return
        }
        // The record is updated only for a matching address, but the redraw and version check at
        // the end run either way.
        if (device!!.address == data.bluetoothAddress) {
            device!!.blueName = data.name
            if(device!!.left==data.left||device!!.right==data.right){
                if(device!!.isConnected){
                }
            }
            // Empty battery values become "-1", which batteryView draws as disconnected.
            if(TextUtils.isEmpty(data.left)){
                device!!.left=("-1")
            }else{
                device!!.left=(data.left)
            }

            if(TextUtils.isEmpty(data.right)){
                device!!.right=("-1")
            }else{
                device!!.right=(data.right)
            }
            device?.isConnected = true
            device?.deviceType = data.type
            // For the listed models, versionName is the third "_" segment when present, otherwise
            // the whole string.
            if (!TextUtils.isEmpty(data.fwVersion)) {
                when (device!!.blueName) {
                    "Tribit QuietPlus 81", "Tribit FlyBuds C1", "Tribit FlyBuds C2", "Tribit FlyBuds C3", "Tribit FlyBuds C1 Pro" ,"Tribit SolarBuds C2", "Tribit MoveBuds H1"-> {
                        if(data.fwVersion.contains("_")){
                            device!!.versionName=(data.fwVersion.split("_")[2])
                        }else{
                            device!!.versionName =(data.fwVersion)
                        }
                        version=DateUtils.versionView(data.fwVersion)
                        // earbudsType is 3 by default and 4 when fwVersion contains "-1".
                        // checkFireVersion appends "_1" for any value other than 3.
                        UpdateUtils.earbudsType.put(device!!.address,3)
                        if(data.fwVersion.contains("-1")){
                            data.type = 4
                            UpdateUtils.earbudsType.put(device!!.address,4)
                        }
                    }

                }
                // The record is persisted only when the numeric version differs from the stored
                // string.
                if (device!!.version != version.toString()) {
                    device!!.version=(version.toString())
                    updateDeviceInfo()
                }
            }
        }
        // Always redraws batteries, restores the connected view and tries the firmware check,
        // which is guarded against repeats by hasCheckVersion.
        batteryView()
        normalView()
        checkFireVersion()
    }

    private fun updateEqName() {
        // EqListUtil.setBagroud also adjusts the EQ row's background for the name.
        if (!TextUtils.isEmpty(PageUtil.eqName)) {
            mBinding.tvEqName.text = PageUtil.eqName
           EqListUtil.setBagroud(mBinding.rlEq,PageUtil.eqName)
        }
    }
    /**
     * Set from payload[6] of subtype 12. A value of 0 sends payload[5] to ancType, anything else
     * sends it to outType.
     */
    private var ancMode=0
    private var ancType=1
    private  var outType=1
    fun setEvnView101(){

    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only if the activity declares orientation changes in
        // android:configChanges; otherwise the activity is recreated. Both orientations call
        // refresh.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                LogUtils.d("屏幕切换为：横屏")
                refresh()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                LogUtils.d("屏幕切换为：竖屏")
                refresh()
            }
        }
    }

    private fun btha2EnvView(type:Int){

    }

    private fun refresh() {

    }
    companion object{
        /**
         * Class-level flag shared by every instance, set to true in initParams and never cleared
         * in this class.
         */
        var hasSound=false

    }

    private fun setBinding() {
    }

}
