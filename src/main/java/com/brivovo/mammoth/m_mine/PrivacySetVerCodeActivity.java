/*
 * Runs a six-digit SMS verification screen for the logged-in user's phone number, and passes the
 * finished code to LogoutActivity. onCreate builds the views, wires the listeners and requests the
 * first code. Digits typed into a hidden EditText are moved into mCodes, shown in six boxes, and
 * reported through OnInputListener. getVerCode and mVerCodeHandler share mPhoneCodeBtnEnabledFlag
 * and mCurTime, so only one code request can run per countdown. initPhoneCodeTextState ends a
 * countdown and re-arms the resend button.
 */
package com.brivovo.mammoth.m_mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.BaseUserFenJiActivity;
import com.brivovo.mammoth.bean.SendMessageBean;
import com.brivovo.mammoth.bean.SendMessageResponse;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.personview.DateUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.utils.CommonUtils;
import com.brivovo.mammoth.utils.SHAUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacySetVerCodeActivity extends BaseUserFenJiActivity {
    private ImageView mBackimg;
    private TextView mTvPhone, mTvResend;
    private TextView mTvCode1, mTvCode2, mTvCode3, mTvCode4, mTvCode5, mTvCode6;
    private EditText mEtCode;
    private String mPhone;
    /**
     * True only when a new code may be requested; getVerCode clears it and initPhoneCodeTextState
     * sets it again.
     */
    private boolean mPhoneCodeBtnEnabledFlag;
    /**
     * Seconds left in the resend countdown, reset to 60 by initPhoneCodeTextState and decremented
     * once per timer tick.
     */
    private int mCurTime;
    /**
     * Used as the Message.what tag of the countdown tick, not as a duration.
     */
    private final int MSG_TIMER = 60;//开启手机验证码发送定时时钟
    /**
     * Digits entered so far, in order; the input paths keep it at six entries or fewer, and each
     * entry is one character.
     */
    private List<String> mCodes = new ArrayList<>();

    /**
     * Each tick shows the decremented count and schedules the next tick one second later. Starting
     * from 60, the label reads 59 down to 0, and the following tick resets the state.
     */
    private Handler mVerCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIMER) {
                if (mCurTime == 0) {
                    initPhoneCodeTextState();
                } else {
                    mTvResend.setText("重新发送(" + (--mCurTime) + "s)");
                    sendEmptyMessageDelayed(MSG_TIMER, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_privacy_set_ver_code);
        initView();
        initListener();
        // initView must run first, because its initPhoneCodeTextState call sets the flag that lets
        // this first request go through.
        getVerCode();
    }

    private void initView() {
        mBackimg = (ImageView) findViewById(R.id.backimg);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvResend = (TextView) findViewById(R.id.tv_resend);
        mTvCode1 = (TextView) findViewById(R.id.tv_code1);
        mTvCode2 = (TextView) findViewById(R.id.tv_code2);
        mTvCode3 = (TextView) findViewById(R.id.tv_code3);
        mTvCode4 = (TextView) findViewById(R.id.tv_code4);
        mTvCode5 = (TextView) findViewById(R.id.tv_code5);
        mTvCode6 = (TextView) findViewById(R.id.tv_code6);
        // Reads the mobile number from the stored user; getVerCode later requires it to be 11
        // characters long.
        mPhone = SharePreferenceU.getUser().getResult().getMobile();
        mTvPhone.setText("已发送至手机" + mPhone);
        iniWebView();
        showSoftInput();
        initPhoneCodeTextState();
    }

    private void initListener() {
        // Once all six digits are in, the joined code is sent to LogoutActivity under the "EXTRA"
        // key.
        setOnInputListener(new OnInputListener() {
            @Override
            public void onSucess(String code) {
                Intent intent = new Intent(PrivacySetVerCodeActivity.this, LogoutActivity.class);
                intent.putExtra("EXTRA", code);
                startActivity(intent);
            }

            @Override
            public void onInput() {

            }
        });

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The EditText is emptied after every accepted digit, so one typed digit arrives
                // as length 1. Setting it to "" fires this method again with length 0, which
                // matches neither branch.
                if (editable != null && editable.length() == 1 && CommonUtils.isNumeric(editable.toString())) {
                    mEtCode.setText("");
                    if (mCodes.size() < 6) {
                        mCodes.add(editable.toString());
                        showCode();
                    }
                } else if (editable != null && editable.length() == 6 && CommonUtils.isNumeric(editable.toString())) {
                    CommonUtils.clearClipboard(PrivacySetVerCodeActivity.this);
                    mCodes.clear();
                    mEtCode.setText("");
                    for (int i = 0; i < 6; i++) {
                        mCodes.add(String.format("%s", editable.toString().charAt(i) + ""));
                    }
                    showCode();
                }
            }
        });

        // The EditText is kept empty, so backspace is handled here. It removes the last stored
        // digit and returns true to consume the key. When nothing is stored, it returns false and
        // the key passes on.
        mEtCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mCodes.size() > 0) {
                        mCodes.remove(mCodes.size() - 1);
                        showCode();
                        return true;
                    }
                }
                return false;
            }
        });

        mTvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerCode();
            }
        });

        mBackimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the field reads the clipboard. A six-digit numeric value fills all boxes and
        // calls onSucess directly. This path skips showCode, so the box highlight is not updated.
        mEtCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String clipStr = CommonUtils.getClipboardContentTest(PrivacySetVerCodeActivity.this);
                if (CommonUtils.isNumeric(clipStr) && clipStr.length() == 6) {
                    mCodes.clear();
                    for (int i = 0; i < clipStr.length(); i++) {
                        mCodes.add(String.format("%s", clipStr.charAt(i)));
                    }
                    mTvCode1.setText(String.format("%s", clipStr.charAt(0)));
                    mTvCode2.setText(String.format("%s", clipStr.charAt(1)));
                    mTvCode3.setText(String.format("%s", clipStr.charAt(2)));
                    mTvCode4.setText(String.format("%s", clipStr.charAt(3)));
                    mTvCode5.setText(String.format("%s", clipStr.charAt(4)));
                    mTvCode6.setText(String.format("%s", clipStr.charAt(5)));
                    if (onInputListener != null) {
                        CommonUtils.clearClipboard(PrivacySetVerCodeActivity.this);
                        onInputListener.onSucess(clipStr);
                    }
                }
            }
        });

    }

    /**
     * Redraws the six boxes from mCodes, leaving blank any box past the current count. It then
     * updates the highlight and notifies the listener.
     */
    private void showCode() {
        String str1 = mCodes.size() >= 1 ? mCodes.get(0) : "";
        String str2 = mCodes.size() >= 2 ? mCodes.get(1) : "";
        String str3 = mCodes.size() >= 3 ? mCodes.get(2) : "";
        String str4 = mCodes.size() >= 4 ? mCodes.get(3) : "";
        String str5 = mCodes.size() >= 5 ? mCodes.get(4) : "";
        String str6 = mCodes.size() >= 6 ? mCodes.get(5) : "";

        mTvCode1.setText(str1);
        mTvCode2.setText(str2);

        mTvCode3.setText(str3);
        mTvCode4.setText(str4);

        mTvCode5.setText(str5);
        mTvCode6.setText(str6);
        setColor();
        callBack();
    }

    /**
     * Marks as selected only the box holding the last entered digit; with no digits, no box is
     * selected. For example, three digits select box 3 alone.
     */
    private void setColor() {
        if (mCodes.size() == 0) {
            mTvCode1.setSelected(false);
            mTvCode2.setSelected(false);
            mTvCode3.setSelected(false);
            mTvCode4.setSelected(false);
            mTvCode5.setSelected(false);
            mTvCode6.setSelected(false);
        }
        if (mCodes.size() == 1) {
            mTvCode1.setSelected(true);
            mTvCode2.setSelected(false);
            mTvCode3.setSelected(false);
            mTvCode4.setSelected(false);
            mTvCode5.setSelected(false);
            mTvCode6.setSelected(false);
        }
        if (mCodes.size() == 2) {
            mTvCode1.setSelected(false);
            mTvCode2.setSelected(true);
            mTvCode3.setSelected(false);
            mTvCode4.setSelected(false);
            mTvCode5.setSelected(false);
            mTvCode6.setSelected(false);
        }
        if (mCodes.size() == 3) {
            mTvCode1.setSelected(false);
            mTvCode2.setSelected(false);
            mTvCode3.setSelected(true);
            mTvCode4.setSelected(false);
            mTvCode5.setSelected(false);
            mTvCode6.setSelected(false);
        }
        if (mCodes.size() == 4) {
            mTvCode1.setSelected(false);
            mTvCode2.setSelected(false);
            mTvCode3.setSelected(false);
            mTvCode4.setSelected(true);
            mTvCode5.setSelected(false);
            mTvCode6.setSelected(false);
        }

        if (mCodes.size() == 5) {
            mTvCode1.setSelected(false);
            mTvCode2.setSelected(false);
            mTvCode3.setSelected(false);
            mTvCode4.setSelected(false);
            mTvCode5.setSelected(true);
            mTvCode6.setSelected(false);
        }

        if (mCodes.size() == 6) {
            mTvCode1.setSelected(false);
            mTvCode2.setSelected(false);
            mTvCode3.setSelected(false);
            mTvCode4.setSelected(false);
            mTvCode5.setSelected(false);
            mTvCode6.setSelected(true);
        }
    }

    /**
     * Fires onSucess with the joined code when exactly six digits are held, and onInput for any
     * other count.
     */
    private void callBack() {
        if (onInputListener == null) {
            return;
        }
        if (mCodes.size() == 6) {
            onInputListener.onSucess(getPhoneCode());
        } else {
            onInputListener.onInput();
        }
    }

    private OnInputListener onInputListener;

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * onSucess receives the full six-digit string; onInput is called after each change that leaves
     * the code incomplete.
     */
    public interface OnInputListener {
        void onSucess(String code);

        void onInput();
    }

    /**
     * 延迟弹出软键盘
     */
    public void showSoftInput() {
        // The keyboard is opened 500 ms after the call rather than immediately.
        if (mEtCode != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    KeyBoardUtils.showKeyBoard(mEtCode);
                }
            }, 500);
        }
    }

    /**
     * Joins the stored digits in entry order, so digits 1,2,3,4,5,6 give "123456"; with fewer
     * digits the string is shorter.
     */
    public String getPhoneCode() {
        StringBuilder code = new StringBuilder();
        for (String s : mCodes) {
            code.append(s);
        }
        return code.toString();
    }


    private void getVerCode() {
        // A false flag means a countdown is running, so the user is told to wait and no request is
        // sent.
        if (mPhoneCodeBtnEnabledFlag) {
            if (!TextUtils.isEmpty(mPhone) && mPhone.length() == 11) {
                // Cleared before the network call, so repeated taps during the request cannot send
                // a second one.
                mPhoneCodeBtnEnabledFlag = false;
                String timestamp = DateUtil.getSecondTimeMillis();
                String tokentr = "customToken=CUSTOM_TOKEN_PLACEHOLDER" + "&timestamp=" + timestamp + "&phoneNumber=" + mPhone;
                byte[] base64str = SHAUtil.encrypt384(tokentr);
                // SHA-384 gives 48 bytes, which encode to 64 URL-safe Base64 characters. Without
                // NO_WRAP a trailing newline is appended, and the next line strips it to form the
                // sign.
                String Basestr = Base64.encodeToString(base64str, Base64.URL_SAFE);
                String sign = Basestr.replaceAll("[\n\r]", "");

                // Googletoken is inherited and used as it stands; againGoogleToke is called on
                // every response.
                SendMessageBean bean = new SendMessageBean(mPhone, timestamp, sign, Googletoken);

                //获取手机验证码
                mTvResend.setText("重新发送(" + (mCurTime) + "s)");
                //开启定时器时钟
                mVerCodeHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
                SAASRetrofitFactory.createUserApi().sendCode(bean)
                        .enqueue(new Callback<SendMessageResponse>() {
                            @Override
                            public void onResponse(Call<SendMessageResponse> call, Response<SendMessageResponse> response) {
                                againGoogleToke();
                                // A null body, for example on a non-2xx status, is treated the
                                // same as a failed send.
                                if (null != response.body()) {
                                    if (response.body().isSuccess()) {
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
                            public void onFailure(Call<SendMessageResponse> call, Throwable t) {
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
     * Removing pending ticks first stops an old countdown from running alongside a new one. It
     * then restores 60 seconds, re-enables sending and resets the label.
     */
    private void initPhoneCodeTextState() {
        mVerCodeHandler.removeMessages(MSG_TIMER);
        mCurTime = 60;
        mPhoneCodeBtnEnabledFlag = true;
        mTvResend.setText("获取验证码");
    }
}
