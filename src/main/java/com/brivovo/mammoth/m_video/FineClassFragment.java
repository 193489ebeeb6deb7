/*
 * Builds a course screen with a banner, a grade spinner, subject tabs and two course grids, each
 * filled by asynchronous network requests. onCreateView wires the views and adapters, then getData
 * loads the grade configuration and the banner items. The chosen grade goes to refresh, which
 * rebuilds the subject tabs. Selecting a tab calls getDxDate and getJgDate, which refill dx_list
 * and jg_list in place and notify their adapters. As an Observer, update picks the bottom image
 * out of the theme configuration. The "more" buttons and the grade spinner depend on kechengbiao,
 * which stays null until the configuration request succeeds.
 */
package com.brivovo.mammoth.m_video;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.ThemeConfigUtils;
import com.brivovo.mammoth.adapter.FineClassGridAdapter;
import com.brivovo.mammoth.adapter.FineClassSpannerAdapter;
import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ClassModelBean;
import com.brivovo.mammoth.bean.NewClassBean;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_news.search.SearchActivity1;
import com.brivovo.mammoth.model.mybeans.ModulePics;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.personview.AlerDialog;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.util.GlideUtil;
import com.brivovo.mammoth.widgets.spinner.NiceSpinnerDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Of the interface callbacks only update and onClick do work; onTextSizeChanged, onNetReconnect
 * and onLocation are empty.
 */
public class FineClassFragment extends Fragment implements Observer, View.OnClickListener, GlobalConfigChangeInterface {

    private TabLayout tabLayout;
    private View topfunctionlayout;
    private ScrollView lessionscrollview;
    /**
     * Built with createGWApi(false) and used only for the grade configuration request in getData.
     */
    private BaseNetworkService mBaseNetworkService;//服务类
    /**
     * Built with createPubApi(true) and used for the banner request and both grid searches.
     */
    private BaseNetworkService mBaseNetworkService2;
    private BGABanner bgaBanner;
    private NiceSpinnerDialog spinner;
    /**
     * The grade currently chosen in the spinner; it is replaced on every selection and passed to
     * refresh.
     */
    private ClassModelBean classModelBean;
    private GridView grid_jgkc_list;
    private GridView grid_dxhk_list;
    private FineClassSpannerAdapter fineClassSpannerAdapter;
    View progressBar;

    /**
     * Set only by update from the theme list; onCreateView reads it too, so it matters only if
     * update ran before the view was created.
     */
    ModulePics.ResultBean bottomimg;
    private ImageView lessionsbottomimg;

    /**
     * Stays null until a configuration response with a non-empty list arrives; onClick checks it
     * before opening the "more" screens.
     */
    private NewClassBean kechengbiao;//大象好课、精编课程数据

    /**
     * These three lists are handed by reference to the banner and the grid adapters, so refills
     * use clear and addAll instead of assigning new lists.
     */
    List<NewsItem> banner_list = new ArrayList<>();
    List<NewsItem> dx_list = new ArrayList<>();
    List<NewsItem> jg_list = new ArrayList<>();

    private FineClassGridAdapter.JgkcAdapter jgkcAdapter;
    private FineClassGridAdapter.DxhkAdapter dxhkAdapter;


