/*
 * Callback for an interstitial ad failing to show or being dismissed.
 */
package com.app.soldjar.interfaces

interface InterstitialAdCallback {
    fun onGAdFailedToShow()
    fun onAdDismissed()
}
