// Stand-in for the Umeng push SDK's obfuscated message class (not served by any registry): the fields the code reads.
package com.umeng.message.a;

public class a {
    /** Message text (custom content). */
    public String n;
    /** Message title. */
    public String h;
}
