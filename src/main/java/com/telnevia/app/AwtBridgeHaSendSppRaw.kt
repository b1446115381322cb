/*
 * Formats a byte as two uppercase hex digits, e.g. -128 gives "80".
 */
package com.telnevia.app

internal object AwtBridgeHaSendSppRaw : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02X".format(b)
}
