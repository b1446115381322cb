/*
 * Gives a byte's two-digit uppercase hex text, so -16 gives "F0".
 */
package com.telnevia.app

internal object AwtBridgeSetVolumeHaSyncRaw : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = "%02X".format(b)
}
