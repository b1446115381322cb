/*
 * Opens a classic Bluetooth RFCOMM socket on a background thread, trying an SDP UUID lookup and
 * then a reflected fixed-channel call. It then publishes the socket and its streams under the
 * instance lock and starts a daemon reader thread. Outcomes, sent bytes and received bytes all
 * reach the Listener as JSON with kind, data and ts. The generation counter links connect and
 * disconnect: connect disconnects first and records the counter, and a connect whose counter has
 * since changed discards its socket.
 */
package com.telnevia.app.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.util.Log
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import org.json.JSONObject

/**
 * RFCOMM 走经典蓝牙通道的连接管理器。
 *
 * 直接走经典蓝牙 RFCOMM socket 发到设备的 channel 21 通道。
 *
 * 实现备注：
 * - 用 `device.createRfcommSocketToServiceRecord(UUID_RACE)` 连，UUID_RACE 是设备的 SDP UUID。
 * - 连不上时尝试反射 channel 21 兜底。
 * - 读循环独立线程，收到字节通过 [Listener.onRfcommEvent] 派发。
 *
 * 线程模型：
 * - connect / writeBytes / disconnect 任意线程调，内部 new Thread 或同步操作
 * - 读循环 1 个常驻线程
 * - Listener 回调可能在后台线程里（连接线程或读循环线程）
 */
