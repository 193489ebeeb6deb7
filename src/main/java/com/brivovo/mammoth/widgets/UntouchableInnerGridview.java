/*
 * Grid view that never consumes touch events, so they pass on to its parent views.
 */
package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UntouchableInnerGridview extends InnerGridview {

	public UntouchableInnerGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UntouchableInnerGridview(Context context) {
		super(context);
	}

	public UntouchableInnerGridview(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves each gesture unhandled here, including its follow-up events.
		return false;
	}

}
