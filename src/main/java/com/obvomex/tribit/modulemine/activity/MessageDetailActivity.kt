/*
 * Shows one feedback conversation, identified by a reply id, and lets the user send text, photos
 * and videos through ViewModelMessageDetail. getBinding inflates the layout and creates the view
 * model. It then builds the adapter over the shared messages list, requests the detail and
 * subscribes to its LiveData. Media arrive by three routes: the system picker (copied into
 * cacheDir), the PictureSelector camera, and onActivityResult request codes. Every route that
 * yields a file shows the loading dialog and hands that File to mViewModel.upload. Loaded and sent
 * messages are written into messages, and the adapter is notified afterwards.
 */
package com.obvomex.tribit.modulemine.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.KeyboardUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.MsgInfo
import com.obvomex.tribit.databinding.ActivityMessageDetailBinding
import com.obvomex.tribit.modulecommon.videoplayer.VideoPlayerActivity
import com.obvomex.tribit.modulemine.adapter.MessageDetailAdapter
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMessageDetail
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import com.obvomex.tribit.utils.audio.ModernPhotoPicker
import com.obvomex.tribit.utils.ui.RefreshLottieHeader
import com.obvomex.tribit.utils.ui.dialog.TakePhotoDialog
import com.obvomex.widget.refreshloadview.RefreshLoadViewInterface
import java.io.File

class MessageDetailActivity : BaseActivity() {
    lateinit var mBinding: ActivityMessageDetailBinding
    lateinit var mViewModel: ViewModelMessageDetail
    lateinit var adapter: MessageDetailAdapter
    lateinit var photoPicker: ModernPhotoPicker
    /**
     * The adapter is built over this very list, so observers change it in place and then notify
     * the adapter. Reassigning it would leave the adapter showing a stale list.
     */
    val messages = java.util.ArrayList<MsgInfo>()
    /**
     * Stays empty unless initParams finds a non-empty id. While it is empty, queryDetail sends no
     * request and the refresh listener finishes the header itself.
     */
    var thirdId = ""
    var maxImgCount = 1
    /**
     * maxVideo plus maxPhoto gives the picker limit: 9 + 9 = 18 items per pick.
     */
    var maxVideo = 9
    var maxPhoto = 9
    /**
     * Collects every item picked, captured or copied. Nothing in this class removes entries, so it
     * grows across sends.
     */
    var selLocalMedia: java.util.ArrayList<LocalMedia> = java.util.ArrayList<LocalMedia>()

    /**
     * A null bundle, a missing key or an empty string all leave thirdId at its default "".
     */
    override fun initParams(bundle: Bundle?) {
        bundle?.getString("feedback_reply_id")?.let {
            if (!TextUtils.isEmpty(it)) {
                thirdId = it
            }
        }
    }

    /**
     * photoPicker is lateinit, so it has to be assigned here before checkAlbum or onDestroy can
     * touch it.
     */
    override fun afterCreate(bundle: Bundle?) {
        photoPicker = ModernPhotoPicker()
        setupPhotoPicker()
    }

