/*
 * Displays the activity_weel_view layout; onCreate does nothing beyond inflating it, and no
 * listeners or data are attached.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.personview.PickerView;

import java.util.List;

public class WeelViewActivity extends AppCompatActivity {
    private PickerView pickerView;
    private List<String> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weel_view);
    }
}
