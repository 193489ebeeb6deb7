/*
 * Signs an outgoing GET request. The current Unix time in seconds is appended to a fixed secret
 * string, hashed with SHA-256 into lowercase hex and URL-encoded. The result is sent as the sign
 * header, next to a timestamp header holding the same seconds value.
 */
package com.brivovo.mammoth.util;

import android.util.Log;

import com.zhy.http.okhttp.builder.GetBuilder;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PragrassSign {
    public static void getSign(GetBuilder okHttpUtils) {
        try {
            long time = System.currentTimeMillis() / 1000;
            Log.e("getSign: ", time + "");
            String sign = "YOUR_SIGN_SECRET";
            String signString = sign + time;
            // Both headers are added only after hashing and encoding succeed, so any exception
            // leaves the builder with neither header.
            String sign2 = URLEncoder.encode(new String(shaEnc256(signString)), "UTF-8");
            okHttpUtils.addHeader("timestamp", String.valueOf(time));
            okHttpUtils.addHeader("sign", sign2);
        } catch (Exception e) {
        }
    }

    public static String shaEnc256(String sha256) {
        byte[] sha1 = sha256.getBytes();
        MessageDigest messageDigest;

        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(sha1);
            return bytes2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e1) {
            return null;
        }
    }

    //byte数组转十六进制
    public static String bytes2Hex(byte[] bytes) {
        String tmp = "";
        String result = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF turns negative bytes into 0–255 before conversion, and
            // single-digit results get a leading zero, so each byte becomes two characters and a
            // 32-byte digest 64.
            tmp = (Integer.toHexString(bytes[n] & 0XFF));

            if (tmp.length() == 1) {
                result = result + "0";
            }
            result = result + tmp;
        }
        return result;

    }
}
