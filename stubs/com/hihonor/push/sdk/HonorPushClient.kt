// Stand-in for the Honor push SDK's client, which no registry serves. No push service exists
// here, so init delivers no token.
package com.hihonor.push.sdk

import android.content.Context

class HonorPushClient private constructor() {
    fun init(context: Context, autoInit: Boolean) {}

    companion object {
        private val instance = HonorPushClient()

        @JvmStatic
        fun getInstance(): HonorPushClient = instance
    }
}
