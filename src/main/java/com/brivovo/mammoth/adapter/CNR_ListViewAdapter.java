/*
 * Binds radio station entries to rows that show the name, a description (with a placeholder when
 * there is none) and an icon chosen from the station's icon list. The icon loaded is the last one
 * in the list unless its URL is empty, in which case the first is loaded instead.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.CNR_radio_Bean;

import java.util.List;

public class CNR_ListViewAdapter  extends BaseAdapter{

    /**
     * Holds the caller's list by reference; getView reads the entry at each position straight from
     * it.
     */
    List<CNR_radio_Bean.DataBean.TopBean> list;

    public CNR_ListViewAdapter(List<CNR_radio_Bean.DataBean.TopBean> list) {
        this.list = list;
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

    @Override
    public View getView(int position,  View convertView,  ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            convertView =View.inflate(parent.getContext(), R.layout.radiolistview_layout,null);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        CNR_radio_Bean.DataBean.TopBean topBean = list.get(position);

        // The icon list must hold at least one entry; with a single icon the first and last are
        // the same item.
        List<CNR_radio_Bean.DataBean.TopBean.IconBean> icon = topBean.getIcon();
        holder.radio_imageview= (ImageView) convertView.findViewById(R.id.radio_imageview);
        holder.radio_title= (TextView) convertView.findViewById(R.id.radio_text);
        holder.radio_title_01= (TextView) convertView.findViewById(R.id.radio_text_01);
        // Concatenating with the empty string turns a null name into the text null instead of
        // throwing.
        holder.radio_title.setText("" + topBean.getName());
        // A null description and an empty one both show the no-information placeholder.
        if(topBean.getDescription() == null || "".equals(topBean.getDescription())){
            holder.radio_title_01.setText("暂无信息");
        }else{
            holder.radio_title_01.setText(topBean.getDescription());
        }

        // When the last icon's URL is empty the first icon is loaded, even if its URL is empty
        // too; otherwise the last icon is loaded.
        if("".equals(icon.get(icon.size() - 1).getUrl())){
            Glide.with(holder.radio_imageview)
                    .load(icon.get(0).getUrl())
                    .into(holder.radio_imageview);
        }else{
            Glide.with(holder.radio_imageview)
                    .load(icon.get(icon.size() - 1).getUrl())
                    .into(holder.radio_imageview);
        }
        return convertView;
    }

    /**
     * Its views are looked up again on every bind.
     */
    class ViewHolder{
        TextView radio_title,radio_title_01;
        ImageView radio_imageview;
    }
}
