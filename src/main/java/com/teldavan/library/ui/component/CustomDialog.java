/*
 * Builds a message dialog from an inflated layout sized to 85 percent of the screen width, and
 * reports button presses back to the caller. The constructors only store values. onCreate inflates
 * the layout, then runs initViews, bindData and bindListeners in that order, because binding needs
 * the views looked up first. Results leave through two channels: an optional Handler that receives
 * empty messages, and optional DialogClickListener callbacks for the sure and cancel buttons. Both
 * fire after dismiss() has been called.
 */
package com.teldavan.library.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.teldavan.library.utils.CollectionUtils;

/**
 * Message dialog with either one OK button or a sure/cancel pair. Set type, cancelable and the
 * listeners before the first show(), because onCreate reads them only once. The message may carry
 * links (clickable spans). com.talrevel.stock.ui.component.CustomDialog is this dialog under the
 * app's name, with the app's constructors and builder.
 */
public class CustomDialog extends Dialog {
	private SpannableString message;
	private String title;
	private String highlightText;
	private String okText;
	private String sureText;
	private String cancelText;
	private Context context;
	private Handler handler;
	private boolean twoButtons;
	private boolean sureHighlighted;
	private Button okButton;
	private Button sureButton;
	private Button cancelButton;
	private LinearLayout twoButtonLayout;
	private TextView titleView;
	private TextView infoView;
	private View titleDivider;
	private LinearLayout specialLayout;
	private LinearLayout updatePwdLayout;
	private TextView tipView;
	/**
	 * bindData copies this into Dialog.setCancelable once. A change made after the dialog is
	 * created needs a direct setCancelable call.
	 */
	protected boolean cancelable = true;
	/**
	 * Only the value 1 changes anything: bindData then paints the message red and both pair
	 * buttons black. Nothing in this class sets it, so it stays 0 unless a subclass changes it.
	 */
	protected int type;// 类型
	/**
	 * Fixed at construction as 85 percent of the screen width in pixels, truncated to an int; a
	 * 1080-pixel screen gives 918.
	 */
	private int dialogWidth;

	public interface DialogClickListener {
		void onDialogClick();
	}

	protected DialogClickListener sureListener;
	private DialogClickListener cancelListener;

