// Stand-in for the BeeCloud payment SDK's BCResult (not served by any registry).
package cn.beecloud.async;

public interface BCResult {
}
