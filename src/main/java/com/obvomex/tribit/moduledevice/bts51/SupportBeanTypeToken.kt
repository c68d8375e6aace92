/*
 * Gson TypeToken that captures List<SupportBean> for deserializing generic lists.
 */
package com.obvomex.tribit.moduledevice.bts51

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

class SupportBeanTypeToken : TypeToken<List<SupportBean>>()
