/*
 * Shrinks large photos into JPEG files and copies content Uri data into the app's cache.
 * compressFile leaves files of 2 MB or less untouched. For larger files it reads the image size
 * first, decodes at a power-of-two sample size so neither side exceeds 1920 px, and writes a
 * quality-80 JPEG. copyUriToCache gets its file name from getFileNameFromUri when none is given.
 * Failures are printed and turned into fallback values instead of being thrown.
 */
package com.obvomex.tribit.utils.audio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * 图片压缩工具类
 * 用于压缩图片，避免上传时内存溢出
 */
object ImageCompressor {
    
    /**
     * 压缩图片文件
     * @param sourceFile 原始图片文件
     * @param targetFile 目标文件，如果为null则在原文件目录下生成 compressed_ 前缀的文件
     * @return 压缩后的文件，文件不超过2MB或压缩失败时返回原文件
     */
    fun compressFile(
        sourceFile: File,
        targetFile: File?
    ): File {
        // The output path is worked out before the size check, so it goes unused when the source
        // is small. With no target it becomes compressed_<name without extension>.jpg next to the source.
        val outputFile = targetFile ?: File(sourceFile.parent, "compressed_${sourceFile.nameWithoutExtension}.jpg")
        
        // 如果文件已经很小，直接返回
        if (sourceFile.length() <= 2 * 1024 * 1024) { // 2MB
            return sourceFile
        }
        
        try {
            // 第一步：只读取图片尺寸信息，不加载图片像素
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true // 只读取尺寸，不加载图片
            }
            
            // With inJustDecodeBounds set, this call returns no bitmap and only fills outWidth and
            // outHeight. If the file cannot be decoded, both are -1, the loop below keeps
            // sampleSize at 1, and the full decode then returns null and throws.
            BitmapFactory.decodeFile(sourceFile.absolutePath, options)
            
            // 计算缩放比例
            val width = options.outWidth
            val height = options.outHeight
            var sampleSize = 1
            
            // 计算合适的采样大小（2的幂次方，用于快速缩放），最大宽高1920px
            while (width / sampleSize > 1920 || height / sampleSize > 1920) {
                sampleSize *= 2
            }
            
            // 第二步：使用计算出的采样大小加载图片
            options.apply {
                inJustDecodeBounds = false
                inSampleSize = sampleSize
                inPreferredConfig = Bitmap.Config.RGB_565 // 使用RGB_565减少内存（比ARGB_8888少50%）
            }
            
            val bitmap = BitmapFactory.decodeFile(sourceFile.absolutePath, options)
                ?: throw IllegalArgumentException("无法解码图片: ${sourceFile.absolutePath}")
            
            // 第三步：以JPEG质量80压缩并保存到文件
            FileOutputStream(outputFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            }
            
            bitmap.recycle() // 释放内存
            
            return outputFile
        } catch (e: Exception) {
            // Every failure ends here, including the null-decode exception above, and the caller
            // gets sourceFile back. So getting the source file back can mean it was small or that
            // compression failed.
            e.printStackTrace()
            // 压缩失败，返回原文件
            return sourceFile
        }
    }
    
    /**
     * 从 Uri 复制文件到缓存目录
     * 支持 content:// Uri 转换
     */
    fun copyUriToCache(context: Context, uri: Uri, fileName: String? = null): File? {
        return try {
            // 只保留提供方给出名称的最后一段，防止写出缓存目录
            val name = fileName ?: File(getFileNameFromUri(context, uri)).name
            val outputFile = File(context.cacheDir, name)
            // A null stream makes the whole function return null from inside the try.
            // FileOutputStream truncates any cache file that already has the same name.
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            
            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }
            
            outputFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 从 Uri 获取文件名
     */
    fun getFileNameFromUri(context: Context, uri: Uri): String {
        // This timestamp name is kept when the query gives no cursor, no row or no DISPLAY_NAME
        // column.
        var fileName = "image_${System.currentTimeMillis()}.jpg"
        val cursor = context.contentResolver.query(
            uri,
            arrayOf(android.provider.MediaStore.Images.Media.DISPLAY_NAME),
            null,
            null,
            null
        )
        cursor?.use {
            val nameIndex = it.getColumnIndex(android.provider.MediaStore.Images.Media.DISPLAY_NAME)
            if (it.moveToFirst() && nameIndex != -1) {
                fileName = it.getString(nameIndex)
            }
        }
        return fileName
    }
    
    /**
     * 获取 Uri 对应文件的大小
     */
    fun getUriSize(context: Context, uri: Uri): Long {
        return try {
            // A missing descriptor or any exception gives 0. A descriptor's length can also be
            // AssetFileDescriptor.UNKNOWN_LENGTH (-1).
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use {
                it.length
            } ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }
}
