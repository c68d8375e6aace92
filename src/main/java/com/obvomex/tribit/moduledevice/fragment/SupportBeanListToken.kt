package com.obvomex.tribit.moduledevice.fragment

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

/**
 * SupportBean列表类型Token
 */
class SupportBeanListToken : TypeToken<List<SupportBean>>()
