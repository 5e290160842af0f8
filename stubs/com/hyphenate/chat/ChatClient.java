// Stand-in for the EaseMob (Hyphenate) helpdesk SDK's ChatClient (not served by any registry): there is no chat server here, so init succeeds locally and every account call fails with NO_CHAT_SERVICE.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    /** Error code given to callbacks: no chat service is available in this build. */
    public static final int NO_CHAT_SERVICE = 2;
    private static final String NO_CHAT_SERVICE_MESSAGE = "no chat service in this build";

    private static final ChatClient instance = new ChatClient();

    private ChatClient() {
    }

    public static ChatClient getInstance() {
        return instance;
    }

    public boolean init(Context context, Options options) {
        return true;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    public void createAccount(String userName, String password, Callback callback) {
        callback.onError(NO_CHAT_SERVICE, NO_CHAT_SERVICE_MESSAGE);
    }

    public void login(String userName, String password, Callback callback) {
        callback.onError(NO_CHAT_SERVICE, NO_CHAT_SERVICE_MESSAGE);
    }

    public static class Options {
        String appkey;
        String tenantId;

        public Options setAppkey(String appkey) {
            this.appkey = appkey;
            return this;
        }

        public Options setTenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }
    }
}
