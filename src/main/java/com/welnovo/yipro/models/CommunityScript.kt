/*
 * Describes downloadable scripts and keeps a fixed, ordered catalog of them. Each CommunityScript
 * stores a display name, a short and an optional long description, a free-text category, relative
 * file paths and a list of firmware strings. The companion object builds the catalog once and
 * shares it with every caller. The catalog is a list of CommunityScriptSection values, each made
 * from a title and its list of scripts. Nothing here downloads files or checks firmware, so the
 * paths and version strings are only data that other code reads and compares.
 */
package com.welnovo.yipro.models

// a downloadable community script; the companion lists them grouped by section
class CommunityScript (
    val name: String,
    val desc: String = "",
    val longDesc: String = "",
    val category: String = "",
    val files: List<String>,
    val firmware: List<String>
) {

    /**
     * Holds the static catalog, created once when the class is initialized and then shared,
     * read-only, by every caller. The entries use named arguments for category, files and
     * firmware, so a new entry can leave out longDesc and get the empty-string default. An entry
     * can also pass longDesc as the third positional argument, as the standard-colour Superview
     * entries and three of the photo-bracketing entries do. Because category is a plain String, a
     * misspelt value such as "video" would quietly form a separate category for any code that
     * groups by it.
     */
    companion object {
        /**
         * Sections and the scripts inside them keep the order they are declared in, which gives
         * any list shown from this data a fixed order. Script names repeat across sections; "15Mbs
         * (Default)" appears in six of them, so only a section title plus name picks out one
         * entry. Every files list starts with an autoexec.ash path. The bitrate variants also
         * carry a coring.txt from the same folder: for example, "20Mbs" under the flat Superview
         * section maps to Waffle/Day/Superview/Flat/20/autoexec.ash and .../20/coring.txt. The "*"
         * firmware entry is kept here as a literal string.
         */
        val scripts = listOf(
            CommunityScriptSection(
                "Yi Pro",
                listOf(
                    CommunityScript(
                        "Flat colours",
                        "It changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results.",
                        category = "Video",
                        files = listOf("Yipro/autoexec.ash"),
                        firmware = listOf("*")
                    ),
                    CommunityScript(
                        "Light trail",
                        "It allows to shoot photos in the dark with long time exposure so You can shoot stars or do some lighttrail painting",
                        category = "Video",
                        files = listOf("Yipro_Lighttrail/autoexec.ash"),
                        firmware = listOf("*")
                    ),
                )
            ),
            CommunityScriptSection(
                "WaffleV8.2 DAY Superview - flat colors",
                listOf(
                    CommunityScript(
                        "15Mbs (Default)",
                        "It is derived from GoPro's Superview which include very wide FOV. It also changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Flat/15/autoexec.ash", "Waffle/Day/Superview/Flat/15/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "18Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. It also changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Flat/18/autoexec.ash", "Waffle/Day/Superview/Flat/18/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "20Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. It also changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Flat/20/autoexec.ash", "Waffle/Day/Superview/Flat/20/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "25Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. It also changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Flat/25/autoexec.ash", "Waffle/Day/Superview/Flat/25/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "30Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. It also changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Flat/30/autoexec.ash", "Waffle/Day/Superview/Flat/30/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "35Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. It also changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Flat/35/autoexec.ash", "Waffle/Day/Superview/Flat/35/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                )
            ),
            CommunityScriptSection(
                "WaffleV8.2 DAY Superview - standard colours",
                listOf(
                    CommunityScript(
                        "15Mbs (Default)",
                        "It is derived from GoPro's Superview which include very wide FOV. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        "It is derived from GoPro's Superview which include very wide FOV. It is aimed at people with simple post-processing (editing) knowledge. This mode will leave a 4 =3 1600x1200p 60fps file on the card. This mode requires you to convert the 4 =3 image to 16 =9 yourself. Higher quality can be achieved by stretching it to Superview on a computer, rather than inside the camera. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Standard/15/autoexec.ash", "Waffle/Day/Superview/Standard/15/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "18Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        "It is derived from GoPro's Superview which include very wide FOV. It is aimed at people with simple post-processing (editing) knowledge. This mode will leave a 4 =3 1600x1200p 60fps file on the card. This mode requires you to convert the 4 =3 image to 16 =9 yourself. Higher quality can be achieved by stretching it to Superview on a computer, rather than inside the camera. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Standard/18/autoexec.ash", "Waffle/Day/Superview/Standard/18/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "20Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        "It is derived from GoPro's Superview which include very wide FOV. It is aimed at people with simple post-processing (editing) knowledge. This mode will leave a 4 =3 1600x1200p 60fps file on the card. This mode requires you to convert the 4 =3 image to 16 =9 yourself. Higher quality can be achieved by stretching it to Superview on a computer, rather than inside the camera. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Standard/20/autoexec.ash", "Waffle/Day/Superview/Standard/20/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "25Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        "It is derived from GoPro's Superview which include very wide FOV. It is aimed at people with simple post-processing (editing) knowledge. This mode will leave a 4 =3 1600x1200p 60fps file on the card. This mode requires you to convert the 4 =3 image to 16 =9 yourself. Higher quality can be achieved by stretching it to Superview on a computer, rather than inside the camera. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Standard/25/autoexec.ash", "Waffle/Day/Superview/Standard/25/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "30Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        "It is derived from GoPro's Superview which include very wide FOV. It is aimed at people with simple post-processing (editing) knowledge. This mode will leave a 4 =3 1600x1200p 60fps file on the card. This mode requires you to convert the 4 =3 image to 16 =9 yourself. Higher quality can be achieved by stretching it to Superview on a computer, rather than inside the camera. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Standard/30/autoexec.ash", "Waffle/Day/Superview/Standard/30/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "35Mbs",
                        "It is derived from GoPro's Superview which include very wide FOV. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        "It is derived from GoPro's Superview which include very wide FOV. It is aimed at people with simple post-processing (editing) knowledge. This mode will leave a 4 =3 1600x1200p 60fps file on the card. This mode requires you to convert the 4 =3 image to 16 =9 yourself. Higher quality can be achieved by stretching it to Superview on a computer, rather than inside the camera. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Superview/Standard/35/autoexec.ash", "Waffle/Day/Superview/Standard/35/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                )
            ),
            CommunityScriptSection(
                "WaffleV8.2 DAY default view - flat colours",
                listOf(
                    CommunityScript(
                        "15Mbs (Default)",
                        "It adjusts sharpness and noise and changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Flat/15/autoexec.ash", "Waffle/Day/Default/Flat/15/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "18Mbs",
                        "It adjusts sharpness and noise and changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Flat/18/autoexec.ash", "Waffle/Day/Default/Flat/18/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "20Mbs",
                        "It adjusts sharpness and noise and changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Flat/20/autoexec.ash", "Waffle/Day/Default/Flat/20/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "25Mbs",
                        "It adjusts sharpness and noise and changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Flat/25/autoexec.ash", "Waffle/Day/Default/Flat/25/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "30Mbs",
                        "It adjusts sharpness and noise and changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Flat/30/autoexec.ash", "Waffle/Day/Default/Flat/30/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "35Mbs",
                        "It adjusts sharpness and noise and changes colours to more flat - this allows for more detail in shadows/highlights but the colour may need to be re-adjusted to acheive better results. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Flat/35/autoexec.ash", "Waffle/Day/Default/Flat/35/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                )
            ),
            CommunityScriptSection(
                "WaffleV8.2 DAY default view - standard colours",
                listOf(
                    CommunityScript(
                        "15Mbs (Default)",
                        "It adjusts sharpness and noise. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Standard/15/autoexec.ash", "Waffle/Day/Default/Standard/15/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "18Mbs",
                        "It adjusts sharpness and noise. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Standard/18/autoexec.ash", "Waffle/Day/Default/Standard/18/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "20Mbs",
                        "It adjusts sharpness and noise. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Standard/20/autoexec.ash", "Waffle/Day/Default/Standard/20/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "25Mbs",
                        "It adjusts sharpness and noise. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.coms",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Standard/25/autoexec.ash", "Waffle/Day/Default/Standard/25/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "30Mbs",
                        "It adjusts sharpness and noise. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Standard/30/autoexec.ash", "Waffle/Day/Default/Standard/30/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "35Mbs",
                        "It adjusts sharpness and noise. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Day/Default/Standard/35/autoexec.ash", "Waffle/Day/Default/Standard/35/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                )
            ),
            CommunityScriptSection(
                "WaffleV8.2 NIGHT default view",
                listOf(
                    CommunityScript(
                        "15Mbs (Default)",
                        "Night is for people who want to use the script at night or under indoor lighting. It will work in daytime too, just slightly blurrier than the daytime one. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Night/15/autoexec.ash", "Waffle/Night/15/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "18Mbs",
                        "Night is for people who want to use the script at night or under indoor lighting. It will work in daytime too, just slightly blurrier than the daytime one. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Night/18/autoexec.ash", "Waffle/Night/18/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "20Mbs",
                        "Night is for people who want to use the script at night or under indoor lighting. It will work in daytime too, just slightly blurrier than the daytime one. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Night/20/autoexec.ash", "Waffle/Night/20/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "25Mbs",
                        "Night is for people who want to use the script at night or under indoor lighting. It will work in daytime too, just slightly blurrier than the daytime one. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Night/25/autoexec.ash", "Waffle/Night/25/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "30Mbs",
                        "Night is for people who want to use the script at night or under indoor lighting. It will work in daytime too, just slightly blurrier than the daytime one. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Night/30/autoexec.ash", "Waffle/Night/30/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "35Mbs",
                        "Night is for people who want to use the script at night or under indoor lighting. It will work in daytime too, just slightly blurrier than the daytime one. Make sure to select correct bitrate for your SD card - to fast may result in footage being split up. Created by fpvlab.com",
                        category = "Video",
                        files = listOf("Waffle/Night/35/autoexec.ash", "Waffle/Night/35/coring.txt"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                )
            ),
            CommunityScriptSection(
                "YiMax",
                listOf(
                    CommunityScript(
                        "HDR-EXPO-3",
                        "Captures 3 JPEG images with 0EV, -3EV and +3EV exposure, Noise Reduction is off, ISO fixed to 100, WB is off before shooting, some  corrections to add details. Beep when ready and before cam off. Created by goprawn.com",
                        "The script is intended for use under bright light conditions. This script captures 3 photos using exposure bracketing technique (0EV, -3EV and +3EV). Those files can be merged into one HDR image with appropriate software. How to use = Switch camera default mode to photo, put autoexec.ash file into the root of memory card, fix your Yi steady and turn on. The camera will beep twice - when the script is loaded and when the job is done. It will shutdown after the second beep. How to uninstall = Remove or rename autoexec.ash file. Created by goprawn.com",
                        category = "Photo",
                        files = listOf("Yimax/HDR-EXPO-3/autoexec.ash"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "HDR6",
                        "Captures 6 JPEG images with various shutters, ISO fixed to 100, some Shadows/Highlights clipping correction, Gamma correction. Cricket beep before cam off. Created by goprawn.com",
                        "Captures 6 JPEG images with various shutters, ISO fixed to 100, some Shadows/Highlights clipping correction, Gamma correction. Cricket beep before cam off. How to use = Switch camera default mode to photo, put autoexec.ash file into the root of memory card, fix your Yi steady and turn on. The camera will beep twice - when the script is loaded and when the job is done. It will shutdown after the second beep. How to uninstall = Remove or rename autoexec.ash file. Created by goprawn.com",
                        category = "Photo",
                        files = listOf("Yimax/HDR6/autoexec.ash"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "HDR6N",
                        "Captures 6 100% quality JPEG images in LOW_ISO mode with various long shutters, ISO fixed to 400, some Shadows/Highlights clipping correction, Gamma correction. Long beep before cam off. This script deletes all junk .bin .BIN .RAW .TXT .UV .Y files from your 100MEDIA folder. Created by goprawn.com",
                        "Captures 6 100% quality JPEG images in LOW_ISO mode with various long shutters, ISO fixed to 400, some Shadows/Highlights clipping correction, Gamma correction. Long beep before cam off. This script deletes all junk .bin .BIN .RAW .TXT .UV .Y files from your 100MEDIA folder. How to use = Switch camera default mode to photo, put autoexec.ash file into the root of memory card, fix your Yi steady and turn on. The camera will beep twice - when the script is loaded and when the job is done. It will shutdown after the second beep. How to uninstall = Remove or rename autoexec.ash file. Created by goprawn.com",
                        category = "Photo",
                        files = listOf("Yimax/HDR6N/autoexec.ash"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "AUTOREC",
                        "Starts video recording after camera boot. Good for dashcam (Car DVR) use. Created by goprawn.com",
                        category = "Video",
                        files = listOf("Yimax/AUTOREC/autoexec.ash"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "RAWLAPSE",
                        "Timelapse loop capture RAW+JPEG images with 7.9 s exposure and  8 s interval ISO fixed to 100. Will capture until memory is full or battery is empty. To stop capture please turn off the camera. This script deletes all junk .bin .BIN .TXT .UV .Y files from your 100MEDIA folder. Those file are normally produced by the script and can be deleted. Created by goprawn.com",
                        category = "Photo",
                        files = listOf("Yimax/RAWLAPSE/autoexec.ash"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "RAWWB",
                        "Disables AWB and improves details in highlights. Useful for videos. Use still RAW capture feature from YiMAX script to get unprocessed images. White Balance is set and locked each time you turn the camera on, so if you want to reset it for the new scene just reboot the camera. Created by goprawn.com",
                        category = "Video",
                        files = listOf("Yimax/RAWWB/autoexec.ash"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                    CommunityScript(
                        "WARP-ON",
                        "Activates lens rectification (fisheye correction) function. Useful in cases when you want to enable this feature, but can't connect to your Yi using WiFi. Created by goprawn.com",
                        category = "Photo",
                        files = listOf("Yimax/WARP-ON/autoexec.ash"),
                        firmware = listOf("1.5.6", "1.5.4", "1.2.13")
                    ),
                )
            ),
        )
    }

}
