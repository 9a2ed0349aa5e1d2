/*
 * Decimal arithmetic on doubles. Each operand is turned into a BigDecimal through Double.toString,
 * the operation runs in BigDecimal, and the result goes back to double. Division and rounding use
 * HALF_UP at a chosen scale, with 10 as the default. ReturnDecimal and the getDecimalString
 * helpers turn numbers into strings with at most two decimals and no trailing zeros.
 */
package com.pellatra.lib;

import android.util.Log;

import java.math.BigDecimal;

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精 确的浮点数运算，包括加减乘除和四舍五入。
 */
public class Arith {
    // 默认除法运算精度
    private static final int DEF_DIV_SCALE = 10;

    // 这个类不能实例化
    private Arith() {
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Going through Double.toString keeps the short decimal form, so add(0.1, 0.2) gives 0.3,
        // where plain double addition gives 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的四个数减法运算。
     *
     * @param i1 被减数
     * @return i1 依次减去 i2、i3、i4 的差
     */
    public static double sub(double i1, double i2, double i3, double i4) {
        BigDecimal bd1 = new BigDecimal(Double.toString(i1));
        BigDecimal bd2 = new BigDecimal(Double.toString(i2));
        BigDecimal bd3 = new BigDecimal(Double.toString(i3));
        BigDecimal bd4 = new BigDecimal(Double.toString(i4));
        return bd1.subtract(bd2).subtract(bd3).subtract(bd4).doubleValue();
    }

    /**
     * 提供精确的三个数减法运算。
     *
     * @param i1 被减数
     * @return i1 依次减去 i2、i3 的差
     */
    public static double sub(double i1, double i2, double i3) {
        BigDecimal bd1 = new BigDecimal(Double.toString(i1));
        BigDecimal bd2 = new BigDecimal(Double.toString(i2));
        BigDecimal bd3 = new BigDecimal(Double.toString(i3));
        return bd1.subtract(bd2).subtract(bd3).doubleValue();
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，精确到小数点以后10位，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @return 两个参数的商
     */
    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Example: div(1, 3) at the default scale is 0.3333333333. A zero divisor makes
        // BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理。
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one at the given scale only rounds: round(2.345, 2) starts from the decimal
        // 2.345 and gives 2.35.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * After rounding to two places the string always ends in two decimals, such as 2.50. Dropping
     * its last character gives 2.5 and dropping three gives 2. The three-character check runs
     * first because 2.00 would also equal 2.0. So 2.00 becomes 2, 2.50 becomes 2.5, and 2.57 stays
     * as it is.
     */
    public static BigDecimal ReturnDecimal(BigDecimal value) {
        value = value.setScale(2, BigDecimal.ROUND_HALF_UP);

        // 去掉末尾的0,例2.00 -> 2, 2.50 -> 2.5
        String sValue = value.toString();
        BigDecimal subValue = new BigDecimal(sValue.substring(0, sValue.length() - 1));
        BigDecimal oldValue = new BigDecimal(sValue.substring(0, sValue.length() - 3));
        if (oldValue.compareTo(value) == 0) {
            value = value.setScale(0, BigDecimal.ROUND_HALF_UP);
        } else if (subValue.compareTo(value) == 0) {
            value = value.setScale(1, BigDecimal.ROUND_HALF_UP);
        }

        return value;
    }

    /**
     * 返回四舍五入的小数字符串（最多保留2位小数）
     *
     * @param number 数字
     * @return String
     */
    public static String getDecimalString(float number) {
        String result = "";
        try {
            // Unlike the double helpers, this builds the BigDecimal from the float's exact binary
            // value. For example, 0.1f starts slightly above 0.1 and is then rounded to 0.1.
            BigDecimal value = new BigDecimal(number);
            value = ReturnDecimal(value);
            result = value.toString();
        } catch (Exception e) {
            // NaN or an infinite float cannot become a BigDecimal, so the catch returns the
            // float's own text, such as NaN.
            Log.e("Tools.getDecimalString(String)", e.toString());
            result = "" + number;
        }
        return result;
    }

    /**
     * 返回四舍五入的小数字符串
     *
     * @param scale  小数位数
     * @param number 数字
     * @return String
     */
    public static String getDecimalString(int scale, float number) {
        String result = "";
        BigDecimal value = new BigDecimal(number);
        result = value.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
        return result;
    }

}
