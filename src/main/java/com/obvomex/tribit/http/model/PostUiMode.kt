/*
 * Sends a user's gesture mode, and getApi returns its relative endpoint path.
 */
package com.obvomex.tribit.http.model

import com.hjq.http.config.IRequestApi

class PostUiMode(
    val gestureUser: String,
    val gestureMode: Int,
) : IRequestApi {
    override fun getApi(): String = "api-app/thirdApi/gestureuser/synchGestureUserTribit"
}
