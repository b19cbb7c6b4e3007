/*
 * Makes part of a string a coloured, tappable link.
 */
package com.belnonia.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpannableStringUtils {
    /**
     * Colours the first occurrence of part in text and makes it call the listener when tapped.
     */
    public static SpannableString highlightTextWithColor(String text, String part, int color, boolean underline,
                                                         View.OnClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence is marked; e.g. part "customer service" in "Contact customer
        // service now" gives start 8 and a span from 8 to 24.
        int start = text.indexOf(part);
        // If the text lacks part, the plain text comes back with no span.
        if (start < 0) {
            return spannable;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(underline);
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
