/*
 * Gives Gson the generic List<SupportBean> type needed to parse a JSON array.
 */
package com.obvomex.tribit.moduledevice.fragment

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

class BtsSupportBeanTypeToken: TypeToken<List<SupportBean>>() {
}
