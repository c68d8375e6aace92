/*
 * Holds a changed flag and the gesture mode that PostUiModeListener sets after a successful save.
 */
package com.obvomex.tribit.moduledevice.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelUiMode : ViewModel() {

    val isChanged = MutableLiveData<Boolean>()

    val getMode = MutableLiveData<Int>()

}
