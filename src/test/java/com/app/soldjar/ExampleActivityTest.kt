/*
 * Robolectric tests for an activity that draws edge to edge and fits a root view and an inner bar
 * to the system bars. ExampleActivity calls customEnableEdgeToEdge, then adjustTopHeight on the
 * root and adjustBottomHeight on the bar. The tests send fixed insets through the decor view and
 * read back padding, margins, window flags and colours.
 */
package com.app.soldjar

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat.Builder
import androidx.core.view.WindowInsetsCompat.Type.navigationBars
import androidx.core.view.WindowInsetsCompat.Type.statusBars
import androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
import com.app.soldjar.extentions.adjustBottomHeight
import com.app.soldjar.extentions.adjustTopHeight
import com.app.soldjar.extentions.customEnableEdgeToEdge
import com.app.soldjar.utils.ColorUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner

class ExampleActivity : Activity() {
    val root by lazy { ConstraintLayout(this) }
    val bar by lazy { ConstraintLayout(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the window is created with it.
        setTheme(android.R.style.Theme_Material_NoActionBar)
        super.onCreate(savedInstanceState)
        customEnableEdgeToEdge()
        root.setBackgroundColor(ColorUtils.brandColor)
        root.addView(bar)
        setContentView(root)
        // Both adjustments run after setContentView, when root is already attached to the window.
        adjustTopHeight(root)
        adjustBottomHeight(bar)
    }
}

@RunWith(RobolectricTestRunner::class)
class ExampleActivityTest {
    /**
     * Each test gets a new activity, which setup() takes through create, start, resume and
     * visible.
     */
    private val activity by lazy { buildActivity(ExampleActivity::class.java).setup().get() }
    /**
     * The cast holds because bar is a child of a ConstraintLayout.
     */
    private val ExampleActivity.barParams get() = bar.layoutParams as ConstraintLayout.LayoutParams

    /**
     * The insets are 24 at the top for the status bar and 48 at the bottom for the navigation bar.
     */
    private fun dispatchInsets() = activity.window.decorView.dispatchApplyWindowInsets(Builder()
        .setInsets(statusBars(), Insets.of(0, 24, 0, 0)).setInsets(navigationBars(), Insets.of(0, 0, 0, 48)).build().toWindowInsets())

    @Test
    fun edgeToEdgeDrawsBehindTransparentDarkShownBars() = activity.window.run {
        assertEquals(listOf(false, Color.TRANSPARENT, Color.TRANSPARENT), listOf(decorFitsSystemWindows(), statusBarColor, navigationBarColor))
        val controller = WindowCompat.getInsetsController(this, decorView)
        val bars = statusBars() or navigationBars()
        // Light icons and hidden bars are set first, so a second customEnableEdgeToEdge call must
        // visibly reset them to dark icons, default behaviour and both bar types requested
        // visible.
        controller.run { isAppearanceLightStatusBars = true; isAppearanceLightNavigationBars = true; hide(bars) }
        activity.customEnableEdgeToEdge()
        assertEquals(listOf(false, false, BEHAVIOR_DEFAULT, bars), listOf(controller.isAppearanceLightStatusBars,
            controller.isAppearanceLightNavigationBars, controller.systemBarsBehavior, insetsController!!.requestedVisibleTypes and bars))
    }

    @Test
    fun topPaddingIsReplacedByStatusBarInset() = activity.root.run {
        // Only the top value should change: 10 becomes the 24 status bar inset, and the sides and
        // bottom stay 3.
        setPadding(3, 10, 3, 3)
        dispatchInsets()
        assertEquals(listOf(3, 24, 3, 3), listOf(paddingLeft, paddingTop, paddingRight, paddingBottom))
    }

    @Test
    fun bottomMarginFollowsNavigationBarInset() {
        dispatchInsets()
        assertEquals(48, activity.barParams.bottomMargin)
    }

    @Test
    fun bottomMarginIsSetAtOnceWhenLaidOutElseAfterFirstLayoutOnly() {
        activity.barParams.bottomMargin = 5
        activity.adjustBottomHeight(activity.bar)
        // On a laid-out activity the margin is rewritten at once, to 0 because no insets were
        // sent.
        assertEquals(0, activity.barParams.bottomMargin)
        // Calling create() alone leaves the views unlaid, so the adjustment waits for the first
        // layout.
        buildActivity(ExampleActivity::class.java).create().get().run {
            barParams.bottomMargin = 5
            window.decorView.layout(0, 0, 100, 100)
            assertEquals(0, barParams.bottomMargin) // no root insets yet
            barParams.bottomMargin = 7
            window.decorView.layout(0, 0, 200, 200)
            // A second layout leaves the margin alone, so the adjustment acts on the first layout
            // only.
            assertEquals(7, barParams.bottomMargin)
        }
    }

    @Test
    fun brandColour() {
        assertEquals("#e16831", ColorUtils.brandColorString)
        // The drawable colour is the string's RGB value with full alpha added.
        assertEquals(0xffe16831.toInt(), (activity.root.background as ColorDrawable).color)
    }
}
