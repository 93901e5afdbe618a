@file:JvmName("ActivityBinding")

package com.welnovo.yipro.utilities.kotterknife

import android.app.Activity
import android.view.View
import kotlin.properties.ReadOnlyProperty

/**
 * The same binding as Activity.bindView, written as a plain call: bindView(this, R.id.x).
 */
fun <V : View> bindView(activity: Activity, id: Int): ReadOnlyProperty<Activity, V> = activity.bindView(id)
