/*
 * Base presenter holding one view and one model, set through attachView and attachModel.
 * detachView clears only the view, so getView returns null afterwards while the model stays set.
 */
package com.lormetec.base.mvp.presenter;

import com.lormetec.base.mvp.model.BaseModel;
import com.lormetec.base.mvp.view.BaseView;

public abstract class BasePresenter<V extends BaseView,M extends BaseModel> implements PresenterHelper<V,M>{
    private V mView;
    private M mModel;

    /**
     * Uses the runtime class, so a subclass named FooPresenter yields "FooPresenter".
     */
    public String initTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void attachView(V view) {
        mView = view;//订阅
    }

    @Override
    public void attachModel(M model) {
        mModel = model;
    }

    @Override
    public void detachView() {  //防止内存泄露  取消订阅
        mView = null;
    }

    public V getView() {
        return mView;
    }

    public M getModel() {
        return mModel;
    }
}
