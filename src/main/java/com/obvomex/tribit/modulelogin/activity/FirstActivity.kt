/*
 * Runs the launch screen: it settles the app language once, labels the buttons, then waits for
 * either the view model's string-loading result or an offline check before choosing the next
 * screen. Both paths end in showAgree. After a one-second delay it either enables the login button
 * for a user who has not accepted the privacy terms, or calls checkToken. checkToken reuses a
 * stored access token as a bearer header, or falls back to a guest login through autoLogin.
 * FirstNewActivity reads the preference keys app_language and is_agree_private in the same way.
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
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.database.datamanager.AccountTokenManager
import com.obvomex.tribit.modulelogin.viewmodel.ViewModelFirst
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.PageUtil
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil

/**
 * 闪屏页
 */
class FirstActivity : AppCompatActivity() {
    /**
     * Read from preferences in onCreate; it decides whether the login button is hidden and which
     * branch showAgree takes.
     */
    private var isAgree = false
    private lateinit var mViewModel: ViewModelFirst
    /**
     * Delay in milliseconds that showAgree waits before enabling the button or checking the token.
     */
    private var waitingTime: Long = 1000L
    /**
     * Language code used for the button labels and for string loading; onCreate replaces it with
     * the stored or detected value.
     */
    private var appLang: String = "en"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the window flags are already set when the layout appears.
        hideBottomUIMenu()
        setContentView(R.layout.activity_first)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.transparentStatusBar(this)
        mViewModel = ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ViewModelFirst::class.java)

        // Detection below runs only while app_language is empty; once it is stored, that value is
        // used unchanged, so a later system language change does not affect it.
        appLang = SPUtils.getInstance().getString("app_language", "")
        if (TextUtils.isEmpty(appLang)) {
            appLang = SystemUtil.getSystemLanguage()
            // Maps the system language to an app code and a separate api_lang value. For example,
            // "pt-pt" becomes appLang "pt" with api_lang "pt", while "zh" keeps appLang "zh" but
            // stores api_lang "zh_CN". Any unlisted language falls back to "en" and "en_US".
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
        // Must run after appLang is settled above, because the button labels depend on it.
        quickView()


        isAgree = SPUtils.getInstance().getBoolean("is_agree_private", false)
        PageUtil.isNewUI = SPUtils.getInstance().getBoolean("is_new_ui", false)
        // Only an emitted value of 1 moves on to showAgree; null or any other value does nothing
        // here.
        mViewModel.getString().observe(this, {
            if (it != null && it == 1) {
                showAgree()
            }
        })
        UpdateUtils.synchPoint("321001")

        // Offline there is nothing to load, so the flow goes straight to showAgree.
        if (NetworkUtils.isConnected()) {
            mViewModel.getStringResources(this, appLang)
        } else {
            showAgree()
        }


        // 加载通知链接
        if (intent.extras != null) {
            // Null when the intent has extras but not this key; the result is stored under
            // firebase_url either way.
            val command = intent.getStringExtra("PushMessage_Page_Url")
            LogUtils.d("通知链接---$command")
            SPUtils.getInstance().put("firebase_url", command)
        }

        val button0 = findViewById<Button>(R.id.btn_login)

        // A user who already agreed never sees this button, because showAgree sends them to
        // checkToken instead. Otherwise a tap records agreement and opens the new or old login
        // flow, depending on both the saved new-UI flag and SConfig.IS_NEW_UI_SHOW.
        if (isAgree) button0.visibility = View.INVISIBLE else {
            button0.setOnClickListener {
                if (PrivateTextUtil.isFastClick()) {
                    SPUtils.getInstance().put("is_agree_private", true)
                    if (PageUtil.isNewUI && SConfig.IS_NEW_UI_SHOW) {
                        ActivityUtils.startActivity(FirstNewActivity::class.java)
                    } else {
                        ActivityUtils.startActivity(LoginActivity::class.java)
                    }
                }
            }
        }

        val newBtn = findViewById<Button>(R.id.btn_new)
        // Choosing the test UI persists is_new_ui, so on later launches the check below redirects
        // at once.
        newBtn.setOnClickListener {
            if (PrivateTextUtil.isFastClick()) {
                PageUtil.isNewUI = true
                mViewModel.isNew = true
                SPUtils.getInstance().put("is_new_ui", true)
                ActivityUtils.startActivity(FirstNewActivity::class.java)
            }
        }

        // With the new UI saved and allowed, this screen still completes the setup above and then
        // starts FirstNewActivity immediately.
        if (PageUtil.isNewUI && SConfig.IS_NEW_UI_SHOW) {
            mViewModel.isNew = true
            ActivityUtils.startActivity(FirstNewActivity::class.java)
        }

    }

    fun quickView() {
        val newBtn = findViewById<Button>(R.id.btn_new)
        // The test button is shown only when both config flags are set; otherwise it keeps the
        // layout's visibility.
        if (SConfig.IS_TEST && SConfig.IS_NEW_UI_SHOW) {
            newBtn.visibility = View.VISIBLE
        }
        val button0 = findViewById<Button>(R.id.btn_login)
        newBtn.text = "Test UI (Do Not Click)"

        // Labels follow appLang, for example "de" gives "Schneller Einstieg". Only "zh" also
        // translates the test button.
        when (appLang) {
            "zh" -> {
                button0.text = "快速入门"
                newBtn.text = "测试UI（勿点）"
            }

            "de" -> button0.text = "Schneller Einstieg"
            "fr" -> button0.text = "Démarrage Rapide"
            "it" -> button0.text = "Inizio Rapido"
            "es" -> button0.text = "Entrada rápida"
            "ru" -> button0.text = "Быстрый вход"
            "ja" -> button0.text = "クイックスタート"
            "tr" -> button0.text = "Hızlı Başlangıç"
            "pt" -> button0.text = "Inicio Rápido"
            "pt-pt" -> button0.text = "Começo Rápido"
            else -> button0.text = "Quick Start"
        }
    }

    // 用户协议，在任务执行完毕后显示
    fun showAgree() {
        // Posted to the UI thread after waitingTime, so isAgree is read when the callback runs,
        // not when showAgree is called.
        ThreadUtils.runOnUiThreadDelayed({
            if (!isAgree) {
                findViewById<Button>(R.id.btn_login).isEnabled = true
            } else {
                checkToken()
            }
        }, waitingTime)
    }


    /**
     * Offline, no login is attempted and only a toast is shown.
     */
    fun autoLogin() {
        if (NetworkUtils.isConnected()) {
            // The loading dialog is shown before loginGuest starts.
            showLogin()
            mViewModel.loginGuest(this)
        } else {
            ToastUtils.show(ResourceUtils.getString(R.string.hint_no_netWork))
        }
    }

    fun showLogin() {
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

    fun checkToken() {
        val token = AccountTokenManager.getInstance().accountToken
        // A missing token and a token with an empty access_token both lead to guest login.
        if (token == null) {
            autoLogin()
        } else {
            if (!TextUtils.isEmpty(token.access_token)) {
                // Adds the header to EasyConfig's shared settings so that later requests through
                // that client carry the token, then starts the main screen.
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
        // Hides the navigation bar, and the immersive flag keeps it hidden until the user swipes
        // from the edge. Assigning the attributes back below is what applies the change.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE
        window.attributes = lp
    }
}
