/*
 * Shows one item of an adapter as this view's own text and lets the user pick another from a list
 * in a popup dialog. Each tap builds a fresh ListView and Dialog over the same adapter. A row tap
 * goes through setSelectedIndex, the same method code uses, so selectedIndex, the adapter and the
 * text stay in step. Only then is the dialog closed and the listener told.
 */
package com.brivovo.mammoth.widgets.spinner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A text that shows the selected item of its adapter; a tap opens a dialog with the whole list,
 * and picking a row selects it, closes the dialog and tells the OnItemSelectedListener (with the
 * dialog's list as the AdapterView). setSelectedIndex selects from code without telling it.
 */
public class NiceSpinnerDialog extends TextView {

    private NiceSpinnerBaseAdapter<?> adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * -1 means nothing is selected. setCustomeAdap resets to it, and showDialog then leaves the
     * list at its top.
     */
    private int selectedIndex = -1;
    /**
     * Holds only the most recently shown dialog, which is the one a row tap dismisses.
     */
    private Dialog dialog;

    public NiceSpinnerDialog(Context context) {
        super(context);
        init();
    }

    public NiceSpinnerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NiceSpinnerDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    public void setCustomeAdap(NiceSpinnerBaseAdapter<?> adapter) {
        this.adapter = adapter;
        // The old index may not exist in the new adapter, so the selection and the text are
        // cleared rather than kept.
        selectedIndex = -1;
        setText(null);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setSelectedIndex(int index) {
        // Indexes out of range, -1 included, are ignored and the current selection stays; on a
        // 5-item adapter, index 5 does nothing.
        if (adapter == null || index < 0 || index >= adapter.getCount()) return;
        selectedIndex = index;
        adapter.notifyItemSelected(index);
        adapter.notifyDataSetChanged();
        setText(String.valueOf(adapter.getItem(index)));
    }

    private void showDialog() {
        // With no adapter, or an empty one, a tap does nothing, so no blank dialog appears.
        if (adapter == null || adapter.getCount() == 0) return;
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(0xFFE6E6E6));
        listView.setDividerHeight(1);
        listView.setAdapter(adapter);
        if (selectedIndex >= 0) listView.setSelection(selectedIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the listener runs, so the listener already sees
                // the new text and index.
                setSelectedIndex(position);
                if (dialog != null) dialog.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
