/*
 * Keeps one fixed string in private MutableLiveData and exposes it to observers only as read-only
 * LiveData.
 */
package com.welnovo.yipro.ui.mainScreenFlow.media

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DashboardViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "This is dashboard Fragment"
    }
    val text: LiveData<String> = _text
}
