/*
 * Builds colored spannable text. One helper colors a string from a start index to its end, and the
 * other joins a main text and a suffix with two spaces and colors each part separately.
 */
package com.talrevel.stock.util

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

class SpanUtils {
    companion object {
        fun applyColorSpan(
            content: CharSequence,
            color: Int,
            start: Int
        ): CharSequence {
            val spannableString = SpannableString(content)
            // A color of 0 adds no span, so the text comes back uncolored. Start must lie within
            // the text, or setSpan throws.
            if (color != 0) {
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    start,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }

        /**
         * @param content 数据源
         * @param suf     后缀
         * @param color1  数据源颜色
         * @param color2  后缀颜色
         * @return 组装后的CharSequence
         */
        fun joinColoredSpans(
            content: CharSequence?,
            suf: CharSequence?,
            color1: Int,
            color2: Int
        ): CharSequence {
            // A null content yields an empty string even when a suffix is given, and a null suffix
            // is appended as the text "null".
            if (content != null) {
                val builder = StringBuilder()
                builder.append(content)
                builder.append("  ")
                builder.append(suf)
                val joinStr = builder.toString()
                val spannableString = SpannableString(joinStr)
                spannableString.setSpan(
                    ForegroundColorSpan(color1),
                    0,
                    content.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The suffix span starts after the two spaces, which stay uncolored. E.g. "12.5"
                // and "%" give "12.5  %", colored over 0..4 and 6..7.
                spannableString.setSpan(
                    ForegroundColorSpan(color2),
                    content.length + 2,
                    joinStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spannableString
            }
            return ""
        }
    }
}
