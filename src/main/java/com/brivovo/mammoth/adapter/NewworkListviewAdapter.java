package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.EventBusPhotoView;
import com.brivovo.mammoth.model.NewCommentBean;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.pysh.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewworkListviewAdapter extends BaseAdapter {

    /**
     * Rows to display, kept by reference as passed in; getCount returns its size and getView reads
     * entry i directly, so a null list throws NullPointerException on the first getCount.
     */
    List<NewCommentBean.ResultBean.ListBean> list;
    /**
     * Holder of the row most recently bound; each getView overwrites it before touching any view,
     * so its value only matters within a single getView call.
     */
    ViewHolder viewHolder;
    SpannableString spannable;
    ImageSpan span;
    int start = 0;
    int cisu = 0;
    String text;

    /**
     * Scratch values for the constructor loop, overwritten on each of the 24 iterations with the
     * current decoded bitmap's size.
     */
    int originalWidth;//图片原始宽高
    int originalHeight;
    /**
     * Both are set to dp2px(55) per iteration; the scale factor is computed from newHeight alone,
     * so the output height targets this value and the width follows the source aspect ratio.
     */
    int newWidth; //图片的新的宽高
    int newHeight;

    /**
     * changedBitmapN is the scaled image drawn for the Nth keyword pattern in imageedit, for
     * example changedBitmap1 for "[顶]"; all 24 are filled by the constructor and shared by every
     * row.
     */
    Bitmap changedBitmap1;
    Bitmap changedBitmap2;
    Bitmap changedBitmap3;
    Bitmap changedBitmap4;
    Bitmap changedBitmap5;
    Bitmap changedBitmap6;
    Bitmap changedBitmap7;
    Bitmap changedBitmap8;
    Bitmap changedBitmap9;
    Bitmap changedBitmap10;
    Bitmap changedBitmap11;
    Bitmap changedBitmap12;
    Bitmap changedBitmap13;
    Bitmap changedBitmap14;
    Bitmap changedBitmap15;
    Bitmap changedBitmap16;
    Bitmap changedBitmap17;
    Bitmap changedBitmap18;
    Bitmap changedBitmap19;
    Bitmap changedBitmap20;
    Bitmap changedBitmap21;
    Bitmap changedBitmap22;
    Bitmap changedBitmap23;
    Bitmap changedBitmap24;


    /**
     * Runs the decode and scale once per index 1..24; each of the 24 fields has exactly one branch
     * that assigns it.
     */
    public NewworkListviewAdapter(List<NewCommentBean.ResultBean.ListBean> list) {
        this.list = list;
        // The index selects both the source drawable biaoqingbao_NN and, after scaling, the field
        // changedBitmapN, so the two if chains must stay in step.
        for (int i = 1; i <= 24; i++) {
            Bitmap bitmap = null;
            if (i == 1) {
                // BitmapFactory.decodeResource returns null when a resource cannot be decoded, and
                // that null would throw NullPointerException at the getWidth call below.
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_01);
            } else if (i == 2) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_02);
            } else if (i == 3) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_03);
            } else if (i == 4) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_04);
            } else if (i == 5) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_05);
            } else if (i == 6) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_06);
            } else if (i == 7) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_07);
            } else if (i == 8) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_08);
            } else if (i == 9) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_09);
            } else if (i == 10) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_10);
            } else if (i == 11) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_11);
            } else if (i == 12) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_12);
            } else if (i == 13) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_13);
            } else if (i == 14) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_14);
            } else if (i == 15) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_15);
            } else if (i == 16) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_16);
            } else if (i == 17) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_17);
            } else if (i == 18) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_18);
            } else if (i == 19) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_19);
            } else if (i == 20) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_20);
            } else if (i == 21) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_21);
            } else if (i == 22) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_22);
            } else if (i == 23) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_23);
            } else if (i == 24) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(),
                        R.drawable.biaoqingbao_24);
            }

            originalWidth = bitmap.getWidth();
            originalHeight = bitmap.getHeight();
            newWidth = UIUtils.dp2px(55);
            newHeight = UIUtils.dp2px(55);
            // Worked example: if dp2px(55) returned 165 and the drawable decoded at 120x100, the
            // factor is 165/100 = 1.65 and the result is about 198x165.
            float scaleHeight = ((float) newHeight) / originalHeight;
            Matrix matrix = new Matrix();
            // The same factor on both axes keeps the proportions, so a wide drawable stays wide
            // instead of being squeezed into a square.
            matrix.postScale(scaleHeight, scaleHeight);
            // createBitmap copies the full source rectangle through the matrix; true enables
            // filtering so scaled edges are smoothed rather than blocky.
            if (i == 1) {
                changedBitmap1 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            }
            else if (i == 2) {
                changedBitmap2 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 3) {
                changedBitmap3 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 4) {
                changedBitmap4 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 5) {
                changedBitmap5 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 6) {
                changedBitmap6 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 7) {
                changedBitmap7 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 8) {
                changedBitmap8 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 9) {
                changedBitmap9 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 10) {
                changedBitmap10 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 11) {
                changedBitmap11 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 12) {
                changedBitmap12 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 13) {
                changedBitmap13 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 14) {
                changedBitmap14 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 15) {
                changedBitmap15 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 16) {
                changedBitmap16 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 17) {
                changedBitmap17 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 18) {
                changedBitmap18 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 19) {
                changedBitmap19 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 20) {
                changedBitmap20 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 21) {
                changedBitmap21 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 22) {
                changedBitmap22 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 23) {
                changedBitmap23 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            } else if (i == 24) {
                changedBitmap24 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth,
                        originalHeight, matrix, true);
            }
        }
    }

    @Override
    public int getCount() {
        // Must match the number of entries getView can index, since ListView calls getView for
        // positions 0 to count - 1.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(viewGroup.getContext()
                    , R.layout.comment_listview_layout, null);
            // The holder is stored in the tag so a later recycled call can fetch it with getTag
            // instead of creating a new one.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Views are looked up on every bind, not only at inflate time, so the holder fields always
        // point into the view being returned.
        viewHolder.image_icon = view.findViewById(R.id.iconimg);
        viewHolder.nickname = view.findViewById(R.id.nickname);
        viewHolder.textView_content = view.findViewById(R.id.comment_context);
        viewHolder.photoView = view.findViewById(R.id.photo_view);
        viewHolder.nickname.setText(list.get(i).getCreater());
        viewHolder.comment_back = view.findViewById(R.id.comment_back);

        // Null and empty icon URLs both fall back to the default avatar.
        if (list.get(i).getIcon() == null || list.get(i).getIcon()
                .equals("")) {
            // Clearing the Glide request on this ImageView cancels any load still running from the
            // row this view last showed, which could otherwise finish later and overwrite the
            // default avatar.
            Glide.with(viewHolder.image_icon).clear(viewHolder.image_icon);
            viewHolder.image_icon
                    .setImageResource(R.drawable.avatar_default);
        } else {
            Glide.with(viewHolder.image_icon).load(list.get(i).getIcon())
            .into(viewHolder.image_icon);
        }

        if (list.get(i).getContent().startsWith("http://")) {
            viewHolder.photoView.setVisibility(View.VISIBLE);
            // Recycled views can carry text from a previous text row, so the text is cleared when
            // the row shows a photo.
            viewHolder.textView_content.setText("");
            Glide.with(viewHolder.photoView).load(list.get(i).getContent())
                    .into(viewHolder.photoView);
        }
        else {
            // Hiding the photo view also removes it from layout; a recycled view may still hold an
            // earlier image but it is not shown.
            viewHolder.photoView.setVisibility(View.GONE);
            // Sets plain text first; imageedit then replaces it with the same text carrying emoji
            // spans.
            viewHolder.textView_content.setText(list.get(i).getContent());
            // Passes the content string to be scanned; inside imageedit the keyword argument is
            // only logged, and matching uses its own fixed patterns.
            imageedit(viewGroup.getContext(),list.get(i).getContent(), viewHolder.textView_content, "[顶]",R.drawable.biaoqingbao_01);
        }

        // A fresh listener is set on every bind so it captures this call's position i; reusing an
        // older listener would post the content of whichever row last used the view.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is cast to ImageView because the listener is only set on
                // photoView; the event pairs it with the row's content, which on this path is the
                // image URL.
                EventBus.getDefault().post(new EventBusPhotoView((ImageView) view, list.get(i).getContent()));

            }
        });
        return view;
    }

    // 将文本中的表情关键字替换为对应的表情图片
    private void imageedit(Context context,String str, TextView textView, String keyword, int iconRes) {
        // Spans are added to a copy of the string while matching runs on the original str; the
        // builder's text never changes, so match offsets in str stay valid offsets in the builder.
        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        Log.e("关键字", keyword);
        // Square brackets are escaped because an unescaped [ ] would form a regex character class
        // rather than match the literal bracket; pattern N here pairs with changedBitmapN.
        Pattern pat = Pattern.compile("\\[顶\\]");//情绪符号，被匹配
        Pattern pat2 = Pattern.compile("\\[撒花\\]");
        Pattern pat3 = Pattern.compile("\\[爱你\\]");
        Pattern pat4 = Pattern.compile("\\[天使\\]");
        Pattern pat5 = Pattern.compile("\\[踩\\]");
        Pattern pat6 = Pattern.compile("\\[呸\\]");
        Pattern pat7 = Pattern.compile("\\[唉\\]");
        Pattern pat8 = Pattern.compile("\\[呜呜呜\\]");
        Pattern pat9 = Pattern.compile("\\[一分也是爱\\]");
        Pattern pat10 = Pattern.compile("\\[谢谢金主\\]");
        Pattern pat11 = Pattern.compile("\\[红包砸我\\]");
        Pattern pat12 = Pattern.compile("\\[吃土\\]");
        Pattern pat13 = Pattern.compile("\\[ps\\]");
        Pattern pat14 = Pattern.compile("\\[程序员\\]");
        Pattern pat15 = Pattern.compile("\\[记仇\\]");
        Pattern pat16 = Pattern.compile("\\[666\\]");
        Pattern pat17 = Pattern.compile("\\[对不起\\]");
        Pattern pat18 = Pattern.compile("\\[吨吨吨\\]");
        Pattern pat19 = Pattern.compile("\\[你来\\]");
        Pattern pat20 = Pattern.compile("\\[身体被掏空\\]");
        Pattern pat21 = Pattern.compile("\\[摔\\]");
        Pattern pat22 = Pattern.compile("\\[迁就我\\]");
        Pattern pat23 = Pattern.compile("\\[该吃药了\\]");
        Pattern pat24 = Pattern.compile("\\[重组你语言\\]");
        //符号的正则
        Matcher mat = pat.matcher(str);
        // Each find continues after the previous match, so every occurrence gets its own new
        // ImageSpan. Example: "好[顶]" matches at start 1, end 4, and the span hides characters 1..3
        // behind changedBitmap1.
        while (mat.find()) {
            // A new ImageSpan per match is required because a single span object can only cover
            // one range in a Spannable.
            spannable.setSpan(new ImageSpan(context, changedBitmap1),
                    mat.start(), mat.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Each keyword is scanned over the whole string independently; since all patterns are
        // distinct literal bracket tokens, their spans cover separate ranges.
        Matcher mat2 = pat2.matcher(str);
        while (mat2.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap2),
                    mat2.start(), mat2.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat3 = pat3.matcher(str);
        while (mat3.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap3),
                    mat3.start(), mat3.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat4 = pat4.matcher(str);
        while (mat4.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap4),
                    mat4.start(), mat4.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat5 = pat5.matcher(str);
        while (mat5.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap5),
                    mat5.start(), mat5.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat6 = pat6.matcher(str);
        while (mat6.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap6),
                    mat6.start(), mat6.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat7 = pat7.matcher(str);
        while (mat7.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap7),
                    mat7.start(), mat7.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat8 = pat8.matcher(str);
        while (mat8.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap8),
                    mat8.start(), mat8.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat9 = pat9.matcher(str);
        while (mat9.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap9),
                    mat9.start(), mat9.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat10 = pat10.matcher(str);
        while (mat10.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap10),
                    mat10.start(), mat10.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat11 = pat11.matcher(str);
        while (mat11.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap11),
                    mat11.start(), mat11.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat12 = pat12.matcher(str);
        while (mat12.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap12),
                    mat12.start(), mat12.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Matching is case-sensitive, so "[ps]" becomes an image but "[PS]" stays as text.
        Matcher mat13 = pat13.matcher(str);
        while (mat13.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap13),
                    mat13.start(), mat13.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat14 = pat14.matcher(str);
        while (mat14.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap14),
                    mat14.start(), mat14.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat15 = pat15.matcher(str);
        while (mat15.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap15),
                    mat15.start(), mat15.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The digits are literal characters here, matched only when enclosed in brackets; a bare
        // "666" in a comment is left as plain text.
        Matcher mat16 = pat16.matcher(str);
        while (mat16.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap16),
                    mat16.start(), mat16.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat17 = pat17.matcher(str);
        while (mat17.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap17),
                    mat17.start(), mat17.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat18 = pat18.matcher(str);
        while (mat18.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap18),
                    mat18.start(), mat18.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat19 = pat19.matcher(str);
        while (mat19.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap19),
                    mat19.start(), mat19.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Longer keywords such as this one are matched as whole tokens; a partial form without
        // both brackets is left as plain text.
        Matcher mat20 = pat20.matcher(str);
        while (mat20.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap20),
                    mat20.start(), mat20.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat21 = pat21.matcher(str);
        while (mat21.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap21),
                    mat21.start(), mat21.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat22 = pat22.matcher(str);
        while (mat22.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap22),
                    mat22.start(), mat22.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat23 = pat23.matcher(str);
        while (mat23.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap23),
                    mat23.start(), mat23.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        Matcher mat24 = pat24.matcher(str);
        while (mat24.find()) {
            spannable.setSpan(new ImageSpan(context, changedBitmap24),
                    mat24.start(), mat24.end(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Replaces the plain text set in getView; if no keyword matched, the visible text is
        // unchanged, only re-set as a spannable.
        textView.setText(spannable);
    }

    /**
     * Caches one row's child views; it is attached to the row view through setTag and refilled on
     * every bind.
     */
    class ViewHolder {
        /**
         * Target of the avatar Glide load, or of the default avatar when the row has no icon URL.
         */
        AvatarImageView image_icon;
        TextView nickname;
        TextView textView_content;
        ImageView photoView; //图片
        LinearLayout comment_back;//布局背景
    }
}
