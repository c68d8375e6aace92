/*
 * Runs an issue-report form in which the user links a device, fills in length-limited text fields,
 * attaches photos or videos and submits the report through ViewModelFeedBack. getBinding inflates
 * the layout, creates the view model, pre-fills either the saved email or a device-based tourist
 * account, and sets up the device list, attachment grid, text counters and device observer.
 * Attachments come from the camera, from a PictureSelector gallery or, on API 33+, from
 * ModernPhotoPicker. Each source adds rows to selImageList, which the grid shows and submit
 * uploads, and raises the selPhoto/selVideo counters that limit further picks. onResume installs
 * the title-bar submit action, which runs checkData before submit. The back key asks for
 * confirmation whenever any field or attachment is present.
 */
package com.obvomex.tribit.modulemine.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lzy.imagepicker.bean.ImageItem
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.DeviceUtils
import com.obvomex.tool.utils.ImageUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.RegexUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.DeviceBean
import com.obvomex.tribit.databinding.ActivityReportIssuesBinding
import com.obvomex.tribit.moduledevice.activity.DeviceListActivity
import com.obvomex.tribit.modulemine.viewmodel.ViewModelFeedBack
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.GlideEngine
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.ModernPhotoPicker
import com.obvomex.tribit.utils.ui.ImagePickerAdapter
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import com.obvomex.tribit.utils.ui.dialog.TakePhotoDialog
import java.io.File

