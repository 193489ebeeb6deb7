/*
 * Activity that receives the outcome of a share through IDDShareApi. On creation it builds the API
 * object and passes its launching intent to it, and the API calls back onReq or onResp. onResp
 * shows a toast for the outcome and then closes the activity.
 */
package com.brivovo.mammoth.ddshare;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;

/**
 * 钉钉分享页
 */
public class DDShareActivity extends BaseActivity implements IDDAPIEventHandler {

    private IDDShareApi mIDDShareApi;
    //填写从钉钉开发者后台获取到的AppId
    private static final String APP_KEY = "YOUR_DINGTALK_APP_ID";



    private void init() {
        try {
            //通过DDShareApiFactory创建IDDShareApi对象
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this,APP_KEY,false);
            // The intent can only be handled once the API object exists. This activity is passed
            // as the handler for the callbacks below. If creation throws, the catch only logs and
            // no callback follows.
            mIDDShareApi.handleIntent(getIntent(),this);
        }catch (Exception e){
            e.printStackTrace();
            Log.d("lzc", "e===========>"+e.toString());
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddshare);
        init();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("lzc", "onReq=============>");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int errorCode = baseResp.mErrCode;
        LogUtils.d("lzc", "errorCode==========>"+errorCode);
        LogUtils.d("lzc", "errMsg==========>"+baseResp.mErrStr);
        // Code 0 shows the success text, -2 shows the cancel text, and any other code shows the
        // failure text with mErrStr appended.
        switch (errorCode) {
            case 0:
                Toast.makeText(this,"分享成功", Toast.LENGTH_SHORT).show();
                break;
            case -2:
                Toast.makeText(this,"分享取消", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this,"分享失败"+baseResp.mErrStr, Toast.LENGTH_SHORT).show();
                break;
        }
        // Runs after every branch, so the activity closes whatever the code.
        finish();
    }
}
