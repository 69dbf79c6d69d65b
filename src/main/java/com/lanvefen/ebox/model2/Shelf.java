package com.lanvefen.ebox.model2;

import java.util.Date;

/**
 * kind, status, priority and visibility are shorts, while pages and rank are ints. Setters and the
 * constructor need short values, so int expressions must be cast.
 */
public class Shelf {
    private Long id = null;

    private String title = "";
    private short kind = 0;
    private String author = "";

    private int pages = 0;
    private String cover = "";
    private int rank = 0;
    private short status = 0;
    /**
     * There is no default, so this is null after the no-argument constructor.
     */
    private Date date;

    private short priority = 0;
    private short visibility = 0;

    /**
     * Arguments follow field order, with date sitting between status and priority. Strings default
     * to "", but the constructor can store null in them.
     */
    public Shelf(Long id, String title, short kind, String author, int pages,
            String cover, int rank, short status, Date date, short priority,
            short visibility) {
        this.id = id;
        this.title = title;
        this.kind = kind;
        this.author = author;
        this.pages = pages;
        this.cover = cover;
        this.rank = rank;
        this.status = status;
        this.date = date;
        this.priority = priority;
        this.visibility = visibility;
    }

    public Shelf() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getId() {
        return this.id;
    }

    public String getCover() {
        return this.cover;
    }

    public int getRank() {
        return this.rank;
    }

    public int getPages() {
        return this.pages;
    }

    public short getKind() {
        return this.kind;
    }

    public short getStatus() {
        return this.status;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setKind(short kind) {
        this.kind = kind;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public Date getDate() {
        return this.date;
    }

    public short getVisibility() {
        return this.visibility;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setVisibility(short visibility) {
        this.visibility = visibility;
    }

    public short getPriority() {
        return this.priority;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }
}
