/*
 * Turns a bitrate choice into script text made of labelled writew commands, one for each
 * resolution and frame-rate pair. The selected string in value starts as "Default" and is
 * otherwise set through BaseScriptParam, and it is matched exactly against the fixed list from
 * getChoices. getScriptOutput picks one of three address tables by substring tests on
 * getFirmwareVersion, and the chosen table method returns a whole prebuilt string. The three
 * tables share the same labels, row order and write values and differ only in the register
 * addresses. "Default", or any text that is not one of the seven rate strings, yields only the
 * "#default bitrate" line.
 */
package com.welnovo.yipro.models.scriptparams.video

import android.content.Context
import com.welnovo.yipro.R
import com.welnovo.yipro.models.scriptparams.BaseScriptParam

/**
 * Holds no state of its own beyond the inherited value. Each call to getScriptOutput reads value
 * and the firmware version afresh, so changing either between calls changes the next output, with
 * nothing cached here. The constructor parameter has no val, so member functions below reach the
 * context through the base class rather than through this parameter.
 */
class BitRate(context: Context) : BaseScriptParam(context) {

    /**
     * The label comes from the string resource R.string.bit_rate, so Android resolves it for the
     * current locale. It uses the context held by BaseScriptParam, which must be set before this
     * is called.
     */
    override fun getReadableName(): String =
        context.getString(R.string.bit_rate)

    /**
     * Kotlin runs the BaseScriptParam constructor first and this init block afterwards, so this
     * assignment replaces whatever value the base class set during its own construction.
     */
    init {
        // "Default" is the first entry of getChoices and matches none of the rate checks in the
        // three table methods. A fresh instance therefore produces only "#default bitrate" until
        // value is changed to one of the rate strings.
        value = "Default"
    }

    /**
     * Eight entries: "Default" plus seven rates from 20 to 50 in steps of 5. Each rate string is
     * compared with == against value in every table method, so spelling, spacing and the "Mb/s"
     * suffix must match byte for byte in both places. Renaming a choice here without changing the
     * checks sends it silently to the "#default bitrate" fall-through. A new array is built on
     * each call.
     */
    override fun getChoices(): Array<String> =
        arrayOf("Default", "20 Mb/s", "25 Mb/s", "30 Mb/s", "35 Mb/s", "40 Mb/s", "45 Mb/s", "50 Mb/s")

    // Register addresses differ between firmware versions
    override fun getScriptOutput(): String =
        when {
            // contains is a substring test, so any version text holding "1.5.4" or "1.4.8"
            // anywhere takes this branch, with or without a prefix or suffix around it. Because ||
            // short-circuits, getFirmwareVersion is called once or twice here and once more in the
            // next branch, up to three calls per evaluation. Example: "1.5.12" contains neither
            // pattern, so it falls to the next test.
            getFirmwareVersion().contains("1.5.4") || getFirmwareVersion().contains("1.4.8") -> get148_154Output()
            // This test is reached only after the first one failed, so a string containing both
            // "1.5.12" and one of the earlier patterns gets the 1.4.8/1.5.4 table. Versions
            // matching neither branch, including an empty string, use the default table.
            getFirmwareVersion().contains("1.5.12") -> get1512Output()
            else -> getDefaultOutput()
        }

