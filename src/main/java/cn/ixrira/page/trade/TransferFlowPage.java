/*
 * Transfer record screen. Two date views default to the last seven days. Records are requested
 * through TradeManager with an offset equal to the number already held. They live in records,
 * which TransferFlowAdapter shows with a footer flipper for loading more and retrying. A date
 * change either reloads at once, when the layout has no query button, or waits for that button.
 * isDateRangeValid rejects spans below 0 or above 7 days. onResume reloads from offset zero, and
 * tapping a row opens a detail dialog.
 */
package cn.ixrira.page.trade;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.TradeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransferFlowPage extends TradeBaseFragment {

	/**
	 * Map keys shared by the list adapter and the detail dialog. TransferFlowAdapter reads
	 * item_type directly by name.
	 */
	private final String dateKey = "item_date";
	private final String timeKey = "item_time";
	private final String typeKey = "item_type";
	private final String balanceKey = "item_balance";
	private final String noteKey = "item_note";
	private final String bankNameKey = "item_bank_name";
	private final String bankCodeKey = "item_bank_code";
	private final String serialNoKey = "item_serial_no";
	private final String currencyNameKey = "item_currency_name";

	/**
	 * The display format of both date views. toCompactDate converts it to the yyyyMMdd form.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

	private ImageView backButton = null;

	private ListView recordList = null;
	SimpleAdapter recordAdapter = null;
	/**
	 * Backing list of recordAdapter. reloadRecords clears it in place, so the adapter keeps its
	 * reference.
	 */
	List<Map<String, String>> records = new ArrayList<Map<String, String>>();

	/**
	 * The picker opens at these dates, and DateSetListener writes each pick back into the same
	 * calendar.
	 */
	Calendar startCalendar = null;
	Calendar endCalendar = null;
	TextView startDateView = null;
	TextView endDateView = null;
	/**
	 * Null when the layout has no query button. DateSetListener checks this to decide whether a
	 * date change reloads at once.
	 */
	Button queryButton = null;

	private String startDate = "";
	private String endDate = "";

	/**
	 * Returns false and shows a message when end is before start or more than 7 whole days after
	 * it. For example, start day 1 and end day 8 give 7 and pass, while day 9 gives 8 and fails.
	 */
	final boolean isDateRangeValid() {
		String startStr = startDateView.getText().toString();
		String endStr = endDateView.getText().toString();
		try {
			Date startDate = dateFormat.parse(startStr);
			Date endDate = dateFormat.parse(endStr);
			long startMillis = startDate.getTime();
			// 86400000 is milliseconds per day. The integer division truncates, so partial days
			// are dropped.
			int xDays = (int) ((endDate.getTime() - startMillis) / 86400000L);
			if (xDays < 0) {
				showError("截止日期不能小于开始日期!");
				return false;
			}
			if (xDays > 7) {
				showError("查询日期之差不能大于7天!");
				return false;
			}

		} catch (ParseException e) {
			// If either text fails to parse, the exception is printed and the range counts as
			// valid.
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * ARGB colours that TransferFlowAdapter applies to the type label.
	 */
	int incomeColor = 0xfff47474;
	int outcomeColor = 0xffff9900;
	int queryColor = 0xff888888;

	/**
	 * startPointer is the record offset: 0 for a fresh load, and records.size() for load more or
	 * retry.
	 */
	void requestRecords(int startPointer) {
		TransferRecordRequest requestPacket = new TransferRecordRequest(this, startPointer);
		// The request object receives this page and the offset. It is sent with the page's request
		// type through the shared TradeManager.
		TradeManager.getInstance(getPageContext()).sendData(this.getRequestType(), (short) 0xc95, requestPacket);

	}

	/**
	 * Footer flipper: its right button loads more and its left button retries.
	 */
	TradeViewFlipper moreFlipper = null;

	/**
	 * index is the list position from RecordItemClickListener. The dialog lists seven name/value
	 * rows for that record.
	 */
	void showDetailDialog(int index) {
		Map<String, String> dataMap = records.get(index);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getPageContext());
		dialogBuilder.setTitle("转账流水详情");
		dialogBuilder.setPositiveButton("确定", null);

		ListView listView = new ListView(getPageContext());

		List<Map<String, String>> dataSource = new ArrayList<Map<String, String>>();
		Map<String, String> item = new HashMap<String, String>();
		item.put("name", "时间:");
		// Date and time are joined with a space; a missing key shows as the text null.
		item.put("value", dataMap.get(dateKey) + " " + dataMap.get(timeKey));
		dataSource.add(item);

		item = new HashMap<String, String>();
		String type = dataMap.get(typeKey);
		item.put("name", "类型:");
		item.put("value", type);
		dataSource.add(item);

		item = new HashMap<String, String>();
		String name = "转账金额:";
		// Same substring classification as TransferFlowAdapter, giving the caption with a trailing
		// colon.
		if (type.contains("入") || type.contains("银行转证券") || type.contains("出") || type.contains("证券转银行")) {
			name = "转账金额:";
		} else {
			if (type.contains("查询")) {
				name = "银行余额:";
			} else {
				name = "发生金额:";
			}
		}
		item.put("name", name);
		item.put("value", dataMap.get(balanceKey));
		dataSource.add(item);

		item = new HashMap<String, String>();
		item.put("name", "银行:");
		item.put("value", dataMap.get(bankNameKey));
		dataSource.add(item);

		item = new HashMap<String, String>();
		item.put("name", "币种:");
		item.put("value", dataMap.get(currencyNameKey));
		dataSource.add(item);

		item = new HashMap<String, String>();
		item.put("name", "流水号:");
		item.put("value", dataMap.get(serialNoKey));
		dataSource.add(item);

		item = new HashMap<String, String>();
		item.put("name", "备注:");
		item.put("value", dataMap.get(noteKey));
		dataSource.add(item);

		// Each row maps name and value to the two text views of the dialog item layout.
		SimpleAdapter listAdapter = new SimpleAdapter(getPageContext(), dataSource,
				getResourceId("layout", "layout_transferflow_dlgitem"), // ListItem的XML实现
				new String[] { "name", "value" }, new int[] { getResourceId("id", "item_tv_name"),
						getResourceId("id", "item_tv_value") });

		listView.setAdapter(listAdapter);

		dialogBuilder.setView(listView);
		dialogBuilder.create().show();

	}

	/**
	 * Clears in place and notifies before requesting from offset 0, so the list shows empty while
	 * the request runs. recordAdapter is created in initViews, which must have run first.
	 */
	final void reloadRecords() {
		records.clear();
		recordAdapter.notifyDataSetChanged();
		requestRecords(0);
	}

	@Override
	protected void initViews() {
		this.setContentLayout(getResourceId("layout", "layout_transferflow"));

		// Both calendars start at the current time; the start calendar is then moved back seven
		// days.
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();

		startDateView = (TextView) findView(getResourceId("id", "datebar_tv_startdate"));
		int day = startCalendar.get(Calendar.DAY_OF_MONTH);
		// Relies on the lenient Calendar rolling into the previous month. For example, day 3
		// becomes -4, which is the 27th after a 31-day month.
		startCalendar.set(Calendar.DAY_OF_MONTH, day - 7);
		startDate = dateFormat.format(startCalendar.getTime());
		startDateView.setText(startDate);
		startDateView.setOnClickListener(new StartDateClickListener(this));

		endDateView = (TextView) findView(getResourceId("id", "datebar_tv_enddate"));
		endDate = dateFormat.format(endCalendar.getTime());
		endDateView.setText(endDate);
		endDateView.setOnClickListener(new EndDateClickListener(this));

		queryButton = (Button) findView(getResourceId("id", "datebar_btn_query"));
		// The query button is optional in the layout.
		if (queryButton != null) {
			queryButton.setOnClickListener(new QueryClickListener(this));
		}

		this.backButton = (ImageView) this.findView(this.getResourceId("id", "transferflow_iv_back"));
		backButton.setOnClickListener(new TransferBackListener(this));

		// Wraps the same records list. The from and to arrays pair each key with its view id by
		// position.
		recordAdapter = new TransferFlowAdapter(this, getPageContext(), records,
				getResourceId("layout", "layout_transferflow_listitem"), // ListItem的XML实现

				new String[] { timeKey, dateKey, typeKey, balanceKey, bankNameKey, currencyNameKey, serialNoKey },
				new int[] { getResourceId("id", "item_tv_time"), getResourceId("id", "item_tv_date"),
						getResourceId("id", "item_tv_type"), getResourceId("id", "item_tv_balance"),
						getResourceId("id", "item_tv_bankname"),
						getResourceId("id", "item_tv_currencyname"),
						getResourceId("id", "item_tv_serialno") });

		recordList = (ListView) findView(getResourceId("id", "transferflow_lv_records"));
		View emptyView = this.findView(getResourceId("id", "transferflow_emptyview"));
		recordList.setEmptyView(emptyView);
		View moreView = View.inflate(this.getPageContext(), getResourceId("layout", "layout_moreview"), null);
		// The footer is added before setAdapter, which older Android versions require.
		recordList.addFooterView(moreView);
		recordList.setAdapter(recordAdapter);

		recordList.setOnItemClickListener(new RecordItemClickListener(this));

		// The flipper wraps a view inside the footer, so its buttons scroll with the list end.
		moreFlipper = new TradeViewFlipper(moreView.findViewById(getResourceId("id", "more_flipper")));
		moreFlipper.setRightButtonListener(new LoadMoreListener(this));

		moreFlipper.setLeftButtonListener(new RetryClickListener(this));
	}

	/**
	 * Opens the picker at the calendar's current date. DateSetListener writes the chosen date back
	 * to the same calendar and view in the given format.
	 */
	protected void showDatePicker(final String format, final Calendar calendar, final TextView view) {
		Context context = this.getPageContext();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(context,
				new DateSetListener(this, calendar, format, view), year, month, day);
		datePickerDialog.show();
	}

	@Override
	protected void initData() {

	}

	/**
	 * Converts yyyy-MM-dd text to the yyyyMMdd form. Unparsable input is returned unchanged after
	 * the exception is printed.
	 */
	public String toCompactDate(String normalDateStr) {
		try {
			Date date = dateFormat.parse(normalDateStr);
			return compactDateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return normalDateStr;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume discards the loaded records and requests again from offset zero.
		reloadRecords();
	}

}
