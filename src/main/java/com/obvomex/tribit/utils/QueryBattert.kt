/*
 * Lazily creates one QueryBattert on the IO dispatcher through the suspend getInstance, and caches
 * it in a volatile field for later calls.
 */
package com.obvomex.tribit.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryBattert {
    companion object {
        @Volatile
        private var instance: QueryBattert? = null

        suspend fun getInstance() = withContext(Dispatchers.IO) {
            instance ?: createInstance().also { instance = it }
        }

        suspend fun createInstance(): QueryBattert {
            return QueryBattert()
        }
    }

}
