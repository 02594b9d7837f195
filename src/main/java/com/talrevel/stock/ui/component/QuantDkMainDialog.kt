package com.talrevel.stock.ui.component

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talrevel.stock.R

/**
 * The quant DK page's notice (QuantDKSignView): TYPE_BAG offers the DK to a user who has not got it,
 * TYPE_SIGN reminds a user of the day's check-in; its button closes it.
 */
class QuantDkMainDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_quant_dk_main, container, false)
        val bag = arguments?.getInt(ARG_TYPE) == TYPE_BAG
        view.findViewById<TextView>(R.id.quantDialogMessage)!!.text =
            if (bag) "开通量化DK，连续签到7天可享免单" else "今天还没有签到，签到领取奖励"
        view.findViewById<View>(R.id.quantDialogClose)!!.setOnClickListener { dismiss() }
        return view
    }

    companion object {
        private const val ARG_TYPE = "type"

        const val TYPE_BAG = 1
        const val TYPE_SIGN = 2

        fun instance(type: Int): QuantDkMainDialog {
            val dialog = QuantDkMainDialog()
            dialog.arguments = Bundle().apply { putInt(ARG_TYPE, type) }
            return dialog
        }
    }
}
