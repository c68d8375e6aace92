/*
 * WorkManager worker that reads the optional "action" string from its input data and logs it. It
 * returns Result.failure() for every action, including a missing one.
 */
package com.obvomex.tribit.utils.telvaza

import android.content.Context
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.work.Worker
import androidx.work.WorkerParameters

@StabilityInferred(parameters = 0)
class ApsWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        val action = inputData.getString("action")
        Log.d("ApsWorker", "Do ${action}")
        // 当前不支持任何action
        Log.d("ApsWorker", "Unsupported action ${action}")
        return Result.failure()
    }
}
