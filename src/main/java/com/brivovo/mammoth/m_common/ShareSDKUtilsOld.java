/*
 * Shows a share dialog anchored to the bottom of the screen. Its platform buttons pass a
 * caller-supplied parameter map to the static showShare, which builds a one-key-share request for
 * the chosen platform and opens the share screen. setHashMap must be called before a WeChat,
 * Moments, QQ or Weibo button is tapped, because onClick passes the field straight through and
 * showShare calls toString on it. The DingTalk button only checks that the app is installed and
 * supports the share API. Every click that does not return early dismisses the dialog.
 */
package com.brivovo.mammoth.m_common;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.android.dingtalk.share.ddsharemodule.plugin.SignatureCheck;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.shence.sdk.SensorsDataAPI;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享
 */
public class ShareSDKUtilsOld extends Dialog implements View.OnClickListener {
	/**
	 * Keys a caller puts in the map passed to setHashMap or showShare; showShare reads each with
	 * get and treats a missing key as an empty string, except a missing image key, which falls back to a default image.
	 */
	public static final String SHARE_TITLE = "share_title";
	public static final String SHARE_URL = "share_url";
	public static final String SHARE_TEXT_CONTENT = "share_context";
	public static final String SHARE_IMAGE_URL = "share_imageurl";
	public static final String SHARE_ID = "share_id";

	/**
	 * Expected values for checkDingdingInfo. It compares them with the running app's package name
	 * and MD5 signature, and compares the two app id constants with each other.
	 */
	private static final String ONLINE_PACKAGE_NAME = "package_name_holder";
	private static final String ONLINE_SIGNATURE = "signature_holder";
	private static final String ONLINE_APP_ID = "app_id_holder";
	private static final String CURRENT_USING_APP_ID = "package_app_id_holder";


	/**
	 * Share parameters read on every platform click. The field stays null until setHashMap is
	 * called, and the same map is reused for each click.
	 */
	private HashMap<String, String> hashMap;
	/**
	 * DingTalk share client, created once in the constructor. onClick uses it for the install and
	 * API-support checks, and sendWebPageMessage uses it to send requests.
	 */
	private IDDShareApi iddShareApi;
	Activity activity;

