package com.obvomex.tribit.moduledevice.activity

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

/**
 * SupportBeanList的TypeToken
 */
class SupportBeanListTypeToken: TypeToken<List<SupportBean>>() {

}