    int startHei = 0;
    int endHei = (int) (300 * ScreenUtils.density);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fine_class, null);
        initView(view);
        // Both services must exist before getData runs at the end of this method.
        mBaseNetworkService = RetrofitFactory.createGWApi(false);
        mBaseNetworkService2 = RetrofitFactory.createPubApi(true);
        progressBar = view.findViewById(R.id.progressbar);

        lessionsbottomimg = (ImageView) view.findViewById(R.id.lessionsbottomimg);
        lessionsbottomimg.setOnClickListener(this);
        // The guard skips the load when the host activity is gone or no theme image has arrived
        // yet; update repeats the same load later.
        if (getActivity() != null && !getActivity().isFinishing() && bottomimg != null) {
            Glide.with(this).load(bottomimg.getUrl()).apply(GlideConfigs.configdefault.clone()
                    .placeholder(R.drawable.lessionsbottomimg)//加载成功之前占位图
                    .error(R.drawable.lessionsbottomimg)//加载错误之后的错误图

            ).into(lessionsbottomimg);
        }


        view.findViewById(R.id.morequalitylessionstext).setOnClickListener(this);
        grid_jgkc_list = (GridView) view.findViewById(R.id.qualitylessionsgrid);
        // The adapter keeps this same jg_list instance, so getJgDate's in-place refill is what the
        // grid shows after notifyDataSetChanged.
        jgkcAdapter = new FineClassGridAdapter.JgkcAdapter(getActivity(), jg_list);
        grid_jgkc_list.setAdapter(jgkcAdapter);
        grid_jgkc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ClassPlayActivity.class);
                // position indexes jg_list directly, which matches the adapter's data because both
                // share the list.
                intent.putExtra("EXTRA", jg_list.get(position));
                startActivity(intent);
            }
        });


        grid_dxhk_list = (GridView) view.findViewById(R.id.grid_class_dx);
        dxhkAdapter = new FineClassGridAdapter.DxhkAdapter(getActivity(), dx_list);
        grid_dxhk_list.setAdapter(dxhkAdapter);
        grid_dxhk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ClassPlayActivity.class);
                intent.putExtra("EXTRA", dx_list.get(position));
                startActivity(intent);
            }
        });
        // Tapping the cat image asks for confirmation first; only the positive button launches the
        // release build of the mini program through the WeChat SDK and then closes the dialog.
        view.findViewById(R.id.img_juanjuanmao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlerDialog(getActivity(),"与快乐卷卷猫一起听精彩故事，放松一下吧？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                        dialog.dismiss();
                    }
                }).setTitle("温馨提示").show();
            }
        });


        // getData comes last because its callbacks use spinner, bgaBanner and tabLayout, which
        // initView has already looked up.
        getData();
        return view;


    }


    /**
     * Sends two independent requests with no ordering between them: grade configuration feeds the
     * spinner and tabs, and article list feeds the banner.
     */
    private void getData() {
        mBaseNetworkService.getClassModel().enqueue(new MyBaseCallback<BaseEntity<NewClassBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseEntity<NewClassBean> response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getResult() != null) {
                        // An empty or missing list leaves kechengbiao and the spinner unchanged,
                        // so on first load the "more" buttons keep doing nothing.
                        if (response.getResult().getSuoyou() != null && response.getResult().getSuoyou().size() > 0) {
                            kechengbiao = response.getResult();
                            fineClassSpannerAdapter = new FineClassSpannerAdapter(getActivity(), kechengbiao.getSuoyou());
                            // A new adapter and listener are installed on every successful
                            // response, replacing any earlier ones.
                            spinner.setCustomeAdap(fineClassSpannerAdapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    classModelBean = fineClassSpannerAdapter.getItemInDataset(position);
                                    Log.i("-----", "选取了:" + classModelBean.getGrade());
                                    if (classModelBean != null) {
                                        refresh(classModelBean);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            // The first grade is chosen and refreshed directly, so tabs and grids
                            // load without the user touching the spinner.
                            spinner.setSelectedIndex(0);
                            classModelBean = fineClassSpannerAdapter.getItemInDataset(0);
                            Log.i("-----", "选取了:" + classModelBean.getGrade());
                            if (classModelBean != null) {
                                refresh(classModelBean);
                            }

                        }


                    }
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
            }
        });
        // Requests page 1 with 5 items from the banner channel for the fixed tenant id.
        mBaseNetworkService2.getArticleListById("158", Constant.IDList.BANNER_ID, 1, 5).enqueue(new MyBaseCallback<BaseEntity<ArticleBean>>(getActivity()) {
            @Override
            public void onSuccess(BaseEntity<ArticleBean> response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getResult() != null && response.getResult().getContent() != null && response.getResult().getContent().size() > 0) {
                        // The list is refilled in place and then given to setData, so the banner
                        // shows exactly this response's items.
                        banner_list.clear();
                        banner_list.addAll(response.getResult().getContent());
                        bgaBanner.setAdapter(new BGABanner.Adapter<ImageView, NewsItem>() {
                            @Override
                            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable NewsItem model, int position) {
                                GlideUtil.loadImage(getActivity(), model.getDefaultCoverImg(), itemView);
                                Log.e("----", String.valueOf(model.getDefaultCoverImg()));
                            }
                        });
                        bgaBanner.setData(banner_list, null);
                        // Tapping a banner item opens ClassPlayActivity with that item, the same
                        // extra the grids use.
                        bgaBanner.setDelegate(new BGABanner.Delegate<ImageView, NewsItem>() {
                            @Override
                            public void onBannerItemClick(BGABanner banner, ImageView itemView, @Nullable NewsItem model, int position) {
                                Intent intent = new Intent(getActivity(), ClassPlayActivity.class);
                                intent.putExtra("EXTRA", model);
                                startActivity(intent);
                            }
                        });


                    }


                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
            }
        });
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {


        tabLayout = (TabLayout) view.findViewById(R.id.tab_class_subject);
        // Each tab's tag is the SubjectsBean set in refresh; selecting a tab fetches both grids
        // with that subject's keyword, and a tab without a tag does nothing.
        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ClassModelBean.SubjectsBean subjectsBean = (ClassModelBean.SubjectsBean) tab.getTag();
                if (subjectsBean != null) {
                    Log.i("----", "选中：" + subjectsBean.getKeyWord());
                    getDxDate(subjectsBean.getKeyWord());
                    getJgDate(subjectsBean.getKeyWord());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Any tabs from the layout are cleared before the listener is attached, so only tabs built
        // by refresh can trigger requests.
        tabLayout.removeAllTabs();
        tabLayout.addOnTabSelectedListener(onTabSelectedListener);


        topfunctionlayout = view.findViewById(R.id.topfunctionlayout);
        lessionscrollview = (ScrollView) view.findViewById(R.id.lessionscrollview);

        bgaBanner = (BGABanner) view.findViewById(R.id.banner_guide_content);
        int screenWidth = ScreenUtils.widthPixels;
        // Banner height is the screen width divided by about 16/9, which gives a 16:9 frame; a
        // 720-pixel-wide screen gets a 405-pixel-high banner.
        int height = Math.round(((float) screenWidth) / 1.7777778F);
        ViewGroup.LayoutParams params = bgaBanner.getLayoutParams();
        params.width = screenWidth;
        params.height = height;
        bgaBanner.setLayoutParams(params);
        spinner = (NiceSpinnerDialog) view.findViewById(R.id.spinner);

        view.findViewById(R.id.tv_class_search).setOnClickListener(this);
        view.findViewById(R.id.tv_class_dx_more).setOnClickListener(this);


    }

    @Override
    public void onTextSizeChanged() {

    }

    @Override
    public void update(Observable o, Object arg) {

        // The shared theme list is scanned while holding its lock; the last entry with code
        // "kt_zlk" wins, and if none matches bottomimg keeps its earlier value.
        synchronized (ThemeConfigUtils.modulePicList) {
            for (ModulePics.ResultBean bean : ThemeConfigUtils.modulePicList) {
                if ("kt_zlk".equals(bean.getCode())) {
                    bottomimg = bean;
                }
            }
        }


        // Same guard and load as in onCreateView, so the image refreshes whenever the observed
        // theme data changes.
        if (getActivity() != null && !getActivity().isFinishing() && bottomimg != null) {
            Glide.with(this).load(bottomimg.getUrl()).apply(GlideConfigs.configdefault.clone()
                    .placeholder(R.drawable.lessionsbottomimg)//加载成功之前占位图
                    .error(R.drawable.lessionsbottomimg)//加载错误之后的错误图

            ).into(lessionsbottomimg);
        }
    }

    /**
     * Rebuilds the subject tabs for one grade; tab selection then drives the grid requests through
     * the listener from initView.
     */
    private void refresh(ClassModelBean classModelBean) {

        //清除已经存在的tab
        tabLayout.removeAllTabs();

        LayoutInflater inflater = getLayoutInflater();
        // An empty subject list leaves no tabs, so no tab is selected below.
        for (int i = 0; i < classModelBean.getSubjects().size(); i++) {


            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab uses a custom TextView, so color and size are copied from the TabLayout and
            // the app's text size setting by hand.
            TextView tabView = (TextView) inflater.inflate(R.layout.item_tagtext_transparentback, tabLayout, false);
            tab.setCustomView(tabView);
            tabView.setTextColor(tabLayout.getTabTextColors());
            tabView.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            tabView.setText(classModelBean.getSubjects().get(i).getSubject());
            // The tag is how onTabSelected recovers the subject and its keyword later.
            tab.setTag(classModelBean.getSubjects().get(i));//绑定值
            tabLayout.addTab(tab);
        }

        // Makes sure the first subject is the selected tab after a rebuild.
        if (tabLayout.getTabCount() > 0) {
            tabLayout.getTabAt(0).select();
        }

    }

    @Override
    public void onNetReconnect() {

    }

    @Override
    public void onLocation(String location) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both "more" cases pass the matching channel code and that section's configuration
            // from kechengbiao to ClassMoreActivity.
            case R.id.morequalitylessionstext:
                // 课程配置尚未加载
                if (kechengbiao == null) {
                    break;
                }
                Intent intent3 = new Intent(getActivity(), ClassMoreActivity.class);
                intent3.putExtra("CLASSMOREACTIVITY_CHANNEL", Constant.IDList.JG_CODE);//代表分类id
                // The configuration list is cast to Serializable so it can travel as an intent
                // extra.
                intent3.putExtra("CLASSMOREACTIVITY_CLASSCONFIG", (Serializable) kechengbiao.getJgkc());
                intent3.putExtra("CLASSMOREACTIVITY_TITLE", "机构课程");
                startActivity(intent3);
                break;
            case R.id.tv_class_search:
                Intent intent1 = new Intent(getActivity(), SearchActivity1.class);
                // Opens the search screen with type 0.
                intent1.putExtra("type", 0);
                startActivity(intent1);
                break;
            case R.id.tv_class_dx_more:
                // 课程配置尚未加载
                if (kechengbiao == null) {
                    break;
                }
                Intent intent2 = new Intent(getActivity(), ClassMoreActivity.class);
                intent2.putExtra("CLASSMOREACTIVITY_CHANNEL", Constant.IDList.DX_CODE);//代表分类id
                intent2.putExtra("CLASSMOREACTIVITY_CLASSCONFIG", (Serializable) kechengbiao.getDxhk());
                intent2.putExtra("CLASSMOREACTIVITY_TITLE", "大象好课");
                startActivity(intent2);
                break;
            // The bottom image always opens LessionsDocumentsActivity, whatever image is shown.
            case R.id.lessionsbottomimg:
                Intent intent = new Intent(getActivity(), LessionsDocumentsActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * 获取大象好课数据
     *
     * @param keyword
     */
    private void getDxDate(String keyword) {
        // Builds the search query: the keyword is added only when non-empty, otherwise the search
        // covers the whole channel with no keyword filter.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            map.put("allKeywords", keyword);
        }
        map.put("tenantId", "158");
        map.put("pageNo", 1);
        // Asks for at most 6 items for this grid.
        map.put("pageSize", 6);
        map.put("commentVersion","v2");
        map.put("channelCodes", Constant.IDList.DX_CODE);
        mBaseNetworkService2.searchClass(map).enqueue(new Callback<BaseEntity<ArticleBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<ArticleBean>> call, Response<BaseEntity<ArticleBean>> response) {

                // The list is replaced only when body, result and content are all present and the
                // code is 0; any other reply or a failure leaves the grid's current items as they
                // are.
                if (response != null && response.body() != null && response.body().getResult() != null &&response.body().getResult().getContent()!=null){
                    if (response.body().getCode() == 0) {  //请求成功
                        ArticleBean searchListBean = response.body().getResult();
                        dx_list.clear();
                        // Retrofit delivers enqueue callbacks on the main thread on Android, so
                        // the shared list can be changed and the adapter notified here.
                        dx_list.addAll(searchListBean.getContent());
                        dxhkAdapter.notifyDataSetChanged();
                    }
                }


            }

            @Override
            public void onFailure(Call<BaseEntity<ArticleBean>> call, Throwable t) {
            }
        });

    }

    /**
     * 获取机构课程数据
     *
     * @param keyword
     */
    private void getJgDate(String keyword) {
        // Same query shape as getDxDate but for the institution channel, with up to 10 items.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            map.put("allKeywords", keyword);
        }
        map.put("tenantId", "158");
        map.put("pageNo", 1);
        map.put("pageSize", 10);
        map.put("commentVersion","v2");
        map.put("channelCodes", Constant.IDList.JG_CODE);
        mBaseNetworkService2.searchClass(map).enqueue(new Callback<BaseEntity<ArticleBean>>() {
            @Override
            public void onResponse(Call<BaseEntity<ArticleBean>> call, Response<BaseEntity<ArticleBean>> response) {

                if (response != null && response.body() != null && response.body().getResult() != null &&response.body().getResult().getContent()!=null){
                    if (response.body().getCode() == 0) {  //请求成功
                        ArticleBean searchListBean = response.body().getResult();
                        jg_list.clear();
                        List<NewsItem> channellist = searchListBean.getContent();
                        List<NewsItem> channellist2 = new ArrayList<>();
                        // The first two results are always kept and later ones only when their top
                        // flag is 1; with flags 0,0,1,0,1 the items at indexes 0, 1, 2 and 4 are
                        // kept, giving 4.
                        for (int i = 0; i < channellist.size(); i++) {
                            if (i < 2) {
                                channellist2.add(channellist.get(i));
                            } else {
                                if (channellist.get(i).getTopFlag() == 1) {
                                    channellist2.add(channellist.get(i));
                                }
                            }
                        }
                        // The filtered items replace jg_list's contents in place so the shared
                        // adapter sees them.
                        jg_list.addAll(channellist2);
                        jgkcAdapter.notifyDataSetChanged();
                    }
                }
            }

            // A failed request is ignored and the grid keeps its previous items.
            @Override
            public void onFailure(Call<BaseEntity<ArticleBean>> call, Throwable t) {

            }
        });
    }
}
