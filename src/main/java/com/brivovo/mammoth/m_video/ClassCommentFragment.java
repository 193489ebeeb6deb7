/*
 * Shows the paged comment list for the article held by the host ClassPlayActivity, loading ten
 * comments per request into a ListView adapter. Pull-to-refresh and setNewsItem reset to page 1,
 * which clears the rows when that page arrives, while scrolling to the last row asks for the next
 * page. The shared curPage counter is moved before each request and rolled back by the callbacks
 * when a later page fails. Each row has a reply link that hands the comment to the activity's
 * shared EditText, a like toggle posted to the interaction service, and a sub-comment block that
 * opens PopCommentActivity. The record returned from that screen is merged back into the list, and
 * into its row when that row is on screen.
 */
package com.brivovo.mammoth.m_video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.PopCommentActivity;
import com.brivovo.mammoth.model.EventbusLivebean;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.KeyBoardUtils;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Must be hosted by ClassPlayActivity: onCreateView casts getActivity() to it to borrow its
 * editText and newsItem, so any other host throws ClassCastException there.
 */
public class ClassCommentFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    ListView listView;
    CommentsAdapter commentsAdapter;
    public NewsItem newsItem;
    /**
     * 1-based page number sent as pageNo. The scroll listener, pull-to-refresh and setNewsItem set
     * it before each request, and the callbacks lower it on failure but never below 1.
     */
    public int curPage = 1;
    private SwipeRefreshLayout swipeLayout;
    View commentBackView;
    Context context;
    FormatUtils formatUtils;
    /**
     * The host activity's comment input, shared with it; a tapped reply link stores the target
     * comment in its tag.
     */
    private EditText editText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interaction_layout, null);
        // Read before anything else in this method; the cast is why the host must be
        // ClassPlayActivity.
        editText=((ClassPlayActivity)getActivity()).editText;

        formatUtils = new FormatUtils();
        view.setOnTouchListener(this);
        // Guarded because EventBus throws when the same subscriber registers twice; onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//开启eventbus
        }
        // Must be non-null before the getComments call at the end of this method, which reads its
        // id.
        newsItem = ((ClassPlayActivity) getActivity()).newsItem;
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        commentBackView = view.findViewById(R.id.comment_backview);
        context = getContext();
        listView = (ListView) view.findViewById(R.id.listview);
        commentsAdapter = new CommentsAdapter();
        // The adapter starts empty and fills only when the first page's response arrives.
        listView.setAdapter(commentsAdapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Reaching the last row while idle asks for the next page. curPage is bumped
                // before the request and rolled back if the request fails; an empty page keeps
                // it, so each further scroll to the bottom moves one more page ahead.
                if (scrollState == SCROLL_STATE_IDLE && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    curPage++;
                    getComments();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onResponse clear the old rows before adding the new
                // ones.
                curPage = 1;
                getComments();
            }
        });

        // First load, always page 1 here because curPage starts at 1 for a new fragment.
        getComments();
        return view;
    }

    /**
     * Replaces the article and reloads from page 1.
     */
    public void setNewsItem(NewsItem newsItem) {
        this.newsItem = newsItem;
        curPage = 1;

        // The old rows stay visible until the page-1 response clears them; if the request fails
        // they remain.
        getComments();
    }

    /**
     * Requests page curPage (ten records) for newsItem's id, sending the user id from preferences.
     * Nothing is returned: the callbacks apply the result to the adapter, so callers set curPage
     * before calling.
     */
    public void  getComments() {
        OkHttpUtils.get()
                .url(Constant.BASE_GW+"/news-comment/get-comment-with-article-super")
                .addParams("businessId","YSNYAPP")
                .addParams("articleId", newsItem.getId())
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("pageNo",  curPage + "")
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtils.e("怎么样1",e.toString());
                        // Undoes the bump made by the scroll listener so the next scroll to the
                        // bottom asks for the same page again; page 1 is never lowered.
                        if (curPage > 1) curPage--;
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // The spinner stops before parsing, so it ends even when parsing throws
                        // below.
                        if (swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }
                        try {
                            LogUtils.e("怎么样p",response);
                           CommentsNew cn=GSON.toObject(response,CommentsNew.class);
                            if (cn!=null&&cn.getResult()!=null) {
                                List<CommentsNew.ResultBean.RecordsBean> records = cn.getResult().getRecords();
                                // Page 1 replaces the list and later pages append. For example, a
                                // refresh with 25 rows shown clears them and adds the ten of page
                                // 1.
                                if (curPage == 1)commentsAdapter.clear();
                                commentsAdapter.addAll(records);
                                commentsAdapter.notifyDataSetChanged();
                            } else if (curPage > 1) {
                                curPage--;
                            }
                        } catch (Exception e) {
                            Log.e("----", e.toString());
                            // A parse failure is rolled back the same way, so the counter keeps
                            // pointing at the last page that loaded.
                            if (curPage > 1) curPage--;
                        }
                    }
                });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscribers get the last posted EventbusLivebean on registration; both bodies are
     * empty, so delivery changes nothing.
     */
    @Subscribe(sticky = true)
    public void upView(EventbusLivebean b) {
    }

    @Subscribe(sticky = true)
    public void updateSc(EventbusLivebean b) {
    }

    /**
     * Inserts at the selection start, so any selected text is kept and str goes in front of it.
     */
    private void addChar(EditText editText, String str) {
        int vindex = editText.getSelectionStart();
        editText.getText().insert(vindex, str);
    }

    //判断软件盘显示状态
    private boolean isSoftShowing() {
        //获取当前屏幕的高度
        int screenHeight = getActivity().getWindow().getDecorView().getHeight();
        //获取当前屏幕的有效高度
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //如果高度差不为0则认为软件盘是显示的
        if (screenHeight - rect.bottom != 0) {
            return true;
        } else {
            return false;
        }
    }

    private void goLogin() {
        AppHelper.jumpLogin(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 106 is the request code the sub-comment block uses to open PopCommentActivity. The
        // record in EXTRA carries the updated likes and replies.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            CommentsNew.ResultBean.RecordsBean cb = (CommentsNew.ResultBean.RecordsBean) data.getSerializableExtra("EXTRA");
            commentsAdapter.updateItem(cb);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Runs for every touch on the root view, hiding the keyboard. Returning false lets the
        // touch go on to the view's usual handling.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return false;
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Holds the loaded records in list order. It is also the click listener for each row's item
     * view, like container and sub-comment block.
     */
    public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {

        List<CommentsNew.ResultBean.RecordsBean> list = new ArrayList<>();
        /**
         * These members are set up when the adapter is built, so the fragment must already be
         * attached to a context.
         */
        LayoutInflater inflater = getLayoutInflater();

        String viewallcomments = getResources().getString(R.string.viewallcomments);
        ForegroundColorSpan text_normalspan = new ForegroundColorSpan(getResources().getColor(R.color.text_normal));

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
            // The row id is simply the position.
            return i;
        }

        /**
         * One builder and one set of span objects serve all rows; getView clears and refills the
         * builder for each row before handing it to that row's time text.
         */
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        /**
         * 13sp converted to pixels with the current display metrics and applied to the reply part
         * of the time line.
         */
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                13, getResources().getDisplayMetrics()));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                // The tapped TextView carries its row's record under the statustext id key, set in
                // getView.
                CommentsNew.ResultBean.RecordsBean curComment= (CommentsNew.ResultBean.RecordsBean) view.getTag(R.id.statustext);
                // The record stored on the shared EditText's tag tells the input which comment is
                // being answered. The old text is cleared and the hint names that comment's
                // author.
                editText.setTag( curComment);
                editText.setText(null);
                editText.setHint("回复" + "  " + curComment.getNickName());
                KeyBoardUtils.showKeyBoard(editText);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the underline that the base ClickableSpan applies.
                ds.setUnderlineText(false);
            }


        };

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycled rows reuse their holder from the default tag; only new rows inflate and
            // look up views.
            if (view == null) {
                view = inflater.inflate(R.layout.item_comment_newsdetail, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final CommentsNew.ResultBean.RecordsBean ci = list.get(position);
            // This position tag lets updateItem find the row among the visible children.
            holder.itemView.setTag(R.layout.item_comment_newsdetail, position);
            holder.nametext.setText(ci.getNickName());
            holder.contenttext.setText(ci.getComment());
            String ii = formatUtils.timeStrToHumanity(ci.getCreateTime());
            spannableStringBuilder.clear();
            spannableStringBuilder.append(ii + " · " + "回复");
            // The offsets ii.length() to ii.length()+5 cover exactly the appended separator (three
            // characters) and reply word (two), so only that tail is sized, clickable and
            // recolored. For example, a 4-character time gives a 9-character text with spans on
            // 4..9.
            spannableStringBuilder.setSpan(sizeSpan, ii.length(), ii.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan, ii.length(), ii.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            holder.timetext.setMovementMethod(LinkMovementMethod.getInstance());
            spannableStringBuilder.setSpan(text_normalspan, ii.length(), ii.length() + 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Read back by clickableSpan's onClick to know which record was tapped.
            holder.timetext.setTag(R.id.statustext, ci);
            holder.timetext.setText(spannableStringBuilder);

            // Without an icon, the default avatar is set, so a recycled row does not keep the
            // previous row's image.
            if (!TextUtils.isEmpty(ci.getIcon())) {
                Glide.with(getActivity()).load(ci.getIcon()).into(holder.logoimg);
            } else {

                holder.logoimg.setImageResource(R.drawable.avatar_default);
            }
            // The position goes under a key because the default tag of praisecontainer already
            // holds the ViewHolder.
            holder.praisecontainer.setTag(R.id.praisecontainer, position);
            holder.praiseimg.setSelected(ci.isLikesFlag());
            holder.praisenumtext.setSelected(ci.isLikesFlag());
            // Both views share the record's like flag, so their selected state matches what
            // onClick reads as the current state.
            holder.praisenumtext.setText(formatUtils.numToHumaniy(ci.getLikesNum()));




            holder.commentlayout.setTag(R.id.commentlayout, position);

            // Sizes are reset only when contenttext differs from the app's current normal-16 size.
            // The two sub-comment texts follow the main text's check rather than their own.
            if(!MyApp.myApp.textSizeStyle.equalTextNormal_16(holder.contenttext.getTextSize())) {
                holder.contenttext.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                holder.contenttext1.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
                holder.contenttext2.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_16());
            }

            setChildComments(holder, ci);
            return view;
        }

        /**
         * Picks the layout by replyNum, not by list length. A value of 1 shows one sub-comment, 2
         * shows two, and any other value shows the first two plus a view-all line. For example,
         * replyNum 5 shows the first two items and formats viewallcomments with 5. An empty
         * subComment list hides the block whatever replyNum says.
         */
        private void setChildComments(ViewHolder holder, CommentsNew.ResultBean.RecordsBean ci) {
            List<CommentsNew.ResultBean.RecordsBean. SubCommentBean> childcomments =  ci.getSubComment();
            if (( ci.getSubComment()).size() == 0) {
                holder.commentlayout.setVisibility(View.GONE);
            } else {
                if (ci.getReplyNum() == 1) {
                    holder.commentlayout.setVisibility(View.VISIBLE);
                    holder.usercommentlayout1.setVisibility(View.VISIBLE);
                    holder.usercommentlayout2.setVisibility(View.GONE);
                    holder.moretext.setVisibility(View.GONE);
                    CommentsNew.ResultBean.RecordsBean. SubCommentBean ccb = childcomments.get(0);

                    holder.nametext1.setText(ccb.getNickname());
                    holder.contenttext1.setText(ccb.getComment());
                } else if (ci.getReplyNum() == 2) {
                    holder.commentlayout.setVisibility(View.VISIBLE);
                    holder.usercommentlayout1.setVisibility(View.VISIBLE);
                    holder.usercommentlayout2.setVisibility(View.VISIBLE);
                    holder.moretext.setVisibility(View.GONE);
                    CommentsNew.ResultBean.RecordsBean. SubCommentBean ccb1 = childcomments.get(0);
                    CommentsNew.ResultBean.RecordsBean. SubCommentBean ccb2 = childcomments.get(1);
                    holder.nametext1.setText(ccb1.getNickname());
                    holder.contenttext1.setText(ccb1.getComment());
                    holder.nametext2.setText(ccb2.getNickname());
                    holder.contenttext2.setText(ccb2.getComment());
                } else {
                    holder.commentlayout.setVisibility(View.VISIBLE);
                    holder.usercommentlayout1.setVisibility(View.VISIBLE);
                    holder.usercommentlayout2.setVisibility(View.VISIBLE);
                    CommentsNew.ResultBean.RecordsBean. SubCommentBean ccb1 = childcomments.get(0);
                    CommentsNew.ResultBean.RecordsBean. SubCommentBean ccb2 = childcomments.get(1);
                    holder.nametext1.setText(ccb1.getNickname());
                    holder.contenttext1.setText(ccb1.getComment());
                    holder.nametext2.setText(ccb2.getNickname());
                    holder.contenttext2.setText(ccb2.getComment());
                    holder.moretext.setVisibility(View.VISIBLE);
                    holder.moretext.setText(String.format(viewallcomments, ci.getReplyNum()));
                }
            }
        }


        /**
         * clear and addAll do not notify the list; getComments calls notifyDataSetChanged after
         * them.
         */
        public void clear() {
            list.clear();
        }

        public void addAll(List<CommentsNew.ResultBean.RecordsBean> records) {
            list.addAll(records);
        }




        @Override
        public void onClick(View view) {
            // Item views also send clicks here but match neither id, so a tap elsewhere in a row
            // does nothing in this method.
            int id = view.getId();
            if (id == R.id.commentlayout) {
                int position = (int) view.getTag(R.id.commentlayout);
                CommentsNew.ResultBean.RecordsBean ci = list.get(position);
                // Request code 106 ties the answer to onActivityResult. The record and the article
                // travel as extras.
                ClassCommentFragment.this.startActivityForResult(new Intent(getActivity(), PopCommentActivity.class).putExtra("EXTRA_TYPE", 0)
                        .putExtra("EXTRA", ci).putExtra("EXTRA_1", newsItem), 106);
                getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
            } else if (id == R.id.praisecontainer) {
                final int position = (int) view.getTag(R.id.praisecontainer);
                // praisecontainer's default tag is the holder set in the ViewHolder constructor.
                final ViewHolder holder = (ViewHolder) view.getTag();

                // The current like state comes from the view rather than the record; getView and
                // updateItem set both from the record.
                final boolean hasPraised=holder.praiseimg.isSelected();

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
                    String action=Constant.BASE_HUDONG + "/TB/user/operation";
                    // An already liked comment goes to the withdrawal endpoint; otherwise the
                    // operation endpoint records the like.
                    if (!hasPraised) {
                        action=Constant.BASE_HUDONG + "/TB/user/operation";

                    } else {
                        action=Constant.BASE_HUDONG + "/TB/user/withdrawal ";
                    }
                    final String actionUrl=action;
                    OkHttpUtils.post()
                            .url(action)
                            .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                            .params(map)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    String error = e.toString();
                                    Log.e("错误", error);
                                    // Only an error whose text contains 401 clears the login and
                                    // opens the login screen. Other failures are only logged, and
                                    // the like state stays as it was.
                                    if (error.contains("401")) {
                                        AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                        AppHelper.cleanLoginState();
                                        AppHelper.jumpLogin(getActivity());
                                    }
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    try {
                                        LogUtils.e("返回", actionUrl+response);
                                        JSONObject object = new JSONObject(response);
                                        int code = object.getInt("code");
                                        // Code 0 applies the toggle to both views and the record
                                        // and moves the count by one. For example, a liked comment
                                        // at 12 becomes unliked at 11. Code 610 is treated as an
                                        // expired login.
                                        if (code == 0) {
                                            holder.praiseimg.setSelected(!hasPraised);
                                            holder.praisenumtext.setSelected(!hasPraised);
                                            record.setLikesFlag(!hasPraised);
                                            if (hasPraised) {
                                                record.setLikesNum(record.getLikesNum()- 1);
                                                holder.praisenumtext.setText(formatUtils.numToHumaniy(record.getLikesNum()));

                                            } else {
                                                record.setLikesNum(record.getLikesNum() + 1);
                                                holder.praisenumtext.setText(formatUtils.numToHumaniy(record.getLikesNum()));
                                            }
                                        } else if (code == 610) {
                                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                            AppHelper.cleanLoginState();
                                            AppHelper.jumpLogin(getActivity());
                                        } else {
                                            AlertUtils.getsingleton().toast("操作失败");
                                        }

                                    } catch (Exception e) {
                                        AlertUtils.getsingleton().toast("数据有误");
                                    }
                                }
                            });
                } else {
                    // Without a login no request is sent: only the two views flip, and the record
                    // and count stay unchanged. The next getView for this row restores the
                    // record's state.
                    holder.praiseimg.setSelected(!hasPraised);
                    holder.praisenumtext.setSelected(!hasPraised);
                }
            }
        }

        //局部刷新单条评论
        public void updateItem(CommentsNew.ResultBean.RecordsBean cb) {
            // indexOf matches with RecordsBean's equals; when no stored record matches, nothing
            // changes.
            int index = list.indexOf(cb);
            if (index >= 0) {
                list.get(index).setLikesNum(cb.getLikesNum());
                list.get(index).setLikesFlag(cb.isLikesFlag());
                list.get(index).setReplyNum(cb.getReplyNum());
                list.get(index).setSubComment(cb.getSubComment());
                // Only rows on screen are refreshed here. Rows off screen pick up the copied
                // fields the next time getView binds them.
                int childCount = listView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = listView.getChildAt(i);
                    Object tag = child.getTag(R.layout.item_comment_newsdetail);
                    if (tag != null && (int) tag == index) {
                        ViewHolder holder = (ViewHolder) child.getTag();
                        holder.praisenumtext.setText(formatUtils.numToHumaniy(cb.getLikesNum()));
                        holder.praiseimg.setSelected(cb.isLikesFlag());
                        setChildComments(holder, cb);
                    }
                }
            }
        }

        /**
         * Looks up the row's views once and makes the adapter their click listener. The holder
         * also stores itself as praisecontainer's default tag for onClick.
         */
        class ViewHolder {
            View itemView;
            AvatarImageView logoimg;
            TextView nametext, contenttext, timetext;
            TextView praisenumtext;
            ImageView  praiseimg;
            View  praisecontainer;
            TextView nametext1, nametext2, contenttext1, contenttext2;
            private View commentlayout;
            private View usercommentlayout1;
            private View usercommentlayout2;
            private final TextView moretext;

            public ViewHolder(View itemView) {
                this.itemView = itemView;
                // Item clicks reach the adapter's onClick but match none of its ids.
                this.itemView.setOnClickListener(CommentsAdapter.this);
                logoimg = (AvatarImageView) itemView.findViewById(R.id.user_logo);
                praisecontainer = itemView.findViewById(R.id.praisecontainer);
                praisecontainer.setOnClickListener(CommentsAdapter.this);
                praisecontainer.setTag(this);
                praiseimg = (ImageView)itemView.findViewById(R.id.praiseimg);
                praisenumtext=(TextView) itemView.findViewById(R.id.praisetext);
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


}
