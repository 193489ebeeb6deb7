package com.brivovo.mammoth.fragment;

import android.support.v4.app.Fragment;

/**
 * 播客热门
 */
public class PodcostHotFragment extends Fragment {
}
