package com.lanvefen.ebox.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CodeDateUtils {

    /**
     * Days from today to date. A date five days ahead gives 5, a past date gives a negative
     * number, and today gives 0.
     */
    public static int daysSinceToday(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = simpleDateFormat.format(new Date());
        return daysBetween(date, today);
    }

    /**
     * Returns the code parameter only when the authority matches and cc equals md5Hex of the code
     * plus a fixed suffix. Otherwise returns an empty string.
     */
    public static String extractCode(String url) {
        String code = "";
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return "";
        } else {
            if ("app.example".equals(uri.getAuthority())) {
                String c = uri.getQueryParameter("code");
                String cc = uri.getQueryParameter("cc");
                if (md5Hex(c + "CODE_SALT_PLACEHOLDER").equals(cc)) {
                    code = c;
                }
            }
        }
        return code;
    }

    /**
     * Lowercase hex of the MD5 digest, always 32 characters. Returns null if MD5 or UTF-8 is
     * unavailable.
     */
    public static String md5Hex(String message) {
        byte[] hash = null;
        try {
            hash = MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);

        for (byte b : hash) {
            // Pads small bytes: 0x0A becomes "0a" rather than "a".
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }

            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }


    /**
     * Joins with one space. A null or empty src returns s unchanged.
     */
    public static String appendWithSpace(String src, String s) {

        if (src == null || src.isEmpty()) {
            return s;
        } else {
            //以字符串连接
            StringBuilder sb = new StringBuilder();

            sb.append(src);
            sb.append(" ");
            sb.append(s);
            //以字符串连接;
            return sb.toString();
        }

    }


    /**
     * Returns smdate minus bdate in whole days. Text after the first space
     * is ignored. A parse failure returns 0, the same as equal dates.
     */
    public static int daysBetween(String smdate, String bdate) {
        //只保留日期部分，去掉空格后面的时间部分
        String[] strBefore = smdate.split(" ");
        smdate = strBefore[0];

        String[] strAfter = bdate.split(" ");
        bdate = strAfter[0];

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date small = null;
        Date big = null;
        int days = 0;
        try {
            small = sdf.parse(smdate);
            big = sdf.parse(bdate);
            long smallMillis = small.getTime();
            long bigMillis = big.getTime();
            // Rounded, since a day across a daylight-saving change is 23 or 25 hours long.
            days = (int) Math.round((smallMillis - bigMillis) / (1000.0 * 60 * 60 * 24));
        } catch (Exception e) {
        }
        return days;
    }


}
