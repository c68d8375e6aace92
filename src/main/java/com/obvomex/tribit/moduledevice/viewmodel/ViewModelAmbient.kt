/*
 * Holds the noise-control state for the device screens as LiveData: a mode number with its title,
 * a normal-mode switch, and an open/closed label for the other modes. Three onAncChanged variants
 * turn mode numbers into titles, so callers must pick the one that matches their device. Each
 * variant sets the title before the number.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvomex.tool.utils.LogUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tribit.R

class ViewModelAmbient : ViewModel() {

    /**降噪模式*/
    val ancMode = MutableLiveData<Int>()

    /**标准模式*/
    val ancNormal = MutableLiveData<Boolean>()

    val ancModeTitle = MutableLiveData<String>()

    /**其他模式*/
    val ancModeOther = MutableLiveData<String>()

    fun onAncChanged(mode: Int) {
        ancModeTitle.value = when (mode) {
            1 -> ResourceUtils.getString(R.string.tribit_anc_cancel)
            2 -> ResourceUtils.getString(R.string.str_anc_pass)
            else -> ResourceUtils.getString(R.string.tribit_anc_close)
        }
        ancMode.value = mode
    }

    /**
     * Here 1 and 2 map to different titles than in onAncChanged, and any other value, including 0,
     * gets its own title.
     */
    fun onAncChanged95(mode: Int) {
        ancModeTitle.value = when (mode) {
            1 -> ResourceUtils.getString(R.string.str_anc_pass)
            2 -> ResourceUtils.getString(R.string.tribit_anc_vocal)
            else -> ResourceUtils.getString(R.string.tribit_imediate_attach_cancel)
        }

        ancMode.value = mode
    }


    fun onAncChanged101(mode: Int) {
        ancModeTitle.value = when (mode) {
            1 -> ResourceUtils.getString(R.string.tribit_anc_cancel)
            2 -> ResourceUtils.getString(R.string.str_anc_pass)
            else -> ResourceUtils.getString(R.string.tribit_anc_close)
        }
        ancMode.value = mode
    }


    /**正常模式开关*/
    fun onAncNocmalChange(mode: Boolean) {
        LogUtils.d("正常模式是否打开  $mode")
        ancNormal.value = mode
        // Normal mode on gives a closed label for the other modes, and normal mode off gives an
        // open label.
        onAncOtherChange(!mode)
    }

    /**其他模式*/
    fun onAncOtherChange(mode: Boolean) {
        ancModeOther.value =
            if (mode) ResourceUtils.getString(R.string.string_status_open) else ResourceUtils.getString(
                R.string.string_status_close
            )
    }
}
