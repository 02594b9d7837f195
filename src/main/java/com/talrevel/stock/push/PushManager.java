package com.talrevel.stock.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.data.entity.PushTypeEnum;

/**
 * Push messages: reads a message's JSON, classifies it, and brings a tapped notification to the
 * home screen (MainActivity), which shows the message.
 */
public class PushManager {

    /** Extra that carries the NotificationMessage, as CustomNotificationManager puts it. */
    public static final String EXTRA_MESSAGE = "notificationMessage";

    /** The home tabs a tapped notification opens: 交易 for trade messages, else 我的 (the user's messages). */
    private static final int TRADE_TAB = 3;
    private static final int MESSAGE_TAB = 4;

    /**
     * The JSON inside a push payload: some pushes arrive as a quoted, escaped JSON string, which
     * is unwrapped here.
     */
    public static String specialStr(String content) {
        String text = content.trim();
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        return text;
    }

    /** Fills message from the JSON object (keys named as its fields). */
    public static void parseJson(String json, NotificationMessage message) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(NotificationMessage.class, (InstanceCreator<NotificationMessage>) type -> message)
                .create();
        gson.fromJson(json, NotificationMessage.class);
    }

    /**
     * True when the sender's one-to-one talk page is open, so no notification is needed. The app
     * has no such page, so this is always false.
     */
    public static boolean isOnTalkPage(String userId) {
        return false;
    }

    /** "1" marks a message that stays as a notification while the app is open. */
    public static boolean isPop(String pop) {
        return "1".equals(pop);
    }

    /** Notices (match news) set no unread badge of their own. */
    public static boolean isNotice(String type) {
        return PushTypeEnum.PUSH_MATCH.getValue().equals(type);
    }

    /** A tapped notification: opens the home screen on the tab of the message's type, with the message. */
    public static void clickNotification(NotificationMessage message, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("menuIndex", PushTypeEnum.PUSH_TRADE.getValue().equals(message.getType()) ? TRADE_TAB : MESSAGE_TAB);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    /** On the home screen, after the tab is chosen: shows the pushed message the intent carries. */
    public static void pushOnHome(Intent intent, Activity activity) {
        NotificationMessage message = (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null) {
            return;
        }
        intent.removeExtra(EXTRA_MESSAGE);
        new AlertDialog.Builder(activity)
                .setTitle(message.getTitle())
                .setMessage(message.getContent())
                .setPositiveButton(R.string.tools_confirm, null)
                .show();
    }
}
