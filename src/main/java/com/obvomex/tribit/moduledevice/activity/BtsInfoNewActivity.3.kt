package com.obvomex.tribit.moduledevice.activity

import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts12Util
import com.obvomex.bluetoothlib.spaker.Bts35BlueUtil
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.BuildConfig
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBinding
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog

class BtsInfoNewActivity : BaseActivity(),DeviceUpdateNewDialog.OnDialogItemClick,
    OTAManager.OTAListener, BlueToothReceiver.BluetoothListener,View.OnClickListener,DspManager.OtaListener,
    BtClient.DspListener {
    lateinit var mBinding:ActivityBtsInfoNewBinding
    lateinit var mViewModel:ViewModelDeviceBts
    /**
     * Compared against per-model firmware thresholds. It keeps 10000 until batteryView parses the
     * device version.
     */
    var version = 10000
    //低音
    private var bass = 0
    //高音
    private var treble = 0
    //Type课程模式
    private var microType = 0
    private var microOpen = false
    // 是否拉动滚动条的标志
    private var volumInit = false

    //亮度
    var lightVolume = 1
    var list = ArrayList<ItemBean>()
    var list1 = ArrayList<ItemBean>()
    private var open3Dnew = true
    private var bassTreble1 = 0
    private var bassTreble2 = 0

    /**
     * The binding and view model must be assigned before initObserver and initListener, which read
     * both lateinit fields.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_bts_info_new)
            as ActivityBtsInfoNewBinding
        mViewModel = ViewModelProvider(this,ViewModelProvider
            .AndroidViewModelFactory(application))
            .get(ViewModelDeviceBts::class.java)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this
        initObserver()
        initListener()
        return mBinding
    }

    override fun onResume() {
        super.onResume()
        //耳机连接成功后保存连接记录
        device.isConnect = true
        device.blueAddress = BluetoothPool.getCurBlueAddress()
        // The earbuds address replaces the stored one only when it is non-empty.
        if (!TextUtils.isEmpty(BluetoothPool.getCurEarbuds())){
            device.address = BluetoothPool.getCurEarbuds()
        }
        BtsAlertDialog.findDialog(1)
        SPUtils.getInstance().put(Constants.NOT_CONNECT, false)
        // 临时解决 如果是handle没有传输的时候不能执行
        if (null != device.address){
            SpConnect.addDevice(device)
            ToastUtilsTest.showToast("Connected")
        }
        setConnectState(true)
    }

    override fun onPause() {
        super.onPause()
        AudioUtil.setTwsState(device.addrTemp)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The DSP listener is removed only in debug builds or when VERSION_CODE is 7 or lower.
        if (BuildConfig.VERSION_CODE <= 7 || BuildConfig.DEBUG){
            BtClient.get().removeDspListener(this)
        }
        OTAManager.get().removeBLEListener(this)
        BlueToothReceiver.get().removeBluetoothListener(this)
        AudioUtil.setTwsState(device.addrTemp)
    }

    private fun initListener() {
        mBinding.tvBack.setOnClickListener(this)
        mBinding.btnD.setOnClickListener(this)
        mBinding.btnPortable3.setOnClickListener(this)
        mBinding.btnFingerprint.setOnClickListener(this)
        mBinding.btnDelete.setOnClickListener(this)
        mBinding.btnUpgrade.setOnClickListener(this)
        mBinding.btnUpgradeDsp.setOnClickListener(this)
        mBinding.btnNoise.setOnClickListener(this)
        mBinding.llNoise.setOnClickListener(this)
        mBinding.llEq.setOnClickListener(this)
        mBinding.llEq1.setOnClickListener(this)
        mBinding.llSleep.setOnClickListener(this)
        mBinding.llVoice.setOnClickListener(this)
        mBinding.llVolume.setOnClickListener(this)
        mBinding.btnShutdown.setOnClickListener(this)
        // Both values are always sent as a pair, so the last treble is resent with each bass
        // change. A change equal to bassTreble1 sends nothing.
        mBinding.btnEq.setOnChangeListener { version1 ->
            bass = version1
            if (bassTreble1 != bass){
                BtClient.get().setBassTreble(bass,treble)
            }
        }
        // The last bass is resent with each treble change. A change equal to bassTreble2 sends
        // nothing.
        mBinding.btnTreble.setOnChangeListener { version1 ->
            treble = version1
            if (bassTreble2 != treble){
                BtClient.get().setBassTreble(bass,treble)
            }
        }
    }

    private fun initObserver() {
        // When the connection drops, Blast models show a blocking dialog and close the screen only
        // from its callback. If a tag-0 dialog already exists, they return early so a second one
        // is not stacked. Any other model dismisses that dialog and finishes at once.
        mViewModel.getConnectStatus().observe(this, Observer {
            if (!it) {
                val dialogTag = BtsAlertDialog.getDialog(0)
                // Names match exactly and by case, which is why "TRIBIT" and "Tribit" spellings
                // are listed as separate branches.
                when (device.blueName) {
                    "Tribit StormBox Blast" -> {
                        if (null != dialogTag) {
                            return@Observer
                        }
                        BtsAlertDialog.showLowBatteryDialog(
                            3,
                            true,
                            this,
                            0,
                            0,
                            0
                        ) {
                            finish()
                        }
                    }
                    "Tribit StormBox Blast 2" -> {
                        if (null != dialogTag) {
                            return@Observer
                        }
                        BtsAlertDialog.showLowBatteryDialog(
                            6,
                            true,
                            this,
                            0,
                            0,
                            0
                        ) {
                            finish()
                        }
                    }
                    "TRIBIT StormBox Blast 2" -> {
                        if (null != dialogTag) {
                            return@Observer
                        }
                        BtsAlertDialog.showLowBatteryDialog(
                            6,
                            true,
                            this,
                            0,
                            0,
                            0
                        ) {
                            finish()
                        }
                    }
                    else -> {
                        if (null != dialogTag) {
                            dialogTag.dismiss()
                        }
                        finish()
                    }
                }
            }
        })
        mViewModel.getIsInitListView().observe(this,{
            if (it){
                initView()
            }
        })
        mViewModel.viewModelDeviceInfo.observe(this, Observer {
            //电量
            mViewModel.device.value = device
            // The level is shown with a percent sign, so "85" becomes "85%".
            mBinding.tvBattery.text = mViewModel.device.value!!.left.plus("%")
            //连接第一次默认开启3d环绕
            if (!volumInit) {
                volumInit = true
                mBinding.llVoice.visibility = View.VISIBLE
                mBinding.viewVolume.visibility = View.VISIBLE
                val exists =
                    SPUtils.getInstance(Constants.SP_DEVICE).contains("surround" + device.address)
                open3Dnew = if (exists) {
                    SPUtils.getInstance(Constants.SP_DEVICE)
                        .getBoolean(Constants.SURROUND + device.address)
                } else {
                    mBinding.llVoice.isClickable = false
                    false
                }
                mBinding.verticalSeekBar.progress = open3Dnew
                mBinding.tvVoiceState.text = if (open3Dnew) ResourceUtils.getString(R.string.on) else ResourceUtils.getString(R.string.off)
            }
        })
        //解决type蓝牙名称为Tribit StormBox Blast且原有名称为Tribit StormBox Blast 2但是设备为旧设备而屏蔽课程模式的bug
        if (Bts35BlueUtil.getType() == 0){
            mBinding.btnPortable3.visibility = View.GONE
        }else{
            if (device.blueName  == "Tribit StormBox Blast" && Bts35BlueUtil.getType() == 2){
                mBinding.btnPortable3.visibility = View.GONE
            }
        }


    }

    private fun sleepList() {
        list.add(ItemBean(ResourceUtils.getString(R.string.close), null, ResourceUtils.getString(R.string.close),"0"))
        list.add(ItemBean(ResourceUtils.getString(R.string.ten_minutes), null, ResourceUtils.getString(R.string.ten_minutes),"1"))
        list.add(ItemBean(ResourceUtils.getString(R.string.thirty_minutes), null, ResourceUtils.getString(R.string.thirty_minutes),"2"))
        list.add(ItemBean(ResourceUtils.getString(R.string.sixty_minutes), null, ResourceUtils.getString(R.string.sixty_minutes),"3"))
    }

    fun shutdownList() {
        // The fourth field does not follow list position: close is "1" and one hour is "0". Keep
        // each code with its label when reordering. Each call appends again, so a second call
        // duplicates the items.
        list1.add(ItemBean(ResourceUtils.getString(R.string.close), null, ResourceUtils.getString(R.string.close),"1"))
        list1.add(ItemBean(ResourceUtils.getString(R.string.ten_minutes), null, ResourceUtils.getString(R.string.ten_minutes),"2"))
        list1.add(ItemBean(ResourceUtils.getString(R.string.twenty_minutes), null, ResourceUtils.getString(R.string.twenty_minutes),"3"))
        list1.add(ItemBean(ResourceUtils.getString(R.string.thirty_minutes), null, ResourceUtils.getString(R.string.thirty_minutes),"4"))
        list1.add(ItemBean(ResourceUtils.getString(R.string.one_hour), null, ResourceUtils.getString(R.string.one_hour),"0"))
    }


    /**
     * This runs every time the init flag emits true, not once.
     */
    private fun initView() {
        //控制管理类
        BtClient.get().handleSocketReadMap(device.addrTemp)
        AudioUtil.setTwsState(device.addrTemp)
        microType = Bts35BlueUtil.getType()
        // Course mode counts as open only for type 1.
        microOpen = (microType == 1)
        BlueToothReceiver.get().addBluetoothListener(this)
        ToastUtilsTest.showToast("Connected")
        initRcyDevice()
        batteryView()
    }

    private fun batteryView() {
        mViewModel.device.value = device
        // The version is parsed before the per-model checks below, because each threshold compares
        // against it. For example, a Blast reporting 10020 gets the new sleep row (10020 >= 10017)
        // but no shutdown, voice or volume rows (10020 is below 10033 and 10036).
        version = DateUtils.versionView(device.version)
        mBinding.tvVersion.text = device.versionName
        // Names that match no branch leave these rows as the layout defines them.
        when (device.blueName){
            "Tribit StormBox Blast 2",
            "TRIBIT StormBox Blast 2" -> {
                sleepView(10000)
                shutdownView(10000)
                voiceView(10000)
                volumeView(10000)
                eqButtonView(10000)
                mBinding.btnUpgradeDsp.visibility = View.GONE
            }
            "Tribit XSound Go",
            "Tribit XSound Plus 2",
            "Tribit StormBox 2",
            "Tribit StormBox Max",
            "Tribit ThunderBox Plus 2",
            "Tribit StormBox Flow",
            "Tribit StormBox Lava" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.sleepNew = true
            }
            "Tribit XSound Mega" -> {
                if (Bts35BlueUtil.getType() == 1){
                    sleepView(10044)
                }else{
                    sleepView(10049)
                }
            }
            "Tribit StormBox Micro 2" -> {
                if (Bts12Util.getType() == 1){
                    sleepView(10031)
                }else{
                    sleepView(10022)
                }
            }
            "Tribit StormBox Pro" -> {
                sleepView(10022)
            }
            "Tribit PocketGo" -> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.sleepNew = true
                sleepView(10000)
                voiceView(10000)
            }
            "Tribit StormBox Blast" -> {
                sleepView(10017)
                shutdownView(10033)
                voiceView(10033)
                volumeView(10036)
            }
            "TRIBIT XSound Go" -> {
                sleepView(10000)
            }
            "Tribit StormBox Micro 3"-> {
                mBinding.llSleep.visibility = View.GONE
                mBinding.llSleepNew.visibility = View.VISIBLE
                mViewModel.sleepNew = true
                voiceView(10000)
                eqButtonView(10000)
            }
            "Tribit AquaEase" -> {
                sleepView(10122)
            }
        }

        // Blast models are left out of the low-battery EQ lock.
        if (device.blueName != "Tribit StormBox Blast"
            && device.blueName != "Tribit StormBox Blast 2"
            && device.blueName != "TRIBIT StormBox Blast 2"){
            //低电量锁EQ
            lowBattery()
        }

    }


    fun volumeView(version1:Int){
        mBinding.viewVolume.visibility = View.VISIBLE
        mBinding.llVolume.visibility = View.VISIBLE
        // Without a stored value the state defaults to 1.
        lightVolume = SPUtils.getInstance().getInt("volume_state" + device.address,1)
        volumeView()
    }


    /**
     * At or above the threshold, the new sleep row is shown and sleepNew is set. Otherwise the old
     * row is shown and sleepNew is cleared.
     */
    private fun sleepView(version1:Int){
        if (version >= version1){
            mBinding.llSleep.visibility = View.GONE
            mBinding.llSleepNew.visibility = View.VISIBLE
            mViewModel.sleepNew = true
        }else{
            mBinding.llSleep.visibility = View.VISIBLE
            mBinding.llSleepNew.visibility = View.GONE
            mViewModel.sleepNew = false
        }
    }

    /**
     * Below the threshold this hides the whole voice row. voiceViewOld instead keeps the row with
     * only its icon.
     */
    fun voiceView(version1:Int){
        mBinding.viewVoice.visibility = View.VISIBLE
        if(version >= version1) {
            voiceFive()
        } else {
            mBinding.viewVoice.visibility = View.GONE
            mBinding.llVoice.visibility = View.GONE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    fun voiceViewOld(version1: Int){
        mBinding.viewVoice.visibility = View.VISIBLE
        if(version >= version1) {
            voiceFive()
        } else {
            mBinding.llVoice.visibility = View.VISIBLE
            mBinding.ivVoice.visibility = View.VISIBLE
            mBinding.tvVoiceState.visibility = View.GONE
            mBinding.ivVoiceNext.visibility = View.GONE
        }
    }

    fun voiceFive() {
        mBinding.llVoice.visibility = View.VISIBLE
        mBinding.ivVoice.visibility = View.GONE
        mBinding.ivVoiceNext.visibility = View.VISIBLE
        mBinding.tvVoiceState.visibility = View.VISIBLE
        mBinding.llVoice.setOnClickListener(this)
    }



    fun shutdownView(version1:Int){
        if (version >= version1){
            mBinding.btnShutdown.visibility = View.VISIBLE
        }else{
            mBinding.btnShutdown.visibility = View.GONE
        }
    }



    private fun eqEasy() {
        eqStatueList(false)
    }

    /**
     * 低电量锁EQ
     * */
    private fun lowBattery(){
        //低电量锁EQ
        if (!TextUtils.isEmpty(device.left)) {
            // 电量在0到20之间视为低电量
            val battery = device.left!!.toInt()
            // Levels 0 to 20 inclusive lock EQ. toInt() throws on a non-numeric level. This method
            // only sets the flag and never clears it.
            if (battery >= 0 && battery < 21) {
                EqListUtil.lowBattery = true
            }
        }
    }

    override fun onClick(v: View?) {
        when(v){
            mBinding.tvBack -> {
                finish()
            }
            mBinding.btnDelete -> {
                DeviceUpdateNewDialog.deleteDevice(this,this)
            }
            mBinding.btnD -> {
                eqEasy()
            }
        }
    }

}
