/*
 * Builds the pre-search panel: a cloud of hot search tags fetched from the server and a list of
 * past searches read from CommonSharedPrefs, where each search term is stored as a key with the
 * time it was last used. Tapping a tag or a history row saves the term with the current time and
 * asks the host SearchActivity1 to search for it. The host must be a SearchActivity1, because both
 * paths cast to it. The history block and divider are shown or hidden whenever history is loaded,
 * cleared or emptied by deletes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.mammoth.MyBaseAdapter;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.SearchTopsBean;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.utils.CommonSharedPrefs;
import com.brivovo.mammoth.widgets.TagBaseAdapter1;
import com.brivovo.mammoth.widgets.TagCloudLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPreFrag1 extends Fragment implements AdapterView.OnItemClickListener{
	
    private TagCloudLayout mContainer;
    private TagBaseAdapter1 tagAdap;
    private ListView hisList;
    private HisAdapter hstAdap;
    private LinearLayout llHis;
    private BaseNetworkService mBaseNetworkService;
    /**
     * Separator shown only while stored history exists; reLoadData, the clear button and the row
     * delete button toggle it.
     */
    private View divider;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.frag_search_pre1, container, false);
        divider = inflate.findViewById(R.id.divider);
        mBaseNetworkService = RetrofitFactory.createPubApi(false);

		// Order matters: the divider is found above and hstAdap is created in
		// initSearchHistoryList, both before reLoadData, which uses both of them.
		initSearchFlowLayout(inflate);
		initSearchHistoryList(inflate);
        hstAdap.reLoadData();

        // The history block is shown only when reLoadData left entries in the adapter.
        if (hstAdap.notEmpty()) {
            llHis.setVisibility(View.VISIBLE);
        } else {
            llHis.setVisibility(View.GONE);
        }
        LogUtils.i("jfdflksajd","onCreateView");
        initData();
        return inflate;
    }

    private void initSearchFlowLayout(View view) {
        mContainer = (TagCloudLayout) view.findViewById(R.id.flowlayout);
        // Starts empty; initData appends the server's hot search terms when they arrive.
        tagAdap = new TagBaseAdapter1(getActivity(), new ArrayList<String>());
        mContainer.setAdapter(tagAdap);

        mContainer.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {

                // Records the tapped tag with the current time as a history entry, then lets the
                // host run the search and show the tag in its input box.
                String tag = tagAdap.getItem(position);
                //保存搜索
                CommonSharedPrefs.getCommonSharedPrefs(getActivity()).set(tag, Calendar.getInstance().getTimeInMillis());
                ((SearchActivity1) getActivity()).searchForResult(tag);
                ((SearchActivity1) getActivity()).getEditText().setText(tag);
            }
        });
    }

    private void initSearchHistoryList(View view) {
        view.findViewById(R.id.clear_historyText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history and the adapter's copy together so that the list and
                // storage stay in step, then hides the block and divider.
                CommonSharedPrefs.getCommonSharedPrefs(getActivity()).clear();
                hstAdap.clear();
                hstAdap.notifyDataSetChanged();

                llHis.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        });
		llHis = (LinearLayout) view.findViewById(R.id.ll_history_record);
		hisList = (ListView) view.findViewById(R.id.searchhistorylist);
        hstAdap = new HisAdapter(getActivity());
		hisList.setAdapter(hstAdap);
		// The fragment itself handles row taps, and onItemClick checks the parent id.
		hisList.setOnItemClickListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads history each time the fragment is shown again, so entries saved since it was
		// last shown appear.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only taps from the history list are acted on; any other AdapterView given this listener
		// is ignored.
		if(parent.getId()==R.id.searchhistorylist) {
			SearchActivity1 searchActivity = (SearchActivity1) getActivity();

			//替换输入框上的字符
			String item = hstAdap.getItem(position);
			searchActivity.editText.setText(item);
				
			// Re-saves the chosen term with the current time, so it is recorded as just used.
			CommonSharedPrefs.getCommonSharedPrefs(getActivity()).set(item, Calendar.getInstance().getTimeInMillis());
				
			searchActivity.initResultFragCurPage();
			((SearchActivity1) getActivity()).searchForResult(item);
		}
	}

	private void initData() {
		// Fetches hot search terms once per view creation. They are added only when the reply's
		// code is 0 and both the result and its list are non-null. A failure leaves the tag cloud
		// empty.
		mBaseNetworkService.getSearchTops().enqueue(new Callback<BaseEntity<SearchTopsBean>>(){
			@Override
			public void onResponse(Call<BaseEntity<SearchTopsBean>> call, Response<BaseEntity<SearchTopsBean>> response) {
				if (response != null && response.body() != null && response.body().getCode()==0 && response.body().getResult()!=null) {
					if (response.body().getResult().getSearchTops() != null) {
						tagAdap.addData(response.body().getResult().getSearchTops());
					}
				}
			}

			@Override
			public void onFailure(Call<BaseEntity<SearchTopsBean>> call, Throwable t) {

			}
		});
	}

	/**
	 * Adapter over the history strings in MyBaseAdapter's dataList, with one item_search_his1 row
	 * each. It reads and writes CommonSharedPrefs through the fragment's activity and toggles the
	 * fragment's history views.
	 */
	public class HisAdapter extends MyBaseAdapter<String> {

		FormatUtils formatUtils = new FormatUtils();

		public HisAdapter(Activity activity) {
			super(activity, R.layout.item_search_his1);
		}

		@Override
		protected void setItemView(MyBaseAdapter<String>.ViewHolder holder, int position) {
			final String item = dataList.get(position);
			// The cast holds because onCreateViewHolder always returns this adapter's ViewHolder.
			ViewHolder holder1 = (ViewHolder) holder;
			holder1.search.setText(item);
			holder1.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the first string equal to this row's term from the list and the same
					// key from storage. When storage ends up empty, the whole history block and
					// the divider are hidden.
					dataList.remove(item);

					hstAdap.notifyDataSetChanged();
					CommonSharedPrefs commonSharedPrefs = CommonSharedPrefs.getCommonSharedPrefs(getActivity());
					commonSharedPrefs.remove(item);
					if(commonSharedPrefs.isEmpty()){
						llHis.setVisibility(View.GONE);
						divider.setVisibility(View.GONE);
					}

				}
			});
		}

		class ViewHolder extends MyBaseAdapter.ViewHolder {
			TextView search;
			ImageView delete;

			public ViewHolder(View convertView) {
				super(convertView);
				search = (TextView) convertView.findViewById(R.id.searchtext);
				delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			}
		}

		@Override
		public MyBaseAdapter<String>.ViewHolder onCreateViewHolder(View convertView) {
			return new ViewHolder(convertView);
		}

		public void reLoadData() {
			// Replaces the list with the stored terms only when there are some. With none stored,
			// the existing list is kept and only the divider is hidden.
			List<String> results = CommonSharedPrefs.getCommonSharedPrefs(getActivity()).getAll();
			if (results != null && results.size() > 0) {
				dataList.clear();
				dataList.addAll(results);
				notifyDataSetChanged();
				divider.setVisibility(View.VISIBLE);
			} else {
				divider.setVisibility(View.GONE);
			}

		}

        /**
         * Callers use this to decide whether to show the history block.
         */
        public boolean notEmpty() {
            return (dataList != null) && (!dataList.isEmpty());
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }
}
