package com.fenlalia.flowerfairy.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlalia.flowerfairy.R;

/**
 * 兑吧积分商城：在WebView中打开extra "url"，标题栏的底色和字色取自 "navColor" 和 "titleColor"。
 * 没有布局文件，界面在代码中生成。商城页面通过 JS 对象 duiba_app 回调 creditsListener
 * （分享、登录、复制券码、刷新积分）。
 */
public class CreditActivity extends Activity {

	/** 打开商城的界面在启动前设置，处理页面发来的事件 */
	public static CreditsListener creditsListener;

	public interface CreditsListener {
		/** 页面请求分享 */
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		/** 页面要求登录 */
		void onLoginClick(WebView webView, String currentUrl);

		/** 券码已复制到剪贴板 */
		void onCopyCode(WebView webView, String code);

		/** 兑换后刷新本地积分 */
		void onLocalRefresh(WebView webView, String payUrl);
	}

	protected WebView mWebView;
	protected TextView mTv_title;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		String navColor = getIntent().getStringExtra("navColor");
		String titleColor = getIntent().getStringExtra("titleColor");
		int nav = navColor == null ? Color.WHITE : Color.parseColor(navColor);
		int text = titleColor == null ? Color.BLACK : Color.parseColor(titleColor);
		float density = getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		// 标题栏：返回 + 标题
		RelativeLayout bar = new RelativeLayout(this);
		bar.setBackgroundColor(nav);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextColor(text);
		back.setTextSize(16);
		back.setGravity(Gravity.CENTER);
		back.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
		RelativeLayout.LayoutParams lpBack = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lpBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bar.addView(back, lpBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mTv_title = new TextView(this);
		mTv_title.setText(R.string.title_activity_dui_ba);
		mTv_title.setTextColor(text);
		mTv_title.setTextSize(18);
		mTv_title.setSingleLine(true);
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lpTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.addView(mTv_title, lpTitle);

		mWebView = new WebView(this);
		root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new DuibaApp(), "duiba_app");
		// 商城内的链接都在本页打开
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (title != null && title.length() > 0) {
					mTv_title.setText(title);
				}
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * 商城页面调用的 JS 接口（页面线程外调用，回到主线程再交给 creditsListener）
	 */
	class DuibaApp {
		@JavascriptInterface
		public void share(final String shareUrl, final String shareThumbnail, final String shareTitle, final String shareSubtitle) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (creditsListener != null) {
						creditsListener.onShareClick(mWebView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
					}
				}
			});
		}

		@JavascriptInterface
		public void login() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (creditsListener != null) {
						creditsListener.onLoginClick(mWebView, mWebView.getUrl());
					}
				}
			});
		}

		@JavascriptInterface
		public void copyCode(final String code) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					cm.setPrimaryClip(ClipData.newPlainText("code", code));
					if (creditsListener != null) {
						creditsListener.onCopyCode(mWebView, code);
					}
				}
			});
		}

		@JavascriptInterface
		public void localRefresh() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (creditsListener != null) {
						creditsListener.onLocalRefresh(mWebView, mWebView.getUrl());
					}
				}
			});
		}
	}
}
