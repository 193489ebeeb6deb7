/*
 * Runs the login screen, with account and password login plus WeChat, Weibo and QQ sign-in through
 * ShareSDK. Password login goes loginCheckLogout, then NetUtils.getToken, then checkLogout, then
 * login, then NetUtils.loginCode, then getUserInfo, and the account's deletion state decides
 * whether to stop, offer a restore dialog (showLogoutDialog, then cancelLogout, then login) or
 * carry on. For WeChat this activity is itself the PlatformActionListener: its callbacks post
 * codes 1100, 2200 and 3300 to handleMessage, and onComplete trades the openid for a gateway
 * token. Weibo and QQ use anonymous listeners that fill the shared username, usericon and openid
 * fields and then call testUserThirdLoginCallback. One lazily created LoadingDialog is shared by
 * all these flows.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.EventLogin;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.Result;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.LoadingDialog;
import com.brivovo.mammoth.widgets.MyDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.Response;

import sun.misc.BASE64Encoder;

public class LoginActivity extends BaseUserFenJiActivity implements View.OnClickListener, Handler
        .Callback, PlatformActionListener {

    Button button;
    EditText editText01;
    EditText editText02;
    ImageView imageView_qq;
    ImageView imageView_weibo;
    ImageView imageView_weixin;
    /**
     * Null until loginCheckLogout or the WeChat onComplete first creates it, so most code that
     * dismisses it checks for null first.
     */
    LoadingDialog loadingDialog;
    OkHttpClient client = new OkHttpClient();
    RelativeLayout rela_back;
    private ImageView wechatimg;
    /**
     * Profile values from the last third-party sign-in. onComplete, weibo() and qq() write them,
     * and testUserThirdLoginCallback reads them, so they must be set before that call.
     */
    String usericon;
    String username;
    String openid;

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 holds the outcome code: 1100 from onComplete, 2200 from onError, 3300 from
        // onCancel. arg2 holds the platform action and is not read here.
        int i = msg.arg1;
        switch (i) {
            case 1100: {  // 成功
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();

            }
            break;
            case 2200: {  // 失败
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                // For 2200, obj is the Throwable from onError, so the check uses its simple class
                // name. The three WeChat exception names add a second toast asking the user to
                // install the WeChat client.
                String expName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expName)
                        || "WechatTimelineNotSupportedException".equals(expName)
                        || "WechatFavoriteNotSupportedException".equals(expName)) {
                    Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 3300: {  // 取消
                Toast.makeText(this, "取消····", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Under the Handler.Callback contract, returning false leaves the message open to the
        // handler's own handling as well.
        return false;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The cancel toast is not shown here but routed through UIHandler to handleMessage, like
        // the other two outcomes.
        Message msg = new Message();
        msg.arg1 = 3300;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

        // A null or empty result is ignored completely: no toast, no token request, and the
        // loading dialog never appears.
        if (res != null && !res.isEmpty()) {
            String s = GSON.toJson(res);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            Message msg = new Message();
            msg.arg1 = 1100;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
            PlatformDb db = platform.getDb();
            username = db.getUserName();
            usericon = db.getUserIcon();
            // The openid from the result is used twice below: as the key AppHelper.getAes encrypts
            // into the password, and inside the username map.
            openid = res.get("openid").toString();
            Log.e("火热火热合伙人", s);
            // The avatar URL is saved under USER_ICON before the server login runs, so it stays
            // saved even if that login later fails.
            SharePreferenceU.write("USER_ICON", usericon);
            final String s1 = s;
            // Showing the dialog is posted to a view's message queue, so it runs on the main
            // thread whatever thread this callback uses.
            wechatimg.post(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(LoginActivity.this);
                    }
                    loadingDialog.show();
                }
            });
            // The current time in milliseconds serves as deviceId. The same value goes to both
            // AppHelper.getAes and AppHelper.getLoginMap.
            final String deviceId = String.valueOf(System.currentTimeMillis());


            final String password = AppHelper.getAes(openid, deviceId);
            // Password-grant request to /uua/oauth/token with authenticationType wxcodecheck. The
            // username is the map from getLoginMap with login type 2 and the openid, and the
            // password is the AES value built just above.
            OkHttpUtils
                    .post()
                    .url(Constant.BASE_GW + "/uua/oauth/token")
                    .addParams("grant_type", "password")
                    .addParams("client_id", "YOUR_CLIENT_ID")
                    .addParams("client_secret", "YOUR_CLIENT_SECRET")
                    .addParams("username", AppHelper.getLoginMap(2, openid, deviceId, "",
                            password, "", openid, this, Googletoken))
                    .addParams("password", password)
                    .addParams("domain", "c")
                    .addParams("authenticationType", "wxcodecheck")
                    .build()
                    .execute(
                            new com.zhy.http.okhttp.callback.StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    if (loadingDialog != null)
                                        loadingDialog.dismiss();
                                    AlertUtils.getsingleton().toast("登录失败，请检查您的网络");

                                }

                                @Override
                                public void onResponse(final String response, int id) {

                                    try {
                                        final Login login = GSON.toObject(response, Login.class);
                                        // Any error or error_description means the token was
                                        // refused. Code 611 opens BindPhoneActivity with the raw
                                        // profile JSON s1 and request code 109, and any other code
                                        // toasts error_description.
                                        if (!TextUtils.isEmpty(login.getError()) || !TextUtils
                                                .isEmpty(login.getError_description())) {
                                            if (loadingDialog != null)
                                                loadingDialog.dismiss();
                                            if (login.getCode() == 611) {
                                                startActivityForResult(new Intent(LoginActivity
                                                        .this, BindPhoneActivity.class).putExtra
                                                        ("EXTRA", s1), 109);
                                            } else {
                                                AlertUtils.getsingleton().toast(login
                                                        .getError_description());
                                            }

                                        } else if (!TextUtils.isEmpty(login.getAccess_token())) {
                                            // With a token, the user profile is synced first, so
                                            // AppHelper.setLoginIn receives both the Login and the
                                            // User.
                                            NetUtils.syncUserInfo(login.getAccess_token(), new
                                                    NetUtils
                                                            .OnResultListener() {
                                                        @Override
                                                        public void onDataFormatSuc(Result result) {
                                                            User user = (User) result;
                                                            if (loadingDialog != null)
                                                                loadingDialog.dismiss();

                                                            Toast.makeText(LoginActivity.this, "登录成功", Toast
                                                                    .LENGTH_SHORT).show();

                                                            login.setLoginTime(System
                                                                    .currentTimeMillis());
                                                            AppHelper.setLoginIn(login, user);


                                                            // EventBus subscribers learn of the login, and
                                                            // RESULT_OK tells the caller that sign-in succeeded.
                                                            EventBus.getDefault().post(new
                                                                    EventLogin("yes"));
                                                            setResult(RESULT_OK);
                                                            LoginActivity.this.finish();
                                                        }

                                                        @Override
                                                        public void onFailed(String msg) {
                                                            super.onFailed(msg);
                                                            if (loadingDialog != null)
                                                                loadingDialog.dismiss();
                                                        }
                                                    });
                                        } else {
                                            // Neither an error nor a token came back, so the
                                            // server's msg is shown instead.
                                            if (loadingDialog != null)
                                                loadingDialog.dismiss();

                                            AlertUtils.getsingleton().toast(login.getMsg());
                                        }
                                    } catch (Exception e) {
                                        // A response that GSON cannot parse into Login ends here
                                        // with a parse-error toast.
                                        if (loadingDialog != null)
                                            loadingDialog.dismiss();
                                        AlertUtils.getsingleton().toast("数据解析异常");
                                    }
                                }
                            }
                    );
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Here obj is the Throwable rather than the platform, and handleMessage relies on that for
        // its exception-name check.
        t.printStackTrace();

        Message msg = new Message();
        msg.arg1 = 2200;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);

        ShareSDK.logDemoEvent(4, platform);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 109 is the request code used when the server asks for phone binding. A RESULT_OK from
        // BindPhoneActivity closes this screen with RESULT_OK too, which completes the WeChat
        // login.
        if (requestCode == 109 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTranslucentStatus(true);

        // Preferences are initialised before any SharePreferenceU write, such as USER_ICON in
        // onComplete or writeToken in getUserInfo.
        SharePreferenceU.initPrefers(this);

        findViewById(R.id.backimg).setOnClickListener(this);

        imageView_qq = (ImageView) findViewById(R.id.imageview_qq);

        // The statusbar spacer is sized to the height EncryptData.getStateBar reports, since the
        // status bar is made translucent above.
        findViewById(R.id.statusbar).getLayoutParams().height = EncryptData.getStateBar(this);
        imageView_weibo = (ImageView) findViewById(R.id.imageview_weibo);

        imageView_weixin = (ImageView) findViewById(R.id.imagview_weixin);

        wechatimg = (ImageView) findViewById(R.id.wechatimg);

        editText01 = (EditText) findViewById(R.id.edittext_admin);
        editText02 = (EditText) findViewById(R.id.edittext_password);
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are re-read on every edit, and the submit button is enabled only
                // while both trimmed values are non-empty. A password of only spaces therefore
                // keeps it disabled. button is assigned further down, but the watcher only fires
                // on later edits.
                String s1 = editText01.getText().toString().trim();
                String s2 = editText02.getText().toString().trim();
                if(!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)){
                    button.setEnabled(true);
                }else {
                    button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        editText01.addTextChangedListener(mTextWatcher);
        editText02.addTextChangedListener(mTextWatcher);

        findViewById(R.id.textView28).setOnClickListener(this);
        findViewById(R.id.zhuche).setOnClickListener(this);
        button = (Button) findViewById(R.id.commitbtn);
        button.setOnClickListener(this);

        wechatimg.setOnClickListener(this);
        imageView_weibo.setOnClickListener(this);
        imageView_weixin.setOnClickListener(this);
        imageView_qq.setOnClickListener(this);

        findViewById(R.id.mianmi_rela).setOnClickListener(this);



        iniWebView();
    }

    /**
     * Asks Weibo for user info with showUser(null). Only an ACTION_USER_INFOR completion copies
     * the user id, name and icon into the shared fields and calls testUserThirdLoginCallback.
     * Errors and cancels do nothing.
     */
    public void weibo() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取平台数据DB
