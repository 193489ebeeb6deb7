/*
 * Hosts two swipeable pages under a two-tab strip and keeps the strip and the pager in step.
 * initView builds the pager adapter, wires page swipes to tab selection and then builds the tabs,
 * whose listener in turn moves the pager, so each side drives the other. Tab labels are custom
 * text views whose size and bold state follow selection. Text-size changes are pushed both to
 * those labels and to every page fragment. The image button opens the publishing screen.
 */
package com.brivovo.mammoth.m_disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivovo.mammoth.GlobalConfigChangeInterface;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.widgets.MyViewPager;

import java.util.ArrayList;

public class DisclosureFragment extends BaseDisclosureFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    @BindView(R.id.img_disclosure_pate)
    ImageView imgDisclosurePate;

    /**
     * Built in initView and read by onTextSizeChanged to reach each page fragment by the same
     * index as its tab.
     */
    DisclosurePageAdap pagerAdapter;


    @BindView(R.id.vp_disclosure)
    MyViewPager view_pager;


    @Override
    public void onThemeChange() {
        // Only delegates; tab colours come from the tab strip's own text colours, set once in
        // initTab.
        super.onThemeChange();
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onTextSizeChanged() {
        super.onTextSizeChanged();
        // Returns early while the views are not bound, for example after unbind has set tabLayout
        // to null.
        if (tabLayout == null) {
            return;
        }
        int tabCount = tabLayout.getTabCount();
        // Tab i and page i correspond one to one, two of each here, so each pass restyles one
        // label and forwards the change to the matching page fragment.
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView text = tab.getCustomView().findViewById(R.id.text);
                // Size follows the tab's current selection, so the selected label stays larger
                // than the others after the change.
                text.setTextSize(tab.isSelected() ? MyApp.myApp.textSizeStyle.getChanneltitleselected() : MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
            }
            ((GlobalConfigChangeInterface) pagerAdapter.getItem(i)).onTextSizeChanged();
        }
    }
    @Override
    public void initView() {
        // The child fragment manager scopes the page fragments to this fragment, so they are saved
        // and restored along with it.
        pagerAdapter = new DisclosurePageAdap(getChildFragmentManager());
        view_pager.setAdapter(pagerAdapter);
        view_pager.setEnableScroll(true);

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe selects the matching tab, which through onTabSelected sets the pager to
                // the page it already shows.
                tabLayout.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tabs are built only after the pager has its adapter, because selecting the first tab
        // calls setCurrentItem on the pager.
        initTab();

    }
    private void initTab() {
        // Clearing first means a repeated call does not duplicate the tabs.
        tabLayout.removeAllTabs();
        TabLayout.Tab tab = tabLayout.newTab();
        final TextView v = (TextView) inflater.inflate(R.layout.tab_text,tabLayout,false);
        tab.setCustomView(v);
        v.setSelected(true);
        v.setTextColor(tabLayout.getTabTextColors());
        // Initial sizes match what onTabSelected and onTabUnselected apply, so the first draw
        // already looks selected on tab 0.
        v.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        v.setText("拍客");
        tabLayout.addTab(tab);

        TabLayout.Tab tab2 = tabLayout.newTab();
        final TextView v2 = (TextView) inflater.inflate(R.layout.tab_text,tabLayout,false);
        tab2.setCustomView(v2);
        v2.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
        v2.setText("报料");
        v2.setSelected(false);
        v2.setTextColor(tabLayout.getTabTextColors());
        tabLayout.addTab(tab2);

        // The listener is attached before the explicit select so that call reaches it; TabLayout
        // has already selected the first added tab, so the call arrives as onTabReselected, which
        // bolds the label and shows page 0.
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.getTabAt(0).select();//默认选中第一个
    }
    @Override
    public void initViewAfter() {
        imgDisclosurePate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only starts the publishing screen; no result is requested here.
                startActivity(new Intent(getActivity(), PaikePublishActivity.class));
            }
        });
    }


    /**
     * Enlarges and bolds the chosen label, then shows the page at the same index.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        TextView text= (TextView) tab.getCustomView().findViewById(R.id.text);
        text.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        text.getPaint().setFakeBoldText(true);
        view_pager.setCurrentItem(tab.getPosition());
    }

    /**
     * Undoes the selected styling; the page change is left to the newly selected tab.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView text= (TextView) tab.getCustomView().findViewById(R.id.text);
        text.getPaint().setFakeBoldText(false);
        text.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleUnselected());
    }

    /**
     * Mirrors onTabSelected, so selecting the already-selected tab, as initTab does, still applies
     * the styling and the page.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        TextView text= (TextView) tab.getCustomView().findViewById(R.id.text);
        text.setTextSize(MyApp.myApp.textSizeStyle.getChanneltitleselected());
        text.getPaint().setFakeBoldText(true);
        view_pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_disclosure;
    }

    /**
     * Holds a fixed list of pages: index 0 pairs with the first tab, index 1 with the second.
     */
    public class DisclosurePageAdap extends FragmentPagerAdapter {

        ArrayList<Fragment> fragments=new ArrayList<Fragment>();

        public DisclosurePageAdap(FragmentManager childFragmentManager) {
            super(childFragmentManager);
            fragments.add(new DisclosurePaikeFragment());
            fragments.add(new DisclosurePublishFragment());
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter returns a fragment already held by the manager when one exists,
            // for example after the host is recreated. Storing it keeps getItem pointing at the
            // attached instance rather than the one built in the constructor.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, f);
            return f;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
