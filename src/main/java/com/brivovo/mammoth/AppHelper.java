/*
 * Static helper that keeps app-wide state in SharePreferenceU and in a few lazily loaded static
 * caches. It covers login state, throttling timers for user-info refresh and version checks,
 * consent to the privacy policy, device checks, login request JSON and night-mode brightness.
 * loginInfo and isNightMode are read from preferences on first use and then served from memory
 * until a setter replaces them. Any method that changes the login state also re-registers the
 * analytics user id, so the in-memory cache, the stored login and the analytics property stay in
 * step.
 */
package com.brivovo.mammoth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.brivovo.mammoth.m_mine.ShanYanUtils;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;
import com.brivovo.mammoth.unused.UserToKnowDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

import sun.misc.BASE64Encoder;

public class AppHelper {


    // 用户信息是否过期
    private static boolean USERINFO_IS_OLD = true;
    /**
     * Cache of the stored login. isLogined fills it on first use, setLoginIn replaces it, and
     * cleanLoginState sets it to null so the next isLogined reads preferences again.
     */
    static Login loginInfo;
    /**
     * Null means it has not been read from preferences yet. isNightMode loads it once and
     * setNightMode overwrites it.
     */
    static Boolean isNightMode;
    /**
     * Set only by init. The methods below that need a Context take it as a parameter, and
     * notHasLightSensorManager's parameter hides this field.
     */
    public static Context context;

    public static void init(Context context) {
        AppHelper.context = context;
    }

    // app 使用状态
    public static void setAppState(int state) {
        // The stored state survives restarts. getAppState returns -1 until a state has been
        // written.
        SharePreferenceU.write(AppState_KEY, state);
    }

    private static final String AppState_KEY = "APP_STATE";

    public static int getAppState() {
        return SharePreferenceU.read(AppState_KEY, -1);
    }

    // 是否已登录
    public static boolean isLogined() {
        // The cached value is reused until setLoginIn or cleanLoginState changes it. A user counts
        // as logged in only with a non-empty access token that isTokenExpired does not reject.
        if (loginInfo == null) loginInfo = SharePreferenceU.getLoginInfo();
        return !(TextUtils.isEmpty(loginInfo.getAccess_token()) || loginInfo.isTokenExpired());
    }

    /**
     * 是否需要更新用户数据
     */
    public static boolean needUpdateUserInfo() {
        // USERINFO_IS_OLD starts true, so the first check after the process starts always asks for
        // a refresh, whatever the stored timestamp says.
        return USERINFO_IS_OLD || isRegularUpdateUserInfo();
    }

    // 每隔1分钟更新用户信息
    private static final long MINUTE = 60 * 1000;

    private static final String USER_UPDATE_KEY = "USER_UPDATE_TIME";

    /**
     * 是否快速更新用户数据
     */
    public static boolean isRegularUpdateUserInfo() {
        long now = System.currentTimeMillis();
        // A missing value reads as -1, which makes the difference huge and the result true. With a
        // stored 1,000,000 ms and now at 1,060,001 ms, the gap of 60,001 is more than 60,000 and
        // gives true; a gap of exactly 60,000 gives false.
        long lastUserCum = SharePreferenceU.read(USER_UPDATE_KEY, -1L);
        return (now - lastUserCum) > MINUTE ? true : false;
    }

    // 每隔1天检查apk版本
    private static final long DAY = 24 * 60 * 60 * 1000;

    private static final String LAST_APK_VERSION_CHECK_TIME = "LAST_APK_VERSION_CHECK_TIME";

    /**
     * 是否需要检查apk版本
     */
    public static boolean isRegularUpdateApk() {
        long now = System.currentTimeMillis();
        // Works the same way with DAY = 86,400,000 ms. setApkVersionCheckTime stores the
        // timestamp, so a caller should call it after each check or this keeps returning true.
        long OSS_COM = SharePreferenceU.read(LAST_APK_VERSION_CHECK_TIME, -1L);
        return (now - OSS_COM) > DAY ? true : false;
    }

    public static void setApkVersionCheckTime() {
        long now = System.currentTimeMillis();
        SharePreferenceU.write(LAST_APK_VERSION_CHECK_TIME, now);
    }

    /**
     * 设置用户数据需要更新
     *
     * @param need
     */
    public static void setNeedUpdateUser(boolean need) {
        // Held only in memory, so it resets to true when the process restarts.
        USERINFO_IS_OLD = need;
    }

    /**
     * 重新登录
     */
    public static void cleanLoginState() {
        // The cache is cleared first so that isLogined rereads the now-empty stored info instead
        // of the old token.
        loginInfo = null;
        SharePreferenceU.write("JWT", "");
        SharePreferenceU.writeLoginInfo(null, null);
        // Runs after the stored login is cleared, so the analytics property gets the user id that
        // is stored now.
        setShen();
    }

    /**
     * 设置登录信息
     */
    public static void setLoginIn(Login login, User user) {
        // The cache and the preferences are both written, so isLogined sees the new token right
        // away without a reread.
        loginInfo = login;
        SharePreferenceU.writeLoginInfo(login, user);
        setShen();
    }

