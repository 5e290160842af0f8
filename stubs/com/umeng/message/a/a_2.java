// Stand-in for the Umeng push SDK's obfuscated message class (not served by any registry): the fields the code reads.
package com.umeng.message.a;

public class a_2 {
    /** Message text (custom content). */
    public String u;
    /** Message title. */
    public String o;
}
