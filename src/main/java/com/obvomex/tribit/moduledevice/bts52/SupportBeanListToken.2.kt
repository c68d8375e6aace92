package com.obvomex.tribit.moduledevice.bts52

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

/**
 * Subclassing keeps the List<SupportBean> type for Gson, which erasure would otherwise lose.
 */
class SupportBeanListToken : TypeToken<List<SupportBean>>()