class RfcommManager(
    private val appCtx: Context,
    private val listener: Listener
) {
    companion object {
        private const val TAG = "RfcommManager"
        /** RACE 通道的 SDP UUID（channel 21 方案） */
        val UUID_RACE: UUID = UUID.fromString("00000000-0000-0000-0099-AABBCCDDEEFF")
        /** 反射兜底用的 channel 号 */
        private const val RACE_CHANNEL = 21
    }

    interface Listener {
        /** 派发一个 RFCOMM 事件。事件类型写在 JSON 的 "kind" 字段。 */
        fun onRfcommEvent(eventJson: JSONObject)
        /** 诊断日志。 */
        fun onRfcommLog(msg: String)
    }

    private var socket: BluetoothSocket? = null
    private var input: InputStream? = null
    private var output: OutputStream? = null
    @Volatile private var running = false
    @Volatile private var connected = false
    private var readerThread: Thread? = null
    /**
     * Set before any attempt, so it holds the last requested MAC even when that connect failed.
     */
    private var lastMac: String? = null
    /** Bumped by each disconnect, so a connect attempt still under way knows it was cancelled. */
    private var generation = 0

    fun isConnected(): Boolean = connected && socket?.isConnected == true

    /** 连接指定 MAC。成功后启动读循环，失败抛事件。 */
    fun connect(deviceMac: String) {
        // Bumps generation so an earlier attempt still running discards its socket; this also
        // emits a disconnected event even when nothing was connected.
        disconnect()
        val gen = generation
        lastMac = deviceMac
        val mgr = appCtx.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val adapter = mgr?.adapter
        if (adapter == null) {
            emit("error", "蓝牙不可用")
            return
        }
        val device: BluetoothDevice? = try { adapter.getRemoteDevice(deviceMac) } catch (e: Exception) {
            emit("error", "无效 MAC: ${e.message ?: ""}")
            return
        }
        Thread {
            if (device == null) return@Thread
            try {
                var sock: BluetoothSocket? = null
                var lastErr: Exception? = null
                // 方法 1: SDP UUID
                try {
                    sock = device.createRfcommSocketToServiceRecord(UUID_RACE)
                    sock?.connect()
                } catch (e: Exception) {
                    lastErr = e
                    // The failed socket stays in sock, unconnected, so the check below still falls
                    // through to the second attempt.
                    try { sock?.close() } catch (_: Exception) {}
                    Log.w(TAG, "SDP UUID 连接失败: ${e.message}，尝试反射 channel $RACE_CHANNEL")
                }
                // 方法 2: 反射 channel 21 兜底
                if (sock == null || !sock.isConnected) {
                    try {
                        // Looks up the non-public createRfcommSocket(int) by reflection; a missing
                        // method or a failed connect lands in the catch.
                        val m = device.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                        sock = m.invoke(device, RACE_CHANNEL) as BluetoothSocket
                        sock.connect()
                    } catch (e: Exception) {
                        lastErr = e
                        Log.w(TAG, "反射 channel 连接失败: ${e.message}")
                    }
                }
                if (sock == null || !sock.isConnected) {
                    try { sock?.close() } catch (_: Exception) {}
                    emit("connect-fail", "RFCOMM ch$RACE_CHANNEL 连接失败：${lastErr?.message ?: "两个方法都失败"}")
                    running = false
                    return@Thread
                }
                // Fields are set only once a connected socket exists, so writeBytes sees no stream
                // before then. A disconnect since this attempt began closes the socket instead.
                synchronized(this) {
                    // A disconnect, including the one that opens a newer connect, has happened
                    // since gen was read, so the socket is closed and nothing is emitted.
                    if (gen != generation) { sock.close(); return@Thread }
                    socket = sock
                    input = sock.inputStream
                    output = sock.outputStream
                    connected = true
                    emit("connected", "RFCOMM ch$RACE_CHANNEL 已连接")
                    startReader()
                }
            } catch (e: Exception) {
                emit("error", "RFCOMM 异常：${e.message ?: ""}")
                running = false
            }
        }.start()
    }

    /** 手动发字节。返回是否成功写入（不是对端是否收到）。 */
    fun writeBytes(bytes: ByteArray): Boolean {
        // Read once so a concurrent disconnect that nulls the field cannot swap the stream
        // mid-call.
        val out = output
        if (out == null) {
            emit("write-fail", "output=null，未连接")
            return false
        }
        return try {
            out.write(bytes)
            out.flush()
            // Unsigned two-digit hex per byte: bytes 5 and -1 give "05 FF".
            val hex = bytes.joinToString(" ") { "%02X".format(it) }
            emit("tx", "已发 ${bytes.size}B: $hex")
            true
        } catch (e: Exception) {
            emit("write-fail", "写失败：${e.message ?: ""}")
            false
        }
    }

    @Synchronized
    fun disconnect() {
        // Incremented first, under the lock the connect thread also takes, so an attempt in
        // progress sees the mismatch.
        generation++
        running = false
        try { socket?.close() } catch (_: Exception) {}
        socket = null
        input = null
        output = null
        connected = false
        emit("disconnected", "manual")
    }

    fun getLastMacAddr(): String? = lastMac

    private fun startReader() {
        running = true
        val t = Thread {
            val buf = ByteArray(4096)
            try {
                while (running) {
                    // A null stream after disconnect counts as -1, like end of stream; either ends
                    // the loop.
                    val n = input?.read(buf) ?: -1
                    if (n <= 0) break
                    // Takes only the n bytes just read, e.g. 3 of the 4096, since the buffer is
                    // reused.
                    val slice = buf.copyOf(n)
                    val hex = slice.joinToString(" ") { "%02X".format(it) }
                    emit("rx", "RX ${slice.size}B: $hex")
                }
            } catch (e: Exception) {
                // If running is already false, disconnect closed the socket, so no interruption
                // event is sent.
                if (running) emit("disconnected", "连接中断：${e.message ?: ""}")
            } finally {
                // Runs on every exit, so a manual disconnect still gets this closing event after
                // its own.
                running = false
                connected = false
                emit("disconnected", "已关闭")
            }
        }.apply { isDaemon = true }
        readerThread = t
        t.start()
    }

    /**
     * Exceptions from building the JSON or from the listener are logged and swallowed, so they
     * cannot end the connect or reader thread.
     */
    private fun emit(kind: String, data: String) {
        try {
            val obj = JSONObject()
            obj.put("kind", kind)
            obj.put("data", data)
            obj.put("ts", System.currentTimeMillis())
            listener.onRfcommEvent(obj)
        } catch (e: Exception) {
            Log.e(TAG, "emit fail: ${e.message}")
        }
    }
}
