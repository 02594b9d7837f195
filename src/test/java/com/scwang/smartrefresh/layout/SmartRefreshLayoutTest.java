package com.scwang.smartrefresh.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartRefreshLayoutTest {
    private final SmartRefreshLayout layout = new SmartRefreshLayout(RuntimeEnvironment.getApplication());
    private final List<String> calls = new ArrayList<>();
    private final OnRefreshLoadMoreListener listener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            calls.add("refresh");
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            calls.add("loadMore");
        }
    };

    @Test
    public void autoRefreshCallsTheListenerOnceUntilFinished() {
        layout.setOnRefreshListener(listener);
        assertTrue(layout.autoRefresh());
        assertTrue(layout.isRefreshing());
        assertFalse(layout.autoRefresh());
        assertEquals("[refresh]", calls.toString());

        layout.finishRefresh();
        assertFalse(layout.isRefreshing());
        layout.setEnableRefresh(false);
        assertFalse(layout.autoRefresh());
        assertEquals("[refresh]", calls.toString());
    }

    @Test
    public void pullingTheContentStartsRefreshAndLoadMore() {
        View content = new View(layout.getContext());
        layout.addView(content);
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 800);
        assertEquals(800, content.getHeight());
        layout.setOnRefreshLoadMoreListener(listener);

        drag(100, 600);
        assertTrue(layout.isRefreshing());
        layout.finishRefresh(true);
        drag(600, 100);
        assertTrue(layout.isLoading());
        layout.finishLoadMore();
        layout.setNoMoreData(true);
        drag(600, 100);
        assertFalse(layout.isLoading());
        assertEquals("[refresh, loadMore]", calls.toString());
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 16, actions[i], 200, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
