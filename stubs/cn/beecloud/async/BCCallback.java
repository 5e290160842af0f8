// Stand-in for the BeeCloud payment SDK's BCCallback (not served by any registry).
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
