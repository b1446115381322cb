/*
 * Turns one byte into unsigned two-digit uppercase hex; -3 gives "FD".
 */
package com.telnevia.app

internal object DoParseAndReadHaHexAll : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