    private static void setShen() {
        try {
            JSONObject p = new JSONObject();
            // Reads the user id back from preferences, so it must run after writeLoginInfo. Any
            // exception is swallowed, so an analytics failure never stops a login or logout.
            p.put("userIdDX", SharePreferenceU.getUserId());
            SensorsDataAPI.sharedInstance().registerSuperProperties(p);
        } catch (Exception e) {
        }
    }

    /**
     * 用户协议key
     */
    private final static String USER_TO_KNOW_KEY = "USER_TO_KNOW_SHOWN";
    private final static String USER_TO_KNOW_KEY_SHARESDK = "USER_TO_KNOW_SHOWN_SHARESDK";

    /**
     * 检查用户协议弹窗
     */
    public static void checkUserPolicy(Activity activity) {
        // Two flags: USER_TO_KNOW_KEY records that the user accepted in the dialog, and
        // USER_TO_KNOW_KEY_SHARESDK records that a grant result was submitted successfully.
        boolean userToKnow = SharePreferenceU.read(USER_TO_KNOW_KEY, false);
        if (!userToKnow) {
            // The dialog is built on the UI thread, so callers may call this from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new UserToKnowDialog(activity, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On accept, true is submitted. The SDK flag is set only in
                            // onComplete, so a failed submit is retried by the else branch on a
                            // later call.
                            MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                                public void onComplete(Void data) {
                                    Log.d("dlskafjlda", "隐私协议授权结果提交：成功");
                                    SharePreferenceU.write(USER_TO_KNOW_KEY_SHARESDK, true);
                                }

                                public void onFailure(Throwable t) {
                                    Log.d("dlskafjlda", "隐私协议授权结果提交：失败");
                                }
                            });

                            // Written at once without waiting for the submit callback, so the
                            // dialog is not shown again even if the submit fails.
                            SharePreferenceU.write(USER_TO_KNOW_KEY, true);
                            dialog.dismiss();

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On decline, USER_TO_KNOW_KEY stays false, so the dialog appears
                            // again on the next call.
                            dialog.dismiss();

