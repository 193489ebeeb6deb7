/*
 * Feeds NewsItem lists into grid or list views through two BaseAdapter variants that share one row
 * holder. Each getView inflates a row only when no recycled view is offered and keeps a
 * MyViewHolder in that view's tag, so a reused row needs no new lookups. The holder's bindData
 * fills the cover image, title, formatted click count and origin. The two adapters differ only in
 * row layout and in how many items they report.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.FormatUtils;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FineClassGridAdapter {

    public static class DxhkAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<NewsItem> list = new ArrayList<>();

        public DxhkAdapter(Context context, List<NewsItem> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Caps the grid at six cells: a list of 9 items reports 6, so only positions 0 to 5
            // are requested, while a list of 4 reports 4.
            return list.size() <= 6 ? list.size() : 6;
        }

        @Override
        public NewsItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder;
            // A null convertView means no row is free for reuse; the new holder is saved as the
            // view's tag so the else branch can recover it.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_qualitylessions2, parent, false);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            viewHolder.bindData(context, list.get(position));
            return convertView;
        }
    }

    public static class JgkcAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<NewsItem> list = new ArrayList<>();

        public JgkcAdapter(Context context, List<NewsItem> list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public NewsItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder;
            if (convertView == null) {
                // Inflates item_qualitylessions, while DxhkAdapter inflates item_qualitylessions2;
                // both layouts must hold every id MyViewHolder binds.
                convertView = inflater.inflate(R.layout.item_qualitylessions, parent, false);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }
            viewHolder.bindData(context, list.get(position));
            return convertView;
        }
    }

    public static class MyViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.nametext)
        TextView nametext;
        @BindView(R.id.playnumtext)
        TextView playnum;
        @BindView(R.id.authortext)
        TextView authortext;

        View rootView;

        public MyViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }

        void bindData(Context context, NewsItem item) {
            // The item goes under the keyed tag R.id.root, so it does not overwrite the holder
            // kept in the view's plain tag by getView.
            rootView.setTag(R.id.root, item);
            GlideUtil.loadImage(context, item.getCoverImg(), img);
            nametext.setText(item.getContentTitle());
            // The click count goes through FormatUtils.numToHumaniy before it is shown.
            playnum.setText(FormatUtils.numToHumaniy(item.getClickNum()));
            authortext.setText(item.getOrigin());
        }
    }
}
