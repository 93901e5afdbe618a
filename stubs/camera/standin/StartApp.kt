// The README's start command: the host (Robolectric) opens the app from its launcher as a user
// would, with the stand-in camera up, and prints what each screen shows. Not a test: surefire runs
// it only when named with -Dtest=StartApp.
package standin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import com.welnovo.yipro.R
import com.welnovo.yipro.AppTest
import com.welnovo.yipro.ui.LauncherActivity
import com.welnovo.yipro.ui.dashboardFlow.CameraActivity
import com.welnovo.yipro.yiacitonapi.Camera
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val main = open(shadowOf(launcher).nextStartedActivity)
        waitUntil { Camera.config != null }
        runFor(1500)
        show("Home tab", main)
        val dashboard = open(Intent(app, CameraActivity::class.java))
        waitUntil { dashboard.findViewById<TextView>(R.id.sdCardSpaceState).text.isNotEmpty() }
        show("Camera dashboard", dashboard)
    }

    private fun open(intent: Intent): Activity {
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        println("== opened ${activity.javaClass.simpleName}")
        return activity
    }

    private fun show(name: String, activity: Activity) {
        println("== $name shows:")
        shownTexts(activity).filter { it.isNotBlank() }.forEach { println("   $it") }
        try {
            val view: View = activity.window.decorView
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 480, 800)
            val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screen-${name.lowercase().replace(' ', '-')}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   picture: ${file.path}")
        } catch (e: Throwable) {
            println("   (no picture: ${e.message})")
        }
    }
}
