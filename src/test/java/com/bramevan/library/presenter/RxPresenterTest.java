/*
 * Tests RxPresenter with a String as its view. A request is registered under an int id with an
 * observable factory and delivery callbacks. start(id) subscribes to it. Results wait until a view
 * is attached, and an error reaches the view wrapped as ResponeThrowable. A requestLatest result
 * is replayed to a newly attached view. cancel stops delivery. save and create carry the started
 * ids into a new presenter, so a request registered there again restarts by itself.
 */
package com.bramevan.library.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.bramevan.library.network.exception.ResponeThrowable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxPresenterTest {
    /**
     * JUnit makes a new test instance per method, so each test gets a new presenter and an empty
     * delivered list.
     */
    private final RxPresenter<String> presenter = new RxPresenter<>();
    private final List<String> delivered = new ArrayList<>();

    @Test
    public void requestResultWaitsForTheViewAndReachesIt() {
        presenter.request(1, () -> Observable.just("quote"), (view, value) -> delivered.add(view + ":" + value));
        presenter.start(1);
        // The request was started with no view attached, so its value is held rather than dropped.
        assertTrue(delivered.isEmpty());

        presenter.attachView("screen");
        assertEquals("[screen:quote]", delivered.toString());
    }

    @Test
    public void errorsReachTheViewAsResponeThrowable() {
        IOException failure = new IOException("offline");
        presenter.attachView("screen");
        // The error callback records whether the original IOException is the cause, and the
        // wrapper's class name.
        presenter.request(1, () -> Observable.<String>error(failure), (view, value) -> delivered.add(value),
                (view, e) -> delivered.add(view + ":" + (e.getCause() == failure) + ":" + e.getClass().getSimpleName()));
        presenter.start(1);

        assertEquals("[screen:true:ResponeThrowable]", delivered.toString());
    }

    @Test
    public void latestResultIsDeliveredAgainAfterReattach() {
        // null is passed as the error callback, since this source never fails.
        presenter.requestLatest(2, () -> Observable.just("a", "b"), (view, value) -> delivered.add(view + value), null);
        presenter.attachView("x");
        presenter.start(2);
        presenter.detachView();
        presenter.attachView("y");

        // x receives both values as they come. After the reattach, y receives only the latest one,
        // b.
        assertEquals("[xa, xb, yb]", delivered.toString());
    }

    @Test
    public void cancelledRequestDeliversNothingMore() {
        PublishSubject<String> source = PublishSubject.create();
        presenter.attachView("screen");
        presenter.request(3, () -> source, (view, value) -> delivered.add(value));
        presenter.start(3);
        source.onNext("first");
        // Cancelled between the two emissions, so second must never be delivered.
        presenter.cancel(3);
        source.onNext("second");

        assertEquals("[first]", delivered.toString());
    }

    @Test
    public void requestStillWantedRestartsAfterStateRestore() {
        PublishSubject<String> source = PublishSubject.create();
        presenter.request(4, () -> source, (view, value) -> delivered.add(value));
        presenter.start(4);
        Bundle state = new Bundle();
        // Saved while request 4 is started and its source is still open.
        presenter.save(state);

        RxPresenter<String> restored = new RxPresenter<>();
        restored.create(state);
        restored.attachView("screen");
        // start is never called on restored. Registering id 4 again is what restarts it, from the
        // new factory, so again is delivered rather than anything from the old source.
        restored.request(4, () -> Observable.just("again"), (view, value) -> delivered.add(value));

        assertEquals("[again]", delivered.toString());
    }
}
