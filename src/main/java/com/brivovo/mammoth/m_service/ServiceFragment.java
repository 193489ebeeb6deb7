/*
 * Builds a service page with a themed header image, a fixed grid of service shortcuts fetched from
 * a config endpoint, and paged article fetching into a LifeDynamicAdap. onCreateView inflates the
 * layout once and reuses it, then calls refresh, which requests the function list. A successful
 * response replaces originFunctions, and FunctionAdap shows at most eleven of them plus a trailing
 * "more" cell. Tapping a cell opens a web screen for that entry, or an extended list built from
 * the whole of originFunctions. While a view exists, the fragment is registered in
 * ThemeConfigUtils.modulePicObservers, and update reloads the header image whenever it is
 * notified.
 */
package com.brivovo.mammoth.m_service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.ModuleFragment;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.ThemeConfigUtils;
import com.brivovo.mammoth.adapter.LifeDynamicAdap;
import com.brivovo.mammoth.m_common.GlideConfigs;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.LifeDynamic;
import com.brivovo.mammoth.model.mybeans.Functions;
import com.brivovo.mammoth.model.mybeans.ModulePics;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.widgets.TitleLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

public class ServiceFragment extends ModuleFragment implements View.OnClickListener, Observer {
    private TitleLayout titlebar;
    private ImageView headerimg, weatherImg;
    private GridView gridView;
    TextView weathertext, lunar_weektext, restrictiontext;
    RelativeLayout error_layout;
    private View view;
    FunctionAdap functionAdap;
    LifeDynamicAdap lifeDynamicAdap;
    /**
     * Set once a page response reports totalPage no greater than curPage; refresh resets it to
     * false.
     */
    private boolean isLoadComplete;
    /**
     * One-based page index sent as pageNo; refresh sets it to 1, and getLifeDynamics steps it back
     * after a failed page.
     */
    private int curPage;
    /**
     * Full list from the last successful function fetch, minus the two filtered names; the grid
     * shows at most eleven of these, but the extended screen receives all of them.
     */
    ArrayList<Functions.ResultBean> originFunctions = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the add at the end of onCreateView, so picture updates stop reaching this
        // fragment once its view is destroyed.
        ThemeConfigUtils.modulePicObservers.remove(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores both arguments and rescans the shared modulePicList for the first entry whose
        // code is "service"; if none matches, the header is left unchanged.
        ModulePics.ResultBean modulePicList1 = null;

        for (ModulePics.ResultBean resultBean : ThemeConfigUtils.modulePicList) {
            if ("service".equals(resultBean.getCode())) {
                modulePicList1 = resultBean;
                break;
            }
        }
        if (modulePicList1 != null) {
            // Glide is started only while the host activity exists and is not finishing, since
            // update can arrive when the fragment is not active.
            if (getActivity() != null && !getActivity().isFinishing()) {
                Glide.with(this).load(modulePicList1.getUrl()).apply(GlideConfigs.fixy.clone().placeholder(R.drawable.serviceheader).error(R.drawable.serviceheader)).into(headerimg);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView reuses the same widgets
        // and adapters instead of inflating again.
        if (view == null) {
            view = inflater.inflate(R.layout.frag_service, null);
            //标题栏
            titlebar = (TitleLayout) view.findViewById(R.id.titlebar);
            view.findViewById(R.id.titlebarlayout).setBackgroundResource(R.color.text_white);
            view.findViewById(R.id.dividerline).setBackgroundResource(R.color.theme_back_gray);
            titlebar.setBackgroundResource(R.color.text_white);

            headerimg = (ImageView) view.findViewById(R.id.img);
            ModulePics.ResultBean modulePicList1 = null;

            for (ModulePics.ResultBean resultBean : ThemeConfigUtils.modulePicList) {
                if ("service".equals(resultBean.getCode())) {
                    modulePicList1 = resultBean;
                    break;
                }
            }
            // With no "service" entry, headerimg keeps whatever the layout gives it; otherwise
            // serviceheader shows while loading and on error.
            if (modulePicList1 != null) {
                Glide.with(this).load(modulePicList1.getUrl()).apply(GlideConfigs.fixy.clone().placeholder(R.drawable.serviceheader).error(R.drawable.serviceheader)).into(headerimg);
            }
            error_layout = (RelativeLayout) view.findViewById(R.id.error_layout);
            view.findViewById(R.id.freshbtn).setOnClickListener(this);

            view.findViewById(R.id.moretext).setOnClickListener(this);

            weatherImg = (ImageView) view.findViewById(R.id.weatherimg);
            weathertext = (TextView) view.findViewById(R.id.weathertext);
            lunar_weektext = (TextView) view.findViewById(R.id.lunar_weektext);
            restrictiontext = (TextView) view.findViewById(R.id.restrictiontext);
            gridView = (GridView) view.findViewById(R.id.gridview);
            functionAdap = new FunctionAdap();
            gridView.setAdapter(functionAdap);
            lifeDynamicAdap = new LifeDynamicAdap(getActivity());
        } else {
            // A reused view can still be attached to its previous container, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Runs on both first creation and reuse, so the function grid is refetched every time the
        // view is handed out.
        refresh();

        ThemeConfigUtils.modulePicObservers.add(this);
        return view;
    }

    @Override
    public void onNetReconnect() {
        super.onNetReconnect();
        // A restored connection restarts the same fetch as the refresh button.
        refresh();
    }

    /**
     * Grid adapter over a fixed-size list; each cell reads its label and icon from the entry's
     * key-value field list.
     */
    class FunctionAdap extends BaseAdapter implements View.OnClickListener {
        private List<Functions.ResultBean> functionBeansLimited = new ArrayList<>();
        /**
         * Eleven entries plus the "more" cell make twelve cells, the same count as the
         * placeholders added in the constructor.
         */
        int maxCount = 11;
        String moreTag = "更多";
        LayoutInflater inflater = getLayoutInflater();

        public FunctionAdap() {
            Functions.ResultBean def = new Functions.ResultBean();
            // Twelve references to one empty bean keep the grid at full size before the first
            // response arrives; a bean without a field list draws as a blank cell.
            for (int i = 0; i < 12; i++) functionBeansLimited.add(def);
        }

        @Override
        public int getCount() {
            return functionBeansLimited.size();
        }

        @Override
        public Object getItem(int position) {
            return functionBeansLimited.get(position);
        }

        public void add(Functions.ResultBean date) {
            functionBeansLimited.add(date);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gridfunctions, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Functions.ResultBean dateBean = functionBeansLimited.get(position);
            List<Functions.ResultBean.KvFieldListBean> kvFieldListBeans = dateBean.getKvFieldList();
            // The field list is stored under a key separate from the ViewHolder tag, so onClick
            // can read it straight from the clicked view.
            convertView.setTag(R.layout.item_gridfunctions, kvFieldListBeans);
            convertView.setOnClickListener(this);
            // Field 0 supplies the label and field 1 the icon URL, so any list that is present
            // needs at least two entries.
            if (kvFieldListBeans != null) {
                viewHolder.text.setText(kvFieldListBeans.get(0).getValue());
                Glide.with(getActivity()).load(kvFieldListBeans.get(1).getValue()).into(viewHolder.icon);
            } else if (position == 11 && moreTag.equals(dateBean.getDescription())) {
                viewHolder.text.setText(moreTag);
                viewHolder.icon.setImageResource(R.drawable.server_gengduo);
            } else {
                viewHolder.text.setText("");
                viewHolder.icon.setImageDrawable(null);
            }
            return convertView;
        }

        public void addToMaxCount(List<Functions.ResultBean> data) {
            functionBeansLimited.clear();
            // For example, 15 items keep the first 11 and then gain the more bean, giving 12
            // cells; 5 items give 6 cells with the more bean at position 5.
            List<Functions.ResultBean> limit = data.size() > maxCount ? data.subList(0, maxCount) : data;
            functionBeansLimited.addAll(limit);
            Functions.ResultBean functionBean = new Functions.ResultBean(moreTag);
            functionBeansLimited.add(functionBean);
        }

        @Override
        public void onClick(View v) {
            // A null tag means the cell had no field list, which covers the more cell and the
            // placeholder cells; both open the extended list.
            List<Functions.ResultBean.KvFieldListBean> kvFieldListBeans = (List<Functions.ResultBean.KvFieldListBean>) v.getTag(R.layout.item_gridfunctions);
            if (kvFieldListBeans != null) {
                Intent intent = new Intent(getActivity(), WebYsnyActivity.class);
                intent.putExtra("EXTRA", GSON.toJson(kvFieldListBeans));
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ServerFunctionExtendActivity.class);
                // Passes the complete filtered list, not the eleven-entry slice shown in the grid.
                intent.putExtra("EXTRA", GSON.toJson(originFunctions));
                startActivity(intent);
            }
        }

        class ViewHolder {
            TextView text;
            ImageView icon;

            public ViewHolder(View view) {
                text = (TextView) view.findViewById(R.id.text);
                icon = (ImageView) view.findViewById(R.id.img);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private void getFunctions() {
        // Fixed query for the "service" tag and tenant 158; the callback replaces the grid
        // contents on success.
        OkHttpUtils.get().url("https://appinfo.example/kvconfig/findGroupsByTenantIdAndTag")
                .addParams("tag", "service")
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged, and the grid keeps its previous contents or
                        // its placeholders.
                        LogUtils.i("jfdlskjalkdfsa", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("得到什么", response);
                            Functions functions = GSON.toObject(response, Functions.class);
                            // A code of 0 marks success; any other code leaves both
                            // originFunctions and the grid untouched.
                            if (functions != null && functions.getCode() == 0) {
                                if (!originFunctions.isEmpty()) {
                                    originFunctions.clear();
                                }
                                originFunctions.addAll(functions.getResult());
                                // Removal depends on Functions.ResultBean equality with a bean
                                // built from the name, and ArrayList.remove drops only the first
                                // equal element.
                                originFunctions.remove(new Functions.ResultBean("违章查询"));
                                originFunctions.remove(new Functions.ResultBean("火车票"));
                                functionAdap.addToMaxCount(originFunctions);
                                functionAdap.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // Any exception during parsing or filtering ends in a toast, and the
                            // grid state stays as it was before the failing step.
                            Toast.makeText(getActivity(), "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The page is advanced before the request; getLifeDynamics rolls it back if the page fails.
     */
    private void loadMore() {
        curPage++;
        getLifeDynamics();
    }

    /**
     * Resets the paging state, but fetches only the function grid.
     */
    private void refresh() {
        curPage = 1;
        isLoadComplete = false;
        getFunctions();
    }

    private void getLifeDynamics() {
        // Requests four articles per page for a fixed channel and tenant, using the current
        // curPage.
        OkHttpUtils.get().url(Constant.BASE_PUBMOB + "/cms/articles")
                .addParams("channelId", "1109981673040252928")
                .addParams("pageNo", Integer.toString(curPage))
                .addParams("pageSize", "4")
                .addParams("tenantId", "158")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back the increment from loadMore so the same page is requested
                        // again next time; page 1 is never decremented.
                        if (curPage > 1) {
                            curPage--;
                        }
                        LogUtils.i("jfdlskjalkdfsa", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            LogUtils.e("得到什么", curPage + response);
                            LifeDynamic lifeDynamic = GSON.toObject(response, LifeDynamic.class);
                            if (lifeDynamic != null && lifeDynamic.getCode() == 0) {
                                List<NewsItem> newsItemList = lifeDynamic.getResult().getContent();
                                int count = lifeDynamic.getResult().getContentSize();
                                // For example, with totalPage 3, loading page 3 sets
                                // isLoadComplete.
                                if (lifeDynamic.getResult().getTotalPage() <= curPage) {
                                    isLoadComplete = true;
                                }
                                // Page 1 replaces the adapter's contents, and later pages append
                                // to them.
                                if (curPage == 1) {
                                    lifeDynamicAdap.clear();
                                }
                                if (count > 0) {
                                    lifeDynamicAdap.addAll(newsItemList);
                                }
                                lifeDynamicAdap.notifyDataSetChanged();
                                // A successful page hides the error layout if it was showing.
                                if (error_layout.getVisibility() == View.VISIBLE) {
                                    error_layout.setVisibility(View.GONE);
                                }
                            } else {
                                // A non-zero code rolls the page back in the same way as a network
                                // error.
                                if (curPage > 1) {
                                    curPage--;
                                }
                            }
                        } catch (Exception e) {
                            if (curPage > 1) {
                                curPage--;
                            }
                            if (curPage == 0 && error_layout.getVisibility() == View.GONE) {
                                error_layout.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(getActivity(), "数据错误加载异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // freshbtn reloads the function grid, and moretext opens the full article list screen.
        switch (v.getId()) {
            case R.id.freshbtn:
                refresh();
                break;
            case R.id.moretext:
                startActivity(new Intent(getActivity(), LifeDynamicActivity.class));
                break;
        }
    }
}
