/*
 * Shows the activity_my_camera layout and nothing else; it loads no data and registers no
 * listeners.
 */
package com.brivovo.mammoth.m_mine;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivovo.mammoth.R;

public class MyCameraActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_camera);
    }
}
