package com.brivovo.mammoth.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.EventBusPhotoView;
import com.brivovo.mammoth.model.NewExpandableBean;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.pysh.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 列表适配器
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Assigned from the parent on every getGroupView call and used for group-row inflation and
     * Glide loads, so child rows rely on a group row having been bound first.
     */
    Context context;    //上下文对象
    /**
     * Group and child counts are read from this list on each call, so changes to it reach the
     * screen only when the list view rebinds, for example after notifyDataSetChanged.
     */
    List<NewExpandableBean.ResultBean.ListBean> commentbeen_listbeen;    //数据源
    String text;
    /**
     * Supplied by every constructor; child rows inflate with it and pass it to imageedit.
     */
    Context activity;

    /**
     * Holds the holder of the row currently being bound. Each bind overwrites it, so it refers to
     * a specific row only during that bind.
     */
    ViewHolder viewHolder;
    ViewHolder1 viewHolder1;

    int start = 0;

    int cisu = 0;

    ImageSpan span;
    SpannableString spannable;

    /**
     * Scratch values for the constructor loop, overwritten on each pass; after construction they
     * hold the sizes of the last emoticon decoded.
     */
    int originalWidth;
    int originalHeight;
    int newWidth;
    int newHeight;
    /**
     * changedBitmapN holds emoticon N scaled to 55dp tall. N matches drawable biaoqingbao_N and
     * patternN in imageedit. These fields are filled only by the Context constructor.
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
     * Sets only activity. The data list and the emoticon bitmaps are left unset.
     */
    public MyExpandableListViewAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the list but does not decode the emoticon bitmaps. Java picks this overload over the
     * Context one whenever the argument's static type is Activity.
     */
    public MyExpandableListViewAdapter(Activity activity, List<NewExpandableBean.ResultBean.ListBean> commentbeen_listbeen) {
        this.activity = activity;
        this.commentbeen_listbeen = commentbeen_listbeen;
    }

    /**
     * Decodes the 24 emoticon drawables and scales them before any row is bound, so imageedit can
     * build spans without touching resources.
     */
    public MyExpandableListViewAdapter(Context activity, List<NewExpandableBean.ResultBean.ListBean> commentbeen_listbeen) {
        this.commentbeen_listbeen = commentbeen_listbeen;
        this.activity = activity;
        Bitmap temp = null;

        // Each pass picks drawable i from the first chain, then stores the scaled copy in field i
        // through the second chain.
        for (int i = 1; i <= 24; i++) {
            if (i == 1) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_01);
            } else if (i == 2) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_02);
            } else if (i == 3) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_03);
            } else if (i == 4) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_04);
            } else if (i == 5) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_05);
            } else if (i == 6) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_06);
            } else if (i == 7) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_07);
            } else if (i == 8) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_08);
            } else if (i == 9) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_09);
            } else if (i == 10) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_10);
            } else if (i == 11) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_11);
            } else if (i == 12) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_12);
            } else if (i == 13) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_13);
            } else if (i == 14) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_14);
            } else if (i == 15) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_15);
            } else if (i == 16) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_16);
            } else if (i == 17) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_17);
            } else if (i == 18) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_18);
            } else if (i == 19) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_19);
            } else if (i == 20) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_20);
            } else if (i == 21) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_21);
            } else if (i == 22) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_22);
            } else if (i == 23) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_23);
            } else if (i == 24) {
                temp = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.biaoqingbao_24);
            }
            originalWidth = temp.getWidth();
            originalHeight = temp.getHeight();
            newWidth = UIUtils.dp2px(55);
            newHeight = UIUtils.dp2px(55);

            // The scale comes from height alone. For example, if 55dp is 165px and the source is
            // 120px tall, the factor is 1.375.
            float scaleHeight = (float) newHeight / originalHeight;

            Matrix matrix = new Matrix();
            // The same factor is applied on both axes, so the aspect ratio is kept. A 100 by 120
            // source becomes about 138 by 165.
            matrix.postScale(scaleHeight, scaleHeight);


            // The last argument true turns on filtering, which smooths the resized image.
            if (i == 1) {
                changedBitmap1 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 2) {
                changedBitmap2 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 3) {
                changedBitmap3 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 4) {
                changedBitmap4 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 5) {
                changedBitmap5 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 6) {
                changedBitmap6 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 7) {
                changedBitmap7 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 8) {
                changedBitmap8 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 9) {
                changedBitmap9 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 10) {
                changedBitmap10 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 11) {
                changedBitmap11 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 12) {
                changedBitmap12 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 13) {
                changedBitmap13 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 14) {
                changedBitmap14 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 15) {
                changedBitmap15 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 16) {
                changedBitmap16 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 17) {
                changedBitmap17 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 18) {
                changedBitmap18 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 19) {
                changedBitmap19 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 20) {
                changedBitmap20 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 21) {
                changedBitmap21 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 22) {
                changedBitmap22 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 23) {
                changedBitmap23 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            } else if (i == 24) {
                changedBitmap24 = Bitmap.createBitmap(temp, 0, 0, originalWidth, originalHeight, matrix, true);
            }
        }
    }


    /**
     * 返回一级标签的个数
     */
    @Override
    public int getGroupCount() {
        // Each top-level comment in the data list is one group.
        return commentbeen_listbeen.size();
    }

    /**
     * 返回二级标签的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment whose child list is empty reports zero children, so expanding it shows
        // nothing.
        return commentbeen_listbeen.get(groupPosition).getCommentChildList().size();
    }

    /**
     * 返回一级标签的数据
     */
    @Override
    public Object getGroup(int groupPosition) {
        return commentbeen_listbeen.get(groupPosition);
    }

    /**
     * 返回一级标签对应的二级标签的数据
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentbeen_listbeen.get(groupPosition).getCommentChildList();
    }

    /**
     * 返回一级标签的id值
     */
    @Override
    public long getGroupId(int groupPosition) {
        // The position itself serves as the id, and it shifts whenever items are inserted or
        // removed.
        return groupPosition;
    }

    /**
     * 返回二级标签的id值
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 一级和二级标签的id值是否是稳定的
     */
    @Override
    public boolean hasStableIds() {
        // False fits ids that are plain positions, because the same id may refer to a different
        // comment after the list changes.
        return false;
    }

    /**
     * 返回一级标签对应的view的形式
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Captured here because the group builder inflates and loads images with this field, and
        // child rows reuse it.
        this.context = parent.getContext();

        return getGenericView_01(convertView, commentbeen_listbeen.get(groupPosition));
    }


    /**
     * 返回二级标签对应的view的形式
     */
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final NewExpandableBean.ResultBean.ListBean.CommentBean commentbean = commentbeen_listbeen.get(groupPosition).getCommentChildList().get(childPosition);
        // Looks up the reply at childPosition in that group's child list and binds it into the
        // possibly recycled row.
        return getGenericView(convertView, commentbeen_listbeen.get(groupPosition).getCommentChildList().get(childPosition));
    }

    /**
     * 二级标签是否可点击的
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks and selection.
        return true;
    }

    /**
     * 创建二级标签对应的view
     */
    public View getGenericView(View view, final NewExpandableBean.ResultBean.ListBean.CommentBean commentbean) {

        // A null view means no row can be recycled, so a new one is inflated and its holder
        // tagged. Otherwise the holder tagged on the recycled row is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.exable_layout, null);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Views are looked up again on every bind, including on reused rows, so the holder always
        // points at this row's widgets.
        viewHolder.image_icon = (AvatarImageView) view.findViewById(R.id.iconimg);
        viewHolder.nickname = (TextView) view.findViewById(R.id.nickname);
        viewHolder.textView_content = (TextView) view.findViewById(R.id.comment_context);
        viewHolder.photoView = (ImageView) view.findViewById(R.id.photo_view);

        // The reply's author is followed by a fixed reply marker.
        viewHolder.nickname.setText(commentbean.getCreater() + ":回复");
        viewHolder.comment_back = (LinearLayout) view.findViewById(R.id.comment_back);

        if (commentbean.getContent().startsWith("http://")) {
            viewHolder.photoView.setVisibility(View.VISIBLE);
            viewHolder.textView_content.setText("");
            Glide.with(context).load(commentbean.getContent()).into(viewHolder.photoView);

        } else {
            // The photo view is hidden so a recycled row that showed an image does not keep it.
            viewHolder.photoView.setVisibility(View.GONE);
            viewHolder.textView_content.setText(commentbean.getContent());
            // This call replaces the plain text set just above with a spanned copy in which every
            // known emoticon token is covered by its bitmap.
            imageedit(this.activity, commentbean.getContent(), viewHolder.textView_content, "[顶]", R.drawable.biaoqingbao_01);
        }

        // A new listener is set on every bind so that it captures the comment now bound to the row
        // rather than a previous one.
        viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventBusPhotoView(viewHolder.photoView, commentbean.getContent()));
            }
        });

        return view;
    }

    /**
     * 创建一级标签对应的view
     */
    public View getGenericView_01(View view, final NewExpandableBean.ResultBean.ListBean commentbean) {

        // Same recycle-or-inflate rule as for child rows, using ViewHolder1 and the group layout.
        if (view == null) {
            viewHolder1 = new ViewHolder1();

            // Inflated with the context stored by getGroupView, not with the constructor's
            // activity.
            view = View.inflate(context, R.layout.comment_listview_layout, null);
            view.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) view.getTag();
        }

        viewHolder1.image_icon = (AvatarImageView) view.findViewById(R.id.iconimg);
        viewHolder1.nickname = (TextView) view.findViewById(R.id.nickname);
        viewHolder1.p = (ImageView) view.findViewById(R.id.p);
        viewHolder1.textView_content = (TextView) view.findViewById(R.id.comment_context);
        viewHolder1.photoView = (ImageView) view.findViewById(R.id.photo_view);

        viewHolder1.nickname.setText(commentbean.getComment().getCreater());
        viewHolder1.comment_back = (LinearLayout) view.findViewById(R.id.comment_back);

        // A null or empty icon falls back to the bundled default avatar.
        if (commentbean.getComment().getIcon() == null || commentbean.getComment().getIcon().equals("")) {
            // Clearing Glide's request for this view cancels a load started by an earlier bind of
            // the recycled row, so it cannot later overwrite the default avatar.
            Glide.with(viewHolder1.image_icon).clear(viewHolder1.image_icon);
            viewHolder1.image_icon.setImageResource(R.drawable.avatar_default);
        } else {
            Glide.with(context)
                    .load(commentbean.getComment().getIcon())
                    .into(viewHolder1.image_icon);
        }

        // p is shown only when the comment has replies, which marks the group as expandable.
        if ((commentbean.getCommentChildList().isEmpty())) {
            viewHolder1.p.setVisibility(View.GONE);
        } else {
            viewHolder1.p.setVisibility(View.VISIBLE);
        }

        // 如果为图片
        if (commentbean.getComment().getContent().startsWith("http://")) {
            viewHolder1.photoView.setVisibility(View.VISIBLE);
            viewHolder1.textView_content.setText("");

            // An image comment gets a plain white background behind the photo.
            viewHolder1.comment_back.setBackgroundColor(Color.parseColor("#FFFFFF"));
            Glide.with(viewHolder1.photoView)
                    .load(commentbean.getComment().getContent())
                    .into(viewHolder1.photoView);

        } else {
            viewHolder1.photoView.setVisibility(View.GONE);
            viewHolder1.textView_content.setText(commentbean.getComment().getContent());

            // A text comment gets the comment_back drawable as its background instead.
            viewHolder1.comment_back.setBackgroundResource(R.drawable.comment_back);
            // Spans are built with the stored parent context rather than the constructor's
            // activity.
            imageedit(this.context, commentbean.getComment().getContent(), viewHolder1.textView_content, "[顶]", R.drawable.biaoqingbao_01);

        }

        viewHolder1.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the tapped view itself and the image URL, so the receiver knows which view
                // was tapped.
                EventBus.getDefault().post(new EventBusPhotoView((ImageView) view, commentbean.getComment().getContent()));
            }
        });

        return view;

    }

    /**
     * Row holder for a top-level comment; p is the indicator that shows when the comment has
     * replies.
     */
    class ViewHolder1 {
        AvatarImageView image_icon;
        TextView nickname, textView_content;
        ImageView p, photoView;
        LinearLayout comment_back;
    }

    /**
     * Row holder for a reply. It has no reply indicator.
     */
    class ViewHolder {
        AvatarImageView image_icon;
        TextView nickname, textView_content;
        ImageView photoView;
        LinearLayout comment_back;
    }


    /**
     * Replaces every known bracketed emoticon token in text with an ImageSpan of the matching
     * scaled bitmap and sets the result on textView. The underlying characters stay in the text, so
     * copying it still yields the tokens. The keyword parameter only feeds the log line; iconRes is unused.
     */
    private void imageedit(final Context c, String text, final TextView textView, String keyword, final int iconRes) {
        // The builder starts from the same string the matchers scan, so each match's start and end
        // index equals a position in the builder.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Log.e("关键字", keyword + text);

        // Square brackets are escaped so each pattern matches its token literally. Pattern N is
        // paired with changedBitmapN below.
        Pattern pattern1 = Pattern.compile("\\[顶\\]");
        Pattern pattern2 = Pattern.compile("\\[撒花\\]");
        Pattern pattern3 = Pattern.compile("\\[爱你\\]");
        Pattern pattern4 = Pattern.compile("\\[天使\\]");
        Pattern pattern5 = Pattern.compile("\\[踩\\]");
        Pattern pattern6 = Pattern.compile("\\[呸\\]");
        Pattern pattern7 = Pattern.compile("\\[唉\\]");
        Pattern pattern8 = Pattern.compile("\\[呜呜呜\\]");
        Pattern pattern9 = Pattern.compile("\\[一分也是爱\\]");
        Pattern pattern10 = Pattern.compile("\\[谢谢金主\\]");
        Pattern pattern11 = Pattern.compile("\\[红包砸我\\]");
        Pattern pattern12 = Pattern.compile("\\[吃土\\]");
        Pattern pattern13 = Pattern.compile("\\[ps\\]");
        Pattern pattern14 = Pattern.compile("\\[程序员\\]");
        Pattern pattern15 = Pattern.compile("\\[记仇\\]");
        Pattern pattern16 = Pattern.compile("\\[666\\]");
        Pattern pattern17 = Pattern.compile("\\[对不起\\]");
        Pattern pattern18 = Pattern.compile("\\[吨吨吨\\]");
        Pattern pattern19 = Pattern.compile("\\[你来\\]");
        Pattern pattern20 = Pattern.compile("\\[身体被掏空\\]");
        Pattern pattern21 = Pattern.compile("\\[摔\\]");
        Pattern pattern22 = Pattern.compile("\\[迁就我\\]");
        Pattern pattern23 = Pattern.compile("\\[该吃药了\\]");
        Pattern pattern24 = Pattern.compile("\\[重组你语言\\]");

        // Every matcher scans the original text independently, and spans from different tokens
        // never overlap because each match starts and ends on a bracket.
        Matcher matcher1 = pattern1.matcher(text);
        Matcher matcher2 = pattern2.matcher(text);
        Matcher matcher3 = pattern3.matcher(text);
        Matcher matcher4 = pattern4.matcher(text);
        Matcher matcher5 = pattern5.matcher(text);
        Matcher matcher6 = pattern6.matcher(text);
        Matcher matcher7 = pattern7.matcher(text);
        Matcher matcher8 = pattern8.matcher(text);
        Matcher matcher9 = pattern9.matcher(text);
        Matcher matcher10 = pattern10.matcher(text);
        Matcher matcher11 = pattern11.matcher(text);
        Matcher matcher12 = pattern12.matcher(text);
        Matcher matcher13 = pattern13.matcher(text);
        Matcher matcher14 = pattern14.matcher(text);
        Matcher matcher15 = pattern15.matcher(text);
        Matcher matcher16 = pattern16.matcher(text);
        Matcher matcher17 = pattern17.matcher(text);
        Matcher matcher18 = pattern18.matcher(text);
        Matcher matcher19 = pattern19.matcher(text);
        Matcher matcher20 = pattern20.matcher(text);
        Matcher matcher21 = pattern21.matcher(text);
        Matcher matcher22 = pattern22.matcher(text);
        Matcher matcher23 = pattern23.matcher(text);
        Matcher matcher24 = pattern24.matcher(text);

        Log.e("顶顶", matcher1.find() + "");
        // find() above advances the matcher; start over so no match is skipped
        matcher1.reset();
        // Each occurrence gets its own ImageSpan, so text such as "[顶][顶]" shows the same bitmap
        // twice.
        while (matcher1.find()) {
            Log.e("顶顶", matcher1.group());
            ImageSpan span = new ImageSpan(c, changedBitmap1);
            // For "好[顶]" the match runs from 1 to 4, so the span covers all three token
            // characters. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from being absorbed
            // into the span.
            builder.setSpan(span, matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher2.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap2);
            builder.setSpan(span, matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher3.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap3);
            builder.setSpan(span, matcher3.start(), matcher3.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher4.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap4);
            builder.setSpan(span, matcher4.start(), matcher4.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher5.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap5);
            builder.setSpan(span, matcher5.start(), matcher5.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher6.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap6);
            builder.setSpan(span, matcher6.start(), matcher6.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher7.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap7);
            builder.setSpan(span, matcher7.start(), matcher7.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher8.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap8);
            builder.setSpan(span, matcher8.start(), matcher8.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher9.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap9);
            builder.setSpan(span, matcher9.start(), matcher9.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher10.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap10);
            builder.setSpan(span, matcher10.start(), matcher10.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher11.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap11);
            builder.setSpan(span, matcher11.start(), matcher11.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher12.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap12);
            builder.setSpan(span, matcher12.start(), matcher12.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher13.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap13);
            builder.setSpan(span, matcher13.start(), matcher13.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher14.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap14);
            builder.setSpan(span, matcher14.start(), matcher14.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher15.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap15);
            builder.setSpan(span, matcher15.start(), matcher15.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher16.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap16);
            builder.setSpan(span, matcher16.start(), matcher16.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher17.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap17);
            builder.setSpan(span, matcher17.start(), matcher17.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher18.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap18);
            builder.setSpan(span, matcher18.start(), matcher18.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher19.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap19);
            builder.setSpan(span, matcher19.start(), matcher19.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher20.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap20);
            builder.setSpan(span, matcher20.start(), matcher20.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher21.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap21);
            builder.setSpan(span, matcher21.start(), matcher21.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher22.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap22);
            builder.setSpan(span, matcher22.start(), matcher22.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher23.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap23);
            builder.setSpan(span, matcher23.start(), matcher23.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        while (matcher24.find()) {
            ImageSpan span = new ImageSpan(c, changedBitmap24);
            builder.setSpan(span, matcher24.start(), matcher24.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces whatever text the caller set with the spanned version. Text with no tokens is
        // shown unchanged.
        textView.setText(builder);
    }
}
