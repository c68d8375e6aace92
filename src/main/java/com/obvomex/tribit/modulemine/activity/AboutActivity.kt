/*
 * Shows the about screen: getBinding sets the content view and stores mBinding, afterCreate sets
 * the status bar mode and calls UpdateUtils.synchPoint, and each onResume refills the version,
 * contact, rights-year and privacy texts through initStrings.
 */
package com.obvomex.tribit.modulemine.activity

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.base.BaseActivity
import com.obvomex.tribit.constant.SConfig
import com.obvomex.tribit.databinding.ActivityAboutBinding
import com.obvomex.tribit.utils.UpdateUtils
import com.obvomex.tribit.utils.ui.PrivateTextUtil
import java.util.Calendar

@StabilityInferred(parameters = 0)
class AboutActivity : BaseActivity() {
    /**
     * Assigned only in getBinding, so reading it before that runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityAboutBinding

    override fun initParams(bundle: Bundle?) {
    }

    override fun afterCreate(bundle: Bundle?) {
        setStatusBarLightMode(false)
        UpdateUtils.synchPoint("321039")
    }

    override fun getBinding(): ViewDataBinding {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_about)
        return mBinding
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the texts and year are set again each time the screen returns.
        initStrings()
    }

    private fun initStrings() {
        if (SConfig.IS_TEST) {
            // The non-breaking space keeps V and the version number together; test builds also get
            // a _Test suffix.
            mBinding.tvVersionname.text = "V\u00a0${AppUtils.getAppVersionName()}" + "_Test"
        } else {
            mBinding.tvVersionname.text = "V\u00a0${AppUtils.getAppVersionName()}"
        }
        mBinding.tvContact.text = ResourceUtils.getString(R.string.contact_email)
        // weekYear holds the calendar year, not the week-based year, which can differ from it in
        // the days around New Year.
        val weekYear = Calendar.getInstance().get(Calendar.YEAR)
        // The current year fills the format argument of rights_reserved.
        mBinding.tvShores.text = ResourceUtils.getString(R.string.rights_reserved, weekYear)
        PrivateTextUtil.aboutText(mBinding.tvPrivacy)
    }
}
