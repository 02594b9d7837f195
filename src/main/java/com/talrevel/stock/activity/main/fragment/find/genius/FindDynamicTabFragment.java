package com.talrevel.stock.activity.main.fragment.find.genius;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrevel.stock.R;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;

/**
 * 热门动态, the first tab of the news page (MarketNewsFragment): a list of hot posts, or the empty
 * state when there are none. Its rows and their request come with issue 7; until then the list is
 * empty.
 */
public class FindDynamicTabFragment extends BaseLazyLoadFragment {
    private RecyclerView recyclerView;
    private View emptyView;

    public static FindDynamicTabFragment newInstance() {
        Bundle args = new Bundle();
        FindDynamicTabFragment fragment = new FindDynamicTabFragment();
        fragment.setArguments(args);
        // Like the other news tabs, the page loads when it is first seen.
        fragment.setLazyLoad(true);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_dynamic_tab;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.findDynamicList);
        emptyView = view.findViewById(R.id.findDynamicEmpty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        showList();
    }

    private void showList() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
