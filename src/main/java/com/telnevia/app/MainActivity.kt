/*
 * Lists bonded Bluetooth devices whose names contain a known keyword, connects to the tapped one
 * through RfcommManager and sends user-typed hex as bytes; the manager's callbacks append to an
 * on-screen log. Push SDKs start only after privacy consent, and the consent dialog's agree
 * callback retries them. The companion's current reference lets push reporters on any thread log
 * into the live activity.
 */
package com.telnevia.app

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.telnevia.app.ble.RfcommManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

private val HA_NAME_KEYWORDS = listOf("R800", "POCO", "XA601", "AWT", "爱唯听")

/**
 * False for null names; "my poco buds" matches POCO because matching ignores case.
 */
private fun isHaDeviceName(name: String?): Boolean =
    name != null && HA_NAME_KEYWORDS.any { kw -> name.contains(kw, ignoreCase = true) }

class MainActivity : Activity(), RfcommManager.Listener {
    /** 文件系统表中的一项，由 DoParseAndReadHaFmt 格式化。 */
    data class FSEntry(val name: String, val offset: Int, val size: Int)

    private lateinit var rfcomm: RfcommManager
    private lateinit var logText: TextView
    private lateinit var deviceList: ListView
    /**
     * Row positions in deviceList index into this list, so both are replaced together.
     */
    private var devices: List<BluetoothDevice> = emptyList()
    /**
     * Set by DialogShownSetter so onResume does not show the consent dialog again.
     */
    private val dialogShown = Ref.BooleanRef()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        logText = findViewById<TextView>(R.id.log_text)!!
        deviceList = findViewById<ListView>(R.id.device_list)!!
        val hexInput = findViewById<EditText>(R.id.hex_input)!!
        rfcomm = RfcommManager(applicationContext, this)
        deviceList.setOnItemClickListener { _, _, pos, _ -> rfcomm.connect(devices[pos].address) }
        findViewById<Button>(R.id.send_button)!!.setOnClickListener {
            // Spaces are dropped first, so "0A 1B" and "0a1b" send the same two bytes.
            val hex = hexInput.text.toString().replace(" ", "")
            // Needs whole digit pairs: "ABC" is rejected, while empty input sends an empty array.
            if (hex.matches(Regex("([0-9A-Fa-f]{2})*"))) {
                // toByte keeps the low 8 bits, so "FF" becomes -1.
                rfcomm.writeBytes(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray())
            } else {
                appendLog("不是十六进制字节：${hexInput.text}")
            }
        }
        findViewById<Button>(R.id.disconnect_button)!!.setOnClickListener { rfcomm.disconnect() }
        current = this
        listDevices()
        initPush()
    }

    override fun onResume() {
        super.onResume()
        // Agreeing runs initPush, which does nothing until consent has been saved.
        if (!PrivacyGate.isAgreed(this) && !dialogShown.element) {
            PrivacyConsentDialog.show(this, { initPush() }, DialogShownSetter(dialogShown))
        }
    }

    override fun onDestroy() {
        rfcomm.disconnect()
        // A newer instance may already have replaced current; it is left untouched.
        if (current === this) current = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) listDevices()
    }

    private fun listDevices() {
        // From API S, bonded devices need BLUETOOTH_CONNECT; the method asks for it and returns,
        // and a grant reruns it via onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT), 1)
            return
        }
        val adapter = (getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        devices = adapter?.bondedDevices.orEmpty().filter { isHaDeviceName(it.name) }
            .sortedWith(AwtBridgeListBondedSortedBy())
        deviceList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, devices.map(DoConnectDevDesc))
    }

    /** 仅在用户已同意隐私政策后初始化 OPPO 与荣耀推送 SDK。 */
    private fun initPush() = PrivacyGate.initPushIfAgreed(this) {
        HeytapPushManager.init(applicationContext, true)
        HeytapPushManager.register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", OppoPushCallback())
        HonorPushClient.getInstance().init(applicationContext, true)
    }

    override fun onRfcommEvent(eventJson: JSONObject) =
        appendLog("${eventJson.optString("kind")}: ${eventJson.optString("data")}")

    override fun onRfcommLog(msg: String) = appendLog(msg)

    /**
     * Posted to the UI thread so any calling thread can append to the TextView.
     */
    private fun appendLog(line: String) = runOnUiThread { logText.append(line + "\n") }

    companion object {
        @Volatile private var current: MainActivity? = null

        /** 推送 SDK 的状态回报，可在任意线程调用。 */
        @JvmStatic
        fun reportVendorPushStatus(vendor: String, status: String, msg: String?) {
            // With no live activity the report is dropped; ("oppo","error","x") logs "[oppo]
            // error: x", and a null msg leaves out the colon part.
            current?.appendLog("[$vendor] $status" + (msg?.let { ": $it" } ?: ""))
        }

        /** 推送 token 回报，只显示前 6 位。 */
        @JvmStatic
        fun reportVendorToken(vendor: String, platform: String, token: String) {
            // A token "abcdef123" shows as "abcdef***".
            current?.appendLog("[$vendor] $platform token: ${token.take(6)}***")
        }
    }
}
