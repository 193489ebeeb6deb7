/*
 * Shows a paged, refreshable list of comments for the news item held by the hosting player
 * activity. getComments asks CommentGetList for page curPage and, on success, clears the adapter
 * when that page is 1, appends the records and advances curPage. Pull-to-refresh resets curPage to
 * 1, and stopping a scroll at the last row asks for the next page. Each row can toggle a like
 * through DzAction, open PopCommentActivity for its replies (the result is merged back with
 * updateItem) or, through a "回复" span, point the host's shared input box at that comment.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.business.CommentGetList;
import com.brivovo.mammoth.business.DzAction;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.model.EventbusLivebean;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.pysh.KeyBoardUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LivePlayInteractionFrag extends Fragment implements View.OnClickListener, View.OnTouchListener {
    private NewsItem newsItem;
    View commentBackView;
    ListView listView;
    Context context;
    CommentsAdapter commentsAdapter;
    private SwipeRefreshLayout swipeLayout;
    private EditText editText;
    FormatUtils formatUtils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params declared on the XML root are not applied.
        View rootview = inflater.inflate(R.layout.interaction_layout, null);
        // The reply input box is owned by the host activity; this fragment only sets its tag, text
        // and hint when a reply span is tapped.
        if (getActivity() instanceof LivePlayActivity) {
            editText = ((LivePlayActivity) getActivity()).editText;
        } else {
            editText = ((LivePlayJpushActivity) getActivity()).editText;
        }
        formatUtils = new FormatUtils();

        // Any touch on the root hides the soft keyboard (see onTouch).
        rootview.setOnTouchListener(this);
        // Registered here and unregistered in onDestroy; as sticky subscribers, upView and
        // updateSc get the last posted EventbusLivebean at once, and both bodies are empty.
        EventBus.getDefault().register(this);
        // newsItem drives the comment request, the like call and the extra passed to
        // PopCommentActivity, so it must be set before getComments runs below.
        newsItem = ((FloatingPlayerControlActivity) getActivity()).newsItem;
        swipeLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.swiperefreshlayout);
        commentBackView = rootview.findViewById(R.id.comment_backview);
        context = getContext();
        listView = (ListView) rootview.findViewById(R.id.listview);
        commentsAdapter = new CommentsAdapter();
        listView.setAdapter(commentsAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows loaded, stopping with row 19 visible gives 19 == 20 - 1,
                // so the page in curPage is requested.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 判断滚动到底部
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                        // curPage already points at the next page after a successful load
                        getComments();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh items
                LivePlayInteractionFrag.this.curPage = 1;
                getComments();
            }
        });
        // First load of page 1 when the view is created.
        getComments();
        return rootview;
    }

    /**
     * One-based number of the next page to request; only a successful, current response advances
     * it.
     */
    public int curPage = 1;

    /**
     * Incremented on every request; a callback whose captured seq no longer matches is from a
     * superseded request.
     */
    private int requestSeq = 0;

    public void getComments() {
        // Only the most recent request's result is applied. A response from an earlier, superseded
        // request is dropped, so a page is not appended twice or after a refresh.
        final int seq = ++requestSeq;
        new CommentGetList().getComment(getActivity(), newsItem, String.valueOf(curPage))
                .setOnCommentListGetListener(new CommentGetList.OnCommentListGetListener() {
                    @Override
                    public void onSuccess(CommentsNew.ResultBean result) {
                        // Example: a scroll load takes seq 3, then a refresh takes seq 4; if the
                        // seq 3 reply arrives last it returns here and leaves the list alone.
                        if (seq != requestSeq) {
                            return;
                        }
                        // Any exception below only stops the spinner; curPage is then not
                        // advanced, so the same page is asked for next time.
                        try {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                            int total = result.getTotal();
                            // getActivity() is null once the fragment is detached, and a finishing
                            // activity is skipped, so the badge is only touched on a live host.
                            LivePlayActivity livePlayActivity = (LivePlayActivity) getActivity();
                            if (livePlayActivity != null && !livePlayActivity.isFinishing()) {
                                // Badge rule: a total of 1500 shows "999+", 42 shows "42", and 0
                                // or less hides the badge.
                                if (total > 999) {
                                    livePlayActivity.commentnumtext.setVisibility(View.VISIBLE);
                                    livePlayActivity.commentnumtext.setText("999+");
                                } else if (total > 0) {
                                    livePlayActivity.commentnumtext.setVisibility(View.VISIBLE);
                                    livePlayActivity.commentnumtext.setText(Integer.toString(total)
                                    );
                                } else {
                                    livePlayActivity.commentnumtext.setVisibility(View.INVISIBLE);
                                }
                            }
                            List<CommentsNew.ResultBean.RecordsBean> records = result.getRecords();
                            // Page 1 means the first load or a refresh, so old rows go before the
                            // new records are added.
                            if (curPage == 1) {
                                commentsAdapter.clear();
                            }
                            commentsAdapter.addAll(records);
                            commentsAdapter.notifyDataSetChanged();
                            // Advanced after each successful, current response, even when records
                            // is empty.
                            curPage++;
                        } catch (Exception e) {
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFail(Call call, Throwable e) {
                        // A failure leaves the list and curPage unchanged and only stops the
                        // refresh spinner.
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailInResponse(Call call, String msg) {
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });

    }

    /**
     * Empty sticky handler, kept registered alongside updateSc for the same event type.
     */
    @Subscribe(sticky = true)
    public void upView(EventbusLivebean livebean) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds its own list of records; clear and addAll do not notify, so callers must call
     * notifyDataSetChanged themselves, as getComments does.
     */
    public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
        List<CommentsNew.ResultBean.RecordsBean> list = new ArrayList<>();

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows before them change.
            return position;
        }

        /**
         * Field initializers run when the adapter is built in onCreateView, while the fragment is
         * attached, so the inflater and resources are available.
         */
        LayoutInflater inflater = getLayoutInflater();

        @Override

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: a recycled row reuses the holder kept in its default tag, so view
            // lookups happen once per row view.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_newsdetail, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final CommentsNew.ResultBean.RecordsBean item = (CommentsNew.ResultBean.RecordsBean) getItem(position);

            // The row's position, stored under this key, lets updateItem find the on-screen row
            // for a list index.
            holder.itemView.setTag(R.layout.item_comment_newsdetail, position);

            holder.nametext.setText(item.getNickName());
            holder.contenttext.setText(item.getComment());
            String timeString = formatUtils.timeStrToHumanity(item.getCreateTime());
            // One builder is shared by all rows and rebuilt for each row here.
            spannableStringBuilder.clear();
            spannableStringBuilder.append(timeString + " · " + "回复");
            // The three spans cover the " · 回复" suffix, three plus two characters; for a
            // four-character time string the text has 9 characters and the spans cover indices 4
            // to 9.
            spannableStringBuilder.setSpan(floatspan, timeString.length(), timeString.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan, timeString.length(), timeString.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // A LinkMovementMethod is needed for the ClickableSpan to receive taps.
            holder.timetext.setMovementMethod(LinkMovementMethod.getInstance());
            spannableStringBuilder.setSpan(text_normalspan, timeString.length(), timeString.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // clickableSpan reads the comment back from this tag on the tapped TextView.
            holder.timetext.setTag(R.id.statustext, item);
            holder.timetext.setText(spannableStringBuilder);
            // On a recycled row, clearing Glide first stops an earlier avatar load from replacing
            // the default image.
            if (!TextUtils.isEmpty(item.getIcon()))
                Glide.with(getActivity()).load(item.getIcon()).into(holder.logoimg);
            else {
                Glide.with(getActivity()).clear(holder.logoimg);
                holder.logoimg.setImageResource(R.drawable.avatar_default);
            }

            // The position is read back in onClick; the holder sits in the same view's default
            // tag, set in the ViewHolder constructor.
            holder.praisecontainer.setTag(R.id.praisecontainer, position);

            holder.praiseimg.setSelected(item.isLikesFlag());
            holder.praisenumtext.setSelected(item.isLikesFlag());
            holder.praisenumtext.setText(formatUtils.numToHumaniy(item.getLikesNum()));

            holder.commentlayout.setTag(R.id.commentlayout, position);

            // Sizes are reset only when the current size differs from the app's normal size, and
            // the two reply lines get the same size as the main text.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(holder.contenttext.getTextSize())) {
                holder.contenttext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                holder.contenttext1.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                holder.contenttext2.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            }

            setChildComments(holder, item);
            return convertView;
        }

        /**
         * Chooses the reply preview by replyNum: 1 shows one line, 2 shows two, and any other
         * value shows two lines plus moretext; e.g. replyNum 5 shows the first two replies and
         * formats viewallcomments with 5. An empty subComment list hides the block, and any
         * exception (such as fewer entries than the branch reads) is swallowed, leaving the views
         * as they were.
         */
        private void setChildComments(ViewHolder holder, CommentsNew.ResultBean.RecordsBean item) {
            try {
                List<CommentsNew.ResultBean.RecordsBean.SubCommentBean> subComment = item.getSubComment();
                if (item.getSubComment().size() == 0) {
                    holder.commentlayout.setVisibility(View.GONE);
                } else {
                    if (item.getReplyNum() == 1) {
                        holder.commentlayout.setVisibility(View.VISIBLE);
                        holder.usercommentlayout1.setVisibility(View.VISIBLE);
                        holder.usercommentlayout2.setVisibility(View.GONE);
                        holder.moretext.setVisibility(View.GONE);
                        CommentsNew.ResultBean.RecordsBean.SubCommentBean m = subComment.get(0);
                        holder.nametext1.setText(m.getNickname());
                        holder.contenttext1.setText(m.getComment());
                    } else if (item.getReplyNum() == 2) {
                        holder.commentlayout.setVisibility(View.VISIBLE);
                        holder.usercommentlayout1.setVisibility(View.VISIBLE);
                        holder.usercommentlayout2.setVisibility(View.VISIBLE);
                        holder.moretext.setVisibility(View.GONE);

                        CommentsNew.ResultBean.RecordsBean.SubCommentBean m1 = subComment.get(0);
                        CommentsNew.ResultBean.RecordsBean.SubCommentBean m2 = subComment.get(1);
                        holder.nametext1.setText(m1.getNickname());
                        holder.contenttext1.setText(m1.getComment());
                        holder.nametext2.setText(m2.getNickname());
                        holder.contenttext2.setText(m2.getComment());
                    } else {
                        holder.commentlayout.setVisibility(View.VISIBLE);
                        holder.usercommentlayout1.setVisibility(View.VISIBLE);
                        holder.usercommentlayout2.setVisibility(View.VISIBLE);


                        CommentsNew.ResultBean.RecordsBean.SubCommentBean m1 = subComment.get(0);
                        CommentsNew.ResultBean.RecordsBean.SubCommentBean m2 = subComment.get(1);
                        holder.nametext1.setText(m1.getNickname());
                        holder.contenttext1.setText(m1.getComment());
                        holder.nametext2.setText(m2.getNickname());
                        holder.contenttext2.setText(m2.getComment());
                        holder.moretext.setVisibility(View.VISIBLE);
                        holder.moretext.setText(String.format(viewallcomments, item.getReplyNum()));
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Format string taking the total reply count.
         */
        String viewallcomments = getResources().getString(R.string.viewallcomments);
        ForegroundColorSpan text_normalspan = new ForegroundColorSpan(getResources().getColor(R.color.text_normal));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        /**
         * 13sp converted to pixels with the current display metrics.
         */
        AbsoluteSizeSpan floatspan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {   //处理事件
                // The tapped TextView carries its comment under R.id.statustext (set in getView).
                CommentsNew.ResultBean.RecordsBean item = (CommentsNew.ResultBean.RecordsBean) widget.getTag(R.id.statustext);
                // The comment is left on the input's tag, with the text cleared and the hint
                // naming its author, before the keyboard is shown.
                editText.setTag(item);
                editText.setText(null);
                editText.setHint("回复  " + item.getNickName());
                KeyBoardUtils.showKeyBoard(editText);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 重写此方法可以修改文本图片颜色和下划线颜色
                super.updateDrawState(ds);
                // The reply link is drawn without an underline.
                ds.setUnderlineText(false);
            }
        };

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.commentlayout) {
                // Opens the reply screen for this comment; request code 106 is matched in
                // onActivityResult.
                int position = (int) v.getTag(R.id.commentlayout);
                CommentsNew.ResultBean.RecordsBean item = list.get(position);
                startActivityForResult(new Intent(getActivity(), PopCommentActivity.class).putExtra("EXTRA_TYPE", 0).putExtra("EXTRA", item).putExtra("EXTRA_1", LivePlayInteractionFrag.this.newsItem), 106);
                getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
            } else if (v.getId() == R.id.praisecontainer) {
                int position = (int) v.getTag(R.id.praisecontainer);
                // The holder comes from the default tag, the position from the
                // R.id.praisecontainer tag.
                final ViewHolder holder = (ViewHolder) v.getTag();
                // The state before the request, used to flip the icon and count on success; e.g.
                // liked with 12 likes becomes unliked with 11.
                final boolean hasPraised = holder.praiseimg.isSelected();
                final CommentsNew.ResultBean.RecordsBean item = list.get(position);
                // The current selected state goes to DzAction with the comment id, the news id and
                // "PL".
                new DzAction().dzWithParentId(getActivity(), item.getCommentId(), newsItem.getId(), holder.praiseimg.isSelected(), "PL")
                        .setOnDzChangeListener(new DzAction.onDzChangeListener() {
                            @Override
                            public void onSuccess() {
                                holder.praiseimg.setSelected(!hasPraised);
                                holder.praisenumtext.setSelected(!hasPraised);
                                item.setLikesFlag(!hasPraised);
                                if (hasPraised) {
                                    item.setLikesNum(item.getLikesNum() - 1);
                                    holder.praisenumtext.setText(formatUtils.numToHumaniy(item.getLikesNum()));
                                } else {
                                    item.setLikesNum(item.getLikesNum() + 1);
                                    holder.praisenumtext.setText(formatUtils.numToHumaniy(item.getLikesNum()));
                                }
                            }

                            // On failure the icon, count and record stay as they were.
                            @Override
                            public void onFail(okhttp3.Call call, Exception e, int id) {

                            }

                        });
            }
        }

        /**
         * Merges likes and replies from the reply screen into the matching record; matching uses
         * list.indexOf and so depends on RecordsBean's equals, and no match changes nothing.
         */
        public void updateItem(CommentsNew.ResultBean.RecordsBean newItem) {
            int index = list.indexOf(newItem);
            if (index >= 0) {
                list.get(index).setLikesNum(newItem.getLikesNum());
                list.get(index).setLikesFlag(newItem.isLikesFlag());
                list.get(index).setReplyNum(newItem.getReplyNum());
                list.get(index).setSubComment(newItem.getSubComment());

                // Only rows now on screen are redrawn; rows off screen show the updated record
                // when getView runs again.
                int childCount = listView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = listView.getChildAt(i);
                    Object tag = child.getTag(R.layout.item_comment_newsdetail);
                    // The tag is the position set in getView, compared with the list index.
                    if (tag != null && ((int) tag) == index) {
                        ViewHolder holder = (ViewHolder) child.getTag();
                        holder.praisenumtext.setText(formatUtils.numToHumaniy(newItem.getLikesNum()));
                        holder.praiseimg.setSelected(newItem.isLikesFlag());
                        setChildComments(holder, newItem);
                    }
                }
            }
        }

        /**
         * Does not notify the ListView.
         */
        public void clear() {
            list.clear();
        }

        /**
         * Appends in server order and does not notify the ListView.
         */
        public void addAll(List<CommentsNew.ResultBean.RecordsBean> records) {
            list.addAll(records);
        }

        /**
         * Looks up each row's views once and sets the adapter as click listener on the row, the
         * like container and the reply block.
         */
        class ViewHolder {
            AvatarImageView logoimg;

            View itemView;
            View praisecontainer;
            ImageView praiseimg;
            TextView nametext;
            TextView contenttext;
            TextView timetext;
            TextView praisenumtext;
            private View commentlayout;
            TextView nametext1, nametext2, contenttext1, contenttext2;
            private View usercommentlayout1, usercommentlayout2;
            private final TextView moretext;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                this.itemView.setOnClickListener(CommentsAdapter.this);
                logoimg = (AvatarImageView) itemView.findViewById(R.id.user_logo);

                praisecontainer = itemView.findViewById(R.id.praisecontainer);
                praisecontainer.setOnClickListener(CommentsAdapter.this);
                // Default tag, used by onClick to reach this holder; getView adds the position
                // under a separate key.
                praisecontainer.setTag(this);
                praiseimg = (ImageView) itemView.findViewById(R.id.praiseimg);
                praisenumtext = (TextView) itemView.findViewById(R.id.praisetext);

                nametext = (TextView) itemView.findViewById(R.id.nametext);
                contenttext = (TextView) itemView.findViewById(R.id.contenttext);
                timetext = (TextView) itemView.findViewById(R.id.statustext);

                nametext1 = (TextView) itemView.findViewById(R.id.nametext1);
                nametext2 = (TextView) itemView.findViewById(R.id.nametext2);
                contenttext1 = (TextView) itemView.findViewById(R.id.contenttext1);
                contenttext2 = (TextView) itemView.findViewById(R.id.contenttext2);
                commentlayout = itemView.findViewById(R.id.commentlayout);
                commentlayout.setOnClickListener(CommentsAdapter.this);
                usercommentlayout1 = itemView.findViewById(R.id.usercommentlayout1);
                usercommentlayout2 = itemView.findViewById(R.id.usercommentlayout2);
                moretext = (TextView) itemView.findViewById(R.id.moretext);
            }
        }
    }

    /**
     * Inserts s at the input's selection start, leaving the text after it in place.
     */
    private void addChar(EditText myEditText, String s) {
        int index = myEditText.getSelectionStart();
        Editable editable = myEditText.getText();
        editable.insert(index, s);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * Counts the keyboard as shown whenever the visible frame's bottom differs from the decor
     * view's height; e.g. 1920 against 1100 gives true.
     */
    private boolean isSoftShowing() {
        //获取当屏幕内容的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight - rect.bottom != 0;
    }

    private void goLogin() {
        // Delegates to AppHelper.jumpLogin with the host activity.
        AppHelper.jumpLogin(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the reply screen (code 106) is used; its "EXTRA" record carries
        // the new counts and replies.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            CommentsNew.ResultBean.RecordsBean comment = (CommentsNew.ResultBean.RecordsBean) data.getSerializableExtra("EXTRA");

            commentsAdapter.updateItem(comment);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returning false leaves the touch unconsumed, so it still reaches other handlers.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        return false;
    }

    /**
     * Empty sticky handler for the same event type as upView.
     */
    @Subscribe(sticky = true)
    public void updateSc(EventbusLivebean livebean) {
    }
}
