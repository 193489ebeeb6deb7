/*
 * Binds ZJTJBean.ListBean entries to ListView rows showing a Glide-loaded icon, a name, a
 * description, a total suffixed with 集 and up to three keyword labels. getView takes the
 * ViewHolder from the row's tag when it is handed a recycled row, and rebinds every view from the
 * entry at that position. It also refills the shared tlist field so the three keyword views can be
 * addressed by slot index.
 */
package com.brivovo.mammoth.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.ZJTJBean;

import java.util.ArrayList;
import java.util.List;

public class ZJTJAdapter extends BaseAdapter {
    /**
     * Only the reference passed to the constructor is stored, so changes the caller makes to that
     * list show up here after notifyDataSetChanged.
     */
    List<ZJTJBean.ListBean> list;

    public ZJTJAdapter(List list){
        this.list=list;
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

    /**
     * Scratch list rebuilt on each getView call, where index i is keyword slot i of the row being
     * bound, so it is only meaningful during that call.
     */
    List<TextView> tlist=new ArrayList<>();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder =null;
        // Cleared first so the three adds below land at indices 0 to 2 for this row.
        tlist.clear();
        if(null==convertView) {
            viewHolder=new ViewHolder();
            // View.inflate is static, so calling it through the null convertView does not throw.
            convertView = convertView.inflate(parent.getContext(), R.layout.news_layout,null);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        viewHolder.podcast_imageview=(ImageView)convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title=(TextView)convertView.findViewById(R.id.title_01);
        viewHolder.textView_time=(TextView)convertView.findViewById(R.id.news_title);
        viewHolder.news_text_01=(TextView)convertView.findViewById(R.id.news_text_01);
        viewHolder.news_text_02=(TextView)convertView.findViewById(R.id.news_text_02);
        viewHolder.news_text_03=(TextView)convertView.findViewById(R.id.news_text_03);
        viewHolder.news_text_04=(TextView)convertView.findViewById(R.id.news_text_04);
        tlist.add(viewHolder.news_text_01);
        tlist.add(viewHolder.news_text_02);
        tlist.add(viewHolder.news_text_03);
        Glide.with(viewHolder.podcast_imageview)
                .load(list.get(position).getIcon_url()).into(viewHolder.podcast_imageview);
        // Concatenating with "" turns a null name or description into the text null instead of
        // throwing.
        viewHolder.textView_title.setText(""+list.get(position).getName());
        viewHolder.textView_time.setText(""+list.get(position).getDescription());
        viewHolder.news_text_04.setText(list.get(position).getTotal()+"集");
        Log.e("哈哈哈",list.get(position).getKeywords());
        if (!list.get(position).getKeywords().equals("")){
            // Show up to three comma-separated keywords, hide the unused slots
            String[] key=list.get(position).getKeywords().split(",");
            // Example: keywords "a,b" split into two parts, so slots 0 and 1 show a and b and slot
            // 2 is hidden, and any parts after the third are dropped.
            for (int i=0;i<3;i++)
            {
                if (i<key.length){
                    tlist.get(i).setVisibility(View.VISIBLE);
                    tlist.get(i).setText(key[i]);
                }else{
                    tlist.get(i).setVisibility(View.GONE);
                }
            }
        }else{
            // An empty keyword string hides all three slots, which also clears labels that a
            // recycled row may still show from its previous position.
            for (int i = 0; i < tlist.size(); i++) {
                tlist.get(i).setVisibility(View.GONE);
            }
        }




        return convertView;
    }
    class ViewHolder {
        ImageView podcast_imageview;
        TextView textView_title; //标题
        TextView textView_time; //内容
        TextView news_text_01;
        TextView news_text_02;
        TextView news_text_03;
        TextView news_text_04;
    }
}
