/*
 * Dialog that offers three text sizes in a radio group and passes each change to a listener given
 * to show. The constructor's inner listener forwards checked changes to whichever listener is
 * stored at that moment.
 */
package com.brivovo.mammoth.m_mine;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioGroup;

import com.brivovo.mammoth.R;

public class PopupForTextSize extends Dialog {

    RadioGroup radioGroup;
    /**
     * Index values accepted by show: 1 to 3 map to radio1 to radio3.
     */
    public static final int NORMAL_TEXT_INDEX = 1;
    public static final int LARGER_TEXT_INDEX = 2;
    public static final int LARGEST_TEXT_INDEX = 3;
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

    public PopupForTextSize(Activity activity){
        super(activity, R.style.dialog_pop_center);

        setOwnerActivity(activity);
        setContentView(R.layout.pop_textsize);
        setCanceledOnTouchOutside(true);

        radioGroup =(RadioGroup)findViewById(R.id.radiogroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // With no listener stored, the change is dropped.
                if(onCheckedChangeListener != null){
                    onCheckedChangeListener.onCheckedChanged(radioGroup,i);
                }

            }
        });

    }

    /**
     * An index outside 1–3 leaves the current choice unchanged. The radio is checked before the
     * new listener is stored, so on the first show the preselection reaches no listener, and on
     * later shows only the previous one.
     */
    public void show(RadioGroup.OnCheckedChangeListener listener, int index){
        switch (index){
            case NORMAL_TEXT_INDEX:
                radioGroup.check(R.id.radio1);
                break;
            case LARGER_TEXT_INDEX:
                radioGroup.check(R.id.radio2);
                break;
            case LARGEST_TEXT_INDEX:
                radioGroup.check(R.id.radio3);
                break;
            default:break;
        }
        onCheckedChangeListener = listener;
        super.show();
    }

}
