/*
 * Plays the camera's live video in a SurfaceView through LibVLC, with a loading overlay and a
 * recording timer drawn over it. Playback can start on resume or on viewfinder and streaming start
 * events, but only after openStream has set initialized and only while the host reports camera
 * Wi-Fi. It is torn down when the surface is destroyed, on stop events, on disconnect and in
 * onDestroy. Camera events come through the default EventBus, which the fragment is registered
 * with only between onResume and onPause. Recording starts a self-rescheduling one-second handler
 * loop that asks the camera for the elapsed time and shows it as mm:ss.
 */
package com.welnovo.yipro.ui.dashboardFlow

import android.app.Fragment
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welnovo.yipro.R
import com.welnovo.yipro.ui.shared.BaseActivity
import com.welnovo.yipro.utilities.kotterknife.bindView
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.camera.YiActionCameraCallback
import com.welnovo.yipro.yiacitonapi.events.BurstCaptureReadyEvent
import com.welnovo.yipro.yiacitonapi.events.CameraDisconnectedEvent
import com.welnovo.yipro.yiacitonapi.events.CameraStatusEvent
import com.welnovo.yipro.yiacitonapi.events.PhotoCaptureReadyEvent
import com.welnovo.yipro.yiacitonapi.events.StartPhotoCaptureEvent
import com.welnovo.yipro.yiacitonapi.events.StartVideoRecordEvent
import com.welnovo.yipro.yiacitonapi.events.TimelapseContReady
import com.welnovo.yipro.yiacitonapi.events.VideoRecordReadyEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

import org.json.JSONException
import org.json.JSONObject

class CameraStreamFragment : Fragment() {

    private val progressContainer: View by bindView(R.id.progressContainer)
    private val videoInfoContainer: View by bindView(R.id.videoInfoContainer)

    private val videoInfoText: TextView by bindView(R.id.descTextView)
    private val videoLengthText: TextView by bindView(R.id.timeTextView)

    private var libvlc: LibVLC? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stays false until openStream is called, and until then createPlayer returns at once, so
     * neither resume nor status events can start playback.
     */
    private var initialized = false

    private var surfaceView: SurfaceView? = null
    private var surfaceHolder: SurfaceHolder? = null

