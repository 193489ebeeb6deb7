/*
 * Shows news-flash items, each row with a source, a time of day and HTML content rendered in its
 * own WebView. Every getView call inflates a fresh row and looks up its views, so each row's
 * WebView is set up and loaded again whenever it is drawn. getHtmlData wraps the HTML body in a
 * page that fits the screen width and scales images down to fit.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.NewsDB;
import com.brivovo.mammoth.util.EmptyUtil;

import java.util.ArrayList;

/**
 * 快讯适配器
 * 
 */
public class LiveAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<NewsDB> list;

	public LiveAdapter(Context context, ArrayList<NewsDB> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// convertView is not reused, so no ViewHolder is stored as a tag.
		convertView = LayoutInflater.from(context).inflate(R.layout.live_item,
				null);

		holder.live_item_livepart = (TextView) convertView
				.findViewById(R.id.live_item_livepart);
		holder.live_item_date = (TextView) convertView
				.findViewById(R.id.live_item_date);
		holder.live_item_content = (TextView) convertView
				.findViewById(R.id.live_item_content);
		holder.live_item_content_wv = (WebView) convertView
				.findViewById(R.id.live_item_content_wv);
		holder.live_item_picture=(ImageView) convertView.findViewById(R.id.live_item_picture);

		// 快讯时间
		if (EmptyUtil.IsNotEmpty(list.get(position).getCreatedateStr())) {
			// The time shown is everything after the first 11 characters, so a value laid out as
			// yyyy-MM-dd HH:mm:ss shows HH:mm:ss; the string must be at least 11 characters long.
			String s = list.get(position).getCreatedateStr();
			holder.live_item_date.setText(s.substring(11));
		}
		// 设置直播间的可滑动性
		holder.live_item_content
				.setMovementMethod(ScrollingMovementMethod.getInstance());
		// 打开相应的应用程序
		holder.live_item_content.setMovementMethod(LinkMovementMethod
				.getInstance());

		// 快讯来源
		holder.live_item_livepart.setText(list.get(position).getSource());

		holder.live_item_content_wv.setScrollBarStyle(0);

		// JavaScript is on, the layout is single column, and the wide viewport, overview mode and
		// zoom are off, so the page stays at the device width set by the injected viewport tag.
		WebSettings webSetting = holder.live_item_content_wv.getSettings();
		webSetting.setDefaultTextEncodingName("utf-8");// 设置默认为utf-8
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 这句话可以实现网页自适应大小，把双击网页后的适配置设置为否，否则会出现两次双击后的效果
		webSetting.setUseWideViewPort(false);// 设置自适应屏幕两者合用
		webSetting.setLoadWithOverviewMode(false); // 缩放至屏幕的大小
		// 缩放操作
		webSetting.setSupportZoom(false); // 支持缩放，默认为true。是下面那个的前提。
		webSetting.setTextSize(WebSettings.TextSize.NORMAL);// 设置文字大小：
		// 缓存模式
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		// A plain WebViewClient makes links open inside this WebView instead of handing them to
		// another app.
		holder.live_item_content_wv
				.setWebViewClient(new WebViewClient());
		// 主要处理js等脚本等
		holder.live_item_content_wv.setWebChromeClient(new WebChromeClient());
		
		String html = list.get(position).getContent();
		// A null base URL means relative links and images in the content have no base to resolve
		// against.
		holder.live_item_content_wv.loadDataWithBaseURL(null,
				getHtmlData(html), "text/html", "utf-8", null);
		return convertView;

	}
	
	/**
	 * Wraps the body in a full page, e.g. "<p>x</p>" becomes
	 * "<html><head>…</head><body><p>x</p></body></html>". The head fixes the viewport to the
	 * device width with user scaling off, and caps images at the container width with proportional
	 * height; the body is inserted unescaped.
	 */
	private String getHtmlData(String bodyHTML) {
	    String head = "<head>"+
	                  "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "+
	                  "<style>img{max-width: 100%; height:auto;}</style>"+
	                  "</head>";
	    return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	static class ViewHolder {
		TextView live_item_livepart;// 快讯来源
		TextView live_item_date;// 快讯时间
		TextView live_item_content;// 快讯内容
		WebView live_item_content_wv;// 快讯内容
		ImageView live_item_picture;// 图片（平台未开放）
	}

}
