/*
 * Connects LoginMobileActivity's annotated fields to views in its layout: the constructor finds
 * each view by id, casts it to the field's type and assigns it. It also attaches click listeners
 * to the number-submit, code-request and code-submit views, and each one forwards to the
 * activity's onClick. The three clicked views are kept here so that unbind can detach their
 * listeners. unbind clears every field and listener once, and a second call throws.
 */
package com.talrevel.stock.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.ui.component.CountdownTextView;

public class LoginMobileActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private LoginMobileActivity target;
    /**
     * Held only so unbind can remove the listener attached in the constructor; the next two fields
     * serve the same purpose.
     */
    private View btnLoginSubmitView;
    private View btnMobileSubmitView;
    private View tvCodeVerifyView;

    @UiThread
    public LoginMobileActivity_ViewBinding(LoginMobileActivity loginMobileActivity, View view) {
        this.target = loginMobileActivity;
        loginMobileActivity.fullLayout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.fullLayout, "field 'fullLayout'", RelativeLayout.class);
        loginMobileActivity.login_mobile_layout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.login_mobile_layout, "field 'login_mobile_layout'", RelativeLayout.class);
        loginMobileActivity.edit_login_mobile = (EditText) Utils.findRequiredViewAsType(view, R.id.edit_login_mobile, "field 'edit_login_mobile'", EditText.class);
        View mobileSubmit = Utils.findRequiredView(view, R.id.btnMobileSubmit, "field 'btnMobileSubmit' and method 'onClick'");
        loginMobileActivity.btnMobileSubmit = (RelativeLayout) Utils.castView(mobileSubmit, R.id.btnMobileSubmit, "field 'btnMobileSubmit'", RelativeLayout.class);
        this.btnMobileSubmitView = mobileSubmit;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not queue the
        // same request twice.
        mobileSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                loginMobileActivity.onClick(view);
            }
        });
        loginMobileActivity.login_agree_btn = (CheckBox) Utils.findRequiredViewAsType(view, R.id.login_agree_btn, "field 'login_agree_btn'", CheckBox.class);
        loginMobileActivity.tv_bottom_tips = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_bottom_tips, "field 'tv_bottom_tips'", TextView.class);
        loginMobileActivity.login_code_layout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.login_code_layout, "field 'login_code_layout'", RelativeLayout.class);
        loginMobileActivity.login_mobile_text = (TextView) Utils.findRequiredViewAsType(view, R.id.login_mobile_text, "field 'login_mobile_text'", TextView.class);
        loginMobileActivity.edit_verify_code = (EditText) Utils.findRequiredViewAsType(view, R.id.edit_verify_code, "field 'edit_verify_code'", EditText.class);
        View codeVerify = Utils.findRequiredView(view, R.id.tv_code_verify, "field 'tv_code_verify' and method 'onClick'");
        loginMobileActivity.tv_code_verify = (TextView) Utils.castView(codeVerify, R.id.tv_code_verify, "field 'tv_code_verify'", TextView.class);
        this.tvCodeVerifyView = codeVerify;
        codeVerify.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                loginMobileActivity.onClick(view);
            }
        });
        loginMobileActivity.countdownTextView = (CountdownTextView) Utils.findRequiredViewAsType(view, R.id.countdown_left_progress, "field 'countdownTextView'", CountdownTextView.class);
        View loginSubmit = Utils.findRequiredView(view, R.id.btnLoginSubmit, "field 'btnLoginSubmit' and method 'onClick'");
        loginMobileActivity.btnLoginSubmit = (RelativeLayout) Utils.castView(loginSubmit, R.id.btnLoginSubmit, "field 'btnLoginSubmit'", RelativeLayout.class);
        this.btnLoginSubmitView = loginSubmit;
        loginSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                loginMobileActivity.onClick(view);
            }
        });
        // Bound as a plain View because the activity only changes its visibility.
        loginMobileActivity.mainTitleLine = Utils.findRequiredView(view, R.id.mainTitleLine, "field 'mainTitleLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Fields are cleared so the activity no longer holds its views after unbinding.
        LoginMobileActivity loginMobileActivity = this.target;
        if (loginMobileActivity != null) {
            this.target = null;
            loginMobileActivity.fullLayout = null;
            loginMobileActivity.login_mobile_layout = null;
            loginMobileActivity.edit_login_mobile = null;
            loginMobileActivity.btnMobileSubmit = null;
            loginMobileActivity.login_agree_btn = null;
            loginMobileActivity.tv_bottom_tips = null;
            loginMobileActivity.login_code_layout = null;
            loginMobileActivity.login_mobile_text = null;
            loginMobileActivity.edit_verify_code = null;
            loginMobileActivity.tv_code_verify = null;
            loginMobileActivity.countdownTextView = null;
            loginMobileActivity.btnLoginSubmit = null;
            loginMobileActivity.mainTitleLine = null;
            // Listeners are removed because each one holds a reference to the activity.
            this.btnMobileSubmitView.setOnClickListener(null);
            this.btnMobileSubmitView = null;
            this.tvCodeVerifyView.setOnClickListener(null);
            this.tvCodeVerifyView = null;
            this.btnLoginSubmitView.setOnClickListener(null);
            this.btnLoginSubmitView = null;
            return;
        }
        // Reached only when target is already null, meaning unbind was called before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
