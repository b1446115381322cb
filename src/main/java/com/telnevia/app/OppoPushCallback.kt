/*
 * Handles OPPO push registration results: a non-zero code is reported as an error; otherwise a
 * registration ID is resolved and reported to MainActivity as a status, then a token. Only
 * onRegister has behaviour, and the other callbacks are empty.
 */
package com.telnevia.app

import android.util.Log
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService

class OppoPushCallback : ICallBackResultService {

    override fun onRegister(code: Int, regId: String?, appKey: String?, appPackage: String?) {
        hasReported = true
        // Any non-zero code counts as failure, and the message lists possible causes for the user.
        if (code != 0) {
            Log.w("OppoPushCallback", "OPPO 注册失败 code=$code")
            MainActivity.reportVendorPushStatus(
                "oppo",
                "error",
                "OPPO 注册失败 code=$code（设备不支持推送/未授予通知权限/OPPO 开放平台未开通推送或 AppKey 不匹配）"
            )
            return
        }
        // 取 regId：优先 SDK 接口，否则取回调参数中首个非空且不是包名 / AppKey 的值。
        val realRegId = runCatching { HeytapPushManager.getRegisterID() }.getOrNull()
            ?.takeIf { !it.isNullOrBlank() }
            ?: listOf(regId, appKey, appPackage)
                .firstOrNull { !it.isNullOrBlank() && it != "com.telnevia.app" && it != "YOUR_OPPO_APP_KEY" }
        // Reached when the SDK lookup throws or returns blank and every callback argument is blank
        // or equals the package name or the app key constant.
        if (realRegId.isNullOrBlank()) {
            MainActivity.reportVendorPushStatus("oppo", "error", "OPPO 注册回调 code=0 但取不到 regId（SDK 内部状态异常）")
            return
        }
        Log.i("OppoPushCallback", "OPPO regId: ${realRegId.take(6)}***")
        // The status goes first so the log shows receipt before the masked ID.
        MainActivity.reportVendorPushStatus("oppo", "token_received", null)
        MainActivity.reportVendorToken("oppo", "android", realRegId)
    }

    override fun onUnRegister(code: Int, regId: String?, appKey: String?) {}
    override fun onGetPushStatus(code: Int, status: Int) {}
    override fun onGetNotificationStatus(code: Int, status: Int) {}
    override fun onError(code: Int, regId: String?, appKey: String?, appPackage: String?) {}
    override fun onSetPushTime(code: Int, result: String?) {}

    companion object {
        @JvmStatic
        var hasReported = false
    }
}
