/*
 * A centred view with white text whose background comes from bg_submit, so any change of look
 * between enabled and disabled comes from that drawable.
 */
package com.belnonia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.belnonia.R;

/**
 * The submit button: blue while enabled, grey while disabled.
 */
public class MyOnClickTextView extends AppCompatTextView {
    public MyOnClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setBackgroundResource(R.drawable.bg_submit);
    }
}
