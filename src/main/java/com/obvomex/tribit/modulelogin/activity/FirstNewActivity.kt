/*
 * Runs the alternate launch screen, using the same language, loading and token flow as
 * FirstActivity but the activity_first_new layout. It always sets isNew on the view model and
 * labels its single login button "快速入门" or "START". A user who has not yet agreed is sent to
 * LoginNewActivity. The string-loading result or an offline check leads to showAgree, whose
 * delayed callback either enables the button or calls checkToken to reuse a stored token or start
 * a guest login. Unlike FirstActivity, it has no redirect to another launch screen.
 */
package com.obvomex.tribit.modulelogin.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.hjq.http.EasyConfig
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.BarUtils
import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelFirst
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil

/**
 * 闪屏页
 */
class FirstNewActivity : AppCompatActivity() {
    /**
     * Loaded from is_agree_private, the key that FirstActivity's button also writes; it chooses
     * between enabling the button and calling checkToken.
     */
    private var isAgree = false
    private lateinit var mViewModel: ViewModelFirst
    /**
     * Milliseconds that showAgree waits before acting.
     */
    private var waitingTime: Long = 1000L
    private var appLang: String = "en"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideBottomUIMenu()
        setContentView(R.layout.activity_first_new)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.transparentStatusBar(this)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelFirst::class.java)

        // Language is detected and stored only while app_language is still empty. For example, an
        // unlisted system language stores "en" with api_lang "en_US".
        appLang = SPUtils.getInstance().getString("app_language", "")
        if (TextUtils.isEmpty(appLang)) {
            appLang = SystemUtil.getSystemLanguage()
            when (appLang) {
                "zh" -> {
                    SPUtils.getInstance().put("api_lang", "zh_CN")
                }

                "pt-pt" -> {
                    appLang = "pt"
                    SPUtils.getInstance().put("api_lang", appLang)
                }

                "fr", "ja", "de", "it", "ru", "tr", "es", "pt" -> {
                    SPUtils.getInstance().put("api_lang", appLang)
                }

                else -> {
                    appLang = "en"
                    SPUtils.getInstance().put("api_lang", "en_US")
                }
            }
            LogUtils.d("语言-- $appLang")
            SPUtils.getInstance().put("app_language", appLang)
        }
        quickView()

        // Set every time this screen starts, unlike FirstActivity, where it depends on the saved
        // new-UI choice.
        mViewModel.isNew = true
        isAgree = SPUtils.getInstance().getBoolean("is_agree_private", false)
        // Only an emitted value of 1 moves the flow on to showAgree.
        mViewModel.getString().observe(this, {
            if (it != null && it == 1) {
                showAgree()
            }
        })
        UpdateUtils.synchPoint("321001")

        // Offline, string loading is skipped and showAgree runs directly.
        if (NetworkUtils.isConnected()) {
            mViewModel.getStringResources(this, appLang)
        } else {
            showAgree()
        }


        // 加载通知链接
        if (intent.extras != null) {
            // May be null when the extras lack this key; it is stored as firebase_url either way.
            val command = intent.getStringExtra("PushMessage_Page_Url")
            LogUtils.d("通知链接---$command")
            SPUtils.getInstance().put("firebase_url", command)
        }

        val button0 = findViewById<Button>(R.id.btn_login)

        // Hidden for users who already agreed; otherwise a tap stores the agreement and opens
        // LoginNewActivity.
        if (isAgree) button0.visibility = View.INVISIBLE else {
            button0.setOnClickListener {
                if (PrivateTextUtil.isFastClick()) {
                    SPUtils.getInstance().put("is_agree_private", true)
                    ActivityUtils.startActivity(LoginNewActivity::class.java)
                }
            }
        }


    }

    private fun quickView() {
        val button0 = findViewById<Button>(R.id.btn_login)
        // Every language except "zh" gets the same "START" label.
        if (appLang == "zh") {
            button0.text = "快速入门"
        } else {
            button0.text = "START"
        }
    }

    // 用户协议，在任务执行完毕后显示
    private fun showAgree() {
        // isAgree is checked when the delayed callback runs on the UI thread.
        ThreadUtils.runOnUiThreadDelayed({
            if (!isAgree) {
                findViewById<Button>(R.id.btn_login).isEnabled = true
            } else {
                checkToken()
            }
        }, waitingTime)
    }


    private fun autoLogin() {
        // Without a network connection only a toast is shown, and no guest login starts.
        if (NetworkUtils.isConnected()) {
            showLogin()
            mViewModel.loginGuest(this)
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.hint_no_netWork))
        }
    }

    private fun showLogin() {
        val dialog = DialogHelper.getDefaultLoadingDialog(this, false)
        DialogManager.showDialog(dialog)
    }

    override fun onResume() {
        super.onResume()
        try {
            UpdateUtils.synchPoint("321002")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onPause() {
        super.onPause()
    }

    private fun checkToken() {
        val token = AccountTokenManager.getInstance().accountToken
        // A null token or an empty access_token both fall back to guest login.
        if (token == null) {
            autoLogin()
        } else {
            if (!TextUtils.isEmpty(token.access_token)) {
                // The bearer header is added to EasyConfig's shared configuration before the main
                // screen starts.
                EasyConfig.getInstance()
                    .addHeader("Authorization", "Bearer " + token.access_token)
                mViewModel.startMainActivity()
            } else {
                autoLogin()
            }
        }

    }

    /**
     * 设置窗口的沉浸式系统 UI 标志
     */
    fun hideBottomUIMenu() {
        val window = window
        val lp = window.attributes
        // Assigning the attributes back is what applies the navigation-hiding immersive flags.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.attributes = lp
    }
}
