/*
 * Runs the signed-in user's profile screen, where the user can change the avatar and nickname,
 * open password reset and log out. getBinding inflates the layout, gets ViewModelMine and attaches
 * the listeners and observers. Every other method reads mBinding, so getBinding must run before
 * afterCreate. A new avatar comes either from the camera through PictureSelector with the UCrop
 * engine in crop, or from ModernPhotoPicker. Both routes end in upload, which opens a loading
 * dialog; the only dismissal shown is in headView's success callback. onResume fetches the user
 * info again, and the user observer then repaints the header.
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
import android.os.Bundle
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
import com.obvomex.commondialog.bean.InputBean
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.dialog.base.BaseEditDialog
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.UserInfoBean
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityUserInfoBinding
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PermissionDescription
import com.obvomex.tribit.utils.PermissionInterceptor
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.audio.ModernPhotoPicker
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropImageEngine
import java.io.File
import java.util.ArrayList

/**
 * 个人信息
 */
class UserInfoActivity : BaseActivity() {

    /**
     * Assigned in getBinding; afterCreate, the listeners and the observers all depend on it being
     * set first.
     */
    lateinit var mBinding: ActivityUserInfoBinding
    lateinit var mViewModel: ViewModelMine
    /**
     * Created in afterCreate and released in onDestroy.
     */
    lateinit var photoPicker: ModernPhotoPicker

