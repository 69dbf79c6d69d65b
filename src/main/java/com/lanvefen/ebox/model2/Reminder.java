package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * Strings default to "", commited and deleted to 0, and ctime explicitly to null. The full constructor
 * can replace any of these with null.
 */
public class Reminder {
    private Long id= null;

    private String uniqid="";
    private String tagname="";
    private Date ctime = null;

    private short commited = 0;
    private short deleted = 0;

    /**
     * commited and deleted take shorts, so int values need a cast.
     */
    public Reminder(Long id, String uniqid, String tagname, Date ctime, short commited,
            short deleted) {
        this.id = id;
        this.uniqid = uniqid;
        this.tagname = tagname;
        this.ctime = ctime;
        this.commited = commited;
        this.deleted = deleted;
    }

    public Reminder() {
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public short getDeleted() {
        return this.deleted;
    }

    public Long getId() {
        return this.id;
    }

    public String getTagname() {
        return this.tagname;
    }

    public String getUniqid() {
        return this.uniqid;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public Date getCtime() {
        return this.ctime;
    }

    public short getCommited() {
        return this.commited;
    }

    public void setDeleted(short deleted) {
        this.deleted = deleted;
    }

    public void setCommited(short commited) {
        this.commited = commited;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
