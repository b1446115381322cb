package com.telnevia.app

private val HA_NAME_KEYWORDS = listOf("R800", "POCO", "XA601", "AWT", "爱唯听")

/**
 * Case-insensitive substring match: "awt-x1" matches, and a null name never does.
 */
private fun isHaDeviceName(name: String?): Boolean =
    name != null && HA_NAME_KEYWORDS.any { kw -> name.contains(kw, ignoreCase = true) }
