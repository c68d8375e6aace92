/*
 * Drives the account ("mine") screen: it inflates a data-bound layout, creates a ViewModelMine
 * scoped to this fragment, and pushes that view model's user and logout LiveData into the views.
 * getBinding must run first because it assigns both mBinding and mViewModel before it registers
 * the click listeners and observers, and afterCreate, initStrings and the dialog helpers all read
 * mBinding. Most rows start an activity or web page, and several first check network connectivity
 * and show a toast when it is offline. Each onResume asks the view model for the user again; the
 * answer comes back through the user observer, which rewrites the avatar and nickname.
 */
package com.obvomex.tribit.modulemine.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.FullScreenDialog
import com.obvomex.bluetoothlib.utils.DeviceConstant
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ThreadUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.ai.activity.AiMainActivity
import com.obvomex.tribit.base.BaseFragment
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.FragmentMineBinding
import com.obvomex.tribit.modulecommon.webview.WebViewActivity
import com.obvomex.tribit.moduledevice.activity.BtsControlActivity
import com.obvomex.tribit.moduledevice.activity.DeviceControlActivity
import com.obvomex.tribit.modulemine.activity.AboutActivity
import com.obvomex.tribit.modulemine.activity.FeedBackActivity
import com.obvomex.tribit.modulemine.activity.MessageCenterActivity
import com.obvomex.tribit.modulemine.activity.SettingsActivity
import com.obvomex.tribit.modulemine.activity.UserInfoActivity
import com.obvomex.tribit.modulemine.viewmodel.ViewModelMine
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.GlideUtils
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.ChooseColorDialog
import com.obvomex.tribit.utils.ui.dialog.SoundNameDialog
import com.obvomex.tribit.utils.ui.dialog.UiEditDialog
import com.obvomex.tribit.utils.ui.dialog.UpgradeFailedPopup

@StabilityInferred(parameters = 0)
class MineFragment : BaseFragment() {

    /**
     * Assigned only in getBinding. Any method that touches views before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentMineBinding
    /**
     * Built with a factory made from the activity's Application. queryUserInfo checks
     * isInitialized on this field, so a resume that comes before getBinding is skipped.
     */
    private lateinit var mViewModel: ViewModelMine

    override fun initParams(bundle: Bundle?) {}

