/*
 * Shows one comment above a paged list of its replies, and lets the user like the comment or any
 * reply and post a new reply. onCreate reads the comment and its news item from the intent, then
 * builds the header, adapter and footer and requests page 1. The scroll listener asks for later
 * pages, while curPage and loadingComments keep those requests in order and one at a time. Like
 * results go out through EventBus, a broadcast and the activity result. Each loaded page also
 * rewrites the comment's reply preview and reply count in that result, and posting a reply
 * restarts paging from page 1.
 */
package com.brivovo.mammoth.m_news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivovo.mammoth.SwipeFinishActivity;
import com.brivovo.mammoth.business.CommentAction;
import com.brivovo.mammoth.business.CommentGetList;
import com.brivovo.mammoth.business.DzAction;
import com.brivovo.mammoth.event.CommentActiveEvent;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.widgets.FooterLoadViewPull;
import com.brivovo.mammoth.widgets.SwipeFinishLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * 评论详情
 */
public class PopCommentActivity extends SwipeFinishActivity implements View.OnClickListener {
    AvatarImageView logoimg;
    TextView contenttext, timetext, praisenumtext;
    TextView nametext;
    ImageView praiseimg;
    private EditText editText;
    KeyBoardUtils keyBoardUtils;
    private ListView listView;
    private CommentsAdapter commentsAdap;
    FormatUtils formatUtils;
    private CommentsNew.ResultBean.RecordsBean recordsBean;
    private TextView sendtext;
    private FooterLoadViewPull footerLoadView;
    /**
     * curPage is the next page to request. It starts at 1 and only advances after a page has been
     * applied, so a failed request is retried for the same page. curScrollY holds the latest value
     * from getScrollYs.
     */
    int curPage = 1, curScrollY;
    NewsItem newsItem;
    private View sendtextlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_usercomments);
        formatUtils = new FormatUtils();
        Intent intent = getIntent();
        // Callers must supply "EXTRA", since the header below reads recordsBean straight away.
        // newsItem from "EXTRA_1" is read whenever a like or reply is sent.
        recordsBean = (CommentsNew.ResultBean.RecordsBean) intent.getSerializableExtra("EXTRA");
        newsItem = (NewsItem) intent.getSerializableExtra("EXTRA_1");
        // statusType picks the sheet's top offset. A value of 0 places it below a video area: it
        // uses the caller's height from "EXTRA_2" when given (-1 means absent), or else the video
        // height dimension plus the status bar. Any other value, including the default 2, places
        // it just below the status bar.
        int statusType = intent.getIntExtra("EXTRA_TYPE", 2);
        swipefinishlayout = (SwipeFinishLayout) findViewById(R.id.swipefinishlayout);
        ViewGroup.MarginLayoutParams layoutparams = (ViewGroup.MarginLayoutParams) swipefinishlayout.getLayoutParams();
        if (statusType == 0) {
            int finalHeight = intent.getIntExtra("EXTRA_2", -1);
            if (finalHeight != -1) {
                layoutparams.topMargin = finalHeight;
            } else {
                layoutparams.topMargin = (int) getResources().getDimension(R.dimen.videoheight) + ScreenUtils.getStatusBarHeight(this);
            }
        } else {
            layoutparams.topMargin = ScreenUtils.getStatusBarHeight(this);
        }
        editText = (EditText) findViewById(R.id.edittext);
        // The parent comment is carried on the input field as its tag, and the field itself is
        // what comment() hands to CommentAction.
        editText.setTag(recordsBean);
        sendtextlayout = findViewById(R.id.sendtextlayout);
        sendtext = (TextView) findViewById(R.id.sendtext);
        sendtext.setOnClickListener(this);

        // Showing the keyboard switches the field into editing mode: focused, cursor on, no pen
        // icon, send button visible. Hiding it restores the resting mode, where the pen hint icon
        // comes back only if nothing has been typed, so a draft stays visible without the hint.
        keyBoardUtils = new KeyBoardUtils(this, new KeyBoardUtils.OnKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                editText.requestFocus();
                editText.setCursorVisible(true);
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                sendtextlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                editText.setCursorVisible(false);
                if (TextUtils.isEmpty(editText.getText())) {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.pen_comment_gray_45, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
                sendtextlayout.setVisibility(View.GONE);

            }
        });
        setSlideFinishFlags(536870912);
        findViewById(R.id.closeimg).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listview);
        View headerview = getLayoutInflater().inflate(R.layout.header_pop_comment, listView, false);
        logoimg = (AvatarImageView) headerview.findViewById(R.id.user_logo);
        praiseimg = (ImageView) headerview.findViewById(R.id.praiseimg);
        nametext = (TextView) headerview.findViewById(R.id.nametext);
        praisenumtext = (TextView) headerview.findViewById(R.id.praisetext);
        contenttext = (TextView) headerview.findViewById(R.id.contenttext);
        timetext = (TextView) headerview.findViewById(R.id.statustext);
        nametext.setText(recordsBean.getNickName());
        contenttext.setText(recordsBean.getComment());
        timetext.setText(formatUtils.timeStrToHumanity(recordsBean.getCreateTime()));
        // An empty icon URL falls back to the bundled default avatar instead of starting a Glide
        // load.
        if (!TextUtils.isEmpty(recordsBean.getIcon())) {
            Glide.with(PopCommentActivity.this).load(recordsBean.getIcon()).into(logoimg);
        } else {
            logoimg.setImageResource(R.drawable.avatar_default);
        }
        // The image and the count share the liked state through their selected flag. The header
        // click handler later reads that flag to decide which action to send.
        praiseimg.setSelected(recordsBean.isLikesFlag());
        praisenumtext.setSelected(recordsBean.isLikesFlag());
        praisenumtext.setText(formatUtils.numToHumaniy(recordsBean.getLikesNum()));
        headerview.findViewById(R.id.praisecontainer).setOnClickListener(this);
        footerLoadView = new FooterLoadViewPull(PopCommentActivity.this);
        // Header and footer are added before setAdapter, which older platform versions require for
        // ListView.
        listView.addHeaderView(headerview);
        listView.addFooterView(footerLoadView);
        commentsAdap = new CommentsAdapter();
        listView.setAdapter(commentsAdap);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and footer, so a last visible position of count - 1
                // means the footer row is on screen. The next page starts only when, in addition,
                // the list is idle, the footer still expects data and no request is in flight. The
                // loadingComments check stops a slow reply from causing the same page to be
                // requested twice.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1 && !footerLoadView.hasNoData() && !loadingComments) {
                    footerLoadView.setLoading();
                    getComments();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                curScrollY = getScrollYs();
                LogUtils.i("jfdlksajieasd", "onScroll==" + curScrollY);
            }
        });

        //加载评论
        curPage = 1;
        getComments();
    }

    //获取listview的滑动距离
    public int getScrollYs() {
        // Estimates how far the list has scrolled. Each position's height is cached the first time
        // it is the first visible child. The method then sums the cached heights above the current
        // first row and subtracts that row's top. Example: position 0 (header) measured 300 px and
        // position 1 measured 120 px; with position 2 first and its top at -40, the result is 300
        // + 120 + 40 = 460.
        View c = listView.getChildAt(0);

        // Before layout the list has no children, so the offset is 0.
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = listView.getFirstVisiblePosition();

        int top = c.getTop();

        if (!itemHeight.containsKey(firstVisiblePosition)) {
            itemHeight.put(firstVisiblePosition, c.getHeight());
        }

        int height = 0;
        Set<Map.Entry<Integer, Integer>> entrys = itemHeight.entrySet();
        for (Map.Entry<Integer, Integer> integerIntegerEntry : entrys) {
            if (integerIntegerEntry.getKey() < firstVisiblePosition) {
                height += integerIntegerEntry.getValue();
            }
        }
        int listheight = -top + height;
        return listheight;
    }

    /**
     * Maps adapter position to measured height. Entries are never removed or updated, so each
     * position keeps the height it had when first recorded.
     */
    private HashMap<Integer, Integer> itemHeight = new HashMap<>();

    /**
     * Set from the moment a page request starts until its success or either failure callback.
     * While it is set, the scroll listener starts no new request.
     */
    private boolean loadingComments;

    private void getComments() {
        loadingComments = true;
        new CommentGetList().getPopComment(this, recordsBean.getCommentId(), String.valueOf(curPage))
                .setOnCommentListGetListener(new CommentGetList.OnCommentListGetListener() {
                    @Override
                    public void onSuccess(CommentsNew.ResultBean comments) {
                        loadingComments = false;
                        try {
                            // Page 1 replaces the whole list, which covers both the first load and
                            // the reload after posting a reply.
                            if (curPage == 1) {
                                commentsAdap.clear();
                            }
                            // When the total page count is at or below the page just fetched, the
                            // footer switches to its all-loaded state, and hasNoData then blocks
                            // further scroll loads. For example, pages=3 with curPage=3 ends
                            // paging, while curPage=2 leaves the footer ready for the next pull.
                            if (comments.getPages() <= curPage) {
                                footerLoadView.setLoadAllComplete();
                            } else {
                                footerLoadView.goneForNextPull();
                            }
                            commentsAdap.addAll(comments.getRecords());
                            // Rebuilds the parent comment's reply preview from the first rows of
                            // the whole adapter list, not just this page. The break comes after
                            // the add, so at most four replies are kept: with 10 rows loaded, i =
                            // 0, 1, 2 and 3 are added and the loop stops at i = 3.
                            int count = commentsAdap.getCount();
                            ArrayList<CommentsNew.ResultBean.RecordsBean.SubCommentBean> list = new ArrayList<>();
                            for (int i = 0; i < count; i++) {
                                CommentsNew.ResultBean.RecordsBean item = commentsAdap.getItem(i);
                                list.add(new CommentsNew.ResultBean.RecordsBean.SubCommentBean(item));
                                if (i >= 3) {
                                    break;
                                }
                            }
                            curPage++;
                            commentsAdap.notifyDataSetChanged();
                            // After every page the caller gets the comment back with its new
                            // preview and server total of replies. Closing the screen at any point
                            // therefore returns the latest loaded state.
                            recordsBean.setSubComment(list);
                            recordsBean.setReplyNum(comments.getTotal());
                            setResult(RESULT_OK, new Intent().putExtra("EXTRA", recordsBean));
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailInResponse(Call call, String returnJson) {
                        // Failures only clear the flag. curPage stays put, so the next idle scroll
                        // to the footer requests the same page again.
                        loadingComments = false;
                    }

                    @Override
                    public void onFail(Call call, Throwable e) {
                        loadingComments = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeimg:
                finish();
                break;
            case R.id.praisecontainer:
                // The news id is sent as the parent id of the like. If it is empty, a toast is
                // shown and no request is made.
                if (TextUtils.isEmpty(newsItem.getId())) {
                    AlertUtils.getsingleton().toast("数据出错");
                    return;
                }
                // Captured before the request so the reply is applied against the state the user
                // acted on.
                final boolean hasPraised = praiseimg.isSelected();
                new DzAction().dzWithParentId(PopCommentActivity.this, recordsBean.getCommentId(), newsItem.getId(), hasPraised, "PL").setOnDzChangeListener(new DzAction.onDzChangeListener() {
                    @Override
                    public void onSuccess() {
                        // The state captured when the request was sent tells which action was
                        // performed; a reply for an action already shown changes nothing.
                        if (praiseimg.isSelected() != hasPraised) return;
                        praiseimg.setSelected(!hasPraised);
                        praisenumtext.setSelected(praiseimg.isSelected());
                        recordsBean.setLikesFlag(praiseimg.isSelected());
                        // The count moves by one in the direction of the new state: liking at 5
                        // gives 6, and unliking at 1 gives 0. Zero or less hides the number with
                        // INVISIBLE, which keeps its space so the row does not shift.
                        if (praiseimg.isSelected()) {
                            recordsBean.setLikesNum(recordsBean.getLikesNum() + 1);
                            praisenumtext.setText(FormatUtils.numToHumaniy(recordsBean.getLikesNum()));
                        } else {
                            recordsBean.setLikesNum(recordsBean.getLikesNum() - 1);
                            praisenumtext.setText(FormatUtils.numToHumaniy(recordsBean.getLikesNum()));
                        }
                        if (recordsBean.getLikesNum() > 0) {
                            praisenumtext.setVisibility(View.VISIBLE);
                        } else {
                            praisenumtext.setVisibility(View.INVISIBLE);
                        }
                        // The change is spread three ways: a DZ_HEADER event on EventBus, a
                        // broadcast with action "notifyCommentActiveEvent" carrying the same
                        // event, and the activity result holding the updated comment.
                        CommentActiveEvent event = new CommentActiveEvent(CommentActiveEvent.DZ_HEADER);
                        event.setRecordsBean(recordsBean);
                        EventBus.getDefault().post(event);
                        Intent intent = new Intent();
                        intent.setAction("notifyCommentActiveEvent");
                        intent.putExtra("CommentActiveEvent", event);
                        sendBroadcast(intent);
                        setResult(RESULT_OK, new Intent().putExtra("EXTRA", recordsBean));
                    }

                    @Override
                    public void onFail(okhttp3.Call call, Exception e, int id) {

                    }
                });
                break;
            case R.id.sendtext:
                // Replying needs a logged-in user. Otherwise the login screen opens and the typed
                // text stays in the field.
                if (AppHelper.isLogined()) {
                    comment();
                } else {
                    AppHelper.jumpLogin(this);
                }
                break;
        }
    }


    //发表评论
    private void comment() {
        // Once the reply is accepted, paging restarts at page 1 so the list is replaced and
        // includes the new reply. Only then is the field emptied.
        new CommentAction().commentDetail(this, newsItem, editText).setOnCommentChangeListener(new CommentAction.onCommentChangeListener() {
            @Override
            public void onSuccess() {
                curPage = 1;
                getComments();
                editText.setText("");
            }

            @Override
            public void onFail(okhttp3.Call call, Exception e, int id) {

            }
        });
    }


    /**
     * Adapter for the reply rows. clear and addAll only change the backing list, so callers must
     * call notifyDataSetChanged afterwards, as getComments does. It also serves as the click
     * listener for every row and every like container it creates.
     */
    public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
        List<CommentsNew.ResultBean.RecordsBean> list = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CommentsNew.ResultBean.RecordsBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a ViewHolder kept in the row view's default tag. Position
            // tags are rewritten on every bind, so a click on a recycled row resolves to the item
            // it now shows.
            ViewHolder viewhodler;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_user, parent, false);
                viewhodler = new ViewHolder(convertView);
                convertView.setTag(viewhodler);
            } else {
                viewhodler = (ViewHolder) convertView.getTag();
            }
            CommentsNew.ResultBean.RecordsBean item = list.get(position);
            viewhodler.itemView.setTag(R.id.root, position);
            viewhodler.praisecontainer.setTag(R.id.praisecontainer, position);
            viewhodler.praiseimg.setSelected(item.isLikesFlag());
            viewhodler.praisenumtext.setSelected(item.isLikesFlag());
            viewhodler.praisenumtext.setText(formatUtils.numToHumaniy(item.getLikesNum()));
            viewhodler.nametext.setText(item.getNickName());
            viewhodler.contenttext.setText(item.getComment());
            viewhodler.timetext.setText(formatUtils.timeStrToHumanity(item.getCreateTime()));
            if (!TextUtils.isEmpty(item.getIcon())) {
                Glide.with(PopCommentActivity.this).load(item.getIcon()).into(viewhodler.logoimg);
            } else {
                // Glide's request on the view is cleared before the default avatar is set. This
                // keeps a pending load started for the row's previous item from replacing the
                // default.
                Glide.with(PopCommentActivity.this).clear(viewhodler.logoimg);
                viewhodler.logoimg.setImageResource(R.drawable.avatar_default);
            }
            // The content text size is reset only when it differs from the app's normal-16 style,
            // so a changed size setting reaches recycled rows too.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_16(viewhodler.contenttext.getTextSize())) {
                viewhodler.contenttext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            }
            return convertView;
        }

        public void clear() {
            list.clear();
        }

        public void addAll(List<CommentsNew.ResultBean.RecordsBean> addlist) {
            list.addAll(addlist);
        }

        class ViewHolder {
            View itemView;
            AvatarImageView logoimg;
            private View praisecontainer;
            ImageView praiseimg;
            TextView nametext, praisenumtext, contenttext, timetext, nametext1, nametext2, contenttext1, contenttext2;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                itemView.setOnClickListener(CommentsAdapter.this);
                praisecontainer = itemView.findViewById(R.id.praisecontainer);
                praisecontainer.setOnClickListener(CommentsAdapter.this);
                // The like container carries two tags. Its default tag holds this holder for the
                // click handler, and the tag keyed by R.id.praisecontainer holds the position,
                // which getView refreshes on each bind.
                praisecontainer.setTag(this);

                logoimg = (AvatarImageView) itemView.findViewById(R.id.user_logo);
                praiseimg = (ImageView) itemView.findViewById(R.id.praiseimg);
                nametext = (TextView) itemView.findViewById(R.id.nametext);
                praisenumtext = (TextView) itemView.findViewById(R.id.praisetext);
                contenttext = (TextView) itemView.findViewById(R.id.contenttext);
                timetext = (TextView) itemView.findViewById(R.id.statustext);

                nametext1 = (TextView) itemView.findViewById(R.id.nametext1);
                nametext2 = (TextView) itemView.findViewById(R.id.nametext2);
                contenttext1 = (TextView) itemView.findViewById(R.id.contenttext1);
                contenttext2 = (TextView) itemView.findViewById(R.id.contenttext2);
            }
        }

        @Override
        public void onClick(View v) {
            // Whole-row clicks arrive here as well, but only the like container's id is acted on.
            switch (v.getId()) {
                case R.id.praisecontainer:
                    int position = (int) v.getTag(R.id.praisecontainer);
                    final CommentsAdapter.ViewHolder viewHolder = (CommentsAdapter.ViewHolder) v.getTag();
                    // The current like state comes from the image, which getView set from the
                    // item's flag. It is captured so the reply toggles from the state the user
                    // saw.
                    final boolean hasPraised = viewHolder.praiseimg.isSelected();
                    final CommentsNew.ResultBean.RecordsBean recordsBean = list.get(position);
                    new DzAction().dzWithParentId(PopCommentActivity.this, recordsBean.getCommentId(), newsItem.getId(), viewHolder.praiseimg.isSelected(), "PL").setOnDzChangeListener(new DzAction.onDzChangeListener() {
                        @Override
                        public void onSuccess() {
                            // Flips the item and the row views to the opposite of the captured
                            // state and moves the count by one, hiding it at zero. Unlike the
                            // header, no activity result is set here; the change only goes out
                            // through the DZ event and the broadcast.
                            recordsBean.setLikesFlag(!hasPraised);
                            viewHolder.praiseimg.setSelected(!hasPraised);
                            viewHolder.praisenumtext.setSelected(!hasPraised);
                            if (hasPraised) {
                                recordsBean.setLikesNum(recordsBean.getLikesNum() - 1);
                                viewHolder.praisenumtext.setText(FormatUtils.numToHumaniy(recordsBean.getLikesNum()));
                            } else {
                                recordsBean.setLikesNum(recordsBean.getLikesNum() + 1);
                                viewHolder.praisenumtext.setText(FormatUtils.numToHumaniy(recordsBean.getLikesNum()));
                            }
                            if (recordsBean.getLikesNum() > 0) {
                                viewHolder.praisenumtext.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.praisenumtext.setVisibility(View.INVISIBLE);
                            }
                            CommentActiveEvent event = new CommentActiveEvent(CommentActiveEvent.DZ);
                            // The reply's own id is copied into its baseCommentId before the
                            // record is attached to the DZ event that receivers get.
                            recordsBean.setBaseCommentId(recordsBean.getCommentId());
                            event.setRecordsBean(recordsBean);
                            EventBus.getDefault().post(event);
                            Intent intent = new Intent();
                            intent.setAction("notifyCommentActiveEvent");
                            intent.putExtra("CommentActiveEvent", event);
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onFail(okhttp3.Call call, Exception e, int id) {

                        }
                    });
                    break;
            }
        }
    }
}
