/*
 * Gives two uppercase hex digits per byte; 0x0A gives 0A and -128 gives 80.
 */
package com.telnevia.app

object SyncHexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = String.format("%02X", b)
}
