/*
 * Shows a grid of service functions decoded from a JSON string passed in the EXTRA intent extra.
 * Each cell takes its caption from the first key/value entry of its item and an image URL from the
 * second, loaded with Glide. Tapping a cell turns that item's key/value list back into JSON and
 * opens FunctionWebActivity with it, or shows a toast when the item has no list.
 */
package com.brivovo.mammoth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.brivovo.mammoth.R;
import com.brivovo.mammoth.m_common.utils.AlertUtils;
import com.brivovo.mammoth.model.mybeans.Functions;
import com.brivovo.mammoth.personview.StatusBarUtils;
import com.brivovo.mammoth.pysh.GSON;

import java.util.ArrayList;
import java.util.List;

public class ServerFunctionExtendActivity extends AppCompatActivity {

    private GridView gridView;

    private FunctionAdap functionAdap;
    private List<Functions.ResultBean> sourceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this);//改变状态栏颜色
        setContentView(R.layout.activity_server_functionextend);
        // The EXTRA string must hold a JSON array of ResultBean; the resulting list is handed to
        // the adapter, whose addAll needs it non-null.
        sourceData = GSON.toList(getIntent().getStringExtra("EXTRA"), new TypeToken<List<Functions.ResultBean>>() {
        }.getType());
        gridView = (GridView) findViewById(R.id.gridview);
        functionAdap = new FunctionAdap(sourceData);
        gridView.setAdapter(functionAdap);
    }

    class FunctionAdap extends BaseAdapter implements View.OnClickListener {
        private List<Functions.ResultBean> list = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();

        public FunctionAdap(List<Functions.ResultBean> list) {
            // Copies the entries into the adapter's own list, so later adds or removals on the
            // caller's list do not change the grid.
            this.list.addAll(list);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void add(Functions.ResultBean bean) {
            list.add(bean);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Reuses a recycled cell's ViewHolder from its plain tag and inflates a new cell only
            // when none is offered.
            if (view == null) {
                view = inflater.inflate(R.layout.item_gridfunctions, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            List<Functions.ResultBean.KvFieldListBean> kvFieldList = list.get(i).getKvFieldList();
            // Stores the item's key/value list under a second, keyed tag so onClick can read it
            // without knowing the position; the plain tag stays the ViewHolder.
            view.setTag(R.layout.item_gridfunctions, kvFieldList);
            // The adapter itself is the one listener shared by all cells.
            view.setOnClickListener(this);
            if (kvFieldList != null) {
                // A non-null list must have at least two entries: index 0 is the caption and index
                // 1 the image URL.
                holder.text.setText(kvFieldList.get(0).getValue());
                Glide.with(ServerFunctionExtendActivity.this).load(kvFieldList.get(1).getValue()).into(holder.icon);
            }
            return view;
        }

        @Override
        public void onClick(View view) {
            List<Functions.ResultBean.KvFieldListBean> kvFieldList = (List<Functions.ResultBean.KvFieldListBean>) view.getTag(R.layout.item_gridfunctions);
            if (kvFieldList != null) {
                startActivity(new Intent(ServerFunctionExtendActivity.this, FunctionWebActivity.class).putExtra("EXTRA", GSON.toJson(kvFieldList)));
            } else {
                AlertUtils.getsingleton().toast("暂无数据");
            }
        }

        class ViewHolder {
            TextView text;
            ImageView icon;

            public ViewHolder(View convertView) {
                this.text = (TextView) convertView.findViewById(R.id.text);
                this.icon = (ImageView) convertView.findViewById(R.id.img);
            }
        }
    }
}
