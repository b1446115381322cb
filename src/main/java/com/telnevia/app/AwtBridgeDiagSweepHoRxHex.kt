/*
 * Formats one byte as two uppercase hex digits; a negative byte such as -1 gives "FF".
 */
package com.telnevia.app

internal object AwtBridgeDiagSweepHoRxHex : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02X".format(b)
}
