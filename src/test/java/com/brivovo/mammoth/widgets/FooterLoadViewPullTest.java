/*
 * Checks three things about FooterLoadViewPull. It inflates its layout with the all-loaded text.
 * After setEmptyBackGround, setLoading changes nothing: the progress bar stays invisible and the
 * empty-background image stays visible. After goneForNextPull, the next setLoading shows the
 * footer and its progress bar again.
 */
package com.brivovo.mammoth.widgets;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.brivovo.mammoth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FooterLoadViewPullTest {

    @Test
    public void inflatesItsLayoutAndIgnoresLoadingUntilTheNextPull() {
        FooterLoadViewPull footer = new FooterLoadViewPull(RuntimeEnvironment.getApplication());
        TextView text = (TextView) footer.findViewById(R.id.text);
        View progress = footer.findViewById(R.id.progressbar);
        assertEquals("已全部加载", text.getText().toString());

        footer.setEmptyBackGround();
        footer.setLoading();
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.emptybackgroundImg).getVisibility());

        footer.goneForNextPull();
        footer.setLoading();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
