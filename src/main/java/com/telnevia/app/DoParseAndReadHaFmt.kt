/*
 * Lays out an entry with its name padded to 18 columns, its offset as eight hex digits, and its
 * size, and marks HA_Parameter with " <<<".
 */
package com.telnevia.app

internal object DoParseAndReadHaFmt : (MainActivity.FSEntry) -> CharSequence { override fun invoke(e: MainActivity.FSEntry) = "%-18s off=0x%08x size=%d%s".format(e.name, e.offset, e.size, if (e.name == "HA_Parameter") " <<<" else "") }
