/*
 * Fragment for querying a bank balance with bank and fund passwords. initViews sets the layout,
 * binds the password fields, the query and back buttons and the bank spinner, and builds the
 * spinner adapter over bankNames; initKeyboard sets up a password keyboard with a focus listener
 * and a key interceptor. onResume asks TradeManager for the bank list with request 3229, and
 * queryBankBalance sends request 3225 carrying both passwords. The lists, password areas, adapter
 * and keyboard fields have package visibility, and each listener and proxy built here is handed
 * this page.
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

/**
 * 资金查询界面
 */
public class BankBalancePage extends TradeBaseFragment {

	/** 关闭按钮 */
	private ImageView ivBack = null;
	/** 银行密码输入框 */
	EditText edtBankPwd = null;
	/** 资金密码输入框 */
	EditText edtFundPwd = null;
	/** 银行选择 */
	Spinner spBank = null;
	/** 查询按钮 */
	private Button btnQuery = null;
	/** 银行下拉列表适配器 */
	ArrayAdapter<String> bankAdapter = null;
	/** 银行列表 */
	List<Map<String, Object>> bankList = new ArrayList<Map<String, Object>>();
	/** 银行名称列表 */
	List<String> bankNames = new ArrayList<String>();
	/** 银行名称键 */
	private final String bankNameKey = "item_bankname";
	/** 银行代码键 */
	private final String bankCodeKey = "item_bankcode";
	/** 银行账号键 */
	private final String bankAccountKey = "item_bankaccount";
	/** 资金账号键 */
	private final String fundAccountKey = "item_fundaccount";
	/** 是否需要校验银行密码 */
	private final String checkBankPwdKey = "item_check_bankpwd";
	/** 是否需要校验资金密码 */
	private final String checkFundPwdKey = "item_check_fundpwd";
	/** 币种 */
	private final String currencyKey = "item_currency";
	/** 资金密码区域 */
	LinearLayout fundPwdArea = null;
	/** 银行密码区域 */
	LinearLayout bankPwdArea = null;
	/** 密码键盘控制器 */
	KeyboardController keyboard = null;
	/** 密码键盘模式1 */
	int primaryKeyboardMode = 0;
	/** 密码键盘模式2 */
	int secondaryKeyboardMode = 0;

	/**
	 * 执行查询银行余额
	 * 
	 * @param bankPwd
	 *            银行密码
	 * @param fundPwd
	 *            资金密码
	 */
	void queryBankBalance(String bankPwd, String fundPwd) {
		// BankPwdSubmitProxy takes fundPwd before bankPwd, the reverse of this method's parameter
		// order, so keep that order when editing the call.
		TradeManager.getInstance(getPageContext()).sendData(getRequestType(),
				(short) 3225,
				new BankPwdSubmitProxy(this, fundPwd, bankPwd));
	}

	/**
	 * 请求银行列表
	 */
	private void queryBankList() {
		// Runs from onResume, so the bank list is requested again every time the page resumes; the
		// reply goes to a BankPwdListProxy holding this page.
		TradeManager.getInstance(getPageContext()).sendData(getRequestType(),
				(short) 3229, new BankPwdListProxy(this));
	}

	@Override
	protected void initViews() {
		// The layout has to be set before the findView calls below, since each of them looks up a
		// view by id inside it.
		setContentLayout(getResourceId("layout", "layout_bankbalance"));

		// Both modes are read once here. resetInput attaches the keyboard with primaryKeyboardMode
		// for either field.
		this.primaryKeyboardMode = getNumberKeyboardRes();
		this.secondaryKeyboardMode = getLetterKeyboardRes();

		this.fundPwdArea = (LinearLayout) findView(getResourceId("id",
				"bankbalance_ll_fundpwdarea"));
		this.bankPwdArea = (LinearLayout) findView(getResourceId("id",
				"bankbalance_ll_bankpwdarea"));
		this.btnQuery = (Button) findView(getResourceId("id",
				"bankbalance_btn_query"));
		this.btnQuery.setOnClickListener(new BankPasswordClickListener(this));
		this.ivBack = (ImageView) findView(getResourceId("id",
				"bankbalance_iv_back"));
		this.ivBack.setOnClickListener(new CloseClickListener(this));
		this.edtBankPwd = (EditText) findView(getResourceId("id",
				"bankbalance_edt_bankpwd"));
		// The two password fields get different touch listeners, DateTouchListener for the bank
		// password and BankFundQueryPwdTouchListener for the fund password, each built with this
		// page.
		this.edtBankPwd.setOnTouchListener(new DateTouchListener(this));
		this.edtFundPwd = (EditText) findView(getResourceId("id",
				"bankbalance_edt_fundpwd"));
		this.edtFundPwd.setOnTouchListener(new BankFundQueryPwdTouchListener(
				this));
		this.spBank = (Spinner) findView(getResourceId("id",
				"bankbalance_sp_bank"));

		// 银行列表处理
		this.bankAdapter = new ArrayAdapter<String>(getPageContext(),
				android.R.layout.simple_spinner_item, bankNames);
		// ArrayAdapter keeps bankNames as its backing list, so changes to that list reach the
		// spinner once notifyDataSetChanged is called on bankAdapter.
		this.bankAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spBank.setAdapter(bankAdapter);
		// Bank selection changes go to a BankPwdSelectedListener built with this page.
		this.spBank.setOnItemSelectedListener(new BankPwdSelectedListener(this));
	}

	/**
	 * Builds the password keyboard over bankbalance_keyboardview; findView reads the layout set in
	 * initViews, so that layout must already be in place.
	 */
	@Override
	protected void initKeyboard() {
		// 密码输入键盘
		this.keyboard = new KeyboardController(
				getPageContext(),
				(KeyboardView) findView(getResourceId("id",
						"bankbalance_keyboardview")));
		// Turning previews off stops the KeyboardView from popping up an enlarged copy of each
		// pressed key.
		this.keyboard.getKeyboardView().setPreviewEnabled(false);
		// Focus changes go to BankPwdFocusListener and key presses to the BankPwdKeyListener
		// interceptor, both holding this page.
		this.keyboard.setListener(new BankPwdFocusListener(this));
		this.keyboard.setInterceptor(new BankPwdKeyListener(this));
	}

	/**
	 * Clears both passwords and attaches the keyboard to the first visible area, checking bank
	 * before fund; if neither area is visible, the keyboard is not reattached.
	 */
	@Override
	protected void resetInput() {
		this.edtBankPwd.setText("");
		this.edtFundPwd.setText("");
		if (this.bankPwdArea.getVisibility() == View.VISIBLE) {
			this.keyboard.attachTo(this.edtBankPwd, primaryKeyboardMode);
		} else if (this.fundPwdArea.getVisibility() == View.VISIBLE) {
			this.keyboard.attachTo(this.edtFundPwd, primaryKeyboardMode);
		}
	}

	/**
	 * The bank list is requested after super.onResume on each resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		queryBankList();
	}

}
