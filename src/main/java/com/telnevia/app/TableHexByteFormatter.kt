/*
 * Turns one byte into two uppercase hex digits: 5 gives 05 and -16 gives F0.
 */
package com.telnevia.app

object TableHexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = String.format("%02X", b)
}
