/*
 * Formats a byte as two uppercase hex digits, e.g. 31 gives "1F".
 */
package com.telnevia.app

internal object DoParseAndReadHaFsRawHex : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
