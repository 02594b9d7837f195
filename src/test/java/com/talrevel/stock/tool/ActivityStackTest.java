package com.talrevel.stock.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    public static class Home extends Activity {
    }

    public static class Detail extends Activity {
    }

    public static class Form extends Activity {
    }

    private final ActivityStack stack = ActivityStack.getInstance();

    private <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).create().get();
        stack.add(activity);
        return activity;
    }

    @After
    public void clear() {
        stack.finishAll();
    }

    @Test
    public void popToFinishesTheActivitiesAboveTheNewestOfThatClass() {
        Home home = open(Home.class);
        Detail detail = open(Detail.class);
        Form form = open(Form.class);

        stack.popTo(Home.class);

        assertSame(home, stack.getTop());
        assertEquals(1, ActivityStack.getActivityCount());
        assertTrue(detail.isFinishing());
        assertTrue(form.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void popToAClassNotOpenLeavesTheStackAlone() {
        open(Home.class);
        Detail detail = open(Detail.class);

        stack.popTo(Form.class);

        assertSame(detail, stack.getTop());
        assertEquals(2, ActivityStack.getActivityCount());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void finishClosesEveryActivityOfThatClass() {
        Detail first = open(Detail.class);
        Home home = open(Home.class);
        Detail second = open(Detail.class);

        stack.finish(Detail.class);

        assertTrue(first.isFinishing() && second.isFinishing());
        assertFalse(stack.contains(Detail.class));
        assertSame(home, stack.getTop());
    }
}
