/*
 * Return code plus a list of orders, each holding ids, an amount and token strings. The orders
 * list is null until assigned.
 */
package com.lanvefen.ebox.gsonbeans;

import java.util.List;

public class QrcodeOrderBean {

    public String retcode="";
    public List<GsonQrcodeOrderBean> orders;

    public static class GsonQrcodeOrderBean {

        public int id=0,userid=0,startid=0,endid=0,billamount=0;
        public String token="",dltoken="",created_at="",billno="";
    }
}
