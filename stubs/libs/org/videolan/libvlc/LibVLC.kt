// Stand-in for the libVLC video renderer (org.videolan.libvlc): its native library cannot load on
// these machines. It keeps the options, media and views it is given and draws nothing.
package org.videolan.libvlc

class LibVLC(val options: ArrayList<String>) {
    var released = false
        private set

    fun release() {
        released = true
    }
}
