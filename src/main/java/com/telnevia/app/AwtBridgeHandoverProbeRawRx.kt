/*
 * Maps one byte to zero-padded uppercase hex, so 5 gives "05".
 */
package com.telnevia.app

internal object AwtBridgeHandoverProbeRawRx : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02X".format(b)
}