	/**
	 * Uses the default dialog theme and leaves message and title null. bindData therefore hides
	 * the message view and the title row, and, with twoButtons false, shows only the ok button.
	 */
	public CustomDialog(Context context) {
		super(context);
		this.context = context;
		dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * .85);
	}

	/**
	 * Wraps the message in a SpannableString so spans can be set on it. okText labels the single
	 * button; sureText and cancelText label the pair.
	 */
	public CustomDialog(Context context, Handler handler, boolean twoButton,
			String title, CharSequence message, String okText, String sureText,
			String cancelText) {
		super(context, R.style.dialog);
		this.handler = handler;
		twoButtons = twoButton;
		this.title = title;
		this.message = new SpannableString(message);
		this.context = context;
		this.okText = okText;
		this.sureText = sureText;
		this.cancelText = cancelText;
		dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * .85);
	}

	/**
	 * Has no handler, title or okText, so results come only through the two listeners and the
	 * title row is hidden.
	 */
	public CustomDialog(Context context, boolean twoButton, String message,
			String sureText, String cancelText, DialogClickListener sureListener,
			DialogClickListener cancelListener) {
		super(context, R.style.dialog);
		twoButtons = twoButton;
		this.message = new SpannableString(message);
		this.context = context;
		this.sureText = sureText;
		this.cancelText = cancelText;
		this.sureListener = sureListener;
		this.cancelListener = cancelListener;
		dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * .85);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with no parent, so its root layout params are dropped; the window
		// size is then set explicitly with the stored width and a content-wrapping height.
		setContentView(LayoutInflater.from(context).inflate(
				R.layout.dialog_pz_dt, null));
		getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// bindData and bindListeners call methods on the views found here, so a layout missing any
		// of these ids would make them throw a NullPointerException.
		initViews();
		bindData();
		bindListeners();
	}

	private void initViews() {
		okButton = (Button) this.findViewById(R.id.ok);
		sureButton = (Button) this.findViewById(R.id.sure);
		cancelButton = (Button) this.findViewById(R.id.cancel);
		twoButtonLayout = (LinearLayout) this.findViewById(R.id.twoButtonLayout);
		titleView = (TextView) this.findViewById(R.id.dialogTitle);
		infoView = (TextView) this.findViewById(R.id.info);
		titleDivider = this.findViewById(R.id.titleDivider);

		// These account views are only assigned here, so setAccountInfo works only after onCreate
		// has run.
		specialLayout = (LinearLayout) this.findViewById(R.id.ll_special_layout);
		updatePwdLayout = (LinearLayout) this.findViewById(R.id.ll_update_pwd);
		tipView = (TextView) this.findViewById(R.id.tv_tip1);

	}

	private void bindData() {
		// A null or empty title hides both the title text and its divider, so no blank header is
		// left.
		if (title == null || "".equals(title)) {
			titleView.setVisibility(View.GONE);
			titleDivider.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		if (!CollectionUtils.isEmpty(highlightText)) {
			message.setSpan(new NoUnderlineClickableSpan(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}), message.toString().indexOf(highlightText),
					message.toString().indexOf(highlightText)
							+ highlightText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			infoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		infoView.setText(message);
		// LinkMovementMethod is what routes taps on clickable spans to their onClick; without it
		// spans would be drawn but would not respond.
		infoView.setMovementMethod(LinkMovementMethod.getInstance());
		if (1 == type) {
			infoView.setTextColor(context.getResources().getColor(
					R.color.color_standard_red));
			sureButton.setTextColor(this.context.getResources().getColor(R.color.color_standard_black));
			cancelButton.setTextColor(this.context.getResources().getColor(R.color.color_standard_black));
		}
		// A message containing any "\n" is left-aligned and a single-line one is centered; for
		// example "Saved" is centered while "Line1\nLine2" aligns left.
		if (message != null && message.toString().contains("\n")) {
			infoView.setGravity(Gravity.LEFT);
		} else {
			infoView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		if (message == null || CollectionUtils.isEmpty(message.toString())) {
			infoView.setVisibility(View.GONE);
		}
		if (twoButtons) {
			twoButtonLayout.setVisibility(View.VISIBLE);
			okButton.setVisibility(View.GONE);
			// A null or empty label keeps the text defined in the layout, so callers may pass null
			// to accept the defaults.
			if (!"".equals(sureText) && sureText != null) {
				sureButton.setText(sureText);
			}
			if (!"".equals(cancelText) && cancelText != null) {
				cancelButton.setText(cancelText);
			}
		} else {
			twoButtonLayout.setVisibility(View.GONE);
			okButton.setVisibility(View.VISIBLE);
			if (!"".equals(okText) && okText != null) {
				okButton.setText(okText);
			}
		}
		if (sureHighlighted) {
			sureButton.setTextColor(this.context.getResources().getColor(R.color.C13));
		}
		if (cancelable) {
			this.setCancelable(true);
		} else {
			this.setCancelable(false);
		}
	}

	/**
	 * Shows the account the notice is about under the message, with the advice to set a password
	 * when it has none (isSetPassword 0); call it after show(). customMobile is not shown.
	 */
	public void setAccountInfo(String customMobile, String userMobile, int isSetPassword) {
		specialLayout.setVisibility(View.VISIBLE);
		tipView.setText("账号：" + userMobile);
		updatePwdLayout.setVisibility(isSetPassword == 0 ? View.VISIBLE : View.GONE);
	}

	private void bindListeners() {
		// Each click dismisses first and then notifies. The ok and sure buttons both send what 0,
		// so a Handler cannot tell them apart, while cancel sends what 1.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
				// The listener field is read at click time rather than at bind time.
				if (sureListener != null) {
					sureListener.onDialogClick();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
				if (cancelListener != null) {
					cancelListener.onDialogClick();
				}
			}
		});
	}

	/**
	 * 取消下划线
	 */
	class NoUnderlineClickableSpan extends ClickableSpan implements
			View.OnClickListener {
		private View.OnClickListener listener;

		public NoUnderlineClickableSpan(View.OnClickListener l) {
			this.listener = l;
		}

		/**
		 * Lets the base class set up the paint, then overrides it: the text is drawn in the fixed
		 * ARGB color 0xFF498FF2 with no underline.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(0xFF498FF2);
			ds.setUnderlineText(false);
		}

		/**
		 * Resets the tapped widget's background to transparent, then delegates to the wrapped
		 * listener, which must not be null.
		 */
		@Override
		public void onClick(View widget) {
			widget.setBackgroundColor(Color.TRANSPARENT);
			listener.onClick(widget);
		}
	}
}
