/*
 * Shows one of three camera panels (not connected, connecting, connected) and routes its buttons
 * to onboarding, the media browser, camera control or a disconnect. The initial state comes from
 * HomeViewModel's LiveData, but that value is fixed when the model is created, so onResume
 * re-reads Camera.isConnected and the EventBus handlers keep the panels current afterwards. The
 * fragment is registered on the bus only between onResume and onPause, so events posted while it
 * is paused are not delivered to it.
 */
package com.welnovo.yipro.ui.mainScreenFlow.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.welnovo.yipro.R
import com.welnovo.yipro.ui.dashboardFlow.CameraActivity
import com.welnovo.yipro.ui.filesFlow.FilesActivity
import com.welnovo.yipro.ui.shared.executeAfter
import com.welnovo.yipro.ui.shared.getBaseActivity
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.events.CameraConnectedEvent
import com.welnovo.yipro.yiacitonapi.events.CameraDisconnectedEvent
import com.welnovo.yipro.yiacitonapi.events.ConfigEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : Fragment() {

    private lateinit var connectButton: Button
    private lateinit var homeViewModel: HomeViewModel
    private lateinit var notConnectedView: View
    private lateinit var connectedView: View
    private lateinit var connectingView: View

    private lateinit var controlCameraButton: Button
    private lateinit var openMediaButton: Button
    private lateinit var cameraName: TextView
    private lateinit var disconnectButton: Button
    private lateinit var cameraImage: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        val root = inflater.inflate(R.layout.fragment_home, container, false)

        notConnectedView = root.findViewById(R.id.not_connected_container)
        connectButton = root.findViewById(R.id.addCamera)
        connectedView = root.findViewById(R.id.connected_container)
        connectingView = root.findViewById(R.id.connecting_container)

        controlCameraButton = root.findViewById(R.id.control_camera)
        openMediaButton = root.findViewById(R.id.view_media)
        cameraName = root.findViewById(R.id.camera_name)
        disconnectButton = root.findViewById(R.id.disconnect_camera)
        cameraImage = root.findViewById(R.id.camera_image)

        // Uses the fragment as lifecycle owner, so delivery stops once it is destroyed.
        homeViewModel.isCameraConnected.observe(this, Observer {
            setCameraConnected(it)
        })

        connectButton.setOnClickListener {
            // getBaseActivity can return null, in which case the click does nothing.
            val baseActivity = getBaseActivity(this)
            baseActivity?.openOnboarding()
        }

        openMediaButton.setOnClickListener {
            val intent = Intent(activity, FilesActivity::class.java)
            startActivity(intent)
        }

        controlCameraButton.setOnClickListener {
            val intent = Intent(activity, CameraActivity::class.java)
            startActivity(intent)
        }

        disconnectButton.setOnClickListener {
            Camera.current.disconnect()
        }

        return root
    }

    override fun onResume() {
        super.onResume()
        // Must stay paired with the unregister in onPause, because EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this)
        setCameraConnected(Camera.isConnected())
        val baseActivity = getBaseActivity(this)
        if (baseActivity != null) {
            // A connection is started here only when the base activity exists and
            // isConnectedToCameraWiFi returns true.
            if (baseActivity.isConnectedToCameraWiFi()) {
                Camera.current.connect()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Connected clears the connecting panel and fills in the camera's name and image; not
     * connected leaves the connecting panel as it is, so callers that end a connection attempt
     * also call setCameraConnecting(false).
     */
    private fun setCameraConnected(connected: Boolean) {
        if (connected) {
            setCameraConnecting(false)
            notConnectedView.visibility = GONE
            connectedView.visibility = VISIBLE
            cameraName.text = Camera.cameraName
            cameraImage.setImageResource(Camera.cameraImage)
        } else {
            notConnectedView.visibility = VISIBLE
            connectedView.visibility = GONE
        }
    }

    private fun setCameraConnecting(connecting: Boolean) {
        if (connecting) {
            connectingView.visibility = VISIBLE
        } else {
            connectingView.visibility = GONE
        }
    }

    /**
     * Runs on the main thread whatever thread posted the event, so views can be touched directly.
     * A connected event first shows the connecting panel; the block handed to executeAfter with
     * 1000L then re-reads Camera.isConnected instead of assuming success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CameraConnectedEvent) {
        setCameraConnecting(true)

        executeAfter(this, {
            setCameraConnected(Camera.isConnected())
        }, 1000L)
    }

    /**
     * A config event is taken as proof the camera is connected, so the panels switch without
     * querying Camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConfigEvent) {
        setCameraConnecting(false)
        setCameraConnected(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CameraDisconnectedEvent) {
        // setCameraConnected(false) does not hide the connecting panel, hence the explicit second
        // call.
        setCameraConnected(false)
        setCameraConnecting(false)
    }
}
