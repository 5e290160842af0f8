package com.cylerel.wallet.minemodule.contactsmodule;

import com.cylerel.wallet.minemodule.contactsmodule.phone.PhoneContactsBean;

import java.util.Comparator;

/**
 * This is a raw Comparator: every element must be a PhoneContactsBean, or the cast throws
 * ClassCastException.
 */
public class ContactComparator implements Comparator {

    // 排序规则：以@开头的排在最前，以#开头的排在最后，其余按字母排序
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareLetters((PhoneContactsBean) arg0,
                (PhoneContactsBean) arg1);
    }

    public int compareLetters(PhoneContactsBean arg0, PhoneContactsBean arg1) {

        // Equal letters are checked first, so "@" against "@" gives 0 rather than -1.
        if (arg0.letter.equals(arg1.letter)) {
            return 0;
        }
        // "@" always sorts first and "#" always last, whatever their character codes.
        if (arg0.letter.equals("@") || arg1.letter.equals("#")) {
            return -1;
        }
        if (arg0.letter.equals("#") || arg1.letter.equals("@")) {
            return 1;
        }

        return arg0.letter.compareTo(arg1.letter);

    }

}
