/*
 * Runs the transfer-in screen. initViews finds the inputs and the spinner and gives each its
 * listener. initData then builds the keyboard controller, so resetInput and every touch listener
 * need both to have run. refresh sends request 3229, whose reply fills bankList and bankNames. The
 * submit listener validates input, and after confirmation sendTransfer posts request 3023. When
 * the success dialog is dismissed, resetInput clears the fields.
 */
package cn.ixrira.page.trade;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.ixrira.data.pkg.trade.TradeManager;

import com.gallenia.libs.keyboard.KeyboardController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransferInPage extends TradeBaseFragment {

	private ImageView backButton = null;

	/**
	 * The same key strings appear as literals in TransferInBankListRequest,
	 * TransferInBankSelectedListener and TransferInRequest, which write and read the row maps.
	 */
	private final String bankNameKey = "item_bankname";
	private final String bankCodeKey = "item_bankcode";
	private final String bankAccountKey = "item_bankaccount";
	private final String fundAccountKey = "item_fundaccount";
	private final String checkBankPwdKey = "item_check_bankpwd";
	private final String checkFundPwdKey = "item_check_fundpwd";
	private final String currencyKey = "item_currency";
	ArrayAdapter<String> bankAdapter = null;
	/**
	 * Parallel lists: bankList holds one row map per bank, and bankNames holds its spinner label
	 * at the same index. The bank-list reply clears and refills both together.
	 */
	List<Map<String, Object>> bankList = new ArrayList<Map<String, Object>>();
	List<String> bankNames = new ArrayList<String>();

	LinearLayout fundPwdArea = null;
	LinearLayout bankPwdArea = null;
	EditText bankPwdEdit = null;
	EditText fundPwdEdit = null;
	EditText moneyEdit = null;
	Spinner bankSpinner = null;
	private Button transferButton = null;
	/**
	 * Keyboard layout ids, set in initViews from getNumberKeyboardRes and getLetterKeyboardRes;
	 * they stay 0 until then.
	 */
	int primaryKeyboardMode = 0;
	int secondaryKeyboardMode = 0;
	KeyboardController keyboard = null;

	/**
	 * Called after confirmation. The request reads the selected bank from the spinner when it
	 * fills its data, and these arguments are the values validated at submit.
	 */
	void sendTransfer(String bkpwd, String fpwd, String money) {
		TradeManager.getInstance(getPageContext()).sendData(getRequestType(), (short) 3023,
				new TransferInRequest(this, bkpwd, fpwd, money));
	}

	private void queryBankList()
	{
		TradeManager.getInstance(getPageContext()).sendData(getRequestType(), (short) 3229,
				new TransferInBankListRequest(this));
	}

	@Override
	protected void initViews() {
		this.setContentLayout(getResourceId("layout", "layout_transferin"));
		this.primaryKeyboardMode = getNumberKeyboardRes();
		this.secondaryKeyboardMode = getLetterKeyboardRes();

		this.fundPwdArea = (LinearLayout) findView(getResourceId("id", "transferin_ll_fundpwdarea"));
		this.bankPwdArea = (LinearLayout) findView(getResourceId("id", "transferin_ll_bankpwdarea"));
		
		this.bankPwdEdit = (EditText) findView(getResourceId("id", "transferin_edt_bankpwd"));
		this.bankPwdEdit.setOnTouchListener(new TransferInBankPwdTouchListener(this));

		this.fundPwdEdit = (EditText) findView(getResourceId("id", "transferin_edt_fundpwd"));
		this.fundPwdEdit.setOnTouchListener(new TransferInFundPwdTouchListener(this));

		this.moneyEdit = (EditText) findView(getResourceId("id", "transferin_edt_money"));
		this.moneyEdit.setOnTouchListener(new TransferInMoneyTouchListener(this));

		this.transferButton = (Button) findView(getResourceId("id", "transferin_btn_transfer"));
		this.transferButton.setOnClickListener(new TransferInSubmitClickListener(this));

		this.backButton = (ImageView) findView(getResourceId("id", "transferin_iv_back"));
		this.backButton.setOnClickListener(new TransferInBackClickListener(this));

		this.bankSpinner = (Spinner) findView(getResourceId("id", "transferin_sp_bank"));
		this.bankSpinner.setOnItemSelectedListener(new TransferInBankSelectedListener(this));

		// The adapter keeps a reference to bankNames, so the bank-list reply only has to change
		// that list and call notifyDataSetChanged.
		this.bankAdapter = new ArrayAdapter<String>(
				this.getPageContext(),
				android.R.layout.simple_spinner_item, 
				this.bankNames);
		this.bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.bankSpinner.setAdapter(this.bankAdapter);
	}

	@Override
	protected void initData() {
		// Built in initData, after initViews has created the fields the keyboard attaches to.
		this.keyboard = new KeyboardController(this.getPageContext(), (KeyboardView)findView(getResourceId("id", "transferin_keyboardview")));
		this.keyboard.getKeyboardView().setPreviewEnabled(false);
		this.keyboard.setInterceptor(new TransferInKeyboardActionListener(this));
		this.keyboard.setListener(new TransferInKeyboardStateListener(this));
	}

	@Override
	protected void resetInput() {
		this.bankPwdEdit.setText("");
		this.fundPwdEdit.setText("");
		this.moneyEdit.setText("");
		// Same priority as TransferInBankSelectedListener: bank password, then fund password, then
		// amount, judged by which areas are currently visible.
		if(this.bankPwdArea.getVisibility() == View.VISIBLE)
			this.keyboard.attachTo(this.bankPwdEdit, this.primaryKeyboardMode);
		else if(this.fundPwdArea.getVisibility() == View.VISIBLE)
			this.keyboard.attachTo(this.fundPwdEdit, this.primaryKeyboardMode);
		else
			this.keyboard.attachTo(this.moneyEdit, this.primaryKeyboardMode);
	}

	@Override
	protected void refresh()
	{
		super.prepareRefresh();
		this.queryBankList();
	}

}
