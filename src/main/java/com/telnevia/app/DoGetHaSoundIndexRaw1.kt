/*
 * Formats a byte as two uppercase hex digits, e.g. 12 gives "0C".
 */
package com.telnevia.app

internal object DoGetHaSoundIndexRaw1 : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
