/*
 * Shows the user's news view history, read from the local database 10 rows at a time. A handler on
 * a worker thread runs the query off the main thread and hands the rows to runOnUiThread, which
 * adds them to a MultipleNewsAdapter on the header recycler view. onDestroy drops pending queries
 * and quits the worker looper, so getHis must not be called after that.
 */
package com.brivovo.mammoth.m_mine;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivovo.mammoth.BaseActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.adapter.HistoryListviewAdapter;
import com.brivovo.mammoth.m_common.workthread.HandlerThreadImpl;
import com.brivovo.mammoth.m_news.MultipleNewsAdapter;
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.model.mybeans.NewsItem;
import com.brivovo.mammoth.widgets.recylerlinktablayout.HeaderRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Worker thread whose looper backs handler; started in onCreate and quit in onDestroy.
     */
    HandlerThreadImpl handlerThread;
    Handler handler;
    ListView listView;
    List<String> list = new ArrayList<>();
    MultipleNewsAdapter multipleNewsAdapter;
    int pages = 1;
    /**
     * Page index passed to getViewsHis; it starts at 1 and this class never changes it, so one
     * page of 10 rows is loaded.
     */
    int curPage =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        handlerThread = new HandlerThreadImpl("viewhistory");
        handlerThread.start();
        // Handler bound to the worker's looper, so posted work runs off the main thread.
        handler = new Handler(handlerThread.getLooper());
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        HeaderRecyclerView recyclerView = (HeaderRecyclerView) findViewById(R.id.recyclerview);
        multipleNewsAdapter = new MultipleNewsAdapter(this, recyclerView);
        recyclerView.setAdapter(multipleNewsAdapter);
         getHis();
    }

    private void getHis() {
        // load one page of view history on the worker thread, then refresh on the UI thread
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Database read on the worker thread; curPage and 10 select which page.
                final ArrayList<NewsItem> viewsHis = DbManager.getInstance(HistoryActivity.this)
                        .getSearchHisDao().getViewsHis(curPage, 10);
                // The adapter must be changed on the main thread, hence the hop back before
                // touching it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        multipleNewsAdapter.addAll(viewsHis);
                        multipleNewsAdapter.notifyDataSetChanged();
                    }
                });

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Drops queued loads first, then quits the worker looper so its thread can end.
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
        super.onDestroy();
    }

    private void intokhttp() {
        // Binds the list view to a HistoryListviewAdapter over the string list.
        listView.setAdapter(new HistoryListviewAdapter(list));
    }
    /**
     * Resets the configuration to defaults on every call, fixing font scale at 1 so the system
     * font-size setting does not change text size here.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onClick(View v) {

    }
}
