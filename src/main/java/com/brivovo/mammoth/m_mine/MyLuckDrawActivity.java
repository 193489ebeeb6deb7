/*
 * Shows the "my lucky draw" screen; onCreate only sets its layout.
 */
package com.brivovo.mammoth.m_mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivovo.mammoth.R;

//我的抽奖
public class MyLuckDrawActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_luck_draw);
    }
}
