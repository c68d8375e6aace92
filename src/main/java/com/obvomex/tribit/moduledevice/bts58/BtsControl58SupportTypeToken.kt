package com.obvomex.tribit.moduledevice.bts58

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

/**
 * 设备支持的功能列表的类型
 */
class BtsControl58SupportTypeToken : TypeToken<List<SupportBean?>?>()