    private val handler = Handler()
    var recordTime = 0
    /**
     * Cleared in onPause, so the timer loop keeps rescheduling while paused but stops querying the
     * camera.
     */
    var shouldGetCameraTime = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_camera_stream, container, false)

        surfaceView = view.findViewById(R.id.cameraSurfaceView)

        surfaceHolder = surfaceView!!.holder
        // Fixes the surface buffer at 640x480 whatever size the view is laid out at.
        surfaceHolder?.setFixedSize(640, 480)
        surfaceHolder?.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {}

            // The player is released with its surface, and the next resume or start event builds a
            // new one.
            override fun surfaceDestroyed(holder: SurfaceHolder?) {
                println("Surface destroyed")
                releasePlayer()
            }

            override fun surfaceCreated(holder: SurfaceHolder?) {
                println("Surface created")
            }
        })

        return view
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        // Re-enables the polling that onPause turned off; any pending timer loop resumes querying
        // on its next tick.
        shouldGetCameraTime = true
        startDefaultPlayer()
    }

    override fun onPause() {
        super.onPause()
        shouldGetCameraTime = false
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the record timer chain.
        handler.removeCallbacksAndMessages(null)
        releasePlayer()
    }

    fun showLoader(alpha: Float) {
        progressContainer.animate().setDuration(100).alpha(alpha).start()
    }

    private fun createPlayer(media: String) {
        if (!initialized) return
        // LibVLC and the player are built once and reused until releasePlayer nulls both.
        if (mediaPlayer == null || libvlc == null) {
            val options = ArrayList<String>()
            options.add("-vvv")
            options.add("--file-caching=5000")
            options.add("--network-caching=200")
            options.add("--drop-late-frames")
            options.add("--skip-frames")
            options.add("--live-caching=5000")
            libvlc = LibVLC(options)
            mediaPlayer = MediaPlayer(libvlc)
        }
        try {
            val vout = mediaPlayer!!.vlcVout
            // Attached views mean a stream is already set up, so returning here keeps repeated
            // resume or start events from replacing the media.
            if (vout.areViewsAttached()) {
                return
            }
            vout.setVideoView(surfaceView)
            vout.attachViews()
            mediaPlayer?.setEventListener(object : MediaPlayer.EventListener {
                override fun onEvent(event: MediaPlayer.Event) {
                    if (event.type == MediaPlayer.Event.Playing) {
                        showLoader(0f)
                    }

                    if (event.type == MediaPlayer.Event.Stopped) {
                        Log.d("vlc", "VLC Stopped")
                        showLoader(100f)
                    }
                }
            })
            resizeSurface(640, 420)

            // Frees the previous Media before assigning the new one.
            mediaPlayer?.media?.release()
            val liveStream = Media(libvlc, Uri.parse(media))
            liveStream.setHWDecoderEnabled(true, false)
            liveStream.addOption(":network-caching=150")
            liveStream.addOption(":clock-jitter=0")
            liveStream.addOption(":clock-synchro=0")
            liveStream.addOption(":drop-late-frames")
            liveStream.addOption(":skip-frames")
            mediaPlayer?.media = liveStream
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mediaPlayer?.play()
    }

    private fun resizeSurface(videoWidth: Int, videoHeight: Int) {
        // Fits the video inside the display while keeping its ratio. For example, 640x420 (about
        // 1.52) on a 1920x1080 display (about 1.78) is narrower than the screen, so height becomes
        // 1080 and width becomes 1.5238 × 1080 = 1645.
        val videoRatio = videoWidth.toFloat() / videoHeight.toFloat()
        val displayWidth = activity.windowManager.defaultDisplay.width
        val displayHeight = activity.windowManager.defaultDisplay.height
        val screenRatio = displayWidth.toFloat() / displayHeight.toFloat()
        val layoutParams = surfaceView!!.layoutParams
        if (videoRatio > screenRatio) {
            layoutParams.width = displayWidth
            layoutParams.height = (displayWidth.toFloat() / videoRatio).toInt()
        } else {
            layoutParams.width = (videoRatio * displayHeight.toFloat()).toInt()
            layoutParams.height = displayHeight
        }
        surfaceView?.layoutParams = layoutParams
    }


    private fun startDefaultPlayer() {
        // Nothing is started unless the device is on the camera's Wi-Fi.
        if ((activity as BaseActivity).isConnectedToCameraWiFi()) {
            createPlayer(Camera.liveStreamURL)
        }
    }

    fun releasePlayer() {
        // The player is freed before the LibVLC instance it was built from, and nulling both lets
        // createPlayer make fresh ones.
        mediaPlayer?.stop()
        mediaPlayer?.vlcVout?.detachViews()
        mediaPlayer?.release()
        libvlc?.release()
        libvlc = null
        mediaPlayer = null
    }

    fun openStream(videoUri: String) {
        // Enables createPlayer from now on. The URI given here is used once, while later restarts
        // use Camera.liveStreamURL.
        initialized = true
        createPlayer(videoUri)
    }

    fun startVideoRecord() {
        val text = if (videoState == CameraActivity.VideoState.SINGLE) {
            getString(R.string.rec_video)
        } else {
            getString(R.string.rec_timelapse)
        }
        recordTime = 0
        // Drops any pending tick so that only one timer loop runs.
        handler.removeCallbacksAndMessages(null)
        startTimer()
        videoInfoText.text = text
        videoInfoContainer.visibility = View.VISIBLE
        // Shows 00:00 straight away rather than waiting for the first poll.
        updateRecordLabel()
    }

    private val videoState: CameraActivity.VideoState
        get() = (this.activity as CameraActivity).videoState

    // Polls the camera for the current record time every second
    internal fun startTimer() {
        // Reschedules itself after every tick, whether or not polling is enabled, so only
        // removeCallbacksAndMessages ends the loop.
        handler.postDelayed({
            if (shouldGetCameraTime) {
                Camera.current.getRecordTime(object : YiActionCameraCallback {
                    override fun handleResponse(json: JSONObject?) {
                        try {
                            // A null response counts as zero, while a missing or non-integer
                            // "param" keeps the previous value.
                            recordTime = json?.getInt("param") ?: 0
                            updateRecordLabel()
                        } catch (ignored: JSONException) {

                        }

                    }
                })
            }
            startTimer()
        }, 1000)
    }

    internal fun updateRecordLabel() {
        // For example, 125 seconds gives mins 2 and secs 5, shown as 02:05; minutes above 99 are
        // shown in full.
        val mins = Math.floor(recordTime.toDouble() / 60).toInt()
        val secs = recordTime % 60
        val timeStr = "${mins.toString().padStart(2, '0')}:${secs.toString().padStart(2, '0')}"
        videoLengthText.text = timeStr
    }

    private fun stopStartVideoRecord() {
        videoInfoContainer.visibility = View.GONE
        // Stops the timer loop that startVideoRecord began.
        handler.removeCallbacksAndMessages(null)
        recordTime = 0
    }

    @Subscribe
    fun onEvent(event: CameraDisconnectedEvent) {
        releasePlayer()
    }

    @Subscribe
    fun onEvent(event: CameraStatusEvent) {
        // Viewfinder and streaming events are handled alike: start plays and stop releases.
        if (event.type == "vf_start") {
            startDefaultPlayer()
        }
        if (event.type == "vf_stop") {
            releasePlayer()
        }
        if (event.type == "streaming_start") {
            startDefaultPlayer()
        }
        if (event.type == "streaming_stop") {
            releasePlayer()
        }
    }

    @Subscribe
    fun onEvent(event: StartVideoRecordEvent) {
        showLoader(0f)
        startVideoRecord()
    }

    @Subscribe
    fun onEvent(event: StartPhotoCaptureEvent) {
        // Shows the overlay fully opaque while a photo is taken, and the ready events below hide
        // it again.
        showLoader(1f)
    }

    @Subscribe
    fun onEvent(event: PhotoCaptureReadyEvent) {
        showLoader(0f)
    }

    @Subscribe
    fun onEvent(event: VideoRecordReadyEvent) {
        showLoader(0f)
        stopStartVideoRecord()
    }

    @Subscribe
    fun onEvent(event: BurstCaptureReadyEvent) {
        showLoader(0f)
    }

    @Subscribe
    fun onEvent(event: TimelapseContReady) {
        showLoader(0f)
    }
}
