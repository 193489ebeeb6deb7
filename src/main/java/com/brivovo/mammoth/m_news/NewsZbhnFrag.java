/*
 * Shows a two-column grid of articles for the channel passed in the "EXTRA" argument, under a
 * header that holds a search bar, a looping image banner and a small article grid. A pull-down
 * resets paging to page 1, and getNews then requests the banner, the header grid and the first
 * channel page; a pull-up requests the next page. OkHttpUtils callbacks pass each response to a
 * parse method, which drops stale replies using the request time or the captured page number.
 * curPage advances only after a non-empty page is added, and the inflated root is cached and
 * reused across onCreateView calls.
 */
package com.brivovo.mammoth.m_news;

import android.content.Intent;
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
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.search.SearchActivity;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.bannerview.BannerViewPager;
import com.brivovo.mammoth.widgets.bannerview.BaseBannerAdapter;
import com.brivovo.mammoth.widgets.bannerview.BaseViewHolder;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;
import com.brivovo.mammoth.widgets.viewpager2.CornerImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewsZbhnFrag extends NewsChildFragBase {

    /**
     * Root view, built once and reused by later onCreateView calls.
     */
    private View view;
    private RefreshRecylerView refreshRecylerView;


    private BannerAdapter bannerAdapter;
    private BannerViewPager<NewsItem, ImageViewHolder> bannerViewPager;

    private RecyclerView header_recyclerview;
    /**
     * zbhnAdapter fills the main pull-to-refresh list, and zbhnHeaderAdapter fills the small grid
     * inside the header.
     */
    private ZbhnAdapter zbhnAdapter, zbhnHeaderAdapter;

    /**
     * Channel being shown. The search bar reads its channel code and getNews reads its channel id,
     * so it must be set before either runs.
     */
    private NewsChannel extra;

    /**
     * Next page to request from the channel. It starts at 1, is reset to 1 by a pull-down, and
     * goes up by one for each non-empty page applied.
     */
    private int curPage = 1;

    /**
     * Holds the uptime of the newest list request whose response was applied. A response carrying
     * the same or an earlier time is ignored.
     */
    long lastRequestTimeMills;//上次请求发出的时间
    /**
     * Plays the same role as lastRequestTimeMills, but only for the banner responses handled by
     * parseAndSetViewPager.
     */
    long lastViewPagerRequestTimeMills;//上次请求发出的时间

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extra = getArguments().getParcelable("EXTRA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the view already exists it is detached from its old parent first, because Android
        // refuses to add a view that still has a parent.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) p.removeView(view);
        } else {
            view = inflater.inflate(R.layout.frag_refreshlist, null);
            refreshRecylerView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
            // Uses two columns. The header is added as adapter position 0 further down.
            refreshRecylerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
            refreshRecylerView.setScrollingWhileRefreshingEnabled(true);
            refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
                @Override
                public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> internalRecyclerViewRefreshBase) {
                    // Resetting to page 1 makes getNews also reload the banner and header grid,
                    // and makes parseAndResetData clear the list before adding.
                    curPage = 1;
                    long requestTimeMills = SystemClock.uptimeMillis();
                    getNews(requestTimeMills);
                }

                @Override
                public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> internalRecyclerViewRefreshBase) {
                    // Keeps curPage as it is. parseAndResetData has already moved it past the last
                    // page loaded, so this fetches the following page.
                    long requestTimeMills = SystemClock.uptimeMillis();
                    getNews(requestTimeMills);
                }
            });
            View headerview = inflater.inflate(R.layout.header_news_zbhn, null);
            headerview.findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens search limited to the current channel by its channel code.
                    SearchActivity.start(getActivity(), SearchActivity.TYPE_NEWS_SEARCH_INCHANNEL, extra.getChannelCode());
                }
            });
            bannerViewPager = (BannerViewPager) headerview.findViewById(R.id.viewpager);
            bannerAdapter = new BannerAdapter();
            bannerAdapter.setCanLoop(true);
            bannerViewPager
                    .setAdapter(bannerAdapter)
                    .setRoundCorner(ScreenUtils.dp2px(14))
                    .setScrollDuration(800)
                    .setIndicatorStyle(0)
                    .setIndicatorSliderGap(ScreenUtils.dp2px(6))
                    .setIndicatorGravity(0)
                    .setIndicatorSlideMode(2)
                    .setIndicatorSliderRadius(ScreenUtils.dp2px(4), ScreenUtils.dp2px(4))
                    .setIndicatorSliderColor(getResources().getColor(R.color.transparent_white), getResources().getColor(R.color.white))
                    .create();
            // The header grid gets its own two-column layout and a decoration that leaves a 10dp
            // gap between its columns.
            header_recyclerview = ((RecyclerView) headerview.findViewById(R.id.header_recyclerview));
            zbhnHeaderAdapter = new ZbhnAdapter(header_recyclerview, true);
            header_recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            header_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildLayoutPosition(view);
                    // Each item gets a 5dp inset on the side facing the other column. For example,
                    // position 0 gets 5dp on its right and position 1 gets 5dp on its left.
                    if (position % 2 == 1) {
                        outRect.left = ScreenUtils.dp2px(5);
                    } else {
                        outRect.right = ScreenUtils.dp2px(5);
                    }
                }
            });
            header_recyclerview.setAdapter(zbhnHeaderAdapter);

            // The main list is the refreshable view's inner RecyclerView; the header view becomes
            // its first child.
            RefreshRecylerView.InternalRecyclerView recyclerView = refreshRecylerView.getRefreshableView();
            zbhnAdapter = new ZbhnAdapter(recyclerView, false);
            recyclerView.addHeaderView(headerview);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // position 0 is the header view
                    int position = parent.getChildLayoutPosition(view);
                    if (position != 0) {
                        // Because the header sits at position 0, the parity is shifted against the
                        // header grid. Position 1 gets 5dp on its right and position 2 gets 5dp on
                        // its left.
                        if (position % 2 == 0) {
                            outRect.left = ScreenUtils.dp2px(5);
                        } else {
                            outRect.right = ScreenUtils.dp2px(5);
                        }
                    }
                }
            });
            recyclerView.setPadding(ScreenUtils.dp2px(14), 0, ScreenUtils.dp2px(14), 0);
            recyclerView.setAdapter(zbhnAdapter);
        }
        // Runs on every onCreateView, including when the cached view is reused, so returning to
        // the fragment starts a refresh again.
        loadFirstPage();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner loop is stopped while the fragment is paused and restarted on resume. The
        // null check covers calls made before onCreateView built the banner.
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

    public void loadFirstPage() {
        LogUtils.i("fkdsajlkfda", "loadFirstPage==" + SystemClock.uptimeMillis());
        refresh();
    }

    /**
     * Fills the banner from a response and returns true only when the data was applied. It returns
     * false for empty JSON, a non-zero code, empty content, a stale request time or a parse
     * exception.
     */
    private boolean parseAndSetViewPager(String json, long requestTimeMills) {
        if (TextUtils.isEmpty(json)) return false;
        boolean result = false;
        try {
            NewsBean bean = GSON.toObject(json, NewsBean.class);
            ArrayList<NewsItem> data = bean.getResult().getContent();
            // Drops responses that are stale. For example, if requests are sent at uptime 1000 and
            // then 2000, and the 2000 reply arrives first, the late 1000 reply fails the check and
            // is ignored.
            if (bean.getCode() != 0 || data == null || data.isEmpty() || lastViewPagerRequestTimeMills >= requestTimeMills) {
                result = false;
            } else {
                lastViewPagerRequestTimeMills = requestTimeMills;
                result = true;
                List<NewsItem> items = null;
                // At most the first five items are shown in the banner, as a subList view of the
                // response list.
                if (data.size() > 5) {
                    items = data.subList(0, 5);
                    bannerViewPager.refreshData(items);
                } else {
                    items = data;
                    bannerViewPager.refreshData(items);
                }
                // Starts the looping banner at a position that is a multiple of the list size.
                // With five items that position is 5000.
                bannerViewPager.setCurrentItem(bannerAdapter.getListSize() * 1000, false);
            }
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void refresh() {
        // refreshRecylerView is null before the first onCreateView. The refresh indicator is
        // posted rather than set directly, so it runs later on the view's message queue.
        if (refreshRecylerView != null) {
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
     * Sends the list request for curPage. On page 1 it also sends two fixed-channel requests: the
     * first fills the header grid with no time check, and the second fills the banner through
     * parseAndSetViewPager.
     */
    private void getNews(long requestTimeMills) {
        if (curPage == 1) {
            OkHttpUtils
                    .get()
                    .url(Constant.BASE_PUBMOB + "/cms/articles")
                    .addParams("channelId", "1271744980599312384")
                    .addParams("pageNo", "1")
                    .addParams("commentVersion", "v2")
                    .addParams("pageSize", "10")
                    .addParams("tenantId","158")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("jrjqwedsgrjrqwe", e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.str("jrjqwedsgrjrqwe", response);
                            parseAndResetJQRM(response);
                        }
                    });

            OkHttpUtils
                    .get()
                    .url(Constant.BASE_PUBMOB + "/cms/articles")
                    .addParams("channelId", "1271744859274874880")
                    .addParams("pageNo", "1")
                    .addParams("commentVersion", "v2")
                    .addParams("pageSize", "10")
                    .addParams("tenantId","158")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("jrjqwegrj", e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("jrjqwegrj", response);
                            parseAndSetViewPager(response, requestTimeMills);
                        }
                    });
        }
        // Captures the page this request is for, so that the callback can tell whether curPage
        // changed while the request was in flight.
        final int requestPage = curPage;
        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", extra.getChannelId())
                .addParams("commentVersion", "v2")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", Integer.toString(10))
                .addParams("businessId", "YSNYAPP")
                .addParams("tenantId","158");
        // userId is added only for a logged-in user; anonymous requests omit it.
        if (AppHelper.isLogined()) {
            getBuilder.addParams("userId", SharePreferenceU.getUserId());
        }
        getBuilder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The refresh indicator is completed on error as well as on success, so a
                        // failed request does not leave it spinning.
                        refreshRecylerView.onRefreshComplete();
                        LogUtils.i("fjslkidajoe5643", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.str("fjslkidajoe5643", response);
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
     * Applies one page of channel articles. It returns true only when page 1 was cleared and
     * refilled; a later page returns false even when it adds items.
     */
    private boolean parseAndResetData(String json, long requestTimeMills) {
        if (TextUtils.isEmpty(json)) return false;
        boolean result = false;
        try {
            NewsBean bean = GSON.toObject(json, NewsBean.class);
            // Uses the same staleness rule as the banner. A response from a request sent no later
            // than the last applied one is discarded before anything changes.
            if (bean.getCode() != 0 || lastRequestTimeMills >= requestTimeMills) {
                result = false;
            } else {
                lastRequestTimeMills = requestTimeMills;
                NewsBean.ResultBean resultBean = bean.getResult();
                int totalPage = resultBean.getTotalPage();
                // For example, with curPage 2 and totalPage 3 more data is reported; with curPage
                // 3 and totalPage 3 it is not. The check happens before curPage is advanced.
                refreshRecylerView.setHasMoreData(curPage < totalPage);
                List<NewsItem> data = resultBean.getContent();
                if (data == null || data.isEmpty()) {
                    result = false;
                } else {
                    int position = 0;
                    // A first page replaces the whole list, so the old items are cleared and the
                    // view is told everything changed before the insert is reported.
                    if (curPage == 1) {
                        result = true;
                        zbhnAdapter.clear();
                        zbhnAdapter.notifyDataSetChanged();
                    }
                    position = zbhnAdapter.addAll(data);
                    // Reports only the newly added, non-duplicate items at the end of the list.
                    // For example, 10 items plus 8 new ones gives getItemCount() 18, so the range
                    // starts at 10 with a count of 8.
                    zbhnAdapter.notifyItemRangeInserted(zbhnAdapter.getItemCount() - position, position);
                    // curPage advances only when a page had content. An empty page leaves it
                    // unchanged, so the next pull-up asks for the same page.
                    curPage++;
                }
            }
        } catch (Exception e) {
            LogUtils.i("fjdksafd", e.getMessage());
        }
        return result;
    }

    /**
     * Replaces the header grid with the first four items of the response. There is no time check,
     * so whichever response arrives last is the one shown.
     */
    private boolean parseAndResetJQRM(String json) {
        if (TextUtils.isEmpty(json)) return false;
        boolean result = false;
        try {
            NewsBean bean = GSON.toObject(json, NewsBean.class);
            if (bean.getCode() != 0) {
                result = false;
            } else {
                NewsBean.ResultBean resultBean = bean.getResult();
                List<NewsItem> data = resultBean.getContent();
                if (data == null || data.isEmpty()) {
                    result = false;
                } else {
                    result = true;
                    zbhnHeaderAdapter.clear();
                    List<NewsItem> items = data;
                    if (data.size() > 4) {
                        items = data.subList(0, 4);
                    }
                    zbhnHeaderAdapter.addAll(items);
                    zbhnHeaderAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            LogUtils.i("fjdksafd", e.getMessage());
        }
        return result;
    }

    /**
     * Adapter shared by the main list and the header grid. hasState controls whether the top label
     * and bottom bar can show, and item clicks open the article or, for live items, the video
     * player.
     */
    class ZbhnAdapter extends RecyclerView.Adapter<ZbhnAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * Backing list for the items. addAll keeps it free of entries that are already present by
         * equals.
         */
        ArrayList<NewsItem> list = new ArrayList<NewsItem>(4);
        RecyclerView recyclerView;
        HeaderRecyclerView headerRecyclerView;
        LayoutInflater layoutInflater;
        boolean hasState;
        FormatUtils formatUtils;


        /**
         * Exactly one of recyclerView and headerRecyclerView is set, depending on which
         * constructor overload the argument type selects. onClick relies on this to choose how it
         * computes the position.
         */
        public ZbhnAdapter(RecyclerView recyclerView, boolean hasState) {
            this.recyclerView = recyclerView;
            this.hasState = hasState;
            this.formatUtils = new FormatUtils();
            layoutInflater = getLayoutInflater();
        }

        public ZbhnAdapter(HeaderRecyclerView headerRecyclerView, boolean hasState) {
            this.headerRecyclerView = headerRecyclerView;
            this.hasState = hasState;
            this.formatUtils = new FormatUtils();
            layoutInflater = getLayoutInflater();
        }

        /**
         * Replaces all items and redraws, with no duplicate filtering, unlike addAll.
         */
        public void refresh(List<NewsItem> items) {
            list.clear();
            list.addAll(items);
            this.notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_zxzbfrag, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindData(list.get(position));
        }

        public NewsItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, so ids change whenever items move.
            return position;
        }

        @Override
        public void onClick(View v) {
            // Only clicks on the item root (R.id.root) are handled; the ViewHolder registers this
            // adapter as the click listener for every item view.
            if (v.getId() == R.id.root) {
                try {
                    int position;
                    if (headerRecyclerView == null) {
                        position = recyclerView.getChildAdapterPosition(v);
                    } else {
                        // In a header-aware list the adapter position counts the header views, so
                        // their number is subtracted to get an index into list.
                        position = headerRecyclerView.getChildAdapterPosition(v) - headerRecyclerView.getHeadersCount();
                    }
                    // -1 is RecyclerView's value for a view with no current adapter position, such
                    // as during a layout change, and is skipped.
                    if (position != -1) {
                        NewsItem item = list.get(position);
                        if (item != null) {
                            // Live items open ZbhnVideoPlayActivity with the item as "EXTRA"; all
                            // other items use their own detail navigation.
                            if (item.isLive()) {
                                Intent intent = new Intent(getActivity(), ZbhnVideoPlayActivity.class);
                                intent.putExtra("EXTRA", item);
                                startActivity(intent);
                            } else {
                                item.jumpForDetail(getActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.titletext)
            TextView titletext;
            @BindView(R.id.statetext_top)
            TextView statetext_top;
            @BindView(R.id.statetext_bottom)
            TextView statetext_bottom;
            @BindView(R.id.playnumtext)
            TextView playnum;
            @BindView(R.id.timetext)
            TextView timetext;
            @BindView(R.id.bottom_layout)
            View bottom_layout;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Every item view shares the adapter as its click handler, and onClick finds the
                // item from the view's position.
                itemView.setOnClickListener(ZbhnAdapter.this);
            }

            void bindData(NewsItem item) {
                // When hasState is false the top label starts hidden and the bottom bar is
                // removed. No path makes the bottom bar visible again, so a holder in this adapter
                // keeps it hidden.
                if (!hasState) {
                    statetext_top.setVisibility(View.INVISIBLE);
                    bottom_layout.setVisibility(View.GONE);
                }
                Glide
                        .with(getActivity())
                        .load(item.getCoverImg())
                        .apply(GlideConfigs.item_pic4x3)
                        .into(img);
                titletext.setText(item.getTitle());
                String state = item.getExtField("直播间标签");
                // This check runs after the hasState check. A non-empty tag field therefore shows
                // the top label even when hasState is false.
                if (TextUtils.isEmpty(state)) {
                    statetext_top.setVisibility(View.INVISIBLE);
                } else {
                    statetext_top.setText(state);
                    statetext_top.setVisibility(View.VISIBLE);
                }
                statetext_bottom.setText("直播");
                // The play count and publish time are turned into display strings by FormatUtils
                // before they are shown.
                playnum.setText(formatUtils.numToHumaniy(item.getClickNum()));
                timetext.setText(formatUtils.timeStrToHumanity(item.getPublishDate()));
            }
        }

        public void clear() {
            list.clear();
        }

        /**
         * Appends only the items not already present and returns how many were added; null or
         * empty input adds nothing and returns 0.
         */
        public int addAll(List<NewsItem> data) {
            int addCount = 0;
            if (data == null || data.isEmpty()) {
                addCount = 0;
            } else {
                for (int i = 0, len = data.size(); i < len; i++) {
                    NewsItem channel = data.get(i);
                    // contains compares with NewsItem.equals, so an item repeated across pages is
                    // added only once.
                    if (!list.contains(channel)) {
                        addCount++;
                        list.add(channel);
                    }
                }
            }
            return addCount;
        }
    }

    /**
     * Supplies banner pages built from NewsItem, each using the item_slide_mode layout and an
     * ImageViewHolder.
     */
    public class BannerAdapter extends BaseBannerAdapter<NewsItem, ImageViewHolder> {

        @Override
        protected void onBind(ImageViewHolder holder, NewsItem data, int position, int pageSize) {
            holder.bindData(data, position, pageSize);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_slide_mode;
        }

        @Override
        public ImageViewHolder createViewHolder(View view, int viewType) {
            return new ImageViewHolder(view, roundCorner);
        }

        /**
         * Sets a 10dp corner radius, converted to pixels with the screen density and truncated to
         * int.
         */
        private int roundCorner = (int) (10 * ScreenUtils.density);

        /**
         * Image options for banner covers: everything is disk-cached, a placeholder shows while
         * loading, and images are sized to 720x405, a 16:9 ratio.
         */
        RequestOptions screenwidth16x9 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.cover_default_screenwidth_16x9)
                .override(720, 405);

        /**
         * Clears the inherited item list without notifying anyone; the caller must refresh the
         * banner afterwards.
         */
        public void clear() {
            mList.clear();
        }
    }

    /**
     * Banner page holder that shows the cover image with rounded corners and opens the item's
     * detail on tap.
     */
    public class ImageViewHolder extends BaseViewHolder<NewsItem> {
        CornerImageView imageView;
        TextView textView;

        public ImageViewHolder(@NonNull View itemView, int roundCorner) {
            super(itemView);
            imageView = findView(R.id.banner_image);
            textView = findView(R.id.text_slider);
            // The title text is set in bindData but kept invisible, so only the image shows.
            textView.setVisibility(View.INVISIBLE);
            imageView.setRoundCorner(roundCorner);
            // listener is a field initializer, which runs after super(itemView) and before this
            // constructor body, so it is already non-null here.
            imageView.setOnClickListener(listener);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item that bindData stored on the image, so one listener serves
                // whichever item the page currently shows.
                NewsItem newsItem = (NewsItem) v.getTag(R.id.view_default_tagkey);
                newsItem.jumpForDetail(getActivity());
            }
        };

        @Override
        public void bindData(NewsItem data, int position, int pageSize) {
            textView.setText(data.getTitle());
            imageView.setTag(R.id.view_default_tagkey, data);
            // The bannerAdapter field supplies the shared 16:9 request options.
            Glide.with(getActivity())
                    .load(data.getCoverImg())
                    .apply(bannerAdapter.screenwidth16x9)
                    .into(imageView);
        }
    }
}
