/*
 * Stand-in for the mobile ads client (com.google.android.gms.ads), an ad service that is not
 * rebuilt here: it shows nothing. Showing a loaded interstitial tells its listener at once that
 * the ad was closed, as when a user closes it; nothing here fails a load by itself.
 */
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, applicationCode: String) {
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {
    }

    open fun onAdFailedToLoad(errorCode: Int) {
    }
}

class InterstitialAd(context: Context?) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var loaded = false

    fun loadAd(request: AdRequest) {
        loaded = true
    }

    fun show() {
        if (loaded) {
            loaded = false
            adListener?.onAdClosed()
        }
    }
}
