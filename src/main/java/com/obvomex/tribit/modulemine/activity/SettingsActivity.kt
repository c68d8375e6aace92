/*
 * Settings screen that offers notifications, cache clearing, update checks, the security center,
 * language choice, a UI-mode toggle and a test-only log viewer. getBinding fills the lateinit
 * binding and ViewModel fields and registers the observers, so it has to run before afterCreate,
 * onClick or initStrings touch them. Choosing a language stores its code in preferences and asks
 * the ViewModel for string resources. When stringResult then reports 1, the labels are rebuilt and
 * the app restarts. The UI mode is kept under "is_new_ui", and each confirmed switch of mode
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
import com.obvomex.tribit.constant.FilePathConstant
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivitySettingsBinding
import com.obvomex.tribit.modulemine.viewmodel.ViewModelSettings
import com.obvomex.tribit.utils.DateUtils
import com.obvomex.tribit.utils.DialogHelper
import com.obvomex.tribit.utils.FileQuery
import com.obvomex.tribit.utils.SystemUtil
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.dialog.AppUpdateDialog
import com.obvomex.tribit.utils.ui.dialog.NewUiDialog

/**
 * 设置
 */
class SettingsActivity : BaseActivity() {

    /**
     * Read from preferences in initParams, defaulting to false, and flipped only by the iv_ui
     * click path.
     */
    var isNewUI: Boolean = false
    lateinit var mBinding: ActivitySettingsBinding
    lateinit var mViewModel: ViewModelSettings
    /**
     * Filled by languageList from afterCreate; each call appends, so a second call would list
     * every language twice.
     */
    var list = ArrayList<ItemBean>()
    /**
     * Display name shown in tvLanguage; taken from the stored code in afterCreate and from the
     * chosen item's title in the language dialog.
     */
    var language = ""

    override fun initParams(bundle: Bundle?) {
        isNewUI = SPUtils.getInstance().getBoolean("is_new_ui", false)
    }

    override fun afterCreate(bundle: Bundle?) {
        // An exact version-name match of "1.1.0" hides the check view and the security-center row.
        if (SystemUtil.getVersionName(context) == "1.1.0") {
            mBinding.viewCheck.visibility = View.INVISIBLE
            mBinding.settingSecurityCenter.visibility = View.GONE
        }
        // Any value not matched below falls back to "English", so a stored "ko" shows "English".
        // The keys are the same codes languageList puts on its items.
        val sysLang = SPUtils.getInstance().getString("app_language")
        language = when (sysLang) {
            "zh" -> "简体中文"
            "en" -> "English"
            "de" -> "Deutsch"
            "fr" -> "Français"
            "it" -> "Italiano"
            "es" -> "Español"
            "ja" -> "日本語"
            "tu" -> "Türkçe"
            "pt" -> "Português"
            "ru" -> "Русский"
            else -> "English"
        }
        languageList()
        DateUtils.updateView(isNewUI,mBinding.ivUi)
        // SConfig flags decide which rows exist at all, here the UI toggle and below the log
        // entry.
        if (SConfig.IS_NEW_UI_SHOW) mBinding.settingUi.visibility = View.VISIBLE else mBinding.settingUi.visibility = View.GONE

        if (SConfig.IS_TEST) {
            mBinding.viewLog.visibility = View.VISIBLE
            mBinding.settingLog.visibility = View.VISIBLE
        } else {
            mBinding.viewLog.visibility = View.GONE
            mBinding.settingLog.visibility = View.GONE
        }
    }

