/*
 * Shows the user's head, name and mobile and routes each entry's tap to its page. onCreate gives
 * every id in one array the same click listener. onResume closes the page when no one is logged in
 * and otherwise reloads the user from storage, so changes made on other pages show on return. The
 * logout entry only clears the local login state; no request is sent.
 */
package com.brivovo.mammoth.m_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.SettingActivity;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;

/**
 * The "Mine" page, opened from the drawer's head when logged in: the user's head and name (to the
 * profile), and the entries to the user's own pages. Logging out clears the login state and
 * closes the page.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    private ImageView userheadimg;
    private TextView usernametext;
    private TextView mobiletext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_mine);
        userheadimg = (ImageView) findViewById(R.id.userheadimg);
        usernametext = (TextView) findViewById(R.id.usernametext);
        mobiletext = (TextView) findViewById(R.id.mobiletext);
        // Every id here must exist in activity_mine, or findViewById returns null and the loop
        // throws; a new entry needs its id here and a case in onClick.
        int[] ids = {R.id.backimg, R.id.userheadimg, R.id.usernametext, R.id.mine_personalinfo,
                R.id.mine_collections, R.id.mine_attentions, R.id.mine_history, R.id.mine_reports, R.id.mine_paike,
                R.id.mine_invitation, R.id.mine_buys, R.id.mine_wallet, R.id.mine_luckdraw,
                R.id.mine_service, R.id.mine_changepwd, R.id.mine_setting, R.id.mine_cancelaccount,
                R.id.mine_logout};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return, so the page closes when the login state was cleared while it
        // was in the background.
        if (!AppHelper.isLogined()) {
            finish();
            return;
        }
        showUser();
    }

    private void showUser() {
        User.ResultBean user = SharePreferenceU.getUser().getResult();
        String name = user.getNickname();
        // The name falls back from nickname to name to mobile: with an empty nickname and an empty
        // name, the mobile is shown.
        if (TextUtils.isEmpty(name)) name = user.getName();
        if (TextUtils.isEmpty(name)) name = user.getMobile();
        usernametext.setText(TextUtils.isEmpty(name) ? "" : name);
        mobiletext.setText(TextUtils.isEmpty(user.getMobile()) ? "" : user.getMobile());
        // The head is cropped to a circle, with the default avatar while loading and when the load
        // fails.
        Glide.with(this).load(user.getIcon())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default))
                .into(userheadimg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            // The head, the name and the personal info entry all open the profile page.
            case R.id.userheadimg:
            case R.id.usernametext:
            case R.id.mine_personalinfo:
                startActivity(new Intent(this, PersonalinfoActivity.class));
                break;
            case R.id.mine_collections:
                startActivity(new Intent(this, MyCollectsActivity.class));
                break;
            case R.id.mine_attentions:
                startActivity(new Intent(this, MyAttentionsActivity.class));
                break;
            case R.id.mine_history:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.mine_reports:
                startActivity(new Intent(this, MyReportListActivity.class));
                break;
            case R.id.mine_paike:
                startActivity(new Intent(this, MyCameraListActivity.class));
                break;
            case R.id.mine_invitation:
                startActivity(new Intent(this, MyInvitationCodeActivity.class));
                break;
            case R.id.mine_buys:
                startActivity(new Intent(this, MybuysActivity.class));
                break;
            case R.id.mine_wallet:
                startActivity(new Intent(this, MyWalletActivity.class));
                break;
            case R.id.mine_luckdraw:
                startActivity(new Intent(this, MyLuckDrawActivity.class));
                break;
            case R.id.mine_service:
                startActivity(new Intent(this, MySerActivity.class));
                break;
            case R.id.mine_changepwd:
                startActivity(new Intent(this, ChangePwdbyPwdActivity.class));
                break;
            case R.id.mine_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.mine_cancelaccount:
                // Cancelling the account starts with the verification code screen; LogoutActivity
                // comes after it.
                startActivity(new Intent(this, PrivacySetVerCodeActivity.class));
                break;
            case R.id.mine_logout:
                // The page closes right after clearing the login state, so it is not shown again
                // without a user.
                AppHelper.cleanLoginState();
                showToast("已退出登录");
                finish();
                break;
        }
    }
}
