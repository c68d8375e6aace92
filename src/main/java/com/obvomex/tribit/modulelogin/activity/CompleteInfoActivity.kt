/*
 * Holds the user name, third-party id and binding type read from the launching bundle for a screen
 * that completes the user's profile. initParams copies each extra into a field, and onResume calls
 * initString on each resume.
 */
package com.obvomex.tribit.modulelogin.activity

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.obvomex.tribit.base.BaseActivity

/*****
 * 描述 完善个人信息界面
 */
class CompleteInfoActivity : BaseActivity() {

    companion object {
    }

    var userName = ""
    var thirdUsrId = "" // 第三方登录得到的ID
    var bindingType: String = ""// 登录的类型
    override fun initParams(bundle: Bundle?) {
        if (bundle != null) {
            // Each key must be present and hold a String, because the non-null cast throws
            // otherwise. A null bundle keeps all three "" defaults.
            userName = bundle.getSerializable("userName") as String
                    thirdUsrId = bundle.getSerializable("thirdUsrId") as String
                    bindingType = bundle.getSerializable("bindingType") as String
        }
    }

    override fun getBinding(): ViewDataBinding {
        TODO("Not yet implemented")
    }

    override fun afterCreate(bundle: Bundle?) {

    }


    override fun onResume() {
        super.onResume()
        initString()
    }

    private fun initString() {
    }
}
