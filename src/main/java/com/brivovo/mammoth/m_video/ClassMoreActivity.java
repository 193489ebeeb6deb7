/*
 * Lists all courses of one channel, narrowed by a category picked in a spinner and a subject
 * picked from tabs, and loads them in pages of 20. onCreate reads the category list, channel code
 * and title from the intent, builds the tabs through initview and sets up the paged list adapter.
 * Selecting a tab stores its SubjectsBean in bean, resets page to 1 and calls getData, while
 * load-more increments page first. The bean and page fields are shared between these listeners and
 * the network callbacks, which use them to drop stale replies and to roll back a failed page.
 */
package com.brivovo.mammoth.m_video;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.ClassQuickAdapter;
import com.brivovo.mammoth.adapter.FineClassSpannerAdapter;
import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ClassModelBean;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.widgets.TitleLayout;
import com.brivovo.mammoth.widgets.spinner.NiceSpinnerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 查看全部课程 页面
 */
public class ClassMoreActivity extends BaseActivity
{
    public static final String CLASSMOREACTIVITY_CLASSCONFIG = "CLASSMOREACTIVITY_CLASSCONFIG";
    public static final String CLASSMOREACTIVITY_CHANNEL     = "CLASSMOREACTIVITY_CHANNEL";
    public static final String CLASSMOREACTIVITY_TITLE       = "CLASSMOREACTIVITY_TITLE";


    private TabLayout                                    tabLayout;
    List<ClassModelBean>               classModelBeanList;
    private NiceSpinnerDialog          spinner;
    private ClassModelBean.SubjectsBean bean;
    private String                      channelCode;
    private String                      title;
    private FineClassSpannerAdapter     fineClassSpannerAdapter;

    private ClassQuickAdapter.MoreChannerAdapter adapter;
    private BaseNetworkService                   mBaseNetworkService;


