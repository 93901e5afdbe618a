/*
 * Robolectric tests drive the scripts screens through their views and check the results in two
 * places: customScriptsManager for saved scripts, and StandInCamera for what reached the camera.
 * ScriptsActivity lists actions, saved scripts and community scripts. Clicking a row only records
 * an intent, because Robolectric does not launch the next activity, so the tests build
 * CustomScriptActivity or TextEditorActivity themselves from that intent. Uploads show up as
 * autoexec.ash and coring.txt on StandInCamera's card, and reboots as dev_reboot requests in its
 * received log. Rows are found by fixed adapter positions, so reordering the params adapter breaks
 * these tests.
 */
package com.welnovo.yipro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.welnovo.yipro.models.ScriptType
import com.welnovo.yipro.models.scriptparams.BaseScriptParam
import com.welnovo.yipro.ui.scriptsFlow.views.customscripts.CustomScriptActivity
import com.welnovo.yipro.ui.scriptsFlow.views.customscripts.ValuePickerFragment
import com.welnovo.yipro.ui.scriptsFlow.views.scripts.ScriptParamsAdapter
import com.welnovo.yipro.ui.scriptsFlow.views.scripts.ScriptsActivity
import com.welnovo.yipro.ui.scriptsFlow.views.texteditor.TextEditorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInCamera
import java.io.File

