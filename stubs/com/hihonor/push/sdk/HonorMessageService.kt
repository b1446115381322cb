// Stand-in for the Honor push SDK's message service, which no registry serves. No push service
// exists here, so no token ever arrives.
package com.hihonor.push.sdk

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class HonorMessageService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onNewToken(pushToken: String?) {}
}
