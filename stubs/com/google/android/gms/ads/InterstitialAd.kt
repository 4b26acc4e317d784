/*
 * Stand-in for the mobile ads client (com.google.android.gms.ads), an ad service that is not
 * rebuilt here: it shows nothing. A load ends when the main looper next runs, as a real load ends
 * later. Showing a loaded interstitial tells its listener at once that the ad was closed, as when
 * a user closes it; nothing here fails a load by itself.
 */
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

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
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { isLoaded = true }
    }

    fun show() {
        if (isLoaded) {
            isLoaded = false
            adListener?.onAdClosed()
        }
    }
}
