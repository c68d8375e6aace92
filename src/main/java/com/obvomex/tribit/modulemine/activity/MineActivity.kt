/*
 * Shows the account screen: a profile header with avatar and nickname, plus rows that open
 * messages, help, feedback, web pages, settings and other screens. getBinding inflates the layout,
 * gets the ViewModel, and wires listeners and observers before handing the binding back;
 * afterCreate then fills the texts and shows or hides rows by login state, channel and test
 * config. Every onResume asks the ViewModel for user info, and its user LiveData repaints the
 * header and caches the avatar URL in shared preferences. Logout starts from the register row and
 * is finished when logoutResult emits. Most network-backed rows check connectivity first and show
 * a toast when offline.
 */
package com.obvomex.tribit.modulemine.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.ai.activity.AiMainActivity
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityMineBinding
import com.obvomex.tribit.modulecommon.webview.WebViewActivity
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.GlideUtils
import com.obvomex.tribit.utils.UpdateUtils

class MineActivity : BaseActivity() {
    lateinit var mBinding: ActivityMineBinding
    lateinit var mViewModel: ViewModelMine

    override fun initParams(extras: Bundle?) {

    }

    override fun getBinding(): ViewDataBinding? {
        // Inflates the layout and makes it the content view; mBinding and mViewModel must both be
        // set before the listener and observer setup below can use them.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mine)
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        )[ViewModelMine::class.java]
        // Hands the ViewModel to the layout so data-binding expressions can read it.
        mBinding.viewmodel = mViewModel
        initListener()
        initObserver()
        setBottom()
        return mBinding
    }

    private fun initObserver() {
        mViewModel.user.observe(this) { bean ->
            if (bean == null) return@observe
            // An empty avatar URL stores an empty string under user_head_url and shows the default
            // drawable; otherwise the URL is stored and loaded through Glide.
            if (TextUtils.isEmpty(bean!!.headImgUrl)) {
                SPUtils.getInstance().put("user_head_url", "")
                mBinding.ivHead.setImageResource(R.drawable.ic_user_head)
            } else {
                SPUtils.getInstance().put("user_head_url", bean!!.headImgUrl)
                GlideUtils.setImageCache(mBinding.root.context, bean!!.headImgUrl, mBinding.ivHead)
            }
            // An empty nickname leaves whatever text the view already had.
            if (!TextUtils.isEmpty(bean!!.nickname)) mBinding.tvNickName.text = bean!!.nickname
            //未登录时昵称显示登录/注册
            if (!DialogDefault.checkLoginType(mBinding.root.context, false)) {
                mBinding.tvNickName.text =
                    ResourceUtils.getString(R.string.login) + "/" + ResourceUtils.getString(R.string.signUp) + " >"
            }
        }

        // Any non-null value, true or false, triggers the logout-and-clear step; the value itself
        // is not checked.
        mViewModel.logoutResult.observe(this) { aBoolean ->
            if (aBoolean == null) {
                return@observe
            }
            // Posts the call to the UI thread, since it works with the UI context.
            ThreadUtils.runOnUiThread {
                DialogDefault.logoutAndClearToken1(
                    mBinding.root.context
                )
            }
        }
    }

    private fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }

        mBinding.rlRegister.setOnClickListener {
            // Logout is only requested while online; offline it shows the no-network toast and
            // nothing is sent.
            if (NetworkUtils.isConnected()) {
                //注销
                mViewModel.logout(this)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.no_net_work))
            }
        }
        mBinding.ivHead.setOnClickListener { ActivityUtils.startActivity(UserInfoNewActivity::class.java) }
        mBinding.llInfo.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                ActivityUtils.startActivity(MessageCenterNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.no_net_work))
            }
        }
        mBinding.llHelp.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                goHelpCenter()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.no_net_work))
            }
        }
        mBinding.llFeedback.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                ActivityUtils.startActivity(FeedBackNewActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.no_net_work))
            }
        }
        mBinding.llMianPage.setOnClickListener {
            // Records the home-page point before opening the web page; offline, neither happens.
            if (NetworkUtils.isConnected()) {
                //主页打点
                UpdateUtils.synchPoint("321036")
                //跳转web主页
                WebViewActivity.startWithUrl(
                    ResourceUtils.getString(R.string.main_page),
                    "https://shop.example"
                )
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.no_net_work))
            }
        }
        mBinding.llAbout.setOnClickListener { ActivityUtils.startActivity(AboutActivity::class.java) }
        mBinding.llSettings.setOnClickListener { ActivityUtils.startActivity(SettingsNewActivity::class.java) }
        // getContext may be null, in which case the click does nothing; otherwise it opens the app
        // detail page for this app's own package.
        mBinding.llEvaluate.setOnClickListener { this@MineActivity.getContext()?.let{UpdateUtils.launchAppDetailNew(it,it.packageName)} }
        mBinding.llAi.setOnClickListener { ActivityUtils.startActivity(AiMainActivity::class.java) }
        // Only stores false under is_new_ui; nothing on this screen reads it.
        mBinding.llTest.setOnClickListener { SPUtils.getInstance().put("is_new_ui",false) }
    }

    /**
     * 跳转官网帮助中心
     */
    private fun goHelpCenter() {
        //帮助中心打点
        UpdateUtils.synchPoint("321034")
        // Picks the base URL by SConfig.IS_TEST, then appends a language path.
        val url: String?
        if (SConfig.IS_TEST) {
            url = "https://test.help.example/"
        } else {
            url = "https://help.example/"
        }
        // Only an exact "zh" gets the Chinese page; an unset key defaults to "en", and any other
        // value gets the English one. For example, a test build set to "zh" opens the test base
        // URL plus tribit_help_zh/.
        if ("zh" == SPUtils.getInstance().getString("app_language", "en")) {
            WebViewActivity.startWithUrl(
                ResourceUtils.getString(R.string.help_center), url +
                        "tribit_help_zh/"
            )
        } else {
            WebViewActivity.startWithUrl(
                ResourceUtils.getString(R.string.help_center), url +
                        "tribit_help_en/"
            )
        }
    }

    override fun onResume() {
        super.onResume()
        //查询用户信息
        queryUserInfo()
    }

    fun queryUserInfo() {
        if (mViewModel != null) mViewModel.getUserInfo(this)
    }

    private fun initStrings() {
        // The saved email is shown only if it is non-empty and contains "@"; otherwise tvEmail
        // keeps its layout text.
        val saveEmail = SPUtils.getInstance().getString("save_email")
        if (!TextUtils.isEmpty(saveEmail)) {
            if (saveEmail!!.contains("@")) mBinding.tvEmail.text = saveEmail
        }
        mBinding.tvTitle.text = ResourceUtils.getString(R.string.mine)
        // Placeholder nickname until the user observer supplies a real one.
        mBinding.tvNickName.text = ResourceUtils.getString(R.string.nick_name)
        mBinding.tvMessage.text = ResourceUtils.getString(R.string.info)
        mBinding.tvHelp.text = ResourceUtils.getString(R.string.help_center)
        mBinding.tvFeedback.text = ResourceUtils.getString(R.string.feedback)
        mBinding.tvMainPage.text = ResourceUtils.getString(R.string.main_page)
        mBinding.tvAbout.text = ResourceUtils.getString(R.string.about)
        mBinding.tvSettings.text = ResourceUtils.getString(R.string.settings)
        mBinding.tvEvaluate.text = ResourceUtils.getString(R.string.mark)
    }

    override fun afterCreate(bundle: Bundle?) {
        initStrings()
        UpdateUtils.synchPoint("321031")
        // Login state decides which header row shows: the name row when logged in, the register
        // row with its sign-up/login text when not.
        if (!DialogDefault.checkLoginType(mBinding.root.context, false)) {
            mBinding.rlName.visibility = View.GONE
            mBinding.rlRegister.visibility = View.VISIBLE
            mBinding.tvRegister.text = ResourceUtils.getString(R.string.signUp) + "/" + ResourceUtils.getString(R.string.login)
        } else {
            mBinding.rlName.visibility = View.VISIBLE
            mBinding.rlRegister.visibility = View.GONE
        }
        // Hides the evaluate row for one particular channel name.
        if(DateUtils.getChannelName() == "华为"){
            mBinding.llEvaluate.visibility = View.GONE
        }
        // The AI row is made visible only in test config; otherwise it keeps its visibility from
        // the layout.
        if (SConfig.IS_TEST){
            mBinding.llAi.visibility = View.VISIBLE
        }
    }
}
