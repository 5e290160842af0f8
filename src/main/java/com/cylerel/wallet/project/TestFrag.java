/*
 * A view-pager fragment page that shows a web page and two banner images. initView finds the
 * WebView and both image views in the inflated layout. initData then loads WebUrls.HOME_URL
 * through showPage and fetches the two banner URLs into the image views. showPage loads only when
 * a mobile or Wi-Fi connection exists, and the nested client logs page events.
 */
package com.cylerel.wallet.project;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.lormetec.base.ImageLoaderHolder;
import com.lormetec.base.util.log.LogUtils;
import com.lormetec.base.util.net.NetworkUtils;
import com.cylerel.wallet.R;
import com.cylerel.wallet.maintab.ViewpagerFragment;
import com.cylerel.wallet.web.WebUrls;

public class TestFrag extends ViewpagerFragment{
	public WebView webview;
	ImageView iv_index1,iv_index2;
	String ivUrl = "http://static.example/staticimage/banner2.png";
	String ivUrl2 = "http://static.example/staticimage/banner(4).png";
	
	/**
	 * Checked only in onPageFinished, where a true value suppresses the finish log.
	 */
	public boolean webShowError = false;

	@Override
	public int layoutId() {
		return R.layout.fm_test;
	}

	private void assignViews() {
		webview = (WebView) mContentView.findViewById(R.id.test_wb);
		iv_index1 = (ImageView) mContentView.findViewById(R.id.iv_index1);
		iv_index2 = (ImageView) mContentView.findViewById(R.id.iv_index2);
	}

	private void showPage(String str) {
		// The single | evaluates both network checks; the page loads if either mobile or Wi-Fi is
		// connected, and otherwise showError runs.
		if (NetworkUtils.isMobileConnected() | NetworkUtils.isWifiConnected()) {
			if (webview == null) {
				LogUtils.w("webview==null");
			} else {
				webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				LogUtils.i(initTag()+ "----showPage---");
				webview.loadUrl(str);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setWebViewClient(new MyWebViewClient());
			}
		} else {
			showError();
		}
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.i(initTag()+ "---shouldOverrideUrlLoading---" + url);
			// Returning false lets the WebView load every navigated link itself while still
			// logging the URL.
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtils.i(initTag()+ "---onPageStarted---" + url);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			if (!webShowError) {
				LogUtils.i(initTag()+ "---onPageFinished--->>>" + url);
			}
		}
	}

	@Override
	public void initView() {
		super.initView();
		// initData loads the page and images into these fields, so they must be assigned before it
		// runs.
		assignViews();
	}

	@Override
	protected void initData() {
		super.initData();
		showPage(WebUrls.HOME_URL);
		ImageLoaderHolder.getLoader().load(ivUrl).into(iv_index1);
		ImageLoaderHolder.getLoader().load(ivUrl2).into(iv_index2);
	}
}
