package com.talrevel.stock.data.content

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.talrevel.stock.activity.basic.SystemBasicActivity

/**
 * Shows a rich-text paragraph: its content with each link (Linkify2: the link's length from each
 * of its start indexes) made tappable, in the link's colour when it gives one; a tap goes to
 * LinkifyClickHandler.
 */
object ContentRenderer {

    @JvmStatic
    fun render(activity: SystemBasicActivity, view: TextView, format: ContentFormat) {
        val text = SpannableString(format.content ?: "")
        val handler = LinkifyClickHandler(activity)
        format.linkify?.forEach { link ->
            link.index?.forEach { start ->
                text.setSpan(LinkSpan(link, handler), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        view.text = text
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    private class LinkSpan(private val link: Linkify2, private val handler: LinkifyClickHandler) : ClickableSpan() {
        override fun onClick(widget: View) {
            handler.handleLinkify(link)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            val color = link.params?.color
            if (!TextUtils.isEmpty(color)) {
                ds.color = Color.parseColor(color)
            }
        }
    }
}
