/*
 * Holds one flat item record of ids, text fields, numbers and two Dates. Apart from hasGbrand,
 * every method only reads or writes a single field, with no checks and no coupling between fields.
 * An instance is either built empty and filled by setters, or filled at once by the 27-argument
 * constructor.
 */
package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * String fields default to "", except gbarcode, which stays null after the no-argument constructor.
 * The full constructor may put null into any field.
 */
public class BookDetail {
    /**
     * id is null until setId or the constructor supplies one, and getId returns that null
     * unchanged.
     */
    private Long id = null;
    private String uniqId = "";
    /**
     * boxid and classid default to 0 and are independent of boxUniqId and classUniqId, so setting
     * one of a pair does not update the other.
     */
    private int boxid = 0;
    private String boxUniqId = "";
    private int classid = 0;
    private String classUniqId = "";
    private String gname = "";
    /**
     * gprice is a float, so decimal prices are stored approximately; 0.1f, for example, is not
     * exactly 0.1, and sums of many prices can drift in the last digits.
     */
    private float gprice = 0f;

    /**
     * There is no has-check for gbarcode like hasGbrand, so readers must handle null as well as ""
     * themselves.
     */
    private String gbarcode;
    private int gcount = 0;
    private String gbrand = "";
    private int brandid = 0;
    private String branduniqid = "";
    private String gdesc = "";
    /**
     * The four image slots are separate fields with separate accessors, and nothing orders or
     * compacts them, so gimg2 can hold text while gimg1 is empty.
     */
    private String gimg1 = "";
    private String gimg2 = "";
    private String gimg3 = "";
    private String gimg4 = "";
    /**
     * expiredate and expalerttime are Strings, so no date or time format is checked here, and
     * whatever text is set is stored as given.
     */
    private String expiredate = "";
    /**
     * expiredalert, expalertday and expalerteveryday are plain ints defaulting to 0, and any int,
     * including negatives, is accepted.
     */
    private int expiredalert = 0;
    private int expalertday = 0;
    private int expalerteveryday = 0;
    private String expalerttime = "";
    private int commited = 0;
    private int deleted = 0;
    /**
     * ctime, like gbuytime, has no initializer and is null after the no-argument constructor.
     */
    private Date ctime;
    /**
     * Backs the constructor's gbuytime argument and getGbuytime and setGbuytime.
     */
    private Date gbuytime;

    /**
     * Arguments do not follow field order. gbuytime comes ninth, between gprice and gbarcode, while its
     * field is declared last. Many neighbouring arguments are Strings or ints, so swapping two of
     * them still compiles. Count positions carefully when calling.
     */
    public BookDetail(Long id, String uniqId, int boxid, String boxUniqId, int classid,
            String classUniqId, String gname, float gprice, Date gbuytime,
            String gbarcode, int gcount, String gbrand, int brandid, String branduniqid,
            String gdesc, String gimg1, String gimg2, String gimg3, String gimg4,
            String expiredate, int expiredalert, int expalertday, int expalerteveryday,
            String expalerttime, int commited, int deleted, Date ctime) {
        this.id = id;
        this.uniqId = uniqId;
        this.boxid = boxid;
        this.boxUniqId = boxUniqId;
        this.classid = classid;
        this.classUniqId = classUniqId;
        this.gname = gname;
        this.gprice = gprice;
        // The gbuytime argument lands in gbuytime, the same field getGbuytime returns.
        this.gbuytime = gbuytime;
        this.gbarcode = gbarcode;
        this.gcount = gcount;
        this.gbrand = gbrand;
        this.brandid = brandid;
        this.branduniqid = branduniqid;
        this.gdesc = gdesc;
        this.gimg1 = gimg1;
        this.gimg2 = gimg2;
        this.gimg3 = gimg3;
        this.gimg4 = gimg4;
        this.expiredate = expiredate;
        this.expiredalert = expiredalert;
        this.expalertday = expalertday;
        this.expalerteveryday = expalerteveryday;
        this.expalerttime = expalerttime;
        this.commited = commited;
        this.deleted = deleted;
        this.ctime = ctime;
    }

