// Stand-in for libVLC's MediaPlayer (see LibVLC.kt): play and stop report Playing and Stopped
// through the event listener; no frame is decoded.
package org.videolan.libvlc

import android.view.SurfaceView

class MediaPlayer(val libVLC: LibVLC?) {
    class Event(val type: Int) {
        companion object {
            const val Playing = 0x104
            const val Stopped = 0x106
        }
    }

    interface EventListener {
        fun onEvent(event: Event)
    }

    inner class VideoOutput {
        var videoView: SurfaceView? = null
            private set
        private var attached = false

        fun areViewsAttached() = attached
        fun setVideoView(view: SurfaceView?) {
            videoView = view
        }
        fun attachViews() {
            attached = videoView != null
        }
        fun detachViews() {
            attached = false
        }
    }

    val vlcVout = VideoOutput()
    var media: Media? = null
    var isPlaying = false
        private set
    private var listener: EventListener? = null

    fun setEventListener(listener: EventListener?) {
        this.listener = listener
    }

    fun play() {
        if (media == null) return
        isPlaying = true
        // The listener hears Playing right inside play(), and no frame is drawn, unlike libVLC,
        // which decodes the stream and sends its events later.
        listener?.onEvent(Event(Event.Playing))
    }

    fun stop() {
        if (!isPlaying) return
        isPlaying = false
        listener?.onEvent(Event(Event.Stopped))
    }

    fun release() {
        listener = null
    }
}
