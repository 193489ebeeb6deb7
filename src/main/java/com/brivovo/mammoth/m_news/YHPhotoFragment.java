/*
 * Shows a paged feed of news items in a two-column staggered grid with pull-to-refresh, and lets a
 * logged-in user like or unlike each item. At creation the last cached first-page response is
 * parsed and shown, then a refresh is requested. getData fetches the page held in pages, and
 * parseAndSetData merges the result into itembeanlist, the one list shared with the adapter, then
 * advances pages. Each card's heart icon calls solveDz, which picks the like or withdraw endpoint
 * from the icon's selected state and updates the item and, if still bound, the card.
 */
package com.brivovo.mammoth.m_news;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.myvideoview.NiceVideoPlayerManager;
import com.brivovo.mammoth.pysh.ChangeGasStationImageView;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class YHPhotoFragment extends NewsChildFragBase {

    private RefreshRecylerView refreshListView;

    private View view;

    private RecyclerViewGridAdapter adapter;

    private List<NewsItem> itembeanlist = new ArrayList<>();

    private int pages = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so inflation, listener setup and cache
        // loading run once per fragment instance; it is detached from its old parent because a
        // View can have only one parent.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.yhphoto_fragment_layout, null);
        intiview();
        // Parsing the cached response as page 1 advances pages to 2, so a pull-down must reset
        // pages through the listener before it reloads page 1.
        String data = SharePreferenceU.read("yh_photo_video", "");
        parseAndSetData(data);
        refresh();
        return view;
    }

    private void getData() {
        GetBuilder builder = OkHttpUtils.get().url(Constant.BASE_PUBMOB + Constant.Video_focus);
        if (AppHelper.isLogined()) {
            builder.addParams("userId", SharePreferenceU.getUserId());
        }
        // pageNo comes from pages and the page size is fixed at 10; userId is only sent when
        // logged in.
        builder.addParams("channelId", "1265464006076928000")
                .addParams("pageNo", Integer.toString(pages))
                .addParams("commentVersion", "v2")
                .addParams("pageSize", Integer.toString(10))
                .addParams("businessId", "YSNYAPP")
                .addParams("tenantId", "158")
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // pages is not changed on failure, so the next pull-up asks for
                                // the same page again.
                                refreshListView.onRefreshComplete();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                refreshListView.onRefreshComplete();
                                LogUtils.str("呵呵端", response);
                                // Only a response taken as page 1 is cached, so the stored value
                                // always holds a first page rather than a later one.
                                if (parseAndSetData(response)) {
                                    SharePreferenceU.write("yh_photo_video", response);
                                }
                            }
                        }
                );
    }

    /**
     * Returns false for empty input; otherwise returns true once the data is handled as page 1,
     * even if a later step throws. pages advances only when every step succeeds, and any Throwable
     * is swallowed, leaving pages and the list as they were at that point.
     */
    private boolean parseAndSetData(String data) {
        boolean firstdata = false;
        if (TextUtils.isEmpty(data))
            return firstdata;
        try {
            NewsBean NewsBean = GSON.toObject(data, NewsBean.class);

            NewsBean.ResultBean result =NewsBean.getResult();
            // 是否还有更多数据
            refreshListView.setHasMoreData(pages < result.getTotalPage());
            // 获取数据结果
            ArrayList<NewsItem> content = result.getContent();
            // Page 1 replaces the list; the player is released only when old items are being
            // dropped.
            if (pages == 1) {
                firstdata = true;
                if (itembeanlist.size() != 0) {
                    itembeanlist.clear();
                    // 释放播放器
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
                if (content != null) {
                    itembeanlist.addAll(content);
                }
                // The new adapter wraps the same itembeanlist instance, so later in-place changes
                // still reach it.
                adapter = new RecyclerViewGridAdapter(getContext(), itembeanlist);
                refreshListView.setAdapter(adapter);
            } else if (itembeanlist.isEmpty()) {
                itembeanlist.addAll(content);
            } else {
                // Duplicates are skipped with List.contains, which relies on NewsItem.equals and
                // scans the whole list for each new item.
                if (content != null) {
                    int i = 0, size = content.size();
                    for (; i < size; i++) {
                        NewsItem itembean = content.get(i);
                        if (!itembeanlist.contains(itembean))
                            itembeanlist.add(itembean);
                    }
                }
            }
            // adapter is never null here because intiview creates it before any parse.
            adapter.notifyDataSetChanged();
            // After page 1 parses, pages becomes 2, so the next pull-up requests pageNo 2.
            pages++;
        } catch (Throwable e) {
        }
        return firstdata;
    }

    /**
     * Must run before the first parseAndSetData call, which uses refreshListView and adapter.
     */
    private void intiview() {
        refreshListView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
        refreshListView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                // Resetting to 1 makes the response replace the list instead of being merged.
                pages = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                // pages already points one past the last loaded page, so no increment is needed
                // here.
                getData();
            }
        });
        // Two columns; items of different heights pack into whichever column is shorter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        refreshListView.setLayoutManager(layoutManager);
        adapter = new RecyclerViewGridAdapter(getContext(), itembeanlist);
        refreshListView.setAdapter(adapter);
    }

    @Override
    public void refresh() {
        // refreshListView is null until onCreateView has run.
        if (refreshListView != null) {
            // Posting defers the refresh state change until the view's message queue runs it,
            // after the current layout pass.
            refreshListView.post(new Runnable() {
                @Override
                public void run() {
                    refreshListView.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onLocation(String code) {

    }

    @Override
    public void onTextSizeChanged() {
        // Rebinds every visible card so their text views are redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNetReconnect() {

    }


    /**
     * Holds the list reference it is given, so additions and clears made by the fragment appear
     * after notifyDataSetChanged.
     */
    public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.GridViewHolder> implements View.OnClickListener {

        private Context mContext;
        private List<NewsItem> items;

        public RecyclerViewGridAdapter(Context mContext, List<NewsItem> items) {
            this.mContext = mContext;
            this.items = items;
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so layout params from the item's root are not applied
            // against the grid.
            View v = View.inflate(mContext, R.layout.yh_photo_item_layout, null);
            GridViewHolder holder = new GridViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position) {
            holder.setData(items.get(position));
        }


        @Override
        public int getItemCount() {
            // A null list shows as zero items.
            return items != null ? items.size() : 0;
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {

            private ChangeGasStationImageView image_01;
            private TextView logo, zan_sum,descriptext;
            private ImageView help;


            public GridViewHolder(View itemView) {
                super(itemView);
                image_01 =  itemView.findViewById(R.id.image_01);
                logo = (TextView) itemView.findViewById(R.id.logo);
                help = (ImageView) itemView.findViewById(R.id.help);
                zan_sum = (TextView) itemView.findViewById(R.id.zan_sum);
                descriptext = itemView.findViewById(R.id.descriptext);
            }

            public void setData(final NewsItem item) {

                // Cover images are loaded with the shared Glide options into the custom image
                // view.
                Glide.with(itemView.getContext()).load(item.getDefaultCoverImg()).apply(GlideConfigs.item_picscreenwidth).into(image_01);
                if (!TextUtils.isEmpty(item.getOrigin()))
                    logo.setText(item.getOrigin());
                if ((!TextUtils.isEmpty(item.getTitle()))) {
                    descriptext.setText(item.getTitle());
                }
                zan_sum.setText(String.valueOf(item.getPraiseNumber()));
                // setstat also tags the heart view with this item, which solveDz later compares to
                // detect recycling.
                setstat(item, help);
                //点击进入详情
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Opening details is delegated to the item, using the hosting activity.
                       item.jumpForDetail(getActivity());
                    }
                });
                //赞
                help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The holder's own views are passed so the callback can update them after
                        // the request returns.
                        solveDz(item, help, zan_sum);
                    }
                });
            }

        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * The selected state set here is what solveDz reads to choose between liking and withdrawing,
     * so icon and state must stay in step.
     */
    public void setstat(NewsItem item, ImageView help) {
        // 根据点赞状态设置图标
        boolean b = item.isPraiseFlag();
        help.setTag(item);
        if (b) {
            help.setImageResource(R.drawable.ic_heart_help_true);
            help.setSelected(true);
        } else {
            help.setImageResource(R.drawable.ic_heart_help);
            help.setSelected(false);
        }
    }


    /**
     * 取消/点赞
     */
    public void solveDz(final NewsItem newsItem, final ImageView help, final TextView zan_sum) {
        // Without a login no request is sent and the user is sent to the login screen.
        if (AppHelper.isLogined()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("businessId", "YSNYAPP_WZ");
            params.put("objectId", newsItem.getId());
            params.put("objectInfo", newsItem.getOrigin());
            params.put("objectType", "WZ");
            params.put("operationType", "DZ");
            params.put("userId", SharePreferenceU.getUserId());
            String actionUrl;
            // The action is captured before the request; the callback uses this value instead of
            // re-reading the view, which may have been rebound.
            final boolean withdraw = help.isSelected();
            if (withdraw) {
                // 发起取消点赞状态接口请求
                actionUrl = Constant.BASE_HUDONG + "/TB/user/withdrawal ";
            } else {
                // 发起点赞状态接口请求
                actionUrl = Constant.BASE_HUDONG + "/TB/user/operation";
            }
            // The access token is sent as a bearer token in the Authorization header.
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(actionUrl)
                    .addHeader("Authorization", "Bearer " + SharePreferenceU.getAccess_token());
            builder.params(params).build().execute(
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only an error whose text contains "401" clears the login and
                            // redirects; other failures show nothing.
                            if (e.toString().contains("401")) {
                                AlertUtils.getsingleton().toastCenter("登录信息过期，请重新登录");
                                AppHelper.cleanLoginState();
                                AppHelper.jumpLogin(getActivity());
                            }
                        }

                        @Override
                        public void onResponse(String res, int id) {
                            try {
                                LogUtils.e("返回", actionUrl + res);
                                JSONObject jo = new JSONObject(res);
                                int i = jo.getInt("code");
                                // Code 0 is success, 610 is handled as an expired login, and any
                                // other code shows a failure toast.
                                if (i == 0) {
                                    // The action captured when the request was made tells which
                                    // action was performed.
                                    if (withdraw) {
                                        AlertUtils.getsingleton().toast("取消点赞");
                                        // The flag guard keeps the count from changing twice: flag
                                        // true with count 5 becomes false and 4, while an already
                                        // false flag leaves the count alone.
                                        if (newsItem.isPraiseFlag()) {
                                            newsItem.setPraiseFlag(false);
                                            newsItem.setPraiseNumber(newsItem.getPraiseNumber() - 1);
                                        }
                                    } else {
                                        AlertUtils.getsingleton().toast("点赞成功");
                                        if (!newsItem.isPraiseFlag()) {
                                            newsItem.setPraiseFlag(true);
                                            newsItem.setPraiseNumber(newsItem.getPraiseNumber() + 1);
                                        }
                                    }
                                    // The holder may have been recycled for another item while
                                    // waiting; the identity check on the tag updates the views
                                    // only if they still show this item.
                                    if (help.getTag() == newsItem) {
                                        zan_sum.setText(String.valueOf(newsItem.getPraiseNumber()));
                                        setstat(newsItem, help);
                                    }
                                } else if (i == 610) {
                                    AlertUtils.getsingleton().toast("登录信息过期，请重新登录");
                                    AppHelper.cleanLoginState();
                                    AppHelper.jumpLogin(getActivity());
                                } else {
                                    AlertUtils.getsingleton().toast("操作失败");
                                }
                            } catch (Exception e) {
                                // Covers non-JSON bodies and a missing or non-integer "code"
                                // field.
                                AlertUtils.getsingleton().toast("返回数据有误");
                            }
                        }
                    })
            ;
        } else {
            AppHelper.jumpLogin(getActivity());
        }

    }
}
