/*
 * Default HTTP callback for responses parsed into BaseBean subclasses: it logs the call, reports
 * network errors with a toast, and turns non-success status codes into user messages. A status of
 * 300 also clears the stored user info before the message is shown. A status of 200 does nothing
 * here, so subclasses handle the data after calling this.
 */
package com.cylerel.wallet.model.http;

import com.lormetec.base.ProHelper;
import com.lormetec.base.common.log.L;
import com.lormetec.base.module.http.callback.BeanCallback;
import com.lormetec.base.utils.ToastUtils;
import com.lormetec.base.widget.dialog.ProgressBarHelper;
import com.cylerel.wallet.R;
import com.cylerel.wallet.model.bean.BaseBean;
import com.cylerel.wallet.project.business.ProjectPresenter;

import okhttp3.Call;
import okhttp3.Request;

public class RequestResultCallBack<T extends BaseBean> extends BeanCallback<T> {


	/**
	 * Subclasses may override this to change the prefix used in every log line below.
	 */
	public String initTag(){
		return "RequestResultCallBack";
	}

	@Override
	public void onBefore(Request request, int id) {
		super.onBefore(request, id);
	}

	@Override
	public void onAfter(int id) {
		super.onAfter(id);
		L.i(initTag()+"---onAfter--id:"+id);
	}

	/**
	 * Shows the shared request-error string and dismisses the global progress bar, so a spinner
	 * shown for the request does not stay on screen after a failure.
	 */
	@Override
	public void onError(Call call, Exception e) {
		L.e(initTag()+"--onError:" + call + ";" + e+url);
		ToastUtils.showLong(ProHelper.getInstance().getString(R.string.request_error));
		ProgressBarHelper.getInstance().dismissProgressBar();
	}

	/**
	 * Status 300 clears the user info, then toasts the server message; any other status except 200
	 * only toasts. For example, status 500 with msg "busy" shows "busy" and keeps the user info.
	 */
	@Override
	public void onResponse(T bean) {
		L.e(initTag()+"请求：onResponse");
		if(bean.getStatus()==300){
			ProjectPresenter.getInstance().clearUserInfo();
			ToastUtils.showLong(bean.getMsg());
		}
		else if(bean.getStatus()!=200){
			ToastUtils.showLong(bean.getMsg());
		}
	}
}
