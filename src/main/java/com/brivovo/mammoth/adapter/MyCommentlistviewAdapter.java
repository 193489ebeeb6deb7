/*
 * Fills a ListView with comment rows, each showing the commenter's nickname, avatar and the
 * comment text from the list given at construction. getView reuses a recycled row and the holder
 * stored in its tag when one is passed in, and inflates a new row otherwise.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.CommentBeen;
import com.brivovo.mammoth.personview.AvatarImageView;

import java.util.List;

public class MyCommentlistviewAdapter extends BaseAdapter {

    List<CommentBeen.Listbean> list;

    /**
     * Keeps the caller's list without copying, so the row count follows that list.
     */
    public MyCommentlistviewAdapter(List list) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.comment_listview_layout, null);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The views are looked up on every call, not only when inflating, so the holder fields are
        // refreshed each time a row is bound.
        holder.image_icon = (AvatarImageView) view
                .findViewById(R.id.iconimg);
        holder.nickname  = (TextView) view
                .findViewById(R.id.nickname);
        holder.textView_content= (TextView) view
                .findViewById(R.id.comment_context);
        holder.nickname.setText(list.get(position).getUser().getNickname());
        // The avatar is loaded only when the icon is not empty. Otherwise the row's image is
        // cleared.
        if (!list.get(position).getUser().getIcon().equals(""))
        Glide
                .with(holder.image_icon)
                .load(list.get(position).getUser().getIcon()).into(holder.image_icon);
        else
            Glide.with(holder.image_icon).clear(holder.image_icon);
        holder.textView_content.setText(list.get(position).getContent());


        return view;
    }


    /**
     * Holds a row's three views; one instance is stored as the tag of each inflated row.
     */
    class ViewHolder {
        AvatarImageView image_icon;
        TextView nickname;
        TextView textView_content;
    }
}
