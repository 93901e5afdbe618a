package com.welnovo.yipro.ui.mainScreenFlow.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnovo.yipro.R

/**
 * The FAQ and About destinations: a page showing the "text" argument of its destination.
 */
class InfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_info, container, false)
        view.findViewById<TextView>(R.id.text).text = arguments?.getString("text")
        return view
    }
}