    @BindView(R.id.rcy_pod_selection)
    RecyclerView rcyPodSelection;
    @BindView(R.id.tv_pod_selection_null)
    TextView     tvPodSelectionNull;
    /**
     * Number of the last requested page, starting at 1; it moves forward before a load-more
     * request and back after a failed one.
     */
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_more);
        ButterKnife.bind(this);
        ScreenUtils.setStatusBarWhite(this);

        mBaseNetworkService = RetrofitFactory.createPubApi(true);

        Intent intent = getIntent();
        classModelBeanList = (List<ClassModelBean>) intent.getSerializableExtra(CLASSMOREACTIVITY_CLASSCONFIG);
        channelCode = getIntent().getStringExtra(CLASSMOREACTIVITY_CHANNEL);
        title = getIntent().getStringExtra(CLASSMOREACTIVITY_TITLE);
        // Both the category list and the channel code are required; the title is not checked and
        // goes to the title bar as it is.
        if(classModelBeanList == null || channelCode == null)        // 如果获取不到数据这finish掉
        {
            finish();
            return;
        }

        initview();
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title_class);
        titleLayout.setTitleText(title);


        // Needs at least one category whose subject list is not empty, or get(0) throws.
        bean = classModelBeanList.get(0).getSubjects().get(0);


        rcyPodSelection.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassQuickAdapter.MoreChannerAdapter(new ArrayList<>());
        rcyPodSelection.setAdapter(adapter);

        // 加载更多事件的处理
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener()
        {
            @Override
            public void onLoadMoreRequested()
            {
                // page is advanced before the request; the callbacks decrement it again if that
                // page fails, so the next load-more asks for the same number.
                page++;
                getData();
            }
        }, rcyPodSelection);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                startActivity(new Intent(ClassMoreActivity.this, ClassPlayActivity.class)
                        .putExtra("EXTRA", (Serializable) ClassMoreActivity.this.adapter.getData()
                                                                                        .get(position)));
            }
        });
    }




    private void getData()
    {
        // Snapshot of the subject and page at send time; the callbacks compare it with the current
        // fields to spot replies that no longer match the screen.
        final ClassModelBean.SubjectsBean requestBean = bean;
        final int requestPage = page;
        Map<String, Object> params = new HashMap<>();
        params.put("allKeywords", bean.getKeyWord());
        params.put("tenantId", "158"); // 租户信息ID
        params.put("pageNo", page);
        params.put("pageSize", 20);
        params.put("commentVersion", "v2");
        params.put("channelCodes", channelCode);

        mBaseNetworkService.searchClass(params).enqueue(new Callback<BaseEntity<ArticleBean>>()
        {
            @Override
            public void onResponse(Call<BaseEntity<ArticleBean>> call,
                                   Response<BaseEntity<ArticleBean>> response)
            {
                // Drops a reply when the subject or page changed since sending, e.g. page 2 of
                // subject A arriving after a tab switch reset page to 1 for subject B, so A's
                // items never land in B's list.
                if(requestBean != bean || requestPage != page) return;
                // A missing body, result or content list, or any code other than 0, is treated as
                // a failed load.
                if(response == null
                   || response.body() == null
                   || response.body().getResult() == null
                   || response.body().getResult().getContent() == null
                   || response.body().getCode() != 0)
                {
                    // Undoes the increment from onLoadMoreRequested, e.g. a failed page 3 sets
                    // page back to 2; page 1 is never decremented, so page stays at least 1.
                    if(page > 1) page--;
                    adapter.loadMoreFail();
                    return;
                }

                ArticleBean ats = response.body().getResult();// 数据
                // pageNo 3 of totalPage 3 ends loading, while pageNo 2 of 3 allows another
                // load-more; a totalPage of 0 also ends it.
                if(ats.getPageNo() >= ats.getTotalPage()) // 已是最后一页
                {
                    adapter.loadMoreEnd();
                }
                else
                {
                    adapter.loadMoreComplete();
                }

                // The page number in the reply picks the mode: page 1 replaces the list, so a new
                // subject starts fresh, while later pages are appended.
                if(ats.getPageNo() == 1)
                {
                    adapter.setNewData(ats.getContent());

                }
                else
                {
                    adapter.addData(ats.getContent());
                }

            }

            @Override
            public void onFailure(Call<BaseEntity<ArticleBean>> call, Throwable t)
            {
                if(requestBean != bean || requestPage != page) return;
                if(page > 1) page--;
                adapter.loadMoreFail();
            }
        });

    }






    private void initview()
    {
        tabLayout = (TabLayout) findViewById(R.id.tab_class_subject);
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // The tag holds the SubjectsBean set in refresh; a tab without a tag sets bean to
                // null and starts no request.
                bean = (ClassModelBean.SubjectsBean) tab.getTag();
                if(bean != null)
                {
                    Log.i("----", "选中：" + bean.getKeyWord());
                    page = 1;
                    getData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        };

        // The listener is attached before refresh adds tabs, and TabLayout selects the first tab
        // added to an empty layout, so building the tabs already sends the page-1 request.
        tabLayout.removeAllTabs();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);


        fineClassSpannerAdapter = new FineClassSpannerAdapter(this, classModelBeanList);
        spinner = (NiceSpinnerDialog) findViewById(R.id.spinner);
        spinner.setCustomeAdap(fineClassSpannerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                ClassModelBean cl = fineClassSpannerAdapter.getItemInDataset(
                        position);
                // Picking a category rebuilds the subject tabs, which selects its first tab and
                // loads page 1 of that subject.
                refresh(cl, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // The first category is marked in the spinner and its tabs are built directly, without
        // waiting for a selection callback.
        spinner.setSelectedIndex(0);
        refresh(classModelBeanList.get(0), false);
    }

    /**
     * 按所选分类重建科目标签
     *
     * @param cl 所选分类
     */
    private void refresh(ClassModelBean cl, boolean isFromSpinner)
    {
        tabLayout.removeAllTabs();

        LayoutInflater inlf = getLayoutInflater();

        for(int i = 0; i < cl.getSubjects().size(); i++)
        {
            TabLayout.Tab tabItem = tabLayout.newTab();
            TextView tv = (TextView) inlf.inflate(R.layout.item_tagtext_transparentback,
                    tabLayout,
                    false);
            // Each tab shows an inflated TextView using the layout's tab text colours and the
            // app's normal text size, and carries its SubjectsBean as the tag read by
            // onTabSelected.
            tabItem.setCustomView(tv);
            tv.setTextColor(tabLayout.getTabTextColors());
            tv.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            tv.setText(cl.getSubjects().get(i).getSubject());
            tabItem.setTag(cl.getSubjects().get(i));
            tabLayout.addTab(tabItem);
        }

        tabLayout.getTabAt(0);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
