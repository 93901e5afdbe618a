// Stand-in for libVLC's Media (see LibVLC.kt): the stream address and its options.
package org.videolan.libvlc

import android.net.Uri

class Media(val libVLC: LibVLC?, val uri: Uri) {
    val options = ArrayList<String>()
    var hardwareDecoding = false
        private set

    fun setHWDecoderEnabled(enabled: Boolean, force: Boolean) {
        hardwareDecoding = enabled
    }

    fun addOption(option: String) {
        options.add(option)
    }

    fun release() {}
}
