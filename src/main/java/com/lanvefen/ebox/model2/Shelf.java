/*
 * Holds one flat record of eleven fields, each with one getter and one setter and no other logic,
 * so values pass through unchecked.
 */
package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * imgtype, isprimary, commited and deleted are shorts, while imgsize and imgorder are ints. Setters and the
 * constructor need short values, so int expressions must be cast.
 */
public class Shelf {
    /**
     * id is null until setId or the constructor supplies one.
     */
    private Long id = null;

    private String uniqid = "";
    /**
     * imgtype is a short, so an int passed in must be cast, and anything past 32767 wraps; for
     * example, (short) 40000 becomes -25536.
     */
    private short imgtype = 0;
    private String relateduniqid = "";

    /**
     * imgsize is an int, not a short, so a value such as 40000 is stored unchanged, though
     * anything above 2147483647 cannot be represented.
     */
    private int imgsize = 0;
    /**
     * imgmd5 is stored as given, and neither the setter nor the constructor checks its length or
     * characters.
     */
    private String imgmd5 = "";
    private int imgorder = 0;
    /**
     * isprimary is a short rather than a boolean, so any short value is accepted, not just 0 and
     * 1.
     */
    private short isprimary = 0;
    /**
     * ctime has no initializer and stays null after the no-argument constructor.
     */
    private Date ctime;

    private short commited = 0;
    private short deleted = 0;

    /**
     * Arguments follow field order, with ctime sitting between isprimary and commited. Strings default
     * to "", but the constructor can store null in them.
     */
    public Shelf(Long id, String uniqid, short imgtype, String relateduniqid, int imgsize,
            String imgmd5, int imgorder, short isprimary, Date ctime, short commited,
            short deleted) {
        this.id = id;
        this.uniqid = uniqid;
        this.imgtype = imgtype;
        this.relateduniqid = relateduniqid;
        this.imgsize = imgsize;
        this.imgmd5 = imgmd5;
        this.imgorder = imgorder;
        this.isprimary = isprimary;
        this.ctime = ctime;
        this.commited = commited;
        this.deleted = deleted;
    }

    public Shelf() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRelateduniqid(String relateduniqid) {
        this.relateduniqid = relateduniqid;
    }

    public void setUniqid(String uniqid) {
        this.uniqid = uniqid;
    }

    public Long getId() {
        return this.id;
    }

    public String getImgmd5() {
        return this.imgmd5;
    }

    public int getImgorder() {
        return this.imgorder;
    }

    public int getImgsize() {
        return this.imgsize;
    }

    public short getImgtype() {
        return this.imgtype;
    }

    public short getIsprimary() {
        return this.isprimary;
    }

    public String getRelateduniqid() {
        return this.relateduniqid;
    }

    public String getUniqid() {
        return this.uniqid;
    }

    public void setImgmd5(String imgmd5) {
        this.imgmd5 = imgmd5;
    }

    public void setImgsize(int imgsize) {
        this.imgsize = imgsize;
    }

    public void setImgtype(short imgtype) {
        this.imgtype = imgtype;
    }

    /**
     * setIsprimary(1) does not compile because 1 is an int; pass (short) 1.
     */
    public void setIsprimary(short isprimary) {
        this.isprimary = isprimary;
    }

    public void setImgorder(int imgorder) {
        this.imgorder = imgorder;
    }

    public Date getCtime() {
        return this.ctime;
    }

    public short getDeleted() {
        return this.deleted;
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
