/*
 * Presents a bottom-anchored firmware update dialog that shows the change log, downloads a zipped
 * firmware package, unzips it and hands the first extracted file's Uri to the listener. Callers
 * set data with setUpgradeInfo or setDspInfo before the dialog is first shown, because onCreate
 * reads those fields once. The update button starts the timeout timer and then runs startUpdate,
 * downloadFile, the download task, startDfu and finally listener.onStartDfu. Whether
 * downloadUrlDsp is empty decides, in all three of those methods, whether the main or the DSP URL,
 * path and Uri are used. Outside code then drives setUploadProgress, titleUpdate and
 * upgradeSuccess, and dismiss clears the URLs and paths.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ZipUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.obvomex.tool.utils.FileUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.bean.SoundStep
import com.obvomex.tribit.bean.SupportInfo
import com.obvomex.tribit.bean.UpgradeSuccessBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.DialogDeviceUpgradeNoticeBinding
import com.obvomex.tribit.utils.CustomItemDecoration
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.ui.DeviceUpdateAdapter
import com.obvomex.tribit.utils.ui.UpgradeNoticeAdapter
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import java.io.File

/**
 * 更新自定义弹框
 */
class DeviceUpdateNewDialog(
    val mContext: Context,
    val listener: OnDialogItemClick
) : Dialog(mContext, R.style.picture_default_dialog_style), View.OnClickListener {


    lateinit var mBinding: DialogDeviceUpgradeNoticeBinding

    /**
     * Change-log lines, one per row. A setter replaces this list only when the new log has at
     * least one line, so an empty log keeps the previous list.
     */
    var mDeviceUpdateInfos: ArrayList<String> = arrayListOf()
    lateinit var mDeviceUpdateAdapter: DeviceUpdateAdapter
    /**
     * Set by startDfu to the first unzipped file. Once set, downloadFile skips both download and
     * unzip and passes it straight to the listener. dismiss does not clear it.
     */
    var uri: Uri? = null
    var uriDsp: Uri? = null
    /**
     * Passed on to the notice popup and used by the setters to pick timeOut. In setDspInfo, 3 is
     * the only value that turns on hasDsp.
     */
    var type: Int = 0
    /**
     * Expected package size in bytes. An existing file at least this long counts as already
     * downloaded.
     */
    var fileSize: Long = 0
    var fileSizeDsp: Long = 0
    var version: String = ""
    var downloadUrl: String = ""
    var title: String = ""
    var filePath: String = ""


    var versionDsp: String = ""
    var downloadUrlDsp: String = ""
    var filePathDsp: String = ""
    var isShowCancel: Boolean = true
    /**
     * An empty string means a single-step update. "(1/2)" or "(2/2)" marks the two-step flow and
     * is restored by reset.
     */
    var titleStep: String = ""
    /**
     * Milliseconds for the whole update: 30 * 1000 * 6 = 180000, or 3 minutes, until a setter
     * overwrites it.
     */
    var timeOut: Long = 30 * 1000 * 6
    /**
     * Only selects the test-build title prefix in startUpdate. The DSP branch itself is chosen by
     * downloadUrlDsp.
     */
    var hasDsp: Boolean = false


    /**
     * Serves as both the download folder and the unzip target for main and DSP packages.
     */
    var path: String = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "bleupdate"

    /**
     * Fills both the main and the DSP package fields, so downloadFile takes the DSP branch while
     * downloadUrlDsp is non-empty. Only data supplies the title and change log, and titleStep is
     * set to "(1/2)".
     */
    fun setDspInfo(data: LastUpgradeInfo, dspData: LastUpgradeInfo, type: Int) {
        this.type = type
        if (type == 3) {
            hasDsp = true
            //20分钟
            timeOut = 30 * 1000 * 40
        } else {
            hasDsp = false
            // 30 * 1000 * 20 = 600000 ms, or 10 minutes, for every type other than 3. Type 3 gets
            // 1200000 ms.
            timeOut = 30 * 1000 * 20
        }
        val mList = arrayListOf<String>()
        fileSize = data.size


        version = data.versionName
        downloadUrl = data.ossUrl
        val title = data.title
        val content = data.changeLog
        this.title = ResourceUtils.getStringFormServer(title)
        titleStep = "(1/2)"
        val tempStr: String = ResourceUtils.getStringFormServer(content)

        if (!TextUtils.isEmpty(tempStr)) {

            // For example "Fix A\nFix B" gives two rows. A trailing newline adds one empty row.
            for (str in tempStr.split("\n".toRegex()).toTypedArray()) {
                mList.add(str)
            }

        }

        if (mList.size > 0) {
            mDeviceUpdateInfos = mList

        }
        // Only the size, version and URL of the DSP package are kept. Its title and log are not
        // shown.
        fileSizeDsp = dspData.size

        versionDsp = dspData.versionName
        downloadUrlDsp = dspData.ossUrl
        LogUtils.d("先DSP后BT OTA")
    }


    /**
     * Sets up a single-package update. It clears hasDsp and titleStep but leaves downloadUrlDsp
     * untouched, so an earlier setDspInfo call still routes downloadFile to the DSP branch.
     */
    fun setUpgradeInfo(data: LastUpgradeInfo, type: Int) {
        this.type = type
        this.hasDsp = false
        // Type 0 gets 30 * 1000 * 16 = 480000 ms (8 minutes). Any other type gets 720000 ms (12
        // minutes).
        if (type == 0) {
            timeOut = 30 * 1000 * 16
        } else {
            timeOut = 30 * 1000 * 24
        }
        val mList = arrayListOf<String>()
        fileSize = data.size


        version = data.versionName
        downloadUrl = data.ossUrl
        val title = data.title
        val content = data.changeLog
        this.title = ResourceUtils.getStringFormServer(title)
        titleStep = ""
        val tempStr: String = ResourceUtils.getStringFormServer(content)
        if (!TextUtils.isEmpty(tempStr)) {
            for (str in tempStr.split("\n".toRegex()).toTypedArray()) {
                mList.add(str)
            }
        }
        if (mList.size > 0) {
            mDeviceUpdateInfos = mList
        }


    }


    /**
     * Runs when the dialog is first created. It copies version, titleStep and the change-log list
     * into views, so later setter calls do not refresh these views. The dialog cannot be cancelled
     * by back or outside taps, which leaves the buttons as the only way out.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DialogDeviceUpgradeNoticeBinding.inflate(LayoutInflater.from(mContext))
        setContentView(mBinding.root)
        val window = this.window
        if (window != null) {
            val params = window.attributes
            params.width = ScreenUtils.getScreenWidth()
            params.gravity = Gravity.BOTTOM
            window.attributes = params
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        mBinding.btnUpdateNow.setOnClickListener(this)
        mBinding.btnCancel.setOnClickListener(this)
        mBinding.ivNotice.setOnClickListener(this)
        mBinding.btnGot.setOnClickListener(this)
        mBinding.btnClose.setOnClickListener(this)
        mBinding.btnUpdateNow.text = ResourceUtils.getString(R.string.update_content4)
        mBinding.btnCancel.text = ResourceUtils.getString(R.string.cancel)
        mBinding.btnGot.text = ResourceUtils.getString(R.string.dialog_got_it)


        mBinding.tvTitle.text = ResourceUtils.getString(R.string.update_content)
        mBinding.tvTitle2.text = ResourceUtils.getString(R.string.bt_ota_update)
        mBinding.tvTitle3.text = ResourceUtils.getString(R.string.update_content2)
        mBinding.tvVersionName.text = version
        mBinding.tvNotice.text = ResourceUtils.getString(R.string.update_content6)
        mBinding.tvNoticeNew.text = ResourceUtils.getString(R.string.update_content3)
        mBinding.btnClose.text = ResourceUtils.getString(R.string.use_offline)
        val tvTitle2 = findViewById<TextView>(R.id.tv_title_step)
        // Any non-empty titleStep shows the literal "(1/2)", whatever step the field actually
        // holds.
        if (!TextUtils.isEmpty(titleStep)) {
            tvTitle2.text = "(1/2)"
            LogUtils.d("先DSP后BT (1/2)")
        }
        if (mDeviceUpdateInfos != null) {
            // The adapter gets the list object that is current at this moment. A later setter
            // assigns a new list and does not update this adapter.
            mDeviceUpdateAdapter = DeviceUpdateAdapter(this.mDeviceUpdateInfos)
            val manager = LinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.VERTICAL
            mBinding.rvDeviceUpdate.layoutManager = manager
            mBinding.rvDeviceUpdate.adapter = mDeviceUpdateAdapter
            mBinding.rvDeviceUpdate.addItemDecoration(
                CustomItemDecoration(
                    0,
                    0,
                    0,
                    ResourceUtils.getDimension(R.dimen.dp_10).toInt()
                )
            )
        }
        setIndicator()
    }

    /**
     * Builds the tips banner with four fixed steps and a circular indicator. It auto-turns every
     * 5000 ms and has swiping disabled, so only the timer moves it.
     */
    fun setIndicator() {
        val indicatorView = findViewById<IndicatorView>(R.id.indicator2)
            .setIndicatorColor(ResourceUtils.getColor(R.color.matterial_grey_text))
            .setIndicatorSelectorColor(ResourceUtils.getColor(R.color.theme_color))
            .setIndicatorRatio(1f)
            .setIndicatorRadius(3f)
            .setIndicatorSelectedRatio(1f)
            .setIndicatorSelectedRadius(3f)
            .setIndicatorStyle(IndicatorView.IndicatorStyle.INDICATOR_CIRCLE)
        val list = ArrayList<SoundStep>()
        val title1 = ResourceUtils.getString(R.string.update1)
        list.add(SoundStep(R.raw.update1, title1, ""))
        val title2 = ResourceUtils.getString(R.string.update3)
        list.add(SoundStep(R.raw.update3, title2, ""))
        val title3 = ResourceUtils.getString(R.string.update2)
        list.add(SoundStep(R.raw.update2, title3, ""))
        val title4 = ResourceUtils.getString(R.string.update4)
        list.add(SoundStep(R.raw.update4, title4, ""))
        val banner = findViewById<Banner>(R.id.banner)
        val adapter = UpgradeNoticeAdapter(R.layout.item_array_indicator, list)
        banner.setIndicator(indicatorView, false)
        banner.setAdapter(adapter)
        banner.setAutoTurningTime(5000).setAutoPlay(true)
        banner.viewPager2.isUserInputEnabled = false
    }

    /**
     * Cancels the timeout and clears URLs, paths and the step marker. It also drops all
     * FileDownloader task data before reporting onDismiss. The cancel button reaches onDismiss
     * through here as well, after onCancelUpdate.
     */
    override fun dismiss() {
        super.dismiss()
        timer?.cancel()
        downloadUrl = ""
        downloadUrlDsp = ""
        filePathDsp = ""
        filePath = ""
        titleStep = ""
        FileDownloader.getImpl().clearAllTaskData()
        listener.onDismiss()
        LogUtils.d("升级弹框消失--")

    }

    fun setDownloadStatu(statu: String) {
        mBinding.tvDownloadStatu.text = statu
    }

    fun progressEnd() {
        mBinding.progressDownload.progress = 100
    }

    /**
     * Used for the download phase. Upload progress uses setUploadProgress, which has its own
     * label.
     */
    fun setProgress(progress: Int) {
        mBinding.progressDownload.progress = progress
        mBinding.tvDownloadStatu.text =
            ResourceUtils.getString(R.string.toast15) + " (" + progress + "%)"
    }

    val progress: Int get() {
        return mBinding.progressDownload.progress
    }

    /**
     * Switches to the progress panel on every call, even when progress is null, so the first call
     * also serves to show the panel.
     */
    fun setUploadProgress(progress: Int?) {
        mBinding.lnUpgrade.visibility = View.VISIBLE
        mBinding.lnUpgradeNotice.visibility = View.GONE
        mBinding.lnUpgradeSuccess.visibility = View.GONE
        // null: no percentage known yet, the last one stays shown
        if (progress == null) return
        mBinding.progressDownload.progress = progress
        mBinding.tvDownloadStatu.text =
            ResourceUtils.getString(R.string.update_content5) + " (" + progress + "%)"
    }

    /**
     * Returns to the notice panel with an empty status. A step marker set by titleUpdate comes
     * back here as "(2/2)".
     */
    fun reset() {
        mBinding.tvDownloadStatu.text = ""
        mBinding.lnUpgrade.visibility = View.GONE
        mBinding.lnUpgradeNotice.visibility = View.VISIBLE
        mBinding.lnUpgradeSuccess.visibility = View.GONE
        if (!TextUtils.isEmpty(titleStep)) {
            mBinding.tvTitleStep.text = titleStep
        }

    }

    /**
     * true offers update and cancel. false leaves only the offline-use close button.
     */
    fun setUpgrade(show: Boolean) {
        if (show) {
            mBinding.btnUpdateNow.visibility = View.VISIBLE
            mBinding.btnCancel.visibility = View.VISIBLE
            mBinding.btnClose.visibility = View.GONE
        } else {
            mBinding.btnUpdateNow.visibility = View.GONE
            mBinding.btnCancel.visibility = View.GONE
            mBinding.btnClose.visibility = View.VISIBLE
        }
    }

    /**
     * Built once by tiemCheck and restarted on later taps, so it keeps the timeOut it was created
     * with.
     */
    var timer: CountDownTimer? = null
    /**
     * Set only by upgradeSuccess. It stops the timer's finish callback from reporting a timeout.
     */
    var isSuccess: Boolean = false
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel -> {
                listener.onCancelUpdate()
                dismiss()
            }
            R.id.btn_got, R.id.btn_close -> dismiss()
            R.id.btn_update_now -> {
                // The timer starts before the download, so the timeout covers download, unzip and
                // transfer together.
                tiemCheck()
                startUpdate()

            }
            R.id.iv_notice -> {
                DialogDefault.showUpgradeNoticeDialog(mContext, type,
                    object : UpgradeNoticePopup.Listener {
                        override fun onGot() {
                        }
                    })
            }
        }
    }

    /**
     * Marks the second step of the two-step flow. It writes the view directly and also stores
     * "(2/2)" so that reset shows it again.
     */
    fun titleUpdate() {
        val tvTitle2 = findViewById<TextView>(R.id.tv_title_step)
        titleStep = "(2/2)"
        tvTitle2.text = "(2/2)"
        mBinding.tvTitle2.text = ResourceUtils.getString(R.string.bt_ota_update)
        LogUtils.d("先DSP后BT OTA 更新标题2/2")
    }

    fun startUpdate() {
        mBinding.lnUpgrade.visibility = View.VISIBLE
        mBinding.lnUpgradeNotice.visibility = View.GONE
        mBinding.lnUpgradeSuccess.visibility = View.GONE
        // The DSP prefix appears only in test builds.
        if (hasDsp&& SConfig.IS_TEST) {
            mBinding.tvTitle2.text = "Dsp " + ResourceUtils.getString(R.string.bt_ota_update)
        }
        listener.onDialogUpdateNow()
        downloadFile()
    }

    /**
     * Multiplying by 100.0 makes the math double, so large byte counts cannot overflow Int. For
     * example 512 of 2048 bytes gives 25. Nothing is drawn while the dialog is hidden.
     */
    fun updateProgress(soFarBytes: Int, totalBytes: Int) {
        if (isShowing) {
            val percent = (soFarBytes * 100.0 / totalBytes).toInt()
            this.setProgress(percent)
        }
    }

    /**
     * Ignored when the dialog is not showing, so isSuccess stays false in that case and the timer
     * can still report a timeout.
     */
    fun upgradeSuccess() {
        if (isShowing) {
            mBinding.lnUpgrade.visibility = View.GONE
            mBinding.lnUpgradeNotice.visibility = View.GONE
            mBinding.lnUpgradeSuccess.visibility = View.VISIBLE
            isSuccess = true
            successToast()
        }

    }

    /**
     * Finds the success prompt for the stored device. It reads the product name from the saved
     * DeviceInfo JSON and looks up the matching SupportInfo, whose prompt holds a JSON list of
     * per-language texts.
     */
    fun successToast() {
        val lang = SPUtils.getInstance().getString("app_language")
        var lanSet = ""
        var lanEn = ""
        val storeSuccess = SPUtils.getInstance().getString("device_info1")
        val productName =
            if (TextUtils.isEmpty(storeSuccess)) "" else Gson().fromJson<DeviceInfo>(
                storeSuccess,
                DeviceInfo::class.java
            ).name
        var success: String? = ""

        // With no stored device there is nothing to match, so no text or toast is shown.
        if (TextUtils.isEmpty(storeSuccess)) {
            return
        }
        val successInfo: MutableList<SupportInfo> = DateUtils.suportDevices

        // If several entries share the product name, the last one with a non-empty prompt wins.
        for (info in successInfo) {
            if (info.productName == productName) {
                if (!TextUtils.isEmpty(info.upSuccessPrompt)) {
                    success = info.upSuccessPrompt
                }
            }
        }


        if (TextUtils.isEmpty(success)) {
            return
        }
        val data =
            GsonUtils.fromJson<List<UpgradeSuccessBean>>(
                success,
                object : TypeToken<List<UpgradeSuccessBean?>?>() {}.type
            )
        // Picks the text for the app language and keeps the "en" text as a fallback. For example,
        // with lang "de" and only "en" and "fr" entries, the English text is shown.
        for (bean in data) {
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.lang)) {
                    if (lang == bean.lang) {
                        if (!TextUtils.isEmpty(bean.upSuccessPrompt)) {
                            lanSet = bean.upSuccessPrompt!!
                        }
                    }
                    if ("en" == bean.lang) {
                        if (!TextUtils.isEmpty(bean.upSuccessPrompt)) {
                            lanEn = bean.upSuccessPrompt!!
                        }
                    }
                }
            }
        }
        // If neither text was found, lanEn is empty and an empty toast and label are still shown.
        if (TextUtils.isEmpty(lanSet)) {
            mBinding.tvSuccess.text = lanEn
            ToastUtils.show(lanEn, 5000)
        } else {
            mBinding.tvSuccess.text = lanSet
            ToastUtils.show(lanSet, 5000)
        }

    }

    /**
     * For the chosen package, a Uri from an earlier unzip wins first. An existing file already at
     * the expected size goes straight to unzip. Only otherwise does a new download start.
     */
    fun downloadFile() {
        if (TextUtils.isEmpty(downloadUrlDsp)) {
            filePath = FileDownloadUtils.generateFilePath(
                path,
                FileDownloadUtils.generateFileName(downloadUrl)
            )
            val file = File(filePath)
            // For example, with fileSize 1000 a file of 1000 bytes or more is reused. A shorter
            // file, such as one left by an interrupted download, is fetched again.
            val fileLength = file.exists() && file.length() >= fileSize
            if (uri != null) {
                LogUtils.d("ota--")
                uri?.let { listener.onStartDfu(it) }
                return
            } else if (fileLength) {
                startDfu()
                return
            }
            val task = createDownloadTask(downloadUrl)
            task?.start()
        } else {
            //DSP OTA
            filePathDsp = FileDownloadUtils.generateFilePath(
                path,
                FileDownloadUtils.generateFileName(downloadUrlDsp)
            )
            val fileDsp = File(filePathDsp)
            val fileLength = fileDsp.exists() && fileDsp.length() >= fileSizeDsp
            if (uriDsp != null) {
                LogUtils.d("ota--")
                uriDsp?.let { listener.onStartDfu(it) }
                return
            } else if (fileLength) {
                startDfu()
                return
            }
            val task = createDownloadTask(downloadUrlDsp)
            task?.start()
        }

    }

    /**
     * Uses the same downloadUrlDsp test as downloadFile to choose the target file. The caller must
     * therefore have set filePath or filePathDsp first. The false flag makes savePath a file path
     * rather than a folder.
     */
    fun createDownloadTask(url: String): BaseDownloadTask {
        val savePath = if (TextUtils.isEmpty(downloadUrlDsp)) {
            filePath
        } else {
            filePathDsp
        }
        val task = FileDownloader.getImpl().create(url)
            .setPath(savePath, false)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    LogUtils.i("pending")
                    if (isShowing) {
                        setDownloadStatu("pending download")
                    }

                }

                override fun progress(
                    task: BaseDownloadTask,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    LogUtils.i("progress " + (soFarBytes * 100.0 / totalBytes))
                    updateProgress(soFarBytes, totalBytes)
                }

                // A successful download always continues into startDfu, even when the dialog is
                // hidden. Only the progress text is skipped in that case.
                override fun completed(task: BaseDownloadTask) {

                    LogUtils.i("completed")
                    if (isShowing) {
                        this@DeviceUpdateNewDialog.setProgress(100)
                        this@DeviceUpdateNewDialog.setDownloadStatu(ResourceUtils.getString(R.string.update_content1))
                    }
                    startDfu()

                }

                override fun paused(
                    task: BaseDownloadTask,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    LogUtils.i("paused")
                }

                // Reports the failure and writes the error text without checking isShowing. Pauses
                // and warnings are only logged.
                override fun error(task: BaseDownloadTask, e: Throwable) {
                    LogUtils.i("error $savePath")
                    listener.onDownLoadError()
                    setDownloadStatu(ResourceUtils.getString(R.string.update_content_error))

                }

                override fun warn(task: BaseDownloadTask) {
                    LogUtils.i("warn")
                }
            })

        return task
    }

    /**
     * Unzips the package into path and passes the first extracted file on as the Uri. An empty
     * archive or an exception reports onUnzipError. A missing package file produces no callback at
     * all.
     */
    fun startDfu() {
        if (TextUtils.isEmpty(downloadUrlDsp)) {
            if (FileUtils.isFileExists(filePath)) {
                try {
                    val filesList: List<File> = ZipUtils.unzipFile(filePath, path)
                    mBinding.progressDownload.setProgress(0)
                    // The bar is reset to 0 before this point so that the coming upload progress
                    // starts from empty.
                    if (filesList.size <= 0) {
                        listener.onUnzipError()
                        setDownloadStatu(ResourceUtils.getString(R.string.toast13))
                        return
                    }
                    LogUtils.d("解压成功-- $filesList")
                    setDownloadStatu(ResourceUtils.getString(R.string.toast14))
                    uri = Uri.fromFile(filesList[0])
                    uri?.let { listener.onStartDfu(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.onUnzipError()
                }

            }
        } else {
            if (FileUtils.isFileExists(filePathDsp)) {
                try {
                    val filesList: List<File> = ZipUtils.unzipFile(filePathDsp, path)
                    mBinding.progressDownload.setProgress(0)
                    if (filesList.size <= 0) {
                        listener.onUnzipError()
                        setDownloadStatu(ResourceUtils.getString(R.string.toast13))
                        return
                    }
                    LogUtils.d("解压成功-- $filesList")
                    setDownloadStatu(ResourceUtils.getString(R.string.toast14))
                    uriDsp = Uri.fromFile(filesList[0])
                    uriDsp?.let { listener.onStartDfu(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    listener.onUnzipError()
                }

            }
        }


    }

    /**
     * The first call builds and starts the timer. Later calls restart the countdown from the
     * beginning instead of adding a second timer.
     */
    fun tiemCheck() {
        if (timer != null) {
            timer?.cancel()
            timer?.start()
        } else {
            timer = object : CountDownTimer(timeOut, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                // A timeout is reported only if the update has not succeeded and the dialog is
                // still showing.
                override fun onFinish() {
                    if (!isSuccess) {
                        if (isShowing) {
                            LogUtils.d("升级超时")
                            listener.onTimeoutError()
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * Hiding stops the timeout but keeps every field, so the update state survives a later show.
     */
    override fun hide() {
        super.hide()
        timer?.cancel()
    }

    /**
     * Callbacks to the owner. onStartDfu receives the unzipped firmware file. The error callbacks
     * separate download, unzip and timeout failures.
     */
    interface OnDialogItemClick {
        fun onCancelUpdate()
        fun onDismiss()
        fun onTimeoutError()
        fun onUnzipError()
        fun onDownLoadError()
        fun onStartDfu(uri: Uri)
        fun onDialogUpdateNow()
    }

    fun showCancel(show: Boolean) {
    }

}
