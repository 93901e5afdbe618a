/*
 * Exposes the camera's connection state to HomeFragment as read-only LiveData, seeded once from
 * Camera.isConnected when the model is created.
 */
package com.welnovo.yipro.ui.mainScreenFlow.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.welnovo.yipro.yiacitonapi.Camera

class HomeViewModel : ViewModel() {

    private val _connected = MutableLiveData<Boolean>().apply {
        value = Camera.isConnected()
    }

    val isCameraConnected: LiveData<Boolean> = _connected
}
