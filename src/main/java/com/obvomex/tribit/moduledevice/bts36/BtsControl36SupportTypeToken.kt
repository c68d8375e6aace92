package com.obvomex.tribit.moduledevice.bts36

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

/**
 * 获取功能支持bean
 */
internal val btsControl36SupportTypeToken = object : TypeToken<List<SupportBean>>() {}
