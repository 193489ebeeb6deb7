/*
 * Hosts a live page built from the bundled direct.html asset inside a FoundWebView. The NewsDB
 * item passed in the intent supplies the header image and the type id that is substituted into the
 * template, together with the base, photo and stream URLs. Scrolling near the bottom calls the
 * page's loadMoreData() script, and reaching the top calls refreshData(). Page-load callbacks and
 * the exposed WebAppInterface hide the top and bottom loading tips.
 */
package com.brivovo.mammoth.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.customview.FoundWebView;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.http.HttpUrlConfig;
import com.brivovo.mammoth.util.SettingStyle;

import java.io.IOException;
import java.io.InputStream;

/**
 * H5直播页面
 */
public class H5Activity extends BaseActivity {
	private ImageView H5_activity_go_back;
	private WebSettings webSetting;
	private FoundWebView wv;
	private ImageView H5_activity_toppicture_iv, fronita_share_cancel,
			h5_zb_share;
	private ScrollView scroll_view;
	private NewsDB newsDB = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5);
		new SettingStyle(this).pd();
		// The cast fails with ClassCastException if the extra holds anything other than a NewsDB.
		newsDB = (NewsDB) getIntent().getSerializableExtra("newsDB");
		initUI();
	}

	private TextView wv_top_tip, wv_buttom_tip;

	private void initUI() {
		wv_top_tip = (TextView) findViewById(R.id.wv_top_tip);
		wv_buttom_tip = (TextView) findViewById(R.id.wv_buttom_tip);
		H5_activity_toppicture_iv = (ImageView) findViewById(R.id.H5_activity_toppicture_iv);
		if (newsDB != null) {
			String picurl = "";
			// Uses the compressed address of the first picture; with an empty list, picurl keeps
			// its initial value.
			if (newsDB.getNewsPicRelaList().size() > 0) {
				picurl = "http://news.example:53808/"
						+ newsDB.getNewsPicRelaList().get(0)
								.getCompressionaddress();
			}
			ImageLoader.getInstance().displayImage(picurl,
					H5_activity_toppicture_iv);

		}

		H5_activity_go_back = (ImageView) findViewById(R.id.H5_activity_go_back);
		H5_activity_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		wv = (FoundWebView) findViewById(R.id.h5_wv);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webSetting = wv.getSettings();
		webSetting.setDefaultTextEncodingName("utf-8");
		webSetting.setJavaScriptEnabled(true);
		// Exposes WebAppInterface to page scripts under the name andrid.
		wv.addJavascriptInterface(new WebAppInterface(this), "andrid");
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowUniversalAccessFromFileURLs(true);
		// 设置适应屏幕
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A wide viewport plus overview mode lets the page lay out at its own width and then scale
		// to fit the screen.
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setSupportZoom(false);// 禁止缩放
		// 缓存模式
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		String f = getStringFromAssets("direct.html");
		final String LOCAL_PATH = "file:///android_asset/";
		// The asset base URL makes relative references in the template resolve against the app's
		// assets. Each ${...} placeholder is replaced with a URL or the news type id before
		// loading.
		wv.loadDataWithBaseURL(LOCAL_PATH, f
				.replace("${baseurl}", "http://news.example:53808/")
				.replace("${photourl}", "http://news.example:53808/")
				.replace("${zhibourl}", HttpUrlConfig.showZhibo)
				.replace("${zhiboid}", newsDB.getTypeid()), "text/html",
				"utf-8", null);
		wv.setWebChromeClient(new WebChromeClient());
		wv.setWebViewClient(new webViewClient());
		wv.setOnCustomScroolChangeListener(new FoundWebView.ScrollInterface() {
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Content height is in CSS pixels, so multiplying by the scale converts it to view
				// pixels before comparing it with the visible bottom edge.
				float webcontent = (wv.getContentHeight() * wv.getScale());
				float webnow = (wv.getHeight() + wv.getScrollY());
				// Example: content 1000 at scale 2 gives 2000, and height 800 plus scrollY 1195
				// gives 1995. The gap of 5 is under 10, so more data is requested. This fires on
				// every scroll change inside that band, so the script can be called repeatedly.
				if ((webcontent - webnow) < 10) {
					wv.loadUrl("javascript:loadMoreData()");
				}
				// Every scroll event that lands at offset 0 shows the toast and asks the page to
				// refresh.
				if (wv.getScrollY() == 0) {// 说明到了顶部
					Toast.makeText(H5Activity.this, "到了顶部", Toast.LENGTH_SHORT)
							.show();
					wv.loadUrl("javascript:refreshData()");
				}
			}
		});
	}

	/**
	 * An open failure is only logged, and the resulting stream, possibly null, goes straight to
	 * inputStream2String.
	 */
	String getStringFromAssets(String fileName) {
		AssetManager assetManager = getAssets();
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream2String(inputStream);
	}

	/**
	 * Reads 4096-byte chunks until read returns -1 and decodes each chunk separately with the
	 * platform default charset. Read errors are logged, and whatever was read so far is returned.
	 */
	public String inputStream2String(InputStream in) {
		StringBuffer out = new StringBuffer();
		byte[] b = new byte[4096];
		try {
			for (int n; (n = in.read(b)) != -1;) {
				out.append(new String(b, 0, n));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}

	public class WebAppInterface {
		Context mContext;

		WebAppInterface(Context c) {
			mContext = c;
		}

		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
		}

		/**
		 * Returns early when the tip views are not bound yet; otherwise hides both.
		 */
		public void F5LoadingUI() {
			if (wv_top_tip == null || wv_buttom_tip == null) {
				return;
			}
			wv_top_tip.setVisibility(View.GONE);
			wv_buttom_tip.setVisibility(View.GONE);
		}
	}

	class webViewClient extends WebViewClient {
		/**
		 * Returning true after loadUrl keeps every link navigation inside this WebView instead of
		 * handing it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 如果遇到h5页面中有链接到web页面，则在程序中进行跳转
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error hides the tips the same way a finished load does, so they do not stay
			// on screen after either outcome.
			wv_top_tip.setVisibility(View.GONE);
			wv_buttom_tip.setVisibility(View.GONE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {// 加载完毕
			wv_top_tip.setVisibility(View.GONE);
			wv_buttom_tip.setVisibility(View.GONE);
		}
	}

}
