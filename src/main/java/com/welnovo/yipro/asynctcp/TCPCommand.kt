package com.welnovo.yipro.asynctcp

import java.io.IOException

interface TCPCommand {
    // Logs a description of the command
    fun getDesc()
    /**
     * Runs on the worker thread that took it from the queue.
     */
    @Throws(IOException::class)
    fun execute()
}
