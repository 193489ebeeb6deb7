/*
 * Requests a category list over HTTP, then builds one tab in a horizontal strip and one child page
 * in a ViewPager per category. Three lists share one index: tab labels, their indicator views and
 * the child fragments. highlightTab recolors the tabs and moves the pager, and the pager's
 * scroll-state callback calls it so swiping keeps the tabs in step. The inflated root view is
 * cached and reused across onCreateView calls.
 */
package com.brivovo.mammoth.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.DPViewpagerAdapter;
import com.brivovo.mammoth.fragment.GuanZuSonFragment;
import com.brivovo.mammoth.fragment.GuanZuSonFragment02;
import com.brivovo.mammoth.model.ZhongDaohangBean;
import com.brivovo.mammoth.pysh.GSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 描述：用户关注的fragment
 */

public class Tianjia_GuzhuFragment extends Fragment {
    /**
     * Root view kept across onCreateView calls so the layout and the request are built only once
     * per fragment instance.
     */
    private View view;
    private Context context;
    //上方滑动导航
    private LinearLayout hs_lin;
    //接受type集合
    private List<ZhongDaohangBean>zlist;
    //导航文字与底部指示条
    private List<TextView> textlist;
    private List<TextView> backtext;
    //页面集合
    private List<Fragment> fragmentlist;
    //用户关注页面
    private ViewPager guanzhu_viewpager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the cached view is still attached to an earlier container it is detached first,
        // since a view can have only one parent.
        if(view!= null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent!= null){
                parent.removeView(view);
            }
            return view;
        }
        view=inflater.inflate(R.layout.activity_tianjia__guzhu,null);
        context=getContext();
        iniview();
        setdata();
        return view;
    }
    //请求分类并生成导航与页面
    private void setdata() {
        // GET to the category endpoint; onResponse does all the tab and page building, and onError
        // leaves the strip empty.
        OkHttpUtils.get().url("https://server.example:11180" + Constant.zhongyuanhao_fenlei).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                try{
                    // Replaces zlist with the parsed categories; each index i becomes tab i,
                    // indicator i and page i.
                    zlist= GSON.toList(response,new TypeToken<List<ZhongDaohangBean>>(){}.getType());
                    //展示导航
                    for (int i = 0; i < zlist.size(); i++) {
                        View inflate = View.inflate(context, R.layout.guanzhu_daohang02_layout, null);
                        final TextView recommend_tuijian = (TextView) inflate.findViewById(R.id.recommend_tuijian);
                        final TextView dibu = (TextView)inflate.findViewById(R.id.dibu);
                        recommend_tuijian.setText(""+zlist.get(i).getTitle());
                        // The tab's index is kept in its tag and unboxed on click to select that
                        // tab.
                        recommend_tuijian.setTag(i);
                        recommend_tuijian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                highlightTab((int)recommend_tuijian.getTag());
                            }
                        });
                        Bundle bundle=new Bundle();
                        bundle.putString("item",GSON.toJson(zlist.get(i)));
                        // A category whose title equals this fixed string gets GuanZuSonFragment,
                        // every other title gets GuanZuSonFragment02, and both receive the
                        // category as JSON under the item key.
                        if("政务".equals(zlist.get(i).getTitle())){
                            GuanZuSonFragment fragment01=new GuanZuSonFragment();
                            fragment01.setArguments(bundle);
                            fragmentlist.add(fragment01);
                        }else {
                            GuanZuSonFragment02 fragment03=new GuanZuSonFragment02();
                            fragment03.setArguments(bundle);
                            fragmentlist.add(fragment03);
                        }
                        backtext.add(dibu);
                        textlist.add(recommend_tuijian);
                        hs_lin.addView(inflate);
                    }
                    // The adapter is set only after every page is added, then tab 0 is selected.
                    guanzhu_viewpager.setAdapter(new DPViewpagerAdapter(getChildFragmentManager(),fragmentlist));
                    highlightTab(0);
                }catch (Exception e){
                }

            }
        });

    }
    //初始化控件
    private void iniview() {
        // Creates the three lists here, so iniview must run before setdata fills them.
        hs_lin=(LinearLayout)view.findViewById(R.id.hs_lin);
        fragmentlist=new ArrayList<>();
        textlist=new ArrayList<>();
        backtext=new ArrayList<>();
        guanzhu_viewpager= (ViewPager)view.findViewById(R.id.guanzhu_viewpager);
        guanzhu_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 2 is ViewPager's settling state; once a swipe settles, the tabs are synced
                // to the pager's current item.
                if(state==2){
                    highlightTab(guanzhu_viewpager.getCurrentItem());
                }
            }
        });
    }
    //设置对应位置文字颜色
    private void highlightTab(int position) {
        // Besides recoloring, the selected index also moves the pager without animation: tapping
        // tab 3 turns tab 3 and its indicator red, the rest grey and white, and shows page 3. When
        // called from the settling callback the page it sets is the one already current.
        for (int i = 0; i < textlist.size(); i++) {
            if (i == position) {
                textlist.get(i).setTextColor(Color.parseColor("#CC0000"));
                backtext.get(i).setBackgroundColor(Color.parseColor("#CC0000"));
                guanzhu_viewpager.setCurrentItem(i,false);
            } else {
                textlist.get(i).setTextColor(Color.parseColor("#666666"));
                backtext.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }
}
