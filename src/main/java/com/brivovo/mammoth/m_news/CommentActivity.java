/*
 * Shows the paged comment list for one news item passed in the launching Intent. It also lets the
 * user post a comment, reply to a comment, like a comment and open a comment's reply thread.
 * onCreate wires up the input box, the keyboard listener and the list, then calls getComments to
 * load page 1. Later pages load when the list stops scrolling with the footer in view. curPage and
 * loadingComments are shared by the scroll listener, getComments and comment(); comment() resets
 * curPage to 1 to reload after a post. The inner adapter binds each record, keeps row positions
 * and records in view tags for its click handlers, and merges records returned by the thread
 * screen.
 */
package com.brivovo.mammoth.m_news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeFinishActivity;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.utils.NetUtils;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.FooterLoadViewPull;
import com.brivovo.mammoth.widgets.SwipeFinishLayout;
import com.brivovo.mammoth.widgets.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Screen that hosts the comment list and the reply box; it takes its news item from the "EXTRA"
 * Intent key, which jumpComment fills.
 */
public class CommentActivity extends SwipeFinishActivity implements View.OnClickListener {
    private ListView listView;
    /**
     * The article whose comments are shown. It is read once in onCreate and never reassigned, so
     * getComments, comment() and the like request all see the same item.
     */
    NewsItem newsItem;
    private CommentsAdapter commentsAdap;
    private FooterLoadViewPull footerLoadView;
    /**
     * Holds the next page to request, not the last page received: onResponse increments it after
     * every parsed response, and it is set back to 1 to reload from the top.
     */
    int curPage = 1;//当前页
    FormatUtils formatUtils;
    private EditText editText;
    KeyBoardUtils keyBoardUtils;
    private View sendLayout;
    private TextView sendtext;

    /**
     * Builds the Intent under the same "EXTRA" key that onCreate reads back, so the two must stay
     * in step.
     */
    public static void jumpComment(Context context, NewsItem newsItem) {
        context.startActivity(new Intent(context, CommentActivity.class).putExtra("EXTRA", newsItem));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercomments);
        formatUtils = new FormatUtils();
        // Nothing here checks for null; every later use of newsItem assumes the caller passed one.
        newsItem = (NewsItem) getIntent().getSerializableExtra("EXTRA");
        // The top margin is set to the status bar height so the swipe layout starts below the
        // status bar.
        swipefinishlayout = (SwipeFinishLayout) findViewById(R.id.swipefinishlayout);
        ((ViewGroup.MarginLayoutParams) swipefinishlayout.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this);
        editText = (EditText) findViewById(R.id.edittext);
        sendLayout = findViewById(R.id.sendtextlayout);
        sendtext = (TextView) findViewById(R.id.sendtext);
        sendtext.setOnClickListener(this);

        // The listener switches the box between a compact state (pen icon, no send button) and an
        // editing state (send button shown), based on keyboard visibility.
        keyBoardUtils = new KeyBoardUtils(this, new KeyBoardUtils.OnKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Focus is forced first so that typing goes into the comment box, even when the
                // keyboard was opened by something else.
                if (!editText.hasFocus()) editText.requestFocus();
                editText.setCursorVisible(true);
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                sendLayout.setVisibility(View.VISIBLE);
                // The text is cleared on each show, so a draft left from an earlier edit is not
                // carried into a new comment or reply.
                editText.setText(null);
            }

