/*
 * Runs the transfer-out screen, which has the same input layout as the transfer-in page plus a
 * balance text. initViews finds the inputs, the spinner and the balance view and attaches
 * listeners. initData then creates the keyboard controller, which resetInput and the touch
 * listeners use, so both must run first. refresh sends request 3229 through TransferBankListProxy,
 * and sendTransfer sends request 3023 through TransferProxy.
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
import android.widget.TextView;

import cn.ixrira.data.pkg.trade.TradeManager;

import com.gallenia.libs.keyboard.KeyboardController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransferOutPage extends TradeBaseFragment {

	private ImageView backButton = null;

	private final String bankNameKey = "item_bankname";
	private final String bankCodeKey = "item_bankcode";
	private final String bankAccountKey = "item_bankaccount";
	private final String fundAccountKey = "item_fundaccount";
	private final String checkBankPwdKey = "item_check_bankpwd";
	private final String checkFundPwdKey = "item_check_fundpwd";
	private final String currencyKey = "item_currency";
	private final String thirdPartyTransableKey = "item_3rd_transable";
	ArrayAdapter<String> bankAdapter = null;
	/**
	 * bankAdapter shows bankNames by reference, so whatever refills bankNames must also call
	 * notifyDataSetChanged for the spinner to update.
	 */
	List<Map<String, Object>> bankList = new ArrayList<Map<String, Object>>();
	List<String> bankNames = new ArrayList<String>();

	LinearLayout fundPwdArea = null;
	LinearLayout bankPwdArea = null;
	EditText fundPwdEdit = null;
	EditText bankPwdEdit = null;
	EditText moneyEdit = null;
	Spinner bankSpinner = null;
	private Button transferButton = null;
	TextView balanceText = null;
	int primaryKeyboardMode = 0;
	int secondaryKeyboardMode = 0;
	KeyboardController keyboard = null;

	/**
	 * Bank-list query, request 3229, handled by TransferBankListProxy; refresh reaches it through
	 * reloadBankList.
	 */
	private void requestBankList() {
		TradeManager.getInstance(getPageContext()).sendData(getRequestType(), (short) 3229,
				new TransferBankListProxy(this));
	}

	/**
	 * The proxy receives the fund password before the bank password, the reverse of this method's
	 * parameter order, so callers pass the bank password first.
	 */
	void sendTransfer(String bkpwd, String fpwd, String money) {
		TradeManager.getInstance(getPageContext()).sendData(getRequestType(), (short) 3023,
				new TransferProxy(this, fpwd, bkpwd, money));
	}

	@Override
	protected void initViews() {
		this.setContentLayout(getResourceId("layout", "layout_transferout"));

		this.primaryKeyboardMode = getNumberKeyboardRes();
		this.secondaryKeyboardMode = getLetterKeyboardRes();

		this.fundPwdArea = (LinearLayout) findView(getResourceId("id", "transferout_ll_fundpwdarea"));
		this.bankPwdArea = (LinearLayout) findView(getResourceId("id", "transferout_ll_bankpwdarea"));
		
		this.balanceText = (TextView)findView(getResourceId("id", "transferout_tv_balance"));
		this.fundPwdEdit = (EditText) findView(getResourceId("id", "transferout_edt_fundpwd"));
		this.fundPwdEdit.setOnTouchListener(new TransferOutFundPwdTouchListener(this));

		this.bankPwdEdit = (EditText) findView(getResourceId("id", "transferout_edt_bankpwd"));
		// The bank password field uses TradePwdTouchListener and the amount field uses
		// AmountTouchListener, while the fund password field uses TransferOutFundPwdTouchListener.
		this.bankPwdEdit.setOnTouchListener(new TradePwdTouchListener(this));

		this.moneyEdit = (EditText) findView(getResourceId("id", "transferout_edt_money"));
		this.moneyEdit.setOnTouchListener(new AmountTouchListener(this));

		this.transferButton = (Button) findView(getResourceId("id", "transferout_btn_transfer"));
		this.transferButton.setOnClickListener(new TransferClickListener(this));

		this.backButton = (ImageView) findView(getResourceId("id", "transferout_iv_back"));
		this.backButton.setOnClickListener(new ReloadClickListener(this));

		this.bankSpinner = (Spinner) findView(getResourceId("id", "transferout_sp_bank"));
		this.bankSpinner.setOnItemSelectedListener(new BankSelectedListener(this));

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
		this.keyboard = new KeyboardController(this.getPageContext(), (KeyboardView)findView(getResourceId("id", "transferout_keyboardview")));
		this.keyboard.getKeyboardView().setPreviewEnabled(false);
		this.keyboard.setInterceptor(new KeyboardKeyListener(this));
		this.keyboard.setListener(new KeyboardFocusListener(this));
	}

	@Override
	protected void resetInput() {
		this.bankPwdEdit.setText("");
		this.fundPwdEdit.setText("");
		this.moneyEdit.setText("");
		// The balance text goes back to -- along with the cleared fields. The keyboard then moves
		// to the first visible input: bank password, then fund password, then amount.
		this.balanceText.setText("--");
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
		this.reloadBankList();
	}

	/**
	 * Public entry for reloading the bank list; it sends the same query as refresh, without
	 * prepareRefresh.
	 */
	public void reloadBankList()
	{
		this.requestBankList();
	}
}
