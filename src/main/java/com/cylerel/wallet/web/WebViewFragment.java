/*
 * Hosts an in-app browser. getInstance stores the title, URL and type in static fields, and
 * initData, run after initView has bound the views, loads that URL with JavaScript enabled.
 * WebPageClient sends tel links to the dialer, the back key steps back through page history, and
 * the action button finishes the host activity.
 */
package com.cylerel.wallet.web;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.cylerel.wallet.R;
import com.cylerel.wallet.project.L;
import com.cylerel.wallet.project.ProFragment;

/**
 * 	内置浏览器
 *
 */
public class WebViewFragment extends ProFragment {
	/**
	 * onDestroy clears this only when the destroyed fragment is the stored one, so a newer
	 * instance is kept.
	 */
	static WebViewFragment instance;

	
	
	/**
	 * Every getInstance call overwrites these, so the last call's values are the ones initData
	 * loads.
	 */
	static String url;
	static String title;
	static int type;

	WebView webView;
	Button actionButton;

	WebViewActivity activity;
	boolean flag = false;

	private void bindWebView() {
		webView = (WebView) mContentView.findViewById(R.id.web_view_fragment_wv_detail);
		actionButton = (Button) mContentView.findViewById(R.id.web_view_fragment_btn_back);
	}

	/**
	 * tel 链接交给拨号界面处理
	 * 
	 * @param url
	 * @return 是否已处理
	 */
	final boolean handleTelUrl(String url) {
		boolean flag = false;
		// Any URL starting with "tel", e.g. "tel:123", opens the dialer and returns true.
		if (url.startsWith("tel")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
			flag = true;
		}
		return flag;
	}

	/**
	 * 单例模式
	 * 
	 * @param mTitle
	 * @param mUrl
	 * @param Mtype
	 * @return
	 */
	public static WebViewFragment getInstance(String mTitle,String mUrl, int Mtype) {
		if (instance == null) {
			instance = new WebViewFragment();
		}
		
		 title=mTitle;
		 url=mUrl;
		 type=Mtype;

		return instance;
	}

	public WebView getWebview() {
		return webView;
	}

	@Override
	public void initData() {
		// The host must be a WebViewActivity or this cast throws.
		activity = (WebViewActivity) getActivity(); 
		// This relies on initView having already bound webView and actionButton.
		showWeb(title,url, type);
		actionButton.setOnClickListener(new WebClickListener(this));
	}

	@Override
	protected void initView() {
		bindWebView();
		if (webView == null) {
			L.e(initTag() + "--webview == null");
		}else {
			L.e(initTag() + "--webview != null");
		}
	}

	@Override
	public int layoutId() {
		return R.layout.web_view_fragment;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * 按返回键时网页后退
	 */
	public boolean onJ2WKeyDown(int keyCode, KeyEvent event) {
		// This is true only when a history page was popped, so the caller consumes the key.
		// Otherwise the back press falls through.
		boolean result = false;
		if (webView != null && keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			webView.goBack();
			result = true;
		}
		return result;
	}

	public void showWeb(String title,String webUrl, int statisticsType) {
		webView.getSettings().setAppCacheEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebPageClient(this));
		webView.loadUrl(webUrl);
	}

	/**
	 * The action button closes the browser's host screen.
	 */
	static class WebClickListener implements View.OnClickListener {
		private final WebViewFragment fragment;

		WebClickListener(WebViewFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.activity.finish();
		}
	}

	/**
	 * Hands tel links to the dialer; every other link loads in the WebView.
	 */
	static class WebPageClient extends WebViewClient {
		private final WebViewFragment fragment;

		WebPageClient(WebViewFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// True means the dialer took the link. False lets the WebView load it itself.
			return fragment.handleTelUrl(url);
		}
	}
}
