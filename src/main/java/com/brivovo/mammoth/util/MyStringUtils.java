/*
 * Static, stateless helpers used across the app: blank checks on text input and lists, phone
 * number masking and spacing, lenient string-to-int parsing, stripping characters from file names,
 * turning an image file into a Base64 data URI, shortening large counts with the Chinese 万 (ten
 * thousand) and 亿 (hundred million) units, and picking URLs out of news item lists. Most methods
 * map null or empty input to a fallback value instead of throwing.
 */
package com.brivovo.mammoth.util;

import android.text.Editable;
import android.util.Base64;

import com.brivovo.mammoth.model.mybeans.NewsItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MyStringUtils {
    /**
     * 判断Editext中是否输入了字符
     */
    public static boolean isString(Editable checkString) {
        if (checkString == null) return false;
        else if (checkString.toString().trim().length() == 0) return false;
        else return true;
    }

    /**
     * 判断是否是符合密码标准
     */
    public static boolean isPassWord(Editable checkString) {
        if (checkString == null) return false;
        // Only the raw length is checked, without trimming, so any six characters pass, spaces
        // included.
        if (checkString.length() >= 6) return true;
        else return false;
    }

    public static boolean isString(String checkString) {
        if (checkString == null) return false;
        else if (checkString.trim().length() == 0) return false;
        else return true;
    }

    /**
     * Masks characters 3 to 6 of an 11-character number, e.g. 12345678901 becomes 123****8901;
     * null and any other length return fixed notices instead of a number.
     */
    public static String setPhonePasswordType(String phone) {
        if (phone == null) return "未绑定手机号";
        if (phone.length() != 11) return "手机号码长度异常";
        StringBuffer sb = new StringBuffer(phone);
        sb.replace(3, 7, "****");
        return sb.toString();
    }

    public static String phoneShowSpace(String phone) {
        if (!isString(phone)) return phone;
        if (phone.length() < 7 ) return phone;
        StringBuilder sb=new StringBuilder(phone);
        // Each insert index counts the earlier inserts: 12345678901 becomes "+86 12345678901",
        // then "+86 123 45678901", then "+86 123 4567 8901", before the sent-notice prefix is
        // added. Inputs under 7 characters are returned unchanged above, because the insert at 12
        // needs the length plus 5 to reach 12.
        sb.insert(0,"+86 ").insert(7," ").insert(12," ");
        sb.insert(0,"验证码已发送至 ");
        return sb.toString();
    }

    // 判断List是否有数据
    public static boolean haveData(List list) {
        if (list == null) return false;
        else if (list.size() == 0) return false;
        else return true;

    }

    public static String returnMessage(String total_score, String returnMss) {
        if (total_score == null) return returnMss;
        if (total_score.length() == 0) return returnMss;
        return total_score;
    }

    //从String获取int
    public static int IntagerValueOf(String string) {
        // Any exception gives 0, including null, non-numeric or out-of-range text, so the result
        // cannot be told apart from a real "0".
        int i = 0;
        try {
            i = Integer.valueOf(string);
        } catch (Exception e) {
            return 0;
        }
        return i;
    }

    //将字符串转为整数，不是整数时返回0
    public static int toIntOrZero(String str) {
        int i = 0;
        try {
            i = Integer.valueOf(str);
        } catch (NumberFormatException e) {
            return 0;
        }
        return i;
    }

    /**
     * 在命名文件夹时，需要过滤文件名中的特殊字符
     * 电脑文件名不能包含 \ / : * ? " < > |等
     * 需要特殊处理
     *
     * @param str
     * @return <字符串>
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // The literal's \\: reaches the regex as an escaped colon, so the class removes /, :, *,
        // ?, <, >, |, double quotes, newlines and tabs.
        String regEx = "[/\\:*?<>|\"\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll(""); //这里把特殊字符替换为空字符串
    }

    public static String getImageBase64(String ImagePath) {
        InputStream inputStream;
        byte[] byteArr = null;
        try {
            // The whole file is read into an array sized by available() and encoded with the
            // DEFAULT flags, which insert line breaks. The prefix always says image/jpeg, and an
            // IOException gives an empty string.
            inputStream = new FileInputStream(ImagePath);
            byteArr = new byte[inputStream.available()];
            inputStream.read(byteArr);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return "data:image/jpeg;base64," + Base64.encodeToString(byteArr, Base64.DEFAULT);
    }

    public static String getDate(String datetime) {
        try {
            // Keeps the first ten characters; null or shorter input throws inside the try and
            // yields an empty string.
            return datetime.substring(0, 10);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatNum(int number) {
        StringBuffer sb = new StringBuffer();
        BigDecimal a = new BigDecimal("10000");
        BigDecimal b = new BigDecimal("100000000");
        BigDecimal c = new BigDecimal(number);
        String str = "";
        String unit = "";
        // Below 10000 the number, negatives included, is printed as is. From 10000 it is divided
        // by 10000, and from 100000000 by 100000000, to one decimal with rounding mode 0,
        // BigDecimal.ROUND_UP.
        if (c.compareTo(a) == -1) {
            sb.append(c.toString());
        } else if ((c.compareTo(a) == 0 && c.compareTo(a) == 1)
                || (c.compareTo(b) == -1)) {
            // E.g. 12345 gives 1.2345, rounded up to "1.3"; 20000 gives "2.0"; 99999 gives "10.0".
            str = c.divide(a, 1, 0).toString();
            unit = "万";
        } else if ((c.compareTo(b) == 0) || (c.compareTo(b) == 1)) {
            str = c.divide(b, 1, 0).toString();
            unit = "亿";
        }
        if (!"".equals(str)) {
            int i = str.indexOf(".");
            if (i == -1) {
                sb.append(str).append(unit);
            } else {
                i = i + 1;
                String v = str.substring(i, i + 1);
                // A non-zero decimal digit is kept (1.3万); a zero drops the point and the decimal,
                // so 2.0 becomes 2万 and 10.0 becomes 10万.
                if (!v.equals("0")) {
                    sb.append(str.substring(0, i + 1)).append(unit);
                } else {
                    sb.append(str.substring(0, i - 1)).append(unit);
                }

            }
        }

        return (sb.length() == 0) ? "0" : sb.toString();
    }

    /**
     * Same logic as the int overload, for long values, with null giving "0"; e.g. 250000000 gives
     * 2.5亿.
     */
    public static String formatNum(Long number) {
        if (number == null) return "0";
        StringBuffer sb = new StringBuffer();
        BigDecimal a = new BigDecimal("10000");
        BigDecimal b = new BigDecimal("100000000");
        BigDecimal c = new BigDecimal(number);
        String str = "";
        String unit = "";
        if (c.compareTo(a) == -1) {
            sb.append(c.toString());
        } else if ((c.compareTo(a) == 0 && c.compareTo(a) == 1)
                || (c.compareTo(b) == -1)) {
            str = c.divide(a, 1, 0).toString();
            unit = "万";
        } else if ((c.compareTo(b) == 0) || (c.compareTo(b) == 1)) {
            str = c.divide(b, 1, 0).toString();
            unit = "亿";
        }
        if (!"".equals(str)) {
            int i = str.indexOf(".");
            if (i == -1) {
                sb.append(str).append(unit);
            } else {
                i = i + 1;
                String v = str.substring(i, i + 1);
                if (!v.equals("0")) {
                    sb.append(str.substring(0, i + 1)).append(unit);
                } else {
                    sb.append(str.substring(0, i - 1)).append(unit);
                }

            }
        }

        return (sb.length() == 0) ? "0" : sb.toString();
    }

    /**
     * Returns the URL of the first entry whose isCoverBool equals isCover. A null or empty list,
     * or no match, gives an empty string.
     */
    public static String getCoverImageUrl(List<NewsItem.CoverImagesListBean> coverImages, boolean isCover) {
        if (coverImages != null && coverImages.size() > 0) {
            for (int i = 0; i < coverImages.size(); i++) {
                if (isCover) {
                    if (coverImages.get(i).isCoverBool())
                        return coverImages.get(i).getUrl();
                } else {
                    if (!coverImages.get(i).isCoverBool())
                        return coverImages.get(i).getUrl();
                }
            }
        }
        return "";
    }

    /**
     * Only the first attachment is examined; its URL is returned if it is non-null and not blank,
     * otherwise an empty string, even when later entries have URLs.
     */
    public static String getAutoUrl(List<NewsItem.ArticleAttachmentsListBean> attachmentsListBeanList) {
        if (attachmentsListBeanList != null && attachmentsListBeanList.size() > 0) {
            if (attachmentsListBeanList.get(0) != null && isString(attachmentsListBeanList.get(0).getUrl()))
                return attachmentsListBeanList.get(0).getUrl();
        }
        return "";
    }

}
