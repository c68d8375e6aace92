/*
 * Runs a feedback form screen where the user describes a problem, picks a device, gives a contact
 * email and attaches photos or videos. getBinding inflates the layout, gets the ViewModelFeedBack,
 * fills its feedback value with either the saved email or a device-derived tourist account, and
 * then runs the init steps. Picked media comes back through onActivityResult, is routed by request
 * code into selLocalMedia and selImageList, and is shown through the adapter. Confirm passes a
 * fast-click guard, a network check and checkData before submit shows a loading dialog and either
 * reports the issue at once or hands each selected item to the ViewModel's upload, sharing
 * imgtList and selImageList with it.
 */
package com.obvomex.tribit.modulemine.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.GsonUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.imagepicker.bean.ImageItem
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.DeviceUtils
import com.obvomex.tool.utils.ImageUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.databinding.ActivityFeedbackBinding
import com.obvomex.tribit.moduledevice.activity.DeviceListActivity
import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.ImagePickerAdapter
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import java.io.File

class FeedBackNewActivity : BaseActivity() {


    var mSelectedDevice: String = "" // 现在选中了的设备

    /**
     * Seeds PageUtil.selectName from the current device's blueName when getDevice() returns one,
     * so that initStrings can copy it into the form on the first resume.
     */
    override fun afterCreate(saveInstanceState: Bundle?) {
        setStatusBarLightMode(false)
        UpdateUtils.synchPoint("321035")
        if (getDevice() != null) {
            PageUtil.selectName = getDevice()!!.blueName
        }
    }

    override fun initParams(params: Bundle?) {

    }


    lateinit var mBinding: ActivityFeedbackBinding
    lateinit var mViewModel: ViewModelFeedBack
    /**
     * Does the screen setup as well as returning the binding. mBinding must be set first because
     * the login check reads its root context, and mViewModel must exist before the init calls,
     * since each of them uses it.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_feedback)
        val app: Application = application
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(app)
        )[ViewModelFeedBack::class.java]
        val save_email = SPUtils.getInstance().getString("save_email")
        val nickName = SPUtils.getInstance().getString("nick_name", "")
        mViewModel.nickName = nickName

        // 如果保存了邮件则不需要获取游客账号 否则游客账号就是系统出的
        if (!TextUtils.isEmpty(save_email) && DialogDefault.checkLoginTypeNew(
                mBinding.root.context,
                false
            )
        ) {
            // On the email path touristsAccount is cleared, so the report carries the email and an
            // empty tourist account.
            mViewModel.feedback.value?.email = save_email
            mViewModel.feedback.value?.touristsAccount = ""
        } else {
            // 获取唯一设备码
            var module = DeviceUtils.getMacAddress()
            // The MAC address is preferred as the tourist account. When it comes back empty, the
            // Android ID is used instead.
            if (TextUtils.isEmpty(module)) {
                val androidId: String = DeviceUtils.getAndroidID()
                module = androidId
            }
            mViewModel.feedback.value?.touristsAccount = module
        }
        // The viewmodel is bound only after the feedback fields are set. The lifecycleOwner lets
        // LiveData-backed bindings update while this activity is active.
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initDeviceData()
        initAdapter()
        initEditView()
        initObserver()

        return mBinding
    }

    // 设备列表
    var list = ArrayList<ItemBean>()

    private var fireVersion: String = "0"

    /**
     * Asks the ViewModel to query the equipment list and appends one local "device not found"
     * entry, built with type argument 2, to list.
     */
    private fun initDeviceData() {
        mViewModel.queryEquipList(this)
        var bean = ItemBean(ResourceUtils.getString(R.string.m_not_found_device), null, 2)
        list.add(bean)
    }

    private fun initEditView() {

        // Caps the problem text at max (500) characters. The watcher then keeps the counter in the
        // form "length/500", so 12 typed characters show "12/500".
        mBinding.etProblem.filters = arrayOf(InputFilter.LengthFilter(max))
        mBinding.etProblem.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mBinding.tvProblemCount.text = "${s.length}/$max"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        mBinding.tvProblemCount.text = "0/$max"
    }

