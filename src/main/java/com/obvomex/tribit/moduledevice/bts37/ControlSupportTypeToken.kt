/*
 * Captures the generic List<SupportBean?>? type for Gson, since a plain class literal loses its
 * type argument to erasure.
 */
package com.obvomex.tribit.moduledevice.bts37

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

internal class ControlSupportTypeToken : TypeToken<List<SupportBean?>?>() {
}
