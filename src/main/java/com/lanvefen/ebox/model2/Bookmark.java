/*
 * Holds one bookmark record: an id, four Strings, commited and deleted ints and a ctime, with one
 * getter and one setter per field and no other behaviour.
 */
package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * Text fields default to "" and commited and deleted to 0. The full constructor overrides these,
 * including with nulls.
 */
public class Bookmark {
    /**
     * id is null after the no-argument constructor, so getId can return null.
     */
    private Long id = null;
    private String uniqid = "";
    private String bname = "";
    /**
     * bname and bname1 are stored and returned independently, so setting one never changes the
     * other.
     */
    private String bname1= "";
    private String bpinyin="";
    /**
     * commited and deleted are ints here, unlike the shorts in Highlight and Annotation, so no
     * cast is needed when passing int values.
     */
    private int  commited = 0;
    private int deleted = 0;
    /**
     * ctime has no initializer and is null until setCtime or the constructor sets it.
     */
    private Date ctime;

    /**
     * Arguments follow field order, ending with ctime.
     */
    public Bookmark(Long id, String uniqid, String bname, String bname1,
            String bpinyin, int commited, int deleted, Date ctime) {
        this.id = id;
        this.uniqid = uniqid;
        this.bname = bname;
        this.bname1 = bname1;
        this.bpinyin = bpinyin;
        this.commited = commited;
        this.deleted = deleted;
        this.ctime = ctime;
    }

    public Bookmark() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBname1() {
        return this.bname1;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public String getBpinyin() {
        return this.bpinyin;
    }

    public Date getCtime() {
        return this.ctime;
    }

    public int getDeleted() {
        return this.deleted;
    }

    public Long getId() {
        return this.id;
    }

    public String getUniqid() {
        return this.uniqid;
    }

    public String getBname() {
        return this.bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setBname1(String bname1) {
        this.bname1 = bname1;
    }

    public void setBpinyin(String bpinyin) {
        this.bpinyin = bpinyin;
    }

    public int getCommited() {
        return this.commited;
    }

    public void setCommited(int commited) {
        this.commited = commited;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }
}
