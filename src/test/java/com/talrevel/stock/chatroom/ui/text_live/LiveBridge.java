package com.talrevel.stock.chatroom.ui.text_live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The live rooms as the web tab (热股锦囊) opens them: the app starts, the tab is tapped, and the
 * page calls its JS interface "android" (Robolectric's WebView runs no JavaScript, so the call is
 * made on the interface object as the WebView makes it). Also the chat-room messages the NIM
 * stand-in delivers.
 */
class LiveBridge {

    /** Starts the app on the web tab and makes the page's call; returns the screen it starts. */
    static Intent call(String name, Object... args) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("PRIVATE_AGREEMENT_ID", "1").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu3Layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object page = shadowOf((WebView) main.findViewById(R.id.webView)).getJavascriptInterface("android");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request the main screen makes at start
        }
        for (Method method : page.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length
                    && method.isAnnotationPresent(JavascriptInterface.class)) {
                method.invoke(page, args);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("the page cannot call " + name);
    }

    static <T> Class<T> target(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screen;
    }

    static ChatRoomMessage message(MsgTypeEnum type, String chatRoomId, String nick, String content,
                                   Map<String, Object> extension) {
        return new ChatRoomMessage() {
            public MsgTypeEnum getMsgType() {
                return type;
            }

            public Map<String, Object> getRemoteExtension() {
                return extension;
            }

            public String getSessionId() {
                return chatRoomId;
            }

            public String getContent() {
                return content;
            }

            public String getFromNick() {
                return nick;
            }
        };
    }

    static ChatRoomMessage liveEnded(String chatRoomId) {
        return message(MsgTypeEnum.tip, chatRoomId, "", "", Collections.singletonMap("livestate", "1"));
    }
}
