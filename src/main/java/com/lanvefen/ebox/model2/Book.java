/*
 * Holds one book record as mutable fields with plain accessors. Besides the getters, three derived
 * checks read the state: hasBdesc and hasQrcode test two text fields for content, and isSecure
 * tests bsecurity. Nothing links fields to each other, so parentid and parentUniqId, for example,
 * are set and read independently.
 */
package com.lanvefen.ebox.model2;

import java.util.Date;

public class Book {
    /**
     * id is null until set, and getId passes that null on.
     */
    private Long id = null;

    private String uniqid = "";
    private String qrcode = "";

    /**
     * parentid has no initializer but, as an int field, still starts at 0, matching the other
     * numeric defaults.
     */
    private int parentid;

    private String parentUniqId = "";

    private String bname="";
    private int border = 0;
    private int gcount = 0;
    private String bimg="";
    private String bdesc="";

    private int bsecurity = 0;
    /**
     * commited and deleted are ints in this class, while Annotation and Highlight use shorts, so
     * values copied from here into those classes need casts.
     */
    private int commited = 0;

    private int deleted = 0;

    /**
     * ctime has no default and stays null after the no-argument constructor.
     */
    private Date ctime;

    /**
     * Arguments follow field order, with ctime last.
     */
    public Book(Long id, String uniqid, String qrcode, int parentid,
            String parentUniqId, String bname, int border, int gcount,
            String bimg, String bdesc, int bsecurity, int commited,
            int deleted, Date ctime) {
        this.id = id;
        this.uniqid = uniqid;
        this.qrcode = qrcode;
        this.parentid = parentid;
        this.parentUniqId = parentUniqId;
        this.bname = bname;
        this.border = border;
        this.gcount = gcount;
        this.bimg = bimg;
        this.bdesc = bdesc;
        this.bsecurity = bsecurity;
        this.commited = commited;
        this.deleted = deleted;
        this.ctime = ctime;
    }

    public Book() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBimg() {
        return this.bimg;
    }

    public String getBname() {
        return this.bname;
    }

    public void setParentUniqId(String parentUniqId) {
        this.parentUniqId = parentUniqId;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public Date getCtime() {
        return this.ctime;
    }

    public int getDeleted() {
        return this.deleted;
    }

    public int getGcount() {
        return this.gcount;
    }

    public Long getId() {
        return this.id;
    }

    public String getParentUniqId() {
        return this.parentUniqId;
    }

    public int getParentid() {
        return this.parentid;
    }

    public String getQrcode() {
        return this.qrcode;
    }

    public String getUniqid() {
        return this.uniqid;
    }

    /**
     * Null and "" both count as no bdesc, so callers need not check for both.
     */
    public boolean hasBdesc() {
        // Reads through getBdesc rather than the field, and any non-empty text counts, so a bdesc
        // of a single space makes this true.
        return this.getBdesc() != null && !"".equals(this.getBdesc());
    }

    /**
     * As with hasBdesc, a null qrcode and an empty one are treated the same.
     */
    public boolean hasQrcode() {
        // Reads through getQrcode, so setQrcode(null) and setQrcode("") both make this false,
        // while " " makes it true.
        return this.getQrcode() != null && !"".equals(this.getQrcode());
    }

    /**
     * Only bsecurity 1 counts as secure. The default of 0 and every other value do not.
     */
    public boolean isSecure() {
        // Reads through getBsecurity, so with the default of 0 a newly built Book is not secure
        // until setBsecurity(1) or the constructor supplies 1.
        return this.getBsecurity() == 1;
    }

    public String getBdesc() {
        return this.bdesc;
    }

    public void setBimg(String bimg) {
        this.bimg = bimg;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setGcount(int gcount) {
        this.gcount = gcount;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public void setBdesc(String bdesc) {
        this.bdesc = bdesc;
    }

    public void setBsecurity(int bsecurity) {
        this.bsecurity = bsecurity;
    }

    public void setCommited(int commited) {
        this.commited = commited;
    }

    public int getBorder() {
        return this.border;
    }

    public int getBsecurity() {
        return this.bsecurity;
    }

    public int getCommited() {
        return this.commited;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public void setBorder(int border) {
        this.border = border;
    }
}
