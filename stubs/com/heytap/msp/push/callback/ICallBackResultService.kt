// Stand-in for the OPPO (HeyTap) push SDK's callback interface, which no registry serves.
package com.heytap.msp.push.callback

interface ICallBackResultService {
    fun onRegister(code: Int, regId: String?, appKey: String?, appPackage: String?)
    fun onUnRegister(code: Int, regId: String?, appKey: String?)
    fun onGetPushStatus(code: Int, status: Int)
    fun onGetNotificationStatus(code: Int, status: Int)
    fun onError(code: Int, regId: String?, appKey: String?, appPackage: String?)
    fun onSetPushTime(code: Int, result: String?)
}
