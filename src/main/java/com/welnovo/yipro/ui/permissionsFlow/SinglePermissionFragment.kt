/*
 * One pager page that shows a permission group's rationale and icon, with a button that starts the
 * request. newInstance stores the request in the arguments bundle, onCreate reads it back, and
 * onCreateView binds it to the layout. The host activity must implement
 * OnFragmentInteractionListener. It is held only between onAttach and onDetach, and the button
 * forwards the stored permissions to it.
 */
package com.welnovo.yipro.ui.permissionsFlow

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnovo.yipro.R

/**
 * Bundle keys; newInstance writes with them and onCreate reads with them, so both must use the
 * same ones.
 */
private const val ARG_PERMISSION = "ARG_PERMISSION"
private const val ARG_RATIONALE = "ARG_RATIONALE"
private const val ARG_ICON = "ARG_ICON"

class SinglePermissionFragment : Fragment() {
    private var permission: Array<out String>? = null
    private var rationale: String? = null
    private var icon: Int? = null
    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            permission = it.getStringArray(ARG_PERMISSION)
            rationale = it.getString(ARG_RATIONALE)
            // getInt returns 0 for a missing key rather than null.
            icon = it.getInt(ARG_ICON)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_single_permission, container, false)
        val text: TextView = view.findViewById(R.id.message)
        val imageView: ImageView = view.findViewById(R.id.icon)
        // -1 is the default that means no icon, which leaves the layout's own image in place.
        if (icon != null && icon != -1) {
            imageView.setImageResource(icon!!)
        }
        val button: Button = view.findViewById(R.id.action_button)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Always reports true; a click while no listener is attached is dropped.
                listener?.permissionGranted(permission, true)
            }
        })
        text.text = rationale
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // Fails at attach time when the host cannot receive button clicks.
            throw RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun permissionGranted(permission: Array<out String>?, granted: Boolean?)
    }

    companion object {
        @JvmStatic
        fun newInstance(permissionRequest: PermissionRequest) =
                SinglePermissionFragment().apply {
                    arguments = Bundle().apply {
                        putStringArray(ARG_PERMISSION, permissionRequest.permissions)
                        putString(ARG_RATIONALE, permissionRequest.rationale)
                        putInt(ARG_ICON, permissionRequest.icon)

                    }
                }
    }
}
