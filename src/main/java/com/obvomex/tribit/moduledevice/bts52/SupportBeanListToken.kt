package com.obvomex.tribit.moduledevice.bts52

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

/**
 * 类型令牌定义（Kotlin语法）
 */
private class SupportBeanListToken : TypeToken<List<SupportBean>>()
