/*
 * Invoking it does nothing, so it fits any () -> Unit slot.
 */
package com.telnevia.app

// PrivacyConsentDialog.show 的默认空回调。
object PrivacyConsentNoOp : () -> Unit {
    override fun invoke() = Unit
}
