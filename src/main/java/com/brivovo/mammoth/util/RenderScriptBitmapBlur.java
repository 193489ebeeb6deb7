/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and writes the result back into that
 * same bitmap. One RenderScript context is created per instance in the constructor and reused by
 * every getBlurBitmap call.
 */
package com.brivovo.mammoth.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

/**
 * 实现高斯模糊的类
 */
public class RenderScriptBitmapBlur {

    private RenderScript renderScript;

    public RenderScriptBitmapBlur(@NonNull Context context) {
        renderScript = RenderScript.create(context);// 创建初始化RenderScript
    }

    /**
     * 高斯模糊Bitmap
     *
     * @param radius 模糊因子 (1~25).
     * @return 返回模糊后的Bitmap  .
     */
    public Bitmap getBlurBitmap(@IntRange(from = 1, to = 25) int radius, Bitmap bitmap) {
        // The output allocation copies the input's type, so its size matches and copyTo can write
        // straight back. The blur script is created for four 8-bit channels per pixel (U8_4), the
        // layout of ARGB_8888 bitmaps.
        final Allocation input = Allocation.createFromBitmap(renderScript, bitmap);// 创建内核输入内存。
        final Allocation output = Allocation.createTyped(renderScript, input.getType());// 创建内核输出内存。

        // 核心处理
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        scriptIntrinsicBlur.setRadius(radius);// 设置模糊因子
        scriptIntrinsicBlur.setInput(input);// 设置输入内存,之后对output的内容模糊处理并返回
        scriptIntrinsicBlur.forEach(output);// 高斯模糊处理,并把处理结果填入output

        output.copyTo(bitmap);// 讲output的内容拷贝到bitmap

        // The caller's bitmap has been overwritten, and the returned object is that same bitmap,
        // not a copy.
        return bitmap;
    }

}
