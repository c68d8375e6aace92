/*
 * Runs a Facebook sign-in inside a short-lived transparent activity and hands the outcome to one
 * caller-supplied callback. The object's init sets the client token and initializes the SDK the
 * first time the object is touched. login stores the callback, then starts a UtilsTransActivity
 * whose delegate creates a callback manager, asks for the public_profile read permission, and
 * feeds the activity result into that manager. The registered callback passes success, cancel or
 * error on to the stored listener and finishes the activity. On destroy the callback is
 * unregistered and the manager dropped. Listener and manager are singleton state, so a second
 * login call replaces the first one's listener.
 */
package com.obvomex.tribit.modulelogin.thirdlogin

import android.content.Intent
import android.os.Bundle
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.Utils
import com.obvomex.tool.utils.UtilsTransActivity
import com.obvomex.tool.utils.UtilsTransActivity.TransActivityDelegate
import com.obvomex.tribit.R

object FaceBookLoginManager {
    /**
     * Lives only while the helper activity exists: created in onCreated and set back to null in
     * onDestroy.
     */
    private var callbackManager: CallbackManagerImpl? = null
    private lateinit var listener: FacebookCallback<LoginResult>

    init {
        FacebookSdk.setClientToken(ResourceUtils.getString(R.string.facebook_client_token))
        FacebookSdk.sdkInitialize(Utils.getApp())
    }

    fun login(listener: FacebookCallback<LoginResult>) {
        this.listener = listener
        UtilsTransActivity.start(object : TransActivityDelegate() {
            override fun onCreated(activity: UtilsTransActivity, savedInstanceState: Bundle?) {
                super.onCreated(activity, savedInstanceState)
                callbackManager = CallbackManagerImpl()
                // Starting the login before registering is fine, because the result only arrives
                // later through onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
                LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(loginResult: LoginResult) {
                        FaceBookLoginManager.listener.onSuccess(loginResult)
                        // The SDK session is cleared as soon as the result has been handed on, so
                        // no Facebook login stays active inside the SDK.
                        LoginManager.getInstance().logOut()
                        activity.finish()
                    }

                    override fun onCancel() {
                        FaceBookLoginManager.listener.onCancel()
                        activity.finish()
                    }

                    override fun onError(error: FacebookException) {
                        FaceBookLoginManager.listener.onError(error)
                        activity.finish()
                    }

                })
            }

            override fun onActivityResult(activity: UtilsTransActivity, requestCode: Int, resultCode: Int, data: Intent?) {
                super.onActivityResult(activity, requestCode, resultCode, data)
                try {
                    // The null-safe call skips results that arrive after onDestroy has cleared the
                    // manager. SDK exceptions are printed rather than thrown.
                    callbackManager?.onActivityResult(requestCode, resultCode, data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }

            override fun onDestroy(activity: UtilsTransActivity) {
                super.onDestroy(activity)
                LoginManager.getInstance().unregisterCallback(callbackManager)
                callbackManager = null
            }
        })
    }

}
