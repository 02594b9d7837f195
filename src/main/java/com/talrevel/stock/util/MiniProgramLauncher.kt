/*
 * Opens a WeChat mini program page through the WeChat open SDK, passing the user token and a
 * source type in the page path. The caller gets false when the type is blocked and true once the
 * request has been sent.
 */
package com.talrevel.stock.util

import android.content.Context
import android.util.Log

import com.talrevel.stock.data.manager.UserManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MiniProgramLauncher {
    companion object {
        /**
         * 启动微信小程序
         */
        fun launchMiniProgram(context: Context, fromTtpe: String?): Boolean {
            var fromTtpe: String? = fromTtpe

            // Type 13 is sent as 105, and this happens before the check, so it is never blocked.
            if ("13" == fromTtpe) {
                fromTtpe = "105"
            }
            Log.e("abcde", fromTtpe + "")
            // Types 104 and 107 return here before any API is created, while null passes.
            if (!isLaunchable(fromTtpe)) {
                return false
            }
            val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID"
            // A null type is sent as fromtype=0.
            req.path = "pages/index/index?usertoken=" + UserManager.getUserToken() + "&app=2&fromtype=" + (fromTtpe ?: "0")

            // 0 selects the released version of the mini program.
            req.miniprogramType = 0
            api.sendReq(req)
            return true
        }

        fun isLaunchable(fromTtpe: String?): Boolean {
            return fromTtpe != "104" && fromTtpe != "107"
        }
    }
}
