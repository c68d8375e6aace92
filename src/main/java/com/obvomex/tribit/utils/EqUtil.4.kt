package com.obvomex.tribit.utils

import android.text.TextUtils
import com.obvomex.tool.utils.ResourceUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.R
import com.obvomex.tribit.bean.DeviceInfo
import com.obvomex.tribit.bean.EqualizerBean
import java.util.Collections

object EqUtil {

    @JvmField
    val EqNameSet = HashSet<String>()

    /**
     * Returns the custom label followed by the highest existing number plus one; numbers 1 and 3
     * give label+4, and an empty list gives label+1.
     */
    fun getUnnameEq(eqs: ArrayList<EqualizerBean>): String {
        var num = 0
        if (eqs.isNotEmpty()) {
            for (eq in eqs) {
                if (eq.customName.contains(ResourceUtils.getString(R.string.equalizer_custom))) {
                    val name = eq.customName.split("-")
                    // Any name containing the custom label must have the form "<label>-<n>"; a
                    // name with no "-" or a non-numeric part after it makes parseInt throw.
                    val no = Integer.parseInt(name[1])
                    if (no>num){
                        num=no
                    }
                }
            }
        }
        num += 1

        return ResourceUtils.getString(R.string.equalizer_custom)+num
    }

    fun updateFreq(device: DeviceInfo, it: List<EqualizerBean>) {
        val customFreq = EqUtil.getCustomFreq(device.blueName)
        // Sorts the caller's list in place by EqualizerBean's natural order.
        Collections.sort(it)
        for (eqBean in it) {
            when (eqBean.types) {
                1 -> {
                    val eqName = EqUtil.getEqName(device.blueName,eqBean.types)
                    eqBean.customName = eqName
                    eqBean.freqs=getEqData(device.blueName,eqBean.types).toList() as ArrayList<Int>
                }
                //自定义断点
                3 -> {
                    val freqs = SPUtils.getInstance().getString("eq_custom" + device.blueName, "")
                    val name = EqUtil.getEqName(device.blueName,eqBean.types)
                    eqBean.customName = name
                    // Keeps the existing ordinate when no custom string is saved for this device.
                    if (!TextUtils.isEmpty(freqs)) {
                        eqBean.ordinate = freqs
                    }
                    eqBean.freqs = customFreq.toList() as ArrayList<Int>
                }
                in 4..30 -> {
                    val eqName = EqUtil.getEqName(device.blueName,eqBean.types)
                    eqBean.customName = eqName
                    eqBean.freqs=getEqData(device.blueName,eqBean.types).toList() as ArrayList<Int>
                }
                else -> eqBean.freqs = customFreq.toList() as ArrayList<Int>
            }
            eqBean.abscissa=getEqGainString(device.blueName,eqBean)
            if(!EqNameSet.contains(eqBean.customName)){
                EqUtil.addEqName(eqBean.customName)
            }
        }
    }

}
