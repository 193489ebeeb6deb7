/*
 * Keeps app-wide settings and the signed-in user's profile and login tokens in one private
 * SharedPreferences file, behind static read and write helpers. initPrefers opens the file and its
 * single Editor once, and every other method uses these two static fields, so it must run before
 * any of them. Profile and token fields are each stored under their own fixed key and rebuilt into
 * new User and Login objects on read. getAccess_token checks stored token expiry and overwrites
 * stored login data when it has expired. Most writers commit synchronously, while apply and
 * writeShareUserInfo save in the background.
 */
package com.brivovo.mammoth.pysh;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brivovo.mammoth.model.local.TextSizeStyle;
import com.brivovo.mammoth.model.mybeans.Login;
import com.brivovo.mammoth.model.mybeans.ShareUserInfo;
import com.brivovo.mammoth.model.mybeans.User;
import com.brivovo.mammoth.util.MyStringUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * 封装SharePreferences工具类
 * 存储用户通用数据信息，包括 User，LoginInfo
 */
public final class SharePreferenceU {

    // 文件名称
    private static final String FILE_NAME = "global_prefers";

    // 默认模式
    private static final int DEFUALT_MODEL = Context.MODE_PRIVATE;

    /**
     * Opened once by initPrefers and shared by every reader; it stays null until then, so any call
     * before initPrefers throws NullPointerException.
     */
    private static SharedPreferences preferences;

    /**
     * One Editor reused by all writers: puts made by any method stay pending on it until the next
     * commit or apply, which then saves them together.
     */
    private static SharedPreferences.Editor editor;

    private SharePreferenceU() {
    }

    /**
     * A second call with any Context keeps the first file and Editor, because both assignments sit
     * behind the null check on preferences.
     */
    public static void initPrefers(Context ctx) {
        if (preferences == null) {
            preferences = ctx.getSharedPreferences(FILE_NAME, DEFUALT_MODEL);
            if (editor == null) {
                editor = preferences.edit();
            }
        }
    }

