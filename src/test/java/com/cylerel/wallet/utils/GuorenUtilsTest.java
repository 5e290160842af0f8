/*
 * Fixes the rounding behaviour of GuorenUtils' formatting helpers at 1, 2, 3, 7 and 8 decimals. It
 * also covers String2Double's fallback, the BigDecimal arithmetic helpers and CalculateUtils'
 * three-decimal rounding. Each case shows its rounding mode through its numbers.
 */
package com.cylerel.wallet.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class GuorenUtilsTest {

    @Test
    public void numberFormatsRoundTheirOwnWay() {
        // Rounding up: 1.21 to one decimal gives 1.3, not 1.2.
        assertEquals("1.3", GuorenUtils.getNumStr1Up(1.21));
        assertEquals("2.35", GuorenUtils.getNumStr2(2.345));
        assertEquals("2.34", GuorenUtils.getNumStr2(2.344));
        assertEquals("1.23", GuorenUtils.getNumStr2Down(1.239));
        // As a double, 0.1 + 0.2 is 0.30000000000000004, so rounding up to two decimals gives
        // 0.31.
        assertEquals("0.31", GuorenUtils.getNumStr2Up(0.1 + 0.2));
        assertEquals("1.24", GuorenUtils.getNumStr2Up(1.231));
        assertEquals("1.235", GuorenUtils.getNumStr3Half(1.2346));
        assertEquals("1.234", GuorenUtils.getNumStr3Down(1.2349));
        assertEquals("1.235", GuorenUtils.getNumStr3Up(1.2341));
        // Whole numbers are padded: 7 becomes "7.000".
        assertEquals("7.000", GuorenUtils.getNumStr3Half(7));
        assertEquals("0.12345678", GuorenUtils.getNumStr8Down(0.123456789));
        assertEquals("0.1234568", GuorenUtils.getNumStr7Up(0.12345671));
        // Unparsable amounts fall back to the smallest amount.
        assertEquals(0.01, GuorenUtils.String2Double("abc"), 0);
        assertEquals(2.5, GuorenUtils.String2Double("2.5"), 0);
    }

    @Test
    public void decimalArithmeticAvoidsBinaryRemainders() {
        // Plain double subtraction 0.3 - 0.1 gives 0.19999999999999998; the helper returns exactly
        // 0.2.
        assertEquals(0.2, GuorenUtils.BigDecimaleSub(0.3, 0.1), 0);
        assertEquals(0.3, GuorenUtils.BigDecimalAdd(0.1, 0.2), 0);
        assertEquals(1.21, GuorenUtils.BigDecimaleMul(1.1, 1.1), 0);
        // The third argument is the scale: 1/3 gives 0.33 and 2/3 rounds to 0.67.
        assertEquals(0.33, GuorenUtils.BigDecimaleDiv(1, 3, 2), 0);
        assertEquals(0.67, GuorenUtils.BigDecimaleDiv(2, 3, 2), 0);
    }

    @Test
    public void calculateUtilsRoundsHalfUpToThreeDecimals() {
        assertEquals("7.000", CalculateUtils.CalcRoundingThreeDecimal("7"));
        assertEquals("2.346", CalculateUtils.CalcRoundingThreeDecimal("2.3456"));
        assertEquals("2.345", CalculateUtils.CalcRoundingThreeDecimal("2.3454"));
        // -1.2346 gives -1.235, so negative values round by magnitude.
        assertEquals("-1.235", CalculateUtils.CalcRoundingThreeDecimal("-1.2346"));
    }
}
