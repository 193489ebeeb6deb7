/*
 * Builds the audio-visual home tab: a themed title bar and a TabLayout kept in step with a
 * ViewPager whose five child fragments are created once, together with the view. Tab taps move the
 * pager and pager swipes select the tab, and the selected tab is drawn larger and bold. Theme,
 * text-size and reconnect events reach this fragment and are relayed to every child that
 * implements GlobalConfigChangeInterface. titles and fragmentList share positions, so tab i, page
 * i and title i always mean the same section.
 */
package com.brivovo.mammoth.m_video;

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
import com.brivovo.mammoth.m_walkmusic.New_RadioFragment;
import com.brivovo.mammoth.m_walkmusic.podcast.New_PodcastFragment;
import com.brivovo.mammoth.personview.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab 4 "视觉": the audio-visual module. A title bar over tabs for live TV, radio,
 * podcasts, courses and pictures, one child fragment per tab over a ViewPager.
 */
public class VisualSenseFragment extends ModuleFragment implements TabLayout.OnTabSelectedListener {

    /**
     * Order must match fragmentList; getPageTitle reads this array by page position, so both must
     * hold the same five entries.
     */
    private final String[] titles = {"电视", "广播", "播客", "课堂", "图片"};
    /**
     * Filled only when the view is first inflated; the pager adapter and the relay loops in
     * onTextSizeChanged and onNetReconnect all read this same list.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();

    private View view;
    private View titlelayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached view detached from its old parent, so the pager, tabs and child
        // fragments are built only once per fragment instance.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_visualsense, container, false);
        titlelayout = view.findViewById(R.id.titlelayout);
        // The title bar also covers the status bar.
        titlelayout.getLayoutParams().height =
                (int) (ScreenUtils.getStatusBarHeight(getContext()) +
                        getResources().getDimension(R.dimen.titlebar_height));
        // HomeActivity's drawables[5] is applied only when its theme flag is set; otherwise the
        // layout's own background stays.
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isThemeApplyed()) {
            titlelayout.setBackground(((HomeActivity) getActivity()).drawables[5]);
        }

        // Cleared first so the list can never hold fragments from an earlier build alongside the
        // new ones.
        fragmentList.clear();
        fragmentList.add(new TelevisionFragment());
        fragmentList.add(new New_RadioFragment());
        fragmentList.add(new New_PodcastFragment());
        fragmentList.add(new FineClassFragment());
        fragmentList.add(new PicFrag());

        viewPager = (ViewPager) view.findViewById(R.id.visual_viewpager);
        // Keeps one page on each side of the current one alive; for example, on the TV page only
        // the radio page is held besides it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new VisualPageAdap(getChildFragmentManager()));

        tabLayout = (TabLayout) view.findViewById(R.id.tablayout);
        for (String title : titles) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab gets a custom TextView that takes the TabLayout's colour state list, so
            // colours still follow selection while size and boldness are set by hand in the
            // listener.
            TextView ui = (TextView) inflater.inflate(R.layout.tab_text, tabLayout, false);
            ui.setTextColor(tabLayout.getTabTextColors());
            ui.setText(title);
            ui.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
            tab.setCustomView(ui);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(this);
        // TabLayout already marks the first added tab as selected, so select() here reports a
        // reselect rather than a selection; the explicit onTabSelected call is what gives the
        // first tab its larger, bold text.
        TabLayout.Tab first = tabLayout.getTabAt(0);
        if (first != null) {
            first.select();
            onTabSelected(first);
        }
        // Swipes select the matching tab, whose listener then calls setCurrentItem with the
        // position the pager already shows, so the two updates do not loop.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) tab.select();
            }
        });
        return view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Relies on the custom view set in onCreateView holding a TextView with id text; a tab
        // without that view would throw here.
        TextView ui = (TextView) tab.getCustomView().findViewById(R.id.text);
        ui.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        ui.getPaint().setFakeBoldText(true);
        // viewPager is null only if a selection arrives before the pager is assigned in
        // onCreateView.
        if (viewPager != null) viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView ui = (TextView) tab.getCustomView().findViewById(R.id.text);
        ui.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        ui.getPaint().setFakeBoldText(false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Keeps the pager on the tab's page even when the tab was already selected, which is the
        // case for the first tab during set-up.
        if (viewPager != null) viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // Nothing to repaint before the title bar exists or when the host is not a HomeActivity;
        // unlike onCreateView, the theme flag is not checked here.
        if (titlelayout == null || !(getActivity() instanceof HomeActivity))
            return;
        titlelayout.setBackground(((HomeActivity) getActivity()).drawables[5]);
    }

    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        if (tabLayout != null) {
            // Each tab's size is picked by isSelected, so the current tab keeps the larger size
            // after the change.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null || tab.getCustomView() == null) continue;
                TextView ui = (TextView) tab.getCustomView().findViewById(R.id.text);
                ui.setTextSize(tab.isSelected() ?
                        MyApp.myApp.textSizeStyle.getChanneltitleselected() :
                        MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
            }
        }
        // Children that do not implement GlobalConfigChangeInterface are skipped.
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof GlobalConfigChangeInterface) {
                ((GlobalConfigChangeInterface) fragment).onTextSizeChanged();
            }
        }
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof GlobalConfigChangeInterface) {
                ((GlobalConfigChangeInterface) fragment).onNetReconnect();
            }
        }
    }

    /**
     * Pages are the very instances held in fragmentList, so the fragments the pager shows are the
     * ones the relay loops reach.
     */
    public class VisualPageAdap extends FragmentPagerAdapter {

        public VisualPageAdap(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
