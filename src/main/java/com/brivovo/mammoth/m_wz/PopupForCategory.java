/*
 * A bottom-anchored dialog that lists question categories by name. show fills two parallel lists,
 * the category objects and their names in the adapter, then displays the dialog. A row tap looks
 * up the object at the same position, passes it to the callback if one is set, and dismisses; the
 * close text only dismisses.
 */
package com.brivovo.mammoth.m_wz;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.mybeans.WzQuestionCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the question categories (WzQuestionCategory.getResult()). A tap reports
 * the category through the callback and closes the sheet.
 */
public class PopupForCategory extends Dialog {
    private final ListView listView;
    /**
     * Kept in the same order as the adapter's names, so a row position indexes the matching
     * category.
     */
    private final List<WzQuestionCategory.ResultBean> categories = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnSelectCategory onSelectCategory;

    public PopupForCategory(Activity context) {
        // The window settings below make the sheet full width, as tall as its content, and pinned
        // to the bottom.
        super(context, R.style.dialog_bottom_pop);
        setOwnerActivity(context);
        setContentView(R.layout.pop_category);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback set, the tap only closes the sheet.
                if (onSelectCategory != null) onSelectCategory.onSelect(categories.get(position));
                dismiss();
            }
        });
        findViewById(R.id.closetext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Each show replaces the list and the callback. */
    public void show(WzQuestionCategory category, OnSelectCategory onSelectCategory) {
        this.onSelectCategory = onSelectCategory;
        // Both lists are cleared together so their positions stay aligned across repeated shows.
        categories.clear();
        adapter.clear();
        // A null category or result shows an empty sheet rather than failing.
        if (category != null && category.getResult() != null) {
            for (WzQuestionCategory.ResultBean bean : category.getResult()) {
                categories.add(bean);
                adapter.add(bean.getTypeName());
            }
        }
        adapter.notifyDataSetChanged();
        super.show();
    }

    public interface OnSelectCategory {
        void onSelect(WzQuestionCategory.ResultBean bean);
    }
}
