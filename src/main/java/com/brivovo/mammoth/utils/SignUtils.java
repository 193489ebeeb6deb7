/*
 * Produces request signatures and MD5 hex digests. getSign flattens the parameter map into a
 * sorted key-value string and passes it to an HMAC-SHA256 step, whose bytes go through
 * bytesToHexString. md5 hashes on its own and builds its own lowercase hex.
 */
package com.brivovo.mammoth.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    /**
     * The result is 64 uppercase hex characters, or null if the HMAC step throws, for example on a
     * null key.
     */
    public static String getSign(Map<String, String> param, String SecretKey) {
        String s = requestMap2Str(param);
        return hmacSHA256Encrypt(s, SecretKey);
    }

    /**
     * 加密
     *
     * @param encryptText 明文
     * @param encryptKey  密钥
     */
    private static String hmacSHA256Encrypt(String encryptText, String encryptKey) {
        try {
            Mac sha256_HMAC = null;
            String HMAC_SHA256 = "HmacSHA256";
            SecretKeySpec secret_key = new SecretKeySpec(encryptKey.getBytes("UTF-8"), HMAC_SHA256);
            sha256_HMAC = Mac.getInstance(HMAC_SHA256);
            sha256_HMAC.init(secret_key);
            byte[] doFinal = sha256_HMAC.doFinal(encryptText.getBytes("UTF-8"));
            return bytesToHexString(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keys sort in String natural order, so uppercase letters come before lowercase. Pairs are
     * joined with no separators and the sign key is skipped: {b=2, a=1, sign=x} gives a1b2. A null
     * value is appended as the text null.
     */
    private static String requestMap2Str(Map<String, String> requestParams) {
        //升序排序
        String[] keys = requestParams.keySet().toArray(new String[]{});
        Arrays.sort(keys);
        StringBuilder param = new StringBuilder();
        for (String key : keys) {
            if (key.equals("sign")) {
                continue;
            }
            param.append(key).append(requestParams.get(key));
        }
        return param.toString();
    }

    /**
     * 转换为十六进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length);
        // 转换为16进制字符的转换
        for (byte aByte : bytes) {
            // Masking with 0xFF turns a negative byte into 0-255; byte 0x0A gives a, which is
            // padded to 0A.
            String sTemp = Integer.toHexString(0xFF & aByte);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * MD5加密
     *
     * @param str 需要加密字符串
     * @return 加密后的字符串
     */
    public static String md5(String str) {
        // TextUtils.isEmpty is also true for null, so both return an empty string, the same result
        // as when MD5 is unavailable.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Uses the platform default charset; the 16-byte digest becomes 32 lowercase hex
            // characters.
            byte[] digest = md5.digest(str.getBytes());
            String result = "";
            for (byte b : digest) {
                int temp = b & 0xff;
                String hexString = Integer.toHexString(temp);
                if (hexString.length() == 1) {
                    result += ("0" + hexString);
                } else {
                    result += hexString;
                }
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
