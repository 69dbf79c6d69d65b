/*
 * Holds one highlight record as fields with one getter and one setter each and no other logic, so
 * every value passes through unchecked.
 */
package com.lanvefen.ebox.model2;

import java.util.Date;

public class Highlight {
    /**
     * id starts null, and getId returns it as is, so unboxing it before an id is set throws
     * NullPointerException.
     */
    private Long id = null;
    private String uniqid = "";
    /**
     * pntuniqid and pntid are separate fields, and setting one leaves the other unchanged, so
     * nothing here keeps them in step.
     */
    private String pntuniqid = "";
    private String clsname = "";
    private int gcount = 0;
    private int pntid = 0;
    /**
     * commited and deleted are shorts, so values outside -32768..32767 wrap when cast. For example,
     * (short) 40000 is -25536.
     */
    private short commited = 0;
    private short deleted = 0;
    /**
     * ctime has no initializer and is null after the no-argument constructor.
     */
    private Date ctime;

    /**
     * ctime comes before commited and deleted here, although it is declared after them. commited and
     * deleted take shorts, so int values need a cast.
     */
    public Highlight(Long id, String uniqid, String pntuniqid, String clsname, int gcount,
            int pntid, Date ctime, short commited, short deleted) {
        this.id = id;
        this.uniqid = uniqid;
        this.pntuniqid = pntuniqid;
        this.clsname = clsname;
        this.gcount = gcount;
        this.pntid = pntid;
        this.ctime = ctime;
        this.commited = commited;
        this.deleted = deleted;
    }

    public Highlight() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPntuniqid(String pntuniqid) {
        this.pntuniqid = pntuniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public short getDeleted() {
        return this.deleted;
    }

    public int getGcount() {
        return this.gcount;
    }

    public Long getId() {
        return this.id;
    }

    public int getPntid() {
        return this.pntid;
    }

    public String getPntuniqid() {
        return this.pntuniqid;
    }

    public String getUniqid() {
        return this.uniqid;
    }

    public String getClsname() {
        return this.clsname;
    }

    public short getCommited() {
        return this.commited;
    }

    public Date getCtime() {
        return this.ctime;
    }

    public void setClsname(String clsname) {
        this.clsname = clsname;
    }

    /**
     * Takes a short, so setDeleted(1) with an int literal does not compile; write
     * setDeleted((short) 1).
     */
    public void setDeleted(short deleted) {
        this.deleted = deleted;
    }

    public void setGcount(int gcount) {
        this.gcount = gcount;
    }

    public void setPntid(int pntid) {
        this.pntid = pntid;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    /**
     * As with setDeleted, an int variable needs an explicit (short) cast, which wraps values
     * beyond the short range.
     */
    public void setCommited(short commited) {
        this.commited = commited;
    }
}
