/*
 * Takes the date chosen in a picker, stores it in the given calendar, formats it with the given
 * pattern and writes it into the given view. When the page has no query button, it also reloads
 * the records, but only if the text changed and the date range passes validation.
 */
package cn.ixrira.page.trade;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final TransferFlowPage owner;
	private final Calendar calendar;
	private final String pattern;
	private final TextView view;

	DateSetListener(TransferFlowPage transferFlowPage, Calendar c, String pattern, TextView tv) {
		this.owner = transferFlowPage;
		this.calendar = c;
		this.pattern = pattern;
		this.view = tv;
	}

	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		calendar.set(year, month, day);
		String dateStr = new SimpleDateFormat(pattern).format(calendar.getTime());
		// without a query button, a changed date reloads the records right away
		if (owner.queryButton == null) {
			// Picking the date already shown does nothing, so no reload is sent.
			if (view.getText().toString().equals(dateStr)) {
				return;
			}
			view.setText(dateStr);
			// isDateRangeValid shows its own error message when it returns false.
			if (owner.isDateRangeValid()) {
				owner.reloadRecords();
			}
		} else {
			view.setText(dateStr);
		}
	}
}