    /**
     * Crop engine given to PictureSelector in goPhoto. It builds a UCrop request from the source
     * uri, the output uri and the image list, then starts it from the selector's fragment with the
     * selector's request code. When fragment is null, no crop starts.
     */
    val crop = CropFileEngine { fragment, data, dataCropOutput, list, requestCode ->
        val options = UCrop.of(data, dataCropOutput, list)
        // UCrop draws its previews through this engine, and both overloads load through Glide.
        options.setImageEngine(object : UCropImageEngine {
            override fun loadImage(context: Context, url: String, imageView: ImageView) {
                Glide.with(context).load(url).into(imageView)
            }

            // Loads a bitmap scaled to at most maxWidth by maxHeight and passes it to the
            // callback. If Glide clears the target, the callback receives null instead.
            override fun loadImage(context: Context, url: Uri, maxWidth: Int, maxHeight: Int, call: UCropImageEngine.OnCallbackListener<Bitmap>) {
                Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            call.onCall(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                            call.onCall(null)
                        }
                    })
            }
        })
        if (fragment != null) {
            options.start(context, fragment, requestCode)
        }
    }
    override fun initParams(savedInstanceState: Bundle?) {}

    override fun afterCreate(savedInstanceState: Bundle?) {
        titleBar.titleView.text = ResourceUtils.getString(R.string.user_info)
        titleBar.titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        setStatusBarLightMode(false)
        // Shows the cached avatar URL from preferences at once; the fetch started in onResume
        // later refreshes it through updateHeader.
        headView(SPUtils.getInstance().getString("user_head_url"))
        //埋点
        UpdateUtils.synchPoint("321032")
        // The password row is clickable only when DialogDefault.checkLoginType passes, and its
        // click handler checks the same condition again.
        mBinding.layoutPassword.isClickable = DialogDefault.checkLoginType(context)
        photoPicker = ModernPhotoPicker()
        // setupPhotoPicker calls into photoPicker, so the instance created on the line above must
        // exist first.
        setupPhotoPicker()
    }

    override fun getBinding(): ViewDataBinding {
        // Inflates the layout and sets it as the content view in one step. The view model is then
        // bound into the layout so the layout's binding expressions can read it.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_info)
        mViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
            ViewModelMine::class.java
        )
        mBinding.viewmodel = mViewModel
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    //请求个人信息
    private fun initObserver() {
        // Every non-null user emission repaints the header; null emissions are ignored.
        mViewModel.user.observe(this) { data: UserInfoBean? ->
            if (data != null) {
                runOnUiThread { updateHeader(data) }
            }
        }

        //请求退出
        mViewModel.logoutResult.observe(this) { data: Boolean? ->
            if (data != null) {
                runOnUiThread {
                    DialogDefault.logoutAndClearToken(mBinding.root.context)
                }
            }
        }
    }

    private fun setupPhotoPicker() {
        // Only the first uri of the picked list is used, and an empty list does nothing.
        photoPicker.registerSingleImagePicker(this) { uris: List<Uri?>? ->
            if (uris!!.isNotEmpty()) {
                handlePickedImage(uris[0]!!)
            }
        }
    }

    /**
     * Copies the picked image into the cache directory under the current millisecond count plus
     * ".jpg". The size check reads the source uri, not the copy. The limit 2097152 is 2 * 1024 *
     * 1024 bytes: a 3 MB image is compressed before upload, while a 1.5 MB image is uploaded as
     * copied. A failed copy shows a toast and uploads nothing.
     */
    fun handlePickedImage(uri: Uri) {
        // 生成唯一文件名
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val outputFile = File(cacheDir, fileName)

        // 复制图片文件
        if (ModernPhotoPicker.copyUriToFile(uri, outputFile, this)) {
            // 检查文件大小并压缩
            val fileSize = ModernPhotoPicker.getUriSize(uri, this)

            val file = if (fileSize > 2097152) { // 2MB以上进行压缩
                ModernPhotoPicker.compressImage(outputFile)
            } else {
                outputFile
            }
            upload(file)
        } else {
            // 操作失败
            ToastUtils.show(R.string.image_upload_fail)
        }
    }

    /**
     * The nickname is written only when it is non-empty, so an empty value leaves the text set by
     * initStrings. The email row is filled only when username contains "@".
     */
    fun updateHeader(data: UserInfoBean) {
        headView(data.headImgUrl)
        if (!android.text.TextUtils.isEmpty(data.nickname)) {
            mBinding.tvNickname.text = data.nickname
        }
        if (data.username!!.contains("@")) {
            mBinding.tvEmail.text = data.username
        }
        if (android.text.TextUtils.isEmpty(data.countryEnName)) {
            mViewModel.userInfo.value?.countryEnName = data.countryEnName
        }
    }

    /**
     * An empty or null URL shows the bundled default icon. Otherwise Glide loads the image with
     * memory and disk caching and a center crop. On success the listener also sets the drawable as
     * the view background and dismisses all dialogs, which closes the loading dialog opened by
     * upload. Both callbacks return false, so Glide still sets the image into ivHead.
     */
    fun headView(headImgUrl: String?) {
        if (android.text.TextUtils.isEmpty(headImgUrl)) {
            mBinding.ivHead.setImageResource(R.mipmap.icon_head)
        } else {
            Glide
                .with(context)
                .load(headImgUrl)
                .skipMemoryCache(false) //这里进行内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL) //这里进行磁盘缓存
                .centerCrop()
                .listener(object :
                    RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        mBinding.ivHead.background = resource
                        DialogManager.dismissAllDialog()
                        return false //这里注意返回false
                    }
                }).into(mBinding.ivHead)
        }
    }

    private fun initListener() {
        // The logout, avatar and nickname rows check NetworkUtils.isConnected and show a toast
        // when there is no connection.
        mBinding.btnLogout.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                showLogoutDialog()
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_not_available))
            }
        }
        mBinding.layoutUserNamePortaint.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                checkPhoto()
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_not_available))
            }
        }
        mBinding.layoutNickname.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                showNicknameDialog()
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_not_available))
            }
        }
        mBinding.layoutPassword.setOnClickListener {
            // The tracking point is sent before the connectivity check, so it is recorded even
            // when offline.
            UpdateUtils.synchPoint("3210322")
            if (NetworkUtils.isConnected()) {
                if (DialogDefault.checkLoginType(context)) {
                    SendEmailCodeActivity.start(this)
                }
            } else {
                ToastUtils.showShort(ResourceUtils.getString(R.string.network_not_available))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Labels are reset and the user info is fetched again on every resume. This runs before
        // the fetch result arrives, so the observer's nickname replaces the label text set in
        // initStrings.
        initStrings()
        mViewModel.getUserInfo(this)
    }

    private fun initStrings() {
        mBinding.email.text = ResourceUtils.getString(R.string.email)
        mBinding.nickName.text = ResourceUtils.getString(R.string.nick_name)
        mBinding.tvNickname.text = ResourceUtils.getString(R.string.earnings_details)
        mBinding.tvProtrait.text = ResourceUtils.getString(R.string.title_dialog_portrait)
        mBinding.tvPassword.text = ResourceUtils.getString(R.string.forget_pwd)
        mBinding.btnLogout.text = ResourceUtils.getString(R.string.log_out)
    }

    /**
     * 修改昵称
     */
    fun showNicknameDialog() {
        val str = ResourceUtils.getString(R.string.update_success)
        val data = InputBean(str, mViewModel.userInfo.value?.nickname, 25, 1)
        // Prefills the current nickname and reads the edited text back from key 1 of the
        // SparseArray. Empty input is ignored. Otherwise the nickname is changed in place on
        // userInfo and updateUserInfo is called. If userInfo holds null, the assignment is skipped
        // but the update still runs.
        DialogHelper.getDefaultEditDialog(context)
            .setInputBean1(data)
            .setPositiveListener(object : BaseEditDialog.OnEditCompletedListener {
                override fun onEditCompleted(dialogPlus: BaseEditDialog?, editTexts: SparseArray<*>) {
                    if (!android.text.TextUtils.isEmpty(editTexts[1].toString())) {
                        mViewModel.userInfo.value?.nickname = editTexts[1].toString()
                        mViewModel.updateUserInfo(this@UserInfoActivity)
                    }
                }
            })
            .setPositiveText(ResourceUtils.getString(R.string.positive))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .show()
    }

    fun showLogoutDialog() {

        // On confirm, the server logout runs only when netConnected is true and SConfig.IS_TEST is
        // false, and it finishes through the logoutResult observer. In every other case the token
        // is cleared locally at once.
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.exit_loing))
            .setPositiveText(ResourceUtils.getString(R.string.log_out))
            .setNegativeText(ResourceUtils.getString(R.string.cancel))
            .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                override fun onClick(dialog: BaseDialog?) {
                    if (netConnected() && !SConfig.IS_TEST) {
                        mViewModel.logout(this@UserInfoActivity)
                    } else {
                        DialogDefault.logoutAndClearToken(mBinding.root.context)
                    }
                }
            })
            .show()
    }

    /**
     * 检测网络
     */
    fun netConnected():Boolean {
        // Returns true only when there is an active network, it reports connected, and its state
        // is CONNECTED; no active network gives false.
        val cm = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected && info.state == NetworkInfo.State.CONNECTED
    }

    /**
     * 检测权限
     */
    private fun checkPhoto() {
        // Requests the camera permission only. goPhoto runs only when the denied list is empty;
        // any denial is handled only by the interceptor.
        XXPermissions.with(this)
            .permission(PermissionLists.getCameraPermission())
            .interceptor(PermissionInterceptor())
            .description(PermissionDescription())
            .request { _, deniedList ->
                if (deniedList.isEmpty()) {
                    goPhoto()
                }
            }
    }

    private fun goPhoto() {
        // Opens the camera with rotation correction, the crop engine, the compress engine and a
        // locked portrait orientation. Because result is an ArrayList, Kotlin chooses the
        // ArrayList overload of isCutUpload, which applies the size check. Cancelling does
        // nothing.
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .isCameraRotateImage(true) // 拍照开启图片旋转功能
            .setCropEngine(crop)
            .setCompressEngine(DateUtils.ImageFileCompressEngine())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isNotEmpty()) {
                        com.obvomex.tool.utils.LogUtils.d("拍摄的图片---$result")
                        isCutUpload(result)
                    }
                }

                override fun onCancel() {
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes below send their results to the List overload, because selectList is
        // declared as List. resultCode is never checked: any non-null data with a matching code is
        // uploaded.
        updateImageList(requestCode, resultCode, data)
    }

    private fun updateImageList(requestCode: Int, resultCode: Int, data: Intent?) {
        // 图片、视频、音频选择结果回调
        if (data != null && requestCode == PictureConfig.REQUEST_CAMERA) {
            val selectList: List<LocalMedia> = PictureSelector.obtainSelectorList(data)
            if (selectList.isNotEmpty()) {
                com.obvomex.tool.utils.LogUtils.d("选中地址--- ${GsonUtils.toJson(selectList)}")
                isCutUpload(selectList)
            }
        }
        if (data != null && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectList: List<LocalMedia> = PictureSelector.obtainSelectorList(data)
            com.obvomex.tool.utils.LogUtils.d("选择的数据-- ${GsonUtils.toJson(selectList)}")
            if (selectList.isNotEmpty()) {
                val media = selectList[0]
                isCutUpload(selectList)
            }
        }
    }

    /**
     * Uploads the cropped file when media.isCut is set and the original file otherwise, with no
     * size check. Callers pass non-empty lists.
     */
    fun isCutUpload(result: List<LocalMedia>) {
        val media = result[0]
        if (media.isCut) {
            upload(File(media.cutPath))
        } else {
            upload(File(media.realPath))
        }
    }

    /**
     * A cropped image uploads cutPath. Otherwise images over 2 * 1024 * 1024 = 2097152 bytes
     * upload compressPath: a 3 MB photo uses the compressed file, while a 1 MB photo uses
     * realPath.
     */
    fun isCutUpload(result: ArrayList<LocalMedia>) {
        val media = result[0]
        if (media.isCut) {
            val file = File(media.cutPath)
            upload(file)
        } else {
            val path = if (media.size > 2 * 1024 * 1024) media.compressPath else media.realPath
            upload(File(path))
        }
    }

    fun upload(file: File) {
        // The loading dialog opens before the view model call; DialogManager.dismissAllDialog in
        // headView closes it.
        DialogManager.showDialog(
            DialogHelper.getDefaultLoadingDialog(mBinding.root.context, false)
                .setLoadingText(ResourceUtils.getString(R.string.loading))
        )
        mViewModel.upload(this, file)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the picker created in afterCreate.
        photoPicker.cleanup()
    }
}
