/*
 * Shows a profile tab as a refreshable list: a header holds the user's avatar, name, slogan and
 * banner, and the rows are menu entries from a server response. initViews builds the header first,
 * then the list that carries it, then the listeners, and finally fills the screen from a cached
 * copy of the response. A network request with id 405 replaces that data on load, on refresh, on
 * login and logout events, and when the tab becomes visible holding no data or only cached data. A
 * response is parsed into myTabData, saved to the cache only when it parses, and shown through
 * bindMenuData. A menu click tags the menu by its type and then hands it to ShareActionHelper.
 */
package com.talrevel.stock.activity.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talrevel.stock.GeniusActivity;
import com.talrevel.stock.NetworkUnAvailableActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.SettingsActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MyTabData;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.manager.ShareActionHelper;
import com.talrevel.stock.data.resolver.impl.JsonResolver;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.MyTabActivityCache;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.fragment.trade.TradeStateEvent;
import com.talrevel.stock.fragment.trade.UserLogOutEvent;
import com.talrevel.stock.event.SkinChangeEvent;
import com.talrevel.stock.util.MiniProgramLauncher;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.Logger;
import com.talrevel.stock.tool.glide.GlideCircleTransform;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类 名： 我的（新）
 */
public class MyNewTabFragment extends BaseLazyLoadRecyclerListFragment implements View.OnClickListener {

    /**
     * Passed together with id 405 both when the cache is read and when it is saved, so the two
     * calls must keep using the same value.
     */
    private static final String TAG = "MyNewTabFragment";
    /**
     * Inflated with no parent and attached to the list through addHeaderView, so the header views
     * live in the list rather than in rootView.
     */
    private View headerView; // 头部控件

    private View userNameLayout; // 用户名称布局

    ImageView bannerImage; // Banner控件
    @BindView(R.id.bottomAdLayout)
    FrameLayout bottomAdLayout; // 底部广告布局
    @BindView(R.id.closeBottomAdImage)
    ImageView closeBottomAdImage; // 关闭底部广告图标
    /**
     * Held so that hideBottomAd can cancel the endlessly repeating shake.
     */
    Animation shakeAnimation; // 抖动动画

    private ImageView userImage; // 用户图标

    private TextView userNameText; // 用户名称
    private TextView sloganText; // 宣传标语

    private MenuAdapter menuAdapter; // 菜单适配器
    /**
     * An empty list given to the adapter at setup; bindMenuData later replaces the adapter's list
     * with the server's menu list and does not fill this one.
     */
    private List<MyTabData.Menu> menuList = new ArrayList<>(); // 菜单列表

    /**
     * Null until a cached or network response parses; a later failed parse sets it back to null.
     */
    private MyTabData myTabData; // 用户页面数据
    @BindView(R.id.network_unavailable_bar)
    LinearLayout networkUnavailableBar; // 网络不可用提示栏

    private ImageView menuIcon1; // 菜单图标1
    private ImageView menuIcon2; // 菜单图标2
    private ImageView menuIcon3; // 菜单图标3
    private ImageView menuIcon4; // 菜单图标4
    private View largerIconDivider; // 大图标分隔线

    /** 是否来自缓存 */
    private boolean dataFromCache = false;

    /**
     * 获取实例
     */
    public static MyNewTabFragment newInstance() {
        Bundle args = new Bundle();
        MyNewTabFragment fragment = new MyNewTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // Order matters: the header views must exist before setupRecyclerView adds headerView and
        // before setupClickListeners uses userNameLayout and userImage, and menuAdapter must exist
        // before loadCachedTabData binds the rows.
        super.initViews();

        // 初始化头部视图
        initHeaderViews();

        // 设置状态栏
        setupStatusBar();

        // 初始化RecyclerView
        setupRecyclerView();

        // 设置点击事件
        setupClickListeners();

        // 注册EventBus
        registerEventBus();

        // 加载缓存数据
        loadCachedTabData();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // After the base class handles the refresh, this always goes to the network, and
        // onRequestSuccess then calls refreshComplete.
        super.onRefresh();
        requestMyTabData();
    }

