package com.app.soldjar.utils

import android.graphics.Color

object ColorUtils {

    // brand color value
    private const val BRAND_COLOR = "#e16831"

    // get the color string (with #)
    val brandColorString: String
        get() = BRAND_COLOR

    // get the color int (Color.parseColor)
    val brandColor: Int
        get() = Color.parseColor(BRAND_COLOR)
}
