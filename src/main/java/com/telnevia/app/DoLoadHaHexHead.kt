/*
 * Gives two uppercase hex digits for a byte, treating negatives as unsigned; -96 gives "A0".
 */
package com.telnevia.app

internal object DoLoadHaHexHead : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