    /**
     * Inflates with attachToParent false, so the caller attaches the returned root. Listener and
     * observer setup happens here, after both lateinit fields are set, because both helpers
     * dereference them.
     */
    override fun getBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_mine,
            container,
            false
        )

        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(
                requireActivity().application
            )
        ).get(
            ViewModelMine::class.java
        )

        // Setting a lifecycle owner lets data-binding expressions that read LiveData on the view
        // model refresh on their own when the data changes.
        mBinding.viewmodel = mViewModel
        mBinding.lifecycleOwner = this
        initListener()
        initObserver()

        return mBinding
    }

    private fun initObserver() {
        // Null emissions are ignored, so the views keep whatever they showed before.
        mViewModel.user.observe(viewLifecycleOwner) { userInfo ->
            if (userInfo != null) {
                // The avatar URL is also stored under "user_head_url" so other code can read it
                // without the view model.
                if (!TextUtils.isEmpty(userInfo.headImgUrl)) {
                    SPUtils.getInstance().put("user_head_url", userInfo.headImgUrl)
                    GlideUtils.setImageCache(
                        mBinding.root.context,
                        userInfo.headImgUrl,
                        mBinding.ivHead
                    )
                } else {
                    // With no avatar URL, the stored value is overwritten and the bundled default
                    // image is shown, so a previous user's picture does not remain.
                    SPUtils.getInstance().put("user_head_url", "")
                    mBinding.ivHead.setImageResource(R.mipmap.img_head_default)
                }
                // The nickname is replaced only when it is non-empty. Otherwise the label from
                // initStrings or from an earlier emission stays.
                if (!TextUtils.isEmpty(userInfo.nickname)) {
                    mBinding.tvNickName.text = userInfo.nickname
                }
                /**
                 * 只要是游客，就显示登录注册
                 */
                if (!DialogDefault.checkLoginType(mBinding.root.context, false)) {
                    mBinding.tvNickName.text =
                        ResourceUtils.getString(R.string.str_login_register) + "/" + ResourceUtils.getString(
                            R.string.str_tourist
                        ) + " >"
                }
            }
        }
        // Any non-null result counts as a finished logout. The observer does not inspect the value
        // itself.
        mViewModel.logoutResult.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // Token clearing goes through the UI-thread helper so that any UI it touches is
                // updated on the main thread.
                ThreadUtils.runOnUiThread {
                    DialogDefault.logoutAndClearToken(mBinding.root.context)
                }
            }

        }
    }


    private fun initListener() {
        // This row is visible only in the guest layout chosen by afterCreate. The click asks the
        // view model to log out; the outcome comes back through logoutResult, and that observer
        // then clears the token.
        mBinding.rlRegister.setOnClickListener {

            if (NetworkUtils.isConnected()) {
                mViewModel.logout(this)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.network_empty_msg))
            }

        }
        // Unlike the rows below, opening the profile page needs no connectivity check.
        mBinding.ivHead.setOnClickListener {
            ActivityUtils.startActivity(UserInfoActivity::class.java)
        }
        /**
         * 消息中心
         */
        mBinding.llInfo.setOnClickListener {
            // Same network gate as the help, feedback and home-page rows: open the target when
            // connected, otherwise show the network_empty_msg toast and do nothing else.
            if (NetworkUtils.isConnected()) {
                ActivityUtils.startActivity(MessageCenterActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.network_empty_msg))
            }

        }
        /**
         * 帮助中心
         */
        mBinding.llHelp.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                goHelpCenter()
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.network_empty_msg))
            }

        }
        /**
         * 意见反馈
         */
        mBinding.llFeedback.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                ActivityUtils.startActivity(FeedBackActivity::class.java)
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.network_empty_msg))
            }

        }
        /**
         * 官网
         */
        mBinding.llMianPage.setOnClickListener {
            if (NetworkUtils.isConnected()) {
                // A tracking point is recorded before the web page opens, and only when the device
                // is connected.
                UpdateUtils.synchPoint("321036")
                WebViewActivity.startWithUrl(
                    ResourceUtils.getString(R.string.str_main_page),
                    "https://brand.example"
                )
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.network_empty_msg))
            }

        }
        /**
         * 关于
         */
        mBinding.llAbout.setOnClickListener {
            ActivityUtils.startActivity(AboutActivity::class.java)
        }
        /**
         * 设置
         */
        mBinding.llSettings.setOnClickListener {
            ActivityUtils.startActivity(SettingsActivity::class.java)
        }
        /**
         * Ai
         */
        mBinding.llAi.setOnClickListener {
            ActivityUtils.startActivity(AiMainActivity::class.java)
        }
        /**
         * 评分
         */
        mBinding.llEvaluate.setOnClickListener {
            // context is null once the fragment is detached, and then the click does nothing.
            // Otherwise the app's own package name is handed to launchAppDetailNew.
            context?.let {
                val packName: String = it.packageName
                UpdateUtils.launchAppDetailNew(it, packName)
            }
        }
        mBinding.llTest.setOnClickListener {
            // This only writes true under "default_eq". Nothing in this class reads that key back.
            SPUtils.getInstance().put("default_eq", true)
        }
    }

    /**
     * Both base URLs end in "/", so the appended suffix forms one path. Only a stored
     * "app_language" of exactly "zh" selects help_zh/. Any other value, and a missing key (which
     * defaults to "en"), selects help_en/; "de", for example, opens base + "help_en/".
     */
    private fun goHelpCenter() {
        UpdateUtils.synchPoint("321034")
        val url: String = if (SConfig.IS_TEST) {
            "https://test-help.example/"

        } else {
            "https://help.example/"
        }

        if (SPUtils.getInstance().getString("app_language", "en") == "zh") {
            WebViewActivity.startWithUrl(
                ResourceUtils.getString(R.string.help_center),
                "${url}help_zh/"
            )
        } else {
            WebViewActivity.startWithUrl(
                ResourceUtils.getString(R.string.help_center),
                "${url}help_en/"
            )
        }
    }

    /**
     * initStrings runs first so the rows have their default labels before visibility is decided.
     * rlName and rlRegister are always set to opposite visibilities, so exactly one of them shows.
     */
    override fun afterCreate(savedInstanceState: Bundle?) {
        initStrings()
        UpdateUtils.synchPoint("321031")
        /**
         * 只要是游客，就显示登录注册
         */
        if (!DialogDefault.checkLoginType(mBinding.root.context, false)) {
            mBinding.rlName.visibility = View.GONE
            mBinding.rlRegister.visibility = View.VISIBLE
            mBinding.tvRegister.text =
                ResourceUtils.getString(R.string.str_login_register) + "/" + ResourceUtils.getString(
                    R.string.str_tourist
                )
        } else {
            mBinding.rlName.visibility = View.VISIBLE
            mBinding.rlRegister.visibility = View.GONE
        }

        // The rating row is hidden only when the channel name equals this literal exactly. For
        // every other channel, llEvaluate keeps its layout visibility.
        if (DateUtils.getChannelName() == "华为") {
            mBinding.llEvaluate.visibility = View.GONE
        }

        if (!SConfig.IS_TEST) {
            return
        }
    }

    private fun initStrings() {
        // An email is shown only when it is non-empty and contains "@". Otherwise tvEmail keeps
        // the text from the layout.
        val email = SPUtils.getInstance().getString("save_email")
        if (!TextUtils.isEmpty(email)) {
            if (email.contains("@")) {
                mBinding.tvEmail.text = email
            }
        }
        // The nickname is reset to a generic label here. The user observer replaces it later once
        // user data or the guest check applies.
        mBinding.tvNickName.text = ResourceUtils.getString(R.string.my_str_nick_name)
        mBinding.tvMessage.text = ResourceUtils.getString(R.string.content_center)
        mBinding.tvHelp.text = ResourceUtils.getString(R.string.help_center)
        mBinding.tvFeedback.text = ResourceUtils.getString(R.string.about_feedback)
        mBinding.tvMainPage.text = ResourceUtils.getString(R.string.str_main_page)
        mBinding.tvAbout.text = ResourceUtils.getString(R.string.str_about_tribit)
        mBinding.tvSettings.text = ResourceUtils.getString(R.string.setting_title)
        mBinding.tvEvaluate.text = ResourceUtils.getString(R.string.str_evaluate)
    }

    override fun onResume() {
        super.onResume()
        // The user is fetched on every resume, for example after returning from UserInfoActivity,
        // so that changes made there show up.
        queryUserInfo()
    }

    fun queryUserInfo() {
        if (::mViewModel.isInitialized) {
            mViewModel.getUserInfo(this)
        }
    }

    fun testDialog() {
        // The popup is built only when the fragment still has a context. Outside touch, drag and
        // back press are all disabled, so onSave, which dismisses, is the only way shown to close
        // it. The entered name is not used.
        context?.let { context ->
            XPopup.Builder(context)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true)
                .dismissOnBackPressed(false)
                .asCustom(
                    SoundNameDialog(
                        context,
                        object : SoundNameDialog.onSaveListener {
                            override fun onSave(dialog: FullScreenDialog, name: String) {
                                dialog.dismiss()
                            }

                        })
                )
                .show()

        }
    }

    //颜色选择弹窗
    fun showColorDialog() {
        // The same context is given both to the Builder and, through let, to the dialog. When
        // context is null, asCustom receives null.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .autoOpenSoftInput(false)
            .autoFocusEditText(false)
            .asCustom(context?.let {
                ChooseColorDialog(
                    it,
                    object : ChooseColorDialog.onChooseListener {
                        // The chosen value arrives as a string and is shown unchanged in a toast.
                        override fun onChoose(color: String) {
                            color.split("-")
                            ToastUtils.show("选中的颜色-$color")
                        }

                        override fun onLater() {
                        }

                    },
                    "234-253-124",
                    0
                )
            })
            .show()
    }

    /**
     * The dialog receives a title string and two integer arguments whose meaning is defined inside
     * UiEditDialog. Picking an item only shows its title in a toast.
     */
    fun showUiEditDialog() {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .asCustom(
                context?.let {
                    UiEditDialog(
                        it,
                        "三击",
                        1,
                        0,
                        object : UiEditDialog.onSelectListener {
                            override fun onName(item: ItemBehavior) {
                                ToastUtils.show("三击设置为-- " + item.title)
                            }
                        })
                }
            )
            .show()
    }

    fun showFailedDialog() {
        // This reads mBinding, so it must not be called before getBinding. isViewMode(true) is
        // passed to XPopup as given. Only retry reacts here, with a toast; cancel and help do
        // nothing in this class.
        XPopup.Builder(mBinding.root.context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .isViewMode(true)
            .asCustom(
                UpgradeFailedPopup(
                    mBinding.root.context,
                    "Demo Speaker 2", "",
                    object : UpgradeFailedPopup.OnDialogItemClick {
                        override fun onRetry() {
                            ToastUtils.show(ResourceUtils.getString(R.string.str_onDialogItemClick_retry))
                        }

                        override fun onCancel() {
                        }

                        override fun onHelp() {
                        }
                    })
            )
            .show()
    }

    private fun jumpControlPage(device: DeviceInfo) {
        val intent = Intent()
        DateUtils.setCurrentDevice(device)
        intent.putExtra("device_info1", device)
        when (DeviceConstant.devicePage(device.blueName)) {
            1 -> {
                context?.let {
                    intent.setClass(it, BtsControlActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }

            2 -> {
                context?.let {
                    intent.setClass(it, DeviceControlActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }

            else -> {
                context?.let {
                    intent.setClass(it, DeviceControlActivity::class.java)
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }

    fun review() {}
}
