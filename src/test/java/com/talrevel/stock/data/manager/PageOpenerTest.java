package com.talrevel.stock.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The managers open this app's pages by class, with their request context under "initRequest", and
 * the other modules' pages by ARouter path, with the arguments as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PageOpenerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AccountManager.topActivity = null;
        AccountManager.context = app;
        // On a device ARouter finds its own service routes (the interceptor service) by scanning the
        // APK; a JVM test cannot, so it registers that group and runs ARouter's after-init step.
        ARouter.openDebug();
        ARouter.init(app);
        ARouter.getInstance().addRouteGroup(new com.alibaba.android.arouter.routes.ARouter$$Group$$arouter());
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    @After
    public void tearDown() {
        AccountManager.context = null;
    }

    @Test
    public void openWebPageStartsWebActivityWithTheUrl() {
        AccountManager.openWebPage("https://h5.stocks.example/page.html");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        ActivityRequestContext request = (ActivityRequestContext) intent.getSerializableExtra("initRequest");
        assertEquals("https://h5.stocks.example/page.html", request.getUrl());
        // started from the application, so in a new task
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openUserHomeNavigatesToItsPathWithTheArguments() {
        // the user module's page, as its route would register it
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put("/user/home",
                RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/user/home", "user", -1, Integer.MIN_VALUE)));

        AccountManager.openUserDetail(50, "1024", "牛人", true);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(50, intent.getIntExtra("requestId", 0));
        assertEquals("1024", intent.getStringExtra("userId"));
        assertEquals("牛人", intent.getStringExtra("userName"));
        assertTrue(intent.getBooleanExtra("boo", false));
    }
}
