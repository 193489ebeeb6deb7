/*
 * Shows a two-pane screen for the category passed in the fragment arguments under "EXTRA". The
 * left list holds that category's children, and the right list holds the origins of the selected
 * child. Clicking a child updates selectPos and curCategory and redraws the left list so the new
 * row is highlighted. It then shows that child's origins from originscache, keyed by
 * sourceMatrixId, or requests them when nothing is cached. Pull-to-refresh requests the current
 * child again and replaces its cache entry. A late response is always cached under the child it
 * was requested for, but only reaches the right list if that child is still selected.
 */
package com.brivovo.mammoth.m_news.publicorigins;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.OriginCategory;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ChildCategoryOriginsFrag extends Fragment {
    OriginCategory.ResultBean originCategory;
    ListView originslistView;
    ListView categoryListView;
    SwipeRefreshContainer swiperefreshlayout;

    OriginsAdapter originsAdapter;
    private ChildCategoryAdap categoryAdap;
    /**
     * Kept in step with selectPos by the click listener. selectPos starts at 0, so the first child
     * is selected when the view is created.
     */
    OriginCategory.ResultBean.ChildrenBean curCategory;
    private int selectPos;
    /**
     * One entry per child that has loaded successfully, keyed by its sourceMatrixId. A new
     * response for the same child replaces the entry. Nothing here removes entries, so switching
     * back to a child shows its stored list without a request.
     */
    HashMap<String, List<Origins.ResultBean>> originscache=new HashMap<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_officialorigins_category,null);
        originCategory= getArguments().getParcelable("EXTRA");
        swiperefreshlayout= (SwipeRefreshContainer) view.findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOrigins();
            }
        });
        categoryListView= (ListView) view.findViewById(R.id.categorylistview);
        categoryAdap=new ChildCategoryAdap();
        categoryListView.setAdapter(categoryAdap);
        // setDataSource copies the children into the adapter's own list, so the adapter does not
        // hold the argument's list object.
        categoryAdap.setDataSource(originCategory.getChildren());
        categoryAdap.notifyDataSetChanged();

        originslistView= (ListView) view.findViewById(R.id.listview);
        originsAdapter=new OriginsAdapter(getActivity());
        originslistView.setAdapter(originsAdapter);
        // The category must have at least one child. With an empty children list, get(0) throws
        // and the view is never returned.
        curCategory = originCategory.getChildren().get(selectPos);
        // The first load does not turn the refresh spinner on. The callbacks only turn it off if
        // it is already showing.
        refreshOrigins();
        return view;
    }


    public void refreshOrigins() {
        // Captured now because curCategory can change before the response arrives. For example,
        // the user clicks child B while child A's request is in flight: A's result is still cached
        // under A but is not shown.
        final OriginCategory.ResultBean.ChildrenBean requested = curCategory;
        OkHttpUtils
                .get()
                .url(Constant.BASE_PUBMOB + "/cms/findsourcematrixinfo")
                .addParams("sourceMatrixId",curCategory.getSourceMatrixId())
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("呵呵", e.toString());
                        // Stops the spinner from either a pull or a click-triggered load, so it
                        // never keeps spinning after a failed request.
                        if (swiperefreshlayout.isRefreshing()){
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("呵呵", response);
                        if (swiperefreshlayout.isRefreshing()){
                            swiperefreshlayout.setRefreshing(false);
                        }
                        try {
                            Origins originsreturn = GSON.toObject(response, Origins.class);
                            // A code of 0 means success. Any other code leaves the right list
                            // unchanged and shows the server's message instead.
                            if (originsreturn.getCode()==0){
                                List<Origins.ResultBean> result = originsreturn.getResult();

                                // Stored under the child the request was made for, and shown only
                                // if that child is still the selected one.
                                originscache.put(requested.getSourceMatrixId(),result);
                                if (requested == curCategory) {
                                    originsAdapter.setDataSource(result);
                                    originsAdapter.notifyDataSetChanged();
                                }
                            }else{
                                AlertUtils.getsingleton().toast(originsreturn.getMsg());
                            }


                        } catch (Exception e) {
                            // Any exception while parsing or applying the response is caught here,
                            // including a failure after the cache entry was already written.
                            Toast.makeText(getActivity(), "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    class ChildCategoryAdap extends BaseAdapter {
        private List<OriginCategory.ResultBean.ChildrenBean> childrenBeans = new ArrayList<>();
        /**
         * The colors and the drawable are resolved once, when the adapter is constructed in
         * onCreateView, while the fragment is attached.
         */
        int text_normal_light=getResources().getColor(R.color.text_normal_light);
        int themeColor= getResources().getColor(R.color.theme_back_gray);
        int text_blue=getResources().getColor(R.color.text_blue);
        int whiteColor=getResources().getColor(R.color.white);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's plain tag holds its current position, written on every bind in
                // getView.
                selectPos = (int) v.getTag();
                // Redraws first so the highlight moves at once, even while the new child's origins
                // are still loading.
                notifyDataSetChanged();

                curCategory = childrenBeans.get(selectPos);
                List<Origins.ResultBean> resultBeans = originscache.get(curCategory.getSourceMatrixId());

                if(resultBeans!=null){
                    originsAdapter.setDataSource(resultBeans);
                    originsAdapter.notifyDataSetChanged();
                }else{
                    // Shown by hand because refreshOrigins does not start the spinner itself. The
                    // request's callbacks clear it again.
                    swiperefreshlayout.setRefreshing(true);
                    refreshOrigins();
                }

            }
        };
        LayoutInflater inflater = getLayoutInflater();
        Drawable drawable=getResources().getDrawable(R.drawable.verticalline_blue_21);
        @Override
        public int getCount() {
            return childrenBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return childrenBeans.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if(convertView==null){
                convertView = inflater.inflate(R.layout.item_officialorigins_category, parent, false);
                viewHolder = new ViewHolder(convertView);
                // The holder is stored under a keyed tag because the row's plain tag is reused for
                // its position on the next line.
                convertView.setTag(R.layout.item_officialorigins_category, viewHolder);
            }else{
                viewHolder=(ViewHolder) convertView.getTag(R.layout.item_officialorigins_category);
            }
            OriginCategory.ResultBean.ChildrenBean childrenBean = childrenBeans.get(position);
            convertView.setTag(position);
            viewHolder.nameText.setText(childrenBean.getSourceMatrixName());
            // Recycled rows may carry the previous highlight, so both branches set all three of
            // text color, left drawable and background.
            if(position==selectPos){
                viewHolder.nameText.setTextColor(text_blue);
                viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                convertView.setBackgroundColor(themeColor);
            }else{
                viewHolder.nameText.setTextColor(text_normal_light);
                convertView.setBackgroundColor(whiteColor);
                viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }

            return convertView;
        }

        public void clear() {
            childrenBeans.clear();
        }

        class ViewHolder {
            TextView nameText;

            public ViewHolder(View convertView) {
                nameText = convertView.findViewById(R.id.nameText);
                // The listener is attached once per inflated row. It reads the position from the
                // tag at click time, so reuse of the row for another position is handled.
                convertView.setOnClickListener(listener);
            }


        }

        /**
         * Replaces the contents rather than appending. The caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setDataSource(ArrayList<OriginCategory.ResultBean.ChildrenBean> childrenBeans) {
            this.childrenBeans.clear();
            this.childrenBeans.addAll(childrenBeans);
        }
    }
}
