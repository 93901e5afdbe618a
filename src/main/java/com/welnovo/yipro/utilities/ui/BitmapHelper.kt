package com.welnovo.yipro.utilities.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Each call decodes the file twice: first for size only, then for pixels at the reduced scale.
 */
object BitmapHelper {

    /**
     * Returns null when the file can't be decoded. Both sizes must be positive. The result is at
     * least as large as requested on each side, not exactly that size.
     */
    fun getScaledBitmap(pathToFile: String, requiredWidth: Int, requiredHeight: Int): Bitmap? {

        // First decode with inJustDecodeBounds=true to check dimensions
        return BitmapFactory.Options().run {

            inJustDecodeBounds = true
            // With inJustDecodeBounds set, this call returns null and only fills outWidth and
            // outHeight.
            BitmapFactory.decodeFile(pathToFile, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, requiredWidth, requiredHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false

            BitmapFactory.decodeFile(pathToFile, this)
        }
    }

    /**
     * Example: 4000x3000 requested as 1000x1000 gives halves 2000x1500. Factor 2 passes the check,
     * and 4 fails because 1500/2 = 750. The result is 2, which decodes to 2000x1500. An unreadable
     * file leaves negative sizes, so this returns 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight &&
                halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }
}
