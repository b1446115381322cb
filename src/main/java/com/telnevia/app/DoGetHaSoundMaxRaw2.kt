/*
 * Renders a byte as unsigned uppercase hex with two digits; -1 gives "FF".
 */
package com.telnevia.app

internal object DoGetHaSoundMaxRaw2 : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
