/*
 * Links list sections to tabs in both directions through the TabsNewsAdapter's tab and position
 * lookups. It keeps the tab bar reachable by moving it between two containers. setTabParams must
 * run first; until then, every scroll step returns early. On each scroll the pinned state is
 * updated before the selected tab is synced, because the sync's probe point depends on whether the
 * bar is pinned. The flag selectingFromScroll is set around every selection made in code, so the
 * tab listener moves the list only when the user selects a tab.
 */
package com.brivovo.mammoth.widgets.recylerlinktablayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brivovo.mammoth.bean.SpecialDTOBean;
import com.brivovo.mammoth.m_news.TabsNewsAdapter;

import java.util.List;

/**
 * HeaderRecyclerView whose sections (one per tag of a TabsNewsAdapter) are linked to a TabLayout.
 * Selecting a tab scrolls its section to the top; scrolling selects the tab of the section at the
 * top. The tab bar (tabContent) lives in a container inside a header; once that container scrolls
 * out of sight the bar moves into the pinned top container, and back when it scrolls in again.
 */
public class HeaderRecyclerViewWithTablayout extends HeaderRecyclerView {

    private ViewGroup tabContainer;
    private ViewGroup tabContainerTop;
    private View tabContent;
    private TabLayout tabLayout;
    private TabsNewsAdapter tabsAdapter;
    /**
     * True while tabContent is inside tabContainerTop. It changes only in updatePinned and is
     * reset by setTabParams.
     */
    private boolean pinned;
    /**
     * Set around selections made in code so the tab listener does not scroll the list in response.
     */
    private boolean selectingFromScroll;

    public HeaderRecyclerViewWithTablayout(Context context) {
        this(context, null);
    }

    public HeaderRecyclerViewWithTablayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderRecyclerViewWithTablayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updatePinned();
                syncTabWithList();
            }
        });
    }

    /**
     * @param tabContainer    the container in the header that holds the tab bar normally
     * @param tabContainerTop the container over the top of the list that holds it while pinned
     * @param tabContent      the tab bar view that moves between the two
     * @param tabLayout       the tabs inside tabContent
     */
    public void setTabParams(ViewGroup tabContainer, ViewGroup tabContainerTop, View tabContent, TabLayout tabLayout) {
        this.tabContainer = tabContainer;
        this.tabContainerTop = tabContainerTop;
        this.tabContent = tabContent;
        this.tabLayout = tabLayout;
        pinned = false;
        tabContainerTop.setVisibility(GONE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab also scrolls, so tapping it again brings the
                // section's start back into view.
                if (!selectingFromScroll) scrollToTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (!selectingFromScroll) scrollToTab(tab.getPosition());
            }
        });
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The unwrapped adapter is kept, so tabsAdapter positions exclude headers. Any other
        // adapter type turns off both tab syncing and tab scrolling.
        tabsAdapter = adapter instanceof TabsNewsAdapter ? (TabsNewsAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * One tab per tag, in list order; the first tab is selected without scrolling.
     */
    public void initTabs(List<SpecialDTOBean.ListBean> list) {
        if (tabLayout == null || list == null) return;
        // Adding the first tab to an empty TabLayout selects it. The flag stops that selection
        // from scrolling the list. A null list or a missing tabLayout adds nothing.
        selectingFromScroll = true;
        for (SpecialDTOBean.ListBean bean : list) {
            tabLayout.addTab(tabLayout.newTab().setText(bean.getTag()));
        }
        selectingFromScroll = false;
    }

    public void removeAllTabs() {
        if (tabLayout == null) return;
        // Removing the tabs changes the selection, which would otherwise reach the listener and
        // scroll the list.
        selectingFromScroll = true;
        tabLayout.removeAllTabs();
        selectingFromScroll = false;
    }

    /**
     * Zero while unpinned, so the probe point in syncTabWithList sits at the top edge of the list.
     */
    private int pinnedHeight() {
        return pinned && tabContent != null ? tabContent.getHeight() : 0;
    }

    private void scrollToTab(int tabIndex) {
        if (tabsAdapter == null) return;
        // The adapter gives the section's first row in its own positions. A negative value means
        // there is no such section, and the list is not moved.
        int listPosition = tabsAdapter.getCurTabStartPosition(tabIndex);
        if (listPosition < 0) return;
        // Example: with 2 headers, a section starting at row 5 is list position 7.
        int position = listPosition + getHeadersCount();
        // An ongoing fling is stopped so it cannot carry the list past the target.
        stopScroll();
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            // The offset leaves room for the bar's height at the top. For example, with a 48-pixel
            // bar, the section's first row lands 48 pixels below the list's top. With tabContainer
            // hidden, the offset is 0.
            int offset = tabContent != null && tabContainer != null && tabContainer.getVisibility() == VISIBLE
                    ? tabContent.getHeight() : 0;
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    /**
     * Selects the tab of the row just below the pinned bar.
     */
    private void syncTabWithList() {
        if (tabsAdapter == null || tabLayout == null || getChildCount() == 0) return;
        // Probes at the horizontal middle, one pixel below the pinned bar. For example, a pinned
        // 48-pixel bar gives y = 49; unpinned gives y = 1.
        View child = findChildViewUnder(getWidth() / 2f, pinnedHeight() + 1);
        if (child == null) return;
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) return;
        // Header rows give negative inner positions. Whatever index comes back is checked below
        // before it is used.
        int tabIndex = tabsAdapter.getCurNewsTabIndex(position - getHeadersCount());
        // Returning when the tab is already selected avoids reselecting it on every scroll step.
        if (tabIndex < 0 || tabIndex >= tabLayout.getTabCount() || tabIndex == tabLayout.getSelectedTabPosition()) return;
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab == null) return;
        selectingFromScroll = true;
        tab.select();
        selectingFromScroll = false;
    }

    /**
     * Finds the container's top relative to this list by adding each view's getTop while walking
     * up the parent chain until the list is reached.
     */
    private void updatePinned() {
        if (tabContainer == null || tabContainerTop == null || tabContent == null) return;
        boolean pin;
        if (tabContainer.getVisibility() != VISIBLE) {
            pin = false;
        } else {
            int top = 0;
            View v = tabContainer;
            boolean inList = false;
            while (v != null) {
                ViewParent parent = v.getParent();
                // Example: a container 120 pixels down a header whose top is at -150 gives -30. A
                // negative total means it has scrolled above the top, so the bar is pinned.
                top += v.getTop();
                if (parent == this) {
                    inList = true;
                    break;
                }
                v = parent instanceof View ? (View) parent : null;
            }
            // A header that is no longer laid out has scrolled off the top.
            pin = inList ? top < 0 : getChildCount() > 0;
        }
        // Views are moved only on a change of state, not on every scroll step.
        if (pin == pinned) return;
        pinned = pin;
        // The container keeps the bar's height after the bar leaves, so the header does not shrink
        // and shift the rows under it.
        if (pin) tabContainer.setMinimumHeight(tabContent.getHeight());
        ViewParent parent = tabContent.getParent();
        // tabContent must leave its current parent before addView, because a view can have only
        // one parent.
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(tabContent);
        (pin ? tabContainerTop : tabContainer).addView(tabContent);
        tabContainerTop.setVisibility(pin ? VISIBLE : GONE);
    }
}
