/*
 * Binds a list of draw log entries to rows, inflating a new row on every call instead of reusing
 * convertView, so no state carries over from one row to the next. Each row shows the contact name,
 * the creation time as relative text or a fixed placeholder text, the name of the linked draw info
 * when there is one, and a masked phone number. Two arrow images appear only on the signed-in
 * user's own entry, and only while its phone or contact name is still empty.
 */
package com.brivovo.mammoth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.database.DrawLogsDB;
import com.brivovo.mammoth.http.CacheUtil;
import com.brivovo.mammoth.util.EmptyUtil;
import com.brivovo.mammoth.util.TimeUtil;

import java.util.ArrayList;

public class LuckPayLogsListAdapter extends BaseAdapter {
    private ArrayList<DrawLogsDB> list;

    private Context context;

    public LuckPayLogsListAdapter(Context context, ArrayList<DrawLogsDB> list) {
        super();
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
        // The position serves as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawLogsDB logsDB = list.get(position);
        ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(
                R.layout.luck_pay_logs_list_item, null);
        holder.logs_name = (TextView) view.findViewById(R.id.logs_name);
        holder.logs_time = (TextView) view.findViewById(R.id.logs_time);
        holder.logs_phone = (TextView) view.findViewById(R.id.logs_phone);
        holder.logs_desc = (TextView) view.findViewById(R.id.logs_desc);

        holder.logs_name_next = (ImageView) view.findViewById(R.id.logs_name_next);
        holder.logs_phone_next = (ImageView) view.findViewById(R.id.logs_phone_next);

        if (EmptyUtil.IsNotEmpty(logsDB.getCreatetime() + "")) {
            holder.logs_time.setText(TimeUtil
                    .getRecentTimeDisplayOfUnixTimestamp(logsDB.getCreatetime()));
        } else {
            holder.logs_time.setText("暂无时间");
        }
        // Without draw info the description keeps whatever text the inflated layout gives it.
        if (logsDB.getDrawInfo() != null) {
            holder.logs_desc.setText(logsDB.getDrawInfo().getInfoname());
        }
        holder.logs_name.setText(logsDB.getContacts());
        // Phones longer than 7 characters keep their first three and last three characters around
        // four asterisks, for example "12345678901" becomes "123****901"; values of 7 characters
        // or fewer are shown unmasked.
        if (EmptyUtil.IsNotEmpty(logsDB.getPhone()) && logsDB.getPhone().length() > 7) {
            String phoneStr = logsDB.getPhone().substring(0, 3) + "****"
                    + logsDB.getPhone().substring(logsDB.getPhone().length() - 3,
                    logsDB.getPhone().length());

            holder.logs_phone.setText(phoneStr);
        } else {
            holder.logs_phone.setText(logsDB.getPhone());
        }

        // Requiring CacheUtil.userid above zero means a zero or negative id never matches an
        // entry, so the arrows stay hidden when no user id is set.
        if (CacheUtil.userid == logsDB.getUserid() && CacheUtil.userid > 0) {
            // On the user's own row the arrows hide once both phone and contact name are filled
            // in; if either is empty they are shown.
            if (EmptyUtil.IsNotEmpty(logsDB.getPhone()) && EmptyUtil.IsNotEmpty(logsDB.getContacts())) {
                holder.logs_name_next.setVisibility(View.GONE);
                holder.logs_phone_next.setVisibility(View.GONE);
            } else {
                holder.logs_name_next.setVisibility(View.VISIBLE);
                holder.logs_phone_next.setVisibility(View.VISIBLE);
            }
        } else {
            holder.logs_name_next.setVisibility(View.GONE);
            holder.logs_phone_next.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        TextView logs_name;
        TextView logs_time;
        TextView logs_phone;
        TextView logs_desc;
        ImageView logs_name_next;
        ImageView logs_phone_next;
    }

}
