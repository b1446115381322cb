/*
 * Prints a byte as an unsigned decimal from 0 to 255, so -128 gives "128".
 */
package com.telnevia.app

internal object DoGetHaSoundMaxObj : (Byte) -> CharSequence { override fun invoke(b: Byte) = (b.toInt() and 0xFF).toString() }
