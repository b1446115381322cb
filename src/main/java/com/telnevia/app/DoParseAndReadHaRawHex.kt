/*
 * Converts a byte to two uppercase hex digits; -1 gives "FF", not "-1".
 */
package com.telnevia.app

internal object DoParseAndReadHaRawHex : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
