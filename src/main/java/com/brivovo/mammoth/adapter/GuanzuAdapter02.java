/*
 * Shows each followed entry's first article as either a single-image row or an image-grid row.
 * getItemViewType first removes non-IMG attachments from that article, then returns type_1 when
 * exactly one image remains and type_2 otherwise. getView calls it before inflating or binding, so
 * both branches see the filtered list. The two holders live in the view tag and are recovered by
 * type, since getViewTypeCount returns 2 and the list offers only recycled views of the same type.
 * Each entry needs at least one article, because getArticles().get(0) is read directly.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.YiGuanZhuBean;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.personview.RoundAngleImageView;
import com.brivovo.mammoth.widgets.InnerGridview;

import java.util.List;

public class GuanzuAdapter02 extends BaseAdapter {

    public class ViewHolder1 {
        AvatarImageView remen_logo;
        RoundAngleImageView image_01;
        TextView remen_context, remen_name, text_user;
        RelativeLayout guanzu_rela;
    }

    public class ViewHolder2 {
        TextView remen_name, remen_context, text_user;
        AvatarImageView remen_logo;
        InnerGridview jiugong_gridview;
        RelativeLayout guanzu_rela;
        LinearLayout remen_lin_01, remen_lin_03, remen_lin_04;
    }

    /**
     * Caller's list, kept by reference; getItemViewType edits the image lists inside it.
     */
    List<YiGuanZhuBean> list;
    Context context;

    /**
     * The context is handed to each nested JiuGongGeAdapter02.
     */
    public GuanzuAdapter02(Context context, List<YiGuanZhuBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type ids lie in 0 to getViewTypeCount() minus 1, as ListView requires, and double as switch
     * labels in getView.
     */
    final int type_1 = 0;
    final int type_2 = 1;

    @Override
    public int getItemViewType(int position) {

        YiGuanZhuBean yiGuanZhuBean = list.get(position);
        // drop every non-image attachment of the first article
        for (int j = 0; j < yiGuanZhuBean.getArticles().get(0).getImages().size(); j++) {
            if (!"IMG".equals(yiGuanZhuBean.getArticles().get(0).getImages().get(j).getCategory())) {
                yiGuanZhuBean.getArticles().get(0).getImages().remove(j);
                j--;
            }
        }

        // Zero remaining images also give type_2, which is a grid with an empty adapter.
        if (yiGuanZhuBean.getArticles().get(0).getImages().size() == 1) {
            return type_1;
        } else {
            return type_2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder_2 = null;
        ViewHolder1 holder_1 = null;
        // Calling getItemViewType here makes the filtering run before any image is read.
        int ino = getItemViewType(position);
        if (convertView == null) {
            switch (ino) {
                case type_1:
                    // Views are looked up only on inflation; recycled rows reuse the fields of the
                    // stored holder.
                    convertView = View.inflate(parent.getContext(), R.layout.multi_newsdx_1imgcenter, null);
                    holder_1 = new ViewHolder1();
                    convertView.setTag(holder_1);
                    holder_1.remen_logo = (AvatarImageView) convertView.findViewById(R.id.iconimg);
                    holder_1.image_01 = (RoundAngleImageView) convertView.findViewById(R.id.img);
                    holder_1.remen_name = (TextView) convertView.findViewById(R.id.nametext);
                    holder_1.text_user = (TextView) convertView.findViewById(R.id.stamptext);
                    holder_1.remen_context = (TextView) convertView.findViewById(R.id.contenttext);
                    holder_1.guanzu_rela = (RelativeLayout) convertView.findViewById(R.id.gzlayout_header);
                    break;
                case type_2:
                    convertView = View.inflate(parent.getContext(), R.layout.multi_newsdx_gridimg, null);
                    holder_2 = new ViewHolder2();
                    convertView.setTag(holder_2);
                    holder_2.remen_name = (TextView) convertView.findViewById(R.id.nametext);
                    holder_2.remen_logo = (AvatarImageView) convertView.findViewById(R.id.iconimg);
                    holder_2.jiugong_gridview = (InnerGridview) convertView.findViewById(R.id.gridview);
                    holder_2.text_user = (TextView) convertView.findViewById(R.id.stamptext);
                    holder_2.remen_context = (TextView) convertView.findViewById(R.id.contenttext);
                    holder_2.guanzu_rela = (RelativeLayout) convertView.findViewById(R.id.gzlayout_header);
                    break;
            }
        } else {
            switch (ino) {
                case type_1:
                    holder_1 = (ViewHolder1) convertView.getTag();
                    break;
                case type_2:
                    holder_2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        switch (ino) {
            case type_1:
                if (list.get(position).getArticles().get(0).getImages().size() == 1) {
                    Glide.with(holder_1.remen_logo).load(list.get(position).getSrc()).into(holder_1.remen_logo);
                    // The first remaining image's URL path is appended to a fixed media host.
                    Glide.with(holder_1.image_01).load("https://media.example:11180" + list.get(position).getArticles().get(0).getImages().get(0).getUrl()).into(holder_1.image_01);
                    holder_1.remen_name.setText("" + list.get(position).getTitle());
                    // The stamp line joins a fixed prefix and the entry's description with a
                    // middle dot; the description is also used as the body text.
                    holder_1.text_user.setText("30分钟前" + "·" + list.get(position).getDesc());
                    holder_1.remen_context.setText("" + list.get(position).getDesc());
                }
                dianji(holder_1.guanzu_rela);
                break;
            case type_2:

                Glide.with(holder_2.remen_logo).load(list.get(position).getSrc()).into(holder_2.remen_logo);
                holder_2.remen_name.setText("" + list.get(position).getTitle());

                holder_2.text_user.setText("30分钟前" + "·" + list.get(position).getDesc());

                holder_2.remen_context.setText("" + list.get(position).getDesc());

                // Each bind sets a new JiuGongGeAdapter02 over the filtered image list of the
                // first article.
                holder_2.jiugong_gridview.setAdapter(new JiuGongGeAdapter02(context, list.get(position).getArticles().get(0).getImages()));

                dianji(holder_2.guanzu_rela);
                break;
        }
        return convertView;
    }

    /**
     * Sets a listener that, on click, turns the header layout gray and stores Boolean true as its
     * tag.
     */
    private void dianji(RelativeLayout guanzu_rela) {
        guanzu_rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setBackgroundResource(R.drawable.btn_radius_gray);
                v.setTag(true);
            }
        });
    }
}
