/*
 * Shows the registration agreement, a text loaded from the aboutus.txt asset through AssetsUtil
 * when the screen is created, in a TextView that scrolls. The back button calls onBackPressed,
 * which finishes the activity.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.util.AssetsUtil;

/**
 * 注册协议
 */
public class RegistrationAgreement extends BaseActivity {
	/** WebView **/
	private WebView ra_webview;
	/** ImageView **/
	private ImageView news_info_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.regiestration_agreement);

		initUI();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	private void initUI() {
		// 返回
		news_info_back = (ImageView) findViewById(R.id.news_info_back);
		news_info_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//关于我们
		String aboutusStr = AssetsUtil.loadJSONFromAsset(this, "aboutus.txt");
        TextView aboutus_content = (TextView) findViewById(R.id.aboutus_content);
        // ScrollingMovementMethod lets the TextView scroll long text by itself, without an
        // enclosing ScrollView.
        aboutus_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		aboutus_content.setText(aboutusStr);
	}

}
