/*
 * Shows a web page in a WebView and exposes this fragment to the page's scripts as window.android,
 * so the page can open native screens, start login, sharing, payment, photo upload and ID card
 * scanning, and read tokens. Bridge calls run off the UI thread, so calls that change views post
 * numbered messages to messageHandler, which applies them on the main thread. Results that arrive
 * later (activity results, request replies, the payment broadcast and OCR callbacks) reach the
 * page as javascript: calls. onCreate must build queryParams and url before onActivityCreated runs
 * initWebView, and initWebView must run before initTitleViews.
 */
package com.talrevel.stock.activity.basic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.TradeModule;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.cairh.app.sjkh.handle.SJKH;
import com.google.gson.Gson;
import com.haitong.trade.TradeTools;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.BbsActivity2;
import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.FindPwdNewActivity;
import com.talrevel.stock.ForeignPortfolioActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NiuBaoPayActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.TradeForeignFirstBuyActivity;
import com.talrevel.stock.TradeVirtualActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.ui.LoadingDialog2;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.event.ReceiveEvent;
import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.ForceLogoutData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.PayResultCallBackData;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.BrokerManager;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.LocalSelfStockManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.NiubaoManager;
import com.talrevel.stock.data.manager.PacketManager;
import com.talrevel.stock.data.manager.PushTokenHolder;
import com.talrevel.stock.data.manager.StockTradeManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.BrokerListParser;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.data.resolver.impl.SubscribeResponseParser;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.util.FileHelper;
import com.talrevel.stock.util.Logger;
import com.talrevel.stock.util.MiniProgramLauncher;
import com.talrevel.stock.util.ShareHelper;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.mystock.MystockReportListActivity;
import com.talrevel.stock.strategy.rank.PaySuccessActivity;
import com.talrevel.stock.tool.ActivityStack;
import com.talrevel.stock.tool.AppInitHelper;
import com.talrevel.stock.tool.DeviceUtil;
import com.talrevel.stock.tool.DialogUtil;
import com.talrevel.stock.tool.FileUtil;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.PhoneUtil;
import com.talrevel.stock.tool.StockListHolder;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.DownProspectusDialog;
import com.talrevel.stock.ui.component.ImageCompressor;
import com.talrevel.vassonicwrapper.WebViewHelper;
import com.teldavan.library.mashup.MashupActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicVasWebFragment extends BaseLazyLoadFragment {
    /**
     * Found in initWebView, so it stays null until onActivityCreated has run. Every javascript:
     * callback in this class goes through this view.
     */
    protected WebView webView;
    protected ProgressBar progressBar;
    private RelativeLayout webLayout;
    /**
     * The address actually loaded into the WebView. buildUrl builds it from the "url" argument
     * plus queryParams and, for type 1, a user token. isOwnPage compares its host with the shown
     * page's host before handing out tokens.
     */
    protected String url = "";
    // The page the WebView last started to show; the bridge hands tokens only to the host of url.
    private volatile String shownUrl;
    protected String shareUrl;
    protected String shareContent;
    protected String shareTitle;
    protected boolean canGoBack = true;
    private int closeState = -1;
    protected int shareType;
    private boolean closePageEnabled = true; // 是否允许关闭当前页面
    /**
     * Set from the page by initRefresh. When it is 1, onVisible reloads the page each time the
     * fragment becomes visible while a user is logged in.
     */
    protected int refreshMode = 0;
    /**
     * Turned on by loadKaihuInTrade and never turned off in this class. While it is true, every
     * onPause asks AccountManager to refresh foreign trade data.
     */
    private boolean tradeAccountOpened = false;
    /**
     * Holds the last state requested by skipTest. Values other than 0 or 1 leave it unchanged. It
     * decides whether message 8 shows or hides the talk button.
     */
    private boolean skipEnabled = true;
    PayResultReceiver payResultReceiver; // 支付结果接收
    /**
     * onPageFinished tests each finished URL against these two payment addresses with a substring
     * check and sets paymentFinished when either one matches.
     */
    String payUrlPrimary = "https://www.pa-sys.com/v2/payment"; // 支付界面的Url
    String payUrlSecondary = "https://www2.pa-sys.com/v2/payment";
    boolean paymentFinished;//是否进入过支付界面

    /**
     * Set by onQuShiWenYingLogin. Until then customNotificationObserver returns before reading any
     * notification, so no forced-logout dialog can appear.
     */
    private boolean quShiLoggedIn = false; //趋势文英是否已登录
    /**
     * Set by isStrategyRankCourse. When it is true, a successful course payment, reported either
     * by the callback in toCoursePayment or by PayResultReceiver, opens PaySuccessActivity instead
     * of notifying the page.
     */
    private boolean strategyRankCourseFlag = false; // 策略排行旗下课程标识
    /**
     * Initialised with the already built url in onCreate, and given the WebViewClient and the
     * WebView in initWebView. handleLoad reports whether the helper loads the page itself.
     * onDestroy destroys it and sets it to null.
     */
    private WebViewHelper webViewHelper = new WebViewHelper();
    // 记录页面加载的时长
    private long pageStartTime = 0;
    /**
     * Stays 0 until the first page-loaded message (what 5) stores the elapsed milliseconds. The
     * zero check means later loads and reloads never overwrite that first value.
     */
    private long pageLoadDuration = 0;
    /**
     * Set by either onReceivedError variant and cleared only when the error layout is tapped.
     * While it is set, onPageFinished and onPageCommitVisible leave the WebView hidden behind the
     * error layout.
     */
    private boolean loadError = false;


    /**
     * Packs adType, url and title into the arguments bundle. readArguments reads adType and url
     * back in onCreate to build the page address.
     */
    public static BasicVasWebFragment newInstance(int adType, String url, String title) {
        Bundle args = new Bundle();
        args.putInt("adType", adType);
        args.putString("url", url);
        args.putString("title", title);
        BasicVasWebFragment fragment = new BasicVasWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int defaultType = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recorded before anything else, so the duration shown by message 5 counts from the very
        // start of fragment creation.
        pageStartTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog2(getActivity());
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Must be set before readArguments, because setPageUrl and buildUrl append it to every
        // URL. With source S, version V and pack type P the value is s=S&version=V&packtype=P.
        queryParams = "s=" + PushTokenHolder.source + "&version=" + PushTokenHolder.version + "&packtype=" + PushTokenHolder.packType;
        readArguments();
        // The helper receives url after readArguments has built it, so the token and the query
        // parameters are already included.
        webViewHelper.init(getActivity(), url);
        AppInitHelper.init(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_reuse, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initWebView finds selectPicLayout, and initTitleViews then gives it a click listener, so
        // these two calls can't be swapped.
        initWebView();
        initTitleViews();
        initStatusBar();
        applyTitleBarPadding(titleBarLayout);
        // Listens for the course_wxpay_result broadcast for the whole life of the fragment.
        // onDestroy unregisters it.
        payResultReceiver = new PayResultReceiver();
        getActivity().registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));
        // Passing true registers the forced-logout observer. onDestroy passes false with the same
        // instance to remove it.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    protected void initStatusBar() {
        StatusBarUtil.setTransparentStatusBar(getActivity());
        // SKIN_MODE 1 selects the night status bar style. Any other value uses the day style.
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.applyNightStyle(getActivity());
        } else {
            StatusBarUtil.applyDayStyle(getActivity());
        }
    }

    /**
     * Only on API 23 and above: uses the status bar height as top padding so the title content
     * sits below the status bar, and sets the bar's height to that height plus 45dp. For example,
     * a 72 px status bar at density 3 gives 72 + 135 = 207 px.
     */
    protected void applyTitleBarPadding(View titleView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && titleView != null) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(getActivity());
            titleView.setPadding(titleView.getPaddingLeft(), statusBarHeight, titleView.getPaddingRight(), titleView.getPaddingBottom());
            titleView.getLayoutParams().height = statusBarHeight + ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()));
        }
    }

    private void initTitleViews() {
        // Hides the activity's own title layout. findView falls back to the activity, so IDs that
        // are missing from the fragment layout are still found there.
        findView(R.id.mainTitleLayout).setVisibility(View.GONE);
        refreshButton = findView(R.id.titleRefreshBtn);
        titleName = findView(R.id.titleName);
        talkText = findView(R.id.talkText);
        recordText = findView(R.id.recordTxt);

        talkButton = findView(R.id.talkBtn);
        recordLayout = findView(R.id.recordTxtRlayout);

        inviteLayout = (RelativeLayout) findView(R.id.inviteLayout);
        shareLayout = (RelativeLayout) findView(R.id.titleShareBtn);
        cameraButton = (TextView) findView(R.id.cameraBtn);
        choosePhotoButton = (TextView) findView(R.id.choosePhotoBtn);
        cancelChooseButton = (TextView) findView(R.id.cancelChoose);

        shareImage = (ImageView) findView(R.id.titleShareImg);
        shareTagView = (ImageView) findView(R.id.showShareTag);
        shareLayout.setOnClickListener(clickListener);
        closePageLayout = findView(R.id.titleClosePageBtn);
        closePageLayout.setOnClickListener(clickListener);
        wxButton = (TextView) findView(R.id.wxBtn);
        msgButton = (TextView) findView(R.id.msgBtn);
        cancelButton = (TextView) findView(R.id.cancelBtn);
        qqButton = (TextView) findView(R.id.qqBtn);
        weiboButton = (TextView) findView(R.id.weiboBtn);
        wxButton.setOnClickListener(clickListener);
        msgButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        qqButton.setOnClickListener(clickListener);
        weiboButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        choosePhotoButton.setOnClickListener(clickListener);
        cancelChooseButton.setOnClickListener(clickListener);
        selectPicLayout.setOnClickListener(clickListener);
        // Reloads whatever page the WebView currently shows, not necessarily the originally built
        // url.
        refreshButton.setOnClickListener(v -> reloadPage());
    }

    /**
     * Shared by the title bar, invite panel and picture chooser buttons. The share buttons send
     * the fields last set by initShare or startInviteFriend. The camera and gallery buttons start
     * activities with request codes 1 and 0, which onActivityResult uses to tell the two sources
     * apart.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleShareBtn: // 顶部 分享
                    break;
                case R.id.weiboBtn:
                    shareToWeibo();
                    break;
                case R.id.wxBtn:
                    shareToWeixin();
                    break;
                case R.id.msgBtn:
                    shareToSms();
                    break;
                case R.id.qqBtn:
                    shareToQq();
                    break;
                case R.id.cancelBtn:
                    inviteLayout.setVisibility(View.GONE);
                    break;
                case R.id.titleClosePageBtn: // 关闭当前页面
                    finishActivity();
                    break;
                case R.id.cameraBtn:
                    // Kept in a field so onActivityResult can pass it to
                    // ListUtil.getResultImagePath together with the returned data.
                    captureIntent = ListUtil.getCameraIntent();
                    startActivityForResult(captureIntent, 1);
                    selectPicLayout.setVisibility(View.GONE);
                    break;
                case R.id.choosePhotoBtn:
                    captureIntent = ListUtil.getPickPhotoIntent();
                    startActivityForResult(captureIntent, 0);
                    selectPicLayout.setVisibility(View.GONE);
                    break;
                case R.id.cancelChoose:
                    // Cancelling answers the page's pending file request with null and hides the
                    // chooser, so the page can ask again.
                    resetFileChooser();
                    break;
            }
        }
    };
    private int adType = -1;

    /**
     * Created with the main thread's looper when the fragment is constructed. Bridge methods run
     * on the WebView's own thread, so they post numbered messages here to touch views. Codes: 0
     * shows refresh, 1 shows share, 2 sets the title, 3 shows a toast, 4 sends a PDF title to the
     * page, 5 marks the page as loaded, 6 shows or hides the close button, 7 sends a subscribe
     * result to the page, 8 sets the skip button, 9 hides both title buttons, and 10 and 11 show
     * or hide the record entry.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // showShareBtn uses its argument as the message code, so 0, 1 and 9 sent from the page
            // land directly in these branches.
            if (msg.what == 1) {
                shareImage.setImageResource(R.drawable.titlebar_black_shareicon_skin);
                shareLayout.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
            } else if (msg.what == 0) {
                shareLayout.setVisibility(View.GONE);
                refreshButton.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) { // 设置标题
                String content = (String) msg.obj;
                // A null or empty title is ignored, so the previous title stays on screen.
                if (content == null || "".equals(content)) {
                    return;
                }
                titleName.setText(content + "");
            } else if (msg.what == 3) { // 显示 toast
                String message = (String) msg.obj;
                if (message == null || "".equals(message)) {
                    return;
                }
                ToastTool.showToast(message);
            } else if (msg.what == 4) { // 设置 pdf 标题
                String title = (String) msg.obj;
                if (title == null || "".equals(title)) {
                    return;
                }
                // The title is pasted between single quotes, so the page's changePdfTitle receives
                // it as a string literal.
                webView.loadUrl("javascript:changePdfTitle('" + title + "')");
            } else if (msg.what == 5) {  // 页面加载完成
                webView.getSettings().setBlockNetworkImage(false);
                progressBar.setVisibility(View.GONE);
                // 页面加载结束后，记录页面加载时长
                if (pageLoadDuration == 0) {
                    long pageEnd = System.currentTimeMillis();
                    // For a start time of 1000 and an end time of 3500, the stored duration is
                    // 2500 ms. logText shows start, end and duration on three lines.
                    pageLoadDuration = pageEnd - pageStartTime;
                    logText.setText(pageStartTime + "\n" + pageEnd + "\n" + pageLoadDuration);
                }
            } else if (msg.what == 6) {
                // msg.obj is the Boolean boxed by setClosePage. true shows the close button and
                // false hides it.
                Boolean whether = (Boolean) msg.obj;
                if (whether) {
                    closePageLayout.setVisibility(View.VISIBLE);
                } else {
                    closePageLayout.setVisibility(View.GONE);
                }
            } else if (msg.what == 7) {
                // msg.obj is inserted unquoted, so subscribeGeniusData receives the subscribe
                // result from onDataResult as a script expression.
                webView.loadUrl("javascript:subscribeGeniusData(" + msg.obj + ")");
            } else if (msg.what == 8) {
                Boolean whether = (Boolean) msg.obj;
                // true, sent by skipTest, shows the talk button with the skip label. false hides
                // it.
                if (whether) {
                    talkButton.setVisibility(View.VISIBLE);
                    talkText.setTextColor(getResources().getColor(R.color.color_first_text));
                    talkText.setText("跳过");
                } else {
                    talkButton.setVisibility(View.GONE);
                }
            } else if (msg.what == 9) {
                shareLayout.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
            } else if (msg.what == 10) {
                // msg.obj is the codes string from toStocksList. It becomes the URL the record
                // entry loads when tapped, and only after the user passes the login check.
                String recordUrl = (String) msg.obj;
                recordText.setText("认购记录");
                recordLayout.setVisibility(View.VISIBLE);
                recordLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserManager.needLogin(getActivity(), 1)) {
                            return;
                        }
                        webView.loadUrl(recordUrl);
                    }
                });
            } else if (msg.what == 11) {
                // Hides the record entry and removes its listener, so a tap can no longer load the
                // previous URL.
                recordLayout.setVisibility(View.GONE);
                recordText.setText("");
                recordLayout.setOnClickListener(null);
            }
        }
    };

    // 5.0 以下使用的 WebChromeClient 回调
    BasicWebChromeClient.LegacyChromeClient legacyChromeClient = new BasicWebChromeClient.LegacyChromeClient() {
    };
    // 5.0 及以上的文件选择回调：显示选择图片的布局
    BasicWebChromeClient.FileChooserHandler chromeClient = new BasicWebChromeClient.FileChooserHandler() {
        // Stores the callback and shows the picture chooser, then returns true to tell the WebView
        // the app will answer the callback later. If the chooser is already showing, it returns
        // false and stores nothing, which leaves the earlier callback pending.
        @Override
        public boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            if (!selectPicLayout.isShown()) {
                uploadMessageAboveL = filePathCallback;
                selectPicLayout.setVisibility(View.VISIBLE);
                // Creates the image directory if it is missing, before the camera can write into
                // it.
                ensureUploadDir();
            } else {
                return false;
            }
            return true;
        }
    };

    // 观察自定义通知，收到强制下线的通知时弹窗
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            handleNotification(notification);
        }

        // Each notification is skipped unless the page has reported a login through
        // onQuShiWenYingLogin. The content is JSON whose msg field holds another JSON object. Only
        // type "1" notices whose IMEI equals this device's IMEI open the dialog, so a logout aimed
        // at another device is ignored. Malformed outer JSON is caught and logged.
        public void handleNotification(CustomNotification message) {
            if (message == null) {
                return;
            }
            try {
                if (!quShiLoggedIn) {
                    return;
                }
                String content = message.getContent();
                JSONObject jsonObject = new JSONObject(content);
                String msg = jsonObject.optString("msg");
                ForceLogoutData forceLogoutData = JsonResolver.fromJson(msg, ForceLogoutData.class);
                if (!TextUtils.equals("1", forceLogoutData.getType())) {
                    return;
                }
                // 判断imei是否相同
                if (forceLogoutData.getImei().equals(DeviceUtil.getImei())) {
                    // 弹出弹窗，退出登录至首页
                    showForceLogoutDialog(forceLogoutData.getContent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Does nothing until initWebView has found the WebView.
     */
    protected void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    @JavascriptInterface
    public void refresh() {
        reloadPage();
    }

    /**
     * Handles request replies by request ID. 327 is a subscribe reply, shown as a dialog and
     * forwarded to the page as message 7. 257 is the broker list asked for by requestBrokerData.
     * 370 is a payment result whose paystatus decides which dialog appears.
     */
    @Override
    public void onDataResult(int requestId, String json) {
        if (requestId == 327) {
            SubscribeResponse response = SubscribeResponseParser.parse(json);
            if (response != null) {
                DialogUtil.showSubscribeDialog(response.getCode(), response.getTitle(), response.getContent(), response.getUrl());
                Message message = new Message();
                message.what = 7;
                message.obj = response.getResult();
                messageHandler.sendMessage(message);
            }
        } else if (requestId == 257) {
            // Logs into the first broker whose ID equals the brokerId stored by
            // toStockSecuritiesLogin. An empty or unparsable list, or no matching ID, does
            // nothing.
            List<BrokerData> list = BrokerListParser.parseBrokerList(json);
            if (list == null || list.isEmpty()) {
                return;
            }
            for (BrokerData item : list) {
                if (TextUtils.equals(item.getBrokerID(), brokerId)) {
                    BrokerManager.loginBroker(item, false, (SystemBasicActivity) getActivity());
                    break;
                }
            }
        } else if (requestId == 370) {
            PayResultData resultData = JsonResolver.fromJson(json, PayResultData.class);
            // paystatus "1" shows a confirm dialog in the color_fund_f23030 text color. "0" shows
            // a close dialog with the support phone, which dialPhone dials. "2" shows a close
            // dialog with color_fund_f23030 as the second color. Any other status shows nothing.
            if ("1".equals(resultData.getPaystatus())) {
                DialogUtil.showPayResultDialog(resultData.getContent(),
                        resultData.getTitle(),
                        "确定",
                        null,
                        R.color.color_fund_f23030,
                        0,
                        null,
                        null);
            } else if ("0".equals(resultData.getPaystatus())) {
                DialogUtil.showPayResultDialogWithPhone(resultData.getContent(),
                        resultData.getTitle(),
                        "关闭",
                        null,
                        R.color.color_first_text,
                        0,
                        null,
                        null,
                        resultData.getTelphone(),
                        () -> dialPhone(resultData));
            } else if ("2".equals(resultData.getPaystatus())) {
                DialogUtil.showPayResultDialog(resultData.getContent(),
                        resultData.getTitle(),
                        "关闭",
                        null,
                        R.color.color_first_text,
                        R.color.color_fund_f23030,
                        null,
                        null);
            }
        }
    }

    private void dialPhone(PayResultData data) {
        PhoneUtil.call(getContext(), data.getTelphone());
    }

    /**
     * A missing adType reads as -1, so buildUrl adds no user token. A missing url becomes an empty
     * string, which still gets the query string, giving "?" followed by queryParams.
     */
    protected void readArguments() {
        adType = getArguments().getInt("adType", -1);
        setPageUrl(getArguments().getString("url", ""), adType);
    }

    /**
     * Always stores the built form, so url already carries queryParams and, for type 1, the user
     * token.
     */
    public void setPageUrl(String path, int type) {
        this.url = buildUrl(path, type);
    }

    /**
     * Rebuilds url without a token and loads it after one second. newUrl is captured now, so a
     * setPageUrl call before the delay ends can't change what this call loads. Nothing loads if
     * the WebView is still null when the delay runs.
     */
    public void loadUrlDelayed(String path) {
        setPageUrl(path, -1);
        String newUrl = this.url;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(newUrl);
                }
            }
        }, 1000);
    }

    /**
     * Inserts the query string before any '#' fragment so it lands in the query part. For type 1
     * it also adds a usertoken parameter, which is empty when nobody is logged in. With
     * queryParams Q: "a?x=1#f" of type 0 gives "a?x=1&Q#f", and "a" of type 1 with token T gives
     * "a?usertoken=T&Q". A null path gives an empty string.
     */
    private String buildUrl(String path, int type) {
        if (path == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(path);
        int tPos = path.length();
        int jPos = sb.indexOf("#");
        if (-1 != jPos) {
            tPos = jPos;
        }
        // 判断是否是需要userToken的url
        if (type == 1) {
            String userToken = "";
            if (UserManager.isLogin()) {
                userToken = UserManager.getUserToken();
            }
            if (path.contains("usertoken=") || path.contains("userToken=")) {
                // When a usertoken= or userToken= parameter already exists, the lookbehind regex
                // replaces only its value, up to the next ?, & or #, with the current token. The
                // query string is then appended after the whole path.
                return path.replaceAll("(?<=usertoken=|userToken=)[^\\?\\&#]*", userToken) + "&" + queryParams;
            } else {
                // The check looks at the whole path, including any fragment, to choose between ?
                // and &.
                if (path.contains("?")) {
                    sb.insert(tPos, "&usertoken=" + userToken + "&" + queryParams);
                } else {
                    sb.insert(tPos, "?usertoken=" + userToken + "&" + queryParams);
                }
            }
        } else {
            // 判断url有无参数
            if (path.contains("?")) {
                sb.insert(tPos, "&" + queryParams);
            } else {
                sb.insert(tPos, "?" + queryParams);
            }
        }
        return sb.toString();
    }

    @JavascriptInterface
    public void setCloseSate(int type) {
        this.closeState = type;
    }

    /**
     * 0 forbids closing and 1 allows it. Any other value keeps the previous setting. The resulting
     * setting is posted as message 6 either way.
     */
    @JavascriptInterface
    public void initClose(int closeState) {
        if (closeState == 0) {
            this.closePageEnabled = false;
        } else if (closeState == 1) {
            this.closePageEnabled = true;
        }
        setClosePage(closePageEnabled);
    }

    @JavascriptInterface
    public void initRefresh(int refreshState) {
        refreshMode = refreshState;
    }

    /**
     * Stores the share data for the title bar and invite share buttons, and shows or hides the
     * buttons through showShareBtn. Only this overload sets shareType. The three-argument overload
     * changes no buttons.
     */
    @JavascriptInterface
    public void initShare(String shareUrl, String shareTitle, String shareContent, int showBtn, int shareType) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareType = shareType;
        showShareBtn(showBtn);
    }

    @JavascriptInterface
    public void initShare(String shareUrl, String shareTitle, String shareContent, int showBtn) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        showShareBtn(showBtn);
    }

    @JavascriptInterface
    public void initShare(String shareUrl, String shareTitle, String shareContent) {
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
    }

    /**
     * Each of these four helpers shares the fields last set by the page, with an empty image
     * argument, and then hides the invite panel.
     */
    private void shareToWeixin() {
        ShareHelper.getInstance(getContext()).share(SHARE_MEDIA.WEIXIN, shareTitle, this.shareUrl, shareContent, "", shareType);
        inviteLayout.setVisibility(View.GONE);
    }

    private void shareToWeibo() {
        ShareHelper.getInstance(getContext()).share(SHARE_MEDIA.SINA, shareTitle, this.shareUrl, shareContent, "", shareType);
        inviteLayout.setVisibility(View.GONE);
    }

    private void shareToQq() {
        ShareHelper.getInstance(getContext()).share(SHARE_MEDIA.QQ, shareTitle, this.shareUrl, shareContent, "", shareType);
        inviteLayout.setVisibility(View.GONE);
    }

    private void shareToSms() {
        ShareHelper.getInstance(getContext()).share(SHARE_MEDIA.SMS, shareTitle, this.shareUrl, shareContent, "", shareType);
        inviteLayout.setVisibility(View.GONE);
    }

    @JavascriptInterface
    public void setWebTitle(String title) { // 设置标题
        Message message = new Message();
        message.what = 2;
        message.obj = title;
        messageHandler.sendMessage(message);
    }

    /**
     * The argument becomes the message code directly. 1 shows share and hides refresh, 0 does the
     * reverse, and 9 hides both. Any other number reaches whichever messageHandler branch matches
     * that code.
     */
    @JavascriptInterface
    public void showShareBtn(int whether) { // 是否允许 分享 0 不分享  1  分享
        Message message = new Message();
        message.what = whether;
        messageHandler.sendMessage(message);
    }

    private void showShareTagView() {
        shareTagView.setVisibility(View.VISIBLE);
    }

    /**
     * The tag view is shown on the UI thread, while the URL, title and decoded bitmap are stored
     * on the calling thread. If BitmapFactory can't read the decoded bytes, shareBitmap is left
     * null.
     */
    @JavascriptInterface
    public void showShareTag(String path, String title, String base64) {
        getActivity().runOnUiThread(() -> showShareTagView());
        shareUrl = path;
        shareTitle = title;
        byte[] bitmapArray = Base64.decode(base64, Base64.DEFAULT);
        for (int i = 0; i < bitmapArray.length; ++i) {
            if (bitmapArray[i] < 0) {//调整异常数据
                bitmapArray[i] += 256;
            }
        }
        shareBitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    @JavascriptInterface
    public void showToast(String message) { // 显示 toast
        Message sendMessage = new Message();
        sendMessage.obj = message;
        sendMessage.what = 3;
        messageHandler.sendMessage(sendMessage);
    }

    @JavascriptInterface
    public void setClosePage(boolean canClose) {
        Message message = new Message();
        message.obj = canClose;
        message.what = 6;
        messageHandler.sendMessage(message);
    }

    /**
     * Works like initClose: 0 and 1 set the flag, and any other value keeps it. The current flag
     * is posted as message 8 in every case.
     */
    @JavascriptInterface
    public void skipTest(int type) {
        if (type == 0) {
            skipEnabled = false;
        } else if (type == 1) {
            skipEnabled = true;
        }
        Message message = new Message();
        message.obj = skipEnabled;
        message.what = 8;
        messageHandler.sendMessage(message);
    }


    @JavascriptInterface
    public void goQuantDK() {
        AccountManager.openQuantDK();
    }

    @JavascriptInterface
    public void goQuantDKHome() {
        AccountManager.openQuantDKHome();
    }

    @JavascriptInterface
    public void toChip(String realCode) {
        NiubaoManager.openChip(realCode, "", "");
    }

    @JavascriptInterface
    public void login() {
        UserManager.needLogin(getActivity(), 1);
    }

    @JavascriptInterface
    public void mobileLogin(String loginName, String locginPwd, String inviteCode, int actionType, int userAction) {
        UserManager.loginWithInvite((SystemBasicActivity) getActivity(), 101, loginName, locginPwd, inviteCode, actionType, userAction);
    }

    @JavascriptInterface
    public void mobileLogin(String loginName, String locginPwd) {
        UserManager.loginWithAccount((SystemBasicActivity) getActivity(), 101, loginName, locginPwd);
    }

    @JavascriptInterface
    public void autoMobileLogin(int loginType, String loginName, String loginPwd) {
        UserManager.loginWithAccount((SystemBasicActivity) getActivity(), loginType, loginName, loginPwd);
    }

    /**
     * Returns true only when url's host equals the host of the page now shown, or of url itself
     * before any page has started loading. For example, with url on host A, a redirect to host B
     * makes this false, so getUserToken and getGMToken give that page nothing. A url without a
     * host never counts as the own page.
     */
    private boolean isOwnPage() {
        String host = Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(shownUrl == null ? url : shownUrl).getHost());
    }

    /**
     * Returns an empty string both when nobody is logged in and when the shown page is off url's
     * host, so the page can't tell these two cases apart.
     */
    @JavascriptInterface
    public String getUserToken() {
        if (UserManager.isLogin() && isOwnPage()) {
            Log.e("getUser", "Token");
            return UserManager.getUserToken();
        } else {
            Log.e("getUser", "Token---- ");
            return "";
        }
    }

    @JavascriptInterface
    public void goForDialogue(String id, String title) {
        AccountManager.openDialoguePage(1, id, title, true);
    }


    /**
     * Opens the match page and then finishes the hosting activity, so going back does not return
     * to this web page. goMatchDetail below does the same without a message.
     */
    @JavascriptInterface
    public void joinMatch(String matchId, String imsg) {
        AccountManager.openMatchPage(85, matchId, imsg, "0", "", true);
        getActivity().finish();
    }

    @JavascriptInterface
    public void goMatchDetail(String matchId) {
        AccountManager.openMatchPage(85, matchId, "", "0", "", true);
        getActivity().finish();
    }

    /**
     * Posts a ReceiveEvent on the default EventBus, then closes the page unless the host is
     * MainActivity.
     */
    @JavascriptInterface
    public void goReceive() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ReceiveEvent());
        closePage();
    }

    @JavascriptInterface
    public void goAllMatch() {
        AccountManager.openMatchList(99, "", 1, true);
    }

    @JavascriptInterface
    public void goBbsMain() {
        moveToActivity(BbsActivity2.class, null);
    }

    @JavascriptInterface
    public void goBbsBlock(int type, String block) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setReplyType(type);
        AccountManager.openBbsBlock(context, 117, 1,1, block, true);
    }

    @JavascriptInterface
    public void bindMobile() {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setBoo(true);
        context.setType(2);
        ((SystemBasicActivity) getActivity()).moveActivityForResult(FindPwdNewActivity.class,
                context, 1004);
    }

    @JavascriptInterface
    public void goNoteRankList() {
        AccountManager.openNoteRankList();
    }

    @JavascriptInterface
    public void goNoteDetail(String id) {
        AccountManager.openNoteDetail(id);
    }

    @JavascriptInterface
    public void toCourseDetail(String courseId) {
        CoursePayManager.requestCourseDetail((SystemBasicActivity) getActivity(), courseId, 1100);
    }

    /**
     * Only result 0 counts as success. Any other result leaves the page unchanged. On success, a
     * strategy-rank course (flagged by isStrategyRankCourse) moves to PaySuccessActivity.
     * Otherwise the page's coursePaymentCallBack receives a JSON object with type 1.
     */
    @JavascriptInterface
    public void toCoursePayment(String courseId, String payType) {
        CoursePayManager.requestCoursePayment(getActivity(), courseId, payType, new PayResultCallBack() {
            @Override
            public void onResult(int result, Object data) {
                if (result == 0) {
                    if (strategyRankCourseFlag) {
                        openPaySuccessPage();
                    } else {
                        PayResultCallBackData callBackData = new PayResultCallBackData();
                        callBackData.setType(1);
                        String json = new Gson().toJson(callBackData);
                        webView.loadUrl("javascript:coursePaymentCallBack(" + json + ")");
                    }
                }
            }
        });
    }

    public void openPaySuccessPage() {
        getActivity().finish();
        PaySuccessActivity.start(getActivity());
    }

    @JavascriptInterface
    public void jumpToWeChat(String originalID) {
        MiniProgramLauncher.Companion.launchMiniProgram(getActivity(), originalID);
    }

    @JavascriptInterface
    public void toFundRevenueRanking(int type) {
        FundManager.openRevenueRanking(type);
    }

    @JavascriptInterface
    public void toFundTopicDetails(String id) {
        FundManager.openTopicDetail(id);
    }

    @JavascriptInterface
    public void goFundHome(String id) {
        FundManager.openFundTrade(" 基金实盘交易 ", id);
    }

    @JavascriptInterface
    public void goFundDetails(String id, String mktCode, String installments, String fundId) {
        AccountManager.openFundDetail(MarketTypeResolver.getStockType(id), mktCode, installments, fundId, id, "virtual");
    }

    @JavascriptInterface
    public void toFundDebutDetail(String id, String mktCode, String installments, String fundId) {
        FundManager.openDebutDetail(id, mktCode, installments, fundId);
    }

    @JavascriptInterface
    public void goFundPortfolioDetails(String id, String subAccount) {
        FundManager.openPortfolioDetail(null, id, subAccount);
    }

    @JavascriptInterface
    public void goFundProfile() {
        FundManager.openFundProfile(UserManager.getUserId());
    }

    @JavascriptInterface
    public void goGeniusHKUSRank() {
        AccountManager.openGeniusHKUSRank();
    }

    @JavascriptInterface
    public void toFundXianJinBao() {
        FundManager.openXianJinBao();
    }

    @JavascriptInterface
    public void toFundLanding() {
        FundManager.openLanding();
    }

    @JavascriptInterface
    public void toFundAsset() {
        FundManager.openFundProfile(UserManager.getUserId());
    }

    @JavascriptInterface
    public void toFundAccount() {
        FundManager.openFundTrade("", UserManager.getUserId());
    }

    @JavascriptInterface
    public void toFundGroupPurchase(String combId) {
        FundManager.openGroupPurchase(combId);
    }

    @JavascriptInterface
    public void toVirtualFundGroupPurchase(String combId) {
        FundManager.openGroupPurchase(combId);
    }

    @JavascriptInterface
    public void toFundSmartGroup() {
        FundManager.openSmartGroup();
    }

    // 专题详情
    @JavascriptInterface
    public void goTopic(String id) {
        AccountManager.openTopic(id, id, true);
    }

    @JavascriptInterface
    public void goToPlate(String id, String plateName) {
        AccountManager.openPlate(id, plateName);
    }

    @JavascriptInterface
    public void goGenius(String id, String geniusName) {
        AccountManager.openGeniusPage(50, id, geniusName, true);
    }

    @JavascriptInterface
    public void goGeniusRanking(int type, String strdate) {
        AccountManager.openGeniusRanking(0);
    }

    // 邀请好友
    @JavascriptInterface
    public void goInviteFriend(String title, String url) {
        // Returns early when login is needed. Otherwise, for a non-empty url, opens a WebActivity
        // on the UI thread with the given url and title.
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        if (!ListUtil.isEmpty(url)) {
            getActivity().runOnUiThread(() -> openInvitePage(url, title));
        }
    }

    /**
     * Passes request ID -1 and type 1 to WebActivity together with the url and title.
     */
    private void openInvitePage(String url, String title) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(-1);
        context.setUrl(url);
        context.setTitle(title);
        context.setType(1);
        moveToActivity(WebActivity.class, context);
    }


    /**
     * Only stores the data and shows the invite panel. The panel's share buttons later send
     * shareUrl and shareTitle, while shareContent keeps whatever value it had before.
     */
    @JavascriptInterface
    public void startInviteFriend(String path, String content, String invkteUrl) {
        inviteUrl = invkteUrl;
        shareUrl = path;
        shareTitle = content;
        getActivity().runOnUiThread(() -> showInviteLayout());
    }

    private void showInviteLayout() {
        inviteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * After the login check, opens the post editor with the literal fid "null".
     */
    @JavascriptInterface
    public void sendTopic() { // 点击发帖
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        ActivityRequestContext context = new ActivityRequestContext();
        context.setFid("null");
        moveToActivity(StockTalkActivity.class, context);
    }

    /**
     * Maps types 0 to 5 onto SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE and SMS; any other type shares
     * nothing. The emptiness check is on this fragment's url, not on webUrl. Titles longer than 80
     * characters are cut, so a 100-character title keeps characters 0 to 79. The usertoken
     * variable carries the user ID, or an empty string when logged out.
     */
    @JavascriptInterface
    public void share(String image, String title, String webUrl, int type) { // 自定义分享
        String usertoken = "";
        if (UserManager.isLogin()) {
            usertoken = UserManager.getUserId();
        }
        try {
            if (ListUtil.isEmpty(url)) {
                ToastTool.showToast("网络错误，或不支持分享");
                return;
            }
            if (title != null && title.length() > 80) {
                title = title.substring(0, 80);
            }
            SHARE_MEDIA share_media = null;
            switch (type) {
                case 0: // 新浪微博
                    share_media = SHARE_MEDIA.SINA;
                    break;
                case 1:// 微信好友
                    share_media = SHARE_MEDIA.WEIXIN;
                    break;
                case 2: // 微信朋友圈
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case 3: // qq好友
                    share_media = SHARE_MEDIA.QQ;
                    break;
                case 4: // qq空间
                    share_media = SHARE_MEDIA.QZONE;
                    break;
                case 5: // 短信
                    share_media = SHARE_MEDIA.SMS;
                    break;
                default:
                    break;
            }
            if (share_media != null) {
                ShareHelper.getInstance(getActivity()).shareWithExtra(share_media, title, image, webUrl, usertoken, this.shareType, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stock type comes from fundId through MarketTypeResolver. The two-argument toQuote below
     * instead takes the type from the installments value it looks up.
     */
    @JavascriptInterface
    public void toQuote(String stockname, String realCode, String installments, String fundId) {
        AccountManager.moveToStock(MarketTypeResolver.getStockType(fundId), realCode, stockname, installments, fundId);
    }

    @JavascriptInterface
    public void toQuoteOnDkTab(String stockname, String realCode, String installments, String fundId) {
        AccountManager.moveToStockDkTab(MarketTypeResolver.getStockType(fundId), realCode, stockname, installments, fundId);
    }

    @JavascriptInterface
    public void toQuoteOnMinuteTab(String stockname, String realCode, String installments, String fundId, int type) {
        AccountManager.moveToStockMinuteTab(MarketTypeResolver.getStockType(fundId), realCode, stockname, installments, fundId, type);
    }

    /**
     * Looks the stock up in StockListHolder.stockList. Each entry loses its first two characters
     * and is split on commas: field 0 is the ID, 1 the name, 3 the code and 4 the installments
     * value. So "ABid,Nm,x,C1,M" gives ID id, name Nm, code C1 and installments M. The first entry
     * matching both name and code wins, and no match returns quietly. An entry with too few fields
     * throws; the exception is caught and logged, which ends the search.
     */
    @JavascriptInterface
    public void toQuote(String name, String code) {
        try {
            String stockname = "";
            String realCode = "";
            String installments = "";
            for (int i = 0, length = StockListHolder.stockList.size(); i < length; ++i) {
                String[] list = StockListHolder.stockList.get(i).substring(2).split(",");
                String tid = list[0];
                String tname = list[1];
                String tcode = list[3];
                String tmtoken = list[4];
                if (code.equals(tcode) && name.equals(tname)) {
                    installments = tmtoken;
                    realCode = tid;
                    stockname = tname;
                    break;
                }
            }
            if (realCode == null || "".equals(realCode)) {
                return;
            }
            AccountManager.moveToStock(MarketTypeResolver.getStockType(installments), realCode, stockname, code, installments);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns niuguToken, tradeToken and flowno only when the shown page is on url's host;
     * otherwise it returns an empty JSON object. flowno reads the shared StockTradeManager.flowNo
     * and then increments it, so two calls in a row return consecutive numbers such as 5 and 6.
     */
    @JavascriptInterface
    public String getGMToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (isOwnPage()) {
                jsonObject.put("niuguToken", UserManager.getUserToken());
                jsonObject.put("tradeToken", StockTradeManager.tradeToken);
                jsonObject.put("flowno", StockTradeManager.flowNo++);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void toGMDetail(String detailUrl) {
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        StockTradeManager.openForeignAccount((SystemBasicActivity) getActivity(), false);
        getActivity().finish();
    }

    /**
     * Starts the camera for the "front" or "back" side with request 102 and returns an empty
     * string at once. Any other side name starts nothing. The recognised data reaches the page
     * later through onActivityResult, recognizeIdCard and the page's getScanData.
     */
    @JavascriptInterface
    public String toAutoScan(String idCardSide) {
        if ("front".equals(idCardSide)) {
            Intent intent = new Intent(getContext(), CameraActivity.class);
            intent.putExtra("outputFilePath", FileHelper.getSaveFile(getContext().getApplicationContext())
                    .getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
            startActivityForResult(intent, 102);
        } else if ("back".equals(idCardSide)) {
            Intent intent = new Intent(getContext(), CameraActivity.class);
            intent.putExtra("outputFilePath", FileHelper.getSaveFile(getContext().getApplicationContext())
                    .getAbsolutePath());
            intent.putExtra("contentType", "IDCardBack");
            startActivityForResult(intent, 102);
        }
        return "";
    }

    /**
     * After the login check, starts the foreign account flow and finishes the hosting activity.
     * toGMDetail above follows the same path.
     */
    @JavascriptInterface
    public void toOpenForeignAccount() {
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        StockTradeManager.openForeignAccount((SystemBasicActivity) getActivity(), false);
        getActivity().finish();
    }

    @JavascriptInterface
    public void toOpenAccount() {
        moveToActivity(BrokerOpenActivity.class, null);
    }

    @JavascriptInterface
    public void toStockSecuritiesList() {
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        BrokerManager.openBrokerList((SystemBasicActivity) getActivity());
    }

    private String brokerId;
    private RelativeLayout selectPicLayout;
    private View errorLayout;
    private TextView logText;
    private TextView cameraButton;
    private TextView choosePhotoButton;
    private TextView cancelChooseButton;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private Intent captureIntent;
    private Bitmap shareBitmap;
    private LoadingDialog2 loadingDialog;
    private BrokerData brokerData;

    @JavascriptInterface
    public void toStockSecuritiesLogin(String brokerId, String type) {
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        this.brokerId = brokerId;
        requestBrokerData();
    }

    @JavascriptInterface
    public void toVirtualABuy(String securityCode, String markName, String realCode, String installments,
                              int buySellType) {
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        // Only these six security codes open the buy screen. Any other code returns without any
        // message.
        if (securityCode.equals("1") || securityCode.equals("2") || securityCode.equals("10") || securityCode.equals("11")
                || securityCode.equals("12") || securityCode.equals("13")) {
            ActivityRequestContext context = RequestContextBuilder.buildStockContext(-1, markName, realCode, installments, securityCode);
            context.setUserTradeType(1);
            context.setBuySellType(buySellType);
            moveToActivity(TradeActivity.class, context);
        }
    }

    @JavascriptInterface
    public void toVirtualAccount(String tid, String uid) {
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        ActivityRequestContext context = new ActivityRequestContext();
        context.setUserTradeType(1);
        context.setId(tid);
        context.setUserId(uid);
        moveToActivity(TradeVirtualActivity.class, context);
    }

    @JavascriptInterface
    public void toVirtualFundAccount(String tid) {
        FundManager.openVirtualFundAccount("", tid, "", 1); // 虚拟基金
    }

    @JavascriptInterface
    public void toFundPurchase(String fundId, String fundName, String fundType, String fundCode) {
        FundManager.openFundPurchase(fundId, fundName, fundType, fundCode, 1, 1001);
    }

    @JavascriptInterface
    public void toVirtualFundGroupDetails(String groupId, String strategy, String strategyId, String accountId) {
        FundManager.openVirtualGroupDetail(groupId, strategy, strategyId, accountId);
    }

    @JavascriptInterface
    public void toVirtualForeignAccount(String tid) {
        ActivityRequestContext context = new ActivityRequestContext(-1);
        context.setId(tid);
        moveToActivity(ForeignPortfolioActivity.class, context);
    }

    /**
     * Delegates to the host's moveNextActivity. The cast throws ClassCastException if the host is
     * not a SystemBasicActivity.
     */
    @Override
    public void moveToActivity(Class<?> tClass, ActivityRequestContext context) {
        ((SystemBasicActivity) getActivity()).moveNextActivity(tClass, context);
    }

    @JavascriptInterface
    @Deprecated
    public void toMyVirtualForeignAccount(String fundId) {
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        // Sets these static fields before opening HKTradeActivity, so they are already in place
        // when that screen starts.
        StockTradeManager.virtualFundId = fundId;
        StockTradeManager.tradeType = 1;
        moveToActivity(HKTradeActivity.class, null);
    }

    @JavascriptInterface
    public void toMyVirtualFundAccount(String groupId, String strategy, String strategyId) {
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        FundManager.openMyVirtualFundAccount(groupId, strategy, strategyId);
    }

    /**
     * When moveFundBindStep2 returns false, jumpType 1 shows a toast and any other value opens the
     * fund profile.
     */
    @JavascriptInterface
    public void toOpenFundAccount(int jumpType) {
        if (jumpType == 1) {
            if (!moveFundBindStep2()) {
                ToastTool.showToast("您已开户成功");
            }
        } else {
            if (!moveFundBindStep2()) {
                goFundProfile();
            }
        }
    }

    private boolean moveFundBindStep2() {
        return ((SystemBasicActivity) getActivity()).moveFundBindStep();
    }

    /**
     * Builds a BrokerData from the page's values and keeps it in the field. onActivityResult needs
     * it when request 2 returns with result 999, or when any request returns result 4. Broker ID
     * "1" starts TradeModule with request 2 and a user ID prefixed with ngw_. Any other broker
     * goes through BrokerManager.jumpToBroker with request code 2.
     */
    @JavascriptInterface
    public void toOpenOneAccount(String brokerId,
                                 String downUrl,
                                 String channel,
                                 String packageName,
                                 String scheme) {
        // 判断用户是否登录，若未登录，则返回
        if (UserManager.needLogin(getActivity(), 1)) {
            return;
        }
        BrokerData brokerData = new BrokerData();
        brokerData.setBrokerID(brokerId);
        brokerData.setDownUrl(downUrl);
        brokerData.setChannel(channel);
        brokerData.setPackageName(packageName);
        brokerData.setScheme(scheme);

        this.brokerData = brokerData;
        AccountManager.logBrokerAction(brokerData.getBrokerID(), 0);
        if ("1".equals(brokerData.getBrokerID())) {
            Intent intent = new Intent(getActivity(), TradeModule.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_pagetype",
                    "1000");
            bundle.putString("key_userid",
                    "ngw_" + UserManager.getUserId());
            bundle.putInt("key_logintype",
                    1);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        } else {
            BrokerManager.jumpToBroker(AccountManager.topActivity,
                    null,
                    brokerData.getBrokerID(),
                    2);
        }
    }

    @JavascriptInterface
    public void logRealTrade(String brokerId) {
        AccountManager.logBrokerAction(brokerId, 1);
    }

    @JavascriptInterface
    public void telPhone(String phone) {
        PhoneUtil.call(getActivity(), phone);
    }

    @JavascriptInterface
    public void copy(String detail) {
        try {
            ListUtil.copyToClipboard(detail, getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. If a TradeForeignFirstBuyActivity is on the stack, it is finished and
     * the foreign trade data is refreshed. Otherwise nothing happens.
     */
    @JavascriptInterface
    public void startToKaihu() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityStack.getInstance().contains(TradeForeignFirstBuyActivity.class)) {
                    ActivityStack.getInstance().finish(TradeForeignFirstBuyActivity.class);
                    AccountManager.refreshForeignTrade();
                }
            }
        });
    }

    /**
     * Marks that account opening was loaded inside trade, so every later onPause refreshes foreign
     * trade data. Always answers "0".
     */
    @JavascriptInterface
    public String loadKaihuInTrade() {
        tradeAccountOpened = true;
        return "0";
    }

    @JavascriptInterface
    public void subscribeGenius(String geniusId) {
        AccountManager.subscribeGenius(geniusId);
    }

    @JavascriptInterface
    public void toPacketList() {
        PacketManager.openPacketList((SystemBasicActivity) getActivity(), 1);

    }

    @JavascriptInterface
    public void toPacketMatchList(String matchId, String title) {
        AccountManager.openPacketMatchPage(413, matchId, title, true);
    }

    @JavascriptInterface
    public void toOpenScreenLive(String liveId, String title, String topicIds, String geniusIds) {
        LiveManager.moveToVideo(getActivity(), liveId, title,
                topicIds, geniusIds);
    }

    @JavascriptInterface
    public void toClinicShares(String stockCode, String noteUserId, String noteUserName) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setStockCode(stockCode);
        context.setUserId(noteUserId);
        context.setUserName(noteUserName);
        moveToActivity(AskStockChatActivity.class, context);
    } // 点击 进入问股聊天室

    /**
     * Ignored when the host is MainActivity. Otherwise the activity is finished on the UI thread,
     * because bridge calls arrive on another thread.
     */
    @JavascriptInterface
    public void closePage() {
        if (getActivity() instanceof MainActivity) { // 首页过来的不关闭
            return;
        }
        getActivity().runOnUiThread(() -> finishFromUi());
    }

    private void finishFromUi() {
        finishActivity();
    }

    @JavascriptInterface
    public String getVersion() {
        return PushTokenHolder.version;
    }

    @JavascriptInterface
    public String getPacktype() {
        return String.valueOf(PushTokenHolder.packType);
    }

    @JavascriptInterface
    public void isStrategyRankCourse() {
        strategyRankCourseFlag = true;
    }

    /**
     * Downloads on a new thread into a folder on external storage. messageHandler is passed along
     * so the download can reach the UI thread.
     */
    @JavascriptInterface
    public void openPDF(String pdfKey, String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.downloadPdf(Environment.getExternalStorageDirectory().toString() + "/com.talrevel.stock/", path, pdfKey, getContext(), messageHandler);
            }
        }).start();
    }

    private List<String> uploadedPaths;

    /**
     * Deletes every file that onActivityResult recorded in uploadedPaths, then clears the list so
     * the next upload starts empty. With no list, or an empty one, it does nothing.
     */
    @JavascriptInterface
    public void uploadImageFinished() { // 结束选择照片

        if (this.uploadedPaths == null || this.uploadedPaths.isEmpty()) {
            return;
        }
        for (int i = 0, j = uploadedPaths.size(); i < j; ++i) {
            FileHelper.deleteFile(uploadedPaths.get(i));
        }
        if (this.uploadedPaths == null || this.uploadedPaths.isEmpty()) {
            return;
        }
        this.uploadedPaths.clear();
    }

    @JavascriptInterface
    public void goLiveHotList() { // 热门直播间
        LiveManager.moveToRmdLive((SystemBasicActivity) getActivity(), 0);
    }

    @JavascriptInterface
    public void toPlayHKUSStock() { //玩转港美股
        StockTradeManager.openHKUSGuide((SystemBasicActivity) getActivity());
    }

    // 进入行情详情页面
    @JavascriptInterface
    public void toATQuoteDetails(String id,
                                 String code,
                                 String name,
                                 String installments) {
        AccountManager.openATQuoteDetail(id,
                code,
                name,
                0,
                MarketTypeResolver.getStockType(installments));
    }

    /**
     * Enables forced-logout handling in customNotificationObserver and records the login in
     * AccountManager.
     */
    @JavascriptInterface
    public void onQuShiWenYingLogin() {
        quShiLoggedIn = true;
        AccountManager.setQuShiLogin(true);
    }

    /**
     * type "1" with non-empty codes posts message 10 carrying the codes. Anything else posts
     * message 11, which hides the record entry.
     */
    @JavascriptInterface
    public void toStocksList(String codes, String type) {
        Message message = new Message();
        if ("1".equals(type) && !ListUtil.isEmpty(codes)) {
            message.what = 10;
            message.obj = codes;
        } else {
            message.what = 11;
        }
        messageHandler.sendMessage(message);
    }


    /**
     * 股票详情
     */
    @JavascriptInterface
    public void toStockPage(String fullcode, String code, String name, String mtcode) {
        AccountManager.openStockPage(name, code, mtcode, fullcode, "0");
    }


    /**
     * Shows a download dialog when the file name is non-empty. When the dialog reports a finished
     * download, message 12 carrying a didDownload JSON string is posted. Errors while building the
     * dialog are caught and logged.
     */
    @JavascriptInterface
    public void openSpeedPdf(String fileName, String path) {
        try {
            if (ListUtil.isEmpty(fileName)) {
                return;
            }
            DownProspectusDialog dialog = new DownProspectusDialog(getActivity(), fileName, path);
            dialog.setOnDownloadListener(new DownProspectusDialog.OnDownloadListener() {
                @Override
                public void onDownloaded() {  //接收下载回调
                    Message sendMessage = new Message();
                    sendMessage.what = 12;
                    sendMessage.obj = "{\"didDownload\":\"1\"}";
                    messageHandler.sendMessage(sendMessage);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Answers the didDownload JSON when a cached pdf with this name exists. Otherwise, or on any
     * exception, it answers an empty string.
     */
    @JavascriptInterface
    // 判断是否有缓存文件
    public String switchPdfName(String fileName) {
        try {
            boolean didDownload = FileHelper.isFileExists(fileName, "pdf");
            return didDownload ? "{\"didDownload\":\"1\"}" : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void toQuoteNew(String name, String code, String mainIllustr, String mtoken,
                           String source) {
        AccountManager.moveToStockNew(MarketTypeResolver.getStockType(mtoken), name,
                code, mainIllustr, mtoken, source);
        finishActivity();
    }

    private void finishActivity() {
        getActivity().finish();
    }

    @JavascriptInterface
    public void startMyStockReport() {
        moveToActivity(MystockReportListActivity.class, null);
        finishActivity();
    }

    @JavascriptInterface
    public void toDayHarmonyPage() {
        moveToActivity(MashupActivity.class, null);
    }

    /**
     * optType 0 adds the code to the local self-selected stocks and 1 removes it. Any other value
     * does nothing.
     */
    @JavascriptInterface
    public void updateMyStockState(String code, int optType) {
        if (optType == 0) {
            LocalSelfStockManager.addSelfStock(code, 0);
        } else if (optType == 1) {
            LocalSelfStockManager.deleteSelfStock(code, 0);
        }
    }

    @JavascriptInterface
    public void toQuantProductDetail(String moneyId, String fundId) {
        AccountManager.openQuantProduct(moneyId, fundId);
    }

    @JavascriptInterface
    public int getScreenWidth() {
        return PushTokenHolder.screenWidth;
    }

    /**
     * Branches in this order: result 999 (only request 2 acts), result 4, request 1100, request
     * 102, and then everything else, which goes to the share SDK and the file chooser. Result
     * codes are checked first, so a 1100 or 102 request that returns 999 or 4 takes those branches
     * instead. Any exception is caught and logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == 999) {
                switch (requestCode) {
                    case 2:
                        // brokerData is set by toOpenOneAccount. Without it there is nothing to
                        // start.
                        if (brokerData == null) {
                            return;
                        }
                        SJKH.start(getActivity(),
                                brokerData.getDownUrl(),
                                brokerData.getChannel(),
                                TradeTools.getUserMobile(),
                                brokerData.getPackageName(),
                                brokerData.getScheme());
                        break;
                }
            } else if (resultCode == 4) {
                // 选择券商返回的
                if (brokerData == null) {
                    return;
                }
                BrokerManager.startBrokerTrade(brokerData, (SystemBasicActivity) getActivity());
            } else if (requestCode == 1100) {
                // 课程交易成功
                String courseID = data.getStringExtra("courseID");
                // courseID and payType are joined unquoted into the script, so courseStateCallback
                // receives them as script expressions. A null data here throws, and the exception
                // is caught below.
                String payType = data.getStringExtra("payType");
                webView.loadUrl("javascript:courseStateCallback(" + courseID + "," + payType + ")");
            } else if (requestCode == 102) {
                if (data != null) {
                    String contentType = data.getStringExtra("contentType");
                    // toAutoScan told the camera to write to this same path, so the image is read
                    // back from there rather than from the returned intent.
                    String filePath = FileHelper.getSaveFile(getActivity().getApplicationContext())
                            .getAbsolutePath();
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            // 识别身份证正面
                            recognizeIdCard("front", filePath);
                        } else if ("IDCardBack".equals(contentType)) {
                            // 识别身份证反面
                            recognizeIdCard("back", filePath);
                        }
                    }

                }
            } else {
                // The share SDK sees every result that reaches this branch. After that, any result
                // other than OK (-1) cancels the pending file request.
                UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
                if (resultCode != -1) {
                    resetFileChooser();
                    return;
                }
                switch (requestCode) {
                    case 0:
                    case 1:
                        try {
                            // With no pending file callback there is nothing to answer, so the
                            // image is not processed.
                            if (uploadMessage == null && uploadMessageAboveL == null)
                                return;
                            String temp = ListUtil.getResultImagePath(getActivity(), captureIntent, data);
                            if (temp != null) {
                                temp = ImageCompressor.compress(temp, getActivity());
                            }
                            if (!TextUtils.isEmpty(temp) && new File(temp).exists()) {
                                if (uploadedPaths == null) {
                                    uploadedPaths = new ArrayList<String>();
                                }
                                // Request 0 is the gallery and 1 is the camera. Only the camera's
                                // own file is recorded for deletion, so the user's gallery picture
                                // is kept.
                                if (requestCode != 0) {
                                    uploadedPaths.add(temp);
                                }
                                // The page receives this scaled copy. The copy is also recorded,
                                // so uploadImageFinished deletes it later.
                                String filePath = FileUtil.saveScaledImage(getActivity(), temp);
                                Uri r = Uri.fromFile(new File(filePath));
                                // API 21 and above answer the array callback stored by
                                // handleFileChooser. Older versions answer the single-URI
                                // callback.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    uploadMessageAboveL.onReceiveValue(new Uri[]{r});
                                } else {
                                    uploadMessage.onReceiveValue(r);
                                }
                                uploadedPaths.add(filePath);
                            } else {
                                // A missing or unreadable image answers the request with null.
                                resetFileChooser();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the chooser, answers any pending callback with null and drops it. The WebView waits
     * for that answer before it accepts another file request, so every way out of the chooser ends
     * here or delivers a file.
     */
    private void resetFileChooser() {
        selectPicLayout.setVisibility(View.GONE);
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    private void ensureUploadDir() {
        String path = ListUtil.getImageDir();
        File captureFile = new File(path);
        if (!captureFile.exists()) {
            captureFile.mkdirs();
        }
    }

    /**
     * Resumes the WebView each time the fragment becomes visible. It also reloads the page when
     * the page set refreshMode to 1 and a user is logged in.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (webView != null) {
            webView.onResume();
        }
        if (refreshMode == 1) {
            if (UserManager.isLogin()) {
                refresh();
            }
        }
    }

    /**
     * Pauses the WebView. Once loadKaihuInTrade has run, every pause also refreshes foreign trade
     * data.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        if (tradeAccountOpened) {
            AccountManager.refreshForeignTrade();
        }
    }

    //  屏幕方向改变
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Hides the title bar in landscape, for example when fullscreen video forces landscape,
        // and shows it again in portrait.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            if (titleBarLayout != null) {
                titleBarLayout.setVisibility(View.GONE);
            }
        } else {
            // 竖屏
            if (titleBarLayout != null) {
                titleBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Queues request 257 with the host activity. Its reply arrives in onDataResult, which matches
     * the list against brokerId.
     */
    @JavascriptInterface
    // 发起  交易商数据请求
    private void requestBrokerData() {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(257);
        context.setType(1);
        ((SystemBasicActivity) getActivity()).addRequestToRequestCache(context);
    }

    /**
     * 下载 apk 时交给系统处理
     */
    class ApkDownloadListener implements DownloadListener {

        /**
         * Hands URLs ending in .apk to an ACTION_VIEW intent so another app handles them. Any
         * other download is ignored.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            if (url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
    }


    /**
     * Built in onCreate before any URL is built. buildUrl appends it to every page URL.
     */
    private String queryParams;
    /**
     * Default invite address. startInviteFriend replaces it with the address the page sends.
     */
    private String inviteUrl = "http://www.stockapp.example/app_invitation.aspx";

    @JavascriptInterface
    public void toOpenNativeLive(String liveId, String liveRecordCode) {
        LiveManager.moveToTextLive(getActivity(), liveId);
    }

    // 收到被踢下线的消息后，显示弹窗
    private void showForceLogoutDialog(String content) {
        // Neither back nor a tap outside dismisses the dialog, so the user has to confirm.
        // Confirming finishes this screen and opens MainActivity.
        ChatCustomDialog forceLogoutDialog = new ChatCustomDialog.Builder(getActivity())
                .setMessage(content)
                .setConfirmButton(true, "知道了")
                .setCancelButtonVisible(false)
                .setOnConfirmListener((di, which) -> onForceLogoutConfirmed(di, which))
                .create();
        forceLogoutDialog.setCanceledOnTouchOutside(false);
        forceLogoutDialog.setCancelable(false);
        forceLogoutDialog.show();
    }

    // 点击知道了的回调
    private void onForceLogoutConfirmed(DialogInterface di, int which) {
        di.dismiss();
        finishActivity();
        moveToActivity(MainActivity.class, null);
    }

    // 隐藏底部下方导航栏
    @JavascriptInterface
    private void hideNavigationBar() {
        // The sticky immersive flag lets a swipe reveal the navigation bar briefly before it hides
        // again.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Starts the payment screen only when no login is needed. id and type are turned into strings
     * by joining each with an empty string.
     */
    @JavascriptInterface
    public void toNiuBaoPayment(String id, int type) {
        if (!UserManager.needLogin(getActivity(), 1)) {
            startActivity(NiuBaoPayActivity.newIntent(getActivity(), "" + id, "" + type));
        }
    }

    @JavascriptInterface
    public void toNiubaoHome() {
        NiubaoManager.openNiubaoHome();
    }

    @JavascriptInterface
    public void toTreasurePage() {
        NiubaoManager.openNiubaoHome();
    }

    private TextView titleName;
    private TextView talkText;
    private TextView recordText;
    private View refreshButton;
    private View talkButton;
    private View recordLayout;
    private ImageView shareImage;
    private RelativeLayout shareLayout;
    private ImageView shareTagView;
    private RelativeLayout closePageLayout;
    private TextView wxButton;
    private TextView msgButton;
    private TextView cancelButton;
    private RelativeLayout inviteLayout;
    private TextView qqButton;
    private TextView weiboButton;
    protected RelativeLayout titleBarLayout;
    /**
     * Requests an OCR access token with the application context. Runs at the end of initWebView,
     * before any ID card scan can start.
     */
    private void initOcrAccessToken() {
        OCR.getInstance(getActivity()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
            }

            @Override
            public void onError(OCRError error) {
            }
        }, getContext().getApplicationContext());
    }

    // 设置识别参数后调用 OCR 识别身份证，并把结果回传给页面
    private void recognizeIdCard(String idCardSide, String dispalyFileName) {
        // Sends the file the camera wrote to the OCR SDK for the given side, with direction
        // detection and quality 30. A scaled copy is base64-encoded for display. On success the
        // SDK's JSON, and on failure a fixed error JSON, go to the page together with that image
        // through sendScanResult.
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(dispalyFileName));
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像压缩质量
        param.setImageQuality(30);
        // 对文件进行base64编码
        String base64Image = FileUtil.saveScaledImage(getActivity(), dispalyFileName);
        String displayImage = encodeFileBase64(base64Image);

        OCR.getInstance(getActivity()).recognizeIDCard(param, new
                OnResultListener<IDCardResult>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResult(IDCardResult result) {
                        if (result != null) {
                            String res = result.getJsonRes();
                            sendScanResult(res, displayImage);
                        }
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onError(OCRError error) {
                        sendScanResult("{\"error\":\"识别失败\"}", displayImage);
                    }
                });
    }

    // 把图片插入识别结果，调用页面的 getScanData
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void sendScanResult(String result, String image) {
        // Adds an image field by inserting it right after the first character, which must be the
        // opening brace of a JSON object: {"n":"X"} becomes {"image":"...", "n":"X"}. It then
        // calls the page's getScanData. On API 19 and above the call is posted to run on the
        // WebView's thread.
        try {
            StringBuffer sb = new StringBuffer(result);
            sb.insert(1, "\"image\":\"" + image + "\", ");
            final String script = sb.toString();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("javascript:getScanData(" + script + ")", null);
                    }
                });
            } else {
                webView.loadUrl("javascript:getScanData(" + script + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 将文件内容编码为 Base64 字符串，失败时返回 null
    public static String encodeFileBase64(String filePath) {
        // Reads the whole file in one read, sized by available(). It encodes without line breaks
        // so the result fits inside a one-line script string. Returns null for an empty path or
        // when reading fails, and closes the stream in both cases.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        String base64Image = null;
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            base64Image = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64Image;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the shared download flag whenever the fragment stops.
        FileHelper.downloadActive = false;
    }

    /**
     * Releases resources in this order: the WebView helper, the notification observer registered
     * in onActivityCreated, the payment receiver, and finally the WebView. The WebView's child
     * views are removed before it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (webViewHelper != null) {
            webViewHelper.destroy();
            webViewHelper = null;
        }
        super.onDestroy();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        if (payResultReceiver != null) {
            getActivity().unregisterReceiver(payResultReceiver);
        }
        webView.removeAllViews();
        webView.destroy();
        if (shareBitmap != null) {
            shareBitmap = null;
        }
        loadingDialog = null;
    }

    // 先在 Fragment 的布局中查找，找不到时在 Activity 中查找
    protected <T extends View> T findView(int id) {
        // Returns the view from the fragment layout when it exists, otherwise the activity's view
        // with that ID, or null. The cast to the caller's type is unchecked, so a wrong type fails
        // at the assignment.
        View targetView = null;
        if (getView() != null) {
            targetView = getView().findViewById(id);
        }
        if (targetView != null) return (T) targetView;

        return getActivity().findViewById(id);
    }

    /**
     * Handles the course_wxpay_result broadcast. A missing result extra reads as -10000 and, like
     * any non-zero result, is ignored. On 0, a strategy-rank course opens the success page.
     * Otherwise coursePaymentCallBack receives type 0, and the course is refreshed with the ID and
     * pay type stored in CoursePayManager.
     */
    class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", -10000);
            if (result == 0) {
                if (strategyRankCourseFlag) {
                    openPaySuccessPage();
                } else {
                    PayResultCallBackData callBackData = new PayResultCallBackData();
                    callBackData.setType(result);
                    String json = new Gson().toJson(callBackData);
                    webView.loadUrl("javascript:coursePaymentCallBack(" + json + ")");
                    CoursePayManager.refreshCourse((SystemBasicActivity) getActivity(), CoursePayManager.currentCourseId, CoursePayManager.currentPayType);
                }
            }
        }
    }

    /**
     * onCreateView inflates webview_reuse directly, so this returns 0.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @JavascriptInterface
    public void shareImage(String imageUrl, String title, String description){}

    @JavascriptInterface
    public void shareImageByStream(String base64, String title, String description){}

    @JavascriptInterface
    public void shareUrl(String imageUrl, String title, String description){}

    @JavascriptInterface
    public void startOpenAccount(String brokerId){}
    /**
     * 初始化 WebView
     */
    private void initWebView() {
        // Finds the views, wires the error layout, clients and settings, exposes this fragment as
        // window.android, and loads url unless the helper has handled the load.
        webView = findView(R.id.webView);
        selectPicLayout = findView(R.id.selectPicLayout);
        progressBar = (ProgressBar) findView(R.id.webProgressBar);

        // 显示页面加载时长的日志文本
        logText = findView(R.id.log);
        errorLayout = findView(R.id.errorLayout);
        // 检查网络情况，若异常则显示网络问题图片
        if(!NetworkUtil.isNetworkAvailable()){
            errorLayout.setVisibility(View.VISIBLE);
        }
        // Tapping the error layout clears loadError and reloads. The page callbacks below hide the
        // layout again once a load gets through.
        errorLayout.setOnClickListener(v -> {
            loadError = false;
            webView.reload();
        });
        webView.setDownloadListener(new ApkDownloadListener());
        webLayout = (RelativeLayout) findView(R.id.webLayout);

        webViewHelper.setWebViewClient(webView, new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.print("url " + url);
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (!url.startsWith("weixin://wap/pay?")) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }
                    if (url.indexOf("tel:") >= 0) {

                        return true;
                    }
                    if (url.indexOf("mailto:") >= 0) {

                        return true;
                    }
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        getActivity().finish();
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records the page now loading, including redirects. isOwnPage compares it with
                // url before the bridge hands out tokens.
                shownUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // indexOf works as a substring test, so a URL that contains either payment address
                // together with extra path or query still counts.
                if (url.indexOf(payUrlPrimary) >= 0 || url.indexOf(payUrlSecondary) >= 0) {
                    paymentFinished = true;//进入支付界面
                }
                // The WebView is shown and the error layout hidden only after a load with no error
                // while the network is up. After an error, the page stays hidden until the error
                // layout is tapped.
                if(!loadError && NetworkUtil.isNetworkAvailable()){
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older callback acts only below API 23. From 23 on, the request-based
                // variant below handles errors, and only for the main frame.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    loadError = true;
                    // 是否已显示错误界面
                    if (errorLayout.getVisibility() != View.VISIBLE) {
                        errorLayout.setVisibility(View.VISIBLE);
                        webView.removeAllViews();
                        webView.clearView();
                        webView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure shows the error layout, so a failed image or script
                // inside a working page leaves the page visible.
                if (request != null && request.isForMainFrame()) {
                    loadError = true;
                    // 是否已显示错误界面
                    if (errorLayout.getVisibility() != View.VISIBLE) {
                        errorLayout.setVisibility(View.VISIBLE);
                        webView.removeAllViews();
                        webView.clearView();
                        webView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // 当回调onPageCommitVisible时，代表网页已经开始提交渲染了
                if(!loadError && NetworkUtil.isNetworkAvailable()){
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            }

            // Asks the user what to do. Continue calls proceed and Cancel calls cancel on the
            // handler, and the load waits until one of them is chosen.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("继续",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.proceed();
                            }
                        });
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        BasicWebChromeClient webChromeClient = null;
        // 5.0 及以上与以下使用不同的文件选择回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webChromeClient = new BasicWebChromeClient(chromeClient, progressBar, messageHandler);
        } else {
            webChromeClient = new BasicWebChromeClient(legacyChromeClient, progressBar, messageHandler);
        }
        // Fullscreen video is added over webLayout in landscape with the WebView hidden. Exiting
        // removes that view, shows the WebView again and returns to portrait.
        webChromeClient.setFullscreenListener(new BasicWebChromeClient.FullscreenListener() {
            @Override
            public void onEnterFullscreen(View view) {
                webLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.setVisibility(View.GONE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onExitFullscreen(View view) {
                webView.setVisibility(View.VISIBLE);
                if (view != null) {
                    webLayout.removeView(view);
                }
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webseting = webView.getSettings();
        webseting.setTextZoom(100); // 防止页面内字体缩放

        webseting.setJavaScriptEnabled(true);
        // Every @JavascriptInterface method of this fragment becomes callable from page scripts as
        // window.android. Public methods without the annotation are not exposed.
        webView.addJavascriptInterface(this, "android");
        webViewHelper.bindWebView(webView);
        webseting.setBlockNetworkImage(false);
        webseting.setSupportZoom(false);
        webseting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        Logger.printWithTag("webUrl", this.url);
        // url is loaded here only when the helper reports it did not load the page itself.
        if (!webViewHelper.handleLoad(webView)) {
            webView.loadUrl(url);
        }
        // 初始化ocr账号
        initOcrAccessToken();
    }
}
