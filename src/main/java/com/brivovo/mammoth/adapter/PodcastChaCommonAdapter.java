/*
 * Binds one comment record per row through BaseQuickAdapter.convert. The time line is a spanned
 * string whose tail is a clickable "回复" link, the avatar loads through Glide, and the like button
 * reflects likesFlag. Every tap is only forwarded to the single listener set by
 * setOnMyItemClickListener; with none set, taps do nothing. setChildComments fills the reply block
 * from subComment, capped by replyNum and by its two slots.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.model.mybeans.CommentsNew;

import java.util.List;

/**
 * Comment rows (item_comment_newsdetail) of the podcast screens: name, text, time with a "回复"
 * link, like count and up to two inline replies. Taps are handed to the onMyItemClickListener.
 */
public class PodcastChaCommonAdapter extends BaseQuickAdapter<CommentsNew.ResultBean.RecordsBean, BaseViewHolder> {

    public interface onMyItemClickListener {
        /** The row or its reply block was tapped. */
        void onItemCommonClick(CommentsNew.ResultBean.RecordsBean bean);

        /** The like button was tapped; hasPraised is the state before the tap. */
        void onItemPraisecontainer(CommentsNew.ResultBean.RecordsBean bean, boolean hasPraised, int layoutPosition);

        /** The "回复" link was tapped; the comment is the view's tag under R.id.statustext. */
        void onClickableSpanClick(View v);
    }

    /**
     * Stays null until setOnMyItemClickListener is called, which is why every handler checks it.
     */
    private onMyItemClickListener listener;
    /**
     * One formatter serves every row, for both the relative time and the like count.
     */
    private FormatUtils formatUtils = new FormatUtils();

    public PodcastChaCommonAdapter(Context context, int layoutResId, List<CommentsNew.ResultBean.RecordsBean> data) {
        super(layoutResId, data);
        // mContext belongs to the base adapter and is set here because convert's resource and
        // Glide calls read it.
        this.mContext = context;
    }

    public void setOnMyItemClickListener(onMyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentsNew.ResultBean.RecordsBean item) {
        TextView nametext = helper.getView(R.id.nametext);
        TextView contenttext = helper.getView(R.id.contenttext);
        TextView timetext = helper.getView(R.id.statustext);
        ImageView logoimg = helper.getView(R.id.user_logo);
        View praisecontainer = helper.getView(R.id.praisecontainer);
        final ImageView praiseimg = helper.getView(R.id.praiseimg);
        TextView praisetext = helper.getView(R.id.praisetext);

        nametext.setText(item.getNickName());
        contenttext.setText(item.getComment());

        String timestr = formatUtils.timeStrToHumanity(item.getCreateTime());
        // A null time still produces the separator and the link, so the reply link is always
        // present.
        if (timestr == null) timestr = "";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(timestr + " " + "\u00B7" + " " + "回复");
        // The spans start just after the time text; for a 3-character time they cover index 3 to
        // the end, the " · 回复" part, while the time keeps the view's own style.
        int start = timestr.length();
        int end = builder.length();
        // 13sp is converted to pixels for the current display.
        builder.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                mContext.getResources().getDisplayMetrics())), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The link draws without an underline, and a tap hands the TextView itself to the
        // listener, which reads the comment from the tag set below.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (listener != null) listener.onClickableSpanClick(widget);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_normal)),
                start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        timetext.setMovementMethod(LinkMovementMethod.getInstance());
        // Rebinding a recycled row overwrites this tag, so the tag always matches the comment on
        // screen.
        timetext.setTag(R.id.statustext, item);
        timetext.setText(builder);

        if (!TextUtils.isEmpty(item.getIcon()))
            Glide.with(mContext).load(item.getIcon()).into(logoimg);
        else {
            // Clearing the Glide request stops a recycled row from later receiving an older avatar
            // on top of the default one.
            Glide.with(mContext).clear(logoimg);
            logoimg.setImageResource(R.drawable.avatar_default);
        }

        // The image and the count share the selected state, so both switch look together.
        praiseimg.setSelected(item.isLikesFlag());
        praisetext.setSelected(item.isLikesFlag());
        praisetext.setText(formatUtils.numToHumaniy(item.getLikesNum()));
        praisecontainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like state and layout position are read when the tap happens, so the state
                // is the one before the tap and the position is current even if rows have moved.
                if (listener != null)
                    listener.onItemPraisecontainer(item, praiseimg.isSelected(), helper.getLayoutPosition());
            }
        });

        View.OnClickListener common = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemCommonClick(item);
            }
        };
        // The whole row and the reply block share one listener object, so both report the same
        // item.
        helper.itemView.setOnClickListener(common);
        setChildComments(helper, item, common);
    }

    /** Shows up to two replies inline and a "more" line when there are more than two. */
    private void setChildComments(BaseViewHolder helper, CommentsNew.ResultBean.RecordsBean item, View.OnClickListener common) {
        View commentlayout = helper.getView(R.id.commentlayout);
        View usercommentlayout1 = helper.getView(R.id.usercommentlayout1);
        View usercommentlayout2 = helper.getView(R.id.usercommentlayout2);
        TextView moretext = helper.getView(R.id.moretext);
        commentlayout.setOnClickListener(common);
        List<CommentsNew.ResultBean.RecordsBean.SubCommentBean> subs = item.getSubComment();
        // The number shown is the smallest of replyNum, 2 and the list size. For example, replyNum
        // 5 with 3 replies gives 2, replyNum 1 with 3 replies gives 1, and a null list gives 0.
        int shown = subs == null ? 0 : Math.min(Math.min(item.getReplyNum(), 2), subs.size());
        if (shown == 0) {
            // With no replies the whole block is hidden and nothing else in it is set.
            commentlayout.setVisibility(View.GONE);
            return;
        }
        commentlayout.setVisibility(View.VISIBLE);
        // The first slot is always filled whenever the block is visible.
        usercommentlayout1.setVisibility(View.VISIBLE);
        ((TextView) helper.getView(R.id.nametext1)).setText(subs.get(0).getNickname());
        ((TextView) helper.getView(R.id.contenttext1)).setText(subs.get(0).getComment());
        if (shown == 2) {
            usercommentlayout2.setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.nametext2)).setText(subs.get(1).getNickname());
            ((TextView) helper.getView(R.id.contenttext2)).setText(subs.get(1).getComment());
        } else {
            // The second slot is hidden explicitly because a recycled row may have shown one
            // before.
            usercommentlayout2.setVisibility(View.GONE);
        }
        // The "more" line depends only on replyNum; replyNum 5 shows it even if just two replies
        // were sent.
        if (item.getReplyNum() > 2) {
            moretext.setVisibility(View.VISIBLE);
            // viewallcomments is a format string that takes the reply count.
            moretext.setText(String.format(mContext.getResources().getString(R.string.viewallcomments), item.getReplyNum()));
        } else {
            moretext.setVisibility(View.GONE);
        }
    }
}
