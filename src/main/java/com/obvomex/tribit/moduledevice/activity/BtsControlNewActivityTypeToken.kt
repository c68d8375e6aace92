/*
 * Captures the full generic type List<SupportBean> for Gson, which erasure would otherwise lose.
 */
package com.obvomex.tribit.moduledevice.activity

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

private class BtsControlNewActivityTypeToken : TypeToken<List<SupportBean>>()
