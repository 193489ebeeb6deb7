/*
 * Hosts a tabbed ViewPager of child fragments under a title bar sized to the status bar plus the
 * title height. onCreateView inflates the layout once and keeps it, then calls iniview and then
 * initab. That order matters: iniview fills fragmentList and assigns viewPager, and initab
 * attaches a page listener to viewPager. Tabs and pages stay in sync in both directions. Text-size
 * and theme changes are passed on to the tab labels, the child fragments and the title bar
 * background.
 */
package com.brivovo.mammoth.m_walkmusic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.ModuleFragment;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class WalkmanFragment extends ModuleFragment implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener {
    //定义滑动组件
    private ViewPager viewPager;
    //定义滑动标签
    private TabLayout tabLayout;
    //子级fragment的集合容器
    private List<Fragment> fragmentList;
    //填充子级fragment的布局
    private View view;
    //填充字标签的布局
    private LayoutInflater inflater;
    /**
     * Title bar whose background follows the host activity's drawables[5].
     */
    private View titlelayout;
    //构造函数
    public WalkmanFragment() {
        // Created here so onTextSizeChanged can loop over an empty list before any view exists.
        fragmentList = new ArrayList<>();
    }

    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        // Nothing has been built before onCreateView runs.
        if (tabLayout==null||fragmentList==null)
            return;
        int tabCount=tabLayout.getTabCount();
        TabLayout.Tab tabAt;
        TextView textView;
        for (int i = 0; i <tabCount ; i++) {
            tabAt = tabLayout.getTabAt(i);
            if (tabAt==null)
                continue;
            // Each tab's custom view comes from initab and holds the R.id.text label; its size
            // follows the tab's selection state.
            textView= tabAt.getCustomView().findViewById(R.id.text);
            textView.setTextSize(tabAt.isSelected()?
                    MyApp.myApp.textSizeStyle.getChanneltitleselected():
                    MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        }
        // Every child fragment must implement GlobalConfigChangeInterface, or this cast throws.
        for (Fragment fragment : fragmentList) {
            ((GlobalConfigChangeInterface)fragment).onTextSizeChanged();
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // Skips the change when the view is not built yet or the fragment is detached.
        if (titlelayout==null||getActivity()==null)
            return;
        titlelayout.setBackground(((HomeActivity)getActivity()).drawables[5]);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is detached from its old parent and reused, so iniview never adds a
        // second child fragment.
        if (view!=null){
            ViewGroup parent = (ViewGroup)view.getParent();
            if (parent!=null)
            {
                parent.removeView(view);
            }

            return view;

        }
        view = inflater.inflate(R.layout.frag_walkmusic,null);
        titlelayout = view.findViewById(R.id.titlelayout);
        // Height is the status bar height plus the titlebar_height dimension in pixels, truncated
        // to int. For example, 72 px plus 168.0 px gives 240 px.
        titlelayout.getLayoutParams().height=
                (int)(ScreenUtils.getStatusBarHeight(getContext())+
                        getResources().getDimension(R.dimen.titlebar_height));
        // The host must be HomeActivity. Its theme background is applied only when a theme is
        // active; otherwise the layout's own background stays.
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity.isThemeApplyed()) {
            titlelayout.setBackground(activity.drawables[5]);
        }
        //给子级组件赋值
        this.inflater=inflater;
        iniview();
        initab();
        return view;
    }
    //加载标签布局
    private void initab() {
        tabLayout=view.findViewById(R.id.tablayout);
        // A single tab, matching the single child fragment added in iniview.
        int Tab_Count=1;
        TabLayout.Tab tab;
        TextView ui;
        for (int i = 0; i <Tab_Count; i++) {
            tab=tabLayout.newTab();
            ui= (TextView) inflater.inflate(R.layout.tab_text, null, false);
            tab.setCustomView(ui);
            // Each label starts styled as selected, with bold text and the selected size.
            ui.setSelected(true);
            ui.setTextColor(tabLayout.getTabTextColors());
            ui.setText("广播");
            tabLayout.addTab(tab);
            ui.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
            ui.getPaint().setFakeBoldText(true);
        }
        tabLayout.addOnTabSelectedListener(this);
        // Selecting tab 0 fires onTabSelected, which moves the pager to page 0.
        tabLayout.getTabAt(0).select();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping selects the matching tab, keeping the tab in step with the page.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    //加载子级组件
    private void iniview() {
        tabLayout=view.findViewById(R.id.tablayout);
        viewPager=view.findViewById(R.id.walk_viewpager);
        // Tab index, page index and fragmentList index all line up; there is one child here.
        fragmentList.add(new  New_RadioFragment());
        // The child fragment manager ties the pages to this fragment's lifecycle.
        viewPager.setAdapter(new WalkmanPageAdap(getChildFragmentManager()));
    }

    @Override
    public void onClick(View v) {

    }
    //tab点击后调用事件
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView ui= (TextView) tab.getCustomView().findViewById(R.id.text);
        ui.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        ui.getPaint().setFakeBoldText(true);
        // Selecting a tab moves the pager to the same position.
        viewPager.setCurrentItem(tab.getPosition());
    }
    //tab点击后调用事件
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Returns the label to the unselected size and normal weight.
        TextView ui= (TextView) tab.getCustomView().findViewById(R.id.text);
        ui.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        ui.getPaint().setFakeBoldText(false);
    }
    //tab点击后调用事件
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Restyles the label as selected and moves the pager to the same position.
        TextView ui= (TextView) tab.getCustomView().findViewById(R.id.text);
        ui.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        ui.getPaint().setFakeBoldText(true);
        viewPager.setCurrentItem(tab.getPosition());
    }
    //viewpager 的Adapter
    public class WalkmanPageAdap extends FragmentPagerAdapter {

        public WalkmanPageAdap(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Hands out the fragment instances kept in fragmentList.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The default returns null; tab titles come from the custom views built in initab.
            return super.getPageTitle(position);
        }
    }
}
