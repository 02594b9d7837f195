/*
 * Routes a tapped rich-text link by its numeric type code: web links open in WebActivity, and
 * three other codes hand off to AccountManager, NiubaoManager or AskStockChatLauncher.
 */
package com.talrevel.stock.data.content

import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.Linkify
import com.talrevel.stock.data.manager.AccountManager
import com.talrevel.stock.data.manager.AskStockChatLauncher
import com.talrevel.stock.data.manager.NiubaoManager

/**
 * 富文本链接统一点击处理
 */
class LinkifyClickHandler(private val activity: SystemBasicActivity) {

    fun handleLinkify(link: Linkify) {
        // Unknown codes, and type 130 with null params, are silently ignored.
        when (link.type) {
            /*普通链接*/
            130 -> link.params?.let { openUrl(it.url) }
            1005 -> AccountManager.openPage(0)
            1002 -> NiubaoManager.openNiubao()
            1004 -> AskStockChatLauncher.launch(activity)
        }
    }

    private fun openUrl(url: String?) {
        // The url, even when null, is carried to WebActivity inside an ActivityRequestContext.
        ActivityRequestContext().let {
            it.url = url
            activity.moveNextActivity(WebActivity::class.java, it)
        }
    }

}
