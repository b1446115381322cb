/*
 * Converts each byte to two uppercase hex digits, e.g. 171 as a byte gives "AB".
 */
package com.telnevia.app

internal object DoLoadHaFsLayoutHex : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
