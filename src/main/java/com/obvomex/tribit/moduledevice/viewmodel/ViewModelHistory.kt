/*
 * Holds the device upgrade history list that UpgradeHistoryListener fills from the server.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvomex.tribit.bean.UpgradeBean

class ViewModelHistory:ViewModel() {

    val upgradeHistory=MutableLiveData<List<UpgradeBean>>()

}
