/*
 * Extension functions that let an Activity draw behind transparent system bars and keep a given
 * ConstraintLayout clear of them. customEnableEdgeToEdge should run first, as it stops the window
 * fitting system bars itself. adjustTopHeight then pads the layout's top, and adjustBottomHeight
 * sets its bottom margin, from insets read in listeners.
 */
package com.app.soldjar.extentions

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding

fun Activity.customEnableEdgeToEdge() {
    // With false, content extends under the status and navigation bars, so the adjust functions
    // must supply the spacing.
    WindowCompat.setDecorFitsSystemWindows(window, false)

    ViewCompat.getWindowInsetsController(window.decorView)?.apply {
        systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        // False keeps light bar icons, which suit dark content under the transparent bars.
        isAppearanceLightStatusBars = false
        isAppearanceLightNavigationBars = false
        show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
    }

    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}

/**
 * Reapplied on each inset dispatch, e.g. a 63 px status bar gives top padding 63; other paddings
 * stay.
 */
fun Activity.adjustTopHeight(layout: ConstraintLayout) {
    ViewCompat.setOnApplyWindowInsetsListener(layout) { v, insets ->
        val statusBarHeight =
            insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        v.updatePadding(top = statusBarHeight)
        insets
    }
}

/**
 * Sets the margin now if already laid out, otherwise once after the next layout, and again on
 * every later inset dispatch.
 */
fun Activity.adjustBottomHeight(layout: ConstraintLayout) {
    val decorView = window.decorView

    // Initial inset pass
    if (decorView.isLaidOut && !decorView.isLayoutRequested) {
        // Null insets give a margin of 0.
        val insets = ViewCompat.getRootWindowInsets(decorView)
        val bottom = insets
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?.bottom ?: 0

        (layout.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = bottom
            // Reassigning the params requests layout so the new margin takes effect.
            layout.layoutParams = this
        }
    } else {
        decorView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // Removed first so it runs only once.
                v.removeOnLayoutChangeListener(this)

                val insets = ViewCompat.getRootWindowInsets(decorView)
                val bottomInset = insets
                    ?.getInsets(WindowInsetsCompat.Type.navigationBars())
                    ?.bottom ?: 0

                (layout.layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomMargin = bottomInset
                    layout.layoutParams = this
                }
            }
        })
    }

    // Live updates
    ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
        val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

        (layout.layoutParams as ConstraintLayout.LayoutParams).apply {
            bottomMargin = bottomInset
            layout.layoutParams = this
        }

        // Returned unconsumed so dispatch continues.
        insets
    }
}
