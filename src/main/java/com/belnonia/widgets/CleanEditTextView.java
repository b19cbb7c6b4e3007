/*
 * Keeps the end compound drawable in step with whether the field has text. Lifting a finger over
 * that drawable's strip clears the field, and the clearing text change hides the icon again.
 */
package com.belnonia.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.belnonia.R;

/**
 * An EditText with a clear control at its end that shows while it has text and empties it when
 * tapped.
 */
public class CleanEditTextView extends AppCompatEditText {
    private final Drawable clearDrawable;

    public CleanEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        // The icon is 20 dp, converted to pixels (density 2.0 gives 40 px); setCompoundDrawables
        // needs these bounds set.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        // Text given in XML is set while clearDrawable is still null, so the icon is synced here
        // once it exists.
        showClear(length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // the super constructor sets text before clearDrawable is made
        if (clearDrawable != null) {
            showClear(text.length() > 0);
        }
    }

    private void showClear(boolean show) {
        // Only the end slot (index 2) is replaced; the start, top and bottom drawables are kept.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip runs from width minus the total right padding, which includes the icon, to
        // the right edge; e.g. width 300 and padding 52 accept x from 248. It only counts while
        // the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Setting empty text goes through onTextChanged, which hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
