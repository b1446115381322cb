/*
 * Checks how push tokens and consent are reported. Log lines from OppoPushCallback and
 * MyHonorMsgService reach the activity started in @Before. Tokens are masked to their first six
 * characters. PrivacyGate keeps consent in the "awt_privacy" preferences and runs the push
 * initialiser only after agreement, catching whatever the initialiser throws.
 */
package com.telnevia.app

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // The activity must exist before the callbacks fire, because their lines are shown in its
        // log view.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun oppoRegistrationIsReported() {
        val callback = OppoPushCallback()
        callback.onRegister(0, "abcdef123", null, null)
        // When the register id equals the package name, the token is taken from the last argument,
        // so "regid45678" is reported as regid4***.
        callback.onRegister(0, "com.telnevia.app", "YOUR_OPPO_APP_KEY", "regid45678")
        // A null register id with the package name last yields code 0 but no token, which is
        // logged as an error.
        callback.onRegister(0, null, "YOUR_OPPO_APP_KEY", "com.telnevia.app")
        // A nonzero code is logged as a failure together with that code.
        callback.onRegister(7, "abcdef123", null, null)
        assertEquals(
            listOf(
                "[oppo] token_received", "[oppo] android token: abcdef***",
                "[oppo] token_received", "[oppo] android token: regid4***",
                "[oppo] error: OPPO 注册回调 code=0 但取不到 regId（SDK 内部状态异常）",
                "[oppo] error: OPPO 注册失败 code=7（设备不支持推送/未授予通知权限/OPPO 开放平台未开通推送或 AppKey 不匹配）",
            ),
            activity.log().lines().filter { it.isNotEmpty() }
        )
    }

    @Test
    fun honorTokenIsReportedUnlessBlank() {
        val service = Robolectric.buildService(MyHonorMsgService::class.java).create().get()
        service.onNewToken(" ")
        service.onNewToken(null)
        // Blank and null tokens produce no log line at all.
        assertTrue(activity.log().isEmpty())
        service.onNewToken("honor-token-1")
        assertEquals("[honor] token_received\n[honor] android token: honor-***\n", activity.log())
    }

    @Test
    fun privacyGateRules() {
        val prefs = app.getSharedPreferences("awt_privacy", Context.MODE_PRIVATE)
        var ran = false
        // Before agreement the initialiser block is never run.
        PrivacyGate.initPushIfAgreed(app) { ran = true }
        assertFalse(ran)

        PrivacyGate.setAgreed(app, true)
        assertTrue(prefs.contains("privacy_agreed_at"))
        // An exception thrown by the initialiser is caught and logged under the PrivacyGate tag,
        // not passed on.
        PrivacyGate.initPushIfAgreed(app) { error("SDK 崩溃") }
        assertTrue(ShadowLog.getLogsForTag("PrivacyGate").any { it.msg == "推送 SDK 初始化异常: SDK 崩溃" })

        PrivacyGate.setAgreed(app, false)
        assertFalse(PrivacyGate.isAgreed(app))
        // Withdrawing consent also removes the stored agreement timestamp.
        assertFalse(prefs.contains("privacy_agreed_at"))
    }
}