    /**
     * 加载缓存的标签数据
     */
    private void loadCachedTabData() {
        // If no entry exists, nothing changes. If the entry's JSON fails to parse, myTabData
        // becomes null and nothing is bound. Otherwise dataFromCache is set, so the next time the
        // tab becomes visible a network request replaces this data.
        MyTabActivityCache dataHolder = DaoUtil.getMyTabActivityInstance(getContext()).getMyTabCache(405, TAG);
        if (dataHolder != null) {
            myTabData = JsonResolver.parse(dataHolder.getData(), MyTabData.class);
            if (myTabData != null) {
                dataFromCache = true;
                bindMenuData();
            }
        }
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setBackgroundColor(ContextCompat.getColor(baseActivity,  R.color.C9_skin));

        menuAdapter = new MenuAdapter(getContext());
        // The adapter gets a non-null empty list before any data arrives, so it can be bound at
        // once.
        menuAdapter.setDataList(menuList);
        // menuAdapter is wrapped so that a header can be added. The wrapper is what the list gets,
        // while row changes are still signalled on menuAdapter.
        recyclerAdapter = new LRecyclerViewAdapter(menuAdapter);
        setRefreshEnabled(true);

        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request sends no paging parameter, so load-more is off and only pull-to-refresh
        // fetches new data.
        recyclerView.setLoadMoreEnabled(false);
        recyclerAdapter.addHeaderView(headerView);

        // 设置底部广告点击事件
        bottomAdLayout.setOnClickListener(this::onBottomAdClick);
        closeBottomAdImage.setOnClickListener(this::hideBottomAd);
        // 启动抖动动画
        startBottomAdShake(bottomAdLayout);
    }

    /**
     * 底部广告点击事件
     */
    private void onBottomAdClick(View view) {
        // Opens a mini program by a fixed id string; the banner click uses the same launcher with
        // a different id.
        MiniProgramLauncher.Companion.launchMiniProgram(getActivity(), "110");
    }

    /**
     * 隐藏底部广告
     */
    private void hideBottomAd(View view) {
        // The looping animation is cancelled and cleared before the view is hidden, so it does not
        // keep repeating on a view that is gone.
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * 启动底部广告抖动动画
     */
    private void startBottomAdShake(View view) {
        // Loads shake_horizontal, then overrides its timing. CycleInterpolator(2) gives two full
        // back-and-forth swings in each 2000 ms run, about one per second, and an INFINITE repeat
        // count restarts the run without end.
        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_horizontal);
        CycleInterpolator interpolator = new CycleInterpolator(2);
        shakeAnimation.setInterpolator(interpolator);
        shakeAnimation.setDuration(2000);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(shakeAnimation);
    }

    /**
     * 初始化头部视图
     */
    private void initHeaderViews() {
        // Every lookup below must come after this inflation, because all of the looked-up views
        // belong to the header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_my_tab_new2, null);
        userNameLayout = headerView.findViewById(R.id.userNameLayout);
        userImage = headerView.findViewById(R.id.user_img);
        userNameText = headerView.findViewById(R.id.userName);
        sloganText = headerView.findViewById(R.id.slogan);
        bannerImage = headerView.findViewById(R.id.iv_banner);
        menuIcon1 = headerView.findViewById(R.id.img1);
        menuIcon2 = headerView.findViewById(R.id.img2);
        menuIcon3 = headerView.findViewById(R.id.img3);
        menuIcon4 = headerView.findViewById(R.id.img4);
        largerIconDivider = headerView.findViewById(R.id.largerIconDivider);
    }

