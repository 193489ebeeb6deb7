/*
 * Shows a lesson catalogue for one school stage picked by the "EXTRA" argument. The list header
 * holds two banner images and a tab strip of grade channels, and the list below shows the lesson
 * channels of the selected tab. onFragSelect fetches the stage's child channels and passes them to
 * initTab, which builds one tab per channel. Selecting a tab calls refresh, which fetches that
 * channel's children into LessionCategoryAdap. Each successful response is written to
 * SharePreferenceU under a key derived from title, and the error callbacks rebuild the tabs or
 * list from that cached JSON. The banners come from ThemeConfigUtils.modulePicList, and update
 * reloads the live banner when an observed Observable notifies.
 */
package com.brivovo.mammoth.m_video;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.ThemeConfigUtils;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.Channels;
import com.brivovo.mammoth.model.mybeans.ModulePics;
import com.brivovo.mammoth.model.mybeans.NewsChannel;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

/**
 * 课程点播
 */
public class LessionsDocumentsFrag extends Fragment implements Observer {
    /**
     * The two banner images in the list header; what a tap does depends on liveBean and ngbBean,
     * found in onCreateView.
     */
    private ImageView headerimg,ngbimg;
    private int curPage = 1;
    /**
     * The no-content footer: refresh detaches it when a channel returns rows and attaches it again
     * when there are none.
     */
    private View footerView;
    private com.donkingliang.headerviewadapter.view.HeaderRecyclerView lessionCategoryRecyclerView;
    private SwipeRefreshContainer swipeRefreshContainer;
    private TabLayout tabLayout;
    LessionCategoryAdap lessionCategoryAdap;
    /**
     * Picks the branch, the cache key prefix and the parent channel id; any value other than 小学 or
     * 初中, null included, falls into the 高中 branches.
     */
    String title;//小学  初中  高中
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. getArguments() is dereferenced directly, so the fragment must
        // be created with arguments.
        View view = inflater.inflate(R.layout.frag_lessionsdocuments, null);
        title = getArguments().getString("EXTRA");
        lessionCategoryRecyclerView = (com.donkingliang.headerviewadapter.view.HeaderRecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshContainer = (SwipeRefreshContainer) view.findViewById(R.id.swiperefreshlayout);
        // Pull-to-refresh reloads the channel stored as the tag of the selected tab; with no tab
        // or no tag yet it only stops the spinner, which would otherwise keep spinning. tabLayout
        // is assigned further down, but this listener only runs on a later user gesture.
        swipeRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                TabLayout.Tab tabAt = tabLayout.getTabAt(selectedTabPosition);
                if(tabAt!=null&&tabAt.getTag()!=null){
                    NewsChannel grades = (NewsChannel) tabAt.getTag();
                    refresh(grades);
                }else {
                    swipeRefreshContainer.setRefreshing(false);
                }
            }
        });
        lessionCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        lessionCategoryAdap = new LessionCategoryAdap();
        lessionCategoryRecyclerView.setAdapter(lessionCategoryAdap);

        // The header holds both banners and the TabLayout; added as a header view, it scrolls with
        // the list.
        View header_recentlession = inflater.inflate(R.layout.header_recentlession, lessionCategoryRecyclerView, false);
        headerimg = (ImageView) header_recentlession.findViewById(R.id.livelessionimg);
        ngbimg = (ImageView) header_recentlession.findViewById(R.id.ngbimg);
        headerimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // LiveClassRoomActivity opens only when a "zxxt" module picture was found and its
                // isOpen equals 1; otherwise the tap does nothing.
                if(null!=liveBean){
                    if(liveBean.getIsOpen()==1){
                        startActivity(new Intent(getActivity(),LiveClassRoomActivity.class));
                    }
                }

            }
        });
        ngbimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same gate for the second banner, which instead launches the release build of a
                // mini program through IWXAPI.
                if(null!=ngbBean){
                    if(ngbBean.getIsOpen()==1){
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINIPROGRAM_ID";
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        iwxapi.sendReq(req);
                    }
                }
            }
        });
        // Iterates the shared list while holding its monitor, to match other code that locks it.
        // The loop does not break, so if a code appears twice, the last entry wins.
        synchronized (ThemeConfigUtils.modulePicList){
            for(ModulePics.ResultBean bean:ThemeConfigUtils.modulePicList){
                if("zxxt".equals(bean.getCode())){
                    liveBean = bean;
                }else if("kt_zlk_ngb".equals(bean.getCode())){
                    ngbBean = bean;
                }
            }
        }
        if(null!=liveBean){
            // The Glide load is posted to the view's queue, so it runs on a later main-thread pass
            // rather than inside onCreateView. The local drawable serves as both placeholder and
            // error image.
            headerimg.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(getActivity()).load(liveBean.getUrl()).apply(GlideConfigs.configdefault.clone().placeholder(R.drawable.lessionlive).error(R.drawable.lessionlive)).into(headerimg);
                }
            });
        }
        if(null!=ngbBean){
            ngbimg.post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(getActivity()).load(ngbBean.getUrl()).apply(GlideConfigs.configdefault.clone().placeholder(R.drawable.lessionstopimg).error(R.drawable.lessionstopimg)).into(ngbimg);
                }
            });
        }
        tabLayout = (TabLayout) header_recentlession.findViewById(R.id.tablayout);
        lessionCategoryRecyclerView.addHeaderView(header_recentlession);

        // The list has two footers: footerView is toggled by refresh, and footer_class_shengming
        // is never removed here.
        footerView = inflater.inflate(R.layout.footer_nocontent, lessionCategoryRecyclerView, false);
        lessionCategoryRecyclerView.addFooterView(footerView);
        View footer_class_shengming = inflater.inflate(R.layout.footer_class_shengming, lessionCategoryRecyclerView, false);
        lessionCategoryRecyclerView.addFooterView(footer_class_shengming);
        //请求年级频道
        onFragSelect();
        return view;
    }

    /**
     * Builds one tab per channel, with the channel stored as the tab's tag, then selects the first
     * tab, which loads it. A null or empty list leaves the current tabs as they are.
     */
    private void initTab(List<NewsChannel> result) {
        if(result!=null&&!result.isEmpty()){
            LayoutInflater layoutInflater = getLayoutInflater();
            final List<NewsChannel> newsChannels = result;
            // Both selection and reselection load the tab's channel. After removeAllTabs, the
            // first tab added is already selected before this listener is attached, so the
            // select() at the end arrives as a reselection.
            TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The tab position indexes newsChannels directly, because the tabs are added
                    // in list order.
                    NewsChannel newsChannel = newsChannels.get(tab.getPosition());
                    swipeRefreshContainer.setRefreshing(true);
                    refresh(newsChannel);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    NewsChannel newsChannel = newsChannels.get(tab.getPosition());
                    swipeRefreshContainer.setRefreshing(true);
                    refresh(newsChannel);
                }
            };
            tabLayout.removeAllTabs();
            for (int i=0;i<newsChannels.size();i++){
                TabLayout.Tab tab = tabLayout.newTab();
                TextView tabView = (TextView) layoutInflater.inflate(R.layout.item_tagtext_transparentback, tabLayout, false);
                tab.setCustomView(tabView);
                // The custom view replaces the default tab text, so it copies the TabLayout's
                // colour state list to keep the selected and unselected colours.
                ColorStateList colorStateList = tabLayout.getTabTextColors();
                tabView.setTextColor(colorStateList);
                tabView.setTextSize( MyApp.myApp.textSizeStyle.getText_normal_13());
                tabView.setText(newsChannels.get(i).getChannelName());
                tab.setTag(newsChannels.get(i));
                tabLayout.addTab(tab);
            }
            tabLayout.addOnTabSelectedListener(onTabSelectedListener);
            // getTabAt(0) cannot be null here, because the list was checked to be non-empty.
            tabLayout.getTabAt(0).select();
        }
    }

    /**
     * Replaces the list rows with the child channels of grades. A null channel only stops the
     * spinner.
     */
    private void refresh(final NewsChannel grades) {
        if(grades==null){
            swipeRefreshContainer.setRefreshing(false);
            return;
        }
        // The cache key for this request is title plus the channel name; for example, title 初中 and
        // channel name "A" give the key "初中A".
        OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + "/cms/channelsbyparentchanneid")
                .addParams("channelId", grades.getChannelId())
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, the list falls back to the JSON last cached under
                        // the same key. Any read or parse exception is swallowed, which leaves the
                        // list unchanged.
                        LogUtils.i("jfidsaofiea",e.toString());
                        swipeRefreshContainer.setRefreshing(false);
                        try {
                            Channels channels;
                            if("小学".equals(title)){
                                channels = GSON.toObject(SharePreferenceU.read("小学" + grades.getChannelName(), ""), Channels.class);
                            }else if("初中".equals(title)){
                                channels = GSON.toObject(SharePreferenceU.read("初中" + grades.getChannelName(), ""), Channels.class);
                            }else {
                                channels = GSON.toObject(SharePreferenceU.read("高中" + grades.getChannelName(), ""), Channels.class);
                            }
                            if(channels!=null){
                                LogUtils.i("fdlksafd", channels.toString());
                                // Cached rows replace the current rows, and the no-content footer
                                // is dropped.
                                lessionCategoryRecyclerView.removeFooterView(footerView);
                                lessionCategoryAdap.clear();
                                lessionCategoryAdap.addAll(channels.getResult());
                                lessionCategoryAdap.notifyDataSetChanged();
                            }
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.str("结果1", response);
                        swipeRefreshContainer.setRefreshing(false);
                        try {
                            Channels channels = GSON.toObject(response, Channels.class);
                            // Only code 0 with a non-empty result is cached and shown. An empty
                            // result or another code keeps the old rows and adds the no-content
                            // footer only when the list has no footers at all.
                            if(channels.getCode()==0) {
                                if (channels.getResult() != null && channels.getResult().size() > 0) {
                                    if("小学".equals(title)){
                                        SharePreferenceU.write("小学" + grades.getChannelName(), response);
                                    }else if("初中".equals(title)){
                                        SharePreferenceU.write("初中" + grades.getChannelName(), response);
                                    }else {
                                        SharePreferenceU.write("高中" + grades.getChannelName(), response);
                                    }
                                    lessionCategoryRecyclerView.removeFooterView(footerView);
                                    lessionCategoryAdap.clear();
                                    lessionCategoryAdap.addAll(channels.getResult());
                                    lessionCategoryAdap.notifyDataSetChanged();
                                }else {
                                    if(lessionCategoryRecyclerView.getFootersCount()==0){
                                        lessionCategoryRecyclerView.addFooterView(footerView);
                                    }
                                }
                            }else {
                                if(lessionCategoryRecyclerView.getFootersCount()==0){
                                    lessionCategoryRecyclerView.addFooterView(footerView);
                                }
                            }
                        } catch (Exception e) {
                            // Covers parse failures, including a null channels object whose
                            // getCode throws.
                            AlertUtils.getsingleton().toast("数据错误加载异常");
                        }
                    }
                });
    }

    /**
     * Holds the lesson channels. Its positions count only these rows, while HeaderRecyclerView
     * places the header rows in front of them.
     */
    class LessionCategoryAdap extends RecyclerView.Adapter<LessionCategoryAdap.ViewHolder> implements View.OnClickListener {
        List<NewsChannel> lessions = new ArrayList<>();
        /**
         * Cloned so that the placeholder set in onBindViewHolder applies to this copy and not to
         * the shared GlideConfigs.configdefault.
         */
        RequestOptions configdefault = GlideConfigs.configdefault.clone();
        LayoutInflater inflater;
        public LessionCategoryAdap(){
            inflater = getLayoutInflater();
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            ImageView imageView;
            TextView nametext;
            TextView descriptext;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.img);
                nametext = itemView.findViewById(R.id.nametext);
                descriptext = itemView.findViewById(R.id.descriptext);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_recentlession, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // One listener, the adapter itself, serves every row; it finds the row's holder
            // through the tag set in onBindViewHolder.
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Keyed by the layout id so that onClick can get the holder back from the clicked
            // view.
            holder.itemView.setTag(R.layout.item_recentlession,holder);
            NewsChannel lession = lessions.get(position);
            holder.nametext.setText(lession.getChannelName());
            holder.descriptext.setText(lession.getDescriptionRemark());
            // Glide.with(fragment) ties the request to this fragment's lifecycle.
            Glide.with(LessionsDocumentsFrag.this).load(lession.getIconUrl()).apply(configdefault.placeholder(R.drawable.cover_default_4x3).error(R.drawable.cover_default_4x3)).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return lessions.size();
        }

        /**
         * Neither clear nor addAll notifies; refresh calls notifyDataSetChanged after using them.
         */
        public void clear() {
            lessions.clear();
        }

        public void addAll(List<NewsChannel> result) {
            lessions.addAll(result);
        }

        @Override
        public void onClick(View view) {
            // The adapter position includes header rows, so the header count is subtracted; with
            // one header and adapter position 3, the lesson index is 2. An index out of range,
            // such as from position -1, is ignored.
            final int headersCount = lessionCategoryRecyclerView.getHeadersCount();
            ViewHolder vh = (ViewHolder) view.getTag(R.layout.item_recentlession);
            final int adapterPosition = vh.getAdapterPosition();
            try {
                NewsChannel item = lessions.get(adapterPosition - headersCount);
                startActivity(new Intent(getActivity(), LessionReplayActivity.class).putExtra("EXTRA",item));
            } catch (IndexOutOfBoundsException e) {
                return;
            }
        }
    }
    /**
     * A list of grade channels with a single selection, tracked both by each channel's selected
     * flag and by lastSelectIndex.
     */
    class GradeAdap extends RecyclerView.Adapter<GradeAdap.ViewHolder> implements View.OnClickListener {
        String title;//小学  中学
        java.util.List<NewsChannel> gradesCategorys = new ArrayList<>();
        LayoutInflater inflater;
        int lastSelectIndex = 0;
        public GradeAdap(String title){
            this.title = title;
            inflater =getLayoutInflater();
        }
        class ViewHolder extends RecyclerView.ViewHolder{
            TextView nametext;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nametext = itemView.findViewById(R.id.nametext);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_tagtext, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // The holder tag is set here and again on each bind, so onClick can always find it.
            view.setTag(R.layout.item_tagtext,viewHolder);
            view.setOnClickListener(this);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setTag(R.layout.item_tagtext,holder);
            NewsChannel grades = gradesCategorys.get(position);
            // The selected flag drives nametext's selected state, and through it the item's
            // styling.
            holder.nametext.setSelected(grades.isSelected());
            holder.nametext.setText(grades.getChannelName());
        }
        @Override
        public int getItemCount() {
            return gradesCategorys.size();
        }

        public void clear() {
            gradesCategorys.clear();
        }

        /**
         * Adding resets the selection: every flag is cleared (earlier items included), the first
         * item is marked, and it is loaded through refresh, so addAll also starts a network
         * request.
         */
        public void addAll(List<NewsChannel> result) {
            gradesCategorys.addAll(result);
            if(gradesCategorys.size() > 0){
                for (NewsChannel channel:gradesCategorys){
                    channel.setSelected(false);
                }
                NewsChannel gradesCategory = gradesCategorys.get(0);
                gradesCategory.setSelected(true);
                lastSelectIndex = 0;
                refresh(gradesCategory);
            }
        }

        @Override
        public void onClick(View view) {
            // Moves the selection from lastSelectIndex to the tapped row and redraws every row,
            // then loads the tapped channel with the spinner on. For example, with 0 selected,
            // tapping row 2 clears 0, marks 2 and sets lastSelectIndex to 2.
            ViewHolder vh = (ViewHolder) view.getTag(R.layout.item_tagtext);
            final int adapterPosition = vh.getAdapterPosition();
            try {
                gradesCategorys.get(lastSelectIndex).setSelected(false);
                gradesCategorys.get(adapterPosition).setSelected(true);
                lastSelectIndex = adapterPosition;
                notifyDataSetChanged();
            }catch (IndexOutOfBoundsException e){
                LogUtils.i("fdlksafklda", "IndexOutOfBoundsException");
            }
            NewsChannel grades = gradesCategorys.get(adapterPosition);
            swipeRefreshContainer.setRefreshing(true);
            refresh(grades);
        }

        /**
         * Returns null unless lastSelectIndex is above zero and below the list size.
         */
        public NewsChannel getCurGrade(){
            if(lastSelectIndex>0&&lastSelectIndex< gradesCategorys.size()){
                return gradesCategorys.get(lastSelectIndex);
            }else {
                return null;
            }
        }
    }
    /**
     * Fetches the grade channels of the stage; the parent id is picked from title, with the same
     * fall-through to the last id. The response is cached under title alone, a key kept apart from
     * refresh's title-plus-name keys.
     */
    public void onFragSelect(){
        final String gradeId;
        if("小学".equals(title)){
            gradeId = "1225300770983907328";
        }else if("初中".equals(title)){
            gradeId = "1225300837996302336";
        }else {
            gradeId = "1225301262988349440";
        }
        OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + "/cms/channelsbyparentchanneid")
                .addParams("channelId", gradeId)
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, the tabs are rebuilt from the cached JSON; a
                        // missing cache or a parse error is swallowed, and the tabs stay as they
                        // were.
                        LogUtils.i("fldksjafiea",e.toString());
                        try {
                            Channels channels;
                            if("小学".equals(title)){
                                channels = GSON.toObject(SharePreferenceU.read("小学", ""), Channels.class);
                                initTab(channels.getResult());
                            }else if("初中".equals(title)){
                                channels = GSON.toObject(SharePreferenceU.read("初中", ""), Channels.class);
                                initTab(channels.getResult());
                            }else {
                                channels = GSON.toObject(SharePreferenceU.read("高中", ""), Channels.class);
                                initTab(channels.getResult());
                            }
                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.str("fdlksajflda", response);
                            Channels channels = GSON.toObject(response, Channels.class);
                            // Code 0 is cached even when the result is empty; initTab then ignores
                            // the empty list.
                            if(channels.getCode()==0) {
                                if("小学".equals(title)){
                                    SharePreferenceU.write("小学", response);
                                }else if("初中".equals(title)){
                                    SharePreferenceU.write("初中", response);
                                }else {
                                    SharePreferenceU.write("高中", response);
                                }
                                initTab(channels.getResult());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }
    /**
     * Set in onCreateView and null until a matching code is found; the banner click handlers read
     * them.
     */
    ModulePics.ResultBean liveBean = null,ngbBean = null;
    @Override
    public void update(Observable o, Object arg) {
        ModulePics.ResultBean curliveBean = null;
        synchronized (ThemeConfigUtils.modulePicList){
            for(ModulePics.ResultBean bean:ThemeConfigUtils.modulePicList){
                if("zxxt".equals(bean.getCode())){
                    curliveBean = bean;
                    break;
                }
            }
        }
        if(null!=curliveBean&&getActivity()!=null&&!getActivity().isFinishing()) {
            Glide.with(this).load(curliveBean.getUrl()).apply(GlideConfigs.configdefault.clone().placeholder(R.drawable.lessionlive).error(R.drawable.lessionlive)).into(headerimg);
        }
    }
}
