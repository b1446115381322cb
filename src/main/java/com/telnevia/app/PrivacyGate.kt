/*
 * Keeps the privacy-consent flag and its timestamp in private SharedPreferences and gates push
 * initialisation on that flag. Storage errors are swallowed: a failed read reports not agreed, and
 * a failed write is dropped.
 */
package com.telnevia.app

import android.content.Context
import android.util.Log

object PrivacyGate {
    private const val PREF_NAME = "awt_privacy"
    private const val KEY_AGREED = "privacy_agreed"
    private const val KEY_AGREED_AT = "privacy_agreed_at"

    fun isAgreed(ctx: Context): Boolean = try {
        ctx.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false)
    } catch (_: Throwable) { false }

    fun setAgreed(ctx: Context, agreed: Boolean) {
        try {
            val sp = ctx.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
            sp.putBoolean(KEY_AGREED, agreed)
            // Revoking consent removes the timestamp, so no stale consent time remains after a
            // revoke.
            if (agreed) sp.putLong(KEY_AGREED_AT, System.currentTimeMillis()) else sp.remove(KEY_AGREED_AT)
            sp.apply()
        } catch (_: Throwable) {}
    }

    /** 仅在用户已同意隐私政策后执行推送 SDK 初始化。 */
    fun initPushIfAgreed(ctx: Context, onInit: () -> Unit) {
        if (!isAgreed(ctx)) return
        try {
            // Failures in onInit are logged, not rethrown, so they do not propagate to the caller.
            onInit()
        } catch (e: Throwable) {
            Log.w("PrivacyGate", "推送 SDK 初始化异常: " + e.message)
        }
    }
}
