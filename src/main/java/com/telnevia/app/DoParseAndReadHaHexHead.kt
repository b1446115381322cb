/*
 * Renders a byte as zero-padded uppercase hex, so 9 gives "09".
 */
package com.telnevia.app

internal object DoParseAndReadHaHexHead : (Byte) -> CharSequence { override fun invoke(b: Byte) = "%02X".format(b) }
