/*
 * Return code, token and bill amount, defaulting to empty or zero.
 */
package com.lanvefen.ebox.gsonbeans;

public class BuyQrcodeResponseBean {
    public String retcode="";
    public String token="";
    public int billamount=0;
}
