package com.cylerel.wallet.minemodule.contactsmodule;

import java.text.Collator;
import java.util.Locale;

/**
 * Turns a name into its pinyin initials, one upper-case letter per character, for the contact
 * section letters and the search filter ("张三" gives "ZS", "Tom" gives "TOM").
 * Chinese characters are placed by comparing them, under the Chinese collator, with the first
 * character of each initial letter; other letters are kept, and anything else becomes "#".
 * Only the first reading of a polyphonic character is known.
 */
public class PinyinConverter {

    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /**
     * First character of each initial in LETTERS, for a pinyin-ordered collator (ICU, as on a
     * device) and for one ordering only the GB2312 level-1 characters by pinyin (the JDK's).
     * Of each pair the lower one under the collator in use is taken as the boundary.
     */
    private static final String FIRST_PINYIN = "吖丷嚓咑妸发旮哈丌咔垃呣拏喔妑七呥仨他屲夕丫帀";
    private static final String FIRST_GB2312 = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";

    private static PinyinConverter instance;

    private final Collator collator = Collator.getInstance(Locale.CHINA);
    private final String[] boundaries = new String[LETTERS.length()];

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public PinyinConverter() {
        for (int i = 0; i < LETTERS.length(); i++) {
            String a = String.valueOf(FIRST_PINYIN.charAt(i));
            String b = String.valueOf(FIRST_GB2312.charAt(i));
            boundaries[i] = collator.compare(a, b) <= 0 ? a : b;
        }
    }

    /**
     * Pinyin initials of every character of text; null gives "".
     */
    public String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            sb.append(getInitial(text.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Same as getPinyin; the phone contacts screen uses only its first character.
     */
    public String toPinyin(String text) {
        return getPinyin(text);
    }

    private char getInitial(char c) {
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return Character.toUpperCase(c);
        }
        // CJK Unified Ideographs and Extension A
        if (c < '\u3400' || c > '\u9fff' || (c > '\u4dbf' && c < '\u4e00')) {
            return '#';
        }
        String s = String.valueOf(c);
        for (int i = boundaries.length - 1; i >= 0; i--) {
            if (collator.compare(s, boundaries[i]) >= 0) {
                return LETTERS.charAt(i);
            }
        }
        return '#';
    }
}
