/*
 * Shows a two-pane screen of region categories and the origins in each. getData fetches the
 * sp-type categories into the region RecyclerView and, when any arrive, makes the first one
 * current and loads its origins. Tapping a region highlights it, makes it current, and either
 * shows its origins from originscache or fetches them with the refresh spinner on. Pulling to
 * refresh always refetches the current region. refreshOrigins fills the cache by source matrix id
 * and updates the ListView only if the region it was sent for is still current. curRegion and
 * selectPos are shared by the region adapter, the refresh listener and the network callbacks.
 */
package com.brivovo.mammoth.m_news.publicorigins;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.Constant;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.m_common.utils.LogUtils;
import com.brivovo.mammoth.model.mybeans.OriginCategory;
import com.brivovo.mammoth.model.mybeans.Origins;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.SharePreferenceU;
import com.brivovo.mammoth.widgets.SwipeRefreshContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class PublicRegionOriginsActivity extends BaseActivity implements  View.OnClickListener{
    /**
     * Null until the category request succeeds with at least one region; refreshOrigins requires
     * it to be non-null, so each caller runs only after it is set.
     */
    OriginCategory.ResultBean curRegion;
    RecyclerView regionrecycler;
    private RegionsAdap regionAdap;
    SwipeRefreshContainer swiperefreshlayout;
    ListView originslistView;
    OriginsAdapter originsAdapter;
    /**
     * Keyed by source matrix id. A stored null list and a missing key both read as null, so both
     * lead to a refetch when the region is tapped.
     */
    HashMap<String,List<Origins.ResultBean>>originscache=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_regionorigins);
        ScreenUtils.setStatusBarWhite(this);

        findViewById(R.id.titlebar).findViewById(R.id.titlerightImg).setOnClickListener(this);

        swiperefreshlayout=(SwipeRefreshContainer)findViewById(R.id.swiperefreshlayout);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before the categories have loaded there is no region to refresh, so the spinner
                // is stopped right away.
                if (curRegion==null){
                    swiperefreshlayout.setRefreshing(false);
                    return;
                }
                refreshOrigins();
            }
        });
        regionrecycler=(RecyclerView)findViewById(R.id.regionrecycler);
        regionAdap=new RegionsAdap();
        regionrecycler.setAdapter(regionAdap);
        originslistView=(ListView)findViewById(R.id.listview);
        originsAdapter=new OriginsAdapter(this);
        originslistView.setAdapter(originsAdapter);

        getData();
    }

    private void getData(){
        OkHttpUtils.get().url(Constant.BASE_PUBMOB+"/cms/sourcematrixmuti?sourceMatrixType=sp")
                .addParams("tenantId","158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.i("jfoiweofidja",e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.str("jfoiweofidja",response);
                OriginCategory originCategory= GSON.toObject(response,OriginCategory.class);
                if (originCategory.getCode()==0){
                    List<OriginCategory.ResultBean>result=originCategory.getResult();
                    // setDataSource removes one entry from result itself before copying, so
                    // result.get(0) below is the region the adapter shows at index 0, matching the
                    // initial selectPos of 0.
                    regionAdap.setDataSource(result);
                    regionAdap.notifyDataSetChanged();
                    if (result!=null&&!result.isEmpty()){
                        curRegion=result.get(0);
                        refreshOrigins();
                    }
                }
                else {
                    AlertUtils.getsingleton().toast(originCategory.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id){
            case R.id.titlerightImg:
            break;
            default:
            break;
        }

    }
    /**
     * Index of the highlighted region. It starts at 0 so the first row is highlighted, matching
     * the first region that getData makes current.
     */
    private int selectPos;
    class RegionsAdap extends RecyclerView.Adapter<RegionsAdap.ViewHolder>{
        private List<OriginCategory.ResultBean>list=new ArrayList<>();

        LayoutInflater inflater=getLayoutInflater();
        /**
         * Colors and the marker drawable are resolved once, when the adapter is built in onCreate,
         * and reused on every bind.
         */
        int text_normal_light=getResources().getColor(R.color.text_normal_light);
        int themeColor=getResources().getColor(R.color.theme_back_gray);
        int text_blue=getResources().getColor(R.color.text_blue);
        int whiteColor=getResources().getColor(R.color.white);
        Drawable drawable=getResources().getDrawable(R.drawable.verticalline_blue_21);
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup p1, int p2) {
            View v=inflater.inflate(R.layout.item_officialorigins_category,p1,false);
            ViewHolder holder=new ViewHolder(v);
            return holder;
        }
        @Override
        public void onBindViewHolder(@NonNull ViewHolder p1, int p2) {
            OriginCategory.ResultBean resultBean=list.get(p2);
            p1.nameText.setText(resultBean.getSourceMatrixName());
            // Only the row at selectPos gets blue text and the left marker; every other row is
            // reset explicitly because rows are recycled.
            if (p2==selectPos){
                p1.nameText.setTextColor(text_blue);
                p1.nameText.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            }
            else {
                p1.nameText.setTextColor(text_normal_light);
                p1.nameText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }
        }
        @Override
        public int getItemCount() {
            return list.size();
        }
        @Override
        public long getItemId(int p1) {
            return p1;
        }
        public void clear(){
            list.clear();
        }
        public void setDataSource(List<OriginCategory.ResultBean>list){
            this.list.clear();
            if (list==null) return;
            // Removes from the caller's list the first entry equal, by the bean's equals, to a
            // bean built from a fixed id, so that category is never shown. A null list leaves the
            // adapter empty.
            list.remove(new OriginCategory.ResultBean("1267287377957752832"));
            this.list.addAll(list);
        }

        class ViewHolder extends RecyclerView.ViewHolder{
            TextView nameText;
            public ViewHolder(View itemV){
                super(itemV);
                nameText=(TextView)itemV.findViewById(R.id.nameText);

                // A single listener is shared by all rows and identifies the tapped row from the
                // view's layout position.
                itemV.setOnClickListener(listener);
        }
    }
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildLayoutPosition returns -1 when the view has no layout position, and in
                // that case nothing else happens.
                selectPos= regionrecycler.getChildLayoutPosition(v);
                if (selectPos!=-1){
                    // Every row is rebound so the old highlight clears and the new one appears.
                    notifyDataSetChanged();
                    curRegion=list.get(selectPos);
                    // Example: tapping region B again after its origins have loaded finds B's list
                    // here and shows it without a network request.
                    List<Origins.ResultBean> beans=originscache.get(curRegion.getSourceMatrixId());
                    if (beans!=null){
                        originsAdapter.setDataSource(beans);
                        originsAdapter.notifyDataSetChanged();
                    }
                    else {
                        // The spinner is turned on by hand because this load was not started by a
                        // pull; refreshOrigins turns it off on either outcome.
                        swiperefreshlayout.setRefreshing(true);
                        refreshOrigins();
                    }
                }
            }
        };

    }
    /**
     * Loads origins for curRegion. The region is captured when the request is sent, so a quick
     * switch of region stores the result under the region it was requested for.
     */
    public  void refreshOrigins(){
        final OriginCategory.ResultBean region=curRegion;
        OkHttpUtils.get().url(Constant.BASE_PUBMOB+"/cms/findsourcematrixinfo")
                .addParams("sourceMatrixId",curRegion.getSourceMatrixId())
                .addParams("userId", SharePreferenceU.getUserId())
                .addParams("tenantId","158")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("呵呵",e.toString());
                // The spinner is cleared on failure as well, including loads started by a tap, so
                // it never stays spinning after a request ends.
                if (swiperefreshlayout.isRefreshing())swiperefreshlayout.setRefreshing(false);

            }
            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("呵呵",response);
                // Cleared before parsing, so the spinner also stops when parsing throws.
                if (swiperefreshlayout.isRefreshing())swiperefreshlayout.setRefreshing(false);
                try{
                    Origins origins = GSON.toObject(response,Origins.class);
                    if (origins.getCode()==0){
                        List<Origins.ResultBean> list = origins.getResult();
                        // The cache is written for the captured region even when it is no longer
                        // current, so switching back to it later shows this result without a new
                        // request.
                        originscache.put(region.getSourceMatrixId(),list);
                        // Reference comparison: a tap that changed curRegion after this request
                        // was sent makes this false, so an older response cannot replace the list
                        // shown for the newer region.
                        if (region==curRegion){
                            originsAdapter.setDataSource(list);
                            originsAdapter.notifyDataSetChanged();
                        }
                    }
                    else{
                        AlertUtils.getsingleton().toast(origins.getMsg());
                    }
                }catch (Exception e){
                    // Any exception thrown while parsing or applying the response ends in a short
                    // toast instead of propagating.
                    Toast.makeText(PublicRegionOriginsActivity.this,"数据错误加载异常",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
