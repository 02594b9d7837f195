package com.zhxh.xlibkit.rxbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {
    private final RxBus bus = RxBus.getDefault();
    private final List<String> received = new ArrayList<>();
    private final RxBus.Callback<String> callback = new RxBus.Callback<String>() {
        @Override
        public void onEvent(String s) {
            received.add(s);
        }
    };

    @After
    public void tearDown() {
        bus.unregister(this);
    }

    @Test
    public void postReachesTheSubscribersOfItsTagAndType() {
        bus.subscribe(this, "MOBILE_LOGIN", callback);
        bus.post("MOBILE_LOGIN", "ok");
        bus.post("OTHER_TAG", "not mine");
        bus.post("MOBILE_LOGIN", 25); // not a String
        assertEquals("[ok]", received.toString());
    }

    @Test
    public void postFromAnotherThreadArrivesOnTheMainThread() throws InterruptedException {
        List<Boolean> onMain = new ArrayList<>();
        bus.subscribe(this, "DK_BUY_STATE", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        Thread poster = new Thread(() -> bus.post("DK_BUY_STATE", "1"));
        poster.start();
        poster.join();
        assertEquals(0, onMain.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true]", onMain.toString());
    }

    @Test
    public void stickyEventReachesLaterStickySubscribersUntilRemoved() {
        bus.postSticky("DK_FROM_STOCKDETAIL", "detail");
        bus.subscribeSticky(this, "DK_FROM_STOCKDETAIL", callback);
        assertEquals("[detail]", received.toString());

        bus.removeStickyEvent("DK_FROM_STOCKDETAIL", String.class);
        bus.subscribeSticky(this, "DK_FROM_STOCKDETAIL", callback);
        assertEquals("[detail]", received.toString());
    }

    @Test
    public void unregisterStopsDelivery() {
        bus.subscribe(this, "CLOSE_QUANT_GUIDE", callback);
        bus.unregister(this);
        bus.post("CLOSE_QUANT_GUIDE", "closed");
        assertEquals(0, received.size());
    }
}
