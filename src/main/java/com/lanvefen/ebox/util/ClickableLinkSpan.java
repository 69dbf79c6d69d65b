/*
 * A text span that passes a click on to the listener given at construction and does nothing when
 * that listener is null; the span itself never reads the stored text.
 */
package com.lanvefen.ebox.util;

import android.text.style.ClickableSpan;
import android.view.View;

public class ClickableLinkSpan extends ClickableSpan {

    private OnSpanClickListener listener;
    private String text;

    public interface OnSpanClickListener {
        void onSpanClick(View widget);
    }

    public ClickableLinkSpan(String text, OnSpanClickListener listener) {
        this.text = text;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick(widget);
        }
    }
}
