/*
 * Lets the user pick an online time limit in minutes on a TimeSliderChart and save it. refresh
 * loads the stored time into the slider. Every slider change goes through updateTime, which shows
 * the risk area once the value exceeds threshold and from then on enables OK only while the
 * checkbox is ticked. The checkbox is set by tapping it or its label, or through the risk dialog's
 * buttons; ConfirmClickListener saves the value.
 */
package cn.ixrira.page.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.libs.chart.ChartView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import cn.ixrira.data.UserSession;

public class TimeoutSetPage extends TradeBaseFragment implements
		android.view.View.OnClickListener {

	private ChartView chartView = null;
	private TextView timeText = null;
	private View riskArea = null;

	CompleteListener callback;

	/**
	 * Minutes above which the risk statement must be accepted before OK is enabled.
	 */
	int threshold = 30;
	TimeSliderChart slider = null;
	Button okButton = null;
	ImageView checkBox = null;
	private TextView labelText = null;
	private TextView agreementText = null;

	void updateTime(int value) {
		if (value > threshold) {
			riskArea.setVisibility(View.VISIBLE);
			okButton.setEnabled(checkBox.isSelected());
		} else {
			// INVISIBLE rather than GONE keeps the area's space, so the layout does not shift as
			// the value crosses the threshold.
			riskArea.setVisibility(View.INVISIBLE);
			okButton.setEnabled(true);
		}
		timeText.setText(String.valueOf(value));
	}

	final void showRiskDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getPageContext());
		builder.setTitle("关于延长示例交易委托超时免责声明");

		String content = readAssetText(getPageContext(), "timeoutset_risk.txt");

		builder.setMessage(Html.fromHtml(content));
		builder.setPositiveButton("同意", new AgreeDialogListener(this));
		builder.setNegativeButton("不同意", new DisagreeDialogListener(this));
		final AlertDialog dlg = builder.create();
		// Not cancelable, so the dialog closes only through agree or disagree, and each of these
		// sets the checkbox and the OK button.
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * Reads a text resource from the runtime class's package folder on the classpath, which for
	 * this class is cn/ixrira/page/trade/. Lines are joined without separators; a missing resource
	 * or a read error is logged, and whatever was read so far is returned, possibly empty.
	 */
	protected String readAssetText(Context context, String name) {
		StringBuffer sb = new StringBuffer();
		BufferedReader br = null;
		try {
			final String className = getClass().getName();
			String dir = "/" + className.replace('.', '/');
			int pos = dir.lastIndexOf("/");
			dir = dir.substring(0, pos);
			InputStream split = getClass().getResourceAsStream(dir + "/" + name);
			InputStreamReader in = new InputStreamReader(split);
			br = new BufferedReader(in);
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	@Override
	protected void initViews() {

		int layoutId = getResourceId("layout",
				"layout_timeoutset");
		setContentLayout(layoutId);

		int id = getResourceId("id",
				"timeoutset_tv_agreement");
		agreementText = (TextView) findView(id);
		agreementText.setOnClickListener(new AgreementClickListener(this));

		id = getResourceId("id",
				"timeoutset_iv_checked");
		checkBox = (ImageView) findView(id);
		checkBox.setOnClickListener(this);

		id = getResourceId("id",
				"timeoutset_tv_lbl");
		labelText = (TextView) findView(id);
		labelText.setOnClickListener(this);

		id = getResourceId("id",
				"timeoutset_btn_ok");
		okButton = (Button) findView(id);
		okButton.setOnClickListener(new ConfirmClickListener(this));

		id = getResourceId("id",
				"timeoutset_tv_time");
		timeText = (TextView) findView(id);

		id = getResourceId("id",
				"timeoutset_cv_chartview");
		chartView = (ChartView) findView(id);

		id = getResourceId("id",
				"timeoutset_riskarea");
		riskArea = findView(id);

		// The slider fills the whole chart view and reports its changes to updateTime.
		slider = new TimeSliderChart(getPageContext());
		slider.setHeightRatio(1.0F);
		slider.setWidthRatio(1.0F);
		slider.setBorderVisible(false);
		slider.setListener(new SliderValueListener(this));
		chartView.addItem(slider);

		chartView.relayout();
		chartView.postInvalidate();
	}

	public void setCallback(CompleteListener callback) {
		this.callback = callback;
	}

	@Override
	protected void refresh() {
		int time = UserSession.getInstance().getOnlineTime();
		// Converts the stored milliseconds to minutes; for example, 7,200,000 becomes 120.
		time /= (1000 * 60);
		// Ticked when the stored time exceeds the threshold, so OK starts out enabled for that
		// value.
		checkBox.setSelected(time > threshold);

		// setValue alone does not move the thumb, so the chart is laid out again below.
		slider.setValue(time);
		updateTime(time);

		chartView.relayout();
		chartView.postInvalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getEnterAnim() {
		return android.R.anim.fade_in;
	}

	@Override
	public int getExitAnim() {
		return android.R.anim.fade_out;
	}

	@Override
	public int getPopEnterAnim() {
		return android.R.anim.fade_in;
	}

	@Override
	public int getPopExitAnim() {
		return android.R.anim.fade_out;
	}

	@Override
	public void onClick(View v) {
		// Shared by the checkbox and its label: each tap toggles the tick and makes OK follow it,
		// whatever the slider value.
		boolean checked = !checkBox.isSelected();
		checkBox.setSelected(checked);
		okButton.setEnabled(checked);
	}

}
