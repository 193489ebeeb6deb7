/*
 * Shows a news channel as a pull-to-refresh list of mixed article types and, for one specific
 * channel id, an auto-scrolling banner pager with dot indicators and a recommended-sources block
 * above the list. On each view creation it first shows the first page saved in SharedPreferences,
 * read on a worker thread and applied on the UI thread, then asks the list to refresh. Network
 * responses replace that cached page. Responses are stamped with SystemClock.uptimeMillis at
 * request time, and the list, banner and sources each keep their own last-applied stamp, so an
 * older reply that arrives late is ignored. Only fresh first-page results are written back to the
 * cache.
 */
package com.brivovo.mammoth.m_news;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_common.workthread.ThreadUtils;
import com.brivovo.mammoth.model.mybeans.NewsBean;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.network.NewsNetUtil;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.personview.ViewpagerScroller;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.brivovo.mammoth.widgets.recylerlinktablayout.DividerItemDecoration;
import com.brivovo.mammoth.widgets.recylerlinktablayout.RecyclerDiffCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsMultiTypeFrag extends NewsChildFragBase {
    View view,header_pagercontainer;
    ViewPager viewPager;
    LinearLayout dotslinner;
    TextView bannerDescripText,origintext,timetext;
    private RefreshRecylerView refreshRecyclerView;
    RefreshRecylerView.InternalRecyclerView internalRecyclerView;
    /**
     * Next page to request on pull-up; parseAndResetData sets it to one past the page it just
     * applied.
     */
    int curPage = 1;
    /**
     * Request-time stamps of the last applied list, banner and sources data; a reply is applied
     * only if its stamp is not older, and cached data uses stamp 0.
     */
    long lastRequestTimeMills, lastViewPagerRequestTimeMills, lastOriginRequestTimeMills;
    MultipleNewsAdapter multiAdap;
    NewsChannel extra;
    BannerAdapter bannerAdapter;
    /**
     * Banner items in server order; the page listener and header click index into it with the same
     * modulo position that BannerAdapter uses.
     */
    ArrayList<NewsItem> banners = new ArrayList<>();
    int dotSelectTint, dotUnselectTint;
    /**
     * Dot index that is currently highlighted, so the next page change can switch it back to the
     * unselected drawable.
     */
    int preBannerPos = 0;
    Handler handler = new Handler();

    /**第一页列表数据是否已从网络下载成功，成功后不再用本地缓存覆盖*/
    boolean isFirstPageDownloaded = false;

    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        if (bannerDescripText != null) {
            bannerDescripText.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_15());
        }
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Channel description passed by the creator under the key "EXTRA"; its channel id and news
        // style drive every request and cache key below.
        extra = getArguments().getParcelable("EXTRA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls; on reuse it is only detached from
        // its old parent, and the listeners and adapters are not rebuilt.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.frag_refreshlist, null);
            refreshRecyclerView = (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
            // BOTH enables pull-down, which reloads page 1, and pull-up, which loads curPage.
            refreshRecyclerView.setMode(RefreshBase.Mode.BOTH);
            refreshRecyclerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
                @Override
                public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    getData(1);
                }

                @Override
                public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    getData(curPage);
                }
            });

            internalRecyclerView = refreshRecyclerView.getRefreshableView();
            internalRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

            header_pagercontainer = inflater.inflate(R.layout.header_recommendfrag, internalRecyclerView,false);
            header_pagercontainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager reports a virtual position up to Integer.MAX_VALUE, so it is
                    // reduced modulo the item count; e.g. item 13 with 4 banners gives banner 1.
                    int realCount= bannerAdapter.datasList.size();
                    if (realCount==0) return;
                    int realPos = viewPager.getCurrentItem() % realCount;
                    NewsItem newsItem = banners.get(realPos);
                    if (newsItem!=null)
                        newsItem.jumpForDetail(getActivity());
                }
            });
            viewPager = (ViewPager) header_pagercontainer.findViewById(R.id.pager);
            dotslinner = (LinearLayout) header_pagercontainer.findViewById(R.id.dotslinner);
            bannerDescripText = (TextView) header_pagercontainer.findViewById(R.id.titletext);
            origintext=(TextView)header_pagercontainer.findViewById(R.id.origintext);
            timetext=(TextView)header_pagercontainer.findViewById(R.id.timetext);
            // Only this channel id gets the banner header in the list; loadFirstPage and getData
            // check the same id before touching banner or sources data.
            if ("1331168330438021120".equals(extra.getChannelId())){
                internalRecyclerView.addHeaderView(header_pagercontainer);
            }


            // Slows page transitions to 2000 ms so the automatic banner advance animates
            // gradually.
            ViewpagerScroller scroller = new ViewpagerScroller(getActivity());
            scroller.setScrollDuration(2000); //设置滑动速度
            scroller.initViewPagerScroll(viewPager);//让变量生效

            bannerAdapter = new BannerAdapter();
            viewPager.setAdapter(bannerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Same modulo mapping as the header click; it returns early while no banners
                    // are loaded, which also avoids a division by zero.
                    int realCount=bannerAdapter.datasList.size();
                    if (realCount==0)return;
                    int realPos = position % realCount;
                    // Unselects the previous dot and selects the new one; null checks cover
                    // positions past the dot count, because at most six dots are created.
                    ImageView imageView = (ImageView) dotslinner.getChildAt(preBannerPos);
                    ImageView curIv = (ImageView) dotslinner.getChildAt(realPos);
                    if (curIv != null) {
                        curIv.setImageResource(dotSelectTint);
                    }
                    if (imageView != null) {
                        imageView.setImageResource(dotUnselectTint);
                    }
                    preBannerPos = realPos;
                    NewsItem newsItem = banners.get(realPos);
                    bannerDescripText.setText(newsItem.getTitle());
                    origintext.setText(newsItem.getOrigin());
                    timetext.setText(new FormatUtils().timeStrToHumanity(newsItem.getPublishDate()));

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            multiAdap = new MultipleNewsAdapter(getActivity(),internalRecyclerView, extra);
            refreshRecyclerView.setAdapter(multiAdap);
        }
        // Runs on every onCreateView, including reuse, so the cached page is shown again before
        // the refresh.
        loadFirstPage();

        return view;
    }

    /**
     * Reads the cached JSON off the UI thread, then posts the parse to the list's UI queue.
     * Clearing isFirstPageDownloaded first lets the cache apply, unless a network first page lands
     * before the posted runnable runs, in which case the older cache is skipped.
     */
    public void loadFirstPage(){
        isFirstPageDownloaded = false;
        ThreadUtils.start(new Runnable() {
            @Override
            public void run() {
                final String cachedViewPager;
                final String cachedListView;
                final String dx_originCached;
                // Banner and sources caches exist only for the banner channel; for others the
                // strings stay null and are never parsed, because the posted code checks the same
                // id.
                if ("1331168330438021120".equals(extra.getChannelId())){
                    cachedViewPager = SharePreferenceU.read(extra.getChannelId()+"Multi_ViewPager","");
                    dx_originCached = SharePreferenceU.read(extra.getChannelId()+"dx_origin", "");
                }else {
                    cachedViewPager =null;
                    dx_originCached =null;
                }
                cachedListView = SharePreferenceU.read(extra.getChannelId() +"Multi_ListView", "");
                refreshRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the cache entirely once a fresh page 1 has been applied.
                        if (!isFirstPageDownloaded) {
                            if ("1331168330438021120".equals(extra.getChannelId())){
                                parseAndSetViewPager(GSON.toObject(cachedViewPager, NewsBean.class),0);
                                parseAndSetOrigin(dx_originCached,0);
                            }
                            // Cached data uses stamp 0 and page 1, so it passes the time check
                            // only while no network reply has been applied.
                            parseAndResetData(GSON.toObject(cachedListView, NewsBean.class), true,0,1);
                        }
                    }
                });
            }
        });
        // Puts the list into its refreshing state on the UI queue.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests one page of the channel's list. For the banner channel, page 1 also fetches the
     * banner items from a separate channel id. Both replies share the stamp taken here.
     */
    public void getData(final int page){
        final long requestTimeMills = SystemClock.uptimeMillis();
        if ("1331168330438021120".equals(extra.getChannelId())&&page==1) {
            NewsNetUtil.getChannelNews("1331170868176490496", 1, new Callback<NewsBean>() {
                @Override
                public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {
                    if (parseAndSetViewPager(response.body(), requestTimeMills)) {
                        // The banner JSON is cached only when parseAndSetViewPager actually
                        // applied it.
                        SharePreferenceU.write(extra.getChannelId() + "Multi_ViewPager", new Gson().toJson(response.body()));
                    }
                }

                @Override
                public void onFailure(Call<NewsBean> call, Throwable t) {

                }
            });
        }
        NewsNetUtil.getChannelNews(extra.getChannelId(), page, new Callback<NewsBean>() {
            @Override
            public void onResponse(Call<NewsBean> call, Response<NewsBean> response) {
                // Ends the pull indicator whether or not the body parses.
                refreshRecyclerView.onRefreshComplete();
                if (parseAndResetData(response.body(), false, requestTimeMills, page)) {
                    // Caching happens only when parseAndResetData returns true, which means a
                    // fresh network page 1.
                    SharePreferenceU.write(extra.getChannelId() + "Multi_ListView", GSON.toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<NewsBean> call, Throwable t) {
                refreshRecyclerView.onRefreshComplete();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private boolean parseAndResetData(NewsBean newsBean, boolean isCached, long requestTimeMills, int page) {
        if (newsBean!=null){
            boolean isSuccess=false;//是否需要写入缓存
            try {
                // Equal stamps pass, so the first cached load (0 against an initial 0) is
                // accepted. The stamp is recorded before the content check, so an empty but newer
                // reply still blocks older ones.
                if (newsBean.getCode()==0&&this.lastRequestTimeMills<=requestTimeMills){
                    this.lastRequestTimeMills=requestTimeMills;
                    NewsBean.ResultBean resultBean = newsBean.getResult();
                    // For example, page 2 of 3 keeps pull-up enabled; page 3 of 3 turns it off.
                    refreshRecyclerView.setHasMoreData(page<resultBean.getTotalPage());
                    List<NewsItem> content = resultBean.getContent();
                    if (content!=null&&!content.isEmpty()){
                        //如果是政务样式频道，给每篇新闻打上标记
                        if ("ZHENGWU".equals(extra.getNewsStyle())){
                            for (NewsItem newsItem : content) {
                               newsItem.setArticleShowStyle("ZHENGWU");
                            }
                        }
                        isSuccess=true;

                        //处理listView
                        if (page==1){
                            // Page 1 replaces the whole list, so the adapter is emptied and
                            // redrawn before the new items are added.
                            multiAdap.clear();
                            multiAdap.notifyDataSetChanged();
                            if (!isCached)isFirstPageDownloaded = true;
                            else isSuccess=false;
                        }else isSuccess=false;
                        // The snapshot is taken after any clearing, so the diff covers only the
                        // items just appended.
                        List<NewsItem> oldCopy = multiAdap.getItemsCopy();
                        multiAdap.addAll(content);
                        List<NewsItem> newList = multiAdap.getItems();
                        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RecyclerDiffCallBack(newList, oldCopy),false);
                        result.dispatchUpdatesTo(multiAdap);
                        // Pull-up continues from the page after the one just applied; a reload of
                        // page 1 resets this to 2.
                        curPage = page + 1;
                        return isSuccess;
                    }
                }
            } catch (Exception e) {
                refreshRecyclerView.setLoadFailed();
            }
            return isSuccess;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private boolean parseAndSetViewPager(NewsBean newsBean, long requestTimeMills) {
        if (newsBean!=null){
            boolean isSuccess=false;
            try {
                ArrayList<NewsItem> tmpNewsItems = newsBean.getResult().getContent();
                if (newsBean.getCode()==0&&tmpNewsItems!=null&&!tmpNewsItems.isEmpty()){
                        if (this.lastViewPagerRequestTimeMills<=requestTimeMills) {
                            this.lastViewPagerRequestTimeMills = requestTimeMills;
                            banners.clear();
                            banners.addAll(newsBean.getResult().getContent());
                            isSuccess=true;
                            //替换服务器数据
                            bannerAdapter = new BannerAdapter();
                            dotslinner.removeAllViews();
                            //初始化viewPager指示器
                            int dotheight = (int) getResources().getDimension(R.dimen.bannerdotheight);
                            dotSelectTint = R.drawable.dot_white;
                            dotUnselectTint = R.drawable.dot_gray;
                            int ind = 0;
                            LinearLayout.LayoutParams lp=null;
                            // Every banner goes into the adapter, but the loop breaks after the
                            // sixth dot, so for example eight banners still show six dots.
                            for (NewsItem newsItem : banners) {
                                bannerAdapter.add(newsItem);
                                ImageView iv = new ImageView(getActivity());
                                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                lp = new LinearLayout.LayoutParams(dotheight, dotheight);
                                lp.weight = 1;
                                lp.rightMargin = (int) (3 * ScreenUtils.density);
                                iv.setImageResource(dotUnselectTint);
                                dotslinner.addView(iv, lp);
                                ind++;
                                if (ind == 6) {
                                    break;
                                }
                            }
                            // After the loop, lp belongs to the last dot added; zeroing its right
                            // margin removes trailing space after the final dot.
                            lp.rightMargin = 0;
                            dotslinner.getChildAt(dotslinner.getChildCount() - 1).setLayoutParams(lp);
                            ((ImageView) dotslinner.getChildAt(0)).setImageResource(dotSelectTint);
                            preBannerPos = 0;
                            bannerDescripText.setText(banners.get(0).getTitle());
                            viewPager.setAdapter(bannerAdapter);
                            // Restarts the 5-second auto-advance for the new adapter.
                            startBanner();

                            return true;
                        }
                }
            } catch (Exception e) {
            }
            return isSuccess;
        }
        return false;
    }

    /**
     * Fetches the recommended-sources list over OkHttp and applies it with the given stamp. The
     * raw response string is cached per channel only if parseAndSetOrigin accepted it.
     */
    public void recommendOrigins(final long requestTimeMills) {
        //获取推荐源列表
        OkHttpUtils.get().url(Constant.BASE_PUBMOB+"/cms/findsourcematrixinfo")
                .addParams("sourceMatrixId", "1273449481744027648")
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("businessId", "YSNYAPP_LY")
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        LogUtils.e("呵呵",e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.str("wfdsaeqew", response);
                        if (parseAndSetOrigin(response,requestTimeMills)) {
                            SharePreferenceU.write(extra.getChannelId() + "dx_origin", response);
                        }
                    }
                });
    }

    /**
     * Parses the sources JSON and hands the result to the adapter's recommend sub-adapter. An
     * empty string returns false without parsing. A non-zero code or stale stamp is ignored. Parse
     * errors show a toast and return false.
     */
    private boolean parseAndSetOrigin(String s, long requestTimeMills) {
        if (!TextUtils.isEmpty(s)){
            try {
                Origins origins= GSON.toObject(s,Origins.class);
                if (origins.getCode()==0&&this.lastOriginRequestTimeMills<=requestTimeMills){
                    this.lastOriginRequestTimeMills=requestTimeMills;
                    List<Origins.ResultBean> result = origins.getResult();
                    multiAdap.getRecommendAdap().setDataSource(result);
                    multiAdap.getRecommendAdap().notifyDataSetChanged();
                    return true;
                }
            } catch (Exception e) {
                AlertUtils.getsingleton().toast("数据错误加载异常");
            }
        }
        return false;
    }

    /**
     * Checked by the runnable so a tick already running after stopBanner does not schedule
     * another.
     */
    boolean stopBannerFlag=false;
    /**
     * Advances the pager one page and reposts itself every 5000 ms; the pager's item count is
     * Integer.MAX_VALUE once banners exist, so it keeps moving forward.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!stopBannerFlag){
                viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
                handler.postDelayed(this,5000);
            }
        }
    };
    /**
     * Removing pending callbacks first keeps exactly one advance loop queued, even if startBanner
     * is called on every banner reload.
     */
    private void startBanner(){
        stopBannerFlag=false;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,5000);
    }
    private void stopBanner(){
        stopBannerFlag=true;
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer when the view is torn down; the view object is kept and reused, and the
        // next banner load starts it again.
        stopBanner();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void refresh() {
        if (refreshRecyclerView != null) {
            refreshRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshRecyclerView.setRefreshing(true);
                }
            });
        }
    }

    public class BannerAdapter extends PagerAdapter {
        /**
         * Glide options shared by all pages: full disk caching, a 16:9 placeholder, and images
         * decoded at 720x405.
         */
        RequestOptions screenwidth16x9 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.cover_default_screenwidth_16x9)
                .override(720,405);
        /**
         * A fixed pool of ImageViews recycled across virtual positions; datasList holds the items
         * they display.
         */
        List<ImageView> viewList = new ArrayList<>();
        List<NewsItem> datasList = new ArrayList<>();

        public BannerAdapter() {
            // Six views are created up front; instantiateItem picks one by position modulo the
            // pool size, so the pool never grows.
            for (int i = 0; i < 5 + 1; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsItem newsItem = (NewsItem)v.getTag(R.id.view_default_tagkey);
                        newsItem.jumpForDetail(getActivity());
                    }
                });
                viewList.add(imageView);
            }
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages give an endless pager once items exist; zero keeps the pager
            // empty so the modulo in instantiateItem never divides by zero.
            return datasList.isEmpty()?0:Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            // Items and views are chosen independently by modulo; e.g. position 13 with 4 items
            // and 6 views shows item 1 in view 1.
            int realPos = pos % datasList.size();
            int realViewPos = pos % viewList.size();
            ImageView imageView = viewList.get(realViewPos);
            //利用pos来区分多个item指向同一个view的特性
            NewsItem newsItem = datasList.get(realPos);
            // The click listener reads the item from this tag, so each reuse of a view points its
            // click at the item it now shows.
            imageView.setTag(R.id.view_default_tagkey,newsItem);
            // A pooled view may still be attached for another position; it is detached first,
            // because addView fails on a view that already has a parent.
            if (imageView.getParent() != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            container.addView(imageView);
            // The image is loaded only when the item has at least one cover image; otherwise the
            // view keeps whatever it showed before.
            if (newsItem.getCoverImagesList() != null&&newsItem.getCoverImagesList().size()>0) {
                Glide.with(getActivity()).load(newsItem.getCoverImg()).apply(screenwidth16x9).into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here is what lets the same pooled view be attached again for a
            // later position.
            container.removeView((View) object);
        }

        public void clear(){
            datasList.clear();
        }

        public void add(NewsItem newsItem){
            datasList.add(newsItem);
        }
    }
}
