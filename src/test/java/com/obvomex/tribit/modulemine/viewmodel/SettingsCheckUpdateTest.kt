/*
 * Calls onHttpSuccess of ViewModelSettingsCheckUpdate directly, with an answer whose latest
 * version code equals the installed app's. The stored last check time is first reset to 0, so the
 * daily check counts as due. The settings model must then set noVersion to 1 and leave
 * updateResult unset.
 */
package com.obvomex.tribit.modulemine.viewmodel

import com.obvomex.tool.utils.AppUtils
import com.obvomex.tool.utils.SPUtils
import com.obvomex.tribit.bean.AppVersionBean
import com.obvomex.tribit.bean.BaseData
import com.obvomex.tribit.bean.LastUpgradeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings' update check when the server asks for a daily check. */
@RunWith(RobolectricTestRunner::class)
class SettingsCheckUpdateTest {
    @Test
    fun aCurrentAppIsToldItIsLatestWhenTheDailyCheckIsDue() {
        SPUtils.getInstance().put("app_last_update_check", 0L)
        val latest = LastUpgradeInfo("", "", "", "", "", "", "", "", 0, 1, "", "", 1, 0, 0,
            AppUtils.getAppVersionCode(), "")
        val answer = BaseData<AppVersionBean>().apply {
            datas = AppVersionBean("", "", "", "", "", "", "", 0, latest, "", 0, "", "", "", "")
        }
        val settings = ViewModelSettings()
        // The results of the check land on the settings model passed to the constructor, which is
        // where the asserts read them.
        ViewModelSettingsCheckUpdate(false, settings).onHttpSuccess(answer)
        assertEquals(1, settings.noVersion.value)
        assertNull(settings.updateResult.value)
    }
}