class ScriptsTest : AppTest() {
    /**
     * Robolectric's setup() takes ScriptsActivity through create, start, resume and visible.
     * layOut then runs on the list so that texts and clickText find bound rows.
     */
    private fun scripts(): Pair<ScriptsActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(ScriptsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.scriptsRecyclerView)
        layOut(list)
        return activity to list
    }

    /**
     * StandInCamera.file strips the /tmp/fuse_d/ prefix and looks the path up on its card. The
     * result stays null until the app has written autoexec.ash, which is what the waitUntil calls
     * poll for.
     */
    private fun uploaded() = StandInCamera.file("/tmp/fuse_d/autoexec.ash")?.let { String(it) }

    @Test
    fun scriptsListOffersActionsSavedAndCommunityScripts() {
        // The script is saved before the activity is built, so the list shows it among the
        // built-in actions and the community scripts.
        customScriptsManager.save("Night ride", "t ia2 -adj gamma 160")
        val (activity, list) = scripts()
        val shown = texts(list)
        assertTrue(shown.containsAll(listOf(activity.getString(R.string.restart_camera), "Night ride", "Yi Pro", "Flat colours")))
        clickText(list, activity.getString(R.string.edit_in_text_editor))
        assertEquals(TextEditorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        clickText(list, activity.getString(R.string.load_script_from_file))
        val picker = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        val file = File(app.cacheDir, "picked.ash").apply { writeText("t ia2 -awb off") }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val editor = Robolectric.buildActivity(TextEditorActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("t ia2 -awb off", editor.findViewById<EditText>(R.id.scriptEditText).text.toString())
    }

    /**
     * optString gives an empty string when a request has no type, so only requests whose type is
     * exactly dev_reboot are counted. StandInCamera closes the session on each one.
     */
    private fun reboots() = StandInCamera.received.count { it.optString("type") == "dev_reboot" }

    @Test
    fun resetRemovesTheScriptAndRestartsAndRestartReachesTheCamera() {
        connectCamera()
        // The old script sits on the card before reset, so the test proves that reset deletes it.
        // StandInCamera removes a card entry when it receives msg_id 1281 with that path.
        StandInCamera.card["autoexec.ash"] = StandInCamera.CardFile("old".toByteArray())
        val (activity, list) = scripts()
        clickText(list, activity.getString(R.string.reset_to_default))
        confirm()
        waitUntil { reboots() == 1 }
        assertFalse(StandInCamera.card.containsKey("autoexec.ash"))
        // The reboot closed the camera session, so the app has to connect again before the restart
        // action can reach the camera.
        connectCamera()
        runFor(12000)
        clickText(list, activity.getString(R.string.restart_camera))
        confirm()
        waitUntil { reboots() == 2 }
        // The second dev_reboot also closes the socket, so the app's Camera must notice the drop
        // and report that it is not connected.
        waitUntil { !com.welnovo.yipro.yiacitonapi.Camera.isConnected() }
    }

    @Test
    fun customScriptIsBuiltFromItsParamsAndUploaded() {
        connectCamera()
        val activity = Robolectric.buildActivity(CustomScriptActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.scriptParamsRecyclerView)
        layOut(list)
        // The label check confirms that position 18 is the flat colours switch. Positions 20 and 9
        // are used without any such check.
        val flat = list.findViewHolderForAdapterPosition(18)!!.itemView.findViewById<Switch>(R.id.switch_control)
        assertEquals(activity.getString(R.string.flat_colors), flat.text.toString())
        flat.performClick()
        list.findViewHolderForAdapterPosition(20)!!.itemView.findViewById<Switch>(R.id.switch_control).performClick()
        list.findViewHolderForAdapterPosition(9)!!.itemView.performClick()
        runFor(100)
        // Clicking row 9 opens a dialog, and picking "Auto" in it sets that param before the
        // script is built.
        clickText(ShadowDialog.getLatestDialog().window!!.decorView, "Auto")
        runFor(100)
        shadowOf(activity).clickMenuItem(R.id.action_upload)
        confirm()
        waitUntil { uploaded() != null }
        // The two lines must come out adjacent and in this order, with a space before the newline,
        // so this check also covers how params are joined into script text.
        assertTrue(uploaded()!!.contains("t ia2 -adj l_expo 163 \nt ia2 -adj autoknee 200"))
        assertTrue(uploaded()!!.contains("#default ISO") && uploaded()!!.contains("t is2 -shp cor d:\\coring.txt"))
        // coring.txt arrives as a separate upload from autoexec.ash, so the test waits for it on
        // its own.
        waitUntil { StandInCamera.file("/tmp/fuse_d/coring.txt") != null }
        // When the upload finishes, the activity shows its restartDialog, and that dialog must be
        // the latest one shown.
        waitUntil { (ShadowDialog.getLatestDialog() as AlertDialog).isShowing && shownTexts(activity).isNotEmpty() }
        assertEquals(activity.restartDialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun valuePickerStartsAtTheCurrentValue() {
        val activity = Robolectric.buildActivity(CustomScriptActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.scriptParamsRecyclerView)
        val saturation = (list.adapter as ScriptParamsAdapter).allParams[2] as BaseScriptParam
        // The value is set to "Low" and the picker is then closed with Done and no change. The
        // value can only stay "Low" if the picker opens at the current value rather than at a
        // default that Done would write back.
        activity.setValue(saturation, "Low")
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        runFor(100)
        activity.supportFragmentManager.fragments.filterIsInstance<ValuePickerFragment>().single().doneButton.performClick()
        runFor(100)
        assertEquals("Low", saturation.value)
    }

    @Test
    fun switchRowsKeepTheirParamsWhenScrolledAway() {
        val activity = Robolectric.buildActivity(CustomScriptActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.scriptParamsRecyclerView)
        // Scrolling is posted, so runFor lets the list settle before row 5's holder is looked up.
        list.scrollToPosition(5)
        runFor(100)
        list.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<Switch>(R.id.switch_control).performClick()
        // The list scrolls 30 steps of 60 px down and then back up, so row 5's view can be
        // recycled and bound to other rows. Binding another row into that switch must not change
        // param 5.
        for (step in listOf(60, -60)) repeat(30) {
            list.scrollBy(0, step)
            runFor(50)
        }
        assertEquals(activity.getString(R.string.yes), ((list.adapter as ScriptParamsAdapter).allParams[5] as BaseScriptParam).value)
    }

    @Test
    fun customScriptIsSavedUnderANameAndReopensWithItsValues() {
        val activity = Robolectric.buildActivity(CustomScriptActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.scriptParamsRecyclerView)
        layOut(list)
        list.findViewHolderForAdapterPosition(18)!!.itemView.findViewById<Switch>(R.id.switch_control).performClick()
        shadowOf(activity).clickMenuItem(R.id.action_save)
        runFor(100)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Pressing OK with an empty name must keep the dialog open and save nothing under "Flat".
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(dialog.isShowing)
        assertNull(customScriptsManager["Flat"])
        dialog.findViewById<EditText>(R.id.scriptName)!!.setText("Flat")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Saved custom scripts keep their values as strings by param key. The toggled switch is
        // stored as the app's "yes" text under FlatColours.
        assertEquals(activity.getString(R.string.yes), customScriptsManager["Flat"]!!["FlatColours"])

        val (scripts, saved) = scripts()
        clickText(saved, "Flat")
        val intent = shadowOf(scripts).nextStartedActivity
        assertEquals(CustomScriptActivity::class.java.name, intent.component!!.className)
        // The intent from ScriptsActivity carries the script name, so the reopened activity
        // restores the switch and later saves back under "Flat".
        val reopened = Robolectric.buildActivity(CustomScriptActivity::class.java, intent).setup()
        val reopenedList = reopened.get().findViewById<RecyclerView>(R.id.scriptParamsRecyclerView)
        layOut(reopenedList)
        val switch = reopenedList.findViewHolderForAdapterPosition(18)!!.itemView.findViewById<Switch>(R.id.switch_control)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Pausing must save the changed value under the name the activity was opened with. Without
        // that save, the stored value would still be "yes".
        reopened.pause()
        assertEquals(activity.getString(R.string.no), customScriptsManager["Flat"]!!["FlatColours"])
    }

    @Test
    fun textScriptIsSavedUploadedAndReopened() {
        connectCamera()
        val activity = Robolectric.buildActivity(TextEditorActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.scriptEditText).setText("t ia2 -adj gamma 200")
        shadowOf(activity).clickMenuItem(R.id.action_save)
        runFor(100)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.scriptName)!!.setText("Gamma")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A script saved from the text editor is stored with type TEXT, so ScriptsActivity reopens
        // it in TextEditorActivity rather than the params screen.
        assertEquals(ScriptType.TEXT, customScriptsManager["Gamma"]!!.type)
        shadowOf(activity).clickMenuItem(R.id.action_upload)
        confirm()
        // Equality rather than contains: the uploaded autoexec.ash must be exactly the typed text,
        // with nothing added.
        waitUntil { uploaded() == "t ia2 -adj gamma 200" }

        val (scripts, list) = scripts()
        clickText(list, "Gamma")
        val editor = Robolectric.buildActivity(TextEditorActivity::class.java, shadowOf(scripts).nextStartedActivity).setup().get()
        assertEquals("t ia2 -adj gamma 200", editor.findViewById<EditText>(R.id.scriptEditText).text.toString())
    }

    @Test
    fun savedScriptIsRemovedAfterConfirming() {
        customScriptsManager.save("Old", "sleep 1")
        val (activity, list) = scripts()
        var view: android.view.View = list
        // Depth-first search for the first TextView whose text is "Old". Its parent is
        // long-clicked, so the row container, not the label, must carry the long-click listener.
        fun find(v: android.view.View): android.view.View? = if (v is android.widget.TextView && v.text == "Old") v else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it)) }.firstOrNull() }
        view = find(list)!!.parent as android.view.View
        view.performLongClick()
        confirm()
        assertFalse(customScriptsManager.titles.contains("Old"))
        // layOut runs again so that the list rebinds after the removal before its texts are read.
        layOut(list)
        assertFalse(texts(list).contains("Old"))
    }

    @Test
    fun communityScriptUploadsEachOfItsFiles() {
        connectCamera()
        val (activity, list) = scripts()
        clickText(list, "15Mbs (Default)")
        confirm()
        // A community script uploads more than one file, so the test waits for both coring.txt and
        // autoexec.ash.
        waitUntil { StandInCamera.file("/tmp/fuse_d/coring.txt") != null && uploaded() != null }
        assertTrue(uploaded()!!.contains("writeb 0xC06D4426 0x0C"))
        assertTrue(uploaded()!!.contains("writew 0xC05C9692 0x4170"))
    }
}
