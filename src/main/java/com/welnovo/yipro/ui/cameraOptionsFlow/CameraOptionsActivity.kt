/*
 * Shows a list of camera settings under a toolbar and opens a details screen for the one the user
 * taps. onCreate builds the list and adapter first, then asks the camera to load its config. The
 * adapter re-reads the config on every resume and whenever a ConfigEvent reaches the subscriber.
 * Taps come back through CameraOptionsListCallback. The details screen opens at once when the
 * factory knows choices for the param; otherwise it opens only after a camera query reports the
 * param as settable.
 */
package com.welnovo.yipro.ui.cameraOptionsFlow

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welnovo.yipro.R
import com.welnovo.yipro.ui.shared.BaseActivity
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.events.ConfigEvent
import com.welnovo.yipro.yiacitonapi.yiaction2k.CameraOptionsFactory
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.GetSingleConfigChoicesCommand

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class CameraOptionsActivity : BaseActivity() {

    private val recyclerView: RecyclerView by bindView(R.id.optionsRecyclerView)
    /**
     * Null until initRecyclerView runs, so the ?. calls in onResume and handleConfigChange do
     * nothing before the list exists.
     */
    private var optionsAdapter: CameraOptionsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_options)
        initBaseToolbar(getString(R.string.camera_options))
        // The adapter is created before loadConfig is requested, so a ConfigEvent that follows
        // finds a non-null optionsAdapter to refresh.
        initRecyclerView()
        Camera.current.loadConfig()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the rows from the current Camera.configMap and grouping each time the screen
        // returns to the foreground.
        optionsAdapter?.dataChanged()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this@CameraOptionsActivity)
        optionsAdapter = CameraOptionsAdapter(
            this@CameraOptionsActivity,
            object : CameraOptionsListCallback {
                override fun itemClicked(position: Int, param: String) {
                    showDetailsActivity(param)
                }
            })
        recyclerView.adapter = optionsAdapter
    }

    private fun showDetailsActivity(param: String) {

        val intent = Intent(this, CameraOptionDetailsActivity::class.java)

        // Params with choices known locally skip the camera round trip.
        if (CameraOptionsFactory.getOptionsForParam(param).isNotEmpty()) {
            intent.putExtra("param", param)
            startActivity(intent)
        } else {

            // only open the details screen if the camera reports the option as settable
            val command = object : GetSingleConfigChoicesCommand(param) {
                override fun handleResponse(json: JSONObject) {
                    // org.json getString throws if "permission" is absent. Any other value leaves
                    // the user on this screen with no feedback.
                    if (json.getString("permission") == "settable") {
                        intent.putExtra("param", param)
                        startActivity(intent)
                    }
                }
            }

            // handleResponse runs when the answer arrives, reusing the intent and param captured
            // above.
            yiActionApi.executeCommand(command)
        }
    }

    /**
     * Redraws the list with the latest config whenever a ConfigEvent is delivered.
     */
    @Subscribe
    fun handleConfigChange(event: ConfigEvent) {
        optionsAdapter?.dataChanged()
    }
}