    /**
     * Stores the binding and ViewModel before registering observers, because initObserver reads
     * mViewModel. Using this activity as lifecycle owner stops the observers when it is destroyed.
     */
    override fun getBinding(): ViewDataBinding {
        val binding =
            DataBindingUtil.setContentView(this, R.layout.activity_settings) as ActivitySettingsBinding
        mBinding = binding
        mViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(TribitApp.application)
        ).get(ViewModelSettings::class.java)
        binding.lifecycleOwner = this
        initObserver()
        return binding
    }

    private fun initObserver() {
        // A non-null update opens AppUpdateDialog. When upgradeIsForce is 1, an outside touch does
        // not dismiss it.
        mViewModel.update.observe(this){
            it?.let {
                XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .dismissOnTouchOutside(it.upgradeIsForce != 1)
                    .asCustom(AppUpdateDialog(this, it))
                    .show()
            }
        }
        // Only the value 1 triggers the refresh and restart; null or any other value is ignored.
        mViewModel.stringResult.observe(this){
            if (it != null&&it==1){
                initStrings()
                UpdateUtils.restartApp(context)
            }
        }
        // A value above zero means no newer version was found, so a toast says the app is current.
        mViewModel.noVersion.observe(this){
            if (it!!>0){
                ToastUtils.show(ResourceUtils.getString(R.string.currently_latest_version))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so labels and the cache size reflect changes made
        // elsewhere.
        initStrings()
    }

    private fun initStrings() {
        titleBar.setTitle(ResourceUtils.getString(R.string.settings))
        mBinding.tvNotice.text = ResourceUtils.getString(R.string.app_notification)
        mBinding.tvClearCache.text = ResourceUtils.getString(R.string.clear_cache)
        // Size text comes from FileQuery over the app's cacheDir path and is recomputed after a
        // clear.
        mBinding.tvClearSize.text = FileQuery.getFileTotal(cacheDir.absolutePath)
        mBinding.tvCheckUpdate.text = ResourceUtils.getString(R.string.check_for_updates)
        mBinding.tvVersionName.text = "v" + AppUtils.getAppVersionName()
        mBinding.tvSecurityCenter.text = ResourceUtils.getString(R.string.security_center)
        mBinding.tvLanguage.text=language
    }

    /**
     * Dispatches on view id. The language, notification and update entries require a network
     * connection and otherwise only show a failure toast.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.setting_language -> {
                if (NetworkUtils.isConnected()){
                    showLanguageDialog()
                }else{
                    ToastUtils.show(ResourceUtils.getString(R.string.network_connection_failed))
                }
            }
            R.id.setting_notice -> {
                if (NetworkUtils.isConnected()) {
                    ActivityUtils.startActivity(NoticeSettingsActivity::class.java)
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_connection_failed))
                }
            }
            R.id.setting_clear_cache -> {
                showClearCacheDialog()
            }
            R.id.setting_check_update -> {
                // The point is sent before the network check, so it is recorded even when offline.
                UpdateUtils.synchPoint("321038")
                if (NetworkUtils.isConnected()) {
                    mViewModel.checkUpdate(this, packageName, false)
                } else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.network_connection_failed))
                }
            }
            R.id.setting_security_center -> {
                ActivityUtils.startActivity(SecurityCenterActivity::class.java)
            }
            // Switching back from the new UI happens at once: clear the flag, update the icon,
            // persist it, then restart. Turning the new UI on goes through showNewDialog instead.
            R.id.iv_ui -> {
                if (isNewUI){
                    isNewUI=false
                    DateUtils.updateView(isNewUI, mBinding.ivUi)
                    SPUtils.getInstance().put("is_new_ui", isNewUI)
                    UpdateUtils.restartApp(context)
                }else{
                    showNewDialog()
                }
            }
            R.id.setting_log -> {
                // Opening the log screen sits inside a ClassNotFoundException catch that prints
                // the trace instead of letting the click crash.
                try {
                    val levels = LogcatActivity.ARRAY_LOG_LEVEL
                    startActivity(Intent(this@SettingsActivity, LogcatActivity::class.java))
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Confirm dialog. The positive button deletes cacheDir through FileQuery, and only a true
     * result shows the cleared toast and refreshes the size. On false only the "clearing" toast
     * appears.
     */
    fun showClearCacheDialog() {
        DialogHelper.getDefaultNormalDialog(mBinding.root.context)
                .setContent(ResourceUtils.getString(R.string.sure_clear_cache))
                .setPositiveText(ResourceUtils.getString(R.string.confirm))
                .setNegativeText(ResourceUtils.getString(R.string.cancel))
                .setPositiveListener(object : BaseDialog.OnDialogClickListener {
                    override fun onClick(dialog: BaseDialog?) {
                        Log.d("gy", "setPositiveListener")
                        ToastUtils.show(ResourceUtils.getString(R.string.clearing))
                        UpdateUtils.synchPoint("321037")
                        if (FileQuery.deleteFile(cacheDir.absolutePath)) {
                            ToastUtils.show(ResourceUtils.getString(R.string.cache_cleared))
                            mBinding.tvClearSize.text = FileQuery.getFileTotal(cacheDir.absolutePath)
                            UpdateUtils.synchPoint("3210371")
                        }
                    }
                })
                .show()
    }

    /**
     * List dialog capped at half the screen height. The chosen item's equipId becomes both
     * "api_lang" and "app_language". The restart comes later, from the stringResult observer.
     */
    fun showLanguageDialog() {
        DialogHelper.getDefaultListDialog(mBinding.root.context, true)
            .setItemList(list)
            .setMaxHeight(ScreenUtils.getScreenHeight() / 2)
            .setOnItemSelectedListener(object : BaseListDialog.OnItemSelectedListener {
                override fun onItemSelected(dialog: BaseListDialog?, bean: ItemBehavior) {
                        val languageCode: String = bean.equipId.toString()
                        SPUtils.getInstance().put("api_lang", languageCode)
                        SPUtils.getInstance().put("app_language", languageCode)
                        // Set before the fetch so that initStrings, run once stringResult reports
                        // 1, shows the new name.
                        language = bean.title.toString()
                        mViewModel.getStringResources(this@SettingsActivity,languageCode)
                }
            })
            .show()
    }
    /**
     * The dialog cannot be closed by outside touch, drag or back, so the user must pick one
     * option. onOld only stores false without a restart, and neither callback changes isNewUI.
     */
    fun showNewDialog(){
        XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .autoOpenSoftInput(false)
            .dismissOnBackPressed(false)
            .asCustom(context?.let {
                NewUiDialog(it,object : NewUiDialog.onSaveListener {
                    override fun onOld() {
                        SPUtils.getInstance().put("is_new_ui", false)
                    }
                    override fun onNewUi() {
                        SPUtils.getInstance().put("is_new_ui", true)
                        UpdateUtils.restartApp(context)
                    }
                })
            })
            .show()
    }
    /**
     * Each item pairs a native-language title with its code, in the order shown in the dialog.
     */
    fun languageList(){
        list.add(ItemBean("简体中文", null, "zh", "zh"))
        list.add(ItemBean("English", null, "en", "en"))
        list.add(ItemBean("Deutsch", null, "de", "de"))
        list.add(ItemBean("Français", null, "fr", "fr"))
        list.add(ItemBean("Italiano", null, "it", "it"))
        list.add(ItemBean("Español", null, "es", "es"))
        list.add(ItemBean("日本語", null, "ja", "ja"))
        list.add(ItemBean("Türkçe", null, "tu", "tu"))
        list.add(ItemBean("Português", null, "pt", "pt"))
        list.add(ItemBean("Русский", null, "ru", "ru"))
    }
}
