/*
 * Hosts the app's five-tab home screen: a ViewPager of five fragments driven by a custom bottom
 * menu, plus startup work such as update prompts, agreement checks and deep-link routing. Tab
 * changes all funnel through selectTab, which moves the pager and repaints the menu; the pager's
 * page listener then calls selectTab again and records currentFragment, which back-key handling
 * and the third menu button read. Intent extras read in onCreate pick the first tab or open a
 * target page. Server replies arrive through HttpRequester callbacks kept in mDisposables and
 * update the middle tab, the update panel, the agreement dialog and the dkBuyEnabled flag.
 * EventBus listening is tied to onResume and onPause, while RxBus and the network receiver are set
 * up in onCreate and released in onDestroy.
 */
package com.talrevel.stock.activity.main;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.fragment.HotStockKitFragment;
import com.talrevel.stock.activity.main.fragment.MarketStockNewFragment;
import com.talrevel.stock.activity.main.fragment.MyNewTabFragment;
import com.talrevel.stock.activity.main.fragment.MyStockTabFragment;
import com.talrevel.stock.activity.main.fragment.TradeNewTabFragment;
import com.talrevel.stock.event.AgreementAcceptedEvent;
import com.talrevel.stock.event.MarketGuideEvent;
import com.talrevel.stock.data.entity.AgreementData;
import com.talrevel.stock.data.entity.BrowserUrlTypeEnum;
import com.talrevel.stock.data.entity.BullBaoResponse;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MainTabImgData;
import com.talrevel.stock.data.entity.ParamsList;
import com.talrevel.stock.data.entity.UpdateSoftData;
import com.talrevel.stock.data.entity.kotlinData.ShareEcodeImgUrl;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.AnalyticsTracker;
import com.talrevel.stock.data.manager.MarketTypeResolver;
import com.talrevel.stock.data.manager.PushTokenHolder;
import com.talrevel.stock.data.manager.SessionHolder;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UpdateChecker;
import com.talrevel.stock.data.manager.UserCenterRouter;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.VersionComparator;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.network.HttpRequester;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.push.PushManager;
import com.talrevel.stock.tool.AppInitHelper;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.BullBaoMainDialog;
import com.talrevel.stock.ui.component.NoTransViewPager;
import com.talrevel.stock.ui.component.dialog.AgreementDialogFragment;
import com.talrevel.stock.util.BackKeyHandler;
import com.talrevel.stock.util.Logger;
import com.talrevel.stock.util.StatusBarUtil;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
public class MainActivity extends SystemBasicShareActivity
        implements AgreementDialogFragment.AgreementListener {

    /**
     * Tab indices follow the order in which initFragments adds pages, and the order of
     * menuIconIds, menuTextIds and TAB_TITLES, so tab N, page N and menu slot N always match.
     */
    private static int TAB_MARKET = 0;
    private static int TAB_MY_STOCK = 1;
    private static int TAB_PICK = 2;
    private static int TAB_TRADE = 3;
    private static int TAB_USER = 4;
    /**
     * Marks "no tab selected yet" and is the default for a missing "menuIndex" extra; selectTab
     * maps it to the market tab.
     */
    private static int NO_TAB = -1;

    public static final String[] TAB_TITLES = {"行情", "自选", "热股锦囊", "交易", "我的"};

    private RelativeLayout updateLayout;
    private RelativeLayout cancelButton;
    private TextView versionText;
    private TextView titleText;
    private TextView sizeText;
    private TextView contentText;
    private ImageView middleTabImage;
    private View bottomLayout;
    private NetChangeReceiver netReceiver;
    /**
     * Slot i of each id array is the icon and label of tab i; initMenuTexts and updateMenuIcons
     * walk the arrays by that index, so both arrays must keep TAB_TITLES' length.
     */
    private int[] menuIconIds = {R.id.menu1Img, R.id.menu2Img, R.id.menu3Img, R.id.menu4Img, R.id.menu5Img};
    private int[] menuTextIds = {R.id.menu1Text, R.id.menu2Text, R.id.menu3Text, R.id.menu4Text, R.id.menu5Text};
    private ImageView guideImage;
    private NoTransViewPager viewPager;
    /**
     * Written only by updateMenuIcons, so after the first selectTab it holds the shown tab (0 to
     * 4) and never NO_TAB again.
     */
    private int currentTab = NO_TAB;
    /**
     * The same list object is handed to MainPagerAdapter, so pager positions index straight into
     * it.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>(5);
    private BaseFragment currentFragment;
    private TextView newMsgText1;
    private TextView newMsgText5;
    private TextView newMsgText2;
    private TextView newMsgText3;
    private TextView newMsgText4;
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms later and only shows
     * the exit toast.
     */
    private long lastBackPressTime;
    /**
     * Cached from the entrance reply in showEntrance and read by the third menu button to choose
     * between the DK entry and the hot-stock tab.
     */
    private boolean dkBuyEnabled = false;
    /**
     * Passed to HotStockKitFragment at creation and loaded again each time the third menu button
     * opens that tab.
     */
    private String middleTabUrl = "https://h5.stocks.example/appinline/m-middle-short/index.html?fromtype=104";
    private View rootView;
    private boolean agreementShown = false;
    private boolean bullBaoPending = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.group_main_new);
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the base class sees it during its own setup; this class
        // finds its views itself in initViews.
        findViews = false;
        super.onCreate(savedInstanceState);
        // Must run before handleMenuIntent and handleUrlIntent, since selectTab needs viewPager
        // and the menu views that initViews sets up.
        initViews();
        AccountManager.init();
        handleMenuIntent();
        handleUrlIntent();
        UserManager.init(this);
        registerNetReceiver();
        initUpdateView();
        subscribeShareImg();
        subscribeAgreement();
        subscribeMainTab();
        subscribeTabSwitch();
    }

    /**
     * Pages post the tag "MAIN_TAB" to switch the main tab (MainTabCallback: "25" the market tab,
     * other values the trade tab).
     */
    private void subscribeTabSwitch() {
        // The callback gets its activity through a field set before subscribing; it is a static
        // nested class and holds no implicit outer reference.
        MainTabCallback tabSwitch = new MainTabCallback();
        tabSwitch.activity = this;
        RxBus.getDefault().subscribe(this, "MAIN_TAB", tabSwitch);
    }

    static class MainTabCallback implements RxBus.Callback<String> {
        MainActivity activity;

        @Override
        public void onEvent(String str) {
            if ("22".equals(str)) {
                activity.selectTab(TAB_TRADE);
            } else if ("23".equals(str)) {
                activity.selectTab(TAB_TRADE);
            } else if ("25".equals(str)) {
                activity.selectTab(TAB_MARKET);
            } else if ("26".equals(str)) {
                activity.selectTab(TAB_TRADE);
            } else if ("28".equals(str)) {
                activity.selectTab(TAB_TRADE);
            } else {
                activity.selectTab(TAB_TRADE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here delivers any sticky MarketGuideEvent posted while the screen was
        // paused; onPause unregisters, so the screen listens only while in front.
        EventBus.getDefault().register(this);
        setKeyboardListener(true);
        // Runs on every resume, so dkBuyEnabled and the "DK_BUY_STATE" broadcast follow the
        // current login token.
        requestEntrance();
        // 用户已登录时,如果在热股锦囊页面,切换到用户中心
        if (currentTab == TAB_PICK && UserManager.isLogin()) {
            selectTab(TAB_USER);
        }
    }

    private void initViews() {
        // AppInitHelper is only called on API level 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            AppInitHelper.init(this);
        }
        StatusBarUtil.init(this);
        FrameLayout content = findViewById(android.R.id.content);
        // The first child of the content frame is the root of the inflated layout; the keyboard
        // listener measures its visible frame.
        rootView = content.getChildAt(0);
        middleTabImage = findViewById(R.id.middleTabImg);
        bottomLayout = findViewById(R.id.bottomLayout);
        newMsgText1 = (TextView) findViewById(R.id.newMsgTextView1);
        newMsgText2 = (TextView) findViewById(R.id.newMsgTextView2);
        newMsgText3 = (TextView) findViewById(R.id.newMsgTextView3);
        newMsgText4 = (TextView) findViewById(R.id.newMsgTextView4);
        newMsgText5 = (TextView) findViewById(R.id.newMsgTextView5);
        MenuClickListener clickListener = new MenuClickListener();
        findViewById(R.id.menu1Layout).setOnClickListener(clickListener);
        findViewById(R.id.menu2Layout).setOnClickListener(clickListener);
        findViewById(R.id.menu3Layout).setOnClickListener(clickListener);
        findViewById(R.id.menu5Layout).setOnClickListener(clickListener);
        findViewById(R.id.menu4Layout).setOnClickListener(clickListener);
        guideImage = (ImageView) findViewById(R.id.find_guide_bg);
        initMenuTexts();
        initFragments();
        // Shows the built-in middle-tab image at once; showMainTab may swap it for a server icon
        // later.
        Glide.with(this).load(Integer.valueOf(R.drawable.img_mid_tab)).into(middleTabImage);
    }

    private void initMenuTexts() {
        for (int i = 0; i < menuTextIds.length; i++) {
            ((TextView) findViewById(menuTextIds[i])).setText(TAB_TITLES[i]);
        }
    }

    /**
     * Pages are added in tab order; only MainPagerAdapter reads this list to serve pages.
     */
    private void initFragments() {
        fragments.add(MarketStockNewFragment.newInstance());
        fragments.add(MyStockTabFragment.newInstance());
        fragments.add(HotStockKitFragment.newInstance(middleTabUrl));
        fragments.add(TradeNewTabFragment.newInstance());
        fragments.add(MyNewTabFragment.newInstance());
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager = (NoTransViewPager) findViewById(R.id.groupLayout);
        // A limit of 5 covers the 4 other pages, so none of them is destroyed when switching tabs
        // and each fragment keeps its state.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        // Each page change calls selectTab again for the same position; the pager is already on
        // that page, so no further event fires. This listener is the only place currentFragment is
        // set.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MainActivity.this.selectTab(position);
                MainActivity.this.currentFragment = (BaseFragment) MainActivity.this.fragments.get(position);
            }
        });
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        // Forwards connectivity changes only to the visible tab's fragment, and only once that
        // fragment is attached; before the first tab is chosen currentTab is NO_TAB and nothing is
        // forwarded.
        if (fragments != null && currentTab > NO_TAB && currentTab < fragments.size()) {
            BaseFragment selectedFragment = fragments.get(currentTab);
            if (selectedFragment.isAdded()) {
                selectedFragment.onNetworkStateChanged(isConnected);
            }
        }
    }

    private void registerNetReceiver() {
        // The null check stops a second registration; unregisterNetReceiver sets the field back to
        // null so it can be registered again.
        if (netReceiver == null) {
            netReceiver = new NetChangeReceiver(this);
            registerReceiver(netReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; the menu and URL handlers
        // read getIntent only from onCreate.
        setIntent(intent);
    }

    private void handleMenuIntent() {
        Intent intent = getIntent();
        // A missing extra gives NO_TAB, which selectTab turns into the market tab; PushManager is
        // called only when the extra was present.
        int menuIndex = intent.getIntExtra("menuIndex", NO_TAB);
        selectTab(menuIndex);
        if (menuIndex != NO_TAB) {
            PushManager.pushOnHome(intent, this);
        }
    }

    public void selectTab(int index) {
        // Indices outside 0 to 4 fall back to the market tab, e.g. selectTab(-1) shows page 0 and
        // sets currentTab to 0, while onTabChanged still receives the original index, which it
        // does not use.
        if (index < 0 || index > 4) {
            setPagerItem(TAB_MARKET);
            updateMenuIcons(TAB_MARKET);
        } else {
            setPagerItem(index);
            updateMenuIcons(index);
        }
        onTabChanged(index);
    }

    private void onTabChanged(int position) {
        applyStatusBarSkin();
    }

    private void applyStatusBarSkin() {
        // SKIN_MODE 1 selects the night status bar; any other value gets the day style.
        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.applyNightStyle(this);
        } else {
            StatusBarUtil.applyDayStyle(this);
        }
    }

    private void handleUrlIntent() {
        Intent intent = getIntent();
        String urlType = intent.getStringExtra("urlType");
        // The extra picks a target type; each branch first moves to the tab that hosts the target
        // (none for news and HTML5) and then opens the page with "id" and the "params" list.
        if (!ListUtil.isEmpty(urlType)) {
            String id = intent.getStringExtra("id");
            try {
                // Read before any branch; a missing "params" extra leaves params null, which only
                // the branches that read it can be affected by.
                ParamsList paramsList = (ParamsList) intent.getSerializableExtra("params");
                List<String> params = paramsList != null ? paramsList.getParams() : null;
                if (BrowserUrlTypeEnum.BBS.getValue().equals(urlType)) {
                    selectTab(TAB_USER);
                    openBbsPost(id);
                } else if (BrowserUrlTypeEnum.USER.getValue().equals(urlType)) {
                    selectTab(TAB_USER);
                    openUserProfile(id);
                } else if (BrowserUrlTypeEnum.STOCK.getValue().equals(urlType)) {
                    selectTab(TAB_MARKET);
                    // Params are read from index 1 up; index 0 is not used by any branch. A list
                    // that is null or too short throws, and the catch below prints it after the
                    // tab switch has already happened.
                    openStockDetail(id, params.get(1), params.get(2), params.get(3));
                } else if (BrowserUrlTypeEnum.STOCK_CONCEPT.getValue().equals(urlType)) {
                    selectTab(TAB_MARKET);
                    openStockConcept(id, params.get(1));
                } else if (BrowserUrlTypeEnum.STOCK_BLOCK.getValue().equals(urlType)) {
                    selectTab(TAB_MARKET);
                    openStockBlock(id, params.get(1));
                } else if (BrowserUrlTypeEnum.NEWS.getValue().equals(urlType)) {
                    openNewsDetail(id, params.get(1), params.get(2));
                } else if (BrowserUrlTypeEnum.HTML5.getValue().equals(urlType)) {
                    openHtml5Page(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateMenuIcons(int position) {
        // Recorded before the loop so the keyboard, network and back-key code see the new tab even
        // if repainting fails partway.
        currentTab = position;
        int i = 0;
        while (i < menuIconIds.length) {
            ImageView menuIcon = (ImageView) findViewById(menuIconIds[i]);
            TextView menuText = (TextView) findViewById(menuTextIds[i]);
            // The selected slot gets its pressed icon, an analytics event and the selected text
            // color; all other slots get their normal icon and color, so each call repaints all
            // five.
            if (i == position) {
                // Analytics fires on every selection, including picking the tab that is already
                // shown.
                if (i == 0) {
                    AnalyticsTracker.onEvent(this, "market");
                    menuIcon.setImageResource(MyApplication.SKIN_MODE == 0 ? R.drawable.menu_quote_p : R.drawable.menu_quote_p_night);
                } else if (i == 1) {
                    AnalyticsTracker.onEvent(this, "myStock");
                    menuIcon.setImageResource((MyApplication.SKIN_MODE == 0 || MyApplication.SKIN_MODE == 1) ? R.drawable.menu_zixuan_p : R.drawable.menu_zixuan_p);
                } else if (i == 2) {
                    AnalyticsTracker.onEvent(this, "pickStock");
                    menuIcon.setImageResource(MyApplication.SKIN_MODE == 0 ? R.drawable.menu_pick_p : R.drawable.menu_pick_p_night);
                } else if (i == 3) {
                    AnalyticsTracker.onEvent(this, "tran");
                    menuIcon.setImageResource(MyApplication.SKIN_MODE == 0 ? R.drawable.menu_bbs_p : R.drawable.menu_bbs_p_night);
                } else if (i == 4) {
                    AnalyticsTracker.onEvent(this, "user");
                    menuIcon.setImageResource(MyApplication.SKIN_MODE == 0 ? R.drawable.menu_user_p : R.drawable.menu_user_p_night);
                }
                menuText.setTextColor(ContextCompat.getColor(this, R.color.color_menu_text_selected));
            } else {
                if (i == 0) {
                    menuIcon.setImageResource(MyApplication.SKIN_MODE == 0 ? R.drawable.menu_quote_n : R.drawable.menu_quote_n_night);
                } else if (i == 1) {
                    menuIcon.setImageResource((MyApplication.SKIN_MODE == 0 || MyApplication.SKIN_MODE == 1) ? R.drawable.menu_zixuan_n : R.drawable.menu_zixuan_n);
                } else if (i == 2) {
                    menuIcon.setImageResource((MyApplication.SKIN_MODE == 0 || MyApplication.SKIN_MODE == 1) ? R.drawable.menu_pick_n : R.drawable.menu_pick_n);
                } else if (i == 3) {
                    menuIcon.setImageResource(MyApplication.SKIN_MODE == 0 ? R.drawable.menu_bbs_n : R.drawable.menu_bbs_n_night);
                } else if (i == 4) {
                    menuIcon.setImageResource(MyApplication.SKIN_MODE == 0 ? R.drawable.menu_user_n : R.drawable.menu_user_n_night);
                }
                menuText.setTextColor(ContextCompat.getColor(this, R.color.color_menu_text));
            }
            i++;
        }
    }

    private void setPagerItem(int position) {
        this.viewPager.setCurrentItem(position, false);
    }

    /**
     * GONE hides the badge and also frees its layout space.
     */
    public void hideBadge(TextView tView) {
        tView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the "MAIN_TAB" subscription made in onCreate so tab-switch posts no longer reach
        // this destroyed activity.
        RxBus.getDefault().unregister(this);
        unregisterNetReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The visible fragment gets the back key first; if it reports it handled the key,
            // nothing else happens.
            if ((currentFragment instanceof BackKeyHandler) && ((BackKeyHandler) currentFragment).handleBackKey()) {
                return true;
            }
            // 2秒内再次按返回键才退出
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastTool.showToast("再按一次返回键退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                SessionHolder.session = null;
                finish();
            }
            // The back key is always consumed here, so the base class never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openBbsPost(String id) {
        AccountManager.openTopic(120, id, 1, 0);
    }

    private void openUserProfile(String uid) {
        AccountManager.openUserHome(50, uid, "", true);
    }

    private void openStockDetail(String code, String name, String abr, String market) {
        AccountManager.openStock(MarketTypeResolver.getStockType(market), code, name, abr, market);
    }

    private void openStockConcept(String code, String name) {
        AccountManager.openConcept(code, name);
    }

    private void openStockBlock(String code, String name) {
        AccountManager.openBlock(code, name);
    }

    private void openNewsDetail(String type, String newsId, String title) {
        // A news type of "2" is passed on as 17; any other type must be a decimal string, e.g. "5"
        // gives 5, or parseInt throws.
        if ("2".equals(type)) {
            type = "17";
        }
        AccountManager.openNews(newsId, title, Integer.parseInt(type), "", title, "");
    }

    private void openHtml5Page(String key) {
        // The single-argument decode uses the platform default charset and turns percent-escapes
        // back into characters, e.g. "%2F" into "/".
        AccountManager.openWebPage(URLDecoder.decode(key));
    }

    private void setKeyboardListener(boolean isAdd) {
        // Does nothing before initViews has set rootView.
        if (rootView != null) {
            if (isAdd) {
                // Added in onResume and removed in onPause with the same listener object, so
                // repeated resumes never stack listeners.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            } else {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    }

    // 软键盘弹出时隐藏底部菜单
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Compares screen height with the visible window height; a gap of 300 px or more is
            // taken as the keyboard being open. Example: 1920 px screen and 1100 px visible gives
            // 820, so the bottom menu hides.
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            if (Math.abs(getResources().getDisplayMetrics().heightPixels - (r.bottom - r.top)) >= 300) {
                middleTabImage.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            } else {
                middleTabImage.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        setKeyboardListener(false);
        // Pairs with the register call in onResume; unregistering while not registered would
        // throw.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery shows the guide even if the event was posted before this screen registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMarketGuideEvent(MarketGuideEvent event) {
        guideImage.setVisibility(View.VISIBLE);
        guideImage.setImageResource(R.drawable.market_guide_niugu);
        guideImage.setOnClickListener(view -> hideGuide(view));
        // Records that the market guide has been shown under the key "guide_market".
        SharedPreferencesManager.saveInt(this, "guide_market", 1);
        // Removing the sticky event stops the guide from reappearing on the next onResume
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void hideGuide(View view) {
        guideImage.setVisibility(View.GONE);
    }

    public void selectMarketTab() {
        selectTab(TAB_MARKET);
    }

    public void selectTradeTab() {
        selectTab(TAB_TRADE);
    }

    private void initUpdateView() {
        updateLayout = (RelativeLayout) findViewById(R.id.updateSoftLayout);
        // The update panel starts hidden and is shown only by showUpdate.
        updateLayout.setVisibility(View.GONE);
        versionText = (TextView) findViewById(R.id.updateVersion);
        titleText = (TextView) findViewById(R.id.updateTitle);
        sizeText = (TextView) findViewById(R.id.packageSize);
        contentText = (TextView) findViewById(R.id.updateContent);
        cancelButton = (RelativeLayout) findViewById(R.id.cancelBtn);
        // The cancel button only hides the panel; showUpdate hides the button itself for forced
        // updates.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLayout.setVisibility(View.GONE);
            }
        });
        // 检查更新,结果交给showUpdate处理
        UpdateChecker.check(this::showUpdate);
    }

    private void showUpdate(UpdateSoftData data) {
        Logger.debug(Thread.currentThread().getName() + data.toString());
        // Prompts only when the server version is newer than PushTokenHolder.version. Upgrade
        // status 1 shows nothing, 3 is forced (no cancel button), and any other value shows the
        // panel with cancel.
        if (VersionComparator.isNewer(PushTokenHolder.version, data.getVersion())) {
            if (1 != data.getUpgradestatus()) {
                String url = data.getOuterCustomContent();
                String md5 = data.getDataStr();
                String version = data.getVersion();
                String filesize = data.getFilesize();
                String title = data.getTitle();
                String summary = data.getSummary();
                boolean forceUpdate = 3 == data.getUpgradestatus();
                if (forceUpdate) {
                    cancelButton.setVisibility(View.GONE);
                }
                // Hands the download URL and the checksum taken from getDataStr to UpdateChecker
                // before the panel is shown.
                UpdateChecker.prepare(this, url, md5);
                versionText.setText(version);
                titleText.setText(title);
                sizeText.setText(filesize);
                contentText.setText(summary);
                updateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void subscribeShareImg() {
        // The disposable joins mDisposables with the other requests made by this screen.
        mDisposables.add(
                HttpRequester.request(
                        799,
                        null,
                        ShareEcodeImgUrl.class,
                        MainActivity::cacheShareImg,
                        MainActivity::onShareImgError
                )
        );
    }

    /**
     * A null reply leaves the previously cached value on the application in place.
     */
    private static void cacheShareImg(ShareEcodeImgUrl shareEcodeImgUrl) {
        if (shareEcodeImgUrl != null) {
            MyApplication.getInstance().shareEcodeImgUrl = shareEcodeImgUrl;
        }
    }

    private static void onShareImgError(Throwable throwable) {
    }

    private void subscribeMainTab() {
        mDisposables.add(
                HttpRequester.request(
                        819,
                        null,
                        MainTabImgData.class,
                        this::showMainTab,
                        MainActivity::onMainTabError
                )
        );
    }

    private static void onMainTabError(Throwable throwable) {
    }

    private void showMainTab(MainTabImgData data) {
        if (data != null) {
            // Loads the server icon into the middle tab, with the built-in image as placeholder;
            // the third menu label is replaced by the server text, overriding TAB_TITLES[2].
            ListUtil.loadImage(data.getData().getIconimgurl(), middleTabImage, R.drawable.img_mid_tab);
            TextView menu3Text = findViewById(R.id.menu3Text);
            menu3Text.setText(data.getData().getText());
        }
    }

    private void subscribeAgreement() {
        // Sent with a single "type" parameter of 1.
        List pairs = new ArrayList<>();
        pairs.add(new KeyValueData("type", 1));
        mDisposables.add(
                HttpRequester.request(
                        807,
                        pairs,
                        AgreementData.class,
                        this::showAgreement,
                        MainActivity::onAgreementError
                )
        );
    }

    private static void onAgreementError(Throwable throwable) {
    }

    /**
     * The dialog opens only when the server agreement version differs from the id saved under
     * "PRIVATE_AGREEMENT_ID"; with no saved id any version differs, so it opens. agreementShown is
     * set for any non-null reply, shown or not.
     */
    private void showAgreement(AgreementData data) {
        if (data != null) {
            AgreementData.Agreement agreement = data.getAgreement();
            String latestAgreementId = SharedPreferencesManager.getString(MainActivity.this, "PRIVATE_AGREEMENT_ID");
            agreementShown = true;
            if (!agreement.getVersion().equals(latestAgreementId)) {
                AgreementDialogFragment dialog = AgreementDialogFragment.newInstance(agreement.getVersion(), agreement.getTitle(), agreement.getContent());
                // This activity becomes the dialog's AgreementListener.
                dialog.setListener(MainActivity.this);
                dialog.show(MainActivity.this);
                // The event is posted right after show, without waiting for the user's answer.
                EventBus.getDefault().post(new AgreementAcceptedEvent(null));
            }
        }
    }

    @Override
    public void showBullBaoDialog() {
        // The flag is cleared before showing, so each time it is set the dialog appears at most
        // once.
        if (bullBaoPending) {
            bullBaoPending = false;
            BullBaoMainDialog.Companion.newInstance(BullBaoMainDialog.Companion.getMainType(), "", new BullBaoResponse())
                    .show(getSupportFragmentManager(), "dialog");
        }
    }

    public void requestEntrance() {
        List pairs = new ArrayList<>();
        // The current login token and an empty innercode are sent; the reply goes to showEntrance
        // without the default error handling.
        pairs.add(new KeyValueData("userToken", UserManager.getUserToken()));
        pairs.add(new KeyValueData("innercode", ""));
        mDisposables.add(
                HttpRequester.requestNoErrorHandler(
                        519,
                        pairs,
                        EntranceData.class,
                        this::showEntrance
                )
        );
    }

    private void showEntrance(EntranceData data) {
        // A null reply or null DK info leaves dkBuyEnabled and the last broadcast state unchanged.
        if (data != null && data.getDkInfo() != null) {
            // Status 2 turns the DK entry on and posts "1" on "DK_BUY_STATE"; any other status
            // turns it off and posts "0".
            if (data.getDkInfo().getStatus() == 2) {
                RxBus.getDefault().post("DK_BUY_STATE", "1");
                dkBuyEnabled = true;
            } else {
                RxBus.getDefault().post("DK_BUY_STATE", "0");
                dkBuyEnabled = false;
            }
        }
    }

    /**
     * Serves pages straight from the activity's fragment list; the list is not copied, so page N
     * is always fragments.get(N).
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> pageFragments;

        public MainPagerAdapter(FragmentManager fm, @NonNull List<BaseFragment> pages) {
            super(fm);
            pageFragments = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return this.pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return this.pageFragments.size();
        }
    }

    /**
     * Routes bottom-menu taps to tabs and hides the tapped slot's badge; slot five has no badge
     * handling.
     */
    private class MenuClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // While the update panel is visible every menu tap is ignored, so a forced update,
            // with no cancel button, keeps the user from switching tabs through the menu.
            if (!updateLayout.isShown()) {
                int id = v.getId();
                if (id == R.id.menu1Layout) {
                    // The badge is tagged with its slot number before being hidden.
                    newMsgText1.setTag(Integer.valueOf(1));
                    hideBadge(newMsgText1);
                    selectTab(TAB_MARKET);
                } else if (id == R.id.menu2Layout) {
                    newMsgText2.setTag(Integer.valueOf(2));
                    hideBadge(newMsgText2);
                    selectTab(TAB_MY_STOCK);
                } else if (id == R.id.menu3Layout) {
                    newMsgText3.setTag(Integer.valueOf(3));
                    hideBadge(newMsgText3);
                    // DK已开通且已登录时走单独入口
                    if (dkBuyEnabled && UserManager.isLogin()) {
                        AccountManager.openDk();
                    } else {
                        // After selectTab the page listener has updated currentFragment if the
                        // page changed, so the reload below reaches the hot-stock fragment.
                        selectTab(TAB_PICK);
                        // 刷新热股锦囊页面
                        if (currentFragment != null && currentFragment instanceof HotStockKitFragment) {
                            ((HotStockKitFragment) currentFragment).loadUrl(middleTabUrl);
                        }
                    }
                } else if (id == R.id.menu4Layout) {
                    newMsgText4.setTag(Integer.valueOf(4));
                    hideBadge(newMsgText4);
                    selectTab(TAB_TRADE);
                } else if (id == R.id.menu5Layout) {
                    selectTab(TAB_USER);
                    // The user-center router runs after the tab switch, so it sees the user tab
                    // already selected.
                    UserCenterRouter.onTabClick(MainActivity.this);
                }
            }
        }
    }
}
