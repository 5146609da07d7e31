/*
 * MD5 hashing to hex text, plus three signatures built by hashing parts of a title, exp and
 * version together. md5 and md5Lower go through one shared MessageDigest that the static block
 * sets up once, while md5Hex creates its own digest on each call. toHex gives uppercase hex;
 * md5Lower and md5Hex give lowercase.
 */
package com.torralor.cjh.util;

import java.security.MessageDigest;

public class Md5Utils {

    /** The Constant hexDigits. */
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
            'B', 'C', 'D', 'E', 'F'};


    /**
     * Created once in the static block below and reused by every md5 call.
     */
    private static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception ee) {
            LogUtils.info(ee.getMessage());
        }
    }

    public static String md5(String str) {
        // getBytes uses the platform default charset, which on Android is UTF-8.
        return md5(str.getBytes());
    }

    public static String md5Lower(String str) {
        //into lower case
        return md5(str.getBytes()).toLowerCase();
    }

    // The digest is shared by all threads, so one hash at a time goes through it.
    public static synchronized String md5(byte[] data) {
        digest.update(data);
        // digest() returns the 16-byte hash and resets the digest, so the next call starts clean.
        return toHex(digest.digest());
    }

    public static String toHex(byte[] data) {
        return toHexRange(data, 0, data.length);
    }

    public static String toHexRange(byte[] data, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + len; i++) {
            sb.append(byteToHex(data[i]));
        }
        return sb.toString();
    }

    public static String byteToHex(byte b) {
        // High nibble first, then low nibble. Byte -1 gives (0xFF & 0xF0) >> 4 = 15 and 15, so
        // "FF".
        return "" + hexDigits[(b & 0xF0) >> 4] + hexDigits[b & 0x0F];
    }

    //use input bytes as param
    public static final String md5Hex(byte[] input) {
        final char hex_chars[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'};
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] data = messageDigest.digest();
            int n = data.length;
            char out[] = new char[n * 2];
            for (int i = 0, k = 0; i < n; ++i) {
                int b = data[i];
                // b keeps the byte's sign, so the shift is masked with 0x0f to keep only the high
                // nibble. For -1 this gives 15, so the output is "ff".
                out[k++] = hex_chars[(b >>> 4) & 0x0f];
                out[k++] = hex_chars[b & 0x0f];
            }
            return new String(out);
        } catch (Exception ex) {
            return null;
        }
    }

    // 签名：标题末5位、盐值与exp、版本号分别取MD5后拼接，再整体取MD5
    public static String makeSignature(String title, String exp, String version) {
        // szString is the salt followed by the lowercase MD5 of exp. In all three signatures,
        // title needs at least 5 chars, or substring throws StringIndexOutOfBoundsException.
        String szString = "YOUR_SIGN_SALT" + md5Lower(exp);

        // Joins "4" + md5(last 5 chars of title), md5(appVersion + salt + md5(exp)) and
        // md5(version), then hashes the whole, all lowercase.
        return md5Lower(new StringBuilder("4" + md5Lower(title.substring(title.length() - 5)))
                .append(md5Lower(AppConstants.appVersion + szString))
                .append(md5Lower(version)).toString());
    }

    // 签名：盐值与exp的MD5只取第8到18位
    public static String makeSignatureShifted(String title, String exp, String version) {
        String szString = "YOUR_SIGN_SALT" + md5Lower(exp);

        // Joins md5(last 5 chars of title), "4", appVersion, hex chars 8 to 17 of md5(szString)
        // and md5(version), then hashes the whole. Unlike makeSignature, szString itself is
        // hashed, and only 10 of its hex chars are used.
        return md5Lower(md5Lower(title.substring(title.length() - 5)) + "4" + AppConstants.appVersion
                + md5Lower(szString).substring(8, 18) + md5Lower(version));
    }

    // 同上，使用另一个盐值
    public static String makeSignatureSlice(String title, String exp, String version) {
        String szString = "YOUR_SIGN_SALT_2" + md5Lower(exp);

        // Built the same way as makeSignatureShifted. substring(length - 5, length) is equal to
        // substring(length - 5).
        return md5Lower(md5Lower(title.substring(title.length() - 5, title.length())) + "4" + AppConstants.appVersion
                + md5Lower(szString).substring(8, 18) + md5Lower(version));
    }
}
