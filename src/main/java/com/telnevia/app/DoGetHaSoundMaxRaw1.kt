/*
 * Formats a byte as two uppercase hex digits, e.g. 1 gives "01".
 */
package com.telnevia.app

internal object DoGetHaSoundMaxRaw1 : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
