package com.brivovo.mammoth.m_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @BeforeClass
    public static void startBackend() {
        AppTestSupport.backend();
    }

    /** The screen a login-protected tap opens: AppHelper.jumpLogin, ShanYan unavailable. */
    static MianMiLoginActivity openLogin() {
        Application app = RuntimeEnvironment.getApplication();
        AppHelper.jumpLogin(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MianMiLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MianMiLoginActivity.class, next).setup().get();
    }

    @Test
    public void logsInWithPassword() {
        MianMiLoginActivity code = openLogin();
        code.findViewById(R.id.mianmi_rela).performClick();
        Intent pwd = shadowOf(code).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, pwd).setup().get();

        ((EditText) login.findViewById(R.id.edittext_admin)).setText("13800000001");
        login.findViewById(R.id.commitbtn).performClick();
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edittext_password)).setText("wrong1");
        login.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!AppHelper.isLogined());

        ((EditText) login.findViewById(R.id.edittext_password)).setText("123456");
        login.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(login::isFinishing);
        assertTrue(AppHelper.isLogined());
        assertEquals("13800000001", SharePreferenceU.getUser().getResult().getMobile());
    }
}
