/*
 * Formats an Int as at least two uppercase hex digits, zero-padded; 10 gives 0A and 255 gives FF.
 */
package com.telnevia.app

// 把 MAC 的各字节值（Int）格式化为两位大写十六进制。
object LeMacIntHexFormatter : (Int) -> CharSequence {
    override fun invoke(v: Int): CharSequence = String.format("%02X", v)
}