	public ShareSDKUtilsOld(Activity context ) {

		super(context, R.style.dialog_bottom_pop);
		this.activity = context;
		iddShareApi = DDShareApiFactory.createDDShareApi(context, "DING_APP_ID_PLACEHOLDER", true);
		// The content view is set first, so the findViewById lookups below can find the buttons.
		setContentView(R.layout.share_sdk_layout);
		findViewById(R.id.share_wechat).setOnClickListener(this);
		findViewById(R.id.share_wechatmom).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_weibo).setOnClickListener(this);
		findViewById(R.id.share_dingding).setOnClickListener(this);
		// share_card_01 has no case in onClick, so tapping it only dismisses the dialog.
		findViewById(R.id.share_card_01).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
		// Pins the window to the bottom at full screen width, with a height that wraps the share
		// layout.
		Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.share_wechat:
				showShare(activity, Wechat.NAME, hashMap);
				break;
			case R.id.share_qq:
				showShare(activity, QQ.NAME, hashMap);
				break;
			case R.id.share_wechatmom:
				showShare(activity, WechatMoments.NAME, hashMap);
				break;
			case R.id.share_weibo:
				showShare(activity, SinaWeibo.NAME, hashMap);
				break;
			case R.id.share_dingding:
				//1.检测是否安装钉钉
				if (!iddShareApi.isDDAppInstalled()){
					Toast.makeText(activity, "您未安装钉钉", Toast.LENGTH_SHORT).show();
					// Returning here skips dismiss, so the dialog stays open behind the toast.
					return;
				}
				//2.检测是否支持分享
				if (!iddShareApi.isDDSupportAPI()){
					Toast.makeText(activity, "您的钉钉不支持分享，可能是因为版本过低", Toast.LENGTH_SHORT).show();
					return;
				}
				// When both checks pass, control leaves the switch and reaches dismiss.
				break;
		}
		dismiss();
	}

	/**
	 * Call this before showing the dialog, since every platform click reads this map.
	 */
	public void setHashMap(HashMap hashMap) {
		this.hashMap = hashMap;
	}

	/**
	 * The three checks are independent, so one mismatch does not stop the rest, and up to three
	 * toasts can show in a row.
	 */
	void checkDingdingInfo(){
		// 1.检查packagename
		if (!TextUtils.equals(ONLINE_PACKAGE_NAME, activity.getPackageName())) {
			Toast.makeText(activity, "包名与线上申请的不匹配", Toast.LENGTH_SHORT).show();
		}

		// 2.检查appId
		if (!TextUtils.equals(ONLINE_APP_ID, CURRENT_USING_APP_ID)) {
            Toast.makeText(activity, "APP_ID 与生成的不匹配", Toast.LENGTH_SHORT).show();
		}

		//3.检查签名
		if (!TextUtils.equals(ONLINE_SIGNATURE, SignatureCheck.getMD5Signature(activity, activity.getPackageName()))) {
			Toast.makeText(activity, "签名与线上生成的不符", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Wraps a web page link in a media message. isTimeline chooses between sendReqToDing and
	 * sendReq on the same request.
	 */
	private void sendWebPageMessage(boolean isTimeline) {
		DDWebpageMessage webpageMessage = new DDWebpageMessage();
		webpageMessage.mUrl = "http://www.baidu.com";

		DDMediaMessage msg = new DDMediaMessage();
		msg.mMediaObject = webpageMessage;
		msg.mTitle = "title";
		msg.mContent = null;
		msg.mThumbUrl = "http://img.qdaily.com/uploads/20160606152752iqaH5t4KMvn18BZo.gif";
		msg.mThumbUrl = "http://static.dingtalk.com/media/lAHPBY0V4shLSVDMlszw_240_150.gif";

		SendMessageToDD.Req req = new SendMessageToDD.Req();
		req.mMediaMessage = msg;
		if (isTimeline) {
			iddShareApi.sendReqToDing(req);
		} else {
			iddShareApi.sendReq(req);
		}
	}

	/**
	 * @param activity
	 * @param platform   指定分享平台名称
	 * @param parameters 包含 title url text
	 */
	public static void showShare(Activity activity, String platform, HashMap<String, String> parameters) {
		// parameters must be non-null, because toString is called on it here before any key is
		// read.
		LogUtils.i("fkdsalkfdsaf", parameters.toString());
		String title = parameters.get(SHARE_TITLE);
		// A missing key becomes an empty string: a map with no title gives setTitle("").
		title = title == null ? "" : title;

		String url_share = parameters.get(SHARE_URL);
		url_share = url_share == null ? "" : url_share;
		String text = parameters.get(SHARE_TEXT_CONTENT);
		text = text == null ? "" : text;

		final OnekeyShare oks = new OnekeyShare();
		// When platform is null, setPlatform is not called and the request goes out without a
		// platform.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url_share);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		String imageUrl = parameters.get(SHARE_IMAGE_URL);
		// isEmpty is true for both null and empty, so either case falls back to the default image
		// address.
		oks.setImageUrl(TextUtils.isEmpty(imageUrl) ? "https://cmsres.example/anonymous/2019/11/21/1197421606721425408.jpg" : imageUrl);
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl(url_share);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment(text);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(activity.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url_share);

		// 启动分享GUI
		oks.show(activity);
		// 跟踪统计
		if (parameters.get(SHARE_ID) != null) {
			try {
				JSONObject properties = new JSONObject();
				properties.put("articleId", parameters.get(SHARE_ID));
				// The platform name is recorded as the share type and can be null.
				properties.put("type", platform);
				SensorsDataAPI.sharedInstance().track("ShareArticle", properties);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//显示弹窗
	public void showPop() {
		show();
	}

}
