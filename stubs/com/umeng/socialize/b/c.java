// Stand-in for the Umeng share SDK's obfuscated platform type (not served by any registry): what ShareAction.setPlatform takes; SHARE_MEDIA implements it.
package com.umeng.socialize.b;

public interface c {
}
