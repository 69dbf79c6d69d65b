/*
 * Holds a barcode with a name and a brand string through paired accessors. None of its fields has
 * an initialiser, so each reads null until its setter runs.
 */
package com.lanvefen.ebox.gsonbeans;

public class BarcodeBean {
    private String barcode;
    private String gname;
    private String gbrand;

    public String getBarcode() {
        return barcode;
    }

    public String getGbrand() {
        return gbrand;
    }

    public String getGname() {
        return gname;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setGbrand(String gbrand) {
        this.gbrand = gbrand;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }
}
