/*
 * Filters devices by advertised name: true when any one of the five fixed substrings appears
 * anywhere in the name.
 */
package com.telnevia.app.ble

/** 广播名里是否含已知设备名关键字（忽略大小写）。 */
internal fun isHaAdvertName(name: String): Boolean {
    return name.contains("R800", ignoreCase = true) ||
        name.contains("POCO", ignoreCase = true) ||
        name.contains("XA601", ignoreCase = true) ||
        name.contains("AWT", ignoreCase = true) ||
        name.contains("爱唯听", ignoreCase = true)
}
