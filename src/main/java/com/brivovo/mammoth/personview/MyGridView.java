package com.brivovo.mammoth.personview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
     * onMeasure (int
     * widthMeasureSpec , int heightMeasureSpec )该方法是对该view的大小进行测量
     * ，最终调用setMeasureDimension(int width, int height)方法来保存测得的宽度和高度 ，我们可以重写它来重新设置view的宽高。
     * 参数widthMeasureSpec和heightMeasureSpec分别表示宽度和高度的MeasureSpec，MeasureSpec是一个32位的int值，
     * 其中高2位为测量的模式，低30位为测量的大小，而测量的模式又分为三种： UNSPECIFIED : 父容器对于子容器没有任何限制，
     * 子容器可以是任意的大小。 EXACTLY : 表示父容器已经检测出子容器所需要的精确大小。此时子view大小应该是SpecSize的值。
     * AT_MOST : 表示子容器可以是声明大小内的任意大小。 所以这里我们要特别处理下父布局为ScrollView的情况，系统一般把
     * ScrollView测量模式设置为UNSPECIFIED ，所以我们要重置Measure模式为AT_MOST,大小一般不用重设。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height spec with a huge size makes the grid measure every row instead of one,
        // so inside a ScrollView it shows all its cells. The shift by 2 keeps the size within the
        // 30 bits a MeasureSpec holds for size.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);// 设置为适应最小值自适应
    }
	/*将MyGridView作为ScrollView的子元素时，
	 * 默认只会显示grid的内容格子的第一行，因为对于纵向滚动的ScrollView来说，
	 * 它对内部子元素的高度限制是无限大，因此grid就会显示其所有子元素，导致grid无法显示其余子元素，
	 * 解决办法就是限定grid的高度，grid允许的最高高度是1/4整型值的最大值，
	 * grid的高度设为1/4整型值的最大值后，内部的子view仍然可以拿到最大的空间； 重构grid后，
	 * 将grid嵌套在ScrollView中才有意义和价值。*/
}
