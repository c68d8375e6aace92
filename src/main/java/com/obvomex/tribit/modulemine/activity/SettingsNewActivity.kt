/*
 * Settings screen that shows cache size, update check, notifications, security center, language
 * and UI-mode rows, and acts on taps routed through onClick by view id. initParams reads the
 * persisted UI-mode flag; getBinding inflates the layout, creates the view model and registers its
 * observers; afterCreate sets row visibility and the current language label; onResume fills in
 * every text. afterCreate and initStrings touch mBinding, which is only assigned in getBinding, so
 * getBinding must run first or they throw UninitializedPropertyAccessException. Picking a language
 * persists it and asks the view model for strings, whose stringResult of 1 refreshes the texts and
 * restarts the app.
 */
package com.obvomex.tribit.modulemine.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.hjq.logcat.LogcatActivity
import com.lxj.xpopup.XPopup
import com.obvomex.commondialog.bean.ItemBean
import com.obvomex.commondialog.bean.ItemBehavior
import com.obvomex.commondialog.dialog.ListDialog
import com.obvomex.commondialog.dialog.NormalDialog
import com.obvomex.commondialog.dialog.base.BaseDialog
import com.obvomex.commondialog.dialog.base.BaseListDialog
import com.obvomex.tool.utils.ActivityUtils
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.NetworkUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tool.utils.ScreenUtils
import com.obvomex.tool.utils.ToastUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.TribitApp
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.bean.LastUpgradeInfo
import com.obvomex.tribit.constant.FilePathConstant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivitySettingsNewBinding
import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogDefault
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.FileQuery
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.AppUpdateNewDialog
import com.obvomex.tribit.utils.ui.dialog.NewUiDialog

class SettingsNewActivity : BaseActivity() {
    /**
     * Mirrors the persisted "is_new_ui" preference; tapping the UI icon changes it.
     */
    private var isNewUI = false
    private lateinit var mBinding: ActivitySettingsNewBinding
    private lateinit var mViewModel: ViewModelSettings
    /**
     * Filled by languageList, which appends each time it runs, so a second call would list every
     * language twice.
     */
    var list = arrayListOf<ItemBean>()
    override fun initParams(bundle: Bundle?) {
        // Defaults to true when the key has never been written.
        isNewUI = SPUtils.getInstance().getBoolean("is_new_ui", true)
    }

    override fun afterCreate(bundle: Bundle?) {
        titleBar.setBackgroundColor(ResourceUtils.getColor(R.color.colorPrimary0))
        if (SystemUtil.getVersionName(context) == "1.1.0") {
            mBinding.settingSecurityCenter.visibility = View.GONE
        }

        // Any stored code not in this table, including an unset key, shows "English". "tu" is the
        // code for Türkçe here, matching the code languageList gives that entry, so a saved choice
        // maps back to its own name.
        val lang = SPUtils.getInstance().getString("app_language")
        language = when (lang) {
            "zh" -> {
                "简体中文"
            }
            "en" -> {
                "English"
            }
            "de" -> {
                "Deutsch"
            }
            "fr" -> {
                "Français"
            }
            "it" -> {
                "Italiano"
            }
            "es" -> {
                "Español"
            }
            "ja" -> {
                "日本語"
            }
            "tu" -> {
                "Türkçe"
            }
            "pt" -> {
                "Português"
            }
            "ru" -> {
                "Русский"
            }
            else -> {
                "English"
            }
        }
        DateUtils.updateView1(isNewUI, mBinding.ivUi)
        languageList()
        // Both rows are controlled by build-time SConfig flags, not by user preferences.
        if (SConfig.IS_NEW_UI_SHOW){
            mBinding.settingUi.visibility = View.VISIBLE
        }else{
            mBinding.settingUi.visibility = View.GONE
        }
        if (SConfig.IS_TEST){
            mBinding.viewLog.visibility = View.VISIBLE
            mBinding.settingLog.visibility = View.VISIBLE
        }else{
            mBinding.viewLog.visibility = View.GONE
            mBinding.settingLog.visibility = View.GONE
        }
    }

