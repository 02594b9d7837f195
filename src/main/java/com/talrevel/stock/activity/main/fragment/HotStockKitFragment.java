/*
 * Hosts a single web page inside a lazily loaded tab. newInstance stores the url in the arguments,
 * and onLazyLoad pads the status bar and puts a BasicVasWebFragment for that url into the content
 * container. loadUrl forwards later urls to that web fragment. A skin-change subscriber switches
 * the status bar styling according to MyApplication.SKIN_MODE.
 */
package com.talrevel.stock.activity.main.fragment;

import android.os.Bundle;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.BasicVasWebFragment;
import com.talrevel.stock.event.SkinChangeEvent;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.util.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotStockKitFragment extends BaseLazyLoadFragment {

	private BasicVasWebFragment webFragment;

	/**
	 * The url goes into the arguments Bundle under the key "url" so it survives fragment
	 * re-creation, and onLazyLoad reads it back under the same key.
	 */
	public static HotStockKitFragment newInstance(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		HotStockKitFragment fragment = new HotStockKitFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onLazyLoad() {
		super.onLazyLoad();
		StatusBarUtil.fitStatusBarInsert(rootView.findViewById(R.id.statusBarInsert), baseActivity);
		webFragment = BasicVasWebFragment.newInstance(-1, getArguments().getString("url"), "");
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.fragmentContent, webFragment)
				.commitAllowingStateLoss();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_hotstockkit_tab;
	}

	@Override
	public void onRequestResult(int requestId, String json, String jsonObject) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Urls passed before onLazyLoad has run are dropped, because webFragment is still null then
	 * and nothing queues them.
	 */
	public void loadUrl(String url) {
		if (webFragment != null) {
			webFragment.loadUrlDelayed(url);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN, priority = 500)
	public void onSkinChange(SkinChangeEvent event) {
		// A value of 1 selects night styling, and any other value, including 0, falls through to
		// day styling.
		if (MyApplication.SKIN_MODE == 1) {
			StatusBarUtil.applyNightMode(baseActivity);
		} else {
			StatusBarUtil.applyDayMode(baseActivity);
		}
	}
}
