package com.welnovo.yipro.ui.mainScreenFlow.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnovo.yipro.R

/**
 * The FAQ and About destinations: a page showing the string resource in its "text" argument.
 */
class InfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_info, container, false)
        arguments?.getInt("text")?.let { view.findViewById<TextView>(R.id.text).setText(it) }
        return view
    }
}
