/*
 * Binds HuDongBean.ResultBean records to rows built from hudong_listview_layout, loading avatar
 * and picture through Glide and putting the text fields straight into TextViews. The constructor
 * decodes the 24 drawables biaoqingbao_01 to biaoqingbao_24 once and keeps a scaled copy of each
 * in changedBitmap1 to changedBitmap24. imageedit reads those fields to swap bracketed tokens in a
 * string for inline images, so it relies on the constructor having filled them. The list passed in
 * is held by reference, and getCount reads its current size.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.HuDongBean;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.pysh.UIUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HudongListviewAdapter extends BaseAdapter {

    List<HuDongBean.ResultBean> list;
    /**
     * Overwritten on every constructor iteration, so after construction these hold the last
     * drawable's size, not a per-image value.
     */
    int originalWidth,originalHeight;
    /**
     * Both set to 55 dp converted to pixels; only newHeight takes part in the scaling.
     */
    int newWidth,newHeight;
    /**
     * changedBitmapN holds biaoqingbao_N scaled to a 55 dp height; imageedit pairs the Nth pattern
     * it checks with changedBitmapN.
     */
    Bitmap changedBitmap1,changedBitmap2,changedBitmap3,changedBitmap4,changedBitmap5,changedBitmap6,changedBitmap7,changedBitmap8,changedBitmap9,changedBitmap10,
    changedBitmap11,changedBitmap12,changedBitmap13,changedBitmap14,changedBitmap15,changedBitmap16,changedBitmap17,changedBitmap18,changedBitmap19,changedBitmap20,
    changedBitmap21,changedBitmap22,changedBitmap23,changedBitmap24;
    String context_huifu = "";

    /**
     * Decodes and scales all 24 bitmaps eagerly, so construction does the full decode work before
     * any row is shown.
     */
    public HudongListviewAdapter(List<HuDongBean.ResultBean> list) {

        this.list = list;

        // i runs 1 to 24 inclusive, and the same value of i picks both the drawable to decode and
        // the field that stores its scaled copy.
        for (int i = 1; i <= 24; i++) {

            Resources res = UIUtils.getResources();
            Bitmap bmp = null;
            if (i == 1) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_01);

            } else if (i == 2) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_02);

            } else if (i == 3) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_03);

            } else if (i == 4) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_04);

            } else if (i == 5) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_05);

            } else if (i == 6) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_06);

            } else if (i == 7) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_07);

            } else if (i == 8) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_08);

            } else if (i == 9) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_09);

            } else if (i == 10) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_10);

            } else if (i == 11) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_11);

            } else if (i == 12) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_12);

            } else if (i == 13) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_13);

            } else if (i == 14) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_14);

            } else if (i == 15) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_15);

            } else if (i == 16) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_16);

            } else if (i == 17) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_17);

            } else if (i == 18) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_18);

            }else if (i == 19) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_19);

            } else if (i == 20) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_20);
            } else if (i == 21) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_21);
            } else if (i == 22) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_22);
            } else if (i == 23) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_23);
            } else if (i == 24) {

                bmp = BitmapFactory.decodeResource(res, R.drawable.biaoqingbao_24);
            }

            // BitmapFactory.decodeResource returns null when a resource can't be decoded, and
            // getWidth would then throw, aborting construction.
            originalWidth = bmp.getWidth();
            originalHeight = bmp.getHeight();
            newWidth = UIUtils.dp2px(55);
            newHeight = UIUtils.dp2px(55);
            // The factor comes from height alone and is applied to both axes, which keeps the
            // aspect ratio. For example, if dp2px(55) gives 110 px, a 220×180 image gets a factor
            // of 0.5 and becomes 110×90.
            float scaleWidht = ((float) newHeight) / originalHeight;
            Matrix matrix = new Matrix();
            // postScale on a fresh identity Matrix makes it a pure uniform scale about the origin.
            matrix.postScale(scaleWidht, scaleWidht);

            // createBitmap copies the whole source, from (0,0) at full width and height, through
            // the matrix; the final true turns on filtering so the downscaled image is smoothed.
            if (i == 1) {
                changedBitmap1 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 2) {
                changedBitmap2 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 3) {
                changedBitmap3 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 4) {
                changedBitmap4 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 5) {
                changedBitmap5 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 6) {
                changedBitmap6 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 7) {
                changedBitmap7 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 8) {
                changedBitmap8 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 9) {
                changedBitmap9 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 10) {
                changedBitmap10 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 11) {
                changedBitmap11 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 12) {
                changedBitmap12 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 13) {
                changedBitmap13 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 14) {
                changedBitmap14 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 15) {
                changedBitmap15 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 16) {
                changedBitmap16 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 17) {
                changedBitmap17 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 18) {
                changedBitmap18 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            }else if (i == 19) {
                changedBitmap19 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 20) {
                changedBitmap20 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 21) {
                changedBitmap21 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 22) {
                changedBitmap22 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 23) {
                changedBitmap23 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 24) {
                changedBitmap24 = Bitmap.createBitmap(bmp, 0, 0, originalWidth, originalHeight, matrix, true);
            }


        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Standard holder pattern: a new row is inflated only when no recycled view is offered, and
     * the holder rides on the view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder MyViewHolder;
        if (convertView == null) {
            MyViewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.hudong_listview_layout, null);
            // Storing the holder as the tag is what lets the else branch get it back for a
            // recycled view.
            convertView.setTag(MyViewHolder);
        } else {
            MyViewHolder = (ViewHolder) convertView.getTag();
        }

        // The views are looked up again on every bind, recycled or not, so the holder's fields
        // always point into the view being returned.
        MyViewHolder.image_logo = convertView.findViewById(R.id.image_logo);
        MyViewHolder.user_logo = convertView.findViewById(R.id.user_logo);
        MyViewHolder.time_text =  convertView.findViewById(R.id.timetext);
        MyViewHolder.sum_text = convertView.findViewById(R.id.sum_text);
        MyViewHolder.text_name = convertView.findViewById(R.id.text_name);
        MyViewHolder.text_context = convertView.findViewById(R.id.contenttext);
        MyViewHolder.title_text = convertView.findViewById(R.id.title_text);


         //给holder赋值
        MyViewHolder.text_context.setText(""+list.get(position).getContent());

        // A null or empty icon URL falls back to avatar_default. Setting it explicitly means a
        // recycled row does not keep the previous row's avatar.
        if (list.get(position).getIco()!=null&&!list.get(position).getIco().equals("")){

            // Glide.with(view) ties the request to that view's lifecycle, and into() replaces any
            // earlier request on the same view.
            Glide.with(MyViewHolder.user_logo).load(list.get(position).getIco()).into(MyViewHolder.user_logo);
        }else {
            MyViewHolder.user_logo.setImageResource(R.drawable.avatar_default);
        }

        // The content picture uses the same null-or-empty test and, like the avatar, falls back to
        // avatar_default.
        if (list.get(position).getImage()!=null&&!list.get(position).getImage().equals("")){

            Glide.with(MyViewHolder.image_logo).load(list.get(position).getImage()).into(MyViewHolder.image_logo);
        }else {
            MyViewHolder.image_logo.setImageResource(R.drawable.avatar_default);
        }

        // Concatenating with "" hands setText a String, so a null field shows as "null", and a
        // numeric value is not taken as a string resource id.
        MyViewHolder.time_text.setText(""+list.get(position).getTime());
        MyViewHolder.sum_text.setText(""+list.get(position).getCommentNum());
        MyViewHolder.text_name.setText(""+list.get(position).getNickName());
        MyViewHolder.title_text.setText(""+list.get(position).getName());


        return convertView;
    }


    /**
     * Returns nothing; it writes str into textView with each recognised bracketed token drawn as
     * its matching bitmap. keyword is used only in the log call, which comes before any matching.
     */
    private void imageedit(Context context, String str, TextView textView, String keyword, int number) {
        // The builder keeps every character of str, and the spans only change how token characters
        // are drawn, so the text length and the match offsets agree.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);

        Log.e("关键字", keyword);
        // The square brackets are escaped because unescaped they would form a regex character
        // class; each pattern matches one literal token, brackets included.
        Pattern p = Pattern.compile("\\[顶\\]");
        Matcher m = p.matcher(str);

        Pattern p1 = Pattern.compile("\\[撒花\\]");
        Matcher m1 = p1.matcher(str);

        Pattern p2 = Pattern.compile("\\[爱你\\]");
        Matcher m2 = p2.matcher(str);

        Pattern p3 = Pattern.compile("\\[天使\\]");
        Matcher m3 = p3.matcher(str);

        Pattern p4 = Pattern.compile("\\[踩\\]");
        Matcher m4 = p4.matcher(str);

        Pattern p5 = Pattern.compile("\\[呸\\]");
        Matcher m5 = p5.matcher(str);

        Pattern p6 = Pattern.compile("\\[唉\\]");
        Matcher m6 = p6.matcher(str);

        Pattern p7 = Pattern.compile("\\[呜呜呜\\]");
        Matcher m7 = p7.matcher(str);

        Pattern p8 = Pattern.compile("\\[一分也是爱\\]");
        Matcher m8 = p8.matcher(str);

        Pattern p9 = Pattern.compile("\\[谢谢金主\\]");
        Matcher m9 = p9.matcher(str);

        Pattern p10 = Pattern.compile("\\[红包砸我\\]");
        Matcher m10 = p10.matcher(str);

        Pattern p11 = Pattern.compile("\\[吃土\\]");
        Matcher m11 = p11.matcher(str);

        Pattern p12 = Pattern.compile("\\[ps\\]");
        Matcher m12 = p12.matcher(str);

        Pattern p13 = Pattern.compile("\\[程序员\\]");
        Matcher m13 = p13.matcher(str);

        Pattern p14 = Pattern.compile("\\[记仇\\]");
        Matcher m14 = p14.matcher(str);

        Pattern p15 = Pattern.compile("\\[666\\]");
        Matcher m15 = p15.matcher(str);

        Pattern p16 = Pattern.compile("\\[对不起\\]");
        Matcher m16 = p16.matcher(str);

        Pattern p17 = Pattern.compile("\\[吨吨吨\\]");
        Matcher m17 = p17.matcher(str);

        Pattern p18 = Pattern.compile("\\[你来\\]");
        Matcher m18 = p18.matcher(str);

        Pattern p19 = Pattern.compile("\\[身体被掏空\\]");
        Matcher m19 = p19.matcher(str);

        Pattern p20 = Pattern.compile("\\[摔\\]");
        Matcher m20 = p20.matcher(str);

        Pattern p21 = Pattern.compile("\\[迁就我\\]");
        Matcher m21 = p21.matcher(str);

        Pattern p22 = Pattern.compile("\\[该吃药了\\]");
        Matcher m22 = p22.matcher(str);

        Pattern p23 = Pattern.compile("\\[重组你语言\\]");
        Matcher m23 = p23.matcher(str);



        // The find loops mark every occurrence of a token, not only the first. In "好[顶][顶]" the
        // spans cover offsets 1–4 and 4–7, each showing changedBitmap1.
        while (m.find()) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of a token out of
            // its image span.
            spannableString.setSpan(new ImageSpan(context, changedBitmap1), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (m1.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap2), m1.start(), m1.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        while (m2.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap3), m2.start(), m2.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m3.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap4), m3.start(), m3.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m4.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap5), m4.start(), m4.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m5.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap6), m5.start(), m5.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m6.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap7), m6.start(), m6.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m7.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap8), m7.start(), m7.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m8.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap9), m8.start(), m8.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m9.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap10), m9.start(), m9.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m10.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap11), m10.start(), m10.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m11.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap12), m11.start(), m11.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The ASCII token "[ps]" is matched case-sensitively, so "[PS]" stays as plain text.
        while (m12.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap13), m12.start(), m12.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m13.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap14), m13.start(), m13.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m14.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap15), m14.start(), m14.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // "[666]" is escaped like the rest, and its digits match literally.
        while (m15.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap16), m15.start(), m15.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m16.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap17), m16.start(), m16.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m17.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap18), m17.start(), m17.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m18.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap19), m18.start(), m18.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m19.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap20), m19.start(), m19.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m20.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap21), m20.start(), m20.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m21.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap22), m21.start(), m21.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m22.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap23), m22.start(), m22.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The last of the 24 patterns maps to changedBitmap24, which closes the one-to-one pairing
        // of patterns with the constructor's bitmaps.
        while (m23.find()) {
            spannableString.setSpan(new ImageSpan(context, changedBitmap24), m23.start(), m23.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }



        // The text is set once, after all spans are attached, so the TextView draws the finished
        // spannable.
        textView.setText(spannableString);
    }
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; it caches the
     * seven views that getView fills for a row.
     */
    class ViewHolder {
        ImageView image_logo;
        AvatarImageView user_logo;
        TextView time_text;
        TextView sum_text;
        TextView text_name;
        TextView text_context;
        TextView title_text;



    }
}
