/*
 * Holds service base URLs and fixed ids as static fields, and maps a numeric review state to its
 * display text. The URL fields that are not final can be reassigned at runtime, so code reading
 * them gets whatever value was stored last.
 */
package com.brivovo.mammoth.data;

import android.content.Context;

/**
 * 存放常量
 */
public class ConstantWarehouse {

    public static final String IMAGE_BASEURL = "http://cmsres.appvendor.example";
    public static final String Tenant_Id = "hntvdushi";
    public static final String Business_id = "DSBLAPP_XW";
    public static String fileUrl = "http://fupload.appvendor.example";
    public static final String channelId="1161475191990259712";
    // 个人中心和登录服务接口
    public static String userUrl="http://gw.appvendor.example";
    //评论接口头
    public static String commentUrl = "http://gw.appvendor.example";

    // 关注接口头
    public static String followUrl = "http://hudong.radioclient.example";

    //cms
    public static String cmsnewsUrl = "http://wz.appvendor.example";
    //cms
    public static String liveUrl = "http://prog.appvendor.example";
    private Context context;

    public ConstantWarehouse(Context context) {
        this.context = context;
    }



    /**
     * Maps 0, 1 and 2 to their own texts. Any other value, such as 5 or -1, falls to default and
     * gets the same text as 0.
     */
    public static String getDisclosuerProgress(int progress) {
        String progressText = "";
        switch (progress) {
            case 0:
                progressText = "审核中";
                break;
            case 1:
                progressText = "审核已通过";
                break;
            case 2:
                progressText = "审核被拒绝";
                break;
            default:
                progressText = "审核中";
                break;
        }
        return progressText;
    }
}