    /**
     * Address table used when the firmware version matched neither special branch. Each rate block
     * is one concatenated string: a heading line followed by 28 pairs of a "#" label line and a
     * writew line. Every writew in a block carries the same value, and only the address changes
     * from row to row. The first check whose string equals value returns at once. The seven
     * strings are distinct, so the order of the checks does not change the result.
     */
    private fun getDefaultOutput(): String {
        // For 20 Mb/s, 0x41A0 is written to all 28 addresses, from 0xC05C9692 in the first row to
        // 0xC05C8EB2 in the last. The rows follow the resolution labels rather than address order.
        // Each line ends with a space before \n, and the returned text ends with a newline. An
        // address changed in this block must also be changed in the six other blocks of this
        // method, because each block repeats the full list.
        if(value == "20 Mb/s") return "#set 20Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05C9692 0x41A0 \n" +
                "#640x480 30fps \nwritew 0xC05C9392 0x41A0 \n" +
                "#640x480 48fps \nwritew 0xC05C9662 0x41A0 \n" +
                "#640x480 60fps \nwritew 0xC05C9362 0x41A0 \n" +
                "#640x480 120fps \nwritew 0xC05C9842 0x41A0 \n" +
                "#848x480 24fps \nwritew 0xC05C9632 0x41A0 \n" +
                "#848x480 30fps \nwritew 0xC05C91E2 0x41A0 \n" +
                "#848x480 48fps \nwritew 0xC05C9602 0x41A0 \n" +
                "#848x480 60fps \nwritew 0xC05C91B2 0x41A0 \n" +
                "#848x480 120fps \nwritew 0xC05C98D2 0x41A0 \n" +
                "#1280x720 24fps \nwritew 0xC05C95D2 0x41A0 \n" +
                "#1280x720 30fps \nwritew 0xC05C9182 0x41A0 \n" +
                "#1280x720 48fps \nwritew 0xC05C95A2 0x41A0 \n" +
                "#1280x720 60fps \nwritew 0xC05C9122 0x41A0 \n" +
                "#1280x720 120fps \nwritew 0xC05C9812 0x41A0 \n" +
                "#1280x960 24fps \nwritew 0xC05C9572 0x41A0 \n" +
                "#1280x960 30fps \nwritew 0xC05C92A2 0x41A0 \n" +
                "#1280x960 48fps \nwritew 0xC05C9542 0x41A0 \n" +
                "#1280x960 60fps \nwritew 0xC05C9272 0x41A0 \n" +
                "#1600x1200 24fps \nwritew 0xC05C9512 0x41A0 \n" +
                "#1600x1200 30fps \nwritew 0xC05C90C2 0x41A0 \n" +
                "#1600x1200 48fps \nwritew 0xC05C94E2 0x41A0 \n" +
                "#1600x1200 60fps \nwritew 0xC05C9092 0x41A0 \n" +
                "#1920x1080 24fps \nwritew 0xC05C9482 0x41A0 \n" +
                "#1920x1080 30fps \nwritew 0xC05C8F72 0x41A0 \n" +
                "#1920x1080 48fps \nwritew 0xC05C9452 0x41A0 \n" +
                "#1920x1080 60fps \nwritew 0xC05C8EE2 0x41A0 \n" +
                "#2304x1296 30fps \nwritew 0xC05C8EB2 0x41A0 \n"

        // For 25 Mb/s, the address list is the same as in the 20 Mb/s block and the written value
        // is 0x41C8. Keep the rows in step with the other blocks when editing, since nothing
        // checks that the seven lists agree.
        if(value == "25 Mb/s") return "#set 25Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05C9692 0x41C8 \n" +
                "#640x480 30fps \nwritew 0xC05C9392 0x41C8 \n" +
                "#640x480 48fps \nwritew 0xC05C9662 0x41C8 \n" +
                "#640x480 60fps \nwritew 0xC05C9362 0x41C8 \n" +
                "#640x480 120fps \nwritew 0xC05C9842 0x41C8 \n" +
                "#848x480 24fps \nwritew 0xC05C9632 0x41C8 \n" +
                "#848x480 30fps \nwritew 0xC05C91E2 0x41C8 \n" +
                "#848x480 48fps \nwritew 0xC05C9602 0x41C8 \n" +
                "#848x480 60fps \nwritew 0xC05C91B2 0x41C8 \n" +
                "#848x480 120fps \nwritew 0xC05C98D2 0x41C8 \n" +
                "#1280x720 24fps \nwritew 0xC05C95D2 0x41C8 \n" +
                "#1280x720 30fps \nwritew 0xC05C9182 0x41C8 \n" +
                "#1280x720 48fps \nwritew 0xC05C95A2 0x41C8 \n" +
                "#1280x720 60fps \nwritew 0xC05C9122 0x41C8 \n" +
                "#1280x720 120fps \nwritew 0xC05C9812 0x41C8 \n" +
                "#1280x960 24fps \nwritew 0xC05C9572 0x41C8 \n" +
                "#1280x960 30fps \nwritew 0xC05C92A2 0x41C8 \n" +
                "#1280x960 48fps \nwritew 0xC05C9542 0x41C8 \n" +
                "#1280x960 60fps \nwritew 0xC05C9272 0x41C8 \n" +
                "#1600x1200 24fps \nwritew 0xC05C9512 0x41C8 \n" +
                "#1600x1200 30fps \nwritew 0xC05C90C2 0x41C8 \n" +
                "#1600x1200 48fps \nwritew 0xC05C94E2 0x41C8 \n" +
                "#1600x1200 60fps \nwritew 0xC05C9092 0x41C8 \n" +
                "#1920x1080 24fps \nwritew 0xC05C9482 0x41C8 \n" +
                "#1920x1080 30fps \nwritew 0xC05C8F72 0x41C8 \n" +
                "#1920x1080 48fps \nwritew 0xC05C9452 0x41C8 \n" +
                "#1920x1080 60fps \nwritew 0xC05C8EE2 0x41C8 \n" +
                "#2304x1296 30fps \nwritew 0xC05C8EB2 0x41C8 \n"

        // For 30 Mb/s, 0x41F0 is written to the same 28 default-table addresses. Example: value
        // "30 Mb/s" fails the 20 and 25 checks, and this string is returned. Its first command is
        // writew 0xC05C9692 0x41F0 under the 640x480 24fps label.
        if(value == "30 Mb/s") return "#set 30Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05C9692 0x41F0 \n" +
                "#640x480 30fps \nwritew 0xC05C9392 0x41F0 \n" +
                "#640x480 48fps \nwritew 0xC05C9662 0x41F0 \n" +
                "#640x480 60fps \nwritew 0xC05C9362 0x41F0 \n" +
                "#640x480 120fps \nwritew 0xC05C9842 0x41F0 \n" +
                "#848x480 24fps \nwritew 0xC05C9632 0x41F0 \n" +
                "#848x480 30fps \nwritew 0xC05C91E2 0x41F0 \n" +
                "#848x480 48fps \nwritew 0xC05C9602 0x41F0 \n" +
                "#848x480 60fps \nwritew 0xC05C91B2 0x41F0 \n" +
                "#848x480 120fps \nwritew 0xC05C98D2 0x41F0 \n" +
                "#1280x720 24fps \nwritew 0xC05C95D2 0x41F0 \n" +
                "#1280x720 30fps \nwritew 0xC05C9182 0x41F0 \n" +
                "#1280x720 48fps \nwritew 0xC05C95A2 0x41F0 \n" +
                "#1280x720 60fps \nwritew 0xC05C9122 0x41F0 \n" +
                "#1280x720 120fps \nwritew 0xC05C9812 0x41F0 \n" +
                "#1280x960 24fps \nwritew 0xC05C9572 0x41F0 \n" +
                "#1280x960 30fps \nwritew 0xC05C92A2 0x41F0 \n" +
                "#1280x960 48fps \nwritew 0xC05C9542 0x41F0 \n" +
                "#1280x960 60fps \nwritew 0xC05C9272 0x41F0 \n" +
                "#1600x1200 24fps \nwritew 0xC05C9512 0x41F0 \n" +
                "#1600x1200 30fps \nwritew 0xC05C90C2 0x41F0 \n" +
                "#1600x1200 48fps \nwritew 0xC05C94E2 0x41F0 \n" +
                "#1600x1200 60fps \nwritew 0xC05C9092 0x41F0 \n" +
                "#1920x1080 24fps \nwritew 0xC05C9482 0x41F0 \n" +
                "#1920x1080 30fps \nwritew 0xC05C8F72 0x41F0 \n" +
                "#1920x1080 48fps \nwritew 0xC05C9452 0x41F0 \n" +
                "#1920x1080 60fps \nwritew 0xC05C8EE2 0x41F0 \n" +
                "#2304x1296 30fps \nwritew 0xC05C8EB2 0x41F0 \n"

        // For 35 Mb/s, 0x420C is written. The "#" label text varies slightly between blocks, but
        // the writew lines follow the same 28-address pattern as every other block in this method.
        if(value == "35 Mb/s") return "#set 35Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05C9692 0x420C \n" +
                "#640x480 30fps \nwritew 0xC05C9392 0x420C \n" +
                "#640x480 48fps \nwritew 0xC05C9662 0x420C \n" +
                "#640x480 60fps \nwritew 0xC05C9362 0x420C \n" +
                "#640x480 120fps \nwritew 0xC05C9842 0x420C \n" +
                "#848x480 24fps \nwritew 0xC05C9632 0x420C \n" +
                "#848x480 30fps \nwritew 0xC05C91E2 0x420C \n" +
                "#848x480 48fps \nwritew 0xC05C9602 0x420C \n" +
                "#848x480 60fps \nwritew 0xC05C91B2 0x420C \n" +
                "#848x480 120fps \nwritew 0xC05C98D2 0x420C \n" +
                "#1280x720 24fps \nwritew 0xC05C95D2 0x420C \n" +
                "#1280x720 30fps \nwritew 0xC05C9182 0x420C \n" +
                "#1280x720 48fps \nwritew 0xC05C95A2 0x420C \n" +
                "#1280x720 60fps \nwritew 0xC05C9122 0x420C \n" +
                "#1280x720 120fps \nwritew 0xC05C9812 0x420C \n" +
                "#1280x960 24fps \nwritew 0xC05C9572 0x420C \n" +
                "#1280x960 30fps \nwritew 0xC05C92A2 0x420C \n" +
                "#1280x960 48fps \nwritew 0xC05C9542 0x420C \n" +
                "#1280x960 60fps \nwritew 0xC05C9272 0x420C \n" +
                "#1600x1200 24fps \nwritew 0xC05C9512 0x420C \n" +
                "#1600x1200 30fps \nwritew 0xC05C90C2 0x420C \n" +
                "#1600x1200 48fps \nwritew 0xC05C94E2 0x420C \n" +
                "#1600x1200 60fps \nwritew 0xC05C9092 0x420C \n" +
                "#1920x1080 24fps \nwritew 0xC05C9482 0x420C \n" +
                "#1920x1080 30fps \nwritew 0xC05C8F72 0x420C \n" +
                "#1920x1080 48fps \nwritew 0xC05C9452 0x420C \n" +
                "#1920x1080 60fps \nwritew 0xC05C8EE2 0x420C \n" +
                "#2304x1296 30fps \nwritew 0xC05C8EB2 0x420C \n"

        // For 40 Mb/s, 0x4220 is written across the same default-table addresses. For example, the
        // 1920x1080 30fps row targets 0xC05C8F72.
        if(value == "40 Mb/s") return "#set 40Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05C9692 0x4220 \n" +
                "#640x480 30fps + \nwritew 0xC05C9392 0x4220 \n" +
                "#640x480 48fps + \nwritew 0xC05C9662 0x4220 \n" +
                "#640x480 60fps + \nwritew 0xC05C9362 0x4220 \n" +
                "#640x480 120fps + \nwritew 0xC05C9842 0x4220 \n" +
                "#848x480 24fps + \nwritew 0xC05C9632 0x4220 \n" +
                "#848x480 30fps + \nwritew 0xC05C91E2 0x4220 \n" +
                "#848x480 48fps + \nwritew 0xC05C9602 0x4220 \n" +
                "#848x480 60fps + \nwritew 0xC05C91B2 0x4220 \n" +
                "#848x480 120fps + \nwritew 0xC05C98D2 0x4220 \n" +
                "#1280x720 24fps + \nwritew 0xC05C95D2 0x4220 \n" +
                "#1280x720 30fps + \nwritew 0xC05C9182 0x4220 \n" +
                "#1280x720 48fps + \nwritew 0xC05C95A2 0x4220 \n" +
                "#1280x720 60fps + \nwritew 0xC05C9122 0x4220 \n" +
                "#1280x720 120fps + \nwritew 0xC05C9812 0x4220 \n" +
                "#1280x960 24fps + \nwritew 0xC05C9572 0x4220 \n" +
                "#1280x960 30fps + \nwritew 0xC05C92A2 0x4220 \n" +
                "#1280x960 48fps + \nwritew 0xC05C9542 0x4220 \n" +
                "#1280x960 60fps + \nwritew 0xC05C9272 0x4220 \n" +
                "#1600x1200 24fps + \nwritew 0xC05C9512 0x4220 \n" +
                "#1600x1200 30fps + \nwritew 0xC05C90C2 0x4220 \n" +
                "#1600x1200 48fps + \nwritew 0xC05C94E2 0x4220 \n" +
                "#1600x1200 60fps + \nwritew 0xC05C9092 0x4220 \n" +
                "#1920x1080 24fps + \nwritew 0xC05C9482 0x4220 \n" +
                "#1920x1080 30fps + \nwritew 0xC05C8F72 0x4220 \n" +
                "#1920x1080 48fps + \nwritew 0xC05C9452 0x4220 \n" +
                "#1920x1080 60fps + \nwritew 0xC05C8EE2 0x4220 \n" +
                "#2304x1296 30fps + \nwritew 0xC05C8EB2 0x4220 \n"

        // For 45 Mb/s, 0x4234 is written to all 28 addresses, and the rows are unchanged from the
        // blocks above.
        if(value == "45 Mb/s") return "#set 45Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05C9692 0x4234 \n" +
                "#640x480 30fps + \nwritew 0xC05C9392 0x4234 \n" +
                "#640x480 48fps + \nwritew 0xC05C9662 0x4234 \n" +
                "#640x480 60fps + \nwritew 0xC05C9362 0x4234 \n" +
                "#640x480 120fps + \nwritew 0xC05C9842 0x4234 \n" +
                "#848x480 24fps + \nwritew 0xC05C9632 0x4234 \n" +
                "#848x480 30fps + \nwritew 0xC05C91E2 0x4234 \n" +
                "#848x480 48fps + \nwritew 0xC05C9602 0x4234 \n" +
                "#848x480 60fps + \nwritew 0xC05C91B2 0x4234 \n" +
                "#848x480 120fps + \nwritew 0xC05C98D2 0x4234 \n" +
                "#1280x720 24fps + \nwritew 0xC05C95D2 0x4234 \n" +
                "#1280x720 30fps + \nwritew 0xC05C9182 0x4234 \n" +
                "#1280x720 48fps + \nwritew 0xC05C95A2 0x4234 \n" +
                "#1280x720 60fps + \nwritew 0xC05C9122 0x4234 \n" +
                "#1280x720 120fps + \nwritew 0xC05C9812 0x4234 \n" +
                "#1280x960 24fps + \nwritew 0xC05C9572 0x4234 \n" +
                "#1280x960 30fps + \nwritew 0xC05C92A2 0x4234 \n" +
                "#1280x960 48fps + \nwritew 0xC05C9542 0x4234 \n" +
                "#1280x960 60fps + \nwritew 0xC05C9272 0x4234 \n" +
                "#1600x1200 24fps + \nwritew 0xC05C9512 0x4234 \n" +
                "#1600x1200 30fps + \nwritew 0xC05C90C2 0x4234 \n" +
                "#1600x1200 48fps + \nwritew 0xC05C94E2 0x4234 \n" +
                "#1600x1200 60fps + \nwritew 0xC05C9092 0x4234 \n" +
                "#1920x1080 24fps + \nwritew 0xC05C9482 0x4234 \n" +
                "#1920x1080 30fps + \nwritew 0xC05C8F72 0x4234 \n" +
                "#1920x1080 48fps + \nwritew 0xC05C9452 0x4234 \n" +
                "#1920x1080 60fps + \nwritew 0xC05C8EE2 0x4234 \n" +
                "#2304x1296 30fps + \nwritew 0xC05C8EB2 0x4234 \n"

        // For 50 Mb/s, 0x4248 is written, the highest value in this table. Across the seven blocks
        // the value rises with each 5 Mb/s step: 0x41A0, 0x41C8, 0x41F0, 0x420C, 0x4220, 0x4234,
        // 0x4248. The same sequence is used in all three tables.
        if(value == "50 Mb/s") return "#set 50Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05C9692 0x4248 \n" +
                "#640x480 30fps + \nwritew 0xC05C9392 0x4248 \n" +
                "#640x480 48fps + \nwritew 0xC05C9662 0x4248 \n" +
                "#640x480 60fps + \nwritew 0xC05C9362 0x4248 \n" +
                "#640x480 120fps + \nwritew 0xC05C9842 0x4248 \n" +
                "#848x480 24fps + \nwritew 0xC05C9632 0x4248 \n" +
                "#848x480 30fps + \nwritew 0xC05C91E2 0x4248 \n" +
                "#848x480 48fps + \nwritew 0xC05C9602 0x4248 \n" +
                "#848x480 60fps + \nwritew 0xC05C91B2 0x4248 \n" +
                "#848x480 120fps + \nwritew 0xC05C98D2 0x4248 \n" +
                "#1280x720 24fps + \nwritew 0xC05C95D2 0x4248 \n" +
                "#1280x720 30fps + \nwritew 0xC05C9182 0x4248 \n" +
                "#1280x720 48fps + \nwritew 0xC05C95A2 0x4248 \n" +
                "#1280x720 60fps + \nwritew 0xC05C9122 0x4248 \n" +
                "#1280x720 120fps + \nwritew 0xC05C9812 0x4248 \n" +
                "#1280x960 24fps + \nwritew 0xC05C9572 0x4248 \n" +
                "#1280x960 30fps + \nwritew 0xC05C92A2 0x4248 \n" +
                "#1280x960 48fps + \nwritew 0xC05C9542 0x4248 \n" +
                "#1280x960 60fps + \nwritew 0xC05C9272 0x4248 \n" +
                "#1600x1200 24fps + \nwritew 0xC05C9512 0x4248 \n" +
                "#1600x1200 30fps + \nwritew 0xC05C90C2 0x4248 \n" +
                "#1600x1200 48fps + \nwritew 0xC05C94E2 0x4248 \n" +
                "#1600x1200 60fps + \nwritew 0xC05C9092 0x4248 \n" +
                "#1920x1080 24fps + \nwritew 0xC05C9482 0x4248 \n" +
                "#1920x1080 25fps + \nwritew 0xC05C8F72 0x4248 \n" +
                "#1920x1080 48fps + \nwritew 0xC05C9452 0x4248 \n" +
                "#1920x1080 50fps + \nwritew 0xC05C8EE2 0x4248 \n" +
                "#2304x1296 30fps + \nwritew 0xC05C8EB2 0x4248 \n"

        // This is the fall-through for "Default" and for any value that matches none of the seven
        // strings exactly, such as a different case or spacing like "20 mb/s". If value is
        // nullable, null also lands here, because Kotlin's == compares against null without
        // throwing. The result has no writew line and, unlike the rate blocks, no trailing
        // newline.
        return "#default bitrate"
    }

