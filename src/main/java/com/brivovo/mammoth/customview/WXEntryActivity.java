/*
 * Subclass of Frontia's Weixin share activity whose handleIntent returns the parent's result
 * unchanged.
 */
package com.brivovo.mammoth.customview;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

/**
 * @ClassName: WXEntryActivity
 * @Description: 处理分享
 * 
 */
public class WXEntryActivity extends FrontiaWeixinShareActivity {

    @Override
    protected boolean handleIntent() {

        return super.handleIntent();
    }

}