class FeedBackActivity : BaseActivity(), ImagePickerAdapter.OnRecyclerViewItemClickListener,
    ImagePickerAdapter.OnViewDeleteItemClickListener {
    lateinit var mBinding : ActivityReportIssuesBinding
    lateinit var mViewModel : ViewModelFeedBack
    /**
     * Choices for the device dialog. It starts with only the "other device" entry, whose tag is 2.
     * updateDeviceList removes index 0 and appends that entry again after the devices, so it stays
     * last.
     */
    var list  = ArrayList<ItemBean>()
    /**
     * Name shown in tvDeviceName and copied into associatedDevices by updateDeviceName.
     */
    var mSelectedDevice: String = ""
    var images = ArrayList<ImageItem>()
    /**
     * Rows shown by the attachment grid and uploaded by submit. onItemDeleteClick removes the same
     * index from this list and from selLocalMedia.
     */
    val selImageList = ArrayList<ImageItem>()
    /**
     * Passed to every upload call, and cleared at the start of each submit.
     */
    val imgtList = ArrayList<String>()
    lateinit var adapter : ImagePickerAdapter
    val maxImgCount = 3
    /**
     * Character cap for the problem, operation and scene fields. name_max caps the which-device
     * field.
     */
    val max = 500
    val name_max = 100
    var fireVersion = "0"
    /**
     * Limits and running counts of attachments. goAlbum subtracts both counts from each limit, so
     * with 1 photo and 1 video picked the gallery allows 3 - 1 - 1 = 1 more item.
     */
    var maxVideo = 3
    var maxPhoto = 3
    var selPhoto = 0
    var selVideo = 0
    /**
     * LocalMedia entries that openPreview shows. Only the camera and PictureSelector paths add to
     * it.
     */
    var selLocalMedia = ArrayList<LocalMedia>()

    //  标记是否编辑过
    var hasEdit = false

    /**
     * Created in afterCreate and released in onDestroy.
     */
    lateinit var photoPicker: ModernPhotoPicker

    override fun afterCreate(savedInstanceState: Bundle?) {
        setStatusBarLightMode(false)
        UpdateUtils.synchPoint("321035")
        // 初始化照片选择器
        photoPicker = ModernPhotoPicker()
        // Registers the picker only on API 33 and above (see setupPhotoPicker).
        setupPhotoPicker()
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_report_issues)
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        mViewModel = ViewModelProvider(this, factory).get(ViewModelFeedBack::class.java)
        val saveEmail= SPUtils.getInstance().getString("save_email")
        mViewModel.nickName =SPUtils.getInstance().getString("nick_name", "")
        // The saved email is reused only when it is non-empty and checkLoginType passes. In that
        // case touristsAccount is blanked; otherwise the account is filled from the device. The ?.
        // calls do nothing if feedback holds no value.
        if ( !TextUtils.isEmpty(saveEmail) && DialogDefault.checkLoginType(mBinding.root.context, false)) {
            mViewModel.feedback.value?.email = saveEmail
            mViewModel.feedback.value?.touristsAccount = ""
        } else {
            // Falls back to the Android ID when no MAC address is returned.
            var mac = DeviceUtils.getMacAddress()
            if (TextUtils.isEmpty(mac)) {
                mac = DeviceUtils.getAndroidID()
            }
            mViewModel.feedback.value?.touristsAccount = mac
        }
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        // initDeviceData runs before initObserver, so list already holds the placeholder that
        // updateDeviceList removes at index 0.
        initDeviceData()
        initAdapter()
        initEditView()
        initObserver()
        return mBinding
    }

    fun initDeviceData() {
        mViewModel.queryEquipList(this)
        val itemBean = ItemBean(ResourceUtils.getString(R.string.other_device), null, 2)
        list.add(itemBean)
    }

    private fun initObserver() {
        mViewModel.getDeviceResult().observe(this) { this.updateDeviceList(it) }
    }

    private fun initAdapter() {
        // The adapter gets the selImageList reference and maxImgCount, and the grid lays it out in
        // 3 columns.
        adapter = ImagePickerAdapter(context, selImageList, maxImgCount)
        adapter.setOnItemClickListener(this)
        adapter.setDeleteOnItemClickListener(this)
        mBinding.recyclerView.layoutManager = GridLayoutManager(mBinding.root.context, 3);
        mBinding.recyclerView.setHasFixedSize(true);
        mBinding.recyclerView.adapter = adapter
    }

    fun initEditView() {
        // Each editor pairs a LengthFilter with a watcher that writes "length/limit" into its
        // counter, e.g. 12 characters in etProblem shows "12/500". The counter text is set to
        // "0/limit" afterwards, because the watcher fires only on changes.
        mBinding.etProblem.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        mBinding.etProblem.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                mBinding.tvProblemCount.text = charSequence.length.toString() + "/" + max
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        mBinding.tvProblemCount.text = "0/$max"
        mBinding.etWhichDevice.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(name_max))
        mBinding.etWhichDevice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                mBinding.tvWhichCount.text = charSequence.length.toString() + "/" + name_max
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        mBinding.tvWhichCount.text = "0/$name_max"
        mBinding.etYouDid.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        mBinding.etYouDid.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                mBinding.tvYouCount.text = charSequence.length.toString() + "/" + max
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        mBinding.tvYouCount.text = "0/$max"
        mBinding.etScene.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        mBinding.etScene.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                mBinding.tvSceneCount.text = charSequence.length.toString() + "/" + max
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        mBinding.tvSceneCount.text = "0/$max"
    }

    override fun initParams(savedInstanceState: Bundle?) {}

    override fun onResume() {
        super.onResume()
        // Texts are rebuilt on every resume, which also refreshes tvDeviceName from
        // PageUtil.selectName in the new UI.
        initStrings()
    }

    private fun initStrings() {
        titleBar.titleView.text = ResourceUtils.getString(R.string.report_the_issue)
        titleBar.setActionTextColor(ResourceUtils.getColor(R.color.color_main))
        // the action view is keyed by the submit string's resource id
        val rightView = titleBar.getActionView(R.string.submit)
        // After the first resume the action view already exists and only its text is refreshed.
        // This stops repeated resumes from adding more submit buttons.
        if (rightView != null) {
            (rightView as TextView).text = ResourceUtils.getString(R.string.submit)
        } else {
            titleBar.addActionText(ResourceUtils.getString(R.string.submit), R.string.submit) {
                // Submits only when isFastClick returns true, the network is connected and
                // checkData accepts the form. Otherwise it shows a toast or does nothing.
                if (PrivateTextUtil.isFastClick()) {
                    if (NetworkUtils.isConnected()) {
                        if (checkData()) {
                            submit()
                        }
                    } else {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.no_network))
                    }
                }
            }
        }
        mBinding.tvSelectDevice.text = ResourceUtils.getString(R.string.associated_devices)
        mBinding.etProblem.hint = ResourceUtils.getString(R.string.problem_des)
        mBinding.etWhichDevice.hint = ResourceUtils.getString(R.string.which_device) + "\n\n" + ResourceUtils.getString(R.string.eg_find_firmware_version)
        mBinding.etYouDid.hint = ResourceUtils.getString(R.string.operation_des) + "\n\n" + ResourceUtils.getString(R.string.eg_conn_blue_success_close_screeen)
        mBinding.etScene.hint = ResourceUtils.getString(R.string.scene_des) + "\n\n" + ResourceUtils.getString(R.string.eg_music)
        mBinding.etEmail.hint = ResourceUtils.getString(R.string.enter_email)
        mBinding.tvPhoto.text = ResourceUtils.getString(R.string.add_image_video)
        mBinding.etOrder.hint = ResourceUtils.getString(R.string.fill_order)
        // Sets only the displayed name. associatedDevices is not changed here.
        if (PageUtil.isNewUI && !TextUtils.isEmpty(PageUtil.selectName)) {
            mBinding.tvDeviceName.text = PageUtil.selectName
        }
    }

    //  检查必填项
    private fun checkData(): Boolean {
        LogUtils.d("已填数据-- " + GsonUtils.toJson(mViewModel.feedback.value))
        // associatedDevices and problemMark must both be non-empty before the email is checked.
        // The email comes from the trimmed edit text, not from the view model, and must be
        // non-empty and pass RegexUtils.isEmail. Each failure shows its own toast.
        if (!TextUtils.isEmpty(mViewModel.feedback.value?.associatedDevices) && !TextUtils.isEmpty(mViewModel.feedback.value?.problemMark)) {
            val email = mBinding.etEmail.text.toString().trim()
            if (TextUtils.isEmpty(email)) {
                ToastUtils.show(ResourceUtils.getString(R.string.enter_email))
                return false
            }
            if (!RegexUtils.isEmail(email)) {
                ToastUtils.show(ResourceUtils.getString(R.string.check_email_style))
                return false
            }
            return true
        }
        ToastUtils.show(ResourceUtils.getString(R.string.fill_complete_info))
        return false
    }

    fun onClick(v: View) {
        // The new UI delegates device choice to DeviceListActivity. Otherwise the list dialog is
        // shown only when list holds more than the always-present "other device" entry; with
        // nothing else the input dialog opens at once.
        if (v.id == R.id.tv_device_name) {
            if (PageUtil.isNewUI) {
                DeviceListActivity.startFromIssues()
                return
            }
            if (list.size > 1) {
                showChoiceDialog()
            } else {
                showInputNameDialog()
            }
        }
    }

    fun showChoiceDialog() {
        DialogHelper.getDefaultListDialog(mBinding.root.context, false)
                .setItemList(list)
                .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
                .setOnItemSelectedListener { dialog, itemBean ->
                    if (itemBean.tag == 2) {
                        showInputNameDialog()
                    } else {
                        mSelectedDevice = itemBean.title
                        mViewModel.feedback.value?.equipId = itemBean.equipId
                        val equipId = itemBean.equipId
                        if (equipId.contains("_")) {
                            val split = equipId.split("_")
                            mViewModel.feedback.value?.productModel  = split[0]
                        } else {
                            mViewModel.feedback.value?.productModel  = itemBean.equipId
                        }
                        updateDeviceName()
                    }
                }
                .show()
    }

    fun showInputNameDialog() {
        val inputBean = InputBean(ResourceUtils.getString(R.string.other_device_name), "", 25, InputType.TYPE_CLASS_TEXT)
        DialogHelper.getDefaultEditDialog(mBinding.root.context)
                .setInputBean1(inputBean)
                .setPositiveListener { _, sparseArray ->
                    if (!TextUtils.isEmpty(sparseArray[1].toString())) {
                        mSelectedDevice = sparseArray[1].toString()
                        mViewModel.feedback.value?.equipId = mSelectedDevice
                        mViewModel.feedback.value?.productModel  = mSelectedDevice
                        updateDeviceName()
                    }
                }
                .setPositiveText(ResourceUtils.getString(R.string.sure))
                .setNegativeText(ResourceUtils.getString(R.string.action_cancel))
                .show()
    }

    fun updateDeviceName() {
        mBinding.tvDeviceName.text = mSelectedDevice
        // Keeps the displayed name and associatedDevices equal. checkData requires the latter.
        mViewModel.feedback.value?.associatedDevices = mSelectedDevice
    }

    override fun onItemClick(view: View, position: Int) {
        // A position of -1 opens the add dialog, where index 0 is the camera and 1 the album. Any
        // other position previews that attachment.
        if (position == -1) {
            val dialog = TakePhotoDialog(mBinding.root.context)
            dialog.show()
            dialog.setmOnDialogItemClickListener { index->
                when(index){
                    0->
                        checkPhoto()
                    1->
                        checkAlbum()
                }
            }
        } else {
            openPreview(position)
        }
    }

    fun checkPhoto() {
        // Any denied camera permission ends the request without opening the camera.
        XXPermissions.with(this)
                .permission(PermissionLists.getCameraPermission())
                .interceptor(PermissionInterceptor())
                .description(PermissionDescription())
                .request { grantedList, deniedList ->
                    if (!deniedList.isEmpty()) {
                        return@request
                    }
                    goPhoto()
                }
    }

    fun checkAlbum() {
        // Requests the partial, image and video media permissions together. If any is denied, the
        // album does not open.
        XXPermissions.with(this)
                .permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                .permission(PermissionLists.getReadMediaImagesPermission())
                .permission(PermissionLists.getReadMediaVideoPermission())
                .interceptor(PermissionInterceptor())
                .description(PermissionDescription())
                .request { grantedList, deniedList ->
                    if (!deniedList.isEmpty()) {
                        return@request
                    }
                    goAlbum()
                }
    }

    fun goAlbum() {
        // The selection returns through onActivityResult with CHOOSE_REQUEST. There updateAlobm
        // passes it to updateImg.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofAll())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(DateUtils.ImageFileCompressEngine())
                .setMaxVideoSelectNum(maxVideo - selVideo - selPhoto)
                .setMinVideoSelectNum(1 - selVideo)
                .setMaxSelectNum(maxPhoto - selPhoto - selVideo)
                .setMinSelectNum(1)// 至少需要选中一张
                .isCameraRotateImage(true)
                .setSelectMaxDurationSecond(300)
                .setRecordVideoMaxSecond(300)
                .isPreviewVideo(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    fun goPhoto() {
        // Camera results arrive in this callback and go to updateImg, not through
        // onActivityResult.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(DateUtils.ImageFileCompressEngine())
                .isCameraRotateImage(true)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: ArrayList<LocalMedia?>?) {
                        if (!result.isNullOrEmpty()) {
                            LogUtils.d("拍摄的图片---$result")
                            updateImg(result as ArrayList<LocalMedia>)
                        }
                    }

                    override fun onCancel() {}
                })
    }

    // 初始化现代照片选择器
    fun setupPhotoPicker() {
        // Below API 33 nothing is registered, so handlePickedMedia is only reached on API 33 and
        // above. The picker is limited to maxPhoto + maxVideo = 6 items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            photoPicker.registerMultipleImagePicker(
                this,
                maxPhoto + maxVideo
            ) { uris ->
                handlePickedMedia(uris)
            }
        }
    }

    // 处理选择的媒体文件
    fun handlePickedMedia(uris: List<Uri>) {
        if (uris.isEmpty()) return
        
        // Both flags are worked out once from the counts before the loop. Items that are neither
        // image nor video, or whose kind is not allowed, are skipped.
        val canAddPhotos = maxPhoto - selPhoto - selVideo > 0
        val canAddVideos = maxVideo - selVideo > 0
        
        for (uri in uris) {
            val mimeType = contentResolver.getType(uri)
            
            when {
                mimeType?.startsWith("image/") == true && canAddPhotos -> {
                    processImage(uri)
                }
                mimeType?.startsWith("video/") == true && canAddVideos -> {
                    processVideo(uri)
                }
            }
        }
    }

    fun processImage(uri: Uri) {
        val fileName = ModernPhotoPicker.getFileName(uri, this)
        // The item is copied into cacheDir under the name the picker reports. If the copy fails,
        // the item is dropped with no message.
        val tempFile = File(cacheDir, fileName)
        
        if (ModernPhotoPicker.copyUriToFile(uri, tempFile, this)) {
            var finalFile = tempFile
            
            // 压缩大图片
            if (ModernPhotoPicker.getUriSize(uri, this) > 2048 * 1024) {
                finalFile = ModernPhotoPicker.compressImage(tempFile)
            }
            
            updateImageList(finalFile, finalFile.length())
        }
    }

    fun processVideo(uri: Uri) {
        val fileName = ModernPhotoPicker.getFileName(uri, this)
        val tempFile = File(cacheDir, fileName)
        
        if (ModernPhotoPicker.copyUriToFile(uri, tempFile, this)) {
            val fileSize = ModernPhotoPicker.getUriSize(uri, this)
            
            // A video is rejected when ImageUtils.bytes2kb(fileSize) exceeds 80 * 1024 (80 MB). Its
            // cached copy is deleted so it does not stay in cacheDir.
            if (ImageUtils.bytes2kb(fileSize) > 80 * 1024) {
                ToastUtils.show(ResourceUtils.getString(R.string.upload_video_evo))
                tempFile.delete()
                return
            }
            
            // Records the original URI size, since the cached copy is not re-encoded.
            updateVideoList(tempFile, fileSize)
        }
    }

    fun updateImageList(file: File, size: Long) {
        // The row's MIME type is fixed as "image/jpeg" and its width and height as 0. It is not
        // added to selLocalMedia.
        selPhoto++
        val imageItem = ImageItem(
            file.name,
            file.absolutePath,
            size,
            0, 0,
            "image/jpeg",
            System.currentTimeMillis()
        )
        selImageList.add(imageItem)
        adapter.setImages(selImageList)
        adapter.notifyDataSetChanged()
    }

    fun updateVideoList(file: File, size: Long) {
        // Same as updateImageList but for videos: it raises selVideo and records the fixed type
        // "video/mp4".
        selVideo++
        val imageItem = ImageItem(
            file.name,
            file.absolutePath,
            size,
            0, 0,
            "video/mp4",
            System.currentTimeMillis()
        )
        selImageList.add(imageItem)
        adapter.setImages(selImageList)
        adapter.notifyDataSetChanged()
    }

    fun openPreview(position: Int) {
        // Indexes into selLocalMedia with the grid position it receives.
        PictureSelector.create(this)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .isAutoVideoPlay(true)
                .startActivityPreview(position, true, selLocalMedia)
    }

    override fun onItemDeleteClick(view: View, position: Int) {
        // The item is read before removal so its MIME type can decide which counter changes.
        // Deleting a video lowers selVideo by one and deleting an image lowers selPhoto by one,
        // never below 0.
        val imageItem = adapter.images[position]
        selLocalMedia.removeAt(position)
        if (PictureMimeType.isHasImage(imageItem.mimeType)) {
            if (selPhoto > 0) {
                selPhoto--
            }
        }
        else if (PictureMimeType.isHasVideo(imageItem.mimeType)) {
            if (selVideo > 0) {
                selVideo--
            }
        }
        // Removed after the counter update, which needs the item's MIME type.
        selImageList.removeAt(position)
        adapter.setImages(selImageList)
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands off to the overload below, which dispatches on the request code.
        updateImageList(requestCode, resultCode, data)
    }

    /**
     * CHOOSE_REQUEST is the album request and REQUEST_CAMERA the camera request; other codes are
     * ignored.
     */
    fun updateImageList(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> updateAlobm(data)
            PictureConfig.REQUEST_CAMERA -> updateCarmea(data)
        }
    }

    fun updateAlobm(data: Intent?) {
        // Reads the gallery selection out of the result Intent.
        val result = PictureSelector.obtainSelectorList(data)
        LogUtils.d("选择的数据-- " + GsonUtils.toJson(result))
        updateImg(result)
    }

    fun updateImg(result: ArrayList<LocalMedia>) {
        if (!result.isNullOrEmpty()) {
            for (localMedia in result) {
                // Each image raises selPhoto and is added to both selLocalMedia and selImageList.
                // Items that are neither image nor video are ignored.
                if (PictureMimeType.isHasImage(localMedia.mimeType)) {
                    selLocalMedia.add(localMedia)
                    selPhoto++
                    val path = if (localMedia!!.size > 2048 * 1024) {
                        localMedia.compressPath
                    } else {
                        localMedia.realPath
                    }
                    val imageItem = ImageItem(
                        localMedia.fileName,
                        path,
                        localMedia.size,
                        localMedia.width,
                        localMedia.height,
                        localMedia.mimeType,
                        localMedia.dateAddedTime
                    )
                    selImageList.add(imageItem)
                }
                else if (PictureMimeType.isHasVideo(localMedia.mimeType)) {
                    val size = localMedia!!.size
                    // A video over 80 * 1024 in bytes2kb units gets a toast and is skipped before
                    // any counter or list changes.
                    if (ImageUtils.bytes2kb(size) > 80 * 1024) {
                        ToastUtils.show(ResourceUtils.getString(R.string.upload_video_evo))
                        continue
                    }
                    selLocalMedia.add(localMedia)
                    selVideo++
                    val imageItem = ImageItem(
                        localMedia.fileName,
                        localMedia.realPath,
                        localMedia.size,
                        localMedia.width,
                        localMedia.height,
                        localMedia.mimeType,
                        localMedia.dateAddedTime
                    )
                    selImageList.add(imageItem)
                }
            }
            adapter.setImages(selImageList)
        }
    }

    fun updateCarmea(data: Intent?) {
        val result = PictureSelector.obtainSelectorList(data)
        if (!result.isNullOrEmpty()) {
            // Counts one photo and adds every result to selLocalMedia. Only result[0] becomes a
            // grid row, with the same 2,097,152-byte path rule as updateImg.
            selPhoto++
            selLocalMedia.addAll(result)
            LogUtils.d("选中地址--- " + GsonUtils.toJson(result))
            val localMedia = result[0]
            val path = if (localMedia!!.size > 2048 * 1024) {
                localMedia.compressPath
            } else {
                localMedia.realPath
            }
            val imageItem = ImageItem(localMedia.fileName,
                    path, localMedia.size, localMedia.width, localMedia.height,
                    localMedia.mimeType, localMedia.dateAddedTime)
            selImageList.add(imageItem)
            adapter.setImages(selImageList)
        }
    }

    fun updateDeviceList(devices: List<DeviceBean>) {
        // Drops the first entry, the placeholder added by initDeviceData. Each device's label is
        // its equipId up to the first "_". An item is skipped when list.contains reports an equal
        // one. The "other device" entry is then appended last.
        list.removeAt(0)
        for (deviceBean in devices) {
            val id = deviceBean.equipId.split("_")[0]
            val itemBean = ItemBean(id, null, id, deviceBean.equipId)
            if (!list.contains(itemBean)) {
                list.add(itemBean)
            }
        }
        val itemBean = ItemBean(ResourceUtils.getString(R.string.other_device), null, 2)
        list.add(itemBean)
    }

    fun submit() {
        UpdateUtils.synchPoint("3210351")
        // Clears the collected results of any earlier submit before showing the loading dialog.
        mViewModel.viedoPath.clear()
        imgtList.clear()
        DialogManager.showDialog(DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false)
                .setLoadingText(ResourceUtils.getString(R.string.in_upload)))
        // With no attachments the report is sent at once, passing null as its second argument.
        if (selImageList.isEmpty()) {
            mViewModel.reportIssues(this, null)
            return
        }
        // Resets the view model's uploaded count before uploading each item in order.
        mViewModel.uploaded=0
        val selectListSize = selImageList.size
        for (j in 0 until selectListSize) {
            // Images are uploaded with false as the last argument and videos, through
            // compressVideo, with true. Each call gets imgtList and the whole selImageList.
            if (PictureMimeType.isHasImage(selImageList[j].mimeType))
                mViewModel.upload(this, File(selImageList[j].path), imgtList, selImageList, false)
            if (PictureMimeType.isHasVideo(selImageList[j].mimeType))
                compressVideo(selImageList[j])
        }
    }

    fun compressVideo(selImage: ImageItem) {
            // Only calls upload with true as its last argument; this method does no other work.
            mViewModel.upload(this, File(selImage.path), imgtList, selImageList, true)
    }

    fun showEditDialog() {
        DialogHelper.getDefaultNormalDialog(context)
            .setContent(ResourceUtils.getString(R.string.exit_hint))
            .setPositiveText(ResourceUtils.getString(R.string.dialog_ok))
            .setNegativeText(ResourceUtils.getString(R.string.dialog_cancel))
            .setPositiveListener {
                // Confirming dismisses the dialog and finishes the activity; cancelling keeps the
                // form open.
                it.dismiss()
                finish()
            }
            .show()
    }

    override fun onBackPressed() {
        val email = mBinding.etEmail.text.toString().trim()
        // hasEdit becomes true when any of the listed fields is non-empty or any attachment
        // exists. For example, a single attachment with every text empty still brings up the exit
        // dialog.
        hasEdit = !(TextUtils.isEmpty(mViewModel.feedback.value?.problemMark) &&
                TextUtils.isEmpty(mViewModel.feedback.value?.sceneMark) &&
                TextUtils.isEmpty(mViewModel.feedback.value?.operationMark) &&
                TextUtils.isEmpty(mViewModel.feedback.value?.connectedBtMark) &&
                TextUtils.isEmpty(email) &&
                TextUtils.isEmpty(mViewModel.feedback.value?.orderId) &&
                TextUtils.isEmpty(mViewModel.feedback.value?.associatedDevices) &&
                selImageList.size <= 0)
        if (hasEdit) {
            showEditDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Releases the picker created in afterCreate.
        super.onDestroy()
        // 清理照片选择器资源
        photoPicker.cleanup()
    }

}
