package com.obvomex.tribit.bean

/**
 * Answer of the upload-token request: one entry per requested file.
 */
data class FileUploadBean(
    val fileUploadToken: List<FileUploadToken>
) {
    /**
     * token authorises the upload of fileKey; fileUrl is where the file can be read afterwards.
     */
    data class FileUploadToken(
        val fileKey: String,
        val token: String,
        val fileUrl: String
    )
}
