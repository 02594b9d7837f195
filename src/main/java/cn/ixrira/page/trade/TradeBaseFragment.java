/*
 * Common base for the trade pages. It resolves resources by name, shows alerts, confirm dialogs
 * and a single progress dialog, and picks the request type from loginType. Progress show and hide
 * are posted to a handler, so they run in posting order on the thread that created the fragment.
 * Each resume restarts TradeManager's online task, and each stop hides the soft keyboard.
 */
package cn.ixrira.page.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;
import com.gallenia.libs.page.BaseFragment2;

// 基类
public class TradeBaseFragment extends BaseFragment2 implements TradeInterface
{

	protected ProgressDialog progressDialog = null;
	/**
	 * Bound to the looper of the constructing thread, so a hide posted after a show always runs
	 * after it.
	 */
	private Handler handler = new Handler();
	/**
	 * Stays 1 unless readArguments finds key_logintype; getRequestType maps it to a request byte.
	 */
	protected int loginType = 1;

	
    protected int getLetterKeyboardRes()
	{
		return getResourceId("xml", "keyboard_stock_letters");
	}
	
    protected int getNumberKeyboardRes()
	{
		return getResourceId("xml", "keyboard_stock_numbers");
	}
	
	/**
	 * Looks up an id by resource type and name in the app's own package. Resources.getIdentifier
	 * returns 0 when no such resource exists, for example a missing keyboard xml.
	 */
	protected int getResourceId(String type, String name){
		return getPageContext().getResources().getIdentifier(name, type, getPageContext().getPackageName());
	}
	
	
	/**
	 * 初始化界面
	 */
	@Override
    protected void initViews(){}

	/**
	 * 初始化键盘
	 */
	@Override
    protected void initKeyboard(){}
	
	/**
	 * 显示错误信息
	 * 
	 * @param message 消息
	 */
    public void showError(String message){
		showAlert(message);
	}

	/**
	 * 解析参数
	 * 
	 * @param bundle 参数
	 */
	@Override
	protected void readArguments(Bundle bundle)
	{
		// A null bundle, or one without key_logintype, leaves loginType unchanged.
		if( bundle == null ) { return;}
		
		if( bundle.containsKey("key_logintype") )
		{
			loginType = bundle.getInt("key_logintype");
		}
	}

	/**
	 * 显示错误对话框
	 * @param message 消息
	 */
	protected void showAlert(String message)
	{
		showMessageDialog(message, null);
	}

	/**
	 * 显示加载进度
	 * 
	 * @param message 消息
	 */
	protected void showProgress(String message){
		handler.post( new ShowProgressRunnable(this, message) );
	}

	/**
	 * 隐藏加载进度
	 */
	protected void hideLoading()
	{
		handler.post(new HideProgressRunnable(this));
	}

	/**
	 * 显示加载进度
	 */
	protected void showLoading()
	{
		showProgress("数据请求中...");
	}

	/**
	 * 获取请求bit
	 * 
	 * @return 请求bit
	 */
	protected byte getRequestType()
	{
		// loginType 2 gives 9; every other value, for example 1 or 3, gives 1.
		return (byte) (loginType == 2 ? 9 : 1);
	}

	/**
	 * 对话框
	 * 
	 * @param message
	 *            对话框消息
	 * @param onDismiss
	 *            消失后的回调
	 */
	protected void showMessageDialog(String message,
			DialogInterface.OnDismissListener onDismiss) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getPageContext());
		builder.setTitle("系统提示");
		builder.setMessage(message);
		// With a null listener, the positive button only closes the dialog.
		builder.setPositiveButton("确定", null);
		AlertDialog dialog = builder.create();
		// onDismiss may be null, in which case no callback runs after the dialog closes.
		dialog.setOnDismissListener(onDismiss); // 设置消失的回调
		dialog.show();
	}

	/**
	 * 显示确认对话框
	 * 
	 * @param title 标题
	 * @param message 消息
	 * @param onClick 确定后的回调
	 */
	protected void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onClick){
		AlertDialog.Builder builder = new AlertDialog.Builder(getPageContext());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", onClick); 
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	
	@Override
    protected void onPageResume(){
		super.onPageResume();
		
		// 启动定时任务
		TradeManager.getInstance(getPageContext()).restartOnlineTask();
	}
	
    protected void onPageStart() {
	}
	
	@Override
    protected void onPageStop() {
		super.onPageStop();
		hideKeyboard();
	}

	protected void hideKeyboard()
	{
		// The cast requires the page context to be an Activity; nothing happens when no view has
		// focus.
		View view = ((Activity) getPageContext()).getCurrentFocus(); 
		if (view != null) 
		{
			InputMethodManager imm = (InputMethodManager) getPageContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
