/*
 * Collects name, phone and address for a gift order. The submit button checks that all three
 * fields are filled and shows a toast either way; nothing is sent anywhere. The back button simply
 * calls onBackPressed.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivovo.mammoth.R;

/**
 * 确认订单: the delivery form for a gift exchanged with gold, opened from GoodsdetailsActivity.
 * The older app has no order service, so a complete form is answered as an unreachable service.
 */
public class OrderConfirmActivity extends BaseActivity {
    private EditText orderconfirm_name_et;
    private EditText orderconfirm_phone_et;
    private EditText orderconfirm_address_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.orderconfirm);
        orderconfirm_name_et = (EditText) findViewById(R.id.orderconfirm_name_et);
        orderconfirm_phone_et = (EditText) findViewById(R.id.orderconfirm_phone_et);
        orderconfirm_address_et = (EditText) findViewById(R.id.orderconfirm_address_et);
        findViewById(R.id.orderconfirm_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.orderconfirm_submit_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty counts only zero-length text as empty, so a field holding just
                // spaces passes this check.
                if (TextUtils.isEmpty(orderconfirm_name_et.getText()) || TextUtils.isEmpty(orderconfirm_phone_et.getText())
                        || TextUtils.isEmpty(orderconfirm_address_et.getText())) {
                    // Any single empty field blocks the form with this prompt.
                    Toast.makeText(OrderConfirmActivity.this, "请填写完整的收货信息", Toast.LENGTH_SHORT).show();
                } else {
                    // A complete form only gets this notice; the field values are not read
                    // anywhere else.
                    Toast.makeText(OrderConfirmActivity.this, "兑换服务暂不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