    /**
     * The order matters. mBinding must exist before initAdapter, and mViewModel before queryDetail
     * and initObserver. queryDetail does nothing if thirdId is still empty at this point.
     */
    override fun getBinding(): ViewDataBinding? {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_message_detail)
        // Built with an application-backed factory, so the view model is scoped to this activity
        // and survives configuration changes.
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(TribitApp.application))[ViewModelMessageDetail::class.java]
        mBinding.lifecycleOwner = this
        initAdapter()
        queryDetail()
        initObserver()
        return mBinding
    }

    fun queryDetail() {
        if (!TextUtils.isEmpty(thirdId)) {
            // The id is copied into the view model before the request, because getMessageDetail
            // receives only the activity.
            mViewModel.thirdId = thirdId
            mViewModel.getMessageDetail(this)
        }
    }

    private fun initObserver() {
        mViewModel.getDetail().observe(this, Observer {
            // A non-empty result replaces the whole list. An empty one keeps the current messages.
            // Either way the refresh header is finished.
            val list = it as java.util.ArrayList<MsgInfo>
            mBinding.refresh.finishRefresh()
            if (list.isNotEmpty()) {
                messages.clear()
                messages.addAll(list)
                adapter.notifyDataSetChanged()
            }
        })
        // Each send result is appended at the end. With 5 messages, the add makes 6 and itemCount
        // - 1 = 5, which is both the inserted position and the scroll target. Only itemType 1
        // results clear the input and hide the keyboard.
        mViewModel.getSendResult().observe(this, {
            if (it != null) {
                messages.add(it)
                if (it.itemType == 1) {
                    mBinding.etMessage.setText("")
                    hideKeyboard()
                }
                adapter.notifyItemInserted(adapter.itemCount - 1)
                mBinding.rvMessage.scrollToPosition(adapter.itemCount - 1)
            }
        })
    }

    private fun initAdapter() {
        // Paging is off, so onLoadmore below is never expected to do anything.
        mBinding.refresh.setLoadmoreEnabled(false)
        mBinding.refresh.setRefreshHeader(RefreshLottieHeader(mBinding.root.context))
        mBinding.refresh.setOnRefreshLoadListener(object : RefreshLoadViewInterface.OnRefreshLoadListener {
            override fun onRefresh() {
                queryDetail()
                // No request goes out without an id, so no detail result will arrive to finish the
                // header; it is finished here instead.
                if (TextUtils.isEmpty(thirdId)) {
                    mBinding.refresh.finishRefresh()
                }
            }

            override fun onLoadmore() {

            }
        })
        adapter = MessageDetailAdapter(messages)
        mBinding.rvMessage.adapter = adapter
        mBinding.rvMessage.layoutManager = LinearLayoutManager(getContext())
        adapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (view.id) {
                R.id.ivSendUserHead -> {
                    // The sender avatar always previews the stored user head URL, whatever the
                    // row's data. openPreview then finds that URL is not in the message images, so
                    // it shows it alone.
                    val userHeadUrl = SPUtils.getInstance().getString("user_head_url", "")
                    if (!TextUtils.isEmpty(userHeadUrl)) {
                        openPreview(userHeadUrl)
                    }
                }

                R.id.ivSendImage, R.id.ivReceiveImage -> {
                    val item = adapter.getItem(position) as MsgInfo
                    if (!TextUtils.isEmpty(item.messagePic)) {
                        openPreview(item.messagePic)
                    }
                    // This is not an else branch: an item with both a picture and a video opens
                    // the image preview and then the video player.
                    if (!TextUtils.isEmpty(item.messageVideo)) {
                        previewVideo(item.messageVideo)
                    }
                }

                else -> {}
            }
        }
    }

    private fun setupPhotoPicker() {
        photoPicker.registerMultipleImagePicker(this, maxPhoto + maxVideo) { uris ->
            handlePickedMedia(uris)
        }
    }

    /**
     * An empty pick returns before the loading dialog appears. URIs whose MIME type is null, or is
     * neither image nor video, are skipped without feedback.
     */
    private fun handlePickedMedia(uris: List<Uri>) {
        if (uris.isEmpty()) return
        showLoading()
        uris.forEach { uri ->
            val mimeType = contentResolver.getType(uri)
            when {
                mimeType?.startsWith("image/") == true -> processImage(uri)
                mimeType?.startsWith("video/") == true -> processVideo(uri)
            }
        }
    }

    private fun processImage(uri: Uri) {
        val fileName = ModernPhotoPicker.getFileName(uri, this)
        var file = File(cacheDir, fileName)
        if (ModernPhotoPicker.copyUriToFile(uri, file, this)) {
            val size = ModernPhotoPicker.getUriSize(uri, this)
            // The check uses the size of the source URI against 2,097,152 bytes. The recorded
            // LocalMedia size is the length of the file after any compression, unlike
            // processVideo, which records the URI size.
            if (size > 2 * 1024 * 1024) {
                file = ModernPhotoPicker.compressImage(file)
            }
            selLocalMedia.add(createLocalMedia(file, file.length(), "image"))
            mViewModel.upload(this, file)
        }
    }

    private fun processVideo(uri: Uri) {
        val fileName = ModernPhotoPicker.getFileName(uri, this)
        val file = File(cacheDir, fileName)
        if (ModernPhotoPicker.copyUriToFile(uri, file, this)) {
            val size = ModernPhotoPicker.getUriSize(uri, this)
            selLocalMedia.add(createLocalMedia(file, size, "video"))
            mViewModel.upload(this, file)
        }
    }

    /**
     * Width and height are left at 0. Any type other than "image" is labelled video/mp4.
     */
    fun createLocalMedia(file: File, size: Long, type: String): LocalMedia {
        return LocalMedia().apply {
            realPath = file.absolutePath
            fileName = file.name
            this.size = size
            mimeType = if (type == "image") "image/jpeg" else "video/mp4"
            width = 0
            height = 0
            dateAddedTime = System.currentTimeMillis()
        }
    }

    override fun onResume() {
        super.onResume()
        // Titles are set on every resume, not once at creation.
        initStrings()
    }

    private fun initStrings() {
        titleBar.titleView.text = ResourceUtils.getString(R.string.user_feedback)
        mBinding.tvSend.text = ResourceUtils.getString(R.string.send)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.imgSelImage -> {
                showImageDialog()
            }

            R.id.tvSend -> {
                sendTextMsg()
            }
        }
    }

    fun sendTextMsg() {
        val text = mBinding.etMessage.text.toString().trim()
        // Whitespace-only input sends nothing. Trimmed text is sent with two empty strings
        // alongside it.
        if (!TextUtils.isEmpty(text)) {
            showLoading()
            mViewModel.sendMessage(this, text, "", "")
        }
    }

    fun showImageDialog() {
        val context = mBinding.root.context
        val takePhotoDialog = TakePhotoDialog(context)
        takePhotoDialog.show()
        // Index 0 from the dialog goes to the camera permission check, and 1 to the album picker.
        // Other indexes are ignored.
        takePhotoDialog.setmOnDialogItemClickListener {
            when (it) {
                0 -> {
                    checkPhoto()
                }

                1 -> {
                    checkAlbum()
                }
            }
        }
    }

    private fun goPhoto() {
        // Opens the camera for images only, locked to portrait. Results go to camearImg, and a
        // cancel does nothing.
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .isCameraRotateImage(true)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    LogUtils.d(
                        "拍摄的图片---" + result
                    )
                    camearImg(result)
                }

                override fun onCancel() {}
            })
    }

    private fun checkPhoto() {
        XXPermissions.with(this)
            .permission(PermissionLists.getCameraPermission())
            .interceptor(PermissionInterceptor())
            .description(PermissionDescription())
            .request { grantedList, deniedList ->
                if (deniedList.isEmpty()) {
                    // The camera opens only when the denied list is empty. Any denial ends the
                    // flow silently.
                    goPhoto()
                }
            }
    }

    private fun checkAlbum() {
        photoPicker.launchMultipleImage()
    }

    /**
     * Builds the gallery from messagePic of items with itemType 2 or 4. With [a, b, c] and path b,
     * the preview opens at 1. A path not in the list, such as the avatar URL, becomes a one-image
     * gallery at index 0.
     */
    fun openPreview(path: String) {
        val imgs = java.util.ArrayList<String>()
        messages.forEach {
            if (it.itemType == 2 || it.itemType == 4) {
                imgs.add(it.messagePic)
            }
        }
        var position = imgs.indexOf(path)
        if (position < 0) {
            imgs.clear()
            imgs.add(path)
            position = 0
        }
        PhotoPreviewActivity.startPreview(getContext(), imgs, position)
    }

    fun previewVideo(path: String) {
        VideoPlayerActivity.startViedoPlay(getContext(), path, ResourceUtils.getString(R.string.user_feedback))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera and chooser results that come back through onActivityResult are handled here,
        // besides the callback in goPhoto.
        updateImageList(requestCode, resultCode, data)
    }

    private fun updateImageList(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (data != null) {
            //选择图片回传
            if (requestCode == PictureConfig.REQUEST_CAMERA) {
                val selectList = PictureSelector.obtainSelectorList(data)
                camearImg(selectList)
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                val selectList = PictureSelector.obtainSelectorList(data)
                LogUtils.d("选择的数据-- " + GsonUtils.toJson(selectList))
                if (selectList.isNotEmpty()) {
                    showLoading()
                    selLocalMedia.addAll(selectList)
                    selectList.forEach {
                        // Images go through the size-based choice in compressImg. Videos are
                        // uploaded as they are.
                        if (PictureMimeType.isHasImage(it.mimeType)) {
                            compressImg(it)
                        } else if (PictureMimeType.isHasVideo(it.mimeType)) {
                            compressVideo(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Every result is recorded in selLocalMedia, but only the first one, result[0], is uploaded.
     */
    fun camearImg(result: java.util.ArrayList<LocalMedia>) {
        if (result.isEmpty())
            return
        selLocalMedia.addAll(result)
        LogUtils.d("选中地址--- " + GsonUtils.toJson(result))
        val selImage = result[0]
        showLoading()
        compressImg(selImage)
    }

    fun compressImg(selImage: LocalMedia) {
        val size = selImage.size
        // 2 * 1024 * 1024 = 2,097,152 bytes. Above that, compressPath, when present, is uploaded
        // instead of realPath.
        if (size > 2 * 1024 * 1024 && !TextUtils.isEmpty(selImage.compressPath)) {
            mViewModel.upload(this, File(selImage.compressPath))
        } else {
            mViewModel.upload(this, File(selImage.realPath))
        }
    }

    fun compressVideo(selImage: LocalMedia) {
        // Always uploads realPath. No compression is done despite the name.
        mViewModel.upload(this, File(selImage.realPath))
    }

    private fun showLoading() {
        // Every upload and text-send path calls this before handing work to the view model.
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(
                mBinding.root.context,
                false
            ).setLoadingText(ResourceUtils.getString(R.string.data_load))
        )
    }

    fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the picker after super.onDestroy, once the activity has run its own teardown.
        photoPicker.cleanup()
    }
}
