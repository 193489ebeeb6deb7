/*
 * Reuses LivePlayActivity unchanged; onCreate only calls the parent's onCreate.
 */
package com.brivovo.mammoth.m_news;

import android.os.Bundle;

public class LivePlayJpushActivity extends LivePlayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
