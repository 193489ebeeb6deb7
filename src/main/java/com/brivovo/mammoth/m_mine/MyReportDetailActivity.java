/*
 * Shows one disclosure report passed in by the caller: its title, a grid of its photos and videos,
 * and its comment list loaded from the server. onCreate runs four steps in order. intiview finds
 * the views and creates the comment list, initdata fills the media grid, Okhttp fetches the report
 * by id, and intware sets up pull-to-refresh. The comment fetch and the refresh gesture share
 * pages and yibu. The refresh gesture only resets pages and stops its spinner after two seconds;
 * it sends no request.
 */
package com.brivovo.mammoth.m_mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.ReportAdapter;
import com.brivovo.mammoth.adapter.ReportGridviewItemAdapter;
import com.brivovo.mammoth.bean.DisclosureBean;
import com.brivovo.mammoth.m_disclosure.BigPhotoActivity;
import com.brivovo.mammoth.m_disclosure.BigVideoActivity;
import com.brivovo.mammoth.network.BaseUrlList;
import com.brivovo.mammoth.personview.MyGridView;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.pysh.GSON;
import com.brivovo.mammoth.pysh.VpSwipeRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class MyReportDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backimg;
    /**
     * The Parcelable from the "EXTRA" intent extra. Every step reads it, so the screen needs it to
     * be present.
     */
    private DisclosureBean contentBean;
    /**
     * Created in intiview; the fetch callbacks fill it, so intiview must run before the reply
     * arrives.
     */
    private List<DisclosureBean.SList> baoliaoListBeans;//评论
    private ReportAdapter reportListviewAdapter;
    private VpSwipeRefreshLayout swiperefreshlayout;

    /**
     * Page-1 replies replace the list and set a new adapter; later replies append to it. Each
     * successful reply adds one.
     */
    private int pages=1;
    private TextView report_text;
    /**
     * True while a fetch is pending. It is set false on error, on success and on parse failure,
     * and a refresh is ignored while it is true.
     */
    private Boolean yibu=false;
    private ListView listView;
    private MyGridView gridView;
    private View headview;
    private TextView report_title;
    private List<DisclosureBean.VideoUrlBean> urls;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportdetail);
        ScreenUtils.setStatusBarWhite(this);
        contentBean = getIntent().getParcelableExtra("EXTRA");
       // Must run first, because initdata uses gridView and the fetch callbacks use report_text
       // and the comment list.
       intiview();
        initdata();
        Okhttp();
        intware();
    }

    private void Okhttp() {
        yibu =true;
        // Asks for the report by its id; the reply's "result" field is parsed as a DisclosureBean,
        // and its getList supplies the comments.
        OkHttpUtils.get().url(BaseUrlList.PaikeUrl + "ny_news/breakingNews/getBreakingNewsById")
                .addParams("id",contentBean.getId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                yibu=false;
                report_text.setVisibility(View.GONE);
                Log.e("呵呵", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("呵呵", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String NewsResult = jsonObject.getString("result");
                    DisclosureBean Params = GSON.toObject(NewsResult, DisclosureBean.class);
                    if(pages ==1){
                        if(baoliaoListBeans.size()!=0){
                            baoliaoListBeans.clear();
                        }
                        baoliaoListBeans.addAll(Params.getList());
                        reportListviewAdapter = new ReportAdapter(baoliaoListBeans);
                        listView.setAdapter(reportListviewAdapter);
                    }else{
                        // This branch relies on reportListviewAdapter from an earlier page-1
                        // reply, since only that branch creates it.
                        baoliaoListBeans.addAll(Params.getList());
                        reportListviewAdapter.notifyDataSetChanged();
                    }
                    yibu=false;
                    pages++;
                    report_text.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.e("呵呵", e.toString());
                    Toast.makeText(MyReportDetailActivity.this, "数据错误加载异常", Toast.LENGTH_SHORT).show();
                    yibu=false;
                }
            }
        });
    }

    private void initdata() {
        urls = new ArrayList<>();
        // The grid works on a copy of the bean's media list, which the bean's getVideoUrl must
        // supply.
        urls.addAll(contentBean.getVideoUrl());
        gridView.setAdapter(new ReportGridviewItemAdapter(urls));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // An entry with no video picture opens the photo viewer; any other opens the video
                // viewer. Both get the whole bean and the clicked position.
                if(contentBean.getVideoUrl().get(position).getVideoPicture()==null){
                    intent = new Intent(MyReportDetailActivity.this, BigPhotoActivity.class);
                }else{
                    intent = new Intent(MyReportDetailActivity.this, BigVideoActivity.class);
                }
                intent.putExtra("EXTRA", contentBean);
                intent.putExtra("EXTRA_1", position);
                startActivity(intent);
            }
        });
    }

    private void intiview() {
        backimg = (ImageView) findViewById(R.id.backimg);
        TextView title_name = (TextView)findViewById(R.id.title_name);
        title_name.setText("报料详情");
        listView = (ListView) findViewById(R.id.listview);
        swiperefreshlayout = (VpSwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        report_text = (TextView) findViewById(R.id.report_text);
        headview = View.inflate(this,R.layout.report_head_layout,null);
        gridView = (MyGridView) headview.findViewById(R.id.my_gridview);
        report_title = (TextView) headview.findViewById(R.id.report_title);
        report_title.setText(contentBean.getBreakingName());
        // The header with the title and media grid becomes list row 0, so comment rows come after
        // it.
        listView.addHeaderView(headview);
        backimg.setOnClickListener(this);
        baoliaoListBeans=new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backimg:
                finish();
                break;
        }
    }
    private void intware() {
        //添加下拉刷新视图监听器
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While yibu is false, the refresh sets pages to 1 and, 2000 ms later, only stops
                // the spinner; if a fetch is pending, nothing runs and the spinner keeps turning.
                if (!yibu){
                    pages = 1;
                    Message message = new Message();
                    message.arg1 = 1;
                    mhandler.sendMessageDelayed(message, 2000);
                }
            }
        });

    }
    /**
     * Only messages with arg1 == 1 are handled, and all they do is end the refresh animation.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {//下拉刷新视图
                swiperefreshlayout.setRefreshing(false);
            }
        }
    };
}
