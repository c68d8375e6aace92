/*
 * Runs Google Sign-In from a transient host activity and reports the outcome to one stored
 * listener. login stores the listener and starts UtilsTransActivity with a delegate. When that
 * activity is created, the delegate builds a sign-in client that requests the email and launches
 * the sign-in intent; the result comes back through onActivityResult to handleSignInResult.
 * handleSignInResult reads the account from the task, passes its ID token and account id to the
 * listener, and finishes the host activity on both the success path and the ApiException path. The
 * listener lives in a shared singleton field, so a later login call replaces the one an earlier
 * call would report to.
 */
package com.obvomex.tribit.modulelogin.thirdlogin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.UtilsTransActivity

object GoogleLoginManager {
    @JvmField
    val TAG: String = GoogleLoginManager::class.java.simpleName
    /**
     * Set by login and read only when the sign-in result arrives; nothing here clears it, so it
     * keeps the last listener after the flow ends.
     */
    @JvmField
    var mOnLoginResultListener: OnLoginResultListener? = null

    fun login(onLoginResultListener: OnLoginResultListener) {
        mOnLoginResultListener = onLoginResultListener
        UtilsTransActivity.start(object : UtilsTransActivity.TransActivityDelegate() {
            override fun onCreated(activity: UtilsTransActivity, savedInstanceState: Bundle?) {
                super.onCreated(activity, savedInstanceState)
                // 配置 Google 登录选项
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build()
                // 构建 GoogleSignInClient 实例
                val googleSignInClient: GoogleSignInClient = GoogleSignIn.getClient(activity, gso)
                // 获取登录意图并开启活动
                val signInIntent = googleSignInClient.signInIntent
                // Request code 2 is the value onActivityResult checks, so both places must change
                // together or every sign-in result is ignored.
                activity.startActivityForResult(signInIntent, 2)
            }

            override fun onActivityResult(
                activity: UtilsTransActivity,
                requestCode: Int,
                resultCode: Int,
                data: Intent?
            ) {
                super.onActivityResult(activity, requestCode, resultCode, data)
                // Results with any other request code are ignored, and the host activity is not
                // finished for them here.
                if (requestCode == 2) {
                    try {
                        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                        handleSignInResult(task, activity)
                    } catch (e: Exception) {
                        // Exceptions that are not ApiException, whether from reading the intent or
                        // thrown by the listener, reach this catch and are only printed.
                        e.printStackTrace()
                    }
                }
            }

        })
    }

    fun handleSignInResult(
        completedTask: Task<GoogleSignInAccount>,
        activity: FragmentActivity
    ) {
        try {
            val account: GoogleSignInAccount? =
                completedTask.getResult(ApiException::class.java)
            // When the task yields a null account, no success callback is made, but the host
            // activity is still finished below.
            account?.apply {
                Log.i("", "get token")
                mOnLoginResultListener?.onSuccessResult(idToken, id)
                // Google 登录成功
            }
            activity.finish()
            LogUtils.i(account.toString())
        } catch (e: ApiException) {
            // Google 登录失败
            Log.w(TAG, "signInResult:failed code=" + e.statusCode)
            activity.finish()
            // The host is finished before the failure callback, so the listener runs after finish
            // has been requested.
            mOnLoginResultListener?.onFailed(e.localizedMessage)
        }

    }

    /**
     * onSuccessResult receives the account's ID token and, in its cause parameter, the account id;
     * onFailed receives the ApiException message.
     */
    interface OnLoginResultListener {
        fun onSuccessResult(token: String?, cause: String?)
        fun onFailed(cause: String?)
    }
}
