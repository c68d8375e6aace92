/*
 * Captures the generic type List<SupportBean> so Gson can deserialize a JSON array into that list.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

private class BtsInfo12SupportTypeToken : TypeToken<List<SupportBean>>()
