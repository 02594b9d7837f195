/*
 * Routes a share request to one target chosen by its SHARE_MEDIA value. The three public entry
 * points take their arguments in different orders, and all of them pass title, content, url and an
 * optional thumbnail to send. The WeChat targets build a web page message sent through the WeChat
 * SDK. QQ, Qzone and Weibo get a plain-text send intent bound to their package, and SMS gets a
 * prefilled message; the text targets put the parts on separate lines.
 */
package com.talrevel.stock.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.ListUtil;
import com.talrevel.stock.tool.ToastTool;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a web page (title, text, link) to one target named by the Umeng SHARE_MEDIA type:
 * WeChat friends and Moments through the WeChat SDK, QQ, Qzone and Weibo through their apps'
 * send screens, SMS through the messaging app.
 */
public class ShareHelper {

    /** Placeholder, as in MiniProgramLauncher. */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Used for resources, the package manager and starting activities; each getInstance call makes
     * a new helper around the given context.
     */
    private final Context context;

    private ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper getInstance(Context context) {
        return new ShareHelper(context);
    }

    /** Argument order of the web page's share buttons. */
    public void share(SHARE_MEDIA media, String title, String url, String content, String shareId, int shareType) {
        // Here url comes before content; send takes them the other way round, and no thumbnail is
        // sent.
        send(media, title, content, url, null);
    }

    /** Argument order of the share panel; thumbRes or thumb (0 / null for none) is WeChat's picture. */
    public void share(SHARE_MEDIA media, String content, String title, String url, String shareId, int shareType,
                      int thumbRes, Bitmap thumb) {
        // This overload takes content before title.
        send(media, title, content, url, thumb(thumbRes, thumb));
    }

    /** The web page's own share call: a title and a link (the image url is not sent). */
    public void shareWithExtra(SHARE_MEDIA media, String title, String imageUrl, String url, String userId,
                               int shareType, int thumbRes, Bitmap thumb) {
        // Content is empty, so only the title and the link reach the target.
        send(media, title, "", url, thumb(thumbRes, thumb));
    }

    /**
     * A given bitmap wins over the resource id. E.g. thumbRes set with thumb null decodes the
     * resource, while 0 and null give no picture.
     */
    private Bitmap thumb(int thumbRes, Bitmap thumb) {
        if (thumb == null && thumbRes != 0) {
            return BitmapFactory.decodeResource(context.getResources(), thumbRes);
        }
        return thumb;
    }

    private void send(SHARE_MEDIA media, String title, String content, String url, Bitmap thumb) {
        // Targets not listed here are ignored without any message.
        switch (media) {
            case WEIXIN:
                sendToWeixin(SendMessageToWX.Req.WXSceneSession, title, content, url, thumb);
                break;
            case WEIXIN_CIRCLE:
                sendToWeixin(SendMessageToWX.Req.WXSceneTimeline, title, content, url, thumb);
                break;
            case QQ:
                sendText("com.tencent.mobileqq", title, content, url);
                break;
            case QZONE:
                sendText("com.qzone", title, content, url);
                break;
            case SINA:
                sendText("com.sina.weibo", title, content, url);
                break;
            case SMS:
                // smsto: with no number leaves the recipient to the user; the text goes in the
                // sms_body extra.
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", join(title, content, url));
                start(sms);
                break;
            default:
                break;
        }
    }

    private void sendToWeixin(int scene, String title, String content, String url, Bitmap thumb) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        // Without WeChat installed, the user only gets a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastTool.showToast(context.getString(R.string.share_helper_not_installed));
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = content;
        if (thumb != null) {
            message.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag carries the current time, so each request gets its own tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    private void sendText(String packageName, String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Binding the intent to one package means a missing app leaves no handler, which start
        // reports as not installed.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, join(title, content, url));
        start(intent);
    }

    private void start(Intent intent) {
        // startActivity would throw if no activity handles the intent, so this is checked first.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastTool.showToast(context.getString(R.string.share_helper_not_installed));
            return;
        }
        // The context may not be an activity, and starting an activity from outside one needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String join(String title, String content, String url) {
        StringBuilder text = new StringBuilder();
        // Kept parts are joined with a newline between them and none before the first; e.g. title
        // "A", content "B" and url "u" give three lines: A, B, u.
        for (String part : new String[]{title, content, url}) {
            if (!ListUtil.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
