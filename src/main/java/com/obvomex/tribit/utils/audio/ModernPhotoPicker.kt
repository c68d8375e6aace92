/*
 * Wraps the AndroidX photo picker contracts. A caller first registers a single-image or
 * multi-image launcher on a FragmentActivity, passing the callback that receives the picked Uris.
 * Later it calls the matching launch method, which asks for images only. The launch methods use
 * safe calls, so launching before registering does nothing. The companion object forwards copying,
 * sizing, naming and compressing to ImageCompressor.
 */
package com.obvomex.tribit.utils.audio

import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.io.File

/**
 * 现代化的照片选择器工具类
 * 基于 Android Photo Picker（ActivityResultContracts.PickVisualMedia）
 * 多选仅在 Android 13 及以上注册和启动
 */
class ModernPhotoPicker {
    
    private var imageLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var multipleImageLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    
    private var onImageSelected: ((List<Uri>) -> Unit)? = null
    private var onVideoSelected: ((List<Uri>) -> Unit)? = null
    
    /**
     * 注册单张图片选择器
     */
    fun registerSingleImagePicker(
        activity: FragmentActivity,
        onSelected: (List<Uri>) -> Unit
    ) {
        onImageSelected = onSelected
        // registerForActivityResult must run before the activity reaches STARTED, for example in
        // onCreate, or it throws IllegalStateException. A cancelled pick yields a null uri, and
        // then the callback is not called.
        imageLauncher = activity.registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            if (uri != null) {
                onSelected(listOf(uri))
            }
        }
    }
    
    /**
     * 注册多张图片选择器
     */
    fun registerMultipleImagePicker(
        activity: FragmentActivity,
        maxItems: Int,
        onSelected: (List<Uri>) -> Unit
    ) {
        onImageSelected = onSelected
        // Below Android 13 no launcher is registered, so launchMultipleImage has nothing to start
        // and onSelected never runs. PickMultipleVisualMedia requires maxItems above 1, and a
        // cancelled pick delivers an empty list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            multipleImageLauncher = activity.registerForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(maxItems)
            ) { uris ->
                onSelected(uris)
            }
        }
    }
    
    /**
     * 启动单张图片选择器
     */
    fun launchSingleImage() {
        imageLauncher?.launch(
            PickVisualMediaRequest(
                mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }
    
    /**
     * 启动多张图片选择器
     */
    fun launchMultipleImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            multipleImageLauncher?.launch(
                PickVisualMediaRequest(
                    mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
    }
    /**
     * 清理资源
     */
    fun cleanup() {
        // Only the stored callback fields are cleared. The registered launchers keep the lambdas
        // they captured.
        onImageSelected = null
        onVideoSelected = null
    }
    
    companion object {
        /**
         * 从 Uri 复制文件到指定目录
         */
        fun copyUriToFile(uri: Uri, targetFile: File, activity: FragmentActivity): Boolean {
            // The Uri is first copied into the cache under the provider's display name, then
            // copied over targetFile, replacing any existing file. The cache copy is deleted after
            // that copy.
            val tempFile = ImageCompressor.copyUriToCache(activity, uri) ?: return false
            return try {
                tempFile.copyTo(targetFile, overwrite = true)
                tempFile.delete() // 删除临时文件
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        
        /**
         * 获取 Uri 对应文件的大小
         */
        fun getUriSize(uri: Uri, activity: FragmentActivity): Long {
            return ImageCompressor.getUriSize(activity, uri)
        }
        
        /**
         * 获取文件名
         */
        fun getFileName(uri: Uri, activity: FragmentActivity): String {
            return ImageCompressor.getFileNameFromUri(activity, uri)
        }
        
        /**
         * 压缩图片文件
         */
        fun compressImage(sourceFile: File, targetFile: File? = null): File {
            return ImageCompressor.compressFile(sourceFile, targetFile)
        }
    }
}
