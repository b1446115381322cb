/*
 * Converts a byte to unsigned two-digit uppercase hex, e.g. 0x3C gives "3C".
 */
package com.telnevia.app

internal object AwtBridgeSetVolumeHaRaw : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02X".format(b)
}
