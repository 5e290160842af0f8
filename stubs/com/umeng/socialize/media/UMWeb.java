// Stand-in for the Umeng share SDK's UMWeb (not served by any registry): a web link to share with title, thumbnail and description; nothing here reads them.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
