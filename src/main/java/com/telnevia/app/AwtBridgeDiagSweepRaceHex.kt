/*
 * Turns a byte into two uppercase hex digits, so 10 gives "0A".
 */
package com.telnevia.app

internal object AwtBridgeDiagSweepRaceHex : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02X".format(b)
}
