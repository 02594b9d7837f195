/*
 * Hosts a chat room's row of tabs and the swipeable pages under them, and passes data from the
 * host screen to the page fragments that can take it. setTabs builds a TabDynPagerAdapter over the
 * given tabs, hands the room listener and this fragment to pages that accept them, then links the
 * pager to the TabLayout using custom text views. Pager callbacks drive three things: per-frame
 * text size and colour blending while swiping, adapter and style updates once scrolling is idle,
 * and a room-selected callback when the new page's bundle carries a room. The public relay methods
 * loop over the adapter's pages and act on those of a matching fragment type.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.view.ScrollControlViewPager;
import com.talrevel.stock.tool.DensityUtil;
import com.talrevel.stock.chatroom.RoomTabListener;

import java.util.List;

public class ChatTabsFragment extends TFragment implements ViewPager.OnPageChangeListener, RoomTabListener<RoomListener>, VideoFragment.VideoListener {

    @BindView(R.id.viewPager)
    ScrollControlViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.chat_header_divider)
    ImageView mChatHeaderDivider;
    @BindView(R.id.tabContent)
    FrameLayout tabContent;
    /**
     * Set in onCreateView and released in onDestroyView; ButterKnife clears the bound view fields
     * on unbind, so views must not be touched after that.
     */
    Unbinder unbinder;

    private TabDynPagerAdapter adapter;
    private RoomListener listener;
    /**
     * Last scroll state the pager reported; it starts at 0, which equals SCROLL_STATE_IDLE, so the
     * first dispatch is not held back.
     */
    private int scrollState;
    /**
     * Created on the first swipe and reused only to sample yellow-to-white colours; it is never
     * started.
     */
    private ValueAnimator colorAnimator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_tabs_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Must run before setTabs, because setTabs copies the listener into the page fragments only
     * once.
     */
    @Override
    public void setListener(RoomListener l) {
        this.listener = l;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Does nothing before setTabs; otherwise refreshes every live tab page.
     */
    public void refreshLiveTabs() {
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            RoomTabFragment f = (RoomTabFragment) adapter.getFragment(i);
            if (f instanceof LiveTabFragment) {
                ((LiveTabFragment) f).refresh();
            }
        }
    }

    /**
     * True only when the pager's current page is a LiveTabFragment that reports itself active;
     * false before setTabs or when there are no pages.
     */
    public boolean isCurrentLiveTabActive() {
        if (adapter == null) return false;
        if (adapter.getCount() == 0) return false;
        int currentItem = viewPager.getCurrentItem();
        RoomTabFragment f = (RoomTabFragment) adapter.getFragment(currentItem);
        if (f instanceof LiveTabFragment) {
            LiveTabFragment lf = (LiveTabFragment) f;
            return lf.isActive();
        } else
            return false;
    }

    /**
     * Smoothly scrolls to the first StocksFragment page; nothing happens if there is none, if the
     * fragment is detaching, or if setTabs has not run.
     */
    public void moveToQuantity() {
        if (!isAdded()) return;

        if (adapter == null) return;

        for (int i = 0; i < adapter.getCount(); i++) {
            RoomTabFragment f = (RoomTabFragment) adapter.getFragment(i);
            if (f instanceof StocksFragment) {
                viewPager.setCurrentItem(i, true);
                return;
            }
        }
    }

    /**
     * Same search as moveToQuantity, but for the first CourseNoBuyFragment page.
     */
    public void moveToCourseNoBuy(){
        if (!isAdded()) return;

        if (adapter == null) return;

        for (int i = 0; i < adapter.getCount(); i++) {
            RoomTabFragment f = (RoomTabFragment) adapter.getFragment(i);
            if (f instanceof CourseNoBuyFragment) {
                viewPager.setCurrentItem(i, true);
                return;
            }
        }

    }

    /**
     * Fires on every frame of a swipe, so text sizes and colours follow the finger between the two
     * neighbouring tabs.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        adapter.onPageScrolled(position);
        updateTabTextSizes(position, positionOffset);
    }

    /**
     * Adapter and tab-style updates go through dispatchPageSelected, which waits for idle, but the
     * room callback below fires at once on any selection, even while the pager is still settling.
     */
    @Override
    public void onPageSelected(int i) {
        dispatchPageSelected(i);

        Bundle bundle = adapter.getTab(i).getBundle();
        if (bundle == null) {
            return;
        }
        if (!bundle.containsKey("roomEntity")) {
            return;
        }
        // Only pages whose bundle holds a roomEntity entry report a room; all others leave the
        // method early.
        LiveRoomEntity2.Room room = (LiveRoomEntity2.Room) bundle.getSerializable("roomEntity");

        listener.onRoomSelected(room);
    }

    /**
     * Re-dispatches the current page on each state change; the call made once the state is idle is
     * the one that passes the check in dispatchPageSelected.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        scrollState = i;
        dispatchPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Keeps adapter notification and style resets from running during a drag or settle;
     * onPageScrollStateChanged repeats the call once the pager goes idle.
     */
    private void dispatchPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            adapter.onPageSelected(position);
            refreshTabStyles();
        }
    }

    /**
     * Blends the two tabs on either side of a swipe. As the offset rises, the tab at position
     * shrinks from 16 to 14 and fades from yellow to white, and the other tab does the reverse. At
     * offset 0.25, the left tab is 14 + 0.75 * 2 = 15.5 and the right is 14 + 0.25 * 2 = 14.5.
     */
    private void updateTabTextSizes(int position, float offset) {
        // Offset 0 means the pager rests on a page; refreshTabStyles sets the look in that case.
        if (offset == 0) {
            return;
        }

        // When swiping back, position is one below the current item, so the current item stays the
        // right-hand tab: dragging back from tab 3 gives position 2 and i 3.
        int i = viewPager.getCurrentItem();
        // when the scroll starts at the current tab, the other tab is the next one
        if (position == i) {
            i = position + 1;
        }

        // Past the last page there is no neighbour to blend with.
        if (i >= adapter.getCount()) return;

        float minSize = 14;
        float maxSize = 14;
        minSize += (1 - offset) * 2;
        maxSize += offset * 2;

        TextView left = (TextView)  mTabLayout.getTabAt(position).getCustomView();
        TextView right = (TextView) mTabLayout.getTabAt(i).getCustomView();

        // Colour blending runs only on API 22 and up, where ValueAnimator.setCurrentFraction
        // exists; older devices get size changes only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (colorAnimator == null) {
                colorAnimator = ValueAnimator.ofArgb(
                        getResources().getColor(R.color.chat_yellow),
                        getResources().getColor(R.color.white)
                );
            }
            // The one animator is sampled twice: fraction offset gives the fading tab's colour and
            // fraction 1 - offset gives the brightening tab's colour.
            colorAnimator.setCurrentFraction(offset);
            int animatedValue = (int) colorAnimator.getAnimatedValue();
            colorAnimator.setCurrentFraction(1 - offset);
            int animatedValue2 = (int) colorAnimator.getAnimatedValue();
            left.setTextColor(animatedValue);
            right.setTextColor(animatedValue2);
        }
        left.setTextSize(minSize);
        right.setTextSize(maxSize);
    }

    /**
     * Sets the resting look once idle: the selected tab is 16 bold yellow and the rest are 14
     * normal white, matching the ends of the swipe blend.
     */
    private void refreshTabStyles() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            // 设置选中的tab样式
            TextView tab = (TextView) mTabLayout.getTabAt(i).getCustomView();
            if (mTabLayout.getTabAt(i).isSelected()) {
                tab.setTextSize(16);
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab.setTextColor(getResources().getColor(R.color.chat_yellow));
            } else {
                tab.setTextSize(14);
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Widens each tab's parent LinearLayout to the text width plus 45dp, so the tab still fits
     * when its text grows to the selected size.
     */
    private void adjustTabWidths() {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView tabText = (TextView) mTabLayout.getTabAt(i).getCustomView();

            // 适配文字尺寸增加，tab宽度不变的问题
            int width = tabText.getWidth();
            // Before the first layout getWidth returns 0, so the text is measured with unspecified
            // specs to get its natural width.
            if(width == 0){
                tabText.measure(0,0);
                width = tabText.getMeasuredWidth();
            }
            LinearLayout tab = (LinearLayout) tabText.getParent();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tab.getLayoutParams();
            if (i < mTabLayout.getTabCount() + 1) {
                layoutParams.width = width + DensityUtil.dp2px(getContext(), 45.0F);
            } else {
                layoutParams.width = width;
            }
            tab.setLayoutParams(layoutParams);

            tab.invalidate();
        }
    }

    public void setTabs(List<RoomTab> tabs, int showIndex) {
        // 正在退出
        if (!isAdded()) return;
        // 不重复初始化
        if (adapter != null && viewPager.getAdapter() == adapter) return;

        // Page fragments are read from the adapter right after it is built, so the listener wiring
        // below reaches the fragments it holds.
        adapter = new TabDynPagerAdapter(getChildFragmentManager(), getActivity(), viewPager, tabs);

        for (int i = 0; i < adapter.getCount(); i++) {
            RoomTabFragment f = (RoomTabFragment) adapter.getFragment(i);
            // Pages that accept a RoomTabListener get the room listener; video pages report clicks
            // back to onVideoClicked.
            if (f != null) {
                if (f instanceof RoomTabListener) {
                    ((RoomTabListener) f).setListener(listener);
                }
                if (f instanceof VideoFragment) {
                    ((VideoFragment) f).setListener(this);
                }
            }
        }

        viewPager.setOffscreenPageLimit(adapter.getOffscreenPageLimit());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.min_space_width));

        // setupWithViewPager creates one tab per adapter page, so custom views are set after it,
        // and tab widths are then taken from those views.
        mTabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(adapter.getTabView(i));
        }
        adjustTabWidths();

        // The pager already shows page 0, so selecting it would not fire onPageSelected; calling
        // it directly still runs the style update and the room callback. Any other index selects
        // its tab, which moves the pager and fires the callbacks.
        if (showIndex == 0) {
            onPageSelected(showIndex);
        } else {
            mTabLayout.getTabAt(showIndex).select();
        }
    }

    /**
     * Passes the list to every video page; it is ignored before setTabs.
     */
    public void setVideoList(List<VideoEntity> result) {
        if (adapter == null) return;

        for (int i = 0; i < adapter.getCount(); i++) {
            RoomTabFragment f = (RoomTabFragment) adapter.getFragment(i);
            if (f instanceof VideoFragment) {
                ((VideoFragment) f).setVideoList(result);
            }
        }
    }

    /**
     * Passes a video page's click to the room listener when one is set.
     */
    @Override
    public void onVideoClicked(int id) {
        if (listener != null)
            listener.onVideoSelected(id);
    }

    /**
     * Forwards the message, with its target host id, to every live tab page.
     */
    public void addMessage(String targetHostId, MessageWrap impMessages) {
        for (int i = 0; i < adapter.getCount(); i++) {
            RoomTabFragment f = (RoomTabFragment) adapter.getFragment(i);
            if (f instanceof LiveTabFragment) {
                LiveTabFragment lf = (LiveTabFragment) f;
                lf.addMessage(targetHostId, impMessages);
            }
        }
    }

    /**
     * Forwards a batch of messages and the nextListExist flag to every live tab page.
     */
    public void updateMessages(String targetHostId, boolean nextListExist, List<MessageWrap> newMessages) {
        for (int i = 0; i < adapter.getCount(); i++) {
            RoomTabFragment f = (RoomTabFragment) adapter.getFragment(i);
            if (f instanceof LiveTabFragment) {
                LiveTabFragment lf = (LiveTabFragment) f;
                lf.updateMessages(targetHostId, nextListExist, newMessages);
            }
        }
    }

    /**
     * Forwards a room's alive state, keyed by id, to every live tab page.
     */
    public void setRoomState(String id, boolean alive) {
        for (int i = 0; i < adapter.getCount(); i++) {
            RoomTabFragment f = (RoomTabFragment) adapter.getFragment(i);
            if (f instanceof LiveTabFragment) {
                LiveTabFragment lf = (LiveTabFragment) f;
                lf.setRoomState(id, alive);
            }
        }
    }

    /**
     * Uses black_20 for tabContent's background when dimmed and black_85 otherwise.
     */
    public void setBackgroundDimmed(boolean dimmed) {
        if (dimmed) {
            tabContent.setBackgroundColor(getResources().getColor(R.color.black_20));
        } else {
            tabContent.setBackgroundColor(getResources().getColor(R.color.black_85));
        }
    }
}