    /**
     * Besides inflating the layout, this assigns mBinding and mViewModel and subscribes the
     * observers before returning, so LiveData values posted later reach this screen.
     */
    override fun getBinding(): ViewDataBinding {
        val binding: ViewDataBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_settings_new)
        mBinding = binding as ActivitySettingsNewBinding
        // Scoped to this activity and built with the application-aware factory, so the view model
        // survives configuration changes.
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        )
            .get(ViewModelSettings::class.java)

        // Needed so LiveData bound in the layout updates with this activity's lifecycle.
        mBinding.lifecycleOwner = this
        initObserver()
        return mBinding
    }

    private fun initObserver() {
        // A null value is ignored. When upgradeIsForce is 1, touching outside cannot close the
        // update dialog; any other value allows it.
        mViewModel.update.observe(this) { upgradeInfo: LastUpgradeInfo? ->
            if (upgradeInfo != null) {
                XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(upgradeInfo.upgradeIsForce != 1)
                    .asCustom(AppUpdateNewDialog(this, upgradeInfo))
                    .show()
            }
        }
        // Only a result of 1 acts; the texts are refreshed before the restart.
        mViewModel.stringResult.observe(this) { result: Int? ->
            if (result != null) {
                if (result == 1) {
                    initStrings()
                    UpdateUtils.restartApp(context)
                }
            }
        }
        // Any positive count means no newer version was found, so the "latest version" dialog is
        // shown.
        mViewModel.noVersion.observe(this) {
            if (it > 0) {
                DialogDefault.showLastVersionDialog(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Run on every resume so labels and the cache size are current after returning from
        // another screen or changing language.
        initStrings()
    }

    private fun initStrings() {
        titleBar.title = ResourceUtils.getString(R.string.settings)
        mBinding.tvNotice.text = ResourceUtils.getString(R.string.app_notification)
        mBinding.tvClearCache.text = ResourceUtils.getString(R.string.clear_cache)
        // Recomputed from the cache directory each time rather than cached.
        mBinding.tvClearSize.text = FileQuery.getFileTotal(cacheDir.absolutePath)
        mBinding.tvCheckUpdate.text = ResourceUtils.getString(R.string.check_for_updates)
        mBinding.tvVersionName.text = "v" + AppUtils.getAppVersionName()
        mBinding.tvSecurityCenter.text = ResourceUtils.getString(R.string.security_center)
        mBinding.tvLanguage.text = ResourceUtils.getString(R.string.switch_language)
        // Comes from the language field, not a string resource, so it shows the chosen language's
        // own name.
        mBinding.tvLanguageName.text = language
    }

    /**
     * Display name of the current language, set in afterCreate and again when a language is
     * picked.
     */
    private var language = ""
    private fun languageList() {
        list.add(ItemBean("简体中文",null,"zh","zh"))
        list.add(ItemBean("English",null,"en","en"))
        list.add(ItemBean("Deutsch",null,"de","de"))
        list.add(ItemBean("Français",null,"fr","fr"))
        list.add(ItemBean("Italiano",null,"it","it"))
        list.add(ItemBean("Español",null,"es","es"))
        list.add(ItemBean("日本語",null,"ja","ja"))
        list.add(ItemBean("Türkçe",null,"tu","tu"))
        list.add(ItemBean("Português",null,"pt","pt"))
        list.add(ItemBean("Русский",null,"ru","ru"))
    }
    /**
     * Ids not listed below are ignored.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.setting_clear_cache -> {
                showClearCacheDialog()
            }
            R.id.setting_check_update -> {
                // Called before the connectivity check, so it runs on every tap, online or not.
                UpdateUtils.synchPoint("321038")
                if (NetworkUtils.isConnected()) {
                    mViewModel.checkUpdate(this, this.packageName, false)
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_connection_failed))
                }
            }
            R.id.setting_security_center -> {
                ActivityUtils.startActivity(SecurityCenterNewActivity::class.java)
            }
            R.id.setting_notice -> {
                if (NetworkUtils.isConnected()) {
                    ActivityUtils.startActivity(NoticeSetNewActivity::class.java)
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_connection_failed))
                }
            }
            R.id.iv_ui -> {
                // Leaving the new UI takes effect at once with a restart; entering it goes through
                // a confirmation dialog.
                if (isNewUI) {
                    //新界面
                    isNewUI = false
                    DateUtils.updateView(false, mBinding.ivUi)
                    // Written before the restart so the restarted app reads false.
                    SPUtils.getInstance().put("is_new_ui", false)
                    UpdateUtils.restartApp(context)
                }else{
                    showNewDialog()
                }
            }
            // Only reachable when SConfig.IS_TEST made the log row visible.
            R.id.setting_log -> {
                try {
                    val files = LogcatActivity.ARRAY_LOG_LEVEL
                    startActivity(Intent(this, LogcatActivity::class.java))
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
            R.id.setting_language -> {
                showLanguageDialog()
            }
        }
    }

    /**
     * 清理缓存
     */
    private fun showClearCacheDialog() {
        (DialogHelper.getNormalDialog(mBinding.root.context)
            .setContent(ResourceUtils.getString(R.string.sure_clear_cache)) as NormalDialog).setPositiveText(
            ResourceUtils.getString(R.string.confirm)
        ).setNegativeText(
            ResourceUtils.getString(R.string.cancel)
        ).setPositiveListener(object : BaseDialog.OnDialogClickListener {
            // The "clearing" toast always appears; the "cleared" toast, size refresh and second
            // point only follow when deleteFile reports success, so a failure leaves the old size
            // shown without a message.
            override fun onClick(dialog: BaseDialog) {
                Log.d("gy", "setPositiveListener")
                ToastUtils.show(ResourceUtils.getString(R.string.clearing))
                UpdateUtils.synchPoint("321037")
                if (FileQuery.deleteFile(cacheDir.absolutePath)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.cache_cleared))
                    mBinding.tvClearSize.text = FileQuery.getFileTotal(cacheDir.absolutePath)
                    UpdateUtils.synchPoint("3210371")
                }
            }
        }).show()
    }

    /**
     * 选择语言
     */
    private fun showLanguageDialog() {
        (DialogHelper.getListDialog(mBinding.root.context, true)
            .setTitle(ResourceUtils.getString(R.string.switch_language)) as ListDialog).setItemList(list)
            .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
            .setOnItemSelectedListener(object : BaseListDialog.OnItemSelectedListener {
                // The item's equipId is stored as the language code under both keys; afterCreate
                // maps the same app_language key back to a display name on the next launch.
                override fun onItemSelected(dialog: BaseListDialog, bean: ItemBehavior) {
                    val language = bean.equipId.toString()
                    SPUtils.getInstance().put("api_lang", language)
                    SPUtils.getInstance().put("app_language", language)
                    // The label changes now but only reaches the screen when initStrings runs,
                    // which the stringResult observer does before restarting.
                    this@SettingsNewActivity.language = bean.title.toString()
                    // The outcome arrives through the stringResult observer registered in
                    // initObserver.
                    mViewModel.getStringResources(this@SettingsNewActivity, language)
                }
            })
            .show()
    }
    /**
     * Touch outside, back press and drag are all disabled, so the dialog closes only through one
     * of its own choices.
     */
    private fun showNewDialog() {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(false)
            .dismissOnBackPressed(false)
            .asCustom(context?.let {
                NewUiDialog(it, object : NewUiDialog.onSaveListener{
                    // Only persists false; there is no restart, and isNewUI and the icon already
                    // reflect the old UI because this dialog opens only when isNewUI is false.
                    override fun onOld() {
                        SPUtils.getInstance().put("is_new_ui", false)
                    }

                    override fun onNewUi() {
                        SPUtils.getInstance().put("is_new_ui", true)
                        // Restart so the new UI preference takes effect.
                        UpdateUtils.restartApp(context)
                    }

                })
            })
            .show()
    }
}
