/*
 * Holds hearing-test screen state as LiveData and an ObservableBoolean for a view to observe.
 * Setters push values in, and the getters return the same objects as read-only LiveData.
 */
package com.obvomex.tribit.modulesound.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelHearingTest : ViewModel() {
    var userInfo: MutableLiveData<Any>  = MutableLiveData()
    var continueEnable: ObservableBoolean = ObservableBoolean(false)
    val deviceList = MutableLiveData<ArrayList<*>>()
    val visibility = MutableLiveData<Int>()
    var userInput: MutableLiveData<Boolean> = MutableLiveData()
    private var shouldUpdateView:MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The value is set with postValue, so this can be called off the main thread, and observers
     * receive it later on the main thread.
     */
    fun setUserInput(isEnabled:Boolean){
        userInput.postValue(isEnabled)
    }
    fun getCalibrationResult(): LiveData<Boolean> {
        return userInput
    }

    /**
     * Only true is ever written. A false call leaves the previous value, so observers of
     * updateView never receive false from here.
     */
    fun shouldUpdateView(isUpdate:Boolean){
        if (isUpdate){
            shouldUpdateView.value = isUpdate
        }
    }

    fun updateView(): LiveData<Boolean> {
        return shouldUpdateView
    }

    fun setDevices(list: ArrayList<*>){
        deviceList.value = list
    }

    fun setProgressVisibility(vStatus:Int){
        visibility.postValue(vStatus)
    }

}