                            MobSDK.submitPolicyGrantResult(false, new OperationCallback<Void>() {
                                public void onComplete(Void data) {
                                    Log.d("dlskafjlda", "隐私协议授权结果提交：成功");
                                    SharePreferenceU.write(USER_TO_KNOW_KEY_SHARESDK, true);
                                }

                                public void onFailure(Throwable t) {
                                    Log.d("dlskafjlda", "隐私协议授权结果提交：失败");
                                }
                            });
                        }
                    }).show();
                }
            });
        } else {
            // The user accepted earlier but no submit was confirmed, so true is sent again until
            // onComplete sets the flag.
            boolean userToKnowST = SharePreferenceU.read(USER_TO_KNOW_KEY_SHARESDK, false);
            if (!userToKnowST) {
                MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                    public void onComplete(Void data) {
                        Log.d("dlskafjlda", "隐私协议授权结果提交：成功");
                        SharePreferenceU.write(USER_TO_KNOW_KEY_SHARESDK, true);
                    }

                    public void onFailure(Throwable t) {
                        Log.d("dlskafjlda", "隐私协议授权结果提交：失败");
                    }
                });
            }
        }
    }


    /**
     * app具体跳到 闪验
     *
     * @param activity
     */
    public static void jumpLogin(Context activity) {
        ShanYanUtils.jumpLogin(activity);
    }

    /**
     * 刷新token
     *
     * @param login
     */
    public static void refreshToken(Login login) {
        SharePreferenceU.refreshLoginInfo(login);
    }

    /**
     * 检查蓝牙
     *
     * @return
     */
    public static boolean notHasBlueTooth() {
        // Returns true when there is no adapter or the adapter reports an empty name.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //没有蓝牙模块
        if (bluetoothAdapter == null) {
            return true;
        }
        //说明无法获得蓝牙名称，可能为虚拟机，可能是有问题
        else if (TextUtils.isEmpty(bluetoothAdapter.getName())) {
            return true;
        }
        return false;
    }

    /**
     * 传感器
     */
    public static boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Null from getDefaultSensor means the device has no light sensor.
        Sensor sensor8 = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); //光线
        if (null == sensor8) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * //验证码登录
     */
    public static String getLoginMapCode(String mobile, String smsCode) {
        try {
            JSONObject jmap = new JSONObject();
            // The principal is a plain string, not a nested JSON object, and its keys are
            // unquoted. Mobile m with code 1234 gives "{mobile:m,smsCode:1234}".
            jmap.put("principal", "{mobile:" + mobile + ",smsCode:" + smsCode + "}");
            jmap.put("authenticationType", "sms");

            return jmap.toString();
        } catch (Exception e) {
            // Any JSON failure gives an empty string, which callers must check for.
            return "";
        }
    }

    /**
     * //密码登录
     */
    public static String getLoginMapPassword(String keyCode) {
        try {
            JSONObject jmap = new JSONObject();
            jmap.put("principal", keyCode);
            jmap.put("authenticationType", "mobile");

            return jmap.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 读取cpu 硬件信息
     *
     * @return
     */
    public static boolean checkIsNotRealPhone() {
        // The CPU info is already lowercased, so this match ignores case. If the read fails the
        // text is empty and the result is false.
        String cpuInfo = readCpuInfo();
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        }
        return false;
    }

    public static String readCpuInfo() {
        String result = "";
        try {
            // Runs cat as a child process and reads its output. Lines are joined with no
            // separators.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String str;
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            br.close();
            result = sb.toString();
            result = result.toLowerCase();
        } catch (IOException ex) {
        }
        return result;
    }

    public static String getAes(String mobile, String timestamp) {
        // Needs a mobile of at least 9 chars, a timestamp of at least 6 and localVersionName of at
        // least 4. Shorter input throws inside the try and returns "".
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(mobile.substring(3, 9));
            sb.append(timestamp.substring(6));
            sb.append(Constant.Version.localVersionName.substring(2, 4));
            sb.append("gdg657.76@WRBJJH&=kd54".replace("5", ""));
            // The key is MD5 hex applied three times, giving 32 hex chars, which are 32 UTF-8
            // bytes and so an AES-256 key. A mobile of "13812345678" contributes substring(3,9) =
            // "123456" here.
            final String secretKey = DigestUtils.md5Hex(DigestUtils.md5Hex(DigestUtils.md5Hex(sb.toString())));
            StringBuffer sb1 = new StringBuffer();
            // The plaintext uses different slices of the same inputs: "13812345678" contributes
            // "234". The literal has every '6' removed instead of every '5'.
            sb1.append(mobile.substring(4, 7));
            sb1.append(timestamp.substring(3));
            sb1.append(Constant.Version.localVersionName.substring(1, 4));
            sb1.append("gdg657.76@WRBJJH&=kd54".replace("6", ""));
            byte[] raw = secretKey.getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// 创建密码器
            // CBC needs a 16-byte IV, and the literal has exactly 16 chars.
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec("ZGhpaGZhc2hka2pm".getBytes()));
            byte[] aaeBytes = cipher.doFinal(sb1.toString().getBytes());

            return new BASE64Encoder().encode(aaeBytes);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 拼装登录请求参数
     */
    public static String getLoginMap(int type, String mobile, String timestamp, String code, String sign, String registerCode, String openid, Context context, String googleToken) {
        try {
            // The common fields are written first; type then picks the credential fields.
            JSONObject jmap = new JSONObject();
            jmap.put("timestamp", timestamp);
            jmap.put("version", Constant.Version.localVersionName);
            jmap.put("encryptVersion", "1");

            jmap.put("origin", Constant.Version.channel);
            jmap.put("mix1", "gd5g657.76@WRB5JJ5H&=6kd54");
            jmap.put("mix2", "gd6g657.766@WR6BJJH&5=kd54");
            // "0" when any device check flags the device, otherwise "1". Because of
            // short-circuiting, /proc/cpuinfo is read only when the Bluetooth and light-sensor
            // checks pass.
            jmap.put("isvirtual", notHasBlueTooth() || notHasLightSensorManager(context) || checkIsNotRealPhone() ? "0" : "1");
            jmap.put("googleToken", googleToken);

            // Type 0 sends code as the password, types 1 and 3 send registerCode, and type 2 sends
            // openid. Any other type sends only the common fields.
            if (type == 0) {
                //密码登录
                jmap.put("mobile", mobile);
                jmap.put("password", code);
                jmap.put("endBase64", sign);
            } else if (type == 1) {
                //验证码登录
                jmap.put("mobile", mobile);
                jmap.put("code", registerCode);
                jmap.put("endBase64", sign);
            } else if (type == 2) {
                jmap.put("openid", openid);
                jmap.put("sign", sign);
            } else if (type == 3) {
                jmap.put("mobile", mobile);
                jmap.put("code", registerCode);
                jmap.put("sign", sign);
            }
            return jmap.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * 夜间模式是否开启
     *
     * @return
     */
    public static boolean isNightMode() {
        // Loaded once from preferences. After that setNightMode keeps the cache current.
        if (isNightMode == null)
            isNightMode = SharePreferenceU.isNightMode();
        return isNightMode;
    }

    private static final String IS_NIGHT_MODE = "IS_NIGHT_MODE";

    /**
     * 夜间模式
     *
     * @param cxt
     * @param on  true，夜间；false，白天
     */
    public static void setNightMode(Activity cxt, boolean on) {
        isNightMode = on;
        if (on) {
            WindowManager.LayoutParams attributes = cxt.getWindow().getAttributes();
            // Night mode sets a window brightness of about 0.196 (50 of 255). The value -1 hands
            // brightness back to the system setting.
            attributes.screenBrightness = 50f / 255f;
            cxt.getWindow().setAttributes(attributes);
        } else {
            WindowManager.LayoutParams attributes = cxt.getWindow().getAttributes();
            attributes.screenBrightness = -1f;
            cxt.getWindow().setAttributes(attributes);
        }
        // The preference is written after the window is changed, and it is written in both modes.
        SharePreferenceU.write(IS_NIGHT_MODE, on);

    }


    public static String getApkMd5() {
        // Always returns null.
        return null;
    }
}
