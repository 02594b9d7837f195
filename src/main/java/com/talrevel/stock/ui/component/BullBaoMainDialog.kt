package com.talrevel.stock.ui.component

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.data.entity.BullBaoResponse

/**
 * The NiuBao (牛宝) notice dialog: a message and a button that closes it. The type says where it
 * is shown (mainType: on the main screen); the NiuBao data it is opened with is not shown.
 * The view is built in code because the Kotlin sources are compiled before R exists.
 */
class BullBaoMainDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = dp(20f)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        layout.setBackgroundColor(Color.WHITE)

        val message = TextView(context)
        message.text = arguments?.getString(ARG_MESSAGE).orEmpty()
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        message.setTextColor(Color.parseColor("#333333"))
        message.visibility = if (message.text.isEmpty()) View.GONE else View.VISIBLE
        layout.addView(message)

        val close = TextView(context)
        close.text = "知道了"
        close.gravity = Gravity.CENTER
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        close.setTextColor(Color.parseColor("#E03C3C"))
        close.setPadding(0, padding / 2, 0, 0)
        close.setOnClickListener { dismiss() }
        layout.addView(close, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44f)))
        return layout
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_MESSAGE = "message"

        /** The dialog shown on the main screen. */
        val mainType: Int = 1

        fun newInstance(type: Int, message: String, response: BullBaoResponse): BullBaoMainDialog {
            val dialog = BullBaoMainDialog()
            dialog.arguments = Bundle().apply {
                putInt(ARG_TYPE, type)
                putString(ARG_MESSAGE, message)
            }
            return dialog
        }
    }
}
