package com.cunoraz.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for Cutta TagView's TagView (not served by any registry): shows the tags it is given as a
 * row of chips, each a TextView on the tag's colour.
 */
public class TagView extends LinearLayout {

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTags(List<Tag> tags) {
        removeAllViews();
        for (Tag tag : tags) {
            TextView chip = new TextView(getContext());
            chip.setText(tag.text);
            chip.setBackgroundColor(tag.layoutColor);
            chip.setPadding(12, 4, 12, 4);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 8, 0);
            addView(chip, params);
        }
    }
}
