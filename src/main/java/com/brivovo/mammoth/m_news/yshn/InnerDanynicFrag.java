/*
 * Shows a news channel as a pull-to-refresh list with a looping image banner as its header and a
 * recommended-subscriptions row spliced into the first page. A pull-down resets paging to page 1
 * and sends the banner, list and recommendation requests together under one uptime stamp. A
 * pull-up fetches only the next list page, with a fresh stamp. Each parse method applies a
 * response only if its stamp is newer than the last one applied for that kind of data, so late
 * replies from older refreshes are dropped. The root view is inflated once and reused, and the
 * banner loop stops on pause and restarts on resume.
 */
package com.brivovo.mammoth.m_news.yshn;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.MultipleNewsRecyclerAdapter;
import com.brivovo.mammoth.m_news.NewsChildFragBase;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.bannerview.BannerViewPager;
import com.brivovo.mammoth.widgets.bannerview.BaseBannerAdapter;
import com.brivovo.mammoth.widgets.bannerview.BaseViewHolder;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.brivovo.mammoth.widgets.viewpager2.CornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InnerDanynicFrag extends NewsChildFragBase {
    /**
     * Root view kept across onCreateView calls, so the list, its adapters and the loaded items
     * survive view recreation.
     */
    private View view;
    /**
     * Next list page to request; reset to 1 on pull-down and advanced only after a page's items
     * have been applied.
     */
    private int curPage = 1;
    BannerViewPager<NewsItem, ImageViewHolder> bannerViewPager;
    private BannerAdapter bannerAdapter;
    private MultipleNewsRecyclerAdapter multiAdap;
    private RefreshRecylerView refreshRecylerView;
    long lastRequestTimeMills;//记录上一次请求，用于处理请求时间不同导致数据错乱问题
    long lastOriginRequestTimeMills;//同上，记录推荐订阅数据
    long lastViewPagerRequestTimeMills;//同上，轮播图
    /**
     * One shared marker item with id "-2", inserted into each rebuilt first page where the
     * recommended-subscriptions row goes; the same instance is reused every time.
     */
    private NewsItem origins = new NewsItem("-2");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view may still be attached to its previous container, and
        // Android lets a view have only one parent, so it is detached before being returned.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.frag_refreshlist, null);
            refreshRecylerView = view.findViewById(R.id.pullrefreshList);
            // BOTH turns on pull-down refresh as well as pull-up load-more.
            refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
            refreshRecylerView.setScrollingWhileRefreshingEnabled(true);
            refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {

                @Override
                public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    // Resetting before getNews makes it request page 1, which also sends the
                    // banner request, and makes any in-flight reply for a later page fail its
                    // requestPage check.
                    curPage = 1;
                    long uptimeMillis = SystemClock.uptimeMillis();//每次下拉刷新生成唯一的请求时间
                    // Both requests carry this same stamp, so the list and recommendations from
                    // one pull-down are each judged against the same value.
                    getNews(uptimeMillis);
                    recommendOrigins(uptimeMillis);
                }

                @Override
                public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    long uptimeMillis = SystemClock.uptimeMillis();//每次上拉刷新生成唯一的请求时间
                    // The banner is refetched here too only if curPage is still 1, for example
                    // after the first page failed to load.
                    getNews(uptimeMillis);
                }
            });

            View headerView = inflater.inflate(R.layout.header_news_xsdt, null);
            bannerViewPager = headerView.findViewById(R.id.viewpager);
            bannerAdapter = new BannerAdapter();
            bannerAdapter.setCanLoop(true);
            bannerViewPager.setAdapter(bannerAdapter)
                    .setScrollDuration(800)
                    .setInterval(5000)
                    .setPageMargin(ScreenUtils.dp2px(14))
                    .setRevealWidth(ScreenUtils.dp2px(25))
                    .setPageStyle(4)
                    .create();

            refreshRecylerView.getRefreshableView().addHeaderView(headerView);
            multiAdap = new MultipleNewsRecyclerAdapter(getActivity(), refreshRecylerView.getRefreshableView(), null);
            refreshRecylerView.setAdapter(multiAdap);
            refreshRecylerView.getRefreshableView().addItemDecoration(new DividerItemDecoration(getActivity()));
        }
        // Runs on every onCreateView, including when the cached view is reused, so each view
        // recreation starts a new refresh.
        loadFirstPage();//第一次都是这个
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerViewPager != null) {
            bannerViewPager.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerViewPager != null) {
            bannerViewPager.startLoop();
        }
    }

    public void loadFirstPage() {//第一次
        LogUtils.i("fkdsajlkfda", "loadFirstPage==" + SystemClock.uptimeMillis());
        refresh();
    }


    /**
     * Parses a banner-channel reply and shows at most its first five items. Returns true only when
     * the data was applied; empty input, a nonzero code, an empty list, a stamp not newer than the
     * last one applied, or any exception (silently caught) leave the banner unchanged and return
     * false.
     */
    private boolean parseAndSetViewPager(String data, long lastRequestTimeMills) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        boolean result = false;
        try {
            NewsBean newsBean = GSON.toObject(data, NewsBean.class);
            // getResult() is called before the code check, so a body without a result throws and
            // ends in the catch below.
            ArrayList<NewsItem> list = newsBean.getResult().getContent();
            if (newsBean.getCode() == 0 && list != null && !list.isEmpty()) {
                // Example: pull-downs at stamps 1000 and 2000 both answer and the 2000 reply
                // arrives first; the 1000 reply then fails this check and is dropped.
                if (lastViewPagerRequestTimeMills < lastRequestTimeMills) {
                    lastViewPagerRequestTimeMills = lastRequestTimeMills;
                    result = true;
                    //这里我们去前五条
                    if (list.size() > 5) {
                        List<NewsItem> subList = list.subList(0, 5);
                        bannerViewPager.refreshData(subList);
                    } else {
                        bannerViewPager.refreshData(list);
                    }
                    // Jumps to a large multiple of the list size (5 items give 5000) without
                    // animation, so the looping pager starts far from either end at an offset of
                    // zero modulo the size.
                    bannerViewPager.setCurrentItem(bannerAdapter.getListSize() * 1000, false);
                }

            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void refresh() {
        if (refreshRecylerView != null) {
            // Posted to the list's message queue, so setRefreshing runs on the UI thread after the
            // current pass rather than during view creation.
            refreshRecylerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshRecylerView.setRefreshing(true);
                }
            });

        }
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
    }

    /**
     * Fetches recommended subscription sources for the current user with fixed matrix, business
     * and tenant parameters; errors are only logged, so the recommendation row keeps its previous
     * data.
     */
    public void recommendOrigins(final long lastRequestTimeMills) {
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/findsourcematrixinfo")
                .addParams("sourceMatrixId", "1267287377957752832")
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("businessId", "YSNYAPP_LY")
                .addParams("tenantId", "158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                LogUtils.e("呵呵", e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                LogUtils.str("wfdsaeqew", s);
                parseAndSetOrigin(s, lastRequestTimeMills);
            }
        });
    }

    /**
     * Replaces the recommendation adapter's data when the code is 0 and the stamp is newer,
     * passing the result list as it is. Unlike the banner parser, a parse exception shows a toast,
     * and the method returns true only when data was applied.
     */
    private boolean parseAndSetOrigin(String data, long lastRequestTimeMills) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        boolean result = false;
        try {
            Origins originBean = GSON.toObject(data, Origins.class);
            if (originBean.getCode() == 0) {
                if (lastOriginRequestTimeMills < lastRequestTimeMills) {
                    lastOriginRequestTimeMills = lastRequestTimeMills;
                    List<Origins.ResultBean> results = originBean.getResult();
                    multiAdap.getRecommendAdap().setDataSource(results);
                    multiAdap.getRecommendAdap().notifyDataSetChanged();
                    result = true;
                }
            }
        } catch (Exception e) {
            AlertUtils.getsingleton().toast("数据错误加载异常");
        }
        return result;
    }

    private void getNews(final long requestTimeMills) {
        if (curPage == 1) {//viewpager请求
            OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articles")
                    .addParams("channelId", "1267262893825593344")
                    .addParams("pageNo", "1")
                    .addParams("commentVersion", "v2")
                    .addParams("pageSize", "10")
                    .addParams("tenantId", "158")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            LogUtils.e("jrjqwegrj", e.toString());
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            LogUtils.e("jrjqwegrj", s);
                            parseAndSetViewPager(s, requestTimeMills);
                        }
                    });
        }

        // Captured because curPage can change before the reply arrives, either reset by a
        // pull-down or advanced by another applied page.
        final int requestPage = curPage;
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", "1218088102917181440")
                .addParams("commentVersion", "v2")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The refresh indicator is stopped on both error and success, even when
                        // the reply is then discarded.
                        refreshRecylerView.onRefreshComplete();
                        LogUtils.i("fjslkidajoe5643", e.getMessage());
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        LogUtils.i("fjslkidajoe5643", s);
                        refreshRecylerView.onRefreshComplete();
                        // A response for a page other than the current one is stale, for example
                        // after a pull-down reset curPage to 1.
                        if (requestPage == curPage) {
                            parseAndResetData(s, requestTimeMills);
                        }
                    }
                });
    }

    /**
     * Applies a list page: on page 1 it clears the adapter and inserts the recommendation marker,
     * then appends the items and advances curPage. Returns true only when a first page was
     * applied; later pages are appended but still return false, and exceptions are logged and
     * swallowed.
     */
    private boolean parseAndResetData(String data, long lastRequestTimeMills) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        boolean result = false;
        try {
            NewsBean result1 = GSON.toObject(data, NewsBean.class);
            if (result1.getCode() == 0 && this.lastRequestTimeMills < lastRequestTimeMills) {
                // The stamp is recorded before the content is checked, so even an empty reply
                // makes older in-flight replies stale.
                this.lastRequestTimeMills = lastRequestTimeMills;
                NewsBean.ResultBean result2 = result1.getResult();
                // Checked before curPage is advanced; for example, page 3 of a 3-page total sets
                // it to false and stops further load-more.
                refreshRecylerView.setHasMoreData(curPage < result2.getTotalPage());
                List<NewsItem> list = result2.getContent();
                if (list == null || list.isEmpty()) {
                    return result;
                }
                if (curPage == 1) {//获取到数据清除所有
                    result = true;
                    multiAdap.clear();
                    multiAdap.notifyDataSetChanged();
                    //在这里增加订阅，用于显示推荐订阅列表
                    int size = list.size();
                    // Finds the first non-top item and puts the marker there, but no later than
                    // index 2. Flags [1,1,1,0] give i=3, so the marker goes at 2; [1,0,…] put it
                    // at 1; [0,…] put it at 0; a page of only top items gets no marker.
                    for (int i = 0; i < size; i++) {
                        if (list.get(i).getTopFlag() != 1) {
                            if (i >= 2) {//判定是否够２条数据显示
                                // The insert shifts the list, which is modified in place, but the
                                // loop breaks right after it, so the indexes it used stay valid.
                                list.add(2, origins);
                            } else {
                                list.add(i, origins);
                            }
                            break;
                        }
                    }
                }
                //添加数据
                int addAll = multiAdap.addAll(list);
                // The inserted range starts at count minus added; for example, 25 items after
                // adding 10 gives positions 15 to 24, and the next line refreshes position 14, the
                // item just before the new range.
                multiAdap.notifyItemRangeInserted(multiAdap.getItemCount() - addAll, addAll);
                multiAdap.notifyItemChanged((multiAdap.getItemCount() - addAll) - 1);
                // Advanced only after a page is applied, so a failed or discarded page is
                // requested again on the next pull-up.
                curPage++;
            }
        } catch (Exception e) {
            LogUtils.i("fjdksafd", e.getMessage());
        }
        return result;
    }

    public class BannerAdapter extends BaseBannerAdapter<NewsItem, ImageViewHolder> {
        /**
         * Glide options shared by every banner image: disk caching for both source and resized
         * data, a placeholder, and decoding at 720×405, a 16:9 size.
         */
        RequestOptions screenwidth16x9 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置磁盘缓存模式
                .placeholder(R.drawable.cover_default_screenwidth_16x9)
                .override(720, 405);
        /**
         * 10 dp converted to pixels; a density of 3.0 gives 30 px.
         */
        private int roundCorner = (int) (ScreenUtils.density * 10.0F);

        @Override
        protected void onBind(ImageViewHolder holder, NewsItem data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_slide_mode;
        }

        @Override
        public ImageViewHolder createViewHolder(View itemView, int viewType) {
            return new ImageViewHolder(itemView, roundCorner);
        }

        /**
         * Empties the inherited item list without notifying the pager.
         */
        public void clear() {
            mList.clear();
        }
    }

    public class ImageViewHolder extends BaseViewHolder<NewsItem> {
        CornerImageView imageView;
        TextView textView;
        /**
         * One listener per holder; it reads the item from the view's tag, so it always opens the
         * item last bound, even after the holder is recycled.
         */
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsItem bean = (NewsItem) v.getTag(R.id.view_default_tagkey);
                bean.jumpForDetail(getActivity());
            }
        };

        public ImageViewHolder(@NonNull View itemView, int roundCorner) {
            super(itemView);
            imageView = findView(R.id.banner_image);
            textView = findView(R.id.text_slider);
            imageView.setRoundCorner(roundCorner);
            imageView.setOnClickListener(listener);
        }

        @Override
        public void bindData(NewsItem data, int position, int pageSize) {
            textView.setText(data.getTitle());
            // Sets the tag the click listener reads, so it must be refreshed on each bind.
            imageView.setTag(R.id.view_default_tagkey, data);
            // The image request is tied to the host activity and uses the adapter's shared 16:9
            // options.
            Glide.with(getActivity()).load(data.getCoverImg())
                    .apply(bannerAdapter.screenwidth16x9).into(imageView);
        }
    }
}
