/*
 * Checks that WXEntryActivity handles both a response and a request arriving from WeChat and
 * finishes itself during onCreate. Each intent is built through the SDK's MMessageActV2, so it
 * carries the same target and token as a real one, and is then taken from the activities the app
 * started.
 */
package com.telnevia.app.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    /** The intent that WeChat sends to the app's entry activity, built by the SDK as WeChat does. */
    private fun fromWeChat(fill: (Bundle) -> Unit): Intent {
        val app = RuntimeEnvironment.getApplication()
        val args = MMessageActV2.Args()
        args.targetPkgName = app.packageName
        // Entry activities are found by package name plus the SDK's default entry class suffix.
        args.targetClassName = app.packageName + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME
        args.bundle = Bundle().also(fill)
        // The token key marks the bundle as a message intent so the SDK will accept it.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        MMessageActV2.send(app, args)
        // send() starts the activity, so the intent is read back from the application's started
        // activities.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun handlesAResponseAndCloses() {
        val intent = fromWeChat { SendMessageToWX.Resp().toBundle(it) }
        // Finishing right after create means the activity closes without a UI.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get().isFinishing)
    }

    @Test
    fun handlesARequestAndCloses() {
        // The request is given an empty message, because a request without one would not be a
        // complete message.
        val intent = fromWeChat { ShowMessageFromWX.Req().apply { message = WXMediaMessage() }.toBundle(it) }
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get().isFinishing)
    }
}
