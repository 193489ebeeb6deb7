/*
 * Shows a news channel as a pull-to-refresh list with a looping image banner as its header.
 * Pulling down resets paging to page 1 and sends two GET requests: one for a fixed channel whose
 * first five items fill the banner, and one for this channel's page that replaces the list.
 * Pulling up requests the next page and appends it. Each request carries the uptime of the pull
 * that started it, and each parse method drops responses older than the last one it applied. The
 * inflated root view is kept across view re-creation, and every onCreateView puts the list back
 * into its refreshing state.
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
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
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

public class InnerYxypFrag extends NewsChildFragBase {

    private View view;
    /**
     * Channel parcelable read from the "EXTRA" argument in onCreate; its channel id is the list
     * request's channelId.
     */
    private NewsChannel extra;
    private MultipleNewsRecyclerAdapter multiAdap;
    /**
     * Next page number to request: reset to 1 on pull-down and advanced by one after each
     * non-empty page is appended.
     */
    private int curPage=1;
    private BannerAdapter bannerAdapter;
    BannerViewPager<NewsItem, ImageViewHolder> bannerViewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extra = getArguments().getParcelable("EXTRA");
    }

    private RefreshRecylerView refreshRecylerView;
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view lives in a field, so on re-creation it is detached from its old parent
        // first, because a View with a parent cannot be added to another one.
        if (view!=null){
            ViewGroup parent= (ViewGroup) view.getParent();
            if (parent!=null){
                parent.removeView(view);
            }
        }else{
            view = inflater.inflate(R.layout.frag_refreshlist,null);
            refreshRecylerView= (RefreshRecylerView) view.findViewById(R.id.pullrefreshList);
            // BOTH enables pull-down (reload from page 1) and pull-up (next page) through the
            // listener below.
            refreshRecylerView.setMode(RefreshBase.Mode.BOTH);
            refreshRecylerView.setScrollingWhileRefreshingEnabled(true);
            refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
                @Override
                public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    // Page 1 makes getNews also fetch the banner and makes parseAndResetData clear
                    // the adapter before adding.
                    curPage=1;
                    // Uptime since boot is monotonic, so later pulls always get larger stamps;
                    // responses are ordered by these stamps rather than by arrival.
                    long requestTimeMills = SystemClock.uptimeMillis();
                    getNews(requestTimeMills);
                }
                @Override
                public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
                    long requestTimeMills = SystemClock.uptimeMillis();
                    getNews(requestTimeMills);
                }
            });


            View viewPagerV = inflater.inflate(R.layout.header_news_yxyp, null);

            bannerViewPager = (BannerViewPager) viewPagerV.findViewById(R.id.viewpager);
            bannerAdapter = new BannerAdapter();
            // Looping is turned on before the adapter is attached; parseAndSetViewPager later
            // jumps to a large multiple of the list size.
            bannerAdapter.setCanLoop(true);
            bannerViewPager.setAdapter(bannerAdapter)
                    .setRoundCorner(ScreenUtils.dp2px(14))
                    .setScrollDuration(800)//页面切换速度
                    .setInterval(5000)  //轮播间隔下一张ms
                    .setIndicatorStyle(0)
                    .setIndicatorSliderGap(ScreenUtils.dp2px(6))
                    .setIndicatorGravity(0)
                    .setIndicatorSlideMode(2)
                    .setIndicatorSliderRadius(ScreenUtils.dp2px(4), ScreenUtils.dp2px(4))
                    .setIndicatorSliderColor(getResources().getColor(R.color.transparent_white), getResources().getColor(R.color.white))
                    .create();

            // The banner header is added to the inner RecyclerView before the news adapter is set
            // on it.
            refreshRecylerView.getRefreshableView().addHeaderView(viewPagerV);
            multiAdap = new MultipleNewsRecyclerAdapter(getActivity(),refreshRecylerView.getRefreshableView(),null);
            refreshRecylerView.setAdapter(multiAdap);
            // This runs only on the first inflate, so the reused RecyclerView keeps one divider
            // decoration.
            refreshRecylerView.getRefreshableView().addItemDecoration(new DividerItemDecoration(getActivity()));
        }
        // Runs on every onCreateView, including when the cached view is reused, so returning to
        // the fragment reloads page 1.
        loadFirstPage();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The field is assigned only in onCreateView, hence the null check; the loop stops while
        // paused and restarts in onResume.
        if (bannerViewPager!=null){
            bannerViewPager.stopLoop();;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerViewPager!=null){
            bannerViewPager.startLoop();;
        }
    }

    /**
     * 刷新第一页数据
     */
    public void loadFirstPage() {
        LogUtils.i("fkdsajlkfda", "loadFirstPage=="+SystemClock.uptimeMillis());
        refresh();
    }

    /**
     *获取轮播数据并刷新
     */
    long lastViewPagerRequestTimeMills;
    /**
     * Applies a banner response only when code is 0, content is non-empty and the stamp is newer;
     * otherwise, or on any parse exception (including a null result), it returns false and keeps
     * the current banner.
     */
    private boolean parseAndSetViewPager(String s, long requestTimeMills) {
        if (TextUtils.isEmpty(s)){
            return false;
        }
        try {
            NewsBean newsBean = GSON.toObject(s, NewsBean.class);
            ArrayList<NewsItem> content = newsBean.getResult().getContent();
            boolean result = false;

            if (newsBean.getCode()==0&&content!=null&&!content.isEmpty()&&lastViewPagerRequestTimeMills<requestTimeMills){
                result = true;
                lastViewPagerRequestTimeMills = requestTimeMills;
                // At most five items are shown: a response of 8 items shows items 0 to 4 through a
                // subList view of the parsed list.
                if (content.size()>5){

                    List<NewsItem> children = content.subList(0, 5);
                    bannerViewPager.refreshData(children);

                }else {

                    bannerViewPager.refreshData(content);

                }
                // Starts at 1000 times the list size without animation, for example 5000 for five
                // items, which is a multiple of the size.
                bannerViewPager.setCurrentItem(1000 * bannerAdapter.getListSize(), false);
            }
            return result;
        }catch (Exception e){
        }
        return false;
    }

    @Override
    public void refresh() {
        if (null != refreshRecylerView) {
            // post queues setRefreshing on the view's message queue, so it runs after onCreateView
            // returns instead of during view creation.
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
     * Stamp of the newest recommended-media response applied, with the same newer-only rule as the
     * banner.
     */
    long lastOriginRequestTimeMills;
    /**
     * 获取推荐媒体并刷新
     * @param requestTimeMills
     */
    private boolean parseAndSetOrigin(String origin, long requestTimeMills) {
        if (TextUtils.isEmpty(origin)){
            return false;
        }
        try {
            Origins origins = GSON.toObject(origin, Origins.class);
            boolean result = false;
            if (origins.getCode() ==0&&lastOriginRequestTimeMills<requestTimeMills){
                result = true;
                lastOriginRequestTimeMills = requestTimeMills;
                List<Origins.ResultBean> resultBeans = origins.getResult();
                multiAdap.getRecommendAdap().setDataSource(resultBeans);
                multiAdap.getRecommendAdap().notifyDataSetChanged();
            }
            return result;
        }catch (Exception e){
            AlertUtils.getsingleton().toast("数据错误加载异常");
        }
        return false;
    }

    /**
     * Stamp of the newest list response applied; getNews also reads it to decide whether to
     * restore curPage.
     */
    long lastRequestTimeMills;
    private void getNews(final long requestTimeMills) {
        // Captures the page this request is for, so the response can put curPage back to it before
        // parsing if no newer response has been applied.
        final int page = curPage;
        // Only a page-1 load fetches the banner, and it comes from a fixed channel id rather than
        // this fragment's channel.
        if (curPage==1){
            OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articles").addParams("channelId","1265465220986441728").addParams("pageNo","1").addParams("commentVersion","v2").addParams("pageSize","10").addParams("tenantId","158").build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed banner request is only logged; the current banner stays.
                    LogUtils.e("jrjqwegrj", e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("jrjqwegrj", response);
                    parseAndSetViewPager(response,requestTimeMills);
                }
            });

        }
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articles").addParams("channelId",extra.getChannelId()).addParams("commentVersion","v2").addParams("pageNo", Integer.toString(curPage)).addParams("pageSize",Integer.toString(10)).addParams("tenantId","158").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Refresh completes on both error and success so the pull indicator stops, but an
                // error leaves curPage and the list unchanged.
                refreshRecylerView.onRefreshComplete();
                LogUtils.i("fjslkidajoe5643",e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("fjslkidajoe5643",response);
                refreshRecylerView.onRefreshComplete();
                if (lastRequestTimeMills<requestTimeMills){
                    // Example: list shows pages 1–2 with curPage 3; a pull-down sets 1 and stamps
                    // request A; when A answers with nothing newer applied, curPage becomes 1
                    // again, the list is cleared and refilled, and curPage becomes 2.
                    curPage = page;
                }
                parseAndResetData(response,requestTimeMills);
            }
        });
    }

    /**
     *获取新闻数据并刷新，需要判断pageNo的值，pageNo为1时需要清空适配器
     * @param s
     * @param requestTimeMills
     */
    private boolean parseAndResetData(String s, long requestTimeMills) {
        if (TextUtils.isEmpty(s)){
            return false;
        }
        try {
            NewsBean newsBean = GSON.toObject(s, NewsBean.class);
            boolean result = false;
            if (newsBean.getCode()==0&&lastRequestTimeMills<requestTimeMills){
                lastRequestTimeMills = requestTimeMills;
                NewsBean.ResultBean result1 = newsBean.getResult();
                // More data exists while the page just loaded is below the total: curPage 2 of
                // totalPage 3 keeps pull-up active, 3 of 3 turns it off.
                refreshRecylerView.setHasMoreData(curPage< result1.getTotalPage());
                List<NewsItem> content = result1.getContent();
                // An empty page leaves both the list and curPage unchanged.
                if (content!=null&&!content.isEmpty()){
                    if (curPage==1){
                        result = true;
                        multiAdap.clear();
                        multiAdap.notifyDataSetChanged();
                    }
                    // addAll returns the count added; with 25 items afterwards and 10 added,
                    // positions 15–24 are announced as inserted and position 14, just before them,
                    // is rebound.
                    int i = multiAdap.addAll(content);
                    multiAdap.notifyItemRangeInserted(multiAdap.getItemCount()-i,i);
                    multiAdap.notifyItemChanged(multiAdap.getItemCount()-i-1);
                    curPage++;
                }
            }
            return result;
        }catch (Exception e){
            LogUtils.i("fjdksafd", e.getMessage());
        }
        return false;
    }

    public class BannerAdapter extends BaseBannerAdapter<NewsItem,ImageViewHolder>{
        /**
         * Shared by all banner holders: caches on disk, shows a 16:9 placeholder and decodes
         * covers at 720×405.
         */
        RequestOptions screenwidth16x9 = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.cover_default_screenwidth_16x9)
                .override(720,405);
        private int roundCorner;

        public  BannerAdapter() {
            // Corner radius of 10 dp in pixels, for example 30 at density 3.
            roundCorner = (int) (10*ScreenUtils.density);
        }

        @Override
        protected void onBind(ImageViewHolder holder, NewsItem data, int position, int pageSize) {
            holder.bindData(data,position,pageSize);
        }

        @Override
        public ImageViewHolder createViewHolder(View itemView, int viewType) {
            return new ImageViewHolder(itemView,roundCorner);
        }

        /**
         * Empties the inherited item list without notifying the pager.
         */
        public void clear() {
            mList.clear();
        }

        @Override
        public int getLayoutId(int viewType) {
            return  R.layout.item_slide_mode;
        }
    }

    public class ImageViewHolder extends BaseViewHolder<NewsItem> {
        CornerImageView imageView;
        TextView textView;

        /**
         * One listener per holder; it reads the NewsItem that bindData stored under the view tag
         * and opens its detail page.
         */
        View.OnClickListener listener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsItem t = (NewsItem) v.getTag(R.id.view_default_tagkey);
                 t.jumpForDetail(getActivity());
            }
        };

        public ImageViewHolder(@NonNull View itemView, int roundCorner) {
            super(itemView);
            imageView = (CornerImageView) findView(R.id.banner_image);
            textView = (TextView) findView(R.id.text_slider);

            // The title view stays invisible even though bindData still sets its text.
            textView.setVisibility(View.INVISIBLE);
            imageView.setRoundCorner(roundCorner);
            imageView.setOnClickListener(listener);
        }

        @Override
        public void bindData(NewsItem data, int position, int pageSize) {
            textView.setText(data.getTitle());
            imageView.setTag(R.id.view_default_tagkey,data);
            // Covers load through the outer fragment's bannerAdapter options, so this holder
            // relies on onCreateView having created that adapter.
            Glide.with(getActivity()).load(data.getCoverImg()).apply(bannerAdapter.screenwidth16x9).into(imageView);
        }
    }
}
