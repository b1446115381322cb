/*
 * Sets the shared BooleanRef to true when invoked, so its owner sees the change.
 */
package com.telnevia.app

import kotlin.jvm.internal.Ref

// 隐私同意弹窗显示后把捕获的 dialogShown 置为 true。
class DialogShownSetter(private val dialogShown: Ref.BooleanRef) : () -> Unit {
    override fun invoke() {
        dialogShown.element = true
    }
}