    /**
     * Table chosen when the firmware string contains "1.5.4" or "1.4.8". Each address is the
     * matching default-table address minus 0x1000, so 0xC05C9692 becomes 0xC05C8692 and 0xC05C8F72
     * becomes 0xC05C7F72. Write values and row order match the default table. The method is
     * public, so calling it directly skips the version check in getScriptOutput.
     */
    fun get148_154Output(): String {
        // For 20 Mb/s, 0x41A0 is written to all 28 addresses, starting at 0xC05C8692 and ending at
        // 0xC05C7EB2. That is each default-table address shifted down by 0x1000.
        if(value == "20 Mb/s") return "#set 20Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05C8692 0x41A0 \n" +
                "#640x480 30fps \nwritew 0xC05C8392 0x41A0 \n" +
                "#640x480 48fps \nwritew 0xC05C8662 0x41A0 \n" +
                "#640x480 60fps \nwritew 0xC05C8362 0x41A0 \n" +
                "#640x480 120fps \nwritew 0xC05C8842 0x41A0 \n" +
                "#848x480 24fps \nwritew 0xC05C8632 0x41A0 \n" +
                "#848x480 30fps \nwritew 0xC05C81E2 0x41A0 \n" +
                "#848x480 48fps \nwritew 0xC05C8602 0x41A0 \n" +
                "#848x480 60fps \nwritew 0xC05C81B2 0x41A0 \n" +
                "#848x480 120fps \nwritew 0xC05C88D2 0x41A0 \n" +
                "#1280x720 24fps \nwritew 0xC05C85D2 0x41A0 \n" +
                "#1280x720 30fps \nwritew 0xC05C8182 0x41A0 \n" +
                "#1280x720 48fps \nwritew 0xC05C85A2 0x41A0 \n" +
                "#1280x720 60fps \nwritew 0xC05C8122 0x41A0 \n" +
                "#1280x720 120fps \nwritew 0xC05C8812 0x41A0 \n" +
                "#1280x960 24fps \nwritew 0xC05C8572 0x41A0 \n" +
                "#1280x960 30fps \nwritew 0xC05C82A2 0x41A0 \n" +
                "#1280x960 48fps \nwritew 0xC05C8542 0x41A0 \n" +
                "#1280x960 60fps \nwritew 0xC05C8272 0x41A0 \n" +
                "#1600x1200 24fps \nwritew 0xC05C8512 0x41A0 \n" +
                "#1600x1200 30fps \nwritew 0xC05C80C2 0x41A0 \n" +
                "#1600x1200 48fps \nwritew 0xC05C84E2 0x41A0 \n" +
                "#1600x1200 60fps \nwritew 0xC05C8092 0x41A0 \n" +
                "#1920x1080 24fps \nwritew 0xC05C8482 0x41A0 \n" +
                "#1920x1080 30fps \nwritew 0xC05C7F72 0x41A0 \n" +
                "#1920x1080 48fps \nwritew 0xC05C8452 0x41A0 \n" +
                "#1920x1080 60fps \nwritew 0xC05C7EE2 0x41A0 \n" +
                "#2304x1296 30fps \nwritew 0xC05C7EB2 0x41A0 \n"

        // For 25 Mb/s, 0x41C8 is written to the same shifted addresses as the 20 Mb/s block of
        // this table.
        if(value == "25 Mb/s") return "#set 25Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05C8692 0x41C8 \n" +
                "#640x480 30fps \nwritew 0xC05C8392 0x41C8 \n" +
                "#640x480 48fps \nwritew 0xC05C8662 0x41C8 \n" +
                "#640x480 60fps \nwritew 0xC05C8362 0x41C8 \n" +
                "#640x480 120fps \nwritew 0xC05C8842 0x41C8 \n" +
                "#848x480 24fps \nwritew 0xC05C8632 0x41C8 \n" +
                "#848x480 30fps \nwritew 0xC05C81E2 0x41C8 \n" +
                "#848x480 48fps \nwritew 0xC05C8602 0x41C8 \n" +
                "#848x480 60fps \nwritew 0xC05C81B2 0x41C8 \n" +
                "#848x480 120fps \nwritew 0xC05C88D2 0x41C8 \n" +
                "#1280x720 24fps \nwritew 0xC05C85D2 0x41C8 \n" +
                "#1280x720 30fps \nwritew 0xC05C8182 0x41C8 \n" +
                "#1280x720 48fps \nwritew 0xC05C85A2 0x41C8 \n" +
                "#1280x720 60fps \nwritew 0xC05C8122 0x41C8 \n" +
                "#1280x720 120fps \nwritew 0xC05C8812 0x41C8 \n" +
                "#1280x960 24fps \nwritew 0xC05C8572 0x41C8 \n" +
                "#1280x960 30fps \nwritew 0xC05C82A2 0x41C8 \n" +
                "#1280x960 48fps \nwritew 0xC05C8542 0x41C8 \n" +
                "#1280x960 60fps \nwritew 0xC05C8272 0x41C8 \n" +
                "#1600x1200 24fps \nwritew 0xC05C8512 0x41C8 \n" +
                "#1600x1200 30fps \nwritew 0xC05C80C2 0x41C8 \n" +
                "#1600x1200 48fps \nwritew 0xC05C84E2 0x41C8 \n" +
                "#1600x1200 60fps \nwritew 0xC05C8092 0x41C8 \n" +
                "#1920x1080 24fps \nwritew 0xC05C8482 0x41C8 \n" +
                "#1920x1080 30fps \nwritew 0xC05C7F72 0x41C8 \n" +
                "#1920x1080 48fps \nwritew 0xC05C8452 0x41C8 \n" +
                "#1920x1080 60fps \nwritew 0xC05C7EE2 0x41C8 \n" +
                "#2304x1296 30fps \nwritew 0xC05C7EB2 0x41C8 \n"

        // For 30 Mb/s, 0x41F0 is written. Example: the 1280x720 30fps row writes to 0xC05C8182,
        // which is the default-table 0xC05C9182 less 0x1000.
        if(value == "30 Mb/s") return "#set 30Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05C8692 0x41F0 \n" +
                "#640x480 30fps \nwritew 0xC05C8392 0x41F0 \n" +
                "#640x480 48fps \nwritew 0xC05C8662 0x41F0 \n" +
                "#640x480 60fps \nwritew 0xC05C8362 0x41F0 \n" +
                "#640x480 120fps \nwritew 0xC05C8842 0x41F0 \n" +
                "#848x480 24fps \nwritew 0xC05C8632 0x41F0 \n" +
                "#848x480 30fps \nwritew 0xC05C81E2 0x41F0 \n" +
                "#848x480 48fps \nwritew 0xC05C8602 0x41F0 \n" +
                "#848x480 60fps \nwritew 0xC05C81B2 0x41F0 \n" +
                "#848x480 120fps \nwritew 0xC05C88D2 0x41F0 \n" +
                "#1280x720 24fps \nwritew 0xC05C85D2 0x41F0 \n" +
                "#1280x720 30fps \nwritew 0xC05C8182 0x41F0 \n" +
                "#1280x720 48fps \nwritew 0xC05C85A2 0x41F0 \n" +
                "#1280x720 60fps \nwritew 0xC05C8122 0x41F0 \n" +
                "#1280x720 120fps \nwritew 0xC05C8812 0x41F0 \n" +
                "#1280x960 24fps \nwritew 0xC05C8572 0x41F0 \n" +
                "#1280x960 30fps \nwritew 0xC05C82A2 0x41F0 \n" +
                "#1280x960 48fps \nwritew 0xC05C8542 0x41F0 \n" +
                "#1280x960 60fps \nwritew 0xC05C8272 0x41F0 \n" +
                "#1600x1200 24fps \nwritew 0xC05C8512 0x41F0 \n" +
                "#1600x1200 30fps \nwritew 0xC05C80C2 0x41F0 \n" +
                "#1600x1200 48fps \nwritew 0xC05C84E2 0x41F0 \n" +
                "#1600x1200 60fps \nwritew 0xC05C8092 0x41F0 \n" +
                "#1920x1080 24fps \nwritew 0xC05C8482 0x41F0 \n" +
                "#1920x1080 30fps \nwritew 0xC05C7F72 0x41F0 \n" +
                "#1920x1080 48fps \nwritew 0xC05C8452 0x41F0 \n" +
                "#1920x1080 60fps \nwritew 0xC05C7EE2 0x41F0 \n" +
                "#2304x1296 30fps \nwritew 0xC05C7EB2 0x41F0 \n"

        // For 35 Mb/s, 0x420C is written to the same 28 shifted addresses. An address edit here
        // must be repeated in the other six blocks of this method.
        if(value == "35 Mb/s") return "#set 35Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05C8692 0x420C \n" +
                "#640x480 30fps + \nwritew 0xC05C8392 0x420C \n" +
                "#640x480 48fps + \nwritew 0xC05C8662 0x420C \n" +
                "#640x480 60fps + \nwritew 0xC05C8362 0x420C \n" +
                "#640x480 120fps + \nwritew 0xC05C8842 0x420C \n" +
                "#848x480 24fps + \nwritew 0xC05C8632 0x420C \n" +
                "#848x480 30fps + \nwritew 0xC05C81E2 0x420C \n" +
                "#848x480 48fps + \nwritew 0xC05C8602 0x420C \n" +
                "#848x480 60fps + \nwritew 0xC05C81B2 0x420C \n" +
                "#848x480 120fps + \nwritew 0xC05C88D2 0x420C \n" +
                "#1280x720 24fps + \nwritew 0xC05C85D2 0x420C \n" +
                "#1280x720 30fps + \nwritew 0xC05C8182 0x420C \n" +
                "#1280x720 48fps + \nwritew 0xC05C85A2 0x420C \n" +
                "#1280x720 60fps + \nwritew 0xC05C8122 0x420C \n" +
                "#1280x720 120fps + \nwritew 0xC05C8812 0x420C \n" +
                "#1280x960 24fps + \nwritew 0xC05C8572 0x420C \n" +
                "#1280x960 30fps + \nwritew 0xC05C82A2 0x420C \n" +
                "#1280x960 48fps + \nwritew 0xC05C8542 0x420C \n" +
                "#1280x960 60fps + \nwritew 0xC05C8272 0x420C \n" +
                "#1600x1200 24fps + \nwritew 0xC05C8512 0x420C \n" +
                "#1600x1200 30fps + \nwritew 0xC05C80C2 0x420C \n" +
                "#1600x1200 48fps + \nwritew 0xC05C84E2 0x420C \n" +
                "#1600x1200 60fps + \nwritew 0xC05C8092 0x420C \n" +
                "#1920x1080 24fps + \nwritew 0xC05C8482 0x420C \n" +
                "#1920x1080 30fps + \nwritew 0xC05C7F72 0x420C \n" +
                "#1920x1080 48fps + \nwritew 0xC05C8452 0x420C \n" +
                "#1920x1080 60fps + \nwritew 0xC05C7EE2 0x420C \n" +
                "#2304x1296 30fps + \nwritew 0xC05C7EB2 0x420C \n"

        // For 40 Mb/s, 0x4220 is written. The last row, 2304x1296 30fps, targets 0xC05C7EB2, the
        // default 0xC05C8EB2 minus 0x1000.
        if(value == "40 Mb/s") return "#set 40Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05C8692 0x4220 \n" +
                "#640x480 30fps + \nwritew 0xC05C8392 0x4220 \n" +
                "#640x480 48fps + \nwritew 0xC05C8662 0x4220 \n" +
                "#640x480 60fps + \nwritew 0xC05C8362 0x4220 \n" +
                "#640x480 120fps + \nwritew 0xC05C8842 0x4220 \n" +
                "#848x480 24fps + \nwritew 0xC05C8632 0x4220 \n" +
                "#848x480 30fps + \nwritew 0xC05C81E2 0x4220 \n" +
                "#848x480 48fps + \nwritew 0xC05C8602 0x4220 \n" +
                "#848x480 60fps + \nwritew 0xC05C81B2 0x4220 \n" +
                "#848x480 120fps + \nwritew 0xC05C88D2 0x4220 \n" +
                "#1280x720 24fps + \nwritew 0xC05C85D2 0x4220 \n" +
                "#1280x720 30fps + \nwritew 0xC05C8182 0x4220 \n" +
                "#1280x720 48fps + \nwritew 0xC05C85A2 0x4220 \n" +
                "#1280x720 60fps + \nwritew 0xC05C8122 0x4220 \n" +
                "#1280x720 120fps + \nwritew 0xC05C8812 0x4220 \n" +
                "#1280x960 24fps + \nwritew 0xC05C8572 0x4220 \n" +
                "#1280x960 30fps + \nwritew 0xC05C82A2 0x4220 \n" +
                "#1280x960 48fps + \nwritew 0xC05C8542 0x4220 \n" +
                "#1280x960 60fps + \nwritew 0xC05C8272 0x4220 \n" +
                "#1600x1200 24fps + \nwritew 0xC05C8512 0x4220 \n" +
                "#1600x1200 30fps + \nwritew 0xC05C80C2 0x4220 \n" +
                "#1600x1200 48fps + \nwritew 0xC05C84E2 0x4220 \n" +
                "#1600x1200 60fps + \nwritew 0xC05C8092 0x4220 \n" +
                "#1920x1080 24fps + \nwritew 0xC05C8482 0x4220 \n" +
                "#1920x1080 30fps + \nwritew 0xC05C7F72 0x4220 \n" +
                "#1920x1080 48fps + \nwritew 0xC05C8452 0x4220 \n" +
                "#1920x1080 60fps + \nwritew 0xC05C7EE2 0x4220 \n" +
                "#2304x1296 30fps + \nwritew 0xC05C7EB2 0x4220 \n"

        // For 45 Mb/s, 0x4234 is written across the same shifted address list.
        if(value == "45 Mb/s") return "#set 45Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05C8692 0x4234 \n" +
                "#640x480 30fps + \nwritew 0xC05C8392 0x4234 \n" +
                "#640x480 48fps + \nwritew 0xC05C8662 0x4234 \n" +
                "#640x480 60fps + \nwritew 0xC05C8362 0x4234 \n" +
                "#640x480 120fps + \nwritew 0xC05C8842 0x4234 \n" +
                "#848x480 24fps + \nwritew 0xC05C8632 0x4234 \n" +
                "#848x480 30fps + \nwritew 0xC05C81E2 0x4234 \n" +
                "#848x480 48fps + \nwritew 0xC05C8602 0x4234 \n" +
                "#848x480 60fps + \nwritew 0xC05C81B2 0x4234 \n" +
                "#848x480 120fps + \nwritew 0xC05C88D2 0x4234 \n" +
                "#1280x720 24fps + \nwritew 0xC05C85D2 0x4234 \n" +
                "#1280x720 30fps + \nwritew 0xC05C8182 0x4234 \n" +
                "#1280x720 48fps + \nwritew 0xC05C85A2 0x4234 \n" +
                "#1280x720 60fps + \nwritew 0xC05C8122 0x4234 \n" +
                "#1280x720 120fps + \nwritew 0xC05C8812 0x4234 \n" +
                "#1280x960 24fps + \nwritew 0xC05C8572 0x4234 \n" +
                "#1280x960 30fps + \nwritew 0xC05C82A2 0x4234 \n" +
                "#1280x960 48fps + \nwritew 0xC05C8542 0x4234 \n" +
                "#1280x960 60fps + \nwritew 0xC05C8272 0x4234 \n" +
                "#1600x1200 24fps + \nwritew 0xC05C8512 0x4234 \n" +
                "#1600x1200 30fps + \nwritew 0xC05C80C2 0x4234 \n" +
                "#1600x1200 48fps + \nwritew 0xC05C84E2 0x4234 \n" +
                "#1600x1200 60fps + \nwritew 0xC05C8092 0x4234 \n" +
                "#1920x1080 24fps + \nwritew 0xC05C8482 0x4234 \n" +
                "#1920x1080 30fps + \nwritew 0xC05C7F72 0x4234 \n" +
                "#1920x1080 48fps + \nwritew 0xC05C8452 0x4234 \n" +
                "#1920x1080 60fps + \nwritew 0xC05C7EE2 0x4234 \n" +
                "#2304x1296 30fps + \nwritew 0xC05C7EB2 0x4234 \n"

        // For 50 Mb/s, 0x4248 is written, the same top value as in the other two tables, with this
        // table's addresses.
        if(value == "50 Mb/s") return "#set 50Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05C8692 0x4248 \n" +
                "#640x480 30fps + \nwritew 0xC05C8392 0x4248 \n" +
                "#640x480 48fps + \nwritew 0xC05C8662 0x4248 \n" +
                "#640x480 60fps + \nwritew 0xC05C8362 0x4248 \n" +
                "#640x480 120fps + \nwritew 0xC05C8842 0x4248 \n" +
                "#848x480 24fps + \nwritew 0xC05C8632 0x4248 \n" +
                "#848x480 30fps + \nwritew 0xC05C81E2 0x4248 \n" +
                "#848x480 48fps + \nwritew 0xC05C8602 0x4248 \n" +
                "#848x480 60fps + \nwritew 0xC05C81B2 0x4248 \n" +
                "#848x480 120fps + \nwritew 0xC05C88D2 0x4248 \n" +
                "#1280x720 24fps + \nwritew 0xC05C85D2 0x4248 \n" +
                "#1280x720 30fps + \nwritew 0xC05C8182 0x4248 \n" +
                "#1280x720 48fps + \nwritew 0xC05C85A2 0x4248 \n" +
                "#1280x720 60fps + \nwritew 0xC05C8122 0x4248 \n" +
                "#1280x720 120fps + \nwritew 0xC05C8812 0x4248 \n" +
                "#1280x960 24fps + \nwritew 0xC05C8572 0x4248 \n" +
                "#1280x960 30fps + \nwritew 0xC05C82A2 0x4248 \n" +
                "#1280x960 48fps + \nwritew 0xC05C8542 0x4248 \n" +
                "#1280x960 60fps + \nwritew 0xC05C8272 0x4248 \n" +
                "#1600x1200 24fps + \nwritew 0xC05C8512 0x4248 \n" +
                "#1600x1200 30fps + \nwritew 0xC05C80C2 0x4248 \n" +
                "#1600x1200 48fps + \nwritew 0xC05C84E2 0x4248 \n" +
                "#1600x1200 60fps + \nwritew 0xC05C8092 0x4248 \n" +
                "#1920x1080 24fps + \nwritew 0xC05C8482 0x4248 \n" +
                "#1920x1080 30fps + \nwritew 0xC05C7F72 0x4248 \n" +
                "#1920x1080 48fps + \nwritew 0xC05C8452 0x4248 \n" +
                "#1920x1080 60fps + \nwritew 0xC05C7EE2 0x4248 \n" +
                "#2304x1296 30fps + \nwritew 0xC05C7EB2 0x4248 \n"

        // This is the same fall-through text as in the default table, so "Default" or any
        // unmatched value gives identical output whichever firmware branch was taken.
        return "#default bitrate"
    }

