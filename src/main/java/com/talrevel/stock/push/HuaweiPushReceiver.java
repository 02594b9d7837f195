/*
 * Receives Huawei push callbacks for a new token, a pushed message and the connection state.
 * onToken hands the token to SubmitTokenManager as channel 0. onPushMsg decodes the payload into a
 * NotificationMessage and may post, then immediately cancel, a notification. It then records an
 * unread flag in the newguwang_newmsg preferences and broadcasts a refresh so open screens can
 * update. onPushState rebroadcasts the connection state under ACTION_UPDATEUI.
 */
package com.talrevel.stock.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.entity.PushTypeEnum;

public class HuaweiPushReceiver extends PushReceiver {
    public static final String TAG = "huawei";
    public static final String ACTION_UPDATEUI = "action.updateUI";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String content = "获取token成功";
        Log.i(TAG, content);
        SubmitTokenManager.getInstance().submitToken(0, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            if (content.length() != 0) {
                Log.i(TAG, "获取消息成功 " + content);
                NotificationMessage nm = new NotificationMessage();
                String str = PushManager.specialStr(content);
                PushManager.parseJson(str, nm);
                // The notify id is the numeric message type, or 999 when the type is empty.
                int notifyId = CustomNotificationManager.getInstance(context).getNotificationId(nm.getType());


                // A notification is posted only when the type is none of PUSH_BBS_REPLY,
                // PUSH_NOTICE_REPLY and PUSH_MESSAGE, and PushManager.isOnTalkPage is false for
                // the message's userid.
                if (!(nm.getType().equals(PushTypeEnum.PUSH_BBS_REPLY.getValue()) ||
                        nm.getType().equals(PushTypeEnum.PUSH_NOTICE_REPLY.getValue()))
                        && !PushManager.isOnTalkPage(nm.getUserid()) && !nm.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                    CustomNotificationManager.getInstance(context).showSmallIconNotification(notifyId, nm.getTitle(), nm.getContent(), nm, 1);
                }

                // While the app is alive and isPop is false for the message's pop value, the
                // notification just posted under this id is cancelled again.
                if (MyApplication.isAppAlive() && !PushManager.isPop(nm.getPop())) {
                    CustomNotificationManager.getInstance(context).cancelNotification(notifyId);
                }
                // Non-notice types set an unread flag and broadcast new_message; among notice
                // types only PUSH_MATCH is handled here.
                if (!PushManager.isNotice(nm.getType())) {
                    if (nm.getType().equals(PushTypeEnum.PUSH_MESSAGE.getValue())) {
                        saveNewMsgIndexToSharePrefrence(5);
                    } else if (nm.getType().equals(PushTypeEnum.PUSH_TRADE.getValue())) {
                        saveNewMsgIndexToSharePrefrence(6);
                    } else if (nm.getType().equals(PushTypeEnum.PUSH_BBS_MAIN.getValue()) || nm.getType().equals(PushTypeEnum.PUSH_BBS_REPLY.getValue())) {
                        // The BBS types clear any notifications posted under ids 8 and 9 before
                        // setting their flag.
                        CustomNotificationManager.getInstance(context).cancelNotification(8);
                        CustomNotificationManager.getInstance(context).cancelNotification(9);
                        saveNewMsgIndexToSharePrefrence(6);
                    } else if (nm.getType().equals(PushTypeEnum.PUSH_GENIUS_TALK.getValue())) {
                        saveNewMsgIndexToSharePrefrence(18);
                    } else {
                        saveNewMsgIndexToSharePrefrence(1);
                    }
                    // The type is parsed again as an int here; a non-numeric type throws, and the
                    // catch below skips the broadcast.
                    sendBroadcastToRefresh(notifyId, "", "", Integer.parseInt(nm.getType()));
                } else {
                    if (nm.getType().equals(PushTypeEnum.PUSH_MATCH.getValue())) {
                        saveNewMsgIndexToSharePrefrence(13);
                        sendBroadcastToRefresh("match_message");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns false in every path, including after an exception.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        String content = "Push连接状态为:" + pushState;
        Log.i("TAG", content);
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);
        intent.putExtra("type", 2);
        intent.putExtra("pushState", pushState);
        context.sendBroadcast(intent);
    }

    private void saveNewMsgIndexToSharePrefrence(int id) {
        SharedPreferences pre = MyApplication.instance.getSharedPreferences(
                "newguwang_newmsg",
                Context.MODE_PRIVATE);
        if (pre == null) {
            return;
        }
        SharedPreferences.Editor edit = pre.edit();
        // Ids map to flags: 5 sets newmsg_message, 18 topic_message, 13 match_message, and 1 to 4,
        // 6, 7 and 17 newmsg_notice; any other id writes nothing. Example: PUSH_TRADE saves 6, so
        // newmsg_notice becomes true.
        switch (id) {
            case 5:
                edit.putBoolean("newmsg_message", true);
                break;
            case 7:
                //推送的通知消息
                edit.putBoolean("newmsg_notice", true);
                break;
            case 18:
                // 主题区
                edit.putBoolean("topic_message", true);
                break;
            case 13:
                edit.putBoolean("match_message", true);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 17:
                edit.putBoolean("newmsg_notice", true);
                break;
        }
        // commit writes synchronously on the calling thread, so the flag is stored before the
        // refresh broadcast goes out.
        edit.commit();
    }

    private void sendBroadcastToRefresh(long notificationId, String name, String word, int type) {
        Intent intent = new Intent();
        intent.setAction("new_message");
        // The int id widens to long here, so receivers must read it with getLongExtra.
        intent.putExtra("notificationid", notificationId);
        intent.putExtra("name", name);
        // The word argument is stored under the userid key; the only caller passes empty strings
        // for both name and word.
        intent.putExtra("userid", word);
        intent.putExtra("type", type);
        MyApplication.getInstance().sendBroadcast(intent);
    }

    private void sendBroadcastToRefresh(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        MyApplication.getInstance().sendBroadcast(intent);
    }
}
