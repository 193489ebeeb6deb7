/*
 * Binds a list of ScListBean.ResultBean.ListBean entries to rows inflated from
 * R.layout.news_layout. getCount reports the list size. getView reuses a row's ViewHolder from the
 * view tag, loads the icon URL with Glide, and fills the name, the description and the domain with
 * a fixed suffix. It then spreads up to three comma-separated keywords across three tag views. The
 * tlist field is scratch state that every getView call rebuilds, so during a call it holds only
 * the current row's three keyword views.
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
import com.brivovo.mammoth.model.ScListBean;

import java.util.ArrayList;
import java.util.List;

public class ScListAdapter extends BaseAdapter {


    /**
     * Kept as the caller's own list object; getCount and getView read it on every call.
     */
    List<ScListBean.ResultBean.ListBean> list;
  List<TextView> tlist=new ArrayList<TextView>();
    /**
     * Takes a raw List, so element types are not checked here; getView casts each entry to
     * ListBean when it reads it.
     */
    public ScListAdapter(List list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cleared first because tlist is one field shared by all rows; without this, the indexes 0
        // to 2 used below would still point at views from an earlier row.
        tlist.clear();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.news_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every call, even for a recycled row, so the holder always
        // points at this row's own views.
        viewHolder.podcast_imageview = (ImageView) convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title = (TextView) convertView.findViewById(R.id.title_01);
        viewHolder.textView_time = (TextView) convertView.findViewById(R.id.news_title);
        viewHolder.news_text_01 = (TextView) convertView.findViewById(R.id.news_text_01);
        viewHolder.news_text_02 = (TextView) convertView.findViewById(R.id.news_text_02);
        viewHolder.news_text_03 = (TextView) convertView.findViewById(R.id.news_text_03);
        viewHolder.news_text_04 = (TextView) convertView.findViewById(R.id.news_text_04);

        // Only the first three keyword views go into tlist; news_text_04 is kept out because it
        // carries the domain text.
        tlist.add(viewHolder.news_text_01);
        tlist.add(viewHolder.news_text_02);
        tlist.add(viewHolder.news_text_03);
        ScListBean.ResultBean.ListBean listBean = list.get(position);
        Glide.with(viewHolder.podcast_imageview).load(listBean.getIcon_url()).into(viewHolder.podcast_imageview);
        viewHolder.textView_title.setText(""+listBean.getName());
        viewHolder.textView_time.setText(""+listBean.getDescription());
        viewHolder.news_text_04.setText(listBean.getDomain()+"集");
        Log.e("哈哈哈",listBean.getKeywords());
      // Example: keywords "a,b" split into two parts, so views 0 and 1 become VISIBLE showing a
      // and b, and view 2 is set to GONE. An empty string hides all three. Setting VISIBLE
      // explicitly matters because a recycled row may still have views hidden by an earlier item.
      if(!listBean.getKeywords().equals("")){
          String[] split = listBean.getKeywords().split(",");
          for (int i = 0; i < 3; i++) {
              if(i<split.length){
                  tlist.get(i).setVisibility(View.VISIBLE);
                  tlist.get(i).setText(split[i]);
              }else{
                  tlist.get(i).setVisibility(View.GONE);
              }

          }
      }else {
          for (int i=0;i<tlist.size();i++){
              tlist.get(i).setVisibility(View.GONE);
          }
      }
        return convertView;
    }


    class ViewHolder {
        ImageView podcast_imageview;
        TextView textView_title;
        TextView textView_time;
        TextView news_text_01, news_text_02, news_text_03, news_text_04;
    }
}
