/*
 * Builds a screen with a three-tab strip above a ViewPager whose pages come from ViewpagerAdapter.
 * The first two pages are WzVideoFrag instances that differ only by an EXTRA argument, and the
 * third is a WzReportFrag. Tapping a tab moves the pager through onTabSelected, and swiping the
 * pager selects the matching tab through the page-change listener, so the two stay in step. The
 * selected tab's label is drawn 20dip bold and the others 16dip normal. The inflated root is
 * cached in a field and reused on later onCreateView calls, so tabs and listeners are set up once
 * per instance. A button opens WzPublishActivity, or the login flow when no user is logged in.
 */
package com.brivovo.mammoth.m_wz;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.ModuleFragment;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.pysh.EncryptData;

import java.util.ArrayList;
import java.util.List;

public class WzFragment extends ModuleFragment implements View.OnClickListener, TabLayout.BaseOnTabSelectedListener {
    private static final String TAG = "WzFrag";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewpagerAdapter viewpagerAdapter;

    /**
     * Root view cached across onCreateView calls; it is null only before the first inflation.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent, since a view can have
        // only one parent and adding it again would throw. It is then returned without rebuilding
        // tabs or listeners.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.frag_wz, null);
        tabLayout = view.findViewById(R.id.tablayout);

        // Each tab uses a custom TextView from tab_text. onTabSelected and onTabUnselected look it
        // up by R.id.text inside the custom view, so that layout must carry that id.
        TabLayout.Tab tab = tabLayout.newTab();
        TextView textView1 = (TextView) inflater.inflate(R.layout.tab_text, null, false);
        tab.setCustomView(textView1);
        textView1.setSelected(false);
        textView1.setText("百姓问政");
        tabLayout.addTab(tab);
        // TabLayout selects the first tab added, but the listener is attached only later, so
        // onTabSelected never runs for this tab. Its selected style is applied here by hand.
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        TabLayout.Tab tab2 = tabLayout.newTab();
        TextView textView2 = (TextView) inflater.inflate(R.layout.tab_text, null, false);
        tab2.setCustomView(textView2);
        textView2.setText("对话民生");
        textView2.setSelected(false);
        tabLayout.addTab(tab2);

        TabLayout.Tab tab3 = tabLayout.newTab();
        TextView textView3 = (TextView) inflater.inflate(R.layout.tab_text, null, false);
        tab3.setCustomView(textView3);
        textView3.setText("记者在线");
        textView3.setSelected(false);
        tabLayout.addTab(tab3);
        // Registered after all three tabs exist, so adding them fires no selection callbacks on
        // this fragment.
        tabLayout.addOnTabSelectedListener(this);
        viewPager = view.findViewById(R.id.viewpager);
        viewpagerAdapter = new ViewpagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewpagerAdapter);
        // When the adapter reports a change, one tab is appended per page title, and the first tab
        // is styled as selected and shown.
        viewpagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                for (int i = 0; i < viewpagerAdapter.getCount(); i++) {
                    CharSequence charSequence = viewpagerAdapter.getPageTitle(i);
                    TabLayout.Tab tabt = tabLayout.newTab();
                    TextView textView2 = (TextView) inflater.inflate(R.layout.tab_text, null, false);
                    tabt.setCustomView(textView2);
                    textView2.setSelected(false);
                    textView2.setText(charSequence);
                    tabLayout.addTab(tabt);
                }
                if (viewpagerAdapter.getCount() > 0) {
                    TextView textview = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.text);
                    textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    viewPager.setCurrentItem(0);
                }

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the tab at the same index, which runs onTabSelected and restyles
                // the labels. This relies on there being a tab for every page index.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        view.findViewById(R.id.questionAction).setOnClickListener(this);
        // The statusbar view's height is set from EncryptData.getStateBar for this context.
        view.findViewById(R.id.statusbar).getLayoutParams().height = EncryptData.getStateBar(getContext());
        viewPager.setCurrentItem(0);
        return view;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Enlarges and bolds the label first, then moves the pager to the tab's index, which keeps
        // tab and page in step when the user taps a tab.
        TextView textview = tab.getCustomView().findViewById(R.id.text);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textview = tab.getCustomView().findViewById(R.id.text);
        // Puts the label back to the unselected style of 16dip normal text.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textview.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Publishing needs a logged-in user; otherwise AppHelper.jumpLogin is called with the host
     * activity.
     */
    private void publishAsk() {
        if (AppHelper.isLogined()) {
            startActivity(new Intent(getActivity(), WzPublishActivity.class));
        } else {
            AppHelper.jumpLogin(getActivity());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.questionAction)  publishAsk();
    }

    /**
     * Supplies the pages, one per titlelist entry. getCount follows titlelist, so adding a title
     * adds a page, and getItem gives a WzReportFrag to any index above 1.
     */
    public class ViewpagerAdapter extends FragmentPagerAdapter {
        List<String> titlelist = new ArrayList<String>();

        public ViewpagerAdapter(FragmentManager fm) {
            super(fm);
            titlelist.add("百姓问政");
            titlelist.add("对话民生");
            titlelist.add("记者连线");
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position's item id is
         * already in the child FragmentManager. After that, the existing fragment is reused.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            // Positions 0 and 1 share WzVideoFrag and differ only by the EXTRA string. The last
            // page gets an empty Bundle, so WzReportFrag reads its EXTRA_TYPE int as the Bundle
            // default of 0.
            if (position == 0) {
                fragment = new WzVideoFrag();
                bundle.putString("EXTRA", "1130313314119847936");
            } else if (position == 1) {
                fragment = new WzVideoFrag();
                bundle.putString("EXTRA", "1130779457389465600");
            } else {
                fragment = new WzReportFrag();
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return titlelist.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return super.getItemPosition(object);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titlelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id equals the position, and FragmentPagerAdapter uses it to tag and find
            // each page fragment. Reordering pages would therefore reuse fragments by index.
            return position;
        }
    }
}
