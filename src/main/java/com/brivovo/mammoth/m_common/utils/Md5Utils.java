/*
 * Computes lowercase hexadecimal MD5 digests of strings over their UTF-8 bytes, of single files
 * read in chunks, and of the files in a directory, optionally descending into subdirectories.
 * getDirMD5 calls getFileMD5 for each entry and calls itself for subdirectories, collecting
 * path-to-digest pairs into one map.
 */
package com.brivovo.mammoth.m_common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Md5Utils {

    /**
     * 获取字符串的md5值
     *
     * @param inputString
     * @return
     */
    public static String getMd5(String inputString) {
        byte[] hash;
        try {
            // Encoding as UTF-8 makes the digest independent of the platform charset; both checked
            // exceptions are rethrown as unchecked ones.
            hash = MessageDigest.getInstance("MD5").digest(inputString.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking turns the signed byte into 0..255, and padding keeps two digits per byte:
            // byte -6 becomes 250, written "fa", and 10 becomes "0a", so the 16-byte digest always
            // yields 32 characters.
            int i = b & 0xFF;
            if (i < 0x10) hex.append('0');
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }

    /**
     * Produces the same hex string as getMd5, but prints checked exceptions instead of throwing
     * them.
     */
    public static String Md5(String str) {
        MessageDigest md5 = null;
        StringBuilder hexValue = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes("UTF-8"));
            byte[] byteData = md5.digest();
            hexValue = new StringBuilder();
            int val = 0;
            for (int i = 0; i < byteData.length; i++) {
                val = byteData[i];
                // Adding 256 to a negative byte gives its unsigned value, the same as masking: -16
                // becomes 240, written "f0".
                if (val < 0)
                    val = val + 256;

                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return hexValue.toString();
    }


    /**
     * 获取文件的MD5,根据RFC1321
     *
     * @param file 文件对象
     * @return MD5校验和
     */
    public static String getFileMD5(File file) {
        MessageDigest digest;
        byte[] buffer = new byte[1024];
        int len;

        // A missing path or a directory returns null instead of a digest.
        if (!file.isFile()) {
            return null;
        }

        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            // Feeds the digest 1024 bytes at a time, so the whole file is never held in memory;
            // any open or read error returns null.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        // Signum 1 makes the digest read as a positive number. Padding to 32 hex digits keeps
        // leading zeros, so the result is always 32 characters.
        BigInteger result = new BigInteger(1, digest.digest());
        return String.format("%032x", result);
    }

    /**
     * 获取文件夹下所有文件的md5
     *
     * @param dir 文件夹对象
     * @param isRecursion 是否递归子文件夹
     * @return 文件路径 --> md5校验和
     */
    public static Map<String, String> getDirMD5(File dir, boolean isRecursion) {
        if (!dir.isDirectory()) {
            return null;
        }

        Map<String, String> map = new HashMap<>();

        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            // Without recursion a subdirectory goes to getFileMD5, which returns null for it, so
            // it is left out of the map.
            if (files[i].isDirectory() && isRecursion) {
                map.putAll(getDirMD5(files[i], isRecursion));
            } else {
                String md5 = getFileMD5(files[i]);
                if (md5 != null) {
                    // Keys are File.getPath values, which begin with the directory path as it was
                    // passed in, so entries from nested folders keep distinct keys.
                    map.put(files[i].getPath(), md5);
                }
            }
        }

        return map;
    }


}
