/*
 * Shows lesson search results as a paged, pull-to-refresh list split across four channel tabs.
 * Choosing a tab stores its channel code in the static SearchActivity1.lession and resets paging.
 * getData then sends the keyword, page and that channel to the search service and fills
 * QualityLessionAdapter. A request counter drops replies superseded by a newer getData call, and
 * curPage advances only after a page's content arrives. Tapping a row opens ClassPlayActivity with
 * that item.
 */
package com.brivovo.mammoth.m_news.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.ArticleBean;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.m_video.ClassPlayActivity;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultFrag1 extends Fragment implements AdapterView.OnItemClickListener, Observer {

	private RefreshRecylerView lessionCategoryRecyclerView;

	QualityLessionAdapter lessionCategoryAdap;

	private TabLayout tabLayout;
	/**
	 * Tab labels in display order; a tab's position picks its channel code in the tab listener.
	 */
	private List<String> items;

	private BaseNetworkService mBaseNetworkService;
	/**
	 * Next page to request, starting at 1. It is reset to 1 by tab changes, pull-down and
	 * initCurPage, and moved to the page after the last one received.
	 */
	private int curPage = 1;
	/**
	 * Counts getData calls; each request remembers its number, and its reply is ignored once a
	 * newer call has started.
	 */
	private int requestSeq;
	private String curLession;
	//上次搜索的关键字
	private String lastSearchStr;

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.activity_searched_result1, null);
		items = new ArrayList<>();
		items.add("全部");
		items.add("大象好课");
		items.add("同步课堂");
		items.add("机构精品课");
		mBaseNetworkService = RetrofitFactory.createPubApi(false);

		lessionCategoryRecyclerView = (RefreshRecylerView) inflate.findViewById(R.id.recyclerView);
		lessionCategoryRecyclerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
			@Override
			public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
				// Pull-down restarts at page 1 with the last keyword. When no tab is selected,
				// getTabAt returns null and the spinner is just stopped.
				int selectedTabPosition = tabLayout.getSelectedTabPosition();
				TabLayout.Tab tabAt = tabLayout.getTabAt(selectedTabPosition);
				if (tabAt!=null && tabAt.getTag()!=null) {
					Object tag = tabAt.getTag();
					curLession = (String) tag;
					curPage = 1;
					getData(lastSearchStr);
				}else {
					lessionCategoryRecyclerView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
				// Pull-up asks for curPage, which a successful earlier load left on the next page.
				getData(lastSearchStr);
			}
		});
		lessionCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		lessionCategoryAdap = new QualityLessionAdapter();
		lessionCategoryRecyclerView.setAdapter(lessionCategoryAdap);

		tabLayout = (TabLayout) inflate.findViewById(R.id.tablayout);
		initTab();

		return inflate;
	}

	private void initTab() {
		final LayoutInflater layoutInflater = getLayoutInflater();
		TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Each tab maps to one channel code stored in the static SearchActivity1.lession,
				// which getData sends as channelCodes, and paging restarts at 1. For example, the
				// second tab (position 1) selects DX_CODE.
				lessionCategoryRecyclerView.setRefreshing();

				curLession = items.get(tab.getPosition());
				curPage = 1;
				if (tab.getPosition() == 0) {
					SearchActivity1.lession = Constant.IDList.ALL_KT_CODE;
				} else if (tab.getPosition() == 1) {
					SearchActivity1.lession = Constant.IDList.DX_CODE;
				} else if (tab.getPosition() == 2) {
					SearchActivity1.lession = Constant.IDList.KT_CODE;
				} else if (tab.getPosition() == 3) {
					SearchActivity1.lession = Constant.IDList.JG_CODE;
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// Same steps as onTabSelected, so reselecting a tab also restarts at page 1 of its
				// channel.
				lessionCategoryRecyclerView.setRefreshing();
				curLession = items.get(tab.getPosition());
				curPage = 1;
				if (tab.getPosition() == 0) {
					SearchActivity1.lession = Constant.IDList.ALL_KT_CODE;
				} else if (tab.getPosition() == 1) {
					SearchActivity1.lession = Constant.IDList.DX_CODE;
				} else if (tab.getPosition() == 2) {
					SearchActivity1.lession = Constant.IDList.KT_CODE;
				} else if (tab.getPosition() == 3) {
					SearchActivity1.lession = Constant.IDList.JG_CODE;
				}
			}
		};

		// Removing first keeps exactly one tab per label.
		tabLayout.removeAllTabs();
		for (int i = 0; i < items.size(); i++) {
			TabLayout.Tab tab = tabLayout.newTab();
			TextView txt = (TextView) layoutInflater.inflate(R.layout.item_tagtext_transparentback1, tabLayout, false);
			tab.setCustomView(txt);
			txt.setTextColor(tabLayout.getTabTextColors());
			txt.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_13());
			txt.setText(items.get(i));
			// The label is kept as the tag so that pull-down can read the selected tab's label.
			tab.setTag(items.get(i));
			tabLayout.addTab(tab);
		}
		// The listener is attached after the tabs are added, so adding them triggers no callbacks.
		tabLayout.addOnTabSelectedListener(onTabSelectedListener);
		// The first tab added is already selected, so this select() reports a reselection, and
		// onTabReselected sets the initial channel code.
		tabLayout.getTabAt(0).select();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}


	/**
	 * Sends one page request for the keyword and the current channel; an empty or null keyword
	 * leaves allKeywords out. Results reach the adapter asynchronously.
	 */
	public void getData(String searchKey) {
		lastSearchStr = searchKey;
		// For example, if two searches start back to back, they get numbers 1 and 2; when the
		// first reply arrives, requestSeq is 2, so that reply is dropped. reqPage captures the
		// page asked for, since curPage can change before the reply.
		final int reqSeq = ++requestSeq;
		final int reqPage = curPage;
		lessionCategoryRecyclerView.onRefreshComplete();

		Map<String, Object> map = new HashMap<>();
		if (!TextUtils.isEmpty(searchKey)) {
			map.put("allKeywords", searchKey);
		}
		map.put("tenantId", "158");
		map.put("pageNo", curPage);
		// Pages hold 10 items.
		map.put("pageSize", 10);
		map.put("channelCodes", SearchActivity1.lession);
		mBaseNetworkService.searchLessions(map).enqueue(new Callback<BaseEntity<ArticleBean>>() {
			@Override
			public void onResponse(Call<BaseEntity<ArticleBean>> call, Response<BaseEntity<ArticleBean>> response) {

				if (lessionCategoryRecyclerView != null) {
					// The indicator is stopped even for superseded replies, because this runs
					// before the sequence check.
					lessionCategoryRecyclerView.onRefreshComplete();
				}
				if (reqSeq != requestSeq) {
					return;
				}

				// Replies with a non-zero code, or a missing body, result or content, are ignored
				// without changing the list or page.
				if (response == null || response.body() == null || response.body().getResult() == null || response.body().getResult().getContent() == null || response.body().getCode() != 0) {
					return;
				}
				ArticleBean body = response.body().getResult();
				List<NewsItem> content = body.getContent();
				// For example, page 3 with totalPage 3 means no more pages, because the requested
				// page is compared before curPage advances.
				lessionCategoryRecyclerView.setHasMoreData(reqPage < body.getTotalPage());
				if (content != null) {
					// A first page replaces the list; later pages append to it.
					if (reqPage == 1) {
						lessionCategoryAdap.clear();
					}
					lessionCategoryAdap.addAll(content);
					lessionCategoryAdap.notifyDataSetChanged();
					// Set from reqPage, so the next pull-up asks for the page after the one just
					// shown.
					curPage = reqPage + 1;
				}
			}

			@Override
			public void onFailure(Call<BaseEntity<ArticleBean>> call, Throwable t) {
				// On failure only the indicator stops; the list and page stay as they were, so a
				// retry asks for the same page.
				if (lessionCategoryRecyclerView != null) {
					lessionCategoryRecyclerView.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void update(Observable o, Object arg) {

	}


	/**
	 * Holds the result rows in list. clear and addAll change it without notifying, so callers must
	 * call notifyDataSetChanged as getData does, while refresh notifies by itself.
	 */
	class QualityLessionAdapter extends RecyclerView.Adapter<QualityLessionAdapter.ViewHolder> {
		List<NewsItem> list = new ArrayList<>(10);
		FormatUtils formatUtils = new FormatUtils();
		/**
		 * Taken from the fragment when the adapter is built in onCreateView.
		 */
		LayoutInflater layoutInflater = getLayoutInflater();

		public QualityLessionAdapter() {
		}

		public void refresh(List<NewsItem> list) {
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = layoutInflater.inflate(R.layout.item_lession1, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			holder.bindData(list.get(position));
		}

		public NewsItem getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getItemCount() {
			return list.size();
		}


		public void clear() {
			list.clear();
		}

		public void addAll(List<NewsItem> articleList) {
			list.addAll(articleList);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		class ViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.img)
			ImageView img;
			@BindView(R.id.nametext)
			TextView nametext;
			@BindView(R.id.descriptext)
			TextView descriptext;
			@BindView(R.id.tv_special_topic)
			TextView tvSpecialTopic;

			public ViewHolder(View convertView) {
				super(convertView);
				// Fills the four @BindView fields from this row view.
				ButterKnife.bind(this, convertView);
			}

			void bindData(final NewsItem item) {
				// Loads the cover image through Glide with the item_pic16x9 options, and stores
				// the item on the row view under R.id.root.
				Glide.with(getActivity()).load(item.getCoverImg()).apply(GlideConfigs.item_pic16x9).into(img);
				nametext.setText(item.getTitle());
				descriptext.setText(item.getChannelName());
				itemView.setTag(R.id.root, item);
				// The special topic label shows only when the show style is the string "9"; the
				// else branch is needed because recycled rows keep their old visibility.
				if ("9".equals(item.getArticleShowStyle())) {
					tvSpecialTopic.setVisibility(View.VISIBLE);
				} else {
					tvSpecialTopic.setVisibility(View.GONE);
				}
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens ClassPlayActivity with the tapped item under the "EXTRA" key.
						Intent intent = new Intent(getActivity(), ClassPlayActivity.class);
						intent.putExtra("EXTRA", item);
						startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * Resets paging so that the next getData asks for page 1, which also clears the old results
	 * when that reply arrives.
	 */
	public void initCurPage() {
		curPage = 1;
	}

}
