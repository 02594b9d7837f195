/*
 * Shows ETF lists as tabs, with one pager page for each list type returned by the server. initData
 * binds the views, shows the loading state and starts one request. On success, bindData builds a
 * fragment and a tab title for each entry in the title list, then sets a new pager adapter and
 * links the tab strip to the pager. The fragments and titles lists are shared with
 * EtfPagerAdapter, which reads them for its page count, titles and pages.
 */
package com.hz.hkus.quotes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.talrevel.stock.R;
import com.hz.hkus.api.ApiClient;
import com.hz.hkus.api.RxTransformers;
import com.hz.hkus.base.BaseActivity;
import com.hz.hkus.entity.HKETFBean;
import com.hz.hkus.quotes.fragment.HkEtfFragment;
import com.teldavan.library.ui.ToastUtil;
import com.bramevan.library.network.exception.BaseObserver;
import com.bramevan.library.network.exception.ResponeThrowable;

import java.util.ArrayList;
import java.util.List;

public class HotHKETFActivity extends BaseActivity {

    ImageView titleBackImage;
    TextView titleText;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    private List<Fragment> fragments;
    private List<String> titles;

    public static void start(Context context) {
        Intent intent = new Intent(context, HotHKETFActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hk_etf;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBackImage = (ImageView) findViewById(R.id.titleBackImg);
        titleText = (TextView) findViewById(R.id.titleName);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tbl_uk_etf);
        viewPager = (ViewPager) findViewById(R.id.vp_hk_etf);
        titleText.setText("");
        // Keeps up to five pages on each side of the current one alive, so swiping between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);
        titleBackImage.setOnClickListener(this::onBackClick);

        initStateLayout(viewPager);
        showLoading();
        loadData();
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void loadData() {

        // Requests the list with fixed arguments and a size of 20. applySchedulers sets the
        // threads on which the result is delivered to the observer below.
        ApiClient.getMarketService().getHkEtfList(0, 0, 0, 20).compose(RxTransformers.applySchedulers())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object data) {
                        bindData((HKETFBean) data);
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        showEmpty();
                        ToastUtil.showToast("");
                    }

                    public void bindData(HKETFBean data) {
                        // Content is shown before the null check, so a null result leaves the
                        // content state on screen with no pages.
                        showContent();
                        if (data == null)
                            return;
                        List<HKETFBean.TitlelistBean> titlelist = data.getTitlelist();
                        // Both lists are created on first use and then appended to inside one
                        // loop, so fragments and titles stay the same length and index i of each
                        // belongs to the same entry. For example, a title list of three entries
                        // yields three fragments, each made from its entry's list type, and three
                        // tab titles.
                        if (titlelist != null) {
                            if (fragments == null) {
                                fragments = new ArrayList<>();
                            }
                            if (titles == null) {
                                titles = new ArrayList<>();
                            }
                            for (int i = 0; i < titlelist.size(); i++) {
                                HKETFBean.TitlelistBean item = titlelist.get(i);
                                fragments.add(HkEtfFragment.newInstance(item.getListtype()));
                                titles.add(item.getListname());
                            }

                        } else {
                            ToastUtil.showToast("");
                        }

                        // The adapter is set even when the title list is null. If no lists were
                        // ever built, getCount then reports 0 pages.
                        viewPager.setAdapter(new EtfPagerAdapter(getSupportFragmentManager()));
                        tabLayout.setViewPager(viewPager);
                    }
                });
    }

    private class EtfPagerAdapter extends FragmentPagerAdapter {

        public EtfPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // no pages when the response carried no title list
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on titles having an entry at every index that fragments has, which bindData
            // keeps by adding to both lists in the same loop.
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
