package com.obvomex.tribit.moduledevice.fragment

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.actions.bluetooth.ota.OTAManager
import com.obvomex.bluetoothlib.BlueToothReceiver
import com.obvomex.bluetoothlib.BtClient
import com.obvomex.bluetoothlib.spaker.Bts13Util
import com.obvomex.bluetoothlib.spaker.DspManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.TimeUtils
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.EqualizerBean
import com.obvomex.tribit.bean.EqualizerButton
import com.obvomex.tribit.databinding.FragmentBtsControlBinding
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.viewmodel.ViewModelDeviceBts
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.EqListUtil
import com.obvomex.tribit.utils.ui.dialog.DeviceUpdateNewDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.litepal.LitePal

class BtsControlFragment : BaseFragment(),
    DeviceUpdateNewDialog.OnDialogItemClick, NetworkUtils.OnNetworkStatusChangedListener,
    BlueToothReceiver.BluetoothListener, OTAManager.OTAListener, DspManager.OtaListener,
    BtClient.DspListener {

    private lateinit var btClient: BtClient

    private lateinit var mViewModel: ViewModelDeviceBts

    private lateinit var mBinding:FragmentBtsControlBinding

    /**
     * 升级文件路径
     */
    private var filePath = ""

    /**
     * DSP升级文件路径
     */
    private var filePathDsp = ""

    /**
     * 升级失败原因
     */
    private var reason = ""

    private var isNewVersion = false

    private var isPlay = false

    /**
     * OTA开始时间
     */
    private var startTime = 0L

    /**
     * 升级进度弹框
     */
    private var mDeviceUpdateDialog: DeviceUpdateNewDialog? = null

    /**
     * 失败次数
     */
    private var failedCount = 0


    override fun onCancelUpdate() {
        // While an upgrade runs, cancelling asks for confirmation instead of just closing the
        // dialog.
        if (BtsControlActivity.isUpgrade()){
            // 取消升级
            showCancelUpgradeDialog()
        }else{
            // 关闭弹框
            updateDialogDismiss()
        }
    }

    override fun onStartDfu(uri: Uri) {
        UpdateUtils.synchPoint("32104_1",getDevice().blueName)
        mViewModel.setDfuFile(uri)
        val mPath = DateUtils.getFilePath(mBinding.root.context, uri)
        // The DFU file is already set on the view model; a null or empty path ends handling
        // without starting any update.
        if (mPath != null && !TextUtils.isEmpty(mPath)) {
            // versionView values below 10041 on this model reset the play button to its paused
            // state before the update.
            if (DateUtils.versionView(getDevice().version) < 10041 &&
                getDevice().blueName == "Tribit XSound Mega") pausePlay()

            if (getDevice().blueName == "Tribit StormBox Lava" && PageUtil.isOtaNewVersion()){
                btClient.io?.send(Bts13Util.eqSet10(1,null))  //取消所有Eq列表
                // Removes stored custom EQ rows for this product id from both tables and empties
                // the in-memory list, so local state matches the speaker once the clear command
                // above is sent.
                LitePal.deleteAll(EqualizerBean::class.java,"productid = ${1336582235599065122}")
                LitePal.deleteAll(EqualizerButton::class.java,"productid = ${1336582235599065122}")
                EqListUtil.customEqs.clear()
                btClient.io?.send(Bts13Util.eqButtonSet10(2,0,0))
                btClient.io?.send(Bts13Util.eqButtonSet10(2,1,1))  // 关闭按钮
            }
            // A path containing "MVAX" goes to the DSP update, and only for one model; for any
            // other model such a file is ignored and no OTA starts.
            if (mPath.contains("MVAX")) {
                if (getDevice().blueName == "Tribit StormBox Blast 2") {
                    filePathDsp = mPath
                    dspConnect()
                }
            } else {
                filePath = mPath
                // Taken before startOta so the duration logged on success is measured from the
                // moment the file was chosen.
                startTime = TimeUtils.getNowTimeLong()
                startOta()
            }

        }
    }

    private fun startOta() {
        mBinding.rlUpgrade.visibility = View.INVISIBLE

        lifecycleScope.launch {
            otaConnect()
            // 这些型号不在此处延时准备OTA
            if (getDevice().blueName != "Tribit StormBox Blast"
                && getDevice().blueName != "Tribit StormBox Blast 2"
                    && getDevice().blueName != "Tribit StormBox Micro 3"
                && getDevice().blueName != "TRIBIT StormBox Blast 2") {
                // The listed models skip both this wait and otaPrepare here; for the rest, prepare
                // runs 1.5 s after otaConnect returns.
                delay(1500)
                otaPrepare()
            }
        }
    }

    private fun pausePlay() {
        isPlay = false
        mBinding.ivPlay.setImageResource(2131689869)
    }

    /**
     * OTA协议升级成功
     */
    private fun dialogStatuSuccess() {
        // Whole minutes, truncated: 150000 ms gives 150000 / 1000 / 60 = 2, and anything under
        // 60000 ms logs 0.
        LogUtils.d("OTA耗时 ${(TimeUtils.getNowTimeLong() - startTime) / 1000 / 60}分钟")
        isNewVersion = false
        // Re-shows the dialog only when it exists but is hidden; if it is null, the ?. calls below
        // do nothing.
        if ((mDeviceUpdateDialog != null) && (mDeviceUpdateDialog?.isShowing == false))mDeviceUpdateDialog?.show()

        // Everything below runs only when the activity reports success; otherwise this method only
        // logs and re-shows the dialog.
        if (BtsControlActivity.isSuccess()){
            failedCount = 0
            mDeviceUpdateDialog?.setUploadProgress(100)
            mDeviceUpdateDialog?.setDownloadStatu(ResourceUtils.getString(2131887684))
            mDeviceUpdateDialog?.upgradeSuccess()
            mBinding.rlUpgrade.visibility = View.GONE
            isPlay = false
            playView()
            UpdateUtils.synchPoint("32104_11",getDevice().blueName)  //升级成功点
            if (getDevice().blueName=="Tribit StormBox Blast 2") {
                mBinding.llConent.visibility = View.GONE
                mBinding.rlContorl.visibility= View.GONE
                mBinding.llNoNet.root.visibility = View.GONE
                mBinding.llNoBluetooth.root.visibility = View.VISIBLE
                mBinding.rlUpgrade.visibility = View.GONE
                if (PageUtil.isOta56()){ // 升级成功 更新状态
                    PageUtil.setNewVersion56(true)
                    SPUtils.getInstance().put("default_eq",true)
                }
            }


            if (getDevice().blueName=="TRIBIT StormBox Blast 2") {
                mBinding.llConent.visibility = View.GONE
                mBinding.rlContorl.visibility = View.GONE
                mBinding.llNoNet.root.visibility = View.GONE
                mBinding.llNoBluetooth.root.visibility = View.VISIBLE
                mBinding.rlUpgrade.visibility = View.GONE

            }
            if (getDevice().blueName=="Tribit StormBox Lava"){
                // Both flags change together and only when an OTA was pending, so the pending
                // state is cleared once the update succeeds.
                if (PageUtil.isOtaNewVersion()) {
                    PageUtil.setNewVersion(true)
                    PageUtil.setOtaNewVersion(false)
                }
            }

            resetOtaState()

            return
        }
    }


    /**
     * 下载失败
     */
    override fun onDownLoadError() {
        // 下载失败弹框
        reason = ResourceUtils.getString(2131886643)
        showUpgradeFailedDialog()
        // 上传服务器记录
        lifecycleScope.launch {
            // Problem type 0 marks a download failure; unzip failures and timeouts use 2.
            DateUtils.writeProblemLog(0,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName,getDevice().address),
                "下载失败","设备控制页面")
        }
    }

    /**
     * 解压失败
     */
    override fun onUnzipError() {
        reason = ResourceUtils.getString(2131887674)
        showUpgradeFailedDialog()
        // 上传服务器记录
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName,getDevice().address),
                "解压失败","设备控制页面")
        }
    }

    /**
     * 升级超时
     */
    override fun onTimeoutError() {
        reason = ResourceUtils.getString(2131887680)
        // Cancel and the failure dialog run on the UI thread; if the fragment has no activity they
        // are skipped, while the problem log is still sent.
        activity?.runOnUiThread {
            cancelUpgrade()
            showUpgradeFailedDialog()
        }
        // 上传服务器记录
        lifecycleScope.launch {
            DateUtils.writeProblemLog(2,
                getDevice().blueName,
                getDevice().address,
                getDevice().versionName,
                DateUtils.getEquipId(getDevice().blueName,getDevice().address),
                "固件升级超时","设备控制页面")
        }
    }

    /**
     * 业务就是 需要在 Dialog Dissmiss 执行动作时点
     */
    override fun onDismiss() {
        // Closes the activity after a successful update only while isOta56 holds.
        if (PageUtil.isOta56() && BtsControlActivity.isSuccess()) activity?.finish()
    }



}
