/*
 * Gives Gson the full List<SupportBean> type, which erasure would otherwise hide at runtime.
 */
package com.obvomex.tribit.moduledevice.bth101

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

class EarInfo101ActivityInitObserverTypeToken : TypeToken<List<SupportBean>>()