    /**
     * 设置状态栏
     */
    private void setupStatusBar() {
        // The inset view is looked up in rootView, so it must belong to the fragment's own layout
        // and not to the header.
        StatusBarUtil.fitStatusBar(rootView.findViewById(R.id.statusBarInsert), getContext());
    }

    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        // The fragment handles all three of these clicks itself; onClick tells them apart by view
        // id.
        networkUnavailableBar.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        userImage.setOnClickListener(this);
    }

    /**
     * 更新网络栏
     */
    @Override
    public void updateNetworkBar(boolean isForced) {
        // After the base class's update, the bar is shown when no network is available and hidden
        // otherwise.
        super.updateNetworkBar(isForced);
        if (!NetworkUtil.isNetworkAvailable()) {
            networkUnavailableBar.setVisibility(View.VISIBLE);
        } else {
            networkUnavailableBar.setVisibility(View.GONE);
        }
    }

    /**
     * 用户可见性改变
     */
    @Override
    public void onUserVisible(boolean visible) {
        // When the tab becomes visible, it sends a request if it has no data or only cached data.
        // When it is hidden, it reloads the cache only if it holds nothing. Example: the first
        // show after a cache load finds dataFromCache true and sends a request; a parsed reply
        // sets it to false, so later shows send nothing.
        super.onUserVisible(visible);
        if (visible) {
            networkUnavailableBar.setVisibility(NetworkUtil.isNetworkAvailable() ? View.GONE : View.VISIBLE);
            if (myTabData == null || dataFromCache) {
                requestMyTabData();
            }
        } else {
            networkUnavailableBar.setVisibility(NetworkUtil.isNetworkAvailable() ? View.GONE : View.VISIBLE);
            if (myTabData == null) {
                loadCachedTabData();
            }
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void onLoadData() {
        // Called by the base class to load data; it sends the same request as a refresh.
        requestMyTabData();
    }

    /**
     * 准备数据
     */
    @Override
    protected void onPrepareData() {
    }

    /**
     * 列表项点击事件
     */
    @Override
    protected void onItemClick(int position) {
        // position indexes straight into the adapter's current list, which after a bind is
        // myTabData's menu list.
        MyTabData.Menu menu = menuAdapter.getDataList().get(position);
        handleMenuAction(menu.getType(), menu);
    }

    /**
     * 请求我的标签数据
     */
    @Override
    public void requestMyTabData() {
        // Each request carries only the user token, under the key usertoken. Id 405 is what
        // onRequestSuccess checks to recognise the reply.
        super.requestMyTabData();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(405);
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserManager.getUserToken()));
        requestContext.setKeyValueDatas(list);
        sendRequest(requestContext);
    }

    /**
     * 请求成功
     * @param requestId 请求ID
     * @param data 请求结果
     */
    @Override
    public void onRequestSuccess(int requestId, String data, String header) {
        // refreshComplete runs for every reply, whatever its id, so the refresh state ends even
        // for replies to other requests.
        refreshComplete();
        if (requestId == 405) {
            // A parse failure leaves myTabData null, keeps the old cache and the old display, and
            // leaves dataFromCache unchanged. Only data that parsed is saved, so loadCachedTabData
            // always reads a string that parsed once.
            myTabData = JsonResolver.parse(data, MyTabData.class);
            if (myTabData != null) {
                DaoUtil.getMyTabActivityInstance().saveMyTabCache(405, TAG, data);
                dataFromCache = false;
                bindMenuData();
            }
        }
    }

    /**
     * 绑定菜单数据
     */
    private void bindMenuData() {
        // The header needs only myTabData, but the rows also need a non-null menu list, so a
        // response without one keeps the previous rows.
        if (myTabData != null) {
            bindUserInfo();
        }
        if (myTabData != null && myTabData.getMenuList() != null) {
            menuAdapter.setDataList(myTabData.getMenuList());
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定用户信息
     */
    private void bindUserInfo() {
        // The divider is shown on every bind. Logged out: the avatar is the default profile image
        // cut into a circle, the name row asks the user to log in, and the slogan is the server's
        // not-login tip when it is present and non-empty, else a built-in prompt.
        largerIconDivider.setVisibility(View.VISIBLE);
        if (!UserManager.isLogin()) {
            Glide.with(this)
                    .load(R.drawable.profile_head)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                    .into(userImage);
            userNameText.setText("立即登录/注册");
            sloganText.setText(myTabData.getStaticString() != null &&
                    !TextUtils.isEmpty(myTabData.getStaticString().getNotLoginTip()) ?
                    myTabData.getStaticString().getNotLoginTip() : "点击登录 享受更多精彩信息");
        } else {
            // Logged in: the server's logo URL is loaded with profile_head as the default resource
            // and is also stored through UserManager; the name and slogan come from userInfo.
            ListUtil.loadImage(myTabData.getUserInfo().getUserLogoUrl(), userImage, R.drawable.profile_head);
            UserManager.saveUserLogo(myTabData.getUserInfo().getUserLogoUrl(), getContext());
            userNameText.setText(myTabData.getUserInfo().getUserName());
            sloganText.setText(myTabData.getUserInfo().getSlogan());
        }
        // Runs on every bind, so the banner size is recomputed each time.
        setupBanner();
    }

    /**
     * 设置横幅
     */
    private void setupBanner() {
        // Width is the full screen width and height is width divided by 3.9. A 1080 px screen
        // gives 1080 / 3.9 = 276.9, cut to 276 px by the int cast.
        ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
        params.width = com.bigkoo.convenientbanner.utils.ScreenUtil.getScreenWidth(getActivity());
        params.height = (int) (params.width / 3.9F);
        bannerImage.setOnClickListener(this::onBannerClick);
    }

    /**
     * 横幅点击事件
     */
    private void onBannerClick(View view) {
        MiniProgramLauncher.Companion.launchMiniProgram(getActivity(), "108");
    }

    /**
     * 注册EventBus
     */
    private void registerEventBus() {
        // Registered from initViews; the matching unregister is in onDetach.
        EventBus.getDefault().register(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // The network bar opens the no-network screen. A tap on the avatar or the name only runs
        // the login check through needLogin, and nothing else happens in this method whatever the
        // check returns.
        switch (view.getId()) {
            case R.id.network_unavailable_bar:
                baseActivity.moveNextActivity(NetworkUnAvailableActivity.class, new ActivityRequestContext());
                break;
            case R.id.userNameLayout:
            case R.id.user_img:
                if (UserManager.needLogin(getActivity(), 1)) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理菜单动作
     * @param type 菜单类型
     * @param menu 菜单项
     */
    private void handleMenuAction(int type, MyTabData.Menu menu) {
        // Several types only tag the menu with an event name before the shared handler, and types
        // 14 and 4 refresh the rows. Type 4 is the only case that stops early, when needLogin
        // returns true. handleMenuClick therefore runs for every other click, including types 9
        // and 10 when their data is missing.
        switch (type) {
            case 2:
                menu.setEvent("my_match");
                break;
            case 14:
                menuAdapter.notifyDataSetChanged();
                break;
            case 4:
                if (UserManager.needLogin(getActivity(), 1)) {
                    return;
                } else {
                    menuAdapter.notifyDataSetChanged();
                }
                break;
            case 5:
                menu.setEvent("my_discuss");
                break;
            case 6:
                menu.setEvent("my_collection");
                break;
            case 9:
                if (myTabData != null && myTabData.getShareInfo() != null) {
                    // Passes the share title, description and link to SettingsActivity through the
                    // request context.
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setTitle(myTabData.getShareInfo().getTitle());
                    requestContext.setContent(myTabData.getShareInfo().getDesc());
                    requestContext.setUrl(myTabData.getShareInfo().getValue());
                    baseActivity.moveNextActivity(SettingsActivity.class, requestContext);
                }
                break;
            case 10:
                if (myTabData != null) {
                    ShareActionHelper.share(baseActivity, myTabData.getShareInfo());
                }
                break;
            case 15:
                baseActivity.moveNextActivity(GeniusActivity.class, new ActivityRequestContext());
                break;
            default:
                break;
        }
        ShareActionHelper.handleMenuClick(baseActivity, menu);
    }

    /**
     * 绑定用户退出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogOut(UserLogOutEvent event) {
        // Sticky subscriber: if the event was posted as sticky, it is still delivered when this
        // fragment registers later, so a logout that happened before this tab was set up still
        // triggers a reload.
        requestMyTabData();
    }

    /**
     * 绑定登陆后事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(TradeStateEvent event) {
        // Any TradeStateEvent reloads the data, so bindUserInfo checks the login state again once
        // the reply arrives.
        requestMyTabData();
    }

    /**
     * 换肤事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 500)
    public void onSkinChange(SkinChangeEvent event) {
        // Only logs the new skin. Priority 500 puts this subscriber ahead of default-priority
        // subscribers to the same event.
        Logger.d("SkinChangeEvent", "mytab " + event.getSkin());
    }

    /**
     * 生命周期回调
     */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.zhxh.xlibkit.rxbus.RxBus.getDefault().unregister(this);
    }

    /**
     * 获取布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.user_tab_new_layout;
    }

    /**
     * 菜单适配器
     */
    private class MenuAdapter extends RecyclerListBaseAdapter<MyTabData.Menu> {

        private LayoutInflater inflater;

        /**
         * 构造函数
         * @param context 上下文
         */
        public MenuAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        /**
         * 创建ViewHolder
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false lets the item's XML layout params apply,
            // while the RecyclerView attaches the view itself.
            return new MenuViewHolder(inflater.inflate(R.layout.item_my_tab, parent, false));
        }

        /**
         * 绑定ViewHolder
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((MenuViewHolder) holder, position);
        }

        /**
         * 绑定列表项
         * @param holder ViewHolder
         * @param position 位置
         */
        private void bindItem(MenuViewHolder holder, int position) {
            // A null or empty list returns without binding, so the reused view keeps whatever it
            // showed before.
            if (mDataList == null || mDataList.size() <= 0) {
                return;
            }

            MyTabData.Menu menu = mDataList.get(position);
            ListUtil.loadImage(menu.getIconUrl(), holder.iconImage, R.drawable.home_my_market);
            holder.titleText.setText(menu.getTitle());

            // Visibility is set in both branches because holders are reused: a row without a
            // description must hide a view that an earlier row made visible.
            if (TextUtils.isEmpty(menu.getDesc())) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText(menu.getDesc());
            }
        }

        /**
         * 绑定列表项视图
         * @param holder ViewHolder
         * @param view 视图
         */
        private void bindItemViews(MenuViewHolder holder, View view) {
            holder.iconImage = view.findViewById(R.id.myIcon);
            holder.titleText = view.findViewById(R.id.myText);
            holder.badgeText = view.findViewById(R.id.newMessage);
            holder.descText = view.findViewById(R.id.desc);
            holder.itemLayout = view.findViewById(R.id.myItemLayout);
            holder.topDivider = view.findViewById(R.id.topDivider);
            holder.bottomDivider = view.findViewById(R.id.bottomDivider);
        }

        /**
         * 菜单ViewHolder
         */
        class MenuViewHolder extends RecyclerView.ViewHolder {

            ImageView iconImage;
            TextView badgeText;
            TextView titleText;
            LinearLayout itemLayout;
            TextView descText;
            View topDivider;
            View bottomDivider;

            /**
             * 构造函数
             * @param itemView 列表项视图
             */
            public MenuViewHolder(View itemView) {
                super(itemView);
                // Child views are found once, when the holder is created, rather than on every
                // bind.
                bindItemViews(this, itemView);
            }
        }
    }
}
