/*
 * Decides, from a version check response, whether ViewModelSettings should offer an upgrade or
 * report that the app is current. It resets UpdateUtils.hasNewVersion, asks UpdateUtils.needUpdate
 * about the returned data, and, when the check period is 1, limits the offer to once a day using a
 * stored timestamp. The outcome goes to updateResult or noVersion on the settings model.
 */
package com.obvomex.tribit.modulemine.viewmodel

import com.hjq.http.listener.OnHttpListener
import com.obvomex.commondialog.util.DialogManager
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.utils.UpdateUtils

class ViewModelSettingsCheckUpdate(private val isFromMainActivity:Boolean,private val settings: ViewModelSettings) :
    OnHttpListener<BaseData<AppVersionBean>> {
    override fun onHttpSuccess(result: BaseData<AppVersionBean>) {
        // Cleared before every evaluation; this class never sets it back to true.
        UpdateUtils.hasNewVersion = false
        if (result.resp_code == 0) {
            if (result.datas != null) {
                var needUpdate = UpdateUtils.needUpdate(result.datas)
                //1为一天检查一次
                if (result.datas.lastUpgradeInfo?.upgradeCheckPeriod == 1){
                    //如果上次更新弹窗的时间仍小于一天，就不提示更新
                    val lastUpdateTime = SPUtils.getInstance().getLong("app_last_update_check",0)
                    val interval = System.currentTimeMillis() - lastUpdateTime
                    // e.g. a check 20 hours after the stored time gives an interval below
                    // 86,400,000 ms, so there is no offer. After 25 hours the offer is made and
                    // the timestamp is reset to now. The timestamp moves only when an offer is
                    // made.
                    needUpdate = if (needUpdate && interval > 24*60*60*1000){
                        //大于一天，就把时间更新一下
                        SPUtils.getInstance().put("app_last_update_check",System.currentTimeMillis())
                        true
                    }else {
                        false
                    }
                }

                //不是从主页检查的，每次都需要提示已经是最新版本了
                if (!needUpdate ){//已是最新版本
                    // A check from the main activity stays silent when nothing is new; other
                    // callers get noVersion set to 1.
                    if (!isFromMainActivity){
                        settings.noVersion.value = 1
                        return
                    }

                }else{
                    result.datas.lastUpgradeInfo?.let {
                        settings.updateResult.value = it
                    }
                }
                return
            }
        }
        // A non-zero code or empty data counts as no new version, whichever caller asked.
        settings.noVersion.value = 1
    }

    override fun onHttpFail(e: Throwable) {
        e.printStackTrace()
        DialogManager.dismissAllDialog()
    }
}
