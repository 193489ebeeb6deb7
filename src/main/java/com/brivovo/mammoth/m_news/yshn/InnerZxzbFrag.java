/*
 * Shows one news channel as a two-column pull-to-refresh grid under a header that holds a search
 * bar, an auto-looping banner and a small fixed grid. A pull-down resets curPage to 1, and getNews
 * then fetches the banner list, the header grid list and page 1 of the channel. A pull-up fetches
 * only the next channel page. Responses arrive in callbacks and go to three parse methods. The
 * banner and page parsers drop stale results using uptime stamps, and the page path also checks
 * the captured page number. ZxzbAdapter backs both grids, told apart by hasState, while
 * BannerAdapter with ImageViewHolder backs the banner, and the root view is built once and reused
 * across onCreateView calls.
 */
package com.brivovo.mammoth.m_news.yshn;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.NewsChildFragBase;
import com.brivovo.mammoth.m_news.search.SearchActivity;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.bannerview.BannerViewPager;
import com.brivovo.mammoth.widgets.bannerview.BaseBannerAdapter;
import com.brivovo.mammoth.widgets.bannerview.BaseViewHolder;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;
import com.brivovo.mammoth.widgets.viewpager2.CornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class InnerZxzbFrag extends NewsChildFragBase {
    private ZxzbAdapter zxzbAdapter;
    private ZxzbAdapter zxzbHeaderAdapter;
    /**
     * Next channel page to request, starting at 1. parseAndResetData advances it only after a
     * non-empty page, and a pull-down resets it.
     */
    private int curPage = 1;
    /**
     * Channel read from the arguments in onCreate; it supplies the channel id for page requests
     * and the channel code for search.
     */
    private NewsChannel extra;
    private RecyclerView header_recyclerview;
    private BannerViewPager<NewsItem, ImageViewHolder> bannerViewPager;
    private BannerAdapter bannerAdapter;
    /**
     * Root view kept across onCreateView calls, so the lists, adapters and loaded data survive
     * view recreation.
     */
    private View view;
    private RefreshRecylerView refreshRecylerView;

    public InnerZxzbFrag() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist and hold a parcelable under "EXTRA", because getNews and the
        // search bar both read extra.
        extra = getArguments().getParcelable("EXTRA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On reuse, the cached view is first detached from its former parent, since a view that
        // still has a parent cannot be added to another.
        if (null != view) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (null != parent) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.frag_refreshlist, null);
            refreshRecylerView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
            refreshRecylerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
            refreshRecylerView.setScrollingWhileRefreshingEnabled(true);
            refreshRecylerView.setOnRefreshListener(
                    new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {

                        @Override
                        public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                            // Resetting curPage sends getNews down its page-1 path, which also
                            // reloads the banner and the header grid.
                            curPage = 1;
                            // The uptime at request start stamps the responses, so the parsers can
                            // drop any that are older than the last one applied.
                            long curTimeMillis = SystemClock.uptimeMillis();
                            getNews(curTimeMillis);
                        }

                        @Override
                        public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                            // curPage is not reset, so this requests the page after the last one
                            // applied.
                            long curTimeMillis = SystemClock.uptimeMillis();
                            getNews(curTimeMillis);
                        }
                    });

            View headerView = inflater.inflate(R.layout.header_news_zxzb, null);
            headerView.findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search is scoped to this channel through the channel code in extra.
                    SearchActivity.start(getActivity(), SearchActivity.TYPE_NEWS_SEARCH_INCHANNEL, extra.getChannelCode());
                }
            });
            bannerViewPager = (BannerViewPager) headerView.findViewById(R.id.viewpager);
            bannerAdapter = new BannerAdapter();
            bannerAdapter.setCanLoop(true);
            bannerViewPager
                    .setAdapter(bannerAdapter)
                    .setRoundCorner(ScreenUtils.dp2px(14))
                    .setScrollDuration(800)
                    .setInterval(5000)
                    .setIndicatorStyle(0)
                    .setIndicatorSliderGap(ScreenUtils.dp2px(6))
                    .setIndicatorGravity(0)
                    .setIndicatorSlideMode(2)
                    .setIndicatorSliderRadius(ScreenUtils.dp2px(4), ScreenUtils.dp2px(4))
                    .setIndicatorSliderColor(getResources().getColor(R.color.transparent_white), getResources().getColor(R.color.white))
                    .create();

            header_recyclerview = (RecyclerView) headerView.findViewById(R.id.header_recyclerview);
            // The header grid shows its state views, because hasState is true.
            zxzbHeaderAdapter = new ZxzbAdapter(header_recyclerview, true);
            header_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            header_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Even layout positions get a right inset and odd ones a left inset; for
                    // example, positions 0 and 1 get 5dp on their right and left sides, which
                    // leaves 10dp between the pair.
                    int i = parent.getChildLayoutPosition(view);
                    if (i % 2 == 1) {
                        outRect.left = ScreenUtils.dp2px(5);
                    } else {
                        outRect.right = ScreenUtils.dp2px(5);
                    }
                }
            });
            header_recyclerview.setAdapter(zxzbHeaderAdapter);

            RefreshRecylerView.InternalRecyclerView recyclerView = refreshRecylerView.getRefreshableView();
            // The main list hides the state views, because hasState is false.
            zxzbAdapter = new ZxzbAdapter(recyclerView, false);
            recyclerView.addHeaderView(headerView);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int i = parent.getChildLayoutPosition(view);
                    // position 0 is the header view
                    if (0 == i)
                        return;
                    // Because the header takes position 0, the parity here is flipped against the
                    // header grid: position 1, the first item, gets a right inset and position 2
                    // gets a left one.
                    if (i % 2 == 0) {
                        outRect.left = ScreenUtils.dp2px(5);
                    } else {
                        outRect.right = ScreenUtils.dp2px(5);
                    }
                }
            });
            // The 14dp side padding also applies to the header, since the header lives inside this
            // list.
            recyclerView.setPadding(ScreenUtils.dp2px(14), 0, ScreenUtils.dp2px(14), 0);
            recyclerView.setAdapter(zxzbAdapter);
        }

        // This runs on every onCreateView, including when the cached view is reused, so each view
        // creation calls refresh() again.
        loadFirstPage();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != bannerViewPager) {
            // bannerViewPager exists only after onCreateView, hence the null check. Looping pauses
            // here and restarts in onResume.
            bannerViewPager.stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != bannerViewPager) {
            bannerViewPager.startLoop();
        }
    }


    /**
     * Delegates to refresh() and starts no request by itself.
     */
    public void loadFirstPage() {
        LogUtils.i("fkdsajlkfda", "loadFirstPage==" + SystemClock.uptimeMillis());
        refresh();
    }



    /**
     * Uptime of the newest banner response applied. It starts at 0, so the first response is
     * always newer.
     */
    long lastViewPagerRequestTimeMills;
    /**
     * Parses a banner response and shows at most its first five items, returning true only when
     * they were applied. A response is applied only if code is 0, the list is non-empty and its
     * stamp is later than any applied before. For example, requests stamped 100 and 200 that are
     * answered in the order 200, 100 apply only the 200 one. Any exception, such as a missing
     * result, is caught and yields false.
     */
    private boolean parseAndSetViewPager(String json, long requestTimeMills) {
        if (TextUtils.isEmpty(json)) return false;
        boolean ret = false;
        try {
            NewsBean newsBean = GSON.toObject(json, NewsBean.class);
            ArrayList<NewsItem> list = newsBean.getResult().getContent();
            if (newsBean.getCode() == 0 && null != list && !list.isEmpty()) {
                if (lastViewPagerRequestTimeMills < requestTimeMills) {
                    lastViewPagerRequestTimeMills = requestTimeMills;
                    ret = true;
                    if (list.size() > 5) {
                        bannerViewPager.refreshData(list.subList(0, 5));
                    } else {
                        bannerViewPager.refreshData(list);
                    }
                    // start far from index 0 so the banner can loop in both directions
                    bannerViewPager.setCurrentItem(bannerAdapter.getListSize() * 1000, false);
                }
            }
        } catch (Exception e) {
            ret = false;
        }

        return ret;
    }

    /**
     * Posting queues setRefreshing(true) on the view's UI-thread queue instead of calling it
     * inline. Before onCreateView has built the list, refresh() does nothing.
     */
    @Override
    public void refresh() {
        if (null != refreshRecylerView) {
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
     * Uptime of the newest channel-page response applied; like the banner stamp, it starts at 0.
     */
    long lastRequestTimeMills;

    /**
     * Sends one request for page curPage of this channel. Only when curPage is 1, it also sends
     * two requests to fixed channels for the header grid and the banner. The three callbacks are
     * independent, so they may arrive in any order.
     */
    private void getNews(final long requestTimeMills) {
        if (curPage == 1) {
            OkHttpUtils.get()
                    .url(Constant.BASE_PUBMOB + "/cms/articles")
                    .addParams("channelId", "1267263067461390336")
                    .addParams("pageNo", "1")
                    .addParams("commentVersion", "v2")
                    .addParams("pageSize", "10")
                    .addParams("tenantId", "158")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("jrjqwedsgrjrqwe", e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.str("jrjqwedsgrjrqwe", response);
                            // The header grid data replaces the old list with no staleness check,
                            // whatever request it answers.
                            parseAndResetJQRM(response);
                        }
                    });
            OkHttpUtils.get()
                    .url(Constant.BASE_PUBMOB + "/cms/articles")
                    .addParams("channelId", "1265465432836542464")   //直播头部图
                    .addParams("pageNo", "1")
                    .addParams("commentVersion", "v2")
                    .addParams("pageSize", "10")
                    .addParams("tenantId", "158")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("jrjqwegrj", e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("jrjqwegrj", response);
                            // The banner parser compares this request's stamp with the last one it
                            // applied.
                            parseAndSetViewPager(response, requestTimeMills);
                        }
                    });
        }

        // The page is captured now because curPage may change before the response arrives.
        final int requestPage = curPage;
        OkHttpUtils.get()
                .url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", extra.getChannelId())
                .addParams("commentVersion", "v2")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The indicator also closes on failure, and curPage stays unchanged, so
                        // the next pull-up asks for the same page again.
                        refreshRecylerView.onRefreshComplete();
                        LogUtils.i("fjslkidajoe5643", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.str("fjslkidajoe5643", response);
                        // Refreshing ends before the staleness check, so even a dropped response
                        // closes the indicator.
                        refreshRecylerView.onRefreshComplete();
                        // A response for a page other than the current one is stale, for example
                        // after a pull-down reset curPage to 1.
                        if (requestPage == curPage) {
                            parseAndResetData(response, requestTimeMills);
                        }
                    }
                });
    }

    /**
     * Applies one channel page and returns true only when page 1 replaced the list. It requires
     * code 0 and a stamp newer than the last applied one. The list is cleared only on page 1, new
     * items are appended without duplicates, and then curPage advances by one.
     */
    private boolean parseAndResetData(String json, long requestTimeMills) {
        if (TextUtils.isEmpty(json)) return false;
        boolean ret = false;
        try {
            NewsBean newsBean = GSON.toObject(json, NewsBean.class);
            if (newsBean.getCode() == 0 && lastRequestTimeMills < requestTimeMills) {
                lastRequestTimeMills = requestTimeMills;
                NewsBean.ResultBean resultBean = newsBean.getResult();
                int totalPage = resultBean.getTotalPage();
                // More pages remain while curPage is below totalPage; for example, page 2 of 3
                // still allows a pull-up, but page 3 of 3 does not.
                refreshRecylerView.setHasMoreData(curPage < totalPage);
                List<NewsItem> list = resultBean.getContent();
                // An empty page leaves the list and curPage unchanged, although the stamp and the
                // has-more flag have already been updated.
                if (null != list && !list.isEmpty()) {
                    if (curPage == 1) {
                        zxzbAdapter.clear();
                        zxzbAdapter.notifyDataSetChanged();
                        ret = true;
                    }
                    int size = zxzbAdapter.addAll(list);
                    // addAll returns only the items it actually added, so the inserted range
                    // starts at the old count. For example, with 10 items shown and 8 of 10 new
                    // items unique, itemCount becomes 18 and the range is start 10, length 8.
                    zxzbAdapter.notifyItemRangeInserted(zxzbAdapter.getItemCount() - size, size);
                    curPage++;
                }
            }

        } catch (Exception e) {
            LogUtils.i("fjdksafd", e.getMessage());
        }
        return ret;
    }

    /**
     * Refills the header grid with at most the first four items of a code-0 response and returns
     * true when it did. An empty list leaves the old items in place.
     */
    private boolean parseAndResetJQRM(String json) {
        if (TextUtils.isEmpty(json)) return false;
        boolean ret = false;
        try {
            NewsBean newsBean = GSON.toObject(json, NewsBean.class);
            if (newsBean.getCode() == 0) {
                NewsBean.ResultBean resultBean = newsBean.getResult();
                List<NewsItem> list = resultBean.getContent();
                if (null != list && !list.isEmpty()) {
                    ret = true;
                    zxzbHeaderAdapter.clear();
                    if (list.size() > 4) {
                        // subList is a view of the parsed list, and addAll copies its elements
                        // into the adapter's own list.
                        list = list.subList(0, 4);
                    }
                    zxzbHeaderAdapter.addAll(list);
                    zxzbHeaderAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogUtils.i("fjdksafd", e.getMessage());
        }
        return ret;
    }


    /**
     * Holder for a banner page. bindData stores the item as a view tag, so the shared click
     * listener can find which item was tapped.
     */
    public class ImageViewHolder extends BaseViewHolder<NewsItem> {
        CornerImageView imageView;
        TextView textView;

        public ImageViewHolder(@NonNull View itemView, int roundCorner) {
            super(itemView);
            imageView = (CornerImageView) findView(R.id.banner_image);
            textView = (TextView) findView(R.id.text_slider);
            // The title is set in bindData but kept invisible, so only the image shows.
            textView.setVisibility(View.INVISIBLE);
            imageView.setRoundCorner(roundCorner);
            // listener is already non-null here, because field initializers run before the
            // constructor body.
            imageView.setOnClickListener(listener);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item that bindData stored, so one listener serves every page.
                NewsItem item = (NewsItem) v.getTag(R.id.view_default_tagkey);
                item.jumpForDetail(getActivity());
            }
        };

        @Override
        public void bindData(NewsItem data, int position, int pageSize) {
            textView.setText(data.getTitle());
            imageView.setTag(R.id.view_default_tagkey, data);
            Glide.with(getActivity()).load(data.getCoverImg()).apply(bannerAdapter.screenwidth16x9).into(imageView);
        }
    }

    public class BannerAdapter extends BaseBannerAdapter<NewsItem, ImageViewHolder> {
        /**
         * 720 by 405 is 16:9, since 720 / 16 × 9 = 405. DiskCacheStrategy.ALL makes Glide cache
         * both the source data and the resized image on disk.
         */
        RequestOptions screenwidth16x9 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.cover_default_screenwidth_16x9)
                .override(720, 405);
        /**
         * Corner radius is ScreenUtils.density times 10, truncated by the cast; for example, 30 at
         * a density of 3.
         */
        private int roundCorner = (int) (ScreenUtils.density * 10);

        @Override
        protected void onBind(ImageViewHolder holder, NewsItem data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public ImageViewHolder createViewHolder(View view, int viewType) {
            return new ImageViewHolder(view, roundCorner);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_slide_mode;
        }

        /**
         * Empties the inherited mList without sending any change notice.
         */
        public void clear() {
            mList.clear();
        }
    }

    /**
     * Grid adapter for both the header list and the main list. The adapter itself receives every
     * row click, and hasState decides which state views bindData hides.
     */
    class ZxzbAdapter extends RecyclerView.Adapter<ZxzbAdapter.ViewHolder> implements View.OnClickListener {
        ArrayList<NewsItem> list = new ArrayList(4);
        RecyclerView recyclerView;
        FormatUtils formatUtils;
        /**
         * Set only by the second constructor. onClick uses it to subtract the header rows from the
         * adapter position.
         */
        HeaderRecyclerView headerRecyclerView;
        LayoutInflater layoutInflater;
        /**
         * True for the header grid. When false, each bind hides bottom_layout and, at first, the
         * top state label.
         */
        boolean hasState;
        public ZxzbAdapter(RecyclerView recyclerView, boolean hasState) {
            this.recyclerView = recyclerView;
            this.hasState = hasState;
            formatUtils = new FormatUtils();
            this.layoutInflater = getLayoutInflater();
        }

        public ZxzbAdapter(HeaderRecyclerView headerRecyclerView, boolean hasState) {
            this.headerRecyclerView = headerRecyclerView;
            this.hasState = hasState;
            formatUtils = new FormatUtils();
            this.layoutInflater = getLayoutInflater();
        }

        /**
         * Replaces the whole list with the contents of newslist and redraws every row.
         */
        public void refresh(List<NewsItem> newslist) {
            list.clear();
            list.addAll(newslist);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = layoutInflater.inflate(R.layout.item_zxzbfrag, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(list.get(position));
        }

        public NewsItem getItem(int pos) {
            return list.get(pos);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they do not follow an item when rows are inserted before it.
            return position;
        }

        /**
         * Handles taps on a row root: it finds the adapter position, subtracts header rows when a
         * HeaderRecyclerView was given, and opens that item's detail. NO_POSITION (-1) is skipped,
         * and any exception, such as an index past the list, is swallowed.
         */
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (R.id.root == viewId) {
                try {
                    int position;
                    if (null == headerRecyclerView) {
                        position = recyclerView.getChildAdapterPosition(v);
                    } else {
                        // For example, with one header, child adapter position 3 maps to list
                        // index 2.
                        position = headerRecyclerView.getChildAdapterPosition(v) - headerRecyclerView.getHeadersCount();
                    }
                    if (position != -1) {
                        NewsItem item = list.get(position);
                        if (null != item) {
                            item.jumpForDetail(getActivity());
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        public void clear() {
            this.list.clear();
        }

        /**
         * Appends only items that are not already present and returns how many it added; null or
         * empty input returns 0. Presence is checked with contains, so NewsItem's equals decides
         * it. Duplicates within the input are dropped too, because each added item is seen by the
         * later checks.
         */
        public int addAll(List<NewsItem> list) {
            int len = 0;
            if (null != list && !list.isEmpty()) {
                int size = list.size();
                int realSize = 0;
                for (int i = 0; i < size; i++) {
                    NewsItem item = list.get(i);
                    if (!this.list.contains(item)) {
                        realSize++;
                        this.list.add(item);
                    }
                }
                len = realSize;
            }
            return len;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.titletext)
            TextView titletext;
            @BindView(R.id.playnumtext)
            TextView playnum;
            @BindView(R.id.timetext)
            TextView timetext;
            @BindView(R.id.statetext_top)
            TextView statetext_top;
            @BindView(R.id.statetext_bottom)
            TextView statetext_bottom;
            @BindView(R.id.bottom_layout)
            View bottom_layout;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Every row shares the adapter as its click listener, so onClick must work out
                // which row was tapped.
                itemView.setOnClickListener(ZxzbAdapter.this);
            }

            void bindData(NewsItem item) {
                // When hasState is false, only bottom_layout is sure to stay hidden; the label
                // check below sets the final visibility of statetext_top.
                if(!hasState){
                    statetext_top.setVisibility(View.INVISIBLE);
                    bottom_layout.setVisibility(View.GONE);
                }
                Glide.with(getActivity()).load(item.getCoverImg()).apply(GlideConfigs.item_pic4x3).into(img);
                titletext.setText(item.getTitle());
                // The top label comes from an extension field. A null or empty value hides the
                // label, so a recycled row never keeps an old one.
                String state = item.getExtField("直播间标签");
                if (TextUtils.isEmpty(state)) {
                    statetext_top.setVisibility(View.INVISIBLE);
                } else {
                    statetext_top.setText(state);
                    statetext_top.setVisibility(View.VISIBLE);
                }
                statetext_bottom.setText("直播");
                // FormatUtils turns the click count and the publish date into display strings.
                playnum.setText(formatUtils.numToHumaniy(item.getClickNum()));
                timetext.setText(formatUtils.timeStrToHumanity(item.getPublishDate()));
            }
        }
    }
}