//通过DB获取各种数据
                    platDB.getToken();
                    platDB.getUserGender();
                    String userIcon = platDB.getUserIcon();
                    usericon = userIcon;
                    openid = platDB.getUserId();
                    username = platDB.getUserName();


                    try {
                        testUserThirdLoginCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        weibo.showUser(null);


    }

    /**
     * Same flow as weibo() for the QQ platform. The local variable keeps the name weibo but holds
     * the QQ platform.
     */
    public void qq() {
        Platform weibo = ShareSDK.getPlatform(QQ.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (i == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取平台数据DB
//通过DB获取各种数据
                    platDB.getToken();
                    platDB.getUserGender();
                    String userIcon = platDB.getUserIcon();
                    usericon = userIcon;
                    openid = platDB.getUserId();
                    username = platDB.getUserName();

                    // A failure inside testUserThirdLoginCallback is only printed, so the user
                    // sees nothing.
                    try {
                        testUserThirdLoginCallback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        weibo.showUser(null);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.backimg:
                finish();
                break;
            case R.id.textView28:
                startActivity(new Intent(this, ChangePwdByPhoneActivity.class));
                break;
            case R.id.zhuche:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.wechatimg:
            case R.id.imagview_weixin: {
                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                weixin.setPlatformActionListener(this);
                // Any stored WeChat authorization is removed first, so showUser asks again and
                // onComplete receives fresh profile data.
                if (weixin.isAuthValid()) {
                    weixin.removeAccount(true);
                }

                weixin.showUser(null);


            }

            break;
            case R.id.imageview_weibo:
                weibo();
                break;
            case R.id.imageview_qq:
                qq();
                break;
            case R.id.mianmi_rela:
                // After opening MianMiLoginActivity, this screen finishes instead of staying on
                // the back stack.
                startActivity(new Intent(this, MianMiLoginActivity.class));
                finish();
                break;

            case R.id.commitbtn:
                // The submit button does not log in directly: it first runs the deletion-state
                // check.
                loginCheckLogout();

                break;
        }
    }


    /**
     * Sends the shared profile fields as one json parameter to thirdLoginCallback on a URL signed
     * by auth. Gender is always 1 and sign is empty. Any parsable response announces the login and
     * closes the screen, but the parsed Login is not stored. Network errors are ignored.
     */
    public void testUserThirdLoginCallback() throws Exception {
        Map hashMap = new HashMap();
        hashMap.put("unionid", openid);
        hashMap.put("gender", "1");
        hashMap.put("nickname", username);
        hashMap.put("icon", usericon);
        hashMap.put("sign", "");
        String json = GSON.toJson(hashMap);
        OkHttpUtils.post().url("https://uc.portal.example" + auth("/api/user/thirdLoginCallback"))
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("第三方登录", response);


                            Login login = GSON.toObject(response, Login.class);
                            EventBus.getDefault().post(new EventLogin("yes"));
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(LoginActivity.this, "数据解析异常", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });


    }

    /**
     * Signs a path with a timestamp and a SHA-1 hex token. The digest covers path, timestamp,
     * appID and appSecret, while the returned query carries token in place of appSecret. For
     * example, /api/user/thirdLoginCallback becomes
     * /api/user/thirdLoginCallback?timestamp=T&appID=A&token=shaHex of the same string ending
     * &appSecret=S.
     */
    String auth(String url) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Uses & when a ? appears after the first character of the path, and ? otherwise, so the
        // timestamp always starts a valid query pair.
        url = url + (url.indexOf('?') > 0 ? '&' : '?');
        String str = String.format("%stimestamp=%s&appID=%s&appSecret=%s", url, timestamp, Constant
                .appID, Constant.appSecret);
        String token = DigestUtils.shaHex(str);
        str = String.format("%stimestamp=%s&appID=%s&token=%s", url, timestamp, Constant.appID,
                token);
        System.out.println(str);
        return str;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from staying attached to the destroyed activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Second step of password login, reached only from checkLogout or cancelLogout after the
     * deletion check. It relies on loadingDialog already existing, because loginCheckLogout
     * creates it.
     */
    private void login() {
        String adminStr = editText01.getText().toString().trim();
        String pwdStr = editText02.getText().toString();

        if (TextUtils.isEmpty(editText01.getText())
                || TextUtils.isEmpty(editText02.getText())) {
            loadingDialog.dismiss();
            Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The password is URL-encoded, Base64-encoded, prefixed with em, URL-encoded again and
            // Base64-encoded again. For example, a b becomes a+b, then YSti, then emYSti
            // (unchanged by URL encoding), then ZW1ZU3Rp. If any step throws, the raw password is
            // sent.
            String encode1 = URLEncoder.encode(pwdStr, "UTF-8");

            BASE64Encoder base64Encoder = new BASE64Encoder();
            String encodeS = base64Encoder.encode(encode1.getBytes("UTF-8"));
            String encode1S = URLEncoder.encode("em" + encodeS, "UTF-8");
            String encode2 = base64Encoder.encode(encode1S.getBytes("UTF-8"));

            pwdStr = encode2;
        } catch (Exception e) {
        }

        // AppHelper.getLoginMapPassword builds the username value from the account. A reply
        // without an access token stops with the server's msg.
        NetUtils.loginCode(AppHelper.getLoginMapPassword(adminStr), pwdStr, new retrofit2
                .Callback<Login>() {
            @Override
            public void onResponse(retrofit2.Call<Login> call, Response<Login> response) {
                try {
                    final Login login = response.body();
                    if (login == null || TextUtils.isEmpty(login.getAccess_token())) {
                        loadingDialog.dismiss();
                        Toast.makeText(LoginActivity.this, login.getMsg(), Toast
                                .LENGTH_SHORT).show();
                        return;
                    }
                    getUserInfo(login);

                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "数据解析异常，登录失败", Toast
                            .LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(retrofit2.Call<Login> call, Throwable t) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * The token is saved before NetUtils.getUserInfos, which is called with no token argument. On
     * success, login state is stored with the User, and the login is announced both on EventBus
     * and as a notifyEventLogin broadcast. NetUtils.bindAPPId runs, and the screen finishes with
     * RESULT_OK. On failure only the dialog is hidden.
     */
    private void getUserInfo(final Login login) {
        SharePreferenceU.writeToken(login.getAccess_token());
        NetUtils.getUserInfos(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(retrofit2.Call<User> call, Response<User> response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                final User user = response.body();
                login.setLoginTime(System.currentTimeMillis());
                AppHelper.setLoginIn(login, user);

                EventBus.getDefault().post(new EventLogin("yes"));

                NetUtils.bindAPPId();

                // 登录广播通知
                Intent intent = new Intent();
                intent.setAction("notifyEventLogin");
                intent.putExtra("EventLogin", new EventLogin("yes"));
                LoginActivity.this.sendBroadcast(intent);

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
        // Umeng session tracking needs onPause and onResume to be called as a matching pair for
        // each activity.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, so user settings such as font scale do
        // not reach this screen. For example, a fontScale of 1.3 becomes 1.0.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 先检查账号的注销状态,通过后再使用原先的登录方式.
     * */
    private void loginCheckLogout() {
        // Kept final because checkLogout uses the same trimmed account as the mobile number.
        final String adminStr = editText01.getText().toString().trim();
        String pwdStr = editText02.getText().toString();

        if (TextUtils.isEmpty(editText01.getText())
                || TextUtils.isEmpty(editText02.getText())) {
            Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The show is skipped if the dialog is already visible, which avoids a second show when
        // the button is tapped again during a request.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        try {
            String encode1 = URLEncoder.encode(pwdStr, "UTF-8");

            BASE64Encoder base64Encoder = new BASE64Encoder();
            String encodeS = base64Encoder.encode(encode1.getBytes("UTF-8"));
            String encode1S = URLEncoder.encode("em" + encodeS, "UTF-8");
            String encode2 = base64Encoder.encode(encode1S.getBytes("UTF-8"));

            pwdStr = encode2;
        } catch (Exception e) {
        }

        // The token is stored with a null User before checkLogout runs. cleanLoginState later
        // removes that state when the account is deleted, when the check fails, when the restore
        // dialog closes, or before login() starts over.
        NetUtils.getToken(AppHelper.getLoginMapPassword(adminStr), pwdStr, new Login
                .LoginCallback() {
            @Override
            public void onResponse(Login login, int id) {
                try {
                    if (login == null || TextUtils.isEmpty(login.getAccess_token())) {
                        loadingDialog.dismiss();
                        Toast.makeText(LoginActivity.this, login.getMsg(), Toast
                                .LENGTH_SHORT).show();
                        return;
                    }

                    login.setLoginTime(System.currentTimeMillis());
                    AppHelper.setLoginIn(login, null);

                    checkLogout(adminStr);
                } catch (Exception e) {
                    loadingDialog.dismiss();
                    Toast.makeText(LoginActivity.this, "数据解析异常，登录失败", Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                Toast.makeText(LoginActivity.this, "连接异常", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Asks the login API for the deletion state of this mobile with source mmnews. Code 0 with
     * deleted 0 opens the restore dialog. deleted 1 stops with a notice that the account is
     * deleted. Code 0 with no result counts as not deleted and goes on to login(). Any other code
     * shows a failure toast.
     */
    private void checkLogout(String phone) {

        LogoutRequest request = new LogoutRequest();
        request.setMobile(phone);
        request.setSource("mmnews");

        SAASRetrofitFactory.createLoginApi1().checkLogout(request).enqueue(new MyBaseCallback
                <BaseEntity<LogoutBean>>(this) {
            @Override
            public void onSuccess(BaseEntity<LogoutBean> response) {
                super.onSuccess(response);
                if (response != null && response.getCode() == 0) {
                    LogoutBean result = response.getResult();
                    if (result != null) {
                        int state = result.getDeleted();
                        if (state == 0) {
                            loadingDialog.dismiss();
                            showLogoutDialog();
                        } else if (state == 1) {
                            // 该账号已注销
                            loadingDialog.dismiss();
                            showToast("该账号已注销!");
                            AppHelper.cleanLoginState();
                        }
                    } else {
                        // State is cleared before login(), so getUserInfo writes the final token
                        // and User over a clean slate.
                        AppHelper.cleanLoginState();
                        login();
                    }
                } else {
                    loadingDialog.dismiss();
                    showToast("登录失败!");
                }
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                AppHelper.cleanLoginState();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Confirm calls cancelLogout. The dismiss listener clears the temporary login state whenever
     * the dialog closes. Cancel is styled grey and confirm blue, under a title asking to restore
     * the account.
     */
    private void showLogoutDialog() {
        MyDialog dialog = new MyDialog(LoginActivity.this, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelLogout();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppHelper.cleanLoginState();
            }
        });
        Button btnDisView = dialog.getBtnDisView();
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
     * Withdraws the pending deletion for the account still in the field and then restarts password
     * login through login(), with state cleared first. A failure clears state and hides the
     * dialog. loadingDialog is non-null here because loginCheckLogout created it.
     */
    private void cancelLogout() {
        loadingDialog.show();

        final String adminStr = editText01.getText().toString().trim();
        LogoutRequest request = new LogoutRequest();
        request.setMobile(adminStr);
        request.setSource("mmnews");
        SAASRetrofitFactory.createLoginApi1().cancelLogout(request).enqueue(new MyBaseCallback<BaseEntity>
                (this) {
            @Override
            public void onSuccess(BaseEntity response) {
                super.onSuccess(response);
                AppHelper.cleanLoginState();
                login();
            }

            @Override
            public void onFail(String error) {
                super.onFail(error);
                AppHelper.cleanLoginState();
                loadingDialog.dismiss();
            }
        });
    }

}
