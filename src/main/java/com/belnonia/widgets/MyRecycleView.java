/*
 * A RecyclerView subclass that adds nothing; it offers only the constructor used when inflating
 * from XML.
 */
package com.belnonia.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecycleView extends RecyclerView {
    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
