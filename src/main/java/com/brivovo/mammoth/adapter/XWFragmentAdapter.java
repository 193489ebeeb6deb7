/*
 * Binds XWBean.ListBean entries to rows of R.layout.news_layout. Each row shows an icon, the name,
 * the description, the total with a fixed suffix, and up to three comma-separated keywords in
 * three tag views. An empty icon URL shows the zjdef drawable instead of a Glide load. The tlist
 * field is rebuilt on every getView call, so it holds only the current row's keyword views.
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
import com.brivovo.mammoth.model.XWBean;

import java.util.ArrayList;
import java.util.List;

public class XWFragmentAdapter extends BaseAdapter {


    /**
     * The caller's list object itself; getCount and getView read it fresh on each call.
     */
    List<XWBean.ListBean> list;
  /**
   * Scratch list shared by all rows and cleared at the start of every getView; its indexes 0 to 2
   * map to news_text_01 to news_text_03.
   */
  List<TextView> tlist=new ArrayList<TextView>();
    public XWFragmentAdapter(List list) {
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
        // Clearing before the three adds keeps indexes 0 to 2 pointing at this row's views rather
        // than an earlier row's.
        tlist.clear();
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.news_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up on every call, including recycled rows, so the holder is refreshed
        // each time.
        viewHolder.podcast_imageview = (ImageView) convertView.findViewById(R.id.podcast_imageview);
        viewHolder.textView_title = (TextView) convertView.findViewById(R.id.title_01);
        viewHolder.textView_time = (TextView) convertView.findViewById(R.id.news_title);
        viewHolder.news_text_01 = (TextView) convertView.findViewById(R.id.news_text_01);
        viewHolder.news_text_02 = (TextView) convertView.findViewById(R.id.news_text_02);
        viewHolder.news_text_03 = (TextView) convertView.findViewById(R.id.news_text_03);
        viewHolder.news_text_04 = (TextView) convertView.findViewById(R.id.news_text_04);
        tlist.add(viewHolder.news_text_01);
        tlist.add(viewHolder.news_text_02);
        tlist.add(viewHolder.news_text_03);
        // getIcon_url must be non-null, since equals is called on it. An empty string shows the
        // zjdef drawable, and any other value is handed to Glide.
        if(list.get(position).getIcon_url().equals("")){
            viewHolder.podcast_imageview.setImageResource(R.drawable.zjdef);
        }else{
            Glide.with(viewHolder.podcast_imageview).load(list.get(position).getIcon_url()).into(viewHolder.podcast_imageview);
        }

        viewHolder.textView_title.setText(""+list.get(position).getName());
        viewHolder.textView_time.setText(""+list.get(position).getDescription());
        // The total is followed by a fixed suffix string.
        viewHolder.news_text_04.setText(list.get(position).getTotal()+"集");
        Log.e("哈哈哈",list.get(position).getKeywords());
      // Example: "x,y,z,w" splits into four parts, but the loop stops at 3, so x, y and z show and
      // w is dropped. "x" shows in view 0, and views 1 and 2 go GONE. An empty string hides all
      // three.
      if(!list.get(position).getKeywords().equals("")){
          String[] split = list.get(position).getKeywords().split(",");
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
