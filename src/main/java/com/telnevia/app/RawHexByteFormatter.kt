/*
 * Formats a byte as two uppercase hex digits; %X on a Byte uses its unsigned value, so -1 gives
 * FF.
 */
package com.telnevia.app

// 把单个字节格式化为两位大写十六进制，供 joinToString 拼接原始字节串。
object RawHexByteFormatter : (Byte) -> CharSequence {
    override fun invoke(b: Byte): CharSequence = String.format("%02X", b)
}
