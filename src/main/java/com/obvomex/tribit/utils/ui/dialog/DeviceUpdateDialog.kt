/*
 * Shows a non-cancellable update dialog with a change-log list, downloads the update archive
 * through FileDownloader, unzips it and gives the first unzipped file's Uri to the
 * OnDialogItemClick listener to start DFU. setUpgradeInfo and setEareNotice only store state that
 * onCreate copies into views, so they belong before the first show, while the view setters need
 * mBinding from onCreate. Tapping the update button calls downloadFile, which reuses a large
 * enough saved file or starts a download whose listener moves the progress bar and calls startDfu
 * when done. The unzipped Uri is cached in uri for later downloadFile calls.
 */
package com.obvomex.tribit.utils.ui.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ZipUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.obvomex.tool.utils.FileUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.databinding.DialogDeviceUpdateBinding
import com.obvomex.tribit.utils.CustomItemDecoration
import com.obvomex.tribit.utils.ui.DeviceUpdateAdapter

import java.io.File
import java.io.IOException

/*******************************************************************************
 *
 * Description:  自定义升级软件升级弹窗
 *
 ******************************************************************************/
class DeviceUpdateDialog @JvmOverloads constructor(
    private val mContext: Context,
    val listener: OnDialogItemClick
) : Dialog(mContext, R.style.DialogTheme), View.OnClickListener {
    /**
     * Set only by setEareNotice and read only in onCreate, so it decides tvNotice's visibility
     * only if set before the dialog is first shown.
     */
    private var isNotice: Boolean = false
    private lateinit var mBinding: DialogDeviceUpdateBinding
    private var uri: Uri? = null
    private lateinit var mDeviceUpdateAdapter: DeviceUpdateAdapter
    /**
     * Lines shown in the change-log list; it keeps its previous value when setUpgradeInfo finds an
     * empty change log.
     */
    private var mDeviceUpdateInfos = arrayListOf<String>()

    private var version: String = ""
    private var downloadUrl: String = ""
    private var title: String = ""
    /**
     * Expected archive size in bytes; downloadFile treats a saved file at least this long as
     * complete, so with the default 0 any existing file is reused.
     */
    private var fileSize: Long = 0

    /**
     * Writes no views itself. For a change log "Fix A\nFix B" the list becomes "· Fix A" and "·
     * Fix B"; title and change log both go through ResourceUtils.getStringFormServer first.
     */
    fun setUpgradeInfo(upgradeInfo: LastUpgradeInfo) {
        val content = arrayListOf<String>()
        fileSize = upgradeInfo.size.toLong()
        version = upgradeInfo.versionName
        downloadUrl = upgradeInfo.ossUrl

        val titleTmp = upgradeInfo.title
        val changeLog = upgradeInfo.changeLog
        title = ResourceUtils.getStringFormServer(titleTmp)
        val stringFormServer = ResourceUtils.getStringFormServer(changeLog)
        if (!TextUtils.isEmpty(stringFormServer)) {
            val strings = stringFormServer.split("\n")
            for (item in strings) {
                content.add("· $item")
            }
        }
        // Only a non-empty result replaces the list.
        if (content.size > 0) {
            mDeviceUpdateInfos = content
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Views exist only from here on; any method that touches mBinding before the first show
        // fails because the lateinit field is still unset.
        mBinding = DialogDeviceUpdateBinding.inflate(LayoutInflater.from(mContext))

        setContentView(mBinding.root)

        //设置自定义对话框宽度
        val window = this.window
        if (window != null) {
            val params = window.attributes
            // Full screen width with the dialog centred, replacing the theme's default width.
            params.width = ScreenUtils.getScreenWidth()
            params.gravity = Gravity.CENTER
            window.attributes = params
        }
        //不许点击外部触摸取消对话框
        setCanceledOnTouchOutside(false)
        //不可以取消
        setCancelable(false)

        // Both buttons route to onClick, which tells them apart by view id.
        mBinding.btnUpdateNow.setOnClickListener(this)
        mBinding.ivCancel.setOnClickListener(this)
        mBinding.btnUpdateNow.text = ResourceUtils.getString(R.string.downloadDevice_now)
        mBinding.tvTitle.text = title
        mBinding.tvVersionName.text = version
        mBinding.tvNotice.text = ResourceUtils.getString(R.string.device_notice)
        if (isNotice) {
            mBinding.tvNotice.setVisibility(View.VISIBLE)
        } else {
            mBinding.tvNotice.setVisibility(View.GONE)
        }
        if (mDeviceUpdateInfos != null) {
            mDeviceUpdateAdapter = DeviceUpdateAdapter(mDeviceUpdateInfos)
            val manager = LinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.VERTICAL
            mBinding.rvDeviceUpdate.layoutManager = manager
            mBinding.rvDeviceUpdate.adapter = mDeviceUpdateAdapter
            val itemDecoration = CustomItemDecoration(
                0, 0,
                0, ResourceUtils.getDimension(R.dimen.dp_12x).toInt()
            )
            mBinding.rvDeviceUpdate.addItemDecoration(itemDecoration)
        }
    }

    /**
     * Only a showing dialog is dismissed; FileDownloader's task data is cleared just before it
     * closes.
     */
    override fun dismiss() {
        if (this.isShowing) {
            FileDownloader.getImpl().clearAllTaskData()
            super.dismiss()
        }
    }

    override fun show() {
        val window = window
        window?.setWindowAnimations(R.style.common_alert_anim)
        super.show()
    }

    fun setDownloadStatu(str: String?) {
        mBinding.tvDownloadStatu.text = str
    }

    fun setEareNotice() {
        isNotice = true
    }

    /**
     * 是否显示右上关闭按钮
     */
    fun showCancel(isShow: Boolean) {
        // The field is stored, but the icon is also switched right away; INVISIBLE keeps its space
        // in the layout.
        isShowCancel = isShow
        if (isShow) {
            mBinding.ivCancel.visibility = View.VISIBLE
        } else {
            mBinding.ivCancel.visibility = View.INVISIBLE
        }
    }

    /**
     * Fills the bar without changing the status text.
     */
    fun progressEnd() {
        mBinding.progressDownload.progress = 100
    }

    fun setProgress(progress: Int) {
        mBinding.progressDownload.progress = progress
        mBinding.tvDownloadStatu.text =
            "${ResourceUtils.getString(R.string.Download)} ($progress%)"
    }

    fun setUploadProgress(progress: Int?) {
        // null: no percentage known yet, the last one stays shown
        if (progress == null) return
        mBinding.progressDownload.progress = progress
        mBinding.tvDownloadStatu.text =
            "${ResourceUtils.getString(R.string.Upload)} ($progress%)"
    }

    /**
     * 重置界面的ui
     */
    fun reset() {
        // Returns to the pre-download state: the stored title, empty status, progress area hidden
        // and both buttons shown again.
        mBinding.tvTitle.text = title
        mBinding.tvDownloadStatu.text = ""
        mBinding.layoutDownloadProgress.visibility = View.GONE
        mBinding.btnUpdateNow.visibility = View.VISIBLE
        mBinding.ivCancel.visibility = View.VISIBLE
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_update_now -> {
                // Swaps the button for the progress area before the listener is told and the
                // download or DFU starts.
                mBinding.layoutDownloadProgress.visibility = View.VISIBLE
                mBinding.btnUpdateNow.visibility = View.GONE
                listener.onDialogUpdateNow()
                downloadFile(downloadUrl)
            }
            R.id.iv_cancel -> {
                // Only the listener is notified; the dialog does not close itself here.
                listener.onCancelUpdate()
            }
        }
    }

    /**
     *  设置升级途中dialog的标题
     *  @param title 标题
     */
    fun updateTitle(title: String) {
        // Ignored while the dialog is hidden.
        if (this.isShowing) {
            mBinding.tvTitle.text = title
        }
    }

    var isShowCancel = true

    /**
     * Download directory under FileDownloader's default root; startDfu also unzips into it, next
     * to the archive.
     */
    private var path: String =
        FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "bleupdate"

    /**
     * Full archive path, set in downloadFile and read by the download task and startDfu.
     */
    private var filePath = ""

    fun updateProgress(soFar: Int, total: Int) {
        if (this.isShowing) {
            // Double division keeps the fraction: 512 of 2048 bytes gives 0.25 and so 25 percent.
            // Hidden dialogs skip the update.
            val percent = soFar / total.toDouble()
            setProgress((percent * 100).toInt())
        }
    }

    fun downloadFile(url: String) {
        // The file name is generated from the URL, so the same URL maps to the same saved file,
        // which lets a finished earlier download be reused.
        filePath =
            FileDownloadUtils.generateFilePath(path, FileDownloadUtils.generateFileName(url))

        var executeDfu = false
        val file = File(filePath)

        if (file.exists() && file.length() >= fileSize) {
            executeDfu = true
        }
        // A Uri from an earlier successful unzip takes priority over both reuse and download, so
        // the archive is not unzipped again.
        if (uri != null) {
            listener.onStartDfu(uri!!)
        } else {
            if (executeDfu) {
                startDfu()
            } else {
                createDownloadTask(url)?.start()
            }
        }
    }

    /**
     * The returned task is not started here; downloadFile starts it. filePath must already be set,
     * because setPath reads it when the task is built.
     */
    fun createDownloadTask(url: String): BaseDownloadTask? {
        return FileDownloader.getImpl()
            .create(url)
            .setPath(filePath, false)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    LogUtils.i("pending")
                    if (isShowing) {
                        setDownloadStatu("pending download")
                    }
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    // The logged percentage is for the log only; the bar is driven by
                    // updateProgress.
                    LogUtils.i("progress ${soFarBytes * 100.0 / totalBytes}")
                    updateProgress(soFarBytes, totalBytes)
                }

                override fun completed(task: BaseDownloadTask) {
                    LogUtils.i("completed")
                    if (isShowing) {
                        setProgress(100)
                        setDownloadStatu(ResourceUtils.getString(R.string.dialog_download_message2))
                    }
                    // Unzip and the DFU callback run even if the dialog was dismissed meanwhile.
                    startDfu()
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    LogUtils.i("paused")
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    LogUtils.i("error")
                    // The listener is told before the status text changes.
                    listener.onDownLoadError()
                    setDownloadStatu(ResourceUtils.getString(R.string.dialog_download_error))
                }

                override fun warn(task: BaseDownloadTask) {
                    LogUtils.i("warn")
                }
            })
    }

    /**
     * 开始升级ota
     */
    fun startDfu() {
        // A missing archive does nothing: no callback and no status change.
        val fileExists = FileUtils.isFileExists(filePath)
        if (fileExists) {
            // An IOException is treated like an empty result, so both end in onUnzipError.
            val unzipFile = try {
                ZipUtils.unzipFile(filePath, path)
            } catch (e: IOException) {
                null
            }
            // The bar goes back to 0 whether the unzip worked or not.
            mBinding.progressDownload.progress = 0
            if (unzipFile != null && unzipFile.size > 0) {
                LogUtils.d("解压成功-- $unzipFile")
                setDownloadStatu(ResourceUtils.getString(R.string.dialog_zip_success))
                // Only the first unzipped entry is used; storing it lets a later downloadFile call
                // go straight to onStartDfu.
                uri = Uri.fromFile(unzipFile[0])
                listener.onStartDfu(uri!!)
            } else {
                listener.onUnzipError()
                setDownloadStatu(ResourceUtils.getString(R.string.dialog_zip_error))
            }
        }
    }

    /**
     * Callbacks to the owner for the two button taps, download and unzip failures, and the Uri of
     * the unzipped file; onStartDfu comes from startDfu or, with a cached Uri, from downloadFile.
     */
    interface OnDialogItemClick {
        fun onDialogUpdateNow()                                 //点击立即升级
        fun onDownLoadError()                                   //下载错误
        fun onCancelUpdate()                                    //取消升级
        fun onUnzipError()
        fun onStartDfu(uri: Uri)
    }
}
