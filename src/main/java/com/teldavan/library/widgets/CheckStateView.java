/*
 * Presents the result of a trading check or order as one of five numbered states, using views
 * inflated from a layout into this LinearLayout. The constructor inflates the layout,
 * onFinishInflate binds the image, text and button children, and updateState writes texts and
 * images both to those children and to a TextView and ImageView owned by the caller. A button
 * click hands the last state given to updateState to the registered listener, so the listener must
 * be set before the button can be clicked.
 */
package com.teldavan.library.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavan.library.R;

public class CheckStateView extends LinearLayout {
    private Button actionButton;

    private TextView stateText;

    private ImageView stateImage;

    /**
     * Shown as the state text for states 0 and 4; it is package-private, so other classes in this
     * package can replace it before updateState runs.
     */
    String hintText = "开通示例券商账户，融资畅玩日内交易";

    /**
     * Last value given to updateState, and the value reported on click; it stays 0 until the first
     * update.
     */
    public int state;
    /**
     * Read only by the state 2 branch, and only while updateState runs, so it must be assigned
     * before that call to be shown.
     */
    public String failText;
    /**
     * Button label used by states 0 and 4, read the same way as failText.
     */
    public String buttonText;

    private Context context;
    private OnBtnClickListener listener;

    public CheckStateView(Context context) {
        super(context);
        init(context);
        // Views built in code are not inflated by a parent, so bind the children here.
        onFinishInflate();
    }

    public CheckStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With attachToRoot true, the layout's views become direct children of this LinearLayout,
        // which is what lets onFinishInflate find them by id.
        LayoutInflater.from(context).inflate(R.layout.check_state_quick_save_dt, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stateImage = findViewById(R.id.stack_check_state_img);
        stateText = findViewById(R.id.checking_state);
        actionButton = findViewById(R.id.btn);

        // The button is used right after lookup, so the layout must contain this id or binding
        // fails here.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check on the listener, so setOnBtnClick must be called before
                // the first click.
                listener.onStateButtonClick(state);
            }
        });
    }


    // States: 0 open account, 1 insufficient funds, 2 order failed, 3 order placed, 4 set trading password
    public void updateState(int state, TextView textView, ImageView icon_credit) {
        // The state is stored before any branch, so a value outside 0 to 4 changes what a click
        // reports but leaves every view as it was; for example, updateState(7, ...) followed by a
        // click reports 7.
        this.state = state;
        if (0 == state) {
            textView.setText("立即开户");
            stateText.setText(hintText);
            actionButton.setText(buttonText);
            actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
            stateImage.setImageResource(R.drawable.rineibao_excalmatory);
            icon_credit.setImageDrawable(null);
        } else if (1 == state) {
            textView.setText("立即充值");
            stateText.setText("可用资金不足");
            actionButton.setText("立即入金");
            actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
            stateImage.setImageResource(R.drawable.market_buy_error);
            // State 1 is the only branch that gives icon_credit an image; every other listed state
            // clears it, so moving from 1 to another state removes it.
            icon_credit.setImageDrawable(getResources().getDrawable(R.drawable.stock_back));
        } else if (2 == state) {
            textView.setText("委托失败");
            stateText.setText(failText);
            actionButton.setText("重新下单");
            actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
            stateImage.setImageResource(R.drawable.market_buy_error);
            icon_credit.setImageDrawable(null);
        } else if (3 == state) {
            textView.setText("委托成功");
            stateText.setText("委托已提交");
            actionButton.setText("查看委托");
            // State 3 is the only state with the blue background; the other four use the red one.
            actionButton.setBackgroundResource(R.drawable.market_buy_blue_hkus_dt);
            stateImage.setImageResource(R.drawable.market_buy_right);
            icon_credit.setImageDrawable(null);
        }else if (4 == state) {
            textView.setText("设置交易密码");
            stateText.setText(hintText);
            actionButton.setText(buttonText);
            actionButton.setBackgroundResource(R.drawable.market_buy_red_hkus_dt);
            stateImage.setImageResource(R.drawable.rineibao_excalmatory);
            icon_credit.setImageDrawable(null);
        }
    }

    public void setOnBtnClick(OnBtnClickListener listemner) {
        // Only one listener is kept; each call replaces the one before it.
        this.listener = listemner;
    }

    public interface OnBtnClickListener {
        void onStateButtonClick(int state);
    }
}
