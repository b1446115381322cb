/*
 * Shows a consent dialog that cannot be cancelled and records either answer through PrivacyGate;
 * only agreeing runs onAgree.
 */
package com.telnevia.app

import android.app.Activity
import android.app.AlertDialog

// 首次启动的隐私政策同意弹窗；同意前不初始化任何推送 SDK。
object PrivacyConsentDialog {
    fun show(activity: Activity, onAgree: () -> Unit, onShown: () -> Unit = PrivacyConsentNoOp) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle("隐私政策")
            .setMessage("我们会在您同意后初始化推送服务，以便接收设备通知。蓝牙仅用于连接您的助听器。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                PrivacyGate.setAgreed(activity, true)
                onAgree()
            }
            .setNegativeButton("不同意") { _, _ -> PrivacyGate.setAgreed(activity, false) }
            .create()
        // The listener is attached before show(), so onShown cannot miss the dialog appearing.
        dialog.setOnShowListener { onShown() }
        dialog.show()
    }
}
