/*
 * A device-adding screen on BaseActivity whose parameter and after-create hooks do nothing.
 */
package com.obvomex.tribit.moduledevice.activity

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.obvomex.tribit.base.BaseActivity

class AddDeviceActivity : BaseActivity() {
    override fun initParams(bundle: Bundle?) {
    }

    override fun afterCreate(bundle: Bundle?) {
    }

    override fun getBinding(): ViewDataBinding {
        TODO("Not yet implemented")
    }
}
