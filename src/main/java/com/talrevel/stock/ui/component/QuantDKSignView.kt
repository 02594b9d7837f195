/*
 * Builds a sign-in progress row for a quant activity screen from a QuantDkActiveResponse and may
 * open a QuantDkMainDialog. bind sets the two title texts and branches on buyflag. "-1" opens the
 * bag dialog. "0" and "1" rebuild the row through setSignView, then renderSignList, and may open
 * the sign dialog. Those two methods share the fields signList, signType, signDay and signFinish.
 * setSignView must reset these fields before rendering. The view needs a SystemBasicActivity
 * context, because init casts to it and uses it for inflation, dp conversion and the dialog's
 * fragment manager.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.PushTokenHolder
import com.talrevel.stock.image.basic.RateColorUtils
import com.talrevel.stock.tool.ListUtil
import com.zhxh.xbuttonlib.XButton

class QuantDKSignView : FrameLayout {
    internal lateinit var activity: SystemBasicActivity//页面对象

    internal lateinit var loadStatusResponse: QuantDkActiveResponse

    /**
     * Inflated once in init and re-attached on every bind, so the views found in init stay valid
     * across binds.
     */
    internal lateinit var dataView: LinearLayout
    //签到
    internal var signList: MutableList<KeyValueData> = ArrayList()
    internal var hSignView: LinearLayout? = null
    internal var signLayout: View? = null

    internal var tv_column_title00: TextView? = null
    internal var tv_column_title0: TextView? = null

    internal var signFinish = false//是否已经全部签到完毕了
    internal var signType = 0//0：7日签到 1：3日签到
    /**
     * The number of days already signed, taken from signcount. Cells with an index below it are
     * drawn as signed.
     */
    internal var signDay = 1
    var inflater: LayoutInflater? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        init(context)
    }

    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr) {
        init(context)
    }

    private fun init(con: Context) {
        // Any context that is not a SystemBasicActivity fails here with a ClassCastException, so
        // the view cannot be inflated elsewhere.
        activity = con as SystemBasicActivity
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent. The root gets its layout params only when bind adds it to this
        // FrameLayout.
        dataView = inflater!!.inflate(R.layout.quant_dk_sign_view, null) as LinearLayout

        tv_column_title00 = dataView.findViewById<View>(R.id.tv_column_title00) as TextView
        tv_column_title0 = dataView.findViewById<View>(R.id.tv_column_title0) as TextView

        signLayout = dataView.findViewById(R.id.signLayout)
        hSignView = dataView.findViewById<View>(R.id.hSignView) as LinearLayout
    }

    fun bind(switch:Boolean,data: QuantDkActiveResponse) {
        this.loadStatusResponse = data

        tv_column_title0?.text = data?.tipmess
        tv_column_title00?.text = data?.signtext

        // Any other buyflag value, or a null one, leaves the sign row as built by the previous
        // bind and shows no dialog.
        when (data?.buyflag) {
            "-1" -> {
                // The bag dialog replaces the sign row entirely, so signList and the cells are not
                // rebuilt on this path.
                QuantDkMainDialog.instance(QuantDkMainDialog.TYPE_BAG)
                    .show(activity.supportFragmentManager,"QuantDkMainDialog")
            }
            "1" -> {
                setSignView(data)
                // Passing switch as true suppresses the sign dialog even when alertsign asks for
                // it. The "0" branch below does the same.
                if(!switch&&"1"==data.alertsign){
                    QuantDkMainDialog.instance(QuantDkMainDialog.TYPE_SIGN)
                        .show(activity.supportFragmentManager,"QuantDkMainDialog")
                }
            }
            "0" -> {
                setSignView(data)
                if(!switch&&"1"==data.alertsign){
                    QuantDkMainDialog.instance(QuantDkMainDialog.TYPE_SIGN)
                        .show(activity.supportFragmentManager,"QuantDkMainDialog")
                }
            }
        }

        // Detaching first keeps repeated binds from adding dataView twice. Adding a view that
        // still has a parent would throw.
        removeAllViews()
        addView(dataView)
        postInvalidate()
    }

    private fun setSignView(data: QuantDkActiveResponse) {
        // A signstatus other than "0" or "1" keeps the signType from the previous bind.
        if ("0" == data.signstatus) {
            signType = 1
        } else if ("1" == data.signstatus) {
            signType = 0
        }
        signDay = data.signcount.toInt()
        signList.clear()
        signFinish = false
        when(signType){
            0->{
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                // signFinish is cleared on every bind and set to true here only when all
                // days are signed.
                if(signDay==7){
                    signFinish = true
                }
            }
            1->{
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                if(signDay==3){
                    signFinish = true
                }
            }
        }
        renderSignList()
    }

    private fun renderSignList() {
        if (!ListUtil.isEmpty(signList)) {
            signLayout?.visibility = View.VISIBLE
            this.hSignView!!.removeAllViews()
            val count = signList.size

            for (i in 0 until count) {
                val item = signList[i]

                val convertView1 = inflater?.inflate(R.layout.item_quant_home_plus_signin, null)

                val screenWidth = PushTokenHolder.screenWidth
                // The space left for connectors is the screen width minus 15dp on each side and
                // 30dp per cell. For example, take a 1080px screen at density 3 with 7 cells: 1080
                // - 90 - 630 = 360px.
                val width = screenWidth - PushTokenHolder.dpToPx(15f, activity) * 2 - signList.size * PushTokenHolder.dpToPx(30f, activity)

                // Shares the leftover space between the size-1 gaps. Integer division drops the
                // remainder, so 360 / 6 = 60px per line. For 3 cells it is 720 / 2 = 360px.
                val lineWidth = width / (signList.size - 1)

                val line = TextView(activity)
                (line).width = lineWidth
                line.height = PushTokenHolder.dpToPx(1.5f, activity)

                val signDayBtn = convertView1?.findViewById<View>(R.id.xSign) as XButton
                val signFinalCheck = convertView1?.findViewById<View>(R.id.ivCheck) as ImageView
                val tvFinish = convertView1?.findViewById<View>(R.id.tvFinish) as TextView

                tvFinish.text = item.getValue()
                tvFinish.visibility = View.GONE
                line.visibility = View.VISIBLE

                // If signDay exceeds the number of cells, every cell takes this branch. If signDay
                // is 0, no cell does.
                if (i in 0 until signDay) {
                    // 已签到的天数
                    signDayBtn.setText("")
                    signDayBtn.setStrokeColor(RateColorUtils.getColor(R.color.C13))
                    signDayBtn.setSolidColor(RateColorUtils.getColor(R.color.C9))
                    // The connector after the latest signed day uses the unsigned color C19. The
                    // highlighted C501 run therefore stops at today.
                    if (i == signDay - 1) {
                        line.setBackgroundColor(RateColorUtils.getColor(R.color.C19))
                    } else {
                        line.setBackgroundColor(RateColorUtils.getColor(R.color.C501))
                    }
                    signFinalCheck.visibility = View.VISIBLE
                } else if (i in signDay until signList.size - 1) {
                    // 未签到的天数
                    signDayBtn.setText((i + 1).toString())
                    signDayBtn.setStrokeColor(RateColorUtils.getColor(R.color.C19))
                    signDayBtn.setSolidColor(RateColorUtils.getColor(R.color.C18))
                    line.setBackgroundColor(RateColorUtils.getColor(R.color.C19))
                    signFinalCheck.visibility = View.GONE
                } else if (i == signList.size - 1) {
                    if (signFinish) {
                        val lpMiddleBtn = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        lpMiddleBtn.setMargins(PushTokenHolder.dpToPx(-6f, activity), 0, 0, 0)
                        convertView1.layoutParams = lpMiddleBtn
                        line.setBackgroundColor(RateColorUtils.getColor(R.color.C501))
                        signDayBtn.visibility = View.GONE
                        signFinalCheck.visibility = View.GONE
                        tvFinish.visibility = View.VISIBLE
                        if(signType  == 0){
                            tvFinish.text = "免单"
                        }
                        else{
                            tvFinish.text = "送"
                        }
                    } else {
                        line.setBackgroundColor(RateColorUtils.getColor(R.color.C19))
                        tvFinish.visibility = View.GONE
                        signDayBtn.visibility = View.VISIBLE
                        line.visibility = View.GONE
                        signFinalCheck.visibility = View.GONE
                        if(signType  == 0){
                            signDayBtn.setText("免单")
                        }
                        else{
                            signDayBtn.setText("送")
                        }
                    }
                }

                // 最后一天
                if (i == signList.size - 1) {
                    if (signFinish) {
                        val lpMiddleBtn = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        lpMiddleBtn.setMargins(PushTokenHolder.dpToPx(-6f, activity), 0, 0, 0)
                        convertView1.layoutParams = lpMiddleBtn
                        line.setBackgroundColor(RateColorUtils.getColor(R.color.C501))
                        signDayBtn.visibility = View.GONE
                        signFinalCheck.visibility = View.GONE
                        tvFinish.visibility = View.VISIBLE
                        if(signType  == 0){
                            tvFinish.text = "免单"
                        }
                        else{
                            tvFinish.text = "送"
                        }
                    } else {
                        line.setBackgroundColor(RateColorUtils.getColor(R.color.C19))
                        tvFinish.visibility = View.GONE
                        signDayBtn.visibility = View.VISIBLE
                        line.visibility = View.GONE
                        signFinalCheck.visibility = View.GONE
                        if(signType  == 0){
                            signDayBtn.setText("免单")
                        }
                        else{
                            signDayBtn.setText("送")
                        }
                    }
                }

                // Text is fitted between 11 and 13 for each cell, because labels range from a
                // single digit to the reward words.
                signDayBtn.setTextSize(RateColorUtils.getFitTextSize(signDayBtn.getText().toString(),11,13,2))
                tvFinish.setTextSize(RateColorUtils.getFitTextSize(tvFinish.text.toString(),11,13,2))

                this.hSignView?.addView(convertView1)
                // Lines go only between cells, so a row of n cells gets n-1 connectors.
                if (i < signList.size - 1) {
                    // In the finished state the last connector is cut by 3dp. This is the same
                    // state in which the final cell gets a -6dp left margin.
                    if (signFinish && signList.size - 2 >= 0 && i == signList.size - 2) {
                        line.width =  lineWidth - PushTokenHolder.dpToPx(3f, activity)
                    }
                    this.hSignView?.addView(line)
                }
            }
        } else {
            // Hides the whole sign section rather than showing an empty row.
            signLayout!!.visibility = View.GONE
        }
    }
}
