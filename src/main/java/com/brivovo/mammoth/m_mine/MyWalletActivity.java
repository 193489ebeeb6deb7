/*
 * Displays the activity_my_wallet layout as a plain AppCompatActivity; it holds no state and
 * handles no input.
 */
package com.brivovo.mammoth.m_mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivovo.mammoth.R;

public class MyWalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
    }
}
