package com.lanvefen.ebox.model2;

import java.util.Date;

public class Highlight {
    private Long id = null;
    private String name = "";
    private String alias = "";
    private String url = "";
    private int count = 0;
    private int size = 0;
    /**
     * flags and level are shorts, so values outside -32768..32767 wrap when cast. For example,
     * (short) 40000 is -25536.
     */
    private short flags = 0;
    private short level = 0;
    /**
     * There is no default, so this is null until it is set.
     */
    private Date createdAt;

    /**
     * createdAt comes before flags and level here, although it is declared after them. flags and
     * level take shorts, so int values need a cast.
     */
    public Highlight(Long id, String name, String alias, String url, int count,
            int size, Date createdAt, short flags, short level) {
        this.id = id;
        this.name = name;
        this.alias = alias;
        this.url = url;
        this.count = count;
        this.size = size;
        this.createdAt = createdAt;
        this.flags = flags;
        this.level = level;
    }

    public Highlight() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getLevel() {
        return this.level;
    }

    public int getCount() {
        return this.count;
    }

    public Long getId() {
        return this.id;
    }

    public int getSize() {
        return this.size;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public short getFlags() {
        return this.flags;
    }

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }
}
