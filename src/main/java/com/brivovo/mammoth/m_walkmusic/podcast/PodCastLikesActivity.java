/*
 * Shows the channels the server returns for one source channel, with a follow toggle on each row.
 * getData fetches a single unpaged list, so every refresh replaces the rows and load-more ends at
 * once. Tapping a row opens the channel list; tapping a row's child view follows or unfollows
 * after a login check, and the row is redrawn only after the server confirms. likesAdapter is the
 * same object as the base class's adapter, kept here with its concrete type.
 */
package com.brivovo.mammoth.m_walkmusic.podcast;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivovo.mammoth.AppHelper;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.PodcastChaLikesAdapter;
import com.brivovo.mammoth.bean.BaseEntity;
import com.brivovo.mammoth.bean.ChannelsBean;
import com.brivovo.mammoth.m_walkmusic.podcast.ch_fragment.PodCastListActivity;
import com.brivovo.mammoth.network.MyBaseCallback;
import com.brivovo.mammoth.network.RetrofitFactory;
import com.brivovo.mammoth.pysh.SharePreferenceU;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Channels similar to one channel ("PODCASTLIKESACTIVITY_CHANNEL", its id), with a follow button
 * on each row; tapping a row opens the channel page. The server returns one unpaged list.
 */
public class PodCastLikesActivity extends PodCastBaseListActivity<ChannelsBean> {

    /**
     * Assigned in createAdapter, which the base onCreate calls before any click can arrive.
     */
    private PodcastChaLikesAdapter likesAdapter;

    @Override
    protected String getTitleText() {
        return "猜你喜欢";
    }

    @Override
    protected BaseQuickAdapter<ChannelsBean, ?> createAdapter() {
        likesAdapter = new PodcastChaLikesAdapter(R.layout.item_podcast_cha_like, new ArrayList<ChannelsBean>());
        likesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                Intent intent = new Intent(PodCastLikesActivity.this, PodCastListActivity.class);
                // The whole ChannelsBean of the tapped row is passed as the extra.
                intent.putExtra("PODCASTLISTACTIVITYCHANNELSBEAN", likesAdapter.getData().get(position));
                startActivity(intent);
            }
        });
        likesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                // Logged-out users are sent to login and the follow state is left unchanged.
                if (AppHelper.isLogined()) {
                    subscribeChannel(position);
                } else {
                    AppHelper.jumpLogin(PodCastLikesActivity.this);
                }
            }
        });
        return likesAdapter;
    }

    @Override
    protected void getData(final int page) {
        // The page argument is unused; the request always sends "moment" and the source channel id
        // from the intent.
        mBaseNetworkService.getRandomlChannels("moment", getIntent().getStringExtra("PODCASTLIKESACTIVITY_CHANNEL"))
                .enqueue(new MyBaseCallback<BaseEntity<List<ChannelsBean>>>(this) {
                    @Override
                    public void onSuccess(BaseEntity<List<ChannelsBean>> result) {
                        super.onSuccess(result);
                        // A null result becomes an empty list, so the empty text shows instead of
                        // an error; page 1 with totalPage 1 makes onPage replace the rows and end
                        // load-more whatever the list size.
                        List<ChannelsBean> list = result.getResult() == null ? new ArrayList<ChannelsBean>() : result.getResult();
                        // One list, no further pages.
                        onPage(1, list, 1);
                    }

                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        // Passing null makes onPageFail skip its toast.
                        onPageFail(null);
                    }
                });
    }

    /** Follows or unfollows the row's channel; the row changes once the server answers. */
    private void subscribeChannel(final int position) {
        // The callbacks below change this bean object and redraw the row at this position.
        final ChannelsBean bean = likesAdapter.getData().get(position);
        // A flag of 1 leads to unfollowing; any other value leads to a follow request.
        if (bean.getFollowFlag() == 1) {
            mBaseNetworkService.disSubscribeChannel(SharePreferenceU.getUserId(), bean.getChannelId())
                    .enqueue(new MyBaseCallback<BaseEntity<Object>>(this) {
                        @Override
                        public void onSuccess(BaseEntity<Object> response) {
                            super.onSuccess(response);
                            // There is no onFail override here, so after a failed unfollow the
                            // flag and row stay as they were.
                            bean.setFollowFlag(0);
                            likesAdapter.notifyItemChanged(position);
                        }
                    });
        } else {
            // The follow request goes through an API instance created here with true, while
            // unfollow uses mBaseNetworkService, created with false.
            RetrofitFactory.createGWApi(true).subscribeChannel("1", bean.getChannelId()).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // isSuccessful covers HTTP 200 to 299 only; the body is not inspected, and any
                    // other status shows a toast and leaves the flag unchanged.
                    if (!response.isSuccessful()) {
                        showToast("订阅失败");
                        return;
                    }
                    bean.setFollowFlag(1);
                    likesAdapter.notifyItemChanged(position);
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    showToast("订阅失败");
                }
            });
        }
    }
}
