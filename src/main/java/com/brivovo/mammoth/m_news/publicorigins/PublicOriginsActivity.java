/*
 * Shows public origin categories as swipeable tabs. onCreate wires a FragmentPagerAdapter with an
 * empty list to the ViewPager and TabLayout, then getData fetches the categories. On a zero result
 * code the list goes to the adapter, which makes one tab per category, titled by its source matrix
 * name. Each tab's fragment type depends on whether the category has children, and the fragment
 * receives the category as a Parcelable under "EXTRA". The title bar's right image opens the
 * search screen in origin mode.
 */
package com.brivovo.mammoth.m_news.publicorigins;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.m_news.search.SearchActivity;
import com.brivovo.mammoth.model.mybeans.OriginCategory;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PublicOriginsActivity extends BaseActivity implements  View.OnClickListener{
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewpagerAdapter viewpagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_origins);
        ScreenUtils.setStatusBarWhite(this);
        tabLayout=(TabLayout)findViewById(R.id.tablayout);
        viewPager=(ViewPager)findViewById(R.id.viewpager);

        viewpagerAdapter=new ViewpagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(viewpagerAdapter);
        // setupWithViewPager builds the tabs from getPageTitle, so tabs appear only once getData
        // has filled and notified the adapter.
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.titlebar).findViewById(R.id.titlerightImg).setOnClickListener(this);

        getData();
    }

    private void getData(){
        // Asks for categories of matrix type jz for a fixed tenant; the region screen calls the
        // same endpoint with type sp.
        OkHttpUtils.get().url(Constant.BASE_PUBMOB+"/cms/sourcematrixmuti?sourceMatrixType=jz")
                .addParams("tenantId","158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("jfoiweofidja",e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i("jfoiweofidja",response);
                OriginCategory originCategory= GSON.toObject(response,OriginCategory.class);
                // A code of 0 marks success; any other code shows the server's message as a toast
                // and leaves the tabs unchanged.
                if (originCategory.getCode()==0){
                    ArrayList<OriginCategory.ResultBean>list=originCategory.getResult();
                    viewpagerAdapter.setDataSource(list);
                    viewpagerAdapter.notifyDataSetChanged();
                }
                else {
                    AlertUtils.getsingleton().toast(originCategory.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.titlerightImg){
            SearchActivity.start(this,SearchActivity.TYPE_ORIGIN_DXH);
        }

    }

    public class ViewpagerAdapter extends FragmentPagerAdapter{

        List<OriginCategory.ResultBean>titlelist=new ArrayList<>();
        public ViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the FragmentManager holds no fragment for this position's item id.
            // For example, a category whose children list is null or empty gets NormalOriginsFrag,
            // and one with two children gets ChildCategoryOriginsFrag.
            OriginCategory.ResultBean resultBean=titlelist.get(position);
            Fragment fragment=null;
            if (resultBean.getChildren()==null|| resultBean.getChildren().isEmpty()){
                fragment=new NormalOriginsFrag();
            }
            else {
                fragment=new ChildCategoryOriginsFrag();
            }
            Bundle bundle=new Bundle();
            bundle.putParcelable("EXTRA", resultBean);
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // Item ids equal positions, so FragmentPagerAdapter reuses the stored fragment for an
            // index even if the category at that index changes.
            return position;
        }

        @Override
        public int getCount() {
            return titlelist.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The default PagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged adds
            // pages but does not replace fragments already created.
            return super.getItemPosition(object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titlelist.get(position).getSourceMatrixName();
        }

        public void setDataSource(List<OriginCategory.ResultBean>list){
            // Replaces the categories in place; the caller must call notifyDataSetChanged
            // afterward for tabs and pages to update.
            titlelist.clear();
            titlelist.addAll(list);
        }
    }
}
