/*
 * Shows and edits the signed-in user's profile: the avatar, nickname, email, a password-change
 * entry and logout. getBinding inflates the layout, creates ViewModelMine and attaches listeners
 * and observers. afterCreate then styles the title bar and shows the cached avatar. Each onResume
 * reloads the labels and fetches user info, and that info reaches updateHeader through LiveData. A
 * new avatar reaches upload in one of three ways: the camera through PictureSelector callbacks,
 * the older gallery through onActivityResult, or ModernPhotoPicker on Android 12 and later, while
 * nickname edits and logout go through dialogs that call back into the view model.
 */
package com.obvomex.tribit.modulemine.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CropFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.obvomex.commondialog.dialog.base.BaseEditDialog
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.UserInfoBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityUserInfoNewBinding
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.GlideEngine
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.ModernPhotoPicker
import com.obvomex.tribit.utils.ui.dialog.TakePhotoDialog
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import java.io.File

class UserInfoNewActivity : BaseActivity() {
    /**
     * Assigned in getBinding, and every view access in the class goes through it, so nothing may
     * read it before getBinding runs.
     */
    lateinit var mBinding: ActivityUserInfoNewBinding
    lateinit var mViewModel: ViewModelMine

    override fun initParams(extras: Bundle?) {

    }

    /**
     * Reads mBinding, so it relies on getBinding having run first. Setting
     * layoutPassword.isClickable here comes after initListener's setOnClickListener, which itself
     * marks a view clickable, so this later value is the one that stays.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.titleView.text = ResourceUtils.getString(R.string.user_info)
        titleBar.titleView.setTextColor(ContextCompat.getColor(context,R.color.cl_text_special_content))
        titleBar.setBackgroundColor(ContextCompat.getColor(context,R.color.bg_popup))
        setStatusBarLightMode(false)
        // Shows the avatar URL saved in SharedPreferences at once, before the fetch started in
        // onResume returns.
        headView(SPUtils.getInstance().getString("user_head_url"))
        mBinding.layoutPassword.isClickable = DialogDefault.checkLoginType(context)
        UpdateUtils.synchPoint("321032")
        // photoPicker is lateinit, so it must be assigned here before setupPhotoPicker registers
        // against it.
        photoPicker = ModernPhotoPicker()
        setupPhotoPicker()
    }

    /**
     * Besides inflating the layout, this creates the view model and attaches listeners and
     * observers, so they exist before afterCreate and onResume use them.
     */
    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_info_new)
        mViewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[ViewModelMine::class.java]
        mBinding.viewmodel = mViewModel
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    private fun initObserver() {
        // Null emissions are ignored, and runOnUiThread posts the header update to the main
        // thread.
        mViewModel.user.observe(this) {
            if (it == null) return@observe
            runOnUiThread {
                updateHeader(it)
            }
        }

        // Any non-null logout result, whatever it holds, ends in the same local token clearing
        // that the offline logout branch uses.
        mViewModel.logoutResult.observe(this) {
            if (it == null) return@observe
            runOnUiThread {
                DialogDefault.logoutAndClearToken1(mBinding.root.context)
            }
        }
    }

    private fun updateHeader(userInfo: UserInfoBean) {
        headView(userInfo.headImgUrl)
        if (!TextUtils.isEmpty(userInfo.nickname)) {
            mBinding.tvNickname.text = userInfo.nickname
        }
        if (userInfo.username!!.contains("@")) {
            mBinding.tvEmail.text = userInfo.username
        }
        if (TextUtils.isEmpty(userInfo.countryEnName)) {
            mViewModel.userInfo.value?.countryEnName = userInfo.countryEnName
        }
    }

    /**
     * A null or empty URL shows the default mipmap and skips Glide.
     */
    private fun headView(headImgUrl: String?) {
        if (TextUtils.isEmpty(headImgUrl)) {
            mBinding.ivHead.setImageResource(R.mipmap.mine_user_img_normal)
            return
        }
        Glide.with(context)
            .load(headImgUrl)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .listener(object : RequestListener<Drawable> {
                // Returning false lets Glide handle the failure on ivHead in its usual way.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The drawable also becomes the view's background, and every dialog is
                    // dismissed. This is the only dismissal call in the class, so the loading
                    // dialog opened by upload closes the next time a head image loads
                    // successfully.
                    mBinding.ivHead.background = resource
                    DialogManager.dismissAllDialog()
                    // Returning false lets Glide still set the drawable as the ImageView content.
                    return false
                }
            })
            .into(mBinding.ivHead)
    }

    /**
     * Each row checks connectivity at tap time and shows a net_error toast instead of opening its
     * flow when offline.
     */
    private fun initListener() {
        mBinding.btnLogout.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                showLogoutDialog()
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.net_error))
            }
        }


        mBinding.layoutUserNamePortaint.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                showTakePhotoDialog()
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.net_error))
            }
        }

        mBinding.layoutNickname.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                showNicknameDialog()
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.net_error))
            }
        }

        mBinding.layoutPassword.setOnClickListener {
            //修改密码
            UpdateUtils.synchPoint("3210322")
            // Both connectivity and the newer login-type check must pass before
            // SendEmailCodeActivity opens.
            if (NetworkUtils.isConnected()) {
                if (DialogDefault.checkLoginTypeNew(context))
                    SendEmailCodeActivity.start(this)
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.net_error))
            }
        }
    }

    /**
     * Runs on every return to the screen, so the labels are reset and the profile is fetched
     * again, for example after coming back from the password flow.
     */
    override fun onResume() {
        super.onResume()
        initStrings()
        mViewModel.getUserInfo(this)
    }

    private fun initStrings() {
        mBinding.email.text = ResourceUtils.getString(R.string.email)
        mBinding.nickName.text = ResourceUtils.getString(R.string.nict_name)
        // Resets the nickname to the hint, and updateHeader replaces it once getUserInfo delivers
        // a nickname.
        mBinding.tvNickname.text = ResourceUtils.getString(R.string.hint_nickname)
        mBinding.tvProtrait.text = ResourceUtils.getString(R.string.user_protrait)
        mBinding.tvPassword.text = ResourceUtils.getString(R.string.update_password)
        mBinding.btnLogout.text = ResourceUtils.getString(R.string.logout)
    }

    lateinit var photoPicker: ModernPhotoPicker

    /**
     * Only the first URI is used, and an empty list, such as a cancelled pick, does nothing.
     */
    private fun setupPhotoPicker() {
        photoPicker.registerSingleImagePicker(this) { uris ->
            if (uris.isNotEmpty()) {
                handlePickedImage(uris[0])
            }
        }
    }

    /**
     * 修改昵称对话框
     */
    private fun showNicknameDialog() {
        // Prefills the dialog with the current nickname from userInfo, and a null userInfo gives a
        // null prefill.
        val newNickNameBean = com.obvomex.commondialog.bean.InputBean(
            ResourceUtils.getString(R.string.hint_nicknameclear),
            mViewModel.userInfo.value?.nickname,
            25,
            1
        )
        DialogHelper.getEditDialog(context)
            .setInputBean1(newNickNameBean)
            .setPositiveListener(object : BaseEditDialog.OnEditCompletedListener {
                override fun onEditCompleted(dialog: BaseEditDialog?, datas: SparseArray<Any>) {
                    // Only a non-empty entry under key 1 triggers an update. The new name is
                    // written into the cached userInfo in place rather than passed to
                    // updateUserInfo.
                    if (!TextUtils.isEmpty(datas.get(1).toString())) {
                        mViewModel.userInfo.value?.nickname = datas.get(1).toString()
                        mViewModel.updateUserInfo(this@UserInfoNewActivity)
                    }
                }
            })
            .setPositiveText(ResourceUtils.getString(R.string.save))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .show()
    }

    /**
     * 退出登录Dialog
     */
    private fun showLogoutDialog() {
        DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_logout))
            .setPositiveText(ResourceUtils.getString(R.string.logout))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener {
                // Connectivity is checked again when the user confirms. A server logout happens
                // only online and when SConfig.IS_TEST is false, and otherwise the token is
                // cleared locally straight away.
                if (netConnected() && !SConfig.IS_TEST)
                    mViewModel.logout(this)
                else {
                    DialogDefault.logoutAndClearToken1(mBinding.root.context)
                }
            }
            .show()
    }

    /**
     * All three conditions must hold: an active network exists, it reports connected, and its
     * state is CONNECTED.
     */
    private fun netConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        return netInfo != null && netInfo.isConnected && netInfo.state == NetworkInfo.State.CONNECTED
    }

    /**
     * 选择图片
     */
    fun showTakePhotoDialog() {
        val takePhotoDialog = TakePhotoDialog(mBinding.root.context)
        takePhotoDialog.show()
        // The listener is attached after show. Position 0 leads to the camera, 1 to the album, and
        // any other position does nothing.
        takePhotoDialog.setmOnDialogItemClickListener { pos ->
            if (pos == 0) {
                checkPhoto()
            } else if (pos == 1) {
                checkAlbum()
            }
        }
    }

    /**
     * 拍照
     */
    private fun checkPhoto() {
        // goPhoto runs only when the denied list is empty, so a denial ends the flow here.
        XXPermissions.with(this)
            .permission(PermissionLists.getCameraPermission())
            .interceptor(PermissionInterceptor())
            .description(PermissionDescription())
            .request { grantedList, deniedList ->
                if (deniedList.isEmpty())
                    goPhoto()
            }
    }

    private fun checkAlbum() {
        // From API 31 (S) on, the system photo picker is used without a permission request, while
        // older versions first ask for the manage-external-storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            photoPicker.launchSingleImage()
        }
        else {
            XXPermissions.with(this)
                .permission(PermissionLists.getManageExternalStoragePermission())
                .interceptor(PermissionInterceptor())
                .description(PermissionDescription())
                .request { grantedList, deniedList ->
                    if (deniedList.isEmpty())
                        goAlbum()
                }
        }
    }

    /**
     * 相册
     */
    private fun goAlbum() {
        // The result comes back through onActivityResult with CHOOSE_REQUEST, not through a
        // callback. Exactly one image is allowed, and the crop and compress engines are attached.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(DateUtils.ImageFileCompressEngine())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .isPreviewImage(true)
            .setCropEngine(crop)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 拍照
     */
    private fun goPhoto() {
        // Unlike goAlbum, the result arrives in onResult. It passes the list as
        // ArrayList<LocalMedia>, so the overload with the size check is chosen, and onCancel does
        // nothing.
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .isCameraRotateImage(true)
            .setCropEngine(crop)
            .setCompressEngine(DateUtils.ImageFileCompressEngine())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>) {
                    if (result.isEmpty()) {
                        return
                    }
                    LogUtils.d("拍摄的图片---" + result)
                    isCutUpload(result as ArrayList<LocalMedia>)
                }

                override fun onCancel() {}
            })
    }

    /**
     * Crop engine shared by both pickers. It builds a UCrop request from the source and
     * destination URIs, with Glide supplying images, and starts it only when a fragment is given,
     * so a null fragment opens no crop screen.
     */
    val crop = CropFileEngine { fragment, srcUri, destinationUri, dataSource, requestCode ->
        val uCrop = UCrop.of(srcUri, destinationUri, dataSource)
        uCrop.setImageEngine(object : UCropImageEngine {
            override fun loadImage(context: Context, url: String, imageView: ImageView) {
                Glide.with(context).load(url).into(imageView)
            }

            override fun loadImage(
                context: Context,
                url: Uri,
                maxWidth: Int,
                maxHeight: Int,
                call: UCropImageEngine.OnCallbackListener<Bitmap>
            ) {
                // Decodes a bitmap no larger than maxWidth by maxHeight and hands it to UCrop
                // through call.onCall, with no failure callback.
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .override(maxWidth, maxHeight)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            call.onCall(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        })
        if (fragment != null) {
            uCrop.start(context, fragment, requestCode)
        }
    }


    /**
     * super runs first, so the base class sees the result before the picker result is read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updateImageList(requestCode, resultCode, data)
    }

    // 处理图片选择器返回的结果
    private fun updateImageList(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both request codes read the selection the same way. CHOOSE_REQUEST is the code goAlbum
        // passes to forResult, and an empty selection returns without uploading.
        if (data != null && requestCode == PictureConfig.REQUEST_CAMERA) {
            val result = PictureSelector.obtainSelectorList(data)
            if (result.isEmpty()) {
                return
            }
            LogUtils.d("选中地址--- " + GsonUtils.toJson(result))
            isCutUpload(result as List<*>)
        }

        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val result = PictureSelector.obtainSelectorList(data)
            LogUtils.d("选择的数据-- " + GsonUtils.toJson(result))
            if (result.isEmpty()) {
                return
            }
            val image = result[0] as LocalMedia
            isCutUpload(result as List<*>)
        }
    }

    /**
     * Copies the picked URI into a cache file named by the current time in milliseconds, because
     * upload takes a File rather than a URI.
     */
    private fun handlePickedImage(uri: android.net.Uri) {
        val tempFile = File(
            cacheDir,
            "${System.currentTimeMillis()}.jpg"
        )

        // A failed copy shows save_error and stops before any upload.
        if (!ModernPhotoPicker.copyUriToFile(uri, tempFile, this)) {
            ToastUtils.show(R.string.save_error)
            return
        }

        // 超过 2MB 先压缩
        val finalFile = if (ModernPhotoPicker.getUriSize(uri, this) > 2097152L) {
            // The size is read from the source URI, not from tempFile. 2097152 is 2 × 1024 × 1024,
            // so a 3,000,000-byte image is compressed and a 1,500,000-byte one uploads as copied.
            ModernPhotoPicker.compressImage(tempFile)
        } else {
            tempFile
        }

        upload(finalFile)
    }

    /**
     * The overload chosen by the List<*> casts in updateImageList. It uses cutPath when the image
     * was cropped and realPath otherwise, with no size check.
     */
    private fun isCutUpload(result: List<*>) {
        val image = result[0] as LocalMedia
        if (image.isCut) {
            upload(File(image.cutPath))
        } else {
            upload(File(image.realPath))
        }
    }

    /**
     * The overload chosen by the camera callback. Cropped images use cutPath, anything else over
     * 2,097,152 bytes uses compressPath, and the rest use realPath, so an uncropped 2,500,000-byte
     * photo uploads compressPath.
     */
    private fun isCutUpload(result: ArrayList<LocalMedia>) {
        val image = result[0]
        when {
            image.isCut -> upload(File(image.cutPath))
            image.size > 2097152L -> upload(File(image.compressPath))
            else -> upload(File(image.realPath))
        }
    }

    /**
     * Shows a loading dialog through DialogManager and then hands the file to the view model,
     * without closing the dialog here.
     */
    private fun upload(imgFile: File) {
        DialogManager.showDialog(
            DialogHelper
                .getDefaultLoadingDialog(mBinding.root.context, false)
                .setLoadingText(ResourceUtils.getString(R.string.uploading_)))
        mViewModel.upload(this, imgFile)
    }
}
