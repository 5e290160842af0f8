/*
 * Formats a numeric string to exactly three decimals with half-up rounding: 1.0625 gives 1.063 and
 * 7 gives 7.000. Non-numeric input throws from parseDouble.
 */
package com.cylerel.wallet.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CalculateUtils {
    /**
     * 保留三位小数四舍五入
     */
    public static String CalcRoundingThreeDecimal(String value) {
        DecimalFormat df = new DecimalFormat("0.000");
        df.setRoundingMode(RoundingMode.HALF_UP); //HALF_UP四舍五入，HALF_DOWN五舍六入
        return df.format(Double.parseDouble(value));
    }
}
