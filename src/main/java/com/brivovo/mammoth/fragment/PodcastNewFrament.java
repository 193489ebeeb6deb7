package com.brivovo.mammoth.fragment;

import android.support.v4.app.Fragment;

/**
 * 播客最新
 */
public class PodcastNewFrament extends Fragment {
}
