/*
 * Static screen that shows the software introduction layout and closes when its back icon is
 * tapped.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.util.SettingStyle;

public class SoftwareIntroduceActivity extends AbActivity {
	private ImageView softwareintroduce_go_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.software);

		SettingStyle setting = new SettingStyle(this);
		setting.pd();

		initUI();
	}
	private void initUI() {
		softwareintroduce_go_back = (ImageView) findViewById(R.id.softwareintroduce_go_back);
		softwareintroduce_go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}
	@Override
	public void onBackPressed() {
		// finish() after super.onBackPressed lets both the back icon and the system back key close
		// the screen.
		super.onBackPressed();
		finish();
	}
}
