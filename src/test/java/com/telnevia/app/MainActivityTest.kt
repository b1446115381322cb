/*
 * Drives MainActivity under Robolectric through startup, the consent flow, listing bonded devices,
 * and a full link of connecting, sending, receiving and disconnecting. Background threads post log
 * lines to the main looper. The log helper drains that looper before reading R.id.log_text, and
 * awaitLog polls until a line appears. Push state is kept in OppoPushCallback.hasReported, which
 * is reset before each test.
 */
package com.telnevia.app

import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.telnevia.app.ble.RfcommManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog

/** The screen's log, once the main looper has run what background threads posted to it. */
internal fun MainActivity.log(): String {
    // Runs whatever background threads posted, so their log lines are in the TextView before it is
    // read.
    shadowOf(Looper.getMainLooper()).idle()
    return findViewById<TextView>(R.id.log_text)!!.text.toString()
}

internal fun MainActivity.awaitLog(text: String) {
    // Polls up to 250 times, 20 ms apart (about 5 s), then fails and shows the whole log.
    repeat(250) { if (log().contains(text)) return else Thread.sleep(20) }
    fail("no \"$text\" in the log:\n" + log())
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // hasReported is shared static state, so a value left by one test would leak into the
        // next.
        OppoPushCallback.hasReported = false
    }

    @Test
    fun startsAndShowsItsScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.window.decorView.isShown)
        assertEquals("发送", activity.findViewById<Button>(R.id.send_button)!!.text.toString())
        assertEquals("断开", activity.findViewById<Button>(R.id.disconnect_button)!!.text.toString())
    }

    @Test
    fun asksForConsentOnceThenSetsUpPush() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A pause and resume must not show the dialog a second time.
        first.pause().resume()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertFalse(OppoPushCallback.hasReported)
        assertFalse(first.get().log().contains("[oppo]"))

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Agreeing runs the push setup, and HeytapPushManager.register reports code -1 through the
        // callback, which is logged as a registration failure.
        assertTrue(first.get().log().contains("[oppo] error: OPPO 注册失败 code=-1"))
        assertTrue(PrivacyGate.isAgreed(app))

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The stored agreement keeps a second activity from showing the dialog, so the count stays
        // at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun listsBondedHearingAidsAndRunsTheLink() {
        val bonded = mapOf("R800-B" to "00:11:22:33:44:01", "Phone" to "00:11:22:33:44:02", "AWT-1" to "00:11:22:33:44:03")
            .map { (name, mac) -> ShadowBluetoothDevice.newInstance(mac).also { shadowOf(it).setName(name) } }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded.toSet())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.device_list)!!
        val permissions = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // No devices are listed until the Bluetooth permission is granted.
        assertEquals(0, list.count)
        shadowOf(app).grantPermissions(*permissions)
        // Delivers the grant as the system would, which makes the activity load the bonded
        // devices.
        activity.onRequestPermissionsResult(1, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // "Phone" is filtered out and the rest are sorted by name, so AWT-1 comes before R800-B.
        assertEquals(
            listOf("AWT-1[00:11:22:33:44:03]", "R800-B[00:11:22:33:44:01]"),
            (0 until list.count).map { list.adapter.getItem(it).toString() }
        )

        // The test relies on the shadow device handing this same socket to the app, so it can read
        // what the app writes and feed what it reads.
        val socket = bonded[2].createRfcommSocketToServiceRecord(RfcommManager.UUID_RACE)
        shadowOf(list).performItemClick(0)
        // Connecting happens off the main thread, so the test waits for the log instead of
        // asserting at once.
        activity.awaitLog("connected: RFCOMM ch21 已连接")

        activity.findViewById<EditText>(R.id.hex_input)!!.setText("0A FF")
        activity.findViewById<Button>(R.id.send_button)!!.performClick()
        activity.awaitLog("tx: 已发 2B: 0A FF")
        val sent = ByteArray(2).also { shadowOf(socket).outputStreamSink.read(it) }
        // 0xFF arrives as the signed byte -1.
        assertArrayEquals(byteArrayOf(0x0A, -1), sent)

        // Bytes pushed into the socket's input must come back as an RX log line in hex.
        shadowOf(socket).inputStreamFeeder.write(byteArrayOf(1, -2))
        activity.awaitLog("rx: RX 2B: 01 FE")

        activity.findViewById<Button>(R.id.disconnect_button)!!.performClick()
        activity.awaitLog("disconnected: manual")
    }

    @Test
    fun sendingWithoutLinkOrHexIsLogged() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.hex_input)!!
        val send = activity.findViewById<Button>(R.id.send_button)!!
        input.setText("0G")
        send.performClick()
        // "0G" is not a hex byte, so nothing is sent.
        assertTrue(activity.log().contains("不是十六进制字节：0G"))
        input.setText("0A")
        send.performClick()
        // Valid hex with no open link is logged as a write failure.
        assertTrue(activity.log().contains("write-fail: output=null，未连接"))
    }
}
