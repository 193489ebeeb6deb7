/*
 * Runs a login screen that offers phone-and-SMS-code login and third-party sign-in through
 * ShareSDK for WeChat, QQ and Weibo. The phone path goes through loginCheckLogout, which fetches a
 * token and stores a provisional login. Next, checkLogout asks whether the account is pending
 * deletion, and that answer leads to a restore dialog, a rejection, or a cleared state followed by
 * login and getUserInfo. WeChat reports to this activity's own PlatformActionListener methods:
 * onComplete sends the profile to the token endpoint, then either finishes through
 * NetUtils.syncUserInfo or opens BindPhoneActivity, whose OK result closes this screen. QQ and
 * Weibo use inline listeners that call testUserThirdLoginCallback, and all flows share the fields
 * username, usericon, openid, loadingDialog and the SMS countdown state.
 */
package com.brivovo.mammoth.m_mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.tools.utils.UIHandler;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.BaseUserFenJiActivity;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.LogoutBean;
import com.brivovo.mammoth.bean.LogoutRequest;
import com.brivovo.mammoth.bean.SendMessageBean;
import com.brivovo.mammoth.bean.SendMessageResponse;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.EventLogin;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.Result;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.personview.DateUtil;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.utils.SHAUtil;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.brivovo.mammoth.widgets.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.Response;

/**
 * Handler.Callback is implemented so ShareSDK's UIHandler can send WeChat outcomes back through
 * handleMessage, where the toasts are shown.
 */
public class MianMiLoginActivity extends BaseUserFenJiActivity implements View.OnClickListener, Handler.Callback, PlatformActionListener {

    RelativeLayout rela_back;
    EditText editText01;
    EditText editText02;
    /**
     * username, usericon and openid are overwritten by whichever third-party callback completes
     * last, then read by testUserThirdLoginCallback or the WeChat token request.
     */
    String username;
    String usericon;
    String openid;
    ImageView imageView_qq;
    ImageView imageView_weibo;
    ImageView imageView_weixin;
    private ImageView wechatimg;
    Button button;
    /**
     * Created lazily by the first flow that needs it; every success, failure and parse-error path
     * dismisses it, and onDestroy dismisses it once more.
     */
    LoadingDialog loadingDialog;
    BaseNetworkService service;

    private TextView code_text;
    /**
     * Seconds left in the SMS resend countdown; initPhoneCodeTextState resets it to 60 and
     * mhandler lowers it once per tick.
     */
    private int curTime;
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1100: { // 成功
                Toast.makeText(MianMiLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            }
            break;
            case 2200: { // 失败
                Toast.makeText(MianMiLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                // Only in the 2200 case does obj hold the Throwable, put there by onError; its
                // simple class name is how a missing or unsupported WeChat client is recognised.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    Toast.makeText(MianMiLoginActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 3300: { // 取消
                Toast.makeText(MianMiLoginActivity.this, "取消····", Toast.LENGTH_SHORT).show();
            }
            break;
        }

        return false;
    }


