package com.lanvefen.ebox.model3;

public class Record {
  public int boxId=0;
    /**
     * boxUniqId and boxName default to null, while boxId defaults to 0.
     */
    public String boxUniqId,boxName;
}