    /**
     * Removes every key in the file, not just user data, and commits synchronously.
     */
    public static void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * Each write overload puts one value and commits at once, returning false when the commit
     * fails to persist.
     */
    public static boolean write(String key, String value) {
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Builds a fresh User from stored keys. Missing text keys come back null, while create time,
     * fan, favorite, gender and idol counts default to "0". After write(User) or writeLoginInfo
     * the two password keys are removed, so those fields read back null.
     */
    public static User getUser() {
        User user = new User();
        User.ResultBean userResultBean = user.getResult();
        userResultBean.setId(preferences.getString("USER_ID", null));
        userResultBean.setCity(preferences.getString("USER_CITY", null));
        userResultBean.setCountry(preferences.getString("USER_COUNTRY", null));
        userResultBean.setCreatetime(preferences.getString("USER_CREATE_TIME", "0"));
        userResultBean.setDescription(preferences.getString("USER_DESCRIPTION", null));
        userResultBean.setEmail(preferences.getString("USER_EMAIL", null));
        userResultBean.setFansCount(preferences.getString("USER_FANSCOUNT", "0"));
        userResultBean.setFavoriteCount(preferences.getString("USER_FAVORITECOUNT", "0"));
        userResultBean.setGender(preferences.getString("USER_GENDER", "0"));
        userResultBean.setIcon(preferences.getString("USER_ICON", null));
        userResultBean.setIdolCount(preferences.getString("USER_IDOLCOUNT", "0"));
        userResultBean.setLevel(preferences.getString("USER_LEVEL", null));
        userResultBean.setMobile(preferences.getString("USER_MOBILE", null));
        userResultBean.setName(preferences.getString("USER_NAME", null));
        userResultBean.setNickname(preferences.getString("USER_NICKNAME", null));
        userResultBean.setOrigin(preferences.getString("USER_ORIGIN", null));
        userResultBean.setOrgId(preferences.getString("USER_ORGID", null));
        userResultBean.setPassword(preferences.getString("USER_PASSWORD", null));
        userResultBean.setPassword2(preferences.getString("USER_PASSWORD2", null));
        userResultBean.setPraiseCount(preferences.getString("USER_PRAISE_COUNT", null));
        userResultBean.setSignature(preferences.getString("USER_SIGN", null));
        userResultBean.setBirthday(preferences.getString("USER_BIRTHDAY", null));
        userResultBean.setUnionid(preferences.getString("USER_UNIONID", null));
        userResultBean.setProfession(preferences.getString("USER_PROFESSION", null));
        userResultBean.setExtras(preferences.getString("USER_EXTRAS", null));
        userResultBean.setOpenid(preferences.getString("USER_OPENID", null));
        userResultBean.setPositionId(preferences.getString("USER_POSITIONID", null));
        userResultBean.setOrgName(preferences.getString("USER_ORGNAME", null));
        return user;
    }

    /**
     * Copies each profile field of user into its key and commits. A null user is replaced with a
     * new User, so the values of a fresh object are stored.
     */
    public static boolean write(User user) {
        if (user == null) {
            user = new User();
        }
        User.ResultBean userResultBean = user.getResult();
        editor.putString("USER_ID", userResultBean.getId());
        editor.putString("USER_CITY", userResultBean.getCity());
        editor.putString("USER_COUNTRY", userResultBean.getCountry());
        editor.putString("USER_CREATE_TIME", userResultBean.getCreatetime());
        editor.putString("USER_DESCRIPTION", userResultBean.getDescription());
        editor.putString("USER_EMAIL", userResultBean.getEmail());
        editor.putString("USER_FANSCOUNT", userResultBean.getFansCount());
        editor.putString("USER_FAVORITECOUNT", userResultBean.getFavoriteCount());
        editor.putString("USER_GENDER", userResultBean.getGender());
        editor.putString("USER_ICON", userResultBean.getIcon());
        editor.putString("USER_IDOLCOUNT", userResultBean.getIdolCount());
        editor.putString("USER_LEVEL", userResultBean.getLevel());
        editor.putString("USER_MOBILE", userResultBean.getMobile());
        editor.putString("USER_NAME", userResultBean.getName());
        editor.putString("USER_NICKNAME", userResultBean.getNickname());
        editor.putString("USER_ORIGIN", userResultBean.getOrigin());
        editor.putString("USER_ORGID", userResultBean.getOrgId());
        // Passwords are never saved here: both password keys are deleted instead of overwritten.
        editor.remove("USER_PASSWORD");
        editor.remove("USER_PASSWORD2");
        editor.putString("USER_PRAISE_COUNT", userResultBean.getPraiseCount());
        editor.putString("USER_SIGN", userResultBean.getSignature());
        editor.putString("USER_BIRTHDAY", userResultBean.getBirthday());
        editor.putString("USER_UNIONID", userResultBean.getUnionid());
        editor.putString("USER_PROFESSION", userResultBean.getProfession());
        editor.putString("USER_EXTRAS", userResultBean.getExtras());
        editor.putString("USER_OPENID", userResultBean.getOpenid());
        editor.putString("USER_POSITIONID", userResultBean.getPositionId());
        editor.putString("USER_ORGNAME", userResultBean.getOrgName());
        return editor.commit();
    }


    /**
     * Saves tokens and profile in one commit, so both sets of keys land together or the commit
     * reports false. Unlike write(User), it also stores USER_INVITE_CODE. Passing null for either
     * argument stores the values of a freshly built Login or User; getAccess_token relies on this
     * to replace expired login data.
     */
    public static boolean writeLoginInfo(Login login, User user) {
        if (login == null) {
            login = new Login();
        }
        // LOGIN_TIME is kept as a long; getLoginInfo reads it back with default 0.
        editor.putLong("LOGIN_TIME", login.getLoginTime());
        editor.putString("ACCESS_TOKEN", login.getAccess_token());
        editor.putString("JTI", login.getJti());
        editor.putString("REFRESH_TOKEN", login.getRefresh_token());
        editor.putString("SCOPE", login.getScope());
        editor.putString("ACCESS_TOKEN_TYPE", login.getToken_type());
        editor.putString("EXPIRES_IN", login.getExpires_in());

        if (user == null) {
            user = new User();
        }
        User.ResultBean userResultBean = user.getResult();
        editor.putString("USER_ID", userResultBean.getId());
        editor.putString("USER_CITY", userResultBean.getCity());
        editor.putString("USER_COUNTRY", userResultBean.getCountry());
        editor.putString("USER_CREATE_TIME", userResultBean.getCreatetime());
        editor.putString("USER_DESCRIPTION", userResultBean.getDescription());
        editor.putString("USER_EMAIL", userResultBean.getEmail());
        editor.putString("USER_FANSCOUNT", userResultBean.getFansCount());
        editor.putString("USER_FAVORITECOUNT", userResultBean.getFavoriteCount());
        editor.putString("USER_GENDER", userResultBean.getGender());
        editor.putString("USER_ICON", userResultBean.getIcon());
        editor.putString("USER_IDOLCOUNT", userResultBean.getIdolCount());
        editor.putString("USER_LEVEL", userResultBean.getLevel());
        editor.putString("USER_MOBILE", userResultBean.getMobile());
        editor.putString("USER_NAME", userResultBean.getName());
        editor.putString("USER_NICKNAME", userResultBean.getNickname());
        editor.putString("USER_ORIGIN", userResultBean.getOrigin());
        editor.putString("USER_ORGID", userResultBean.getOrgId());
        editor.remove("USER_PASSWORD");
        editor.remove("USER_PASSWORD2");
        editor.putString("USER_PRAISE_COUNT", userResultBean.getPraiseCount());
        editor.putString("USER_SIGN", userResultBean.getSignature());
        editor.putString("USER_BIRTHDAY", userResultBean.getBirthday());
        editor.putString("USER_UNIONID", userResultBean.getUnionid());
        editor.putString("USER_PROFESSION", userResultBean.getProfession());
        editor.putString("USER_EXTRAS", userResultBean.getExtras());
        editor.putString("USER_OPENID", userResultBean.getOpenid());
        editor.putString("USER_POSITIONID", userResultBean.getPositionId());
        editor.putString("USER_ORGNAME", userResultBean.getOrgName());
        editor.putString("USER_INVITE_CODE", userResultBean.getInviteCode());
        return editor.commit();
    }


    /**
     * Replaces only the token keys and leaves the profile untouched; the commit result is
     * discarded.
     */
    public static void refreshLoginInfo(Login login) {
        if (login == null) {
            login = new Login();
        }
        editor.putLong("LOGIN_TIME", login.getLoginTime());
        editor.putString("ACCESS_TOKEN", login.getAccess_token());
        editor.putString("JTI", login.getJti());
        editor.putString("REFRESH_TOKEN", login.getRefresh_token());
        editor.putString("SCOPE", login.getScope());
        editor.putString("ACCESS_TOKEN_TYPE", login.getToken_type());
        editor.putString("EXPIRES_IN", login.getExpires_in());
        editor.commit();
    }

    /**
     * Puts every entry of params, then commits once, so all entries are saved together; an empty
     * map still commits.
     */
    public static boolean write(HashMap<String, String> params) {
        for (String key : params.keySet()) {
            String value = params.get(key);
            editor.putString(key, value);
        }
        return editor.commit();
    }

    public static boolean write(String key, int value) {
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean write(String key, boolean value) {
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean write(String key, float value) {
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static boolean write(String key, long value) {
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * The raw Set goes straight to putStringSet, which stores string sets.
     */
    public static boolean write(String key, Set value) {
        editor.putStringSet(key, value);
        return editor.commit();
    }

    /**
     * Each read overload returns defValue when the key is absent. Reading a key that was stored
     * under a different type throws ClassCastException.
     */
    public static String read(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static int read(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long read(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public static float read(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static Set read(String key, Set defValue) {
        return preferences.getStringSet(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Returns an empty string instead of null when no user id is stored.
     */
    public static String getUserId() {
        return preferences.getString("USER_ID", "");
    }

    /**
     * Returns a usable token or an empty string. A null or empty stored token gives "" at once. A
     * token that Login.isTokenExpired reports as expired also gives "", but first every stored
     * login and profile key is overwritten through writeLoginInfo(null, null), so later reads see
     * the values of new Login and User objects.
     */
    public static String getAccess_token() {
        Login loginInfo = getLoginInfo();
        if (TextUtils.isEmpty(loginInfo.getAccess_token())) {
            return "";
        } else if (loginInfo.isTokenExpired()) {
            writeLoginInfo(null, null);
            return "";
        } else {
            return loginInfo.getAccess_token();
        }
    }

    /**
     * Prefixes "Bearer " to the checked token. getAccess_token is called twice here, and each call
     * runs its own expiry check.
     */
    public static String getBearToken() {
        if (MyStringUtils.isString(getAccess_token())) {
            return "Bearer " + getAccess_token();
        } else {
            return "";
        }
    }

    /**
     * Unlike getBearToken, this reads ACCESS_TOKEN directly with no expiry check, so an expired
     * token is still returned with the "Bearer " prefix.
     */
    public static String getToken() {
        if (MyStringUtils.isString(preferences.getString("ACCESS_TOKEN", null))) {
            return "Bearer " + preferences.getString("ACCESS_TOKEN", null);
        } else {
            return "";
        }
    }

    /**
     * Changes only ACCESS_TOKEN; LOGIN_TIME and EXPIRES_IN keep their old values.
     */
    public static void writeToken(String token) {
        editor.putString("ACCESS_TOKEN", token);
        editor.commit();
    }

    /**
     * Rebuilds a Login from the stored token keys: absent text keys give null, and an absent
     * LOGIN_TIME gives 0.
     */
    public static Login getLoginInfo() {
        Login login = new Login();
        login.setLoginTime(preferences.getLong("LOGIN_TIME", 0));
        login.setAccess_token(preferences.getString("ACCESS_TOKEN", null));
        login.setJti(preferences.getString("JTI", null));
        login.setRefresh_token(preferences.getString("REFRESH_TOKEN", null));
        login.setScope(preferences.getString("SCOPE", null));
        login.setToken_type(preferences.getString("ACCESS_TOKEN_TYPE", null));
        login.setExpires_in(preferences.getString("EXPIRES_IN", null));
        return login;
    }

    public static boolean isAllowFloatingWindow() {
        return preferences.getBoolean("ALLOW_FLOATING_WINDOW", false);
    }

    /**
     * Push messages count as allowed when the key was never written, unlike the floating window
     * and night mode flags, which default to false.
     */
    public static boolean isAllowMsgPush() {
        return preferences.getBoolean("ALLOW_MSG_PUSH", true);
    }


    public static boolean isNightMode() {
        return preferences.getBoolean("IS_NIGHT_MODE", false);
    }


    /**
     * Falls back to a fixed city name until saveCurCity stores one.
     */
    public static String getCity() {
        return preferences.getString("LOCATION_CITY", "郑州");
    }

    /**
     * Reads each size with its own default; for example, TEXT_SIZE_18 falls back to 18 and
     * TEXT_SIZE_WEBTEXTZOOM to 100. TEXT_SIZE_INDEX is not read here; getTextSizeIndex returns it.
     */
    public static TextSizeStyle getTextSizeStyle() {
        TextSizeStyle textSizeStyle = new TextSizeStyle();
        textSizeStyle.setChanneltitle(preferences.getInt("TEXT_SIZE_CHANNELTITLE", 16));
        textSizeStyle.setWebtextZoom(preferences.getInt("TEXT_SIZE_WEBTEXTZOOM", 100));

        textSizeStyle.setText_normal_18(preferences.getInt("TEXT_SIZE_18", 18));
        textSizeStyle.setText_normal_17(preferences.getInt("TEXT_SIZE_17", 17));
        textSizeStyle.setText_normal_16(preferences.getInt("TEXT_SIZE_16", 16));
        textSizeStyle.setText_normal_15(preferences.getInt("TEXT_SIZE_15", 15));
        textSizeStyle.setText_normal_14(preferences.getInt("TEXT_SIZE_14", 14));
        textSizeStyle.setText_normal_13(preferences.getInt("TEXT_SIZE_13", 13));
        textSizeStyle.setText_normal_12(preferences.getInt("TEXT_SIZE_12", 12));
        textSizeStyle.setText_normal_10(preferences.getInt("TEXT_SIZE_10", 10));
        textSizeStyle.setText_normal_9(preferences.getInt("TEXT_SIZE_9", 9));
        textSizeStyle.setText_normal_9(preferences.getInt("TEXT_SIZE_9", 9));
        return textSizeStyle;
    }

    public static void saveCurCity(String cityName) {
        editor.putString("LOCATION_CITY", cityName);
        editor.commit();
    }

    /**
     * Saves the size index together with every size key in one commit; the commit result is
     * discarded.
     */
    public static void writeTextStyle(TextSizeStyle textSizeStyle) {
        editor.putInt("TEXT_SIZE_INDEX", textSizeStyle.getText_size_index());
        editor.putInt("TEXT_SIZE_CHANNELTITLE", textSizeStyle.getChanneltitleUnselected());
        editor.putInt("TEXT_SIZE_WEBTEXTZOOM", textSizeStyle.getWebtextZoom());

        editor.putInt("TEXT_SIZE_18", textSizeStyle.getText_normal_18());
        editor.putInt("TEXT_SIZE_17", textSizeStyle.getText_normal_17());
        editor.putInt("TEXT_SIZE_16", textSizeStyle.getText_normal_16());
        editor.putInt("TEXT_SIZE_15", textSizeStyle.getText_normal_15());
        editor.putInt("TEXT_SIZE_14", textSizeStyle.getText_normal_14());
        editor.putInt("TEXT_SIZE_13", textSizeStyle.getText_normal_13());
        editor.putInt("TEXT_SIZE_12", textSizeStyle.getText_normal_12());
        editor.putInt("TEXT_SIZE_10", textSizeStyle.getText_normal_10());
        editor.putInt("TEXT_SIZE_9", textSizeStyle.getText_normal_9());
        editor.commit();
    }

    /**
     * Returns TextSizeStyle.NORMAL_TEXT_INDEX until writeTextStyle saves an index.
     */
    public static int getTextSizeIndex(){
        return preferences.getInt("TEXT_SIZE_INDEX", TextSizeStyle.NORMAL_TEXT_INDEX);
    }

    /**
     * Works like write(String, String) but saves with apply, which returns at once, persists in
     * the background and reports no result.
     */
    public static void apply(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Saves the invite code and count with apply. USER_INVITE_CODE is the same key that
     * writeLoginInfo fills.
     */
    public static void writeShareUserInfo(ShareUserInfo.ResultBean resultBean) {
        editor.putString("USER_INVITE_CODE",resultBean.getInviteCode());
        editor.putInt("USER_INVITE_NUM", resultBean.getInviteNum());
        editor.apply();
    }

    /**
     * Returns false when the key has never been written.
     */
    public static boolean isAliasOrTagSetted(){
        return preferences.getBoolean("JPUSH_ALIAS_TAG_SETTED", false);
    }

}
