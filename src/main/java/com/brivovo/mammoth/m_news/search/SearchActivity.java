/*
 * Runs a search screen that swaps two fragments inside one container. One is a pre-search panel
 * with history and tags, and the other shows results; the factories pick both from the type passed
 * in the intent. A query entered from the keyboard's search key or from the title-right button is
 * first recorded in the search-history table under the current type. It is then handed to
 * searchForResult, which shows the result fragment and changes the label to "取消". Editing the text
 * while results are showing switches back to the pre-search panel and clears the results. The
 * title-right label is the only record of which state the screen is in.
 */
package com.brivovo.mammoth.m_news.search;

import android.app.Activity;
import android.content.Intent;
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
import com.brivovo.mammoth.model.local.DbManager;
import com.brivovo.mammoth.personview.ScreenUtils;

public class SearchActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * These values travel in the "EXTRA_TYPE" extra. SearchResultFactory maps each one to a result
     * fragment class; no constant here has the value 2.
     */
    public static final int TYPE_NEWS_SEARCH = 0;
    public static final int TYPE_RADIO = 1;
    public static final int TYPE_ORIGIN_DXH = 3;

    public static final int TYPE_ORIGIN_REGIONAL = 4;


    public static final int TYPE_NEWS_SEARCH_INCHANNEL = 5;//频道内搜索


    /**
     * The type goes under "EXTRA_TYPE" and machineId under "EXTRA". Only the in-channel branch of
     * SearchResultFactory reads "EXTRA", copying it into the result fragment's arguments.
     */
    public static void start(Activity activity, int type, String machineId) {
        activity.startActivity(new Intent(activity, SearchActivity.class)
                .putExtra("EXTRA_TYPE", type)
                .putExtra("EXTRA", machineId));
    }

    /**
     * Leaves "EXTRA" as null, which suits every type except in-channel search.
     */
    public static void start(Activity activity, int type) {
        start(activity, type, null);
    }

    private TextView titlerightText;
    protected EditText editText;
    FragmentManager fragmentManager;
    SearchPreFrag searchPreFrag;
    SearchResultFrag searchResultFrag;

    /**
     * The factories are inner classes so that produce can read this activity's intent. They are
     * only called from onCreate, once the intent is available.
     */
    private SearchResultFactory searchResultFactory = new SearchResultFactory();
    private SearchPreFactory searchPreFactory = new SearchPreFactory();

    /**
     * Kept so that every history row written from this screen is tagged with the screen's type.
     */
    private int type;

    public EditText getEditText() {
        return editText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ScreenUtils.setStatusBarWhite(this);
        initTitlebar();
        // A missing extra falls back to TYPE_NEWS_SEARCH, which is 0.
        type = getIntent().getIntExtra("EXTRA_TYPE", TYPE_NEWS_SEARCH);
        // A fresh pair is always built here. On a restore it is thrown away when both tagged
        // fragments are found.
        searchPreFrag = searchPreFactory.produce(type);
        searchResultFrag = searchResultFactory.produce(type);

        fragmentManager = getSupportFragmentManager();
        // instanceof is false for null, so the restored fragments are reused only when both tags
        // resolve.
        if (savedInstanceState != null
                && fragmentManager.findFragmentByTag("searchPre") instanceof SearchPreFrag
                && fragmentManager.findFragmentByTag("searchResult") instanceof SearchResultFrag) {
            // Restored fragments keep their own visibility, so they are reused as they are.
            searchPreFrag = (SearchPreFrag) fragmentManager.findFragmentByTag("searchPre");
            searchResultFrag = (SearchResultFrag) fragmentManager.findFragmentByTag("searchResult");
            return;
        }
        // Tags are set so that a later restore can find both fragments. The result fragment starts
        // hidden, so the pre-search panel is what shows first.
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
                // Typing only changes the view while results are showing; edits made on the
                // pre-search panel leave everything as it is.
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
                // Only the keyboard's search action is handled. Returning false for other actions
                // lets the widget apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = editText.getText().toString().trim();
                    // The query is trimmed before this check, so input that is only spaces counts
                    // as empty and gets a toast instead of a search.
                    if (TextUtils.isEmpty(key)) {
                        AlertUtils.getsingleton().toast("请输入内容");
                        return true;
                    }

                    // The history row is written before the search, so the query is stored even if
                    // the results later fail.
                    DbManager.getInstance(SearchActivity.this).getSearchHisDao().insertOrReplaceSearchHis(key, type);

                    SearchActivity.this.searchForResult(key);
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
        // Clearing the text also fires onTextChanged, but that only switches views when results
        // are visible. The explicit call shows the pre-search panel and clears the results in
        // every case.
        switch (v.getId()) {
            case R.id.clearImg:
                editText.setText(null);
                switchToPreSearchView();
                break;
            case R.id.titlerightText:
                // The label doubles as state: switchToPreSearchView sets "搜索", and searchForResult
                // sets "取消". Any label other than "搜索" closes the activity.
                if (titlerightText.getText().toString().equals("搜索")) {  //搜索
                    String key = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        // Same check as the keyboard path, but this toast text comes from a string
                        // resource.
                        AlertUtils.getsingleton().toast(getString(R.string.pleaseenter_search_name));
                        return;
                    }

                    DbManager.getInstance(SearchActivity.this).getSearchHisDao().insertOrReplaceSearchHis(key, type);
                    SearchActivity.this.searchForResult(key);
                } else { //取消
                    finish();
                }
                break;

        }
    }

    /**
     * Public so that the pre-search fragment can start a search. It also flips the label, so a
     * second press of the title button finishes the activity instead of searching again.
     */
    public void searchForResult(String str) {
        titlerightText.setText("取消");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When the result fragment is already added and visible, the transaction is committed
        // empty. Only the query below changes.
        if (searchResultFrag.isAdded()) {
            if (searchResultFrag.isHidden()) {
                transaction.hide(searchPreFrag)
                        .show(searchResultFrag);
            }

        } else {
            // Reached only if the fragment was never added. It is added without a tag, so a later
            // restore will not find it under "searchResult".
            transaction.add(R.id.frag_container, searchResultFrag)
                    .show(searchResultFrag)
                    .hide(searchPreFrag);
        }
        transaction.commit();

        // commit is asynchronous, so the query is handed over before the fragment may actually be
        // shown.
        searchResultFrag.searchNewStr(str);
    }


    /**
     * Called both by the clear button and by typing over a result view. It always leaves the label
     * at "搜索" and the results emptied.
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
        searchResultFrag.clear();
    }

    /**
     * Both news types get NewsResultFrag, and the in-channel type also carries "EXTRA" from the
     * launching intent. Both origin types get OriginResultFrag and differ only in the EXTRA_TYPE
     * argument. Unknown types fall back to NewsResultFrag.
     */
    public class SearchResultFactory {
        public SearchResultFrag produce(int type) {
            SearchResultFrag f;
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_TYPE", type);
            switch (type) {
                case TYPE_NEWS_SEARCH:
                    f = new NewsResultFrag();
                    break;
                case TYPE_NEWS_SEARCH_INCHANNEL:
                    f = new NewsResultFrag();
                    bundle.putString("EXTRA", getIntent().getStringExtra("EXTRA"));
                    break;
                case TYPE_RADIO:
                    f = new RadioResultFrag();
                    break;
                case TYPE_ORIGIN_DXH:
                    f = new OriginResultFrag();
                    break;
                case TYPE_ORIGIN_REGIONAL:
                    f = new OriginResultFrag();
                    break;
                default:
                    f = new NewsResultFrag();
            }
            f.setArguments(bundle);
            return f;
        }
    }

    /**
     * Every branch, including the default, builds a SearchPreFrag. Only the EXTRA_TYPE argument
     * differs, for example 1 for TYPE_RADIO.
     */
    public class SearchPreFactory {
        public SearchPreFrag produce(int type) {
            SearchPreFrag f;
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_TYPE", type);
            switch (type) {
                case TYPE_NEWS_SEARCH:
                    f = new SearchPreFrag();
                    break;
                case  TYPE_NEWS_SEARCH_INCHANNEL:
                    f = new SearchPreFrag();
                    break;
                case TYPE_RADIO:
                    f = new SearchPreFrag();
                    break;
                case TYPE_ORIGIN_DXH:
                    f = new SearchPreFrag();
                    break;
                case TYPE_ORIGIN_REGIONAL:
                    f = new SearchPreFrag();
                    break;
                default:
                    f = new SearchPreFrag();
            }
            f.setArguments(bundle);
            return f;
        }
    }

}