    /**
     * Leaves the declared defaults in place: "" for most Strings, 0 for the numbers, and null for
     * id, gbarcode, ctime and gbuytime.
     */
    public BookDetail() {
    }

    public String getUniqId() {
        return this.uniqId;
    }

    /**
     * Null and "" both count as no gbrand.
     */
    public boolean hasGbrand() {
        // Unlike Book.hasBdesc, this reads the field directly rather than through getGbrand, and a
        // gbrand of " " still counts as present.
        return this.gbrand != null && !"".equals(this.gbrand);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBoxid() {
        return this.boxid;
    }

    public void setClassid(int classid) {
        this.classid = classid;
    }

    public String getBranduniqid() {
        return this.branduniqid;
    }

    public String getClassUniqId() {
        return this.classUniqId;
    }

    public int getClassid() {
        return this.classid;
    }

    /**
     * setGbrand(null) or setGbrand("") makes hasGbrand return false.
     */
    public void setGbrand(String gbrand) {
        this.gbrand = gbrand;
    }

    public void setGdesc(String gdesc) {
        this.gdesc = gdesc;
    }

    public void setGcount(int gcount) {
        this.gcount = gcount;
    }

    public void setGimg2(String gimg2) {
        this.gimg2 = gimg2;
    }

    public void setGimg3(String gimg3) {
        this.gimg3 = gimg3;
    }

    public void setGimg4(String gimg4) {
        this.gimg4 = gimg4;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getGbarcode() {
        return this.gbarcode;
    }

    public String getGbrand() {
        return this.gbrand;
    }

    public Date getGbuytime() {
        return this.gbuytime;
    }

    public int getGcount() {
        return this.gcount;
    }

    public String getGdesc() {
        return this.gdesc;
    }

    public String getGimg1() {
        return this.gimg1;
    }

    public String getGimg2() {
        return this.gimg2;
    }

    public String getGimg3() {
        return this.gimg3;
    }

    public String getGimg4() {
        return this.gimg4;
    }

    public String getGname() {
        return this.gname;
    }

    public float getGprice() {
        return this.gprice;
    }

    public Long getId() {
        return this.id;
    }

    public void setBoxid(int boxid) {
        this.boxid = boxid;
    }

    public void setGbuytime(Date gbuytime) {
        this.gbuytime = gbuytime;
    }

    public void setClassUniqId(String classUniqId) {
        this.classUniqId = classUniqId;
    }

    public void setExpalerttime(String expalerttime) {
        this.expalerttime = expalerttime;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    public void setGbarcode(String gbarcode) {
        this.gbarcode = gbarcode;
    }

    public void setExpalerteveryday(int expalerteveryday) {
        this.expalerteveryday = expalerteveryday;
    }

    public void setExpiredalert(int expiredalert) {
        this.expiredalert = expiredalert;
    }

    public void setGimg1(String gimg1) {
        this.gimg1 = gimg1;
    }

    public int getExpalertday() {
        return this.expalertday;
    }

    public int getExpalerteveryday() {
        return this.expalerteveryday;
    }

    public String getExpalerttime() {
        return this.expalerttime;
    }

    public int getExpiredalert() {
        return this.expiredalert;
    }

    public String getExpiredate() {
        return this.expiredate;
    }

    public String getBoxUniqId() {
        return this.boxUniqId;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public int getBrandid() {
        return this.brandid;
    }

    public void setCommited(int commited) {
        this.commited = commited;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setExpalertday(int expalertday) {
        this.expalertday = expalertday;
    }

    public int getCommited() {
        return this.commited;
    }

    public Date getCtime() {
        return this.ctime;
    }

    public int getDeleted() {
        return this.deleted;
    }

    public void setBoxUniqId(String boxUniqId) {
        this.boxUniqId = boxUniqId;
    }

    public void setBranduniqid(String branduniqid) {
        this.branduniqid = branduniqid;
    }

    /**
     * Stores the float as given with no range check, so negative values or NaN pass through.
     */
    public void setGprice(float gprice) {
        this.gprice = gprice;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }
}
