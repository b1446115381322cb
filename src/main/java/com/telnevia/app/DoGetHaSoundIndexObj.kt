/*
 * Shows a byte as unsigned decimal; masking with 0xFF turns -1 into "255".
 */
package com.telnevia.app

internal object DoGetHaSoundIndexObj : (Byte) -> CharSequence { override fun invoke(b: Byte) = (b.toInt() and 0xFF).toString() }
