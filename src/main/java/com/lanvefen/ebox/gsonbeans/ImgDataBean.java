/*
 * Return code plus two image strings, all defaulting to empty.
 */
package com.lanvefen.ebox.gsonbeans;

public class ImgDataBean {
   public String retcode="";
    public String img="";
    public String img4list="";
}
