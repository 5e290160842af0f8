/*
 * Pins the input validators in CheckUtils with cases on both sides of each limit. The cases cover
 * accepted and rejected mobile prefixes and lengths, and the strength codes isPsdNO returns. They
 * also cover six-digit SMS codes, the 18-character ID-card shape, and real names of 2 to 13
 * Chinese characters.
 */
package com.cylerel.wallet.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.cylerel.wallet.AppTestRunner;

@RunWith(AppTestRunner.class)
public class CheckUtilsTest {

    @Test
    public void phoneNumbersNeedAKnownPrefixAndElevenDigits() {
        // Prefixes 138 and 170 pass; 154, 171 and 199 fail, as do 10 or 12 digits and null.
        assertTrue(CheckUtils.isMobileNO("13812345678"));
        assertTrue(CheckUtils.isMobileNO("17012345678"));
        assertFalse(CheckUtils.isMobileNO("15412345678"));
        assertFalse(CheckUtils.isMobileNO("17112345678"));
        assertFalse(CheckUtils.isMobileNO("19912345678"));
        assertFalse(CheckUtils.isMobileNO("1381234567"));
        assertFalse(CheckUtils.isMobileNO("138123456789"));
        assertFalse(CheckUtils.isMobileNO(null));
        // The format check used on input accepts every 17x prefix.
        assertTrue(CheckUtils.isMobileNOFormat("17112345678"));
        // The 17x support check takes 171 but not 176.
        assertTrue(CheckUtils.isMobileNO17Support("17112345678"));
        assertFalse(CheckUtils.isMobileNO17Support("17612345678"));
    }

    @Test
    public void passwordStrengthLevels() {
        // Codes by case: 14 for empty; 11 for 5 or 21 characters; 12 for a space or a non-ASCII
        // character; 13 for digits only or letters only. Lower-case letters with digits give 10.
        // Adding upper case gives 20 ("Abc12!", "Abcdefghij1"). Either 16 characters or all four
        // character kinds give 30.
        assertEquals(14, CheckUtils.isPsdNO(""));
        assertEquals(11, CheckUtils.isPsdNO("ab123"));
        assertEquals(11, CheckUtils.isPsdNO("abcdefghij1234567890x"));
        assertEquals(12, CheckUtils.isPsdNO("abc 123"));
        assertEquals(12, CheckUtils.isPsdNO("abc123密"));
        assertEquals(13, CheckUtils.isPsdNO("123456"));
        assertEquals(13, CheckUtils.isPsdNO("abcdef"));
        assertEquals(10, CheckUtils.isPsdNO("abc123"));
        assertEquals(20, CheckUtils.isPsdNO("Abc12!"));
        assertEquals(20, CheckUtils.isPsdNO("Abcdefghij1"));
        assertEquals(30, CheckUtils.isPsdNO("Abcdefghij123456"));
        assertEquals(30, CheckUtils.isPsdNO("Abc1!xyzxyz"));
    }

    @Test
    public void smsCodeIsExactlySixDigits() {
        // Only exactly six digits pass: five, seven, a letter inside or null fail.
        assertTrue(CheckUtils.isPhoneCheckCode("123456"));
        assertFalse(CheckUtils.isPhoneCheckCode("12345"));
        assertFalse(CheckUtils.isPhoneCheckCode("1234567"));
        assertFalse(CheckUtils.isPhoneCheckCode("12a456"));
        assertFalse(CheckUtils.isPhoneCheckCode(null));
    }

    @Test
    public void idCardHasTheEighteenCharacterShape() {
        // The last character may be a digit, X or x. Seventeen characters, a leading 0, birth year
        // 0949, month 13 or day 32 are rejected.
        assertTrue(CheckUtils.checkIDCard("11010519491231002X"));
        assertTrue(CheckUtils.checkIDCard("110105194912310021"));
        assertTrue(CheckUtils.checkIDCard("11010519491231002x"));
        assertFalse(CheckUtils.checkIDCard("11010519491231002"));
        assertFalse(CheckUtils.checkIDCard("010105194912310021"));
        assertFalse(CheckUtils.checkIDCard("110105094912310021"));
        assertFalse(CheckUtils.checkIDCard("110105194913310021"));
        assertFalse(CheckUtils.checkIDCard("110105194912320021"));
    }

    @Test
    public void realNameIsTwoToThirteenChineseCharacters() {
        // Two and thirteen characters are the limits: one or fourteen characters fail, as do Latin
        // letters and a space between characters.
        assertTrue(CheckUtils.checkRealName("张三"));
        assertTrue(CheckUtils.checkRealName("阿卜杜热合曼买买提艾力江木"));
        assertFalse(CheckUtils.checkRealName("张"));
        assertFalse(CheckUtils.checkRealName("阿卜杜热合曼买买提艾力江木克"));
        assertFalse(CheckUtils.checkRealName("Zhang San"));
        assertFalse(CheckUtils.checkRealName("张 三"));
    }
}
