/*
 * Platform Fragment subclass with no members, so it adds no view or behaviour.
 */
package com.brivovo.mammoth.fragment;

import android.app.Fragment;

public class CommentFragment extends Fragment {
}
