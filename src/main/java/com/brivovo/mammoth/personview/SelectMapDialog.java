/*
 * Bottom sheet that offers map apps for one place. show rebuilds the list each time: it adds one
 * row for each of three map packages that can handle a link built for that app. When none of them
 * can, it adds one generic geo: row. If there is still no row, it only shows a toast. Each row
 * dismisses the sheet and then starts its intent. The cancel row is built once in the constructor
 * and stays below the rebuilt entries.
 */
package com.brivovo.mammoth.personview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.R;

/**
 * Bottom sheet that offers the map apps installed on the phone (Baidu, Amap, Tencent, or any
 * when none of these, any app that opens a geo: link) to show a place, given by latitude and longitude in the GCJ-02
 * system the Chinese web maps use, and its name. With no map app it only says so.
 */
public class SelectMapDialog extends Dialog {

    private final Activity activity;
    /**
     * Holds only the app rows, in the order addEntry is called; cleared at the start of each show.
     */
    private final LinearLayout entries;

    public SelectMapDialog(Activity activity) {
        super(activity, R.style.dialog_bottom_pop);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        entries = new LinearLayout(activity);
        entries.setOrientation(LinearLayout.VERTICAL);
        root.addView(entries);
        TextView cancel = createEntry("取消");
        cancel.setTextColor(0xFF999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        // A tap outside the sheet dismisses it, just like the cancel row.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width at the bottom, as tall as its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Lists the installed map apps for the place and shows the sheet. */
    public void show(double latitude, double longitude, String placeName) {
        // A null name becomes empty, so the links carry an empty title and never the text "null".
        String name = placeName == null ? "" : placeName;
        // URL-encodes the name so spaces, ampersands and non-ASCII text don't break the query
        // string.
        String encodedName = Uri.encode(name);
        String pkg = activity.getPackageName();
        // Without this, calling show again would stack duplicate rows.
        entries.removeAllViews();
        // Coordinates are written with Java's double formatting, e.g. 39.9 becomes "39.9".
        addEntry("百度地图", "com.baidu.BaiduMap", "baidumap://map/marker?location=" + latitude + "," + longitude
                + "&title=" + encodedName + "&content=" + encodedName + "&coord_type=gcj02&src=" + pkg);
        addEntry("高德地图", "com.autonavi.minimap", "androidamap://viewMap?sourceApplication=" + pkg
                + "&poiname=" + encodedName + "&lat=" + latitude + "&lon=" + longitude + "&dev=0");
        addEntry("腾讯地图", "com.tencent.map", "qqmap://map/marker?marker=coord:" + latitude + "," + longitude
                + ";title:" + encodedName + "&referer=" + pkg);
        // The generic geo: link is only a fallback; with a package set to null it may open any app
        // that handles the link.
        if (entries.getChildCount() == 0) {
            addEntry("地图", null, "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                    + "(" + encodedName + ")");
        }
        // Reached when even the geo: link finds no app; the sheet is not shown.
        if (entries.getChildCount() == 0) {
            Toast.makeText(activity, "未安装地图应用", Toast.LENGTH_SHORT).show();
            return;
        }
        show();
    }

    /** Adds a row for the app when it is installed and takes the link. */
    private void addEntry(String label, String packageName, String uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Binding to a package makes resolveActivity below succeed only when that app is installed
        // and takes this link.
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // No handler means no row, which is how uninstalled apps drop out of the list.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return;
        }
        TextView entry = createEntry(label);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the app starts, so it does not stay on screen behind the
                // map.
                dismiss();
                // The app may be gone between building the list and the tap; then the user gets a
                // toast instead of a crash.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "无法打开地图应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        entries.addView(entry);
    }

    private TextView createEntry(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(0xFF333333);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }
}
