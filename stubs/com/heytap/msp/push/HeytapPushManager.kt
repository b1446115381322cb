// Stand-in for the OPPO (HeyTap) push SDK, which no registry serves. No push service exists here:
// registering always fails through the callback, and there is never a register id.
package com.heytap.msp.push

import android.content.Context
import com.heytap.msp.push.callback.ICallBackResultService

object HeytapPushManager {
    fun init(context: Context, needLog: Boolean) {}

    fun register(context: Context, appKey: String, appSecret: String, callback: ICallBackResultService) {
        callback.onRegister(-1, null, appKey, context.packageName)
    }

    fun getRegisterID(): String? = null
}
