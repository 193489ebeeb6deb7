/*
 * Displays the activity_web_video_player layout; onCreate only inflates it, with no further setup
 * or listeners attached.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivovo.mammoth.R;

public class WebVideoPlayerActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_video_player);
    }
}
