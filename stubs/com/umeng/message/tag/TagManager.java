// Stand-in for the Umeng push SDK's TagManager (not served by any registry): tags are kept in memory only, there is no push server.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.List;

public class TagManager {
    private final List<String> tags = new ArrayList<String>();

    /** Removes every tag (reset). */
    public synchronized void a() {
        tags.clear();
    }

    /** The current tags (list). */
    public synchronized List<String> b() {
        return new ArrayList<String>(tags);
    }
}
