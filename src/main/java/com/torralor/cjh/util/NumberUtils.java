/*
 * Number helpers for amounts. They format doubles to fixed decimals, parse leniently with fallback
 * values, and do BigDecimal-based add, subtract, multiply and divide of float, double and string
 * values. They also abbreviate large counts with the Chinese units for ten thousand and hundred
 * million, check for zero and digits, and turn percentages into fractions. BigDecimal is built
 * from the binary float or double, so these inputs keep their exact binary value until rounding.
 */
package com.torralor.cjh.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * Rounds away from zero at two places, so 1.001 becomes 1.01 and -1.001 becomes -1.01.
     */
    public static double roundUp2(double num) {
        final int fixedDecimalScale = 2;
        BigDecimal bigDecimal = new BigDecimal(num);
        return bigDecimal.setScale(fixedDecimalScale, RoundingMode.UP).doubleValue();
    }

    /**
     * 格式化double为小数2位的字符串
     * @param value
     * @return
     */
    public static String formatTwoDecimals(double value) {
        // DecimalFormat rounds HALF_EVEN and its decimal separator follows the default locale. 3
        // gives "3.00", and 1234.5 gives "1234.50" with no grouping.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00");
        String formatStr = decimalFormat.format(value);
        return formatStr;
    }


    public static String formatOneDecimal(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("######0.0");
        String formatStr = decimalFormat.format(value);
        return formatStr;
    }


    public static String formatInteger(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("######0");
        String formatStr = decimalFormat.format(value);
        return formatStr;
    }

    /**
     * Empty or unparsable text gives -1. Fractions are cut toward zero, so "3.9" gives 3 and
     * "-2.5" gives -2. A null argument throws on isEmpty.
     */
    public static int parseIntSafe(String value) {
        if (value.isEmpty()) {
            return -1;
        }
        int num = -1;
        try {
            num = Double.valueOf(value).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }


    /**
     * Empty or unparsable text gives 0.0, and a null argument throws on isEmpty.
     */
    public static double parseDoubleSafe(String value) {
        if (value.isEmpty()) {
            return 0.00d;
        }
        double num = 00.0d;
        try {
            num = Double.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }


    public static String intToString(int value) {
        Integer intValue = new Integer(value);
        return intValue.toString();
    }


    /**
     * Empty text gives "" and unparsable text is returned unchanged. A number is shown with two
     * decimals through formatPrice, so "5" gives "5.00".
     */
    public static String formatTwoDecimalString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        double num = 0.00d;
        try {
            num = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
        return formatPrice(num);
    }


    /**
     * 把制定的数字格式化成价格的形式
     *
     * @param price 需要格式化的参数
     */
    public static String formatPrice(double price) {
        String priceString = "0.00";//默认为"0.00"。
        try {

            // String.format with no Locale uses the default locale, so the decimal separator may
            // be a comma.
            priceString = String.format("%.2f", price);// 保留两位小数
        } catch (Exception e) {
            e.printStackTrace();
        }
        return priceString;
    }

    public static float addFloat(float a, float b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        // Unlike addDouble, the sum is not rounded to two places.
        return b1.add(b2).floatValue();
    }

    public static double addDouble(double a, double b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        // The sum is rounded HALF_UP to two places, so 1.234 + 1.0 gives 2.23.
        return b1.add(b2).setScale(2, RoundingMode.HALF_UP).doubleValue();

    }

    public static float subtractFloat(float a, float b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        return b1.subtract(b2).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    public static String subtractStrings(String a, String b) {
        BigDecimal b1 = new BigDecimal(Float.valueOf(a));
        BigDecimal b2 = new BigDecimal(Float.valueOf(b));
        // Both strings are parsed as float, subtracted, then cut toward zero to a whole number, so
        // "5.9" and "1" give "4".
        return b1.subtract(b2).setScale(0, BigDecimal.ROUND_DOWN).toString();
    }

    public static float subtractThree(float a, float b, float c) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        BigDecimal b3 = new BigDecimal(c);
        return b1.subtract(b2).subtract(b3).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    public static float multiplyFloat(float a, float b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        return b1.multiply(b2).floatValue();
    }

    public static float divideFloat(float a, float b) {
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        // divide with no scale throws ArithmeticException when the quotient has no finite decimal
        // form, as for 1 / 3, and also when b is 0. 1 / 4 gives 0.25, and rounding to two places
        // comes only afterwards.
        return b1.divide(b2).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Both strings are read as exact decimals through addStrings. With decimalPlaces null the sum
     * is returned unrounded; otherwise it is rounded HALF_UP, so "1.005" and "0" with 2 give 1.01.
     */
    public static double addStringsScaled(String a, String b, Integer decimalPlaces) {
        BigDecimal resultB = addStrings(a, b);
        if (decimalPlaces != null) {
            return resultB.setScale(decimalPlaces.intValue(), RoundingMode.HALF_UP).doubleValue();
        }
        return resultB.doubleValue();
    }

    public static BigDecimal addBigDecimal(BigDecimal a, BigDecimal b){
        return a.add(b);
    }

    /**
     * The String constructor keeps the written digits exactly; text that is not a number throws
     * NumberFormatException.
     */
    public static BigDecimal addStrings(String a, String b){
        BigDecimal b1 = new BigDecimal(a);
        BigDecimal b2 = new BigDecimal(b);
        BigDecimal resultB = addBigDecimal(b1, b2);
        return resultB;
    }


    /**
     * 字符串尾数转换为"万","亿"字样,count < 10000 不做处理
     *
     * @param count
     * @return
     */
    public static String abbreviateNumberString(String count) {
        try {
            if (TextUtils.isEmpty(count)) {
                return "0";
            }
            // Empty or unparsable text gives "0". Only whole numbers parse, so "1.5" also gives
            // "0".
            return abbreviateNumber(Long.parseLong(count));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * long尾数转换为"万","亿"字样,count < 10000 不做处理
     *
     * @param count
     * @return
     */
    public static String abbreviateNumber(long count) {
        try {
            String res = "";

            // Below 10000 the count is shown as is, and negative counts fall here too. Up to
            // 99,999,999 it is divided by 10000 and shown with one decimal and 万, so 123456 gives
            // "12.3万". Larger counts are divided by 100000000 and shown with 亿.
            if (count < 10000) {
                res = String.valueOf(count);
            } else if (count < 100000000) {
                long nuCount = count;
                DecimalFormat dfCount = new DecimalFormat("#####0.0");
                res = dfCount.format(nuCount / (double) 10000) + "万";
            } else {
                long nuCount = count;
                DecimalFormat dfCount = new DecimalFormat("#####0.0");
                res = dfCount.format(nuCount / (double) 100000000) + "亿";
            }

            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    // 判断某数是否为0
    public static boolean isZero(String str) {
        // "0" returns true at once. Anything else is parsed as a double, so "0.00" is true, while
        // null or non-numeric text throws.
        if ("0".equals(str)) {
            return true;
        } else if (0 == Double.valueOf(str).doubleValue()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断传入字符串是否为空值或者为等于0
     * 
     * @param str
     * @return
     */
    public static boolean isZeroOrEmpty(final String str) {
        // Null or empty text is true. Otherwise the result is true when the value parses to 0, and
        // non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (TextUtils.isEmpty(str) || (0 == Double.valueOf(str).doubleValue())) {
            return true;
        }

        return false;
    }

    // 判断数字
    public static boolean isDigits(String searchStr) {
        // Matches whole strings of ASCII digits only. Because of the *, the empty string matches
        // too, while signs or dots fail.
        String eL = "[0-9]*";
        Pattern p = Pattern.compile(eL);
        Matcher m = p.matcher(searchStr);
        return m.matches();
    }


    // /////////////////////////////////////////////////////////////////////////
    // 解析percentage的小数位
    // /////////////////////////////////////////////////////////////////////////
    public static Double percentToDecimal(String percentage) {
        // "12" gives 0.12, rounded to two places HALF_EVEN as formatTwoDecimals does, but without
        // its text, whose separator follows the default locale.
        return new BigDecimal(Double.valueOf(percentage) * 0.01).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }

    /**
     * Scales the same way as percentToDecimal but returns formatTwoDecimals text, so "12" gives
     * "0.12".
     */
    public static String percentToString(String percentage) {
        return formatTwoDecimals(Double.valueOf(percentage) * 0.01);
    }

    /**
     * 取2位小数
     * @param num
     * @return
     */
    public static String formatAmount(String num){
        // Null or unparsable text gives null. Otherwise the value is shown with two decimals, so
        // "3.456" gives "3.46".
        String amount = null;
        try {
            double d = Double.parseDouble(num);
            DecimalFormat df = new DecimalFormat("#0.00");
            amount = df.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amount;
    }

    /**
     * Rounds a / b up for positive values, so 7 and 3 give (7 + 2) / 3 = 3. b must not be 0, and a
     * + b - 1 can overflow near Integer.MAX_VALUE.
     */
    public static int ceilDivide(int a, int b) {
        return (a + b - 1) / b;
    }

}
