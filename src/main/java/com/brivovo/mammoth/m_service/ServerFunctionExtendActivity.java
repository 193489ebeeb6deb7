/*
 * Shows a grid of service functions, passed in the "EXTRA" intent string as a JSON list. Each cell
 * takes its label from the first key-value field and its icon URL from the second, with the icon
 * loaded through Glide. Each bind stores the cell's key-value list on its view under a keyed tag.
 * The adapter itself is the click handler: it reads that list back, serializes it to JSON, and
 * opens WebYsnyActivity with it. Cells without a list show a toast instead.
 */
package com.brivovo.mammoth.m_service;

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
import com.brivovo.mammoth.personview.ScreenUtils;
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
        ScreenUtils.setStatusBarWhite(this);
        setContentView(R.layout.activity_server_functionextend);

        String extra = getIntent().getStringExtra("EXTRA");
        // A TypeToken is needed so Gson can build a List of ResultBean rather than a list of
        // untyped maps.
        sourceData = GSON.toList(extra, new TypeToken<List<Functions.ResultBean>>() {
        }.getType());

        gridView = (GridView) findViewById(R.id.gridview);
        functionAdap = new FunctionAdap(sourceData);
        gridView.setAdapter(functionAdap);
    }

    class FunctionAdap extends BaseAdapter implements View.OnClickListener {
        private List<Functions.ResultBean> list = new ArrayList<>();
        LayoutInflater inflater;

        public FunctionAdap(List<Functions.ResultBean> list) {
            inflater  = getLayoutInflater();
            // The constructor copies the entries, so add() changes only the adapter's own list and
            // never sourceData.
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

        /**
         * Adds to the list without notifying the grid; a caller must call notifyDataSetChanged for
         * the new cell to appear.
         */
        public void add(Functions.ResultBean resultBean) {
            list.add(resultBean);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflating against the parent with attach set to false keeps the item layout's
                // GridView layout params.
                convertView = inflater.inflate(R.layout.item_gridfunctions,parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Functions.ResultBean resultBean = list.get(position);
            List<Functions.ResultBean.KvFieldListBean> kvFieldList = resultBean.getKvFieldList();

            // The holder sits in the plain tag and the field list in the tag keyed by the layout
            // id, so the two never overwrite each other. The list is set on every bind, so a
            // recycled view always carries the current item's list, null included.
            convertView.setTag(R.layout.item_gridfunctions,kvFieldList);  //给子条目设置属性
            // One listener instance serves every cell; it tells cells apart only by the tag set
            // just above.
            convertView.setOnClickListener(this);

            // A cell whose item has no key-value list keeps whatever label and icon the recycled
            // view last showed.
            if (kvFieldList != null) {

                viewHolder.text.setText(kvFieldList.get(0).getValue());

                Glide.with(ServerFunctionExtendActivity.this).load(kvFieldList.get(1).getValue()).into(viewHolder.icon);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            //得到跳转到哪个页面的路径
            List<Functions.ResultBean.KvFieldListBean> kvFieldList = (List<Functions.ResultBean.KvFieldListBean>) v.getTag(R.layout.item_gridfunctions);
            // A null list means the item had no fields, so the click shows "暂无数据" instead of
            // opening the web page.
            if(kvFieldList != null){

                Intent intent = new Intent(ServerFunctionExtendActivity.this, WebYsnyActivity.class);
                intent.putExtra("EXTRA",GSON.toJson(kvFieldList));
                startActivity(intent);
            }else{
                AlertUtils.getsingleton().toast("暂无数据");
            }
        }

        class ViewHolder{

            TextView text;
            ImageView icon;
            public ViewHolder(View convertView) {
                text = (TextView) convertView.findViewById(R.id.text);
                icon = (ImageView) convertView.findViewById(R.id.img);
            }
        }


    }
}
