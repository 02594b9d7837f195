/*
 * Builds and posts the app's push notifications on one default channel, and cancels them by id.
 * getInstance creates the single instance and the channel on its first call and keeps that first
 * context for all later builds. Both show methods build the same notification and differ only in
 * how the small icon is found. Each reads the notification settings to pick sound, vibration and
 * lights, and wraps the message in a broadcast to NotificationClickReceiver so a tap is handled
 * there. The pending intent's request code comes from getNotificationId.
 */
package com.talrevel.stock.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.NotificationSettings;
import com.talrevel.stock.data.manager.PushTokenHolder;

public class CustomNotificationManager {

    /**
     * Set once, from the first caller; a context passed on later getInstance calls is ignored.
     */
    private static Context context;
    private static CustomNotificationManager instance;

    public synchronized static CustomNotificationManager getInstance(
            Context paramContext) {
        if (instance == null) {
            instance = new CustomNotificationManager();
            context = paramContext;
            // From Android 8.0 on, a notification is shown only on a channel that exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                MyApplication.instance.getNotificationManager().createNotificationChannel(new NotificationChannel(
                        "ngw_push_default", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        return instance;
    }

    public void showNotification(int notifyId, String title,
                                 String content, NotificationMessage message, int source) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "ngw_push_default");
        // 设置通知到达时状态栏bar的显示文字,为空时部分设备显示"您有新短信"
        builder.setTicker(content);
        // 设置手机状态栏中的图标，必须被设置，否则无法正常显示
        builder.setSmallIcon(R.drawable.status_icon);
        // 设置展开后的标题
        builder.setContentTitle(title);
        // 设置展开后的内容
        builder.setContentText(content);
        // 设置展开后的Icon
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.logo);
        builder.setLargeIcon(icon);

        builder.setAutoCancel(true);

        // Runs before the soundEnabled and vibrateEnabled flags are read below.
        NotificationSettings.load(context);

        // 定制振动或声音提醒
        int defaults = 0;
        // Lights come with either flag: sound alone gives sound and lights, vibration alone gives
        // vibration and lights, both give all three, and neither leaves defaults at 0.
        if (NotificationSettings.soundEnabled) {
            defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        }
        if (NotificationSettings.vibrateEnabled) {
            defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);

        // 构造用于处理通知的Intent,创建广播
        Intent intent = new Intent(MyApplication.instance, NotificationClickReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The source is stamped on the message before the type check, so it is set even when no
        // notification follows.
        message.setSource(source);
        // 类型8和9不显示通知
        if (message.getType().equals("8") || message.getType().equals("9")) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("notificationMessage", message);
        intent.putExtras(bundle);

        NotificationManager manager = MyApplication.instance.getNotificationManager();

        // Messages of the same type share a request code, and FLAG_UPDATE_CURRENT replaces the
        // extras of the existing pending intent. Every shown notification of that type therefore
        // delivers the latest message when tapped. Example: type "3" uses request code 3.
        PendingIntent pend = PendingIntent.getBroadcast(
                context,
                getNotificationId(message.getType()),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pend);

        // 显示通知
        manager.notify(notifyId, builder.build());
    }

    public void showSmallIconNotification(int notifyId, String title,
                                          String content, NotificationMessage message, int source) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, "ngw_push_default");
        // 设置通知到达时状态栏bar的显示文字,为空时部分设备显示"您有新短信"
        builder.setTicker(content);
        // 设置手机状态栏中的图标，必须被设置，否则无法正常显示
        int smallIconId = context.getResources().getIdentifier(context.getResources().getResourceEntryName(R.drawable.status_icon), "drawable", PushTokenHolder.packageName);
        // The small icon is looked up by the status_icon entry name in the package named by
        // PushTokenHolder.packageName, so that package must hold a drawable of that name.
        builder.setSmallIcon(smallIconId);
        // 设置展开后的标题
        builder.setContentTitle(title);
        // 设置展开后的内容
        builder.setContentText(content);
        // 设置展开后的Icon
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.logo);
        builder.setLargeIcon(icon);

        builder.setAutoCancel(true);

        NotificationSettings.load(context);

        // 定制振动或声音提醒
        int defaults = 0;
        if (NotificationSettings.soundEnabled) {
            defaults |= Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
        }
        if (NotificationSettings.vibrateEnabled) {
            defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
        }
        builder.setDefaults(defaults);

        // 构造用于处理通知的Intent,创建广播
        Intent intent = new Intent(MyApplication.instance, NotificationClickReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        message.setSource(source);
        // 类型8和9不显示通知
        if (message.getType().equals("8") || message.getType().equals("9")) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("notificationMessage", message);
        intent.putExtras(bundle);

        NotificationManager manager = MyApplication.instance.getNotificationManager();

        PendingIntent pend = PendingIntent.getBroadcast(
                context,
                getNotificationId(message.getType()),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pend);

        // 显示通知
        manager.notify(notifyId, builder.build());
    }

    public void cancelNotification(int notifyId) {
        NotificationManager manager = MyApplication.instance.getNotificationManager();
        manager.cancel(notifyId);
    }

    public int getNotificationId(String type) {
        // An empty or null type maps to 999; anything else must be a number, or parseInt throws
        // NumberFormatException.
        if (type == null || type.equals(""))
            return 999;
        return Integer.parseInt(type);
    }

    public void clearMessageTypeNotification() {
        // Ids 1 to 9 match the notifications posted for message types 1 to 9 when the notify id
        // comes from getNotificationId, as the Huawei push receiver does.
        cancelNotification(1);
        cancelNotification(2);
        cancelNotification(3);
        cancelNotification(4);
        cancelNotification(5);
        cancelNotification(6);
        cancelNotification(7);
        cancelNotification(8);
        cancelNotification(9);
    }

}
