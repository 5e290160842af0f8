/*
 * Sorts PhoneContactsBean objects by their letter string only. Both arguments are cast to
 * PhoneContactsBean, so other element types throw ClassCastException.
 */
package com.cylerel.wallet.minemodule.contactsmodule;

import com.cylerel.wallet.minemodule.contactsmodule.phone.PhoneContactsBean;

import java.util.Comparator;

public class ContactComparator implements Comparator {

    // 排序规则：以@开头的排在最前，以#开头的排在最后，其余按字母排序
    @Override
    public int compare(Object first, Object second) {
        return compareLetters((PhoneContactsBean) first,
                (PhoneContactsBean) second);
    }

    public int compareLetters(PhoneContactsBean first, PhoneContactsBean second) {

        if (first.letter.equals(second.letter)) {
            return 0;
        }
        // Equal letters are checked first, so "@" against "@" gives 0. "@" against "#" gives -1
        // here.
        if (first.letter.equals("@") || second.letter.equals("#")) {
            return -1;
        }
        if (first.letter.equals("#") || second.letter.equals("@")) {
            return 1;
        }

        // Plain String.compareTo is case sensitive, so a lower-case "a" sorts after "Z".
        return first.letter.compareTo(second.letter);

    }

}
