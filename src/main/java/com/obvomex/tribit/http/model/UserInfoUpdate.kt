/*
 * Models a profile update request whose getApi builds its own URL-encoded query string instead of
 * using ToUrlParams.
 */
package com.obvomex.tribit.http.model

import android.net.Uri
import android.text.TextUtils
import com.hjq.http.config.IRequestApi

class UserInfoUpdate(
    val username: String,
    val nickname: String?,
    val headImgUrl: String?,
    val countryEnName: String?
) :
    IRequestApi {
    /**
     * Null or empty optional fields become empty parameters; for example, a null countryEnName
     * yields countryEnName= with no value.
     */
    override fun getApi(): String {
        val headImg = if (TextUtils.isEmpty(headImgUrl)) "" else headImgUrl
        val country = if (!TextUtils.isEmpty(countryEnName)) countryEnName else ""
        return "api-user/thirdApi/tribit-users/saveOrUpdateBySpNeerTribit?username=${Uri.encode(username)}&nickname=${Uri.encode(nickname ?: "")}&headImgUrl=${Uri.encode(headImg)}&countryEnName=${Uri.encode(country)}"
    }
}
