/*
 * Shows the pre-search panel: a tag cloud plus a history list filtered by the type in the
 * fragment's arguments. History is loaded from the database when the view is created and again
 * each time the fragment is shown. The section is hidden whenever the list is empty. Tapping a tag
 * or a history entry records it, puts it in the host's edit field and calls the host's
 * searchForResult. This relies on the host being SearchActivity, because the cast would fail in
 * any other activity.
 */
package com.brivovo.mammoth.m_news.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.mammoth.MyBaseAdapter;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.local.SearchHis;
import com.brivovo.mammoth.widgets.TagBaseAdapter;
import com.brivovo.mammoth.widgets.TagCloudLayout;

import java.util.ArrayList;

public class SearchPreFrag extends Fragment implements AdapterView.OnItemClickListener {

    private TagCloudLayout mContainer;
    private ListView hisList;


    private TagBaseAdapter tagAdap;

    private HisAdapter hstAdap;

    private LinearLayout llHis;

    /**
     * Replaced in onCreateView by the argument that SearchPreFactory sets. HisAdapter reads this
     * field to filter history.
     */
    protected int type = SearchActivity.TYPE_NEWS_SEARCH;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set, as SearchPreFactory does. If the key is missing, getInt returns
        // 0, which is the news type.
        type = getArguments().getInt("EXTRA_TYPE");

        View view = inflater.inflate(R.layout.frag_search_pre, container, false);

        initSearchFlowLayout(view);
        initSearchHistoryList(view);

        // Loaded before the visibility check so that notEmpty reflects the stored rows for this
        // type.
        hstAdap.reLoadData();

        if (hstAdap.notEmpty()) {
            llHis.setVisibility(View.VISIBLE);
        } else {
            llHis.setVisibility(View.GONE);
        }
        LogUtils.i("jfdflksajd","onCreateView");
        return view;
    }


    private void initSearchFlowLayout(View inflate) {
        mContainer = (TagCloudLayout) inflate.findViewById(R.id.flowlayout);
        // The tag cloud starts from an empty list.
        tagAdap = new TagBaseAdapter(getActivity(), new ArrayList<>());
        mContainer.setAdapter(tagAdap);
        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int pos) {
                String str = tagAdap.getItem(pos);
                // The tag is saved to history under this fragment's type before the search starts.
                DbManager.getInstance(getActivity()).getSearchHisDao().insertOrReplaceSearchHis(str, type);
                ((SearchActivity) getActivity()).searchForResult(str);
                ((SearchActivity) getActivity()).getEditText().setText(str);
            }
        });
    }

    private void initSearchHistoryList(View inflate) {
        inflate.findViewById(R.id.clear_historyText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history, then empties the adapter and hides the section
                // without querying the database again.
                DbManager.getInstance(getActivity()).getSearchHisDao().deleteAllSearchHis();
                hstAdap.clear();
                hstAdap.notifyDataSetChanged();
                llHis.setVisibility(View.GONE);
            }
        });
        // The history section is hidden or shown as a whole, depending on whether the adapter
        // holds rows.
        llHis = (LinearLayout) inflate.findViewById(R.id.ll_history_record);
        hisList = (ListView) inflate.findViewById(R.id.searchhistorylist);
        hstAdap = new HisAdapter(getActivity());
        hisList.setAdapter(hstAdap);
        hisList.setOnItemClickListener(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // isVisible is true only when the fragment has just been shown. The reload then picks up
        // queries saved while the results were on screen.
        if (isVisible()) {
            hstAdap.reLoadData();
            if (hstAdap.notEmpty()) {
                llHis.setVisibility(View.VISIBLE);
            } else {
                llHis.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Guards against the listener being attached to other lists; only the history list starts
        // a search.
        if (parent.getId() == R.id.searchhistorylist) {//点击搜索历史中的某一项
            SearchActivity sa = (SearchActivity) getActivity();
            String searchItem = hstAdap.getItem(pos).getSearchItem();
            sa.editText.setText(searchItem);
            // Re-inserting moves the entry into the history again with the current type before
            // searching.
            DbManager.getInstance(sa).getSearchHisDao().insertOrReplaceSearchHis(searchItem, type);
            sa.searchForResult(searchItem);
        }
    }

    /**
     * An inner class, so reLoadData filters by the enclosing fragment's current type.
     */
    public class HisAdapter extends MyBaseAdapter<SearchHis> {
        public HisAdapter(Activity context) {
            super(context, R.layout.item_search_his);
        }

        FormatUtils formatUtils = new FormatUtils();

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because history rows expose no id here.
            return position;
        }

        @Override
        protected void setItemView(MyBaseAdapter<SearchHis>.ViewHolder holder, int position) {
            SearchHis his = dataList.get(position);
            ViewHolder h = (ViewHolder) holder;
            h.search.setText(his.getSearchItem());
            // The stored search time is passed to timeStrToHumanity for display.
            h.time.setText(formatUtils.timeStrToHumanity(his.getSearchTime()));
        }
        class ViewHolder extends MyBaseAdapter.ViewHolder {
            public ViewHolder(View convertView) {
                super(convertView);
                time = (TextView) convertView.findViewById(R.id.timetext);
                search = (TextView) convertView.findViewById(R.id.searchtext);
            }

            TextView time;
            TextView search;
        }

        @Override
        public MyBaseAdapter<SearchHis>.ViewHolder onCreateViewHolder(View convertView) {
            return new ViewHolder(convertView);
        }

        /**
         * Replaces the whole list with the database rows for this type and then refreshes the list
         * view.
         */
        public void reLoadData() {
            dataList.clear();
            dataList.addAll(DbManager.getInstance(context).getSearchHisDao().getSearchHistory(type));
            notifyDataSetChanged();
        }

        public boolean notEmpty() {
            return !dataList.isEmpty();
        }
    }
}
