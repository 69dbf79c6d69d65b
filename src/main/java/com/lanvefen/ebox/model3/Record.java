package com.lanvefen.ebox.model3;

public class Record {
  public int code=0;
    /**
     * label and note default to null, while code defaults to 0.
     */
    public String label,note;
}
