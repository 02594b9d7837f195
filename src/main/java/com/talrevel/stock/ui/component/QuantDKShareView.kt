/*
 * A share panel: it inflates a row of share buttons, hides each button whose target app is not
 * installed, and adds the row to this frame only once setShareData is called. The constructors run
 * initView, which needs a SystemBasicActivity context. setShareData then stores the texts, sets
 * the summary line and wires each button to ShareHelper.share with the chosen SHARE_MEDIA. Until
 * setShareData runs, the frame has no children and shows nothing.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.UserManager
import com.talrevel.stock.tool.DeviceUtil
import com.talrevel.stock.util.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA

class QuantDKShareView : FrameLayout {

    /**
     * Set in initView by casting the constructor's context, so building this view from any other
     * Context throws ClassCastException.
     */
    internal lateinit var activity: SystemBasicActivity
    private var inflater: LayoutInflater? = null
    internal lateinit var dataView: LinearLayout
    var tv_friend_summary: TextView? = null
    var btnWinxin: TextView? = null
    var btnCircle: TextView? = null
    var btnQQ: TextView? = null
    var btnWeibo: TextView? = null
    var titleLayout: View? = null
    internal var shareType = ShareTypeEnum.NIVICE_CLASS.value
    /**
     * Read once from UserManager at construction and passed unchanged as the share id in every
     * share call.
     */
    internal var shareId: String


    /**
     * These three are assigned only in setShareData, so reading them before that call throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var shareTitle: String
    internal lateinit var shareContent: String
    internal lateinit var shareUrl: String

    internal constructor(context: Context) : super(context) {
        this.shareId = UserManager.getUserId()
        initView(context)
    }

    internal constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.shareId = UserManager.getUserId()
        initView(context)
    }

    internal constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        this.shareId = UserManager.getUserId()
        initView(context)
    }

    private fun initView(context: Context) {
        activity = context as SystemBasicActivity
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the row is not attached here; setShareData later adds it as
        // this frame's only child.
        dataView = inflater!!.inflate(R.layout.quant_dk_share_view, null) as LinearLayout

        titleLayout = dataView.findViewById(R.id.titleLayout)
        tv_friend_summary = dataView.findViewById<View>(R.id.tv_friend_summary) as TextView
        btnWinxin = dataView.findViewById<View>(R.id.btnWinxin) as TextView
        btnCircle = dataView.findViewById<View>(R.id.btnCircle) as TextView
        btnQQ = dataView.findViewById<View>(R.id.btnQQ) as TextView
        btnWeibo = dataView.findViewById<View>(R.id.btnWeibo) as TextView

        // Both Weixin buttons depend on the same availability check, so they are hidden together.
        if (!DeviceUtil.isWeixinAvailable(activity))
            run {
                btnWinxin?.visibility = View.GONE
                btnCircle?.visibility = View.GONE
            }
        if (!DeviceUtil.isQQAvailable(activity))
            btnQQ?.visibility = View.GONE
        if (!DeviceUtil.isWeiboAvailable(activity))
            btnWeibo?.visibility = View.GONE
        // No share target available at all: hide the title row as well
        if (!DeviceUtil.isWeixinAvailable(activity))
            if (!DeviceUtil.isQQAvailable(activity))
                if (!DeviceUtil.isWeiboAvailable(activity))
                    titleLayout?.visibility = View.GONE

    }


    internal fun setShareData(shareActivity: SystemBasicShareActivity, sharefriendsummary: String, shareTitle: String, shareContent: String, shareUrl: String) {

        this.shareTitle = shareTitle
        this.shareContent = shareContent
        this.shareUrl = shareUrl

        tv_friend_summary?.text = sharefriendsummary

        // Each listener captures the arguments of this call, so a later setShareData call replaces
        // the listeners and their texts.
        btnWinxin?.setOnClickListener {
            val media = SHARE_MEDIA.WEIXIN
            ShareHelper.getInstance(shareActivity).share(media, shareContent, shareTitle, shareUrl, shareId, shareType, 0, null)
        }
        btnCircle?.setOnClickListener {
            val media = SHARE_MEDIA.WEIXIN_CIRCLE
            // Moments receives the title and content joined by a hyphen, so title "A" and content
            // "B" become "A-B". The other targets get the title alone.
            ShareHelper.getInstance(shareActivity).share(media, shareContent, shareTitle + "-" + shareContent, shareUrl, shareId, shareType, 0, null)
        }
        btnQQ?.setOnClickListener {
            val media = SHARE_MEDIA.QQ
            ShareHelper.getInstance(shareActivity).share(media, shareContent, shareTitle, shareUrl, shareId, shareType, 0, null)
        }
        btnWeibo?.setOnClickListener {
            val media = SHARE_MEDIA.SINA
            ShareHelper.getInstance(shareActivity).share(media, shareContent, shareTitle, shareUrl, shareId, shareType, 0, null)
        }

        // Clearing first means a repeated setShareData call does not try to add dataView while it
        // still has this frame as its parent, which addView would reject.
        removeAllViews()
        addView(dataView)
        postInvalidate()

    }
}
