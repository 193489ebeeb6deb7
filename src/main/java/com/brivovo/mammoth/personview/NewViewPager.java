package com.brivovo.mammoth.personview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 *wrap_content 的viewpager
 */

public class NewViewPager extends ViewPager {
    public NewViewPager(@NonNull Context context) {
        super(context);
    }

    /**
     * 需要重新指定viewpager 的高度
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same trick as MyGridView: a huge AT_MOST height lets the pager size itself to its
        // content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);// 设置为适应最小值自适应
    }

}
