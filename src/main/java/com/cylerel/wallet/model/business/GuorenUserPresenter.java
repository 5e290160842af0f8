/*
 * Fetches user details from the server and reports each result to a single watcher through an
 * Android Handler. Each of the five public get methods calls getUserInfoFromDb and then starts a
 * request. The request callback fills a Message whose what code names the result (1 tag, 2
 * real-name check, 3 question status, 4 real name, 5 security questions) and posts it to the
 * handler. The handler passes the code and payload to userWatcher.doUpdateForUser. Tag, real-name
 * and question responses are also cached as JSON in the local user row for the current token, and
 * a row is inserted when none exists.
 */
package com.cylerel.wallet.model.business;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormetec.base.utils.GsonUtil;
import com.cylerel.wallet.UserInfo;
import com.cylerel.wallet.minemodule.securitycenter.securityquestion.SecurityQuestionBean;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.model.bean.minepage.GetQuestion;
import com.cylerel.wallet.model.bean.minepage.NameAuthen;
import com.cylerel.wallet.model.bean.user.UserInfoBean;
import com.cylerel.wallet.model.db.user.UserDaoService;
import com.cylerel.wallet.model.http.RequestResultCallBack;
import com.cylerel.wallet.model.http.users.SecurityHttp;
import com.cylerel.wallet.model.http.users.UserHttp;
import com.cylerel.wallet.utils.GuorenUtils;

import okhttp3.Call;

/**
 * 查用户信息
 */
public class GuorenUserPresenter {
    private UserHttp userHttp;
    /**
     * Set by requestUserQuestion and reused by requestUserOtherQuestion, so question 2 is fetched
     * only after the question 1 request has created it.
     */
    private SecurityHttp securityHttp;

    /**
     * Only userHttp is made here; the watcher must be added with addUserQueryResultWatcher before
     * any response is handled.
     */
    public GuorenUserPresenter() {
        userHttp = new UserHttp("GuorenUserPresenter");
    }

    /**
     * 从本地数据库获取信息(type:0-userInfo，1-userTag,2-realName,3-securityQuestion)
     */
    public String getUserInfoFromDb(int type) {
        // Looks up the row for the current token. With no row every type returns an empty string,
        // and a type outside 0 to 4 also returns an empty string.
        UserInfo userInfo = UserDaoService.getInstance().searchUserByToken(GuorenUtils.getGopToken());
        if (userInfo == null) {
            return "";
        }
        if (type == 0) {
            return userInfo.getUserInfo();
        } else if (type == 1) {
            String userInfoStr = userInfo.getUserInfo();
            // Parses the stored UserInfoBean JSON and returns its usertag, or an empty string when
            // nothing is stored.
            return TextUtils.isEmpty(userInfoStr) ? "" : GsonUtil.json2Bean(userInfoStr, UserInfoBean.class).getData().getUsertag();
        } else if (type == 2) {
            return userInfo.getRealName();
        } else if (type == 3) {
            return userInfo.getSecurityQuestion();
        } else if (type == 4) {
            // Type 4 is handled as well and returns the stored gesture password.
            return userInfo.getGesturePsd();
        }
        return "";

    }

    /**
     * 是否实名制
     */
    public void getUserIsNamed() {
        getUserInfoFromDb(2);
        requestUserIsNamed();
    }

    /**
     * 查询用户问题状态
     */
    public void getUserIsQuestion() {
        getUserInfoFromDb(3);
        requestUserQuestionStatus();
    }

    /**
     * 获取用户问题
     */
    public void getUserQuestion() {
        getUserInfoFromDb(3);
        requestUserQuestion();
    }

