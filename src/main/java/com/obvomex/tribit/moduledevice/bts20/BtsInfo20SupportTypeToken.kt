/*
 * Gson type token that captures List<SupportBean> for generic deserialization.
 */
package com.obvomex.tribit.moduledevice.bts20

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

class BtsInfo20SupportTypeToken : TypeToken<List<SupportBean>>()
