package com.cylerel.wallet;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Per-login cache of the user's server data (greenDAO entity, table USER_INFO). Each text column
 * holds the JSON of one response: userInfo the user/info bean, realName the real-name response,
 * securityQuestion the merged security questions; gesturePsd the gesture password.
 */
@Entity
public class UserInfo {
    @Id(autoincrement = true)
    private Long id;
    /** gopToken of the login the row belongs to. */
    private String token;
    private String userInfo;
    private String realName;
    private String securityQuestion;
    private String gesturePsd;

    public UserInfo(Long id, String token, String userInfo, String realName, String securityQuestion,
            String gesturePsd) {
        this.id = id;
        this.token = token;
        this.userInfo = userInfo;
        this.realName = realName;
        this.securityQuestion = securityQuestion;
        this.gesturePsd = gesturePsd;
    }

    public UserInfo() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSecurityQuestion() {
        return this.securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public String getGesturePsd() {
        return this.gesturePsd;
    }

    public void setGesturePsd(String gesturePsd) {
        this.gesturePsd = gesturePsd;
    }
}
