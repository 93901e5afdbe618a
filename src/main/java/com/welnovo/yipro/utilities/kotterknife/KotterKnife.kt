package com.welnovo.yipro.utilities.kotterknife

import android.app.Activity
import android.app.Fragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import androidx.fragment.app.DialogFragment as SupportDialogFragment
import androidx.fragment.app.Fragment as SupportFragment

/**
 * Lazy view binding: the view is looked up on first read and kept. Reading before the view exists
 * throws IllegalStateException naming the missing id.
 */
fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
    Lazy { _: Activity, _ -> findViewById<V>(id) }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
    Lazy { fragment: Fragment, _ -> fragment.view?.findViewById<V>(id) }

fun <V : View> SupportFragment.bindView(id: Int): ReadOnlyProperty<SupportFragment, V> =
    Lazy { fragment: SupportFragment, _ -> fragment.view?.findViewById<V>(id) }

/**
 * A dialog fragment's views live in its dialog, which setupDialog fills.
 */
fun <V : View> SupportDialogFragment.bindView(id: Int): ReadOnlyProperty<SupportDialogFragment, V> =
    Lazy { fragment: SupportDialogFragment, _ -> fragment.dialog?.findViewById<V>(id) ?: fragment.view?.findViewById<V>(id) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    Lazy { holder: RecyclerView.ViewHolder, _ -> holder.itemView.findViewById<V>(id) }

private class Lazy<T, V>(private val finder: (T, KProperty<*>) -> V?) : ReadOnlyProperty<T, V> {
    private var value: V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == null) {
            value = finder(thisRef, property)
                ?: throw IllegalStateException("View for '${property.name}' not found.")
        }
        return value!!
    }
}
