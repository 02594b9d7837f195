/*
 * Binds financial calendar entries into list rows. Each row can carry a year-month heading, a day
 * label, a colored tag, and a content block that folds to six lines. convert passes each item to
 * bindData, which resets most views on every bind so recycled rows keep little earlier state.
 * bindData sends content through bindContentText and the fold through updateSeeMore. The folded
 * flag is stored on the item, so it survives scrolling, while the adapter holds only today's date
 * for comparison.
 */
package com.talrevel.stock.fragment.financial

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.content.ContentFormat
import com.talrevel.stock.data.content.ContentRenderer
import com.talrevel.stock.tool.ListUtil
import com.talrevel.stock.ui.component.calendar.CustomDate

class CalendarAdapter : BaseQuickAdapter<FinancialCalendarFragment.CalendarData, BaseViewHolder>(R.layout.item_finacial_calendar) {
    private val todayDate = CustomDate()

    override fun convert(
        holder: BaseViewHolder,
        item: FinancialCalendarFragment.CalendarData
    ) {
        bindData(holder, item)
    }

    protected fun bindData(helper: BaseViewHolder, calendarData: FinancialCalendarFragment.CalendarData) {
        // Only heading rows show the year-month title, and they hide the top line above it.
        if (calendarData.isTitleDate) {
            val llTitleDate: View = helper.getView<View>(R.id.ll_title_date)
            llTitleDate.visibility = View.VISIBLE
            val tvDate
                    : TextView = helper.getView<TextView>(R.id.tv_date)
            // Values are joined as given, e.g. year 2020 and month "03" show as 2020-03.
            tvDate.text = "${calendarData.year}-${calendarData.month}"
            helper.getView<View>(R.id.topLine).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.ll_title_date).visibility = View.GONE
            helper.getView<View>(R.id.topLine).visibility = View.VISIBLE
        }
        helper.getView<View>(R.id.downLine).visibility = View.VISIBLE
        // Rows without a time make the label INVISIBLE rather than GONE, so its space is kept and
        // their content lines up with timed rows.
        if (calendarData.hasTime()) {
            helper.getView<View>(R.id.tv_time).visibility = View.VISIBLE
            // The match is plain text equality, so both sides must use the same padding:
            // "2020-03-07" and "2020-3-7" do not match.
            if (TextUtils.equals(
                    todayDate.dateString,
                    "${calendarData.year}-${calendarData.month}-${calendarData.day}"
                )
            ) {
                val tvTime
                        : TextView = helper.getView<TextView>(R.id.tv_time)
                tvTime.text = "今天"
            } else {
                // Days with a leading zero are shown without it
                if (TextUtils.equals("0", calendarData.day.substring(0, 1))) {
                    val tvTime
                            : TextView = helper.getView<TextView>(R.id.tv_time)
                    tvTime.text = calendarData.day.substring(1, 2) + "号"
                } else {
                    val tvTime
                            : TextView = helper.getView<TextView>(R.id.tv_time)
                    tvTime.text = calendarData.day + "号"
                }
            }
        } else {
            helper.getView<View>(R.id.tv_time).visibility = View.INVISIBLE
            val tvTime
                    : TextView = helper.getView<TextView>(R.id.tv_time)
            tvTime.text = ""
        }
        // This must follow the heading branch so that it overrides the VISIBLE set there. The
        // first row keeps the heading's space but does not show it.
        if (helper.getLayoutPosition() == 0) {
            helper.getView<View>(R.id.ll_title_date).visibility = View.INVISIBLE
        }
        val tvTag
                : TextView = helper.getView<TextView>(R.id.tv_tag)
        tvTag.setText(calendarData.info.subtitle)
        // Any type outside the mapped ones falls back to the default blue.
        helper.getView<View>(R.id.tv_tag)
            .setBackgroundColor(Color.parseColor(colorForType(calendarData.type)))
        val contentList = calendarData.info.contentformat
        // Only the first content format is shown, and later ones are ignored.
        if (contentList != null && !contentList.isEmpty()) {
            val format = contentList[0]
            bindContentText(format, helper.getView<TextView>(R.id.tv_content))
            // Lines are counted by newlines, not by layout width. Five newlines give six parts and
            // the toggle, while long wrapped text with fewer newlines gets neither a toggle nor a
            // limit.
            if (countLines(format.content) >= 6) {
                helper.getView<View>(R.id.tv_seemore).visibility = View.VISIBLE
                updateSeeMore(
                    helper.getView<TextView>(R.id.tv_content),
                    helper.getView<TextView>(R.id.tv_seemore),
                    calendarData.isExpanded
                )
            } else {
                helper.getView<View>(R.id.tv_seemore).visibility = View.GONE
                val tvContent
                        : TextView = helper.getView<TextView>(R.id.tv_content)
                // 1000 serves as the no-limit value and clears a six-line limit left on a recycled
                // view.
                tvContent.setMaxLines(1000)
            }
            // The listener flips the flag on the item and updates this row's views directly,
            // without notifying the adapter. It is attached even when the toggle is hidden.
            helper.getView<View>(R.id.tv_seemore).setOnClickListener { view: View? ->
                calendarData.setExpanded(
                    !calendarData.isExpanded
                )
                updateSeeMore(
                    helper.getView<TextView>(R.id.tv_content),
                    helper.getView<TextView>(R.id.tv_seemore),
                    calendarData.isExpanded
                )
            }
        } else {
            // Empty content clears the text but leaves maxLines as the recycled view had it.
            helper.getView<TextView>(R.id.tv_content).text = ""
            helper.getView<View>(R.id.tv_seemore).visibility = View.GONE
        }
    }

    /**
     * isExpand false limits the text to 6 lines; true lifts the limit to 1000.
     */
    private fun updateSeeMore(textView: TextView, seeMoreView: TextView, isExpand: Boolean) {
        if (!isExpand) {
            seeMoreView.setText("查看更多")
            textView.setMaxLines(6)
            seeMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_xiala, 0)
        } else {
            seeMoreView.setText("收起")
            textView.setMaxLines(1000)
            seeMoreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_shouqi, 0)
        }
    }

    /**
     * Linkified content needs the view's context to be a SystemBasicActivity, or the cast throws.
     */
    private fun bindContentText(format: ContentFormat, view: TextView) {
        if (!ListUtil.isEmpty(format.linkify)) {
            ContentRenderer.render(
                view.getContext() as SystemBasicActivity,
                view,
                format
            )
        } else {
            view.setText(format.content)
        }
    }

    /**
     * Null input throws through !!, and an empty string still counts as one line.
     */
    private fun countLines(str: String?): Int {
        val items: Array<String?> =
            str!!.split("\n").toTypedArray()
        return items.size
    }

    /**
     * Types 1 and 5 share the default blue.
     */
    private fun colorForType(type: Int): String {
        when (type) {
            1 -> return "#458cf5"
            2 -> return "#ce994d"
            3 -> return "#ff4c51"
            4 -> return "#6c84ff"
            5 -> return "#458cf5"
            6 -> return "#b545f5"
            7 -> return "#807b79"
        }
        return "#458cf5"
    }
}
