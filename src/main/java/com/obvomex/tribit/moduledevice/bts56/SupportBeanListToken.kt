/*
 * Captures List<SupportBean> as a generic type for Gson to deserialize lists.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

class SupportBeanListToken : TypeToken<List<SupportBean>>()
