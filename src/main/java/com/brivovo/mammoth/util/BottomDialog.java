/*
 * Builds the whole dialog in code: a grey title row, a 1 px divider, a ListView with one centred
 * row per bean, an 8 dp grey gap and a cancel row. The window is then pinned to the bottom at full
 * width. The caller's listener gets row positions in the same order as the list, so position
 * indexes straight back into it.
 */
package com.brivovo.mammoth.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices sliding up from the bottom of the screen: a title, one row per
 * BottomDialogBean, and a cancel row. A tap on a row goes to the caller's listener, which
 * dismisses the dialog itself.
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside,
                        List<BottomDialogBean> list, String title, AdapterView.OnItemClickListener listener) {
        super(context);
        // Must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // Every row made by row() has a fixed height of 48 dp.
        TextView titleView = row(context, title, 14, Color.parseColor("#999999"));
        root.addView(titleView);
        root.addView(divider(context));

        // Texts are copied in list order, so the position the listener gets is the same index as
        // in the list.
        List<String> texts = new ArrayList<>();
        for (BottomDialogBean bean : list) {
            texts.add(bean.getContent());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, texts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // simple_list_item_1's root view is a TextView, so the cast holds and only its
                // style changes.
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setGravity(Gravity.CENTER);
                v.setTextColor(Color.parseColor("#333333"));
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                return v;
            }
        });
        // The dialog stays open after a tap until the listener dismisses it.
        listView.setOnItemClickListener(listener);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View gap = new View(context);
        gap.setBackgroundColor(Color.parseColor("#F0F0F0"));
        root.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 8)));
        TextView cancel = row(context, "取消", 16, Color.parseColor("#333333"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() dismisses the dialog and also calls any cancel listener, so a tap here
                // counts the same as the back key.
                cancel();
            }
        });
        root.addView(cancel);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent background removes the default dialog frame and its inset, so the
            // white layout reaches the screen edges.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Set after setContentView, since the window's layout size only applies once the
            // content is in place.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView row(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));
        return tv;
    }

    private static View divider(Context context) {
        View v = new View(context);
        v.setBackgroundColor(Color.parseColor("#E6E6E6"));
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return v;
    }

    /**
     * Rounds the same way as UIUtils.dp2px, but uses the given context's display metrics.
     */
    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
