/*
 * Shows the static About screen with a white status bar. Its only click handler is on the back
 * control, which finishes the activity and returns to the previous screen.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.view.View;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.StatusBarUtils;

/**
 * 关于 界面
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.setStatusBarWhite(this);
		setContentView(R.layout.activity_about_mengma);
		findViewById(R.id.softwareintroduce_go_back).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.softwareintroduce_go_back:
			finish();
			break;
		default:
			break;
		}

	}

}
