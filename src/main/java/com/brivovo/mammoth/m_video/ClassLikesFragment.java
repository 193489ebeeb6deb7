/*
 * Shows a pull-to-refresh list of items related to the host's current news item and opens
 * ClassPlayActivity for a tapped one. initView wires the RecyclerView, adapter and refresh
 * listener, then calls getData once; each later pull sends the same request again. Both getData
 * callbacks stop the refresh indicator, and a successful reply replaces the whole adapter list
 * rather than appending to it.
 */
package com.brivovo.mammoth.m_video;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.ClassQuickAdapter;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassLikesFragment extends ClassBaseFragment
{


    private ClassQuickAdapter.MoreChannerAdapter adapter;
    private SwipeRefreshLayout                   swipeRefreshLayout;



    @Override
    public void initView()
    {

        RecyclerView recyclerView = view.findViewById(R.id.rcy_cha_likes);// 猜你喜欢
        swipeRefreshLayout = view.findViewById(R.id.swp_cha_likes);

        // The service is kept in the inherited mBaseNetworkService field that getData reads, so it
        // has to be set before the getData call at the end of this method.
        mBaseNetworkService = RetrofitFactory.createPubApi(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassQuickAdapter.MoreChannerAdapter(new ArrayList<NewsItem>());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {

                Intent intent = new Intent(getActivity(), ClassPlayActivity.class);
                // The item is taken by position from this fragment's own adapter field, not from
                // the listener's adapter parameter, and is sent under the "EXTRA" key.
                intent.putExtra("EXTRA", (Serializable) ClassLikesFragment.this.adapter.getData().get(position));
                startActivity(intent);

            }
        });

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getData();
            }
        });

        getData();

    }

    private void getData()
    {
        // Asks for items related to the id of activity.newsItem and passes the literal "158",
        // which ClassMoreActivity also sends as its tenantId parameter.
        mBaseNetworkService.getArticleWithRelated(activity.newsItem.getId(), "158")
                           .enqueue(new MyBaseCallback<BaseEntity<NewsItem>>(getActivity())
                           {
                               @Override
                               public void onSuccess(BaseEntity<NewsItem> entity)
                               {
                                   super.onSuccess(entity);
                                   // The refreshing state is cleared before the body is checked,
                                   // so a pull ends on any reply, even one with no usable data.
                                   swipeRefreshLayout.setRefreshing(false);
                                   // A missing result or related list leaves the items already
                                   // shown untouched.
                                   if(entity.getResult() != null && entity.getResult().getRelatedList() != null)
                                   {
                                       adapter.setNewData(entity.getResult().getRelatedList());
                                   }

                               }

                               @Override
                               public void onFail(String msg)
                               {
                                   super.onFail(msg);
                                   swipeRefreshLayout.setRefreshing(false);
                               }
                           });
    }

    @Override
    public int getLayout()
    {
        return R.layout.fragment_class_likes;
    }

    @Override
    public void initViewAfter()
    {

    }
}