    /**
     * 获取用户标签
     */
    public void getUserTag() {
        getUserInfoFromDb(1);
        requestUserTag();
    }
    /**
     * 获取用户真实姓名
     */
    public void getUserRealName() {
        getUserInfoFromDb(2);
        requestUserRealName();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * presenter, so watcher calls run on that thread. Codes 0 to 5 pass through unchanged and any
     * other code is dropped. userWatcher is read when the message is handled, so a null watcher at
     * that point throws NullPointerException.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    userWatcher.doUpdateForUser(0, msg.obj);
                    break;
                case 1:
                    userWatcher.doUpdateForUser(1, msg.obj);
                    break;
                case 2:
                    userWatcher.doUpdateForUser(2, msg.obj);
                    break;
                case 3:
                    userWatcher.doUpdateForUser(3, msg.obj);
                    break;
                case 4:
                    userWatcher.doUpdateForUser(4, msg.obj);
                    break;
                case 5:
                    userWatcher.doUpdateForUser(5, msg.obj);
                    break;
            }
        }
    };

    private void requestUserIsNamed() {
        // One Message per request, filled and sent exactly once from whichever callback fires; obj
        // is the BaseBean response, or null on error.
        final Message msg = Message.obtain();
        msg.what = 2;
        userHttp.requestUserIsNamed(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean obj) {
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Call call, Exception e) {
                msg.obj = null;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 问题状态
     */
    private void requestUserQuestionStatus() {
        final Message msg = Message.obtain();
        msg.what = 3;
        // Uses a new SecurityHttp rather than the securityHttp field; the result goes out as code
        // 3 carrying the BaseBean or null.
        new SecurityHttp("GuorenUserPresenter").checkUserQuestionnStatus(new RequestResultCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean obj) {
                msg.obj = obj;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Call call, Exception e) {
                msg.obj = null;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * 获取第一个问题
     */
    private  void requestUserQuestion() {
        final Message msg = Message.obtain();
        msg.what = 5;
        securityHttp = new SecurityHttp("GuorenUserPresenter");
        // Asks for question 1. Only a non-null response with status 200 leads on to question 2;
        // any other outcome sends code 5 with null.
        securityHttp.getQuestionData(1, new RequestResultCallBack<GetQuestion>() {
            @Override
            public void onResponse(GetQuestion object) {
                if (object == null || object.getStatus() != 200) {
                    msg.obj = null;
                    handler.sendMessage(msg);
                    return;
                }
                // Hands on the same Message, so the pair of requests ends in a single delivery to
                // the watcher.
                requestUserOtherQuestion(msg, object);
            }
            @Override
            public void onError(Call call, Exception e) {
                msg.obj = null;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * 获取剩余问题
     */
    private void requestUserOtherQuestion(final Message msg, final GetQuestion getQuestion1) {
        final SecurityQuestionBean bean = new SecurityQuestionBean();
        securityHttp.getQuestionData(2, new RequestResultCallBack<GetQuestion>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                msg.obj = null;
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(GetQuestion getQuestion) {
                if (getQuestion == null || getQuestion.getStatus() != 200) {
                    msg.obj = null;
                    handler.sendMessage(msg);
                    return;
                }
                
                // Both responses have status 200 by this point, so code and status are both 200,
                // while tip and remark hold the two messages.
                bean.question1 = getQuestion1.getData().getQuestion();
                bean.question2 = getQuestion.getData().getQuestion();

                bean.code = getQuestion1.getStatus();
                bean.status = getQuestion.getStatus();
                bean.tip = getQuestion1.getMsg();
                bean.remark = getQuestion.getMsg();

                String str = GsonUtil.toJson(bean);
                // Caches the serialized pair on the token's row before the watcher gets the bean;
                // when no row exists it creates one carrying only this value.
                UserInfo userInfo = UserDaoService.getInstance().searchUserByToken(GuorenUtils.getGopToken());
                if (userInfo == null) {
                    UserDaoService.getInstance().insertUser(new UserInfo(null,GuorenUtils.getGopToken(),"","",str,""));
                } else {
                    userInfo.setSecurityQuestion(str);
                    UserDaoService.getInstance().updateUser(userInfo);
                }
                msg.obj = bean;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * 获取用户真实姓名
     */
    private void requestUserRealName() {
        final Message msg = Message.obtain();
        msg.what = 4;
        userHttp.requestUserRealName(new RequestResultCallBack<NameAuthen>() {
            @Override
            public void onResponse(NameAuthen object) {
                // Serialized before the status check, so the watcher receives this JSON text even
                // for a non-200 response; only a 200 response is written to the local row.
                String string = GsonUtil.toJson(object);
                if (object != null && object.getStatus() == 200) {
                    UserInfo userInfo = UserDaoService.getInstance().searchUserByToken(GuorenUtils.getGopToken());
                    if (userInfo == null) {
                        UserDaoService.getInstance().insertUser(new UserInfo(null,GuorenUtils.getGopToken(),"",string,"",""));
                    } else {
                        userInfo.setRealName(string);
                        UserDaoService.getInstance().updateUser(userInfo);
                    }
                }
                msg.obj = string;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                msg.obj = null;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 请求用户信息
     */
    private void requestUserTag() {
        final Message msg = Message.obtain();
        msg.what = 1;
        userHttp.requestUserInfo(new RequestResultCallBack<UserInfoBean>() {
            @Override
            public void onResponse(UserInfoBean bean) {
                // On status 200 the watcher gets the usertag, and the whole response is cached as
                // the row's user info, which getUserInfoFromDb types 0 and 1 read back. Any other
                // status sends an empty string.
                if (bean.getStatus() == 200) {
                    msg.obj = bean.getData().getUsertag();

                    UserInfo userInfo = UserDaoService.getInstance().searchUserByToken(GuorenUtils.getGopToken());
                    if (userInfo == null) {
                        UserDaoService.getInstance().insertUser(new UserInfo(null,GuorenUtils.getGopToken(), GsonUtil.toJson(bean),"","",""));
                    } else {
                        userInfo.setUserInfo(GsonUtil.toJson(bean));
                        UserDaoService.getInstance().updateUser(userInfo);
                    }

                } else {
                    msg.obj = "";
                }
                handler.sendMessage(msg);
            }
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                // Errors send an empty string here, where the other requests send null.
                msg.obj = "";
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Holds one watcher; addUserQueryResultWatcher replaces any earlier one.
     */
    UserQueryResultWatcher userWatcher;

    public void addUserQueryResultWatcher(UserQueryResultWatcher watcher) {
        this.userWatcher = watcher;
    }

    public interface UserQueryResultWatcher {
        /**
         * type is the Message what code forwarded by the handler, and obj is the payload for that
         * code, which may be null.
         */
        void doUpdateForUser(int type, Object obj);
    }

}
