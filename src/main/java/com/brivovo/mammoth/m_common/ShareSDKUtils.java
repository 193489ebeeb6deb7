/*
 * A bottom dialog offers one button per share target. A tap calls the static showShare with the
 * map stored by setShareInfo, then closes the dialog. showShare builds a OnekeyShare for that
 * platform from the map's title, URL, text and image, and shows it. When the map carries an ID, it
 * also records a "ShareArticle" analytics event. setShareInfo must run before any platform button
 * is tapped, because showShare reads the map at once. The DingTalk share client is created in the
 * constructor, and its case only checks that the app is installed and supports the API.
 */
package com.brivovo.mammoth.m_common;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareSDKUtils extends Dialog implements View.OnClickListener {
    /**
     * These five keys name the map entries read by showShare. A missing title, URL or text becomes
     * an empty string. A missing or empty image URL falls back to a fixed default image. The ID
     * affects only analytics tracking.
     */
    public static final String SHARE_TITLE = "share_title";//分享标题
    public static final String SHARE_TEXT_CONTENT = "share_context";//分享内容
    public static final String SHARE_URL = "share_url";//分享地址
    public static final String SHARE_ID = "share_id";//分享ID，可用于统计
    public static final String SHARE_IMAGE_URL = "share_imageurl";//分享图标地址
    Activity activity;
    /**
     * This stays null until setShareInfo runs. Because showShare calls toString on it first, a
     * platform tap before then throws a NullPointerException.
     */
    private HashMap<String,String> hashMap;
    //钉钉
    private IDDShareApi iddShareApi;
    //应用AppKey
    private static final String ONLINE_APP_ID = "app_id_holder";
    //应用包名
    private static final String ONLINE_PACKAGE_NAME = "package_name_holder";
    //应用签名
    private static final String ONLINE_SIGNATURE = "signature_holder";
    //当前工程正在使用的App ID
    private static final String CURRENT_USING_APP_ID = "package_app_id_holder";

    public ShareSDKUtils(Activity activity){
        super(activity, R.style.dialog_bottom_pop);
        this.activity=activity;
        // This client is used by the DingTalk checks in onClick and by sendWebPageMessage.
        iddShareApi = DDShareApiFactory.createDDShareApi(activity,"YOUR_DINGTALK_APP_ID", true);
        setContentView(R.layout.share_sdk_layout_mengma);
        // Passing the method reference routes the tap to the same onClick as passing this.
        findViewById(R.id.share_msg).setOnClickListener(this::onClick);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_wechatmom).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qq_zone).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A tap outside the dialog closes it, in addition to the cancel button.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_dingding:
                // When either check fails, the early return skips dismiss, so the dialog stays
                // open with the toast. When both pass, the break reaches dismiss and nothing is
                // sent.
                if (!iddShareApi.isDDAppInstalled()) {
                    Toast.makeText(activity, "您未安装钉钉", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!iddShareApi.isDDSupportAPI()) {
                    Toast.makeText(activity, "您的钉钉不支持分享，可能是因为版本过低", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.share_weibo:
                showShare(activity, SinaWeibo.NAME,hashMap);
                break;
            case R.id.share_qq_zone:
                showShare(activity, QZone.NAME,hashMap);
                break;
            case R.id.share_qq:
                showShare(activity, QQ.NAME,hashMap);
                break;
            case R.id.share_wechatmom:
                showShare(activity, WechatMoments.NAME,hashMap);
                break;
            case R.id.share_wechat:
                showShare(activity, Wechat.NAME,hashMap);
                break;
            case R.id.share_msg:
                showShare(activity, ShortMessage.NAME,hashMap);
                break;
        }
        // This runs after every platform case, and for any unmatched view id, so the dialog closes
        // once the share UI has been launched.
        dismiss();
    }

    /**
     * The raw HashMap is stored as HashMap<String,String> without a check. A non-String value
     * under one of the keys throws a ClassCastException when showShare reads it into a String.
     */
    public void setShareInfo(HashMap hashMap){
        this.hashMap=hashMap;
    }

    /**
     * Each of the three comparisons shows its own toast, so up to three toasts can appear. The
     * signature check compares against the MD5 signature of the running package.
     */
    void checkDingdingInfo(){
        // 校验包名、APP ID和签名信息是否匹配
        if(!TextUtils.equals(ONLINE_PACKAGE_NAME, activity.getPackageName())){
            Toast.makeText(activity, "包名与线上申请的不匹配", Toast.LENGTH_SHORT).show();
        }
        if (!TextUtils.equals(ONLINE_APP_ID, CURRENT_USING_APP_ID)) {
            Toast.makeText(activity, "APP_ID 与生成的不匹配", Toast.LENGTH_SHORT).show();
        }
        if (!TextUtils.equals(ONLINE_SIGNATURE, SignatureCheck.getMD5Signature(activity, activity.getPackageName()))) {
            Toast.makeText(activity, "签名与线上生成的不符", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A true flag calls sendReqToDing and false calls sendReq. The message carries a fixed URL and
     * title with null content. Of the two mThumbUrl assignments, the later one is the one sent.
     */
    private void sendWebPageMessage(boolean flag) {
        DDWebpageMessage webPageMessage = new DDWebpageMessage();
        webPageMessage.mUrl = "http://www.baidu.com";

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = webPageMessage;
        mediaMessage.mTitle = "title";
        mediaMessage.mContent = null;
        mediaMessage.mThumbUrl = "http://img.qdaily.com/uploads/20160606152752iqaH5t4KMvn18BZo.gif";
        mediaMessage.mThumbUrl = "http://static.dingtalk.com/media/lAHPBY0V4shLSVDMlszw_240_150.gif";

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;

        if (flag) {
            iddShareApi.sendReqToDing(req);
        } else {
            iddShareApi.sendReq(req);
        }
    }

    //分享
    public static void showShare(Activity activity,String platfromName, HashMap<String,String> hashMap){
        // A null map throws a NullPointerException here, before any share UI is built.
        LogUtils.i("fkdsalkfdsaf",hashMap.toString());
        String title = hashMap.get(SHARE_TITLE);
        if (title == null) title = "";
        String shareUrl = hashMap.get(SHARE_URL);
        if (shareUrl == null) shareUrl = "";
        String shareContent = hashMap.get(SHARE_TEXT_CONTENT);
        if (shareContent == null) shareContent = "";

        final OnekeyShare oks = new OnekeyShare();
        // A null platform name leaves the platform unset on OnekeyShare.
        if (platfromName!=null){
            oks.setPlatform(platfromName);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrl);
        // text是分享文本
        oks.setText(shareContent);
        // imageUrl是图片的网络路径，为空时使用默认图标
        String imageUrl = hashMap.get(SHARE_IMAGE_URL);
        // For example, an absent or empty SHARE_IMAGE_URL entry makes TextUtils.isEmpty true, so
        // the fixed default image is used.
        oks.setImageUrl(TextUtils.isEmpty(imageUrl) ? "https://res.example/anonymous/2020/11/26/1331806071668477952.png" : imageUrl);
        // url是分享链接
        oks.setUrl(shareUrl);
        // comment是我对这条分享的评论
        oks.setComment(shareContent);
        // site是分享此内容的网站名称
        oks.setSite(activity.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);

        // The share UI is shown before tracking. Exceptions from building or sending the analytics
        // event are only printed, so they do not affect the share.
        oks.show(activity);
        if (hashMap.get(SHARE_ID)!=null){
            try {
                JSONObject info = new JSONObject();
                info.put("articleId",hashMap.get(SHARE_ID));
                // The event type is the platform constant passed in, such as Wechat.NAME for the
                // WeChat button, or null when no platform was given.
                info.put("type",platfromName);
                SensorsDataAPI.sharedInstance().track("ShareArticle",info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog; setShareInfo should already have been called.
     */
    public void showPop(){
        this.show();
    }
}
