/*
 * Turns a push message into a NewsItem and opens the detail screen that matches its type code.
 * Also maps type codes to short display labels.
 */
package com.brivovo.mammoth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brivovo.mammoth.m_news.LivePlayJpushActivity;
import com.brivovo.mammoth.m_news.NewsDetailJpushActivity;
import com.brivovo.mammoth.m_news.PhotoNewsDetailActivity;
import com.brivovo.mammoth.m_news.QuestionFocusJpushActivity;
import com.brivovo.mammoth.m_news.WebNewsActivity;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.PushMsg;

public class PushMsgUtils {
    /**
     * Every branch puts the NewsItem under the extra key "EXTRA". Any exception is swallowed and
     * nothing opens; this includes a null pushMsg, a null msgType (a switch on a null String
     * throws NullPointerException) and a failing startActivity.
     */
    public static void jumpForDetail(Context context, PushMsg pushMsg) {
        try {
            Intent intent = new Intent();
            // The item starts from the message target. The notification title and content replace
            // its fields only when they are non-empty.
            NewsItem newsItem = new NewsItem(true, pushMsg.getTarget());
            if (!TextUtils.isEmpty(pushMsg.getNotificationTitle()))
                newsItem.setTitle(pushMsg.getNotificationTitle());
            if (!TextUtils.isEmpty(pushMsg.getNotificationContent()))
                newsItem.setContent(pushMsg.getNotificationContent());
            newsItem.setPushMsg(true);
            // "3" opens live play, "5" a web page, "7" a photo gallery, "8" a question screen.
            // Every other code, such as "1", "2", "4" or "6", falls through to the news detail
            // screen.
            switch (pushMsg.getMsgType()) {
                case "3":
                    intent.setClass(context, LivePlayJpushActivity.class);
                    intent.putExtra("EXTRA", newsItem);
                    break;
                case "5":
                    // Only the web branch copies the target as the link and adds the share URL.
                    newsItem.setLinkTo(pushMsg.getTarget());
                    newsItem.setShareUrl(pushMsg.getShareUrl());
                    intent.setClass(context, WebNewsActivity.class);
                    intent.putExtra("EXTRA", newsItem);
                    break;
                case "7":
                    intent.setClass(context, PhotoNewsDetailActivity.class);
                    intent.putExtra("EXTRA", newsItem);
                    break;
                case "8":
                    intent.setClass(context, QuestionFocusJpushActivity.class);
                    intent.putExtra("EXTRA", newsItem);
                    break;
                default:
                    intent.setClass(context, NewsDetailJpushActivity.class);
                    intent.putExtra("EXTRA", newsItem);
                    break;
            }
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns null for any code outside "1" to "8". This method has no catch, so a null msgType
     * throws NullPointerException. "4" and "6" share a label, as do "5" and "7".
     */
    public static String getMsgTypeDescription(String msgType) {
        String description = null;

        switch (msgType) {
            case "1":
                description = "图文";
                break;
            case "2":
                description = "直播";
                break;
            case "3":
                description = "视频";
                break;
            case "4":
                description = "链接";
                break;
            case "5":
                description = "专题";
                break;
            case "6":
                description = "链接";
                break;
            case "7":
                description = "专题";
                break;
            case "8":
                description = "图集";
                break;
            default:
                break;
        }
        return description;
    }
}
