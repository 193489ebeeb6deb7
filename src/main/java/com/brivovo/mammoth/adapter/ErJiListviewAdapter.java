package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Spannable;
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
import com.brivovo.mammoth.model.NewExpandableBean;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErJiListviewAdapter extends BaseAdapter {

    /**
     * Read on every getCount and getView call and never copied, so the owner's changes show after
     * the list view redraws; a null list makes getCount throw.
     */
    List<NewExpandableBean.ResultBean.ListBean> list;
    /**
     * Scratch values the constructor overwrites on each of its 24 passes; afterwards they hold the
     * last sticker's source size and the 55 dp target.
     */
    int originalWidth, originalHeight, newWidth, newHeight;
    /**
     * One pre-scaled sticker per tag, filled by the constructor and read only by imageedit, where
     * changedBitmapN is drawn for the Nth pattern; the numbering must stay aligned with both the
     * drawable order and the tag order.
     */
    Bitmap changedBitmap1, changedBitmap2, changedBitmap3, changedBitmap4, changedBitmap5, changedBitmap6, changedBitmap7, changedBitmap8, changedBitmap9, changedBitmap10,
            changedBitmap11, changedBitmap12, changedBitmap13, changedBitmap14, changedBitmap15, changedBitmap16, changedBitmap17, changedBitmap18, changedBitmap19, changedBitmap20,
            changedBitmap21, changedBitmap22, changedBitmap23, changedBitmap24;
    /**
     * Reply text accumulator shared across getView calls; getView appends every child's content,
     * sets it, then resets it to empty, so the reset must stay after setText or the next row would
     * start with this row's replies.
     */
    String context_huifu = "";


    /**
     * All decoding happens here, on the thread that builds the adapter, so every sticker field is
     * filled before the first row is bound.
     */
    public ErJiListviewAdapter(List<NewExpandableBean.ResultBean.ListBean> list) {
        this.list = list;
        // i runs from 1 to 24 inclusive and picks both the drawable to decode and the field to
        // store into; each if chain has a branch for every value in that range.
        for (int i = 1; i <= 24; i++) {
            Bitmap bitmap = null;
            if (i == 1) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_01);
            } else if (i == 2) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_02);
            } else if (i == 3) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_03);
            } else if (i == 4) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_04);
            } else if (i == 5) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_05);
            } else if (i == 6) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_06);
            } else if (i == 7) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_07);
            } else if (i == 8) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_08);
            } else if (i == 9) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_09);
            } else if (i == 10) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_10);
            } else if (i == 11) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_11);
            } else if (i == 12) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_12);
            } else if (i == 13) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_13);
            } else if (i == 14) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_14);
            } else if (i == 15) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_15);
            } else if (i == 16) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_16);
            } else if (i == 17) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_17);
            } else if (i == 18) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_18);
            } else if (i == 19) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_19);
            } else if (i == 20) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_20);
            } else if (i == 21) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_21);
            } else if (i == 22) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_22);
            } else if (i == 23) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_23);
            } else if (i == 24) {
                bitmap = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_24);
            }
            // BitmapFactory.decodeResource returns null when a drawable cannot be decoded, in
            // which case getWidth throws and construction fails.
            originalWidth = bitmap.getWidth();
            originalHeight = bitmap.getHeight();
            newWidth = UIUtils.dp2px(55f);
            newHeight = UIUtils.dp2px(55f);
            // The float cast matters: int division would give 0 for any source taller than the
            // target. For example, if dp2px(55) gives 110 and a source is 220 wide by 200 high,
            // the factor is 110 / 200 = 0.55.
            float scaleHeight = ((float) newHeight) / originalHeight;
            Matrix matrix = new Matrix();
            // The same factor is applied to both axes, so the aspect ratio is kept and only the
            // height is forced to 55 dp; the 220 by 200 example becomes 121 by 110.
            matrix.postScale(scaleHeight, scaleHeight);
            // createBitmap over the full source rectangle with this matrix returns a new bitmap at
            // the scaled size; the true argument turns on filtering so the downscaled sticker is
            // smoothed.
            if (i == 1) {
                changedBitmap1 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 2) {
                changedBitmap2 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 3) {
                changedBitmap3 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 4) {
                changedBitmap4 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 5) {
                changedBitmap5 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 6) {
                changedBitmap6 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 7) {
                changedBitmap7 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 8) {
                changedBitmap8 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 9) {
                changedBitmap9 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 10) {
                changedBitmap10 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 11) {
                changedBitmap11 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 12) {
                changedBitmap12 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 13) {
                changedBitmap13 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 14) {
                changedBitmap14 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 15) {
                changedBitmap15 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 16) {
                changedBitmap16 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 17) {
                changedBitmap17 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 18) {
                changedBitmap18 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 19) {
                changedBitmap19 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 20) {
                changedBitmap20 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 21) {
                changedBitmap21 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 22) {
                changedBitmap22 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 23) {
                changedBitmap23 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 24) {
                changedBitmap24 = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            }
        }
    }

    @Override
    public int getCount() {
        // An empty list yields no rows.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, whatever the list holds.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Either reuses the recycled view and the holder stored as its tag, or inflates a new layout,
     * then sets every child from entry i. A recycled view keeps its old state, so each branch
     * below clears, hides or overwrites whatever an earlier row may have filled.
     */
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View layoutview = null;
        // A fresh layout gets a new holder as its tag so later recycles of this view can fetch it
        // back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            layoutview = View.inflate(viewGroup.getContext(), R.layout.erjilistview_layout, null);
            layoutview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            layoutview = convertView;
        }

        // Child views are looked up again on every bind, not only after inflating, so the holder's
        // fields always point at the current layout's children.
        viewHolder.image_icon = (AvatarImageView) layoutview.findViewById(R.id.iconimg);
        viewHolder.nickname = (TextView) layoutview.findViewById(R.id.nickname);
        viewHolder.textView_content = (TextView) layoutview.findViewById(R.id.comment_context);
        viewHolder.photoView = (ImageView) layoutview.findViewById(R.id.photo_view);
        // getComment() is dereferenced without a check here and below, so every entry must carry a
        // comment object.
        viewHolder.nickname.setText(list.get(i).getComment().getCreater());
        // viewHolder is assigned twice, so it is not effectively final and the anonymous listener
        // below cannot capture it; this final copy can.
        final ViewHolder viewHolder2 = viewHolder;

        viewHolder.comment_back = (LinearLayout) layoutview.findViewById(R.id.comment_back);
        viewHolder.zubo_linearlayout = (LinearLayout) layoutview.findViewById(R.id.zubo_linearlayout);
        viewHolder.nickname_zubo = (TextView) layoutview.findViewById(R.id.nickname_zubo);
        viewHolder.textView_content_zubo = (TextView) layoutview.findViewById(R.id.comment_context_zubo);
        viewHolder.text_time = (TextView) layoutview.findViewById(R.id.statustext);
        // 86400000 ms is 24 hours: comments created within the last day show a relative age, older
        // ones a formatted date.
        if (list.get(i).getComment().getCreate_time() + 86400000 >= System.currentTimeMillis()) {
            // The cast applies to the difference before dividing; inside the 24 hour window the
            // difference is at most 86,400,000, which fits in an int. Integer division floors, so
            // 90 minutes (5,400,000 ms) gives h = 1 and shows 1小时之前.
            int h = (int) (System.currentTimeMillis() - list.get(i).getComment().getCreate_time()) / (1000 * 60 * 60);
            // Under an hour falls back to whole minutes, e.g. 45 minutes (2,700,000 ms) gives m =
            // 45 and 45分钟之前.
            if (h < 1) {
                int m = (int) (System.currentTimeMillis() - list.get(i).getComment().getCreate_time()) / (1000 * 60);
                // A comment under 60 seconds old floors to 0 minutes and is shown as 1 minute, so
                // a brand-new comment reads 1分钟之前.
                if (m != 0) {
                    viewHolder.text_time.setText(m + "分钟之前");
                } else {
                    viewHolder.text_time.setText(1 + "分钟之前");
                }


            } else {
                viewHolder.text_time.setText(h + "小时之前");


            }
        } else {
            // The raw millisecond timestamp goes to EncryptData.stampToDate, and the empty-string
            // prefix turns its result into a String for setText.
            viewHolder.text_time.setText("" + EncryptData.stampToDate(list.get(i).getComment().getCreate_time()));
        }

        //一级留言头像
        if (list.get(i).getComment().getIcon() == null || list.get(i).getComment().getIcon().equals("")) {
            // Clearing first cancels any Glide load still pending for this recycled view, which
            // could otherwise finish later and replace the default avatar with the previous row's
            // picture.
            Glide.with(viewHolder.image_icon).clear(viewHolder.image_icon);
            viewHolder.image_icon.setImageResource(R.drawable.avatar_default);
        } else {

            // Glide ties the request to the view, so a later load into the same recycled view
            // replaces this one.
            Glide.with(viewHolder.image_icon).load(list.get(i).getComment().getIcon()).into(viewHolder.image_icon);

        }

        //一级留言具体内容
        if (list.get(i).getComment().getContent().startsWith("http://")) {
            viewHolder.photoView.setVisibility(View.VISIBLE);
            // Cleared so a recycled row does not keep an earlier comment's text beside the
            // picture.
            viewHolder.textView_content.setText("");
            Glide.with(viewHolder.photoView).load(list.get(i).getComment().getContent()).into(viewHolder.photoView);
            // Both branches set the background, so a recycled view never keeps the other branch's
            // background.
            viewHolder.comment_back.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            // Text rows hide the picture view so a recycled row that showed a picture does not
            // keep it.
            viewHolder.photoView.setVisibility(View.GONE);
            // This plain text is replaced by the styled text imageedit sets on the same view.
            viewHolder.textView_content.setText(list.get(i).getComment().getContent());
            viewHolder.comment_back.setBackgroundResource(R.drawable.comment_back);
            // imageedit scans the body for all 24 tags and sets the resulting styled text on
            // textView_content.
            imageedit(viewGroup.getContext(), list.get(i).getComment().getContent(), viewHolder.textView_content, "[顶]", R.drawable.biaoqingbao_01);

        }

        // A new listener is set on each bind, replacing the one left from the view's previous row,
        // so a tap reports this row's content.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the tapped view and the body, which for a visible picture is
                // its URL; subscribers of the default EventBus receive it.
                EventBus.getDefault().post(new EventBusPhotoView(viewHolder2.photoView, list.get(i).getComment().getContent()));
            }
        });

        // getCommentChildList is called without a null check, so each entry must supply a list,
        // possibly empty; an empty list hides the reply block.
        if (list.get(i).getCommentChildList().isEmpty()) {
            viewHolder.zubo_linearlayout.setVisibility(View.GONE);
        } else {
            viewHolder.zubo_linearlayout.setVisibility(View.VISIBLE);
            viewHolder.nickname_zubo.setText("主播回复：");
            // Each child body is followed by a newline, so children "a" and "b" give "a\nb\n",
            // leaving a line break after the last reply.
            for (int j = 0; j < list.get(i).getCommentChildList().size(); j++) {
                context_huifu = context_huifu + list.get(i).getCommentChildList().get(j).getContent() + "\n";
            }
            viewHolder.textView_content_zubo.setText(context_huifu);
            // Resetting here makes the next row with replies start from an empty string.
            context_huifu = "";
        }

        return layoutview;
    }


    /**
     * Wraps the body in a SpannableStringBuilder and, for each bracketed tag found, lays an
     * ImageSpan with the matching pre-scaled sticker over the tag's characters, then sets the
     * result on textView. The characters stay in the text, so copying it still gives the tag
     * words; only their drawing changes. A body with no tags is set unchanged.
     */
    private void imageedit(Context mcontext, String string, TextView textView, String find, int imagesource) {
        SpannableStringBuilder statusSpig = new SpannableStringBuilder(string);
        String emotion = find;//表情
        // Logs the passed tag at error level on every call, which means once per text row bound.
        Log.e("关键字", emotion);
        // Brackets are escaped because an unescaped [顶] is a regex character class matching the
        // lone character 顶 anywhere. All 24 patterns are compiled again on every call, and pN
        // pairs with changedBitmapN.
        Pattern p = Pattern.compile("\\[顶\\]");
        Pattern p2 = Pattern.compile("\\[撒花\\]");
        Pattern p3 = Pattern.compile("\\[爱你\\]");
        Pattern p4 = Pattern.compile("\\[天使\\]");
        Pattern p5 = Pattern.compile("\\[踩\\]");
        Pattern p6 = Pattern.compile("\\[呸\\]");
        Pattern p7 = Pattern.compile("\\[唉\\]");
        Pattern p8 = Pattern.compile("\\[呜呜呜\\]");
        Pattern p9 = Pattern.compile("\\[一分也是爱\\]");
        Pattern p10 = Pattern.compile("\\[谢谢金主\\]");
        Pattern p11 = Pattern.compile("\\[红包砸我\\]");
        Pattern p12 = Pattern.compile("\\[吃土\\]");
        Pattern p13 = Pattern.compile("\\[ps\\]");
        Pattern p14 = Pattern.compile("\\[程序员\\]");
        Pattern p15 = Pattern.compile("\\[记仇\\]");
        Pattern p16 = Pattern.compile("\\[666\\]");
        Pattern p17 = Pattern.compile("\\[对不起\\]");
        Pattern p18 = Pattern.compile("\\[吨吨吨\\]");
        Pattern p19 = Pattern.compile("\\[你来\\]");
        Pattern p20 = Pattern.compile("\\[身体被掏空\\]");
        Pattern p21 = Pattern.compile("\\[摔\\]");
        Pattern p22 = Pattern.compile("\\[迁就我\\]");
        Pattern p23 = Pattern.compile("\\[该吃药了\\]");
        Pattern p24 = Pattern.compile("\\[重组你语言\\]");
        // Every matcher scans the original string rather than the builder; this works because
        // setting spans leaves the text and its offsets unchanged.
        Matcher m = p.matcher(string);
        Matcher m2 = p2.matcher(string);
        Matcher m3 = p3.matcher(string);
        Matcher m4 = p4.matcher(string);
        Matcher m5 = p5.matcher(string);
        Matcher m6 = p6.matcher(string);
        Matcher m7 = p7.matcher(string);
        Matcher m8 = p8.matcher(string);
        Matcher m9 = p9.matcher(string);
        Matcher m10 = p10.matcher(string);
        Matcher m11 = p11.matcher(string);
        Matcher m12 = p12.matcher(string);
        Matcher m13 = p13.matcher(string);
        Matcher m14 = p14.matcher(string);
        Matcher m15 = p15.matcher(string);
        Matcher m16 = p16.matcher(string);
        Matcher m17 = p17.matcher(string);
        Matcher m18 = p18.matcher(string);
        Matcher m19 = p19.matcher(string);
        Matcher m20 = p20.matcher(string);
        Matcher m21 = p21.matcher(string);
        Matcher m22 = p22.matcher(string);
        Matcher m23 = p23.matcher(string);
        Matcher m24 = p24.matcher(string);

        // find() moves past each match, so repeated tags each get their own span: "[顶][顶]" yields
        // spans over 0 to 3 and 3 to 6.
        while (m.find()) {
            // A new ImageSpan is built per match, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
            // inserted at either edge of the tag outside the image.
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap1), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m2.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap2), m2.start(), m2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m3.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap3), m3.start(), m3.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m4.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap4), m4.start(), m4.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m5.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap5), m5.start(), m5.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m6.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap6), m6.start(), m6.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m7.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap7), m7.start(), m7.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m8.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap8), m8.start(), m8.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m9.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap9), m9.start(), m9.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m10.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap10), m10.start(), m10.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m11.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap11), m11.start(), m11.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m12.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap12), m12.start(), m12.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m13.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap13), m13.start(), m13.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m14.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap14), m14.start(), m14.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m15.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap15), m15.start(), m15.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m16.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap16), m16.start(), m16.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m17.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap17), m17.start(), m17.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m18.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap18), m18.start(), m18.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m19.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap19), m19.start(), m19.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m20.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap20), m20.start(), m20.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m21.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap21), m21.start(), m21.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m22.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap22), m22.start(), m22.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (m23.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap23), m23.start(), m23.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Every match starts with "[" and ends with "]" with no brackets inside, so matches of
        // different patterns never overlap and the 24 loops can run in any order.
        while (m24.find()) {
            statusSpig.setSpan(new ImageSpan(mcontext, changedBitmap24), m24.start(), m24.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 将组合好的SpannableStringBuilder设置给TextView
        textView.setText(statusSpig);
    }

    /**
     * Holds one row's child views and is stored as the row view's tag; getView refills every field
     * on each bind.
     */
    class ViewHolder {
        AvatarImageView image_icon;//头像
        TextView nickname;
        TextView textView_content;
        ImageView photoView;//具体说话内容
        /**
         * These make up the reply block under the comment; nickname_zubo always gets the fixed
         * label 主播回复：, and textView_content_zubo the joined replies.
         */
        TextView nickname_zubo, textView_content_zubo;
        LinearLayout zubo_linearlayout;
        LinearLayout comment_back;
        /**
         * Shows either the relative age or the output of EncryptData.stampToDate.
         */
        TextView text_time;

    }

}
