/*
 * Flattens tagged groups of articles into one RecyclerView list: each group becomes a synthetic
 * header item, its articles and a synthetic footer item, all stamped with the group's tab index.
 * refreshAll builds that list, and getItemViewType recognises header and footer by their
 * show-style marker while passing every other row to the parent adapter. Tapping a footer calls
 * loadMore, which marks it loading and calls getTagPage for that group's tag. The returned
 * articles are inserted after the group's existing ones through addTabNews, and the footer is then
 * removed. getCurNewsTabIndex and getCurTabStartPosition map between list positions and tab
 * indexes.
 */
package com.brivovo.mammoth.m_news;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.SpecialDTOBean;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.BaseNetworkService;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.SAASRetrofitFactory;
import com.brivovo.mammoth.widgets.FooterLoadViewClickable;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TabsNewsAdapter extends MultipleNewsRecyclerAdapter implements View.OnClickListener {

    /**
     * Marker show styles for the synthetic rows. getItemViewType compares against them, and
     * refreshAll also uses them for ids such as "headerStyle0".
     */
    String headerStyle = "headerStyle";//头部的style
    String footerStyle = "footerStyle";//底部的style
    /**
     * View types for the synthetic rows; a type of the same value returned by the parent's
     * getItemViewType would be routed to these holders instead.
     */
    final int TYPE_HEADER = 10000;//头部
    final int TYPE_FOOTER = 10001;//底部
    LayoutInflater layoutInflater;
    BaseNetworkService saasNetworkService;
    private String articleId;
    private String referArticleId;
    /**
     * Groups as passed to refreshAll, indexed by tab index. loadMore reads the tag from here, and
     * addTabNews reads the group's article count from here.
     */
    List<SpecialDTOBean.ListBean> tagListBean;//整个的数据

    public TabsNewsAdapter(Activity activity, HeaderRecyclerView headerRecyclerView) {
        super(activity, headerRecyclerView);
        layoutInflater = activity.getLayoutInflater();
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View v = layoutInflater.inflate(R.layout.questionfocus_news_header, parent, false);
            holder = new HeaderHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            FooterLoadViewClickable footerView = new FooterLoadViewClickable(activity);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width footer of content
            // height.
            footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            // onClick sends this click to loadMore only when the view's id is loadmoreview.
            footerView.setOnClickListener(this);
            holder = new FooterHolder(footerView);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        LogUtils.i("jfdksjaflda", "onBindViewHolder==" + position);
        NewsItem item = list.get(position);
        // Header and footer are told apart by holder class, since both are plain NewsItems in
        // list.
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.nametext.setText(item.getTitle());
        } else if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // The holder is stored on the footer view so onClick can get from the clicked view
            // back to the holder and its adapter position.
            footerHolder.footerView.setTag(R.id.loadmoreview, footerHolder);
            // 状态: 1 还有更多, 0 加载中, 其他 没有更多
            if (item.getState() == 1) {
                footerHolder.footerView.setMoreDataRemain();
            } else if (item.getState() == 0) {
                footerHolder.footerView.setLoading();
            } else {
                footerHolder.footerView.setNoDataMore();
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem newsItem = list.get(position);
        String articleShowStyle = newsItem.getArticleShowStyle();
        if (headerStyle.equals(articleShowStyle)) {
            return TYPE_HEADER;
        } else if (footerStyle.equals(articleShowStyle)) {
            return TYPE_FOOTER;
        } else {
            return super.getItemViewType(position);
        }
    }

    class HeaderHolder extends MultipleNewsRecyclerAdapter.BaseHolder {
        TextView nametext;

        public HeaderHolder(View v) {
            super(v);
            nametext = (TextView) v.findViewById(R.id.nametext);
        }
    }

    class FooterHolder extends BaseHolder {
        FooterLoadViewClickable footerView;

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
            footerView = (FooterLoadViewClickable) itemView;
        }
    }

    public void refreshAll(NewsItem headerNewsItem, List<SpecialDTOBean.ListBean> tagListBeans) {
        // The ids are saved before the null check, so a null group list still updates them but
        // leaves the old rows in place. No change notification is sent here.
        articleId = headerNewsItem.getId();
        referArticleId = headerNewsItem.getReferArticleId();
        if (tagListBeans == null) {
            return;
        }

        this.tagListBean = tagListBeans;

        list.clear();

        int size = this.tagListBean.size();
        for (int i = 0; i < size; i++) {
            SpecialDTOBean.ListBean bean = this.tagListBean.get(i);//每一个的数据

            List<NewsItem> articleDTOList = bean.getArticleDTOList();
            // A missing article list is replaced by an empty one stored back in the group, so
            // addTabNews can later read its size. For example, groups with 2 and 0 articles give
            // [header0, a, b, footer0, header1, footer1].
            if (articleDTOList == null) {
                articleDTOList = new ArrayList<NewsItem>();
                bean.setArticleDTOList(articleDTOList);
            }
            for (NewsItem item : articleDTOList) {
                item.setTabIndex(i);
                item.setQFID(articleId);
            }

            //添加头部
            NewsItem itemHeader = new NewsItem(headerStyle);
            // Ids carry the tab index, such as "footerStyle1", so headers and footers of different
            // groups are distinct items.
            itemHeader.setId(headerStyle + i);
            itemHeader.setTitle(bean.getTag());
            itemHeader.setTabIndex(i);

            list.add(itemHeader);
            list.addAll(articleDTOList);

            //添加尾部
            NewsItem itemFooter = new NewsItem(footerStyle);
            itemFooter.setId(footerStyle + i);
            itemFooter.setTabIndex(i);
            list.add(itemFooter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loadmoreview) {
            FooterHolder holder = (FooterHolder) v.getTag(R.id.loadmoreview);
            loadMore(holder);
        } else {
            super.onClick(v);
        }
    }

    public void loadMore(FooterHolder holder) {
        // The adapter position counts the RecyclerView's own header rows, which are not in list,
        // so they are subtracted to get the list index.
        int position = holder.getAdapterPosition();
        position = position - headerRecyclerView.getHeadersCount();
        NewsItem item = list.get(position);

        // State 0 means a request is already running, so repeated taps are ignored.
        if (item.getState() == 0) {
            return;
        }
        final int tabIndex = item.getTabIndex();

        final SpecialDTOBean.ListBean listBean = tagListBean.get(tabIndex);

        // Setting the loading state before the request makes the guard above hold for the whole
        // call. The footer view is updated directly, without a notify.
        item.setState(0);
        final NewsItem newsItem = item;
        holder.footerView.setLoading();

        // The API service is created on the first load and reused afterwards.
        if (saasNetworkService == null) {
            saasNetworkService = SAASRetrofitFactory.createCmsApi();
        }

        String articleId = this.articleId;
        // A non-empty referring article id replaces the stored article id in the request.
        if (!TextUtils.isEmpty(referArticleId)) {
            articleId = referArticleId;
        }
        saasNetworkService.getTagPage(articleId, listBean.getTag(), 1, 1000).enqueue(new MyBaseCallback<BaseEntity<List<NewsItem>>>(activity) {

            @Override
            public void onSuccess(BaseEntity<List<NewsItem>> listBaseEntity) {
                super.onSuccess(listBaseEntity);
                try {
                    List<NewsItem> newsItems = listBaseEntity.getResult();
                    if (newsItems != null && !newsItems.isEmpty()) {
                        // addTabNews returns the list index of the first inserted item, which is
                        // then used as the start of the inserted range.
                        int curStartPosition = addTabNews(tabIndex, newsItems);
                        TabsNewsAdapter.this.notifyItemRangeInserted(curStartPosition, newsItems.size());
                    }
                    // State 2 is set after success, an empty result, an exception or a failure
                    // alike. notifyFooterChange then removes the footer, so each group can load
                    // more only once.
                    newsItem.setState(2);
                    notifyFooterChange(newsItem);
                } catch (Exception e) {
                    newsItem.setState(2);
                    notifyFooterChange(newsItem);
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                newsItem.setState(2);
                notifyFooterChange(newsItem);
            }
        });
    }

    private void notifyFooterChange(NewsItem item) {
        // The footer is looked up by indexOf because insertions above it shift its position. State
        // 2 removes the row, and any other state only redraws it.
        int pos = list.indexOf(item);
        if (pos != -1) {
            if (item.getState() != 2) {
                notifyItemChanged(pos);
            } else {
                list.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    public int getCurNewsTabIndex(int listPosition) {
        // Positions outside the list give -1.
        if (listPosition >= 0 && listPosition < list.size()) {
            NewsItem newsItem = list.get(listPosition);
            return newsItem.getTabIndex();
        }
        return -1;
    }

    //获取tab对应的header位置
    public int getCurTabStartPosition(int tabIndex) {
        // The first item with this tab index is the group's header, since refreshAll adds the
        // header before its articles; -1 when no item has the index.
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            NewsItem newsItem = list.get(i);
            if (newsItem.getTabIndex() == tabIndex) {
                return i;
            }
        }
        return -1;
    }

    //添加标签下新闻，返回插入位置
    public int addTabNews(int tabIndex, List<NewsItem> newsItems) {
        for (NewsItem item : newsItems) {//每一项都设置tabIndex
            item.setTabIndex(tabIndex);
            item.setQFID(articleId);
        }
        // The count comes from the group's stored article list, which this method does not extend,
        // so it stays the count set up by refreshAll.
        int tabsCount = tagListBean.get(tabIndex).getArticleDTOList().size();//原有数据个数

        int headerPosition = getCurTabStartPosition(tabIndex);
        // The insertion point is right after the group's original articles, where its footer
        // stood. For example, with the header at 4 and 3 articles at 5–7, new items go in at 8 and
        // push the footer after them.
        headerPosition = headerPosition + tabsCount + 1;//插入位置
        list.addAll(headerPosition, newsItems);
        return headerPosition;
    }

}
