/*
 * Styles a text view as the title bar: centred white text, 18 sp by TextView's default unit, on
 * the primary colour. init only sets the title text.
 */
package com.belnonia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.belnonia.R;

/**
 * The screen's title bar.
 */
public class TitleBar extends AppCompatTextView {
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        setTextColor(0xFFFFFFFF);
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void init(String title) {
        setText(title);
    }
}
