/*
 * Shows a scrolling page of eight service sections under a row of eight tabs; tapping a tab
 * scrolls smoothly to its section and highlights it. Two index-aligned lists, one of tab labels
 * and one of indicator views, let a single highlight routine recolor the whole row by position.
 * Views are looked up first, then packed into the lists, then tab 0 is highlighted, and a back
 * image closes the activity.
 */
package com.brivovo.mammoth.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ServerFunctionExtend2Activity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout lin_01;
    /**
     * Tab label views in tab order; index i here matches index i in textlist_02 and the tab number
     * onClick passes to highlightTab.
     */
    private List<TextView> textlist_01;
    private List<TextView> textlist_02;
    private TextView recommend_tuijian;
    private TextView recommend_minsheng;
    private TextView zhengwu_text;
    private TextView chuxing_text;
    private TextView yiliao_text;
    private TextView qiye_text;
    private TextView wenyu_text;
    private TextView zonghe_text;
    private TextView dibu;
    private TextView minsheng_dibu;
    private TextView zhengwu_dibu;
    private TextView chuxing_dibu;
    private TextView yiliao_dibu;
    private TextView qiye_dibu;
    private TextView wenyu_dibu;
    private TextView zonghe_dibu;
    private ScrollView scrollView;
    private TextView server_jiaoyu;
    private TextView server_minsheng;
    private TextView server_zhengwu;
    private TextView server_chuxing;
    private TextView server_yiliao;
    private TextView server_qiye;
    private TextView server_wenyu;
    private TextView server_zonghe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);//改变状态栏颜色
        setContentView(R.layout.activity_server);
        // iniview must run before inidata, because inidata copies the view fields into the lists
        // and would otherwise store nulls that highlightTab then dereferences.
        iniview();
        inidata();
    }

    /**
     * Builds the two parallel lists in the same order as the onClick cases, so position 0 is the
     * first tab and 7 the last.
     */
    private void inidata() {
        textlist_01 = new ArrayList<>();
        textlist_02 = new ArrayList<>();
        textlist_01.add(recommend_tuijian);
        textlist_01.add(recommend_minsheng);
        textlist_01.add(zhengwu_text);
        textlist_01.add(chuxing_text);
        textlist_01.add(yiliao_text);
        textlist_01.add(qiye_text);
        textlist_01.add(wenyu_text);
        textlist_01.add(zonghe_text);
        textlist_02.add(dibu);
        textlist_02.add(minsheng_dibu);
        textlist_02.add(zhengwu_dibu);
        textlist_02.add(chuxing_dibu);
        textlist_02.add(yiliao_dibu);
        textlist_02.add(qiye_dibu);
        textlist_02.add(wenyu_dibu);
        textlist_02.add(zonghe_dibu);
        // Starts with the first tab selected, which matches the scroll position of 0 a new
        // ScrollView starts at.
        highlightTab(0);
    }

    /**
     * Recolors every tab: the chosen index gets red text and a red indicator, all others grey text
     * and a white indicator. For example highlightTab(2) turns zhengwu_text and zhengwu_dibu red
     * and resets the other seven. textlist_02 must be at least as long as textlist_01, and a
     * position outside 0..7 leaves every tab unselected.
     */
    private void highlightTab(int position) {
        for (int i = 0; i < textlist_01.size(); i++) {
            if (i == position) {
                textlist_01.get(i).setTextColor(Color.parseColor("#e60000"));
                textlist_02.get(i).setBackgroundColor(Color.parseColor("#e60000"));
            } else {
                textlist_01.get(i).setTextColor(Color.parseColor("#666666"));
                textlist_02.get(i).setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
    }

    /**
     * Registers this activity as click listener for the back image and the eight tab containers,
     * and caches the label, indicator, ScrollView and section header views that inidata and
     * onClick read.
     */
    private void iniview() {
        lin_01 = (LinearLayout) findViewById(R.id.tablayout_sy);
        findViewById(R.id.backimg).setOnClickListener(this);
        findViewById(R.id.re_jiaoyu).setOnClickListener(this);
        findViewById(R.id.re_zhengwu).setOnClickListener(this);
        findViewById(R.id.re_chuxing).setOnClickListener(this);
        // The second tab's container uses the minsheng_jiaoyu id; onClick maps it to index 1 and
        // the server_minsheng section.
        findViewById(R.id.minsheng_jiaoyu).setOnClickListener(this);
        findViewById(R.id.re_yiliao).setOnClickListener(this);
        findViewById(R.id.re_qiye).setOnClickListener(this);
        findViewById(R.id.re_wenyu).setOnClickListener(this);
        findViewById(R.id.re_zonghe).setOnClickListener(this);

        recommend_tuijian = (TextView) findViewById(R.id.recommend_tuijian);
        recommend_minsheng = (TextView) findViewById(R.id.recommend_minsheng);
        zhengwu_text = (TextView) findViewById(R.id.zhengwu_text);
        chuxing_text = (TextView) findViewById(R.id.chuxing_text);
        yiliao_text = (TextView) findViewById(R.id.yiliao_text);
        qiye_text = (TextView) findViewById(R.id.qiye_text);
        wenyu_text = (TextView) findViewById(R.id.wenyu_text);
        zonghe_text = (TextView) findViewById(R.id.zonghe_text);
        dibu = (TextView) findViewById(R.id.dibu);
        minsheng_dibu = (TextView) findViewById(R.id.minsheng_dibu);
        zhengwu_dibu = (TextView) findViewById(R.id.zhengwu_dibu);
        chuxing_dibu = (TextView) findViewById(R.id.chuxing_dibu);
        yiliao_dibu = (TextView) findViewById(R.id.yiliao_dibu);
        qiye_dibu = (TextView) findViewById(R.id.qiye_dibu);
        wenyu_dibu = (TextView) findViewById(R.id.wenyu_dibu);
        zonghe_dibu = (TextView) findViewById(R.id.zonghe_dibu);
        scrollView = (ScrollView) findViewById(R.id.server_scroller);
        server_jiaoyu = (TextView) findViewById(R.id.server_jiaoyu);
        server_minsheng = (TextView) findViewById(R.id.server_minsheng);
        server_zhengwu = (TextView) findViewById(R.id.server_zhengwu);
        server_chuxing = (TextView) findViewById(R.id.server_chuxing);
        server_yiliao = (TextView) findViewById(R.id.server_yiliao);
        server_qiye = (TextView) findViewById(R.id.server_qiye);
        server_wenyu = (TextView) findViewById(R.id.server_wenyu);
        server_zonghe = (TextView) findViewById(R.id.server_zonghe);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each tab case scrolls to its section and then
        // highlights the same index used in inidata's ordering.
        switch (v.getId()) {
            case R.id.backimg:
                finish();
                break;
            case R.id.re_jiaoyu:
                // The first tab scrolls to the very top instead of to a section header's offset.
                scrollView.smoothScrollTo(0, 0);
                highlightTab(0);
                break;
            case R.id.minsheng_jiaoyu:
                // getTop is the header's offset within its parent, so the target lines up with the
                // section as long as the headers sit directly in the scrolled content layout; it
                // is read at click time, after layout has run.
                scrollView.smoothScrollTo(0, server_minsheng.getTop());
                highlightTab(1);
                break;
            case R.id.re_zhengwu:
                scrollView.smoothScrollTo(0, server_zhengwu.getTop());
                highlightTab(2);
                break;
            case R.id.re_chuxing:
                scrollView.smoothScrollTo(0, server_chuxing.getTop());
                highlightTab(3);
                break;
            case R.id.re_yiliao:
                scrollView.smoothScrollTo(0, server_yiliao.getTop());
                highlightTab(4);
                break;
            case R.id.re_qiye:
                scrollView.smoothScrollTo(0, server_qiye.getTop());
                highlightTab(5);
                break;
            case R.id.re_wenyu:
                scrollView.smoothScrollTo(0, server_wenyu.getTop());
                highlightTab(6);
                break;
            case R.id.re_zonghe:
                scrollView.smoothScrollTo(0, server_zonghe.getTop());
                highlightTab(7);
                break;
        }
    }
}
