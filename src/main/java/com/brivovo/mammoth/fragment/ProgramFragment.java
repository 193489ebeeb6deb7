package com.brivovo.mammoth.fragment;

import android.app.Fragment;

/**
 * 专辑内容页
 */
public class ProgramFragment extends Fragment {
}
