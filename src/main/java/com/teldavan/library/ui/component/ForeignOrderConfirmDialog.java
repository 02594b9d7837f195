/*
 * Shows an order summary for confirmation and reports the outcome to an optional Handler: what 1
 * when the order is submitted, what -1 when it is declined. The constructors store the order
 * fields. onCreate inflates the layout at 85 percent of the screen width, then finds the views,
 * fills them and wires the listeners, in that order. The stop-earn row and the virtual-trade tip
 * are forced visible only when their text is non-empty, while the other texts are set
 * unconditionally.
 */
package com.teldavan.library.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.utils.CollectionUtils;

public class ForeignOrderConfirmDialog extends Dialog {
	/**
	 * These order figures are copied straight into their TextViews; no formatting is applied here.
	 */
	String orderMargin;
	String transactionCosts;
	String orderAmount;
	String virtualTradeTip;
	private RelativeLayout cancelButton;
	private RelativeLayout submitButton;
	private TextView orderMarginView;
	private TextView transactionCostsView;
	private TextView orderAmountView;
	private TextView virtualTradeTipView;
	private TextView titleView;
	private Context context;
	private Handler handler;
	private String title;
	private String direction;
	private String stockName;
	private String price;
	private String stockAmount;
	private String stopEarnQty;
	private String stopLossQty;
	private TextView directionView;
	private TextView stockNameView;
	private TextView stockAmountView;
	private TextView stopEarnQtyView;
	private TextView stopLossQtyView;
	private LinearLayout stopEarnLayout;
	private LinearLayout stopLossLayout;
	private int dialogWidth;

	/**
	 * Leaves every text field and the handler null, so the bound TextViews show empty text and no
	 * result is reported.
	 */
	public ForeignOrderConfirmDialog(Context context) {
		super(context);
		this.context = context;
		dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * .85);
	}

	/**
	 * The parameter order puts stopLossQty before stopEarnQty, the reverse of the field
	 * assignments below, so callers must pass the loss value first.
	 */
	public ForeignOrderConfirmDialog(Context context, Handler handler,
									 String title, String direction, String stockName, String price,
									 String stockAmount, String stopLossQty, String stopEarnQty, String orderMargin, String transactionCosts, String orderAmount, String virtualTradeTip) {
		super(context, R.style.dialog);
		this.context = context;
		this.handler = handler;
		this.title = title;
		this.direction = direction;
		this.stockName = stockName;
		this.price = price;
		this.stockAmount = stockAmount;
		this.stopEarnQty = stopEarnQty;
		this.stopLossQty = stopLossQty;
		this.orderMargin = orderMargin;
		this.transactionCosts = transactionCosts;
		this.orderAmount = orderAmount;
		this.virtualTradeTip = virtualTradeTip;
		dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * .85);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(context).inflate(
				R.layout.dialog_foreign_order_confirm_dt, null));
		// Fixes the window to the width computed at construction, with the height following the
		// content.
		getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		initViews();
		bindData();
		bindListeners();
	}

	private void initViews() {
		directionView = (TextView) this.findViewById(R.id.direction);
		stockNameView = (TextView) this.findViewById(R.id.stockName);
		stockAmountView = (TextView) this.findViewById(R.id.stockAmount);
		orderMarginView = (TextView) this.findViewById(R.id.orderMarginValueText);
		transactionCostsView = (TextView) this.findViewById(R.id.TransactionCostsValueTxt);
		orderAmountView = (TextView) this.findViewById(R.id.orderAmountValueTxt);
		virtualTradeTipView = (TextView) this.findViewById(R.id.virtualTradeTip);
		cancelButton = (RelativeLayout) this.findViewById(R.id.cancelBtn);
		submitButton = (RelativeLayout) this.findViewById(R.id.submitBtn);
		titleView = (TextView) this.findViewById(R.id.dialogTitle);
		stopEarnLayout = (LinearLayout) this.findViewById(R.id.stopEarnLlayout);
		stopLossLayout = (LinearLayout) this.findViewById(R.id.stopLossLlayout);
		stopEarnQtyView = (TextView) this.findViewById(R.id.stopEarnQtyTxt);
		stopLossQtyView = (TextView) this.findViewById(R.id.stopLossQtyTxt);
	}

	private void bindData() {
		titleView.setText(title);
		directionView.setText(direction);
		stockNameView.setText(stockName);
		stockAmountView.setText(stockAmount);
		stopLossQtyView.setText(stopLossQty);
		// A null or empty stop-earn value leaves that row as the layout defines it; only a
		// non-empty value forces it visible.
		if (!CollectionUtils.isEmpty(stopEarnQty)) {
			stopEarnLayout.setVisibility(View.VISIBLE);
			stopEarnQtyView.setText(stopEarnQty);
		}

		orderMarginView.setText(orderMargin);
		transactionCostsView.setText(transactionCosts);
		orderAmountView.setText(orderAmount);
		if (!CollectionUtils.isEmpty(virtualTradeTip)) {
			virtualTradeTipView.setVisibility(View.VISIBLE);
			virtualTradeTipView.setText(virtualTradeTip);
		}
		// Long names use a smaller font: a name of 20 or more characters, for example 24, uses
		// size 11, and one of 19 or fewer uses size 15.
		if (!CollectionUtils.isEmpty(stockName)) {
			if (stockName.length() >= 20) {
				stockNameView.setTextSize(11);
			} else {
				stockNameView.setTextSize(15);
			}
		}
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses before messaging the Handler, for both cancel (-1) and submit (1).
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(-1);
				}
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}
		});
		// Fires only when the dialog is cancelled rather than dismissed, for example by back or by
		// an outside touch while cancelable, so those paths also report -1. The dismiss() calls in
		// the buttons do not trigger it.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (handler != null) {
					handler.sendEmptyMessage(-1);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tests the event's own key code rather than the keyCode parameter. It still passes the
		// event to the base class, so normal back handling runs after -1 is sent.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (handler != null) {
				handler.sendEmptyMessage(-1);//取消
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
