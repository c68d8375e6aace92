/*
 * Captures the List<SupportBean> type for Gson, keeping the element type despite erasure.
 */
package com.obvomex.tribit.moduledevice.bts56

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

class SupportBeanListTypeToken : TypeToken<List<SupportBean>>()
