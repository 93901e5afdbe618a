/*
 * Gives every screen shared behaviour: toolbar setup, camera-connection gating, script upload with
 * a restart prompt, EventBus registration tied to the resume/pause cycle, Alerter and Snackbar
 * messages, delayed execution, analytics events and opening the file preview. An upload goes
 * through runIfCameraConnected, then yiActionApi.uploadFile, whose completion callback offers a
 * restart dialog. Accepting it calls runRestart, which checks the connection again, sends the
 * restart command and then disconnects. Camera, API and tracker accessors are fetched from
 * YiProApplication on every access instead of being cached here.
 */
package com.welnovo.yipro.ui.shared

import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import com.welnovo.yipro.R
import com.welnovo.yipro.YiProApplication
import com.welnovo.yipro.ui.filesFlow.FilePreviewActivity
import com.welnovo.yipro.ui.onboardingFlow.OnboardingActivity
import com.welnovo.yipro.yiacitonapi.Camera
import com.welnovo.yipro.yiacitonapi.YiActionApi
import com.welnovo.yipro.yiacitonapi.camera.IYiActionCamera
import com.welnovo.yipro.yiacitonapi.files.IYiFile
import com.welnovo.yipro.yiacitonapi.files.YiFileInProgress
import com.welnovo.yipro.yiacitonapi.yiaction2k.commands.RestartCameraCommand
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.tapadoo.alerter.Alerter
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.EventBusException

open class BaseActivity : AppCompatActivity() {

    /**
     * Held so that repeated upload completions reuse the visible dialog instead of stacking a
     * second one.
     */
    internal var restartDialog: AlertDialog? = null
    /**
     * Same single-dialog guard, used by showConfirmationDialog.
     */
    private var confirmationDialog: AlertDialog? = null

    /**
     * The current layout must contain R.id.toolbar; a null title is passed straight to the action
     * bar.
     */
    fun initBaseToolbar(title: String? = null) {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = title
    }

    /**
     * getInt returns 0 for a missing key, so only a nonzero "testPlaceholderImage" sets the global
     * flag. Nothing here ever resets the flag to false.
     */
    open fun loadTestData() {
        val extras = intent.extras
        if (extras != null) {
            val testPlaceholderImage = extras.getInt("testPlaceholderImage")
            if (testPlaceholderImage != 0) {
                YiProApplication.generatingScreenshots = true
            }
        }
    }

    fun isConnectedToCameraWiFi(): Boolean = (application as YiProApplication).isConnectedToCameraWiFi()

