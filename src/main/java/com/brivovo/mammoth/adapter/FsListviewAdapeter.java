/*
 * Lists users from a GzBean result with nickname, avatar and a follow button. getView recycles
 * rows through a ViewHolder tag, keeps each avatar URL in the ImageView's tag so the same image is
 * not reloaded, and picks the button icon from isMutualConcern. A click posts the current user's
 * id and the row's id with OkHttpUtils; a successful reply switches the icon and sets the item's
 * mutual flag, so later binds and clicks see the followed state.
 */
package com.brivovo.mammoth.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.DZBean;
import com.brivovo.mammoth.model.GzBean;
import com.brivovo.mammoth.pysh.EncryptData;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class FsListviewAdapeter extends BaseAdapter {

    /**
     * Kept by reference, so setMutualConcern in the follow callback writes into the caller's
     * items.
     */
    List<GzBean.ResultBean.ListBean> list;

    public FsListviewAdapeter(List<GzBean.ResultBean.ListBean> list) {
        this.list = list;
    }

    class ViewHolder {
        ImageView imageview_01, imageview_02;
        TextView textveiw_01;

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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.fslistview_layout, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The views are looked up again on every bind, so the holder's fields always point into
        // the current convertView.
        holder.imageview_01 = (ImageView) convertView.findViewById(R.id.imageview_01);
        holder.textveiw_01 = (TextView) convertView.findViewById(R.id.textveiw_01);
        holder.imageview_02 = (ImageView) convertView.findViewById(R.id.imageview_02);


        // String concatenation turns a null nickname into the text "null".
        holder.textveiw_01.setText("" + list.get(position).getNickname());
        if (list.get(position).getIcon() != null) {
            // The ImageView's tag holds the URL last loaded into it; if a recycled view already
            // shows this URL, the Glide load is skipped.
            if (!list.get(position).getIcon().equals(holder.imageview_01.getTag())) {

                Glide.with(holder.imageview_01).load(list.get(position).getIcon()).into(holder.imageview_01);
                holder.imageview_01.setTag(list.get(position).getIcon());
            }
        } else {
            // With no icon, any pending load is cleared and the tag reset, so a later row with a
            // URL never matches a stale tag and always loads.
            Glide.with(holder.imageview_01).clear(holder.imageview_01);
            holder.imageview_01.setImageDrawable(null);
            holder.imageview_01.setTag(null);
        }
        if (list.get(position).isMutualConcern()) {
            holder.imageview_02.setImageResource(R.drawable.hg);
        } else {
            holder.imageview_02.setImageResource(R.drawable.gz);
        }
        final ViewHolder viewHolder = holder;
        holder.imageview_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row that is already mutual only shows a toast and sends no request.
                if(list.get(position).isMutualConcern()){
                    Toast.makeText(parent.getContext(), "已关注", Toast.LENGTH_SHORT).show();
                    return;
                }

                // uid is read from SharePreferenceU under the key "id" with an empty default,
                // followId is the row item's id, and type is sent as "1"; the URL appends
                // EncryptData.auth of Constant.tianjiaguanzhu to a fixed host.
                OkHttpUtils.post()
                        .url("https://talk.app.example" + EncryptData.auth(Constant.tianjiaguanzhu))
                        .addParams("uid", SharePreferenceU.read("id", ""))
                        .addParams("followId", "" + list.get(position).getId())
                        .addParams("type", "1")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                                Log.e("非常6", e.toString());
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                Log.e("onResponse: ", response);
                                try {

                                    // If parsing throws or yields null, the catch below shows an
                                    // error toast.
                                    DZBean dzBean = GSON.toObject(response, DZBean.class);
                                    if (dzBean.isSuccess()) {

                                        // The holder captured at bind time is updated directly,
                                        // and the item's flag is set so the next bind draws the
                                        // same icon.
                                        viewHolder.imageview_02.setImageResource(R.drawable.hg);
                                        list.get(position).setMutualConcern(true);
                                    } else {

                                        Toast.makeText(parent.getContext(), "您已关注", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(parent.getContext(), "数据加载错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


            }
        });

        return convertView;
    }
}
