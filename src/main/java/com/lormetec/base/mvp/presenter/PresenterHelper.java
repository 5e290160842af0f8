/*
 * Presenter lifecycle: attach a view and a model, and later detach the view.
 */
package com.lormetec.base.mvp.presenter;

public interface PresenterHelper<V,M> {
    void attachView(V view);
    void attachModel(M model);
    void detachView();//防止内存泄露  取消订阅
}
