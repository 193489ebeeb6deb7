/*
 * Shows a paged list of comments for the podcast item held in the host activity's model, and lets
 * the user like, reply to and post comments. initView registers for EventBus events and wires the
 * adapter and listeners, and initViewAfter loads the first page. A PodCastGetCommentEvent, or a
 * successful post, resets curPage to 1 and reloads. getComments updates the comment count labels
 * in the activity and in this fragment, then replaces or appends rows depending on the page the
 * server reports. The reply target is passed from the reply span to comment() through the
 * EditText's tag.
 */
package com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.PodcastChaCommonAdapter;
import com.brivovo.mammoth.event.PodCastGetCommentEvent;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.PopCommentActivity;
import com.brivovo.mammoth.model.mybeans.CommentParam;
import com.brivovo.mammoth.model.mybeans.CommentsNew;
import com.brivovo.mammoth.model.mybeans.Result;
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
import okhttp3.MediaType;

import org.json.JSONObject;

/**
 * Every request needs activity.model. Clicks, likes and posting show a toast when it is null,
 * while getComments returns without any message.
 */
public class ChaCommentFragment extends ChaFragment {

    @BindView(R.id.listview)
    RecyclerView recyclerView;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.edit_podcast_play_message)
    EditText editPodcastPlayMessage;
    @BindView(R.id.tv_podcast_play_message_num)
    TextView tv_message_num;
    @BindView(R.id.lin_podcast_play_message)
    LinearLayout linPodcastPlayMessage;

    /**
     * Created again each time initView runs. Page 1 responses replace its rows and later pages are
     * appended.
     */
    private PodcastChaCommonAdapter commentsAdapter;

    /**
     * A 1-based page number sent as pageNo. Load-more raises it, failures lower it but never below
     * 1, and refreshes set it back to 1.
     */
    private int curPage = 1;

    @Override
    public int getLayout() {
        return R.layout.fragment_cha_comment;
    }

    @Override
    public void initView() {
        Log.i("----", "ChaCommentFragment----initView");
        // initView runs on every onCreateView, including when the view is reused, so this check
        // keeps the fragment from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list, so any previously loaded rows are dropped until getComments
        // fills it again.
        commentsAdapter = new PodcastChaCommonAdapter(getActivity(), R.layout.item_comment_newsdetail, new ArrayList<>());

        recyclerView.setAdapter(commentsAdapter);
        // BaseQuickAdapter calls this when the list is scrolled to its end, unless loadMoreEnd has
        // marked the last page.
        commentsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; a failed load steps curPage back.
                curPage++;
                getComments();
            }
        }, recyclerView);

        //评论输入框，点击发送时提交评论
        editPodcastPlayMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action posts a comment. A user who is not logged in is sent to
                // login instead, and the typed text stays in the box. Returning false leaves the
                // action unconsumed.
                if(actionId==EditorInfo.IME_ACTION_SEND){
                    if(AppHelper.isLogined()){
                        comment();
                    }else{
                        //登录
                        AppHelper.jumpLogin(getActivity());
                    }
                }
                return false;
            }
        });


        //评论列表条目的点击
        commentsAdapter.setOnMyItemClickListener(new PodcastChaCommonAdapter.onMyItemClickListener() {
            @Override
            public void onItemCommonClick(CommentsNew.ResultBean.RecordsBean bean) {
                if(activity.model==null){
                    showToast("请先选择一个音频");
                    return;
                }
                // Opens the comment popup with type 2, the tapped comment and the current model,
                // under request code 106.
                startActivityForResult(new Intent(getActivity(), PopCommentActivity.class)
                        .putExtra("EXTRA_TYPE", 2)
                        .putExtra("EXTRA", bean)
                        .putExtra("EXTRA_1",activity.model), 106);

                getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
            }



            @Override
            public void onItemPraisecontainer(CommentsNew.ResultBean.RecordsBean bean, boolean hasPraised, int layoutPosition) {

                if(activity.model==null){
                    showToast("请先选择一个音频");
                    return;
                }
                //点赞

                if (AppHelper.isLogined()) {
                    //已登录
                    HashMap<String, String> map = new HashMap<>();
                    // Form parameters that name the comment as the liked object and the current
                    // podcast item as its parent.
                    map.put("businessId", "YSNYAPP_PL");
                    map.put("objectId", bean.getCommentId());
                    map.put("objectType", "PL");
                    map.put("objectInfo", bean.getComment());
                    map.put("parentId", activity.model.getId());
                    map.put("operationType", "DZ");
                    map.put("userId", SharePreferenceU.getUserId());

                    String actionUrl;
                    // The current state picks the endpoint: withdrawal for a comment that is
                    // already liked, operation for one that is not.
                    if (hasPraised) {
                        actionUrl = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
                    } else {
                        actionUrl = Constant.BASE_HUDONG + "/TB/user/operation";
                    }
                    OkHttpUtils.post()
                            .url(actionUrl)
                            .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                            .params(map).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            String exception = e.toString();
                            Log.e("错误", exception);
                            // A 401 status is detected only in the exception text and is treated
                            // as an expired login. All other errors are only logged.
                            if (exception.contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(getActivity());
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {

                                LogUtils.e("返回",actionUrl+response);
                                JSONObject jsonObject = new JSONObject(response);
                                int code = jsonObject.getInt("code");
                                // Code 0 flips the flag and adjusts the count; for example, 5
                                // likes with hasPraised true gives 4 likes and unliked. Code 610
                                // is handled like a 401. Any other code shows a failure toast, and
                                // a parse error shows a data-error toast.
                                if (code==0){
                                    //点赞的状态与之前相反
                                    bean.setLikesFlag(!hasPraised);
                                    //点赞数 已点赞-1，未点赞+1
                                    if(hasPraised){
                                        bean.setLikesNum(bean.getLikesNum() - 1);
                                    }else{
                                        bean.setLikesNum(bean.getLikesNum() + 1);
                                    }
                                    //更新item
                                    commentsAdapter.notifyItemChanged(layoutPosition);
                                }else if (code==610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(getActivity());
                                } else{
                                    AlertUtils.getsingleton().toast("操作失败");
                                }

                            } catch (Exception e) {
                                AlertUtils.getsingleton().toast("数据有误");
                            }

                        }
                    });




                } else {
                    //未登录时只在本地切换点赞状态
                    bean.setLikesFlag(!hasPraised);
                    if(hasPraised){
                        bean.setLikesNum(bean.getLikesNum() - 1);
                    }else{
                        bean.setLikesNum(bean.getLikesNum() + 1);
                    }
                    commentsAdapter.notifyItemChanged(layoutPosition);
                }
            }

            @Override
            public void onClickableSpanClick(View v) {
                //显示键盘并输入
                CommentsNew.ResultBean.RecordsBean tagBean = (CommentsNew.ResultBean.RecordsBean) v.getTag(R.id.statustext);
                editPodcastPlayMessage.setTag(tagBean);
                editPodcastPlayMessage.setText(null);
                editPodcastPlayMessage.setHint("回复  "+tagBean.getNickName());
                KeyBoardUtils.showKeyBoard(editPodcastPlayMessage);
            }
        });


    }

    @Override
    public void initViewAfter() {
        // The first load after the views are bound. It uses whatever page curPage holds.
        getComments();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true)
    public void onEventMainThread(PodCastGetCommentEvent event) {
        Log.i("postEvent", "get-------");
        if (activity.model != null) {
            curPage = 1;
            getComments();
        }
    }

    private void getComments() {
        if(activity.model==null)return;
        // Fetches one page of 10 comments for the current item, using the page number in curPage.
        OkHttpUtils.get()
                .url(Constant.BASE_GW + "/news-comment/get-comment-with-article-super")
                .addParams("businessId", "YSNYAPP")
                .addParams("articleId", activity.model.getId())
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("pageNo", String.valueOf(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("怎么样1", e.toString());
                // Undoes the early increment made by load-more, so a retry asks for the same page.
                if (curPage > 1) curPage--;
                commentsAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    LogUtils.e("怎么样p", response);
                    CommentsNew comments = GSON.toObject(response, CommentsNew.class);
                    if (comments != null && comments.getResult() != null) {
                        int total = comments.getResult().getTotal();
                        // Example: a total of 150 shows "99+" in both labels, 42 shows 42, and 0
                        // hides the badge. INVISIBLE keeps the badge's space in the layout.
                        if(total>99){
                            activity.tv_comment.setText("评论(99+)");
                            tv_message_num.setVisibility(View.VISIBLE);
                            tv_message_num.setText("99+");
                        } else if(total>0){
                            activity.tv_comment.setText("评论(" + total + ")");
                            tv_message_num.setVisibility(View.VISIBLE);
                            tv_message_num.setText(Integer.toString(total));
                        }else{
                            activity.tv_comment.setText("评论(0)");
                            tv_message_num.setVisibility(View.INVISIBLE);
                        }

                        // Example: current 3 of 3 pages ends paging, while current 2 of 3 lets
                        // load-more fire again. An empty result with 0 pages also ends paging.
                        if(comments.getResult().getCurrent()>=comments.getResult().getPages()){
                            //没有更多数据
                            commentsAdapter.loadMoreEnd();

                        }else{
                            commentsAdapter.loadMoreComplete();
                        }

                        List<CommentsNew.ResultBean.RecordsBean> datas = comments.getResult().getRecords();
                        // The check uses the page the server reports, not curPage. A page-1
                        // response replaces all rows, so earlier loaded pages are discarded on
                        // refresh.
                        if(comments.getResult().getCurrent()==1){
                            commentsAdapter.setNewData(datas);
                        }else{
                            commentsAdapter.addData(datas);
                        }
                    } else {
                        // A null body or result is handled like a network failure.
                        if (curPage > 1) curPage--;
                        commentsAdapter.loadMoreFail();
                    }
                } catch (Exception e) {
                    if (curPage > 1) curPage--;
                    commentsAdapter.loadMoreFail();
                }


            }
        });
    }

    private void comment() {
        if(activity.model==null){
            showToast("请先选择一个音频");
            return;
        }
        // Trimmed first, so text made only of whitespace counts as empty.
        String text = editPodcastPlayMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            AlertUtils.getsingleton().toast("请评论");
            return;
        }

        CommentParam commentParam=new CommentParam();

        // A tag set by a reply span makes this a reply; the tag is cleared after a successful
        // post, so later sends are normal comments.
        Object tag = editPodcastPlayMessage.getTag();
        // Without a tag, no parent id is set and the post is a top-level comment.
        if(tag!=null){
            CommentsNew.ResultBean.RecordsBean rBean= (CommentsNew.ResultBean.RecordsBean) tag;
            String commentId = rBean.getCommentId();
            commentParam.setParentCommentId(commentId);
        }
        commentParam.setArticleId(activity.model.getId());
        commentParam.setArticleTitle(activity.model.getTitle());
        commentParam.setComment(text);
        commentParam.setCommentUserId(SharePreferenceU.getUserId());
        commentParam.setSource(3);
        commentParam.setTenantId("158");
        // Nickname and icon come from preferences and default to empty strings.
        commentParam.setNickName(SharePreferenceU.read("USER_NICKNAME", ""));
        commentParam.setIcon(SharePreferenceU.read("USER_ICON", ""));
        // Serialized to JSON and sent as the request body, with the bearer token in the header.
        String params = GSON.toJson(commentParam);
        OkHttpUtils.postString()
                .url(Constant.BASE_GW + "/news-comment/save-comment")
                .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                .mediaType(MediaType.parse("application/json"))
                .content(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        String exception = e.toString();
                        Log.e("错误", exception);
                        // Same 401 detection as for likes. Other failures are only logged, and the
                        // text and tag stay in place.
                        if (exception.contains("401")) {
                            AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                            AppHelper.cleanLoginState();
                            AppHelper.jumpLogin(activity);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("提交结果", response);
                        // The keyboard is hidden on every response, before the body is parsed.
                        KeyBoardUtils.hideKeyBoard(editPodcastPlayMessage);
                        try {
                            Result res = GSON.toObject(response, Result.class);
                            // On success the list reloads from page 1 so the new comment appears.
                            // On a failure code the text is kept, so the user can send again.
                            if (res.getCode()==0){
                                Toast.makeText(activity, getResources().getString(R.string.commitok), Toast.LENGTH_SHORT).show();
                                curPage=1;
                                getComments();
                                editPodcastPlayMessage.setText("");
                                editPodcastPlayMessage.setTag(null);
                            }else if (res.getCode()==610){
                                AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(activity);
                            }else{

                                Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            // Parse errors, including a null result, are only printed, and no
                            // message is shown.
                            e.printStackTrace();
                        }
                    }

                });
    }

}
