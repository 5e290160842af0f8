/*
 * Declares lifecycle hooks that each receive the Activity they act for, plus getters returning
 * layout resource ids for the loading, error, response-error, empty and list-footer states.
 */
package com.lormetec.base.module.screen;

import android.app.Activity;
import android.os.Bundle;

/**
 * Description : 界面框架公共方法
 */

public interface ProViewCommon {
    //其它界面公共方法
    void onCreate(Activity mActivity,Bundle savedInstanceState);
    void onStart(Activity mActivity);
    void onResume(Activity mActivity);
    void onPause(Activity mActivity);
    void onStop(Activity mActivity);
    void onRestart(Activity mActivity);
    void onDestroy(Activity mActivity);

    //数据加载框架
    int fragmentLoadingLayout();
    int fragmentErrorLayout();
    int fragmentReponseErrorLayout();
    int fragmentEmptyLayout();
    int listFragmentFooterLayout();
}
