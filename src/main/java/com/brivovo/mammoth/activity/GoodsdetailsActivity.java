/*
 * Shows a product page with a two-image sliding gallery and a button whose action depends on
 * quantity. Below 6 the button opens a custom alert dialog; otherwise it starts
 * OrderConfirmActivity. Both gallery pages are inflated from the same item layout and differ only
 * in the drawable they are given. The back arrow routes through onBackPressed, which also finishes
 * the activity.
 */
package com.brivovo.mammoth.activity;

import com.ab.activity.AbActivity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.util.SettingStyle;

/**
 * 商品详情的页面
 */
public class GoodsdetailsActivity extends AbActivity {
	private ImageView goodsdetails_go_back ;
	private AbSlidingPlayView abSlidingPlayView ;
	private Button goodsdetails_goto_bt ;
	private TextView goodsdetails_goodsname_tv ;
	/**
	 * Compared against 6 in the button handler; at its initial value of 5 the dialog branch is
	 * taken.
	 */
	private int quantity = 5;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.goodsdetails);
		new SettingStyle(this).pd();
		
		initUI();
	}

	private void initUI() {
		goodsdetails_go_back = (ImageView) findViewById(R.id.goodsdetails_go_back);
		abSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.goodsdetails_abslidingplayview);
		goodsdetails_goto_bt = (Button) findViewById(R.id.goodsdetails_goto_bt);
		// Each page is inflated without a parent and only attached when it is added to
		// abSlidingPlayView below.
		View mPlayView = mInflater.inflate(R.layout.goodsdetails_slidingplayview,null);
		ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
		mPlayImage.setBackgroundResource(R.drawable.meishi1);
		//（第二张图）
        View mPlayView1 =  mInflater.inflate(R.layout.goodsdetails_slidingplayview,null);
        ImageView mPlayImage1 = (ImageView) mPlayView1.findViewById(R.id.mPlayImage);
        mPlayImage1.setBackgroundResource(R.drawable.meishi2);
        // Centres the page indicator. Pages appear in the order they are added.
        abSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);
        abSlidingPlayView.addView(mPlayView);
        abSlidingPlayView.addView(mPlayView1);
        
        goodsdetails_goto_bt.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				if(quantity < 6){
					final AlertDialog dialog = new AlertDialog.Builder(GoodsdetailsActivity.this).create();
					dialog.show();
					// The custom layout is set on the window after show(), because AlertDialog
					// installs its own content when first shown and would otherwise replace it.
					Window window = dialog.getWindow();
		    		// 设置窗口里的内容
		    		window.setContentView(R.layout.mengma_alertdialog);
		    		ImageView alertdialog_img = (ImageView) window.findViewById(R.id.alertdialog_img);
		    		alertdialog_img.setVisibility(View.VISIBLE);
		    		// The image view in the dialog layout is switched to visible and given this
		    		// screen's drawable.
		    		alertdialog_img.setBackgroundResource(R.drawable.goodsdetails_cry);
				}else{
				    Intent intent = new Intent(GoodsdetailsActivity.this, OrderConfirmActivity.class);
					startActivity(intent);
				}
			}	
		});
		goodsdetails_go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
