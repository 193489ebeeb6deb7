/*
 * Opens as a news detail screen; its onCreate only calls the parent's onCreate.
 */
package com.brivovo.mammoth.m_news;

import android.os.Bundle;

public class NewsDetailJpushActivity extends NewsDetailActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
