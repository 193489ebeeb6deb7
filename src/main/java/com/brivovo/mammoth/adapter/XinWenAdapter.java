/*
 * Renders NewExpandableBean.ResultBean.ListBean comments as rows of R.layout.pinglun_item_layout.
 * Each row shows the creator name, the content, the create time passed through
 * EncryptData.stampToDate, and an avatar in an AvatarImageView. Glide loads the avatar only when
 * the icon string starts with "http". A null icon or any other string clears any Glide request on
 * that view and sets avatar_default.
 */
package com.brivovo.mammoth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.NewExpandableBean;
import com.brivovo.mammoth.personview.AvatarImageView;
import com.brivovo.mammoth.pysh.EncryptData;

import java.util.List;

public class XinWenAdapter extends BaseAdapter {

    List<NewExpandableBean.ResultBean.ListBean> list;

    public XinWenAdapter(List<NewExpandableBean.ResultBean.ListBean> list) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.pinglun_item_layout, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cast to AvatarImageView, so the layout's user_logo view must be of that type.
        viewHolder.user_logo = (AvatarImageView) convertView.findViewById(R.id.user_logo);
        viewHolder.image_dianzan = (ImageView) convertView.findViewById(R.id.praiseimg);
        viewHolder.user_name = (TextView) convertView.findViewById(R.id.usernametext);
        viewHolder.dianzan_sum = (TextView) convertView.findViewById(R.id.praisetext);
        viewHolder.text_context = (TextView) convertView.findViewById(R.id.text_context);
        viewHolder.text_time = (TextView) convertView.findViewById(R.id.text_time);

        viewHolder.user_name.setText(""+list.get(position).getComment().getCreater());
        viewHolder.text_context.setText(""+list.get(position).getComment().getContent());
        // The "" prefix makes the argument a String whatever stampToDate returns; getCreate_time
        // is passed unchanged.
        viewHolder.text_time.setText(""+EncryptData.stampToDate(list.get(position).getComment().getCreate_time()));
        // The null check must come first because startsWith would throw on a null icon. Example: a
        // relative path such as "img/a.png", or an empty string, fails startsWith and gets the
        // default avatar.
        if(list.get(position).getComment().getIcon()!=null){
            if(list.get(position).getComment().getIcon().startsWith("http")){
                // The request uses parent's Context, but into() still ties it to user_logo,
                // replacing any earlier load on this recycled view.
                Glide.with(parent.getContext()).load(list.get(position).getComment().getIcon()).into(viewHolder.user_logo);
            }else{
                // Clearing before setImageResource stops an earlier load, started for another
                // position on this recycled view, from finishing later and overwriting the default
                // avatar.
                Glide.with(viewHolder.user_logo).clear(viewHolder.user_logo);
                viewHolder.user_logo.setImageResource(R.drawable.avatar_default);
            }

        }else{
            // Same clear-then-default as the non-http branch, so both fallback paths leave the
            // view in the same state.
            Glide.with(viewHolder.user_logo).clear(viewHolder.user_logo);
            viewHolder.user_logo.setImageResource(R.drawable.avatar_default);
        }

        return convertView;
    }


    class ViewHolder {
        AvatarImageView user_logo;
        ImageView image_dianzan;
        TextView user_name, dianzan_sum,text_time,text_context;
    }
}
