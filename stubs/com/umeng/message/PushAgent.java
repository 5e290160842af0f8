// Stand-in for the Umeng push SDK's PushAgent (not served by any registry): no push server here; enable() registers the device (UmengRegistrar), and it keeps the installed handlers (reachable through getters so a test can deliver a message) and the aliases in memory.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();
    private final Map<String, String> aliases = new HashMap<String, String>();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private Context context;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Registers the device for push: from now on UmengRegistrar gives its registration id. */
    public void enable() {
        UmengRegistrar.register(context);
    }

    /** Start-up statistics in the real SDK; nothing to report here. */
    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Binds the alias as the only one of its type. */
    public synchronized boolean setExclusiveAlias(String alias, String type) {
        aliases.put(type, alias);
        return true;
    }

    public synchronized boolean removeAlias(String alias, String type) {
        if (alias != null && alias.equals(aliases.get(type))) {
            aliases.remove(type);
            return true;
        }
        return false;
    }

    public void deleteAlias(String alias, String type) {
        removeAlias(alias, type);
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
