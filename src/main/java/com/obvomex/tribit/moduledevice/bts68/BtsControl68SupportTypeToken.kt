/*
 * Keeps the full generic type List<SupportBean?> so that Gson can deserialize a JSON list into it.
 */
package com.obvomex.tribit.moduledevice.bts68

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

internal class BtsControl68SupportTypeToken :
    TypeToken<List<SupportBean?>?>()
