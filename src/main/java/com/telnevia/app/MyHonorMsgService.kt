/*
 * Receives new Honor push tokens; for a non-blank token it logs the first six characters and
 * passes the status and full token to MainActivity, which masks the token for display.
 */
package com.telnevia.app

import android.util.Log
import com.hihonor.push.sdk.HonorMessageService

class MyHonorMsgService : HonorMessageService() {
    override fun onNewToken(pushToken: String?) {
        super.onNewToken(pushToken)
        if (!pushToken.isNullOrBlank()) {
            Log.i("MyHonorMsgService", "荣耀 token: ${pushToken.take(6)}***")
            MainActivity.reportVendorPushStatus("honor", "token_received", null)
            MainActivity.reportVendorToken("honor", "android", pushToken)
        }
    }
}