    @Override
    public void onCancel(Platform platform, int i) {
        // The cancel is routed through UIHandler so the toast is raised by handleMessage rather
        // than inside the ShareSDK callback.
        Message msg = new Message();
        msg.arg1 = 3300;
        msg.arg2 = i;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int arg1, HashMap<String, Object> res) {

        // A null or empty profile map ends the flow silently, with no toast and no loading dialog.
        if (res == null || res.isEmpty()) {
            return;
        }
        final String wexininfo = GSON.toJson(res);
        if (TextUtils.isEmpty(wexininfo)) {
            return;
        }
        Message msg = new Message();
        msg.arg1 = 1100;
        msg.arg2 = arg1;
        msg.obj = platform;
        // The success toast is sent here, before the server has accepted the WeChat login; the
        // real result arrives later in the token callback.
        UIHandler.sendMessage(msg, this);
        PlatformDb db = platform.getDb();//获取数平台数据DB
        //通过DB获取各种数据
        username = db.getUserName();
        usericon = db.getUserIcon();
        openid = res.get("openid").toString();
        Log.e("火热火热合伙人",wexininfo);

        // The icon is cached in preferences whatever the server later answers.
        SharePreferenceU.write("USER_ICON", usericon);

        // Posting to a view runs the dialog code on the UI thread, whichever thread delivers
        // onComplete.
        wechatimg.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(MianMiLoginActivity.this);
                }
                loadingDialog.show();
            }
        });

        // A single timestamp string feeds both the AES password and the login map, so the two stay
        // consistent within one request.
        long timeOu = System.currentTimeMillis();
        String value = String.valueOf(timeOu);

        // The password is derived from openid and the timestamp; the same value goes into
        // getLoginMap and into the password form field.
        String   password = AppHelper.getAes(openid, value);
        // The token request is a password grant marked with authenticationType wxcodecheck and
        // domain c, and its username field holds the map built by AppHelper.getLoginMap.
        PostFormBuilder builder = OkHttpUtils.post().url(Constant.BASE_GW + "/uua/oauth/token");
        builder.addParams("grant_type", "password");
        builder.addParams("client_id", "YOUR_CLIENT_ID");
        builder.addParams("client_secret", "YOUR_CLIENT_SECRET");
        builder.addParams("username", AppHelper.getLoginMap(2, openid, value, "", password, "", openid, MianMiLoginActivity.this, Googletoken));
        builder.addParams("password", password);
        builder.addParams("domain", "c");
        builder.addParams("authenticationType", "wxcodecheck");

        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                AlertUtils.getsingleton().toast("登录失败，请检查您的网络");
            }

            @Override
            public void onResponse(final String response, int id) {
                LogUtils.i("fdkslajdkad", response);
                try {
                    final Login login = GSON.toObject(response, Login.class);
                    // There are three outcomes. With no error fields and a token, user info is
                    // synced. With no error and no token, login.getMsg() is shown. With error
                    // fields, code 611 opens the phone-binding screen, and any other code shows
                    // error_description.
                    if (TextUtils.isEmpty(login.getError()) && TextUtils.isEmpty(login.getError_description())) {
                        if (TextUtils.isEmpty(login.getAccess_token())) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            AlertUtils.getsingleton().toast(login.getMsg());
                        } else {

                            // The new access token is used to fetch the profile; only after that
                            // succeeds are login and user stored together and the screen closed
                            // with RESULT_OK.
                            NetUtils.syncUserInfo(login.getAccess_token(), new NetUtils.OnResultListener() {
                                @Override
                                public void onDataFormatSuc(Result result) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                    User user = (User) result;
                                    LogUtils.e("onResponse: ", response);
                                    Toast.makeText(MianMiLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    login.setLoginTime(System.currentTimeMillis());
                                    AppHelper.setLoginIn(login, user);
                                    EventBus.getDefault().post(new EventLogin("yes"));
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailed(String error) {
                                    // On failure the dialog is only dismissed; nothing is stored
                                    // and the screen stays open.
                                    super.onFailed(error);

                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }


                                }
                            });
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (login.getCode() == 611) {
                            // The raw profile JSON travels as EXTRA so the binding screen has the
                            // full WeChat data; request code 109 is matched again in
                            // onActivityResult.
                            startActivityForResult(new Intent(MianMiLoginActivity.this, BindPhoneActivity.class).putExtra("EXTRA", wexininfo), 109);
                        } else {
                            AlertUtils.getsingleton().toast(login.getError_description());
                        }

                    }
                } catch (Exception e) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    AlertUtils.getsingleton().toast("数据解析异常");
                }

            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2200;
        msg.arg2 = i;
        // The Throwable rather than the Platform goes into obj so handleMessage can inspect its
        // class.
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
        ShareSDK.logDemoEvent(4, platform);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the phone-binding screen closes this screen as well, passing
        // RESULT_OK up to its caller; a cancelled bind leaves it open.
        if (requestCode == 109 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    OkHttpClient client = new OkHttpClient();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Because the status bar is translucent, content draws under it; the statusbar view sized
        // below takes up that height.
        setTranslucentStatus(true);
        setContentView(R.layout.activity_mianmilogin);
        service = SAASRetrofitFactory.createUserApi();
        SharePreferenceU.initPrefers(this);
        findViewById(R.id.backimg).setOnClickListener(this);

        imageView_qq = findViewById(R.id.imageview_qq);

        View viewById = findViewById(R.id.statusbar);

        ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        int stateBar = EncryptData.getStateBar(this);
        // The height is changed on the existing params object before the first layout pass, so the
        // new value is applied when the view is first measured.
        layoutParams.height = stateBar;

        imageView_weibo = findViewById(R.id.imageview_weibo);
        imageView_weixin = findViewById(R.id.imagview_weixin);
        wechatimg = findViewById(R.id.wechatimg);
        editText01 = (EditText) findViewById(R.id.edittext_admin);
        editText02 = (EditText) findViewById(R.id.edittext_password);
        // A single watcher is shared by both fields and enables the commit button only when both
        // trimmed values are non-empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String user = editText01.getText().toString().trim();
                String pwd = editText02.getText().toString().trim();
                if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(pwd)) {
                    // The button field is only read when text changes, which cannot happen before
                    // onCreate has assigned it further down.
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText01.addTextChangedListener(textWatcher);
        editText02.addTextChangedListener(textWatcher);
        findViewById(R.id.textView28).setOnClickListener(this);
        findViewById(R.id.zhuche).setOnClickListener(this);
        button = (Button) findViewById(R.id.commitbtn);
        code_text = findViewById(R.id.code_text);
        code_text.setOnClickListener(this);
        button.setOnClickListener(this);
        wechatimg.setOnClickListener(this);
        imageView_weibo.setOnClickListener(this);
        imageView_weixin.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);
        findViewById(R.id.mianmi_rela).setOnClickListener(this);


        // This must run after code_text is found because it writes its label; it also sets
        // phoneCodeBtnEnabledFlag to true so the first code request is allowed.
        initPhoneCodeTextState();

        iniWebView();

    }

    /**
     * showUser(null) asks Weibo for the signed-in user's profile. The listener acts only on
     * ACTION_USER_INFOR, copying id, icon and name into the shared fields before the server
     * callback, and cancel and error are ignored without feedback.
     */
    public void weibo() {

        Platform wb = ShareSDK.getPlatform(SinaWeibo.NAME);

        wb.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                if (i == Platform.ACTION_USER_INFOR) {

                    PlatformDb db = platform.getDb();//获取数平台数据DB
                    //通过DB获取各种数据

                    db.getToken();
                    db.getUserGender();
                    usericon = db.getUserIcon();
                    // The platform user id becomes openid and is later sent as unionid.
                    openid = db.getUserId();
                    username = db.getUserName();
                    try {
                        testUserThirdLoginCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });
        wb.showUser(null);
    }

    /**
     * Works the same way as weibo but for QQ, through a separate listener that replaces any
     * earlier one on that platform.
     */
    public void qq() {
        Platform wb = ShareSDK.getPlatform(QQ.NAME);
        wb.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> map) {
                if (i == Platform.ACTION_USER_INFOR) {

                    PlatformDb db = platform.getDb();//获取数平台数据DB
                    //通过DB获取各种数据

                    db.getToken();
                    db.getUserGender();
                     usericon = db.getUserIcon();
                     openid = db.getUserId();
                     username = db.getUserName();

                    try {
                        testUserThirdLoginCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }
        });
        wb.showUser(null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mianmi_rela:
                // Switches to LoginActivity and closes this screen, so back does not return here.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;

            case R.id.backimg:
                finish();
                break;

            case R.id.textView28:
                startActivity(new Intent(this, ChangePwdByPhoneActivity.class));
                //忘记密码
                break;
            case R.id.zhuche:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.wechatimg:
            case R.id.imagview_weixin:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this);
                // Removing a stored WeChat authorization forces showUser to go through a fresh
                // authorization each time; results arrive at this activity's onComplete, onError
                // and onCancel.
                if (wechat.isAuthValid()) {
                    wechat.removeAccount(true);
                }
                wechat.showUser(null);

                break;
            case R.id.code_text:
                getcode2();
                break;

            case R.id.imageview_qq:
                qq();
                break;
            case R.id.imageview_weibo:
                weibo();
                break;
            case R.id.commitbtn:

                // The commit button goes through the account-state check first; login is only
                // reached from checkLogout or cancelLogout.
                loginCheckLogout();
                break;
        }
    }

    /**
     * Sends an SMS code. It requires phoneCodeBtnEnabledFlag and an 11-character phone. The flag
     * is cleared before the request so repeated taps cannot send twice, and initPhoneCodeTextState
     * restores it on every failure path or when the countdown ends.
     */
    private void getcode2() {

        final String phone = editText01.getText().toString().trim();
        if (service == null) {
            service = SAASRetrofitFactory.createUserApi();
        }
        if (phoneCodeBtnEnabledFlag) {//如果可以发送验证码
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {

                phoneCodeBtnEnabledFlag = false;

                String time = DateUtil.getSecondTimeMillis();

                // The signature is SHA-384 over customToken, timestamp and phone, joined in this
                // fixed order, then Base64-encoded with line breaks removed; the same time value
                // is also sent in the bean.
                String str = "customToken=YOUR_CUSTOM_TOKEN&timestamp=" + time + "&phoneNumber=" + phone;
                byte[] bytes = SHAUtil.encrypt384(str);
                String sign = Base64.encodeToString(bytes, 8).replaceAll("[\n\r]", "");

                SendMessageBean bean = new SendMessageBean(phone, time, sign,Googletoken);

                service.sendCode(bean)
                        .enqueue(new retrofit2.Callback<SendMessageResponse>() {
                            @Override
                            public void onResponse(retrofit2.Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                                againGoogleToke();
                                if (response.body() != null) {
                                    if (response.body().isSuccess()) {
                                        // On success the label first shows curTime, 60 after a
                                        // reset, and the first tick is scheduled one second later.
                                        code_text.setText(curTime + " s");
                                        mhandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                                        AlertUtils.getsingleton().toast("发送成功");
                                    } else {
                                        AlertUtils.getsingleton().toast(TextUtils.isEmpty(response.body().getMessage()) ? "发送失败" : response.body().getMessage());
                                        initPhoneCodeTextState();
                                    }
                                } else {
                                    AlertUtils.getsingleton().toast("发送失败");
                                    initPhoneCodeTextState();
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<SendMessageResponse> call, Throwable t) {
                                initPhoneCodeTextState();
                                AlertUtils.getsingleton().toast("发送失败");
                                LogUtils.e("onError: ", t.toString());
                            }
                        });

            } else {

                AlertUtils.getsingleton().toast("手机号错误");
            }

        } else {
            AlertUtils.getsingleton().toast("已为您发送验证码，请等待...");
        }


    }

    /**
     * Each character's binary form is appended without padding or separators, so "AB" gives
     * "1000001" plus "1000010", which is "10000011000010", and the result cannot be split back
     * without knowing each length.
     */
    public String toBinary(String str) {//将ascii转换成2进制
        char[] strChar = str.toCharArray();
        String result = "";
        for (int i = 0; i < strChar.length; i++) {
            result += Integer.toBinaryString(strChar[i]);
        }
        return result;
    }

    private void initPhoneCodeTextState() {//还原发送验证码按钮状态
        // Resets the countdown and re-enables sending. It is called from onCreate, from each
        // failed send and from the final timer tick.
        curTime = 60;
        phoneCodeBtnEnabledFlag = true;
        code_text.setText("获取验证码");
    }

    final int MSG_TIMER = 100;
    /**
     * Each MSG_TIMER tick lowers curTime and reschedules itself. Starting at 60, tick 60 shows "0
     * s" and tick 61 sees 0 and resets, so sending is re-enabled about 61 seconds after the code
     * is sent.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMER:

                    if (curTime == 0) {
                        initPhoneCodeTextState();
                    } else {
                        curTime--;
                        code_text.setText(curTime + " s");
                        mhandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                    }


                    break;
            }
        }
    };
    /**
     * True when a new code may be requested; it stays at its default false until onCreate calls
     * initPhoneCodeTextState.
     */
    boolean phoneCodeBtnEnabledFlag;


    /**
     * Posts the QQ or Weibo profile as JSON in the form field json, with gender fixed at "1" and
     * an empty sign, to the third-party callback URL signed by auth. Any response that parses into
     * Login posts EventLogin and closes the screen, only a parse exception shows a toast, and
     * network errors are ignored.
     */
    public void testUserThirdLoginCallback() throws Exception {

        Map<String, String> params = new HashMap();
        params.put("unionid", openid);
        params.put("gender", "1");
        params.put("nickname", username);
        params.put("icon", usericon);
        params.put("sign", "");
        String json = GSON.toJson(params);
        OkHttpUtils.post().url("https://usercenter.example" + auth("/api/user/thirdLoginCallback"))
                .addParams("json", json)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.e("第三方登录",response);
                    Login login = GSON.toObject(response, Login.class);

                    EventBus.getDefault().post(new EventLogin("yes"));

                    finish();
                } catch (Exception e) {
                    Toast.makeText(MianMiLoginActivity.this,"数据解析异常",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
    }

    /**
     * 授权字符串计算
     */
    String auth(String relativeURL) {
        // One timestamp is used in both the signed source and the returned URL, so the token
        // matches the query it travels with.
        long currentTime = System.currentTimeMillis();
        String timestamp = String.valueOf(currentTime);
        // The signed source adds appSecret, but the returned URL carries only timestamp, appID and
        // the SHA-1 hex token, so the secret itself never appears in the request.
        String source = relativeURL + (relativeURL.indexOf(63) > 0 ? "&" : "?") + "timestamp=" + timestamp + "&appID=" + Constant.appID + "&appSecret=" + Constant.appSecret;
        String sign = DigestUtils.shaHex(source);

        String url = relativeURL +
                (relativeURL.indexOf('?') > 0 ? "&" : "?") +
                "timestamp=" + timestamp +
                "&appID=" + Constant.appID +
                "&token=" + sign;
        System.out.println(url);
        return url;
    }


    @Override
    protected void onDestroy() {
        // Dismisses a loading dialog left showing by an unfinished request so it does not outlive
        // the activity.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Second credential request, made after the account state is known. On a token it continues in
     * getUserInfo, and with no token it shows the server message. The account is trimmed but the
     * password is not, and emptiness is checked on the raw field text.
     */
    private void login() {
        String admin = editText01.getText().toString().trim();
        String password = editText02.getText().toString();


        if (!TextUtils.isEmpty(editText01.getText()) && !TextUtils.isEmpty(editText02.getText())) {
            NetUtils.loginCode(AppHelper.getLoginMapCode(admin, password), "123456", new retrofit2.Callback<Login>() {

                @Override
                public void onResponse(retrofit2.Call<Login> call, Response<Login> response) {
                    try {
                        Login body = response.body();
                        if (body == null || TextUtils.isEmpty(body.getAccess_token())) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(MianMiLoginActivity.this, body.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {

                            getUserInfo(body);

                        }

                    } catch (Exception e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(MianMiLoginActivity.this, "数据解析异常，登录失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<Login> call, Throwable t) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            });
        } else {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Toast.makeText(MianMiLoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
        }


    }

    private void getUserInfo(final Login body) {
        // The token is written to preferences before getUserInfos, which takes no token argument.
        SharePreferenceU.writeToken(body.getAccess_token());
        NetUtils.getUserInfos(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(retrofit2.Call<User> call, Response<User> response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                Toast.makeText(MianMiLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                User user = response.body();

                body.setLoginTime(System.currentTimeMillis());

                // Login and user are stored together. The login event is then sent both over
                // EventBus and as a notifyEventLogin broadcast, so listeners of either kind are
                // told.
                AppHelper.setLoginIn(body, user);

                //用eventbus发送登录事件
                EventBus.getDefault().post(new EventLogin("yes"));

                NetUtils.bindAPPId();
                //发送广播
                Intent intent = new Intent();
                intent.setAction("notifyEventLogin");
                intent.putExtra("EventLogin", new EventLogin("yes"));
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void onFailure(retrofit2.Call<User> call, Throwable t) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking is paired with onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public Resources getResources() {//设置系统字体大小不随系统大小变化
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }


    /**
     * 登录前的账户状态检测
     */
    private void loginCheckLogout() {
        // First step of phone login: fetch a token with the same credentials and store it with a
        // null user as a provisional login, then check the account's deletion state. The dialog is
        // shown only if it is not already visible.
        final String admin = editText01.getText().toString().trim();
        String password = editText02.getText().toString();


        if (!TextUtils.isEmpty(editText01.getText()) && !TextUtils.isEmpty(editText02.getText())) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(MianMiLoginActivity.this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            NetUtils.getToken(AppHelper.getLoginMapCode(admin, password), "123456", new Login.LoginCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(MianMiLoginActivity.this, "连接异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Login login, int id) {
                    try {
                        if (login == null || TextUtils.isEmpty(login.getAccess_token())) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(MianMiLoginActivity.this, login.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {

                            login.setLoginTime(System.currentTimeMillis());

                            AppHelper.setLoginIn(login,null);

                            // checkLogout gets the trimmed phone. Every branch after it either
                            // completes login or clears this provisional state.
                            checkLogout(admin);
                        }

                    } catch (Exception e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(MianMiLoginActivity.this, "数据解析异常，登录失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(MianMiLoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检测账户的注销状态
     */
    private void checkLogout(String phone) {
        LogoutRequest request = new LogoutRequest();
        request.setMobile(phone);
        request.setSource("mmnews");
        SAASRetrofitFactory
                .createLoginApi1()
                .checkLogout(request)
                .enqueue(new MyBaseCallback<BaseEntity<LogoutBean>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<LogoutBean> entity) {
                        super.onSuccess(entity);
                        // When code is 0, a null result means a normal account: the provisional
                        // state is cleared and login runs the full sign-in. deleted 0 offers
                        // restoration, and deleted 1 rejects the login and clears state. A
                        // non-zero code only shows a failure toast.
                        if (entity != null && entity.getCode() == 0) {
                            LogoutBean result = entity.getResult();
                            if (result != null) {
                                int deleted = result.getDeleted();
                                if (deleted == 0) {
                                    if (loadingDialog != null) loadingDialog.dismiss();
                                    showLogoutDialog();
                                } else if (deleted == 1) {
                                    if (loadingDialog != null) loadingDialog.dismiss();
                                    showToast("该账号已注销!");
                                    AppHelper.cleanLoginState();
                                }
                            } else {
                                // 正常直接登录
                                AppHelper.cleanLoginState();
                                login();
                            }
                        } else {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            showToast("登录失败!");
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // A failed check clears the provisional token so no partial login remains.
                        AppHelper.cleanLoginState();
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 注销账户的dialog
     */
    private void showLogoutDialog() {
        // Confirming calls cancelLogout. Any dismissal of the dialog clears the provisional login
        // left by loginCheckLogout.
        MyDialog dialog = new MyDialog(MianMiLoginActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 取消注销，并清除本地的token,并执行登录
                cancelLogout();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppHelper.cleanLoginState();
            }
        });

        // 设置取消和确认按钮的字体样式和颜色
        Button btnDisView = dialog.getBtnDisView();
        // The button labels and colours are set through MyDialog's getters after construction,
        // before show.
        btnDisView.setTextColor(Color.parseColor("#ff444444"));
        btnDisView.setText("取消");

        Button btnOkView = dialog.getBtnOkView();
        btnOkView.setTextColor(Color.parseColor("#ff2f6cb2"));
        btnOkView.setText("确认");
        btnOkView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        dialog.getDialogContentView().setText("我要取消注销申请");
        dialog.getDialogTitleView().setText("恢复账号");

        dialog.show();
    }

    /**
     * 取消注销操作
     */
    private void cancelLogout() {
        // loadingDialog is non-null here because this path is reached only through
        // loginCheckLogout, which creates it. The phone is read again from the field rather than
        // taken from checkLogout's argument.
        loadingDialog.show();
        String phone = editText01.getText().toString().trim();
        LogoutRequest request = new LogoutRequest();
        request.setMobile(phone);
        request.setSource("mmnews");
        SAASRetrofitFactory.createLoginApi1().cancelLogout(request)
                .enqueue(new MyBaseCallback<BaseEntity>(this) {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        super.onSuccess(entity);
                        // After the deletion request is withdrawn, local state is cleared and
                        // login runs the full two-step sign-in again.
                        AppHelper.cleanLoginState();
                        login();
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        AppHelper.cleanLoginState();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
