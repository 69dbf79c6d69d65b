package com.cunoraz.tagview;

/**
 * Stand-in for Cutta TagView's Tag (not served by any registry): the text of one chip and its
 * background colour.
 */
public class Tag {
    public String text;
    public int layoutColor;

    public Tag(String text) {
        this.text = text;
    }
}
