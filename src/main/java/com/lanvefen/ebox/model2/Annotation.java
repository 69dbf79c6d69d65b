/*
 * Holds one annotation record as plain fields with getters and setters and no logic of its own. It
 * can be built empty, keeping the field defaults, or filled in one call through the full
 * constructor.
 */
package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * Shares some field names with Highlight, but the constructor order differs.
 */
public class Annotation {
    /**
     * id starts null, so getId returns null until setId or the full constructor supplies one, and
     * unboxing that into a long throws NullPointerException.
     */
    private Long id = null;
    private int gid = 0;
    private int tagid = 0;
    private String uniqid = "";
    private String guniqid = "";
    private String taguniqid = "";
    /**
     * commited and deleted are shorts, so setters need (short) casts and larger ints wrap; for
     * example, (short) 70000 is 4464.
     */
    private short commited = 0;
    private short deleted = 0;
    /**
     * ctime has no initializer, so it is null after the no-argument constructor.
     */
    private Date ctime;

    /**
     * The order here is gid and tagid first, then the three Strings, then ctime, commited and
     * deleted. Check which class is being built before relying on argument positions.
     */
    public Annotation(Long id, int gid, int tagid, String uniqid, String guniqid,
            String taguniqid, Date ctime, short commited, short deleted) {
        this.id = id;
        this.gid = gid;
        this.tagid = tagid;
        this.uniqid = uniqid;
        this.guniqid = guniqid;
        this.taguniqid = taguniqid;
        this.ctime = ctime;
        this.commited = commited;
        this.deleted = deleted;
    }

    /**
     * Leaves every field at its declared default: 0 for the numbers, "" for the Strings, and null
     * for id and ctime.
     */
    public Annotation() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public int getGid() {
        return this.gid;
    }

    public String getGuniqid() {
        return this.guniqid;
    }

    public Long getId() {
        return this.id;
    }

    public int getTagid() {
        return this.tagid;
    }

    public String getTaguniqid() {
        return this.taguniqid;
    }

    public String getUniqid() {
        return this.uniqid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setTaguniqid(String taguniqid) {
        this.taguniqid = taguniqid;
    }

    public short getDeleted() {
        return this.deleted;
    }

    public void setGuniqid(String guniqid) {
        this.guniqid = guniqid;
    }

    public Date getCtime() {
        return this.ctime;
    }

    public void setCtime(Date ctime) {
        this.ctime = ctime;
    }

    public void setDeleted(short deleted) {
        this.deleted = deleted;
    }

    public short getCommited() {
        return this.commited;
    }

    public void setCommited(short commited) {
        this.commited = commited;
    }
}
