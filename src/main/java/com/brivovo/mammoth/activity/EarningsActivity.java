/*
 * Shows an earnings screen: a grid of nine fixed reward entries, a rounded banner image, and text
 * links that each open another activity. onCreate sets the layout and applies SettingStyle, then
 * calls initData before initUI. That order matters because initData fills the list and builds the
 * image options, and initUI then hands both to the adapter and the image loader.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.EarningAdapter;
import com.brivovo.mammoth.bean.Earning;
import com.brivovo.mammoth.util.SettingStyle;

import java.util.ArrayList;

public class EarningsActivity extends AbActivity {
	private ImageView earnings_go_back;
	private ImageView earning_Luckydraw_iv;
	private ImageView earnings_currentyield_iv;
	private ImageView earnings_task_iv;
	private TextView earnings_currentyield_tv;
	private TextView earnings_currentgold_tv;
	private TextView earnings_task_tv;
	private TextView earnings_tasknum_tv;
	private TextView earning_Giftshop_tv;
	/**
	 * Filled once in initData and passed to EarningAdapter in initUI, so it must hold its entries
	 * before initUI runs.
	 */
	private ArrayList<Earning> list = new ArrayList<Earning>();
	private TextView earning_ticketrecord_tv;
	private EarningAdapter adapter;
	/**
	 * Built by initImageOptions, which initData calls; it stays null until then, so displayImage
	 * in initUI relies on initData running first.
	 */
	private DisplayImageOptions options;
	private GridView earning_gridview;
	private LinearLayout earning_Luckydraw_ll;
	public EarningsActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.earnings);
		new SettingStyle(this).pd();
		initData();
		initUI();
	}

	/**
	 * Each of the three passes adds three entries, so the list ends with nine items whose gold
	 * values run 5000, 10000, 15000 and then repeat twice more.
	 */
	private void initData() {
		for (int i = 0; i < 3; i++) {

			Earning en = new Earning();
			en.setPicture("2130837663");
			en.setGlod("5000");

			Earning en1 = new Earning();
			en1.setPicture("2130837664");
			en1.setGlod("10000");

			Earning en2 = new Earning();
			en2.setPicture("2130837665");
			en2.setGlod("15000");

			list.add(en);
			list.add(en1);
			list.add(en2);
		}
		// Built here so that options is ready before initUI calls displayImage.
		initImageOptions();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	private void initUI() {
		earnings_go_back = (ImageView) findViewById(R.id.earnings_go_back);
		// The back arrow routes through onBackPressed, so tapping it and pressing the device back
		// key close the screen the same way.
		earnings_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		earning_Luckydraw_iv = (ImageView) findViewById(R.id.earning_Luckydraw_iv);//幸运抽
		earnings_currentyield_iv = (ImageView) findViewById(R.id.earnings_currentyield_iv);
		earnings_task_iv = (ImageView) findViewById(R.id.earnings_task_iv);
		earnings_currentyield_tv = (TextView) findViewById(R.id.earnings_currentyield_tv);
		earnings_currentgold_tv = (TextView) findViewById(R.id.earnings_currentgold_tv);
		earnings_task_tv = (TextView) findViewById(R.id.earnings_task_tv);
		earnings_tasknum_tv = (TextView) findViewById(R.id.earnings_tasknum_tv);
		earning_Giftshop_tv = (TextView) findViewById(R.id.earning_Giftshop_tv);
		earning_ticketrecord_tv = (TextView) findViewById(R.id.earning_ticketrecord_tv);
		earning_gridview = (GridView) findViewById(R.id.earning_gridview);
		// The grid's cells come from list, which already holds nine entries at this point.
		adapter = new EarningAdapter(this, list);
		earning_gridview.setAdapter(adapter);
		ImageLoader.getInstance().displayImage("drawable://2130837728", 
				earning_Luckydraw_iv, options, null);
		earnings_currentgold_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EarningsActivity.this,EarningDetailActivity.class);
				startActivity(intent);
			}
		});
		earnings_tasknum_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EarningsActivity.this,MytaskActivity.class);
				startActivity(intent);
			}
		});
		// Every grid cell opens the same details screen, because neither position nor id is put
		// into the intent.
		earning_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(EarningsActivity.this,GoodsdetailsActivity.class);
				startActivity(intent);
			}
		});
		
		earning_ticketrecord_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EarningsActivity.this,TicketrecordActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initImageOptions() {
		// RGB_565 stores two bytes per pixel instead of four for ARGB_8888, which halves the
		// memory per bitmap, and the rounded displayer clips corners to an 8-pixel radius.
		options = new DisplayImageOptions.Builder()
				// 設置圖片在下載期間顯示的圖片
				.showStubImage(R.drawable.img_loading)
				// 設置圖片Uri為空或是錯誤的時候顯示的圖片
				.showImageForEmptyUri(R.drawable.empty_photo)
				// 設置圖片加載或解碼過程中發生錯誤顯示的圖片
				.showImageOnFail(R.drawable.img_error)
				// 設置下載的圖片是否緩存在記憶體中
				.cacheInMemory(true)
				// 設置下載的圖片是否緩存在SDCard中
				.cacheOnDisc(true)
				// 其他解碼特性
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(8)).build();
	}
}
