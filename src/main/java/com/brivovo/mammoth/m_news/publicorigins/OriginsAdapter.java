/*
 * Backs a list of origins, each row showing an icon, a name, a description and a follow control.
 * Rows are recycled through ViewHolder. Each bind stores the row's current bean as keyed tags on
 * the row and on its follow control, so one shared click listener acts on whatever bean the row
 * shows now. Clicking the row opens OriginPageActivity for that bean, and clicking the follow
 * control toggles following through GzUtils. Icons load through Glide into a target kept on the
 * holder. If loading fails, the icon shows a plain circle with up to three leading characters of
 * the name.
 */
package com.brivovo.mammoth.m_news.publicorigins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.GzUtils;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.widgets.GzLayout;

import java.util.ArrayList;
import java.util.List;

public class OriginsAdapter extends BaseAdapter {
    /**
     * Owned by the adapter. It is filled only by setDataSource and emptied by clear.
     */
    List<Origins.ResultBean> list=new ArrayList<>();
    Activity activity;
    public OriginsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    RequestOptions options=new RequestOptions()
            .placeholder(R.drawable.head_default)
            .fallback(R.drawable.head_default)
            .error(R.drawable.head_default);
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=View.inflate(parent.getContext(), R.layout.item_origins_attentslayout,null);
            viewHolder=new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        final Origins.ResultBean resultBean = list.get(position);
        final ViewHolder finalViewHolder = viewHolder;

        // Rebound on every call, so a recycled row's tags always point at the bean now shown,
        // never the one shown before.
        viewHolder.root.setTag(R.id.root,resultBean);
        viewHolder.gzlayout.setTag(R.id.gzlayout,resultBean);
        // The state is read from the bean, so a flag changed by the click callback shows up on the
        // next bind.
        viewHolder.gzlayout.setGzState(resultBean.isFollowFlag(),false);
        viewHolder.nametext.setText(resultBean.getDictDetailName());
        viewHolder.descritext.setText(resultBean.getDictDetailValue());
        // Clears the load started by this row's previous bind, so an image requested for an
        // earlier bean cannot land in the recycled row.
        if (viewHolder.iconTarget != null) {
            Glide.with(viewHolder.iconimg).clear(viewHolder.iconTarget);
        }
        viewHolder.iconTarget = Glide.with(viewHolder.iconimg)
                .load(resultBean.getDictDetailRemark())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,  @Nullable Transition<? super Drawable> transition) {
                        finalViewHolder.iconimg.setImageDrawable(resource);
                        // Clears any initials left from an earlier failed load, so a row that now
                        // has an image shows no text over it.
                        finalViewHolder.iconnametext.setText("");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Without an icon, show the first characters of the name instead
                        finalViewHolder.iconimg.setImageResource(R.drawable.circle_white_graystroke);
                        String name = resultBean.getDictDetailName();
                        // Takes at most three characters: a name of two characters is shown whole,
                        // and a name of five characters shows its first three.
                        finalViewHolder.iconnametext.setText(name.subSequence(0,Math.min(3, name.length())));

                    }
                });
        return convertView;
    }
    public class ViewHolder{
        View root;
        ImageView iconimg;
        TextView nametext;
        TextView iconnametext;
        TextView descritext;
        GzLayout gzlayout;
        SimpleTarget<Drawable> iconTarget;

        public ViewHolder(View convertView) {
            root=convertView;
            iconimg= (ImageView) convertView.findViewById(R.id.iconimg);
            nametext= (TextView) convertView.findViewById(R.id.nametext);
            iconnametext= (TextView) convertView.findViewById(R.id.iconnametext);
            descritext= (TextView) convertView.findViewById(R.id.descriptext);
            gzlayout= (GzLayout) convertView.findViewById(R.id.gzlayout);
            gzlayout.setOnClickListener(onClickListener);
            root.setOnClickListener(onClickListener);
        }
    }
    /**
     * One instance is shared by every row. It tells the two click targets apart by view id and
     * finds the bean from the keyed tag.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.gzlayout){
                final Origins.ResultBean resultBean = (Origins.ResultBean) v.getTag(R.id.gzlayout);
                GzUtils.solveGz(activity, (GzLayout) v,resultBean.getDictDetailName(),resultBean.getDictDetailRemark(),resultBean.getDictDetailValue(),new GzUtils.ResultCallBack() {
                    @Override
                    public void onResult(boolean success) {
                        if(success){
                            // The local flag flips only when GzUtils reports success, keeping the
                            // bean in line with the control for later binds.
                            resultBean.setFollowFlag(!resultBean.isFollowFlag());
                        }
                    }
                });
            }else if(v.getId()==R.id.root){
                Origins.ResultBean resultBean = (Origins.ResultBean) v.getTag(R.id.root);
                Intent intent=new Intent(activity,OriginPageActivity.class);
                // OriginPageActivity reads this bean back with getParcelableExtra("EXTRA").
                intent.putExtra("EXTRA",resultBean);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Replaces the whole list. Callers call notifyDataSetChanged afterwards to redraw.
     */
    public void setDataSource(List<Origins.ResultBean> result) {
        list.clear();
        list.addAll(result);
    }

    public void clear() {
        list.clear();
    }
}