            @Override
            public void keyBoardHide(int height) {
                editText.setCursorVisible(false);
                // The pen icon depends on the text as it is just before the setText(null) below
                // clears it.
                if (TextUtils.isEmpty(editText.getText()))
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pen_comment_gray_45, 0, 0, 0);
                else
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                sendLayout.setVisibility(View.GONE);
                // Clearing the tag drops the reply target that the clickable span stored, so the
                // next comment goes to the article and not to the comment last replied to.
                editText.setTag(null);
                editText.setText(null);
                editText.setHint("回复");
            }
        });

        setSlideFinishFlags(536870912);
        TitleLayout titlebar = (TitleLayout) findViewById(R.id.titlebar);
        listView = (ListView) findViewById(R.id.listview);
        footerLoadView = new FooterLoadViewPull(this);
        commentsAdap = new CommentsAdapter();
        listView.setAdapter(commentsAdap);
        // The footer adds one to getCount, so the last visible position equals getCount() - 1
        // exactly when the footer row is on screen.
        listView.addFooterView(footerLoadView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // State 0 is the idle scroll state. A page is requested only when scrolling has
                // stopped, the footer is visible, the footer does not report that there is no more
                // data, and no request is already in flight.
                if (scrollState == 0
                        && listView.getLastVisiblePosition() == listView.getCount() - 1
                        && !footerLoadView.hasNoData() && !loadingComments) {
                    footerLoadView.setLoading();
                    getComments();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        // curPage is reset before the first load, so page 1 both fetches the first records and
        // clears the adapter in onResponse.
        curPage = 1;
        getComments();
    }


    /**
     * Set at the start of each request and cleared in both callbacks; the scroll listener checks
     * it so that a second page request cannot start while one is pending.
     */
    private boolean loadingComments;

    private void getComments() {
        loadingComments = true;
        // The QFID is used when it is non-empty; otherwise the plain id is used.
        NetUtils.getArtileComments(TextUtils.isEmpty(newsItem.getQFID()) ? newsItem.getId() : newsItem.getQFID(), curPage, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error curPage is left unchanged, so the next scroll to the footer asks for
                // the same page again.
                loadingComments = false;
                LogUtils.e("怎么样", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                loadingComments = false;
                try {
                    LogUtils.e("怎么样", response);
                    CommentsNew commentsNew = GSON.toObject(response, CommentsNew.class);
                    // A response that does not parse, or that has no result, leaves the list and
                    // footer as they were; loadingComments has already been cleared above.
                    if (commentsNew == null || commentsNew.getResult() == null) return;
                    int totle = commentsNew.getResult().getTotal();
                    List<CommentsNew.ResultBean.RecordsBean> tempList = commentsNew.getResult().getRecords();
                    // The footer state is chosen from the totals. With total 0 it shows the empty
                    // state. With pages 3 and curPage 3 it shows that everything is loaded. With
                    // pages 3 and curPage 1 it stays ready for the next pull.
                    if (totle <= 0) {
                        footerLoadView.setEmptyBackGround();
                    } else if (commentsNew.getResult().getPages() <= curPage) {
                        footerLoadView.setLoadAllComplete();
                    } else footerLoadView.goneForNextPull();
                    // Only page 1 replaces the list, so a reload after posting drops the earlier
                    // pages instead of appending duplicates.
                    if (curPage == 1) commentsAdap.clear();//如果是第一页还要清除数据
                    commentsAdap.addAll(tempList);
                    commentsAdap.notifyDataSetChanged();
                    // The increment runs after every parsed response, even an empty one, so
                    // curPage always points one past the last page received.
                    curPage++;
                } catch (Exception e) {
                    LogUtils.i("fdsasfeaw", e.toString());
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Sending needs a logged-in user; otherwise the login screen opens and the typed text
        // stays in the box.
        if (view.getId() == R.id.sendtext) {
            if (AppHelper.isLogined()) comment();
            else AppHelper.jumpLogin(CommentActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 106 is the request code that the adapter passes when it opens PopCommentActivity. The
        // result carries the updated record under "EXTRA", and updateItem merges it into the list.
        if (requestCode == 106 && resultCode == RESULT_OK) {
            commentsAdap.updateItem((CommentsNew.ResultBean.RecordsBean) data.getSerializableExtra("EXTRA"));
        }
    }

    /**
     * The comment request is built from the news item and the edit box. The listener reloads the
     * list from page 1 on success, so the new comment appears in its server order.
     */
    private void comment() {
        new CommentAction().commentDetail(this, newsItem, editText).setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(CommentActivity.this, getResources().getString(R.string.commitok), Toast.LENGTH_SHORT).show();
                curPage = 1;
                getComments();
                // The text is cleared after the reload has started, so a second tap on send does
                // not post the same text again.
                editText.setText("");
            }

            @Override
            public void onFail(Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Binds RecordsBean rows and handles clicks on the reply area and the like button. Each
     * handler finds its row through position tags that getView writes, so the tags must be set on
     * every bind, including for recycled views.
     */
    public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Backing list in display order. getView, the click handlers and updateItem all index it
         * by the positions stored in view tags.
         */
        List<CommentsNew.ResultBean.RecordsBean> list = new ArrayList<CommentsNew.ResultBean.RecordsBean>();
        LayoutInflater inflater;
        /**
         * A format string that takes the total reply count; the "more" line uses it when a comment
         * has more than two replies.
         */
        String viewallcomments;

        public CommentsAdapter() {
            super();
            inflater = getLayoutInflater();;
            viewallcomments =getResources().getString(R.string.viewallcomments);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * These spans and the builder are single instances shared by every row. The builder is
         * cleared and refilled in each getView call.
         */
        ForegroundColorSpan text_normalspan =
                new ForegroundColorSpan(getResources().getColor(R.color.text_normal));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        /**
         * One span serves every row: onClick reads the record from the keyed tag on the clicked
         * TextView, not from a captured variable.
         */
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                CommentsNew.ResultBean.RecordsBean comments = (CommentsNew.ResultBean.RecordsBean) view.getTag(R.id.statustext);
                // Storing the record as the edit box tag marks the next comment as a reply to it;
                // keyBoardHide clears the tag again.
                editText.setTag(comments);
                editText.setText(null);
                editText.setHint("回复  " + comments.getNickName());
                KeyBoardUtils.showKeyBoard(editText);
            }
        };

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_comment_newsdetail, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // A record is read only for indexes below getCount, so the footer row never reaches
            // this adapter.
            CommentsNew.ResultBean.RecordsBean comments = list.get(i);
            //设置位置参数
            viewHolder.itemView.setTag(R.layout.item_comment_newsdetail, i);//方便后续查找

            viewHolder.nametext.setText(comments.getNickName());
            viewHolder.contenttext.setText(comments.getComment());

            String timestr = formatUtils.timeStrToHumanity(comments.getCreateTime());
            // The appended text is timestr plus " · " plus a two-character reply word, which is
            // five characters in all. With a timestr of length 6, the spans cover indexes 6 to 11,
            // so only the separator and the reply word are sized, coloured and clickable.
            spannableStringBuilder.clear();
            spannableStringBuilder.append(timestr + " " + "\u00B7" + " " + "回复");
            spannableStringBuilder.setSpan(sizeSpan, timestr.length(), timestr.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan, timestr.length(), timestr.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod is needed for the ClickableSpan to receive touches on this
            // TextView.
            viewHolder.timetext.setMovementMethod(LinkMovementMethod.getInstance());
            spannableStringBuilder.setSpan(text_normalspan, timestr.length(), timestr.length() + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The record is tagged on the time view so that the shared clickable span can tell
            // which comment is being replied to.
            viewHolder.timetext.setTag(R.id.statustext, comments);
            viewHolder.timetext.setText(spannableStringBuilder);
            if (!TextUtils.isEmpty(comments.getIcon()))
                Glide.with(CommentActivity.this).load(comments.getIcon()).into(viewHolder.logoimg);
            else {
                // Clearing any pending Glide load stops an image requested for an earlier row from
                // landing on this recycled view.
                Glide.with(CommentActivity.this).clear(viewHolder.logoimg);
                viewHolder.logoimg.setImageResource(R.drawable.avatar_default);
            }
            // Keyed position tags let onClick map a like or reply-area click back to its list
            // index. The praise container's plain tag already holds the ViewHolder.
            viewHolder.praisecontainer.setTag(R.id.praisecontainer, i);
            viewHolder.praiseimg.setSelected(comments.isLikesFlag());
            viewHolder.praisenumtext.setSelected(comments.isLikesFlag());
            viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(comments.getLikesNum()));
            viewHolder.commentlayout.setTag(R.id.commentlayout, i);
            // The three text views are resized only when the content size differs from the
            // app-wide setting. All three are updated together, so checking one of them is enough.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(viewHolder.contenttext.getTextSize())) {
                viewHolder.contenttext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                viewHolder.contenttext1.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                viewHolder.contenttext2.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            }
            setChildComments(viewHolder, comments);
            return view;
        }

        /**
         * The number of reply rows shown comes from getReplyNum, not from the length of the
         * sub-comment list. That list must hold at least one entry when the count is 1, and at
         * least two when it is 2 or more.
         */
        private void setChildComments(ViewHolder viewHolder, CommentsNew.ResultBean.RecordsBean comments) {
            List<CommentsNew.ResultBean.RecordsBean.SubCommentBean> tempSubCommentBeens = comments.getSubComment();
            if (comments.getReplyNum() == 0) {
                viewHolder.commentlayout.setVisibility(View.GONE);
            } else if (comments.getReplyNum() == 1) {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.GONE);
                viewHolder.moretext.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean1 = tempSubCommentBeens.get(0);
                viewHolder.nametext1.setText(subCommentBean1.getNickname());
                viewHolder.contenttext1.setText(subCommentBean1.getComment());
            } else if (comments.getReplyNum() == 2) {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.VISIBLE);
                viewHolder.moretext.setVisibility(View.GONE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean1 = tempSubCommentBeens.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean2 = tempSubCommentBeens.get(1);
                viewHolder.nametext1.setText(subCommentBean1.getNickname());
                viewHolder.contenttext1.setText(subCommentBean1.getComment());
                viewHolder.nametext2.setText(subCommentBean2.getNickname());
                viewHolder.contenttext2.setText(subCommentBean2.getComment());
            } else {
                viewHolder.commentlayout.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout1.setVisibility(View.VISIBLE);
                viewHolder.usercommentlayout2.setVisibility(View.VISIBLE);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean1 = tempSubCommentBeens.get(0);
                CommentsNew.ResultBean.RecordsBean.SubCommentBean subCommentBean2 = tempSubCommentBeens.get(1);
                viewHolder.nametext1.setText(subCommentBean1.getNickname());
                viewHolder.contenttext1.setText(subCommentBean1.getComment());
                viewHolder.nametext2.setText(subCommentBean2.getNickname());
                viewHolder.contenttext2.setText(subCommentBean2.getComment());
                viewHolder.moretext.setVisibility(View.VISIBLE);
                viewHolder.moretext.setText(String.format(viewallcomments, comments.getReplyNum()));
            }
        }

        /**
         * Only empties the list. Callers must call notifyDataSetChanged, as onResponse does after
         * addAll.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<CommentsNew.ResultBean.RecordsBean> objs) {
            this.list.addAll(objs);
        }

        @Override
        public void onClick(View view) {
            // A tap on the reply area opens the thread screen for that record with request code
            // 106. The result returns through onActivityResult to updateItem.
            if (view.getId() == R.id.commentlayout) {
                int position = (int) view.getTag(R.id.commentlayout);
                CommentsNew.ResultBean.RecordsBean comments = list.get(position);
                startActivityForResult(new Intent(CommentActivity.this, PopCommentActivity.class).putExtra("EXTRA_TYPE", 2)
                        .putExtra("EXTRA", comments)
                        .putExtra("EXTRA_1", newsItem), 106);
                overridePendingTransition(R.anim.slide_bottom_in, 0);
            } else if (view.getId() == R.id.praisecontainer) {
                int position = (int) view.getTag(R.id.praisecontainer);
                // The plain tag on the praise container is the ViewHolder set in its constructor;
                // the keyed tag read above is the position.
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                // The current selection state stands for whether the user has already liked the
                // comment. It chooses between the withdraw endpoint and the operation endpoint.
                final boolean hasPraised = viewHolder.praiseimg.isSelected();
                final CommentsNew.ResultBean.RecordsBean record = list.get(position);
                if (AppHelper.isLogined()) {
                    HashMap map = new HashMap<>();
                    map.put("businessId", "YSNYAPP_PL");
                    map.put("objectId", record.getCommentId());
                    map.put("objectType", "PL");
                    map.put("objectInfo", record.getComment());
                    map.put("parentId", newsItem.getId());
                    map.put("operationType", "DZ");
                    map.put("userId", SharePreferenceU.getUserId());
                    // A liked comment sends a withdrawal and an unliked one sends a like
                    // operation; both use the same parameters.
                    String url = hasPraised ? Constant.BASE_HUDONG + "/TB/user/withdrawal " : Constant.BASE_HUDONG + "/TB/user/operation";
                    final String actionUrl = url;
                    OkHttpUtils.post().url(url)
                            .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                            .params(map)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String errormsg = e.toString();
                            Log.e("错误", errormsg);
                            // The error is matched by looking for "401" in the exception text. A
                            // match clears the stored login and opens the login screen.
                            if (errormsg.contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(CommentActivity.this);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                LogUtils.e("返回", actionUrl + response);
                                JSONObject json = new JSONObject(response);
                                int Code = json.getInt("code");
                                // Only code 0 changes local state. The flag and the icons are
                                // flipped, and the count moves by one: for example, 5 becomes 4
                                // when a like is withdrawn and 6 when one is added.
                                if (Code == 0) {
                                    viewHolder.praiseimg.setSelected(!hasPraised);
                                    viewHolder.praisenumtext.setSelected(!hasPraised);
                                    record.setLikesFlag(!hasPraised);
                                    if (hasPraised) {
                                        record.setLikesNum(record.getLikesNum() - 1);
                                        viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(record.getLikesNum()));

                                    } else {
                                        record.setLikesNum(record.getLikesNum() + 1);
                                        viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(record.getLikesNum()));
                                    }
                                } else if (Code == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(CommentActivity.this);
                                } else {
                                    AlertUtils.getsingleton().toast("操作失败");
                                }
                            } catch (Exception e) {
                                AlertUtils.getsingleton().toast("数据有误");
                            }
                        }
                    });
                } else {
                    viewHolder.praiseimg.setSelected(!hasPraised);
                    viewHolder.praisenumtext.setSelected(!hasPraised);
                }
            }
        }

        /**
         * The record is found with indexOf, so it depends on RecordsBean equality. The like count,
         * like flag, reply count and replies are copied into the stored record. Only rows currently on
         * screen with a matching position tag are redrawn; other rows pick up the change when they
         * are next bound.
         */
        public void updateItem(CommentsNew.ResultBean.RecordsBean comments) {
            int index = list.indexOf(comments);
            if (index >= 0) {
                CommentsNew.ResultBean.RecordsBean temp = list.get(index);
                temp.setLikesNum(comments.getLikesNum());
                temp.setLikesFlag(comments.isLikesFlag());
                temp.setReplyNum(comments.getReplyNum());
                temp.setSubComment(comments.getSubComment());
                int childCount = listView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View ascView = listView.getChildAt(i);
                    Object o = ascView.getTag(R.layout.item_comment_newsdetail);
                    // Rows are matched by the position tag that getView last wrote, so a recycled
                    // view is checked against its current index, not its original one.
                    if (o != null && (int) o == index) {
                        ViewHolder viewHolder = (ViewHolder) ascView.getTag();
                        viewHolder.praisenumtext.setText(formatUtils.numToHumaniy(comments.getLikesNum()));
                        viewHolder.praiseimg.setSelected(comments.isLikesFlag());

                        // The incoming record is passed here; its reply fields were just copied
                        // into the stored record, so both give the same reply rows.
                        setChildComments(viewHolder, comments);
                    }
                }
            }
        }


        /**
         * Caches the row's child views. Its constructor registers the adapter as click listener
         * for the row, the praise container and the reply area.
         */
        class ViewHolder {
            TextView nametext, contenttext, timetext;
            TextView nametext1, nametext2, contenttext1, contenttext2;
            AvatarImageView logoimg;
            private View commentlayout, usercommentlayout1, usercommentlayout2;
            private final TextView moretext;
            View itemView;
            View praisecontainer;
            ImageView praiseimg;
            TextView praisenumtext;

            public ViewHolder(View view) {
                this.itemView = view;
                this.itemView.setOnClickListener(CommentsAdapter.this);
                logoimg = (AvatarImageView) view.findViewById(R.id.user_logo);
                praisecontainer = view.findViewById(R.id.praisecontainer);
                praisecontainer.setOnClickListener(CommentsAdapter.this);
                // getView's own setTag only sets the plain tag on the row view. The praise
                // container needs its own plain tag so that onClick can reach the holder from the
                // clicked child.
                praisecontainer.setTag(this);
                praiseimg = (ImageView) view.findViewById(R.id.praiseimg);
                praisenumtext = (TextView) view.findViewById(R.id.praisetext);
                nametext = (TextView) view.findViewById(R.id.nametext);
                contenttext = (TextView) view.findViewById(R.id.contenttext);
                timetext = (TextView) view.findViewById(R.id.statustext);
                nametext1 = (TextView) view.findViewById(R.id.nametext1);
                nametext2 = (TextView) view.findViewById(R.id.nametext2);
                contenttext1 = (TextView) view.findViewById(R.id.contenttext1);
                contenttext2 = (TextView) view.findViewById(R.id.contenttext2);
                commentlayout = view.findViewById(R.id.commentlayout);
                commentlayout.setOnClickListener(CommentsAdapter.this);
                usercommentlayout1 = view.findViewById(R.id.usercommentlayout1);
                usercommentlayout2 = view.findViewById(R.id.usercommentlayout2);
                moretext = (TextView) view.findViewById(R.id.moretext);

            }
        }
    }

}
