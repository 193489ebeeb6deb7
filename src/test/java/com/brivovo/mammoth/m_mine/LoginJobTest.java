/*
 * Drives the sign-in and sign-up screens end to end under Robolectric, against the stub backend
 * that AppTestSupport starts once per class. Every test starts logged out and enters through
 * openLogin, which MineJobTest also reuses. Robolectric records started activities but does not
 * launch them, so each next screen is built from the intent the previous one started. Server
 * replies arrive asynchronously, so their outcome is awaited with AppTestSupport.waitUntil on a
 * toast or on the activity finishing. Checks made locally on the input show their toast at once
 * and are asserted straight after the tap.
 */
package com.brivovo.mammoth.m_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @BeforeClass
    public static void startBackend() {
        // Only the shared backend instance is fetched here; a later AppTestSupport.backend() call
        // in a test reads the codes and records of this same server.
        AppTestSupport.backend();
    }

    @Before
    public void loggedOut() {
        // Each test relies on starting logged out, because AppHelper.jumpLogin and the protected
        // taps behave differently once a user is stored.
        AppHelper.cleanLoginState();
    }

    /** The screen a login-protected tap opens: AppHelper.jumpLogin, ShanYan unavailable. */
    static MianMiLoginActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        AppHelper.jumpLogin(app);
        // The login start may be posted to the main looper rather than started synchronously, so
        // the looper is drained before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The assertion pins the code-login screen as the entry point; the password and register
        // screens are reached from it by taps.
        assertEquals(MianMiLoginActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views are inflated
        // and listeners wired before the caller clicks.
        return Robolectric.buildActivity(MianMiLoginActivity.class, next).setup().get();
    }

    @Test
    public void logsInWithPassword() {
        MianMiLoginActivity code = openLogin();
        // This row of the code-login screen opens the password login screen, whose intent is read
        // back from the shadow.
        code.findViewById(R.id.mianmi_rela).performClick();
        Intent pwd = shadowOf(code).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, pwd).setup().get();

        ((EditText) login.findViewById(R.id.edittext_admin)).setText("13800000001");
        // With the phone filled and the password empty, the screen refuses locally and no request
        // is sent, so the toast is already there without waiting.
        login.findViewById(R.id.commitbtn).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edittext_password)).setText("wrong1");
        login.findViewById(R.id.commitbtn).performClick();
        // A wrong password reaches the server, whose refusal comes back asynchronously as a toast,
        // and nothing is stored as logged in.
        AppTestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppHelper.isLogined());

        ((EditText) login.findViewById(R.id.edittext_password)).setText("123456");
        login.findViewById(R.id.commitbtn).performClick();
        // A successful login finishes LoginActivity, so finishing is the signal that the user
        // record has been saved to SharePreferenceU.
        AppTestSupport.waitUntil(login::isFinishing);
        assertTrue(AppHelper.isLogined());
        assertEquals("13800000001", SharePreferenceU.getUser().getResult().getMobile());
    }

    @Test
    public void logsInWithAnSmsCode() {
        MianMiLoginActivity login = openLogin();
        EditText phone = (EditText) login.findViewById(R.id.edittext_admin);
        EditText code = (EditText) login.findViewById(R.id.edittext_password);
        // A seven-digit number fails the local phone check, so no code is requested and the toast
        // is immediate.
        phone.setText("1380000");
        login.findViewById(R.id.code_text).performClick();
        assertEquals("手机号错误", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000002");
        login.findViewById(R.id.code_text).performClick();
        AppTestSupport.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub backend keeps the code it issued for each number, so the test types the real
        // code without a device receiving an SMS.
        String sent = AppTestSupport.backend().smsCode("13800000002");

        // Picks a code that is sure to differ from the issued one: an issued 000000 gets 111111,
        // anything else gets 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppHelper.isLogined());

        code.setText(sent);
        login.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(login::isFinishing);
        // Only the issued code logs in, which finishes the screen and stores the mobile that
        // requested it.
        assertTrue(AppHelper.isLogined());
        assertEquals("13800000002", SharePreferenceU.getUser().getResult().getMobile());
    }

    @Test
    public void registersANewUserWithAnSmsCode() {
        MianMiLoginActivity login = openLogin();
        // This view on the code-login screen opens registration.
        login.findViewById(R.id.zhuche).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reg.findViewById(R.id.edittext_02)).setText("13900000009");
        reg.findViewById(R.id.icode).performClick();
        AppTestSupport.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reg.findViewById(R.id.edittext_03)).setText(AppTestSupport.backend().smsCode("13900000009"));
        ((EditText) reg.findViewById(R.id.ed_pwd)).setText("secret88");
        ((EditText) reg.findViewById(R.id.ed_pwd_again)).setText("secret89");

        // The agreement check comes before the password comparison, so the mismatched passwords
        // here are not reported until the box is ticked.
        reg.findViewById(R.id.commitbtn).performClick();
        assertEquals("请先阅读并同意相关协议，并勾选选框", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        reg.findViewById(R.id.commitbtn).performClick();
        // With the box ticked, the two different passwords are rejected before the account is
        // created.
        AppTestSupport.waitUntil(() -> "两次输入的密码不一致，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) reg.findViewById(R.id.ed_pwd_again)).setText("secret88");
        reg.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(reg::isFinishing);
        // The success toast is read after the screen finishes, so it is the last toast the
        // registration shows.
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // the new account signs in with the password it registered
        MianMiLoginActivity again = openLogin();
        again.findViewById(R.id.mianmi_rela).performClick();
        LoginActivity pwd = Robolectric.buildActivity(LoginActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ((EditText) pwd.findViewById(R.id.edittext_admin)).setText("13900000009");
        ((EditText) pwd.findViewById(R.id.edittext_password)).setText("secret88");
        pwd.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(pwd::isFinishing);
        assertEquals("13900000009", SharePreferenceU.getUser().getResult().getMobile());
    }

    @Test
    public void aWechatSignInBindsAPhoneThenSignsInByItself() {
        HashMap<String, Object> wx = new HashMap<>();
        wx.put("openid", "wx-openid-0011");
        wx.put("unionid", "wx-union-0011");
        wx.put("nickname", "微信读者");
        MianMiLoginActivity code = openLogin();
        code.findViewById(R.id.mianmi_rela).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(code).getNextStartedActivity()).setup().get();
        // Calls the ShareSDK callback directly with the user-info action and a map holding openid,
        // unionid and nickname.
        login.onComplete(new Wechat(), Platform.ACTION_USER_INFOR, wx);   // what the SDK hands back on a device
        // The bind screen is started after a server round trip, so the test waits for an intent to
        // be queued before taking it.
        AppTestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // An openid that no account carries yet leads to binding a phone rather than to a login.
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.edittext_02)).setText("13900000011");
        bind.findViewById(R.id.icode).performClick();
        AppTestSupport.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.edittext_03)).setText(AppTestSupport.backend().smsCode("13900000011"));
        bind.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(bind::isFinishing);
        assertEquals("13900000011", SharePreferenceU.getUser().getResult().getMobile());
        // Binding writes the WeChat openid onto the backend record of the bound phone.
        assertEquals("wx-openid-0011", AppTestSupport.backend().user("13900000011").get("openid").getAsString());

        AppHelper.cleanLoginState();
        // The same LoginActivity receives the same callback again; now that the openid is bound,
        // it logs in directly and finishes instead of opening the bind screen.
        login.onComplete(new Wechat(), Platform.ACTION_USER_INFOR, wx);
        AppTestSupport.waitUntil(login::isFinishing);
        assertEquals("13900000011", SharePreferenceU.getUser().getResult().getMobile());
    }
}
