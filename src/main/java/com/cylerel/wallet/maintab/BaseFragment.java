/*
 * Gives fragments a frame-layout root, a tag taken from the runtime class's simple name, and
 * helpers that start activities with a few extras or swap a fragment into a container. One Bundle,
 * created in onCreate, is shared by the helpers, and each helper clears it before filling it, so
 * they may only be called after onCreate has run. The intent field just holds the last Intent
 * built. The fragment helper lazily caches the host activity's FragmentManager.
 */
package com.cylerel.wallet.maintab;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lormetec.base.common.log.L;
import com.lormetec.base.core.fragment.ProFragment;
import com.cylerel.wallet.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseFragment extends ProFragment {
    /**
     * Open map that subclasses can fill with parameters; LinkedHashMap keeps the order in which
     * keys were put.
     */
    public Map<String, Object> params = new LinkedHashMap<String, Object>();
    public Bundle bundle;
    /**
     * Set on the first call of intent2Fragment(int, BaseFragment) from getActivity(), so that call
     * needs the fragment to be attached.
     */
    FragmentManager fm;
    FragmentTransaction transaction;
    Intent intent;

    @Override
    public int layoutId() {
        return R.layout.activity_framelayout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until this runs, bundle is null and every helper that calls bundle.clear() would fail.
        bundle = new Bundle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void intent2Activity(Context context, Class des) {
        intent = new Intent(context, des);
        startActivity(intent);
    }

    /**
     * Despite its name, this starts an activity, passing a single string extra.
     */
    public void intent2Fragment(Context context, Class des, String fromKey, String fromValue) {
        // Clearing drops keys left by an earlier helper call, so only this call's extra reaches
        // the new activity.
        bundle.clear();
        bundle.putString(fromKey, fromValue);
        intent = new Intent(context, des);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    public void intent2Fragment(Context context, Class des, String fromKey, int fromValue) {
        bundle.clear();
        bundle.putInt(fromKey, fromValue);
        intent = new Intent(context, des);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void intent2Activity(Context context, Class des, String int_key, int int_value, String String_key, String String_value) {
        bundle.clear();
        bundle.putInt(int_key, int_value);
        bundle.putString(String_key, String_value);
        L.i(initTag());
        // Reads both values back from the bundle, e.g. keys "id"=5 and "name"="a" log "5;a".
        L.i("bundle的值：" + bundle.getInt(int_key) + ";" + bundle.getString(String_key));
        intent = new Intent(context, des);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void intent2Activity(Context context, Class des, String int_key1, int int_value1, String int_key2, int int_value2) {
        bundle.clear();
        bundle.putInt(int_key1, int_value1);
        bundle.putInt(int_key2, int_value2);
        L.i(initTag());
        L.i("bundle的值：" + bundle.getInt(int_key1) + ";" + bundle.getInt(int_key2));
        intent = new Intent(context, des);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public String initTag() {
        // Subclasses therefore log under their own class name, not "BaseFragment".
        return getClass().getSimpleName();
    }

    /**
     * Each call begins a new transaction, and replace removes whatever fragment currently sits in
     * containerViewId before adding des.
     */
    public void intent2Fragment(int containerViewId, BaseFragment des) {
        if (fm == null) {
            fm = getActivity().getSupportFragmentManager();
        }
        // a committed transaction cannot be committed again
        transaction = fm.beginTransaction();
        transaction.replace(containerViewId, des);
        transaction.commit();
    }

//  打电话的方法
    protected void callHtmlPhone() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:400-000-0000"));
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(phoneIntent);
    }


}
