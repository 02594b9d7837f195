package com.talrevel.stock.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bramevan.library.BaseApplication;
import com.google.gson.Gson;
import com.talrevel.stock.chatroom.storage.AccountStorage;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserManager;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NimLoginServiceTest {

    private Application app;
    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        BaseApplication.initAsLib(app); // NetworkUtil reads the network state through it
        ChatRoomManager.init(app);
        UserManager.saveUserData(new Gson().fromJson("{\"userId\":\"42\",\"userToken\":\"user-token-42\"}",
                UserData.class), app);
        backend = BackendServer.start(BackendServer.settingPort());
        Map<String, String> imUser = new HashMap<>();
        imUser.put("userId", "im-42");
        imUser.put("token", "im-token-42");
        backend.put("imUsers", Collections.singletonMap("user-token-42", imUser));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void fetchesTheImTokenLogsInAndSavesTheAccount() {
        NimLoginService service = startService();

        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertEquals("im-42", AccountStorage.getAccount());
        assertEquals("im-token-42", AccountStorage.getToken());
        assertEquals("im-42", ChatRoomSession.getAccount());
        assertTrue(ChatRoomManager.isAutoLoginAvailable());
        assertEquals("nim_login", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void aStoredAccountStopsTheServiceWithoutLoggingIn() {
        AccountStorage.saveAccount("im-7");
        AccountStorage.saveToken("im-token-7");

        NimLoginService service = startService();

        assertTrue(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("im-7", AccountStorage.getAccount());
        assertFalse(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "nim_login".equals(i.getAction())));
    }

    private NimLoginService startService() {
        Intent intent = new Intent(app, NimLoginService.class).putExtra("bool", false);
        return Robolectric.buildService(NimLoginService.class, intent).create().startCommand(0, 1).get();
    }

    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("not done within 5 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
