/*
 * Formats each byte as two-digit uppercase hex, treating the byte as unsigned.
 */
package com.telnevia.app

internal object AwtBridgeHaSendRaw : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02X".format(b)
}
