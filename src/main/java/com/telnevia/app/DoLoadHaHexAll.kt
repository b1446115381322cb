/*
 * Formats a byte as two-digit uppercase hex, so 0 gives "00".
 */
package com.telnevia.app

internal object DoLoadHaHexAll : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
