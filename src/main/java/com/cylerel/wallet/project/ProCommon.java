/*
 * Shared hooks that ProActivity calls from its lifecycle callbacks, each with the activity as an
 * argument. It also supplies the layout ids for the loading, error, empty and list-footer views.
 */
package com.cylerel.wallet.project;

import android.os.Bundle;

/**
 * FileName: ProCommon<br>
 * Description: 描述；共着面向切面编程，此接口的对象是 <br>
 * Application,ProHelper,ProDialog,ProActivity 就是说，在这几个生命周期函数中需要做一些统一的或者公用的方法<br>
 */

public interface ProCommon {

    //创建声明周期
    void onCreate(ProActivity activity, Bundle savedInstanceState);

    //创建进度条
    int fragmentLoadingLayout();
    //创建自定义加载失败界面
    int fragmentErrorLayout();
    //创建自定义为没有数据的时候的界面
    int fragmentEmptyLayout();
    //创建Listview的底部
    int listFragmentFooterLayout();

    /**
     * ProActivity calls each of these after its own super call in the matching callback.
     */
    void onRestart(ProActivity activity);

    void onStart(ProActivity activity);

    void onResume(ProActivity activity);

    void onPause(ProActivity activity);

    void onStop(ProActivity activity);

    void onDestroy(ProActivity activity);
}
