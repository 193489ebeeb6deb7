/*
 * An ImageSpan that centers its drawable vertically on the line. getSize makes the inline
 * placeholder as wide as the drawable and sets the line metrics around the drawable's height. draw
 * then places the drawable in the middle of the line's top to bottom range.
 */
package com.brivovo.mammoth.m_common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class TextImgSpan extends ImageSpan {

    public TextImgSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    //改变图片位置
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // Centers the drawable in the line: with top 0, bottom 60 and a drawable 40 high, transY
        // is (60 - 0 - 40) / 2 + 0 = 10.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    //改变占位符的宽度与图片宽度一致
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // Splits the drawable's height about a point a quarter of the font height above the
        // baseline. With font top -30 and bottom 10 (height 40) and a drawable 40 high, ascent and
        // top become -30 and descent and bottom become 10.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.top = fm.ascent;
            fm.bottom = halfDrHeight - quarterFontHeight;
            fm.descent = fm.bottom;
        }
        // The width reserved for the spanned text is the right edge of the drawable's bounds.
        return rect.right;
    }

}
