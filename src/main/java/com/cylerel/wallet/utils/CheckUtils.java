/*
 * Static validators for user input: phone numbers, verification codes, passwords, names, ID and
 * bank card numbers, addresses and free text. Most compile a regex on each call and test the whole
 * string with matches(). The phone and code checks return false for null or empty input, but
 * several other methods need a non-null argument. isPsdNO instead returns an integer code that
 * grades a password by its length and mix of characters.
 */
package com.cylerel.wallet.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckUtils {
    /**
     * A set of alternatives joined by |, which checkTextReg applies through matches(), so the
     * whole string must fit one alternative.
     */
    public static String CheckReg = "^([a-z]|[A-Z]|[0-9]|[\\u2E80-\\u9FFF]){2,}"
            + "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?"
            + "|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|"
            + "[http://]{7}|[ftp://]{6}$";

    //手机号段判断
    public static boolean isMobileNO(String mobiles) {
        // Eleven digits in total: an allowed three-digit prefix, then exactly eight digits. Within
        // 15x, every digit except 4 is accepted.
        Pattern p = Pattern.compile("^((13[0-9])|(14[57])|(15[^4,\\D])|(17[0678])|(18[0-9]))\\d{8}");
        if (mobiles != null && !mobiles.equals("")) {
            Matcher m = p.matcher(mobiles);
            return m.matches();
        } else {
            return false;
        }
    }

    //手机号段修改
    public static boolean isMobileNOFormat(String mobiles) {
        // Same as isMobileNO, except that any digit may follow 17.
        Pattern p = Pattern.compile("^((13[0-9])|(14[57])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}");
        if (mobiles != null && !mobiles.equals("")) {
            Matcher m = p.matcher(mobiles);
            return m.matches();
        } else {
            return false;
        }
    }

    //17X 号段判断
    public static boolean isMobileNO17Support(String mobiles) {
        // A separate 17x rule: the prefix 17, one character from the bracket class, then eight
        // digits.
        Pattern p = Pattern.compile("^((17[1,2,3,4,5,9]))\\d{8}");
        if (mobiles != null && !mobiles.equals("")) {
            Matcher m = p.matcher(mobiles);
            return m.matches();
        } else {
            return false;
        }
    }

    public static boolean isPhoneCheckCode(String code) {
        // Exactly six digits, because matches() anchors the whole string.
        Pattern p = Pattern.compile("\\d{6}");
        if (code != null && !code.equals("")) {
            Matcher m = p.matcher(code);
            return m.matches();
        } else {
            return false;
        }
    }

    //判断输入密码
    public static int isPsdNO(String psd) {
        // Return codes by case: 14 for empty, 11 for a length outside 6 to 20, 12 for a space or a
        // character outside 32 to 127, and 13 when no grade applies. Otherwise the result is 10,
        // 20 or 30 from the grade tables below.
        if (null == psd || "".equals(psd)) {
            return 14;
        } else if (psd.length() < 6 || psd.length() > 20) {
            return 11;
        } else if (psd.contains(" ")) {
            return 12;
        } else {
            boolean hasNonWord = false;
            for (int i = 0; i < psd.length(); i++) {
                char ch = psd.charAt(i);
                if (ch < 32 || ch > 127) {//超出ASCII可打印字符范围
                    hasNonWord = true;
                    break;
                } else {
                    hasNonWord = false;
                }
            }
            if (hasNonWord) {
                return 12;
            } else {
                boolean hasUpper = false;//大
                boolean hasLower = false;//小
                boolean hasDigit = false;//数字
                boolean hasSpecial = false;//特殊字符
                // A second pass records which character classes occur. Anything that is not an
                // ASCII letter or digit, such as '!', counts as special. Each character also
                // prints a tag to standard output.
                for (int i = 0; i < psd.length(); i++) {
                    char ch = psd.charAt(i);
                    if (ch > 64 && ch < 91) {//大
                        hasUpper = true;
                        System.out.print("a1=1");
                    } else if (ch > 96 && ch < 123) {//小
                        hasLower = true;
                        System.out.print("a2=1");
                    } else if (ch > 47 && ch < 58) {
                        hasDigit = true;
                        System.out.print("a3=1");
                    } else {
                        hasSpecial = true;
                        System.out.print("a4=1");
                    }
                }
                // Counts the distinct classes present, from 1 to 4: "abc123" has lower case and
                // digits, so 2.
                int classCount = (hasUpper ? 1 : 0) + (hasLower ? 1 : 0) + (hasDigit ? 1 : 0) + (hasSpecial ? 1 : 0);
                //6-10位数字、英文、特殊字符两种以上
                if ((((classCount == 2) & (psd.length() > 5) & (psd.length() < 16))
                        | ((classCount == 3) & (psd.length() > 5) & (psd.length() < 11)))) {
                    return 10;
                }
                //11-15位数字、英文、特殊字符两种以上
                else if ((((classCount == 2) & (psd.length() >= 16) & (psd
                        .length() < 21))
                        | ((classCount == 3) & (psd.length() > 10) & (psd.length() < 16))
                        | (((classCount == 4) & (psd.length() > 5) & (psd
                        .length() < 11))))) {
                    return 20;
                }
                //16 - 20位数字、英文、特殊字符两种以上
                else if ((((classCount == 3) & (psd.length() > 15) & (psd
                        .length() < 21)) | ((classCount == 4) & (psd
                        .length() > 10) & (psd.length() < 21)))) {
                    return 30;
                }
            }
        }
        return 13;
    }

    public static boolean checkPhoneCode(String o, String r) {
        // Plain string equality; o must be non-null or the call throws NullPointerException.
        return o.equals(r);
    }


    public static boolean checkRealName(String name) {
        // Accepts two to thirteen characters from the range u4E00 to u9FA5 and nothing else.
        Pattern p = Pattern.compile("^(([\\u4e00-\\u9fa5]{2,13}))");
        return p.matcher(name).matches();
    }

    public static boolean checkIDCard(String idCard) {
        // Eighteen characters: a nonzero lead digit plus five more, a four-digit year starting
        // with a nonzero digit, a month field from 00 to 12, a day field, three digits, then a
        // final character from a class that includes digits and x or X.
        Pattern p = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([\\d|x|X]{1})$");
        return p.matcher(idCard).matches();
    }

    public static boolean checkBankCard(String cardNo) {
        // Fifteen to twenty digits, with no separators.
        Pattern p = Pattern.compile("^(\\d{15}|\\d{16}|\\d{17}|\\d{18}|\\d{19}|\\d{20})$");
        return p.matcher(cardNo).matches();
    }

    public static boolean checkAddress(String address) {
        // Requires the GOP prefix and one of four exact lengths: 35, 36, 67 or 68. Null or empty
        // input returns false.
        if (!TextUtils.isEmpty(address) && address.startsWith("GOP")) {
            if (address.length() == 67 || address.length() == 68 || address.length() == 35 || address.length() == 36) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkMibaoAnswer(String answer) {
        // Any length from 1 to 20 is valid; null input throws.
        if (answer.length() < 21 && answer.length() > 0) {
            return true;
        }
        return false;
    }

    public static boolean checkTextReg(String str) {
        // The pattern is compiled on every call; null input throws from matcher().
        Pattern p = Pattern.compile(CheckReg);
        return p.matcher(str).matches();
    }
}
