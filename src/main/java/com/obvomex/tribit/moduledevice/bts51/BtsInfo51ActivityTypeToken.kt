/*
 * Captures the generic type List<SupportBean> so Gson can deserialize such lists.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

internal class BtsInfo51ActivityTypeToken : TypeToken<List<SupportBean>>() {
}
