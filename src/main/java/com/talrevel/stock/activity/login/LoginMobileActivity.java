/*
 * Runs a two-step phone login screen: the user first submits a mobile number, and if the server
 * answers result code 301 the screen switches to a code form where an SMS code can be requested
 * and sent along with the number. Requests go through the base activity's request cache with ids
 * 448 (SMS code), 449 (login) and 450 (agreement link), and updateViewData routes each reply by
 * that id. The fields mobile, verifyCode, mode and boundUser carry state between these round
 * trips. After a successful login, loginType picks the next step: a web page, a course-activation
 * call chain, an RxBus event or the main screen.
 */
package com.talrevel.stock.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LoginNewResponse;
import com.talrevel.stock.data.entity.QuantDkActiveResponse;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.PushTokenHolder;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.data.resolver.impl.UserDataResolver;
import com.talrevel.stock.fragment.trade.TradeRefreshEvent;
import com.talrevel.stock.fragment.trade.TradeStateEvent;
import com.talrevel.stock.image.basic.RateColorUtils;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.tool.ActivityStack;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CountdownTextView;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FundConfirmDialog;
import com.talrevel.stock.ui.component.LinkMovementHelper;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class LoginMobileActivity extends SystemBasicSubActivity {
    /**
     * Copied from the launch request; when 1, onResume and onPause swap in bottom-slide
     * animations.
     */
    int curPage;
    /**
     * Set by the sticky DK_FROM_STOCKDETAIL event; when true, a successful activation skips
     * AccountManager.onQuantActivated.
     */
    boolean fromStockDetail;
    @BindView(R.id.btnLoginSubmit)
    RelativeLayout btnLoginSubmit;
    @BindView(R.id.btnMobileSubmit)
    RelativeLayout btnMobileSubmit;
    @BindView(R.id.countdown_left_progress)
    CountdownTextView countdownTextView;
    /**
     * Number used by the login and SMS requests; filled from the input by validateInput or, on the
     * auto-login path in onResume, from the launch request.
     */
    private String mobile;
    @BindView(R.id.edit_login_mobile)
    EditText edit_login_mobile;
    @BindView(R.id.edit_verify_code)
    EditText edit_verify_code;
    /**
     * Code sent by requestLogin in mode 1; read from the input by validateInput on code submit or
     * taken from the launch request.
     */
    private String verifyCode;
    @BindView(R.id.fullLayout)
    RelativeLayout fullLayout;
    /**
     * 0 for number entry, 1 for code entry; requestLogin adds the code parameter only in mode 1,
     * and goBack uses it to step back instead of leaving.
     */
    private int mode;
    /**
     * Filled by the 450 reply; while empty, the bottom link falls back to a fixed default address.
     */
    private String agreementUrl;
    @BindView(R.id.login_agree_btn)
    CheckBox login_agree_btn;
    @BindView(R.id.login_code_layout)
    RelativeLayout login_code_layout;
    @BindView(R.id.login_mobile_layout)
    RelativeLayout login_mobile_layout;
    @BindView(R.id.login_mobile_text)
    TextView login_mobile_text;
    @BindView(R.id.mainTitleLine)
    View mainTitleLine;
    @BindView(R.id.tv_bottom_tips)
    TextView tv_bottom_tips;
    @BindView(R.id.tv_code_verify)
    TextView tv_code_verify;
    /**
     * Defaults to 1 and is overwritten from the launch request or by the force-logout extra;
     * values 100, 101, 102 and 104 (see isLoginType) mark embedded flows that report back by event
     * rather than opening the main screen.
     */
    protected int loginType = 1;
    /**
     * Taken from a successful SMS-code reply; when false, confirmAgreement asks the user to accept
     * the registration agreement before logging in.
     */
    boolean boundUser = false;

    /**
     * Clickable span that forwards clicks to a plain View.OnClickListener and draws its text in a
     * fixed color without an underline.
     */
    class ListenerClickableSpan extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener listener;

        @Override
        public void onClick(View view) {
            // Clears the background of the clicked view before forwarding the click.
            view.setBackgroundColor(0);
            this.listener.onClick(view);
        }

        public ListenerClickableSpan(View.OnClickListener onClickListener) {
            this.listener = onClickListener;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setColor(-11956238);
            textPaint.setUnderlineText(false);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.login_mobile_new);
        // Binding right after setContentView lets onCreate and initViews use the annotated view
        // fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before the isLoginType check, because it is what copies loginType
        // from the launch request.
        initViews();
        if (isLoginType(this.loginType)) {
            registerStockDetailListener();
            // Embedded flows hide the whole layout; with number and code supplied by the launch
            // request, onResume logs in without showing the form.
            this.fullLayout.setVisibility(View.GONE);
        }
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestRegRelief();
    }

    private void registerStockDetailListener() {
        // Sticky subscription, so an event posted before this screen opened is still delivered;
        // the handler removes the event so it is not delivered again to later subscribers.
        RxBus.getDefault().subscribeSticky((Object) this, "DK_FROM_STOCKDETAIL", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String str) {
                LoginMobileActivity.this.fromStockDetail = true;
                RxBus.getDefault().removeStickyEvent("DK_FROM_STOCKDETAIL", String.class);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.curPage == 1) {
            overridePendingTransition(R.anim.bottom_in_fast, R.anim.nochange_inout_fast);
        }
        // A user who is already logged in has nothing to do here, so the screen closes before any
        // auto-login.
        if (UserManager.isLogin()) {
            finish();
            return;
        }
        // Auto-login path for embedded flows, run on every resume while not logged in: mode is set
        // to 1 directly so requestLogin sends the code without switching the visible layout.
        if (this.initRequest != null && isLoginType(this.loginType)) {
            this.mobile = this.initRequest.getUserPhone();
            this.verifyCode = this.initRequest.getVerifyCode();
            this.mode = 1;
            requestLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.curPage == 1) {
            overridePendingTransition(R.anim.nochange_inout_fast, R.anim.bottom_activity_out_fast);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's RxBus subscriptions, including the sticky one registered in
        // onCreate.
        RxBus.getDefault().unregister((Object) this);
    }

    private void initViews() {
        getWindow().setSoftInputMode(32);
        // Launch request values override the defaults; the force-logout extra is checked
        // afterwards, so it wins over the request's type.
        if (this.initRequest != null) {
            this.curPage = this.initRequest.getCurPage();
            this.loginType = this.initRequest.getType();
        }
        if (getIntent() != null && getIntent().getBooleanExtra("isforcelogout", false)) {
            this.loginType = 5;
        }
        // Prefills the number stored by the last successful login.
        this.edit_login_mobile.setText(UserManager.getMobile(this));
        this.mainTitleLine.setVisibility(View.GONE);
        // The agreement box starts checked; both submit buttons refuse to go on while it is
        // unchecked.
        this.login_agree_btn.setChecked(true);
        String tipText = "同意服务协议";
        String linkText = "服务协议";
        SpannableString spannable = RateColorUtils.getColoredSpan(tipText, linkText, R.color.color_banner_blue);
        // The link covers the agreement name inside the tip: it starts at index 2 of the
        // six-character tip and ends at 2 + 4 = 6, the end of the string.
        spannable.setSpan(new ListenerClickableSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 450 reply may not have arrived yet or may have carried nothing, so a default
                // address is used.
                if (TextUtils.isEmpty(LoginMobileActivity.this.agreementUrl)) {
                    LoginMobileActivity.this.agreementUrl = "https://h5.brokerage.example/agreement/register.html";
                }
                FundManager.openWebPage("服务协议", LoginMobileActivity.this.agreementUrl);
            }
        }), tipText.indexOf(linkText), tipText.indexOf(linkText) + linkText.length(), 33);
        this.tv_bottom_tips.setMovementMethod(LinkMovementHelper.getInstance());
        this.tv_bottom_tips.setText(spannable);
        // mode is still 0 on a fresh start, so the number input is shown.
        setMode(this.mode);
    }

    // 0 shows the mobile number input, 1 the verification code input
    private void setMode(int mode) {
        this.mode = mode;
        if (mode != 0) {
            if (mode == 1) {
                this.login_mobile_layout.setVisibility(View.GONE);
                this.login_code_layout.setVisibility(View.VISIBLE);
            }
        } else {
            this.login_mobile_layout.setVisibility(View.VISIBLE);
            this.login_code_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for an SMS code for the number stored by the last number submit; the reply (id 448)
     * only carries an error message or the bound-user flag, and the code itself is typed in by the
     * user.
     */
    private void requestSmsCode() {
        List arrayList = new ArrayList();
        KeyValueData keyValueData = new KeyValueData("mobile", this.mobile);
        arrayList.add(keyValueData);
        keyValueData = new KeyValueData("smsType", 29);
        arrayList.add(keyValueData);
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(448);
        activityRequestContext.setKeyValueDatas(arrayList);
        addRequestToRequestCache(activityRequestContext);
    }

    private void requestLogin() {
        showDialog(0);
        List arrayList = new ArrayList();
        KeyValueData keyValueData = new KeyValueData("mobile", this.mobile);
        arrayList.add(keyValueData);
        keyValueData = new KeyValueData("deviceUserToken", UserManager.getUserToken());
        arrayList.add(keyValueData);
        keyValueData = new KeyValueData("deviceid", ListUtil.toSafeString(PushTokenHolder.deviceToken));
        arrayList.add(keyValueData);
        keyValueData = new KeyValueData("company", "ngw");
        arrayList.add(keyValueData);
        // Only mode 1 sends a code; a number-only request is the one whose 301 answer moves the
        // screen to code entry.
        if (this.mode == 1) {
            keyValueData = new KeyValueData("code", this.verifyCode);
            arrayList.add(keyValueData);
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(449);
        activityRequestContext.setKeyValueDatas(arrayList);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Fetches the registration agreement link with the current user token; sent on every
     * refreshData call.
     */
    private void requestRegRelief() {
        List arrayList = new ArrayList();
        KeyValueData keyValueData = new KeyValueData("usertoken", UserManager.getUserToken());
        arrayList.add(keyValueData);
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(450);
        activityRequestContext.setKeyValueDatas(arrayList);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void updateViewData(int requestId, String json) {
        super.updateViewData(requestId, json);
        // Replies are matched by the ids set when each request was queued.
        if (requestId == 449) {
            handleLoginResult(json);
        } else if (requestId == 448) {
            LoginNewResponse loginNewResponse = JsonResolver.parse(json, LoginNewResponse.class);
            if (loginNewResponse != null) {
                // Any result other than 1 is shown as a toast and leaves boundUser unchanged.
                if (1 != loginNewResponse.getResult()) {
                    ToastTool.showToast(loginNewResponse.getMessage());
                } else {
                    this.boundUser = loginNewResponse.getBoundUser() == 1;
                }
            } else {
                return;
            }
        } else if (requestId == 450) {
            // An empty or unparsable reply keeps the previous agreementUrl, so the bottom link
            // falls back to its default.
            if (!ListUtil.isEmpty(json)) {
                LoginNewResponse loginNewResponse = JsonResolver.parse(json, LoginNewResponse.class);
                if (loginNewResponse == null) {
                    return;
                }
                this.agreementUrl = loginNewResponse.getMessageInfo().getRegRelief();
            } else {
                return;
            }
        }
    }

    /**
     * Parses the 449 reply. Result "1" means success; a missing or different result either
     * switches to code entry (result code 301) or shows the server message and, in embedded flows,
     * posts MOBILE_LOGIN_FAILED and closes.
     */
    public void handleLoginResult(String json) {
        UserData userData = UserDataResolver.parseUserData(json);
        if (userData == null) {
            ToastTool.showToast("登录失败,请重试");
            return;
        }
        String islogin = userData.getResult();
        if (islogin == null || !"1".equals(islogin)) {
            // 301: the number was accepted but a code is needed; the number is echoed on the code
            // page.
            if (userData.getResultCode() == 301) {
                setMode(1);
                this.login_mobile_text.setText(this.mobile);
            } else {
                ToastTool.showToast(userData.getMessage());
                if (isLoginType(this.loginType)) {
                    RxBus.getDefault().post("MOBILE_LOGIN_FAILED", islogin);
                    finish();
                }
            }
            return;
        }
        ToastTool.showToast(userData.getMessage());
        UserManager.saveUserData(userData, (Context) this);
        // The saved number is what initViews prefills on the next visit.
        UserManager.saveMobile(this, this.mobile);
        AccountManager.refreshAccount();
        org.greenrobot.eventbus.EventBus.getDefault().post(new TradeStateEvent());
        // Type 6 reopens the requested web page with the new user token appended to its URL;
        // loginType can only become 6 from initRequest, so initRequest is present here.
        if (this.loginType == 6) {
            this.initRequest.setUrl(this.initRequest.getUrl() + UserManager.getUserToken());
            moveNextActivity(WebActivity.class, this.initRequest);
            finish();
        } else if (isLoginType(this.loginType)) {
            // Among embedded types, 101 and 104 activate a course through request 797, 102 posts
            // MOBILE_LOGIN and closes, and 100 does nothing further here.
            if (101 != this.loginType && 104 != this.loginType) {
                if (102 == this.loginType) {
                    RxBus.getDefault().post("MOBILE_LOGIN", islogin);
                    finish();
                }
            } else {
                // The action and course id are fixed; nickname, fromtype and sex come from the
                // launch request's relation name, friend type and reply type.
                List arrayList = new ArrayList();
                arrayList.add(new KeyValueData("action", "freecollect"));
                arrayList.add(new KeyValueData("courseid", "4357"));
                arrayList.add(new KeyValueData("mobile", this.mobile));
                arrayList.add(new KeyValueData("code", this.verifyCode));
                arrayList.add(new KeyValueData("usertoken", UserManager.getUserToken()));
                arrayList.add(new KeyValueData("verify", Integer.valueOf(0)));
                arrayList.add(new KeyValueData("nickname", this.initRequest.getRelationName()));
                arrayList.add(new KeyValueData("fromtype", this.initRequest.getFriendType()));
                arrayList.add(new KeyValueData("sex", this.initRequest.getReplyType()));
                this.mDisposables.add(HttpRequester.request(797, arrayList, QuantDkActiveResponse.class,
                        response -> handleQuantGuide(islogin, response)));
            }
        } else {
            // Any other type, including the force-logout type 5, goes to the main screen.
            moveNextActivity(MainActivity.class, null);
            finish();
        }
    }

    /**
     * Handles the 797 reply: code 0 counts as activated; otherwise entrance data (request 519) is
     * fetched to check whether the activation took effect anyway before telling the guide screen.
     */
    private void handleQuantGuide(String str, QuantDkActiveResponse quantDkActiveResponse) {
        if (quantDkActiveResponse.getCode() == 0) {
            if (!this.fromStockDetail) {
                AccountManager.onQuantActivated();
            }
            RxBus.getDefault().post("CLOSE_QUANT_GUIDE", str);
            finish();
        } else {
            List arrayList = new ArrayList();
            arrayList.add(new KeyValueData("userToken", UserManager.getUserToken()));
            arrayList.add(new KeyValueData("innercode", ""));
            this.mDisposables.add(HttpRequester.request(519, arrayList, EntranceData.class,
                    entranceData -> onEntranceLoaded(str, quantDkActiveResponse, entranceData)));
        }
    }

    /**
     * Status 2 in the entrance data is treated like a successful activation; any other status
     * refreshes the guide and shows the 797 message. Missing entrance data or dk info posts
     * nothing, and the screen closes in every case.
     */
    private void onEntranceLoaded(String str, QuantDkActiveResponse quantDkActiveResponse, EntranceData entranceData) {
        if (!(entranceData == null || entranceData.getDkInfo() == null)) {
            if (entranceData.getDkInfo().getStatus() == 2) {
                if (!this.fromStockDetail) {
                    AccountManager.onQuantActivated();
                }
                RxBus.getDefault().post("CLOSE_QUANT_GUIDE", str);
            } else {
                RxBus.getDefault().post("REFRESH_QUANT_GUIDE", str);
                ToastTool.showToast(quantDkActiveResponse.getMessage());
            }
        }
        finish();
    }

    @Override
    protected void goBack() {
        // On the code page, back returns to number entry instead of leaving; the countdown is
        // restarted with 1 rather than the 60 used when a code is sent.
        if (this.mode == 1) {
            this.countdownTextView.start(1L, 1.0f);
            setMode(0);
            return;
        }
        // On the number page, back asks for confirmation before giving up the login.
        new FundConfirmDialog(this, "", "确定放弃登录", "放弃", "继续登录", new FundConfirmDialog.FundConfirmListener() {
            @Override
            public void onConfirm() {
                UserManager.cancelLogin((Context) LoginMobileActivity.this);
                ActivityStack.getInstance();
                // The count is read before finishAll; with at most one activity open, the main
                // screen is started so that closing the stack does not leave the app with no
                // screen.
                int count = ActivityStack.getActivityCount();
                ActivityStack.getInstance().finishAll();
                if (count <= 1) {
                    LoginMobileActivity.this.moveNextActivity(MainActivity.class, null);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new TradeRefreshEvent());
                LoginMobileActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * One handler for all clickable views; validateInput runs first and also copies the typed
     * number or code into the fields the requests use.
     */
    @OnClick({2131296922, 2131302569, 2131296921})
    public void onClick(View view) {
        int id = view.getId();
        if (validateInput(id)) {
            if (id == R.id.btnMobileSubmit) {
                if (this.login_agree_btn.isChecked()) {
                    requestLogin();
                } else {
                    ToastTool.showToast("请阅读服务协议");
                }
            } else if (id == R.id.btnLoginSubmit) {
                if (this.login_agree_btn.isChecked()) {
                    confirmAgreement();
                } else {
                    ToastTool.showToast("请阅读服务协议");
                }
            } else if (id == R.id.tv_code_verify) {
                // The code button is disabled and hidden during a 60-step countdown; onFinish
                // restores it and hides the countdown again.
                requestSmsCode();
                this.tv_code_verify.setClickable(false);
                this.tv_code_verify.setVisibility(View.INVISIBLE);
                this.countdownTextView.setVisibility(View.VISIBLE);
                this.countdownTextView.start(60L, 60.0f);
                this.countdownTextView.setOnFinish(new CountdownTextView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        LoginMobileActivity.this.tv_code_verify.setClickable(true);
                        LoginMobileActivity.this.tv_code_verify.setVisibility(View.VISIBLE);
                        LoginMobileActivity.this.countdownTextView.setVisibility(View.GONE);
                    }
                });
            } else if (id == R.id.btnClose) {
                goBack();
            }
        }
    }

    /**
     * Returns false after a toast when the input for the clicked button is missing or malformed:
     * code submit needs a non-empty code, number submit a non-empty number that passes
     * ListUtil.isMobileNumber. Every other view passes.
     */
    private boolean validateInput(int viewId) {
        if (viewId != R.id.btnLoginSubmit) {
            if (viewId == R.id.btnMobileSubmit) {
                this.mobile = this.edit_login_mobile.getText().toString();
                if (ListUtil.isEmpty(this.mobile)) {
                    ToastTool.showToast("请输入手机号");
                    return false;
                } else if (!ListUtil.isMobileNumber(this.mobile)) {
                    ToastTool.showToast("手机号格式有误");
                    return false;
                }
            }
        } else if (ListUtil.isEmpty(this.verifyCode = this.edit_verify_code.getText().toString())) {
            ToastTool.showToast("请输入验证码");
            return false;
        }
        return true;
    }

    /**
     * Users not yet bound must accept the registration agreement in a dialog before logging in;
     * bound users log in straight away.
     */
    private void confirmAgreement() {
        if (!this.boundUser) {
            String agreementTitle = "app3".equals("app2") ? "星河财经注册协议" : "晨光财经注册协议";
            String prefix = "我已阅读并同意\"";
            String quote = "\"";
            String tipText = prefix + agreementTitle + quote;
            SpannableString spannable = RateColorUtils.getColoredSpan(tipText, quote + agreementTitle + quote, R.color.color_banner_blue);
            // The link covers the quoted title: the prefix is seven characters plus an opening
            // quote, so the range starts at index 7 and is title length + 2 long; either title has
            // eight characters, giving 7 to 17, the end of the text.
            spannable.setSpan(new ListenerClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FundManager.openWebPage(agreementTitle, LoginMobileActivity.this.agreementUrl);
                }
            }), tipText.indexOf(quote + agreementTitle + quote), tipText.indexOf(quote + agreementTitle + quote) + (agreementTitle.length() + 2), 33);
            // Only the confirm listener sends the login; dismissing the dialog in any other way
            // leaves the user on the code page.
            CustomDialog customDialog = new CustomDialog(this, new CustomDialog.CustomDialogBuilder(new Handler(), true, " ", spannable).setShowCancel(true).setCancelText("取消").setConfirmText("确定").setCancelable(true).setCanceledOnTouchOutside(true).setOnConfirmListener(new CustomDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    LoginMobileActivity.this.requestLogin();
                }
            }));
            customDialog.show();
            return;
        }
        requestLogin();
    }

    /**
     * Embedded login flows: these hide the form, may auto-login in onResume, and report the result
     * by RxBus instead of opening the main screen.
     */
    private boolean isLoginType(int type) {
        return type == 100 || type == 101 || type == 102 || type == 104;
    }
}
