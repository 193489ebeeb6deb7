/*
 * Callback taking an ObservableScrollView plus its new and old x and y values.
 */
package com.brivovo.mammoth.customview;

public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y,int oldx, int oldy);

}
