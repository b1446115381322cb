/*
 * Turns one byte into zero-padded uppercase hex; -2 gives "FE".
 */
package com.telnevia.app

internal object DoGetHaSoundIndexRaw2 : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
