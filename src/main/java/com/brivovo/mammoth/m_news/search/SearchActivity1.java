/*
 * A second version of the search screen built on SearchPreFrag1 and SearchResultFrag1, with the
 * type taken from a "type" extra. Submitted queries are stored in shared preferences as
 * query-to-timestamp entries rather than in the database. After the result fragment is shown, it
 * is asked for data only when the type is 0. The title-right label serves as the search-or-cancel
 * state in the same way as SearchActivity. Editing the text over visible results returns to the
 * pre-search panel.
 */
package com.brivovo.mammoth.m_news.search;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.SwipeBackActivity;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.personview.ScreenUtils;
import com.brivovo.mammoth.utils.CommonSharedPrefs;

import java.util.Calendar;

public class SearchActivity1 extends SwipeBackActivity implements View.OnClickListener {

    private TextView titlerightText;
    protected EditText editText;
    FragmentManager fragmentManager;
    SearchPreFrag1 searchPreFrag;
    SearchResultFrag1 searchResultFrag;

    public static String lession;
    private int type;

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search1);
        ScreenUtils.setStatusBarWhite(this);
        initTitlebar();
        fragmentManager = getSupportFragmentManager();
        // The casts accept null, so on a first launch both fields are null until the check below.
        searchPreFrag = (SearchPreFrag1) fragmentManager.findFragmentByTag("searchPre");
        searchResultFrag = (SearchResultFrag1) fragmentManager.findFragmentByTag("searchResult");
        // The bundle is filled only if new fragments are built. Only the result fragment gets
        // arguments; the pre-search fragment gets none.
        Bundle bundle = new Bundle();
        // -1 works as a "missing" sentinel. An extra of 2 gives type 2, while no extra, or an
        // explicit -1, gives 0.
        if (getIntent().getIntExtra("type", -1) != -1) {
            type = getIntent().getIntExtra("type", -1);
        } else {
            type = 0;
        }
        // Restored fragments are reused only when both are present. Otherwise a new pair replaces
        // whatever was found.
        if (searchPreFrag != null && searchResultFrag != null) {
            return;
        }
        searchPreFrag = new SearchPreFrag1();
        searchResultFrag = new SearchResultFrag1();
        // The result fragment reads the type under the key "type", not "EXTRA_TYPE".
        bundle.putInt("type", type);
        searchResultFrag.setArguments(bundle);
        fragmentManager.beginTransaction()
                .add(R.id.frag_container, searchPreFrag, "searchPre")
                .add(R.id.frag_container, searchResultFrag, "searchResult")
                .show(searchPreFrag)
                .hide(searchResultFrag)
                .commit();
    }

    private void initTitlebar() {
        findViewById(R.id.clearImg).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.searchtext);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!searchResultFrag.isVisible()) {
                    return;
                }
                switchToPreSearchView();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //键盘上点击回车后响应
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        AlertUtils.getsingleton().toast("请输入内容");
                        return true;
                    }
                    // The trimmed query becomes the preference key and the current time in
                    // milliseconds its value. Searching the same text again overwrites the earlier
                    // timestamp.
                    CommonSharedPrefs.getCommonSharedPrefs(SearchActivity1.this).set(key, Calendar.getInstance().getTimeInMillis());
                    // Runs before searchForResult, so the result fragment's page state is reset
                    // before getData is called.
                    searchResultFrag.initCurPage();
                    SearchActivity1.this.searchForResult(key);
                    return true;
                }
                return false;
            }
        });
        titlerightText = ((TextView) findViewById(R.id.titlerightText));
        titlerightText.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearImg:
                editText.setText(null);
                switchToPreSearchView();
                break;
            case R.id.titlerightText:
                // Same label-as-state rule as the keyboard path. "搜索" searches, and anything else
                // finishes the activity.
                if (titlerightText.getText().toString().equals("搜索")) {
                    String key = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        AlertUtils.getsingleton().toast(getString(R.string.pleaseenter_search_name));
                        return;
                    }

                    // This path stores the query but does not call initCurPage before searching.
                    CommonSharedPrefs.getCommonSharedPrefs(SearchActivity1.this).set(key, Calendar.getInstance().getTimeInMillis());
                    SearchActivity1.this.searchForResult(key);
                } else {
                    finish();
                }
                break;

        }
    }

    public void searchForResult(String str) {
        titlerightText.setText("取消");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same show and hide logic as in SearchActivity. Adding without a tag means a restore
        // would not find the fragment again.
        if (searchResultFrag.isAdded()) {
            if (searchResultFrag.isHidden()) {
                transaction.hide(searchPreFrag)
                        .show(searchResultFrag);
            }
        } else {
            transaction.add(R.id.frag_container, searchResultFrag)
                    .show(searchResultFrag)
                    .hide(searchPreFrag);
        }
        transaction.commit();
        // For any type other than 0, the result fragment is shown but receives no getData call
        // from here.
        if (type == 0) {
            searchResultFrag.getData(str);
        }
    }

    /**
     * Public so that other components can reset the result fragment's page through the activity.
     */
    public void initResultFragCurPage() {
        searchResultFrag.initCurPage();
    }

    /**
     * Unlike SearchActivity, this version leaves the result fragment's data in place when it
     * switches back.
     */
    private void switchToPreSearchView() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!searchPreFrag.isAdded()) {
            transaction.add(R.id.frag_container, searchPreFrag);
        }
        transaction.hide(searchResultFrag)
                .show(searchPreFrag)
                .commit();

        titlerightText.setText("搜索");
    }


}
