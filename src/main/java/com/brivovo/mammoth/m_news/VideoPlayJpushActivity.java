/*
 * Subclass of VideoPlayActivity that adds no behaviour and reuses its whole flow.
 */
package com.brivovo.mammoth.m_news;

import android.os.Bundle;

public class VideoPlayJpushActivity extends VideoPlayActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