    /**
     * If the camera is not connected, no upload happens and only the warning from
     * runIfCameraConnected is shown. The second callback passed to uploadFile is empty.
     */
    fun uploadScript(bytes: ByteArray, name: String = "autoexec.ash") {
        runIfCameraConnected {
            yiActionApi.uploadFile(name, bytes, {
                try {
                    // The check is true when the dialog is null or hidden, so at most one restart
                    // prompt is open at a time.
                    if (restartDialog?.isShowing != true) {
                        restartDialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AppDialog))
                                .setMessage(getString(R.string.after_script_upload_msg))
                                .setPositiveButton(getString(R.string.restart_now)) { _, _ ->
                                    runRestart()
                                }
                                .setNegativeButton(getString(R.string.cancel), null)
                                .show()
                    }
                } catch (e: WindowManager.BadTokenException) {
                    e.printStackTrace()
                }

            }, {})
        }

    }

    fun showConfirmationDialog(
        @StringRes msg: Int,
        @StringRes positiveButton: Int = R.string.ok,
        @StringRes negativeButton: Int = R.string.cancel,
        callback: () -> Unit
    ) {
        // If a confirmation is already visible, the call returns and its callback is never run.
        if (confirmationDialog?.isShowing == true) return
        confirmationDialog = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AppDialog))
                .setMessage(getString(msg))
                .setPositiveButton(getString(positiveButton)) { _, _ ->
                    callback()
                }
                .setNegativeButton(getString(negativeButton), null)
                .show()
    }

    /**
     * The restart command is sent before disconnect so the command still has a live connection.
     */
    fun runRestart() {
        runIfCameraConnected {
            yiActionApi.executeCommand(RestartCameraCommand())
            yiActionApi.disconnect()
        }
    }


    /**
     * Returns the connection state so callers can branch on it. The callback runs synchronously
     * only when connected; otherwise a warning appears whose tap opens onboarding.
     */
    fun runIfCameraConnected(callback: () -> Unit): Boolean {
        return Camera.isConnected().also { isConnected ->
            if (isConnected) {
                callback()
            } else {
                showWarning(
                        title = getString(R.string.camera_not_connected),
                        text = getString(R.string.tap_to_connect),
                        action = { openOnboarding() })
            }
        }
    }

    fun scanWifi(scanSuccess: () -> Unit, scanFailure: () -> Unit) {
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager

        try {

            // true only means a scan was started, not that results exist. If an exception is
            // thrown, it is printed and neither callback runs.
            if (!wifiManager.startScan()) {
                scanFailure()
            } else {
                scanSuccess()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openOnboarding() {
        val intent = Intent(this, OnboardingActivity::class.java)
        startActivity(intent)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        try {
            // EventBus throws if the object is already registered or has no @Subscribe methods.
            // The exception is swallowed so subclasses without subscribers still work.
            EventBus.getDefault().register(this)
        } catch (e: EventBusException) {

        }

    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        try {
            // Paired with onResume so that events reach the screen only while it is in the
            // foreground.
            EventBus.getDefault().unregister(this)
        } catch (e: EventBusException) {

        }

    }

    val yiActionApi: YiActionApi get() = (application as YiProApplication).getYiActionApi()
    val yiActionCamera: IYiActionCamera get() = (application as YiProApplication).getYiActionCamera()

    fun showSuccess(title: String? = null, text: String? = null, action: (() -> Unit)? = null) =
        showMessage(title, text, backgroundColorID = R.color.success, action = action)

    /**
     * text falls back to subtitle, and actionDelay, when given, replaces duration. For example,
     * subtitle "x" with actionDelay 5000 shows text "x" for 5000 ms.
     */
    fun showWarning(title: String? = null, text: String? = null, duration: Long = 3000, action: (() -> Unit)? = null, subtitle: String? = null, actionDelay: Long? = null) =
            showMessage(title, text ?: subtitle, backgroundColorID = R.color.warning, duration = actionDelay ?: duration, action = action)

    /**
     * A null iconID hides the icon, and a null backgroundColorID keeps Alerter's default
     * background.
     */
    fun showMessage(title: String? = null, text: String? = null, @DrawableRes iconID: Int? = null, @ColorRes backgroundColorID: Int? = null, duration: Long = 3000, action: (() -> Unit)? = null) {
        val lAlert = Alerter.create(this)
                .setTitle(title)
                .setText(text)
                .setDuration(duration)

        if (action != null) lAlert.setOnClickListener { action() }

        if (iconID != null) {
            lAlert.setIcon(iconID)
        } else {
            lAlert.hideIcon()
        }


        if (backgroundColorID != null) lAlert.setBackgroundColorRes(backgroundColorID)

        lAlert.show()
    }

    fun showSnackbar(view: View, msg: String, actionName: String? = null, action: (() -> Unit)? = null) {
        val snack = Snackbar.make(view, msg, Snackbar.LENGTH_LONG)
        // The action is attached only when both a name and a callback are given.
        if (actionName != null && action != null) {
            snack.setAction(actionName) { action() }
        }

        snack.show()
    }

    fun executeAfter(code: () -> Unit, delay: Long) {
        // The no-argument Handler binds to the calling thread's Looper, so the code runs on that
        // thread, normally the main thread.
        Handler().postDelayed({
            code()
        }, delay)
    }

    fun tracker(): Tracker = (application as YiProApplication).getDefaultTracker()

    fun logScreenHit(screenName: String) {
        // The screen name is set on the tracker before the screen view is built and sent, so the
        // hit carries it.
        tracker().setScreenName(screenName)
        tracker().send(HitBuilders.ScreenViewBuilder().build())
    }

    /**
     * The three log methods send the "UserTracking" category and differ only in action; the label
     * carries the given name.
     */
    fun logScriptDetails(scriptName: String) {
        val builder = HitBuilders.EventBuilder()
        builder.setAction("ScriptDetails")
        builder.setCategory("UserTracking")
        builder.setLabel(scriptName)
        tracker().send(builder.build())
    }


    fun logScriptUploaded(scriptName: String) {
        val builder = HitBuilders.EventBuilder()
        builder.setAction("ScriptUploaded")
        builder.setCategory("UserTracking")
        builder.setLabel(scriptName)
        tracker().send(builder.build())
    }

    fun logButtonPressed(buttonName: String) {
        val builder = HitBuilders.EventBuilder()
        builder.setAction("ButtonClicked")
        builder.setCategory("UserTracking")
        builder.setLabel(buttonName)
        tracker().send(builder.build())
    }

    private fun openSingleFileActivity(fileName: String) {
        val intent = Intent(this, FilePreviewActivity::class.java)
        intent.putExtra("fileName", fileName)

        startActivity(intent)
    }

    fun openSingleFileActivity(file: IYiFile) {
        // In-progress files are passed to the preview by name only, while all other files travel
        // as a Serializable extra.
        if (file is YiFileInProgress) {
            openSingleFileActivity(file.fileName)
        } else {
            val intent = Intent(this, FilePreviewActivity::class.java)
            intent.putExtra("file", file as Serializable)

            try {
                // Any RuntimeException from startActivity is printed, and the preview is then
                // simply not opened.
                startActivity(intent)
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Looked up again on every access, so it is only valid once a layout with R.id.toolbar is set.
     */
    val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    fun getAppbar(): AppBarLayout = findViewById(R.id.appbar)

}
