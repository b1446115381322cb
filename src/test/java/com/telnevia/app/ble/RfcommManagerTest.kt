/*
 * Checks that RfcommManager turns every outcome of connect into JSON events for its listener,
 * which the test collects in a blocking queue. Each connect attempt first emits "disconnected". A
 * bad address then yields "error", and a failed socket yields "connect-fail". A disconnect during
 * a pending connect must leave the link down, with no later "connected" event.
 */
package com.telnevia.app.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

@RunWith(RobolectricTestRunner::class)
class RfcommManagerTest {
    /**
     * Events can arrive from the manager's worker thread, so a thread-safe blocking queue collects
     * them.
     */
    private val events = LinkedBlockingQueue<JSONObject>()
    private val manager by lazy {
        RfcommManager(RuntimeEnvironment.getApplication(), object : RfcommManager.Listener {
            override fun onRfcommEvent(eventJson: JSONObject) { events.add(eventJson) }
            override fun onRfcommLog(msg: String) {}
        })
    }

    /**
     * Waits up to 5 s and gives null if no event arrives, so a missing event fails the assertion
     * instead of hanging.
     */
    private fun nextKind() = events.poll(5, TimeUnit.SECONDS)?.getString("kind")

    @Test
    fun failuresBecomeEvents() {
        manager.connect("not-a-mac")
        // The malformed address emits "disconnected" first and then "error".
        assertEquals(listOf("disconnected", "error"), listOf(nextKind(), nextKind()))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // A closed socket refuses to connect, and with Bluetooth off no channel-21 socket is made.
        ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").createRfcommSocketToServiceRecord(RfcommManager.UUID_RACE).close()
        // Both the closed default socket and the disabled adapter must fail, so the attempt ends
        // in "connect-fail".
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        manager.connect("00:11:22:33:44:55")
        assertEquals(listOf("disconnected", "connect-fail"), listOf(nextKind(), nextKind()))
    }

    @Test
    fun disconnectDuringConnectKeepsLinkDown() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val sock = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").createRfcommSocketToServiceRecord(RfcommManager.UUID_RACE)
        // Holds connect() inside the socket so the disconnect below lands while the connect is
        // still pending.
        shadowOf(sock).blockConnect()
        manager.connect("00:11:22:33:44:55")
        manager.disconnect()
        shadowOf(sock).unblockConnect()
        // One "disconnected" comes from the connect and one from the manual disconnect.
        assertEquals(listOf("disconnected", "disconnected"), listOf(nextKind(), nextKind()))
        // After unblocking, no further event such as "connected" may follow.
        assertNull(events.poll(1, TimeUnit.SECONDS))
        assertFalse(sock.isConnected)
    }
}