    /**
     * initStrings runs on every resume, not only once. A device name put in PageUtil.selectName
     * while this screen was paused therefore appears on return.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
    }

    /**
     * 初始化界面字符
     */
    private fun initStrings() {
        titleBar.titleView.text = ResourceUtils.getString(R.string.m_feedback5)
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.white))
        mBinding.btnConfirm.text = ResourceUtils.getString(R.string.m_submit)
        mBinding.tvProblem.text = ResourceUtils.getString(R.string.m_feedback6)
        mBinding.tvDevice.text = ResourceUtils.getString(R.string.m_device2)
        mBinding.etProblem.hint = ResourceUtils.getString(R.string.m_enter_issue)
        mBinding.tvEmail.text = ResourceUtils.getString(R.string.m_email)
        mBinding.etEmail.hint = ResourceUtils.getString(R.string.m_account_hint)
        // The form is only overwritten when a name is present, and the same name goes into both
        // productModel and equipId.
        if (!TextUtils.isEmpty(PageUtil.selectName)) {
            mViewModel.feedback.value?.productModel = PageUtil.selectName
            mViewModel.feedback.value?.equipId = PageUtil.selectName
            mBinding.tvDeviceName.text = PageUtil.selectName
        }
    }




    var images = ArrayList<Any>()

    // 已经选择的图片列表
    val selImageList = ArrayList<ImageItem>()
    val imgtList = ArrayList<String>()
    // 最大选择个数
    private val maxImgCount = 3

    // 描述最大
    val max = 500

    val name_max = 100
    private lateinit var adapter: ImagePickerAdapter

    private fun checkData(): Boolean {
        LogUtils.d("已填数据-- " + GsonUtils.toJson(mViewModel.feedback.value))
        if (TextUtils.isEmpty(mViewModel.feedback.value?.associatedDevices) || TextUtils.isEmpty(
                mViewModel.feedback.value?.problemMark
            )
        ) {
            ToastUtils.show(ResourceUtils.getString(R.string.m_feedback_is_empty))
            return false
        }
        val email: String = mBinding.etEmail.text.toString().trim()
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(ResourceUtils.getString(R.string.m_account_hint))
            return false
        }
        if (!RegexUtils.isEmail(email)) {
            ToastUtils.show(ResourceUtils.getString(R.string.m_account_error))
            return false
        }
        return true
    }

    private fun initAdapter() {
    }


    private fun initObserver() {

    }

    /**
     * Only two view ids are handled: the arrow opens the device list, and confirm tries to submit.
     * Any other id does nothing.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.img_mine_arrow -> {
                DeviceListActivity.startFromIssues()
            }

            R.id.btnConfirm -> {
                // Submission only proceeds when isFastClick returns true; otherwise the tap is
                // dropped without a message.
                if (PrivateTextUtil.isFastClick()) {
                    if (NetworkUtils.isConnected()) {
                        if (checkData()) {
                            submit()
                        }
                    } else {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.m_net_error))
                    }
                }
            }
        }
    }



    /**
     * Every activity result is passed to updateImageList after the base handling, and that method
     * filters by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updateImageList(requestCode, resultCode, data)
    }

    // 已经选中多少个视频
    private var selVideo: Int = 0

    // 已经选中多少个照片
    private var selPhoto: Int = 0
    private var maxVideo: Int = 3
    private var maxPhoto: Int = 3

    // 已经选中的媒体
    var selLocalMedia = ArrayList<LocalMedia>()


    /**
     * 更新图片列表
     */
    private fun updateImageList(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes other than camera and album are ignored.
        when (requestCode) {
            PictureConfig.REQUEST_CAMERA -> {
                updateCarmea(data)
            }

            PictureConfig.CHOOSE_REQUEST -> {
                updateAlobm(data)
            }
        }
    }

    /**
     * 相册数据更新
     */
    private fun updateAlobm(data: Intent?) {
        val list = PictureSelector.obtainSelectorList(data)
        LogUtils.d("选择的数据-- " + GsonUtils.toJson(list))
        updateImg(list)
    }

    /**
     * 更新资源列表
     */
    private fun updateImg(result: List<LocalMedia>) {
        // An empty result changes nothing and leaves the adapter as it is. Each image raises
        // selPhoto and picks its path by size: 3,000,000 bytes is above 2,097,152 and uses
        // compressPath, while 1,500,000 bytes uses realPath. Items that are neither image nor
        // video are skipped.
        if (result.isNotEmpty()) {
            for (imageItem in result) {
                if (PictureMimeType.isHasImage(imageItem.mimeType)) {
                    selLocalMedia.add(imageItem)
                    selPhoto++
                    // 大于 2MB 的图片使用压缩后的路径
                    var images =
                        if (imageItem.size > 2097152L) {
                            imageItem.compressPath
                        } else {
                            imageItem.realPath
                        }
                    selImageList.add(
                        ImageItem(
                            imageItem.fileName,
                            images, imageItem.size, imageItem.width, imageItem.height,
                            imageItem.mimeType, imageItem.dateAddedTime
                        )
                    )
                } else if (PictureMimeType.isHasVideo(imageItem.mimeType)) {
                    // The size in bytes goes through bytes2kb before the test, so the limit of 80
                    // MB is 80 * 1024 of those units. A rejected video is added to neither
                    // selLocalMedia nor selImageList, and selVideo is unchanged.
                    if (ImageUtils.bytes2kb(imageItem.size) > 80 * 1024) {
                        // 视频过大则不加入
                        ToastUtils.show(ResourceUtils.getString(R.string.m_video_size))
                    } else {
                        selLocalMedia.add(imageItem)
                        selVideo++
                        selImageList.add(
                            ImageItem(
                                imageItem.fileName,
                                imageItem.realPath, imageItem.size, imageItem.width,
                                imageItem.height, imageItem.mimeType, imageItem.dateAddedTime
                            )
                        )
                    }
                }
            }
            // The adapter always receives the whole accumulated selImageList, not just this batch.
            adapter.setImages(selImageList)
        }
    }

    /**
     * 相机的数据更新
     */
    private fun updateCarmea(data: Intent?) {
        // Every returned item is added to selLocalMedia, but only the first one becomes an
        // ImageItem. selPhoto goes up by one however many items come back.
        val list = PictureSelector.obtainSelectorList(data)
        if (list.isNotEmpty()) {
            selPhoto++
            selLocalMedia.addAll(list)
            LogUtils.d("选中地址--- " + GsonUtils.toJson(list))
            val data = list[0]
            // 大于 2MB 的图片使用压缩后的路径
            val path: String = if (data.size > 2097152L) {
                data.compressPath
            } else {
                data.realPath
            }
            selImageList.add(
                ImageItem(
                    data.fileName, path, data.size, data.width, data.height,
                    data.mimeType, data.dateAddedTime
                )
            )
            adapter.setImages(selImageList)
        }
    }

    /**
     * 上传数据
     */
    private fun submit() {
        // Clears viedoPath and imgtList before the loading dialog so that a repeated submit starts
        // from empty upload results.
        UpdateUtils.synchPoint("3210351")
        mViewModel.viedoPath.clear()
        imgtList.clear()
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(
                mBinding.root.context,
                false
            ).setLoadingText(ResourceUtils.getString(R.string.m_submitting))
        )
        // With no attachments the report is sent at once with null. Otherwise uploaded is reset to
        // 0 before any upload call starts.
        if (selImageList.size == 0) {
            mViewModel.reportIssues(this, null)
        } else {
            mViewModel.uploaded = 0
            val selectListSize = selImageList.size
            for (j in 0 until selectListSize) {
                // Images go to upload with the last argument false, and videos go through
                // compressVideo with true. An item of neither type is not uploaded.
                if (PictureMimeType.isHasImage(selImageList[j].mimeType)) {
                    // 上传图片
                    mViewModel.upload(
                        this,
                        File(selImageList[j].path),
                        imgtList,
                        selImageList,
                        false
                    )
                }
                if (PictureMimeType.isHasVideo(selImageList[j].mimeType)) {
                    compressVideo(selImageList[j])
                }
            }
        }
    }


    /**
     * 上传视频
     */
    private fun compressVideo(selImage: ImageItem) {
        // Passes the file at selImage.path straight to upload with the video flag true, along with
        // the shared imgtList and selImageList. No compression step happens here.
        mViewModel.upload(this, File(selImage.path), imgtList, selImageList, true)
    }


}
