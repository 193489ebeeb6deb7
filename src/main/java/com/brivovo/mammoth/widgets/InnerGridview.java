package com.brivovo.mammoth.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class InnerGridview extends GridView {

	public InnerGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerGridview(Context context) {
		super(context);
	}

	public InnerGridview(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// Measure with an unbounded height so all rows show when nested in a scrolling parent.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with MAX_VALUE>>2 is the largest size that fits the spec's 30-bit size field, so
		// the grid measures every row instead of scrolling inside its parent.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST));
	}
}