    /**
     * Table chosen when the firmware string contains "1.5.12" and neither earlier pattern. Each
     * address is the default-table address plus 0x3000, so 0xC05C9692 becomes 0xC05CC692 and
     * 0xC05C8EB2 becomes 0xC05CBEB2. Values and row order are unchanged. Like get148_154Output it
     * is public and can be called without the version check.
     */
    fun get1512Output(): String {
        // For 20 Mb/s, 0x41A0 is written from 0xC05CC692 through 0xC05CBEB2. Most blocks in this
        // method have no blank line between them, but each if still returns on its own, so layout
        // does not affect the result.
        if(value == "20 Mb/s") return "#set 20Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05CC692 0x41A0 \n" +
                "#640x480 30fps \nwritew 0xC05CC392 0x41A0 \n" +
                "#640x480 48fps \nwritew 0xC05CC662 0x41A0 \n" +
                "#640x480 60fps \nwritew 0xC05CC362 0x41A0 \n" +
                "#640x480 120fps \nwritew 0xC05CC842 0x41A0 \n" +
                "#848x480 24fps \nwritew 0xC05CC632 0x41A0 \n" +
                "#848x480 30fps \nwritew 0xC05CC1E2 0x41A0 \n" +
                "#848x480 48fps \nwritew 0xC05CC602 0x41A0 \n" +
                "#848x480 60fps \nwritew 0xC05CC1B2 0x41A0 \n" +
                "#848x480 120fps \nwritew 0xC05CC8D2 0x41A0 \n" +
                "#1280x720 24fps \nwritew 0xC05CC5D2 0x41A0 \n" +
                "#1280x720 30fps \nwritew 0xC05CC182 0x41A0 \n" +
                "#1280x720 48fps \nwritew 0xC05CC5A2 0x41A0 \n" +
                "#1280x720 60fps \nwritew 0xC05CC122 0x41A0 \n" +
                "#1280x720 120fps \nwritew 0xC05CC812 0x41A0 \n" +
                "#1280x960 24fps \nwritew 0xC05CC572 0x41A0 \n" +
                "#1280x960 30fps \nwritew 0xC05CC2A2 0x41A0 \n" +
                "#1280x960 48fps \nwritew 0xC05CC542 0x41A0 \n" +
                "#1280x960 60fps \nwritew 0xC05CC272 0x41A0 \n" +
                "#1600x1200 24fps \nwritew 0xC05CC512 0x41A0 \n" +
                "#1600x1200 30fps \nwritew 0xC05CC0C2 0x41A0 \n" +
                "#1600x1200 48fps \nwritew 0xC05CC4E2 0x41A0 \n" +
                "#1600x1200 60fps \nwritew 0xC05CC092 0x41A0 \n" +
                "#1920x1080 24fps \nwritew 0xC05CC482 0x41A0 \n" +
                "#1920x1080 30fps \nwritew 0xC05CBF72 0x41A0 \n" +
                "#1920x1080 48fps \nwritew 0xC05CC452 0x41A0 \n" +
                "#1920x1080 60fps \nwritew 0xC05CBEE2 0x41A0 \n" +
                "#2304x1296 30fps \nwritew 0xC05CBEB2 0x41A0 \n"
        // For 25 Mb/s, 0x41C8 is written. Example: the 1920x1080 60fps row writes to 0xC05CBEE2,
        // the default 0xC05C8EE2 plus 0x3000.
        if(value == "25 Mb/s") return "#set 25Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05CC692 0x41C8 \n" +
                "#640x480 30fps \nwritew 0xC05CC392 0x41C8 \n" +
                "#640x480 48fps \nwritew 0xC05CC662 0x41C8 \n" +
                "#640x480 60fps \nwritew 0xC05CC362 0x41C8 \n" +
                "#640x480 120fps \nwritew 0xC05CC842 0x41C8 \n" +
                "#848x480 24fps \nwritew 0xC05CC632 0x41C8 \n" +
                "#848x480 30fps \nwritew 0xC05CC1E2 0x41C8 \n" +
                "#848x480 48fps \nwritew 0xC05CC602 0x41C8 \n" +
                "#848x480 60fps \nwritew 0xC05CC1B2 0x41C8 \n" +
                "#848x480 120fps \nwritew 0xC05CC8D2 0x41C8 \n" +
                "#1280x720 24fps \nwritew 0xC05CC5D2 0x41C8 \n" +
                "#1280x720 30fps \nwritew 0xC05CC182 0x41C8 \n" +
                "#1280x720 48fps \nwritew 0xC05CC5A2 0x41C8 \n" +
                "#1280x720 60fps \nwritew 0xC05CC122 0x41C8 \n" +
                "#1280x720 120fps \nwritew 0xC05CC812 0x41C8 \n" +
                "#1280x960 24fps \nwritew 0xC05CC572 0x41C8 \n" +
                "#1280x960 30fps \nwritew 0xC05CC2A2 0x41C8 \n" +
                "#1280x960 48fps \nwritew 0xC05CC542 0x41C8 \n" +
                "#1280x960 60fps \nwritew 0xC05CC272 0x41C8 \n" +
                "#1600x1200 24fps \nwritew 0xC05CC512 0x41C8 \n" +
                "#1600x1200 30fps \nwritew 0xC05CC0C2 0x41C8 \n" +
                "#1600x1200 48fps \nwritew 0xC05CC4E2 0x41C8 \n" +
                "#1600x1200 60fps \nwritew 0xC05CC092 0x41C8 \n" +
                "#1920x1080 24fps \nwritew 0xC05CC482 0x41C8 \n" +
                "#1920x1080 30fps \nwritew 0xC05CBF72 0x41C8 \n" +
                "#1920x1080 48fps \nwritew 0xC05CC452 0x41C8 \n" +
                "#1920x1080 60fps \nwritew 0xC05CBEE2 0x41C8 \n" +
                "#2304x1296 30fps \nwritew 0xC05CBEB2 0x41C8 \n"
        // For 30 Mb/s, 0x41F0 is written to the same 28 addresses shifted up by 0x3000.
        if(value == "30 Mb/s") return "#set 30Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05CC692 0x41F0 \n" +
                "#640x480 30fps \nwritew 0xC05CC392 0x41F0 \n" +
                "#640x480 48fps \nwritew 0xC05CC662 0x41F0 \n" +
                "#640x480 60fps \nwritew 0xC05CC362 0x41F0 \n" +
                "#640x480 120fps \nwritew 0xC05CC842 0x41F0 \n" +
                "#848x480 24fps \nwritew 0xC05CC632 0x41F0 \n" +
                "#848x480 30fps \nwritew 0xC05CC1E2 0x41F0 \n" +
                "#848x480 48fps \nwritew 0xC05CC602 0x41F0 \n" +
                "#848x480 60fps \nwritew 0xC05CC1B2 0x41F0 \n" +
                "#848x480 120fps \nwritew 0xC05CC8D2 0x41F0 \n" +
                "#1280x720 24fps \nwritew 0xC05CC5D2 0x41F0 \n" +
                "#1280x720 30fps \nwritew 0xC05CC182 0x41F0 \n" +
                "#1280x720 48fps \nwritew 0xC05CC5A2 0x41F0 \n" +
                "#1280x720 60fps \nwritew 0xC05CC122 0x41F0 \n" +
                "#1280x720 120fps \nwritew 0xC05CC812 0x41F0 \n" +
                "#1280x960 24fps \nwritew 0xC05CC572 0x41F0 \n" +
                "#1280x960 30fps \nwritew 0xC05CC2A2 0x41F0 \n" +
                "#1280x960 48fps \nwritew 0xC05CC542 0x41F0 \n" +
                "#1280x960 60fps \nwritew 0xC05CC272 0x41F0 \n" +
                "#1600x1200 24fps \nwritew 0xC05CC512 0x41F0 \n" +
                "#1600x1200 30fps \nwritew 0xC05CC0C2 0x41F0 \n" +
                "#1600x1200 48fps \nwritew 0xC05CC4E2 0x41F0 \n" +
                "#1600x1200 60fps \nwritew 0xC05CC092 0x41F0 \n" +
                "#1920x1080 24fps \nwritew 0xC05CC482 0x41F0 \n" +
                "#1920x1080 30fps \nwritew 0xC05CBF72 0x41F0 \n" +
                "#1920x1080 48fps \nwritew 0xC05CC452 0x41F0 \n" +
                "#1920x1080 60fps \nwritew 0xC05CBEE2 0x41F0 \n" +
                "#2304x1296 30fps \nwritew 0xC05CBEB2 0x41F0 \n"
        // For 35 Mb/s, 0x420C is written. Only the value and the label text differ from the blocks
        // around it; the address rows are the same.
        if(value == "35 Mb/s") return "#set 35Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05CC692 0x420C \n" +
                "#640x480 30fps \nwritew 0xC05CC392 0x420C \n" +
                "#640x480 48fps \nwritew 0xC05CC662 0x420C \n" +
                "#640x480 60fps \nwritew 0xC05CC362 0x420C \n" +
                "#640x480 120fps \nwritew 0xC05CC842 0x420C \n" +
                "#848x480 24fps \nwritew 0xC05CC632 0x420C \n" +
                "#848x480 30fps \nwritew 0xC05CC1E2 0x420C \n" +
                "#848x480 48fps \nwritew 0xC05CC602 0x420C \n" +
                "#848x480 60fps \nwritew 0xC05CC1B2 0x420C \n" +
                "#848x480 120fps \nwritew 0xC05CC8D2 0x420C \n" +
                "#1280x720 24fps \nwritew 0xC05CC5D2 0x420C \n" +
                "#1280x720 30fps \nwritew 0xC05CC182 0x420C \n" +
                "#1280x720 48fps \nwritew 0xC05CC5A2 0x420C \n" +
                "#1280x720 60fps \nwritew 0xC05CC122 0x420C \n" +
                "#1280x720 120fps \nwritew 0xC05CC812 0x420C \n" +
                "#1280x960 24fps \nwritew 0xC05CC572 0x420C \n" +
                "#1280x960 30fps \nwritew 0xC05CC2A2 0x420C \n" +
                "#1280x960 48fps \nwritew 0xC05CC542 0x420C \n" +
                "#1280x960 60fps \nwritew 0xC05CC272 0x420C \n" +
                "#1600x1200 24fps \nwritew 0xC05CC512 0x420C \n" +
                "#1600x1200 30fps \nwritew 0xC05CC0C2 0x420C \n" +
                "#1600x1200 48fps \nwritew 0xC05CC4E2 0x420C \n" +
                "#1600x1200 60fps \nwritew 0xC05CC092 0x420C \n" +
                "#1920x1080 24fps \nwritew 0xC05CC482 0x420C \n" +
                "#1920x1080 30fps \nwritew 0xC05CBF72 0x420C \n" +
                "#1920x1080 48fps \nwritew 0xC05CC452 0x420C \n" +
                "#1920x1080 60fps \nwritew 0xC05CBEE2 0x420C \n" +
                "#2304x1296 30fps \nwritew 0xC05CBEB2 0x420C \n"
        // For 40 Mb/s, 0x4220 is written. The 640x480 120fps row targets 0xC05CC842, the default
        // 0xC05C9842 plus 0x3000.
        if(value == "40 Mb/s") return "#set 40Mb bitrate for all resolutions \n" +
                "#640x480 24fps \nwritew 0xC05CC692 0x4220 \n" +
                "#640x480 30fps + \nwritew 0xC05CC392 0x4220 \n" +
                "#640x480 48fps + \nwritew 0xC05CC662 0x4220 \n" +
                "#640x480 60fps + \nwritew 0xC05CC362 0x4220 \n" +
                "#640x480 120fps + \nwritew 0xC05CC842 0x4220 \n" +
                "#848x480 24fps + \nwritew 0xC05CC632 0x4220 \n" +
                "#848x480 30fps + \nwritew 0xC05CC1E2 0x4220 \n" +
                "#848x480 48fps + \nwritew 0xC05CC602 0x4220 \n" +
                "#848x480 60fps + \nwritew 0xC05CC1B2 0x4220 \n" +
                "#848x480 120fps + \nwritew 0xC05CC8D2 0x4220 \n" +
                "#1280x720 24fps + \nwritew 0xC05CC5D2 0x4220 \n" +
                "#1280x720 30fps + \nwritew 0xC05CC182 0x4220 \n" +
                "#1280x720 48fps + \nwritew 0xC05CC5A2 0x4220 \n" +
                "#1280x720 60fps + \nwritew 0xC05CC122 0x4220 \n" +
                "#1280x720 120fps + \nwritew 0xC05CC812 0x4220 \n" +
                "#1280x960 24fps + \nwritew 0xC05CC572 0x4220 \n" +
                "#1280x960 30fps + \nwritew 0xC05CC2A2 0x4220 \n" +
                "#1280x960 48fps + \nwritew 0xC05CC542 0x4220 \n" +
                "#1280x960 60fps + \nwritew 0xC05CC272 0x4220 \n" +
                "#1600x1200 24fps + \nwritew 0xC05CC512 0x4220 \n" +
                "#1600x1200 30fps + \nwritew 0xC05CC0C2 0x4220 \n" +
                "#1600x1200 48fps + \nwritew 0xC05CC4E2 0x4220 \n" +
                "#1600x1200 60fps + \nwritew 0xC05CC092 0x4220 \n" +
                "#1920x1080 24fps + \nwritew 0xC05CC482 0x4220 \n" +
                "#1920x1080 30fps + \nwritew 0xC05CBF72 0x4220 \n" +
                "#1920x1080 48fps + \nwritew 0xC05CC452 0x4220 \n" +
                "#1920x1080 60fps + \nwritew 0xC05CBEE2 0x4220 \n" +
                "#2304x1296 30fps + \nwritew 0xC05CBEB2 0x4220 \n"
        // For 45 Mb/s, 0x4234 is written across this table's address list.
        if(value == "45 Mb/s") return "#set 45Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05CC692 0x4234 \n" +
                "#640x480 30fps + \nwritew 0xC05CC392 0x4234 \n" +
                "#640x480 48fps + \nwritew 0xC05CC662 0x4234 \n" +
                "#640x480 60fps + \nwritew 0xC05CC362 0x4234 \n" +
                "#640x480 120fps + \nwritew 0xC05CC842 0x4234 \n" +
                "#848x480 24fps + \nwritew 0xC05CC632 0x4234 \n" +
                "#848x480 30fps + \nwritew 0xC05CC1E2 0x4234 \n" +
                "#848x480 48fps + \nwritew 0xC05CC602 0x4234 \n" +
                "#848x480 60fps + \nwritew 0xC05CC1B2 0x4234 \n" +
                "#848x480 120fps + \nwritew 0xC05CC8D2 0x4234 \n" +
                "#1280x720 24fps + \nwritew 0xC05CC5D2 0x4234 \n" +
                "#1280x720 30fps + \nwritew 0xC05CC182 0x4234 \n" +
                "#1280x720 48fps + \nwritew 0xC05CC5A2 0x4234 \n" +
                "#1280x720 60fps + \nwritew 0xC05CC122 0x4234 \n" +
                "#1280x720 120fps + \nwritew 0xC05CC812 0x4234 \n" +
                "#1280x960 24fps + \nwritew 0xC05CC572 0x4234 \n" +
                "#1280x960 30fps + \nwritew 0xC05CC2A2 0x4234 \n" +
                "#1280x960 48fps + \nwritew 0xC05CC542 0x4234 \n" +
                "#1280x960 60fps + \nwritew 0xC05CC272 0x4234 \n" +
                "#1600x1200 24fps + \nwritew 0xC05CC512 0x4234 \n" +
                "#1600x1200 30fps + \nwritew 0xC05CC0C2 0x4234 \n" +
                "#1600x1200 48fps + \nwritew 0xC05CC4E2 0x4234 \n" +
                "#1600x1200 60fps + \nwritew 0xC05CC092 0x4234 \n" +
                "#1920x1080 24fps + \nwritew 0xC05CC482 0x4234 \n" +
                "#1920x1080 30fps + \nwritew 0xC05CBF72 0x4234 \n" +
                "#1920x1080 48fps + \nwritew 0xC05CC452 0x4234 \n" +
                "#1920x1080 60fps + \nwritew 0xC05CBEE2 0x4234 \n" +
                "#2304x1296 30fps + \nwritew 0xC05CBEB2 0x4234 \n"

        // For 50 Mb/s, 0x4248 is written to the same 28 addresses used by every other block of
        // this method.
        if(value == "50 Mb/s") return "#set 50Mb bitrate for all resolutions \n" +
                "#640x480 24fps + \nwritew 0xC05CC692 0x4248 \n" +
                "#640x480 30fps + \nwritew 0xC05CC392 0x4248 \n" +
                "#640x480 48fps + \nwritew 0xC05CC662 0x4248 \n" +
                "#640x480 60fps + \nwritew 0xC05CC362 0x4248 \n" +
                "#640x480 120fps + \nwritew 0xC05CC842 0x4248 \n" +
                "#848x480 24fps + \nwritew 0xC05CC632 0x4248 \n" +
                "#848x480 30fps + \nwritew 0xC05CC1E2 0x4248 \n" +
                "#848x480 48fps + \nwritew 0xC05CC602 0x4248 \n" +
                "#848x480 60fps + \nwritew 0xC05CC1B2 0x4248 \n" +
                "#848x480 120fps + \nwritew 0xC05CC8D2 0x4248 \n" +
                "#1280x720 24fps + \nwritew 0xC05CC5D2 0x4248 \n" +
                "#1280x720 30fps + \nwritew 0xC05CC182 0x4248 \n" +
                "#1280x720 48fps + \nwritew 0xC05CC5A2 0x4248 \n" +
                "#1280x720 60fps + \nwritew 0xC05CC122 0x4248 \n" +
                "#1280x720 120fps + \nwritew 0xC05CC812 0x4248 \n" +
                "#1280x960 24fps + \nwritew 0xC05CC572 0x4248 \n" +
                "#1280x960 30fps + \nwritew 0xC05CC2A2 0x4248 \n" +
                "#1280x960 48fps + \nwritew 0xC05CC542 0x4248 \n" +
                "#1280x960 60fps + \nwritew 0xC05CC272 0x4248 \n" +
                "#1600x1200 24fps + \nwritew 0xC05CC512 0x4248 \n" +
                "#1600x1200 30fps + \nwritew 0xC05CC0C2 0x4248 \n" +
                "#1600x1200 48fps + \nwritew 0xC05CC4E2 0x4248 \n" +
                "#1600x1200 60fps + \nwritew 0xC05CC092 0x4248 \n" +
                "#1920x1080 24fps + \nwritew 0xC05CC482 0x4248 \n" +
                "#1920x1080 25fps + \nwritew 0xC05CBF72 0x4248 \n" +
                "#1920x1080 48fps + \nwritew 0xC05CC452 0x4248 \n" +
                "#1920x1080 50fps + \nwritew 0xC05CBEE2 0x4248 \n" +
                "#2304x1296 30fps + \nwritew 0xC05CBEB2 0x4248 \n"

        // This fall-through matches the other two tables, so the output for "Default" does not
        // depend on the firmware version string at all.
        return "#default bitrate"
    }
}
