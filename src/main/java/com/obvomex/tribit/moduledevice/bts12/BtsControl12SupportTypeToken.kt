/*
 * Gson TypeToken subclass that captures List<SupportBean>, so the generic type survives erasure
 * during deserializing.
 */
package com.obvomex.tribit.moduledevice.bts12

import com.google.gson.reflect.TypeToken
import com.obvomex.tribit.bean.SupportBean

class BtsControl12SupportTypeToken: TypeToken<List<SupportBean>>() {
}
