/*
 * Captures the generic type List<SupportBean> so Gson can deserialize JSON into that list.
 */
package com.obvomex.tribit.moduledevice.activity

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

internal class EarInfoNewActivityInitObserverTypeToken : TypeToken<List<SupportBean>>()
