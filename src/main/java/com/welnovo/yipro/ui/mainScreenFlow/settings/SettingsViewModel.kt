/*
 * Loads the option strings from app resources once at construction and exposes them as read-only
 * LiveData.
 */
package com.welnovo.yipro.ui.mainScreenFlow.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welnovo.yipro.R

class SettingsViewModel(application: Application): AndroidViewModel(application) {

    private val _items = MutableLiveData<Array<String>>()
    val items: LiveData<Array<String>> = _items

    init {
        // Setting value directly must happen on the main thread; observers that attach later still
        // receive this array.
        this._items.value = getApplication<Application>().resources.getStringArray(R.array.app_options_array)
    }


}
