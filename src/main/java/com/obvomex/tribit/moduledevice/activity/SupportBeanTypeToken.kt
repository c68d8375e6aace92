package com.obvomex.tribit.moduledevice.activity

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

/**
 * SupportBean类型
 */
class SupportBeanTypeToken : TypeToken<List<SupportBean>>()
