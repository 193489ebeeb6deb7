/*
 * Lets the user pick one of six text-size levels and keeps the choice as an int from 1 to 6 under
 * the key "textsize" in the private preferences file "test". When the screen opens, initUI binds
 * the six option rows and their check images and shows the check for the stored level. It then
 * gives each row a listener. That listener records the row's level in flag, moves the check with
 * TextsizeShow and persists the level with SaveData, so the same level is shown the next time the
 * screen opens.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.util.SettingStyle;

public class TextsizeActivity extends AbActivity {
	private RelativeLayout textsize_big_mac;
	private RelativeLayout textsize_huge;
	private RelativeLayout textsize_large;
	private RelativeLayout textsize_big;
	private RelativeLayout textsize_middle;
	private RelativeLayout textsize_small;
	private ImageView textsize_big_mac_gou;
	private ImageView textsize_huge_gou;
	private ImageView textsize_large_gou;
	private ImageView textsize_big_gou;
	private ImageView textsize_middle_gou;
	private ImageView textsize_small_gou;
	private ImageView textsize_go_back;
	/**
	 * Level last tapped on this screen, numbered 1 for the big_mac row through 6 for the small
	 * row, in the order the rows are declared.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.textsize);
		SettingStyle sy = new SettingStyle(TextsizeActivity.this);
		sy.pd();
		initUI();

	}

	private void initUI() {
		textsize_big_mac = (RelativeLayout) findViewById(R.id.textsize_big_mac);
		textsize_huge = (RelativeLayout) findViewById(R.id.textsize_huge);
		textsize_large = (RelativeLayout) findViewById(R.id.textsize_large);
		textsize_big = (RelativeLayout) findViewById(R.id.textsize_big);
		textsize_middle = (RelativeLayout) findViewById(R.id.textsize_middle);
		textsize_small = (RelativeLayout) findViewById(R.id.textsize_small);
		textsize_big_mac_gou = (ImageView) findViewById(R.id.textsize_big_mac_gou);
		textsize_huge_gou = (ImageView) findViewById(R.id.textsize_huge_gou);
		textsize_large_gou = (ImageView) findViewById(R.id.textsize_large_gou);
		textsize_big_gou = (ImageView) findViewById(R.id.textsize_big_gou);
		textsize_middle_gou = (ImageView) findViewById(R.id.textsize_middle_gou);
		textsize_small_gou = (ImageView) findViewById(R.id.textsize_small_gou);
		textsize_go_back = (ImageView) findViewById(R.id.textsize_go_back);
		// The checks are synced to the stored value before any listener is attached, so the screen
		// opens already showing the saved level.
		TextsizeShow(ReadData());
		textsize_go_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});
		// Every row listener follows the same order: set flag, redraw the checks, then persist.
		// The check therefore moves at once, and the choice outlives this screen.
		textsize_big_mac.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = 1;
				TextsizeShow(flag);
				SaveData(flag);
			}
		});
		textsize_huge.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = 2;
				TextsizeShow(flag);
				SaveData(flag);
			}
		});
		textsize_large.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = 3;
				TextsizeShow(flag);
				SaveData(flag);
			}
		});
		textsize_big.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = 4;
				TextsizeShow(flag);
				SaveData(flag);
			}
		});
		textsize_middle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = 5;
				TextsizeShow(flag);
				SaveData(flag);
			}
		});
		textsize_small.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				flag = 6;
				TextsizeShow(flag);
				SaveData(flag);
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Stores the level under "textsize" in the private "test" preferences. commit writes
	 * synchronously on the calling thread, which here is the UI thread, before returning.
	 */
	private void SaveData(int flag2) {
		SharedPreferences mySharedPreferences = getSharedPreferences("test",
				Activity.MODE_PRIVATE);
		Editor editor = mySharedPreferences.edit();
		editor.putInt("textsize", flag2);
		editor.commit();
	}

	/**
	 * Returns the stored level, or 3 when nothing has been saved yet, so a first visit shows the
	 * check on the large row.
	 */
	private int ReadData() {
	 
		SharedPreferences mySharedPreferences = getSharedPreferences("test",
				Activity.MODE_PRIVATE);
		return mySharedPreferences.getInt("textsize", 3);
	}

	/**
	 * Makes exactly one check image visible, the one matching textsize, and hides the other five.
	 * For example, 4 leaves only textsize_big_gou visible. A value outside 1 to 6 matches no
	 * branch and leaves every image unchanged.
	 */
	private void TextsizeShow(int textsize) {
		if (textsize == 1) {
			textsize_big_mac_gou.setVisibility(View.VISIBLE);
			textsize_huge_gou.setVisibility(View.GONE);
			textsize_large_gou.setVisibility(View.GONE);
			textsize_big_gou.setVisibility(View.GONE);
			textsize_middle_gou.setVisibility(View.GONE);
			textsize_small_gou.setVisibility(View.GONE);
		} else if (textsize == 2) {
			textsize_big_mac_gou.setVisibility(View.GONE);
			textsize_huge_gou.setVisibility(View.VISIBLE);
			textsize_large_gou.setVisibility(View.GONE);
			textsize_big_gou.setVisibility(View.GONE);
			textsize_middle_gou.setVisibility(View.GONE);
			textsize_small_gou.setVisibility(View.GONE);
		} else if (textsize == 3) {
			textsize_big_mac_gou.setVisibility(View.GONE);
			textsize_huge_gou.setVisibility(View.GONE);
			textsize_large_gou.setVisibility(View.VISIBLE);
			textsize_big_gou.setVisibility(View.GONE);
			textsize_middle_gou.setVisibility(View.GONE);
			textsize_small_gou.setVisibility(View.GONE);
		} else if (textsize == 4) {
			textsize_big_mac_gou.setVisibility(View.GONE);
			textsize_huge_gou.setVisibility(View.GONE);
			textsize_large_gou.setVisibility(View.GONE);
			textsize_big_gou.setVisibility(View.VISIBLE);
			textsize_middle_gou.setVisibility(View.GONE);
			textsize_small_gou.setVisibility(View.GONE);
		} else if (textsize == 5) {
			textsize_big_mac_gou.setVisibility(View.GONE);
			textsize_huge_gou.setVisibility(View.GONE);
			textsize_large_gou.setVisibility(View.GONE);
			textsize_big_gou.setVisibility(View.GONE);
			textsize_middle_gou.setVisibility(View.VISIBLE);
			textsize_small_gou.setVisibility(View.GONE);
		} else if (textsize == 6) {
			textsize_big_mac_gou.setVisibility(View.GONE);
			textsize_huge_gou.setVisibility(View.GONE);
			textsize_large_gou.setVisibility(View.GONE);
			textsize_big_gou.setVisibility(View.GONE);
			textsize_middle_gou.setVisibility(View.GONE);
			textsize_small_gou.setVisibility(View.VISIBLE);
		}

	}

}
