/*
 * Checks news search under Robolectric. The right drawer's search bar opens SearchActivity, a word
 * is submitted through the keyboard action, and the results fragment must list the single matching
 * article. A second SearchActivity built from the same intent must then show that word in its
 * history list. Tapping the word there must rerun the search and put the word back in the input.
 */
package com.brivovo.mammoth.m_news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.mammoth.AppTestSupport;
import com.brivovo.mammoth.HomeActivity;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_news.search.SearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search news from the right drawer's search bar, with the local search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @BeforeClass
    public static void server() {
        // Only starts the backend; the handle is not kept because this class never queries it.
        AppTestSupport.backend();
    }

    @Test
    public void aSearchListsTheMatchingNewsAndIsKeptInTheHistory() {
        HomeActivity home = Home.start();
        // The right drawer is opened first, since the search bar that is clicked next sits in it.
        home.findViewById(R.id.menu_right).performClick();
        home.findViewById(R.id.search_bar).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        EditText key = search.findViewById(R.id.searchtext);
        key.setText("牡丹");
        // Submits through the IME search action, the path a keyboard's search key takes.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results are the first RecyclerView found under frag_container.
        RecyclerView results = Home.recycler(search.findViewById(R.id.frag_container));
        ArticleKindsJobTest.rowTitled(results, "洛阳牡丹文化节吸引游客数百万");
        // rowTitled has already waited for the row, so the count can be checked at once: exactly
        // one match.
        assertEquals(1, results.getAdapter().getItemCount());

        // the next search screen offers the word again; a tap on it searches it
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ListView history = again.findViewById(R.id.searchhistorylist);
        // The history list fills later than setup; exactly one entry means the word was stored
        // once.
        AppTestSupport.waitUntil(() -> history.getAdapter().getCount() == 1);
        TextView word = history.getAdapter().getView(0, null, history).findViewById(R.id.searchtext);
        assertEquals("牡丹", word.getText().toString());
        // getView builds a fresh row for position 0, and performItemClick hands it to the list's
        // item click listener with position 0 and id 0.
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        RecyclerView results2 = Home.recycler(again.findViewById(R.id.frag_container));
        ArticleKindsJobTest.rowTitled(results2, "洛阳牡丹文化节吸引游客数百万");
        assertEquals("牡丹", ((EditText) again.findViewById(R.id.searchtext)).getText().toString());
    }
}
