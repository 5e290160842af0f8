// Stand-in for the EaseMob (Hyphenate) helpdesk SDK's ContentFactory (not served by any registry).
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    public static VisitorInfo createVisitorInfo(String nickName) {
        return new VisitorInfo(nickName);
    }
}
