/*
 * Lets the user type a text and publish it on the default EventBus as an EventBusJJBean; the back
 * image closes the screen.
 */
package com.brivovo.mammoth.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivovo.mammoth.R;
import com.brivovo.mammoth.model.EventBusJJBean;
import com.brivovo.mammoth.personview.StatusBarUtils;

import de.greenrobot.event.EventBus;

public class SynopsisActivity extends AppCompatActivity {
    EditText editText;
    ImageView imageView;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_synopsis);
        StatusBarUtils.setWindowStatusBarColor(SynopsisActivity.this);//改变状态栏颜色
        // Views are looked up before the listeners are attached, since intdata dereferences the
        // fields intiview sets.
        intiview();
        intdata();
    }

    private void intdata() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast; any non-empty text, even whitespace alone, is
                // posted, and the activity stays open after posting.
                if(editText.getText().toString().equals("")){
                    Toast.makeText(SynopsisActivity.this, "内容为空", Toast.LENGTH_SHORT).show();
                }else{
                    // The text reaches whichever subscribers are registered for EventBusJJBean on
                    // the default bus.
                    EventBus.getDefault().post(new EventBusJJBean(editText.getText().toString()));
                }

            }
        });
    }

    private void intiview() {
        editText = (EditText) findViewById(R.id.edittext);
        imageView = (ImageView) findViewById(R.id.backimg);
        textView = (TextView) findViewById(R.id.save);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
