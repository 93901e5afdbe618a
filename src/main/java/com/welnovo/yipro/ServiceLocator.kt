/*
 * Holds the app-wide camera API, file, thumbnail, settings, directory and Wi-Fi helpers behind one
 * global object. Some are built on first access and cached in private fields, while others are
 * built afresh on every access. Members that take a context need context assigned first, which
 * YiProApplication.onCreate does.
 */
package com.welnovo.yipro

import android.content.Context
import com.welnovo.yipro.asynctcp.AsyncTCPClient
import com.welnovo.yipro.asynctcp.TCPClient
import com.welnovo.yipro.ui.mainScreenFlow.settings.RealSettingsManager
import com.welnovo.yipro.ui.mainScreenFlow.settings.SettingsManager
import com.welnovo.yipro.utilities.network.RealWifiConnector
import com.welnovo.yipro.utilities.network.WifiConnector
import com.welnovo.yipro.yiacitonapi.CameraFactory
import com.welnovo.yipro.yiacitonapi.RealCameraFactory
import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.managers.CameraFileManager
import com.welnovo.yipro.yiacitonapi.managers.DirectoryManager
import com.welnovo.yipro.yiacitonapi.managers.PhoneFileManager
import com.welnovo.yipro.yiacitonapi.managers.PublicDirectoryManager
import com.welnovo.yipro.yiacitonapi.managers.RealCameraFileManager
import com.welnovo.yipro.yiacitonapi.managers.RealPhoneFileManager
import com.welnovo.yipro.yiacitonapi.managers.RealThumbnailsManager
import com.welnovo.yipro.yiacitonapi.managers.ThumbnailsManager
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.Yi2KConfig

object ServiceLocator {
    /**
     * Must be assigned before the settings, directory, public directory, camera file or thumbnail
     * managers are used, since each is built from it.
     */
    lateinit var context: Context

    private var cameraApi: YiActionApi? = null

    private var fileManager: PhoneFileManager? = null
    private var cameraFiles: CameraFileManager? = null
    private var thumbnailsManager: ThumbnailsManager? = null
    private var wifiConnector: WifiConnector? = null

    /**
     * Returns a new RealCameraFactory on every call; nothing is cached.
     */
    fun getCameraFactory(): CameraFactory {
        return RealCameraFactory()
    }

    /**
     * Built once on first access: two TCP clients to the same Yi2KConfig address, one on port and
     * one on transportPort, both report to the single YiActionApi, which is then cached.
     */
    val cameraAPI: YiActionApi get() {
        if (cameraApi == null) {
            val cmdClient = getTCPClient(Yi2KConfig.ipAddress, Yi2KConfig.port)
            val transportClient = getTCPClient(Yi2KConfig.ipAddress, Yi2KConfig.transportPort)

            cameraApi = YiActionApi(cmdClient, transportClient)
            cmdClient.setListener(cameraApi!!)
            transportClient.setListener(cameraApi!!)
        }

        return cameraApi!!
    }

    /**
     * Throws IllegalStateException when Yi2KConfig gives a null address or port, so the first
     * cameraAPI access fails instead of building the API.
     */
    private fun getTCPClient(address: String? = null, port: Int? = null): TCPClient {
        if (address == null || port == null) {
            throw IllegalStateException("Specify address and port for TCP client!")
        }

        return AsyncTCPClient(address, port)
    }

    /**
     * Settings, directory and public directory managers are new instances on every access, unlike
     * the cached file and thumbnail managers.
     */
    val settingsManager: SettingsManager get() {
        return RealSettingsManager(context)
    }

    val directoryManager: DirectoryManager get() {
        return DirectoryManager(context)
    }

    val phoneFileManager: PhoneFileManager get() {
        if (fileManager == null) {
            fileManager = RealPhoneFileManager()
        }

        return fileManager!!
    }

    val cameraFileManager: CameraFileManager get() {
        if (cameraFiles == null) {
            cameraFiles = RealCameraFileManager(context)
        }
        return cameraFiles!!
    }

    fun getThumbnailsManager(): ThumbnailsManager {
        if (thumbnailsManager == null) {
            thumbnailsManager = RealThumbnailsManager(context)
        }
        return thumbnailsManager!!
    }

    /**
     * Returns the stored connector when one is set; otherwise a new RealWifiConnector that is not
     * kept, so each such call yields a separate instance.
     */
    fun getWifiConnector(): WifiConnector {
        return if (wifiConnector == null) RealWifiConnector() else wifiConnector!!
    }

    val publicDirectoryManager: PublicDirectoryManager get() {
        return PublicDirectoryManager(context)
    }
}
