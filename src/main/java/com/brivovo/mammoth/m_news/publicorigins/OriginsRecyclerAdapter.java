/*
 * Binds a list of Origins.ResultBean items into RecyclerView rows that show an icon, a name, a
 * description and a follow toggle, and it routes taps on those rows. Each bound row stores its
 * bean as a view tag under that view's own id. One shared click listener reads the tag back. A tap
 * on the follow layout passes the bean's name, remark and value to GzUtils.solveGz and flips the
 * bean's follow flag when the callback reports success. A tap anywhere else on the row opens
 * OriginPageActivity with the bean. setDataSource and clear only change the backing list, so
 * callers must notify the adapter afterward.
 */
package com.brivovo.mammoth.m_news.publicorigins;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GzUtils;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.widgets.GzLayout;

import java.util.ArrayList;
import java.util.List;

public class OriginsRecyclerAdapter extends RecyclerView.Adapter<OriginsRecyclerAdapter.ViewHolder> {

    /**
     * Shared by every row: the default head drawable is shown while loading, when the URL is null,
     * and when loading fails.
     */
    RequestOptions options=new RequestOptions().placeholder(R.drawable.head_default).fallback(R.drawable.head_default).error(R.drawable.head_default);

    /**
     * Owned by the adapter, because setDataSource copies into it, so later changes to the caller's
     * list do not reach here.
     */
    List<Origins.ResultBean>list=new ArrayList<>();
    Activity activity;
    public OriginsRecyclerAdapter(Activity activity){
        this.activity=activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup p1, int p2) {
        // Inflating with a null parent means the RecyclerView's layout params are not applied to
        // the row's root.
        View v=View.inflate(p1.getContext(), R.layout.item_origins_attentslayout,null);
        ViewHolder holder=new ViewHolder(v);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder p1, final int position) {
        final Origins.ResultBean resultBean = list.get(position);
        // Tags are rewritten on every bind, so a recycled holder's views always point at the bean
        // now shown; the shared listener depends on this.
        p1.root.setTag(R.id.root,resultBean);
        p1.gzlayout.setTag(R.id.gzlayout,resultBean);
        // This flag is the one flipped after a successful follow request, so the next bind of this
        // row shows the new state.
        p1.gzlayout.setGzState(resultBean.isFollowFlag(),false);

        p1.nametext.setText(resultBean.getDictDetailName());
        p1.descritext.setText(resultBean.getDictDetailValue());
        // The remark field is used as the icon URL here and is also passed to solveGz on a follow
        // tap.
        Glide.with(p1.iconimg).load(resultBean.getDictDetailRemark()).apply(options).into(p1.iconimg);
    }



    @Override
    public int getItemCount() {
        return list.size();

    }

    public void setDataSource(List<Origins.ResultBean>list){
        this.list.clear();
        this.list.addAll(list);
    }

    public void clear() {
        list.clear();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        View root;
        ImageView iconimg;
        TextView nametext;
        TextView descritext;
        GzLayout gzlayout;
        public ViewHolder(View itemview){
            super(itemview);
            root=itemview;
            iconimg=itemview.findViewById(R.id.iconimg);
            nametext=itemview.findViewById(R.id.nametext);
            descritext=itemview.findViewById(R.id.descriptext);
            gzlayout=itemview.findViewById(R.id.gzlayout);
            // The listener is attached once per holder, not per bind; it finds the row's data only
            // through the tags set in onBindViewHolder.
            gzlayout.setOnClickListener(onClickListener);
            root.setOnClickListener(onClickListener);
        }
    }


    @Override
    public long getItemId(int p1) {
        return 0;
    }


    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.gzlayout){
                final Origins.ResultBean resultBean=(Origins.ResultBean) v.getTag(R.id.gzlayout);
                GzUtils.solveGz(activity, (GzLayout) v, resultBean.getDictDetailName(), resultBean.getDictDetailRemark(), resultBean.getDictDetailValue(), new GzUtils.ResultCallBack() {
                            @Override
                            public void onResult(boolean ok) {
                                if (ok){
                                    // The flag is toggled only when the callback reports success;
                                    // the bean is the same object held in the list, so rebinding
                                    // reflects it.
                                    resultBean.setFollowFlag(!resultBean.isFollowFlag());
                                }
                            }
                        });
            }
            else if (v.getId()==R.id.root){
                Origins.ResultBean tag=(Origins.ResultBean) v.getTag(R.id.root);

                Intent intent=new Intent(activity, OriginPageActivity.class);
                intent.putExtra("EXTRA",tag);
                activity.startActivity(intent);
            }
        }
    };
}
