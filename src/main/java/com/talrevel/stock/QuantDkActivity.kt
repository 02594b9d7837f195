/*
 * Builds the quant DK screen by hand in setLayout, sends one request while the screen is created,
 * and fills both components from that single answer. refreshData is empty, so the page loads once
 * per creation.
 */
package com.talrevel.stock

import android.view.View
import android.widget.TextView
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.network.HttpRequester
import com.talrevel.stock.ui.component.QuantDKShareView
import com.talrevel.stock.ui.component.QuantDKSignView

/**
 * The quant DK page (量化DK, AccountManager.openQuantDK): the user's check-in days
 * (QuantDKSignView) and the share panel (QuantDKShareView), both from request 797 with action
 * signinfo (courseid, usertoken → QuantDkActiveResponse).
 */
class QuantDkActivity : SystemBasicShareActivity() {

    /**
     * Set in setLayout before the request goes out, so show can use them when the answer arrives.
     */
    private lateinit var signView: QuantDKSignView
    private lateinit var shareView: QuantDKShareView

    override fun setLayout() {
        setContentView(R.layout.quant_dk_activity)
        findViewById<TextView>(R.id.pageTitle)!!.text = "量化DK"
        findViewById<View>(R.id.pageBackBtn)!!.setOnClickListener { goBack() }
        signView = findViewById(R.id.quantSignView)!!
        shareView = findViewById(R.id.quantShareView)!!
        val params = listOf(
            KeyValueData("action", "signinfo"),
            KeyValueData("courseid", "4357"),
            KeyValueData("usertoken", UserManager.getUserToken())
        )
        // The subscription goes into mDisposables, which SystemBasicActivity clears in onDestroy.
        // That disposes the request, so an answer that comes after the screen is gone does not
        // reach the views.
        mDisposables.add(HttpRequester.request(797, params, QuantDkActiveResponse::class.java) { show(it) })
    }

    private fun show(data: QuantDkActiveResponse) {
        signView.bind(false, data)
        // The share panel takes this screen and the four share fields of the same response that
        // fed the sign view.
        shareView.setShareData(this, data.sharesummary, data.sharetitle, data.sharecontent, data.shareurl)
    }

    override fun refreshData() {
    }
}
