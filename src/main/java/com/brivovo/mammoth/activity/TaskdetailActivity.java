/*
 * Shows the task details layout and closes when its back icon is tapped; the activity loads no
 * data into the screen.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.util.SettingStyle;

public class TaskdetailActivity extends AbActivity {
	private TextView taskdetails_task_tv;
	private ImageView taskdetails_go_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.taskdetails);
		SettingStyle setting = new SettingStyle(this);
		setting.pd();
		
		initUI();
	}
	private void initUI() {
		taskdetails_go_back = (ImageView) findViewById(R.id.taskdetails_go_back);
		taskdetails_go_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Calling finish() after super.onBackPressed means the back icon closes the screen the
		// same way the system back key does.
		super.onBackPressed();
		finish();
	}
}
