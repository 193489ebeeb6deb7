/*
 * Shows radio-station search results and styles each row by selection and stream availability.
 * searchNewStr builds the request URL from constant segments, with the query as the last path
 * segment. It parses the reply as a list of HenanBean and hands it to RadioResultAdap, which
 * replaces its list rather than appending. The adapter highlights the row at selectedPosition in
 * bold blue and shows stations without streams in a separate color. It also keeps the text at the
 * app's configured normal size.
 */
package com.brivovo.mammoth.m_news.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.MyApp;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.HenanBean;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshBase;
import com.brivovo.mammoth.widgets.pulltorefresh.RefreshRecylerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @function:电台搜索结果
 */
public class RadioResultFrag extends SearchResultFrag {

    private RefreshRecylerView refreshRecylerView;
    private RadioResultAdap radioResultAdap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_searched_result, container, false);
        refreshRecylerView = view.findViewById(R.id.pullrefreshList);
        // Paging and pull gestures are off because each search returns all matches at once.
        refreshRecylerView.setMode(RefreshBase.Mode.DISABLED);
        refreshRecylerView.setOnRefreshListener(new RefreshBase.OnRefreshListener2<RefreshRecylerView.InternalRecyclerView>() {
            @Override
            public void onPullDownToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
            }
            @Override
            public void onPullUpToRefresh(RefreshBase<RefreshRecylerView.InternalRecyclerView> refreshView) {
            }
        });
        radioResultAdap = new RadioResultAdap(getActivity());
        refreshRecylerView.setAdapter(radioResultAdap);
        return view;
    }

    @Override
    public void searchNewStr(String name) {
        lastSearchStr = name;
        // The query is appended as given after "/", with no encoding step in this code.
        OkHttpUtils.get().url(new StringBuffer()
                .append(Constant.PROGRAMS)
                .append(Constant.Ss_Radio).append(Constant.ZuHu_ID).append("/").append(name).toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("jfdlksajld", e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("jfdlksajld", "66" + response);
                List<HenanBean> henanBeans = GSON.toList(response, new TypeToken<List<HenanBean>>() {
                }.getType());
                refreshRecylerView.setHasMoreData(false);
                // addAll clears the list first, so each search replaces the old rows. The empty
                // check after the full refresh therefore reflects only this reply.
                radioResultAdap.addAll(henanBeans);
                radioResultAdap.notifyDataSetChanged();
                if (radioResultAdap.getItemCount()==0){
                    AlertUtils.getsingleton().toast("无搜索信息");
                }
            }
        });
    }

    public class RadioResultAdap extends RecyclerView.Adapter<RadioResultAdap.ViewHolder> {

        /**
         * Defaults to 0, so the first row is highlighted until setSelectedPosition changes it.
         * Setting it does not refresh the list by itself.
         */
        private int selectedPosition = 0;
        List<HenanBean> list = new ArrayList<>();
        Activity activity;

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public RadioResultAdap(Activity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null root, so the row root's XML layout params are not applied at
            // inflation.
            View inflate = View.inflate(parent.getContext(), R.layout.livelistview_layout, null);
            return new ViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            HenanBean item = list.get(position);
            // An empty FM value is shown as is; any other value gets the FM prefix, so "97.5"
            // becomes "FM97.5".
            if (item.getFM().equals("")) {
                holder.title_fm.setText(item.getFM());
            } else {
                holder.title_fm.setText("FM" + item.getFM());
            }
            holder.title_name.setText(item.getName() + "");

            // Both branches set color and bold explicitly, because holders are recycled and would
            // otherwise keep another row's style.
            if (selectedPosition == position) {
                holder.title_fm.setTextColor(holder.itemView.getResources().getColor(R.color.blue));
                holder.title_name.setTextColor(holder.itemView.getResources().getColor(R.color.blue));
                holder.title_fm.getPaint().setFakeBoldText(true);
                holder.title_name.getPaint().setFakeBoldText(true);
            } else {
                // A station with a non-empty stream list uses the regular text color, and a null
                // or empty list uses the e6 color.
                if (item.getStreams() != null && item.getStreams().size() != 0) {
                    holder.title_fm.setTextColor(holder.itemView.getResources().getColor(R.color.f55_ziti));
                    holder.title_name.setTextColor(holder.itemView.getResources().getColor(R.color.f55_ziti));
                } else {
                    holder.title_fm.setTextColor(holder.itemView.getResources().getColor(R.color.e6_color));
                    holder.title_name.setTextColor(holder.itemView.getResources().getColor(R.color.e6_color));
                }
                holder.title_fm.getPaint().setFakeBoldText(false);
                holder.title_name.getPaint().setFakeBoldText(false);
            }
            // Text size is reset only when the name view's current size differs from the app's
            // normal-14 setting. The FM view follows that same check.
            if (!MyApp.myApp.textSizeStyle.equalTextNormal_14(holder.title_name.getTextSize())) {
                holder.title_fm.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
                holder.title_name.setTextSize(MyApp.myApp.textSizeStyle.getText_normal_14());
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView title_fm, title_name;

            public ViewHolder(View itemView) {
                super(itemView);
                title_fm = (TextView) itemView.findViewById(R.id.title_fm);
                title_name = (TextView) itemView.findViewById(R.id.title_name);
            }

        }

        /**
         * Replaces the contents, so callers must notify the adapter afterwards, as searchNewStr
         * does.
         */
        public void addAll(List<HenanBean> list) {
            this.list.clear();
            this.list.addAll(list);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so an item's id changes when rows shift.
            return position;
        }
    }
}
