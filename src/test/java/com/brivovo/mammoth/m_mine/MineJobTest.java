/*
 * Drives the account screens through Robolectric against a local backend that is fetched once per
 * class, and checks both what the screens show and the user record the backend stored after each
 * action. Each test starts logged out because of the @Before step. The mine helper signs a seed
 * user in on the login screen, then opens MineActivity from the home screen's head image. The
 * helpers click, open and find do the shared work of tapping a view, building the activity it
 * started and locating widgets inside a dialog. Most tests use their own seed mobile number. The
 * tests that share 13800000004 assert nothing on the fields the profile test changes.
 */
package com.brivovo.mammoth.m_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_news.Home;
import com.brivovo.mammoth.m_news.NewsDetailActivity;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Backend;

/**
 * The account jobs reached from the drawer's head when logged in (MineActivity): edit the profile,
 * change the password, cancel the account, the view history, log out; and the SMS password reset of
 * the login screen.
 * Each test has its own seed user (stubs/server/data/backend/users.json, password 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    /**
     * Set once in startBackend and shared by all tests; it is read to check stored user fields and
     * to fetch the SMS codes the app's requests caused.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppTestSupport.backend();
    }

    @Before
    public void loggedOut() {
        // Clears any session an earlier test left, so the login screen and the tests' isLogined
        // checks start from a logged-out state.
        AppHelper.cleanLoginState();
    }

    /** Logs in with the password on the login screen, then opens Mine from the home drawer's head. */
    private static MineActivity mine(String mobile) {
        // The login activity is built from the intent that tapping mianmi_rela started on the
        // screen from LoginJobTest.openLogin(), so it receives the extras that tap supplies.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                click(LoginJobTest.openLogin(), R.id.mianmi_rela)).setup().get();
        ((EditText) login.findViewById(R.id.edittext_admin)).setText(mobile);
        ((EditText) login.findViewById(R.id.edittext_password)).setText("123456");
        login.findViewById(R.id.commitbtn).performClick();
        // The login screen finishing is taken as the sign-in having succeeded, so Home.start below
        // sees the logged-in state.
        AppTestSupport.waitUntil(login::isFinishing);

        HomeActivity home = Home.start();
        Intent mine = click(home, R.id.userheadimg);
        // Tapping the head image must lead to MineActivity here; this assertion fails when the
        // sign-in did not take effect.
        assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
        return Robolectric.buildActivity(MineActivity.class, mine).setup().get();
    }

    /** Taps the view and returns the activity it started. */
    private static Intent click(Activity from, int id) {
        // Drains intents recorded earlier, so the value returned below is the one this click
        // started; the loop needs no body because each getNextStartedActivity call consumes one
        // entry.
        while (shadowOf(from).getNextStartedActivity() != null) {
        }
        from.findViewById(id).performClick();
        // Null when the click started nothing; callers then dereference it, so such a click ends
        // the test with an exception.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Taps, asserts that the started intent targets cls, and then creates, starts and resumes that
     * activity from the intent.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        Intent next = click(from, id);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The first view under v that is of cls (and shows text, if text is given). */
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        // Depth-first search that tests the node before its children, so the first match in layout
        // order wins. Every call that passes text also passes a TextView class, which keeps the
        // cast valid. Because EditText extends TextView, a TextView search can also match an
        // EditText that shows the text.
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (found != null) return found;
            }
        }
        // Null means no match anywhere in the subtree; callers either compare the result with null
        // or call a method on it.
        return null;
    }

    @Test
    public void editsTheProfileFromMine() {
        MineActivity mine = mine("13800000004");
        // left before the user's data (with an avatar) arrives
        Robolectric.buildActivity(PersonalinfoActivity.class, click(mine, R.id.mine_personalinfo)).create().destroy();
        // Waits until the OkHttp dispatcher has no running calls, so the abandoned screen's
        // request is over, then idles the paused main looper so its queued callbacks run before
        // the next visit.
        AppTestSupport.waitUntil(() -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        PersonalinfoActivity info = open(mine, R.id.mine_personalinfo, PersonalinfoActivity.class);
        TextView nick = info.findViewById(R.id.nicktext);
        // The username being filled in shows that the user's data has arrived; only after that is
        // the nickname compared with the seed value.
        AppTestSupport.waitUntil(() -> "13800000004".equals(((TextView) info.findViewById(R.id.usernametext)).getText().toString()));
        assertEquals("改资料的用户", nick.getText().toString());

        info.findViewById(R.id.nicklayout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The nickname dialog's widgets are searched from its decor view: the first EditText takes
        // the new name and the TextView reading 确定 confirms it.
        find(dialog, EditText.class, null).setText("新昵称");
        find(dialog, TextView.class, "确定").performClick();
        AppTestSupport.waitUntil(() -> "新昵称".equals(nick.getText().toString()));
        // The change is checked in three places: on screen, in the backend's stored user and in
        // the local preference USER_NICKNAME.
        assertEquals("新昵称", backend.user("13800000004").get("nickname").getAsString());
        assertEquals("新昵称", SharePreferenceU.read("USER_NICKNAME", ""));

        info.findViewById(R.id.genderlayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.woman_radiobtn).performClick();
        AppTestSupport.waitUntil(() -> "女".equals(((TextView) info.findViewById(R.id.gendertext)).getText().toString()));
        // The screen shows 女 while the backend stores gender "0", so the two sides use different
        // encodings of the same choice.
        assertEquals("0", backend.user("13800000004").get("gender").getAsString());

        info.findViewById(R.id.birthlayout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date in the year after the current one is refused with a toast; idling the main looper
        // lets the toast be posted before it is read.
        date.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("日期不正确", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.birthlayout).performClick();
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March; the screen and the backend both
        // read 1992-3-5, with no zero padding.
        date.updateDate(1992, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> "1992-3-5".equals(((TextView) info.findViewById(R.id.birthtext)).getText().toString()));
        assertEquals("1992-3-5", backend.user("13800000004").get("birthday").getAsString());
    }

    @Test
    public void changesThePasswordFromMine() {
        ChangePwdbyPwdActivity pwd = open(mine("13800000005"), R.id.mine_changepwd, ChangePwdbyPwdActivity.class);
        ((EditText) pwd.findViewById(R.id.pwdedit)).setText("123456");
        ((EditText) pwd.findViewById(R.id.pwdedit1)).setText("newpass1");
        ((EditText) pwd.findViewById(R.id.pwdedit2)).setText("newpass2");
        pwd.findViewById(R.id.commitText).performClick();
        // The mismatch toast is read right after the click, without any wait.
        assertEquals("输入的两次密码不相同，请再次输入", ShadowToast.getTextOfLatestToast());

        // A wrong old password: the server refuses it and the user is told so
        ((EditText) pwd.findViewById(R.id.pwdedit)).setText("654321");
        ((EditText) pwd.findViewById(R.id.pwdedit1)).setText("newpass1");
        ((EditText) pwd.findViewById(R.id.pwdedit2)).setText("newpass1");
        pwd.findViewById(R.id.commitText).performClick();
        // The latest dialog going away is taken as the end of the request; the stored password
        // then shows that the refusal left it at 123456.
        AppTestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("密码修改失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", backend.user("13800000005").get("password").getAsString());

        ((EditText) pwd.findViewById(R.id.pwdedit)).setText("123456");
        ((EditText) pwd.findViewById(R.id.pwdedit1)).setText("newpass1");
        ((EditText) pwd.findViewById(R.id.pwdedit2)).setText("newpass1");
        pwd.findViewById(R.id.commitText).performClick();
        // Success appears as a showing dialog that contains the success text rather than as a
        // toast; getLatestDialog is checked for null first because it may not exist yet.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "密码修改成功") != null);
        assertEquals("newpass1", backend.user("13800000005").get("password").getAsString());
    }

    @Test
    public void resetsThePasswordWithAnSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                click(LoginJobTest.openLogin(), R.id.mianmi_rela)).setup().get();
        // The SMS reset is reached from the login screen's textView28 without signing in.
        ChangePwdByPhoneActivity reset = open(login, R.id.textView28, ChangePwdByPhoneActivity.class);
        ((EditText) reset.findViewById(R.id.phoneedit)).setText("13800000006");
        reset.findViewById(R.id.codetext).performClick();
        // The toast confirms the send; the code itself is then read back from the backend, which
        // recorded what it issued.
        AppTestSupport.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) reset.findViewById(R.id.codeedit)).setText(backend.smsCode("13800000006"));
        ((EditText) reset.findViewById(R.id.pwdedit1)).setText("reset001");
        ((EditText) reset.findViewById(R.id.pwdedit2)).setText("reset002");
        reset.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(() -> "两次输入的密码不相同，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // A mismatch between the two new passwords leaves the stored password unchanged.
        assertEquals("123456", backend.user("13800000006").get("password").getAsString());

        ((EditText) reset.findViewById(R.id.pwdedit1)).setText("reset001");
        ((EditText) reset.findViewById(R.id.pwdedit2)).setText("reset001");
        reset.findViewById(R.id.commitbtn).performClick();
        // Success finishes the reset screen, after which the toast and the stored password are
        // checked.
        AppTestSupport.waitUntil(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("reset001", backend.user("13800000006").get("password").getAsString());
    }

    @Test
    public void cancelsTheAccountWithTheSmsCode() {
        PrivacySetVerCodeActivity verify = open(mine("13800000007"), R.id.mine_cancelaccount, PrivacySetVerCodeActivity.class);
        // Opening the verification screen sends a code on its own; the test waits for the send
        // toast before entering anything.
        AppTestSupport.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the recorded intents, so the next one read is the one that entering a code
        // starts.
        while (shadowOf(verify).getNextStartedActivity() != null) {
        }
        String sent = backend.smsCode("13800000007");
        ((EditText) verify.findViewById(R.id.et_code)).setText(sent.equals("000000") ? "111111" : "000000");
        // Entering the code alone starts LogoutActivity, with no submit tap; the wrong code is
        // only refused when that screen's commit button is tapped.
        LogoutActivity wrong = Robolectric.buildActivity(LogoutActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        // Resets the toast record so that shownToastCount counts only toasts raised by the commit.
        ShadowToast.reset();
        wrong.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // After the refusal the user is still logged in and the backend record has no deleted
        // field.
        assertTrue(AppHelper.isLogined());
        assertFalse(backend.user("13800000007").has("deleted"));

        ((EditText) verify.findViewById(R.id.et_code)).setText(sent);
        // Entering the correct code in the same screen starts a fresh LogoutActivity.
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, next).setup().get();

        logout.findViewById(R.id.commitbtn).performClick();
        AppTestSupport.waitUntil(logout::isFinishing);
        assertFalse(AppHelper.isLogined());
        // Cancellation logs the user out and leaves the backend field deleted set to 0.
        assertEquals(0, backend.user("13800000007").get("deleted").getAsInt());
    }

    @Test
    public void withdrawsAPendingCancellationAtSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                click(LoginJobTest.openLogin(), R.id.mianmi_rela)).setup().get();
        ((EditText) login.findViewById(R.id.edittext_admin)).setText("13800000003");
        ((EditText) login.findViewById(R.id.edittext_password)).setText("123456");
        login.findViewById(R.id.commitbtn).performClick();
        // For seed user 13800000003, signing in brings up a MyDialog instead of finishing the
        // login screen.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("恢复账号", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        // On a device the dialog's dismiss listener has cleared the login state before the request
        // leaves; here the paused main looper runs it later, so clear it first as a device does.
        AppHelper.cleanLoginState();
        // Confirming the dialog finishes the login screen with the user logged in and no deleted
        // field on the backend record.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppTestSupport.waitUntil(login::isFinishing);
        assertTrue(AppHelper.isLogined());
        assertFalse(backend.user("13800000003").has("deleted"));
    }

    @Test
    public void aReadArticleIsListedInTheHistory() {
        HomeActivity home = Home.start();
        RecyclerView news = Home.recycler(Home.shownPage(home).getView());
        AppTestSupport.waitUntil(() -> news.findViewHolderForAdapterPosition(1) != null);
        // The article is read while logged out.
        news.findViewHolderForAdapterPosition(1).itemView.performClick();   // row 0 is the banner header
        Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        String title = "郑州地铁新线开通运营，市民出行更便捷";
        // The detail screen writes the read to the local view-history table; the wait ends once
        // the title is there.
        AppTestSupport.waitUntil(() -> DbManager.getInstance(home).getSearchHisDao().getViewsHis(1, 1).stream()
                .anyMatch(n -> title.equals(n.getTitle())));   // the detail screen has recorded it

        // After signing in, the history screen must list the title that was recorded before the
        // sign-in.
        HistoryActivity history = open(mine("13800000004"), R.id.mine_history, HistoryActivity.class);
        AppTestSupport.waitUntil(() -> find(history.findViewById(R.id.recyclerview), TextView.class, title) != null);
    }

    @Test
    public void logsOutFromMine() {
        MineActivity mine = mine("13800000004");
        assertTrue(AppHelper.isLogined());
        mine.findViewById(R.id.mine_logout).performClick();
        // Logout takes effect at once: the login state, the finishing screen and the toast are all
        // checked right after the click, with no wait.
        assertFalse(AppHelper.isLogined());
        assertTrue(mine.isFinishing());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
    }
}
