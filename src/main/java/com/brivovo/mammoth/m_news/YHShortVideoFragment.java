/*
 * Shows a paged two-column grid of short-video items loaded over HTTP, with pull-down refresh and
 * pull-up paging, and lets the user like or unlike an item. onCreateView builds the view once,
 * fills the grid from the last cached first-page response in shared preferences, then starts a
 * refresh. getData requests the page held in pages and hands the JSON to parseAndSetData, which
 * replaces or extends itembeanlist and advances pages. The adapter and its holders read that same
 * list, and each like icon carries its item as a tag so solveDz can update the right row after its
 * asynchronous request.
 */
package com.brivovo.mammoth.m_news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyPlayer;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.activity.AudioPlayService;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.myvideoview.NiceVideoPlayerManager;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class YHShortVideoFragment extends NewsChildFragBase {

    /**
     * Inflated root, kept across onCreateView calls so the same view and grid state are reused
     * when the fragment's view is recreated.
     */
    private View view;
    private RefreshRecylerView refreshListView;
    private RecyclerViewGridAdapter adapter;
    /**
     * Backing list shared by reference with every adapter built here; only parseAndSetData changes
     * it, then signals the change through notifyDataSetChanged.
     */
    private List<NewsItem> itembeanlist = new ArrayList<>();
    /**
     * Number of the next page to request, starting at 1; parseAndSetData advances it after each
     * successful parse and a pull-down resets it to 1.
     */
    private int pages = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = this.view;
        // An existing view may still be attached to its previous container, so it is detached
        // before being returned, since adding a child that already has a parent throws.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(this.view);
            }
            return this.view;
        }
        this.view = inflater.inflate(R.layout.yhshortvideo_fragment_layout, null);
        intiview();
        // The cached response is parsed while pages is still 1, so it is shown as page one and
        // pages becomes 2 before the refresh begins.
        String str = SharePreferenceU.read("yh_short_video", "");
        parseAndSetData(str);
        refresh();
        return this.view;
    }

    /**
     * Requests the page in pages with a fixed page size of 10; the user id is sent only when
     * logged in.
     */
    private void getData() {
        GetBuilder builder = OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + Constant.Video_focus);
        if (AppHelper.isLogined()) {
            builder.addParams("userId", SharePreferenceU.getUserId());
        }
        builder.addParams("channelId", "1265463900065894400")
                .addParams("pageNo", Integer.toString(pages))
                .addParams("pageSize", Integer.toString(10))
                .addParams("commentVersion", "v2")
                .addParams("businessId", "YSNYAPP")
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On failure only the refresh indicator is stopped; pages is left as it
                        // was, so the next pull asks for the same page.
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        refreshListView.onRefreshComplete();
                        LogUtils.str("呵呵端", s);
                        // Only a response handled as page one is cached, which is what
                        // onCreateView reloads next time.
                        if (parseAndSetData(s)) {
                            SharePreferenceU.write("yh_short_video", s);
                        }
                    }
                });
    }

    /**
     * Parses a response into itembeanlist and returns true only when it was handled as page one;
     * an empty string returns false with nothing changed.
     */
    private boolean parseAndSetData(String result) {
        boolean isFirstPage = false;
        if (TextUtils.isEmpty(result)) {
            return isFirstPage;
        }
        try {
            NewsBean newsBean = GSON.toObject(result, NewsBean.class);
            NewsBean.ResultBean resultBean = newsBean.getResult();
            // More pages remain while the current page is below the total: page 2 of 3 allows
            // another pull-up, page 3 of 3 does not.
            refreshListView.setHasMoreData(pages < resultBean.getTotalPage());
            ArrayList<NewsItem> newlist = resultBean.getContent();
            if (pages == 1) {
                isFirstPage = true;
                //只有下拉刷新才会清空原数据
                if (itembeanlist.size() != 0) {
                    itembeanlist.clear();
                    // The player manager is told to release its player when the old items are
                    // dropped, as their rows are about to be rebound to new items.
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
                if (newlist != null) {
                    itembeanlist.addAll(newlist);
                }
                // A fresh adapter is set on page one, again over the same itembeanlist.
                adapter = new RecyclerViewGridAdapter(getContext(), itembeanlist);
                refreshListView.setAdapter(adapter);
            } else {
                if (itembeanlist.isEmpty()) {
                    itembeanlist.addAll(newlist);
                } else {
                    if (newlist != null) {
                        int size = newlist.size();
                        for (int i = 0; i < size; i++) {
                            NewsItem item = newlist.get(i);
                            // Items already in the list are skipped, as decided by NewsItem
                            // equality, so overlapping pages add no duplicates.
                            if (!itembeanlist.contains(item)) {
                                itembeanlist.add(item);
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Advanced only when the whole parse succeeds; any throwable before this skips it,
            // leaves pages unchanged and returns whatever isFirstPage held by then.
            pages++;
        } catch (Throwable th) {
        }

        return isFirstPage;
    }

    /**
     * Sets up the pull-to-refresh grid; must run before parseAndSetData, which uses
     * refreshListView and adapter.
     */
    private void intiview() {
        refreshListView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
        refreshListView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                // Pull-down restarts from page one, which makes parseAndSetData clear and replace
                // the list.
                pages = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                // Pull-up requests pages as already advanced by the last successful parse.
                getData();
            }
        });
        // Two columns, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        refreshListView.setLayoutManager(manager);
        adapter = new RecyclerViewGridAdapter(getContext(), itembeanlist);
        refreshListView.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        if (refreshListView != null) {
            // Posted to the view's message queue so the refreshing state is set on the main thread
            // after pending work; does nothing before the view exists.
            refreshListView.post(new Runnable() {
                @Override
                public void run() {
                    refreshListView.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNetReconnect() {
    }

    @Override
    public void onLocation(String address) {
    }

    @Override
    public void onTextSizeChanged() {
        if (adapter != null) {
            // Rebinds all rows so they are drawn again with the current settings.
            adapter.notifyDataSetChanged();
        }
    }

    public void setstat(NewsItem itembeanlist_home, final ImageView likeIcon) {
        // The tag records which item the icon currently shows, checked in solveDz; the selected
        // state is what solveDz reads to choose between liking and unliking.
        likeIcon.setTag(itembeanlist_home);
        if (itembeanlist_home.isPraiseFlag()) {//已点赞
            likeIcon.setImageResource(R.drawable.ic_heart_help_true);
            likeIcon.setSelected(true);
        } else {
            likeIcon.setImageResource(R.drawable.ic_heart_help);
            likeIcon.setSelected(false);
        }
    }

    //点赞请求
    public void solveDz(final NewsItem itembeanlist_home, final ImageView help, final TextView tv_hudong) {
        //未登录跳转登陆界面
        if (AppHelper.isLogined()) {
            // The request names the item, its origin and a like operation for the current user;
            // without a login the user is sent to the login screen instead.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("businessId", "YSNYAPP_WZ");
            params.put("objectId", itembeanlist_home.getId());
            params.put("objectInfo", itembeanlist_home.getOrigin());
            params.put("objectType", "WZ");
            params.put("operationType", "DZ");
            params.put("userId", SharePreferenceU.getUserId());
            final String actionUrl;
            // A selected icon means the item is shown as liked, so the request withdraws the like;
            // otherwise it adds one.
            final boolean withdraw = help.isSelected();
            if (withdraw) {//取消点赞的请求
                actionUrl = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
            } else {
                actionUrl = Constant.BASE_HUDONG + "/TB/user/operation";
            }
            // Sent with the stored access token as a bearer token.
            OkHttpUtils.post()
                    .url(actionUrl)
                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token())
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // Only an error whose text contains 401 is treated as an expired
                            // login; other errors are ignored.
                            if (e.toString().contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(getActivity());
                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                LogUtils.e("返回", actionUrl + s);
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {//成功
                                    // The action captured when the request was made tells which
                                    // action was performed.
                                    if (withdraw) {//已点赞
                                        AlertUtils.getsingleton().toast("取消点赞");
                                        // The local count is adjusted by one instead of reloading,
                                        // and only if the item's flag still has to change.
                                        if (itembeanlist_home.isPraiseFlag()) {
                                            itembeanlist_home.setPraiseFlag(false);
                                            // For example, a liked item with 5 likes ends at 4
                                            // with its flag cleared.
                                            itembeanlist_home.setPraiseNumber(itembeanlist_home.getPraiseNumber() - 1);
                                        }
                                    } else {//未点赞
                                        AlertUtils.getsingleton().toast("点赞成功");
                                        if (!itembeanlist_home.isPraiseFlag()) {
                                            itembeanlist_home.setPraiseFlag(true);
                                            // For example, an unliked item with 5 likes ends at 6
                                            // with its flag set.
                                            itembeanlist_home.setPraiseNumber(itembeanlist_home.getPraiseNumber() + 1);
                                        }
                                    }
                                    // The row may show another item by now.
                                    if (help.getTag() == itembeanlist_home) {
                                        // Updates the count text and the icon, whose selected
                                        // state then decides what the next click on it does.
                                        tv_hudong.setText(String.valueOf(itembeanlist_home.getPraiseNumber()));
                                        setstat(itembeanlist_home, help);
                                    }
                                } else if (code == 610) {//token失效，重新登录
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(getActivity());
                                } else {
                                    AlertUtils.getsingleton().toast("操作失败");
                                }
                            } catch (Exception e) {
                                // Any parse failure, such as a body without an integer code, ends
                                // here.
                                AlertUtils.getsingleton().toast("返回数据有误");
                            }
                        }
                    });

        } else {
            AppHelper.jumpLogin(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds itembeanlist to grid cells; it keeps the list reference, so changes made in
     * parseAndSetData appear after a notify.
     */
    public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.GridViewHolder> implements View.OnClickListener {
        private Context mContext;
        private List<NewsItem> items;
        LayoutInflater layoutInflater;

        public RecyclerViewGridAdapter(Context context, List<NewsItem> items){
            layoutInflater = LayoutInflater.from(context);
            mContext = context;
            this.items = items;
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.yh_shortvideo_item_layout, parent, false);
            GridViewHolder holder = new GridViewHolder(view);
            return holder;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return items != null ? items.size() : 0;
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position) {
            NewsItem item = items.get(position);
            holder.setData(item);
        }

        @Override
        public void onClick(View v) {
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {
            private ImageView image_01,logo,help;
            private TextView zan_sum;

            public GridViewHolder(View itemView) {
                super(itemView);
                image_01 = (ImageView) itemView.findViewById(R.id.image_01);
                logo = (ImageView) itemView.findViewById(R.id.logo);
                help = (ImageView) itemView.findViewById(R.id.help);
                zan_sum = (TextView) itemView.findViewById(R.id.zan_sum);
            }

            /**
             * Called on every bind, so the listeners are replaced each time and always refer to
             * the item now in this row.
             */
            public void setData(final NewsItem item){
                LogUtils.i("Jfkldsjafda", getAdapterPosition()+"=="+item.getDefaultCoverImg());
                // The cover load is tied to the fragment's lifecycle, the logo load to the row's
                // context.
                Glide.with(YHShortVideoFragment.this).load(item.getDefaultCoverImg()).apply(GlideConfigs.item_video).into(image_01);
                Glide.with(itemView.getContext()).load(item.getArticleOriginLogo()).apply(GlideConfigs.picnotification).into(logo);
                zan_sum.setText(String.valueOf(item.getPraiseNumber()));
                setstat(item,help);

                image_01.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the player reports state 0 the audio service's state is switched
                        // before the video screen opens with the item passed under EXTRA.
                        if(MyPlayer.getPlayerState()==0){
                            AudioPlayService.switchPlayerState();
                        }
                        Intent i = new Intent(itemView.getContext(), YshnVideoActivity.class);
                        i.putExtra("EXTRA", item);
                        itemView.getContext().startActivity(i);
                    }
                });

                help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this row's icon and count view, which solveDz updates only if the
                        // icon still carries this item.
                        solveDz(item,help,zan_sum);
                    }
                });
            }
        }
    }
}
