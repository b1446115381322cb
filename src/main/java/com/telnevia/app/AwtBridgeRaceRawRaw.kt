/*
 * Renders a byte as two uppercase hex digits, so 255 as a byte gives "FF".
 */
package com.telnevia.app

internal object AwtBridgeRaceRawRaw : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02X".format(b)
}
