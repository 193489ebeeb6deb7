/*
 * Shows a fixed layout titled 金币明细 with a back button that acts like the system back key; no
 * records are loaded or filled in, so the list stays empty.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivovo.mammoth.R;

/**
 * 金币明细: the gold earnings detail, opened from the gold total on EarningsActivity. The older
 * app had no source for the records, so the list starts empty.
 */
public class EarningDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.earningdetail);
        ((TextView) findViewById(R.id.earningdetail_title_tv)).setText("金币明细");
        findViewById(R.id.earningdetail_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
